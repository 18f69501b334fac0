/*
 * Describes a rack record as a persistable bean with a name, tag, creation class name and serial
 * number, plus node, snapshot and generated identifiers. As in the other beans here, the static
 * key lists are shared by all instances. Tag and creationClassName form the alternate key at class
 * load, and nodeID, snapshotID and rack_LUID are added as primary keys on the first getPrimaryKeys
 * call.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_Rack extends DataBean implements MxIdentifiable {
  private static ArrayList primaryKeys = new ArrayList(5);
  private static ArrayList alternateKeys = new ArrayList(5);
  private static ArrayList foreignKeys = new ArrayList(5);

  private Long rack_LUID;
  private Long nodeID;
  private Long snapshotID;

  /**
   * Not part of any key list, unlike in CIM_Processor, where name is an alternate key.
   */
  private String name;

  private String tag;

  private String creationClassName;

  private String serialNumber;

  static {
    alternateKeys.add("tag");
    alternateKeys.add("creationClassName");
  }

  public int getClassID() {
    return CIM_Rack_CLASS_ID;
  }

  public String getClassIndexId() {
    return "CIM_Rack";
  }

  public ArrayList getPrimaryKeys() {
    if (primaryKeys.isEmpty()) {
      primaryKeys.add("nodeID");
      primaryKeys.add("snapshotID");
      primaryKeys.add("rack_LUID");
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
    return "rack_LUID";
  }

  /**
   * Returns a new five-entry list: tag, creationClassName, nodeID, snapshotID, rack_LUID. Name and
   * serialNumber are not listed.
   */
  public ArrayList getNotNullFields() {
    ArrayList ret = new ArrayList();
    ret.addAll(getAlternateKeys());
    ret.addAll(getPrimaryKeys());
    return ret;
  }

  public Long getRack_LUID() {
    return rack_LUID;
  }

  public void setRack_LUID(Long value) {
    rack_LUID = value;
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

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getTag() {
    return tag;
  }

  public void setCreationClassName(String creationClassName) {
    this.creationClassName = creationClassName;
  }

  public String getCreationClassName() {
    return creationClassName;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getSerialNumber() {
    return serialNumber;
  }
}
