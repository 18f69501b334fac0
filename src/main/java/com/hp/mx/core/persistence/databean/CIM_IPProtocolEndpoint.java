/*
 * Holds one IP protocol endpoint as a persistable bean keyed by node, snapshot and a generated
 * local ID, with CIM naming strings, IPv4 and IPv6 address text, and two in-memory sets of related
 * network ports and TCP endpoints. The static key lists are shared by all instances: alternate
 * keys are filled at class load and primary keys on the first request. The two sets are exposed
 * live and can be replaced, cleared or edited one element at a time. getAssociations picks one of
 * them by a substring of an association name and returns an empty set when nothing matches.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.sf.hibernate.LazyInitializationException;

public class CIM_IPProtocolEndpoint extends DataBean implements MxIdentifiable{
  private static ArrayList pk = new ArrayList(5);
  private static ArrayList ak = new ArrayList(5);
  private static ArrayList fk = new ArrayList(5);

  private Long IPProtocolEndpoint_LUID;
  private Long nodeID;
  private Long snapshotID;

  public int getClassID(){
    return CIM_IPPROTOCOLENDPOINT_CLASS_ID;
  }

  public String getClassIndexId(){
    return "CIM_IPProtocolEndpoint";
  }

  /**
   * Returns the shared list itself and fills it only when it is empty, in the order nodeID,
   * snapshotID, IPProtocolEndpoint_LUID.
   */
  public ArrayList getPrimaryKeys(){
    if(pk.isEmpty()){
      pk.add("nodeID");
      pk.add("snapshotID");
      pk.add("IPProtocolEndpoint_LUID");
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
    return "IPProtocolEndpoint_LUID";
  }
  
  /**
   * Unlike the other beans here, this puts the primary keys first: nodeID, snapshotID,
   * IPProtocolEndpoint_LUID, then name, systemCreationClassName, systemName, creationClassName.
   * That makes seven names in a fresh list.
   */
  public ArrayList getNotNullFields(){
    ArrayList ret = new ArrayList();
    ret.addAll(getPrimaryKeys());
    ret.addAll(getAlternateKeys());
    return ret;
  }


  public Long getIPProtocolEndpoint_LUID(){
    return IPProtocolEndpoint_LUID;
  }

  public void setIPProtocolEndpoint_LUID(Long value){
    IPProtocolEndpoint_LUID = value;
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
   * Starts as an empty HashSet, so getPorts returns non-null unless setPorts is passed null. Add
   * and remove depend on the element's equals and hashCode.
   */
  private Set ports = new HashSet();

  /**
   * Returns the live set, so a caller's changes alter this bean's ports.
   */
  public Set getPorts() {
    return ports;
  }

  public void clearPorts(){
    getPorts().clear();
  }

  /**
   * Replaces the reference rather than copying the set, so later changes to the passed set show
   * through this bean.
   */
  public void setPorts(Set pe) {
    ports = pe;
  }

  public void addPort(CIM_NetworkPort p){
    getPorts().add(p);
  }

  public void removePort(CIM_NetworkPort p){
    getPorts().remove(p);
  }

  private Set TCPEndpoints = new HashSet();

  static{
    // The static field initializers come earlier in the text and run first, so ak exists when
    // these adds run.
    ak.add("name");
    ak.add("systemCreationClassName");
    ak.add("systemName");
    ak.add("creationClassName");
  }

  private String name;
  private String systemCreationClassName;
  private String systemName;
  private String creationClassName;
  private String iPv4Address;
  private String iPv6Address;

  public Set getTCPEndpoints(){
    return TCPEndpoints;
  }

  public void clearTcpEndpoints(){
    getTCPEndpoints().clear();
  }

  public void setTCPEndpoints(Set tcpEndpoints){
    TCPEndpoints = tcpEndpoints;
  }

  public void addTCPEndpoints(CIM_TCPProtocolEndpoint te){
    getTCPEndpoints().add(te);
  }

   public void removeTCPEndpoints(CIM_TCPProtocolEndpoint te) {
    getTCPEndpoints().remove(te);
  }


  /**
   * Returns the ports or TCP endpoints selected by the association name,
   * or an empty set if none match.
   */
  public Set getAssociations(String associationName, String cName, String role) throws DataAccessException{
    // role is never read. A name containing both substrings yields the ports, because that test
    // runs first. For example, cName "X" with associationName "FooBindsTo" returns the TCP
    // endpoint set, and a null cName returns a new empty set.
    Set objs = null;
    try{
      if(cName != null ){
          if (associationName != null && associationName.indexOf("PortImplementsEndpoint") > -1){
              objs = getPorts();
          }
          else if (associationName != null && associationName.indexOf("BindsTo") > -1){
              objs = getTCPEndpoints();
          }
      }
    }
    catch(LazyInitializationException lie){
      // Wraps Hibernate's lazy-loading failure in a DataAccessException whose message names the
      // association and the class name.
      throw new DataAccessException("Cannot open association: " + associationName + " to " + cName,lie);
    }
    // The fallback set is new and not attached to the bean, so adding to it changes neither ports
    // nor TCPEndpoints.
    if(objs == null) objs = new HashSet();
    return objs;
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

  public void setIPv4Address(String iPv4Address) {
    this.iPv4Address = iPv4Address;
  }

  public String getIPv4Address() {
    return iPv4Address;
  }

  public void setIPv6Address(String iPv6Address) {
    this.iPv6Address = iPv6Address;
  }

  public String getIPv6Address() {
    return iPv6Address;
  }
}
