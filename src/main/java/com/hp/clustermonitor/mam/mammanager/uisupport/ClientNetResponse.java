package com.hp.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;

/**
 * The reply of the cluster monitor manager to a ClientNetRequest: the response code, the id of
 * the page instance that asked, an error code (100 for success) and the data.
 */
public class ClientNetResponse implements Serializable
{
    static final long serialVersionUID = 3650021189774631502L;

    private int responseType;
    private int uuid;
    private int errorCode;
    private Object data;

    public ClientNetResponse(int responseType, int uuid, int errorCode, Object data)
    {
        this.responseType = responseType;
        // Carries the UUID of the request it answers, so the page instance that asked can match
        // this reply to its request.
        this.uuid = uuid;
        this.errorCode = errorCode;
        this.data = data;
    }

    public int getResponseType()
    {
        return responseType;
    }

    public int getUUID()
    {
        return uuid;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public Object getData()
    {
        return data;
    }
}
