package com.hp.clustermonitor.cmx.diskcmx;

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

/**
 * Supplies the disk usage thresholds (percent used) and polling settings, with defaults used when
 * none are configured.
 */
public class DiskCmxProperties extends CmxProperties
                               implements CmxPropertiesInterface {
  /**
   * Default warning reset, warning, critical reset and critical levels, in the order
   * CmxThresholds takes them.
   */
  private static CmxThresholds  defaultThresholds =
    new CmxThresholds( "79", "80", "89", "90" );
  /**
   * Polling every five minutes by default.
   */
  private static PollingData  defaultPollData = new PollingData( "5", "0" );

  public DiskCmxProperties( ClusterCmx cmx )
  {
    // The defaults are handed to CmxProperties, which uses them when no thresholds or polling data
    // are configured.
    super( cmx, DiskCmxProperties.defaultThresholds,
           DiskCmxProperties.defaultPollData );
  }

  public Object getProperties( String clusterName, String nodeName )
  {
    // A new object on every call.
    return new NodeThresholds(data, clusterName, nodeName);
  }

  /**
   * fill the thresholds of each disk of a node
   * @return a vector containing the thresholds of the disks, keyed by drive,
   *         or null if no disk data could be extracted
   * @param clusterName name of the cluster
   * @param nodeName name of the node
   * @param nodeIp address of the node
   */
  public Vector fillThresholds(String clusterName, String nodeName,
                               String nodeIp)
  {
    // extractNumDevices of this CMX must return DiskData, or the cast throws ClassCastException.
    DiskData diskObj = (DiskData)this.cmx.extractNumDevices(nodeName, nodeIp);
    if (diskObj == null)
      {
        return null;
      }
    // An error is only logged; the disks that were read are still used.
    if (diskObj.getError() != 0)
      {
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
                        0, "DiskCmxProperties.fillThresholds: **FATAL** :SNMP error in extractNumDevices");
      }
    // Only logged as well; an empty vector is then returned, while null means no data object at
    // all.
    if (diskObj.getNumberofDisks() == 0)
      {
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
                        0, "DiskCmxProperties.fillThresholds: **FATAL** :no disk info returned by extractNumDevices");
      }

    Vector thresholds = new Vector();
    Enumeration e = diskObj.getDiskElements();
    while (e.hasMoreElements())
      {
        try {
          String resName = ((DiskElem)e.nextElement()).getDriveLetter();
          // entries without a usable name are not evaluated by DiskCmx either
          if (resName.equals(" "))
            continue;
          // The order follows Hashtable enumeration, not disk index, and two file systems with the
          // same first word give two entries.
          thresholds.addElement(data.getThresholdsFor(clusterName, nodeName, resName));
        } catch (NoSuchElementException ex) {
          // Only this disk is skipped; the loop goes on.
          ex.printStackTrace();
        }
      }
    return thresholds;
  }
}
