/*
 * Holds one IP route as a persistable bean keyed by node, snapshot and a generated local ID. It
 * also stores the next hop, a static-route flag, destination address and mask, address type, and
 * naming strings for the owning system and service. The eight-field alternate key is filled at
 * class load into a list shared by all instances, and the primary keys are filled on first request
 * into another shared list. getNotNullFields joins both lists, and every other member only stores
 * or returns a value.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_IPRoute extends DataBean implements MxIdentifiable{
  private static ArrayList pk = new ArrayList(5);
  private static ArrayList ak = new ArrayList(5);
  private static ArrayList fk = new ArrayList(5);

  private Long IPRoute_LUID;
  private Long nodeID;
  private Long snapshotID;
  private String nextHop;
  /**
   * A Boolean wrapper, so an unset route reads as null rather than false, and callers that unbox
   * it must check for null first.
   */
  private Boolean isStatic;
  private String systemCreationClassName;
  private String systemName;
  private String serviceCreationClassName;
  private String serviceName;
  private String creationClassName;
  private String IPDestinationAddress;
  private String IPDestinationMask;
  /**
   * Also part of the alternate key, so getNotNullFields lists it even though the wrapper may be
   * null until set.
   */
  private Short addressType;
  /**
   * Kept as Strings, unlike the numeric fields; nothing here parses or checks these two values.
   */
  private String dc_RouteCount;
  private String dc_RouteArgument;

  static{
    // Eight names in a fixed order; together with the three primary keys they make the eleven
    // names that getNotNullFields returns.
    ak.add("systemCreationClassName");
    ak.add("systemName");
    ak.add("serviceCreationClassName");
    ak.add("serviceName");
    ak.add("creationClassName");
    ak.add("IPDestinationAddress");
    ak.add("IPDestinationMask");
    ak.add("addressType");
  }

  public int getClassID(){
    return CIM_IPROUTE_CLASS_ID;
  }

  public String getClassIndexId(){
    return "CIM_IPRoute";
  }

  /**
   * Returns the shared list itself and refills it only when empty, in the order nodeID,
   * snapshotID, IPRoute_LUID, so a caller that clears it causes a refill on the next call.
   */
  public ArrayList getPrimaryKeys(){
    if(pk.isEmpty()){
      pk.add("nodeID");
      pk.add("snapshotID");
      pk.add("IPRoute_LUID");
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
   * Names the property that holds the generated ID, which is also the third primary key.
   */
  public String generatedKeyField(){
    return "IPRoute_LUID";
  }
  
  /**
   * Produces eleven names in a new list: the eight alternate keys in their static-block order,
   * followed by nodeID, snapshotID, IPRoute_LUID.
   */
  public ArrayList getNotNullFields(){
    ArrayList ret = new ArrayList();
    ret.addAll(getAlternateKeys());
    ret.addAll(getPrimaryKeys());
    return ret;
  }


  public Long getIPRoute_LUID(){
    return IPRoute_LUID;
  }

  public void setIPRoute_LUID(Long value){
    IPRoute_LUID = value;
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

  public void setNextHop(String nextHop) {
    this.nextHop = nextHop;
  }

  public String getNextHop() {
    return nextHop;
  }

  public void setIsStatic(Boolean isStatic) {
    this.isStatic = isStatic;
  }

  public Boolean getIsStatic() {
    return isStatic;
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

  public void setServiceCreationClassName(String serviceCreationClassName) {
    this.serviceCreationClassName = serviceCreationClassName;
  }

  public String getServiceCreationClassName() {
    return serviceCreationClassName;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  public String getServiceName() {
    return serviceName;
  }

  public void setCreationClassName(String creationClassName) {
    this.creationClassName = creationClassName;
  }

  public String getCreationClassName() {
    return creationClassName;
  }

  public void setIPDestinationAddress(String iPDestinationAddress) {
    IPDestinationAddress = iPDestinationAddress;
  }

  public String getIPDestinationAddress() {
    return IPDestinationAddress;
  }

  public void setIPDestinationMask(String iPDestinationMask) {
    IPDestinationMask = iPDestinationMask;
  }

  public String getIPDestinationMask() {
    return IPDestinationMask;
  }

  public void setAddressType(Short addressType) {
    this.addressType = addressType;
  }

  public Short getAddressType() {
    return addressType;
  }

  public String getDc_RouteCount() {
    return dc_RouteCount;
  }

  public void setDc_RouteCount(String dc_RouteCount) {
    this.dc_RouteCount = dc_RouteCount;
  }

  public String getDc_RouteArgument() {
    return dc_RouteArgument;
  }

  public void setDc_RouteArgument(String dc_RouteArgument) {
    this.dc_RouteArgument = dc_RouteArgument;
  }      
}
