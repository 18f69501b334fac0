/*
 * Records that a storage volume (the dependent) is allocated from a storage pool (the antecedent),
 * together with the space it consumes, scoped by node and snapshot. The key metadata sits in
 * static lists shared by every instance. The alternate keys are filled at class load, and the
 * primary keys lazily on the first getPrimaryKeys call. getNotNullFields goes through that getter
 * so the primary keys are present before they are copied.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class SVAllocatedFromStoragePool extends DataBean implements MxIdentifiable  {
    static private ArrayList pk = new ArrayList(5);

    static private ArrayList ak = new ArrayList(5);
    static {
        // The pool and volume endpoints together form the alternate key, alongside the generated
        // LUID.
        ak.add("antecedent");
        ak.add("dependent");
    }

    static private ArrayList fk = new ArrayList(5);

	public int getClassID() { return SVALLOCATEDFROMSTORAGEPOOL_CLASS_ID; }
    public String getClassIndexId()  {return "SVAllocatedFromStoragePool";}
	public ArrayList getPrimaryKeys() {
        // The list is static and filled once. The emptiness check stops repeated calls from
        // appending duplicate names.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("SVAllocatedFromStoragePool_LUID");
        }
        return pk;
    }
	public ArrayList getAlternateKeys() {return ak;}
	public ArrayList getForeignKeys() {return fk;}

    public String generatedKeyField() {
		return "SVAllocatedFromStoragePool_LUID";
	}

	/**
	 * Yields five names in order: nodeID, snapshotID, SVAllocatedFromStoragePool_LUID, antecedent,
	 * dependent.
	 */
	public ArrayList getNotNullFields() {
        ArrayList ret = new ArrayList();
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys());
		return ret;
	}

    public Long getSVAllocatedFromStoragePool_LUID() { return SVAllocatedFromStoragePool_LUID; }
    public void setSVAllocatedFromStoragePool_LUID(Long SVAllocatedFromStoragePool_LUID) { this.SVAllocatedFromStoragePool_LUID = SVAllocatedFromStoragePool_LUID; }

    public Long getNodeID() { return nodeID; }
    public void setNodeID(Long nodeID) { this.nodeID = nodeID; }

    public Long getSnapshotID() { return snapshotID; }
    public void setSnapshotID(Long snapshotID) { this.snapshotID = snapshotID; }

	public void setAntecedent(CIM_StoragePool antecedent) { this.antecedent = antecedent; }
	public CIM_StoragePool getAntecedent() { return antecedent; }

	/**
	 * The dependent is a volume while the antecedent is a pool, which is what separates this bean
	 * from the pool-to-pool variant.
	 */
	public void setDependent(CIM_StorageVolume dependent) { this.dependent = dependent; }
	public CIM_StorageVolume getDependent() { return dependent; }

	public void setSpaceConsumed(Long spaceConsumed) { this.spaceConsumed = spaceConsumed; }
	public Long getSpaceConsumed() { return spaceConsumed; }


	private Long SVAllocatedFromStoragePool_LUID;

    private Long nodeID;

    private Long snapshotID;
	private CIM_StoragePool antecedent;
	private CIM_StorageVolume dependent;
	private Long spaceConsumed;
}
