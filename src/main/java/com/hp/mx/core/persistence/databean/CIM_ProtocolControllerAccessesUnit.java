package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Association row linking a SCSI protocol controller (antecedent) to a storage volume (dependent),
 * with name as a third alternate key.
 */
public class CIM_ProtocolControllerAccessesUnit extends DataBean implements MxIdentifiable {

  private static ArrayList primaryKeys= new ArrayList(5);
  private static ArrayList alternateKeys= new ArrayList(5);
  private static ArrayList foreignKeys= new ArrayList(5);

  private Long protocolControllerAccessesUnit_LUID;

  private Long nodeID;
  private Long snapshotID;

  private String deviceNumber;

  private CIM_SCSIProtocolController antecedent;

  private CIM_StorageVolume dependent;

  private String name;

  static {
  
     // antecedent and dependent are object references, so their alternate key entries name
     // associated beans, not plain columns.
     alternateKeys.add("antecedent");
     alternateKeys.add("dependent");
     alternateKeys.add("name");
  }

  public int getClassID() {
    return CIM_PROTOCOLCONTROLLERACCESSESUNIT_CLASS_ID;
  }

  public String getClassIndexId() {
    return "CIM_ProtocolControllerAccessesUnit";
  }

  public ArrayList getPrimaryKeys() {
     // Filled lazily with no locking. The third name here is protoControlAccessUnit_LUID, while
     // generatedKeyField and the field itself use protocolControllerAccessesUnit_LUID.
     if (primaryKeys.isEmpty()) {
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("protoControlAccessUnit_LUID");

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
     return "protocolControllerAccessesUnit_LUID";
  }

/**
 * New list on each call: the three alternate keys followed by the three primary keys, six names in
 * all.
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
  public Long getProtocolControllerAccessesUnit_LUID() {
    return protocolControllerAccessesUnit_LUID;
  }

  /**
   * Method setProtocolControllerAccessesUnit_LUID.
   * @param value the value to set this field.
   */
  public void setProtocolControllerAccessesUnit_LUID(Long value) {
    protocolControllerAccessesUnit_LUID = value;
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
/**
 * Gets the name.
 * @return Returns a String
 */
public String getName() {
    return name;
}
/**
 * Sets the name.
 * @param name The name to set
 */
public void setName(String name) {
    this.name = name;
}
}
