// Part of the stand-in for the WBEM client library (served by no registry): writes and reads the CIM-XML elements of DSP0201 for the cim, client, listener and server stand-ins.
package org.snia.wbem.cim;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/** CIM-XML (DSP0201) encoding and decoding of classes, instances, paths and values. */
public final class CIMXml {

    private CIMXml() {
    }

    // ------------------------------------------------------------------ writing

    public static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:
                    if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') {
                        sb.append("&#").append((int) c).append(';');
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /** An INSTANCE element with its qualifiers and properties. */
    public static void writeInstance(StringBuilder sb, CIMInstance inst) throws MalformedURLException {
        sb.append("<INSTANCE CLASSNAME=\"").append(escape(inst.getClassName())).append("\">");
        writeQualifiers(sb, inst.getQualifiers());
        Vector props = inst.getProperties();
        for (int i = 0; i < props.size(); i++) {
            writeProperty(sb, (CIMProperty) props.get(i));
        }
        sb.append("</INSTANCE>");
    }

    /** A CLASS element with its qualifiers and property definitions. */
    public static void writeClass(StringBuilder sb, CIMClass cls) throws MalformedURLException {
        sb.append("<CLASS NAME=\"").append(escape(cls.getName())).append('"');
        if (cls.getSuperClass() != null && cls.getSuperClass().length() > 0) {
            sb.append(" SUPERCLASS=\"").append(escape(cls.getSuperClass())).append('"');
        }
        sb.append('>');
        writeQualifiers(sb, cls.getQualifiers());
        Vector props = cls.getAllProperties();
        for (int i = 0; i < props.size(); i++) {
            writeProperty(sb, (CIMProperty) props.get(i));
        }
        sb.append("</CLASS>");
    }

    private static void writeQualifiers(StringBuilder sb, Vector qualifiers) throws MalformedURLException {
        for (int i = 0; i < qualifiers.size(); i++) {
            CIMQualifier q = (CIMQualifier) qualifiers.get(i);
            CIMValue v = q.getValue();
            CIMDataType t = v == null || v.getType() == null ? new CIMDataType(CIMDataType.BOOLEAN) : v.getType();
            sb.append("<QUALIFIER NAME=\"").append(escape(q.getName())).append("\" TYPE=\"")
              .append(t.getElementTypeName()).append('"');
            if (q.hasFlavor(CIMFlavor.DISABLEOVERRIDE)) {
                sb.append(" OVERRIDABLE=\"false\"");
            }
            if (q.hasFlavor(CIMFlavor.RESTRICTED)) {
                sb.append(" TOSUBCLASS=\"false\"");
            }
            if (q.hasFlavor(CIMFlavor.TRANSLATE)) {
                sb.append(" TRANSLATABLE=\"true\"");
            }
            sb.append('>');
            if (v != null && v.getValue() != null) {
                writeValue(sb, v.getValue(), t);
            }
            sb.append("</QUALIFIER>");
        }
    }

    private static void writeProperty(StringBuilder sb, CIMProperty p) throws MalformedURLException {
        CIMValue v = p.getValue();
        Object val = v == null ? null : v.getValue();
        CIMDataType t = p.getType();
        String name = escape(p.getName());
        if (val instanceof CIMObjectPath || (t != null && t.isReferenceType())) {
            sb.append("<PROPERTY.REFERENCE NAME=\"").append(name).append('"');
            if (t != null && t.getRefClassName() != null) {
                sb.append(" REFERENCECLASS=\"").append(escape(t.getRefClassName())).append('"');
            }
            sb.append('>');
            writeQualifiers(sb, p.getQualifiers());
            if (val instanceof CIMObjectPath) {
                sb.append("<VALUE.REFERENCE>");
                writeObjectPath(sb, (CIMObjectPath) val);
                sb.append("</VALUE.REFERENCE>");
            }
            sb.append("</PROPERTY.REFERENCE>");
            return;
        }
        if (t == null) {
            t = new CIMDataType(CIMDataType.STRING);
        }
        boolean array = t.isArrayType() || val instanceof List;
        boolean embedded = t.getElementType() == CIMDataType.OBJECT;
        sb.append(array ? "<PROPERTY.ARRAY" : "<PROPERTY").append(" NAME=\"").append(name)
          .append("\" TYPE=\"").append(embedded ? "string" : t.getElementTypeName()).append('"');
        if (embedded) {
            sb.append(" EmbeddedObject=\"object\"");
        }
        sb.append('>');
        writeQualifiers(sb, p.getQualifiers());
        if (val != null) {
            writeValue(sb, val, t);
        }
        sb.append(array ? "</PROPERTY.ARRAY>" : "</PROPERTY>");
    }

    /** A VALUE, or a VALUE.ARRAY for a list. */
    private static void writeValue(StringBuilder sb, Object val, CIMDataType t) throws MalformedURLException {
        if (val instanceof List) {
            List l = (List) val;
            sb.append("<VALUE.ARRAY>");
            for (int i = 0; i < l.size(); i++) {
                if (l.get(i) == null) {
                    sb.append("<VALUE.NULL/>");
                } else {
                    sb.append("<VALUE>").append(escape(scalarText(l.get(i)))).append("</VALUE>");
                }
            }
            sb.append("</VALUE.ARRAY>");
        } else {
            sb.append("<VALUE>").append(escape(scalarText(val))).append("</VALUE>");
        }
    }

    private static String scalarText(Object v) throws MalformedURLException {
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue() ? "TRUE" : "FALSE";
        }
        if (v instanceof CIMInstance) {
            StringBuilder sb = new StringBuilder();
            writeInstance(sb, (CIMInstance) v);
            return sb.toString();
        }
        if (v instanceof CIMClass) {
            StringBuilder sb = new StringBuilder();
            writeClass(sb, (CIMClass) v);
            return sb.toString();
        }
        return v.toString();
    }

    /** INSTANCEPATH when the path has host and namespace, LOCALINSTANCEPATH with a namespace, else INSTANCENAME. */
    public static void writeObjectPath(StringBuilder sb, CIMObjectPath path) throws MalformedURLException {
        String host = path.getHost();
        String ns = path.getNameSpace();
        boolean hasNs = ns != null && ns.length() > 0;
        if (host != null && host.length() > 0 && hasNs) {
            sb.append("<INSTANCEPATH>");
            writeNamespacePath(sb, host, ns);
            writeInstanceName(sb, path);
            sb.append("</INSTANCEPATH>");
        } else if (hasNs) {
            sb.append("<LOCALINSTANCEPATH>");
            writeLocalNamespacePath(sb, ns);
            writeInstanceName(sb, path);
            sb.append("</LOCALINSTANCEPATH>");
        } else {
            writeInstanceName(sb, path);
        }
    }

    public static void writeNamespacePath(StringBuilder sb, String host, String ns) throws MalformedURLException {
        try {
            if (new URI("http://" + host + "/").getHost() == null) {
                throw new MalformedURLException("not a host name: " + host);
            }
        } catch (URISyntaxException e) {
            throw new MalformedURLException("not a host name: " + host);
        }
        sb.append("<NAMESPACEPATH><HOST>").append(escape(host)).append("</HOST>");
        writeLocalNamespacePath(sb, ns);
        sb.append("</NAMESPACEPATH>");
    }

    public static void writeLocalNamespacePath(StringBuilder sb, String ns) {
        sb.append("<LOCALNAMESPACEPATH>");
        String[] parts = ns.split("/");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() > 0) {
                sb.append("<NAMESPACE NAME=\"").append(escape(parts[i])).append("\"/>");
            }
        }
        sb.append("</LOCALNAMESPACEPATH>");
    }

    public static void writeInstanceName(StringBuilder sb, CIMObjectPath path) throws MalformedURLException {
        sb.append("<INSTANCENAME CLASSNAME=\"").append(escape(path.getObjectName())).append("\">");
        Vector keys = path.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            CIMProperty k = (CIMProperty) keys.get(i);
            Object v = k.getValue() == null ? null : k.getValue().getValue();
            sb.append("<KEYBINDING NAME=\"").append(escape(k.getName())).append("\">");
            if (v instanceof CIMObjectPath) {
                sb.append("<VALUE.REFERENCE>");
                writeObjectPath(sb, (CIMObjectPath) v);
                sb.append("</VALUE.REFERENCE>");
            } else {
                String valueType = v instanceof Boolean ? "boolean" : (v instanceof Number ? "numeric" : "string");
                sb.append("<KEYVALUE VALUETYPE=\"").append(valueType).append('"');
                CIMDataType t = k.getType();
                if (t != null && !t.isArrayType() && t.getElementType() != CIMDataType.OBJECT) {
                    sb.append(" TYPE=\"").append(t.getElementTypeName()).append('"');
                }
                sb.append('>').append(v == null ? "" : escape(scalarText(v))).append("</KEYVALUE>");
            }
            sb.append("</KEYBINDING>");
        }
        sb.append("</INSTANCENAME>");
    }

    // ------------------------------------------------------------------ reading

    /** Reads a document and gives its root element; DTDs and external entities are not fetched. */
    public static Element parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            f.setExpandEntityReferences(false);
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder b = f.newDocumentBuilder();
            return b.parse(in).getDocumentElement();
        } catch (ParserConfigurationException e) {
            throw new IOException("no XML parser: " + e.getMessage(), e);
        } catch (SAXException e) {
            throw new IOException("malformed CIM-XML: " + e.getMessage(), e);
        }
    }

    public static Element parse(String text) throws IOException {
        return parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The child elements of that name, in order (all child elements when name is null). */
    public static List children(Element e, String name) {
        List out = new ArrayList();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
                out.add(n);
            }
        }
        return out;
    }

    /** The first child element of that name, or null. */
    public static Element child(Element e, String name) {
        List l = children(e, name);
        return l.isEmpty() ? null : (Element) l.get(0);
    }

    private static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    public static CIMInstance parseInstance(Element e) throws IOException {
        CIMInstance inst = new CIMInstance(attr(e, "CLASSNAME"));
        List l = children(e, null);
        for (int i = 0; i < l.size(); i++) {
            Element c = (Element) l.get(i);
            if (c.getNodeName().equals("QUALIFIER")) {
                inst.addQualifier(parseQualifier(c));
            } else if (c.getNodeName().startsWith("PROPERTY")) {
                inst.getProperties().add(parseProperty(c));
            }
        }
        return inst;
    }

    public static CIMClass parseClass(Element e) throws IOException {
        CIMClass cls = new CIMClass(attr(e, "NAME"));
        cls.setSuperClass(attr(e, "SUPERCLASS"));
        List l = children(e, null);
        for (int i = 0; i < l.size(); i++) {
            Element c = (Element) l.get(i);
            if (c.getNodeName().equals("QUALIFIER")) {
                cls.addQualifier(parseQualifier(c));
            } else if (c.getNodeName().startsWith("PROPERTY")) {
                cls.addProperty(parseProperty(c));
            }
        }
        return cls;
    }

    /** An instance from VALUE.NAMEDINSTANCE or VALUE.OBJECTWITHPATH, carrying its path, or from a bare INSTANCE. */
    public static CIMInstance parseNamedInstance(Element e) throws IOException {
        if (e.getNodeName().equals("INSTANCE")) {
            return parseInstance(e);
        }
        Element ie = child(e, "INSTANCE");
        if (ie == null) {
            throw new IOException(e.getNodeName() + " without INSTANCE");
        }
        CIMInstance inst = parseInstance(ie);
        Element pe = child(e, "INSTANCENAME");
        if (pe == null) {
            pe = child(e, "INSTANCEPATH");
        }
        if (pe == null) {
            pe = child(e, "LOCALINSTANCEPATH");
        }
        if (pe != null) {
            inst.setObjectPath(parseObjectPath(pe));
        }
        return inst;
    }

    private static CIMQualifier parseQualifier(Element e) throws IOException {
        CIMDataType t = CIMDataType.forName(attr(e, "TYPE"), child(e, "VALUE.ARRAY") != null);
        CIMQualifier q = new CIMQualifier(attr(e, "NAME"), readValue(e, t, false));
        if ("false".equalsIgnoreCase(attr(e, "OVERRIDABLE"))) {
            q.addFlavor(new CIMFlavor(CIMFlavor.DISABLEOVERRIDE));
        }
        if ("false".equalsIgnoreCase(attr(e, "TOSUBCLASS"))) {
            q.addFlavor(new CIMFlavor(CIMFlavor.RESTRICTED));
        }
        if ("true".equalsIgnoreCase(attr(e, "TRANSLATABLE"))) {
            q.addFlavor(new CIMFlavor(CIMFlavor.TRANSLATE));
        }
        return q;
    }

    private static CIMProperty parseProperty(Element e) throws IOException {
        CIMProperty p = new CIMProperty();
        p.setName(attr(e, "NAME"));
        List l = children(e, "QUALIFIER");
        for (int i = 0; i < l.size(); i++) {
            p.addQualifier(parseQualifier((Element) l.get(i)));
        }
        String kind = e.getNodeName();
        if (kind.equals("PROPERTY.REFERENCE")) {
            String refClass = attr(e, "REFERENCECLASS");
            CIMDataType t = refClass != null ? new CIMDataType(refClass) : new CIMDataType(CIMDataType.REFERENCE);
            p.setType(t);
            Element ve = child(e, "VALUE.REFERENCE");
            if (ve != null) {
                p.setValue(new CIMValue(parseObjectPath(ve), t));
            }
            return p;
        }
        boolean array = kind.equals("PROPERTY.ARRAY");
        String eo = attr(e, "EmbeddedObject");
        if (eo == null) {
            eo = attr(e, "EMBEDDEDOBJECT");
        }
        boolean embedded = eo != null || p.getQualifier("EmbeddedObject") != null;
        CIMDataType t = embedded ? new CIMDataType(array ? CIMDataType.OBJECT + CIMDataType.ARRAY_OFFSET : CIMDataType.OBJECT)
                : CIMDataType.forName(attr(e, "TYPE"), array);
        if (t == null) {
            throw new IOException("property " + p.getName() + " of unknown TYPE " + attr(e, "TYPE"));
        }
        p.setType(t);
        p.setValue(readValue(e, t, embedded));
        return p;
    }

    /** The VALUE or VALUE.ARRAY below e as a CIMValue of type t, or null when there is none. */
    private static CIMValue readValue(Element e, CIMDataType t, boolean embedded) throws IOException {
        Element va = child(e, "VALUE.ARRAY");
        if (va != null) {
            Vector v = new Vector();
            List l = children(va, null);
            for (int i = 0; i < l.size(); i++) {
                Element ve = (Element) l.get(i);
                v.add(ve.getNodeName().equals("VALUE.NULL") ? null : scalar(ve.getTextContent(), t, embedded));
            }
            return new CIMValue(v, t);
        }
        Element ve = child(e, "VALUE");
        if (ve == null) {
            return null;
        }
        return new CIMValue(scalar(ve.getTextContent(), t, embedded), t);
    }

    /** A scalar of type t (of its element type for an array type) read from its CIM-XML text. */
    public static Object scalar(String text, CIMDataType t, boolean embedded) throws IOException {
        if (embedded || (t != null && t.getElementType() == CIMDataType.OBJECT)) {
            Element obj = parse(text);
            return obj.getNodeName().equals("CLASS") ? (Object) parseClass(obj) : parseInstance(obj);
        }
        int code = t == null ? CIMDataType.STRING : t.getElementType();
        String s = code == CIMDataType.STRING ? text : text.trim();
        try {
            switch (code) {
                case CIMDataType.UINT8: return Short.valueOf(s);
                case CIMDataType.SINT8: return Byte.valueOf(s);
                case CIMDataType.UINT16: return Integer.valueOf(s);
                case CIMDataType.SINT16: return Short.valueOf(s);
                case CIMDataType.UINT32: return new UnsignedInt32(s);
                case CIMDataType.SINT32: return Integer.valueOf(s);
                case CIMDataType.UINT64: return new BigInteger(s);
                case CIMDataType.SINT64: return Long.valueOf(s);
                case CIMDataType.REAL32: return Float.valueOf(s);
                case CIMDataType.REAL64: return Double.valueOf(s);
                case CIMDataType.BOOLEAN: return Boolean.valueOf(s.equalsIgnoreCase("true"));
                case CIMDataType.CHAR16: return Character.valueOf(s.length() > 0 ? s.charAt(0) : '\0');
                case CIMDataType.DATETIME: return new CIMDateTime(s);
                default: return s;
            }
        } catch (IllegalArgumentException e) {
            throw new IOException("value '" + text + "' is no " + t, e);
        }
    }

    /**
     * A path from INSTANCENAME, LOCALINSTANCEPATH, INSTANCEPATH, CLASSNAME, LOCALCLASSPATH,
     * CLASSPATH, OBJECTPATH or VALUE.REFERENCE.
     */
    public static CIMObjectPath parseObjectPath(Element e) throws IOException {
        String kind = e.getNodeName();
        if (kind.equals("VALUE.REFERENCE") || kind.equals("OBJECTPATH")) {
            List l = children(e, null);
            if (l.isEmpty()) {
                throw new IOException(kind + " without a path");
            }
            return parseObjectPath((Element) l.get(0));
        }
        if (kind.equals("CLASSNAME")) {
            return new CIMObjectPath(attr(e, "NAME"));
        }
        if (kind.equals("INSTANCENAME")) {
            CIMObjectPath path = new CIMObjectPath(attr(e, "CLASSNAME"));
            List l = children(e, "KEYBINDING");
            for (int i = 0; i < l.size(); i++) {
                Element kb = (Element) l.get(i);
                Element kv = child(kb, "KEYVALUE");
                CIMValue value;
                if (kv != null) {
                    value = keyValue(kv);
                } else {
                    Element ref = child(kb, "VALUE.REFERENCE");
                    if (ref == null) {
                        throw new IOException("KEYBINDING without value");
                    }
                    value = new CIMValue(parseObjectPath(ref));
                }
                path.getKeys().add(new CIMProperty(attr(kb, "NAME"), value));
            }
            Element single = child(e, "KEYVALUE");
            if (single != null && l.isEmpty()) {
                throw new IOException("INSTANCENAME with an unnamed key is not supported");
            }
            return path;
        }
        CIMObjectPath path;
        String host = null;
        String ns = null;
        if (kind.equals("LOCALINSTANCEPATH") || kind.equals("LOCALCLASSPATH")) {
            ns = parseNamespace(child(e, "LOCALNAMESPACEPATH"));
        } else if (kind.equals("INSTANCEPATH") || kind.equals("CLASSPATH")) {
            Element nsp = child(e, "NAMESPACEPATH");
            if (nsp == null) {
                throw new IOException(kind + " without NAMESPACEPATH");
            }
            Element he = child(nsp, "HOST");
            host = he == null ? null : he.getTextContent().trim();
            ns = parseNamespace(child(nsp, "LOCALNAMESPACEPATH"));
        } else {
            throw new IOException("not a CIM path: " + kind);
        }
        Element name = child(e, kind.endsWith("CLASSPATH") ? "CLASSNAME" : "INSTANCENAME");
        if (name == null) {
            throw new IOException(kind + " without a name");
        }
        path = parseObjectPath(name);
        path.setHost(host);
        path.setNameSpace(ns);
        return path;
    }

    private static CIMValue keyValue(Element kv) throws IOException {
        String text = kv.getTextContent();
        CIMDataType t = CIMDataType.forName(attr(kv, "TYPE"), false);
        if (t != null && !t.isReferenceType()) {
            return new CIMValue(scalar(text, t, false), t);
        }
        String vt = attr(kv, "VALUETYPE");
        if ("boolean".equalsIgnoreCase(vt)) {
            return new CIMValue(Boolean.valueOf(text.trim().equalsIgnoreCase("true")));
        }
        if ("numeric".equalsIgnoreCase(vt)) {
            String s = text.trim();
            try {
                return new CIMValue(Long.valueOf(s));
            } catch (NumberFormatException e) {
                try {
                    return new CIMValue(Double.valueOf(s));
                } catch (NumberFormatException e2) {
                    throw new IOException("numeric key value '" + s + "'", e2);
                }
            }
        }
        return new CIMValue(text);
    }

    /** "root/cimv2" from a LOCALNAMESPACEPATH. */
    public static String parseNamespace(Element lnp) throws IOException {
        if (lnp == null) {
            throw new IOException("missing LOCALNAMESPACEPATH");
        }
        StringBuilder sb = new StringBuilder();
        List l = children(lnp, "NAMESPACE");
        for (int i = 0; i < l.size(); i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(attr((Element) l.get(i), "NAME"));
        }
        return sb.toString();
    }
}
