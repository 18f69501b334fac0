/*
 * Describes one process as a row: instance fields hold the values, and three static lists shared
 * by every CIM_Process name the key fields. The six alternate key names are added when the class
 * loads, the three primary key names on the first getPrimaryKeys call, and getNotNullFields copies
 * both into a new list on each call. process_LUID is the field named by generatedKeyField and
 * listed last among the primary keys.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persistent bean for one process running on a node. It is keyed by node, snapshot and generated
 * LUID, and identified otherwise by CSCreationClassName, CSName, OSCreationClassName, OSName,
 * creationClassName, handle.
 */
public class CIM_Process extends DataBean implements MxIdentifiable {

    /**
     * Returned directly by getPrimaryKeys, so one list instance serves every process bean;
     * changing it changes the keys for all of them.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * Never filled here, so getForeignKeys hands back an empty list.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        // The six alternate key names spell the capitalised fields below, including the CS and OS
        // prefixes, exactly as written; renaming a field does not update these strings.
        ak.add("CSCreationClassName");
        ak.add("CSName");
        ak.add("OSCreationClassName");
        ak.add("OSName");
        ak.add("creationClassName");
        ak.add("handle");
    }

    private Long process_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String CSCreationClassName;
    private String CSName;
    private String OSCreationClassName;
    private String OSName;
    private String creationClassName;
    /**
     * Every field of this bean appears in some key list, so getNotNullFields covers all nine.
     */
    private String handle;

    public int getClassID() {
        return CIM_PROCESS_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_Process";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("process_LUID");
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
        return "process_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // Six alternate names followed by three primary names give nine entries, from
        // CSCreationClassName to process_LUID.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getProcess_LUID() {
        return process_LUID;
    }

    /**
     * Writes the field that generatedKeyField names.
     */
    public void setProcess_LUID(Long value) {
        process_LUID = value;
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

    public String getOSCreationClassName() {
        return OSCreationClassName;
    }

    public void setOSCreationClassName(String OSCreationClassName) {
        this.OSCreationClassName = OSCreationClassName;
    }

    public String getOSName() {
        return OSName;
    }

    public void setOSName(String OSName) {
        this.OSName = OSName;
    }

    public String getCreationClassName() {
        return creationClassName;
    }

    public void setCreationClassName(String creationClassName) {
        this.creationClassName = creationClassName;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }
}
