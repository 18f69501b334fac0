/*
 * Describes one cluster network: name, mask, description and raw integer codes for role, state and
 * condition. Getters turn unset strings into the BLANK label and each code into a localized label,
 * while getIntCondition turns the condition code into the numeric levels declared in MscsData. The
 * transient bundle is rebuilt from the serialized locale after deserialization.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.ConditionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

public class MscsNetwork implements Serializable, ConditionInterface {
  private int index;
  private String networkName;
  private String networkMask;
  private int networkRole;
  private int networkState;
  private int networkCondition;
  private String description;
  private transient ResourceBundle formLabels;
  private Locale userLocale=Locale.getDefault();

public String toString() {
  // Role, state and condition print as localized labels, but name, mask and description print raw,
  // so unset ones show as "null".
  String s = "\nindex = " + index 
             + "  name = " + networkName 
             + "  Mask = " + networkMask 
             + "  desc = " + description 
             + "  role = " + getNetworkRole() 
             + "  state = " + getNetworkState() 
             + "  condition = " + getNetworkCondition();
  return s;
}

public MscsNetwork(int index) { 
         this.index = index; 
         formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
}

public void setLocale(Locale myLocale) {
  userLocale = myLocale;
  formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",userLocale);
}

public Locale getLocale() { return userLocale; }

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
  in.defaultReadObject();
  formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",userLocale);
}

/**
 * Returns the index passed to the constructor.
 */
public int getNodeIndex() { return index; }

public void setNetworkName(String networkName) { this.networkName = networkName; }

public String getNetworkName() {
    if (networkName == null)
      return formLabels.getString("BLANK");
    else 
      return networkName;
}

public void setNetworkMask(String networkMask) { this.networkMask = networkMask; }

public String getNetworkMask() {
      if (networkMask == null)
        return formLabels.getString("BLANK");
      else
        return networkMask;
}

public void setNetworkRole(int networkRole) { this.networkRole = networkRole; }

/**
 * Codes 2, 3 and 4 give the client, internal and client-and-internal labels; any other value,
 * including 0 when setNetworkRole was never called, gives NETWORK_NONE.
 */
public String getNetworkRole() {
      switch (networkRole) {
         case 2:
           return formLabels.getString("NETWORK_CLIENT");
         case 3:
           return formLabels.getString("NETWORK_INTERNAL");
         case 4:
           return formLabels.getString("NETWORK_C_AND_I");
         default:
           return formLabels.getString("NETWORK_NONE");
     }
}

public void setNetworkState(int networkState) { this.networkState = networkState; }

/**
 * Codes 2 to 5 map to online, offline, partitioned and unavailable; anything else falls back to
 * NETWORK_OTHER, the same key the condition default uses.
 */
public String getNetworkState() {
      switch(networkState) {
        case 2:
           return formLabels.getString("NETWORK_ONLINE");
         case 3:
           return formLabels.getString("NETWORK_OFFLINE");
        case 4:
           return formLabels.getString("NETWORK_PARTITIONED");
         case 5:
           return formLabels.getString("NETWORK_UNAVAILABLE");
         default:
           return formLabels.getString("NETWORK_OTHER");
      }
}


public void setNetworkCondition(int networkCondition) { this.networkCondition = networkCondition; }

/**
 * Uses the same codes as getIntCondition below, but as labels; other codes give NETWORK_OTHER.
 */
public String getNetworkCondition() {
   switch (networkCondition) {       
      case 2:
        return formLabels.getString("NETWORK_OK");
      case 3:
        return formLabels.getString("NETWORK_DEGRADED");
      case 4:
        return formLabels.getString("NETWORK_FAILED");
      default:
        return formLabels.getString("NETWORK_OTHER");
    }
}

/**
 * Shifts the condition code down one step, so 3 (degraded) becomes 2, MscsData.WARNING; codes
 * outside 2 to 4 become 0, MscsData.UNKNOWN.
 */
public int getIntCondition() {
       switch(networkCondition) {
         case 2:
           return 1;
         case 3:
           return 2;
         case 4:
           return 3;
         default:
           return 0;
      }
}

public void setDescription(String description) { this.description = description; }

public String getDescription() {
     if (description == null)
        return formLabels.getString("BLANK");
     else  
        return description;
}



}
