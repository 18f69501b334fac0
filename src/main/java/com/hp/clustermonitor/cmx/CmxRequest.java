package com.hp.clustermonitor.cmx;

import java.io.Serializable;
import java.util.Locale;

/**
 * What a CMX polls and evaluates: the device (by key and name), the cluster it belongs to, the
 * status number to report when the first poll cannot be read, and the locale of the texts.
 */
public class CmxRequest implements Serializable
{
    /**
     * Fixed so serialized requests stay readable across compatible changes of the class.
     */
    static final long serialVersionUID = 3321085734117209366L;

    private String clusterName;
    private String nodeName;
    private int deviceKey;
    private int initStatus;
    /**
     * CpuProblem formats its tool tip and data viewer texts in this locale, but its dialog box
     * text in the default locale.
     */
    private Locale locale;

    /**
     * @param clusterName the name of the cluster (the device name itself for a cluster device)
     * @param nodeName the name of the polled device
     * @param deviceKey the key of the polled device
     * @param initStatus the status number to report when the first poll fails
     * @param locale the locale of the texts
     */
    public CmxRequest(String clusterName, String nodeName, int deviceKey, int initStatus, Locale locale)
    {
        this.clusterName = clusterName;
        this.nodeName = nodeName;
        this.deviceKey = deviceKey;
        this.initStatus = initStatus;
        this.locale = locale;
    }

    public String getClusterName()
    {
        return clusterName;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public int getDeviceKey()
    {
        return deviceKey;
    }

    public int getInitStatus()
    {
        return initStatus;
    }

    public Locale getLocale()
    {
        return locale;
    }
}
