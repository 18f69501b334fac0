package com.hp.clustermonitor.mam;

/**
 * Names shared by the cluster monitor manager and its clients.
 */
public interface GlobalSymbols
{
    /**
     * Events the cluster monitor manager listens to. The first carries the ClientNetRequests of
     * the portal pages; their replies come back as "compaq.clustermonitor.UIResponse".
     */
    public final static String[] MAMListenerStrings = {
        "compaq.clustermonitor.UIRequest"
    };
}
