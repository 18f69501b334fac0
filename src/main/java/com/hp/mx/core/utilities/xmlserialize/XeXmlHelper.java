package com.hp.mx.core.utilities.xmlserialize;

import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Writes objects to XML and reads them back.  An object is written by its own
 * writeXeXmlDataString() with the help of the methods here, as
 * <pre>
 *   &lt;object class="a.b.MyClass" classVersion="2.0"&gt;
 *     &lt;superClass&gt;...the data of the super class...&lt;/superClass&gt;
 *     &lt;property name="language" type="string"&gt;en&lt;/property&gt;
 *     &lt;property name="enabled" type="boolean"&gt;true&lt;/property&gt;
 *     &lt;property name="users" type="stringList"&gt;&lt;item&gt;a&lt;/item&gt;&lt;item&gt;b&lt;/item&gt;&lt;/property&gt;
 *     ...
 *   &lt;/object&gt;
 * </pre>
 * and read back by its readXeXmlData(Node) from the <code>object</code> node, which
 * {@link #XmlTojavaObject(String)} makes from the class name.  A property that is looked for
 * and not found throws an XeXmlException.  A null value is written with the attribute
 * null="true" and read back as null.
 *
 * Credentials are not written into the XML: {@link #mxCredentialVectorProperty} stores them
 * with the node access controller and writes only their keys (target node and protocol),
 * which {@link #getCredentialVectorByName} looks up again.
 */
public class XeXmlHelper
{
    static DebugSubsystem xmlDebug = DebugOutput.getDebugSubsystem("XeXmlSerialize");

    /** element of an object */
    public static final String OBJECT_ELEMENT = "object";
    /** element that wraps the data of the super class */
    public static final String SUPERCLASS_ELEMENT = "superClass";
    /** element of a property */
    public static final String PROPERTY_ELEMENT = "property";
    /** element of one value of a list property */
    public static final String ITEM_ELEMENT = "item";
    /** element of one credential key */
    public static final String CREDENTIAL_ELEMENT = "credential";

    /** attribute holding the class name of an object */
    public static final String CLASS_ATTRIBUTE = "class";
    /** attribute holding the version of the data of an object */
    public static final String CLASS_VERSION_ATTRIBUTE = "classVersion";
    /** attribute holding the name of a property */
    public static final String NAME_ATTRIBUTE = "name";
    /** attribute holding the kind of a property */
    public static final String TYPE_ATTRIBUTE = "type";
    /** attribute marking a null value */
    public static final String NULL_ATTRIBUTE = "null";
    /** attribute holding the target node of a credential */
    public static final String TARGET_NODE_ATTRIBUTE = "targetNode";
    /** attribute holding the protocol of a credential */
    public static final String PROTOCOL_ATTRIBUTE = "protocol";

    // All methods are static.
    private XeXmlHelper()
    {
    }

    //------------------------------------------------------------------
    // Writing
    //------------------------------------------------------------------

    /**
     * Starts the XML of an object.
     * @param className the class of the object, which must have a public constructor without
     *                  arguments
     * @param classVersion the version of the data layout, read back with getAttribute("classVersion", node)
     */
    public static String classHeader(String className, String classVersion)
    {
        // Attribute values are escaped, so a class name or version holding quotes or '&' still
        // gives well formed XML. A null value is written as "".
        StringBuffer sb = new StringBuffer(80);
        sb.append('<').append(OBJECT_ELEMENT).append(' ');
        appendAttribute(sb, CLASS_ATTRIBUTE, className);
        sb.append(' ');
        appendAttribute(sb, CLASS_VERSION_ATTRIBUTE, classVersion);
        // The object element is left open. The caller writes its properties and must end with
        // classTrailer().
        sb.append('>');
        return sb.toString();
    }

    /**
     * Ends the XML of an object.
     */
    public static String classTrailer()
    {
        return "</" + OBJECT_ELEMENT + ">";
    }

    /**
     * Wraps the XML written by the super class.
     */
    public static String superClassWrapper(String superClassXml)
    {
        StringBuffer sb = new StringBuffer();
        sb.append('<').append(SUPERCLASS_ELEMENT).append('>');
        // A null super class XML gives an empty superClass element, which still parses.
        if (superClassXml != null)
            sb.append(superClassXml);
        sb.append("</").append(SUPERCLASS_ELEMENT).append('>');
        return sb.toString();
    }

    public static String simpleStringProperty(String name, String value)
    {
        return simpleProperty(name, "string", value);
    }

    public static String simpleBooleanProperty(String name, boolean value)
    {
        return simpleProperty(name, "boolean", String.valueOf(value));
    }

    public static String simpleIntProperty(String name, int value)
    {
        return simpleProperty(name, "int", String.valueOf(value));
    }

    public static String simpleIntegerProperty(String name, Integer value)
    {
        // A null Integer is written with null="true". getSimpleIntegerPropertyByName reads it back
        // as null, while getSimpleIntPropertyByName fails on it.
        return simpleProperty(name, "integer", (value == null) ? null : value.toString());
    }

    /**
     * Writes a list of strings.
     */
    public static String stringListProperty(String name, List values)
    {
        // A null list gives one self-closed element with null="true" and no end tag. An empty list
        // gives a property with no items, which is read back as an empty Vector, not null.
        StringBuffer sb = propertyStart(name, "stringList", values == null);
        if (values != null) {
            // Every element must be a String, or the cast throws ClassCastException. A null
            // element becomes an item with null="true", which keeps its place in the list.
            for (Iterator it = values.iterator(); it.hasNext();)
                appendItem(sb, (String) it.next());
            sb.append(propertyEnd());
        }
        return sb.toString();
    }

    /**
     * Writes a list of Integer values.
     */
    public static String integerVectorProperty(String name, List values)
    {
        StringBuffer sb = propertyStart(name, "integerVector", values == null);
        if (values != null) {
            for (Iterator it = values.iterator(); it.hasNext();) {
                // Every element must be an Integer. A null element is written as a null item.
                Integer value = (Integer) it.next();
                appendItem(sb, (value == null) ? null : value.toString());
            }
            sb.append(propertyEnd());
        }
        return sb.toString();
    }

    /**
     * Writes a list of XeXmlSerializable objects, each in an item of its own.
     */
    public static String objectVectorProperty(String name, List values)
    {
        StringBuffer sb = propertyStart(name, "objectVector", values == null);
        if (values != null) {
            for (Iterator it = values.iterator(); it.hasNext();) {
                // A null element is not allowed: it fails on the call below.
                XeXmlSerializable value = (XeXmlSerializable) it.next();
                sb.append('<').append(ITEM_ELEMENT).append('>');
                // The object's XML goes in as markup, not escaped text. getObjectVectorByName
                // finds it again as the object element inside the item.
                sb.append(value.writeXeXmlDataString());
                sb.append("</").append(ITEM_ELEMENT).append('>');
            }
            sb.append(propertyEnd());
        }
        return sb.toString();
    }

    /**
     * Stores a list of MxCredential with the node access controller and writes their keys.
     * A credential that cannot be stored is left out.
     */
    public static String mxCredentialVectorProperty(String name, List credentials)
    {
        StringBuffer sb = propertyStart(name, "credentialVector", credentials == null);
        if (credentials != null) {
            MxNodeAccessController nac = null;
            try {
                new MxNodeAccessControllerFactory();
                nac = MxNodeAccessControllerFactory.getNodeAccessController();
            } catch (Exception e) {
                // Without a store, every credential is left out, but the property is still
                // written, so a reader gets a list instead of an error.
                DebugOutput.log(xmlDebug, 1, "XeXmlHelper: cannot reach the credential store: " + e);
            }
            for (Iterator it = credentials.iterator(); it.hasNext();) {
                MxCredential cred = (MxCredential) it.next();
                try {
                    // A key is written only for a credential the store accepted. The secret itself
                    // never goes into the XML.
                    if (nac == null || !nac.setNodeCredential(cred))
                        continue;
                } catch (Exception e) {
                    DebugOutput.log(xmlDebug, 1, "XeXmlHelper: cannot store the credential for "
                                    + cred.getTargetNode() + " (" + cred.getProtocol() + "): " + e);
                    continue;
                }
                sb.append('<').append(CREDENTIAL_ELEMENT).append(' ');
                appendAttribute(sb, TARGET_NODE_ATTRIBUTE, cred.getTargetNode());
                sb.append(' ');
                appendAttribute(sb, PROTOCOL_ATTRIBUTE, cred.getProtocol());
                sb.append("/>");
            }
            sb.append(propertyEnd());
        }
        return sb.toString();
    }

    /**
     * Writes the XML of an object.
     * @throws XeXmlException if the object is null or not XML serializable
     */
    public static String javaObjectToXml(Object obj) throws XeXmlException
    {
        // instanceof is false for null, so null also ends in an XeXmlException.
        if (!(obj instanceof XeXmlSerializable))
            throw new XeXmlException("Not an XML serializable object: " + obj);
        return ((XeXmlSerializable) obj).writeXeXmlDataString();
    }

    /**
     * Writes the secure XML of an object.
     * @return the XML, or null if the object is null or has no secure data
     */
    public static String javaSecureObjectToXml(Object obj)
    {
        // null and an object without secure data both give null, and the caller cannot tell them
        // apart.
        if (!(obj instanceof XeXmlSecureSerializable))
            return null;
        return ((XeXmlSecureSerializable) obj).writeSecureXeXmlDataString();
    }

    //------------------------------------------------------------------
    // Reading
    //------------------------------------------------------------------

    /**
     * Makes an object from its XML: the class named in the XML is made with its constructor
     * without arguments and reads its data with readXeXmlData.
     */
    public static Object XmlTojavaObject(String xml) throws XeXmlException
    {
        Element root = parse(xml);
        // A missing class attribute gives "", which newObject refuses.
        XeXmlSerializable obj = newObject(root.getAttribute(CLASS_ATTRIBUTE));
        // The root object element itself is handed over, so the properties are its direct
        // children.
        obj.readXeXmlData(root);
        return obj;
    }

    /**
     * Reads the secure data of an object from its secure XML into the object.
     * @return the object
     */
    public static Object XmlTojavaSecureObjectAdd(Object obj, String secureXml) throws XeXmlException
    {
        if (!(obj instanceof XeXmlSecureSerializable))
            throw new XeXmlException("No secure data can be read into " + obj);
        // The object is filled in place; the object returned is the argument.
        Element root = parse(secureXml);
        ((XeXmlSecureSerializable) obj).readSecureXeXmlData(root);
        return obj;
    }

    /**
     * Removes the stored secrets that a secure XML refers to: an object of the class named in
     * the XML reads the secure data and removes it.
     */
    public static void javaRemoveSecureObject(String secureXml) throws XeXmlException
    {
        Element root = parse(secureXml);
        XeXmlSerializable obj = newObject(root.getAttribute(CLASS_ATTRIBUTE));
        if (!(obj instanceof XeXmlSecureSerializable))
            throw new XeXmlException("No secure data in " + obj.getClass().getName());
        XeXmlSecureSerializable secureObj = (XeXmlSecureSerializable) obj;
        // The secure data is read first, so the removal runs on an object that holds the same
        // secure XML.
        secureObj.readSecureXeXmlData(root);
        secureObj.removeSecureXeXmlData(root);
    }

    /**
     * Returns an attribute of a node, or null if the node does not have it.
     */
    public static String getAttribute(String attributeName, Node node)
    {
        // Element.getAttribute gives "" for a missing attribute, so hasAttribute is needed to
        // return null instead. A node that is not an element always gives null.
        if (node instanceof Element && ((Element) node).hasAttribute(attributeName))
            return ((Element) node).getAttribute(attributeName);
        return null;
    }

    public static String getSimplePropertyByName(String name, Node parent) throws XeXmlException
    {
        Element property = findProperty(name, parent);
        if (isNull(property))
            return null;
        // The text comes back unescaped by the parser and is not trimmed. An empty element gives
        // "".
        return property.getTextContent();
    }

    public static boolean getSimplebooleanPropertyByName(String name, Node parent) throws XeXmlException
    {
        String value = getSimplePropertyByName(name, parent);
        // A null value is an error for a primitive. Any text other than "true", in any case, gives
        // false: "yes" reads as false.
        if (value == null)
            throw new XeXmlException("Property " + name + " has no value");
        return Boolean.valueOf(value.trim()).booleanValue();
    }

    public static int getSimpleIntPropertyByName(String name, Node parent) throws XeXmlException
    {
        String value = getSimplePropertyByName(name, parent);
        try {
            // RuntimeException is caught so that a null value, which fails in trim(), also becomes
            // an XeXmlException, not only a bad number.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new XeXmlException("Property " + name + " is not a number: " + value, e);
        }
    }

    public static Integer getSimpleIntegerPropertyByName(String name, Node parent) throws XeXmlException
    {
        String value = getSimplePropertyByName(name, parent);
        if (value == null)
            return null;
        try {
            // Here null is a valid value and is returned above, so only a bad number is left to
            // catch.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new XeXmlException("Property " + name + " is not a number: " + value, e);
        }
    }

    public static long getSimpleLongPropertyByName(String name, Node parent) throws XeXmlException
    {
        String value = getSimplePropertyByName(name, parent);
        try {
            // As for int, catching RuntimeException also covers a null value.
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            throw new XeXmlException("Property " + name + " is not a number: " + value, e);
        }
    }

    /**
     * Reads a list of strings.
     */
    public static Vector getStringListByName(String name, Node parent) throws XeXmlException
    {
        Element property = findProperty(name, parent);
        if (isNull(property))
            return null;
        Vector values = new Vector();
        // Only direct item children count; whitespace and other nodes between them are skipped.
        for (Iterator it = childElements(property, ITEM_ELEMENT).iterator(); it.hasNext();) {
            Element item = (Element) it.next();
            // A null item stays as null in the Vector, so the positions match the list that was
            // written.
            values.addElement(isNull(item) ? null : item.getTextContent());
        }
        return values;
    }

    /**
     * Reads a list of Integer values.
     */
    public static Vector getIntegerVectorByName(String name, Node parent) throws XeXmlException
    {
        Vector strings = getStringListByName(name, parent);
        if (strings == null)
            return null;
        Vector values = new Vector(strings.size());
        for (int i = 0; i < strings.size(); i++) {
            String value = (String) strings.elementAt(i);
            try {
                // An empty item gives "", which fails to parse and ends in an XeXmlException. A
                // null item stays null.
                values.addElement((value == null) ? null : Integer.valueOf(value.trim()));
            } catch (NumberFormatException e) {
                throw new XeXmlException("Property " + name + " holds a value that is not a number: " + value, e);
            }
        }
        return values;
    }

    /**
     * Reads a list of objects of one class, each reading its data with readXeXmlData.
     * @param className the class of the objects
     */
    public static Vector getObjectVectorByName(String name, String className, Node parent) throws XeXmlException
    {
        Element property = findProperty(name, parent);
        if (isNull(property))
            return null;
        Vector values = new Vector();
        for (Iterator it = childElements(property, ITEM_ELEMENT).iterator(); it.hasNext();) {
            Element item = (Element) it.next();
            // an object that wrote its own class header keeps its data in that object element
            List objects = childElements(item, OBJECT_ELEMENT);
            // An item with exactly one object child is read from that element. Otherwise the item
            // itself is read, for objects that wrote bare properties.
            Element data = (objects.size() == 1) ? (Element) objects.get(0) : item;
            // The class comes from the caller, so any class attribute inside the item is not used.
            XeXmlSerializable obj = newObject(className);
            obj.readXeXmlData(data);
            values.addElement(obj);
        }
        return values;
    }

    /**
     * Reads a list of credential keys and looks the credentials up with the node access
     * controller.  A credential that is no longer stored is left out.
     */
    public static Vector getCredentialVectorByName(String name, Node parent) throws XeXmlException
    {
        Element property = findProperty(name, parent);
        if (isNull(property))
            return null;
        MxNodeAccessController nac;
        try {
            new MxNodeAccessControllerFactory();
            nac = MxNodeAccessControllerFactory.getNodeAccessController();
        } catch (Exception e) {
            // Unlike writing, an unreachable store is an error here.
            throw new XeXmlException("Cannot reach the credential store: " + e, e);
        }
        Vector credentials = new Vector();
        for (Iterator it = childElements(property, CREDENTIAL_ELEMENT).iterator(); it.hasNext();) {
            Element key = (Element) it.next();
            // A missing attribute gives "", and that key is looked up as it stands.
            String targetNode = key.getAttribute(TARGET_NODE_ATTRIBUTE);
            String protocol = key.getAttribute(PROTOCOL_ATTRIBUTE);
            try {
                MxCredential cred = nac.getNodeCredential(targetNode, protocol);
                // A credential that is no longer stored is only logged, so the list can be shorter
                // than the one written.
                if (cred != null)
                    credentials.addElement(cred);
                else
                    DebugOutput.log(xmlDebug, 5, "XeXmlHelper: no stored credential for "
                                    + targetNode + " (" + protocol + ")");
            } catch (Exception e) {
                throw new XeXmlException("Cannot read the credential for " + targetNode
                                         + " (" + protocol + "): " + e, e);
            }
        }
        return credentials;
    }

    //------------------------------------------------------------------
    // Helpers
    //------------------------------------------------------------------

    private static String simpleProperty(String name, String type, String value)
    {
        StringBuffer sb = propertyStart(name, type, value == null);
        if (value != null) {
            appendText(sb, value);
            sb.append(propertyEnd());
        }
        return sb.toString();
    }

    /**
     * Starts a property element; a null property is closed at once.
     */
    private static StringBuffer propertyStart(String name, String type, boolean isNull)
    {
        StringBuffer sb = new StringBuffer(64);
        sb.append('<').append(PROPERTY_ELEMENT).append(' ');
        appendAttribute(sb, NAME_ATTRIBUTE, name);
        sb.append(' ');
        appendAttribute(sb, TYPE_ATTRIBUTE, type);
        // A null property is closed here with "/>", so the caller must not append propertyEnd().
        // Each caller tests the same condition it passed in.
        if (isNull) {
            sb.append(' ');
            appendAttribute(sb, NULL_ATTRIBUTE, "true");
            sb.append("/>");
        } else {
            sb.append('>');
        }
        return sb;
    }

    private static String propertyEnd()
    {
        return "</" + PROPERTY_ELEMENT + ">";
    }

    private static void appendItem(StringBuffer sb, String value)
    {
        sb.append('<').append(ITEM_ELEMENT);
        if (value == null) {
            sb.append(' ');
            appendAttribute(sb, NULL_ATTRIBUTE, "true");
            sb.append("/>");
        } else {
            sb.append('>');
            appendText(sb, value);
            sb.append("</").append(ITEM_ELEMENT).append('>');
        }
    }

    private static void appendAttribute(StringBuffer sb, String name, String value)
    {
        sb.append(name).append("=\"");
        // A null value is written as "", so on reading it cannot be told apart from an empty one.
        appendText(sb, (value == null) ? "" : value);
        sb.append('"');
    }

    /**
     * Appends text with the XML special characters escaped.
     */
    private static void appendText(StringBuffer sb, String text)
    {
        // a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A carriage return is written as &#13;
        // because an XML parser turns a literal one into a line feed.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':  sb.append("&amp;");  break;
            case '<':  sb.append("&lt;");   break;
            case '>':  sb.append("&gt;");   break;
            case '"':  sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            case '\r': sb.append("&#13;");  break;
            default:   sb.append(c);
            }
        }
    }

    /**
     * Parses XML and returns its root element.
     */
    private static Element parse(String xml) throws XeXmlException
    {
        // Null or blank input fails before parsing. The input is trimmed because an XML
        // declaration must be the very first characters, and leading blanks would make the parse
        // fail.
        if (xml == null || xml.trim().length() == 0)
            throw new XeXmlException("No XML data");
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // the data never needs a document type; refuse one, with its outside entities
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (javax.xml.parsers.ParserConfigurationException e) {
                // A parser that does not know this feature throws here. The parse then goes on
                // without the feature.
                DebugOutput.log(xmlDebug, 10, "XeXmlHelper: parser keeps document types: " + e);
            }
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
        } catch (Exception e) {
            // Malformed XML and parser setup errors all come back as an XeXmlException, with the
            // cause kept.
            throw new XeXmlException("Cannot parse the XML data: " + e, e);
        }
    }

    /**
     * Makes an object of an XML serializable class with its constructor without arguments.
     */
    private static XeXmlSerializable newObject(String className) throws XeXmlException
    {
        if (className == null || className.length() == 0)
            throw new XeXmlException("The XML data names no class");
        Object obj;
        try {
            // The class needs a constructor without arguments that can be reached from here. A
            // missing class, a missing constructor or a throwing constructor all become an
            // XeXmlException.
            obj = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new XeXmlException("Cannot make an object of class " + className + ": " + e, e);
        }
        if (!(obj instanceof XeXmlSerializable))
            throw new XeXmlException("Class " + className + " is not XML serializable");
        return (XeXmlSerializable) obj;
    }

    /**
     * Finds the property of a name among the child elements of a node.
     */
    private static Element findProperty(String name, Node parent) throws XeXmlException
    {
        if (parent != null) {
            for (Iterator it = childElements(parent, PROPERTY_ELEMENT).iterator(); it.hasNext();) {
                Element property = (Element) it.next();
                // The first property with the name wins, and later ones are never seen. Only
                // direct children are searched, so properties inside superClass are not found from
                // the object node.
                if (name.equals(property.getAttribute(NAME_ATTRIBUTE)))
                    return property;
            }
        }
        // A null parent also ends here.
        throw new XeXmlException("Property " + name + " not found");
    }

    private static boolean isNull(Element element)
    {
        // Only the exact value "true" marks null; a missing attribute gives "", which does not.
        return "true".equals(element.getAttribute(NULL_ATTRIBUTE));
    }

    /**
     * The child elements of a node with a name.
     */
    private static List childElements(Node parent, String elementName)
    {
        Vector elements = new Vector();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // getNodeName is the qualified name, so a prefixed element such as "x:item" does not
            // match.
            if (child.getNodeType() == Node.ELEMENT_NODE && elementName.equals(child.getNodeName()))
                elements.addElement(child);
        }
        return elements;
    }
}
