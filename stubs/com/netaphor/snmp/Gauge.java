// Stand-in for the NetAphor SNMP library (not served by Maven Central): the SNMP Gauge (Gauge32)
// value.
package com.netaphor.snmp;

public class Gauge extends UnsignedValue {

    public Gauge(long value) {
        super(value);
    }

    public int getSyntax() {
        return 66;
    }

    org.snmp4j.smi.Variable toSnmp4j() {
        return new org.snmp4j.smi.Gauge32(getValue());
    }
}
