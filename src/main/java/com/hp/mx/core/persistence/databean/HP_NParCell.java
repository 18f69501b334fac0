/*
 * Holds one cell record as a bean of nullable wrapper fields, keyed by nodeID, snapshotID and its
 * generated NParCell_LUID, with slotID as its one alternate key. The MxIdentifiable methods
 * describe the bean by name: a class id constant, an index id string, the generated key field, and
 * lists of primary, alternate and not-null field names. Every field is public and also has a
 * getter and setter pair, so a value can be reached either way. All fields start null until set.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class HP_NParCell extends DataBean implements MxIdentifiable {

	public Long NParCell_LUID;
	public Long nodeID;
	public Long snapshotID;
	public Integer slotID;
	public Long totalMemoryInstalled;
	public Integer maxCPUCount; 
	public Short CPUCount;
	public Integer CPUSpeed;
	public String firmwareRevision;
	public String dimmSlotPopulated;
	public String cpuSlotPopulated;
	/**
	 * Nothing here ties connectedIOChassisId to connectedToIOChassis; each is set on its own, so
	 * one can be filled while the other stays null.
	 */
	public Boolean connectedToIOChassis;
	public Short connectedIOChassisId;
	
	public Short cellArchitecture;
	public Short componentStatus;

	// MxIdentifiable Methods
	
	public int getClassID() {
		return HP_NPARCELL_CLASS_ID;
	}
	
	public String getClassIndexId() {
		return "HP_NParCell";
	}
	
	/**
	 * Names NParCell_LUID as the generated key field; the same name also closes the primary key
	 * list.
	 */
	public String generatedKeyField() {
		return "NParCell_LUID";
	}
	
	/**
	 * Builds a fresh list on every call, sized for its three entries, so a caller can change the
	 * result without affecting later calls. The strings repeat the field names exactly, including
	 * case, so renaming a field means updating its string here too.
	 */
	public ArrayList getPrimaryKeys() {
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		pk.add("NParCell_LUID");
		return pk;
	}
	
	public ArrayList getAlternateKeys() {
		ArrayList ak = new ArrayList(1);
		ak.add("slotID"); 
		return ak;
	}

	/**
	 * Joins primary then alternate keys, giving four names in the order nodeID, snapshotID,
	 * NParCell_LUID, slotID. Because it calls the two key methods, a change to either list carries
	 * through here.
	 */
	public ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys()); 
		return ret; 
	}
	
	// DataBean Methods
	
	public Long getNParCell_LUID() {
		return NParCell_LUID;
	}

	public void setNParCell_LUID(Long NParCell_LUID) {
		this.NParCell_LUID = NParCell_LUID;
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

	public Integer getSlotID() {
		return slotID;
	}

	public void setSlotID(Integer slotID) {
		this.slotID = slotID;
	}

	public Long getTotalMemoryInstalled() {
		return totalMemoryInstalled;
	}

	public void setTotalMemoryInstalled(Long totalMemoryInstalled) {
		this.totalMemoryInstalled = totalMemoryInstalled;
	}

	/**
	 * The cpuCount and cpuSpeed accessors are spelled in lower case while their fields are
	 * CPUCount and CPUSpeed; each pair still reads and writes its one field.
	 */
	public Short getcpuCount() {
		return CPUCount;
	}

	public void setcpuCount(Short cPUCount) {
		CPUCount = cPUCount;
	}
	
	public Integer getcpuSpeed() {
		return CPUSpeed;
	}    

	public void setcpuSpeed(Integer cPUSpeed) {
		CPUSpeed = cPUSpeed;
	}
	
	public String getFirmwareRevision() {
		return firmwareRevision;
	}

	public void setFirmwareRevision(String firmwareRevision) {
		this.firmwareRevision = firmwareRevision;
	}

	/**
	 * The DIMM and CPU slot accessors capitalise the prefix, unlike their fields dimmSlotPopulated
	 * and cpuSlotPopulated.
	 */
	public String getDIMMSlotPopulated() {
		return dimmSlotPopulated;
	}

	public void setDIMMSlotPopulated(String dimmSlotPopulated) {
		this.dimmSlotPopulated = dimmSlotPopulated;
	}

	public Boolean getConnectedToIOChassis() {
		return connectedToIOChassis;
	}

	public void setConnectedToIOChassis(Boolean connectedToIOChassis) {
		this.connectedToIOChassis = connectedToIOChassis;
	}

	/**
	 * @return the maxCPUCount
	 */
	public Integer getMaxCPUCount() {
		return maxCPUCount;
	}

	/**
	 * @param maxCPUCount the maxCPUCount to set
	 */
	public void setMaxCPUCount(Integer maxCPUCount) {
		this.maxCPUCount = maxCPUCount;
	}

	/**
	 * @return the cpuSlotPopulated
	 */
	public String getCPUSlotPopulated() {
		return cpuSlotPopulated;
	}

	/**
	 * @param cpuSlotPopulated the cpuSlotPopulated to set
	 */
	public void setCPUSlotPopulated(String cpuSlotPopulated) {
		this.cpuSlotPopulated = cpuSlotPopulated;
	}

	public Short getCellArchitecture() {
		return cellArchitecture;
	}

	public void setCellArchitecture(Short cellArchitecture) {
		this.cellArchitecture = cellArchitecture;
	}

	/**
	 * @return the componentStatus
	 */
	public Short getComponentStatus() {
		return componentStatus;
	}

	/**
	 * @param componentStatus 
	 * the componentStatus to set  
	 */
	public void setComponentStatus(Short componentStatus) {
		this.componentStatus = componentStatus;
	}

	public Short getConnectedIOChassisId() {
		return connectedIOChassisId;
	}

	public void setConnectedIOChassisId(Short connectedIOChassisId) {
		this.connectedIOChassisId = connectedIOChassisId;
	}
	
}
