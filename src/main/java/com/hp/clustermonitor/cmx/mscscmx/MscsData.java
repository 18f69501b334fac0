/*
 * Holds one snapshot of a cluster's state: version numbers, name, condition code, IP, quorum
 * index, and four tables of nodes, networks, resources and interconnects. Callers fill it through
 * the set and add methods, then read it back through getters that turn unset strings and raw
 * condition codes into localized labels. The label bundle is transient, so readObject rebuilds it
 * from the serialized locale and setLocale reloads it.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.CmxData;
import com.hp.clustermonitor.cmx.ConditionInterface;
import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class MscsData extends CmxData implements Serializable, ConditionInterface {
/**
 * These match what MscsNode and MscsNetwork getIntCondition return for codes 2, 3, 4 and any other
 * code.
 */
public static final int NORMAL = 1;
public static final int WARNING = 2;
public static final int CRITICAL = 3;
public static final int UNKNOWN = 0;

  private int      revMajor;
  private int      revMinor;
  private String   clusterName;
  private int      clusterCondition;
  private String   clusterIpAddress;
  private int      quorumIndex;
  /**
   * Each table maps the decimal string of an index to its object, and adding an index already
   * present replaces the old entry.
   */
  private Hashtable nodeTable;     // index as key  [dynamic size]
  private Hashtable networkTable;  // index as key  [dynamic size]
  private Hashtable resTable;      // index as key  [dynamic size]
  private Hashtable interconnectTable;     // index as key
  /**
   * Transient because ResourceBundle is not Serializable; readObject reloads it using userLocale,
   * which is serialized.
   */
  private transient ResourceBundle formLabels;
  private Locale userLocale=Locale.getDefault();

public MscsData(){
      dateStamp = new GregorianCalendar();
      error = 0;
      nodeTable = new Hashtable();
      networkTable = new Hashtable();
      resTable = new Hashtable();
      interconnectTable = new Hashtable();
      // Uses the default locale, which is also userLocale's starting value, so bundle and stored
      // locale agree until setLocale is called.
      formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
}

/**
 * Only this object's bundle is reloaded; nodes, networks, resources and interconnects already
 * stored keep their own locale.
 */
public void setLocale(Locale myLocale) {
  userLocale = myLocale;
  formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",userLocale);
}

public Locale getLocale() { return userLocale; }

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
  // The non-transient fields must be restored first so that userLocale is known before the bundle
  // is looked up.
  in.defaultReadObject();
  formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",userLocale);
}

public void     addNode(int index, MscsNode mNode){
                // For example addNode(3, n) stores n under "3", and getNodeAt(3) finds it;
                // getNodeAt returns null for an index never added, and Hashtable rejects a null
                // node with a NullPointerException.
                Integer i = Integer.valueOf(index);    
		nodeTable.put(i.toString(), mNode);
}

public MscsNode getNodeAt(int i){
       return (MscsNode) nodeTable.get(Integer.toString(i));
}

/**
 * Hashtable enumeration follows neither the order of addition nor index order.
 */
public Enumeration getNodeElements() { return nodeTable.elements(); }

public int getNumberofNodes() { return nodeTable.size(); }

public void addNetwork(int index, MscsNetwork mNetwork){
               Integer i = Integer.valueOf(index);
               networkTable.put(i.toString(), mNetwork);
}

public MscsNetwork getNetworkAt(int i) {
       return (MscsNetwork) networkTable.get(Integer.toString(i));
}

public Enumeration getNetworkElements() { return networkTable.elements(); }

public int getNumberofNetworks() { return networkTable.size(); }

public void addResource(int index, MscsResource mResource) {
            Integer i = Integer.valueOf(index);
            resTable.put(i.toString(), mResource);
}

public MscsResource getResourceAt(int i) { return (MscsResource) resTable.get(Integer.toString(i)); }

public Enumeration getResourceElements() { return resTable.elements(); }

public int getNumberofResources() { return resTable.size(); }

public void addInterconnection(int index, MscsInterconnect mInterconnect) {
               Integer i = Integer.valueOf(index);
                interconnectTable.put(i.toString(), mInterconnect);
}


public MscsInterconnect getInterconnectionAt(int i) {
      return (MscsInterconnect) interconnectTable.get(Integer.toString(i));
}

public Enumeration getInterconnectionElements() { return interconnectTable.elements(); }

public void setRevMajor(int major) { revMajor = major; }

public void setRevMinor(int minor) { revMinor = minor; }

public void setClusterName(String clusterName) { this.clusterName = clusterName; }

public String getClusterName() {
    if (clusterName == null)
      return formLabels.getString("BLANK");
    else
      return clusterName;
}

public void setClusterCondition(int cCondition) { clusterCondition = cCondition; }

/**
 * Maps the raw code onto DeviceStatusType numbers: 2 gives NORMAL, 3 gives MINOR, 4 gives MAJOR
 * and anything else gives UNKNOWN, but a code equal to CRITICAL's number is checked first and
 * returned unchanged.
 */
public int getIntCondition() {
  if (clusterCondition == DeviceStatusType.CRITICAL.getStatusNumValue())
      return clusterCondition;
  else if (clusterCondition == 2)
      return DeviceStatusType.NORMAL.getStatusNumValue();
  else if (clusterCondition == 3)
      return DeviceStatusType.MINOR.getStatusNumValue();
  else if (clusterCondition == 4)
      return DeviceStatusType.MAJOR.getStatusNumValue();
  else
      return DeviceStatusType.UNKNOWN.getStatusNumValue();   
  }
  
/**
 * Uses the same raw codes as getIntCondition, but as labels: 2 gives OK, 3 gives DEGRADED, 4 gives
 * FAILED, and any other value, including 0 before setClusterCondition, gives OTHER.
 */
public String getClusterCondition() {
     switch (clusterCondition) {
     case 2:
       return formLabels.getString("OK");
     case 3:
       return formLabels.getString("DEGRADED");
     case 4:
       return formLabels.getString("FAILED");
     default:
       return formLabels.getString("OTHER");
     }
}

public void setClusterIp(String clusterIpAddress) { this.clusterIpAddress = clusterIpAddress; }

public String getClusterIp() {
     if (clusterIpAddress == null)
       return formLabels.getString("BLANK");
     else
       return clusterIpAddress;
}

public void setQuorumIndex(int index) { quorumIndex = index; }

/**
 * Looks the quorum up among the resources by index; -1, or an index with no resource, gives the
 * NO_QUORUM label. If setQuorumIndex was never called the index is 0, so a resource added at 0 is
 * reported.
 */
public String getQuorumName() { 
       if (quorumIndex == -1) 
         return formLabels.getString("NO_QUORUM");
       Integer i = Integer.valueOf(quorumIndex);
       MscsResource q = (MscsResource) resTable.get(i.toString());
       if ( q == null)
         return formLabels.getString("NO_QUORUM");
        return q.getResourceName();
}

public String toString() {
     // Name and IP print raw and may show "null", while condition and quorum go through the label
     // lookups.
     String s = "Time = " + getTimeStamp() + "\n"
           + "Major Version = " + revMajor + "\n"
           + "MinorVersion = " + revMinor + "\n"
           + "clusterName = " + clusterName + "\n"
           + "clusterConditon = " + getClusterCondition() + "\n"
           + "clusterIp = " + clusterIpAddress + "\n"
           + "quorumName = " + getQuorumName() +"\n"
           + "NodeTable is " + nodeTable.toString() + "\n" 
           + "NetworkTable is " + networkTable.toString() + "\n" 
           + "ResourceTable is " + resTable.toString() + "\n" 
           + "InterconnectTable is "  + interconnectTable.toString();
      return s;   
}


}  // end of MscsData class
