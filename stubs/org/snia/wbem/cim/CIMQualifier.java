// Stand-in for org.snia.wbem.cim.CIMQualifier of the WBEM client library (served by no registry): a named qualifier with value and flavors.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

/** A qualifier of a class, instance or property: a name, a value and its flavors. */
public class CIMQualifier implements Serializable {

    private final String name;
    private CIMValue value;
    private final Vector flavors = new Vector();

    public CIMQualifier(String name) {
        this.name = name;
    }

    public CIMQualifier(String name, CIMValue value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public CIMValue getValue() {
        return value;
    }

    public void setValue(CIMValue value) {
        this.value = value;
    }

    /** Adds a flavor once; adding one that is already there changes nothing. */
    public void addFlavor(CIMFlavor flavor) {
        if (!flavors.contains(flavor)) {
            flavors.add(flavor);
        }
    }

    public boolean hasFlavor(int flavor) {
        return flavors.contains(new CIMFlavor(flavor));
    }

    CIMQualifier copy() {
        CIMQualifier q = new CIMQualifier(name, value);
        q.flavors.addAll(flavors);
        return q;
    }

    /** MOF-like text, e.g. "Key(true)". */
    public String toString() {
        return value == null ? name : name + "(" + value + ")";
    }
}
