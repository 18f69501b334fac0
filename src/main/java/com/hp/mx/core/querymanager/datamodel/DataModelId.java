package com.hp.mx.core.querymanager.datamodel;

/**
 * Hands out the ids of data models, which tie the updates sent for a model to its copy on a
 * client. Ids are unique within the server run and start at 1.
 */
public class DataModelId
{
    private static int lastModelId = 0;

    private DataModelId()
    {
    }

    /**
     * @return a new model id
     */
    public static synchronized int getModelId()
    {
        // Synchronized so that two models never get the same id; the first call returns 1 and
        // later calls count up from there.
        lastModelId++;
        return lastModelId;
    }
}
