/*
 * Supplies the CPU component's default thresholds and polling settings to the shared CmxProperties
 * base, and builds threshold objects from the inherited data. getProperties wraps one node's
 * thresholds in a NodeThresholds, which CpuCmx.getStatus reads per CPU index. fillThresholds asks
 * the component which CPUs a node has and fetches one ThresholdData for each.
 */
package com.hp.clustermonitor.cmx.cpucmx;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.properties.CmxProperties;
import com.hp.clustermonitor.cmx.properties.CmxPropertiesInterface;
import com.hp.clustermonitor.cmx.properties.CmxThresholds;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.clustermonitor.portal.PollingData;
import com.hp.clustermonitor.portal.ThresholdData;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class CpuCmxProperties extends CmxProperties
                              implements CmxPropertiesInterface {
  /**
   * Default threshold and polling strings, passed unchanged to the CmxProperties constructor.
   */
  private static CmxThresholds  defaultThresholds =
    new CmxThresholds(                                                            "69",
                                                                                   "84",
                                                                                   "85",
                                                                                  "100");
  private static PollingData  defaultPollData = new PollingData( "5", "0" );
  
  public CpuCmxProperties( ClusterCmx cmx )
  {
    super( cmx, CpuCmxProperties.defaultThresholds, 
           CpuCmxProperties.defaultPollData );
  }

  public Object getProperties( String clusterName, String nodeName )
  {
    NodeThresholds thresholds = new NodeThresholds(data, clusterName, nodeName);
    return( thresholds );
  }
  
  /**
   * fill all the thresholds for the different cpus of a node
   * @return a vector containing the thresholds of the different cpus,
   *         or null if no cpu data could be extracted
   * @param clusterName name of the cluster
   * @param nodeName name of the node
   * @param nodeIp address of the node
   */
  public Vector fillThresholds(String clusterName, String nodeName,
                                                             String nodeIp)
  {
    // The CPU list comes from extractNumDevices for the node name and address; clusterName is used
    // only for the threshold lookups.
    CpuData cpuObj = (CpuData)this.cmx.extractNumDevices(nodeName,
                                                               nodeIp);
    if(cpuObj == null)
      {
        return null;
      }
    // An SNMP error or zero CPUs is only logged and the loop still runs, so the result can be an
    // empty vector rather than null.
    if (cpuObj.getError() != 0)
      {
        DebugOutput.log
                  (DebugOutput.getDebugSubsystem("CmCpuCMX"),
                   0,  "CpuCmxProperties.fillThraesholds: **FATAL** :SNMP errror in extractNumdevices");
      }
    if(cpuObj.getNumberofCpus() == 0 )
      {
         DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),
                              0,  "CpuCmxProperties.fillThraesholds: **FATAL** :no cpu info returned by extractNumdevices");
      }
           
    Vector thresholds = new Vector();
    Enumeration e = cpuObj.getCpuElements();
    while(e.hasMoreElements())
      {
        try {
          CpuElem cpuElem = (CpuElem)e.nextElement();
          String resName = String.valueOf(cpuElem. getCpuIndex());
          // The resource name is the decimal CPU index, the same key CpuCmx uses for per-CPU
          // thresholds. A NoSuchElementException is printed and that CPU is left out.
          ThresholdData temp =  data.getThresholdsFor( clusterName, nodeName,
                                                       resName );
          thresholds.addElement(temp);
        }catch(NoSuchElementException ex){
          ex.printStackTrace();
        }
      }
    return thresholds;
  }
}
