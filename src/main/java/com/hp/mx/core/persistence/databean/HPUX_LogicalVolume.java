/*
 * Holds one logical-volume row as public wrapper fields, each with a plain getter and setter. Its
 * key methods name nodeID, snapshotID and the generated logicalVolume_LUID as the primary key, and
 * name as the single alternate key. getNotNullFields joins the two, and every key method builds a
 * new list on each call.
 */
package com.hp.mx.core.persistence.databean;

import java.util.ArrayList;

/**
 * This is the DataBean class for the HPUX_LogicalVolume table.
 */
public class HPUX_LogicalVolume extends DataBean implements
		com.hp.mx.core.objectmodel.MxIdentifiable {

	/**
	 * Identifier named by generatedKeyField and listed third in the primary key.
	 */
	public Long logicalVolume_LUID;
	public Long nodeID;
	public Long snapshotID;
	/**
	 * Not part of either key list, so it is not in the not-null list either and may stay null.
	 */
	public String deviceID;
	public String name;
	/**
	 * Short wrapper, so an unset value is null rather than zero.
	 */
	public Short access_;
	public Long capacity;
	public Integer mirrorCopyNumber;
	public String consistencyRecovery;
	public String schedulePolicy;
	public Integer numberOfStripes;
	public Integer stripeSize;
	public Boolean badBlockRelocation;
	public String allocationPolicy;
	public String status;
	public Long logicalExtentSize;
	public Integer staledLogicalExtent;
	public Integer numberReadAccesses;
	public Integer numberWriteAccesses;
	public Long blockSize;
	public Long numberOfBlocks;

	/**
	 * Assigns nothing, so all fields, the key fields included, are null until set.
	 */
	public HPUX_LogicalVolume() {
		super();
	}

	/* Fields Class ID */
	/**
	 * Class ID
	 */
	public int getClassID() {
		// Constant inherited through DataBean or MxIdentifiable; it is not declared in this class.
		return HPUX_LOGICALVOLUME_CLASS_ID;
	}

	/**
	 * Class Index ID
	 */
	public java.lang.String getClassIndexId() {
		return "HPUX_LogicalVolume";
	}

	public java.util.ArrayList getPrimaryKeys() {
		// Built fresh on each call; the order is nodeID, snapshotID, logicalVolume_LUID.
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		pk.add("logicalVolume_LUID");
		return pk;
	}

	public java.util.ArrayList getAlternateKeys() {
		// Only one alternate-key name, so capacity 1 fits it exactly.
		ArrayList ak = new ArrayList(1);
		ak.add("name");
		return ak;
	}

	public java.util.ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		// Primary keys first, then alternate keys: 3 + 1 = 4 names, namely nodeID, snapshotID,
		// logicalVolume_LUID, name.
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys());
		return ret;
	}

	public String generatedKeyField() {
		// Must match the field logicalVolume_LUID and the third primary-key entry, since all three
		// are given by name.
		return "logicalVolume_LUID";
	}

	/* Getters and Setters */
	public java.lang.Long getLogicalVolume_LUID() {
		return this.logicalVolume_LUID;
	}

	public void setLogicalVolume_LUID(java.lang.Long logicalVolume_LUID) {
		this.logicalVolume_LUID = logicalVolume_LUID;
	}

	public java.lang.Long getNodeID() {
		return this.nodeID;
	}

	public void setNodeID(java.lang.Long nodeID) {
		this.nodeID = nodeID;
	}

	public java.lang.Long getSnapshotID() {
		return this.snapshotID;
	}

	public void setSnapshotID(java.lang.Long snapshotID) {
		this.snapshotID = snapshotID;
	}

	public java.lang.String getDeviceID() {
		return this.deviceID;
	}

	public void setDeviceID(java.lang.String deviceID) {
		this.deviceID = deviceID;
	}

	public java.lang.String getName() {
		return this.name;
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	public java.lang.Short getAccess_() {
		return this.access_;
	}

	public void setAccess_(java.lang.Short access_) {
		this.access_ = access_;
	}

	/**
	 * The accessors do not follow field order: this pair sits after access_ although the field is
	 * declared near the end. Lookups by name are unaffected.
	 */
	public java.lang.Long getLogicalExtentSize() {
		return this.logicalExtentSize;
	}

	public void setLogicalExtentSize(java.lang.Long logicalExtentSize) {
		this.logicalExtentSize = logicalExtentSize;
	}

	public java.lang.Long getCapacity() {
		return this.capacity;
	}

	public void setCapacity(java.lang.Long capacity) {
		this.capacity = capacity;
	}

	public java.lang.Integer getMirrorCopyNumber() {
		return this.mirrorCopyNumber;
	}

	public void setMirrorCopyNumber(java.lang.Integer mirrorCopyNumber) {
		this.mirrorCopyNumber = mirrorCopyNumber;
	}

	public java.lang.String getConsistencyRecovery() {
		return this.consistencyRecovery;
	}

	public void setConsistencyRecovery(java.lang.String consistencyRecovery) {
		this.consistencyRecovery = consistencyRecovery;
	}

	public java.lang.String getSchedulePolicy() {
		return this.schedulePolicy;
	}

	public void setSchedulePolicy(java.lang.String schedulePolicy) {
		this.schedulePolicy = schedulePolicy;
	}

	public java.lang.Integer getNumberOfStripes() {
		return this.numberOfStripes;
	}

	public void setNumberOfStripes(java.lang.Integer numberOfStripes) {
		this.numberOfStripes = numberOfStripes;
	}

	public java.lang.Integer getStripeSize() {
		return this.stripeSize;
	}

	public void setStripeSize(java.lang.Integer stripeSize) {
		this.stripeSize = stripeSize;
	}

	public java.lang.Boolean getBadBlockRelocation() {
		return this.badBlockRelocation;
	}

	public void setBadBlockRelocation(java.lang.Boolean badBlockRelocation) {
		this.badBlockRelocation = badBlockRelocation;
	}

	public java.lang.String getAllocationPolicy() {
		return this.allocationPolicy;
	}

	public void setAllocationPolicy(java.lang.String allocationPolicy) {
		this.allocationPolicy = allocationPolicy;
	}

	public java.lang.Integer getStaledLogicalExtent() {
		return this.staledLogicalExtent;
	}

	public void setStaledLogicalExtent(java.lang.Integer staledLogicalExtent) {
		this.staledLogicalExtent = staledLogicalExtent;
	}

	public java.lang.Integer getNumberReadAccesses() {
		return this.numberReadAccesses;
	}

	public void setNumberReadAccesses(java.lang.Integer numberReadAccesses) {
		this.numberReadAccesses = numberReadAccesses;
	}

	public java.lang.Integer getNumberWriteAccesses() {
		return this.numberWriteAccesses;
	}

	public void setNumberWriteAccesses(java.lang.Integer numberWriteAccesses) {
		this.numberWriteAccesses = numberWriteAccesses;
	}

	public java.lang.String getStatus() {
		return this.status;
	}

	public void setStatus(java.lang.String status) {
		this.status = status;
	}

	public java.lang.Long getBlockSize() {
		return this.blockSize;
	}

	public void setBlockSize(java.lang.Long blockSize) {
		this.blockSize = blockSize;
	}

	public java.lang.Long getNumberOfBlocks() {
		return this.numberOfBlocks;
	}

	/**
	 * Stores the reference unchanged; null is accepted.
	 */
	public void setNumberOfBlocks(java.lang.Long numberOfBlocks) {
		this.numberOfBlocks = numberOfBlocks;
	}

}
