package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persisted row for one physical volume in one snapshot of one node. Its key and not-null lists
 * are given as field-name strings, so renaming a field also means editing those strings.
 */
public class HPUX_PhysicalVolume extends DataBean implements MxIdentifiable{

   /**
    * Class id 535 is fixed for this bean. Each bean in this package returns its own number (535,
    * 537, 538, 548, 550), so a new bean needs an unused value.
    */
   public int getClassID()	{	return HPUX_PHYSICALVOLUME_CLASS_ID;	}
   /* this should be same as the class name */
   public String getClassIndexId()	{	return "HPUX_PhysicalVolume";	}


	/**
	 * Key order is nodeID, snapshotID, then the LUID. A fresh list is built on every call, so
	 * callers may change it freely.
	 */
	public ArrayList getPrimaryKeys()
	{
		ArrayList pk = new ArrayList(3);
		pk.add("nodeID");
		pk.add("snapshotID");
		// This must match the string returned by generatedKeyField and the public field name
		// exactly, including case.
		pk.add("physicalVolume_LUID");
		return pk;
	}

	/**
	 * The name field is the only alternate key here.
	 */
	public ArrayList getAlternateKeys(){
		ArrayList ak = new ArrayList(1);
		ak.add("name");
		return ak;
	}

	/**
	 * The result is primary keys followed by alternate keys, five names in all here. A name in
	 * both lists would appear twice, because no duplicates are removed.
	 */
	public ArrayList getNotNullFields(){
      ArrayList ret = new ArrayList();
      ret.addAll(getPrimaryKeys());
      ret.addAll(getAlternateKeys());
      return ret;
	}
	/**
	 * The LUID is the generated part of the primary key. nodeID and snapshotID are not generated,
	 * so they have to be set before the bean is stored.
	 */
	public String generatedKeyField(){return "physicalVolume_LUID";}

   /**
    * Fields are public, and key lookups go by these exact names, so a rename also has to be made
    * in the key lists above.
    */
   public Long physicalVolume_LUID;
	public Long nodeID;
	public Long snapshotID;
	public String deviceID;
	public String name;
	public String alternatePVName;
	public String status;
	/**
	 * The size and count fields mix types: the extent size, capacity, block size and block count
	 * are Long, while the extent counts are Integer.
	 */
	public Long physicalExtentSize;
	public Long capacity;
	public Integer allocated;
	public Integer free;
	public Integer numberStaledPEs;
	public Long blockSize;
	public Long numberOfBlocks;


  public HPUX_PhysicalVolume() {}
  

	/**
	 * Method getPhysicalVolume_LUID
	 */
	public Long getPhysicalVolume_LUID() {

		return physicalVolume_LUID;
	}

	/**
	 * Method setPhysicalVolume_LUID
	 * @param Long
	 */
	public void setPhysicalVolume_LUID(Long physicalVolume_LUID) {

		this.physicalVolume_LUID =  physicalVolume_LUID;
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
	 * Method getDeviceID
	 */
	public String getDeviceID() {

		return deviceID;
	}

	/**
	 * Method setDeviceID
	 * @param String
	 */
	public void setDeviceID(String deviceID) {

		this.deviceID =  deviceID;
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
	 * Method getAlternatePVName
	 */
	public String getAlternatePVName() {

		return alternatePVName;
	}

	/**
	 * Method setAlternatePVName
	 * @param String
	 */
	public void setAlternatePVName(String alternatePVName) {

		this.alternatePVName =  alternatePVName;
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
	public Long getPhysicalExtentSize() {

		return physicalExtentSize;
	}

	/**
	 * Method setPhysicalExtentSize
	 * @param Long
	 */
	public void setPhysicalExtentSize(Long physicalExtentSize) {

		this.physicalExtentSize =  physicalExtentSize;
	}


	/**
	 * Method getCapacity
	 */
	public Long getCapacity() {

		return capacity;
	}

	/**
	 * Method setCapacity
	 * @param Long
	 */
	public void setCapacity(Long capacity) {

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
	 * Method getFree
	 */
	public Integer getFree() {

		return free;
	}

	/**
	 * Method setFree
	 * @param Integer
	 */
	public void setFree(Integer free) {

		this.free =  free;
	}


	/**
	 * Method getNumberStaledPEs
	 */
	public Integer getNumberStaledPEs() {

		return numberStaledPEs;
	}

	/**
	 * Method setNumberStaledPEs
	 * @param Integer
	 */
	public void setNumberStaledPEs(Integer numberStaledPEs) {

		this.numberStaledPEs =  numberStaledPEs;
	}


	/**
	 * Method getBlockSize
	 */
	public Long getBlockSize() {

		return blockSize;
	}

	/**
	 * Method setBlockSize
	 * @param Long
	 */
	public void setBlockSize(Long blockSize) {

		this.blockSize =  blockSize;
	}


	/**
	 * Method getNumberOfBlocks
	 */
	public Long getNumberOfBlocks() {

		return numberOfBlocks;
	}

	/**
	 * Method setNumberOfBlocks
	 * @param Long
	 */
	public void setNumberOfBlocks(Long numberOfBlocks) {

		this.numberOfBlocks =  numberOfBlocks;
	}



  }
