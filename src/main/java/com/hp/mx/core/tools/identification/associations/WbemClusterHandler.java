/*
 * Finds which cluster a device belongs to through WBEM and records the result as a "NodeToCluster"
 * association. getAssociationData runs the checks in areAllPreconditionsMet, asks WbemClusterMain
 * for the cluster's associations, makes the cluster the device's parent and grafts the device's
 * tree node under the cluster's tree. When no cluster is found, it removes the old associations
 * instead. loadAssociationDataFromDb rebuilds the same links from the device_associations table.
 * Both paths read and write the relationship objects and the manager inherited from the base
 * class, and save changes through the manager's update method.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.tree.DefaultMutableTreeNode;

public class WbemClusterHandler extends BaseNodeRelationshipHandler {
    private static DebugSubsystem debugOut = new DebugSubsystem(WbemClusterHandler.class);
    private String m_associationType = "";

    public WbemClusterHandler() {
    }

    public WbemClusterHandler(MxNode nd) {
        super(nd);
    }

    /**
     * Devices of type Cluster keep their entries. For every other device, the manager deletes the
     * NodeToCluster entries for its device key. Persistence errors are logged and not rethrown.
     */
    public void cleanUpAssociationData(MxNode device) {
        if (device.getDeviceType().compareToIgnoreCase("Cluster") == 0) {
            return;
        }
        try {
            NodeAssociationsManager oNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
            oNodeAssociationsManager.deleteBothEntriesForThisDeviceAndAssocType(device.getDeviceKey(), "NodeToCluster");
        } catch (NodeAssociationsPersistenceException ex) {
            debugOut.error("WbemClusterHandler::cleanUpAssociation() - NodeAssociationsPersistenceException occured");
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure. The remote WBEM connection check
     * comes last, so no connection is attempted unless the global setting, the address, the device
     * type or subtype, and WBEM support all pass.
     */
    private boolean areAllPreconditionsMet(MxNode device, QueryRemoteWBEMNode aQueryRemoteWBEMNode) {
        boolean bUnknownLinux = false;
        String strNameSpace = null;
        String wbemEnabled = GlobalSettings.getProperty("wbemEnableState", "enabled");
        if (!wbemEnabled.equals("enabled")) {
            DebugOutput.log(debugOut, 20, "WbemClusterHandler::areAllPrecontidionsMet() WBEM Protocol Detection skipped (WBEM DISABLED GLOBALLY)  ");
            return false;
        }
        String ipAddress = device.getWorkingAddress();
        if (ipAddress == null) {
            DebugOutput.log(debugOut, 20, "WbemClusterHandler::areAllPrecontidionsMet() IP Address is null for node : " + device.getDeviceNameStandard());
            return false;
        }
        // A device of type Unknown that runs Linux is accepted below even without a cluster
        // subtype.
        if (device.getDeviceType().equals("Unknown") && device.getOSType().equalsIgnoreCase("LINUX")) {
            bUnknownLinux = true;
        }
        if (!device.getDeviceSubTypes().contains(NodeSubTypeMapper.SVCGRD_SUBTYPE.toString()) && !device.getDeviceSubTypes().contains(NodeSubTypeMapper.HPSGCLUSTERMEMBER_SUBTYPE.toString()) && !bUnknownLinux) {
            DebugOutput.log(debugOut, 20, "WbemClusterHandler::areAllPrecontidionsMet(): is not a cluster/server node");
            return false;
        }
        if (!device.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO)) {
            DebugOutput.log(debugOut, 20, "WbemClusterHandler::areAllPrecontidionsMet() " + device.getDeviceNameStandard() + " does not have WBEM installed");
            return false;
        }
        // The namespace depends on an exact, case-insensitive match of the OS name string. Every
        // other OS name, including other Windows versions, uses root/cimv2.
        if (device.getOSNameStr().compareToIgnoreCase("Microsoft Windows Server 2003") == 0) {
            strNameSpace = "root/MSCluster";
        } else {
            strNameSpace = "root/cimv2";
        }
        if (!aQueryRemoteWBEMNode.isRemoteWBEMConnectionOK(device, strNameSpace, "CIM_Cluster")) {
            DebugOutput.log(debugOut, 20, "WbemClusterHandler::areAllPrecontidionsMet() " + device.getDeviceNameStandard() + " cannot query for CIM_Cluster");
            // Disconnects here because the caller returns at once on false and never reaches its
            // own disconnect.
            aQueryRemoteWBEMNode.disconnectToRemoteNode();
            return false;
        }
        return true;
    }

    /**
     * Children are compared by toString text, not by identity. A separate tree node object with
     * the same label therefore counts as already present, which stops repeated runs from adding
     * the same member twice.
     */
    private boolean doesMemberTreeNodeExist(DefaultMutableTreeNode memberTreeNode, DefaultMutableTreeNode clusterTreeNode) {
        if (memberTreeNode == null || clusterTreeNode == null) {
            return false;
        }
        int nMemberTreeCount = clusterTreeNode.getChildCount();
        for (int i = 0; i < nMemberTreeCount; i++) {
            DefaultMutableTreeNode aMemberTreeNode = (DefaultMutableTreeNode) clusterTreeNode.getChildAt(i);
            if (aMemberTreeNode != null && aMemberTreeNode.toString().equals(memberTreeNode.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing if either tree is null or the member label is already present.
     * DefaultMutableTreeNode.add first removes the member from any earlier parent, so the member
     * ends up under only this cluster.
     */
    private void buildClusterTree(MxNode device, NodeAssociations clusterNodeAssoc, NodeAssociations memberNodeAssoc) {
        DefaultMutableTreeNode clusterTreeNode = clusterNodeAssoc.getContainerDeviceTree();
        DefaultMutableTreeNode memberTreeNode = memberNodeAssoc.getContainerDeviceTree();
        if (memberTreeNode != null && clusterTreeNode != null && !doesMemberTreeNodeExist(memberTreeNode, clusterTreeNode)) {
            clusterTreeNode.add(memberTreeNode);
            clusterNodeAssoc.setContainerDeviceTree(clusterTreeNode);
        }
    }

    /**
     * The remote connection opened by the precondition check is reused by WbemClusterMain and
     * closed at the end, whichever branch runs.
     */
    public void getAssociationData(MxNode device, DeviceIdentificationData idInfo) {
        QueryRemoteWBEMNode aQueryRemoteWBEMNode = new QueryRemoteWBEMNode();
        if (!areAllPreconditionsMet(device, aQueryRemoteWBEMNode)) {
            return;
        }
        WbemClusterMain aWbemClusterMain = new WbemClusterMain();
        NodeAssociations clusterNodeAssoc = aWbemClusterMain.associateNodeToClusterType(device, aQueryRemoteWBEMNode);
        if (clusterNodeAssoc != null) {
            // A device that is itself a Cluster still gets a parent and the in-container flag, but
            // no NodeToCluster association is recorded for it.
            if (device.getDeviceType().compareToIgnoreCase("Cluster") != 0) {
                this.myNodeRelationships.setTheAssociation(device.getDeviceKey(), clusterNodeAssoc.getDeviceKey(), "NodeToCluster", false);
            }
            this.myNodeRelationships.setInContainer(true);
            this.myNodeRelationships.setParent(clusterNodeAssoc.getDeviceKey());
            this.myNodeRelationships.initializeTopologyTree();
            // The member is saved before the graft, and the cluster is saved after it, so the
            // stored cluster tree includes the member.
            this.myNodeRelationshipManager.update(this.myNodeRelationships);
            buildClusterTree(device, clusterNodeAssoc, this.myNodeRelationships);
            this.myNodeRelationshipManager.update(clusterNodeAssoc);
        } else {
            // No cluster was found, so any earlier NodeToCluster link for this device is removed.
            cleanUpAssociationData(device);
        }
        aQueryRemoteWBEMNode.disconnectToRemoteNode();
    }

    public NodeAssociations loadAssociationDataFromDb(MxNode device) {
        boolean bAssociationFound = false;
        Statement sqlStatement = null;
        Connection sqlConnection = null;
        ResultSet sqlResultSet = null;
        int nodeDBKey = device.getDeviceKey();
        NodeAssociations aNodeAssociations = this.myNodeRelationshipManager.getNodeAssociations(nodeDBKey, true);
        try {
            DebugOutput.log(debugOut, 20, "WbemClusterHandler::loadAssociationDataFrom Db(): for node =" + nodeDBKey);
            sqlConnection = DatabaseManager.getDefaultDatabase().getConnection("WbemClusterHandler.loadAssociationDataFromDb");
            sqlStatement = sqlConnection.createStatement();
            // Selects rows where the device appears at either end. Columns are then read by
            // position: key1, key2, association type.
            sqlResultSet = sqlStatement.executeQuery("select * from device_associations where devicekey1=" + nodeDBKey + " or devicekey2=" + nodeDBKey);
            int deviceKey1 = -1;
            int deviceKey2 = -1;
            String strAssociationType = null;
            while (sqlResultSet.next()) {
                deviceKey1 = sqlResultSet.getInt(1);
                deviceKey2 = sqlResultSet.getInt(2);
                strAssociationType = sqlResultSet.getString(3).trim();
                // A row counts only if it is a NodeToCluster link and devicekey1 resolves to a
                // node of type "Server". That node is the device itself when the keys match;
                // otherwise it is looked up read-only, and a row with an undefined node is
                // skipped.
                if (strAssociationType.equalsIgnoreCase("NodeToCluster")) {
                    MxNode nodeFromDeviceKey1 = null;
                    if (deviceKey1 == nodeDBKey) {
                        nodeFromDeviceKey1 = device;
                    } else {
                        try {
                            nodeFromDeviceKey1 = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceKey1);
                        } catch (MxUndefinedNodeException e) {
                            nodeFromDeviceKey1 = null;
                        }
                    }
                    if (nodeFromDeviceKey1 != null && nodeFromDeviceKey1.getDeviceType().equals("Server")) {
                        bAssociationFound = true;
                        // Device key 7 with row (7, 12): the device is the server, so 12 becomes
                        // its parent and 7's tree goes under 12's. With row (3, 7) where node 3 is
                        // a Server: the device is the cluster, and 3's tree goes under 7's.
                        if (nodeDBKey == deviceKey1) {
                            aNodeAssociations.setInContainer(true);
                            aNodeAssociations.setParent(deviceKey2);
                            aNodeAssociations.initializeTopologyTree();
                            aNodeAssociations.setTheAssociation(deviceKey1, deviceKey2, "NodeToCluster", false);
                            NodeAssociations clusterNodeAssoc = this.myNodeRelationshipManager.getNodeAssociations(deviceKey2);
                            buildClusterTree(device, clusterNodeAssoc, aNodeAssociations);
                            this.myNodeRelationshipManager.update(aNodeAssociations);
                            this.myNodeRelationshipManager.update(clusterNodeAssoc);
                        } else {
                            aNodeAssociations.initializeTopologyTree();
                            aNodeAssociations.setTheAssociation(deviceKey1, deviceKey2, "NodeToCluster", false);
                            NodeAssociations serverNodeAssoc = this.myNodeRelationshipManager.getNodeAssociations(deviceKey1);
                            buildClusterTree(device, aNodeAssociations, serverNodeAssoc);
                            this.myNodeRelationshipManager.update(aNodeAssociations);
                            this.myNodeRelationshipManager.update(serverNodeAssoc);
                        }
                    }
                }
            }
            sqlResultSet.close();
            sqlStatement.close();
            // Cleared so the release in finally does not close these objects a second time.
            sqlResultSet = null;
            sqlStatement = null;
            return aNodeAssociations;
        } catch (SQLException sqlException) {
            // Returns the associations as changed before the error; the connection is still
            // released in finally.
            DebugOutput.log(debugOut, 20, "WbemHPComplexHandler::loadAssociationDataFrom Db(): SQL Exception for node = " + nodeDBKey + ":\n\t" + sqlException);
            return aNodeAssociations;
        } finally {
            // Runs on every path, including both returns, so the connection always goes back to
            // the manager.
            this.myNodeRelationshipManager.releaseConnections(sqlConnection, sqlStatement, sqlResultSet);
        }
    }

    public void setAssociationType(String associationType) {
        this.m_associationType = associationType;
    }

    /**
     * Always returns an empty string, whatever the association type or language.
     */
    public String getUIStringToDisplayInList(String associationType, String language) {
        return "";
    }

    /**
     * Always true, whatever the association type.
     */
    public boolean shouldBeInList(String associationType) {
        return true;
    }

    /**
     * Returns the given associations unchanged and ignores both nodes.
     */
    public NodeAssociations buildContainerTree(NodeAssociations nodeAssoc, MxNode device, MxNode parentnode) {
        return nodeAssoc;
    }
}
