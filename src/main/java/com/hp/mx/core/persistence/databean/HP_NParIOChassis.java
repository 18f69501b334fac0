/*
 * Holds one I/O chassis record as a bean keyed by nodeID, snapshotID and its generated
 * NParIOChassis_LUID, with populatedPCISlotCount reported as the alternate key. The MxIdentifiable
 * methods return these names as fresh lists on each call. Every field is public and has a getter
 * and setter.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class HP_NParIOChassis extends DataBean implements MxIdentifiable
{

  public Long NParIOChassis_LUID;
  public Long nodeID;
  public Long snapshotID;
  /**
   * connectedCellID is a plain Integer; nothing here checks it against any cell record.
   */
  public Integer connectedCellID;
  public Short populatedPCISlotCount;

  public int getClassID() {
    return HP_NPARIOCHASSIS_CLASS_ID;
  }

  public String getClassIndexId() {
    return "HP_NParIOChassis";
  }

  public String generatedKeyField() {
    return "NParIOChassis_LUID";
  }

  /**
   * The strings match the field names exactly, so renaming a field means updating its string here.
   */
  public ArrayList getPrimaryKeys() {
    ArrayList pk = new ArrayList(3);
    pk.add("nodeID");
    pk.add("snapshotID");
    pk.add("NParIOChassis_LUID");
    return pk;
  }

  public ArrayList getAlternateKeys() {
    ArrayList ak = new ArrayList(1);
    ak.add("populatedPCISlotCount");
    return ak;
  }

  /**
   * Lists nodeID, snapshotID, NParIOChassis_LUID, then populatedPCISlotCount, in that order.
   */
  public ArrayList getNotNullFields() {
    ArrayList ret = new ArrayList();
    ret.addAll(getPrimaryKeys());
    ret.addAll(getAlternateKeys());
    return ret;
  }

  public Long getNParIOChassis_LUID() {
    return NParIOChassis_LUID;
  }

  public void setNParIOChassis_LUID(Long NParIOChassis_LUID) {
    this.NParIOChassis_LUID = NParIOChassis_LUID;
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

  public Integer getConnectedCellID() {
    return connectedCellID;
  }

  public void setConnectedCellID(Integer connectedCellID) {
    this.connectedCellID = connectedCellID;
  }

  public Short getPopulatedPCISlotCount() {
    return populatedPCISlotCount;
  }

  public void setPopulatedPCISlotCount(Short populatedPCISlotCount) {
    this.populatedPCISlotCount = populatedPCISlotCount;
  }

}
