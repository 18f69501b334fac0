// Stand-in for org.snia.wbem.cim.CIMObjectPath of the WBEM client library (served by no registry): the path of a CIM class or instance.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The path of a class or instance: optional host and namespace, the class name and, for an
 * instance, its key properties. Its text form is "//host/namespace:Class.Key1="a",Key2=5"; two
 * paths are equal when class name (without case) and keys agree, whatever host and namespace.
 */
public class CIMObjectPath implements Serializable {

    private String host;
    private String nameSpace;
    private String objectName;
    private Vector keys = new Vector();

    public CIMObjectPath() {
    }

    public CIMObjectPath(String objectName) {
        this.objectName = objectName;
    }

    public CIMObjectPath(String objectName, String nameSpace) {
        this.objectName = objectName;
        this.nameSpace = nameSpace;
    }

    /** An instance path whose keys are the given CIMProperty objects. */
    public CIMObjectPath(String objectName, Vector keys) {
        this.objectName = objectName;
        if (keys != null) {
            for (int i = 0; i < keys.size(); i++) {
                this.keys.add(((CIMProperty) keys.get(i)).copy(false));
            }
        }
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public String getObjectName() {
        return objectName;
    }

    /** The key properties, each with its value. */
    public Vector getKeys() {
        return keys;
    }

    /** Makes these CIMProperty objects (their names and values) the keys of the path. */
    public void setKeys(Vector keys) {
        this.keys = new Vector();
        if (keys != null) {
            for (int i = 0; i < keys.size(); i++) {
                this.keys.add(((CIMProperty) keys.get(i)).copy(false));
            }
        }
    }

    /**
     * Reads the text form "[//host/][namespace:]Class[.Key=value,...]" into this path; string and
     * reference values are in double quotes with backslash escapes, numbers and TRUE/FALSE bare.
     */
    public void parse(String text) {
        String s = text.trim();
        host = null;
        nameSpace = null;
        keys = new Vector();
        if (s.startsWith("//")) {
            int slash = s.indexOf('/', 2);
            if (slash < 0) {
                throw new IllegalArgumentException("no namespace after host in " + text);
            }
            host = s.substring(2, slash);
            s = s.substring(slash + 1);
        }
        int colon = indexOutsideQuotes(s, ':');
        int dot = indexOutsideQuotes(s, '.');
        if (colon >= 0 && (dot < 0 || colon < dot)) {
            nameSpace = s.substring(0, colon);
            s = s.substring(colon + 1);
            dot = indexOutsideQuotes(s, '.');
        }
        if (dot < 0) {
            objectName = s.trim();
            return;
        }
        objectName = s.substring(0, dot).trim();
        String rest = s.substring(dot + 1);
        int i = 0;
        while (i < rest.length()) {
            int eq = rest.indexOf('=', i);
            if (eq < 0) {
                throw new IllegalArgumentException("key without value in " + text);
            }
            String name = rest.substring(i, eq).trim();
            i = eq + 1;
            CIMValue value;
            if (i < rest.length() && rest.charAt(i) == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (i < rest.length() && rest.charAt(i) != '"') {
                    char c = rest.charAt(i);
                    if (c == '\\' && i + 1 < rest.length()) {
                        i++;
                        c = rest.charAt(i);
                    }
                    sb.append(c);
                    i++;
                }
                if (i >= rest.length()) {
                    throw new IllegalArgumentException("unterminated string in " + text);
                }
                i++;
                String str = sb.toString();
                if (looksLikeInstancePath(str)) {
                    CIMObjectPath ref = new CIMObjectPath();
                    ref.parse(str);
                    value = new CIMValue(ref);
                } else {
                    value = new CIMValue(str);
                }
            } else {
                int comma = rest.indexOf(',', i);
                String raw = (comma < 0 ? rest.substring(i) : rest.substring(i, comma)).trim();
                i = comma < 0 ? rest.length() : comma;
                if (raw.equalsIgnoreCase("TRUE") || raw.equalsIgnoreCase("FALSE")) {
                    value = new CIMValue(Boolean.valueOf(raw));
                } else {
                    try {
                        value = new CIMValue(Long.valueOf(raw));
                    } catch (NumberFormatException e) {
                        value = new CIMValue(Double.valueOf(raw));
                    }
                }
            }
            keys.add(new CIMProperty(name, value));
            while (i < rest.length() && (rest.charAt(i) == ',' || rest.charAt(i) == ' ')) {
                i++;
            }
        }
    }

    /** A quoted key value is taken as a reference when it reads like "Class.Key=..." itself. */
    private static boolean looksLikeInstancePath(String s) {
        int eq = indexOutsideQuotes(s, '=');
        int dot = indexOutsideQuotes(s, '.');
        if (eq < 0 || dot < 0 || dot > eq) {
            return false;
        }
        String cls = s.substring(0, dot);
        int colon = cls.lastIndexOf(':');
        cls = colon >= 0 ? cls.substring(colon + 1) : cls;
        return cls.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    private static int indexOutsideQuotes(String s, char wanted) {
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quoted && c == '\\') {
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == wanted) {
                return i;
            }
        }
        return -1;
    }

    /** The path as CIM-XML: INSTANCEPATH, LOCALINSTANCEPATH or INSTANCENAME (or the class forms). */
    public String toXml() throws MalformedURLException {
        StringBuilder sb = new StringBuilder();
        CIMXml.writeObjectPath(sb, this);
        return sb.toString();
    }

    /** Class name and keys in a fixed form, without host and namespace; the base of equality. */
    private String canonical() {
        List parts = new ArrayList();
        for (int i = 0; i < keys.size(); i++) {
            CIMProperty p = (CIMProperty) keys.get(i);
            Object v = p.getValue() == null ? null : p.getValue().getValue();
            String vs = v instanceof CIMObjectPath ? "<" + ((CIMObjectPath) v).canonical() + ">" : String.valueOf(v);
            parts.add(p.getName().toLowerCase() + "=" + vs);
        }
        Collections.sort(parts);
        return String.valueOf(objectName).toLowerCase() + parts;
    }

    public boolean equals(Object o) {
        return (o instanceof CIMObjectPath) && ((CIMObjectPath) o).canonical().equals(canonical());
    }

    public int hashCode() {
        return canonical().hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (host != null && host.length() > 0) {
            sb.append("//").append(host).append('/');
        }
        if (nameSpace != null && nameSpace.length() > 0) {
            sb.append(nameSpace).append(':');
        }
        sb.append(objectName);
        for (int i = 0; i < keys.size(); i++) {
            CIMProperty p = (CIMProperty) keys.get(i);
            sb.append(i == 0 ? '.' : ',').append(p.getName()).append('=');
            Object v = p.getValue() == null ? null : p.getValue().getValue();
            if (v instanceof Number || v instanceof Boolean) {
                sb.append(v instanceof Boolean ? v.toString().toUpperCase() : v.toString());
            } else {
                String str = String.valueOf(v);
                sb.append('"').append(str.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return sb.toString();
    }
}
