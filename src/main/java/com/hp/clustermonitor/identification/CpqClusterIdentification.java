package com.hp.clustermonitor.identification;

import com.hp.clustermonitor.cmx.mscscmx.MSCScmx;
import com.hp.clustermonitor.cmx.mscscmx.MscsData;
import com.hp.clustermonitor.cmx.mscscmx.MscsNode;
import com.hp.clustermonitor.datacolector.Dc;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Identifies the Microsoft clusters (MSCS) that a Compaq cluster agent describes: the agent of a
 * cluster node, and of the cluster's own address, answers the cluster MIB (enterprise 232.15) that
 * the MSCS monitor polls, with the cluster's name, address, nodes and the addresses of the nodes'
 * interconnections. The device at the cluster's address (or of its name) is the cluster, any
 * other device whose agent answers is a member.
 */
public class CpqClusterIdentification implements CompaqClusterIdentificationAlgorithm
{
    /** The last answer of the agent of the device examined; null when it gave none. */
    private MscsData data = null;

    /**
     * Each call replaces the stored answer, so a later call for another device changes what the
     * getters return.
     */
    public boolean isThisACluster(MxNode clusterDevice)
    {
        // poll must run first because it fills data. The && keeps isTheCluster from reading data
        // when the poll failed.
        return poll(clusterDevice) && isTheCluster(clusterDevice);
    }

    public boolean isThisAMember(MxNode memberDevice)
    {
        // A device that answers, but has neither the cluster's address nor its name, counts as a
        // member.
        return poll(memberDevice) && !isTheCluster(memberDevice);
    }

    /**
     * Asks the agent of the device what the MSCS monitor asks it.
     * @return true when the device answered the cluster MIB
     */
    private boolean poll(MxNode device)
    {
        // Cleared first so that a failed poll never leaves the answer of a device examined
        // earlier.
        data = null;
        String address = device.getWorkingAddress();
        // Without SNMP or a working address there is nothing to ask, so data stays null.
        if (!device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) || address == null)
            return false;
        MSCScmx cmx = new MSCScmx();
        try
        {
            // This makes the same synchronous request, with the same oids, that the MSCS monitor
            // makes.
            MscsData answer = (MscsData) cmx.extractValueObject(
                Dc.dataCollector.SynchGetData(cmx.getRequestType(), address, cmx.getAsnNumber(), device));
            // An answer with an error is dropped, so the device counts as neither a cluster nor a
            // member.
            if (answer.getError() == 0)
                data = answer;
        }
        catch (Exception e)
        {
            // Any failure of the request is logged and treated like no answer.
            DebugOutput.log(ClusterIdentification.deviceDebug, 20, "CpqClusterIdentification.poll: " + address + ": " + e);
        }
        return data != null;
    }

    private boolean isTheCluster(MxNode device)
    {
        // The address must match exactly, while the name matches ignoring case.
        return data.getClusterIp().equals(device.getWorkingAddress())
            || data.getClusterName().equalsIgnoreCase(device.getDeviceName());
    }

    public String getClusterName()
    {
        return data.getClusterName();
    }

    public Integer getClusterType()
    {
        return new Integer(ClusterIdentification.MscsType);
    }

    public Vector getClusterIpAddresses()
    {
        Vector addresses = new Vector();
        addresses.addElement(data.getClusterIp());
        return addresses;
    }

    public String getClusterVendor()
    {
        return "Microsoft";
    }

    public String getClusterProdName()
    {
        return "Microsoft Cluster Service";
    }

    public String getDescription()
    {
        return "Microsoft Cluster Service";
    }

    public String getClusterProdId()
    {
        return "MSCS";
    }

    public Vector getMemberNames()
    {
        Vector names = new Vector();
        for (Enumeration e = data.getNodeElements(); e.hasMoreElements(); )
            names.addElement(((MscsNode) e.nextElement()).getNodeName());
        return names;
    }

    /**
     * @return the addresses of the member's interconnections, "0.0.0.0" when it has none
     */
    public Vector getMemberAddresses(String memberName)
    {
        Vector addresses = new Vector();
        for (Enumeration e = data.getNodeElements(); e.hasMoreElements(); )
        {
            MscsNode node = (MscsNode) e.nextElement();
            if (node.getNodeName().equals(memberName))
                addresses.addAll(node.getIps());
        }
        if (addresses.isEmpty())
            addresses.addElement("0.0.0.0");
        return addresses;
    }
}
