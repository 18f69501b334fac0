/*
 * Identifies whether a WBEM-managed node is an HPVM host or guest from the Role property of the
 * HPVM_Host instance in the root/cimv2/hpvm namespace, then links guests to their hosts with the
 * HPVMGuestToHPVMHost association. isNodeThisHPVirtualMachineType must run first on the same
 * instance. For a guest it keeps the reported UUID in m_strGuestUUID and tags the node with a
 * per-UUID client attribute. For a host it collects the HPVM_Guest UUIDs in m_vectorGuestUUIDs and
 * tags the host with one attribute per guest. associateHostToGuests and associateGuestToHost then
 * find the other side of each pair by searching nodes for those attributes, so whichever node is
 * identified second completes the pairing, after which the temporary attributes give way to
 * HPVM_HOST and HPVM_UUID on the guest.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.tools.identification.IdentifyHPVirtualTypes;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStatusMapping;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.snia.wbem.cim.CIMInstance;

/**
 * An instance carries state from isNodeThisHPVirtualMachineType into the two associate methods, so
 * all three must run on the same instance with the role check first.
 */
public class WbemHPVM implements AnyWbemHPVirtualMachineAlgorithmIfc
{
    /**
     * Cache for the Class object that loadClass resolves; it is filled the first time the static
     * initializer below runs.
     */
    static Class wbemHPVMClass;

    /**
     * Debug channel for this class; the Class is looked up by its fully qualified name through
     * loadClass, so a lookup failure surfaces as NoClassDefFoundError during class initialization.
     */
    private static DebugSubsystem debugOut = new DebugSubsystem(wbemHPVMClass == null ? (wbemHPVMClass = loadClass("com.hp.mx.core.tools.identification.associations.WbemHPVM")) : wbemHPVMClass);

    /**
     * Values of the Role property of HPVM_Host; only ROLE_GUEST and ROLE_HOST get their own case
     * in the switch, while 0, 1 and any other number go to the default branch.
     */
    private final int ROLE_UNKNOWN = 0;
    private final int ROLE_OTHER = 1;
    private final int ROLE_GUEST = 2;
    private final int ROLE_HOST = 3;


    /**
     * UUID reported by a guest node; set in the guest case of isNodeThisHPVirtualMachineType and
     * read by associateGuestToHost, which does nothing while it is null.
     */
    private String m_strGuestUUID = null;
    /**
     * Guest UUIDs listed by a host; replaced with a new Vector each time getGuestUUIDsFromHost
     * gets an enumeration, and walked by associateHostToGuests.
     */
    private Vector m_vectorGuestUUIDs = null;

    /**
     * constructor for the hpvm algorithm identifier
     */
    public WbemHPVM()
    {
        super();
        // Both fields stay null until isNodeThisHPVirtualMachineType identifies a guest or a host.
        m_strGuestUUID = null;;
        m_vectorGuestUUIDs = null;
    }

    /**
     * get the list of guest uuid's
     * 
     * @param hostNode the host node
     * @param mxWbemConnect wbem connection
     * @param IdHPVirtualTypes CIM utils
     * @return true to success
     */
    private boolean getGuestUUIDsFromHost(MxNode hostNode, MxWBEMConnect mxWbemConnect, IdentifyHPVirtualTypes IdHPVirtualTypes)
    {
        boolean bSuccessful = false;
        CIMInstance oneCimInstance = null;
        String strOneGuestUUID = null;
        // Each HPVM_Guest instance in the HPVM namespace stands for one guest of this host; a null
        // enumeration returns false and leaves the earlier UUID vector as it was.
        Enumeration cimInstanceEnum =
                        IdHPVirtualTypes.getCIMInstanceEnum(mxWbemConnect, "root/cimv2/hpvm", "HPVM_Guest", true,
                                        true, false, false);
        if (cimInstanceEnum == null)
        {
            return false;
        }
        // The vector is replaced only after the query succeeds, so a host that now reports no
        // guests ends with an empty vector and a false result.
        m_vectorGuestUUIDs = new Vector();
        while (cimInstanceEnum.hasMoreElements())
        {
            oneCimInstance = (CIMInstance)cimInstanceEnum.nextElement();
            if (oneCimInstance == null)
            {
                continue;
            }
            // The Name property is used as the guest UUID and must equal the UUID the guest
            // reports for the pairing to work; for a guest named g1 the host gets attribute
            // HPVM_GUEST_UUID_FROM_HOST_g1 with value g1.
            strOneGuestUUID = IdHPVirtualTypes.getPropertyValue(oneCimInstance, "Name");
            /*
             *  add attribute entry for the guest uuid
             *
             *  hostNode will temporarily keep the list of HPVM guests
             */
            hostNode.setClientAttribute("HPVM_GUEST_UUID_FROM_HOST_" + strOneGuestUUID, strOneGuestUUID);
            // The host node is saved after each guest attribute, so a host with three guests is
            // written three times; a failed save is only logged and the UUID is still recorded
            // below.
            try
            {
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), hostNode, false);
            }
            catch (MxException aMxException)
            {
                DebugOutput.log(debugOut,
                                20,
                                new StringBuffer().append("\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\nWbemHPVM::"
                                                + "getGuestUUIDsFromHost(): MxException\n\thost node = ").append(hostNode.getDeviceNameStandard())
                                                .append("\n\thost IP   = ").append(hostNode.getWorkingAddress()).append("\n\n").toString());
            }
            m_vectorGuestUUIDs.add(strOneGuestUUID);
            // The result turns true on the first non-null instance, so an enumeration with no
            // usable instances returns false even though the vector was reset.
            bSuccessful = true;
        }
        return bSuccessful;
    }

    /**
     * get a hpvm node based on its uuid
     * 
     * @param strHPVMUUID hpvm node uuid
     * @param strAttributeName to get the node
     * @return hpvm node
     */
    private MxNode getHPVMNodeByHPVMUUID(String strHPVMUUID, String strAttributeName)
    {
        MxNode hpvmNode = null;
        List hpvmNodeKeyList = null;
        int hpvmNodeKey = 0;
        // The property searched is the prefix plus the UUID, with the UUID as its value: prefix
        // HPVM_GUEST_UUID_ and UUID g1 finds guests that reported g1, while prefix
        // HPVM_GUEST_UUID_FROM_HOST_ finds the host that listed g1.
        hpvmNodeKeyList =
                        MxNodeController.getDefaultControllerNoEx()
                                        .getListOfNodesThatHaveThisProperty(new StringBuffer().append(strAttributeName).append(strHPVMUUID).toString(),
                                                        strHPVMUUID);
        if ((null == hpvmNodeKeyList) || hpvmNodeKeyList.isEmpty())
        {
            return null;
        }
        if (hpvmNodeKeyList.size() > 1)
        {;
        }
        // Only the first matching key is used; its string form is parsed as the int device key.
        hpvmNodeKey = Integer.parseInt(hpvmNodeKeyList.get(0).toString());
        try
        {
            // If loading the node throws, the failure is logged and null is returned, which
            // callers treat like no match.
            hpvmNode = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new MxCoreTransaction(), hpvmNodeKey, true);
        }
        catch (MxException aMxException)
        {
            DebugOutput.log(debugOut,
                            20,
                            new StringBuffer().append("\nWbemHPVM::getHPVMNodeByHPVMUUID(): MxException\n\t" + "strHPVMUUID       = ").append(
                                            strHPVMUUID).append("\n\t" + "strAttributeName  = ").append(strAttributeName).append("\n\n").toString());
        }
        return hpvmNode;
    }

    /**
     * make up the associations
     * 
     * @param hostNode the host node
     * @param hostNodeAssociation current association
     * @param guestNode the guest node
     * @param strAssociationType the association type to set up
     * @return the host node's association, else null
     */
    private NodeAssociations setupTheAssociation(MxNode hostNode, NodeAssociations hostNodeAssociation, MxNode guestNode, String strAssociationType)
    {
        NodeAssociations hostNodeAssoc = null;
        NodeAssociationsManager nodeAssocMgr = null;
        int nGuestDeviceKey = 0;
        int nHostDeviceKey = 0;
        nHostDeviceKey = (hostNode.getDeviceKey());
        nGuestDeviceKey = (guestNode.getDeviceKey());
        try
        {
            // If the manager can't be obtained, nodeAssocMgr stays null, the first call in the
            // next try throws, the general catch logs it and null is returned.
            nodeAssocMgr = NodeAssociationsManager.getDefaultManager();
        }
        catch (NodeAssociationsPersistenceException aNodeAssociationsPersistenceException)
        {
            DebugOutput.log(debugOut,
                            5,
                            new StringBuffer().append("\nWbemHPVM::setupTheAssociation(): NodeAssociationsPersistenceException\n\thost node  = ").append(
                                            hostNode.getDeviceNameStandard()).append("\n\thost IP    = ").append(hostNode.getWorkingAddress()).append(
                                            "\n\tguest node = ").append(guestNode.getDeviceNameStandard()).append("\n\tguest IP   = ").append(
                                            guestNode.getWorkingAddress()).append("\n\tassoc type = ").append(strAssociationType).append("\n\n").toString());
        }
        try
        {
            // Work is done only when the guest is not already tied to this host by this
            // association type; otherwise null is returned, and associateHostToGuests then skips
            // that guest.
            if (nodeAssocMgr.getAssociatedDeviceKey(nGuestDeviceKey, strAssociationType) != nHostDeviceKey)
            {
                // set up the guest node association of type "strAssociationType" with the host
                // node
                if (hostNodeAssociation == null)
                {
                    // The caller's association object is preferred, then the one stored for the
                    // host, then a new empty one, so any existing host associations are the base
                    // for the new link.
                    hostNodeAssoc = nodeAssocMgr.getNodeAssociations(nHostDeviceKey);
                }
                else
                {
                    hostNodeAssoc = hostNodeAssociation;
                }
                if (hostNodeAssoc == null)
                {
                    hostNodeAssoc = new NodeAssociations(nHostDeviceKey);
                }
                hostNodeAssoc.initializeTopologyTree();
                hostNodeAssoc.setTheAssociation(nGuestDeviceKey, nHostDeviceKey, strAssociationType, false);
                // The updated host associations are persisted here and also returned, so callers
                // can keep adding to the same object.
                nodeAssocMgr.update(hostNodeAssoc);
            }
        }
        catch (Exception aException)
        {
            DebugOutput.log(debugOut,
                            5,
                            new StringBuffer().append("\nWbemHPVM::setupTheAssociation(): Exception\n\thost node  = ").append(hostNode.getDeviceNameStandard())
                                            .append("\n\thost IP    = ").append(hostNode.getWorkingAddress()).append("\n\tguest node = ").append(
                                                            guestNode.getDeviceNameStandard()).append("\n\tguest IP   = ").append(guestNode.getWorkingAddress())
                                            .append("\n\tassoc type = ").append(strAssociationType).append("\n\n").toString());
        }
        return hostNodeAssoc;
    }

    /**
     * This method determines whether the given node has a management module which supports the HPVM
     * algorithm
     * 
     * @param node the node which has the management module which could possibly support the HPVM
     *        algorithm
     * @param mxWbemConnect wbem connection
     * @param bCleanUpAssociation set when the node's old association is to be cleaned up
     * @return int indicating whether the node is HPVM host or guest
     */
    public int isNodeThisHPVirtualMachineType(MxNode node, MxWBEMConnect mxWbemConnect, AtomicBoolean bCleanUpAssociation)
    {
        IdentifyHPVirtualTypes IdHPVirtualTypes = new IdentifyHPVirtualTypes();
        String strRole = null;
        int nRole = ROLE_UNKNOWN;
        CIMInstance cimInst_HPVM_Host = null;
        // Set in the default case below, for a node that is neither host nor guest.
        bCleanUpAssociation.set(false);
        // Without the HPVM namespace the node can't take either role; 0 is returned and the
        // clean-up flag stays false.
        if (!IdHPVirtualTypes.setupCIMNameSpace(mxWbemConnect, "root/cimv2/hpvm"))
        {
            // namespace not found
            return 0;
        }
        // HPVM_Host is read as a single instance, and its Role property decides the branch below.
        cimInst_HPVM_Host =
                        IdHPVirtualTypes.getCIMInstance(mxWbemConnect, "root/cimv2/hpvm", "HPVM_Host", true, true, false,
                                        false);
        if (cimInst_HPVM_Host == null)
        {
            return 0;
        }
        strRole = IdHPVirtualTypes.getPropertyValue(cimInst_HPVM_Host, "Role");
        if (strRole == null)
        {
            return 0;
        }
        // Role is parsed as a decimal int; for example "3" selects the host case and "1" falls to
        // the default branch.
        nRole = Integer.parseInt(strRole);
        switch (nRole)
        {
            case (ROLE_GUEST):
            {
                // A guest with a UUID is tagged with HPVM_GUEST_UUID_ plus the UUID and saved, so
                // associateHostToGuests can later find it by that property; 6 is returned even
                // when the save fails and is only logged.
                m_strGuestUUID = IdHPVirtualTypes.getPropertyValue(cimInst_HPVM_Host, "UUID");
                if (m_strGuestUUID != null)
                {
                    node.setClientAttribute("HPVM_GUEST_UUID_" + m_strGuestUUID, m_strGuestUUID);
                    try
                    {
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), node, false);
                    }
                    catch (MxException aMxException)
                    {
                        DebugOutput.log(debugOut,
                                        20,
                                        new StringBuffer().append("\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" +
                                                        "\nWbemHPVM::isNodeThisHPVirtualMachineType(): MxException" + "\n\thost node = ").append(
                                                        node.getDeviceNameStandard()).append("\n\thost IP   = ").append(node.getWorkingAddress()).append(
                                                        "\n\n").toString());
                    }
                    return 6;
                }
                // A guest without a UUID falls through to return 0 with the clean-up flag still
                // false.
                break;
            }
            case (ROLE_HOST):
            {
                // 5 is returned only when at least one guest instance was read; a host with no
                // guests returns 0.
                if (getGuestUUIDsFromHost(node, mxWbemConnect, IdHPVirtualTypes))
                {
                    return 5;
                }
                break;
            }
            default:
            {
                // Only this branch asks the caller to clean up the node's old association, for a
                // node whose HPVM namespace answers with a role other than guest or host.
                bCleanUpAssociation.set(true);
                DebugOutput.log(debugOut, 20, new StringBuffer().append("WbemHPVM::isNodeThisHPVirtualMachineType(): - info"
                                                + "\nIt is not " + " HPVM host/guest.\n\trole       = ").append(strRole).append("\n\tnode name  = ").append(
                                                node.getDeviceNameStandard()).append("\n\tnode IP    = ").append(node.getWorkingAddress()).append("\n\n")
                                                .toString());
            }
        }
        return 0;
    }

    /**
     * set up associate guests to the host
     * 
     * @param hostNode the host node
     * @param hostNodeAssociation host associations
     * @param mxWbemConnect mxWbemConnect wbem connection
     * @return always null
     */
    public NodeAssociations associateHostToGuests(MxNode hostNode, NodeAssociations hostNodeAssociation, MxWBEMConnect mxWbemConnect)
    {
        NodeAssociations guestNodeAssoc = null;
        NodeAssociations hostNodeAssoc = null;
        MxNode guestNode = null;
        NodeAssociationsManager nodeAssocMgr = null;
        String strAssociationType = "HPVMGuestToHPVMHost";
        CIMOMMRO aVirtualHostMRO = null;
        String strVirtualHostStatus = null;
        IdentifyHPVirtualTypes IdHPVirtualTypes = new IdentifyHPVirtualTypes();
        // The host needs a CIMOMMRO with the Virtual Machine-HPVM profile; without one nothing is
        // done, not even the status update.
        List mroList = IdHPVirtualTypes.getMroListFromNode(hostNode);
        aVirtualHostMRO = IdHPVirtualTypes.getMroWithThisProfile(hostNode, mroList, "Virtual Machine-HPVM");
        if (aVirtualHostMRO == null)
        {
            return null;
        }
        MxStatusMapping mapStatus = new MxStatusMapping();
        // The status is normalized through the live connection and written to the database before
        // any guest is handled, so it is updated even when the host lists no guests.
        strVirtualHostStatus = mapStatus.getNormalizedStatus(aVirtualHostMRO, mxWbemConnect.getConnectHandle());
        mapStatus.updateDatabaseStatus(strVirtualHostStatus, hostNode);
        DebugOutput.log(debugOut, 20, new StringBuffer().append("\nWbemHPVM::associateHostToGuests() - HPVM host status"
                                        + "\n\tstatus     = ").append(strVirtualHostStatus).append("\n\thost name  = ").append(
                                        hostNode.getDeviceNameStandard()).append("\n\thost IP    = ").append(hostNode.getWorkingAddress()).append("\n \n")
                                        .toString());
        // m_vectorGuestUUIDs comes from the host identification that ran earlier on this instance.
        if (m_vectorGuestUUIDs.isEmpty())
        {
            return null;
        }
        try
        {
            nodeAssocMgr = NodeAssociationsManager.getDefaultManager();
        }
        catch (NodeAssociationsPersistenceException aNodeAssociationsPersistenceException)
        {
            debugOut.error(new StringBuffer().append("\nWbemHPVM::associateHostToGuests() - " + "NodeAssociationsPersistence" + "Exception\n\t" + "host node = ").append(
                            hostNode.getDeviceNameStandard()).append("\n\thost IP   = ").append(hostNode.getWorkingAddress()).append("\n\n").toString());
            return null;
        }
        // go through the list of guest IDs, check for existing guest node
        // if not existing guest node with this ID then do nothing now for this ID
        for (int i = 0; i < m_vectorGuestUUIDs.size(); i++)
        {
            // Guests are found by the attribute they set on themselves in the guest case of
            // isNodeThisHPVirtualMachineType; a guest not yet identified has none and is skipped,
            // and the host keeps its HPVM_GUEST_UUID_FROM_HOST_ attribute so associateGuestToHost
            // can pair them later.
            guestNode = getHPVMNodeByHPVMUUID(m_vectorGuestUUIDs.get(i).toString(), "HPVM_GUEST_UUID_");
            if (guestNode == null)
            {
                continue;
            }
            // Null means the guest was already tied to this host or the update failed, and the
            // guest is then left untouched, attributes included.
            hostNodeAssoc = setupTheAssociation(hostNode, hostNodeAssociation, guestNode, strAssociationType);
            if (hostNodeAssoc == null)
            {
                continue;
            }
            guestNodeAssoc = nodeAssocMgr.getNodeAssociations(guestNode.getDeviceKey());
            if (guestNodeAssoc == null)
            {
                // A guest with no stored associations gets a new object keyed by its device key.
                guestNodeAssoc = new NodeAssociations(guestNode.getDeviceKey());
            }
            // now tie up the topology for this guest
            guestNodeAssoc.setInContainer(true);
            guestNodeAssoc.setParent(hostNode.getDeviceKey());
            guestNodeAssoc.initializeTopologyTree();
            // The guest is saved before the host tree is built from it.
            nodeAssocMgr.update(guestNodeAssoc);
            // now tie up the topology for this host
            hostNodeAssoc.initializeTopologyTree();
            // add the current guest NodeAssociations to the hostNodeAssoc
            // to add this guest hosted by this HPVM host to the list of guests
            WbemHPVirtualMachinesHandler.buildVirtualMachineTree(hostNode, hostNodeAssoc, guestNodeAssoc);
            nodeAssocMgr.update(hostNodeAssoc);
            // record the host on the guest, then get rid of the uuid attribute
            // for this guest, both on the guest node and on the host
            guestNode.setClientAttribute("HPVM_HOST", hostNode.getDeviceNameStandard());
            // HPVM_UUID keeps the UUID once the per-UUID attributes on both nodes are removed
            // below.
            guestNode.setClientAttribute("HPVM_UUID", m_vectorGuestUUIDs.get(i).toString());
            hostNode.removeClientAttribute("HPVM_GUEST_UUID_FROM_HOST_" + (m_vectorGuestUUIDs.get(i)).toString());
            guestNode.removeClientAttribute("HPVM_GUEST_UUID_" + (m_vectorGuestUUIDs.get(i)).toString());
            try
            {
                // Each node is saved in its own transaction; if the host save throws, the guest
                // save is skipped, and either failure is only logged before the next UUID.
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), hostNode, false);
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), guestNode, false);
            }
            catch (MxException aMxException)
            {
                DebugOutput.log(debugOut, 20, new StringBuffer().append("\nWbemHPVM::associateHostToGuests(): " + "MxException" +
                                                "\n\thost node = ").append(hostNode.getDeviceNameStandard()).append("\n\thost IP   = ").append(
                                                hostNode.getWorkingAddress()).append("\n\n").toString());
            }
        }
        // the host's associations have been saved here, so nothing is passed back
        return null;
    }

    /**
     * set up associate host to the guest
     * 
     * @param guestNode the guest node
     * @param mxWbemConnect mxWbemConnect wbem connection
     * @return the host node's associations, else null
     */
    public NodeAssociations associateGuestToHost(MxNode guestNode, MxWBEMConnect mxWbemConnect)
    {
        NodeAssociations hostEntityAssoc = null;
        MxNode hostNode = null;
        String strAssociationType = "HPVMGuestToHPVMHost";
        // Only a node identified as a guest with a UUID has m_strGuestUUID set; otherwise nothing
        // is associated.
        if (m_strGuestUUID == null)
        {
            return null;
        }
        // Looks for the host whose guest list, stored by getGuestUUIDsFromHost, contained this
        // UUID; if that host hasn't been identified yet, null is returned and the pairing waits
        // for associateHostToGuests.
        hostNode = getHPVMNodeByHPVMUUID(m_strGuestUUID, "HPVM_GUEST_UUID_FROM_HOST_");
        if (hostNode == null)
        {
            return null;
        }
        // Only the host-side association is set here, and the guest's container and parent are not
        // touched; the attributes below are rewritten even when the association already existed.
        hostEntityAssoc = setupTheAssociation(hostNode, null, guestNode, strAssociationType);
        // record the host on the guest and get rid of the uuid attributes
        guestNode.setClientAttribute("HPVM_HOST", hostNode.getDeviceNameStandard());
        guestNode.setClientAttribute("HPVM_UUID", m_strGuestUUID);
        hostNode.removeClientAttribute("HPVM_GUEST_UUID_FROM_HOST_" + m_strGuestUUID);
        guestNode.removeClientAttribute("HPVM_GUEST_UUID_" + m_strGuestUUID);
        try
        {
            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), hostNode, false);
            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), guestNode, false);
        }
        catch (MxException aMxException)
        {
            DebugOutput.log(debugOut, 20, new StringBuffer().append("\nWbemHPVM::associateGuestToHost(): MxException" +
                                            "\n\tguest node = ").append(guestNode.getDeviceNameStandard()).append("\n\tguest IP   = ").append(
                                            guestNode.getWorkingAddress()).append("\n\n").toString());
        }
        // Null is returned when the association already existed or could not be set.
        if (hostEntityAssoc == null)
        {
            return null;
        }
        return hostEntityAssoc;
    }


    static Class loadClass(String className)
    {
        try
        {
            // ClassNotFoundException is rethrown as NoClassDefFoundError with the same message, an
            // Error that the static initializer calling this method doesn't have to declare.
            return Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException aException)
        {
            throw new java.lang.NoClassDefFoundError(aException.getMessage());
        }
    }
}
