/*
 * Records that one storage pool (the dependent) draws capacity from another pool (the antecedent),
 * together with the space consumed, scoped by node and snapshot. The key metadata sits in static
 * lists shared by every instance. The alternate keys are filled when the class loads, and the
 * primary keys on the first getPrimaryKeys call, so getNotNullFields reads them through that
 * getter rather than the field.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class SPAllocatedFromStoragePool extends DataBean implements MxIdentifiable  {
    static private ArrayList pk = new ArrayList(5);

    static private ArrayList ak = new ArrayList(5);
    static {
        // The relationship's two endpoints serve as the alternate key, alongside the generated
        // LUID.
        ak.add("antecedent");
        ak.add("dependent");
    }

    static private ArrayList fk = new ArrayList(5);

	public int getClassID() { return SPALLOCATEDFROMSTORAGEPOOL_CLASS_ID; }
    public String getClassIndexId()  {return "SPAllocatedFromStoragePool";}
	public ArrayList getPrimaryKeys() {
        // The list is static, so it is filled once. Without the emptiness check, each call would
        // append the three names again.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("SPAllocatedFromStoragePool_LUID");
        }
        return pk;
    }
	public ArrayList getAlternateKeys() {return ak;}
	public ArrayList getForeignKeys() {return fk;}

    public String generatedKeyField() {
		return "SPAllocatedFromStoragePool_LUID";
	}

	/**
	 * Yields five names in order: nodeID, snapshotID, SPAllocatedFromStoragePool_LUID, antecedent,
	 * dependent.
	 */
	public ArrayList getNotNullFields() {
        ArrayList ret = new ArrayList();
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys());
		return ret;
	}

    public Long getSPAllocatedFromStoragePool_LUID() { return SPAllocatedFromStoragePool_LUID; }
    public void setSPAllocatedFromStoragePool_LUID(Long SPAllocatedFromStoragePool_LUID) { this.SPAllocatedFromStoragePool_LUID = SPAllocatedFromStoragePool_LUID; }

    public Long getNodeID() { return nodeID; }
    public void setNodeID(Long nodeID) { this.nodeID = nodeID; }

    public Long getSnapshotID() { return snapshotID; }
    public void setSnapshotID(Long snapshotID) { this.snapshotID = snapshotID; }

	/**
	 * Both endpoints are storage pools here, whereas in SVAllocatedFromStoragePool the dependent
	 * is a storage volume.
	 */
	public void setAntecedent(CIM_StoragePool antecedent) { this.antecedent = antecedent; }
	public CIM_StoragePool getAntecedent() { return antecedent; }

	public void setDependent(CIM_StoragePool dependent) { this.dependent = dependent; }
	public CIM_StoragePool getDependent() { return dependent; }

	public void setSpaceConsumed(Long spaceConsumed) { this.spaceConsumed = spaceConsumed; }
	public Long getSpaceConsumed() { return spaceConsumed; }


	private Long SPAllocatedFromStoragePool_LUID;

    private Long nodeID;

    private Long snapshotID;
	private CIM_StoragePool antecedent;
	private CIM_StoragePool dependent;
	private Long spaceConsumed;
}
