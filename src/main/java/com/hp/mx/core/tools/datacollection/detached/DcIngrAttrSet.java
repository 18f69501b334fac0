package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Java bean for an attribute set. Use get/set methods to
 * access/change attributes directly.
 */
public class DcIngrAttrSet implements Serializable {

  // ------------ Instance Variables ------------
  /**
   * Debug subsystem.
   */
  public static DebugSubsystem dbg = DcGlobals.dcDebug;

  /**
   * name of the category
   */
  private String catName = null;

  /**
   * name of an attribute set
   */
  private String setName = null;

  /**
   * keyData
   */
  private boolean keyData = false;

  /**
   * historical
   */
  private boolean historical = true;

  /**
   * poll id, -1 if not set.
   */
  private int pollId = -1;

  /**
   * Table managing all the CimTableEntries of this set.
   */
  private java.util.Vector cimTableEntries = new java.util.Vector(3, 2);

  /**
   * Update object entries of this set, created on first add.
   */
  private java.util.ArrayList updateObjEntries;

  /**
   * DcAttribute list of this set.
   */
  private ArrayList attribList = new ArrayList();

  /**
   * The CimomProfile properties of this set.
   */
  private java.util.ArrayList cimomProfiles = null;

  /**
   * Whether SNMP queries should be performed for this attribute set.
   */
  private boolean collectSnmp = false;

  /**
   * Whether WinDmi queries should be performed for this attribute set.
   */
  private boolean collectWinDmi = false;

  /**
   * Whether WBEM queries should be performed for this attribute set.
   */
  private boolean collectDefWbem = false;
  /**
   * The WBEM variant flags, all false until set individually or through setAllCollectWbemFlags.
   */
  private boolean collectWmi = false;
  private boolean collectLinuxWbem = false;
  private boolean collectNskWbem = false;
  private boolean collectHpuxWbem = false;

  /**
   * Whether HP-UX DMI queries should be performed for this attribute set.
   */
  private boolean collectHpuxDmi = false;

  /**
   * The order of the protocols in which the collection must be performed.
   */
  private String[] preferredProtocols = null;

  /**
   * Public Constructor
   */
  public DcIngrAttrSet() {
    super();
  }

  public DcIngrAttrSet(String sName) {
    super();
    setName = sName;
  }

  public DcIngrAttrSet(String sName, String cName) {
    super();
    setName = sName;
    catName = cName;

    if (dbg.check(40))
      dbg.finest("   DcIngrAttrSet({0}, {1}) created", new Object[] {sName,
          cName});
  }

  // ------------ Other Methods ------------

  /**
   * Does nothing.
   */
  public void clear() {
    // Leaves every field and list untouched.
    return;
  }

  // -------- Basic Getters/Setters --------//
  public String getSetName() {
    return setName;
  }

  /**
   * alias for getSetName()
   * 
   * @see #getSetName()
   */
  public String getName() {
    return setName;
  }

  public void setSetName(String sName) {
    setName = sName;
  }

  /**
   * alias for setSetName(String name)
   * 
   * @see #setSetName(String)
   */
  public void setName(String sName) {
    setName = sName;
  }

  /**
   * keyData defaults to false, while historical defaults to true.
   */
  public boolean getKeyData() {
    return keyData;
  }

  public void setKeyData(boolean key) {
    keyData = key;
  }

  public void setKeyData(String key) {
    // Only the exact lowercase "true" sets the flag; any other text clears it, and a null argument
    // throws NullPointerException. This holds for all the String setters below.
    keyData = key.equals("true");
  }

  public boolean getHistorical() {
    return historical;
  }

  public void setHistorical(boolean hist) {
    historical = hist;
  }

  public void setHistorical(String hist) {
    historical = hist.equals("true");
  }

  public int getPollId() {
    return pollId;
  }

  public void setPollId(int pId) {
    pollId = pId;
  }

  public void setPollId(String pId) {
    // Throws NumberFormatException on non-numeric text; -1 means no poll id.
    Integer Id = new Integer(pId);
    pollId = Id.intValue();
  }

  public Vector getCimTableEntries() {
    // Returns the live Vector, so changes by the caller affect this set.
    return cimTableEntries;
  }

  public void addCimTableEntry(DcAttrCimTableEntry newEntry) {
    cimTableEntries.add(newEntry);
  }

  public ArrayList getUpdateObjEntries() {
    // Null until the first addUpdateObjEntry call; callers must check for null.
    return updateObjEntries;
  }

  public void addUpdateObjEntry(DcAttrUpdateObjEntry newEntry) {
    // The list is created only when the first entry is added.
    if (null == updateObjEntries)
      updateObjEntries = new ArrayList();

    updateObjEntries.add(newEntry);
  }

  // -------- Special Getters --------//

  public ArrayList getAttribList() {
    // Returns the live list; replaceDupAttrsWithRepAttrInList can edit it in place.
    return attribList;
  }

  /**
   * get a count of total attributes in this attribSet.
   * 
   * @return total number attributes in this attribSet
   */
  public int getAttribCount() {
    int count = 0;
    count += attribList.size();
    return count;
  }

  public void addAttrib(DcAttribute attrib) {
    attribList.add(attrib);
  }

  /**
   * @return Return true if SNMP queries should be performed, else false.
   */

  public boolean getCollectSnmp() {
    return collectSnmp;
  }

  public void setCollectSnmp(boolean doSnmp) {
    collectSnmp = doSnmp;
  }

  public void setCollectSnmp(String s) {
    collectSnmp = s.equals("true");
  }

  /**
   * @return Return true if WinDmi queries should be performed, else false.
   */

  public boolean getCollectWinDmi() {
    return collectWinDmi;
  }

  public void setCollectWinDmi(boolean doWinDmi) {
    collectWinDmi = doWinDmi;
  }

  public void setCollectWinDmi(String s) {
    collectWinDmi = s.equals("true");
  }

  /**
   * Set all 5 Wbem collection flags.
   */
  public void setAllCollectWbemFlags(boolean any, boolean wmi, boolean linux,
      boolean hpux, boolean nsk) {
    // The argument order is any, wmi, linux, hpux, nsk, which differs from the field declaration
    // order, so callers must match it.
    collectDefWbem = any;
    collectWmi = wmi;
    collectLinuxWbem = linux;
    collectHpuxWbem = hpux;
    collectNskWbem = nsk;

    if (dbg.check(40)) {
      dbg
          .finest(
              "   DcIngAttrSet.setAllCollectWbemFlags(any={0}, wmi={1}, linux={2}, hpux={3}, nsk={4}) for setName={5}",
              new Object[] {new Boolean(any), new Boolean(wmi),
                  new Boolean(linux), new Boolean(hpux), new Boolean(nsk),
                  setName});
    }
  }

  public boolean getCollectWmi() {
    return collectWmi;
  }

  public void setCollectWmi(boolean doWmi) {
    collectWmi = doWmi;
  }

  public void setCollectWmi(String s) {
    collectWmi = s.equals("true");
  }

  public boolean getCollectLinuxWbem() {
    return collectLinuxWbem;
  }

  public void setCollectLinuxWbem(boolean doLinuxWbem) {
    collectLinuxWbem = doLinuxWbem;
  }

  public void setCollectLinuxWbem(String s) {
    collectLinuxWbem = s.equals("true");
  }

  public boolean getCollectDefWbem() {
    return collectDefWbem;
  }

  /**
   * The parameter name says Linux, but this sets the default WBEM flag.
   */
  public void setCollectDefWbem(boolean doLinuxWbem) {
    collectDefWbem = doLinuxWbem;
  }

  public void setCollectDefWbem(String s) {
    collectDefWbem = s.equals("true");
  }

  public boolean getCollectNskWbem() {
    return collectNskWbem;
  }

  public void setCollectNskWbem(boolean doNskWbem) {
    collectNskWbem = doNskWbem;
  }

  public void setCollectNskWbem(String s) {
    collectNskWbem = s.equals("true");
  }

  public boolean getCollectHpuxWbem() {
    return collectHpuxWbem;
  }

  public void setCollectHpuxWbem(boolean doHpuxWbem) {
    collectHpuxWbem = doHpuxWbem;
  }

  public void setCollectHpuxWbem(String s) {
    collectHpuxWbem = s.equals("true");
  }

  public boolean getCollectHpuxDmi() {
    return collectHpuxDmi;
  }

  public void setCollectHpuxDmi(boolean doHpuxDmi) {
    collectHpuxDmi = doHpuxDmi;
  }

  public void setCollectHpuxDmi(String s) {
    collectHpuxDmi = s.equals("true");
  }

  public ArrayList getCimomProfiles() {
    // May be null when no profiles have been set.
    return cimomProfiles;
  }

  /**
   * Set the CimomProfile properties of this set.
   */
  public void setCimomProfiles(ArrayList cimomProfiles) {
    // The list reference is stored, not copied.
    this.cimomProfiles = cimomProfiles;

    if (dbg.check(40) && null != cimomProfiles) {
      dbg
          .finest(
              "  DcAttributes.setCimomProfiles({0})-- cimomProfiles.length()={1} for DcIngrAttrSet {2}",
              new Object[] {cimomProfiles.toString(),
                  new Integer(cimomProfiles.size()), setName});
    }
  }

  /**
   * Set the list of preferred protocols in which the collection should get
   * invoked against a node.
   */

  public void setPreferredProtocols(String[] prefProtos) {
    // The array reference is stored as given; null means no order has been set.
    preferredProtocols = prefProtos;
  }

  public String[] getPreferredProtocols() {
    return preferredProtocols;
  }

  // ------------ END DcIngrAttrSet ------------
}
