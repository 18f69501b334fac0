/*
 * Persistable bean for a link from one network port (the antecedent) to one protocol endpoint (the
 * dependent), with a permanent address stored alongside. Like the computer system bean, it is
 * keyed by node, snapshot and a local ID, and its static key-name lists are shared by all
 * instances.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_DeviceSAPImplementation extends DataBean implements MxIdentifiable {

  /**
   * pk is filled on the first getPrimaryKeys call, ak gets antecedent and dependent when the class
   * loads, and nothing here adds to fk.
   */
  static private ArrayList pk = new ArrayList(5); // primary keys
  static private ArrayList ak = new ArrayList(5); // alternate keys
  static private ArrayList fk = new ArrayList(5); // foreign keys

  private Long deviceSAPImplementation_LUID;   // devSAPImpl local DB ID
  private Long nodeID;                // identifies the owning node.
  private Long snapshotID;            // identifies devSAPImpl info snapshot

  static {
    ak.add("antecedent");
    ak.add("dependent");
  }

  public int getClassID() {
    return CIM_DEVICESAPIMPLEMENTATION_CLASS_ID;
  }

  public String getClassIndexId() {
    return "CIM_DeviceSAPImplementation";
  }

  public ArrayList getPrimaryKeys() {
    // The emptiness check fills the list once; later calls return the same shared list, so a
    // caller that modifies it changes it for every instance.
    if( pk.isEmpty() ) {
      pk.add("nodeID");
      pk.add("snapshotID");
      pk.add("deviceSAPImplementation_LUID");
    }
    return pk;
  }

  public ArrayList getAlternateKeys() {
    return ak;
  }

  public ArrayList getForeignKeys() {
    return fk;
  }

  public String generatedKeyField() {
    return "deviceSAPImplementation_LUID";
  }

  public ArrayList getNotNullFields() {
    // Returns null rather than an empty list, so callers must check for null before iterating.
    return null;
  }

  public Long getDeviceSAPImplementation_LUID() {
    return deviceSAPImplementation_LUID;
  }

  public void setDeviceSAPImplementation_LUID( Long value ) {
    this.deviceSAPImplementation_LUID = value;
  }

  public Long getNodeID() {
    return nodeID;
  }

  public void setNodeID( Long nodeID ) {
    this.nodeID = nodeID;
  }

  public Long getSnapshotID() {
    return snapshotID;
  }

  public void setSnapshotID( Long snapshotID ) {
    this.snapshotID = snapshotID;
  }

  /**
   * Antecedent - NetworkPort
   */
  private CIM_NetworkPort antecedent;

  public void setAntecedent( CIM_NetworkPort antecedent ) {
    this.antecedent = antecedent;
  }

  public CIM_NetworkPort getAntecedent() {
    return antecedent;
  }

  /**
   * Dependent - ProtocolEndpoint
   */
  private CIM_ProtocolEndpoint dependent;

  public void setDependent(CIM_ProtocolEndpoint dependent) {
    this.dependent = dependent;
  }

  public CIM_ProtocolEndpoint getDependent() {
    return dependent;
  }
  
  /**
   * Permanent address
   */
   private String permanentAddress;
   
   public String getPermanentAddress() {
   	 return permanentAddress;
   }
   
   public void setPermanentAddress(String permanentAddress) {
   	 this.permanentAddress = permanentAddress;
   }
}
