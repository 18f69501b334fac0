/*
 * Pairs a group name with a membership flag that starts false and can only be set to true, never
 * cleared.
 */
package com.hp.mx.security;

public class OSGroupMember {

  private String myGroupName = "";

  private boolean myIsMember = false;

  public OSGroupMember(String groupName) {
    // A null name is stored as empty, so getGroupName does not return null.
    if (groupName == null)
      myGroupName = "";
    else {
      myGroupName = groupName;
    }
  }

  public String getGroupName() {
    if (myGroupName == null)
      myGroupName = "";

    return myGroupName;
  }

  public void setIsMember() {
    myIsMember = true;
  }

  public boolean isMember() {
    return myIsMember;
  }
}
