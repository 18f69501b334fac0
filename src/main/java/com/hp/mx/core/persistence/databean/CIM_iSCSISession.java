package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.sf.hibernate.LazyInitializationException;

//-----------------------------------------
// CIM_ISCSISession
//-----------------------------------------
public class CIM_iSCSISession extends DataBean implements MxIdentifiable {

    /**
     * The key lists are static and shared by every session instance, so a change made through one
     * instance changes them for all.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    private static ArrayList fk = new ArrayList(5);
    private Long iSCSISession_LUID;
    private Long nodeID;
    private Long snapshotID;

    public int getClassID() {
        return CIM_ISCSISESSION_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_iSCSISession";
    }

    // primary key methods
    public ArrayList getPrimaryKeys() {
        // The list is filled lazily without synchronization, so concurrent first calls could add
        // the key names twice.
        if(pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("iSCSISession_LUID");
        }

        return pk;
    }

    // getter for alternate keys
    public ArrayList getAlternateKeys() {
        return ak;
    }

    // getter for foreign keys
    public ArrayList getForeignKeys() {
        return fk;
    }

    // getter for generated key field (unique identifier and part of the
    // primary key); this is also included in getPrimaryKeys method
    public String generatedKeyField() {
        return "iSCSISession_LUID";
    }

    /**
     * Primary keys are followed by alternate keys: nodeID, snapshotID, iSCSISession_LUID,
     * instanceID.
     */
    public ArrayList getNotNullFields() {
        ArrayList ret = new ArrayList();
        ret.addAll(getPrimaryKeys());
        ret.addAll(getAlternateKeys());
        return ret;
    }

    public Long getISCSISession_LUID() {
        return iSCSISession_LUID;
    }

    public void setISCSISession_LUID(Long value) {
        this.iSCSISession_LUID = value;
    }

    public Long getNodeID() {
        return nodeID;
    }

    public void setNodeID(Long newNodeID) {
        nodeID = newNodeID;
    }

    public Long getSnapshotID() {
        return snapshotID;
    }

    public void setSnapshotID(Long newSnapshotID) {
        snapshotID = newSnapshotID;
    }

    // association SCSIProtocolEndpoint
    private Set SCSIEndpoints = new HashSet();

    // getter for protocol endpoints
    public Set getSCSIEndpoints() {
        return SCSIEndpoints;
    }

    // setter for protocol endpoints
    public void setSCSIEndpoints(Set endpoint) {
        // The given set is kept as it is, with no copy, and later add or remove calls work on it.
        this.SCSIEndpoints = endpoint;
    }

    // adder for protocol endpoints
    public void addSCSIEndpoints(CIM_SCSIProtocolEndpoint endpoint) {
        this.getSCSIEndpoints().add(endpoint);
    }

    // remover for protocol endpoints
    public void removeSCSIEndpoints(CIM_SCSIProtocolEndpoint endpoint) {
        this.getSCSIEndpoints().remove(endpoint);
    }

    // association iSCSIConnection
    private Set SCSIConnections = new HashSet();

    // getter for connections
    public Set getSCSIConnections() {
        return SCSIConnections;
    }

    // setter for connections
    public void setSCSIConnections(Set endpoint) {
        // The given set is stored by reference and becomes the connections collection.
        this.SCSIConnections = endpoint;
    }

    // adder for connections
    public void addSCSIConnection(CIM_iSCSIConnection connection) {
        this.getSCSIConnections().add(connection);
    }

    // remover for connections
    public void removeSCSIConnection(CIM_iSCSIConnection connection) {
        this.getSCSIConnections().remove(connection);
    }

    // generic getter for associations
    public Set getAssociations(String associationName, String cName, String role) throws DataAccessException {
        Set objs = null;
        try {
            // A null class name always gives an empty set. Apart from the null check, the class
            // name is not used to choose a branch.
            if(cName != null) {
                // The order of the tests matters. A name containing both "EndpointOfNetworkPipe"
                // and "NetworkPipeComposition" returns the SCSI endpoints, never the connections.
                if(associationName != null && associationName.indexOf("EndpointOfNetworkPipe") > -1) {
                    objs = getSCSIEndpoints();
                } else if(associationName != null && associationName.indexOf("NetworkPipeComposition") > -1) {
                    objs = getSCSIConnections();
                }
            }
        } catch(LazyInitializationException lie) {
            throw new DataAccessException("Cannot open association: " + associationName + " to " + cName, lie);
        }
        // An empty set stands in for no match, so callers need no null check.
        if(objs == null) {
            objs = new HashSet();
        }
        return objs;
    }

    public CIM_iSCSISession() {
        super();
    }

    private java.lang.String instanceID;
    private java.lang.Short sessionType;
    private java.lang.Integer TSIH;
    private java.lang.String endPointName;
    private java.lang.Integer currentConnections;
    private java.lang.Integer errorRecoveryLevel;

    static {
        ak.add("instanceID");
    }

    /**
     * Implementation entry for Attribute instanceID Description: The inherited 'InstanceID' is a free-form string
     * providing a namespace and unique, repeatable identifier for an object.
     */
    public void setInstanceID(java.lang.String instanceID) {
        this.instanceID = instanceID;
    }

    /**
     * Implementation entry for Attribute instanceID Description: The inherited 'InstanceID' is a free-form string
     * providing a namespace and unique, repeatable identifier for an object.
     */
    public String getInstanceID() {
        return instanceID;
    }

    /**
     * Implementation entry for Attribute sessionType Description: The inherited 'Name' property is the type of session.
     * A normal session is established by the Initiator to acess data on the target. A discovery session is established
     * by the Initiator to query the target for its list of targets that the Initiator may access.
     *
     */
    public void setSessionType(java.lang.Short sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Implementation entry for Attribute sessionType Description: The inherited 'Name' property is the type of session.
     * A normal session is established by the Initiator to acess data on the target. A discovery session is established
     * by the Initiator to query the target for its list of targets that the Initiator may access.
     *
     */
    public Short getSessionType() {
        return sessionType;
    }

    /**
     * Implementation entry for Attribute TSIH Description: The Target Session Identifying Handle (TSIH) identifies the
     * iSCSI session to the target. The TSIH of a discovery session is always zero.
     */
    public void setTSIH(java.lang.Integer TSIH) {
        this.TSIH = TSIH;
    }

    /**
     * Implementation entry for Attribute TSIH Description: The Target Session Identifying Handle (TSIH) identifies the
     * iSCSI session to the target. The TSIH of a discovery session is always zero.
     */
    public Integer getTSIH() {
        return TSIH;
    }

    /**
     * Implementation entry for Attribute endPointName Description: The endPint Name is the target name returned during
     * a discovery session. It is ‘Null’ for a normal session.
     */
    public void setEndPointName(java.lang.String endPointName) {
        this.endPointName = endPointName;
    }

    /**
     * Implementation entry for Attribute endPointName Description: The endPint Name is the target name returned during
     * a discovery session. It is ‘Null’ for a normal session.
     */
    public String getEndPointName() {
        return endPointName;
    }

    /**
     * Implementation entry for Attribute currentConnections Description: The number of active connections on this
     * iSCSISession.
     *
     */
    public void setCurrentConnections(java.lang.Integer currentConnections) {
        this.currentConnections = currentConnections;
    }

    /**
     * Implementation entry for Attribute currentConnections Description: The number of active connections on this
     * iSCSISession.
     *
     */
    public Integer getCurrentConnections() {
        return currentConnections;
    }

    /**
     * Implementation entry for Attribute errorRecoveryLevel Description: The recovery level for this iSCSISession (a
     * value of 0, 1 or 2)
     */
    public void setErrorRecoveryLevel(java.lang.Integer errorRecoveryLevel) {
        this.errorRecoveryLevel = errorRecoveryLevel;
    }

    /**
     * Implementation entry for Attribute errorRecoveryLevel Description: The recovery level for this iSCSISession (a
     * value of 0, 1 or 2)
     */
    public Integer getErrorRecoveryLevel() {
        return errorRecoveryLevel;
    }

}
