/*
 * Holds one record for a partition complex as a bean of nullable wrapper fields, keyed by nodeID,
 * snapshotID and its generated NParComplex_LUID, with profileID as its one alternate key. The
 * MxIdentifiable methods report these keys, the class id constant and the index id as plain
 * strings and lists, and build each list anew on every call. The remaining fields hold counts,
 * names, serial and order numbers and a cell assignment string. Each of them is public and paired
 * with a getter and setter. Nothing here validates a field or derives one field from another.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class HP_NParComplex extends DataBean implements MxIdentifiable
{
  public Long NParComplex_LUID;
  public Long nodeID;
  public Long snapshotID;

  /**
   * profileID is the alternate key, so getNotNullFields lists it after the three primary keys.
   */
  public Integer profileID;

  /**
   * The two cabinet counts are stored as given; no code here checks them against each other or
   * against cellAssignments.
   */
  public Integer dc_ComputeCabCount;
  public Integer dc_IOXCabCount;

  public String complexName;
  public String revisionString;
  public Short maxPartitionsSupported; 

  public String creatorProductName;

  public String creatorSerialNumber;
  public String oemSerialNumber;
  public String oemProductName;
  public String originalProductOrderNumber;
  public String currentProductOrderNumber;
  /**
   * UUID is kept as a plain String, so its format is whatever the setter receives.
   */
  public String UUID;
  /**
   * cellAssignments is held as one String; this class never parses or splits it.
   */
  public String cellAssignments;

  public int getClassID()
  {
    return HP_NPARCOMPLEX_CLASS_ID;
  }

  public String getClassIndexId()
  {
    return "HP_NParComplex";
  }

  /**
   * Returns a new three-entry list on each call. The strings repeat the field names exactly, so a
   * field rename needs the matching string changed.
   */
  public ArrayList getPrimaryKeys()
  {
    ArrayList pk = new ArrayList(3);
    pk.add("nodeID");
    pk.add("snapshotID");
    pk.add("NParComplex_LUID");
    return pk;
  }

  public ArrayList getAlternateKeys()
  {
    ArrayList ak = new ArrayList(1);
    ak.add("profileID");
    return ak;
  }

  /**
   * Gives nodeID, snapshotID, NParComplex_LUID, profileID in that order. It is built from the two
   * key methods, so it follows any change to them.
   */
  public ArrayList getNotNullFields() {
    ArrayList ret = new ArrayList();
    ret.addAll(getPrimaryKeys());
    ret.addAll(getAlternateKeys());
    return ret;
  }

  /**
   * NParComplex_LUID is both the generated key field and the last of the primary keys.
   */
  public String generatedKeyField()
  {
    return "NParComplex_LUID";
  }

  public Long getNParComplex_LUID()
  {
    return this.NParComplex_LUID;
  }

  public void setNParComplex_LUID(Long NParComplex_LUID)
  {
    this.NParComplex_LUID = NParComplex_LUID;
  }

  public Long getNodeID()
  {
    return this.nodeID;
  }

  public void setNodeID(Long nodeID)
  {
    this.nodeID = nodeID;
  }

  public Long getSnapshotID()
  {
    return this.snapshotID;
  }

  public void setSnapshotID(Long snapshotID)
  {
    this.snapshotID = snapshotID;
  }

  public Integer getProfileID()
  {
    return this.profileID;
  }

  public void setProfileID(Integer profileID)
  {
    this.profileID = profileID;
  }

  public Integer getDc_ComputeCabCount()
  {
    return this.dc_ComputeCabCount;
  }

  public void setDc_ComputeCabCount(Integer dc_ComputeCabCount)
  {
    this.dc_ComputeCabCount = dc_ComputeCabCount;
  }

  public Integer getDc_IOXCabCount()
  {
    return this.dc_IOXCabCount;
  }

  public void setDc_IOXCabCount(Integer dc_IOXCabCount)
  {
    this.dc_IOXCabCount = dc_IOXCabCount;
  }

  public String getComplexName()
  {
    return this.complexName;
  }

  public void setComplexName(String complexName)
  {
    this.complexName = complexName;
  }

  public String getRevisionString()
  {
    return this.revisionString;
  }

  public void setRevisionString(String revisionString)
  {
    this.revisionString = revisionString;
  }

  public String getCreatorSerialNumber()
  {
    return this.creatorSerialNumber;
  }

  public void setCreatorSerialNumber(String creatorSerialNumber)
  {
    this.creatorSerialNumber = creatorSerialNumber;
  }

  /**
   * These accessors spell OEM in upper case while the fields are oemSerialNumber and
   * oemProductName.
   */
  public String getOEMSerialNumber()
  {
    return this.oemSerialNumber;
  }

  public void setOEMSerialNumber(String oemSerialNumber)
  {
    this.oemSerialNumber = oemSerialNumber;
  }

  public String getOEMProductName()
  {
    return this.oemProductName;
  }

  public void setOEMProductName(String oemProductName)
  {
    this.oemProductName = oemProductName;
  }

  public String getCreatorProductName()
  {
    return this.creatorProductName;
  }

  public void setCreatorProductName(String creatorProductName)
  {
    this.creatorProductName = creatorProductName;
  }

  public String getUUID()
  {
    return this.UUID;
  }

  public void setUUID(String UUID)
  {
    this.UUID = UUID;
  }

  /**
   * @return the maxPartitionsSupported
   */
  public Short getMaxPartitionsSupported() {
    return maxPartitionsSupported;
  }

  /**
   * @param maxPartitionsSupported the maxPartitionsSupported to set
   */
  public void setMaxPartitionsSupported(Short maxPartitionsSupported) {
    this.maxPartitionsSupported = maxPartitionsSupported;
  }

  public String getCellAssignments()
  {
    return this.cellAssignments;
  }

  public void setCellAssignments(String cellAssignments)
  {
    this.cellAssignments = cellAssignments;
  }

  public String getOriginalProductOrderNumber() {
    return originalProductOrderNumber;
  }

  public void setOriginalProductOrderNumber(String originalProductOrderNumber) {
    this.originalProductOrderNumber = originalProductOrderNumber;
  }

  public String getCurrentProductOrderNumber() {
    return currentProductOrderNumber;
  }

  public void setCurrentProductOrderNumber(String currentProductOrderNumber) {
    this.currentProductOrderNumber = currentProductOrderNumber;
  }
  
}
