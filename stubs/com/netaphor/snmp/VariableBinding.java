// Stand-in for the NetAphor SNMP library (not served by Maven Central): one variable binding (an
// OID and its value).
package com.netaphor.snmp;

public class VariableBinding {

    private final OID oid;
    private final Variable variable;

    public VariableBinding(OID oid, Variable variable) {
        this.oid = oid;
        this.variable = variable;
    }

    public OID getOid() {
        return oid;
    }

    public Variable getVariable() {
        return variable;
    }

    /** The tag of the value's syntax (see Variable.getSyntax()). */
    public int getSyntax() {
        return variable.getSyntax();
    }

    public String toString() {
        return oid + " = " + variable;
    }
}
