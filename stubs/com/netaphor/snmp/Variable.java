// Stand-in for the NetAphor SNMP library (not served by Maven Central): the base of the SNMP values
// carried in variable bindings; the values travel as org.snmp4j values on the wire.
package com.netaphor.snmp;

/**
 * An SNMP value. getSyntax() gives its ASN.1/SNMP tag (2 INTEGER, 4 OCTET STRING, 6 OBJECT
 * IDENTIFIER, 64 IpAddress, 65 Counter, 66 Gauge, 67 TimeTicks, ...).
 */
public abstract class Variable {

    public abstract int getSyntax();

    /** The same value as an org.snmp4j value, for sending. */
    abstract org.snmp4j.smi.Variable toSnmp4j();

    /** Wraps a value received through org.snmp4j in the matching class of this package. */
    static Variable fromSnmp4j(org.snmp4j.smi.Variable v) {
        if (v instanceof org.snmp4j.smi.Integer32)
            return new Integer32(((org.snmp4j.smi.Integer32) v).getValue());
        if (v instanceof org.snmp4j.smi.OctetString
                && v.getSyntax() == org.snmp4j.asn1.BER.OCTETSTRING)
            return new OctetString(((org.snmp4j.smi.OctetString) v).getValue());
        if (v instanceof org.snmp4j.smi.OID)
            return new OID(((org.snmp4j.smi.OID) v).toIntArray());
        if (v instanceof org.snmp4j.smi.IpAddress)
            return new IpAddress(((org.snmp4j.smi.IpAddress) v).getInetAddress().getAddress());
        if (v instanceof org.snmp4j.smi.TimeTicks)
            return new TimeTicks(((org.snmp4j.smi.TimeTicks) v).getValue());
        if (v instanceof org.snmp4j.smi.Counter32)
            return new Counter(((org.snmp4j.smi.Counter32) v).getValue());
        if (v instanceof org.snmp4j.smi.Gauge32)
            return new Gauge(((org.snmp4j.smi.Gauge32) v).getValue());
        // NULL, Opaque, Counter64 and the v2c exceptions (noSuchObject, noSuchInstance,
        // endOfMibView) keep their org.snmp4j form.
        return new OtherVariable(v);
    }
}
