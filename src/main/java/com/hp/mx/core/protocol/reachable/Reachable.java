/*
 * Decides whether a host answers, either by a native ICMP echo through IcmpEcho or by a TCP
 * connect to a configured port. The check type and port are static fields that refreshSettings
 * loads from GlobalSettings. The settingsRead flag makes both public entry points load them on
 * their first call. After that, both entry points dispatch through the same switch to doICMPPing
 * or doTCPPortPing. isNodeReachable differs only in taking the address and retry count from an
 * MxNode and fixing the timeout at 3.
 */
package com.hp.mx.core.protocol.reachable;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.icmp.IcmpEcho;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.channels.IllegalBlockingModeException;

/**
 * Checks whether an address or node is reachable, by ICMP ping or by
 * a TCP connect, as chosen in Global Settings.
 */
public class Reachable {

    private static DebugSubsystem reachableDebug =
        new DebugSubsystem(Reachable.class);


    /**
     * The int codes are used only inside this class, while the _STR values are the text stored in
     * the setting. refreshSettings treats any setting other than "tcp" (compared ignoring case) as
     * ICMP.
     */
    private static final int REACHABLE_USE_ICMP = 1;
    public static final String REACHABLE_USE_ICMP_STR = "icmp";
    private static final int REACHABLE_USE_TCP = 2;
    public static final String REACHABLE_USE_TCP_STR = "tcp";
    /** Property Name kept in Global Settings */
    public static final String REACHABLE_TYPE_SETTING =
        "NodeReachableCheckType";
    public static final String REACHABLE_TCPPORT_SETTING =
        "NodeReachableTcpPort";
    public static final int REACHABLE_DEF_TCP_PORT = 80;

    /**
     * These defaults apply until refreshSettings runs. refreshSettings then replaces both values
     * and sets settingsRead under the class lock.
     */
    private static int ourReachableTestType = REACHABLE_USE_ICMP;
    private static int ourDefTCPPort = 80;
    private static boolean settingsRead = false;

    public static synchronized void refreshSettings() {
        String reachType = GlobalSettings.getProperty (REACHABLE_TYPE_SETTING,
                                                       REACHABLE_USE_ICMP_STR);
        if (reachType.equalsIgnoreCase(REACHABLE_USE_TCP_STR)) {
            ourReachableTestType = REACHABLE_USE_TCP;
        } else {
            ourReachableTestType = REACHABLE_USE_ICMP;
        }
        // The port is parsed from the setting's text, with "80" as the default. A non-numeric
        // value makes new Integer throw NumberFormatException before settingsRead is set. The
        // exception leaves this method, and the next reachability call tries to load the settings
        // again.
        ourDefTCPPort = new Integer(GlobalSettings.getProperty(REACHABLE_TCPPORT_SETTING, (new Integer(REACHABLE_DEF_TCP_PORT)).toString())).intValue();
        settingsRead = true;
    }


    /**
     * The retries and timeout go unchanged to the native ping. XmitEcho returns true only for a
     * native status of 0, and returns false when the device is null or the MxPing library did not
     * load.
     */
    private static boolean doICMPPing(String IPAddress, int timeout, int retries) {
        IcmpEcho icmpAttempt = new IcmpEcho(IPAddress, retries, timeout);
        if (icmpAttempt.XmitEcho()) {
            if (reachableDebug.check (20)) {
                reachableDebug.log (20,
                                    "ICMP Ping OK " + IPAddress);
            }
            return true;
        } else {
            if (reachableDebug.check (20)) {
                reachableDebug.log (20,
                                    "ICMP Ping fail " + IPAddress);
            }
            return false;
        }
    }


    /**
     * The port always comes from ourDefTCPPort, so the caller's address is paired with the
     * configured port, not a port per call. Each pass opens a fresh Socket and closes it in
     * finally, whatever the outcome.
     */
    private static boolean doTCPPortPing(String IPAddress, int timeout, int retries) {
        Socket soc = null;
        int retryCnt = 0;
        boolean retval = false;

        InetSocketAddress sockAddr = new InetSocketAddress (IPAddress,
                                                            ourDefTCPPort);
        do {
            try {
                soc = new Socket();
                // Make sure the timeout is in milliseconds
                soc.setSoTimeout (timeout * 1000);
                // The timeout is taken as seconds here. For example, timeout 3 gives a 3000 ms
                // limit on both the connect and later reads.
                soc.connect (sockAddr, timeout * 1000);
                retval = true;
            } catch (SocketTimeoutException ex) {
                if (reachableDebug.check(20 )) {
                    reachableDebug.log (20,
                        "Socket timeout "+IPAddress+" "+ex);
                }
                retval = false;
            } catch (IllegalBlockingModeException ex) {
                if (reachableDebug.check(20 )) {
                    reachableDebug.log (20,
                        "Socket block "+IPAddress+" "+ex);
                }
                retval = false;
            } catch (IllegalArgumentException ex) {
                if (reachableDebug.check(20 )) {
                    reachableDebug.log (20,
                        "Socket illegal arg "+IPAddress+" "+ex);
                }
                retval = false;
                // A refused connection still means the host answered,
                // so it counts as reachable.
            } catch (ConnectException ex) {
                if (reachableDebug.check(20 )) {
                    reachableDebug.log (20,
                        "Socket ConnectException ex "+IPAddress+" "+ex);
                }
                retval = true;
            } catch (IOException ex) {
                if (reachableDebug.check(20 )) {
                    reachableDebug.log (20,
                        "Socket io ex "+IPAddress+" "+ex);
                }
                retval = false;
            } catch (Exception ex) {
                if (reachableDebug.check(20 )) {
                    reachableDebug.log (20,
                        "Socket other exception "+IPAddress+" "+ex);
                }
                retval = false;
            } finally {
                retryCnt++;
                if (soc!=null) {
                    try {
                        soc.close();
                    } catch (IOException ex2) {
                        // ignore if can't close
                    }
                }
            } // finally
        } while ((retryCnt <= retries) && retval==false);
        if (reachableDebug.check(20 )) {
            reachableDebug.log (20,
                "System [tcp]reachable "+retval+" for "+IPAddress);
        } return retval;
    }


    /**
     * Checks whether an IP Address is reachable, using the check type
     * from Global Settings.
     *
     * @param IPAddress
     * @param timeout
     * @param retries
     *
     * @return true if reached
     *
     */
    public static boolean isAddressReachable(String IPAddress, int timeout, int retries) {
        // This check only runs when assertions are enabled with -ea. Without it, a null address
        // goes straight to the chosen check.
        assert (IPAddress!=null);

        // Settings are only read on first use
        if (!settingsRead) {
            refreshSettings();
        }
        switch (ourReachableTestType) {
        case REACHABLE_USE_ICMP:
            return doICMPPing(IPAddress, timeout, retries);

        case REACHABLE_USE_TCP:
            return doTCPPortPing(IPAddress, timeout, retries);

        default:
            reachableDebug.log (20,
                                "Bad reachable option? " +
                                ourReachableTestType);
            return false;
        }

    }

    /**
     * Checks whether a node's first IP Address is reachable, using the
     * node's SNMP retry count and the check type from Global Settings.
     *
     * @param someNode node to get ip and retries from
     *
     * @return true if reached
     */
    public static boolean isNodeReachable(MxNode someNode) {
        assert (someNode!=null);

        // Settings are only read on first use
        if (!settingsRead) {
            refreshSettings();
        }
        // Only the node's first address (index 0) is tested. The node's SNMP retry count is reused
        // as the retry count for either check type.
        String IPAddress = someNode.getIPAddress(0);
        int timeout = 3;

        int retries = someNode.getSnmpRetry();
        switch (ourReachableTestType) {
        case REACHABLE_USE_ICMP:
            return doICMPPing(IPAddress, timeout, retries);

        case REACHABLE_USE_TCP:
            return doTCPPortPing(IPAddress, timeout, retries);

        default:
            reachableDebug.log (20,
                                "Bad reachable option? " +
                                ourReachableTestType);
            return false;
        }

    }

    /**
     * Tests args[0] with timeout 3 and one retry. The result is thrown away, so it shows only
     * through debug logging at level 20 or above, and running without an argument throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) {
        Reachable.isAddressReachable (args[0], 3, 1);
    } // main

}
