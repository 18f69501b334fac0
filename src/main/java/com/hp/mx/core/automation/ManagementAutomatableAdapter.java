package com.hp.mx.core.automation;

import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.core.utilities.xmlserialize.XeXmlSerializable;
import com.hp.mx.utilities.DebugOutput;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * Convenience class that provides default implementations of the automation interface methods.
 * It is intended for base classes that wish to implement the automation interface but do not need to handle all of
 * the methods themselves.
 */
public abstract class ManagementAutomatableAdapter implements ManagementAutomatable, Serializable, AutomationListener, XeXmlSerializable {

    /**
     * Transient state is not serialized; construction, component id and timing are rebuilt after
     * load rather than restored.
     */
    transient Construction myConstruction;
    static final long serialVersionUID = 8697120814535263652L;

    transient int componentId;

    /** ignores any event given to it by default */
    public void eventOccurred(AutomationEvent e) {
    }

    /**
     * this is set by the construction storage itself and should not be changed by the user
     **/
    public void setComponentId(int id) {
        // Assigned by the construction storage; user code must not change it.
        componentId = id;
    }

    public int getComponentId() {
        return componentId;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (DebugOutput.debugEnabled) {
            DebugOutput.log(ConstructionStorage.automationEngine, 10, "Unloading component " + ComponentName());
        }
    }

    /**
     * returns empty debug info as default.
     * It may be overridden by the child classes
     */
    public String GetDebugInfo() {
        return "";
    }

    private transient int callCount = 0;
    private transient int doneCount = 0;
    private transient long stTime = 0;
    private transient long totTime = 0;

    public int getCallCount() {
        return callCount;
    }

    /**
     * Only one start time is kept, so overlapping calls measure time from the latest start;
     * incrDoneCount should follow its own incrCallCount.
     */
    public void incrCallCount() {
        callCount++;
        stTime = System.currentTimeMillis();
    }

    public void incrDoneCount() {
        doneCount++;
        // Adds the time since the last incrCallCount, e.g. start at 1000 ms and done at 1250 ms
        // adds 250 to totTime.
        totTime += (System.currentTimeMillis() - stTime);
    }

    public int getDoneCount() {
        return doneCount;
    }

    public long getTimeRunning() {
        return totTime;
    }

    /** A null for detail html indicates that this component does not have detail */
    public String getDetailHtml(boolean checkIfImplemented) {
        return null;
    }
    public void setConstruction(Construction construction) {
        myConstruction = construction;
    }
    public Construction getConstruction() {
        return myConstruction;
    }
    /**
     * Lifecycle hooks: start registers events, stop detaches the construction. After stop, the
     * addEventSink and removeEventSink methods below throw, because getConstruction() is then
     * null.
     */
    public void start() {
        registerEvents();
    }
    public void stop() { // detach from the construction
        myConstruction = null;
    }

    // event sinks are registered with the owning construction
    public void addEventSink(ManagementAutomatableAdapter listener, int eventId) {
        getConstruction().addEventSink(listener, eventId);
    }
    public void addEventSink(ManagementAutomatableAdapter listener, String messageId) {
        int eventId = Message.getMessageId(messageId);
        getConstruction().addEventSink(listener, eventId);
    }
    public void removeEventSink(ManagementAutomatableAdapter listener, int eventId) {
        getConstruction().removeEventSink(listener, eventId);
    }
    public void removeEventSink(ManagementAutomatableAdapter listener, String messageId) {
        int eventId = Message.getMessageId(messageId);
        getConstruction().removeEventSink(listener, eventId);
    }

    // dummy methods for managementautomatable
    public void registerEvents() {
    }
    public void deRegisterEvents() {
    }
    public void fireEvent(AutomationEvent event) {
        InterconnectEngine.maEngine.fireEvent(event);
    }

    public String writeXeXmlDataString() {
        StringBuffer sb = new StringBuffer("");
        // Writes only the class header with version 2.1, so call statistics are never saved.
        sb.append(XeXmlHelper.classHeader(getClass().getName(), "2.1")); // version 2.1 no longer writes the call statistics
        sb.append(XeXmlHelper.classTrailer());
        return sb.toString();
    }

    public void readXeXmlData(Node parent) throws XeXmlException {
        // only the 2.0 format carried the call statistics, so peek at the classVersion
        // to decide whether to load them
        String classVer = XeXmlHelper.getAttribute("classVersion", parent);
        // Only the 2.0 format stored the counters. Other versions leave them at their defaults,
        // and a missing classVersion attribute would fail at equals.
        if (classVer.equals("2.0")) {
            callCount = XeXmlHelper.getSimpleIntPropertyByName("callCount", parent);
            doneCount = XeXmlHelper.getSimpleIntPropertyByName("doneCount", parent);
            stTime = XeXmlHelper.getSimpleLongPropertyByName("stTime", parent);
            totTime = XeXmlHelper.getSimpleLongPropertyByName("totTime", parent);
        }
    }
}
