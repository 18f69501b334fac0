package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.sf.hibernate.LazyInitializationException;

//-----------------------------------------
// CIM_ISCSIConnection
//-----------------------------------------
public class CIM_iSCSIConnection extends DataBean implements MxIdentifiable {

    /**
     * The key lists are static, so every instance of this class shares them and a change to one
     * list is seen by all instances.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    private static ArrayList fk = new ArrayList(5);
    private Long iSCSIConnection_LUID;
    private Long nodeID;
    private Long snapshotID;

    public int getClassID() {
        return CIM_ISCSICONNECTION_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_iSCSIConnection";
    }

    // primary key methods
    public ArrayList getPrimaryKeys() {
        // The primary key list is filled on first use. This check is not synchronized, so two
        // threads arriving together could each add the three names and leave duplicates in the
        // list.
        if(pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("iSCSIConnection_LUID");
        }

        // The shared static list itself is returned, so anything a caller adds to it changes the
        // keys for every instance.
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
        return "iSCSIConnection_LUID";
    }

    /**
     * A fresh list holds the primary keys followed by the alternate keys. For this class that is
     * nodeID, snapshotID, iSCSIConnection_LUID, instanceID, four names in all.
     */
    public ArrayList getNotNullFields() {
        ArrayList ret = new ArrayList();
        ret.addAll(getPrimaryKeys());
        ret.addAll(getAlternateKeys());
        return ret;
    }

    public Long getISCSIConnection_LUID() {
        return iSCSIConnection_LUID;
    }

    public void setISCSIConnection_LUID(Long value) {
        this.iSCSIConnection_LUID = value;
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

    // association TCPProtocolEndpoint
    private Set TCPEndpoints = new HashSet();

    // getter for protocol endpoints
    public Set getTCPEndpoints() {
        return TCPEndpoints;
    }

    // setter for protocol endpoints
    public void setTCPEndpoints(Set connection) {
        // The caller's set replaces the current one without a copy, so later changes to that set
        // show up here. A null argument makes addTCPEndpoint throw.
        this.TCPEndpoints = connection;
    }

    // adder for protocol endpoints
    public void addTCPEndpoint(CIM_TCPProtocolEndpoint connection) {
        this.getTCPEndpoints().add(connection);
    }

    // remover for protocol endpoints
    public void removeSCSIConnection(CIM_iSCSIConnection connection) {
        // This removes from the TCP endpoint set. The argument is a connection, not an endpoint,
        // so only an equal object in that set is removed.
        this.getTCPEndpoints().remove(connection);
    }

    // generic getter for associations
    public Set getAssociations(String associationName, String cName, String role) throws DataAccessException {
        Set objs = null;
        try {
            // The match is by substring and is case sensitive. Both an association name containing
            // "EndpointOfNetworkPipe" and a class name containing "TCPProtocolEndpoint" are
            // required. The role is not looked at.
            if(cName != null && associationName != null && associationName.indexOf("EndpointOfNetworkPipe") > -1
                    && cName.indexOf("TCPProtocolEndpoint") > -1) {
                objs = getTCPEndpoints();
            }
        } catch(LazyInitializationException lie) {
            throw new DataAccessException("Cannot open association: " + associationName + " to " + cName, lie);
        }
        // Callers always get a set back. When nothing matched, it is a new empty set, never null.
        if(objs == null) {
            objs = new HashSet();
        }
        return objs;
    }

    public CIM_iSCSIConnection() {
        super();
    }

    private java.lang.String elementName;
    private java.lang.String instanceID;
    private java.lang.Integer connectionID;
    private java.lang.Short headerDigestMethod;
    private java.lang.String otherHeaderDigestMethod;
    private java.lang.Short dataDigestMethod;
    private java.lang.String otherDataDigestMethod;
    private java.lang.Boolean activeiSCSIVersion;

    static {
        ak.add("instanceID");
    }

    /**
     * Implementation entry for Attribute elementName Description: A user-friendly name for the object.
     */
    public void setElementName(java.lang.String elementName) {
        this.elementName = elementName;
    }

    /**
     * Implementation entry for Attribute elementName Description: A user-friendly name for the object.
     */
    public String getElementName() {
        return elementName;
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
     * Implementation entry for Attribute connectionID Description: The inherited 'Name' property is the iSCSI
     * Connection ID. Connection IDs are assigned by the iSCSI Initiator. All iSCSI Connections within a Session must
     * have their own unique connection ID.
     */
    public void setConnectionID(java.lang.Integer connectionID) {
        this.connectionID = connectionID;
    }

    /**
     * Implementation entry for Attribute connectionID Description: The inherited 'Name' property is the iSCSI
     * Connection ID. Connection IDs are assigned by the iSCSI Initiator. All iSCSI Connections within a Session must
     * have their own unique connection ID.
     */
    public Integer getConnectionID() {
        return connectionID;
    }

    /**
     * Implementation entry for Attribute headerDigestMethod Description: Header digest algorithm used during
     * communication
     *
     */
    public void setHeaderDigestMethod(java.lang.Short headerDigestMethod) {
        this.headerDigestMethod = headerDigestMethod;
    }

    /**
     * Implementation entry for Attribute headerDigestMethod Description: Header digest algorithm used during
     * communication
     *
     */
    public Short getHeaderDigestMethod() {
        return headerDigestMethod;
    }

    /**
     * Implementation entry for Attribute otherHeaderDigestMethod Description: The digest method description when the
     * value of HeaderDigestMethod is "Other"
     *
     */
    public void setOtherHeaderDigestMethod(java.lang.String otherHeaderDigestMethod) {
        this.otherHeaderDigestMethod = otherHeaderDigestMethod;
    }

    /**
     * Implementation entry for Attribute otherHeaderDigestMethod Description: The digest method description when the
     * value of HeaderDigestMethod is "Other"
     *
     */
    public String getOtherHeaderDigestMethod() {
        return otherHeaderDigestMethod;
    }

    /**
     * Implementation entry for Attribute dataDigestMethod Description: Data digest algorithm used during communication
     *
     */
    public void setDataDigestMethod(java.lang.Short dataDigestMethod) {
        this.dataDigestMethod = dataDigestMethod;
    }

    /**
     * Implementation entry for Attribute dataDigestMethod Description: Data digest algorithm used during communication
     *
     */
    public Short getDataDigestMethod() {
        return dataDigestMethod;
    }

    /**
     * Implementation entry for Attribute otherDataDigestMethod Description: The data digest method description when the
     * value of DataDigestMethod is "Other"
     *
     */
    public void setOtherDataDigestMethod(java.lang.String otherDataDigestMethod) {
        this.otherDataDigestMethod = otherDataDigestMethod;
    }

    /**
     * Implementation entry for Attribute otherDataDigestMethod Description: The data digest method description when the
     * value of DataDigestMethod is "Other"
     *
     */
    public String getOtherDataDigestMethod() {
        return otherDataDigestMethod;
    }

    /**
     * Implementation entry for Attribute activeiSCSIVersion Description: If true, the HeaderDigestMethod, the
     * DataDigestMethod and the connection parameters are compliant with the iSCSI standard. If false, either the
     * HeaderDigestMethod, the DataDigestMethod or the connection parameters are not compatible with the standard.
     *
     */
    public void setActiveiSCSIVersion(java.lang.Boolean activeiSCSIVersion) {
        this.activeiSCSIVersion = activeiSCSIVersion;
    }

    /**
     * Implementation entry for Attribute activeiSCSIVersion Description: If true, the HeaderDigestMethod, the
     * DataDigestMethod and the connection parameters are compliant with the iSCSI standard. If false, either the
     * HeaderDigestMethod, the DataDigestMethod or the connection parameters are not compatible with the standard.
     *
     */
    public Boolean getActiveiSCSIVersion() {
        return activeiSCSIVersion;
    }

}
