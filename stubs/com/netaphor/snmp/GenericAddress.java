// Stand-in for the NetAphor SNMP library (not served by Maven Central): a UDP transport address,
// written as host:port.
package com.netaphor.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class GenericAddress {

    /** The port of an SNMP agent, taken when the text names none. */
    static final int AGENT_PORT = 161;

    private final InetAddress inetAddress;
    private final int port;

    /**
     * Takes "host:port" or "host"; the host may be a dotted address or a name, which is resolved.
     * Throws IllegalArgumentException for a bad port or a host that cannot be resolved.
     */
    public GenericAddress(String address) {
        String host = address;
        int p = AGENT_PORT;
        int colon = address.lastIndexOf(':');
        if (colon != -1) {
            host = address.substring(0, colon);
            try {
                p = Integer.parseInt(address.substring(colon + 1).trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("bad port in address " + address);
            }
        }
        try {
            inetAddress = InetAddress.getByName(host.trim());
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("unknown host in address " + address, e);
        }
        port = p;
    }

    GenericAddress(InetAddress inetAddress, int port) {
        this.inetAddress = inetAddress;
        this.port = port;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }

    public int getPort() {
        return port;
    }

    org.snmp4j.smi.UdpAddress toUdpAddress() {
        return new org.snmp4j.smi.UdpAddress(inetAddress, port);
    }

    public String toString() {
        return inetAddress.getHostAddress() + ":" + port;
    }
}
