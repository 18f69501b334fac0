package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Represents the CIM_StorageSetting class 
 *
 */
public class CIM_StorageSetting extends DataBean implements MxIdentifiable{

  private static ArrayList pk = new ArrayList(5);
  private static ArrayList ak = new ArrayList(5);
  private static ArrayList fk = new ArrayList(5);

  /*primary key field*/
  private Long storageSetting_LUID;
  
  private Long nodeID;

  private Long snapshotID;
  
  /* CIM_StorageSetting Attributes */
  private String elementName;
  private String instanceID;

  public int getClassID() {
    return CIM_STORAGESETTING_CLASS_ID ;
  } 

  public String getClassIndexId() {
    return "CIM_StorageSetting";
  }

  /**
    * The primary key fields of this class.
    */
  public ArrayList getPrimaryKeys() {
    // This fills the list lazily into a static list shared by all instances. Concurrent first
    // calls can add the key names twice.
    if (pk.isEmpty()) {
      pk.add("nodeID");
      pk.add("snapshotID");
      pk.add("storageSetting_LUID");
    }
    return pk;
  } 

  /**
    * Identify all the alternate keys
    */
  public ArrayList getAlternateKeys() {
    return ak;
  } 

  /**
   * If the primary key has a foreign key
   * then it should be included here
   */
  public ArrayList getForeignKeys() {
    return fk;
  }

  /**
   * Which key field is auto generated if any
   */
  public String generatedKeyField() {
    return "storageSetting_LUID";
  }

  static {
    // The static block registers instanceID as the only alternate key when the class loads.
    ak.add("instanceID");
  }
  
  /**
   * Unlike the other beans, this returns null rather than a list, so callers must handle null. The
   * alternate and primary keys are not reported as not-null here.
   */
  public ArrayList getNotNullFields() {
    return null;
  }
  
  public Long getStorageSetting_LUID() {
    return storageSetting_LUID;
  }

  public void setStorageSetting_LUID(Long value) {
    storageSetting_LUID = value;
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
  
  public void setElementName(String elementName) {
    this.elementName = elementName;
  }
  
  public String getElementName() {
    return elementName;
  }
  
  public void setInstanceID(String instanceID) {
    this.instanceID  = instanceID;
  }

  public String getInstanceID() {
    return instanceID;
  }

}
