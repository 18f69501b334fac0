/*
 * Describes one cluster node: name, raw status and condition codes, and any number of IP addresses
 * in the order they were added. Getters show an unset name or an empty IP list as the BLANK label
 * and each code as a localized label, while getIntCondition gives the numeric levels declared in
 * MscsData. The transient bundle is rebuilt from the serialized locale after deserialization.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.ConditionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class MscsNode implements Serializable, ConditionInterface { 

   private int    index;
   private String nodeName;
   private int    nodeStatus;
   private int    nodeCondition;
   private Vector ipVector;      // vector item contains strings; multiple is allowed !
   private transient ResourceBundle formLabels;
   private Locale userLocale=Locale.getDefault();

  
public MscsNode(int index) { 
    this.index = index;
    ipVector = new Vector();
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

public int getNodeIndex() { return index; }

public void setNodeName(String nodeName) { this.nodeName = nodeName; }

public String getNodeName() {
    if (nodeName == null)
      return formLabels.getString("BLANK");
    else 
      return nodeName;
}

public void setNodeStatus(int nodeStatus) { this.nodeStatus = nodeStatus; }


/**
 * Codes 2 to 5 map to up, down, paused and joining; anything else, including 0 before
 * setNodeStatus, gives NODE_OTHER.
 */
public String getNodeStatus() {
   switch (nodeStatus) {
     case 2:
       return formLabels.getString("NODE_UP");
    case 3:
       return formLabels.getString("NODE_DOWN");
     case 4:
       return formLabels.getString("NODE_PAUSED");
     case 5:
       return formLabels.getString("NODE_JOINING");
     default:
       return formLabels.getString("NODE_OTHER");
   }
}

public void setNodeCondition(int nodeCondition) { this.nodeCondition = nodeCondition; }

/**
 * Same mapping as in MscsNetwork: 2, 3 and 4 become 1, 2 and 3, matching MscsData NORMAL, WARNING
 * and CRITICAL, and every other code becomes 0.
 */
public int getIntCondition() {
  switch (nodeCondition) {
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

public String getNodeCondition() {
    switch (nodeCondition) {
     case 2:
        return formLabels.getString("NODE_OK");
      case 3:
        return formLabels.getString("NODE_DEGRADED");
      case 4:
        return formLabels.getString("NODE_FAILED");
      default:
        return formLabels.getString("NODE_OTHER");
    }
}

public void addIp(String addr) { ipVector.addElement(addr); }

/**
 * Returns the node's own vector, so any change a caller makes to it shows up in getIpString and
 * toString.
 */
public Vector getIps() { return ipVector; }

/**
 * Joins the addresses in insertion order with four spaces between them, so "a" then "b" give "a
 * b"; with no addresses s stays null and the BLANK label is returned instead.
 */
public String getIpString() {
       String s=null;
       int size = ipVector.size();
       for (int i=0; i<size; i++) {
          if (s == null) s = (String) ipVector.elementAt(i); 
          else 
             s = s + "    " + (String) ipVector.elementAt(i); 
       }  
       if (s == null) 
           return formLabels.getString("BLANK");
       else return s;       
}  // end getIpString  method
  
public String toString() {
  // Name, status, condition and IPs all go through their getters here, so unset values print as
  // labels rather than "null".
  String s = "\nindex = " + index 
              + "  nodeName = " + getNodeName()
              + "  nodeStatus = " + getNodeStatus()             
              + "  nodeConditon = " + getNodeCondition()
              + "  nodeIps are " + getIpString();  
 return s;
}


}
