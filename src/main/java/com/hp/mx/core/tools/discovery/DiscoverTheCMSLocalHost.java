package com.hp.mx.core.tools.discovery;

import com.hp.clustermonitor.identification.ClusterIdentification;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.toolmanager.filter.MxFilterOperator_t;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;
import com.hp.mx.core.tools.identification.DeviceIdentificationEventData;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Make sure we have created the CMS entry in the database, this entry is the XE or CMS box running HPSIM.
 *
 */
public class DiscoverTheCMSLocalHost {

    /**
     * Cached CMS node; set by ensureTheXeHostExists and reused by getTheXeDevice until it is set
     * again.
     */
    static MxNode theCmsDevice;

    /**
     * Stays null if the static initializer's getDefaultController call threw, and every later call
     * through it would then fail.
     */
    static MxNodeController ourNodeController = null;

    public static DebugSubsystem discoveryDebug;

    /**
     * Only ever set to true, never reset, so once any scan finds a cluster IP it stays true for
     * the life of the class.
     */
    private static boolean cmsIsOnACluster = false;

    static Class discoverTheCMSLocalHostClass;

    static {
        /* Initialize debug sub-system */
        DiscoverTheCMSLocalHost.discoveryDebug = new DebugSubsystem(discoverTheCMSLocalHostClass == null ? (discoverTheCMSLocalHostClass =
                loadClass("com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost")
        ) : discoverTheCMSLocalHostClass);
    }

    static {
        /* Get the default node controller */
        try {
            // A persistence failure here is only logged and class loading still completes.
            ourNodeController = MxNodeController.getDefaultController();

        } catch (MxObjectPersistenceException ex) {
            discoveryDebug.exception(ex);

        }
    }

    /*
     * @return host name of the CMS device where we are running, or its name string if the host name is empty
     */
    public static String getTheXeLocalHostName() {
        // Can throw NullPointerException when getTheXeDevice returns null because the CMS node
        // could not be found or created.
        String name = getTheXeDevice().getHostName();
        if (name.length() == 0) {
            name = getTheXeDevice().getNameString();
        }
        return name;
    }

    /**
     * This is the node object for the CMS machine. We will create it and set it if not already created/set.
     *
     * @return the cms node object or null if not created/set
     */
    public static synchronized MxNode getTheXeDevice() {

        // Lazy creation: the first caller runs the full lookup under the class lock, later callers
        // get the cached node.
        if (theCmsDevice == null) {

            ensureTheXeHostExists(false);
        }

        if (theCmsDevice != null)
            DebugOutput.log(discoveryDebug, 13, "THE CMS Device is " + theCmsDevice + " ID " + theCmsDevice.getDeviceKey());
        else
            DebugOutput.log(discoveryDebug, 5, "THE CMS Device was not created/set ");

        return theCmsDevice;
    }


    /**
     * Instance method reading static state; it forces the CMS lookup first so the cluster flag has
     * been computed.
     */
    public boolean getIsCMSOnACluster() {

        /* Make sure we have CMS set first */
        getTheXeDevice();

        return cmsIsOnACluster;
    }

    /*
     * Make sure we have created the CMS entry in the database, this entry is the XE or CMS box running HPSIM.
     *
     */
    public static synchronized boolean ensureTheXeHostExists(
            boolean isStartupTime) {

        boolean oneAdded = false;

        boolean cmsServerExists = false;

        String[] cmsIpAddresses = null;

        String curIp;

        // ServerName is the host name and the device name
        String nodeName;
        String fullDnsName;

        // Template node for the CMS; it gets the chosen host name, device name and, one at a time,
        // each IP inside the main loop.
        MxNode workNode = new MxNode();
        workNode.setSnmpRetry(1);
        workNode.setSnmpTimeOut(2);
        workNode.setDefaultsMask(true, 207);

        nodeName = "";
        fullDnsName = "";

        // Always reset the list of valid IPs
        List validCmsIps = new ArrayList();
        List clusterIpsFound = new ArrayList();
        List localIpsFound = new ArrayList();

        try {
            // get all local IPs
            cmsIpAddresses = MxGetHostName.getAllIPs();
            if (cmsIpAddresses == null) {
                discoveryDebug.log(1,
                        "WARNING: could not get local hosts IP Address");
            }
        } catch (Exception ex) {
            DebugOutput.log(discoveryDebug, 3, "ADD CMS Device error " + ex);
        }

        if (cmsIpAddresses == null) {
            cmsIpAddresses = new String[0];
        }

        // Classify each local IP as cluster or plain; loopback is never classified here.
        for (int i = 0; i < cmsIpAddresses.length; i++) {
            curIp = cmsIpAddresses[i];

            if (curIp.equals("127.0.0.1")) {
                discoveryDebug.fine("Cms Node skipping loopback ");
                continue;
            }

            // Do the check on a per IP address
            MxNode ClusterWorkNode = new MxNode();
            ClusterWorkNode.setIPAddressArray(new String[]{curIp});
            ClusterWorkNode.setSnmpRetry(1);
            ClusterWorkNode.setSnmpTimeOut(2);
            ClusterWorkNode.setDefaultsMask(true, 207);

            // Remember to add the protocol supported by HPSIM otherwise
            // The cluster detection is not gonna work
            ClusterWorkNode.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, "");
            ClusterWorkNode.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, "");

            // Cluster Recognition
            ClusterIdentification myClusterId = new ClusterIdentification();

            String curHostName;
            // When an IP does not resolve, the short name comes back as the IP itself, which is
            // why the check further down compares the name with curIp.
            curHostName = MxGetHostName.getShortHostname(curIp);

            String curFullDnsName;
            curFullDnsName = MxGetHostName.getHostname(curIp);

            discoveryDebug.fine("Make cluster check... For cur IP " + curIp + " have name of " + curHostName);

            // The device name is set to the host name of the current IP
            try {
                ClusterWorkNode.setDeviceName(curHostName);
            } catch (MxInvalidNodeNameException ex4) {
            }

            // because the cluster detection is not 100% we must do a cluster check
            // per IP address we would expect to see a cluster IP in the list...
            if (myClusterId.isaCluster(ClusterWorkNode) == 0) {
                discoveryDebug.warning("Discover " + "CMS is on cluster node  " + curIp);

                // Add the cluster IP to the list
                clusterIpsFound.add(curIp);
                cmsIsOnACluster = true;

                // when we found a host that is cluster we should only take this host name...
                nodeName = curHostName;
                fullDnsName = curFullDnsName;
                workNode.setClientAttribute("isThisACluster", "yes");
            } else {
                // Not a cluster, its okay to merge the IP with the CMS device

                localIpsFound.add(curIp);

                /*
                 * we will only use the ipAddress as a temporary host name if we do not have other names. Once we get
                 * one name for a valid address use that one - no reason to loop and use just last one or one
                 * individual ip address
                 */
                if (!cmsIsOnACluster) {
                    // Only the first plain IP whose name resolves is kept; later ones cannot
                    // overwrite it, and none do once a cluster was seen.
                    if (!curHostName.equals(curIp) && (nodeName.length() == 0)) {
                        // the first resolved host name found is kept
                        nodeName = curHostName;
                        fullDnsName = curFullDnsName;
                    }
                }
            }

        }

        Iterator iter;

        // With no usable address, loopback is put back so the main loop still handles at least one
        // IP.
        if (localIpsFound.size() == 0) {
            discoveryDebug.warning("No local IPs found for CMS - check DNS! will use loopback");
            localIpsFound.add("127.0.0.1");
        }

        if (nodeName.length() == 0) {
            discoveryDebug.warning("Note, have no local host from IPs defaulting..");
            nodeName = MxGetHostName.getHostname();
            fullDnsName = MxGetHostName.getHostname();

        }

        discoveryDebug.fine("CMS Host name is " + fullDnsName);

        try {
            workNode.setHostName(fullDnsName);
            workNode.setDeviceName(nodeName);
        } catch (MxInvalidNodeNameException ex3) {
            discoveryDebug.exception(ex3);
        }

        // On a cluster only the cluster IPs are attached to the CMS; the node-local IPs are left
        // out.
        if (cmsIsOnACluster)
            iter = clusterIpsFound.iterator();
        else
            iter = localIpsFound.iterator();

        discoveryDebug.fine("Using " + (cmsIsOnACluster ? ("Cluster IPs for cms node " + clusterIpsFound.size()) : ("the host IPs for cms node " + localIpsFound.size())));


        try {

            List filts = new ArrayList();
            List cmsFilter = new ArrayList();
            filts.add(cmsFilter);

            MxNameValueOperator nvPair = new MxNameValueOperator("hp.hpsim.iscms", MxFilterOperator_t.OPERATOR_EQ, "true");

            cmsFilter.add(nvPair);

            // When we find the iscms flag then it overrides even the CMS name
            List tmpL = ourNodeController.getFilterNodes(new MxCoreTransaction(), filts);

            // The iscms flag match wins over name matching; more than one flagged node is only
            // reported and theCmsDevice stays as it was.
            if (tmpL.size() == 1) {
                cmsServerExists = true;

                theCmsDevice = (MxNode) tmpL.get(0);

                discoveryDebug.fine("Found existing CMS system, lets use that one " + theCmsDevice.getDebugString());
            } else if (tmpL.size() > 1) {
                discoveryDebug.panic("Error there are multiple nodes with the CMS flag");
            }

        } catch (MxException ex) {
            discoveryDebug.exception(ex);
        }


        // see if we already have added this hostname...
        MxNode cmsByName = null;
        try {
            cmsByName = ourNodeController.getNodeByNodeOrHostName(nodeName);
            // Set only when the name lookup succeeds; a match found through fullDnsName in the
            // catch below does not set it.
            cmsServerExists = true;
            // we either use the node by flag or we use the node by name

        } catch (MxUndefinedNodeException ex5) {
            discoveryDebug.fine("The CMS was not found by name {0} " + "will try by host name " + nodeName);

            try {
                cmsByName = ourNodeController.getNodeByNodeOrHostName(fullDnsName);
            } catch (MxUndefinedNodeException ex6) {
                discoveryDebug.fine("The CMS was not found by host name either {0} " + fullDnsName);

            } catch (MxInvalidNodeNameException ex6) {
                discoveryDebug.exception(ex6);
            }

        } catch (MxInvalidNodeNameException ex5) {
            discoveryDebug.exception(ex5);

        }

        // Okay finally lets make sure that we are not having two CMS'es in
        // the database...
        if (theCmsDevice != null && cmsByName != null && !theCmsDevice.getGUID().equals(cmsByName.getGUID())) {
            // Hey we have two nodes that looks alike...
            // make it non unique...

            String tmpName = "ORPHAN-" + cmsByName.getDeviceKey();

            // Without a working address nothing is renamed, and the ORPHAN name built above is
            // never applied.
            if (null != cmsByName.getWorkingAddress()) {
                tmpName = cmsByName.getWorkingAddress();
                cmsByName.setHostName(tmpName);
                try {
                    cmsByName.setDeviceName(tmpName);
                } catch (MxInvalidNodeNameException ex) {
                    discoveryDebug.exception(ex);
                }
                cmsByName.setDiscoveredName(cmsByName.getName());

                try {

                    ourNodeController.modifyNode(new MxCoreTransaction(), cmsByName, false);

                } catch (MxException ex2) {
                    discoveryDebug.exception(ex2);

                }

            }

        } else if (theCmsDevice == null && cmsByName != null) {
            theCmsDevice = cmsByName;
        }

        // Each pass handles one IP; when the iterator is empty the finishing block runs and the
        // method returns.
        while (true) {


            // Once all IPs have been looked at, finish up and return
            if (!iter.hasNext()) {
                // Nothing matched by flag, name or IP: store the bare template node as the CMS,
                // with no IP and marked pending.
                if (!cmsServerExists) {

                    discoveryDebug.fine("Add the CMS node without an IP");
                    try {
                        theCmsDevice = workNode;

                        theCmsDevice.setDevicePending();

                        theCmsDevice.setDeviceType("Server");

                        // The node is cached before being flagged as CMS; addNode only runs while
                        // the node is still pending after that call.
                        ourNodeController.addNodeToCacheForDiscovery(new MxCoreTransaction(), theCmsDevice);

                        theCmsDevice.setClientAttribute("hp.hpsim.iscms", "true");

                        // Add the node only while it is still pending
                        if (theCmsDevice.isDevicePending())
                            ourNodeController.addNode(new MxCoreTransaction(), theCmsDevice);

                        oneAdded = true;

                        cmsServerExists = true;

                    } catch (Exception e) {
                        discoveryDebug.exception(e);


                    }

                } else {
                    // the CMS already exists.
                    discoveryDebug.fine("The CMS has IP address count " + theCmsDevice.getIPAddressCount());
                    // Have existing CMS system, just need to care dup IPs
                    if (theCmsDevice.getIPAddressCount() > 0) {


                        // validCmsIps now holds every IP the loop visited; any other address on
                        // the CMS node is dropped.
                        iter = theCmsDevice.getIPAddressList().iterator(); List removeList = new ArrayList();

                        while (iter.hasNext()) {
                            curIp = (String) iter.next();

                            if (!validCmsIps.contains(curIp)) {
                                // need to remove this ip from the CMS node - it is not a real IP
                                removeList.add(curIp);
                            }
                        }

                        iter = removeList.iterator();

                        while (iter.hasNext()) {
                            curIp = (String) iter.next();
                            theCmsDevice.removeIPAddress(curIp);
                            discoveryDebug.fine("Remove IP {0} from CMS - was not valid ", curIp);
                        }

                    }

                    try {
                        // An address must never replace a real host or device name.
                        if (!InetXe.isValidIp(fullDnsName))
                            theCmsDevice.setHostName(fullDnsName);
                        if (!InetXe.isValidIp(nodeName))
                            theCmsDevice.setDeviceName(nodeName);
                    } catch (MxInvalidNodeNameException ex3) {
                        discoveryDebug.exception(ex3);
                    }

                    //Check when the cms is a cluster setup the agent UUID to link to nothing.. 
                    if (cmsIsOnACluster)
                        theCmsDevice.setAgentUUID("");


                    theCmsDevice.setClientAttribute("hp.hpsim.iscms", "true");


                    try {

                        ourNodeController.modifyNode(new MxCoreTransaction(), theCmsDevice, false);

                    } catch (MxException ex2) {
                        discoveryDebug.exception(ex2);

                    }

                }

                // Reached with theCmsDevice null when adding the template node threw, and this
                // line then throws NullPointerException.
                SnmpRequest.setTheCmsNodeKey(theCmsDevice.getKey());

                return oneAdded;
            }

            curIp = (String) iter.next();

            discoveryDebug.fine("Looking at the CMS IP", curIp);

            workNode.setIPAddressArray(new String[]{curIp});

            // Assume its valid
            validCmsIps.add(curIp);

            // Hey we may have another handle for this IP already...
            // If its within an existing node; the node might have a new IP
            // In any case - try again..
            MxNode devByIp = null;
            try {
                devByIp = ourNodeController.getNodeByIPAddress(curIp);
            } catch (MxUndefinedNodeException ex1) {
                devByIp = null;
                discoveryDebug.fine("Did not find CMS by current IP, OK for now ");
            }

            try {

                // Four cases: IP known but no CMS yet, neither known, both known, or CMS known and
                // IP new.
                if (devByIp != null && theCmsDevice == null) {
                    discoveryDebug.fine("Using the CMS by IP node, will set current name ");

                    /* Ok lets go discover... */
                    DiscoverySystemResolver gm = new DiscoverySystemResolver(
                            workNode, curIp, true);

                    gm.setIsCmsNodeResolving();

                    theCmsDevice = gm.startNodeResolving();

                    if (!theCmsDevice.isDeviceInDB()) {
                        theCmsDevice.setDeviceType("Server");
                        discoveryDebug.fine("Adding the CMS node ");
                        ourNodeController.addNode(new MxCoreTransaction(), theCmsDevice);
                    }

                    cmsServerExists = true;

                    GlobalSettings.setProperty("CMSDeviceKey", "" + theCmsDevice.getDeviceKey());

                } else if (theCmsDevice == null) {

                    // For some reason the device was not found
                    discoveryDebug.fine("CMS was not found by names or ip, try to resolve and add ");

                    /* Ok lets go discover... */
                    DiscoverySystemResolver gm = new DiscoverySystemResolver(
                            workNode, curIp, true);

                    gm.setIsCmsNodeResolving();

                    theCmsDevice = gm.startNodeResolving();

                    if (!theCmsDevice.isDeviceInDB()) {
                        theCmsDevice.setDeviceType("Server");
                        discoveryDebug.fine("Adding the CMS node ");
                        ourNodeController.addNode(new MxCoreTransaction(), theCmsDevice);
                    }

                    GlobalSettings.setProperty("CMSDeviceKey", "" + theCmsDevice.getDeviceKey());

                    oneAdded = true;
                    cmsServerExists = true;

                } else if (devByIp != null && theCmsDevice != null) {

                    // the IP belongs to another node: move it to the CMS node
                    if (devByIp.getDeviceKey() != theCmsDevice.getDeviceKey()) {
                        discoveryDebug.fine("CMS nodes IP is on a different system, will try to move ip");
                        devByIp.removeIPAddress(curIp);
                        try {
                            ourNodeController.modifyNode(new MxCoreTransaction(), devByIp, false);
                        } catch (MxException ex2) {
                            discoveryDebug.exception(ex2);
                        }

                        theCmsDevice.addIPAddress(curIp);
                    }

                    cmsServerExists = true;
                    GlobalSettings.setProperty("CMSDeviceKey", "" + theCmsDevice.getDeviceKey());

                } else {
                    // the CMS device has already been found, make the current IP its primary address
                    theCmsDevice.setPrimaryIPAddress(curIp);

                    cmsServerExists = true;

                    GlobalSettings.setProperty("CMSDeviceKey", "" + theCmsDevice.getDeviceKey());

                }

            } catch (Exception ex) {
                // An error on one IP is logged and the loop moves on to the next IP.
                discoveryDebug.error("ADD CMS Device error " + ex);
            }
        }

    }

    /*
     * Fire an identification request for the CMS device
     */
    public static void verifyXeHostIdState() {
        // Uses the cached node as it is, without calling getTheXeDevice first, so it may be null
        // if the CMS was never resolved.
        DeviceIdentificationEventData idData = new DeviceIdentificationEventData(
                theCmsDevice, null, null, null);

        GenericEvent identifyEvent = new GenericEvent(idData, // data object
                DiscoveryController.AUTOMATION_EVENT_FOR_DISCOVERY_ID_REQUEST, // event
                idData);

        InterconnectEngine.maEngine.fireEvent(identifyEvent);
    }

    /**
     * helper method for static initializer
     */
    static Class loadClass(String className) {
        try {
            // Resolves the class by name for the debug subsystem; a missing class becomes
            // NoClassDefFoundError during static init.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
