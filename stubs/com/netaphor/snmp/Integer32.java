// Stand-in for the NetAphor SNMP library (not served by Maven Central): the SNMP INTEGER value.
package com.netaphor.snmp;

public class Integer32 extends Variable {

    private final int value;

    public Integer32(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getSyntax() {
        return 2;
    }

    org.snmp4j.smi.Variable toSnmp4j() {
        return new org.snmp4j.smi.Integer32(value);
    }

    public String toString() {
        return Integer.toString(value);
    }
}
