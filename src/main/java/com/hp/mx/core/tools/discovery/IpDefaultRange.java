package com.hp.mx.core.tools.discovery;

import com.hp.mx.utilities.DebugSubsystem;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * The IP range discovery uses before it was ever configured: the hosts of the network of this
 * server's own IPv4 address, for example "15.1.2.1-15.1.2.254" for 15.1.2.30 on a /24 network.
 * A network larger than 256 addresses is cut down to the 256 addresses around this server.
 */
public class IpDefaultRange {

  public static DebugSubsystem discoveryDebug = new DebugSubsystem(IpDefaultRange.class);

  /** the smallest prefix length the default range covers: at most 256 addresses */
  private static final int MIN_PREFIX_LENGTH = 24;

  public IpDefaultRange() {
  }

  /**
   * @return the range as "low-high", or "" when this server has no IPv4 address other than
   *         loopback
   */
  public String getDefaultRange()
  {
      InterfaceAddress ifAddress = findLocalAddress();
      if (ifAddress == null)
      {
          discoveryDebug.log(10, "No IPv4 address found for the default discovery range");
          return "";
      }

      byte[] b = ifAddress.getAddress().getAddress();
      long address = ((long) (b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
      int prefix = Math.max(ifAddress.getNetworkPrefixLength(), MIN_PREFIX_LENGTH);

      IpRangeObj range = new IpRangeObj();
      // A /31 or /32 has no network and broadcast address to leave out, so the range is this
      // address alone.
      if (prefix >= 31)
      {
          range.setLoIp(address);
          range.setHiIp(address);
      }
      else
      {
          long hostMask = (1L << (32 - prefix)) - 1;
          // For /24, hostMask is 255; the final mask keeps only the low 32 bits after the
          // complement.
          long network = address & ~hostMask & 0xFFFFFFFFL;
          // the network and broadcast addresses are left out
          range.setLoIp(network + 1);
          range.setHiIp((network | hostMask) - 1);
      }
      range.setAddressCount(range.getHiIp() - range.getLoIp() + 1);
      range.generateStringData();
      discoveryDebug.log(10, "Default discovery range " + range.getIpRangeString());
      return range.getIpRangeString();
  }

  /**
   * The IPv4 address of the local host name when it is not loopback, else the first one of an
   * interface that is up.
   */
  private InterfaceAddress findLocalAddress()
  {
      try
      {
          InetAddress local = InetAddress.getLocalHost();
          // The host name's own address is preferred; an exception here falls through to the
          // interface scan.
          if (local instanceof Inet4Address && !local.isLoopbackAddress())
          {
              NetworkInterface ni = NetworkInterface.getByInetAddress(local);
              if (ni != null)
              {
                  for (Iterator it = ni.getInterfaceAddresses().iterator(); it.hasNext();)
                  {
                      InterfaceAddress ia = (InterfaceAddress) it.next();
                      if (local.equals(ia.getAddress()))
                          return ia;
                  }
              }
          }
      }
      catch (Exception e)
      {
          discoveryDebug.log(10, "Cannot resolve the local host: " + e);
      }

      try
      {
          Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
          // The interface list may be null when no interface is found.
          while (interfaces != null && interfaces.hasMoreElements())
          {
              NetworkInterface ni = (NetworkInterface) interfaces.nextElement();
              // Loopback and down interfaces are skipped; IPv6 addresses are skipped below.
              if (!ni.isUp() || ni.isLoopback())
                  continue;
              for (Iterator it = ni.getInterfaceAddresses().iterator(); it.hasNext();)
              {
                  InterfaceAddress ia = (InterfaceAddress) it.next();
                  if (ia.getAddress() instanceof Inet4Address && !ia.getAddress().isLoopbackAddress())
                      return ia;
              }
          }
      }
      catch (Exception e)
      {
          discoveryDebug.log(10, "Cannot list the network interfaces: " + e);
      }
      return null;
  }
}
