/*
 * Discovers and records associations between management-processor (MgmtProc) nodes and server
 * nodes. The public entry getAssociationData first checks whether a node is a MgmtProc reachable
 * by SNMP. If it is, two unique-ID OIDs are read, normalized and stored on the node as client
 * attributes, and the node is persisted; then servers whose IdentificationNumber matches are
 * linked to it. Any other node is matched the other way, against the IDs stored on MPs, and one
 * with a serial number may also take over the MP and enclosure links of a matching logical server
 * node. loadAssociationDataFromDb reads stored association rows back into a NodeAssociations
 * object through the inherited relationship manager.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/** This class handles a relationship between a Management Processor and Server
 */

public class MPtoServersHandler extends BaseNodeRelationshipHandler {

    /**
     * Subsystem handle passed to every DebugOutput.log call in this class, all of which log at
     * level 20.
     */
    private static DebugSubsystem debugOut = new DebugSubsystem(MPtoServersHandler.class);

    /**
     * OID prefixes for the two unique-ID values; getMibOidValue issues a GetNext on them and
     * accepts the answer only if its OID still starts with the prefix, so the first instance under
     * each prefix is what gets read.
     */
    private static String hpHttpMgDeviceGlobalUniqueID_MIB_OID = new String("1.3.6.1.4.1.11.2.36.1.1.5.1.1.2");
    private static String hpHttpMgDeviceSWID_MIB_OID = new String("1.3.6.1.4.1.11.2.36.1.1.5.1.1.23");
    
    /**
     * Association type strings written to and filtered from device_associations; COMPLEX is only
     * recognised when loading rows, while IPF and PA are also created by the discovery paths here.
     */
    private static String MGMTPROCTOSERVER_COMPLEX = new String("MgmtProcToServer_Complex");
    private static String MGMTPROCTOSERVER_IPF = new String("MgmtProcToServer_IPF");
    private static String MGMTPROCTOSERVER_PA = new String("MgmtProcToServer_PA");
    
    /**
     * Client attribute names under which getUniqueIDOK stores the MP's IDs; findAndAssocToMP
     * searches nodes by these same names as properties, so the two sides only meet if the names
     * stay identical.
     */
    private static String MP_PA_SWID = new String("MP_PA_SWID");
    private static String MP_IPF_UUID = new String("MP_IPF_UUID");
    
    /**
     * A UUID as 32 hex characters without dashes, or 36 characters once the four dashes are
     * inserted by normalizeUUID.
     */
    private static int IPF_UUID_RAW_LENGTH = 32;
    private static int IPF_UUID_FORMATED_LENGTH = 36;
    
    /**
     * Result codes of determineUniqueIDTypeFromIPFOid; only the IPF UUID and PA SWID codes lead
     * getUniqueIDOK to store an attribute.
     */
    private static int UNDEFINED_UNIQUE_ID = 0;
    private static int UNKNOWN_UNIQUE_ID_FORMAT = 1;
    private static int UNIQUE_ID_IS_IPF_UUID = 2;
    private static int UNIQUE_ID_IS_PA_SWID = 3;
    
    private String m_associationType = "";
    
    public MPtoServersHandler() {
        super();
        m_associationType = "";
    }
    
    public MPtoServersHandler(MxNode theNode) {
        super(theNode);
        m_associationType = "";
    }
    
    /** Determine whether SNMP is available on this node
     *
     * @param    node The node under consideration
     *
     * @return    SnmpRequest if SNMP is available; null if not.
     */
    private SnmpRequest isSNMPAvailable(MxNode node){
        // All three checks must pass: the node advertises SNMP, it has a monitor community string,
        // and the global snmp_check_state setting equals "checked", which is also the value
        // assumed when the setting is absent.
        if (
                (!node.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
                ){
            return null;
        } else {
            String comm = MxNodeSecurityHandler.getSnmpMonitorCommunityString(node);
            
            if (comm == null){
                return null;
            } else {
                String snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
                if (!snmpEnabled.equals("checked"))
                    return null;
            }
        }
        
        return new SnmpRequest(node);
    }
    
    /**
     * Return the SNMP response value as a string for the specified OID
     */
    private String getMibOidValue(SnmpRequest snmpReq, String strMibOid) {
        SnmpResponse        snmpResp = null;
        SnmpResponseVarBind snmpRespVB = null;
        
        // A GetNext rather than a Get is sent, so the agent returns the first variable after the
        // prefix, which may lie outside this subtree.
        snmpReq.setAsn1Numbers(strMibOid);
        snmpReq.SnmpGetNext();
        snmpResp = snmpReq.getResponseVarbinds();
        // Null is the single failure signal for callers, so getUniqueIDOK treats a missing value,
        // a transport error and an SNMP error alike.
        if (snmpResp == null || snmpResp.getIsError())
            return null;
        
        // getFirst may throw; any exception is logged and handled as no value.
        try {
            snmpRespVB = snmpResp.getFirst();
        } catch (Exception e) {
            DebugOutput.log(debugOut, 20,
                    "MPtoServersHandler.getMibOidValue:" +
                    "\nException: " + e);
            return null;
        }
        
        // Rejects the reply when the returned OID has left the requested subtree, as happens when
        // the agent has nothing under the prefix and GetNext walks on to the next branch.
        if (snmpRespVB == null 
                || !snmpRespVB.getOid().startsWith(strMibOid)) {
            DebugOutput.log(debugOut, 20,
                    "MPtoServersHandler.getMibOidValue:" +
                    "\nSNMP 'ERROR' response ");
            return null;
        }
        

        if (!snmpRespVB.isError()) {
            return new String(snmpRespVB.getValue());
        } else {
            DebugOutput.log(debugOut, 20,
                    "MPtoServersHandler.getMibOidValue:" +
                    "\nSNMP 'ERROR' response ");
            return null;
        }
    }
    
    /**
     * Normalize a raw 32-character UUID into the standard dashed form,
     * swapping the character order of the first three fields.
     */
    private String normalizeUUID(String strRawUUID) {
        // Expects at least 32 characters and is only called with exactly 32. The first three
        // fields have their two-character pairs reversed and the rest is copied in order, e.g.
        // 00112233445566778899aabbccddeeff becomes 33221100-5544-7766-8899-aabbccddeeff.
        char[] rawCharArray = strRawUUID.toLowerCase().toCharArray();
        char[] normalizeCharArray = new char[IPF_UUID_FORMATED_LENGTH];
       
        normalizeCharArray[0] = rawCharArray[6];
        normalizeCharArray[1] = rawCharArray[7];
        normalizeCharArray[2] = rawCharArray[4];
        normalizeCharArray[3] = rawCharArray[5];
        normalizeCharArray[4] = rawCharArray[2];
        normalizeCharArray[5] = rawCharArray[3];
        normalizeCharArray[6] = rawCharArray[0];
        normalizeCharArray[7] = rawCharArray[1];
        normalizeCharArray[8] = '-';
        normalizeCharArray[9] = rawCharArray[10];
        normalizeCharArray[10] = rawCharArray[11];
        normalizeCharArray[11] = rawCharArray[8];
        normalizeCharArray[12] = rawCharArray[9];
        normalizeCharArray[13] = '-';
        normalizeCharArray[14] = rawCharArray[14];
        normalizeCharArray[15] = rawCharArray[15];
        normalizeCharArray[16] = rawCharArray[12];
        normalizeCharArray[17] = rawCharArray[13];
        normalizeCharArray[18] = '-';
        normalizeCharArray[19] = rawCharArray[16];
        normalizeCharArray[20] = rawCharArray[17];
        normalizeCharArray[21] = rawCharArray[18];
        normalizeCharArray[22] = rawCharArray[19];
        normalizeCharArray[23] = '-';
        normalizeCharArray[24] = rawCharArray[20];
        normalizeCharArray[25] = rawCharArray[21];
        normalizeCharArray[26] = rawCharArray[22];
        normalizeCharArray[27] = rawCharArray[23];
        normalizeCharArray[28] = rawCharArray[24];
        normalizeCharArray[29] = rawCharArray[25];
        normalizeCharArray[30] = rawCharArray[26];
        normalizeCharArray[31] = rawCharArray[27];
        normalizeCharArray[32] = rawCharArray[28];
        normalizeCharArray[33] = rawCharArray[29];
        normalizeCharArray[34] = rawCharArray[30];
        normalizeCharArray[35] = rawCharArray[31];
        
        return (new String(normalizeCharArray));
    }

    /**
     * From the IPF OID determine the unique ID format
     */
    private int determineUniqueIDTypeFromIPFOid(String strUniqueID) {
        
        // Null and empty both count as undefined, which covers getMibOidValue having returned
        // nothing.
        if (strUniqueID == null || strUniqueID.length() == 0) {
            return UNDEFINED_UNIQUE_ID;
        }
        
        // Lowercases only the local copy; the caller's string keeps its original case.
        strUniqueID = strUniqueID.toLowerCase();
        
        // A "swid" prefix in any case wins before any length test, e.g. "SWID:ab12" gives
        // UNIQUE_ID_IS_PA_SWID.
        if (strUniqueID.startsWith("swid")) {
            return UNIQUE_ID_IS_PA_SWID;
        }
        
        if (strUniqueID.length() < IPF_UUID_RAW_LENGTH) {
            return UNKNOWN_UNIQUE_ID_FORMAT;
        }
        
        // Exactly 32 characters counts as a raw UUID only when no dash is present; the characters
        // themselves are not checked for being hex.
        if (strUniqueID.length() == IPF_UUID_RAW_LENGTH) {
            if (strUniqueID.indexOf('-') == -1) {
                return UNIQUE_ID_IS_IPF_UUID;
            } else {
                return UNKNOWN_UNIQUE_ID_FORMAT;
            }
        }
                
        // A 36-character value needs dashes at positions 8, 13, 18 and 23, the layout
        // normalizeUUID produces; lengths 33 to 35, over 36, or misplaced dashes all end as
        // unknown.
        if (strUniqueID.length() == IPF_UUID_FORMATED_LENGTH) {
            if ((strUniqueID.charAt(8) == '-')
                    && (strUniqueID.charAt(13) == '-')
                    && (strUniqueID.charAt(18) == '-')
                    && (strUniqueID.charAt(23) == '-')) {
                return UNIQUE_ID_IS_IPF_UUID;
            }
        }
        
        return UNKNOWN_UNIQUE_ID_FORMAT;
    }
    
    /**
     * Strip off "SWID:xxxxxxxxxxxx" to get just the "xxxxxxxxxxxx" portion
     */
    private String stripSWIDString(String strRawSWIDStringFromIPFOid) {
        // Keeps everything after the first colon, lowercased. With no colon, indexOf gives -1 and
        // the increment makes it 0, so the whole lowercased string is returned; "SWID:AB12" gives
        // "ab12".
        String strLowerCaseVer = strRawSWIDStringFromIPFOid.toLowerCase();
        int nIdx = strLowerCaseVer.indexOf(':');
        
        nIdx++;
        return (new String(strLowerCaseVer.substring(nIdx)));
    }
    
    /**
     * Get the unique ID associated with the MgmtProc
     */
    private boolean getUniqueIDOK(MxNode node, SnmpRequest snmpReq) {
        boolean bAbleToGetValidUniqueID = false;
        String strUniqueID_FromIPFOid = null;
        String strUniqueID_FromPAOid = null;
        
        // The IPF OID is read first; its classification decides whether it supplies a UUID, a SWID
        // fallback or nothing.
        strUniqueID_FromIPFOid = getMibOidValue(snmpReq, hpHttpMgDeviceGlobalUniqueID_MIB_OID);
        
        int nUniqueIDType = determineUniqueIDTypeFromIPFOid(strUniqueID_FromIPFOid);
        if (nUniqueIDType == UNIQUE_ID_IS_IPF_UUID) {
            // Only the 32-character form is rearranged and lowercased; a value already 36
            // characters long is kept as received.
            if (strUniqueID_FromIPFOid.length() != IPF_UUID_FORMATED_LENGTH) {
                strUniqueID_FromIPFOid = normalizeUUID(strUniqueID_FromIPFOid);   
            }
            // An all-f UUID is demoted to undefined, so it is neither stored nor counted toward
            // success.
            if (strUniqueID_FromIPFOid.compareToIgnoreCase("ffffffff-ffff-ffff-ffff-ffffffffffff") == 0) {
                nUniqueIDType = UNDEFINED_UNIQUE_ID;
            }
        } else if (nUniqueIDType == UNIQUE_ID_IS_PA_SWID) {
            strUniqueID_FromIPFOid = stripSWIDString(strUniqueID_FromIPFOid);
        }
        
        // The PA OID is queried in every case, even after a usable UUID, so one MP can end up with
        // both attributes set.
        strUniqueID_FromPAOid = getMibOidValue(snmpReq, hpHttpMgDeviceSWID_MIB_OID);
        // The dedicated PA OID takes precedence; the stripped SWID from the IPF OID is stored only
        // when the PA OID returned nothing.
        if (strUniqueID_FromPAOid != null || nUniqueIDType == UNIQUE_ID_IS_PA_SWID) {
            bAbleToGetValidUniqueID = true;
            if (strUniqueID_FromPAOid != null) {
                strUniqueID_FromPAOid = strUniqueID_FromPAOid.toLowerCase();
                node.setClientAttribute(MPtoServersHandler.MP_PA_SWID, strUniqueID_FromPAOid);
            } else {
                node.setClientAttribute(MPtoServersHandler.MP_PA_SWID, strUniqueID_FromIPFOid);           
            }
        }
        if (nUniqueIDType == UNIQUE_ID_IS_IPF_UUID) {
            bAbleToGetValidUniqueID = true;
            node.setClientAttribute(MPtoServersHandler.MP_IPF_UUID, strUniqueID_FromIPFOid);
        }
        
        // The node is persisted only when an attribute was set, so later lookups by property can
        // find it; a persistence failure is logged and the method still returns true.
        if (bAbleToGetValidUniqueID) {
            try {
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), node, false);
            } catch (MxException aMxException) {
                DebugOutput.log(debugOut, 20,
                        "MPToServersHandler::getUniqueIDOK(): exception "
                        + aMxException);
            }
        }

        return bAbleToGetValidUniqueID;
    }
    
    /**
     * Determine whether this is a MgmtProc reachable by SNMP with a valid unique ID.
     */
    private boolean isThisMP(MxNode node) {
        SnmpRequest snmpReq = null;
        
        // The device type is checked before anything else, so non-MP nodes never cause SNMP
        // traffic.
        if (node.getDeviceType().compareToIgnoreCase("MgmtProc") != 0) {
           return false;
        }
        snmpReq = isSNMPAvailable(node);
        if (snmpReq == null) {
            return false;
        }
        // getUniqueIDOK stores the ID attributes as a side effect, and findAndAssocToServers reads
        // them afterwards, so this check must run first.
        if (getUniqueIDOK(node, snmpReq)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Determine whether serverTreeNode exists with node collection 
     * for this root
     */
    private boolean doesServerTreeNodeExist(DefaultMutableTreeNode serverTreeNode,
            DefaultMutableTreeNode MPTreeNode) {
        
        if (serverTreeNode == null || MPTreeNode == null) {
            return false;
        }
        int nserverTreeCount = MPTreeNode.getChildCount();
        for (int i = 0; i < nserverTreeCount; i++) {
            DefaultMutableTreeNode aServerTreeNode = (DefaultMutableTreeNode)MPTreeNode.getChildAt(i);
            if (aServerTreeNode != null) {
                // Children are compared by their toString label, not by identity, so a different
                // tree node with the same label counts as already present.
                if (aServerTreeNode.toString().equals(serverTreeNode.toString())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * This method builds up the node relationship "tree" between
     * a MgmtProc and Server.
     */
    private void buildMPTree(MxNode node,
            NodeAssociations mpNodeAssoc,
            NodeAssociations serverNodeAssoc) {
        
        DefaultMutableTreeNode mpTreeNode = mpNodeAssoc.getContainerDeviceTree();
        DefaultMutableTreeNode serverTreeNode = serverNodeAssoc.getContainerDeviceTree();
        
        if (serverTreeNode != null && mpTreeNode != null) {
            if (!doesServerTreeNodeExist(serverTreeNode, mpTreeNode)) {
                // DefaultMutableTreeNode.add removes serverTreeNode from any former parent before
                // appending it under the MP node.
                mpTreeNode.add(serverTreeNode);
                mpNodeAssoc.setContainerDeviceTree(mpTreeNode);
            }
        }
    }
    
    private MxNode getNodeByDeviceKey(int nDeviceKey) {
        MxNode          node = null;

        try {
            // On MxException the failure is logged and null is returned; callers treat null as a
            // failed lookup.
            node = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new MxCoreTransaction(), nDeviceKey, true);
        } catch (MxException aMxException) {
            DebugOutput.log(debugOut, 20,
                    "MPtoServersHandler::getNodeByDeviceKey(): \nexception "
                    + aMxException);
        }
        return node;
    }
    
    /**
     * Find all servers whose identification number matches the given
     * attribute of this MgmtProc and associate them with it.
     */
    private void findAndAssocToServers(MxNode MPNode, String strClientAttrib, String strAssociationType) {
        String strServerNodeUniqueID;
        MxNode serverNode = null;
        
        // The MP's stored value for the given attribute is the search key; when that attribute was
        // never set, nothing is associated.
        String strMPUniqueID = MPNode.getClientAttribute(strClientAttrib);
        if (strMPUniqueID == null) {
            return;
        }
        
        List serversDevKeysList = MxNodeController.getDefaultControllerNoEx().
                                    getListOfNodesThatHaveThisProperty("IdentificationNumber",
                                            strMPUniqueID);
        if (serversDevKeysList == null || serversDevKeysList.isEmpty()) {
            return;
        }

        for (int i = 0; i < serversDevKeysList.size(); i++) {
            // List entries are turned into int device keys through toString and parseInt; a
            // non-numeric entry throws NumberFormatException.
            int nServerDevKey = Integer.parseInt(serversDevKeysList.get(i).toString());
            serverNode = getNodeByDeviceKey(nServerDevKey);
            if (serverNode == null) {
                return;
            }

            strServerNodeUniqueID = serverNode.getClientAttribute("IdentificationNumber");
            // The property search result is rechecked against the server's own
            // IdentificationNumber, ignoring case, before a link is made.
            if (strMPUniqueID.compareToIgnoreCase(strServerNodeUniqueID) == 0) {
                // call db function to make MgmtProc - Server relationship
                myNodeRelationships.setTheAssociation(MPNode.getDeviceKey(),
                        nServerDevKey,
                        strAssociationType,
                        false);
                // Each association is flushed through the manager as soon as it is set, with the
                // MP as the first key and the server as the second.
                myNodeRelationshipManager.update(myNodeRelationships);
            }
        }
    }
    
    /**
     * Set up relationship between MP and Server. 
     */
    private boolean ableToAssociateToMP(MxNode serverNode, List mpDevKeysList, String strAssociationType) {
        
        MxNode MPNode = null;
        
        if (mpDevKeysList == null || mpDevKeysList.isEmpty()) {
            return false;
        }

        if (mpDevKeysList.size() > 1) {
            // We have a problem. Should not occur
        }
        // Only the first MP key in the list is used; any further matches are ignored.
        int nMPDevKey = Integer.parseInt(mpDevKeysList.get(0).toString());
        MPNode = getNodeByDeviceKey(nMPDevKey);
        if (MPNode == null) {
            return false;
        }

        // call db function to make MgmtProc - Server relationship
        myNodeRelationships.setTheAssociation(nMPDevKey,
                        serverNode.getDeviceKey(),
                        strAssociationType,
                        false);
        // As in findAndAssocToServers, the MP is the first key and the server the second.
        myNodeRelationshipManager.update(myNodeRelationships);        
        
        return true;
    }
    
    /**
     * Find the MgmtProc corresponding to the server
     */
    private boolean findAndAssocToMP(MxNode serverNode) {
        
        List mpDevKeysList = null;
        
        String strServerUniqueID = serverNode.getClientAttribute("IdentificationNumber");
        if (strServerUniqueID == null) {
            return false;
        }
        
        // The server's IdentificationNumber is tried against stored IPF UUIDs first, then against
        // PA SWIDs. The first type that yields an MP wins, so each call creates at most one
        // association.
        mpDevKeysList = MxNodeController.getDefaultControllerNoEx().
            getListOfNodesThatHaveThisProperty(MPtoServersHandler.MP_IPF_UUID,
                strServerUniqueID);
        
        if (ableToAssociateToMP(serverNode, mpDevKeysList, MGMTPROCTOSERVER_IPF)) {
            return true;
        }
        
        mpDevKeysList = MxNodeController.getDefaultControllerNoEx().
            getListOfNodesThatHaveThisProperty(MPtoServersHandler.MP_PA_SWID,
                strServerUniqueID);
        
        if (ableToAssociateToMP(serverNode, mpDevKeysList, MGMTPROCTOSERVER_PA)) {
            return true;
        }
        return false;
    }
    
    /*
     * Look up the node on the other side of an association of the given
     * type with the logical server. With bGetContainee the node stored as
     * DeviceKey1 is returned, otherwise the node stored as DeviceKey2.
     */
    private MxNode getNodeForThisAssociationType(MxNode logicalServerNode, 
        String strAssociationType, boolean bGetContainee) {
        
        Statement sqlStatement = null;
        Connection sqlConnection = null;
        ResultSet sqlResultSet = null;
        String sqlQuery = null;
        MxNode requestedNode = null;

        try {
            int nRequestedDeviceKey = 0;
            // Opens its own connection; the finally block hands the connection, statement and
            // result set to releaseConnections whether or not the query succeeds.
            sqlConnection = DatabaseManager.getDefaultDatabase().getConnection("MPtoServerHandler.hasMPtoServerAssocationTypeFound");
            sqlStatement = sqlConnection.createStatement();
            
            // With bGetContainee the logical server is matched as DeviceKey2 and DeviceKey1 is
            // returned, which is the MP side for MP associations. Otherwise it is matched as
            // DeviceKey1 and DeviceKey2 is returned, as for ServerToEnclosure.
            if (bGetContainee)
                sqlResultSet = sqlStatement.executeQuery("select DeviceKey1 from device_associations where deviceKey2="
                    + logicalServerNode.getDeviceKey()
                     + " and AssociationTypeNumber='"
                     + strAssociationType 
                     + "'");           
            else
                sqlResultSet = sqlStatement.executeQuery("select DeviceKey2 from device_associations where deviceKey1="
                    + logicalServerNode.getDeviceKey()
                     + " and AssociationTypeNumber='"
                     + strAssociationType 
                     + "'");
            
            // Only the first matching row is used, even when several exist.
            if (sqlResultSet.next()) {
                if (bGetContainee)
                    nRequestedDeviceKey = sqlResultSet.getInt("DeviceKey1");
                else
                    nRequestedDeviceKey = sqlResultSet.getInt("DeviceKey2");
                
                requestedNode = getNodeByDeviceKey(nRequestedDeviceKey);

                // The result set is nulled after closing so that releaseConnections is not handed
                // it again.
                sqlResultSet.close();
                sqlResultSet = null;
            }
        } catch (SQLException sqlException) {
            // On an SQL error the node found so far, normally still null, is returned.
            return requestedNode;
        } finally {
            myNodeRelationshipManager.releaseConnections(sqlConnection, sqlStatement, 
                sqlResultSet);
        }

        return requestedNode;            
    }
    
    /*
     * Delete the associations of this type for "nodeToBeReplaced" and
     * associate "containeeNode" with "containerNode" instead
     */
    private void replaceNodeForThisAssociation(MxNode containeeNode,
        MxNode containerNode, MxNode nodeToBeReplaced, String strAssociationType) {
        
        // Both entries for the replaced node and this type are deleted before the new pair is
        // written, so the old link does not survive next to the new one.
        cleanUpAssociationData(nodeToBeReplaced, strAssociationType);
        // Add new relationship
        if (strAssociationType.compareToIgnoreCase("MgmtProcToServer_Ilo") == 0) {
            // Only the MgmtProcToServer_Ilo type passes true as the last flag; every other type
            // passes false.
            myNodeRelationships.setTheAssociation(containeeNode.getDeviceKey(),
                    containerNode.getDeviceKey(),
                    strAssociationType,
                    true);
        } else {
            myNodeRelationships.setTheAssociation(containeeNode.getDeviceKey(),
                containerNode.getDeviceKey(),
                strAssociationType,
                false);
        }
        myNodeRelationshipManager.update(myNodeRelationships);        
    }
    
    private void replaceLogicalWithPhysicalNode(MxNode MPNode,
        MxNode physicalServerNode, MxNode logicalServerNode, String strMPAssociationType) {
        
        // Any null argument makes this a no-op, so a partial lookup leaves existing associations
        // untouched.
        if (MPNode == null || physicalServerNode == null || logicalServerNode == null
            || strMPAssociationType == null)
               return;

        // Replace the relationship
        replaceNodeForThisAssociation(MPNode, physicalServerNode,
            logicalServerNode, strMPAssociationType);
    }

    private MxNode findLogicalNodeByAgentUUID(MxNode physicalServerNode, 
        String strAgentUUID) {
        
        MxNode logicalServerNode = null;
        
            try {
                // An MxUndefinedNodeException from the lookup is mapped to null, which lets the
                // caller chain several attempts.
                logicalServerNode =  MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(strAgentUUID);
                return logicalServerNode;
            } catch (MxUndefinedNodeException ex) {
             return null;
            }
    }
    
    /**
     * Look for a logical server corresponding to this physical server. If one
     * exists and has no IP addresses, move its MgmtProc and enclosure
     * relationships over to the physical server.
     */
    private boolean findReplaceLogicalServerToPhysicalForMPAssoc(MxNode physicalServerNode) {
        
        boolean bReplaceOK = false;
        MxNode logicalServerNode = null;
        MxNode MPNode = null;
        MxNode enclosureNode = null;
        
        // Check against serial number, then agent UUID, then identification number
        logicalServerNode =  findLogicalNodeByAgentUUID(physicalServerNode, 
            physicalServerNode.getSerialNumber());
        // Each candidate string goes to the agent-UUID lookup; a later key is tried only when the
        // earlier ones found nothing.
        if (logicalServerNode == null) {
            logicalServerNode =  findLogicalNodeByAgentUUID(physicalServerNode, 
            physicalServerNode.getAgentUUID());
        }
        if (logicalServerNode == null) {
            if (physicalServerNode.getClientAttribute("IdentificationNumber") != null){
                logicalServerNode =  findLogicalNodeByAgentUUID(physicalServerNode,
                    physicalServerNode.getClientAttribute("IdentificationNumber") );
            }
        } 
        
        // To qualify, the logical node must be found, have a name matching Serv_.* (String.matches
        // tests the whole name, so it must begin with Serv_) and have no IP addresses.
        if (logicalServerNode == null)
             return false;
        
         // Only consider logical server nodes
         if (!logicalServerNode.getDeviceName().matches("Serv_.*")) {
             return false;
         }
        
        if (logicalServerNode.getIPAddressCount() > 0) {
            return false;
        }

        // MP associations are checked in the order IPF, PA, Ilo, and only the first type found is
        // moved, with the MP read from DeviceKey1.
        if ((MPNode = getNodeForThisAssociationType(logicalServerNode, 
            "MgmtProcToServer_IPF", true)) != null) {
            
            replaceLogicalWithPhysicalNode(MPNode, physicalServerNode, logicalServerNode, "MgmtProcToServer_IPF");
            bReplaceOK = true;
            
        } else if  ((MPNode = getNodeForThisAssociationType(logicalServerNode, 
            "MgmtProcToServer_PA", true)) != null) {

            replaceLogicalWithPhysicalNode(MPNode, physicalServerNode, logicalServerNode, "MgmtProcToServer_PA");
            bReplaceOK = true;
            
        } else if ((MPNode = getNodeForThisAssociationType(logicalServerNode, 
            "MgmtProcToServer_Ilo", true)) != null) {

            replaceLogicalWithPhysicalNode(MPNode, physicalServerNode, logicalServerNode,  "MgmtProcToServer_Ilo");
            bReplaceOK = true;
            
        } 
        
        // The enclosure link is checked regardless of the MP outcome and read from DeviceKey2; the
        // physical server becomes the first key of the new ServerToEnclosure pair.
        if ((enclosureNode = getNodeForThisAssociationType(logicalServerNode, 
            "ServerToEnclosure", false)) != null) {
            
            replaceNodeForThisAssociation(physicalServerNode,
                enclosureNode, logicalServerNode, "ServerToEnclosure");    
            
        bReplaceOK = true;
        }
 
        // True when an MP association, an enclosure association, or both were moved.
        return bReplaceOK;                    
    }
    
    public void getAssociationData(MxNode node, DeviceIdentificationData idInfo){
        String strUniqueID = null;
        
        // Nodes without a working address are skipped entirely, before any SNMP query.
        if ((node.getWorkingAddress() == null)) {
            return;
        }
        
        // Both ID attributes are tried for an MP, so one MP can link to servers by UUID and by
        // SWID.
        if (isThisMP(node)){
            findAndAssocToServers(node, MP_IPF_UUID, MGMTPROCTOSERVER_IPF);
            findAndAssocToServers(node, MP_PA_SWID, MGMTPROCTOSERVER_PA);
        } else {
            if (findAndAssocToMP(node)) {                           
            }
        }

        // Runs for any non-MP node that has a serial number, after the association step above and
        // regardless of whether that step linked anything.
        if (node.getSerialNumber() != null &&
            node.getDeviceType().compareToIgnoreCase("MgmtProc") != 0) {
                
            findReplaceLogicalServerToPhysicalForMPAssoc(node);
        } 
    }

    public com.hp.mx.core.nodemanager.NodeAssociations loadAssociationDataFromDb(MxNode node){
        
        Statement sqlStatement = null;
        Connection sqlConnection = null; 
        ResultSet sqlResultSet = null;
        int nodeDBKey = node.getDeviceKey();     
        int deviceKey1 = -1;
        int deviceKey2 = -1;
        String strAssociationType = null; 
        
        // The associations object comes from the manager for this key and is returned even when
        // the query fails.
        NodeAssociations aNodeAssociations = myNodeRelationshipManager.getNodeAssociations(nodeDBKey, true);

        try {
            DebugOutput.log(debugOut, 20,
                    "\nMPtoServersHandler::loadAssociationDataFrom Db():"
                + "\nnode   = " + node.getDeviceNameStandard()
                + "\nnode ip = " + node.getWorkingAddress());

                sqlConnection = DatabaseManager.getDefaultDatabase().getConnection("MPtoServersHandler.loadAssociationDataFromDb");
                sqlStatement = sqlConnection.createStatement();
                // Only rows where this node is DeviceKey1 are read; columns are taken by position
                // as key1, key2 and type.
                sqlResultSet = sqlStatement.executeQuery("select * from device_associations where devicekey1="
                + nodeDBKey);
                                
                while (sqlResultSet.next()) {
                    deviceKey1 = sqlResultSet.getInt(1);
                    deviceKey2 = sqlResultSet.getInt(2);
                    // The stored type is trimmed, and matching against the three MP types ignores
                    // case.
                    strAssociationType = sqlResultSet.getString(3).trim();
                    
                    if ((strAssociationType.equalsIgnoreCase(MGMTPROCTOSERVER_IPF))
                        || (strAssociationType.equalsIgnoreCase(MGMTPROCTOSERVER_PA))
                        || (strAssociationType.equalsIgnoreCase(MGMTPROCTOSERVER_COMPLEX))) {
                        
                        // Server and MgmtProc nodes record a matching row the same way; nodes of
                        // any other device type skip it.
                        if (node.getDeviceType().equals("Server")) {
                            aNodeAssociations.setTheAssociation(deviceKey1, deviceKey2,
                                    strAssociationType, false);
                            
                            myNodeRelationshipManager.update(aNodeAssociations);
                            
                        }  else if (node.getDeviceType().equals("MgmtProc")) {
                            aNodeAssociations.setTheAssociation(deviceKey1, deviceKey2,
                                    strAssociationType, false);

                            myNodeRelationshipManager.update(aNodeAssociations);
                            
                        }
                    }
                } // end while

                sqlResultSet.close();

                
                sqlStatement.close();

                sqlResultSet = null;
                sqlStatement = null;
        } catch (SQLException sqlException) {
                DebugOutput.log(debugOut, 20,
                        "MPtoServersHandler::loadAssociationDataFrom Db():" +
                        "SQL Exception for node = " + nodeDBKey + ":\n\t" + sqlException);

        } finally { 
                // After a normal run the statement and result set were already closed and nulled,
                // so they are passed as null here.
                myNodeRelationshipManager.releaseConnections(sqlConnection, sqlStatement, sqlResultSet);
        }

        return aNodeAssociations;
    }
    
    public void setAssociationType(String associationType) {
        m_associationType = associationType;
    }
    
    public String getUIStringToDisplayInList(String associationType, String language) {
        return "";
    }
    
    public boolean shouldBeInList(String associationType) {

        return true;
    }
    
    public NodeAssociations buildContainerTree(NodeAssociations myAssoc,
            MxNode node1, MxNode node2){
        // Returns the given associations object itself.
        return (myAssoc);
     }
    
    public void cleanUpAssociationData(MxNode node) {
    }        
    
    /**
     * Used by replaceNodeForThisAssociation to clear one node's links of a single type before
     * relinking.
     */
    private void cleanUpAssociationData(MxNode node, String strAssociationType) {
        
        // Deletes both entries for this device and association type
        myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(
                node.getDeviceKey(), strAssociationType);
        
    }
    
}
