/*
 * Holds one chassis row as plain bean properties, along with the key metadata that callers read
 * through getPrimaryKeys, getAlternateKeys, getForeignKeys, generatedKeyField and
 * getNotNullFields. The three key-name lists are static, so every instance shares them. The
 * alternate keys are filled once when the class loads, the primary keys on the first
 * getPrimaryKeys call, and the foreign-key list is never filled here. getNotNullFields joins the
 * two filled lists into a fresh list, so callers may edit its result without touching the shared
 * lists.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persistent bean for one chassis of a node. It is keyed by node, snapshot and generated LUID,
 * and identified otherwise by creationClassName, tag.
 */
public class CIM_Chassis extends DataBean implements MxIdentifiable {

    /**
     * Shared by every instance; getPrimaryKeys returns this list itself rather than a copy, so
     * anything a caller adds to the returned list shows up for every chassis.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * Nothing in this class adds to this list, so getForeignKeys always returns an empty list.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        // Runs once at class load; the order of the adds is the order callers see in
        // getAlternateKeys and at the head of getNotNullFields.
        ak.add("creationClassName");
        ak.add("tag");
    }

    private Long chassis_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String creationClassName;
    private String tag;
    private String dc_SystemCreationClassName;
    private String dc_SystemName;
    private String serialNumber;
    private Short chassisTypes;
    private String typeDescriptions;
    private String model;

    public int getClassID() {
        return CIM_CHASSIS_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_Chassis";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("chassis_LUID");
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
        return "chassis_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // Calling getPrimaryKeys rather than reading pk makes sure the primary names are present
        // even if no one asked for them before; the result is creationClassName, tag, nodeID,
        // snapshotID, chassis_LUID, five names.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getChassis_LUID() {
        return chassis_LUID;
    }

    public void setChassis_LUID(Long value) {
        // Stores the value of the field that generatedKeyField names, which is also the last
        // primary-key name.
        chassis_LUID = value;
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

    public String getCreationClassName() {
        return creationClassName;
    }

    public void setCreationClassName(String creationClassName) {
        this.creationClassName = creationClassName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDc_SystemCreationClassName() {
        return dc_SystemCreationClassName;
    }

    public void setDc_SystemCreationClassName(String dc_SystemCreationClassName) {
        this.dc_SystemCreationClassName = dc_SystemCreationClassName;
    }

    public String getDc_SystemName() {
        return dc_SystemName;
    }

    public void setDc_SystemName(String dc_SystemName) {
        this.dc_SystemName = dc_SystemName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Short getChassisTypes() {
        return chassisTypes;
    }

    public void setChassisTypes(Short chassisTypes) {
        this.chassisTypes = chassisTypes;
    }

    public String getTypeDescriptions() {
        return typeDescriptions;
    }

    public void setTypeDescriptions(String typeDescriptions) {
        this.typeDescriptions = typeDescriptions;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
