package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persistent bean for the iSCSI capabilities of a node. It is keyed by node, snapshot and
 * generated LUID, and identified otherwise by instanceID.
 */
public class CIM_iSCSICapabilities extends DataBean implements MxIdentifiable {

    /**
     * The three lists are static and handed out as they are, so every instance shares them and a
     * caller that changes one changes it for all. fk is never filled.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    private static ArrayList fk = new ArrayList(5);

    static {
        ak.add("instanceID");
    }

    private Long iSCSICapabilities_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String instanceID;

    public int getClassID() {
        return CIM_ISCSICAPABILITIES_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_iSCSICapabilities";
    }

    /**
     * The primary keys are filled here on first use, not in the static block.
     */
    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            // This key must stay equal to generatedKeyField().
            pk.add("iSCSICapabilities_LUID");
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
        return "iSCSICapabilities_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // Example: the result holds four names: instanceID, nodeID, snapshotID,
        // iSCSICapabilities_LUID.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getISCSICapabilities_LUID() {
        return iSCSICapabilities_LUID;
    }

    public void setISCSICapabilities_LUID(Long value) {
        iSCSICapabilities_LUID = value;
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
}
