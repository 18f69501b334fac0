package com.hp.mx.core.querymanager.datamodel;

import java.io.Serializable;

/**
 * One change of a data model, sent from the server to the clients that show the model: the id
 * of the model and the change, an array whose first element is the list or table event and
 * whose second, for added or changed rows, is the Vector of row data.
 */
public class DataModelUpdate implements Serializable
{
    private int myModelId;
    private Object myChanges;

    /**
     * @param model the model that changed; only its id is kept
     * @param changes the event and the row data
     */
    public DataModelUpdate(PartialSendDataModel model, Object[] changes)
    {
        myModelId = model.getModelId();
        // The array itself is kept, not a copy, so a caller that changes it after construction
        // changes this update too.
        myChanges = changes;
    }

    public int getModelId()
    {
        return myModelId;
    }

    /**
     * @return the change, an Object[]
     */
    public Object getChanges()
    {
        return myChanges;
    }

    public String toString()
    {
        // The cast holds because the only constructor stores an Object[]. An empty array prints
        // null in place of the event.
        Object[] changes = (Object[])myChanges;
        return "DataModelUpdate model " + myModelId + " " + (changes.length > 0 ? changes[0] : null);
    }

    /**
     * Fixed, so that an update serialized on one side can be read on the other while the fields
     * keep their form.
     */
    static final long serialVersionUID = -6055431781271046214L;
}
