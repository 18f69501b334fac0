// Stand-in for the NetAphor SNMP library (not served by Maven Central): the SNMP TimeTicks value,
// in hundredths of a second; toString() gives that number.
package com.netaphor.snmp;

public class TimeTicks extends UnsignedValue {

    public TimeTicks(long value) {
        super(value);
    }

    public int getSyntax() {
        return 67;
    }

    org.snmp4j.smi.Variable toSnmp4j() {
        return new org.snmp4j.smi.TimeTicks(getValue());
    }
}
