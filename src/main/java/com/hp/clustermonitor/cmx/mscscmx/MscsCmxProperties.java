/*
 * Supplies the property handler for this cluster type: the constructor passes the cluster, null
 * and one static polling setting shared by every instance to the CmxProperties base, and both
 * lookup methods return null for any input.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.properties.CmxProperties;
import com.hp.clustermonitor.cmx.properties.CmxPropertiesInterface;
import com.hp.clustermonitor.portal.PollingData;

import java.util.Vector;

public class MscsCmxProperties extends CmxProperties implements CmxPropertiesInterface {

     private static PollingData defaultPollData = new PollingData("5", "0");

     public MscsCmxProperties(ClusterCmx clusterCmx) {
          super(clusterCmx, null, defaultPollData);
     }

     public Object getProperties(String cmxName, String tableName) {
          return null;
     }

     public Vector fillThresholds(String intName, String tblcmx, String col1name) {
return null;}

}
