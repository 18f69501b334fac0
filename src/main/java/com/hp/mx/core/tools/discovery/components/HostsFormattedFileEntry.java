/*
 * Holds one device's hosts-file settings as plain fields with paired getters and setters: its
 * address, host name and alias, a device type number, whether DMI, SNMP and HTTP are enabled, and
 * its SNMP timeout, retries and monitor and control communities.
 */
package com.hp.mx.core.tools.discovery.components;

/**
 * One device read from a hosts formatted file: its address, names and the discovery settings
 * that the #$IMXE directives gave it.
 */
public class HostsFormattedFileEntry
{
  private int     nDeviceType = 0;
  /**
   * Text fields start as "" rather than null, so getters return an empty string until a setter
   * stores something else.
   */
  private String  ipaddress = "";
  private String  hostname = "";
  private String  hostnameAlias = "";
  private boolean bDmiEnabled = false;
  private boolean bSnmpEnabled = false;
  private boolean bHttpEnabled = false;
  /**
   * Timeout and retries start at 0; no unit or bounds are checked here.
   */
  private int     nSnmpTimeout = 0;
  private int     nSnmpRetries = 0;
  private String  monitorCommunity = "";
  private String  controlCommunity = "";

  /**
   * Every field keeps its default until a setter runs.
   */
  public HostsFormattedFileEntry()
  {
  }

  public int getDeviceType() { return nDeviceType; }
  public void setDeviceType(int value) { nDeviceType = value; }

  public String getIpAddress() { return ipaddress; }
  /**
   * The text is stored exactly as given and is not checked as an IPv4 address.
   */
  public void setIpAddress(String value) { ipaddress = value; }

  public String getHostName() { return hostname; }
  public void setHostname(String value) { hostname = value; }

  public String getHostNameAlias() { return hostnameAlias; }
  public void setHostnameAlias(String value) { hostnameAlias = value; }

  public boolean getDmiEnabled() { return bDmiEnabled; }
  public void setDmiEnabled(boolean value) { bDmiEnabled = value; }

  public boolean getSnmpEnabled() { return bSnmpEnabled; }
  public void setSnmpEnabled(boolean value) { bSnmpEnabled = value; }

  public boolean getHttpEnabled() { return bHttpEnabled; }
  public void setHttpEnabled(boolean value) { bHttpEnabled = value; }

  public int getSnmpTimeout() { return nSnmpTimeout; }
  public void setSnmpTimeout(int value) { nSnmpTimeout = value; }

  public int getSnmpRetries() { return nSnmpRetries; }
  public void setSnmpRetries(int value) { nSnmpRetries = value; }

  public String getSnmpMonitor() { return monitorCommunity; }
  public void setSnmpMonitor(String value) { monitorCommunity = value; }

  public String getSnmpControl() { return controlCommunity; }
  public void setSnmpControl(String value) { controlCommunity = value; }
}
