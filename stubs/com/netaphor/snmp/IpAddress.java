// Stand-in for the NetAphor SNMP library (not served by Maven Central): the SNMP IpAddress value
// (four bytes, written as a.b.c.d).
package com.netaphor.snmp;

public class IpAddress extends Variable {

    private final byte[] address;

    public IpAddress(byte[] address) {
        if (address.length != 4)
            throw new IllegalArgumentException("an IpAddress has 4 bytes, not " + address.length);
        this.address = address.clone();
    }

    public int getSyntax() {
        return 64;
    }

    org.snmp4j.smi.Variable toSnmp4j() {
        return new org.snmp4j.smi.IpAddress(address);
    }

    public String toString() {
        return (address[0] & 255) + "." + (address[1] & 255) + "." + (address[2] & 255) + "."
                + (address[3] & 255);
    }
}
