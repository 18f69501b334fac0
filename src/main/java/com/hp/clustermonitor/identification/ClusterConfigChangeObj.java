package com.hp.clustermonitor.identification;

import java.io.Serializable;
import java.util.Vector;

/**
 * Data of the "compaq.clustermonitor.configChanged" event: the kind of change and the device keys
 * (Integers) of the clusters whose nodes or CMXs changed.
 */
public class ClusterConfigChangeObj implements Serializable
{
    static final long serialVersionUID = -6086317470292855313L;

    private int changeType;
    /**
     * Starts empty, so getChangeList returns null only if setChangeList was given null.
     */
    private Vector changeList = new Vector();

    /**
     * @param changeType the kind of change; 0 when the nodes or CMXs of clusters changed
     */
    public ClusterConfigChangeObj(int changeType)
    {
        this.changeType = changeType;
    }

    public void setChangeList(Vector changeList)
    {
        // The caller's vector is kept as it is, so later changes to it show in the event data.
        this.changeList = changeList;
    }

    /**
     * @return the device keys (Integers) of the changed clusters
     */
    public Vector getChangeList()
    {
        return changeList;
    }
}
