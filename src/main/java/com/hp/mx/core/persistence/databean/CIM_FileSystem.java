/*
 * Holds one file system record as a persistable bean keyed by node, snapshot and a generated local
 * ID, with CIM naming strings, size fields and extra display and space-usage values. Key metadata
 * lives in static lists that every instance shares: the alternate keys are filled once at class
 * load, the primary keys on the first getPrimaryKeys call, and nothing here adds to the
 * foreign-key list. getNotNullFields merges the two key lists into a new list, and
 * generatedKeyField names the ID property, which is also the last primary key. The other members
 * only store or return a value, with no checks.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_FileSystem extends DataBean implements MxIdentifiable{
  /**
   * Shared by all instances and filled lazily by getPrimaryKeys, so it stays empty until that
   * method first runs.
   */
  private static ArrayList pk = new ArrayList(5);
  private static ArrayList ak = new ArrayList(5);
  /**
   * Nothing here adds to this list, so getForeignKeys returns an empty list unless a caller
   * changes the list it returns.
   */
  private static ArrayList fk = new ArrayList(5);

  private Long fileSystem_LUID;
  private Long nodeID;
  private Long snapshotID;
  private String description;
  private String name;
  private String CSCreationClassName;
  private String CSName;
  private String creationClassName;
  private Long fileSystemSize;
  private Long availableSpace;

  //other (non-CIM) properties
  private String r_SizeMB;
  /**
   * Like r_SizeMB above, this and the next three fields are only stored: no method here derives
   * them from fileSystemSize or availableSpace, so they stay null until a caller sets them.
   */
  private String r_UsedMB;
  private String r_UsedPercent;
  private Integer dc_PercentSpaceUsed;
  private Long dc_SpaceUsed;

  static{
    // This block runs at class load after the static list initializers above, so ak already
    // exists, and callers see the names in this order.
    ak.add("CSCreationClassName");
    ak.add("CSName");
    ak.add("creationClassName");
    ak.add("name");
  }

  public int getClassID(){
    return CIM_FILESYSTEM_CLASS_ID;
  }

  public String getClassIndexId(){
    return "CIM_FileSystem";
  }

  /**
   * Returns the shared static list itself, not a copy, so a caller that changes it changes the
   * keys for every instance. An empty list is refilled in the order nodeID, snapshotID,
   * fileSystem_LUID.
   */
  public ArrayList getPrimaryKeys(){
    if(pk.isEmpty()){
      pk.add("nodeID");
      pk.add("snapshotID");
      pk.add("fileSystem_LUID");
    }
    return pk;
  }

  public ArrayList getAlternateKeys(){
    return ak;
  }

  public ArrayList getForeignKeys(){
    return fk;
  }

  public String generatedKeyField(){
    return "fileSystem_LUID";
  }
  
    /**
     * Builds a new list on each call, with the alternate keys first: CSCreationClassName, CSName,
     * creationClassName, name, then nodeID, snapshotID, fileSystem_LUID, seven names in all.
     * Calling getPrimaryKeys here also triggers its first fill.
     */
    public ArrayList getNotNullFields(){
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }

  public Long getFileSystem_LUID(){
    return fileSystem_LUID;
  }

  public void setFileSystem_LUID(Long value){
    fileSystem_LUID = value;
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

  public void setName(String name){
    this.name = name;
  }

  public String getName(){
    return name;
  }

  public void setCSCreationClassName(String cSCreationClassName){
    CSCreationClassName = cSCreationClassName;
  }

  public String getCSCreationClassName(){
    return CSCreationClassName;
  }

  public void setCSName(String cSName){
    CSName = cSName;
  }

  public String getCSName(){
    return CSName;
  }

  public void setCreationClassName(String creationClassName){
    this.creationClassName = creationClassName;
  }

  public String getCreationClassName(){
    return creationClassName;
  }

  public void setFileSystemSize(Long fileSystemSize){
    this.fileSystemSize = fileSystemSize;
  }

  public Long getFileSystemSize(){
    return fileSystemSize;
  }

  public void setAvailableSpace(Long availableSpace){
    this.availableSpace = availableSpace;
  }

  public Long getAvailableSpace(){
    return availableSpace;
  }

  public String getR_UsedPercent() {
    return r_UsedPercent;
  }

  public void setR_UsedPercent(String r_UsedPercent) {
    this.r_UsedPercent = r_UsedPercent;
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
}
