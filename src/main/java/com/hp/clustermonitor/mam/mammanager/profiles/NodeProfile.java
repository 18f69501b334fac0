package com.hp.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.util.Vector;

/**
 * A node of a cluster as the cluster monitor manager describes it to the portal pages: its name
 * and address, its cluster and the CMX types (CMXProfiles) that watch it.
 */
public class NodeProfile implements Serializable
{
    /**
     * Kept fixed so that serialized node profiles still deserialize after a recompile.
     */
    static final long serialVersionUID = -4103317858243625927L;

    private String clusterName;
    private String nodeName;
    private String ipAddress;
    private Vector cmxProfileList;

    public NodeProfile(String clusterName, String nodeName, String ipAddress, Vector cmxProfileList)
    {
        this.clusterName = clusterName;
        this.nodeName = nodeName;
        this.ipAddress = ipAddress;
        // The CMX list is kept by reference, so later changes by the caller are seen through
        // getCMXProfileList.
        this.cmxProfileList = cmxProfileList;
    }

    public String getClusterName()
    {
        return clusterName;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public String getIPAddress()
    {
        return ipAddress;
    }

    public Vector getCMXProfileList()
    {
        return cmxProfileList;
    }
}
