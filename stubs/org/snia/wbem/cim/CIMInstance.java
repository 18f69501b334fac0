// Stand-in for org.snia.wbem.cim.CIMInstance of the WBEM client library (served by no registry): a CIM instance.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Vector;

/**
 * An instance: its class name, properties and qualifiers. An instance that came from a server
 * also knows the path the server gave it, whose key names mark its key properties.
 */
public class CIMInstance implements Serializable {

    private String className;
    private final Vector properties = new Vector();
    private final Vector qualifiers = new Vector();
    private CIMObjectPath objectPath;

    public CIMInstance() {
    }

    public CIMInstance(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    /** The name of the instance, which is the name of its class. */
    public String getName() {
        return className;
    }

    /** The text of the path under which the server named this instance, or null for a local one. */
    public String getAlias() {
        return objectPath == null ? null : objectPath.toString();
    }

    public void setObjectPath(CIMObjectPath objectPath) {
        this.objectPath = objectPath;
    }

    public Vector getProperties() {
        return properties;
    }

    /** The property of that name (names are compared without case), or null. */
    public CIMProperty getProperty(String name) {
        return find(properties, name);
    }

    /** Sets the value of a property, adding the property when the instance has none of that name. */
    public void setProperty(String name, CIMValue value) {
        CIMProperty p = getProperty(name);
        if (p == null) {
            properties.add(new CIMProperty(name, value));
            return;
        }
        if (p.getType() == null && value != null) {
            p.setType(value.getType());
        }
        p.setValue(value);
    }

    public void addQualifier(CIMQualifier qualifier) {
        qualifiers.add(qualifier);
    }

    public Vector getQualifiers() {
        return qualifiers;
    }

    /**
     * The key properties with their values: those with the Key qualifier, or else those named as
     * keys in the path the server gave.
     */
    public Vector getKeyValuePairs() {
        Vector keys = new Vector();
        for (int i = 0; i < properties.size(); i++) {
            CIMProperty p = (CIMProperty) properties.get(i);
            if (p.isKey() || (objectPath != null && find(objectPath.getKeys(), p.getName()) != null)) {
                keys.add(p);
            }
        }
        return keys;
    }

    /** A copy; without qualifiers when withQualifiers is off, and only the listed properties when propertyList is given. */
    public CIMInstance filtered(boolean withQualifiers, String[] propertyList) {
        CIMInstance c = new CIMInstance(className);
        c.objectPath = objectPath;
        if (withQualifiers) {
            for (int i = 0; i < qualifiers.size(); i++) {
                c.qualifiers.add(((CIMQualifier) qualifiers.get(i)).copy());
            }
        }
        for (int i = 0; i < properties.size(); i++) {
            CIMProperty p = (CIMProperty) properties.get(i);
            if (listed(propertyList, p.getName())) {
                c.properties.add(p.copy(withQualifiers));
            }
        }
        return c;
    }

    /** The instance as a CIM-XML INSTANCE element. */
    public String toXml() throws MalformedURLException {
        StringBuilder sb = new StringBuilder();
        CIMXml.writeInstance(sb, this);
        return sb.toString();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("instance of ").append(className).append(" {");
        for (int i = 0; i < properties.size(); i++) {
            sb.append(' ').append(properties.get(i)).append(';');
        }
        return sb.append(" }").toString();
    }

    static CIMProperty find(Vector props, String name) {
        for (int i = 0; i < props.size(); i++) {
            CIMProperty p = (CIMProperty) props.get(i);
            if (p.getName() != null && p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /** True when propertyList is null (all properties) or names the property. */
    static boolean listed(String[] propertyList, String name) {
        if (propertyList == null) {
            return true;
        }
        for (int i = 0; i < propertyList.length; i++) {
            if (propertyList[i] != null && propertyList[i].equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
