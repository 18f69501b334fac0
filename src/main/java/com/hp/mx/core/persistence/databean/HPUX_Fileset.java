/*
 * Holds one fileset row as public wrapper-typed fields. Each field has a getter and a setter that
 * read or store it directly, with no checks or conversion. All fields start null, so null stands
 * for a column with no value. The key methods describe the row by field name: a three-part primary
 * key ending in the generated identifier, a four-part alternate key, and a not-null list built
 * from both. Each key method builds a new list on every call, so a caller can change the list it
 * gets without affecting later calls.
 */
package com.hp.mx.core.persistence.databean;

import java.util.ArrayList;

/**
 * This is the DataBean class for the HPUX_Fileset table.
 */
public class HPUX_Fileset extends DataBean implements
		com.hp.mx.core.objectmodel.MxIdentifiable {

	/**
	 * Identifier field named by generatedKeyField. It is also the third primary-key entry, so it
	 * appears in both the key list and the not-null list.
	 */
	public Long fileset_LUID;
	/**
	 * Together with fileset_LUID, these two fields form the primary key, in the order nodeID,
	 * snapshotID, fileset_LUID.
	 */
	public Long nodeID;
	public Long snapshotID;
	public String softwareElementID;
	public String name;
	public Long createTime;
	public String description;
	public Long modificationTime;
	public String size_;
	public String caption;
	public String controlDirectory;
	/**
	 * Boolean wrappers rather than primitives, so an unset flag stays null instead of reading as
	 * false.
	 */
	public Boolean isKernel;
	public Boolean isLocatable;
	public Boolean isReboot;
	public String location;
	public String mediaSequenceNumber;
	public String version;
	public Short softwareElementState;
	public String dataModelRevision;
	public String instanceIdentifier;
	public Long installDate;
	public String architecture;
	public String machineType;
	public String operatingSystemName;
	public String operatingSystemRelease;
	public String operatingSystemVersion;
	public String installSource;
	public Boolean isPatch;
	public Boolean isSparse;
	public String patchState;
	public String appliedPatches;
	public String supercededBy;
	public String savedFilesDirectory;
	/**
	 * Held as a Short although it is listed among the alternate-key names. Whatever compares key
	 * values must handle a numeric value here, not a String.
	 */
	public Short targetOperatingSystemName;

	/**
	 * Assigns no fields, so every column, each key included, is null until a setter or direct
	 * field write fills it.
	 */
	public HPUX_Fileset() {
		super();
	}

	/* Fields Class ID */
	/**
	 * Class ID
	 */
	public int getClassID() {
		// The constant is not declared in this class, so it comes through DataBean or
		// MxIdentifiable. Each bean class shown returns a differently named constant.
		return HPUX_FILESET_CLASS_ID;
	}

	/**
	 * Class Index ID
	 */
	public java.lang.String getClassIndexId() {
		// A fixed literal equal to the simple class name. Renaming the class does not change what
		// this returns.
		return "HPUX_Fileset";
	}

	public java.util.ArrayList getPrimaryKeys() {
		// Capacity 3 matches the three names added below. The order is nodeID, snapshotID,
		// fileset_LUID.
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		pk.add("fileset_LUID");
		return pk;
	}

	public java.util.ArrayList getAlternateKeys() {
		// Four field names given as plain strings. Nothing in this class checks them against the
		// declared fields.
		ArrayList ak = new ArrayList(4);
		ak.add("SoftwareElementID");
		ak.add("name");
		ak.add("version");
		ak.add("targetOperatingSystemName");
		return ak;
	}

	public java.util.ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		// Primary keys come first, then alternate keys, with no de-duplication. The two lists
		// share no name, so the result has 3 + 4 = 7 entries: nodeID, snapshotID, fileset_LUID,
		// SoftwareElementID, name, version, targetOperatingSystemName.
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys());
		return ret;
	}

	public String generatedKeyField() {
		// Given as a string that matches the field fileset_LUID and the third primary-key entry.
		// Renaming the field means updating both literals and the accessor names too.
		return "fileset_LUID";
	}

	/* Getters and Setters */
	public java.lang.Long getFileset_LUID() {
		return this.fileset_LUID;
	}

	/**
	 * Stores the value as given. Passing null clears the key; nothing here rejects it, even though
	 * the name is in the not-null list.
	 */
	public void setFileset_LUID(java.lang.Long fileset_LUID) {
		this.fileset_LUID = fileset_LUID;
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

	public java.lang.String getSoftwareElementID() {
		return this.softwareElementID;
	}

	public void setSoftwareElementID(java.lang.String softwareElementID) {
		this.softwareElementID = softwareElementID;
	}

	public java.lang.String getName() {
		return this.name;
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	public java.lang.Long getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(java.lang.Long createTime) {
		this.createTime = createTime;
	}

	public java.lang.String getDescription() {
		return this.description;
	}

	public void setDescription(java.lang.String description) {
		this.description = description;
	}

	public java.lang.Long getModificationTime() {
		return this.modificationTime;
	}

	public void setModificationTime(java.lang.Long modificationTime) {
		this.modificationTime = modificationTime;
	}

	public java.lang.String getSize_() {
		return this.size_;
	}

	public void setSize_(java.lang.String size_) {
		this.size_ = size_;
	}

	public java.lang.String getCaption() {
		return this.caption;
	}

	public void setCaption(java.lang.String caption) {
		this.caption = caption;
	}

	public java.lang.String getControlDirectory() {
		return this.controlDirectory;
	}

	public void setControlDirectory(java.lang.String controlDirectory) {
		this.controlDirectory = controlDirectory;
	}

	public java.lang.Boolean getIsKernel() {
		return this.isKernel;
	}

	public void setIsKernel(java.lang.Boolean isKernel) {
		this.isKernel = isKernel;
	}

	public java.lang.Boolean getIsLocatable() {
		return this.isLocatable;
	}

	public void setIsLocatable(java.lang.Boolean isLocatable) {
		this.isLocatable = isLocatable;
	}

	public java.lang.Boolean getIsReboot() {
		return this.isReboot;
	}

	public void setIsReboot(java.lang.Boolean isReboot) {
		this.isReboot = isReboot;
	}

	public java.lang.String getLocation() {
		return this.location;
	}

	public void setLocation(java.lang.String location) {
		this.location = location;
	}

	public java.lang.String getMediaSequenceNumber() {
		return this.mediaSequenceNumber;
	}

	public void setMediaSequenceNumber(java.lang.String mediaSequenceNumber) {
		this.mediaSequenceNumber = mediaSequenceNumber;
	}

	public java.lang.String getVersion() {
		return this.version;
	}

	public void setVersion(java.lang.String version) {
		this.version = version;
	}

	public java.lang.Short getSoftwareElementState() {
		return this.softwareElementState;
	}

	public void setSoftwareElementState(java.lang.Short softwareElementState) {
		this.softwareElementState = softwareElementState;
	}

	public java.lang.String getDataModelRevision() {
		return this.dataModelRevision;
	}

	public void setDataModelRevision(java.lang.String dataModelRevision) {
		this.dataModelRevision = dataModelRevision;
	}

	public java.lang.String getInstanceIdentifier() {
		return this.instanceIdentifier;
	}

	public void setInstanceIdentifier(java.lang.String instanceIdentifier) {
		this.instanceIdentifier = instanceIdentifier;
	}

	public java.lang.Long getInstallDate() {
		return this.installDate;
	}

	public void setInstallDate(java.lang.Long installDate) {
		this.installDate = installDate;
	}

	public java.lang.String getArchitecture() {
		return this.architecture;
	}

	public void setArchitecture(java.lang.String architecture) {
		this.architecture = architecture;
	}

	public java.lang.String getMachineType() {
		return this.machineType;
	}

	public void setMachineType(java.lang.String machineType) {
		this.machineType = machineType;
	}

	public java.lang.String getOperatingSystemName() {
		return this.operatingSystemName;
	}

	public void setOperatingSystemName(java.lang.String operatingSystemName) {
		this.operatingSystemName = operatingSystemName;
	}

	public java.lang.String getOperatingSystemRelease() {
		return this.operatingSystemRelease;
	}

	public void setOperatingSystemRelease(
			java.lang.String operatingSystemRelease) {
		this.operatingSystemRelease = operatingSystemRelease;
	}

	public java.lang.String getOperatingSystemVersion() {
		return this.operatingSystemVersion;
	}

	public void setOperatingSystemVersion(
			java.lang.String operatingSystemVersion) {
		this.operatingSystemVersion = operatingSystemVersion;
	}

	public java.lang.String getInstallSource() {
		return this.installSource;
	}

	public void setInstallSource(java.lang.String installSource) {
		this.installSource = installSource;
	}

	public java.lang.Boolean getIsPatch() {
		return this.isPatch;
	}

	public void setIsPatch(java.lang.Boolean isPatch) {
		this.isPatch = isPatch;
	}

	public java.lang.Boolean getIsSparse() {
		return this.isSparse;
	}

	public void setIsSparse(java.lang.Boolean isSparse) {
		this.isSparse = isSparse;
	}

	public java.lang.String getPatchState() {
		return this.patchState;
	}

	public void setPatchState(java.lang.String patchState) {
		this.patchState = patchState;
	}

	public java.lang.String getAppliedPatches() {
		return this.appliedPatches;
	}

	public void setAppliedPatches(java.lang.String appliedPatches) {
		this.appliedPatches = appliedPatches;
	}

	public java.lang.String getSupercededBy() {
		return this.supercededBy;
	}

	public void setSupercededBy(java.lang.String supercededBy) {
		this.supercededBy = supercededBy;
	}

	public java.lang.String getSavedFilesDirectory() {
		return this.savedFilesDirectory;
	}

	public void setSavedFilesDirectory(java.lang.String savedFilesDirectory) {
		this.savedFilesDirectory = savedFilesDirectory;
	}

	public java.lang.Short getTargetOperatingSystemName() {
		return this.targetOperatingSystemName;
	}

	public void setTargetOperatingSystemName(
			java.lang.Short targetOperatingSystemName) {
		this.targetOperatingSystemName = targetOperatingSystemName;
	}

}
