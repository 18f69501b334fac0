package com.hp.clustermonitor.portal.nodeResource;

import com.hp.clustermonitor.mam.GlobalSymbols;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.NodeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.UserProfile;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Random;
import java.util.Vector;

/**
 * This class queries the cluster monitor interface for the information used
 * to populate the top menus.
 */
public class NodeResourceTop implements AutomationListener {
    /**
     * Shared by every instance. Each constructor that takes a resource bean overwrites it with
     * that bean's "NONE" string.
     */
    public static String noItem;
    /**
     * Also static and overwritten the same way. It is the display text of the trailing "All"
     * entries in the cluster and node lists.
     */
    public static String allString;

    private MxResourceBean rb;
    private String userName;
    /**
     * This random value is stamped on every request by fireEvent. Replies that carry another
     * value are ignored.
     */
    private int UIInstanceID; // unique to this instance
    private UserSession session;
    private Vector names;

    /**
     * Set true before a request is fired and cleared by eventOccurred. Because it is set first, a
     * reply that arrives before the caller starts waiting is not lost.
     */
    private boolean bWait;
    /**
     * Counts outstanding replies to 2006, 2009 and 2034 requests. Each of those replies decrements
     * it and getClusterNames waits for it to reach zero.
     */
    private int iEventCount;

    // initialization calls back if true..
    private boolean notifyOnInit = true;
    // flags if on initialization it found no clusters
    public boolean bNoClusters = true;

    // configuration type this instance works for
    private String whichType = new String();

    private static final String MSCS = "MSCS";
    private static final String NODE = "NODE";
    private static final String ALL = "All";

    public static DebugSubsystem deviceDebug = DebugOutput
            .getDebugSubsystem("CmUIMon");

    /**
     * Constructor for NodeResourceTop.
     *
     * @param session
     * @param rb
     */
    public NodeResourceTop(UserSession session, MxResourceBean rb) {
        // The session constructor registers the event sink and picks the instance ID. whichType is
        // then switched from MSCS to NODE.
        this(session);
        whichType = NODE;
        this.rb = rb;
        bNoClusters = true;
        noItem = rb.getString("NONE");
        allString = rb.getString("ALL");
    }

    /**
     * Constructor for NodeResourceTop.
     *
     * @param session
     */
    public NodeResourceTop(UserSession session) {
        this.session = session;
        this.userName = "";
        this.bWait = true;
        whichType = MSCS;

        // From here on this instance receives every UIResponse event, including replies meant for
        // other instances, which eventOccurred ignores.
        InterconnectEngine.maEngine.addEventSink(this,
                "compaq.clustermonitor.UIResponse");

        Random gen = new Random();
        gen.setSeed(System.currentTimeMillis());
        UIInstanceID = gen.nextInt();
    }

    /**
     * Initializes the connection.
     */
    public void initialize() {
        // Fire an initialize request event
        ClientNetRequest cnreq = new ClientNetRequest();
        // 1000 is the initialize request. Its reply is the 2000 user-profile response handled in
        // eventOccurred.
        cnreq.setRequest(1000);
        DebugOutput.log(deviceDebug, 20,
                " NodeResourceTop:initialize : Fire initialize request event");
        fireEvent(cnreq);
    }

    /**
     * Unregisters the sink so the engine stops delivering UIResponse events to this instance.
     */
    protected void finalize() {
        // Stop listening for UI responses.
        InterconnectEngine.maEngine.removeEventSink(this,
                "compaq.clustermonitor.UIResponse");
    }

    /**
     * Listens for responses from the UI interface: sets the user name,
     * stores the cluster, node and cmx information, and notifies the
     * waiting thread that the event has occurred.
     *
     * @param ae
     */
    public void eventOccurred(AutomationEvent ae) {
        DebugOutput.log(deviceDebug, 10, " NodeResourceTop.evenoccured: begin");
        ClientNetResponse resp = null;
        NetAutomationEvent nete = (NetAutomationEvent) ae;
        Object obj = nete.getParameterSet();
        // A NODE instance has no table until getClusterNames builds one. Any response before then
        // is dropped without waking waiters.
        if (names == null && whichType.equals(NODE)) {
            return; // Someone else has requested information.
        }

        if (obj instanceof ClientNetResponse) {
            resp = (ClientNetResponse) obj;
            if (resp.getUUID() != UIInstanceID) {
                return; // a reply to another instance's request
            }
            switch (resp.getResponseType()) {
            // response from the interface for correct user name
            case 2000:
                // Ignores user-name replies that carry another instance's ID.
                if (resp.getUUID() == UIInstanceID) { // make sure it is for this instance
                    try {
                        Object info = resp.getData();
                        // The data in the Interface response is a userProfile
                        if (info != null) {
                            DebugOutput.log(deviceDebug, 0, info.getClass()
                                    .toString());
                            UserProfile userProf = (UserProfile) info;
                            userName = userProf.getName().trim();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // getClusterNames clears notifyOnInit. The initialize reply then does not wake it,
                // and the wait ends on the cluster-list reply instead.
                if (!notifyOnInit) {
                    return; // don't continue to notify
                }
                break;
            case 2006:
                // Throughout this method, error code 100 is treated as success.
                if (resp.getErrorCode() == 100
                        && whichType.equals(NODE)) {
                    // Get a cluster profile
                    setNodeCMXNodeList(resp);
                }
                synchronized (this) {
                    // This decrement happens whether or not the profile was found, so a failed
                    // cluster lookup cannot stall the count.
                    iEventCount--;
                }
                break;
            case 2007:
                // Store the list of clusters.
                if (resp.getErrorCode() == 100
                        && whichType.equals(NODE)) {
                    // Fills names, so the cluster list must arrive before any cluster or node
                    // profile replies can be matched.
                    setAllClusterList(resp);
                } else {
                    DebugOutput
                            .log(deviceDebug,
                                    50,
                                    "NodeResourceTop.eventOccurred:"
                                            + " Received cluster list response!"
                                            + " app.getAppletContext().showStatus("
                                            + " ConfigLabels.ClusterList +"
                                            + " ConfigLabels.NotFound);");
                }
                break;
            case 2009:
                DebugOutput.log(deviceDebug, 50,
                        "NodeCmxPanel.eventOccurred:"
                                + " Received GETNODEPROFILERESP! "
                                + resp.getErrorCode());
                if (resp.getErrorCode() == 100
                        && whichType.equals(NODE)) {
                    // Get a node profile
                    NodeProfile nodeprofile = (NodeProfile) resp.getData();
                    setNodeCMXList(nodeprofile.getCMXProfileList(),
                            nodeprofile.getClusterName(),
                            nodeprofile.getNodeName());
                } else {
                    // Did not find a nodeprofile, go back and get the
                    // cluster profile list
                    getClusterProfileList();
                }
                synchronized (this) {
                    iEventCount--;
                }
                break;
            case 2034:
                DebugOutput.log(deviceDebug, 50,
                        "NodeCmxPanel.eventOccurred:"
                                + " Received GETNODECMXLISTRESP! "
                                + resp.getErrorCode());
                if (resp.getErrorCode() == 100
                        && whichType.equals(NODE)) {
                    // Get a list of cmx's
                    Object o = resp.getData();
                    Vector list = (Vector) o;
                    // "All"/"All" tells setNodeCMXList to give every cluster's "All" node the
                    // global cmx list.
                    setNodeCMXList(list, ALL, ALL);
                }
                synchronized (this) {
                    iEventCount--;
                }
                break;
            }
        }

        // Calling notify will wake up threads waiting that either
        // succeeded or failed.
        synchronized (this) {
            bWait = false;
            notifyAll();
        }

        DebugOutput.log(deviceDebug, 10, " NodeResourceTop.evenoccured: end");
    }

    /**
     * Fires a set events.
     */
    // does not do getClusterNames, so it can be called repeatedly...
    public String setEvents(String cName) {
        // Set before the requests are fired so an early reply still ends the wait.
        bWait = true; // For any style of use, set that we're waiting...
        notifyOnInit = true;

        initialize();

        // The session ID is passed as a string. View ID is "0", session valid is "true" and update
        // is "false".
        sendQueryUpdate(cName, session.getId() + "", "0", "true", "false");
        DebugOutput.log(deviceDebug, 10,
                " NodeResourceTop.set Events: Initialized waiting");
        try {
            synchronized (this) {
                while (bWait) {
                    this.wait();
                }
            }
        } catch (Exception e) {
            System.out.println("Wait failed");
        }
        // Holds the name from the last matching 2000 reply. If none was parsed, it is still the
        // empty string from the constructor.
        return userName;
    }

    /**
     * Takes three blocking rounds: the cluster list, then one profile per cluster, then the global
     * cmx list plus one profile per node.
     */
    public void getClusterNames() { // gets other cluster-related info for NODE
        // configs
        bWait = true; // For any style of use, set that we're waiting...
        // A fresh table is built on every call. Creating it also lets eventOccurred stop dropping
        // responses for a NODE instance.
        names = new Vector();
        iEventCount = 0;
        notifyOnInit = false;
        initialize();
        getClusterProfileList();
        DebugOutput.log(deviceDebug, 10,
                "NodeResourceTop.getClusterNames: Initialized waiting");
        try {
            synchronized (this) {
                while (bWait) {
                    this.wait();
                }
            }
        } catch (Exception e) {
            DebugOutput.log(deviceDebug, 10,
                    "NodeResourceTop.getClusterNames: Wait Failed");
        }

        // If there aren't any clusters, no need to go further
        if (bNoClusters) {
            return;
        }

        synchronized (this) {
            // names holds an empty entry at 0 and "All" last, so size - 2 is the number of real
            // clusters. For example, 3 clusters give a size of 5 and a count of 3.
            iEventCount = names.size() - 2;
        }
        for (int i = 1; i < names.size() - 1; i++) { // skip the empty first and the last entry
            int rtn = getClusterProfile(((NodeList) names.get(i))
                    .getClusterName());
            if (rtn != 100) {
                DebugOutput
                        .log(deviceDebug, 10,
                                "NodeCmxPanel.process_cluschoice_events:"
                                        + " Cluster information not found.");
            }
        }

        // Only setAllClusterList adds the "All" cluster, so it is found only when clusters exist.
        // It is given a single "All" node.
        int index = findIndexCluster(ALL);
        if (index >= 0) {
            // The "All" cluster only gets a single "All" node.
            NodeList curCluster = (NodeList) names.get(index);
            curCluster.addNode(ALL, "", allString);
        }

        try {
            synchronized (this) {
                while (iEventCount > 0) {
                    this.wait();
                }
            }
        } catch (Exception e) {
            DebugOutput.log(deviceDebug, 10,
                    "NodeResourceTop.getClusterNames: Wait Failed");
        }
        // The 1 stands for the getNodeCmxList reply (2034). The loop below adds one per node
        // profile request.
        synchronized (this) {
            iEventCount = 1;
        }
        getNodeCmxList(); // Request a node/cmx list
        for (int i = 1; i < names.size() - 1; i++) { // request for every
            // cluster/node
            // combination
            NodeList cluster = (NodeList) names.get(i);
            Vector nodes = cluster.getNodes();
            // Each cluster's node list starts with an empty entry and ends with "All", so only
            // real nodes are queried.
            for (int j = 1; j < nodes.size() - 1; j++) {
                getNodeProfile(cluster.getClusterName(),
                        ((CmxList) nodes.get(j)).getNodeName());
                synchronized (this) {
                    iEventCount++;
                }
            }
        }
        try {
            synchronized (this) {
                while (iEventCount > 0) {
                    this.wait();
                }
            }
        } catch (Exception e) {
            DebugOutput.log(deviceDebug, 10,
                    "NodeResourceTop.getClusterNames: Wait Failed");
        }
    }

    /**
     * This method handles the responses to the ListCluster request. If there
     * are no clusters in the list a single "none" entry is stored and
     * bNoClusters is set.
     *
     * @param cresp
     *            Client net response.
     */
    private void setAllClusterList(ClientNetResponse cresp) {
        Object o = cresp.getData();
        Vector list = (Vector) o;
        // Entries are expected to be ClusterProfile objects. Other entries are skipped by the
        // toString check below.
        int listSize = list.size();
        // If there are no cluster profiles found
        if (listSize == 0) {
            // With no clusters, the table holds a single noItem cluster with one noItem node and
            // cmx. Because findIndexCluster starts at 1, later lookups never match it.
            names.clear();
            names.add(new NodeList(noItem));
            NodeList cluster = (NodeList) names.get(0);
            cluster.addNode(noItem, noItem);
            CmxList node = (CmxList) cluster.getNode(0);
            node.addCMXName(noItem);

            // receiving front end is checking bNoClusters...
            bNoClusters = true;
        }
        else {
            bNoClusters = false; // to return value to calling object...
            // Placeholder at index 0. findIndexCluster and the loops in getClusterNames skip it.
            names.add(new NodeList(""));

            // Iterate through the clusters
            String displayName;
            String ip;
            for (int index = 0; index < listSize; index++) {
                Object obj = list.elementAt(index);
                if ("ClusterProfile".equals(obj.toString())) {
                    ClusterProfile prof = (ClusterProfile) obj;
                    prof.getClass();
                    // The clusterProfile holds the display name, need to use
                    // this when looking up in rb, not cluster name
                    displayName = prof.getDisplayName(1)
                            .trim();
                    ip = prof.getIPAddress();
                    // A missing address is stored as an empty string so NodeList never gets null.
                    if (ip == null)
                        ip = new String();
                    else
                        ip = ip.trim();
                    DebugOutput.log(deviceDebug, 50,
                            "NodeResourceTop.setAllClusterList: " + index
                                    + ": " + displayName);

                    names.add(new NodeList(displayName, ip));
                }
            }
            // Must stay last: getClusterNames loops stop before it, and setNodeCMXList reaches it
            // through findIndexCluster.
            names.add(new NodeList(allString, "", ALL));
        }
    }

    /**
     * Builds node profile list from cluster profiles
     *
     * @param cresp
     *            Client net response.
     */
    private void setNodeCMXNodeList(ClientNetResponse cresp) {
        boolean bNodeless = true;
        Object o = cresp.getData();
        ClusterProfile clusprof = (ClusterProfile) o;
        if (clusprof != null) {
            int index = findIndexCluster(clusprof.getName());
            // Profiles for clusters not in the table are ignored.
            if (index == -1) {
                return;
            }
            NodeList curCluster = (NodeList) names.get(index);
            curCluster.setType(clusprof.getClusterTypeProf());
            Vector nodelist = clusprof.getNodeProfileList();
            if (nodelist != null) {
                int listSize = nodelist.size();
                if (listSize > 0) {
                    bNodeless = false;
                }

                // Get information on each node
                String nodename;
                String ip;
                // Leading empty node entry, mirroring the empty cluster entry at index 0 of names.
                curCluster.addNode("", "");

                for (int nodeindex = 0; nodeindex < listSize; nodeindex++) {
                    nodename = ((NodeProfile) nodelist.elementAt(nodeindex))
                            .getNodeName().trim();
                    ip = ((NodeProfile) nodelist.elementAt(nodeindex))
                            .getIPAddress().trim();

                    // insert internal and display names as the same...
                    curCluster.addNode(nodename, ip, nodename);
                }
                // Trailing "All" node. It receives the global cmx list when setNodeCMXList is
                // called with "All"/"All".
                curCluster.addNode(ALL, allString);
            }
            if (bNodeless) {
                curCluster.addNode(noItem, noItem);
                CmxList node = (CmxList) curCluster.getNode(0);
                node.addCMXName(noItem);
            }
        }
    }

    /**
     * Builds cmx profiles from node profiles (and globals...)
     *
     * @param list
     *            Vector.
     * @param clusName
     *            Cluster Name.
     * @param nodeName
     *            Node Name.
     */
    private void setNodeCMXList(Vector list, String clusName, String nodeName) {

        // Each node gets a list of display names and a list of internal names.

        boolean insertedOne = false; // nothing has been inserted

        // For all clusters/all nodes every cluster gets the global cmx list,
        // otherwise only the given cluster/node gets its nodal cmx list.
        int iRepeat = 1;
        boolean bGlobal = ALL.equals(clusName) && ALL.equals(nodeName);
        if (bGlobal) {
            // Pass 0 handles the "All" cluster itself. Passes 1 to size - 2 take each real cluster
            // by index. For example, a size of 5 gives passes 0 to 3.
            iRepeat = names.size() - 1;
        }

        for (int r = 0; r < iRepeat; r++) {
            if (r != 0) {
                clusName = ((NodeList) names.get(r)).getClusterName();
            }
            // find the cluster.
            int clusIndex = findIndexCluster(clusName);
            // An unknown cluster or node ends all remaining passes, not just the current one.
            if (clusIndex < 0)
                return;
            NodeList cluster = (NodeList) names.get(clusIndex);
            int nodeIndex = findIndexNode(nodeName, cluster);
            if (nodeIndex < 0)
                return;

            CmxList node = (CmxList) cluster.getNode(nodeIndex);

            // An empty first entry is added to both the display and internal name lists, keeping
            // the two lists index-aligned.
            node.addCMXName(""); // Make sure it is all empty.
            node.addInternalName("");
            if ((list != null) && (list.size() > 0)) {
                for (int index = 0; index < list.size(); index++) {
                    CMXProfile cmxprof = (CMXProfile) list.elementAt(index);
                    String cmxname = cmxprof.getAlias().trim();
                    // put the display name with the internal name,
                    // internal name used for processing
                    String displayCmxName = rb.getString(cmxname.toUpperCase());

                    DebugOutput.log(deviceDebug, 50,
                            "NodeResourceTop.setNodeCMXList: " + index + ": "
                                    + cmxname);

                    Integer rtn1 = cmxprof.getHasGlobalProperties();
                    Integer rtn2 = cmxprof.getHasNodalProperties();

                    DebugOutput.log(deviceDebug, 50,
                            "NodeCmxPanel.setNodeCMXList:"
                                    + " Global prop value " + rtn1
                                    + " Nodal prop value " + rtn2);

                    // Global cmxs (flag 1) go only to "All"/"All" entries. Nodal cmxs go only to a
                    // specific cluster/node.
                    if (bGlobal) {
                        if (rtn1.intValue() == 1) {
                            // It is a global
                            node.addCMXName(displayCmxName);
                            node.addInternalName(cmxname.toUpperCase());
                            insertedOne = true;
                        }
                    } else {
                        if (rtn2.intValue() == 1) {
                            Integer cluType = cmxprof.getClusterType();
                            // It is a nodal cmx, see if it is for this cluster
                            DebugOutput.log(deviceDebug, 50,
                                    "NodeCmxPanel.setNodeCMXList:" + cluType
                                            + " " + cluster.getType());
                            // A nodal cmx whose cluster type is 0 applies to every cluster type.
                            Integer ALLClusters = new Integer(0);
                            if (cluType.equals(cluster.getType().getClusterType())
                                    || cluType.equals(ALLClusters)) {
                                DebugOutput.log(deviceDebug, 50,
                                        "NodeCmxPanel.setNodeCMXList: insert nodal");
                                node.addCMXName(displayCmxName);
                                node.addInternalName(cmxname.toUpperCase());
                                insertedOne = true;
                            }
                        }
                    }
                }
            }
            if (!insertedOne) {
                DebugOutput
                        .log(
                                deviceDebug,
                                50,
                                "NodeCmxPanel.setNodeCMXList() -- notified user NodeCmx list"
                                        + " not found by leaving the cmxchoice selected"
                                        + " with (none)");
                // Only the display list is reset to noItem. The internal name list keeps its
                // entries.
                Vector cmxs = node.getCMXNames();
                cmxs.clear();
                cmxs.add(noItem);
            }
        }
    }

    /**
     * Returns the names.
     *
     * @return Vector
     */
    public Vector getNames() {
        // Stays null until getClusterNames has been called on this instance.
        return names;
    }

    /**
     * Find the cluster requested in our table and return the index of the
     * request.
     *
     * @param name
     *            Cluster Name.
     *
     * @return int
     */
    private int findIndexCluster(String name) {
        int index = -1;
        if ((name != null) && (names != null)) {
            // Starts at 1 to skip the placeholder entry. The match ignores case.
            for (int i = 1; i < names.size(); i++) {
                if (name.equalsIgnoreCase(((NodeList) names.get(i))
                        .getClusterName())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Find the node request in our table and return the index of the request.
     */
    private int findIndexNode(String name, NodeList cluster) {
        int index = -1;
        Vector nodes = cluster.getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            CmxList node = (CmxList) nodes.get(i);
            // name must be non-null. Unlike findIndexCluster, this method has no null check.
            if (name.equalsIgnoreCase(node.getNodeName())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Fire the event, setting the UID and Automation Engine.
     *
     * @param cnreq
     *            Client Net Request.
     */
    private void fireEvent(ClientNetRequest cnreq) {
        // Every outgoing request carries this instance's ID so its user-name reply can be
        // recognised.
        cnreq.setUUID(UIInstanceID);
        DebugOutput
                .log(deviceDebug, 20, " NodeResourceTop:  Firing  event");
        NetAutomationEventRequest naer = new NetAutomationEventRequest(this,
                GlobalSymbols.MAMListenerStrings[0],
                cnreq);
        naer.setSession(session);
        // The session ID doubles as the event location.
        naer.setLocation(session.getId());
        InterconnectEngine.maEngine.fireEvent(naer);
    }

    /**
     * Query an update.
     *
     * @param clusterName
     *            Cluster name.
     * @param sessionId
     *            Session ID.
     * @param viewId
     *            View ID.
     * @param sessionValid
     *            Valid session.
     * @param update
     *            Update.
     */
    public void sendQueryUpdate(String clusterName, String sessionId,
                                String viewId, String sessionValid, String update) {
        // Fire the event to set up the session parameters on the interface.

        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1037);
        // Parameters are sent as "key=value" strings. The locale parts come from the session and
        // may be empty strings.
        String params[] = {
                "ClusterName=" + clusterName,
                "SessionID=" + sessionId,
                "ViewID=" + viewId,
                "SessionValidFlag="
                        + sessionValid,
                "UpdateFlag=" + update,
                "LocaleCountryValue="
                        + session.getSessionsLocale().getCountry(),
                "LocaleLanguageValue="
                        + session.getSessionsLocale().getLanguage(),
                "LocaleVariantValue="
                        + session.getSessionsLocale().getVariant() };
        cnreq.setParams(params);
        DebugOutput
                .log(deviceDebug, 20,
                        " NodeResourceTop:  Fire send Query Update event ");
        fireEvent(cnreq);
    }

    /**
     * Get the cluster profile list.
     */
    public void getClusterProfileList() {
        ClientNetRequest cnreq = new ClientNetRequest();
        // 1007 requests the cluster list, answered by 2007.
        cnreq.setRequest(1007);
        fireEvent(cnreq);
    }

    /**
     * Get Cluster Profile.
     *
     * @param name
     *            Name of profile.
     *
     * @return 100, or 107 if the name is null
     */
    public int getClusterProfile(String name) {
        // 107 signals a null name and no request is fired. 100 means only that the request was
        // sent, not that the profile exists.
        if (name == null)
            return 107;

        ClientNetRequest cnreq = new ClientNetRequest();
        String params[] = new String[1];
        params[0] = "Name=" + name;
        cnreq.setParams(params);
        // 1006 requests a cluster profile, answered by 2006.
        cnreq.setRequest(1006);
        fireEvent(cnreq);

        return 100;
    }

    /**
     * Get a list of cmxs.
     */
    private void getNodeCmxList() {
        ClientNetRequest cnreq = new ClientNetRequest();
        // 1034 requests the cmx list, answered by 2034.
        cnreq.setRequest(1034);
        fireEvent(cnreq);
    }

    /**
     * Request a node profile.
     *
     * @param clusterName
     *            Cluster Name.
     * @param nodeName
     *            Node Name.
     *
     * @return 100, or 107 if an argument is null
     */
    private int getNodeProfile(String clusterName, String nodeName) {
        int rtn = 100;
        // Check input values, they must not be null
        if ((clusterName == null) || (nodeName == null)) {
            return 107;
        }

        ClientNetRequest cnreq = new ClientNetRequest();
        String params[] = new String[2];
        params[0] = "ClusterName=" + clusterName;
        params[1] = "NodeName=" + nodeName;
        cnreq.setParams(params);
        // 1009 requests a node profile, answered by 2009.
        cnreq.setRequest(1009);
        fireEvent(cnreq);

        return rtn;
    }
}
