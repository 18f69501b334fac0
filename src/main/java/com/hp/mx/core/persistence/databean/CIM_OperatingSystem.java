/*
 * Holds one operating-system row as bean properties, together with the key metadata callers read
 * from it. Key-name lists are static and shared by every instance: four alternate names filled at
 * class load, three primary names added on the first getPrimaryKeys call, and a foreign-key list
 * that stays empty here. getNotNullFields copies alternate then primary names into a new list, so
 * editing its result leaves the shared lists as they were.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persistent bean for the operating system of a node. It is keyed by node, snapshot and generated
 * LUID, and identified otherwise by CSCreationClassName, CSName, creationClassName, name.
 */
public class CIM_OperatingSystem extends DataBean implements MxIdentifiable {

    /**
     * Returned itself by getPrimaryKeys, so a caller that adds to it changes it for every
     * instance.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * Never filled in this class, so getForeignKeys returns an empty list.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        // The strings keep the exact case of the fields, upper-case CS prefix included.
        ak.add("CSCreationClassName");
        ak.add("CSName");
        ak.add("creationClassName");
        ak.add("name");
    }

    private Long operatingSystem_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String CSCreationClassName;
    private String CSName;
    private String creationClassName;
    private String name;
    /**
     * Boxed, so null is stored as given; unboxing a null getter result throws
     * NullPointerException.
     */
    private Short OSType;
    private String caption;
    private String otherTypeDescription;
    private String dc_OSType;

    public int getClassID() {
        return CIM_OPERATINGSYSTEM_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_OperatingSystem";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            // Also the name generatedKeyField returns, so the generated key is part of the primary
            // key.
            pk.add("operatingSystem_LUID");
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
        return "operatingSystem_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // For this class the result is CSCreationClassName, CSName, creationClassName, name,
        // nodeID, snapshotID, operatingSystem_LUID, seven names.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        // Going through the getter makes sure the primary names have been added even on first use.
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getOperatingSystem_LUID() {
        return operatingSystem_LUID;
    }

    public void setOperatingSystem_LUID(Long value) {
        operatingSystem_LUID = value;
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

    public String getCSCreationClassName() {
        return CSCreationClassName;
    }

    public void setCSCreationClassName(String CSCreationClassName) {
        this.CSCreationClassName = CSCreationClassName;
    }

    public String getCSName() {
        return CSName;
    }

    public void setCSName(String CSName) {
        this.CSName = CSName;
    }

    public String getCreationClassName() {
        return creationClassName;
    }

    public void setCreationClassName(String creationClassName) {
        this.creationClassName = creationClassName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Short getOSType() {
        return OSType;
    }

    public void setOSType(Short OSType) {
        this.OSType = OSType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getOtherTypeDescription() {
        return otherTypeDescription;
    }

    public void setOtherTypeDescription(String otherTypeDescription) {
        this.otherTypeDescription = otherTypeDescription;
    }

    public String getDc_OSType() {
        return dc_OSType;
    }

    public void setDc_OSType(String dc_OSType) {
        // Stored without validation, null included.
        this.dc_OSType = dc_OSType;
    }
}
