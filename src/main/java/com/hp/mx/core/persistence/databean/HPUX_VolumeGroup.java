package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persisted row for one volume group in one snapshot of one node.
 */
public class HPUX_VolumeGroup extends DataBean implements MxIdentifiable{

   /**
    * Class id 538 belongs to this bean only.
    */
   public int getClassID()	{	return HPUX_VOLUMEGROUP_CLASS_ID;	}
   /* this should be same as the class name */
   public String getClassIndexId()	{	return "HPUX_VolumeGroup";	}


	/**
	 * Primary key order is nodeID, snapshotID, then volumeGroup_LUID.
	 */
	public ArrayList getPrimaryKeys()
	{
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		// This must match generatedKeyField and the field name exactly.
		pk.add("volumeGroup_LUID");
		return pk;
	}

	/**
	 * Alternate keys are collectionID and then name.
	 */
	public ArrayList getAlternateKeys(){
		ArrayList ak = new ArrayList(2);
		ak.add("collectionID");
		ak.add("name");
		return ak;
	}

	/**
	 * This returns five names, primary keys first, with no duplicates removed.
	 */
	public ArrayList getNotNullFields(){
      ArrayList ret = new ArrayList();
      ret.addAll(getPrimaryKeys());
      ret.addAll(getAlternateKeys());
      return ret;
	}
	/**
	 * Only volumeGroup_LUID is generated. nodeID and snapshotID must be set before the bean is
	 * stored.
	 */
	public String generatedKeyField(){return "volumeGroup_LUID";}

   public Long volumeGroup_LUID;
	public Long nodeID;
	public Long snapshotID;
	public String collectionID;
	public String name;
	public String accessPermission;
	public String status;
	/**
	 * Unlike the physical volume bean, the extent size and capacity here are Integer rather than
	 * Long, so values above Integer.MAX_VALUE cannot be held.
	 */
	public Integer physicalExtentSize;
	public Integer capacity;
	public Integer allocated;
	public Integer freeSpace;
	/**
	 * The limit and count fields are Integer objects, so each one can be null when no value is
	 * given.
	 */
	public Integer maxNumberOfPVs;
	public Integer maxPEsPerPV;
	public Integer numberOfDefinedPVs;
	public Integer numberOfActivePVs;
	public Integer maxNumberOfLVs;
	public Integer numberOfDefinedLVs;
	public Integer numberOfActiveLVs;
	public Integer numberOfPVGroups;


  public HPUX_VolumeGroup() {}
  

	/**
	 * Method getVolumeGroup_LUID
	 */
	public Long getVolumeGroup_LUID() {

		return volumeGroup_LUID;
	}

	/**
	 * Method setVolumeGroup_LUID
	 * @param Long
	 */
	public void setVolumeGroup_LUID(Long volumeGroup_LUID) {

		this.volumeGroup_LUID =  volumeGroup_LUID;
	}


	/**
	 * Method getNodeID
	 */
	public Long getNodeID() {

		return nodeID;
	}

	/**
	 * Method setNodeID
	 * @param Long
	 */
	public void setNodeID(Long nodeID) {

		this.nodeID =  nodeID;
	}


	/**
	 * Method getSnapshotID
	 */
	public Long getSnapshotID() {

		return snapshotID;
	}

	/**
	 * Method setSnapshotID
	 * @param Long
	 */
	public void setSnapshotID(Long snapshotID) {

		this.snapshotID =  snapshotID;
	}


	/**
	 * Method getCollectionID
	 */
	public String getCollectionID() {

		return collectionID;
	}

	/**
	 * Method setCollectionID
	 * @param String
	 */
	public void setCollectionID(String collectionID) {

		this.collectionID =  collectionID;
	}


	/**
	 * Method getName
	 */
	public String getName() {

		return name;
	}

	/**
	 * Method setName
	 * @param String
	 */
	public void setName(String name) {

		this.name =  name;
	}


	/**
	 * Method getAccessPermission
	 */
	public String getAccessPermission() {

		return accessPermission;
	}

	/**
	 * Method setAccessPermission
	 * @param String
	 */
	public void setAccessPermission(String accessPermission) {

		this.accessPermission =  accessPermission;
	}


	/**
	 * Method getStatus
	 */
	public String getStatus() {

		return status;
	}

	/**
	 * Method setStatus
	 * @param String
	 */
	public void setStatus(String status) {

		this.status =  status;
	}


	/**
	 * Method getPhysicalExtentSize
	 */
	public Integer getPhysicalExtentSize() {

		return physicalExtentSize;
	}

	/**
	 * Method setPhysicalExtentSize
	 * @param Integer
	 */
	public void setPhysicalExtentSize(Integer physicalExtentSize) {

		this.physicalExtentSize =  physicalExtentSize;
	}


	/**
	 * Method getCapacity
	 */
	public Integer getCapacity() {

		return capacity;
	}

	/**
	 * Method setCapacity
	 * @param Integer
	 */
	public void setCapacity(Integer capacity) {

		this.capacity =  capacity;
	}


	/**
	 * Method getAllocated
	 */
	public Integer getAllocated() {

		return allocated;
	}

	/**
	 * Method setAllocated
	 * @param Integer
	 */
	public void setAllocated(Integer allocated) {

		this.allocated =  allocated;
	}


	/**
	 * Method getFreeSpace
	 */
	public Integer getFreeSpace() {

		return freeSpace;
	}

	/**
	 * Method setFreeSpace
	 * @param Integer
	 */
	public void setFreeSpace(Integer freeSpace) {

		this.freeSpace =  freeSpace;
	}


	/**
	 * Method getMaxNumberOfPVs
	 */
	public Integer getMaxNumberOfPVs() {

		return maxNumberOfPVs;
	}

	/**
	 * Method setMaxNumberOfPVs
	 * @param Integer
	 */
	public void setMaxNumberOfPVs(Integer maxNumberOfPVs) {

		this.maxNumberOfPVs =  maxNumberOfPVs;
	}


	/**
	 * Method getMaxPEsPerPV
	 */
	public Integer getMaxPEsPerPV() {

		return maxPEsPerPV;
	}

	/**
	 * Method setMaxPEsPerPV
	 * @param Integer
	 */
	public void setMaxPEsPerPV(Integer maxPEsPerPV) {

		this.maxPEsPerPV =  maxPEsPerPV;
	}


	/**
	 * Method getNumberOfDefinedPVs
	 */
	public Integer getNumberOfDefinedPVs() {

		return numberOfDefinedPVs;
	}

	/**
	 * Method setNumberOfDefinedPVs
	 * @param Integer
	 */
	public void setNumberOfDefinedPVs(Integer numberOfDefinedPVs) {

		this.numberOfDefinedPVs =  numberOfDefinedPVs;
	}


	/**
	 * Method getNumberOfActivePVs
	 */
	public Integer getNumberOfActivePVs() {

		return numberOfActivePVs;
	}

	/**
	 * Method setNumberOfActivePVs
	 * @param Integer
	 */
	public void setNumberOfActivePVs(Integer numberOfActivePVs) {

		this.numberOfActivePVs =  numberOfActivePVs;
	}


	/**
	 * Method getMaxNumberOfLVs
	 */
	public Integer getMaxNumberOfLVs() {

		return maxNumberOfLVs;
	}

	/**
	 * Method setMaxNumberOfLVs
	 * @param Integer
	 */
	public void setMaxNumberOfLVs(Integer maxNumberOfLVs) {

		this.maxNumberOfLVs =  maxNumberOfLVs;
	}


	/**
	 * Method getNumberOfDefinedLVs
	 */
	public Integer getNumberOfDefinedLVs() {

		return numberOfDefinedLVs;
	}

	/**
	 * Method setNumberOfDefinedLVs
	 * @param Integer
	 */
	public void setNumberOfDefinedLVs(Integer numberOfDefinedLVs) {

		this.numberOfDefinedLVs =  numberOfDefinedLVs;
	}


	/**
	 * Method getNumberOfActiveLVs
	 */
	public Integer getNumberOfActiveLVs() {

		return numberOfActiveLVs;
	}

	/**
	 * Method setNumberOfActiveLVs
	 * @param Integer
	 */
	public void setNumberOfActiveLVs(Integer numberOfActiveLVs) {

		this.numberOfActiveLVs =  numberOfActiveLVs;
	}


	/**
	 * Method getNumberOfPVGroups
	 */
	public Integer getNumberOfPVGroups() {

		return numberOfPVGroups;
	}

	/**
	 * Method setNumberOfPVGroups
	 * @param Integer
	 */
	public void setNumberOfPVGroups(Integer numberOfPVGroups) {

		this.numberOfPVGroups =  numberOfPVGroups;
	}



  }
