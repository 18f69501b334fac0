/*
 * Holds one port controller row as bean properties, plus three sets of linked beans: installed
 * software, physical packages, and the CIM_NetworkPort beans of its ports, which in turn carry
 * their own linked sets. All instances share static key-name lists: four alternate names at class
 * load, three primary names on the first getPrimaryKeys call, and an empty foreign-key list.
 * getNotNullFields returns a new list of alternate then primary names. Each set is reached through
 * a getter, replaced by a setter, and changed by add and remove methods that work on whatever set
 * the getter returns.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Persistent bean for one port controller (a host bus adapter) of a node. It is keyed by node,
 * snapshot and generated LUID, and identified otherwise by systemCreationClassName, systemName,
 * creationClassName, deviceID.
 */
public class CIM_PortController extends DataBean implements MxIdentifiable {

    /**
     * getPrimaryKeys returns this list uncopied, so additions through the result reach every
     * instance.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * Nothing adds to this list here, so getForeignKeys returns an empty list.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        // Each name matches a field below exactly.
        ak.add("systemCreationClassName");
        ak.add("systemName");
        ak.add("creationClassName");
        ak.add("deviceID");
    }

    private Long portController_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String systemCreationClassName;
    private String systemName;
    private String creationClassName;
    private String deviceID;
    private String elementName;
    /**
     * The getter and setter pass the array reference through, so writing into the returned array
     * changes the stored status.
     */
    private Short[] operationalStatus;
    /**
     * The sets start as empty HashSets so the add methods work on a new bean; with a HashSet,
     * adding an element equal to one already present leaves the set unchanged.
     */
    private Set installedSoftware = new HashSet();
    private Set physicalPackages = new HashSet();
    private Set ports = new HashSet();

    public int getClassID() {
        return CIM_PORTCONTROLLER_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_PortController";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("portController_LUID");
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
        return "portController_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // For this class the new list holds systemCreationClassName, systemName,
        // creationClassName, deviceID, nodeID, snapshotID, portController_LUID, seven names.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getPortController_LUID() {
        return portController_LUID;
    }

    public void setPortController_LUID(Long value) {
        portController_LUID = value;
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

    public Short[] getOperationalStatus() {
        return operationalStatus;
    }

    public void setOperationalStatus(Short[] operationalStatus) {
        this.operationalStatus = operationalStatus;
    }

    public Set getInstalledSoftware() {
        return installedSoftware;
    }

    /**
     * The raw Set parameter accepts any set, and its elements are not checked; after passing null,
     * the add method throws NullPointerException.
     */
    public void setInstalledSoftware(Set installedSoftware) {
        this.installedSoftware = installedSoftware;
    }

    public void addInstalledSoftware(CIM_SoftwareIdentity element) {
        // Goes through the getter, so the element lands in the set most recently passed to the
        // setter.
        getInstalledSoftware().add(element);
    }

    public void removeInstalledSoftware(CIM_SoftwareIdentity element) {
        getInstalledSoftware().remove(element);
    }

    public Set getPhysicalPackages() {
        return physicalPackages;
    }

    /**
     * Replaces the set; elements in the old set are not copied over.
     */
    public void setPhysicalPackages(Set physicalPackages) {
        this.physicalPackages = physicalPackages;
    }

    public void addPhysicalPackage(CIM_PhysicalPackage element) {
        getPhysicalPackages().add(element);
    }

    public void removePhysicalPackage(CIM_PhysicalPackage element) {
        getPhysicalPackages().remove(element);
    }

    public Set getPorts() {
        return ports;
    }

    /**
     * Replaces the set of ports; elements added before are not carried into the new set.
     */
    public void setPorts(Set ports) {
        this.ports = ports;
    }

    public void addPort(CIM_NetworkPort element) {
        // Only adds the port to this controller's set; the CIM_NetworkPort bean itself is left
        // unchanged.
        getPorts().add(element);
    }

    public void removePort(CIM_NetworkPort element) {
        // Removing a port that is not in the set leaves the set unchanged.
        getPorts().remove(element);
    }
}
