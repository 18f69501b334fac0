/*
 * Holds one slot record of an I/O chassis, keyed by nodeID, snapshotID and its generated
 * NParIOChassisSlot_LUID, with ID as the alternate key. The key methods return field names as new
 * lists on each call, and the not-null list joins the primary keys and then the alternate key.
 * Each field is public and also has a getter and setter.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class HP_NParIOChassisSlot extends DataBean implements MxIdentifiable {

	public Long NParIOChassisSlot_LUID;
	public Long nodeID;
	public Long snapshotID;
	/**
	 * ID is the alternate key; cabinetID, IOBayNumber and number_ are plain values with no key
	 * role.
	 */
	public Integer ID;
	public Integer cabinetID;
	public Integer IOBayNumber;
	/**
	 * The trailing underscore is part of the field name and of its accessors getNumber_ and
	 * setNumber_.
	 */
	public Integer number_;  

	public int getClassID() {
		return HP_NPARIOCHASSISSLOT_CLASS_ID;
	}
	
	public String getClassIndexId() {
		return "HP_NParIOChassisSlot";
	}
	
	public String generatedKeyField() {
		return "NParIOChassisSlot_LUID";
	}
	
	public ArrayList getPrimaryKeys() {
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		pk.add("NParIOChassisSlot_LUID");
		return pk;
	}
	
	public ArrayList getAlternateKeys() {
		ArrayList ak = new ArrayList(1);
		ak.add("ID"); 
		return ak;
	}

	/**
	 * Yields nodeID, snapshotID, NParIOChassisSlot_LUID, ID in that order.
	 */
	public ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys()); 
		return ret; 
	}


	// DataBean Methods
	
	public Long getNParIOChassisSlot_LUID() {
		return NParIOChassisSlot_LUID;
	}

	public void setNParIOChassisSlot_LUID(Long NParIOChassisSlot_LUID) {
		this.NParIOChassisSlot_LUID = NParIOChassisSlot_LUID;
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

	public Integer getID() {
		return ID;
	}

	public void setID(Integer ID) {
		this.ID = ID;
	}

	/**
	 * @return the cabinetID
	 */
	public Integer getCabinetID() {
		return cabinetID;
	}

	/**
	 * @param cabinetID the cabinetID to set
	 */
	public void setCabinetID(Integer cabinetID) {
		this.cabinetID = cabinetID;
	}

	/**
	 * @return the iOBayNumber
	 */
	public Integer getIOBayNumber() {
		return IOBayNumber;
	}

	/**
	 * @param iOBayNumber the iOBayNumber to set
	 */
	public void setIOBayNumber(Integer iOBayNumber) {
		// Assigns without this because the parameter iOBayNumber differs in case from the field,
		// so it does not shadow it.
		IOBayNumber = iOBayNumber;
	}

	/**
	 * @return the number
	 */
	public Integer getNumber_() {
		return number_;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber_(Integer number) {
		this.number_ = number;
	}
	
}
