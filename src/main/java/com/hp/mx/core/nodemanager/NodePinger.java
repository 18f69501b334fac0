package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.protocol.reachable.Reachable;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

/**
 * Checks whether a node answers on its IP addresses, with the reachability test chosen
 * in Global Settings (ICMP ping or TCP connect) and the node's own ICMP timeout and
 * retry count.
 */
public class NodePinger
{
    /** The primary IP address of the node answered. */
    public static final int PING_OK = 0;

    /** No IP address of the node answered. */
    public static final int PING_NO_RESP = 1;

    /**
     * The primary IP address did not answer but another address of the node did; that
     * address was made the primary one and the node was sent to discovery again.
     */
    public static final int PING_IPRESP_CHANGE = 2;

    private static DebugSubsystem myDebug = new DebugSubsystem(NodePinger.class);

    /**
     * Pings the primary IP address of the node.
     *
     * @param node the node to ping.
     * @return true if the primary IP address answered, false if it did not or the node
     *         has no IP address.
     */
    public static boolean Ping(MxNode node)
    {
        String address = node.getPrimaryIPAddress();
        // A node without a primary address counts as not answering, and no reachability test is
        // run for it.
        if (address.length() == 0)
        {
            myDebug.fine("Ping: no IP address for " + node.getDeviceName());
            return false;
        }
        return isReachable(node, address);
    }

    /**
     * Pings the primary IP address of the node and, when it does not answer, the other
     * IP addresses of the node. When another address answers, it is made the primary
     * address and the node is discovered again with it.
     *
     * @param node the node to ping.
     * @return PING_OK, PING_NO_RESP or PING_IPRESP_CHANGE.
     */
    public static int PingDetail(MxNode node)
    {
        // The other addresses are tested only when the primary one fails, so a healthy node costs
        // a single test.
        if (Ping(node))
        {
            return PING_OK;
        }

        String newPrimary = findRespondingAddress(node);
        if (newPrimary == null)
        {
            return PING_NO_RESP;
        }

        myDebug.fine("Ping: " + node.getDeviceName() + " answers on " + newPrimary
                     + " and not on its primary address " + node.getPrimaryIPAddress());
        // The primary address is changed before discovery, so discovery works with the address
        // that answered.
        node.setActiveIpAddress(newPrimary, true);
        try
        {
            // Discovery stores the node with its new primary address and identifies it again.
            DiscoveryController.getDefaultController().discoverASystem(new MxCoreTransaction(), node, true, "Ping", false);
        }
        catch (Exception ex)
        {
            // A discovery failure is only logged. The node already has its new primary address, so
            // the result is still PING_IPRESP_CHANGE.
            myDebug.error("Ping: could not send " + node.getDeviceName() + " to discovery " + ex);
            myDebug.exception(ex);
        }
        return PING_IPRESP_CHANGE;
    }

    /**
     * Makes sure the primary IP address of the node is one that answers: when the primary
     * address does not answer and another address of the node does, that address is made
     * the primary one. The caller stores the node.
     *
     * @param node the node whose addresses are checked.
     */
    public static void verifyIPAddresses(MxNode node)
    {
        // With fewer than two addresses there is nothing to switch to, so no test is run at all,
        // not even of the primary address.
        if (node.getIPAddressCount() < 2 || Ping(node))
        {
            return;
        }

        String newPrimary = findRespondingAddress(node);
        if (newPrimary != null)
        {
            myDebug.fine("Verify addresses: " + node.getDeviceName() + " primary address set to " + newPrimary);
            node.setActiveIpAddress(newPrimary, true);
        }
    }

    /**
     * @return the first IP address, other than the primary one, that answers, or null.
     */
    private static String findRespondingAddress(MxNode node)
    {
        List addresses = node.getIPAddressList();
        // Starts at 1 because entry 0 is taken as the primary address, which Ping has already
        // tested. The first answering address in list order wins.
        for (int i = 1; i < addresses.size(); i++)
        {
            String address = (String) addresses.get(i);
            if (address != null && address.length() > 0 && isReachable(node, address))
            {
                return address;
            }
        }
        return null;
    }

    /**
     * Tests one address with the node's timeout (or the global ICMP timeout when the node
     * has none) and retry count.
     */
    private static boolean isReachable(MxNode node, String address)
    {
        int timeout = node.getIcmpTimeOut();
        // A node timeout of zero or less means none is set, so the global "IcmpTimeout" is used,
        // or 5 when that is absent. A non-numeric setting throws NumberFormatException.
        if (timeout <= 0)
        {
            timeout = Integer.parseInt(GlobalSettings.getProperty("IcmpTimeout", "5"));
        }
        boolean reached = Reachable.isAddressReachable(address, timeout, node.getIcmpRetry());
        // The check avoids building the message when level 20 is off.
        if (myDebug.check(20))
        {
            myDebug.log(20, "Ping " + address + " of " + node.getDeviceName() + " : " + reached);
        }
        return reached;
    }
}
