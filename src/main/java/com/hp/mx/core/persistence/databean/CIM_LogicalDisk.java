/*
 * Holds one logical disk as a persistable bean keyed by node, snapshot and a generated local ID.
 * It also stores CIM naming strings, device ID, block size and block count, sizes in win32_Size
 * and win32_FreeSpace, and extra space-usage values. Alternate keys are fixed at class load and
 * primary keys are filled on first request, both in static lists shared by all instances. No
 * method links the size fields to the r_ and dc_ values; each is stored and returned exactly as
 * set.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_LogicalDisk extends DataBean implements MxIdentifiable{
  private static ArrayList pk = new ArrayList(5);
  private static ArrayList ak = new ArrayList(5);
  /**
   * Nothing here adds to this list, so getForeignKeys returns it empty unless a caller fills it.
   */
  private static ArrayList fk = new ArrayList(5);

  private Long logicalDisk_LUID;
  private Long nodeID;
  private Long snapshotID;
  private String description;
  private String systemCreationClassName;
  private String systemName;
  private String creationClassName;
  private String deviceID;
  private Long win32_Size;
  private Long win32_FreeSpace;
  
  /**
   * These three are String-typed and only stored, so any formatting is up to the caller; they read
   * null until set.
   */
  private String r_SizeMB;
  private String r_UsedMB;
  private String r_UsedPercent;
  
  //other variables for space info
  private Integer dc_PercentSpaceUsed;  
  /**
   * Like dc_PercentSpaceUsed above, this is kept apart from the win32 size fields, and nothing
   * here keeps them consistent.
   */
  private Long dc_SpaceUsed;
 

  /**
   * Stored on their own; nothing here multiplies them into a size or compares them with
   * win32_Size.
   */
  private Long blockSize;
  private Long numberOfBlocks;

  static{
    // Runs after the static list initializers, so ak exists; these four names are the disk's
    // alternate key.
    ak.add("systemCreationClassName");
    ak.add("systemName");
    ak.add("creationClassName");
    ak.add("deviceID");
  }

  public int getClassID(){
    return CIM_LOGICALDISK_CLASS_ID;
  }

  /**
   * Returns the all-uppercase form rather than the class name's mixed case, so any lookup keyed on
   * this index ID must use this exact spelling.
   */
  public String getClassIndexId(){
    return "CIM_LOGICALDISK";
  }

  /**
   * Returns the shared list directly and fills it once when empty, in the order nodeID,
   * snapshotID, logicalDisk_LUID.
   */
  public ArrayList getPrimaryKeys(){
    if(pk.isEmpty()){
      pk.add("nodeID");
      pk.add("snapshotID");
      pk.add("logicalDisk_LUID");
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
    return "logicalDisk_LUID";
  }
  
  /**
   * Returns a new seven-name list: systemCreationClassName, systemName, creationClassName,
   * deviceID, then nodeID, snapshotID, logicalDisk_LUID.
   */
  public ArrayList getNotNullFields(){
    ArrayList ret = new ArrayList();
    ret.addAll(getAlternateKeys());
    ret.addAll(getPrimaryKeys());
    return ret;
  }


  public Long getLogicalDisk_LUID(){
    return logicalDisk_LUID;
  }

  public void setLogicalDisk_LUID(Long value){
    logicalDisk_LUID = value;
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

  public void setDescription(String description){
    this.description = description;
  }

  public String getDescription(){
    return description;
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

  public Long getWin32_Size(){
    return win32_Size;
  }

  public void setWin32_Size(Long win32_Size){
    this.win32_Size = win32_Size;
  }

  public String getR_SizeMB() {
    return r_SizeMB;
  }

  public void setR_SizeMB(String r_SizeMB) {
    this.r_SizeMB = r_SizeMB;
  }

  public String getR_UsedMB() {
    return r_UsedMB;
  }

  public void setR_UsedMB(String r_UsedMB) {
    this.r_UsedMB = r_UsedMB;
  }

  public String getR_UsedPercent() {
    return r_UsedPercent;
  }

  public void setR_UsedPercent(String r_UsedPercent) {
    this.r_UsedPercent = r_UsedPercent;
  }

  public void setWin32_FreeSpace(Long win32_FreeSpace){
    this.win32_FreeSpace = win32_FreeSpace;
  }

  public Long getWin32_FreeSpace(){
    return win32_FreeSpace;
  }
  
  public Long getDc_SpaceUsed() {
    return dc_SpaceUsed;
  }

  public void setDc_SpaceUsed(Long dc_SpaceUsed) {
    this.dc_SpaceUsed = dc_SpaceUsed;
  }

  public Integer getDc_PercentSpaceUsed() {
    return dc_PercentSpaceUsed;
  }

  public void setDc_PercentSpaceUsed(Integer dc_PercentSpaceUsed) {
    this.dc_PercentSpaceUsed = dc_PercentSpaceUsed;
  }

  public void setBlockSize(Long blockSize){
    this.blockSize = blockSize;
  }

  public Long getBlockSize(){
    return blockSize;
  }

  public void setNumberOfBlocks(Long numberOfBlocks){
    this.numberOfBlocks = numberOfBlocks;
  }

  public Long getNumberOfBlocks(){
    return numberOfBlocks;
  }
}
