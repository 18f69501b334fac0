package com.hp.clustermonitor.cmx;

import java.io.Serializable;

/**
 * The reply of a CMX to a data viewer: the data of the last poll (e.g. an MscsData) and the
 * description of its problems.
 */
public class DataViewerResponse implements Serializable
{
    /**
     * Fixed so serialized replies stay readable across compatible changes of the class.
     */
    static final long serialVersionUID = -5521307186224070933L;

    /**
     * Declared as Object so any data class fits; the receiver casts it to the class the CMX sent.
     */
    private Object dataObject;
    private String problemDescription;

    public DataViewerResponse(Object dataObject, String problemDescription)
    {
        this.dataObject = dataObject;
        this.problemDescription = problemDescription;
    }

    public Object getDataObject()
    {
        return dataObject;
    }

    public String getProblemDescription()
    {
        return problemDescription;
    }
}
