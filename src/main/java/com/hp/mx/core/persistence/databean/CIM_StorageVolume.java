/*
 * Describes one storage volume as a row plus its allocations from storage pools. Scalar fields and
 * static key-name lists shared by every instance describe the row: alternate key names are set at
 * class load, primary key names on the first getPrimaryKeys call, and getNotNullFields joins both.
 * The storagePools set starts empty per instance and grows through addStoragePool, either directly
 * or via addAssociation, which routes SVAllocatedFromStoragePool beans there and leaves any other
 * association to the inherited handling.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Persistent bean for one storage volume (a LUN) of a storage system. It is keyed by node,
 * snapshot and generated LUID, and identified otherwise by systemCreationClassName, systemName,
 * creationClassName, deviceID.
 */
public class CIM_StorageVolume extends DataBean implements MxIdentifiable {

    /**
     * One list for the class, returned as is, so a caller's edit changes the primary key for every
     * volume bean.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    /**
     * Nothing adds to this list, so getForeignKeys is empty.
     */
    private static ArrayList fk = new ArrayList(5);

    static {
        ak.add("systemCreationClassName");
        ak.add("systemName");
        ak.add("creationClassName");
        ak.add("deviceID");
    }

    private Long storageVolume_LUID;
    private Long nodeID;
    private Long snapshotID;
    private String systemCreationClassName;
    private String systemName;
    private String creationClassName;
    private String deviceID;
    /**
     * elementName, the size fields, r_RaidLevel and storagePools are in no key list, so
     * getNotNullFields omits them.
     */
    private String elementName;
    /**
     * blockSize and numberOfBlocks are stored separately; this bean computes no product or total
     * from them.
     */
    private Long blockSize;
    private Long numberOfBlocks;
    private String r_RaidLevel;
    /**
     * A fresh HashSet per bean; an element equal to one already held, by equals and hashCode, is
     * not added twice.
     */
    private Set storagePools = new HashSet();

    public int getClassID() {
        return CIM_STORAGEVOLUME_CLASS_ID;
    }

    public String getClassIndexId() {
        return "CIM_StorageVolume";
    }

    public ArrayList getPrimaryKeys() {
        // The names are added only while the list is empty, so repeated calls return three names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("storageVolume_LUID");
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
        return "storageVolume_LUID";
    }

    /**
     * Returns a new list, alternate keys first and then primary keys.
     */
    public ArrayList getNotNullFields() {
        // Seven entries: four alternate names, then nodeID, snapshotID and storageVolume_LUID.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

    public Long getStorageVolume_LUID() {
        return storageVolume_LUID;
    }

    public void setStorageVolume_LUID(Long value) {
        // Writes the field named by generatedKeyField.
        storageVolume_LUID = value;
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

    public Long getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(Long blockSize) {
        this.blockSize = blockSize;
    }

    public Long getNumberOfBlocks() {
        return numberOfBlocks;
    }

    public void setNumberOfBlocks(Long numberOfBlocks) {
        this.numberOfBlocks = numberOfBlocks;
    }

    public String getR_RaidLevel() {
        return r_RaidLevel;
    }

    public void setR_RaidLevel(String r_RaidLevel) {
        this.r_RaidLevel = r_RaidLevel;
    }

    public Set getStoragePools() {
        return storagePools;
    }

    /**
     * Replaces the set addStoragePool and removeStoragePool act on; after null they throw
     * NullPointerException.
     */
    public void setStoragePools(Set storagePools) {
        this.storagePools = storagePools;
    }

    public void addStoragePool(SVAllocatedFromStoragePool element) {
        getStoragePools().add(element);
    }

    public void removeStoragePool(SVAllocatedFromStoragePool element) {
        getStoragePools().remove(element);
    }

    /**
     * Keeps the allocation from a storage pool, which CIM_StoragePool.addAssociation hands over
     * for its volumes.
     */
    public void addAssociation(DataBean association) throws DataAccessException {
        // instanceof also accepts subclasses of SVAllocatedFromStoragePool and is false for null,
        // so a null association reaches super.addAssociation.
        if (association instanceof SVAllocatedFromStoragePool) {
            addStoragePool((SVAllocatedFromStoragePool) association);
        }
        else {
            // Every other type goes to the inherited handling unchanged.
            super.addAssociation(association);
        }
    }
}
