package com.hp.mx.core.protocol.snmp.trap;

import java.util.Vector;

/**
 * The contents of one SNMP trap: where it came from, its enterprise, generic and
 * specific ids, community, time and varbinds (name, type and value, by 0-based index).
 * Values are kept as the text the trap receiver gave them.
 */
public class TrapInfo {

  private String trapEnterprise = null;
  private String trapAddress = null;
  private String trapStackAddress = null;
  private String trapGenericId = null;
  private String trapSpecificId = null;
  private String trapCommunity = null;
  private String trapTime = null;
  private boolean isResend = false;
  /**
   * The declared count is set on its own and is not tied to the varbind vectors. It may differ
   * from the number of entries stored.
   */
  private int trapVarbindCount = 0;
  private Vector trapVarbindName = new Vector();
  private Vector trapVarbindType = new Vector();
  private Vector trapVarbindValue = new Vector();

  public String getTrapEnterprise() {
    return trapEnterprise;
  }

  public void setTrapEnterprise(String enterprise) {
    trapEnterprise = enterprise;
  }

  /**
   * @return the address of the device the trap is about (the agent address in the trap)
   */
  public String getTrapAddress() {
    return trapAddress;
  }

  public void setTrapAddress(String address) {
    trapAddress = address;
  }

  /**
   * @return the address the trap was received from
   */
  public String getTrapStackAddress() {
    return trapStackAddress;
  }

  public void setTrapStackAddress(String address) {
    trapStackAddress = address;
  }

  public String getTrapGenericId() {
    return trapGenericId;
  }

  public void setTrapGenericId(String genericId) {
    trapGenericId = genericId;
  }

  public String getTrapSpecificId() {
    return trapSpecificId;
  }

  public void setTrapSpecificId(String specificId) {
    trapSpecificId = specificId;
  }

  public String getTrapCommunity() {
    return trapCommunity;
  }

  public void setTrapCommunity(String community) {
    trapCommunity = community;
  }

  public String getTrapTime() {
    return trapTime;
  }

  public void setTrapTime(String time) {
    trapTime = time;
  }

  /**
   * @return true if the trap is processed again (it was held while its device was added)
   */
  public boolean getIsResend() {
    return isResend;
  }

  public void setIsResend(boolean resend) {
    isResend = resend;
  }

  /**
   * @return the number of varbinds the trap declares
   */
  public int getTrapVarbindCount() {
    return trapVarbindCount;
  }

  public void setTrapVarbindCount(int count) {
    trapVarbindCount = count;
  }

  /**
   * @return the names (OIDs) of the varbinds present
   */
  public Vector getTrapVarbindName() {
    // This is the vector itself, not a copy, so changes made through it show here. It may hold
    // null at indexes never set.
    return trapVarbindName;
  }

  /**
   * A null is returned for an index below the vector size that was never set. An index at or past
   * the size throws ArrayIndexOutOfBoundsException.
   */
  public String getTrapVarbindName(int index) {
    return (String) trapVarbindName.elementAt(index);
  }

  public void setTrapVarbindName(String name, int index) {
    setAt(trapVarbindName, name, index);
  }

  public String getTrapVarbindType(int index) {
    return (String) trapVarbindType.elementAt(index);
  }

  public void setTrapVarbindType(String type, int index) {
    setAt(trapVarbindType, type, index);
  }

  public String getTrapVarbindValue(int index) {
    return (String) trapVarbindValue.elementAt(index);
  }

  public void setTrapVarbindValue(String value, int index) {
    setAt(trapVarbindValue, value, index);
  }

  /**
   * The vector grows with nulls up to the index. For example, setting index 3 in an empty vector
   * gives size 4, with indexes 0 to 2 null. A negative index is not caught by the size check, and
   * setElementAt throws ArrayIndexOutOfBoundsException.
   */
  private static void setAt(Vector v, String value, int index) {
    if (index >= v.size()) {
      v.setSize(index + 1);
    }
    v.setElementAt(value, index);
  }
}
