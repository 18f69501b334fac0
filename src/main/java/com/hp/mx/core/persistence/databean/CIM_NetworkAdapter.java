/*
 * Holds one network adapter row as bean properties, together with the key metadata callers read
 * from it. All instances share static key-name lists: four alternate names filled at class load,
 * three primary names filled on the first getPrimaryKeys call, and a foreign-key list that stays
 * empty here. getNotNullFields builds a fresh list of alternate then primary names. Unlike the
 * port and controller beans, it keeps no linked sets; every other property is a single boxed value
 * with a plain getter and setter.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persistent bean for one network adapter of a node. It is keyed by node, snapshot and generated
 * LUID, and identified otherwise by systemCreationClassName, systemName, creationClassName,
 * deviceID.
 */
public class CIM_NetworkAdapter extends DataBean implements MxIdentifiable {

    /**
     * Shared across instances and handed out uncopied by getPrimaryKeys, so edits to the returned
     * list affect every adapter.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * Nothing adds to this list here, so getForeignKeys always yields an empty list.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        // Filled once at class load; each string matches a field name below exactly.
        ak.add("systemCreationClassName");
        ak.add("systemName");
        ak.add("creationClassName");
        ak.add("deviceID");
    }

    /**
     * Value of the field that generatedKeyField names; it is also the third primary-key name.
     */
    private Long networkAdapter_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String systemCreationClassName;
    private String systemName;
    private String creationClassName;
    private String deviceID;
    private String name;
    private String caption;
    /**
     * Being a Boolean, it has three states: true, false or null; unboxing a null result throws
     * NullPointerException.
     */
    private Boolean fullDuplex;
    /**
     * Boxed like the other numeric properties, so null is stored as given, and auto-unboxing a
     * null getter result throws NullPointerException.
     */
    private Long maxSpeed;
    private String permanentAddress;
    private String r_MacAddress;
    private String networkAddresses;
    private Short LANEndpoint_OperationalStatus;
    private Short LANEndpoint_ProtocolType;
    private Short ethernet_PortType;
    private Long ethernetPort_MaxDataSize;
    private String IPProtocolEndpoint_SubnetMask;
    /**
     * Both octet counters are Long, so their values can reach up to Long.MAX_VALUE.
     */
    private Long octetsReceived;
    private Long octetsTransmitted;
    private Short r_Duplex;

    public int getClassID() {
        return CIM_NETWORKADAPTER_CLASS_ID;
    }

    /**
     * Returns the literal simple class name.
     */
    public String getClassIndexId() {
        return "CIM_NetworkAdapter";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("networkAdapter_LUID");
        }
        return pk;
    }

    public ArrayList getAlternateKeys() {
        return ak;
    }

    public ArrayList getForeignKeys() {
        return fk;
    }

    /**
     * Names the field, not its value; callers read the value through getNetworkAdapter_LUID.
     */
    public String generatedKeyField() {
        return "networkAdapter_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // For this class the new list holds systemCreationClassName, systemName,
        // creationClassName, deviceID, nodeID, snapshotID, networkAdapter_LUID, seven names.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        // Calling the getter rather than reading pk makes sure the primary names have been added
        // even on the first use.
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getNetworkAdapter_LUID() {
        return networkAdapter_LUID;
    }

    public void setNetworkAdapter_LUID(Long value) {
        networkAdapter_LUID = value;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Boolean getFullDuplex() {
        return fullDuplex;
    }

    public void setFullDuplex(Boolean fullDuplex) {
        this.fullDuplex = fullDuplex;
    }

    public Long getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Long maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getR_MacAddress() {
        return r_MacAddress;
    }

    public void setR_MacAddress(String r_MacAddress) {
        this.r_MacAddress = r_MacAddress;
    }

    public String getNetworkAddresses() {
        return networkAddresses;
    }

    public void setNetworkAddresses(String networkAddresses) {
        this.networkAddresses = networkAddresses;
    }

    public Short getLANEndpoint_OperationalStatus() {
        return LANEndpoint_OperationalStatus;
    }

    public void setLANEndpoint_OperationalStatus(Short LANEndpoint_OperationalStatus) {
        this.LANEndpoint_OperationalStatus = LANEndpoint_OperationalStatus;
    }

    public Short getLANEndpoint_ProtocolType() {
        return LANEndpoint_ProtocolType;
    }

    public void setLANEndpoint_ProtocolType(Short LANEndpoint_ProtocolType) {
        this.LANEndpoint_ProtocolType = LANEndpoint_ProtocolType;
    }

    public Short getEthernet_PortType() {
        return ethernet_PortType;
    }

    public void setEthernet_PortType(Short ethernet_PortType) {
        this.ethernet_PortType = ethernet_PortType;
    }

    public Long getEthernetPort_MaxDataSize() {
        return ethernetPort_MaxDataSize;
    }

    public void setEthernetPort_MaxDataSize(Long ethernetPort_MaxDataSize) {
        this.ethernetPort_MaxDataSize = ethernetPort_MaxDataSize;
    }

    public String getIPProtocolEndpoint_SubnetMask() {
        return IPProtocolEndpoint_SubnetMask;
    }

    public void setIPProtocolEndpoint_SubnetMask(String IPProtocolEndpoint_SubnetMask) {
        this.IPProtocolEndpoint_SubnetMask = IPProtocolEndpoint_SubnetMask;
    }

    public Long getOctetsReceived() {
        return octetsReceived;
    }

    /**
     * Stores the reference as given, null included, with no range check.
     */
    public void setOctetsReceived(Long octetsReceived) {
        this.octetsReceived = octetsReceived;
    }

    public Long getOctetsTransmitted() {
        return octetsTransmitted;
    }

    public void setOctetsTransmitted(Long octetsTransmitted) {
        this.octetsTransmitted = octetsTransmitted;
    }

    public Short getR_Duplex() {
        return r_Duplex;
    }

    public void setR_Duplex(Short r_Duplex) {
        // Setters here store without validation, so any Short, null included, is kept.
        this.r_Duplex = r_Duplex;
    }
}
