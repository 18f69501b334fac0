package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persistent bean for one logical port group (the ports of one node, for example by node WWN). It
 * is keyed by node, snapshot and generated LUID, and identified otherwise by instanceID.
 */
public class CIM_LogicalPortGroup extends DataBean implements MxIdentifiable {

    /**
     * These lists are static and returned without copying, so a change a caller makes to one
     * applies to every bean of this class.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * Nothing here adds to fk, so it stays empty.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        // instanceID alone is the alternate key. The string must match the field name exactly.
        ak.add("instanceID");
    }

    private Long logicalPortGroup_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String instanceID;
    private String name;
    private String nameFormat;

    public int getClassID() {
        return CIM_LOGICALPORTGROUP_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_LogicalPortGroup";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("logicalPortGroup_LUID");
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
     * Must name the same field as the last primary key.
     */
    public String generatedKeyField() {
        return "logicalPortGroup_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // The result here is instanceID, nodeID, snapshotID, logicalPortGroup_LUID. getPrimaryKeys
        // fills pk first if it is still empty.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getLogicalPortGroup_LUID() {
        return logicalPortGroup_LUID;
    }

    public void setLogicalPortGroup_LUID(Long value) {
        logicalPortGroup_LUID = value;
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

    public String getInstanceID() {
        return instanceID;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameFormat() {
        return nameFormat;
    }

    public void setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
    }
}
