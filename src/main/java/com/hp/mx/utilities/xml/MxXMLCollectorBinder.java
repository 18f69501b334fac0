package com.hp.mx.utilities.xml;

import com.hp.mx.cli.exceptions.MxCollectorMalformedURLException;
import com.hp.mx.cli.utilities.MxCollector;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Handles binding MxCollector objects into and out of XML docs.  XML objects come from collector.dtd.<br>
 * This class assumes that the framework that invokes this code creates the XML document object
 * so that this code can assume the document matches the collector.dtd file.
 */
public class MxXMLCollectorBinder extends MxXMLObjectBinder {
    /**
     * The tracer below is built from the class object, not this name, so nothing in this file
     * reads the constant.
     */
    private static final String TRACER_NAME = "MxXMLCollectorBinder";

    // Cached class object, resolved on first use by the tracer initialization
    static Class mxXMLCollectorBinderClass;

    /**
     * The class object is looked up by its fully qualified name, so renaming or moving this class
     * means changing the string too.
     */
    private static final MxTracer DEBUG = new MxTracer(mxXMLCollectorBinderClass == null ? (mxXMLCollectorBinderClass = classForName("com.hp.mx.utilities.xml.MxXMLCollectorBinder")) : mxXMLCollectorBinderClass);

    //Constant declarations

    static final String DTD_FILE_NAME = "collector.dtd";

    /**
     * Document type of the XML document that this class marshalls.
     */
    static final String ROOT_ELEMENT_NAME = "collector";

    /**
     * Element/node name that indicates what collector to run after this collector
     */
    static final String SORTAFTER_ELEMENT_NAME = "sort-after";

    /**
     * Defines the name of the collector
     */
    static final String NAME_ATTRIBUTE_NAME = "name";

    /**
     * Defines the name of the collector's class
     */
    static final String CLASS_ATTRIBUTE_NAME = "class";

    /**
     * Defines the jarURL attribute name
     */
    static final String JAR_URL_ATTRIBUTE_NAME = "jar-url";

    /**
     * Sets up the MxXMLObjectBinder with the proper DTD name and root element name.
     */
    public MxXMLCollectorBinder() {
        // The superclass keeps the DTD name and root tag; MxXMLFormat.getFormat matches formats on
        // that root tag.
        super(DTD_FILE_NAME, ROOT_ELEMENT_NAME);
    }

    /**
     * Parses an XML document into the collector its root element contains.  The root element must have
     * the root element name.
     *
     * @param document
     *            The XML document
     * @return An List of MxCollector objects (should be just one in this implementation).
     */
    public List unmarshal(Document document) throws MxException {
        // Only the root element is read, so a document holds exactly one collector.
        Element collectorElement = document.getRootElement();

        // A malformed jar-url fails the whole unmarshal with MxCollectorMalformedURLException
        // before any list is built.
        MxCollector collector = (MxCollector) unmarshalObject(collectorElement);

        // The list always has exactly one entry, sized to match.
        List objectList = new ArrayList(1);
        objectList.add(collector);
        return objectList;
    }

    //---------------------------------------------------------
    //                    Marshalling Methods
    //---------------------------------------------------------

    /**
     * Creates a XML document containing the MxCollector object in the List.<br>
     * <br>
     * The system only uses this method to create one element at a time.
     *
     * @param objectList
     *            List holding one MxCollector object
     * @return A new Document object containing the specified collector.
     */
    public Document marshal(List objectList) {
        // We assume there is only one object in the List
        assert objectList.size() == 1;

        // Only the first entry is used; with assertions off, extra entries are silently ignored,
        // and an empty list throws IndexOutOfBoundsException.
        MxCollector collector = (MxCollector) objectList.get(0);

        // create an Element for this object
        Element collectorElement = createObjectElement(collector);

        // create the document with the Element as the "root" element
        Document document = new Document(collectorElement);

        return document;
    }

    /**
     * Creates an XML element fragment for the specified MxCollector object.
     *
     * @param object
     *            Must be an MxCollector object.
     * @return Element fragment for the specified collector.
     */
    protected Element createObjectElement(Object object) {
        final String METHOD_NAME = "createObjectElement(Object)";
        DEBUG.enter(METHOD_NAME);

        MxCollector collector = (MxCollector) object;

        // The collector element is itself the document root, so it uses the root element name
        // rather than a separate per-object tag.
        Element element = new Element(ROOT_ELEMENT_NAME);

        // set the name of the collector
        String name = collector.getName();
        // Null attributes are left out instead of written, so a round trip gives null back, not an
        // empty string.
        if (name != null) {
            element.setAttribute(NAME_ATTRIBUTE_NAME, name);
        }

        // set the class name of the collector
        String className = collector.getClassName();
        if (className != null) {
            element.setAttribute(CLASS_ATTRIBUTE_NAME, className);
        }

        // create and set the jar URL attribute
        URL jarURL = collector.getJarURL();
        if (jarURL != null) {
            element.setAttribute(JAR_URL_ATTRIBUTE_NAME, jarURL.toString());
        }

        // getSortAfter must not return null; an empty list writes no sort-after children.
        List sortAfterList = collector.getSortAfter();
        int listSize = sortAfterList.size();
        for (int index = 0; index < listSize; index++) {
            String sortAfterName = (String) sortAfterList.get(index);
            Element sortAfterElement = new Element(SORTAFTER_ELEMENT_NAME);
            // The sort-after name is written as element text, one child per name, in list order.
            sortAfterElement.setText(sortAfterName);
            element.addContent(sortAfterElement);
        }

        DEBUG.exit(METHOD_NAME);
        return element;
    }

    /**
     * Unmarshals the collector objects from the XML element.
     *
     * @param objectElement
     *            The element that contains a collector
     * @return MxCollector object representing the element values contained in the XML.
     * @throws MxException
     *             if the jar URL is malformed.
     */
    protected Object unmarshalObject(Element objectElement) throws MxException {
        final String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);

        // create a new instance of MxCollector object
        MxCollector collector = new MxCollector();

        // set the name of the collector
        collector.setName(objectElement.getAttributeValue(NAME_ATTRIBUTE_NAME));

        // set the class name for the collector
        collector.setClassName(objectElement.getAttributeValue(CLASS_ATTRIBUTE_NAME));

        // create and set the collector JarURL attribute
        String urlString = objectElement.getAttributeValue(JAR_URL_ATTRIBUTE_NAME);
        try {
            // An empty jar-url is treated the same as a missing one and leaves the jar URL unset.
            if ((urlString != null) && (!urlString.equals(""))) {
                collector.setJarURL(new URL(urlString));
            }
        } catch (MalformedURLException e) {
            // The collector's name was already set above, so the exception can report which
            // collector carried the bad URL.
            MxCollectorMalformedURLException e1 = new MxCollectorMalformedURLException(collector.getName(), urlString);
            DEBUG.exception(e1);
            // Exit is traced here as well because the throw skips the exit trace at the end of the
            // method.
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }

        // Children are matched by name in document order, so the sort-after order survives a round
        // trip.
        List sortAfterElementList = objectElement.getChildren(SORTAFTER_ELEMENT_NAME);
        int listSize = sortAfterElementList.size();
        List sortAfterList = collector.getSortAfter();
        for (int index = 0; index < listSize; index++) {
            Element sortAfterElement = (Element) sortAfterElementList.get(index);
            // Sort-after entries are read from element text, as createObjectElement writes them,
            // so the two mirror each other.
            String name = sortAfterElement.getText();
            sortAfterList.add(name);
        }
        // The list is fetched from the collector, added to, and then set back on it.
        collector.setSortAfter(sortAfterList);

        DEBUG.exit(METHOD_NAME);
        return collector;
    }

    /**
     * Used only while the static tracer field is initialized.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // This can never happen, class MxXMLCollectorBinder is always in the same classpath
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
