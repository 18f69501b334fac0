/*
 * String keys naming the device status sources that node status code looks up through
 * NodeStatusSourceManager.getDeviceStatusSource. Every member is an implicitly static final String
 * constant with no behaviour, so changing a value changes which stored source a lookup resolves
 * to.
 */
package com.hp.mx.core.nodemanager;

/**
 * Constants used in Device Status Sources
 * 
 */
public interface StatusSourcesIfc
{

  public static final String DEVICE_STATUS_SOURCE_DMI         = "compaq.hmma.DMIStatus";

  public static final String DEVICE_STATUS_SOURCE_SNMP        = "compaq.hmma.SNMPStatus";

  public static final String DEVICE_STATUS_SOURCE_WBEM        = "compaq.hmma.WBEMStatus";

  public static final String DEVICE_STATUS_SOURCE_INSIGHTAGENT        = "compaq.hmma.InsightAgentStatus";

  public static final String DEVICE_STATUS_SOURCE_OVERALL     = "compaq.hmma.OverallStatus";

  public static final String DEVICE_STATUS_SOURCE_CMDISK      = "compaq.hmma.CM_DISK";

  public static final String DEVICE_STATUS_SOURCE_HTTP        = "compaq.hmma.HTTPStatus";

  public static final String DEVICE_STATUS_SOURCE_CMCADMIN    = "compaq.hmma.CM_CLUSTERADMIN";

  /**
   * CheckDisabledNodeStates looks up this source and removes its status only when the stored value
   * equals DeviceStatusType.DISABLED, so other software states stay in place.
   */
  public static final String DEVICE_STATUS_SOURCE_SOFTWARE    = "compaq.hmma.swStatus";

  public static final String DEVICE_STATUS_SOURCE_CMNODE      = "compaq.hmma.CM_NODE";

  public static final String DEVICE_STATUS_SOURCE_CM          = "compaq.hmma.CLUSTER_MONITOR";

  public static final String DEVICE_STATUS_SOURCE_PING        = "compaq.hmma.PingStatus";

  public static final String DEVICE_STATUS_SOURCE_CMMSCS      = "compaq.hmma.CM_MSCS";

  public static final String DEVICE_STATUS_SOURCE_CMCPU      = "compaq.hmma.CM_CPU";

  public static final String DEVICE_STATUS_SOURCE_CMENV      = "compaq.hmma.CM_ENV";

  /**
   * CheckDisabledNodeStates removes any status held under this source once a node's
   * canDeviceBePolled returns true again.
   */
  public static final String DEVICE_STATUS_SOURCE_DISABLED = "hp.nodedisabled";

  public static final String DEVICE_STATUS_SOURCE_VM = "hp.vmstatus";

  public static final String DEVICE_STATUS_SOURCE_PMP = "hp.pmpstatus";

  public static final String DEVICE_STATUS_SOURCE_SEC = "hp.secstatus";

  public static final String DEVICE_STATUS_SOURCE_RDP = "hp.rdpstatus";
}
