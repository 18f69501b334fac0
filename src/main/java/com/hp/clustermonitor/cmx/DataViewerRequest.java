package com.hp.clustermonitor.cmx;

import java.io.Serializable;

/**
 * A request of a data viewer page to a CMX: "GetData" asks for the data of a cluster (sent now and
 * after each poll), "StopData" ends it. Replies are sent on the response id.
 */
public class DataViewerRequest implements Serializable
{
    /**
     * Fixed so serialized requests stay readable across compatible changes of the class.
     */
    static final long serialVersionUID = 8260337510147718934L;

    public static final String GET_DATA = "GetData";
    public static final String STOP_DATA = "StopData";

    private String request;
    private String userName;
    private String userId;
    private String clusterName;
    private String clusterAddress;
    private String responseId;
    private int initStatus;

    /**
     * @param request GET_DATA or STOP_DATA
     * @param userName the user of the page
     * @param userId the login of the user of the page
     * @param clusterName the name of the cluster
     * @param clusterAddress the address of the cluster
     * @param responseId the event id the replies are sent on
     * @param initStatus the status number to report when the data cannot be read
     */
    public DataViewerRequest(String request, String userName, String userId, String clusterName,
                             String clusterAddress, String responseId, int initStatus)
    {
        // Nothing is checked: request may be any string, and null values are kept as given.
        this.request = request;
        this.userName = userName;
        this.userId = userId;
        this.clusterName = clusterName;
        this.clusterAddress = clusterAddress;
        this.responseId = responseId;
        // A DeviceStatusType number, used only when the data cannot be read.
        this.initStatus = initStatus;
    }

    public String getRequest()
    {
        return request;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getClusterName()
    {
        return clusterName;
    }

    public String getClusterAddress()
    {
        return clusterAddress;
    }

    public String getResponseId()
    {
        return responseId;
    }

    public int getInitStatus()
    {
        return initStatus;
    }
}
