package com.hp.mx.core.protocol.dns;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * An IP address that can be kept in serialized objects: the address text, and the host
 * name, which is looked up on first use.
 */
public class InetAddressXe implements Serializable
{
    /**
     * A fixed value keeps earlier serialized forms readable after the class changes.
     */
    static final long serialVersionUID = 7705262311931628409L;

    private final String hostAddress;
    /**
     * Not transient, so a name already looked up is serialized along with the address.
     */
    private String hostName = null;

    /**
     * @param hostAddress the address, e.g. "10.1.2.3"
     */
    public InetAddressXe(String hostAddress)
    {
        this.hostAddress = hostAddress;
    }

    public String getHostAddress()
    {
        return hostAddress;
    }

    /**
     * @return the host name of the address, or the address itself if it has none
     */
    public synchronized String getHostName()
    {
        // The lookup runs once. On failure the address text is stored as the name, so no later
        // call tries again.
        if (hostName == null) {
            try {
                hostName = InetAddress.getByName(hostAddress).getHostName();
            } catch (Exception e) {
                hostName = hostAddress;
            }
        }
        return hostName;
    }

    public String toString()
    {
        return hostAddress;
    }
}
