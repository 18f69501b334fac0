// Stand-in for the NetAphor SNMP library (not served by Maven Central): the SNMP Counter
// (Counter32) value.
package com.netaphor.snmp;

public class Counter extends UnsignedValue {

    public Counter(long value) {
        super(value);
    }

    public int getSyntax() {
        return 65;
    }

    org.snmp4j.smi.Variable toSnmp4j() {
        return new org.snmp4j.smi.Counter32(getValue());
    }
}
