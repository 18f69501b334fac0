package com.hp.clustermonitor.mam.mammanager;

import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.clustermonitor.mam.GlobalSymbols;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.NodeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.UserProfile;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * The cluster monitor manager: a component of a construction of the cluster monitor that answers
 * the ClientNetRequests of the portal pages (compaq.clustermonitor.UIRequest) with a
 * ClientNetResponse (compaq.clustermonitor.UIResponse) of the response code request + 1000, the
 * id of the page instance and the error code 100 (found) or 101 (no such cluster or node):
 * 1000 the user of the page's session (UserProfile), 1007 every cluster of the clusterInfo table
 * that has members (ClusterProfiles; the pages set the thresholds of nodes), 1006 the cluster
 * Name=, 1009 the node NodeName= of the cluster ClusterName= (NodeProfile), 1034 the CMX types of
 * the nodes (CMXProfiles of the cmxType table). A cluster and a node are named as their devices;
 * a node's CMX types are those of clusterDeviceCmx.
 */
public class MamManager extends ManagementAutomatableAdapter
{
    static final long serialVersionUID = 3158424939102760771L;

    public static DebugSubsystem mamDebug = DebugOutput.getDebugSubsystem("CmMAM");

    /** The response event of the pages. */
    private static final String RESPONSE_EVENT = "compaq.clustermonitor.UIResponse";

    /** The last request received; determineOutputState answers it. */
    transient AutomationEvent event;

    public String ComponentName()
    {
        return "MamManager";
    }

    public void destroy()
    {
    }

    public void registerEvents()
    {
        // Only the first listener string is registered, the one that carries the page requests.
        addEventSink(this, GlobalSymbols.MAMListenerStrings[0]);
    }

    public void eventOccurred(AutomationEvent request)
    {
        // A second request arriving before this one is answered replaces it.
        event = request;
    }

    public boolean determineOutputState(boolean comingFromPath)
    {
        // The event data is cast directly, so data of any other type throws ClassCastException.
        ClientNetRequest req = (ClientNetRequest) event.getData();
        Object data = null;
        switch (req.getRequest())
        {
        case 1000:
            // The user name is taken from the session, so this request must arrive as a
            // NetAutomationEvent.
            data = new UserProfile(((NetAutomationEvent) event).getSession().getUser().getNameString());
            break;
        case 1007:
            // The table is read on every request. Clusters whose members have no known device are
            // left out.
            data = getClusterProfiles();
            break;
        case 1006:
            // A missing Name parameter gives null, which matches no cluster, so the answer is 101.
            data = findCluster(getParam(req, "Name"));
            break;
        case 1009:
            // For an unknown cluster the node list is empty, data stays null, and the answer is
            // 101.
            ClusterProfile cluster = findCluster(getParam(req, "ClusterName"));
            Vector nodes = cluster == null ? new Vector() : cluster.getNodeProfileList();
            for (int i = 0; i < nodes.size(); i++)
            {
                // The last node with a matching name wins, and a missing NodeName parameter
                // matches no node.
                if (((NodeProfile) nodes.elementAt(i)).getNodeName().equals(getParam(req, "NodeName")))
                    data = nodes.elementAt(i);
            }
            break;
        case 1034:
            // With 0, both tests of the query ask for ClusterType 0, so only node CMX types for
            // every cluster type come back. On a database error the result is null, which answers
            // 101.
            data = CMXProfile.getNodeProfileList(new Integer(0));
            break;
        default:
            // An unknown request gets no reply event at all, yet true is still returned.
            DebugOutput.log(mamDebug, 5, "MamManager: no answer to request " + req.getRequest());
            return true;
        }
        // The response code is the request plus 1000, e.g. 1007 gives 2007. Null data answers 101
        // instead of 100.
        fireEvent(new NetAutomationEventReply(this, RESPONSE_EVENT,
                                              new ClientNetResponse(req.getRequest() + 1000, req.getUUID(), data == null ? 101 : 100, data),
                                              event, null));
        return true;
    }

    /**
     * @return the value of the "key=value" parameter of the request, or null
     */
    private static String getParam(ClientNetRequest req, String key)
    {
        String[] params = req.getParams();
        for (int i = 0; i < params.length; i++)
        {
            // The "=" is part of the match, so key "Name" does not match "NodeName=n1". For
            // "Name=c1" the value is "c1", and the first match wins.
            if (params[i].startsWith(key + "="))
                return params[i].substring(key.length() + 1);
        }
        return null;
    }

    private static ClusterProfile findCluster(String name)
    {
        // Every lookup rebuilds all profiles from the database, and the first cluster with the
        // name wins.
        Vector clusters = getClusterProfiles();
        for (int i = 0; i < clusters.size(); i++)
        {
            if (((ClusterProfile) clusters.elementAt(i)).getName().equals(name))
                return (ClusterProfile) clusters.elementAt(i);
        }
        return null;
    }

    /**
     * @return the clusters of the clusterInfo table that have members, with their members and
     *         the members' CMX types
     */
    private static Vector getClusterProfiles()
    {
        Vector clusters = new Vector();
        Connection con = null;
        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection("MamManager.getClusterProfiles");
            Statement s = con.createStatement();
            ResultSet rs = s.executeQuery("select ClusterDeviceKey, ClusterType from clusterInfo");
            while (rs.next())
            {
                // Clusters whose device the node controller no longer knows are skipped.
                MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(rs.getInt(1)));
                if (device == null)
                    continue;
                Vector nodes = new Vector();
                Vector members = ClusterNodeInfo.getClusterNodeInfoList(new Integer(rs.getInt(1)));
                for (int i = 0; i < members.size(); i++)
                {
                    Integer key = ((ClusterNodeInfo) members.elementAt(i)).getNodeDeviceKey();
                    MxNode node = MxNodeController.getDefaultControllerNoEx().getNodeByKey(key);
                    // Members without a known device are dropped. The same open connection reads
                    // their node CMX types (nodeflag true).
                    if (node != null)
                        nodes.addElement(new NodeProfile(device.getDeviceName(), node.getDeviceName(), node.getWorkingAddress(),
                                                         CMXProfile.getProfileList(con, key, true)));
                }
                // A cluster left without known members is not reported.
                if (!nodes.isEmpty())
                    clusters.addElement(new ClusterProfile(device.getDeviceName(), device.getWorkingAddress(),
                                                           ClusterTypeProfile.getClusterType(new Integer(rs.getInt(2))), nodes));
            }
            s.close();
        }
        catch (SQLException e)
        {
            // On a database error, the clusters gathered so far are still returned.
            DebugOutput.log(mamDebug, 0, "MamManager.getClusterProfiles: " + e);
        }
        finally
        {
            try
            {
                // The connection is released on every path, including after an error.
                if (con != null)
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
            catch (SQLException e)
            {
                DebugOutput.log(mamDebug, 5, "MamManager.getClusterProfiles: " + e);
            }
        }
        return clusters;
    }
}
