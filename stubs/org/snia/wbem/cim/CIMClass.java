// Stand-in for org.snia.wbem.cim.CIMClass of the WBEM client library (served by no registry): a CIM class definition.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

/** A class: name, superclass, qualifiers and property definitions (with their default values). */
public class CIMClass implements Serializable {

    private String name;
    private String superClass;
    private boolean keyed;
    private final Vector properties = new Vector();
    private final Vector qualifiers = new Vector();

    public CIMClass() {
    }

    public CIMClass(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name of the direct superclass, or null at the root. */
    public String getSuperClass() {
        return superClass;
    }

    public void setSuperClass(String superClass) {
        this.superClass = superClass;
    }

    /** Adds a property definition, replacing one of the same name. */
    public void addProperty(CIMProperty property) {
        CIMProperty old = getProperty(property.getName());
        if (old != null) {
            properties.remove(old);
        }
        properties.add(property);
    }

    public CIMProperty getProperty(String propertyName) {
        return CIMInstance.find(properties, propertyName);
    }

    public Vector getAllProperties() {
        return properties;
    }

    public int numberOfProperties() {
        return properties.size();
    }

    public void addQualifier(CIMQualifier qualifier) {
        qualifiers.add(qualifier);
    }

    public Vector getQualifiers() {
        return qualifiers;
    }

    /** The key properties: those with the Key qualifier. */
    public Vector getKeys() {
        Vector keys = new Vector();
        for (int i = 0; i < properties.size(); i++) {
            CIMProperty p = (CIMProperty) properties.get(i);
            if (p.isKey()) {
                keys.add(p);
            }
        }
        return keys;
    }

    /** True when marked keyed or when some property is a key. */
    public boolean isKeyed() {
        return keyed || !getKeys().isEmpty();
    }

    public void setIsKeyed(boolean keyed) {
        this.keyed = keyed;
    }

    /**
     * A new instance of this class: a copy of every property definition with its qualifiers and
     * default value, so that its keys are known before any value is set.
     */
    public CIMInstance newInstance() {
        CIMInstance inst = new CIMInstance(name);
        for (int i = 0; i < properties.size(); i++) {
            inst.getProperties().add(((CIMProperty) properties.get(i)).copy(true));
        }
        return inst;
    }

    /** A copy; without qualifiers when withQualifiers is off, and only the listed properties when propertyList is given. */
    public CIMClass filtered(boolean withQualifiers, String[] propertyList) {
        CIMClass c = new CIMClass(name);
        c.superClass = superClass;
        c.keyed = keyed;
        if (withQualifiers) {
            for (int i = 0; i < qualifiers.size(); i++) {
                c.qualifiers.add(((CIMQualifier) qualifiers.get(i)).copy());
            }
        }
        for (int i = 0; i < properties.size(); i++) {
            CIMProperty p = (CIMProperty) properties.get(i);
            if (CIMInstance.listed(propertyList, p.getName())) {
                c.properties.add(p.copy(withQualifiers));
            }
        }
        return c;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("class ").append(name);
        if (superClass != null) {
            sb.append(" : ").append(superClass);
        }
        sb.append(" {");
        for (int i = 0; i < properties.size(); i++) {
            sb.append(' ').append(properties.get(i)).append(';');
        }
        return sb.append(" }").toString();
    }
}
