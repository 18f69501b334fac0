/*
 * Holds one partition record as a bean keyed by nodeID, snapshotID and its generated
 * NParPartition_LUID, with partitionID as the alternate key. The MxIdentifiable methods report the
 * class id constant, the index id and the key field names, and build each list anew on every call.
 * The other fields hold counts, core cell numbers, names, a type code, a defined flag and boot
 * path strings. Each of them is public and has a getter and setter. No method here computes one
 * field from another, so the dc_ values are stored exactly as given.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class HP_NParPartition extends DataBean implements MxIdentifiable {

	public Long NParPartition_LUID;
	public Long nodeID;
	public Long snapshotID;

	public Integer partitionID;

	/**
	 * The dc_ values are Integer wrappers, so null stands for a value never set, which is distinct
	 * from zero.
	 */
	public Integer dc_TotalCPU;
	public Integer dc_InstalledCells ;
	public Integer dc_PoweredOnCells;
	/**
	 * dc_HasInterleaveMem is an Integer while r_dc_HasInterleaveMem is a String. The two are set
	 * separately, and nothing here keeps them in step.
	 */
	public Integer dc_HasInterleaveMem;
	/**
	 * dc_CoreCell and coreCellID are separate fields with their own accessors; setting one leaves
	 * the other unchanged.
	 */
	public Integer dc_CoreCell;
	public Integer dc_CoreCellCabinet;
	public Integer coreCellID;
	
	public String partitionName;
	public String partitionNameLabel;
	public String r_dc_HasInterleaveMem;

	public Short partitionType;
	public Boolean partitionIsDefined;
	
	/**
	 * The three boot paths are independent Strings with no format check here.
	 */
	public String primaryBootPath;
	public String alternateBootPath; 
	public String haAlternateBootPath; 
	
	public int getClassID() {
		return HP_NPARPARTITION_CLASS_ID;
	}

	public String getClassIndexId() {
		return "HP_NParPartition";
	}
	
	/**
	 * Builds a new three-entry list on each call. The strings must match the field names exactly
	 * to stay in step with them.
	 */
	public ArrayList getPrimaryKeys() {
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		pk.add("NParPartition_LUID");
		return pk;
	}
	
	public ArrayList getAlternateKeys() {
		ArrayList ak = new ArrayList(1);
		ak.add("partitionID"); 
		return ak;
	}

	/**
	 * Returns nodeID, snapshotID, NParPartition_LUID, partitionID in that order.
	 */
	public ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys()); 
		return ret; 
	}

	public String generatedKeyField() {
		return "NParPartition_LUID";
	}
	
	// DataBean Methods

	public Long getNParPartition_LUID() {
		return NParPartition_LUID;
	}

	public void setNParPartition_LUID(Long NParPartition_LUID) {
		this.NParPartition_LUID = NParPartition_LUID;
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

	public Integer getPartitionID() {
		return partitionID;
	}

	public void setPartitionID(Integer partitionID) {
		this.partitionID = partitionID;
	}

	public Integer getDc_TotalCPU() {
		return dc_TotalCPU;
	}

	public void setDc_TotalCPU(Integer dc_TotalCPU) {
		this.dc_TotalCPU = dc_TotalCPU;
	}

	public Integer getDc_InstalledCells() {
		return dc_InstalledCells;
	}

	public void setDc_InstalledCells(Integer dc_InstalledCells) {
		this.dc_InstalledCells = dc_InstalledCells;
	}

	public Integer getDc_PoweredOnCells() {
		return dc_PoweredOnCells;
	}

	public void setDc_PoweredOnCells(Integer dc_PoweredOnCells) {
		this.dc_PoweredOnCells = dc_PoweredOnCells;
	}

	public String getPartitionName() {
		return partitionName;
	}

	public void setPartitionName(String partitionName) {
		this.partitionName = partitionName;
	}

	public String getPartitionNameLabel() {
		return partitionNameLabel;
	}

	public void setPartitionNameLabel(String partitionNameLabel) {
		this.partitionNameLabel = partitionNameLabel;
	}

	public Integer getDc_CoreCell() {
		return dc_CoreCell;
	}

	public void setDc_CoreCell(Integer dc_CoreCell) {
		this.dc_CoreCell = dc_CoreCell;
	}

	public Integer getDc_CoreCellCabinet() {
		return dc_CoreCellCabinet;
	}

	public void setDc_CoreCellCabinet(Integer dc_CoreCellCabinet) {
		this.dc_CoreCellCabinet = dc_CoreCellCabinet;
	}

	public Integer getDc_HasInterleaveMem() {
		return dc_HasInterleaveMem;
	}

	public void setDc_HasInterleaveMem(Integer dc_HasInterleaveMem) {
		this.dc_HasInterleaveMem = dc_HasInterleaveMem;
	}
	
	/**
	 * The accessor names keep the lower-case r_dc_ prefix of the field, so they read getr_dc_ and
	 * setr_dc_.
	 */
	public String getr_dc_HasInterleaveMem() {
		return r_dc_HasInterleaveMem;
	}

	public void setr_dc_HasInterleaveMem(String r_dc_HasInterleaveMem) {
		this.r_dc_HasInterleaveMem = r_dc_HasInterleaveMem;
	}

	public void setPartitionType(Short partitionType) {
		this.partitionType = partitionType;
	}

	public Short getPartitionType() {
		return partitionType;
	}

	public void setPartitionIsDefined(Boolean partitionIsDefined) {
		this.partitionIsDefined = partitionIsDefined;
	}

	public Boolean getPartitionIsDefined() {
		return partitionIsDefined;
	}

	/**
	 * @param coreCellID the coreCellID to set
	 */
	public void setCoreCellID(Integer coreCellID) {
		this.coreCellID = coreCellID;
	}

	/**
	 * @return the coreCellID
	 */
	public Integer getCoreCellID() {
		return coreCellID;
	}

	/**
	 * @param primaryBootPath the primaryBootPath to set
	 */
	public void setPrimaryBootPath(String primaryBootPath) {
		this.primaryBootPath = primaryBootPath;
	}

	/**
	 * @return the primaryBootPath
	 */
	public String getPrimaryBootPath() {
		return primaryBootPath;
	}

	/**
	 * @param alternateBootPath the alternateBootPath to set
	 */
	public void setAlternateBootPath(String alternateBootPath) {
		this.alternateBootPath = alternateBootPath;
	}

	/**
	 * @return the alternateBootPath
	 */
	public String getAlternateBootPath() {
		return alternateBootPath;
	}

	/**
	 * @param haAlternateBootPath the haAlternateBootPath to set
	 */
	public void setHAAlternateBootPath(String haAlternateBootPath) {
		this.haAlternateBootPath = haAlternateBootPath;
	}

	/**
	 * @return the haAlternateBootPath
	 */
	public String getHAAlternateBootPath() {
		return haAlternateBootPath;
	}
	
}
