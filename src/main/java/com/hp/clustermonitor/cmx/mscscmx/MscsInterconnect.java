/*
 * Describes one cluster interconnect, with its index, IP and node name, and getters that return
 * the localized BLANK label for a string never set. The label bundle is transient and is reloaded
 * from the serialized locale on deserialization or by setLocale.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

public class MscsInterconnect implements Serializable {
  int index;
  /**
   * These fields are package-private, so other classes in this package can set ip and nodeName
   * directly without the setters.
   */
  String ip;  
  String nodeName;
  private transient ResourceBundle formLabels;
  private Locale userLocale=Locale.getDefault();
 
public MscsInterconnect(int index) { 
         this.index = index; 
         formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
}
 
public void setLocale(Locale myLocale) {
  userLocale = myLocale;
  formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",userLocale);
}

public Locale getLocale() { return userLocale; }

private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
  in.defaultReadObject();
  formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",userLocale);
}

public String toString() {
   // Prints the raw fields, so an unset ip or nodeName shows as "null" rather than the BLANK
   // label.
   String s = "\nindex = " + index
             + "  ip = " + ip 
             + "  nodeName = " + nodeName;  
    return s;
}

public int getIndex() { return index; }

public String getIp() {
         if (ip == null)
           return formLabels.getString("BLANK");
         else
           return ip;
}

public void setIp(String ip) { this.ip = ip; }

public String getNodeName() {
   if (nodeName == null)
      return formLabels.getString("BLANK");
    else
      return nodeName;
}

public void setNodeName(String nodeName) { this.nodeName = nodeName; }


}
