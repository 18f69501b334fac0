/*
 * Describes one processor record as a persistable bean: each instance holds identity strings,
 * numeric readings such as clock speed and load, and several plain-text fields, all exposed
 * through getters and setters. Key metadata is kept in three static lists shared by every
 * instance. The alternate keys are filled once when the class loads, the primary keys on the first
 * call to getPrimaryKeys, and nothing in this class adds to the foreign keys. getNotNullFields
 * combines the first two lists into a fresh list, and generatedKeyField names the field that also
 * ends the primary key.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_Processor extends DataBean implements MxIdentifiable {

  /**
   * The key lists are static, so every instance returns the same list objects; a caller that edits
   * a returned list changes the keys seen for all processors.
   */
  private static ArrayList primaryKeys= new ArrayList(5);
  private static ArrayList alternateKeys= new ArrayList(5);
  /**
   * Nothing in this class adds to this list, so getForeignKeys returns it empty.
   */
  private static ArrayList foreignKeys= new ArrayList(5);

  /**
   * Named by generatedKeyField and listed as the third primary key, after nodeID and snapshotID.
   */
  private Long processor_LUID;

  private Long nodeID;
  private Long snapshotID;

  private String name;

  private String systemCreationClassName;

  private String systemName;

  private String creationClassName;

  private String deviceID;

  private String otherIdentifyingInfo;


  private Short family;

  private Integer currentClockSpeed;

  private Short loadPercentage;

  private String uniqueID;

  private Short CPUStatus;

  private String r_CPUType;

  private String r_CPUSpeed;

  private String r_CPUStatus;

  private String dc_HWLocation;



  private Short architectureRevision;

  private String firmwareRevision;


  private Short dataWidth;

  private String processorLocation_CellNumber;

  static {
     alternateKeys.add("name");
     alternateKeys.add("systemCreationClassName");
     alternateKeys.add("systemName");
     alternateKeys.add("creationClassName");
     alternateKeys.add("deviceID");
  }

  public int getClassID() {
    return CIM_PROCESSOR_CLASS_ID;
  }

  public String getClassIndexId() {
    return "CIM_Processor";
  }

  public ArrayList getPrimaryKeys() {
     // Filled lazily: the isEmpty check lets only the first call add nodeID, snapshotID and
     // processor_LUID, and later calls return the same three entries rather than appending
     // duplicates.
     if (primaryKeys.isEmpty()) {
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("processor_LUID");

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
     return "processor_LUID";
  }

/**
 * Builds a new list on each call, alternate keys first and then primary keys, so for this class it
 * holds eight names: name, systemCreationClassName, systemName, creationClassName, deviceID,
 * nodeID, snapshotID, processor_LUID. Calling getPrimaryKeys here also fills the primary-key list
 * if it was still empty.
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
  public Long getProcessor_LUID() {
    return processor_LUID;
  }

  /**
   * Method setProcessor_LUID.
   * @param value the value to set this field.
   */
  public void setProcessor_LUID(Long value) {
    processor_LUID = value;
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

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setSystemCreationClassName(String systemCreationClassName) {
    this.systemCreationClassName = systemCreationClassName;
  }

  public String getSystemCreationClassName() {
    return systemCreationClassName;
  }

  public void setSystemName(String systemName) {
    this.systemName = systemName;
  }

  public String getSystemName() {
    return systemName;
  }

  public void setCreationClassName(String creationClassName) {
    this.creationClassName = creationClassName;
  }

  public String getCreationClassName() {
    return creationClassName;
  }

  public void setDeviceID(String deviceID) {
    this.deviceID = deviceID;
  }

  public String getDeviceID() {
    return deviceID;
  }

  public String getOtherIdentifyingInfo() {
    return otherIdentifyingInfo;
  }

  public void setOtherIdentifyingInfo(String otherIdentifyingInfo) {
    this.otherIdentifyingInfo = otherIdentifyingInfo;
  }

  public void setFamily(Short family) {
    this.family = family;
  }

  public Short getFamily() {
    return family;
  }

  public void setCurrentClockSpeed(Integer currentClockSpeed) {
    this.currentClockSpeed = currentClockSpeed;
  }

  public Integer getCurrentClockSpeed() {
    return currentClockSpeed;
  }

  public void setLoadPercentage(Short loadPercentage) {
    this.loadPercentage = loadPercentage;
  }

  public Short getLoadPercentage() {
    return loadPercentage;
  }

  public void setUniqueID(String uniqueID) {
    this.uniqueID = uniqueID;
  }

  public String getUniqueID() {
    return uniqueID;
  }

  public void setCPUStatus(Short cPUStatus) {
    this.CPUStatus = cPUStatus;
  }

  public Short getCPUStatus() {
    return CPUStatus;
  }

  public String getR_CPUType() {
    return r_CPUType;
  }

  public void setR_CPUType(String r_CPUType) {
    this.r_CPUType = r_CPUType;
  }

  public String getR_CPUSpeed() {
    return r_CPUSpeed;
  }

  public void setR_CPUSpeed(String r_CPUSpeed) {
    this.r_CPUSpeed = r_CPUSpeed;
  }

  public String getR_CPUStatus() {
    return r_CPUStatus;
  }

  public void setR_CPUStatus(String r_CPUStatus) {
    this.r_CPUStatus = r_CPUStatus;
  }

  public String getDc_HWLocation() {
    return dc_HWLocation;
  }

  public void setDc_HWLocation(String dc_HWLocation) {
    this.dc_HWLocation = dc_HWLocation;
  }

  public Short getArchitectureRevision() {
    return architectureRevision;
  }

  public void setArchitectureRevision(Short architectureRevision) {
    this.architectureRevision = architectureRevision;
  }

  public String getFirmwareRevision() {
    return firmwareRevision;
  }

  public void setFirmwareRevision(String firmwareRevision) {
    this.firmwareRevision = firmwareRevision;
  }

  public void setDataWidth(Short dataWidth) {
    this.dataWidth = dataWidth;
  }

  public Short getDataWidth() {
    return dataWidth;
  }

  public String getProcessorLocation_CellNumber() {
    return processorLocation_CellNumber;
  }

  public void setProcessorLocation_CellNumber(String cellNumber) {
    processorLocation_CellNumber = cellNumber;
  }

}
