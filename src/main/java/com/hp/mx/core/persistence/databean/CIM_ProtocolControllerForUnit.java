package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Association row linking a SCSI protocol controller (antecedent) to a storage volume (dependent).
 * This one has no name field, and it is the only bean here that also declares Serializable.
 */
public class CIM_ProtocolControllerForUnit extends DataBean implements MxIdentifiable,Serializable {

  private static ArrayList primaryKeys= new ArrayList(5);
  private static ArrayList alternateKeys= new ArrayList(5);
  private static ArrayList foreignKeys= new ArrayList(5);

  private Long protocolControllerForUnit_LUID;

  private Long nodeID;
  private Long snapshotID;

  private String deviceNumber;

  private CIM_SCSIProtocolController antecedent;

  private CIM_StorageVolume dependent;


  static {
     // Only the two ends form the alternate key; deviceNumber is not part of it.
     alternateKeys.add("antecedent");
     alternateKeys.add("dependent");
  }

  public int getClassID() {
    return CIM_PROTOCOLCONTROLLERFORUNIT_CLASS_ID;
  }

  public String getClassIndexId() {
    return "CIM_ProtocolControllerForUnit";
  }

  public ArrayList getPrimaryKeys() {
     // Filled lazily on the first call, with no locking; concurrent first calls can add duplicate
     // names.
     if (primaryKeys.isEmpty()) {
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("protocolControllerForUnit_LUID");

     }
        return primaryKeys;
  }

  public ArrayList getAlternateKeys() {
     return alternateKeys;
  }

  public ArrayList getForeignKeys() {
     return foreignKeys;
  }

  public String generatedKeyField() {
     return "protocolControllerForUnit_LUID";
  }

/**
 * New list on each call: two alternate keys plus three primary keys, five names.
 */
public ArrayList getNotNullFields() {
  ArrayList ret = new ArrayList();
  ret.addAll(getAlternateKeys());
  ret.addAll(getPrimaryKeys());
  return ret;
}
  /**
   * @return the internal unique id for the table.
   */
  public Long getProtocolControllerForUnit_LUID() {
    return protocolControllerForUnit_LUID;
  }

  /**
   * Method setProtocolControllerForUnit_LUID.
   * @param value the value to set this field.
   */
  public void setProtocolControllerForUnit_LUID(Long value) {
    protocolControllerForUnit_LUID = value;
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

/**
 * Sets the deviceNumber.
 * @param deviceNumber The deviceNumber to set
 */
public void setDeviceNumber(String deviceNumber) {
    this.deviceNumber = deviceNumber;
}
/**
 * Returns the deviceNumber.
 * @return String
 */
public String getDeviceNumber() {
    return deviceNumber;
}

/**
 * Gets the antecedent.
 * @return Returns a CIM_SCSIProtocolController
 */
public CIM_SCSIProtocolController getAntecedent() {
    return antecedent;
}
/**
 * Sets the antecedent.
 * @param antecedent The antecedent to set
 */
public  void setAntecedent(CIM_SCSIProtocolController antecedent) {
    this.antecedent = antecedent;
}
 

/**
 * Gets the dependent.
 * @return Returns a CIM_StorageVolume
 */
public CIM_StorageVolume getDependent() {
    return dependent;
}
/**
 * Sets the dependent.
 * @param dependent The dependent to set
 */
public  void setDependent(CIM_StorageVolume dependent) {
    this.dependent = dependent;
}
}
