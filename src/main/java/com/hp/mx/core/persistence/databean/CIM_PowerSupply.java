/*
 * Describes one power supply as a row: instance fields hold the values, while three static lists
 * name the key fields and are shared by every CIM_PowerSupply. Alternate key names are added in
 * the static block when the class loads, primary key names on the first call to getPrimaryKeys,
 * and getNotNullFields joins both into a fresh list. The generated key field name matches the
 * powerSupply_LUID property, whose getter and setter follow the bean naming pattern.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persistent bean for one power supply of a node. It is keyed by node, snapshot and generated
 * LUID, and identified otherwise by systemCreationClassName, systemName, creationClassName,
 * deviceID.
 */
public class CIM_PowerSupply extends DataBean implements MxIdentifiable {

    /**
     * Shared by all instances and returned as is, so a caller that changes this list changes it
     * for every power supply.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * Nothing in this class adds to this list, so getForeignKeys returns an empty list.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        ak.add("systemCreationClassName");
        ak.add("systemName");
        ak.add("creationClassName");
        ak.add("deviceID");
    }

    private Long powerSupply_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String systemCreationClassName;
    private String systemName;
    private String creationClassName;
    private String deviceID;
    /**
     * Not named in any key list, so it is the only field getNotNullFields leaves out.
     */
    private String name;

    public int getClassID() {
        return CIM_POWERSUPPLY_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_PowerSupply";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("powerSupply_LUID");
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
        return "powerSupply_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // With four alternate and three primary names this list holds seven entries, starting with
        // systemCreationClassName and ending with powerSupply_LUID.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getPowerSupply_LUID() {
        return powerSupply_LUID;
    }

    /**
     * Writes the field whose name generatedKeyField returns and that getPrimaryKeys lists last.
     */
    public void setPowerSupply_LUID(Long value) {
        powerSupply_LUID = value;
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
}
