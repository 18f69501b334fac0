/*
 * Holds one HFS file-system row as public wrapper-typed fields. Each field has a getter and a
 * setter that read or store it as is. The key methods name the fields that identify the row:
 * nodeID, snapshotID and the generated HFS_LUID as the primary key, and four name-style strings as
 * the alternate key. getNotNullFields joins both lists, and every key method returns a newly built
 * list on each call.
 */
package com.hp.mx.core.persistence.databean;

import java.util.ArrayList;

/**
 * This is the DataBean class for the HPUX_HFS table.
 */
public class HPUX_HFS extends DataBean implements
		com.hp.mx.core.objectmodel.MxIdentifiable {

	/**
	 * Identifier named by generatedKeyField and listed third in the primary key. The upper-case
	 * field name carries into getHFS_LUID and setHFS_LUID, so the key strings must keep the same
	 * spelling.
	 */
	public Long HFS_LUID;
	public Long nodeID;
	public Long snapshotID;
	public String name;
	public String creationClassName;
	/**
	 * Field names starting with capitals keep that spelling in their accessors and in the
	 * alternate-key strings, which name them exactly as declared.
	 */
	public String CSCreationClassName;
	public String CSName;
	public String root;
	public Boolean readOnly;
	public String fileSystemType;
	/**
	 * Size and count fields are Long, Integer or Short wrappers. A missing value stays null, and
	 * callers unboxing them must check for null first.
	 */
	public Long fileSystemSize;
	public Long blockSize;
	public Long availableSpace;
	public String remoteFileSystem_Name;
	public Long freeInodes;
	public Long totalInodes;
	public Long FSReservedCapacity;
	public Boolean bootable;
	public Boolean largeFilesSupported;
	public Short minimumFreeSpace;
	public Integer fragmentSize;
	public Integer inodeSize;
	public Integer sectorsPerTrack;
	public Integer tracksPerCylinder;
	public Integer diskCylindersPerCylinderGroup;
	public Integer diskRevolutionsPerSecond;
	public Integer rotationalDelay;
	public Integer dc_MountedFileSystems;

	/**
	 * Assigns nothing, so each key field is null until set, including those named in
	 * getNotNullFields.
	 */
	public HPUX_HFS() {
		super();
	}

	/* Fields Class ID */
	/**
	 * Class ID
	 */
	public int getClassID() {
		// Constant inherited through DataBean or MxIdentifiable, since this class does not declare
		// it.
		return HPUX_HFS_CLASS_ID;
	}

	/**
	 * Class Index ID
	 */
	public java.lang.String getClassIndexId() {
		return "HPUX_HFS";
	}

	public java.util.ArrayList getPrimaryKeys() {
		// The list is built fresh, with capacity 3 for the three names, in the order nodeID,
		// snapshotID, HFS_LUID.
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		pk.add("HFS_LUID");
		return pk;
	}

	public java.util.ArrayList getAlternateKeys() {
		// All four alternate-key entries name String fields, unlike the fileset bean, whose
		// alternate key includes a Short.
		ArrayList ak = new ArrayList(4);
		ak.add("name");
		ak.add("creationClassName");
		ak.add("CSCreationClassName");
		ak.add("CSName");
		return ak;
	}

	public java.util.ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		// Appends primary keys, then alternate keys, without removing duplicates. The lists are
		// disjoint here, so the result holds 3 + 4 = 7 names, from nodeID to CSName.
		ret.addAll(getPrimaryKeys());
		ret.addAll(getAlternateKeys());
		return ret;
	}

	public String generatedKeyField() {
		// Matches the field HFS_LUID and the third primary-key entry; the three must change
		// together.
		return "HFS_LUID";
	}

	/* Getters and Setters */
	public java.lang.Long getHFS_LUID() {
		return this.HFS_LUID;
	}

	/**
	 * No validation: null or any Long is stored unchanged.
	 */
	public void setHFS_LUID(java.lang.Long HFS_LUID) {
		this.HFS_LUID = HFS_LUID;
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

	public java.lang.String getName() {
		return this.name;
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	public java.lang.String getCreationClassName() {
		return this.creationClassName;
	}

	public void setCreationClassName(java.lang.String creationClassName) {
		this.creationClassName = creationClassName;
	}

	public java.lang.String getCSCreationClassName() {
		return this.CSCreationClassName;
	}

	public void setCSCreationClassName(java.lang.String CSCreationClassName) {
		this.CSCreationClassName = CSCreationClassName;
	}

	public java.lang.String getCSName() {
		return this.CSName;
	}

	public void setCSName(java.lang.String CSName) {
		this.CSName = CSName;
	}

	public java.lang.String getRoot() {
		return this.root;
	}

	public void setRoot(java.lang.String root) {
		this.root = root;
	}

	public java.lang.Boolean getReadOnly() {
		return this.readOnly;
	}

	public void setReadOnly(java.lang.Boolean readOnly) {
		this.readOnly = readOnly;
	}

	public java.lang.String getFileSystemType() {
		return this.fileSystemType;
	}

	public void setFileSystemType(java.lang.String fileSystemType) {
		this.fileSystemType = fileSystemType;
	}

	public java.lang.Long getFileSystemSize() {
		return this.fileSystemSize;
	}

	public void setFileSystemSize(java.lang.Long fileSystemSize) {
		this.fileSystemSize = fileSystemSize;
	}

	public java.lang.Long getBlockSize() {
		return this.blockSize;
	}

	public void setBlockSize(java.lang.Long blockSize) {
		this.blockSize = blockSize;
	}

	public java.lang.Long getAvailableSpace() {
		return this.availableSpace;
	}

	public void setAvailableSpace(java.lang.Long availableSpace) {
		this.availableSpace = availableSpace;
	}

	public java.lang.String getRemoteFileSystem_Name() {
		return this.remoteFileSystem_Name;
	}

	public void setRemoteFileSystem_Name(
			java.lang.String remoteFileSystem_Name) {
		this.remoteFileSystem_Name = remoteFileSystem_Name;
	}

	public java.lang.Long getFreeInodes() {
		return this.freeInodes;
	}

	public void setFreeInodes(java.lang.Long freeInodes) {
		this.freeInodes = freeInodes;
	}

	public java.lang.Long getTotalInodes() {
		return this.totalInodes;
	}

	public void setTotalInodes(java.lang.Long totalInodes) {
		this.totalInodes = totalInodes;
	}

	public java.lang.Long getFSReservedCapacity() {
		return this.FSReservedCapacity;
	}

	/**
	 * As with the other accessors, the method name follows the field's capitalisation,
	 * FSReservedCapacity, rather than a lower-case first letter.
	 */
	public void setFSReservedCapacity(java.lang.Long FSReservedCapacity) {
		this.FSReservedCapacity = FSReservedCapacity;
	}

	public java.lang.Boolean getBootable() {
		return this.bootable;
	}

	public void setBootable(java.lang.Boolean bootable) {
		this.bootable = bootable;
	}

	public java.lang.Boolean getLargeFilesSupported() {
		return this.largeFilesSupported;
	}

	public void setLargeFilesSupported(java.lang.Boolean largeFilesSupported) {
		this.largeFilesSupported = largeFilesSupported;
	}

	public java.lang.Short getMinimumFreeSpace() {
		return this.minimumFreeSpace;
	}

	public void setMinimumFreeSpace(java.lang.Short minimumFreeSpace) {
		this.minimumFreeSpace = minimumFreeSpace;
	}

	public java.lang.Integer getFragmentSize() {
		return this.fragmentSize;
	}

	public void setFragmentSize(java.lang.Integer fragmentSize) {
		this.fragmentSize = fragmentSize;
	}

	public java.lang.Integer getInodeSize() {
		return this.inodeSize;
	}

	public void setInodeSize(java.lang.Integer inodeSize) {
		this.inodeSize = inodeSize;
	}

	public java.lang.Integer getSectorsPerTrack() {
		return this.sectorsPerTrack;
	}

	public void setSectorsPerTrack(java.lang.Integer sectorsPerTrack) {
		this.sectorsPerTrack = sectorsPerTrack;
	}

	public java.lang.Integer getTracksPerCylinder() {
		return this.tracksPerCylinder;
	}

	public void setTracksPerCylinder(java.lang.Integer tracksPerCylinder) {
		this.tracksPerCylinder = tracksPerCylinder;
	}

	public java.lang.Integer getDiskCylindersPerCylinderGroup() {
		return this.diskCylindersPerCylinderGroup;
	}

	public void setDiskCylindersPerCylinderGroup(
			java.lang.Integer diskCylindersPerCylinderGroup) {
		this.diskCylindersPerCylinderGroup = diskCylindersPerCylinderGroup;
	}

	public java.lang.Integer getDiskRevolutionsPerSecond() {
		return this.diskRevolutionsPerSecond;
	}

	public void setDiskRevolutionsPerSecond(
			java.lang.Integer diskRevolutionsPerSecond) {
		this.diskRevolutionsPerSecond = diskRevolutionsPerSecond;
	}

	public java.lang.Integer getRotationalDelay() {
		return this.rotationalDelay;
	}

	public void setRotationalDelay(java.lang.Integer rotationalDelay) {
		this.rotationalDelay = rotationalDelay;
	}

	public java.lang.Integer getDc_MountedFileSystems() {
		return this.dc_MountedFileSystems;
	}

	/**
	 * Last accessor pair. Like the rest, it stores the Integer reference directly, so null is
	 * accepted.
	 */
	public void setDc_MountedFileSystems(java.lang.Integer dc_MountedFileSystems) {
		this.dc_MountedFileSystems = dc_MountedFileSystems;
	}

}
