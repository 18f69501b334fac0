/*
 * Holds one logical device as a persistable bean keyed by node, snapshot and a generated local ID.
 * It also stores caption, description, name, device ID, availability and last error code, plus
 * extra identifying, driver and hardware text. Key metadata sits in static lists shared by every
 * instance: four alternate keys set at class load, three primary keys added on the first
 * getPrimaryKeys call, and a foreign-key list that nothing here fills. getNotNullFields joins the
 * alternate and primary keys into a new list on each call, and the other members store and return
 * values without checks.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_LogicalDevice extends DataBean implements MxIdentifiable{
  private static ArrayList pk = new ArrayList(5);
  private static ArrayList ak = new ArrayList(5);
  /**
   * Nothing here adds to this list, so getForeignKeys returns it empty unless a caller fills it.
   */
  private static ArrayList fk = new ArrayList(5);

  private Long logicalDevice_LUID;
  private Long nodeID;
  private Long snapshotID;
  private String caption;
  private String description;
  private String name;
  private String systemCreationClassName;
  private String systemName;
  private String creationClassName;
  private String deviceID;
  /**
   * Short and Integer wrappers keep "not set" distinct from zero; both read null until a caller
   * sets them.
   */
  private Short availability;
  private Integer lastErrorCode;
  private String otherIdentifyingInfo;
  /**
   * Only stored; nothing here fills these two values from the other fields.
   */
  private String dc_AssociatedDriver;
  private String dc_HardwareType;

  static{
    // Runs after the static list initializers, so ak is non-null; these four names form the
    // device's alternate key, in this order.
    ak.add("systemCreationClassName");
    ak.add("systemName");
    ak.add("creationClassName");
    ak.add("deviceID");
  }

  public int getClassID(){
    return CIM_LOGICALDEVICE_CLASS_ID;
  }

  public String getClassIndexId(){
    return "CIM_LogicalDevice";
  }

  /**
   * Returns the shared static list, not a copy. Its three names are added on the first call and
   * reused after that.
   */
  public ArrayList getPrimaryKeys(){
    if(pk.isEmpty()){
      pk.add("nodeID");
      pk.add("snapshotID");
      pk.add("logicalDevice_LUID");
    }
    return pk;
  }

  public ArrayList getAlternateKeys(){
    return ak;
  }

  public ArrayList getForeignKeys(){
    return fk;
  }

  /**
   * Names the generated ID property, which is also the third primary key.
   */
  public String generatedKeyField(){
    return "logicalDevice_LUID";
  }
  
    /**
     * Yields seven names: systemCreationClassName, systemName, creationClassName, deviceID, then
     * nodeID, snapshotID, logicalDevice_LUID.
     */
    public ArrayList getNotNullFields(){
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

  public Long getLogicalDevice_LUID(){
    return logicalDevice_LUID;
  }

  public void setLogicalDevice_LUID(Long value){
    logicalDevice_LUID = value;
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

  public void setCaption(String caption){
    this.caption = caption;
  }

  public String getCaption(){
    return caption;
  }

  public void setDescription(String description){
    this.description = description;
  }

  public String getDescription(){
    return description;
  }

  public void setName(String name){
    this.name = name;
  }

  public String getName(){
    return name;
  }

  public void setSystemCreationClassName(String systemCreationClassName){
    this.systemCreationClassName = systemCreationClassName;
  }

  public String getSystemCreationClassName(){
    return systemCreationClassName;
  }

  public void setSystemName(String systemName){
    this.systemName = systemName;
  }

  public String getSystemName(){
    return systemName;
  }

  public void setCreationClassName(String creationClassName){
    this.creationClassName = creationClassName;
  }

  public String getCreationClassName(){
    return creationClassName;
  }

  public void setDeviceID(String deviceID){
    this.deviceID = deviceID;
  }

  public String getDeviceID(){
    return deviceID;
  }

  public void setAvailability(Short availability){
    this.availability = availability;
  }

  public Short getAvailability(){
    return availability;
  }

  public void setLastErrorCode(Integer lastErrorCode){
    this.lastErrorCode = lastErrorCode;
  }

  public Integer getLastErrorCode(){
    return lastErrorCode;
  }

    public String getOtherIdentifyingInfo() {
        return otherIdentifyingInfo;
    }

    public void setOtherIdentifyingInfo(String otherIdentifyingInfo) {
        this.otherIdentifyingInfo = otherIdentifyingInfo;
    }

    public String getDc_HardwareType() {
        return dc_HardwareType;
    }

    public void setDc_HardwareType(String dc_HardwareType) {
        this.dc_HardwareType = dc_HardwareType;
    }

    public String getDc_AssociatedDriver() {
        return dc_AssociatedDriver;
    }

    public void setDc_AssociatedDriver(String dc_AssociatedDriver) {
        this.dc_AssociatedDriver = dc_AssociatedDriver;
    }   
}
