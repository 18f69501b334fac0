package com.hp.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;

/**
 * A request of a portal page to the cluster monitor manager: the request code, its "key=value"
 * parameters and the id of the page instance, which the reply carries back.
 */
public class ClientNetRequest implements Serializable
{
    static final long serialVersionUID = -7031569082357421136L;

    private int request;
    /**
     * Starts empty rather than null, so getParams returns an array even when setParams is never
     * called. setParams(null) still stores null.
     */
    private String[] params = new String[0];
    private int uuid;

    public void setRequest(int request)
    {
        this.request = request;
    }

    public void setParams(String[] params)
    {
        this.params = params;
    }

    public void setUUID(int uuid)
    {
        this.uuid = uuid;
    }

    public int getRequest()
    {
        return request;
    }

    public String[] getParams()
    {
        return params;
    }

    public int getUUID()
    {
        return uuid;
    }
}
