// Stand-in for the NetAphor SNMP library (not served by Maven Central): a value of a syntax that
// has no class of its own here (NULL, Opaque, Counter64, noSuchObject, noSuchInstance,
// endOfMibView), kept in its org.snmp4j form.
package com.netaphor.snmp;

class OtherVariable extends Variable {

    private final org.snmp4j.smi.Variable value;

    OtherVariable(org.snmp4j.smi.Variable value) {
        this.value = value;
    }

    public int getSyntax() {
        return value.getSyntax();
    }

    org.snmp4j.smi.Variable toSnmp4j() {
        return value;
    }

    public String toString() {
        return value.toString();
    }
}
