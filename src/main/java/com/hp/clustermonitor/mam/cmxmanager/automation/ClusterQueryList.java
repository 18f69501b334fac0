package com.hp.clustermonitor.mam.cmxmanager.automation;

import java.io.Serializable;
import java.util.Vector;

/**
 * Data of the "compaq.clustermonitor.QueryUpdate" event: the clusters whose view is to be updated
 * and the session parameters of the update.
 */
public class ClusterQueryList implements Serializable
{
    static final long serialVersionUID = 1592376015488210344L;

    private Vector clusterNames;
    private int sessionId;
    private int viewId;
    private boolean sessionValid;
    private boolean update;

    /**
     * @param clusterNames the names (Strings) of the clusters
     * @param sessionId the session the update is for, -1 for every session
     * @param viewId the view the update is for
     * @param sessionValid whether the session is a valid portal session
     * @param update true for an update of known clusters
     */
    public ClusterQueryList(Vector clusterNames, int sessionId, int viewId,
                            boolean sessionValid, boolean update)
    {
        // The caller's vector is stored without a copy, so later changes to it reach the event
        // data.
        this.clusterNames = clusterNames;
        this.sessionId = sessionId;
        this.viewId = viewId;
        this.sessionValid = sessionValid;
        this.update = update;
    }
}
