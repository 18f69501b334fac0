package com.hp.mx.core.protocol.reachable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.osinterfaces.MxOS;

import org.junit.Test;

/** Status polling's reachability check, by ICMP echo through libMxPing (the default check type). */
public class ReachableTest
{
    /** An ICMP socket needs root here (net.ipv4.ping_group_range may allow others). */
    @Test
    public void loopbackAnswersAndUnknownHostDoesNot()
    {
        // skipped, not failed, without root
        assumeTrue("ICMP sockets need root", MxOS.getCurrentUID() == 0);
        assertTrue(Reachable.isAddressReachable("127.0.0.1", 2, 0));
        // the IPv6 loopback too
        assertTrue(Reachable.isAddressReachable("::1", 2, 0));
        // the top-level domain invalid never resolves
        assertFalse(Reachable.isAddressReachable("no-such-host.invalid", 1, 1));
    }

    /** With the TCP check of the global settings, a host that does not answer is not reachable. */
    @Test
    public void tcpCheckOfUnknownHostFails()
    {
        // the current check type, ICMP if unset, is restored in the finally block
        String kept = GlobalSettings.getProperty(Reachable.REACHABLE_TYPE_SETTING, Reachable.REACHABLE_USE_ICMP_STR);
        GlobalSettings.setProperty(Reachable.REACHABLE_TYPE_SETTING, Reachable.REACHABLE_USE_TCP_STR);
        try {
            // refreshed after each change of the setting, so the check uses it
            Reachable.refreshSettings();
            assertFalse(Reachable.isAddressReachable("no-such-host.invalid", 1, 0));
        } finally {
            GlobalSettings.setProperty(Reachable.REACHABLE_TYPE_SETTING, kept);
            Reachable.refreshSettings();
        }
    }
}
