// Stand-in for org.snia.wbem.cim.CIMProperty of the WBEM client library (served by no registry): a named, typed property.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

/** A property of a class or instance: name, declared type, value and qualifiers. */
public class CIMProperty implements Serializable {

    private String name;
    private CIMDataType type;
    private CIMValue value;
    private final Vector qualifiers = new Vector();

    public CIMProperty() {
    }

    public CIMProperty(String name, CIMValue value) {
        this.name = name;
        this.value = value;
        this.type = value == null ? null : value.getType();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The declared type, or else the type of the value. */
    public CIMDataType getType() {
        if (type != null) {
            return type;
        }
        return value == null ? null : value.getType();
    }

    public void setType(CIMDataType type) {
        this.type = type;
    }

    public CIMValue getValue() {
        return value;
    }

    public void setValue(CIMValue value) {
        this.value = value;
    }

    /** Adds a qualifier, replacing one of the same name. */
    public void addQualifier(CIMQualifier qualifier) {
        CIMQualifier old = getQualifier(qualifier.getName());
        if (old != null) {
            qualifiers.remove(old);
        }
        qualifiers.add(qualifier);
    }

    /** The qualifier of that name (names are compared without case), or null. */
    public CIMQualifier getQualifier(String qualifierName) {
        for (int i = 0; i < qualifiers.size(); i++) {
            CIMQualifier q = (CIMQualifier) qualifiers.get(i);
            if (q.getName().equalsIgnoreCase(qualifierName)) {
                return q;
            }
        }
        return null;
    }

    public Vector getQualifiers() {
        return qualifiers;
    }

    /** True when the property carries the Key qualifier with the value true. */
    public boolean isKey() {
        CIMQualifier q = getQualifier("Key");
        if (q == null) {
            return false;
        }
        CIMValue v = q.getValue();
        return v == null || v.getValue() == null || Boolean.TRUE.equals(v.getValue());
    }

    /** A copy with its own qualifier list; the value objects are shared. */
    CIMProperty copy(boolean withQualifiers) {
        CIMProperty p = new CIMProperty();
        p.name = name;
        p.type = type;
        p.value = value;
        if (withQualifiers) {
            for (int i = 0; i < qualifiers.size(); i++) {
                p.qualifiers.add(((CIMQualifier) qualifiers.get(i)).copy());
            }
        }
        return p;
    }

    /** MOF-like text, e.g. "string Name = abc". */
    public String toString() {
        CIMDataType t = getType();
        return (t == null ? "" : t + " ") + name + (value == null ? "" : " = " + value);
    }
}
