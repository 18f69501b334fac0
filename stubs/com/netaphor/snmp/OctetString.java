// Stand-in for the NetAphor SNMP library (not served by Maven Central): the SNMP OCTET STRING
// value. Text is taken and given one character a byte (ISO-8859-1).
package com.netaphor.snmp;

import java.nio.charset.StandardCharsets;

public class OctetString extends Variable {

    private final byte[] value;

    public OctetString(byte[] value) {
        this.value = value.clone();
    }

    public OctetString(String text) {
        this.value = text.getBytes(StandardCharsets.ISO_8859_1);
    }

    public OctetString(OctetString other) {
        this(other.value);
    }

    /** The bytes themselves (not a copy). */
    public byte[] getValue() {
        return value;
    }

    public int getSyntax() {
        return 4;
    }

    org.snmp4j.smi.Variable toSnmp4j() {
        return new org.snmp4j.smi.OctetString(value);
    }

    public String toString() {
        return new String(value, StandardCharsets.ISO_8859_1);
    }
}
