// Stand-in for the NetAphor SNMP library (not served by Maven Central): an SNMP v1/v2c peer: its
// address, community, version, and the timeout and retries of requests sent to it.
package com.netaphor.snmp;

public class Target {

    private final GenericAddress address;
    private final String community;
    private int version = 1;
    private long timeout = 1500;
    private int retries = 1;

    public Target(GenericAddress address, String community) {
        this.address = address;
        this.community = community;
    }

    public GenericAddress getAddress() {
        return address;
    }

    public String getCommunity() {
        return community;
    }

    /** 1 for SNMPv1 (the default), 2 for SNMPv2c. */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        if (version != 1 && version != 2)
            throw new IllegalArgumentException("only SNMP versions 1 and 2 (v2c): " + version);
        this.version = version;
    }

    /** Milliseconds to wait for each try of a request. */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    org.snmp4j.CommunityTarget<org.snmp4j.smi.UdpAddress> toSnmp4j() {
        org.snmp4j.CommunityTarget<org.snmp4j.smi.UdpAddress> t =
                new org.snmp4j.CommunityTarget<org.snmp4j.smi.UdpAddress>(
                        address.toUdpAddress(), new org.snmp4j.smi.OctetString(community));
        t.setVersion(version == 2 ? org.snmp4j.mp.SnmpConstants.version2c
                : org.snmp4j.mp.SnmpConstants.version1);
        t.setTimeout(timeout);
        t.setRetries(retries);
        return t;
    }

    public String toString() {
        return address + " (v" + (version == 2 ? "2c" : "1") + ")";
    }
}
