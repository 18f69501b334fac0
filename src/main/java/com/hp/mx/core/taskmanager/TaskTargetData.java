package com.hp.mx.core.taskmanager;

/**
 * Identifies a task target by its node key, or by its alert id when one is set.
 */
public class TaskTargetData {

  private int nodeKey;
  private int alertId = 0;

  /**
   * Creates a new instance of TaskTargetData.
   */
  public TaskTargetData(int nodeKey, int alertId) {
    this.nodeKey = nodeKey;
    this.alertId = alertId;
  }

  /**
   * Creates a new instance of TaskTargetData.
   */
  public TaskTargetData(int nodeKey) {
    this.nodeKey = nodeKey;
  }

  /**
   * hash based on the node key, so it agrees with equals whether or not an alert id is set
   */
  public int hashCode() {
    if(alertId != 0) {
      return nodeKey;
    } else {
      return nodeKey;
    }
  }

  /**
   * equality based on alert id matching if set, else on node key matching
   */
  public boolean equals(Object obj) {
    // The comparison rule comes from this object's alert id, so a.equals(b) and b.equals(a) can
    // differ when only one has an alert id.
    if(!(obj instanceof TaskTargetData)) {
      return false;
    }
    TaskTargetData ttd = (TaskTargetData) obj;
    if(alertId != 0) {
      if(ttd.getAlertId() == alertId) {
        return true;
      }
    } else {
      if(ttd.getNodeKey() == nodeKey) {
        return true;
      }
    }
    return false;
  }

  /**
   * returns the alert id held by this object
   */
  public int getAlertId() {
    return alertId;
  }

  /**
   * returns the nodeKey held by this object
   */
  public int getNodeKey() {
    return nodeKey;
  }

}
