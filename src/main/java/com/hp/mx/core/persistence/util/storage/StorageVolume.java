/*
 * Wraps one CIM storage volume bean, copying its name, block size and block count at construction,
 * while RAID level and pools are read from the bean on each call; two wrappers are equal, and hash
 * alike, when their beans share the same LUID.
 */
package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.databean.CIM_StorageVolume;

import java.util.Set;

public class StorageVolume {
  private CIM_StorageVolume cimStorageVolume;
  private String name;
  private long   blockSize;
  private long   numberOfBlocks;
  private String deviceNumber;

    
  public StorageVolume(CIM_StorageVolume sv) {
  	cimStorageVolume = sv;
    name = sv.getElementName();
    blockSize = sv.getBlockSize();
    numberOfBlocks = sv.getNumberOfBlocks();
    // The device number starts empty and changes only through setDeviceNumber.
    deviceNumber = "";
  }


  public CIM_StorageVolume getCIMStorageVolume() {
  	return cimStorageVolume;
  }
    
  public String getName() {
    return name;
  }

  public long getBlockSize() {
    return blockSize;
  }

  public long getNumberOfBlocks() {
    return numberOfBlocks;
  }

  // size is expressed as bytes
  public long getSize() {
    // Example: 512-byte blocks times 2048 blocks gives 1048576 bytes, using the values copied at
    // construction.
    return blockSize*numberOfBlocks;
  }
  
  
  public String getRAIDLevel()
  {
    return cimStorageVolume.getR_RaidLevel();  
  }
  
  /**
   * Get the pool(s) for this volume
   */
  public Set   getStoragePools() {
  	return cimStorageVolume.getStoragePools();
  }

  
  public String getDeviceNumber() {
  	return deviceNumber;
  }

  public void setDeviceNumber(String dn) {
  	deviceNumber = dn;
  }
 
  public boolean equals(Object obj) {
  	if (!(obj instanceof StorageVolume)) {
  		return false;
  	}
  	// must be the same StorageVolume based on LUID
  	return cimStorageVolume.getStorageVolume_LUID().equals(((StorageVolume)obj).getCIMStorageVolume().getStorageVolume_LUID());
  }

  public int hashCode() {
  	// return a hash that's just the LUID
  	return cimStorageVolume.getStorageVolume_LUID().intValue();
  }
}
