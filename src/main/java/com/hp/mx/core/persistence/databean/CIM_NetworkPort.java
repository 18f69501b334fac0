/*
 * Holds one network port row as bean properties, plus three sets of linked beans: SCSI protocol
 * controllers, logical port groups and protocol endpoints. Static key-name lists are shared by
 * every instance: four alternate names at class load, three primary names on the first
 * getPrimaryKeys call, and an empty foreign-key list. getNotNullFields returns a fresh copy of
 * alternate then primary names. Each set has a getter, a replacing setter, and add and remove
 * methods that go through the getter.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Persistent bean for one network port (for example a Fibre Channel port) of a node. It is keyed
 * by node, snapshot and generated LUID, and identified otherwise by systemCreationClassName,
 * systemName, creationClassName, deviceID.
 */
public class CIM_NetworkPort extends DataBean implements MxIdentifiable {

    /**
     * Returned uncopied by getPrimaryKeys, so adding to the result changes it for every port.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * Nothing fills this list here, so getForeignKeys returns an empty list.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        // Each string matches a field name below exactly, including case.
        ak.add("systemCreationClassName");
        ak.add("systemName");
        ak.add("creationClassName");
        ak.add("deviceID");
    }

    private Long networkPort_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String systemCreationClassName;
    private String systemName;
    private String creationClassName;
    private String deviceID;
    private String elementName;
    private Short portType;
    /**
     * The array reference is passed through unchanged by its getter and setter, so writes into a
     * returned array change the bean.
     */
    private Short[] operationalStatus;
    private Short linkTechnology;
    private String permanentAddress;
    private Short portNumber;
    /**
     * The three sets start as empty HashSets so the add methods work on a new bean; with a
     * HashSet, adding an element equal to one already present leaves the set unchanged.
     */
    private Set SCSIProtocolControllers = new HashSet();
    private Set logicalPortGroups = new HashSet();
    private Set protocolEndpoints = new HashSet();

    public int getClassID() {
        return CIM_NETWORKPORT_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_NetworkPort";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("networkPort_LUID");
        }
        return pk;
    }

    public ArrayList getAlternateKeys() {
        return ak;
    }

    public ArrayList getForeignKeys() {
        return fk;
    }

    public String generatedKeyField() {
        return "networkPort_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // The result for this class is seven names: systemCreationClassName, systemName,
        // creationClassName, deviceID, nodeID, snapshotID, networkPort_LUID.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getNetworkPort_LUID() {
        return networkPort_LUID;
    }

    public void setNetworkPort_LUID(Long value) {
        networkPort_LUID = value;
    }

    public Long getNodeID() {
        return nodeID;
    }

    public void setNodeID(Long nodeID) {
        this.nodeID = nodeID;
    }

    public Long getSnapshotID() {
        return snapshotID;
    }

    public void setSnapshotID(Long snapshotID) {
        this.snapshotID = snapshotID;
    }

    public String getSystemCreationClassName() {
        return systemCreationClassName;
    }

    public void setSystemCreationClassName(String systemCreationClassName) {
        this.systemCreationClassName = systemCreationClassName;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getCreationClassName() {
        return creationClassName;
    }

    public void setCreationClassName(String creationClassName) {
        this.creationClassName = creationClassName;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public Short getPortType() {
        return portType;
    }

    public void setPortType(Short portType) {
        this.portType = portType;
    }

    public Short[] getOperationalStatus() {
        return operationalStatus;
    }

    public void setOperationalStatus(Short[] operationalStatus) {
        this.operationalStatus = operationalStatus;
    }

    public Short getLinkTechnology() {
        return linkTechnology;
    }

    public void setLinkTechnology(Short linkTechnology) {
        this.linkTechnology = linkTechnology;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public Short getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(Short portNumber) {
        this.portNumber = portNumber;
    }

    public Set getSCSIProtocolControllers() {
        return SCSIProtocolControllers;
    }

    /**
     * The raw Set parameter accepts any set, so element types are checked only by the typed add
     * and remove methods; after passing null, the add method throws NullPointerException.
     */
    public void setSCSIProtocolControllers(Set SCSIProtocolControllers) {
        this.SCSIProtocolControllers = SCSIProtocolControllers;
    }

    public void addSCSIProtocolController(CIM_SCSIProtocolController element) {
        // Uses the getter so the element goes into the set most recently stored by the setter.
        getSCSIProtocolControllers().add(element);
    }

    public void removeSCSIProtocolController(CIM_SCSIProtocolController element) {
        getSCSIProtocolControllers().remove(element);
    }

    public Set getLogicalPortGroups() {
        return logicalPortGroups;
    }

    /**
     * Replaces the set outright; elements added before are not carried over to the new set.
     */
    public void setLogicalPortGroups(Set logicalPortGroups) {
        this.logicalPortGroups = logicalPortGroups;
    }

    public void addLogicalPortGroup(CIM_LogicalPortGroup element) {
        getLogicalPortGroups().add(element);
    }

    public void removeLogicalPortGroup(CIM_LogicalPortGroup element) {
        getLogicalPortGroups().remove(element);
    }

    public Set getProtocolEndpoints() {
        return protocolEndpoints;
    }

    public void setProtocolEndpoints(Set protocolEndpoints) {
        this.protocolEndpoints = protocolEndpoints;
    }

    /**
     * Takes CIM_DeviceSAPImplementation beans, which the protocolEndpoints set holds.
     */
    public void addProtocolEndpoint(CIM_DeviceSAPImplementation element) {
        getProtocolEndpoints().add(element);
    }

    public void removeProtocolEndpoint(CIM_DeviceSAPImplementation element) {
        // Removing an element not in the set leaves the set unchanged.
        getProtocolEndpoints().remove(element);
    }
}
