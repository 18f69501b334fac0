package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.identification.IdentifierIfc;
import com.hp.mx.core.tools.identification.IdentifierPluginData;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This file was creating to resolve an MxNode object in the node database. The
 * reason for it is because when a node is discovered it may be possible that it
 * already exists in the database, but without a name or IP address.
 */
public class DiscoverySystemResolver {

    /**
     * This is the SNMP MIB-2 sysName.0 object, read to get the name the device reports for itself.
     */
    private static String SNMPSYSNAME_OID = "1.3.6.1.2.1.1.5.0";

    private static Integer syncAdds = new Integer(0);

    //
    // create a list of the registered classes that implement the interface
    // if classes get registered.
    //
    static Vector listOfRegisteredVirtualDevicePartners = new Vector(5);

    private MxNode theDiscoveredDevice;

    private MxNode deviceByGUID;
    private MxNode deviceByAddress;
    private MxNode deviceByName;
    private String dnsName;
    private String shortHostName;
    private String Address;
    private MxNode sourceNode;
    private String myDevSnmpSysName = null;
    private String theUniqueIdentifierFromSystem = null;
    private boolean isAddressIp;
    boolean mySnmpHasError = false;

    private boolean isThisDeviceACluster = false;

    private boolean bypassDnsNameCheckFlag = true;

    private boolean isCmsAdd = false;

    private boolean isPassedInNameFullDns = false;

    private boolean haveSameHostNameDiffDomain = false;

    private static DebugSubsystem myDebug = new DebugSubsystem(DiscoverySystemResolver.class);

    private static List ourListOfIdentifierPluginDataObjects;
    private List myListOfIdentifierClasses;

    private static MxNodeAccessController ourNodeAccessController = null;

    /**
     * The plugin list and access controller are shared static state loaded on first use. Each
     * resolver builds its own fresh plugin instances. A class that fails to load or construct is
     * logged and skipped, so the list may be shorter than the plugin list.
     */
    private synchronized void loadPluginClasses() {
        // get the system id classes from the controller
        if (ourListOfIdentifierPluginDataObjects == null) {
            ourListOfIdentifierPluginDataObjects = DiscoveryController
                    .getDefaultController().getLoadedIdentifierList();
        }
        // we have all the system id classes, now loop through them and create
        // them
        myListOfIdentifierClasses = new ArrayList();

        Iterator iter = ourListOfIdentifierPluginDataObjects.iterator();

        while (iter.hasNext()) {
            IdentifierPluginData curPluginDef = (IdentifierPluginData) iter
                    .next();
            String curClassName = curPluginDef.getPluginClassName();
            Class c = null;
            try {
                c = Class.forName(curClassName);
            } catch (Exception ex) {
                myDebug
                        .error("Identifer class load error on " + curClassName
                                + " " + ex);
                myDebug.exception(ex);
                continue;
            } catch (NoClassDefFoundError ex) {
                myDebug
                        .error("Identifer class load error on " + curClassName
                                + " " + ex);
                myDebug.exception(ex);
                continue;
            }

            if (IdentifierIfc.class.isAssignableFrom(c)) {
                try {
                    IdentifierIfc curIdClass = (IdentifierIfc) c.newInstance();
                    myListOfIdentifierClasses.add(curIdClass);
                    myDebug
                            .log(15, "Identifer class added to list "
                                    + curClassName);
                } catch (InstantiationException ex) {
                    myDebug.log(5, "Identifer class create error on "
                            + curClassName + " " + ex);
                } catch (Exception ex) {
                    myDebug.log(5, "Identifer class create error on "
                            + curClassName + " " + ex);
                }
            } else {
                myDebug
                        .log(5,
                                "Identifer class does not support the  IdentifierIfc interface "
                                        + curClassName);
            }
        }

        //
        // create an instance of the nodeSecurity so we can determine a user name
        // for wbem
        //

        if (ourNodeAccessController == null) {
            try {
                // Read in the nodesecurity file to determin the crendentials to use
                new MxNodeAccessControllerFactory();
                // If this fails, ourNodeAccessController stays null. Every later credential lookup
                // then throws inside its own catch and the defaults are kept.
                ourNodeAccessController = MxNodeAccessControllerFactory
                        .getNodeAccessController();
            } catch (MxProtocolException e) {
                //
                // this can happen if there's no security file define for the
                // wbem credential no biggie
                myDebug
                        .log(
                                10,
                                " -- no wbem credential defined in the nodesecurity.xml file --\n"
                                        + e);
                myDebug.exception(e);
            } catch (Exception e) {
                myDebug
                        .log(10,
                                " -- exception --\n"
                                        + e);
                myDebug.exception(e);
            }
        }
    }

    /**
     * Registration ignores duplicates by exact class-name match, so each partner is consulted once
     * per resolve.
     */
    public static void RegisterVirtualDevicePartnerClass(String className) {
        // Before we add this thing to the vector we
        // need to make sure its not there already.
        Enumeration e = listOfRegisteredVirtualDevicePartners.elements();
        String s;
        while (e.hasMoreElements()) {
            s = (String) e.nextElement();
            if (s.equals(className))
                return; // just get out.
        }
        listOfRegisteredVirtualDevicePartners.addElement(className);
        return;
    }

    // Added for cms node resolving
    // need better way to control this.
    public void setIsCmsNodeResolving() {
        isCmsAdd = true;
    }

    /**
     * For normal discovery
     * @param sourceNode
     *            This should be a real MxNode object.
     * @param Address
     *            The address to resolve by.
     */

    public DiscoverySystemResolver(MxNode sourceNode, String Address,
                                   boolean isAddressIp) {
        this.sourceNode = sourceNode;
        // The short host name prefers the discovered name when it is non-empty and falls back to
        // the node name. The full DNS name is the source node's host name and may be null.
        dnsName = sourceNode.getHostName();
        if ((sourceNode.getDiscoveredName() != null)
                && (sourceNode.getDiscoveredName().toString().length() > 0)) {
            shortHostName = sourceNode.getDiscoveredName().toString();
        } else {
            shortHostName = sourceNode.getNameString();
        }
        this.Address = Address;
        this.isAddressIp = isAddressIp;

        this.deviceByGUID = null;
        this.deviceByName = null;
        this.deviceByAddress = null;
        this.theDiscoveredDevice = null;
        theUniqueIdentifierFromSystem = null;
        loadPluginClasses();
        myDebug.log(10, "Discovery Resolver called with a hostname of "
                + shortHostName + " FQDN of " + dnsName + " and address of " + Address);
        if (dnsName != null) {
            int dotPos = dnsName.indexOf('.');
            boolean isValidIp = InetXe.isValidIp(dnsName);
            // check for a full name dns name, this is when the name passed in
            // has letters in it and has dots
            if (!isValidIp) {
                // A dot after the first character of a non-IP name marks it as a full DNS name. A
                // leading dot does not count.
                if (dotPos > 0) {
                    // we have a possible dns name
                    isPassedInNameFullDns = true;
                }
            }
        }
    }

    private void assignAddressToDevice(String address, MxNode deviceObj) {
        if (deviceObj != null) {
            DebugOutput.log(myDebug, 25, "device object "
                    + deviceObj.getDeviceName()
                    + " assigned address "
                    + address);
            // An IP address replaces the primary address, while an IPX address is added. The node
            // is saved at once, and controller failures are only logged.
            if (isAddressIp)
                deviceObj.setPrimaryIPAddress(address);
            else
                deviceObj.addIPXAddress(address);
            NodePinger.verifyIPAddresses(deviceObj);
            try {
                MxNodeController.getDefaultControllerNoEx()
                        .modifyNode(new MxCoreTransaction(), deviceObj, false);
            } catch (MxNodeIsNotLockedException ex) {
                myDebug.exception(ex);
            } catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException ex) {
                myDebug.exception(ex);
            } catch (MxUndefinedNodeException ex) {
                myDebug.exception(ex);
            } catch (MxInvalidNodeOperationException ex) {
                myDebug.exception(ex);
            } catch (MxDuplicateNodeException ex) {
                myDebug.exception(ex);
            } catch (MxInvalidTransactionException ex) {
                myDebug.exception(ex);
            }
        } else {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(myDebug, 25,
                        "device object in assign address:Discovery Resolver returned null");
        }
    }

    private void assignAddressAsNameToDevice(String address, MxNode nodeObj) {
        myDebug.finer("assign name {0} as IP for {1}", new Object[]{address,
                nodeObj});
        // The clone is taken before any change, so renameNode receives the old and new versions of
        // the node.
        MxNode origNode = (MxNode) nodeObj.clone();

        try {
            nodeObj.setDeviceName(address);
            if (isAddressIp) {
                // For an IP address, the host name is cleared so the node is known only by its
                // address. For an IPX address, the second name slot is cleared instead.
                nodeObj.setHostName("");
            } else {
                try {
                    nodeObj
                            .setDeviceName(
                                    2,
                                    "");
                } catch (MxInvalidObjectNameException ex2) {
                    myDebug.exception(ex2);
                }
            }
        } catch (MxInvalidNodeNameException ex) {
            myDebug.exception(ex);
        }
        try {
            MxNodeController.getDefaultControllerNoEx().renameNode(
                    new MxCoreTransaction(), origNode, nodeObj);
        } catch (MxNodeIsNotLockedException ex1) {
            myDebug.exception(ex1);
        } catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException ex1) {
            myDebug.exception(ex1);
        } catch (MxUndefinedNodeException ex1) {
            myDebug.exception(ex1);
        } catch (MxInvalidNodeOperationException ex1) {
            myDebug.exception(ex1);
        } catch (MxDuplicateNodeException ex1) {
            myDebug.exception(ex1);
        } catch (MxInvalidTransactionException ex1) {
            myDebug.exception(ex1);
        }
    }

    private void assignNameToDevice(String name, MxNode deviceObj) {
        assert deviceObj != null;
        boolean changed = false;
        MxNode origNode = (MxNode) deviceObj.clone();
        DebugOutput.log(myDebug, 25, "device object " + deviceObj.getDeviceName() + " may be renamed to " + name);
        String tmpName;
        try {

            //
            // try and get the current name so that we can check if the name
            // needs to be changed or not
            //
            tmpName = deviceObj.getDeviceName();

            // check for non unique hostname attribute
            // if we have this attribute then use the full dns name
            String nonuniquehostnametest = "";
            nonuniquehostnametest = deviceObj.getSWAttribute("nonuniquehostname");
            if (nonuniquehostnametest != null) {

                haveSameHostNameDiffDomain = true;
            }
            if (haveSameHostNameDiffDomain) {

                name = deviceObj.getHostName();
            }

            // When an SNMP sysName is known, a rename happens only if the current name differs
            // from the sysName, the new name equals it, or the check was disabled. Otherwise the
            // current name is kept.
            if (myDevSnmpSysName != null) {
                if ((tmpName != null && !(tmpName.equalsIgnoreCase(myDevSnmpSysName)))
                        || (name.equalsIgnoreCase(myDevSnmpSysName))
                        || (bypassDnsNameCheckFlag != true)) {
                    // For IP addresses, a real name replaces an address, and a real name replaces
                    // another real name. An address replaces the name only when nothing matched by
                    // name.
                    if (isAddressIp) {
                        // below test to see if the current name is an IP, and
                        // the new name is not, so let the new name win.
                        if (InetXe.isValidIp(tmpName)
                                && !InetXe.isValidIp(name)) {
                            changed = true;
                            deviceObj.setDeviceName(name);
                            DebugOutput.log(myDebug, 15,
                                    "Current name (TMPNAME) was "
                                            + tmpName
                                            + " and now it is "
                                            + name);
                        } else // the code below says that if neither names are
                            // IP addresses then
                        // make the new name the winner.
                        if (!InetXe.isValidIp(tmpName)
                                && !InetXe.isValidIp(name)) {
                            changed = true;
                            deviceObj.setDeviceName(name);
                            DebugOutput.log(myDebug, 15,
                                    "Current name (TMPNAME) was "
                                            + tmpName
                                            + " and now it is "
                                            + name);
                        } else if (deviceByName == null) {
                            changed = true;
                            deviceObj.setDeviceName(name);
                            DebugOutput.log(myDebug, 15,
                                    "Current name (TMPNAME) was "
                                            + tmpName
                                            + " and now it is "
                                            + name);
                        }
                        // The host name is updated when it differs from the stored one and is not
                        // just the address, or always when nothing matched by name. In that second
                        // case dnsName may be null.
                        if ((dnsName != null && !dnsName.equals(Address) && (!deviceObj
                                .getHostName().equals(dnsName)))
                                || deviceByName == null) {
                            changed = true;
                            deviceObj.setHostName(dnsName);
                        }

                    } else {
                        // below test to see if the current name is an IP, and
                        // the new name is not, so let the new name win.
                        // If its an IPX name we don't support DNS always is the
                        // non dns name around, we'll know cause the short
                        // hostname will not
                        // look like a dns name
                        if (isValidIPX(tmpName) && !isValidIPX(name)) {
                            changed = true;
                            deviceObj.setDeviceName(name);
                            DebugOutput.log(myDebug, 15,
                                    "Current name (TMPNAME) was "
                                            + tmpName
                                            + " and now it is "
                                            + name);
                        } else if (!isValidIPX(tmpName) && !isValidIPX(name)) {
                            changed = true;
                            deviceObj.setDeviceName(name);
                            DebugOutput.log(myDebug, 15,
                                    "Current name (TMPNAME) was "
                                            + tmpName
                                            + " and now it is "
                                            + name);
                        }
                        // In the IPX path, this name slot is always written and changed is always
                        // set, so renameNode runs even if the main name was kept.
                        try {
                            changed = true;
                            deviceObj
                                    .setDeviceName(
                                            2,
                                            name);
                        } catch (MxInvalidObjectNameException ex3) {
                            myDebug.exception(ex3);
                        }
                    }
                } else {
                    DebugOutput.log(myDebug, 15,
                            "device object "
                                    + deviceObj.getDeviceName()
                                    + " not renamed to "
                                    + name
                                    + " cur name matches SNMP sysname "
                                    + tmpName);
                    name = tmpName;
                }
            } else {
                // There is no SNMP information so just go do the normal
                // stuff of looking at working address as the name stuff.

                // If the current name is an address, the new name replaces it;
                // otherwise a differing new name replaces the current one.
                if (InetXe.isValidIp(tmpName) || isValidIPX(tmpName)) {
                    if (InetXe.isValidIp(name) && isValidIPX(name)) {
                        // keep the current name
                    } else {
                        changed = true;
                        deviceObj.setDeviceName(name);
                    }
                } else {
                    if (!tmpName.equals(name)) {
                        changed = true;
                        deviceObj.setDeviceName(name);
                    }
                }
                if (isAddressIp) {
                    if (dnsName != null) {
                        if ((!dnsName.equals(Address))
                                && (!deviceObj.getHostName().equals(dnsName))) {
                            changed = true;
                            deviceObj.setHostName(dnsName);
                        }

                    }
                } else {
                    try {
                        changed = true;
                        deviceObj.setDeviceName(
                                2,
                                name);
                    } catch (MxInvalidObjectNameException ex3) {
                        myDebug.exception(ex3);
                    }
                }
            }
        } catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException ex) {
            myDebug.exception(ex);
        }
        try {
            // Nothing is sent to the controller unless a field changed. The clone taken at entry
            // gives renameNode the old values.
            if (changed) {
                MxNodeController.getDefaultControllerNoEx().renameNode(
                        new MxCoreTransaction(), origNode, deviceObj);
            }
        } catch (MxNodeIsNotLockedException ex2) {
            myDebug.exception(ex2);
        } catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException ex2) {
            myDebug.exception(ex2);
        } catch (MxUndefinedNodeException ex2) {
            myDebug.exception(ex2);
        } catch (MxInvalidNodeOperationException ex2) {
            myDebug.exception(ex2);
        } catch (MxDuplicateNodeException ex2) {
            myDebug.exception(ex2);
        } catch (MxInvalidTransactionException ex2) {
            myDebug.exception(ex2);
        }
    }

    private void assignNameToOldDevice(String name, MxNode deviceObj) {
        assert deviceObj != null;
        boolean changed = false;
        MxNode origNode = (MxNode) deviceObj.clone();
        DebugOutput
                .log(myDebug, 25, "old device object " + deviceObj.getDeviceName() +
                        " may be renamed to " + name);
        try {
            // try and get the current name so that we can check if the name
            // needs to be changed or not
            String tmpName = deviceObj.getDeviceName();

            // The defaults mask is changed before the rename and saved with it. The rename always
            // goes to the controller, even when setting the name failed.
            deviceObj
                    .setDefaultsMask(
                            false, 1073741824);
            deviceObj.setDeviceName(name);
            DebugOutput.log(myDebug, 15,
                    "Current name (TMPNAME) was " + tmpName + " and now it is "
                            + name);
        } catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException ex) {
            myDebug.exception(ex);
        }
        try {
            MxNodeController.getDefaultControllerNoEx().renameNode(
                    new MxCoreTransaction(), origNode, deviceObj);
        } catch (MxNodeIsNotLockedException ex2) {
            myDebug.exception(ex2);
        } catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException ex2) {
            myDebug.exception(ex2);
        } catch (MxUndefinedNodeException ex2) {
            myDebug.exception(ex2);
        } catch (MxInvalidNodeOperationException ex2) {
            myDebug.exception(ex2);
        } catch (MxDuplicateNodeException ex2) {
            myDebug.exception(ex2);
        } catch (MxInvalidTransactionException ex2) {
            myDebug.exception(ex2);
        }
    }

    /**
     * Returns the device that possibly has the name we are looking for or null
     * if we can't find it.
     *
     * @return The MxNode object or null if we don't find it.
     */
    private final MxNode findDeviceByName() {
        MxNode searchDevice = null;

        DebugOutput.log(myDebug, 25, "In findDeviceByName : dnsName = " +
                dnsName);

        // OK, look up the name by the FQDN and then if it was a full dns name
        // lookup and separately see if there is a shorthostname to lookup and
        // if so then if they both match else they both have to match, if they
        // don't then valid device not found should be goods.
        MxNode fullDnsDev = null;
        // The full DNS name is tried first, only when the name passed in contains a dot and is not
        // an IP address. A hit there is accepted without the short-name checks below.
        if (isPassedInNameFullDns) {
            try {
                fullDnsDev = MxNodeController.getDefaultControllerNoEx()
                        .getNodeByHostname(dnsName);
            } catch (MxUndefinedNodeException ex) {
                fullDnsDev = null;
            }

            myDebug.log(15, "findDeviceByName: search dns name="
                    + dnsName + " host name=" + shortHostName + " is dns flag=" +
                    isPassedInNameFullDns);
            if (fullDnsDev != null) {
                myDebug.log(25,
                        "Device found by full dns name is not null and it is : " +
                                fullDnsDev.getHostName());
                // innocent till proven guilty, we got the device so reset the search hit
                searchDevice = fullDnsDev;

                // check for non unique hostname attribute
                // if we have this attribute then use the full dns name
                String nonuniquehostnametest = "";
                // This records the repeated-host-name marker before the rename, so
                // assignNameToDevice renames the node to its full host name.
                nonuniquehostnametest = searchDevice.getSWAttribute("nonuniquehostname");
                if (nonuniquehostnametest != null) {
                    haveSameHostNameDiffDomain = true;
                }

                // Convenient place to do this as its an add to make sure the correct name
                // is assigned to the device.
                assignNameToDevice(shortHostName, searchDevice);

            } else {
                DebugOutput.log(myDebug, 25,
                        "Device not found by full DNS name, and the name passed in " +
                                "was a full dns name " + fullDnsDev);
            }
        }
        if (searchDevice == null) {
            // OK, device not found by full dns name, or it was not a full dns to
            //begin with, lets try by the short dns or host name.
            MxNode simpleNameDev = null;

            myDebug.log(25,
                    "Resolver Didn't get it by full dns so lets get it the by just host name "
                            +
                            shortHostName);
            String AlternateWinsName;

            boolean hadTildaName = false;
            // The alternate lookup name switches the is~ prefix. For example, "is~web1" is
            // searched as "web1" and "web1" as "is~web1". hadTildaName is true only when the
            // prefix was added.
            if (shortHostName.startsWith("is~")) {
                AlternateWinsName = new String(shortHostName
                        .substring(3));
            } else {
                AlternateWinsName = new String("is~" + shortHostName);
                hadTildaName = true;
            }
            if (myDebug.check(25)) {
                myDebug.log(25, "Discovery Resolver looking for "
                        + "device named " + shortHostName + " or alt name " + AlternateWinsName);
            }

            try {
                simpleNameDev = null;
                try {
                    //this ok let it check the working address as name flag as well.
                    simpleNameDev = MxNodeController.getDefaultControllerNoEx()
                            .getNodeByNodeOrHostName(shortHostName, false);
                    searchDevice = simpleNameDev;

                    // if we get it by just the name and it was an additon
                    // then don't tildafy it, but assign the name.
                    if (isCmsAdd) {
                        assignNameToDevice(shortHostName, searchDevice);
                    }
                } catch (MxUndefinedNodeException ex2) {
                    // then thats ok.
                } catch (MxInvalidNodeNameException ex2) {
                    // also okay
                }

                if (searchDevice == null) {
                    // NOTE: This simple minded search does NOT have enough checking to
                    // make sure this is an OK name to get
                    try {
                        //this ok let it check the working address as name flag as well.
                        simpleNameDev = null;
                        simpleNameDev = MxNodeController.getDefaultControllerNoEx()
                                .getNodeByNodeOrHostName(AlternateWinsName, false);
                    } catch (MxUndefinedNodeException ex3) {
                        // then thats ok.
                    } catch (MxInvalidNodeNameException ex3) {
                        // also okay
                    }

                    searchDevice = simpleNameDev;
                    if (searchDevice != null) {
                        // Convenient place to do this as its an add to make sure the correct name
                        // is assigned to the device.
                        if (hadTildaName == true) {
                            assignNameToDevice(shortHostName, searchDevice);
                        }
                    }

                    else {

                        // hmmm, still no hit so lets try using the IP address.
                        try {
                            // The address is tried as a node or host name, which catches nodes
                            // whose name is still their address. A miss throws and is ignored.
                            searchDevice = MxNodeController.getDefaultControllerNoEx()
                                    .getNodeByNodeOrHostName(Address, false);

                            // there may be some problems here, but for the most part this
                            //case occures when we have a true IP address passed in and
                            // the device name is a DNS name and it does not have a ton of
                            // ips hanging off of it.
                            assignNameToDevice(shortHostName, searchDevice);

                        } catch (MxUndefinedNodeException ex4) {
                            // then thats ok.
                        } catch (MxInvalidNodeNameException ex4) {
                            // also okay
                        }

                    }
                }
            } catch (Exception e) {
                myDebug.exception(e);
            }
        }

        //
        // now check if they went by a full hostname, if so and this
        // device has a full hostname,
        // so make sure they both match, else null out the device returned
        //

        // if the full dns search didn't work out lets try again
        if (fullDnsDev == null) {
            try {
                fullDnsDev = MxNodeController.getDefaultControllerNoEx()
                        .getNodeByHostname(dnsName);
            } catch (MxUndefinedNodeException ex1) {
                // if we get an exception here its ok.
            }
        }

        if (searchDevice != null) {
            myDebug.log(25, "Discovery Resolver checking for device by "
                    + "name " + shortHostName + " Found possible device object" + " " + searchDevice);
        }
        // The rejection applies only outside a CMS add, when nothing matched by full DNS name but
        // a node matched by short name while a full DNS name was passed in. If that node's host
        // name is itself a full DNS name, the two are different hosts sharing a short name. That
        // node is renamed to its host name, marked, and not returned.
        if (!isCmsAdd) {
            if (fullDnsDev == null) {
                if (searchDevice != null) {
                    if (isPassedInNameFullDns == true) {
                        if (searchDevice.getHostName() != null) {
                            // We got a hit by short host name only, while a full dns
                            // name was passed in. If the hit node itself has a full
                            // dns name, the full names don't match and the hit
                            // cannot be accepted.
                            boolean isFullDns = checkIfIsFullDns(searchDevice
                                    .getHostName());
                            if (isFullDns) {
                                // ok then this can't be the device;
                                // mark it as having a non unique host name
                                try {
                                    searchDevice.setDeviceName(searchDevice.getHostName());
                                    searchDevice.setClientAttribute("nonuniquehostname", "true");
                                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),
                                            searchDevice, false);
                                } catch (MxException ex) {
                                    myDebug.exception(ex);
                                }

                                searchDevice = null;
                                haveSameHostNameDiffDomain = true;
                                myDebug.log(20, "The device found by name had a DNS name and " +
                                        "it was not found by the passed in DNS name " +
                                        "- will not use " + shortHostName);
                            }
                        }
                    }
                }
            }
        }
        return searchDevice;
    }

    private boolean checkIfIsFullDns(String someName) {
        if (someName.length() == 0)
            return false;
        int dotCnt = 0;
        boolean hasNonNumber = false;
        for (int i = 0; i < someName.length(); i++) {
            char wrkChar = someName.charAt(i);
            if (wrkChar == '.')
                dotCnt++;
            if (!Character.isDigit(wrkChar)) {
                hasNonNumber = true;
            }

        }
        if ((hasNonNumber) && (dotCnt > 0)) {
            // its the one with the dots in it so lets use it.
            return true;

        }
        return false;
    }

    /**
     * Returns the system assigned name.
     *
     * @return Null if not found.
     */
    private String getSysnameFromSNMP(MxNode deviceToResolve) {
        SnmpRequest reqObj = new SnmpRequest(deviceToResolve);

        String devSnmpSysName = null;
        // The sysName is requested only if the node lists SNMP as supported. Any exception during
        // the request returns null.
        if (deviceToResolve.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {

            try {
                SnmpResponse curResp;
                reqObj.setRequestType(SnmpRequest.GET_REQUEST);

                reqObj.addSnmpGetVarbind(SNMPSYSNAME_OID);

                reqObj.SnmpGet();
                curResp = reqObj.getResponseVarbinds();
                SnmpResponseVarBind vb = curResp.findResponse(SNMPSYSNAME_OID);
                if ((vb == null) || (vb.isError())) {

                    //don't do anything
                } else {
                    devSnmpSysName = vb.getValue();
                }
            } catch (Exception ex) {
            }

        }

        return devSnmpSysName;
    }

    /**
     * Resolves the source node to a node in the database.
     */
    public MxNode startNodeResolving() {
        // For a cluster, the attribute is set on the result in memory only. It fails with a null
        // pointer if resolution left no device.
        discoveryByUniqueId();
        if (isThisDeviceACluster) {
            theDiscoveredDevice.setClientAttribute("isThisACluster", "yes");
        }
        return theDiscoveredDevice;
    }

    private void discoveryByUniqueId() {

        if (DebugOutput.debugEnabled) {
            DebugOutput.log(myDebug, 15,
                    "Beginning discovery resolver for :" +
                            dnsName + " " + Address);
        }
        boolean isGuidCheckDisabled = false;
        String tmpS = GlobalSettings.getProperty("DiscoveryGuidCheck", "enabled");
        if (!tmpS.equalsIgnoreCase("enabled")) {
            isGuidCheckDisabled = true;
        }

        if (!isGuidCheckDisabled) {
            myDebug.fine("THE GUID CHECK IS ENABLED " + shortHostName + " " + Address);

            MxNode tempDeviceForIdChecks = null;
            MxNode foundDeviceForIdChecks = null;
            boolean isThisDeviceVirtual = false;

            String sourceNodesAgentUUID = sourceNode.getAgentUUID();

            tempDeviceForIdChecks = new MxNode();
            try {
                tempDeviceForIdChecks.setDeviceName(shortHostName);

                // set the hostname in the temp device
                // and pass it into the vdpartner.
                if (dnsName != null) {
                    if (dnsName.length() > 0) {
                        tempDeviceForIdChecks.setHostName(dnsName);
                    }
                }

            } catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException ex1) {
                myDebug.exception(ex1);
            }
            if (isAddressIp) {
                tempDeviceForIdChecks.setPrimaryIPAddress(Address);
                try {
                    foundDeviceForIdChecks = MxNodeController.getDefaultControllerNoEx()
                            .getNodeByIPAddress(Address);
                } catch (MxUndefinedNodeException ex3) {
                    // then they don't have it.
                }
            } else {
                tempDeviceForIdChecks.addIPXAddress(Address);
                try {
                    foundDeviceForIdChecks = MxNodeController.getDefaultControllerNoEx()
                            .getNodeByIPXAddress(Address);
                } catch (MxUndefinedNodeException ex2) {
                    // then they don't have it.
                }
            }

            // A node already stored at this address is cloned, so the SNMP timeout and retry,
            // default masks and type fields set below change only the copy and are never saved to
            // the stored node.
            if (foundDeviceForIdChecks != null) {
                tempDeviceForIdChecks = (MxNode) foundDeviceForIdChecks.clone();

            } else {
                // A device not yet in the database gets SNMP, HTTP and WBEM marked as supported so
                // that the virtual-device partners and the SNMP sysName read can try those
                // protocols.
                tempDeviceForIdChecks.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, "1.0");
                tempDeviceForIdChecks.addProtocolSupport(MgmtProtoType_t.HTTP_PROTO, "1.0");
                //For wbem
                tempDeviceForIdChecks.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, "1.0");

            }
            MxCredential snmpCred = null;
            try {
                snmpCred = ourNodeAccessController.getNodeCredential(
                        tempDeviceForIdChecks.getDeviceNameStandard(), "snmp");
                // An SNMP credential with a user name for this node name clears part of the
                // defaults mask on the probe device. A credential without a user name leaves the
                // defaults in place.
                if ((snmpCred != null) && (snmpCred.getUsername() != null)) {
                    myDebug.log(15, "node security has existing entry for a node, will not use defaults initially ");
                    tempDeviceForIdChecks.setDefaultsMask(
                            false, 3);

                }
            } catch (Exception ex) {
            }
            MxCredential wbemCred = null;
            try {
                wbemCred = ourNodeAccessController.getNodeCredential(
                        tempDeviceForIdChecks.getDeviceNameStandard(), "wbem");
                if ((wbemCred != null) && (wbemCred.getUsername() != null)) {
                    // This will only turn off the wbem defaults.
                    myDebug.log(15,
                            "node security has existing wbemCred entry for a node, will not use defaults initially ");
                    tempDeviceForIdChecks.setDefaultsMask(
                            false, 192);

                }
            } catch (Exception ex) {
            }
            // Type, model and OS fields are copied explicitly from the stored node onto the probe
            // device. After this the reference is cleared so that later steps look only at the
            // probe copy.
            if (foundDeviceForIdChecks != null) {
                tempDeviceForIdChecks.setDeviceType(foundDeviceForIdChecks.getDeviceType());
                tempDeviceForIdChecks.setDeviceSubTypes(foundDeviceForIdChecks.getDeviceSubTypes());
                tempDeviceForIdChecks.setModel(foundDeviceForIdChecks.getModel());
                tempDeviceForIdChecks.setOSNameStr(foundDeviceForIdChecks.getOSNameStr());
                tempDeviceForIdChecks.setOSType(foundDeviceForIdChecks.getOSType());
                try {
                    tempDeviceForIdChecks.setOSRevision(foundDeviceForIdChecks.getOSRevision());
                } catch (MxInvalidOsRevisionException ex4) {
                }
                foundDeviceForIdChecks = null;
            }

            // We really need set the temp device with
            // and number tries
            // something standard from the SnmpRequest Object.
            int defRetries = 1;
            int defTimeout = 5;
            try {
                // Both values come back as strings. If either fails to parse, the hard defaults of
                // 1 retry and 5 timeout are kept. If only the timeout fails, the parsed retry
                // count is kept.
                defRetries = Integer.parseInt(SnmpRequest
                        .getDefaultNumberOfRetries());
                defTimeout = Integer.parseInt(SnmpRequest
                        .getDefaultSystemTimeout());
            } catch (Exception ex5) {
                // then use the defaults declared above.
            }

            //for cms add we need to make sure we are fairly fast.
            if (isCmsAdd) {
                defRetries = 1;
                defTimeout = 1;

            }

            tempDeviceForIdChecks.setSnmpRetry(defRetries);
            tempDeviceForIdChecks.setSnmpTimeOut(defTimeout);

            //
            // Loop through the list of registered virtual device partners
            //
            Enumeration e = listOfRegisteredVirtualDevicePartners.elements();
            String s;
            Class c = null;
            // The first partner that reports the device as virtual ends the loop. Partner classes
            // that fail to load or throw are skipped without logging.
            while (e.hasMoreElements()) {
                s = (String) e.nextElement();

                try {
                    c = Class.forName(s);
                } catch (Exception ex) {

                    continue;
                }
                if (VirtualDeviceInterface.class.isAssignableFrom(c)) {
                    VirtualDeviceInterface curHandler = null;
                    try {
                        curHandler = (VirtualDeviceInterface) c.newInstance();
                        myDebug.log(15,
                                "Checking for virtual device via " + s);
                        isThisDeviceVirtual = curHandler
                                .isThisDeviceVirtual(tempDeviceForIdChecks);
                        if (isThisDeviceVirtual) {
                            if (DebugOutput.debugEnabled) {
                                DebugOutput.log(myDebug, 15,
                                        "VIRTUAL DEVICE RECOGNIZED : " +
                                                tempDeviceForIdChecks.getWorkingAddress());
                            }
                            break;
                        }

                    } catch (Exception ex) {
                        continue;
                    }
                }
            }

            // check to see if cluster is in list of node attributes and is type "yes"
            String devProp = tempDeviceForIdChecks.getSWAttribute("isThisACluster");
            if ((devProp != null) && (devProp.equals("yes"))) {
                isThisDeviceACluster = true;
                myDebug.log(15, "isThisACluster property value : yes " +
                        Address);

            } else {

                myDebug.log(15, "isThisACluster property value : no or don't know " +
                        Address);
            }

            // A virtual device is not run through system identification; only the SNMP sysName
            // is read for it, so theUniqueIdentifierFromSystem stays null and deviceByGUID stays
            // null in resolveByJustNameAndAddress.
            if (!isThisDeviceVirtual) {

                Iterator iter = myListOfIdentifierClasses.iterator();
                // The loop stops at the first plugin that returns a non-null identifier. Plugin
                // list order decides which identifier wins. An empty string counts as a hit and
                // also stops the loop.
                while (iter.hasNext() && (theUniqueIdentifierFromSystem == null)) {
                    try {
                        IdentifierIfc curIdentifier = (IdentifierIfc) iter
                                .next();
                        myDebug.finer("Calling get unique id code for "
                                + curIdentifier.getClass().getName());
                        theUniqueIdentifierFromSystem = curIdentifier.getUniqueIdentifierFromSystem(
                                tempDeviceForIdChecks, null);
                    } catch (Exception ex) {
                        myDebug.log(2, "EXCEPTION in get uniue ID   " +
                                ex);
                        myDebug.exception(ex);
                    }
                    if (theUniqueIdentifierFromSystem != null) {
                        myDebug.fine("Discovery resolver got unique Identifer from "
                                + "system of " + theUniqueIdentifierFromSystem + " for " +
                                tempDeviceForIdChecks.getWorkingAddress());

                    } else {
                        myDebug.finer("No unique identifer found for " +
                                tempDeviceForIdChecks.getWorkingAddress());
                    }
                } // end of while through the list of classes
                // no hits from plugins, fall back to the source node's agent UUID

                if ((theUniqueIdentifierFromSystem == null) || (theUniqueIdentifierFromSystem.length() == 0)) {
                    if ((sourceNodesAgentUUID != null) && (sourceNodesAgentUUID.length() > 0)) {
                        theUniqueIdentifierFromSystem = sourceNodesAgentUUID.trim();
                    }
                }

                // This is reached only in the identification branch. There myDevSnmpSysName is
                // taken from the temporary device. In the other branch the sysName is stored on
                // the temporary device but myDevSnmpSysName is left null, so assignNameToDevice
                // follows its no-SNMP path.
                myDevSnmpSysName = tempDeviceForIdChecks.getDeviceName(
                        1);

            } else {
                // read the SNMP sysName into the temporary device
                String devSnmpSysName = getSysnameFromSNMP(tempDeviceForIdChecks);
                try {
                    tempDeviceForIdChecks
                            .setDeviceName(
                                    1,
                                    devSnmpSysName);
                } catch (MxInvalidObjectNameException ex3) {
                    myDebug.exception(ex3);
                }

            }
            // Both the enabled and disabled identifier-check paths end in the same
            // name-and-address resolution. This path only adds the temporary probe device, the
            // cluster flag, the unique identifier and the SNMP sysName first.
            resolveByJustNameAndAddress();
            return;
        } else {

            DebugOutput.log(myDebug, 10, "THE GUID CHECK IS DISABLED " +
                    shortHostName + " " + Address);
        }
        resolveByJustNameAndAddress();

        return;
    }

    /**
     * Resolves the device by name, address and, if present, the unique
     * identifier of the system.
     */

    private void resolveByJustNameAndAddress() {
        DebugOutput.log(myDebug, 30,
                "Starting resolveByJustNameAndAddress of Discovery Resolver " +
                        Address + " name " + shortHostName);
        // All name, address and identifier lookups plus the create-or-merge decision run under
        // this one static lock. Two resolvers for the same host therefore cannot both miss in the
        // database and each create a node.
        synchronized (syncAdds) {
            DebugOutput.log(myDebug, 30,
                    "In resolveByJustNameAndAddress of Discovery Resolver " +
                            Address + " name " + shortHostName);
            //try and resolve it by name.
            deviceByName = findDeviceByName();

            if (isAddressIp) {
                try {
                    deviceByAddress = MxNodeController.getDefaultControllerNoEx()
                            .getNodeByIPAddress(Address);
                } catch (MxUndefinedNodeException uniex) {
                    //guess its null...
                }
            } else {
                try {
                    deviceByAddress = MxNodeController.getDefaultControllerNoEx()
                            .getNodeByIPXAddress(Address);
                } catch (MxUndefinedNodeException uniex) {
                    //guess its null
                }
            }

            // OK reset the guid device here if we have one and then we can start
            // doing the rules again but now on the guid as the case would be.
            if ((theUniqueIdentifierFromSystem != null)) {
                if (theUniqueIdentifierFromSystem.length() > 0) {
                    MxNode tmpGuidDev = null;
                    try {
                        tmpGuidDev = MxNodeController.getDefaultControllerNoEx()
                                .getNodeByAgentUUID(theUniqueIdentifierFromSystem);
                    } catch (MxUndefinedNodeException e) {

                    }
                    // The first branch is taken only when the returned object is not an MxNode.
                    // Otherwise the node found by identifier becomes deviceByGUID, and that can be
                    // null.
                    if ((tmpGuidDev != null) && (!(tmpGuidDev instanceof MxNode))) {
                        // This is a serious duplicate guid problem and should
                        // be reported cause this means the guid is not as unique as
                        // we think it should/can be.
                        DebugOutput.log(myDebug, 2, "**** Dup Guid in non addressable device "
                                + theUniqueIdentifierFromSystem);
                    } else {
                        deviceByGUID = tmpGuidDev;
                    }
                    DebugOutput
                            .log(myDebug, 30,
                                    "resolveByJustNameAndAddress checking GUID dev hash again "
                                            +
                                            deviceByGUID);
                }
            }
            DebugOutput.log(myDebug, 20, "resolveByJustNameAndAddress "
                    + "devbyGuid = " + deviceByGUID + " byname= " + deviceByName + " by  address= " +
                    deviceByAddress);
            //
            //FIRST RULE Guid is null.
            //
            if (deviceByGUID == null) {
                //
                // Guid is null and nothing exists by name
                //
                if (deviceByName == null) {
                    if (deviceByAddress == null) {
                        createNewDevice();

                    } else {

                        // then we don't have a name but we have an address
                        // so since we have no guid, assume it is the device we have by
                        // address but first make sure the guids are the same.
                        if (deviceByAddress.getAgentUUID() != null && theUniqueIdentifierFromSystem != null
                                && deviceByAddress.getAgentUUID().length() > 0 && !deviceByAddress.getAgentUUID().equals(theUniqueIdentifierFromSystem)) {
                            // they don't match so create a new device for this
                            myDebug.log(10,
                                    "Have device with different guid than in DB by addr - create new ");
                            createNewDevice();

                            // now move the address from the device by address to the new device.
                            moveAddressFromDeviceOneToDeviceTwo(deviceByAddress,
                                    theDiscoveredDevice);

                        } else {
                            theDiscoveredDevice = deviceByAddress;
                            assignNameToDevice(shortHostName, theDiscoveredDevice);
                            if ((theUniqueIdentifierFromSystem != null)
                                    && (theUniqueIdentifierFromSystem.length() > 0)) {
                                deviceByAddress.setAgentUUID(theUniqueIdentifierFromSystem);
                            }
                            try {
                                MxNodeController.getDefaultControllerNoEx()
                                        .modifyNode(new MxCoreTransaction(), theDiscoveredDevice, false);
                            } catch (MxException msgEx) {
                                myDebug.exception(msgEx);
                            }
                        }
                    }

                } else {
                    // then we have a name.

                    // before we actually use the device by name lets do another
                    // sanity check and make sure we don't already have a guid
                    // and if so it doesn't match what me found by name.
                    // just create a new device for the guid and add the ip to
                    // it and carry on.

                    if (deviceByName.getAgentUUID() != null && theUniqueIdentifierFromSystem != null
                            && deviceByName.getAgentUUID().length() > 0 && !deviceByName.getAgentUUID().equals(theUniqueIdentifierFromSystem)) {
                        myDebug.log(10,
                                "Have device with different guid than in DB by name - create new ");

                        // first make the other device be something else so
                        // it's easy to see what is out there.
                        if (deviceByName.getWorkingAddress() != null) {
                            assignAddressAsNameToDevice(deviceByName.getWorkingAddress(), deviceByName);
                        } else {
                            assignNameToOldDevice("ORPHAN_" + deviceByName.getDeviceKey(), deviceByName);
                        }
                        // then create the new device and resolve it as the device by guid

                        createNewDevice();
                        // The new node is then treated as the identifier match and goes through
                        // the identifier rules with the old deviceByName and deviceByAddress still
                        // set.
                        deviceByGUID = theDiscoveredDevice;
                        handleDeviceByIdentierResolving();
                        return;
                    }

                    // we don't have the guid on all devices yet,
                    // so we just have to assume that somebody who own the device
                    // rename the one we just found at the discovered name
                    if (!(deviceByName.getDiscoveredName().equals(deviceByName.getName()))) {
                        if (deviceByAddress != null) {
                            if (!((deviceByName.getGUID()).equals(deviceByAddress.getGUID()))) {
                                myDebug.log(10,
                                        "well we just discovered a node that has the same name as one somebody renamed, reset and - create new ");
                                assignNameToOldDevice(deviceByName.getDiscoveredName().toString(), deviceByName);
                                // if we get to here we can assume the name
                                // of the device by name is bogus so lets reset the name.
                                deviceByName = deviceByAddress;
                            }
                        }
                    }

                    //finally we are here, we have a name so assume unless told
                    // otherwise it is the devicebyname.
                    theDiscoveredDevice = deviceByName;
                    // No node holds the address, so it is only added. Otherwise the name is
                    // refreshed and the address moved over when it sits on another node.
                    if (deviceByAddress == null) {
                        assignAddressToDevice(Address, theDiscoveredDevice);
                    } else {
                        assignNameToDevice(shortHostName, theDiscoveredDevice);
                        if (!(theDiscoveredDevice.equals(deviceByAddress))) {
                            moveAddressFromDeviceOneToDeviceTwo(deviceByAddress,
                                    theDiscoveredDevice);
                        }
                    }

                    // now add the guid if we have one and save it.
                    if ((theUniqueIdentifierFromSystem != null)
                            && (theUniqueIdentifierFromSystem.length() > 0)) {
                        theDiscoveredDevice.setAgentUUID(theUniqueIdentifierFromSystem);
                    }

                    try {
                        MxNodeController.getDefaultControllerNoEx()
                                .modifyNode(new MxCoreTransaction(), theDiscoveredDevice, false);
                    } catch (MxException msgEx) {
                        myDebug.exception(msgEx);
                    }
                }
            }

            //
            // Now were are going to handle it if we have a guid.
            //
            else {
                handleDeviceByIdentierResolving();
            }
            return;
        }
    }

    private void createNewDevice() {
        theDiscoveredDevice = new MxNode();

        // The node is marked pending before the address move below.
        // moveAddressFromDeviceOneToDeviceTwo does not save a pending node, so the new node
        // reaches the database only through addNodeToCacheForDiscovery.
        theDiscoveredDevice.setDevicePending();
        try {
            if ((isThisDeviceACluster)) {
                theDiscoveredDevice.setSWAttribute("isThisACluster", "yes");
            }
            // When a host name is known to repeat across domains, the new node is named by its
            // full DNS name rather than the short host name, so the two hosts do not collide.
            if (haveSameHostNameDiffDomain) {
                theDiscoveredDevice.setDeviceName(dnsName);
                theDiscoveredDevice.setSWAttribute("nonuniquehostname", "true");
            } else {
                theDiscoveredDevice.setDeviceName(shortHostName);
            }

            // The host name is set only when it differs from the address, so an address passed in
            // as its own name is not stored as a DNS name.
            if ((dnsName != null) && (!dnsName.equals(Address))) {
                theDiscoveredDevice.setHostName(dnsName);
            }

            if ((theUniqueIdentifierFromSystem != null)
                    && (theUniqueIdentifierFromSystem.length() > 0)) {
                theDiscoveredDevice.setAgentUUID(theUniqueIdentifierFromSystem);
            }
            if (isAddressIp) {
                theDiscoveredDevice.setPrimaryIPAddress(Address);
            } else {
                theDiscoveredDevice.addIPXAddress(Address);
            }

            if (deviceByAddress != null) {
                moveAddressFromDeviceOneToDeviceTwo(deviceByAddress,
                        theDiscoveredDevice);
            }
            theDiscoveredDevice.setDeviceType("Unmanaged");

            // Convenience stuff
            Integer i = new Integer(
                    GlobalSettings.getProperty("NetworkTimeout",
                            "5"));
            theDiscoveredDevice.setSnmpTimeOut(i);
            i = new Integer(
                    GlobalSettings.getProperty("NetworkRetries",
                            "2"));
            theDiscoveredDevice.setSnmpRetry(i);

            i = new Integer(
                    GlobalSettings.getProperty("IcmpTimeout", "5"));
            theDiscoveredDevice.setIcmpTimeOut(i);
            i = new Integer(
                    GlobalSettings.getProperty("IcmpRetries", "2"));
            theDiscoveredDevice.setIcmpRetry(i);

            //
            // the defaults bits to apply to the new device.
            //
            int defaultsMask = 511;
            // Every default bit is set first. The credential checks below then clear bits, so a
            // node with an existing node-security entry does not start on defaults.
            theDiscoveredDevice.setDefaultsMask(true, defaultsMask);

            MxCredential snmpCred = null;
            try {
                snmpCred = ourNodeAccessController.getNodeCredential(
                        theDiscoveredDevice.getDeviceNameStandard(), "snmp");
            } catch (Exception excp) {
            }
            if ((snmpCred != null) && (snmpCred.getUsername() != null)) {
                myDebug
                        .log(15,
                                "node security has existing entry for a node, will not use defaults initially ");
                theDiscoveredDevice.setDefaultsMask(
                        false, 3);

            }
            MxCredential wbemCred = null;
            try {
                wbemCred = ourNodeAccessController.getNodeCredential(
                        theDiscoveredDevice.getDeviceNameStandard(), "wbem");
            } catch (Exception excp) {
            }
            if ((wbemCred != null) && (wbemCred.getUsername() != null)) {
                // This will only turn off the wbem defaults.
                myDebug
                        .log(15,
                                "node security has existing wbemCred entry for a node, will not use defaults initially ");
                theDiscoveredDevice.setDefaultsMask(
                        false, 192);

            }

            // This is the only place the new node is handed to the controller. An exception
            // anywhere above leaves theDiscoveredDevice set but unsaved.
            MxNodeController.getDefaultControllerNoEx()
                    .addNodeToCacheForDiscovery(new MxCoreTransaction(), theDiscoveredDevice);
            myDebug.fine(
                    "Discovery Resolver: Created new MxNode object {0} id {1}",
                    new Object[]{theDiscoveredDevice.getNameString(),
                            theDiscoveredDevice.getGUID()});
        } catch (Exception ex) {
            DebugOutput
                    .log(myDebug, 3, "GUID: Exception on create/update device " +
                            ex);
            myDebug.exception(ex);
        }
    }

    /**
     * This function will get called by the discovery by guid function when it knows that the device
     * by unique id function has returned a hit on the guid. It is expected that this function will
     * know how to relate the three when one or more are equal ie name, ip, guid. This function is
     * intended to handle the rules on what happens when the guid comes back the same as one of the
     * others. If the guid does not come back the same, then it is assumed that these three devices
     * are managing three different servers.
     */
    private void handleDeviceByIdentierResolving() {

        DebugOutput
                .log(myDebug, 30, "handleDeviceByIdentierResolving, " +
                        "aka GUID ID " + Address + " name " +
                        shortHostName);

        // The identifier match is always the result here. The remaining steps only decide which
        // other nodes lose the name or the address.
        theDiscoveredDevice = deviceByGUID;
        //  two scenarios.
        // first the device already exists by u-did
        if (deviceByName == null) {
            // then you should check to see what the address of the guid item is and assign the ip to it.
            // if the ip was on another device you'll want to move the address over, else if there are
            // no exiting ips then go ahead and add the ip see a device by name or guid.
            assignNameToDevice(shortHostName, deviceByGUID);
            if (deviceByAddress == null) {
                //then just add the ip to the deviceByguid
                assignAddressToDevice(Address, deviceByGUID);
            } else {
                // deviceByAddress is not null
                if (!(deviceByGUID.equals(deviceByAddress))) {
                    moveAddressFromDeviceOneToDeviceTwo(deviceByAddress, deviceByGUID);
                }
            }
        } else // deviceByName does exist
        {
            // guid was this vs. ip was this vs name was this
            //    if all the same then cool - this is like a least commmon denominator of any real system.
            //    guid was this vs. name was this - move ip to other device and make name this
            //    guid was this vs. ip was this  - current device by name gets renamed to orphan, new name here
            //    guid was this vs. ip was this vs. name was this - move ip to other device and make name this
            // and if all else fails the device by guid is our friend.

            if (deviceByAddress == null) {
                // then this implies device by name was not null cause we got to this point
                // in the if statement
                if (deviceByName == deviceByGUID) {
                    // then the name associated with this guid all ready is the device with this name
                    //so all we have to do is add the ip
                    assignAddressToDevice(Address, deviceByGUID);
                } else {
                    // first disable the dns name test
                    bypassDnsNameCheckFlag = false;
                    // then rename the device by name
                    if (deviceByName.getWorkingAddress() != null) {
                        // A user-renamed node gets its discovered name back. Otherwise it is
                        // renamed to its working address, which frees the short host name for the
                        // identifier match.
                        if (!(deviceByName.getDiscoveredName().equals(deviceByName.getName()))) {
                            assignNameToOldDevice(deviceByName.getDiscoveredName().toString(), deviceByName);
                        } else {
                            assignAddressAsNameToDevice(deviceByName.getWorkingAddress(), deviceByName);
                        }

                    } else {

                        assignNameToOldDevice("ORPHAN_"
                                + deviceByName.getDeviceKey(), deviceByName);
                    }
                    assignAddressToDevice(Address, deviceByGUID);
                    assignNameToDevice(shortHostName, deviceByGUID);
                }
            } else {
                // if IP and name and guid are different then the one we can trust is obviously the
                // guid to start with and the one we have to be nicer to is the ip cause that wil
                // be what we trust the agent to be managing.
                canWeIdentifyDeviceByGuidPart4();
            }
        }
        return;
    }

    /**
     * This function can have a very simple algorithm if you really want, or you can just put the
     * algorithm that you think best fits here. If you like your name, you can say that the device by
     * name always wins and move ip over. If you think that always the device by guid wins
     * independently of everything else then set it up so and just move the other dudes appropriatly.
     *
     */
    private void canWeIdentifyDeviceByGuidPart4() {
        DebugOutput
                .log(myDebug, 30, "Starting part 4 of GUID ID " +
                        Address + " name " + shortHostName + " Guid Dev " + deviceByGUID + " IP dev " + deviceByAddress + " name dev " + deviceByName);

        // The four branches cover every combination of the identifier match equalling the name
        // match and the address match. Only one branch runs.
        if ((deviceByGUID.equals(deviceByName)) && (!(deviceByGUID.equals(deviceByAddress)))) {
            // the guid and the name agree, so first move the address over
            // to the device by guid.
            // then put the device by address dude off on the side, if he has a name then put the ip there
            // and give him the default name, if he has no ip then just make him an orphan.
            moveAddressFromDeviceOneToDeviceTwo(deviceByAddress, deviceByGUID);

            if (deviceByAddress.getWorkingAddress() != null) {
                assignAddressAsNameToDevice(deviceByAddress.getWorkingAddress(), deviceByAddress);
            } else {
                assignNameToOldDevice("ORPHAN_" + deviceByAddress.getDeviceKey(), deviceByAddress);
            }
        } else if (!(deviceByGUID.equals(deviceByName))
                && (deviceByGUID.equals(deviceByAddress))) {
            //so we have and example of where the name matches a device other than by guid
            // and we trust the guid more than the name.
            // just make sure we move the name off and make the deviceby guid the name
            // if the device by name has an ip than make that be the default nmae, if it doesn't
            // have an ip give it a dumb name and make it a orphan.
            bypassDnsNameCheckFlag = false;
            if (deviceByName.getWorkingAddress() != null) {

                assignAddressAsNameToDevice(deviceByName.getWorkingAddress(), deviceByName);

            } else {

                assignNameToOldDevice("ORPHAN_" + deviceByName.getDeviceKey(), deviceByName);
            }

            // finally move over the name from the device by name into this device by guid.
            assignNameToDevice(shortHostName, deviceByGUID);
        } else if ((!(deviceByGUID.equals(deviceByName)))
                && (!(deviceByGUID.equals(deviceByAddress)))) {
            // so here we need to make our trade up so first move over the address that
            // is currently on a device not taced to.
            moveAddressFromDeviceOneToDeviceTwo(deviceByAddress, deviceByGUID);
            // first disable the dns name test
            bypassDnsNameCheckFlag = false;
            if (deviceByAddress.getWorkingAddress() != null) {
                assignAddressAsNameToDevice(deviceByAddress.getWorkingAddress(), deviceByAddress);

            } else {
                assignNameToOldDevice("ORPHAN_" + deviceByName.getDeviceKey(), deviceByName);
            }

            // finally move over the name from the device by name into this device by guid.
            assignNameToDevice(shortHostName, deviceByGUID);
        } else if ((deviceByGUID.equals(deviceByName))
                && (deviceByGUID.equals(deviceByAddress))) {
            // thank you very much for discovering the one true node.
            assignNameToDevice(shortHostName, deviceByGUID);

        }
    }

    private void moveAddressFromDeviceOneToDeviceTwo(MxNode fromDevice,
                                                     MxNode toDevice) {
        DebugOutput.log(myDebug, 20, "Moving IP " +
                Address + " " + "from dev1 " + fromDevice.getDeviceName() + " to two " +
                toDevice
                        .getDeviceName());

        // An IP address becomes the target's primary address. An IPX address is added to the
        // target's list instead.
        if (isAddressIp) {
            fromDevice.removeIPAddress(Address);
            toDevice.setPrimaryIPAddress(Address);
        } else {

            fromDevice.removeIPXAddress(Address);
            toDevice.addIPXAddress(Address);
        }
        NodePinger.verifyIPAddresses(toDevice);

        try {
            // Pending nodes are skipped because they are not yet stored. They are saved when they
            // are added for discovery.
            if (!fromDevice.isDevicePending()) {
                MxNodeController.getDefaultControllerNoEx()
                        .modifyNode(new MxCoreTransaction(), fromDevice, false);
            }
            if (!toDevice.isDevicePending()) {
                MxNodeController.getDefaultControllerNoEx()
                        .modifyNode(new MxCoreTransaction(), toDevice, false);
            }

        } catch (MxException msgEx) {
            myDebug.exception(msgEx);
        }

    }

    /**
     * A valid IPX address here has 21 characters with ':' or '.' at index 8 and uppercase hex
     * everywhere else. For example, "0000ABCD:00A0C9123456" passes, and the same address in
     * lowercase fails. A null address gives false.
     */
    private boolean isValidIPX(String IPXAddress) {
        boolean validIpx = false;
        if (IPXAddress != null) {
            char ch;
            validIpx = true;
            try {
                if (IPXAddress.length() == 21) {
                    //make sure we can see the node and net addresses
                    if ((IPXAddress.indexOf(":") == 8) || (IPXAddress.indexOf(".") == 8)) {
                        //make sure the rest is hex.
                        for (int index = 0; (validIpx) && (index < IPXAddress.length()); index++) {
                            if (index == 8) {
                                //special case if its a : or . then its separation
                                continue;
                            }
                            ch = IPXAddress.charAt(index);
                            if (ch < '0' || ch > '9') {
                                if (ch < 'A' || ch > 'F') {
                                    validIpx = false;
                                }
                            }
                        }
                    } else {
                        validIpx = false;
                    }
                } else {
                    validIpx = false;
                }
            } catch (StringIndexOutOfBoundsException sioobe) {
                validIpx = false;
            }
        }
        return validIpx;
    }

}
