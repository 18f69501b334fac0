/*
 * Receives data-model updates delivered as event id 40 through the shared interconnect engine and
 * passes those whose model id matches to the wrapped PartialSendDataModel. A receiver is
 * registered with setEvents or replaceEvents; replaceEvents first closes the model of any receiver
 * already registered for the same model id. close unregisters it, fires a request with id 41
 * carrying the model id and the sender id set through setSenderId, and then drops the model
 * reference.
 */
package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

public class DataModelReceiver implements NetClientListener
{
    // the class object is looked up once and cached
    public static DebugSubsystem dataModel = new DebugSubsystem(DataModelReceiver.dataModelReceiverClass == null ? (DataModelReceiver.dataModelReceiverClass = classForName("com.hp.mx.core.querymanager.datamodel.DataModelReceiver")) : DataModelReceiver.dataModelReceiverClass);
    PartialSendDataModel model;
    int modelId;
    int senderId = 0;

    public DataModelReceiver(PartialSendDataModel data)
    {
        this.model = data;
        this.modelId = data.getModelId();
    }

    public int getModelId()
    {
        return modelId;
    }

    public void setSenderId(int id)
    {
        senderId = id;
    }

    public void setEvents()
    {
        InterconnectEngine.maEngine.addEventSink(this, 40);
    }

    public void replaceEvents()
    {
        // Looks up a receiver already registered under event 40 for this model id and closes its
        // model before this one takes its place.
        DataModelReceiver existDMR = (DataModelReceiver) InterconnectEngine.maEngine.existInEventSink(modelId, 40);
        if (existDMR != null) {
            existDMR.modelClose();
        }
        InterconnectEngine.maEngine.addEventSink(this, 40);
    }

    public void eventOccurred(AutomationEvent e)
    {
        if (e.getEventId() == 40) {
            // The casts assume every id-40 event is a GenericEvent carrying a DataModelUpdate; any
            // other event with this id throws ClassCastException here.
            GenericEvent ge = (GenericEvent) e;
            Object data = ge.getData();
            DataModelUpdate update = (DataModelUpdate) data;
            // Updates for other model ids get only a level-5 log line, so only the receiver whose
            // id matches applies the update.
            if (update.getModelId() == this.modelId) {
                if (dataModel.check(5)) {
                    DebugOutput.log(dataModel, 5, "Update Received " + update + " " + e.getEventIdentifier());
                }
                model.processChange(update);
            } else if (dataModel.check(5)) {
                System.out.println("    Received Invalid Model " + update.getModelId() + "-" + this + "  expected" + this.modelId);
            }
        } else if (dataModel.check(5)) {
            System.out.println("    Received Invalid Model -" + this + "  expected" + this.modelId);
        }
    }

    public void modelClose()
    {
        model.close();
    }

    public void close()
    {
        InterconnectEngine.maEngine.removeEventSink(this, 40);
        Vector data = new Vector(2);
        data.addElement(new Integer(this.modelId));
        data.addElement(new Integer(senderId));
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, 41, data));
        // Clearing the id means later updates for the old model id no longer match this receiver.
        model = null;
        modelId = 0;
    }

    /**
     * This field is still null when the dataModel initializer runs, so that initializer does the
     * Class.forName lookup once and stores the result here.
     */
    static Class dataModelReceiverClass;

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError so the lookup can run
     * inside a static field initializer.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
