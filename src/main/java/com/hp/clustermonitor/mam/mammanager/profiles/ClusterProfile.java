package com.hp.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.util.Vector;

/**
 * A cluster as the cluster monitor manager describes it to the portal pages: its name and address,
 * its type and its nodes (NodeProfiles).
 */
public class ClusterProfile implements Serializable
{
    /**
     * Kept fixed so that a profile serialized by one side still deserializes on the other after
     * either is recompiled.
     */
    static final long serialVersionUID = 8824490216135098710L;

    /** Display format: the name only. */
    public static final int NAME = 0;
    /** Display format: the name followed by the address between parentheses. */
    public static final int NAME_AND_ADDRESS = 1;

    private String name;
    private String ipAddress;
    private ClusterTypeProfile clusterTypeProf;
    private Vector nodeProfileList;

    public ClusterProfile(String name, String ipAddress, ClusterTypeProfile clusterTypeProf,
                          Vector nodeProfileList)
    {
        this.name = name;
        this.ipAddress = ipAddress;
        this.clusterTypeProf = clusterTypeProf;
        // The node list is stored as given, not copied, so later changes by the caller show
        // through getNodeProfileList.
        this.nodeProfileList = nodeProfileList;
    }

    public String getName()
    {
        return name;
    }

    /**
     * @param format NAME or NAME_AND_ADDRESS; the address is left out when the cluster has none
     * @return the name to show, e.g. "clu1 (10.0.0.5)"
     */
    public String getDisplayName(int format)
    {
        if (format == NAME_AND_ADDRESS && ipAddress != null && ipAddress.trim().length() > 0)
            return new StringBuffer().append(name).append(" (").append(ipAddress.trim()).append(")").toString();
        return name;
    }

    public String getIPAddress()
    {
        return ipAddress;
    }

    public ClusterTypeProfile getClusterTypeProf()
    {
        return clusterTypeProf;
    }

    /**
     * @return the NodeProfiles of the nodes of the cluster
     */
    public Vector getNodeProfileList()
    {
        return nodeProfileList;
    }

    /**
     * The portal pages tell cluster profiles from other list entries by this text.
     */
    public String toString()
    {
        // Returns a constant and never the cluster name. Use getDisplayName to show a cluster.
        return "ClusterProfile";
    }
}
