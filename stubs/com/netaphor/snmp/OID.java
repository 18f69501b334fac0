// Stand-in for the NetAphor SNMP library (not served by Maven Central): the SNMP OBJECT IDENTIFIER
// value, written as dotted numbers without a leading dot (1.3.6.1.2.1.1.1.0).
package com.netaphor.snmp;

import java.util.StringTokenizer;

public class OID extends Variable {

    private final long[] value;

    /** Takes dotted numbers, with or without a leading dot. */
    public OID(String oid) {
        StringTokenizer st = new StringTokenizer(oid, ".");
        value = new long[st.countTokens()];
        for (int i = 0; i < value.length; i++) {
            String part = st.nextToken();
            long subid;
            try {
                subid = Long.parseLong(part);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("not a numeric OID: " + oid);
            }
            if (subid < 0 || subid > 0xffffffffL)
                throw new IllegalArgumentException("sub-identifier out of range in " + oid);
            value[i] = subid;
        }
    }

    OID(int[] subids) {
        value = new long[subids.length];
        for (int i = 0; i < subids.length; i++)
            value[i] = subids[i] & 0xffffffffL;
    }

    public int getSyntax() {
        return 6;
    }

    org.snmp4j.smi.OID toSnmp4jOID() {
        int[] subids = new int[value.length];
        for (int i = 0; i < value.length; i++)
            subids[i] = (int) value[i];
        return new org.snmp4j.smi.OID(subids);
    }

    org.snmp4j.smi.Variable toSnmp4j() {
        return toSnmp4jOID();
    }

    public String toString() {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            if (i > 0)
                s.append('.');
            s.append(value[i]);
        }
        return s.toString();
    }
}
