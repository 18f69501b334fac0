package com.hp.mx.core.querymanager.datamodel;

/**
 * A data model that is sent to a client in part at first and then kept up to date by the
 * updates (DataModelUpdate) a DataModelReceiver takes for its model id.
 */
public interface PartialSendDataModel
{
    /**
     * @return the id that updates for this model carry
     */
    int getModelId();

    /**
     * Applies one update to the model.
     */
    void processChange(DataModelUpdate update);

    /**
     * Closes the model; no more updates are taken.
     */
    void close();
}
