/*
 * Describes one SCSI protocol controller as a row plus three collections of related beans. Scalar
 * fields and three static key-name lists shared by all instances describe the row: alternate key
 * names are set at class load, primary key names on the first getPrimaryKeys call, and
 * getNotNullFields joins both into a new list. Each collection starts as an empty HashSet per
 * instance and is changed through add and remove methods that go through its getter, so a set
 * passed to a setter replaces the one they edit.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Persistent bean for one SCSI protocol controller (the view of a storage port on its units). It
 * is keyed by node, snapshot and generated LUID, and identified otherwise by
 * systemCreationClassName, systemName, creationClassName, deviceID.
 */
public class CIM_SCSIProtocolController extends DataBean implements MxIdentifiable {

    /**
     * One list for the whole class, handed out by getPrimaryKeys, so edits by a caller reach every
     * controller bean.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * Left empty by this class; getForeignKeys returns it with no entries.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        ak.add("systemCreationClassName");
        ak.add("systemName");
        ak.add("creationClassName");
        ak.add("deviceID");
    }

    private Long SCSIProtocolController_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String systemCreationClassName;
    private String systemName;
    private String creationClassName;
    private String deviceID;
    /**
     * elementName and the three sets are in no key list, so getNotNullFields leaves them out.
     */
    private String elementName;
    /**
     * Holds CIM_ProtocolControllerForUnit beans; each instance gets its own empty set, and HashSet
     * drops an element that equals one already present.
     */
    private Set protocolControllersForUnit = new HashSet();
    private Set controllerAccessesUnit = new HashSet();
    /**
     * Holds CIM_SoftwareIdentity beans added through addDeviceSoftware.
     */
    private Set deviceSoftware = new HashSet();

    public int getClassID() {
        return CIM_SCSIPROTOCOLCONTROLLER_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_SCSIProtocolController";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("SCSIProtocolController_LUID");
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
        return "SCSIProtocolController_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // Four alternate names then three primary names make seven entries, ending with
        // SCSIProtocolController_LUID.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getSCSIProtocolController_LUID() {
        return SCSIProtocolController_LUID;
    }

    public void setSCSIProtocolController_LUID(Long value) {
        SCSIProtocolController_LUID = value;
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

    public Set getProtocolControllersForUnit() {
        return protocolControllersForUnit;
    }

    /**
     * Replaces the set outright; later adds and removes edit the new set, and after a null
     * argument they throw NullPointerException.
     */
    public void setProtocolControllersForUnit(Set protocolControllersForUnit) {
        this.protocolControllersForUnit = protocolControllersForUnit;
    }

    public void addProtocolControllerForUnit(CIM_ProtocolControllerForUnit element) {
        getProtocolControllersForUnit().add(element);
    }

    public void removeProtocolControllerForUnit(CIM_ProtocolControllerForUnit element) {
        // Removing an element not in the set changes nothing; HashSet matches by equals and
        // hashCode.
        getProtocolControllersForUnit().remove(element);
    }

    public Set getControllerAccessesUnit() {
        return controllerAccessesUnit;
    }

    /**
     * Same replacement rule as setProtocolControllersForUnit: the add and remove methods below act
     * on whatever set is stored here.
     */
    public void setControllerAccessesUnit(Set controllerAccessesUnit) {
        this.controllerAccessesUnit = controllerAccessesUnit;
    }

    public void addControllerAccessesUnit(CIM_ProtocolControllerAccessesUnit element) {
        getControllerAccessesUnit().add(element);
    }

    public void removeControllerAccessesUnit(CIM_ProtocolControllerAccessesUnit element) {
        getControllerAccessesUnit().remove(element);
    }

    public Set getDeviceSoftware() {
        return deviceSoftware;
    }

    /**
     * The set given here becomes the one addDeviceSoftware and removeDeviceSoftware edit.
     */
    public void setDeviceSoftware(Set deviceSoftware) {
        this.deviceSoftware = deviceSoftware;
    }

    public void addDeviceSoftware(CIM_SoftwareIdentity element) {
        getDeviceSoftware().add(element);
    }

    public void removeDeviceSoftware(CIM_SoftwareIdentity element) {
        getDeviceSoftware().remove(element);
    }
}
