/*
 * Converts between lists of objects and JDOM documents whose root holds one child element per
 * object, leaving the per-object mapping to subclasses through createObjectElement and
 * unmarshalObject. marshal builds a new root named by the tag given to the constructor and appends
 * one element per list entry. unmarshal walks the root's children and collects what
 * unmarshalObject returns, in the same order. setDocType is a separate step that attaches a
 * DOCTYPE pointing at the DTD file under the expanded "DTD" path, so callers that want one call it
 * after marshal. Subclasses also get helpers for client name/value attributes and for GUID
 * checking.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;

public abstract class MxXMLObjectBinder {

    private static final String TRACER_NAME = "MxXMLObjectBinder";
    /**
     * Static initializers run in textual order, so objectBinderClass, declared further down with
     * no initializer, is still null here. The class is looked up once and cached in that field,
     * and the later declaration does not reset it.
     */
    private static final MxTracer DEBUG = new MxTracer(MxXMLObjectBinder.objectBinderClass != null ? MxXMLObjectBinder.objectBinderClass : (MxXMLObjectBinder.objectBinderClass = classForName("com.hp.mx.utilities.xml.MxXMLObjectBinder")));
    
    static final String GUID_ATTRIBUTE_NAME = "guid";
    static final String NAME_ATTRIBUTE_NAME = "name";
    static final String ATTRIBUTE_ELEMENT_TAG = "attribute";
    static final String VALUE_ATTRIBUTE_NAME = "value";
    static final String USER_NAME_ATTRIBUTE_NAME = "user-name";
    static final String TOOLBOX_NAME_ATTRIBUTE_NAME = "toolbox-name";
    static final String NODE_NAME_ATTRIBUTE_NAME = "node-name";
    static final String NODE_GROUP_NAME_ATTRIBUTE_NAME = "node-group-name";
    static final String DESCRIPTION_ELEMENT_TAG = "description";

    /**
     * The DTD file name and root tag are fixed per instance by the constructor. Subclasses pass
     * their own static constants of the same names, which do not clash with these private fields.
     */
    private final String DTD_FILE_NAME;
    private final String ROOT_ELEMENT_TAG;
    
    public MxXMLObjectBinder(String dtdFileName, String rootElementTag) {
        String METHOD_NAME = "MxXMLObjectBinder(String,String)";
        DEBUG.enter(METHOD_NAME);
        DTD_FILE_NAME = dtdFileName;
        ROOT_ELEMENT_TAG = rootElementTag;
        DEBUG.exit(METHOD_NAME);
    }
    
    public List unmarshal(Document document)
    throws MxException {
        String METHOD_NAME = "unmarshal(Document)";
        DEBUG.enter(METHOD_NAME);

        // Only direct children of the root are read, in document order, and an empty root yields
        // an empty list. An MxException from unmarshalObject propagates and the partly built list
        // is dropped.
        List elements = document.getRootElement().getChildren();
        int listSize = elements.size();
        List objectList = new ArrayList(listSize);
        
        for (int i = 0; i < listSize; i++) {
            Element objectElement = (Element)elements.get(i);
            Object object = unmarshalObject(objectElement);
            objectList.add(object);
        }
        
        DEBUG.exit(METHOD_NAME);
        return objectList;
    }
    
    public Document marshal(List objectList) {
        String METHOD_NAME = "marshal(List)";
        DEBUG.enter(METHOD_NAME);
    
        // A new document is built on each call, and no DOCTYPE is set here.
        Element root = new Element(ROOT_ELEMENT_TAG);
        Document document = new Document(root);
        int listSize = objectList.size();
        
        for (int i = 0; i < listSize; i++) {
            // The list must be non-null. Each entry, null included, is handed to the subclass, and
            // the element order matches the list order.
            Element objectElement = createObjectElement(objectList.get(i));
            root.addContent(objectElement);
        }
        
        DEBUG.exit(METHOD_NAME);
        return document;
    }

    public String getRootElementTag() {
        return ROOT_ELEMENT_TAG;
    }

    public Document setDocType(Document document) {
        String METHOD_NAME = "setDocType(Document)";
        DEBUG.enter(METHOD_NAME);

        // The returned instance is discarded, so only the call's side effects matter before the
        // static getExpandedPath lookup.
        MxPathProperty.getInstance();
        File dtdPath = MxPathProperty.getExpandedPath("DTD");
        URL dtdURL = null;
        try {
            File dtdFile = new File(dtdPath, DTD_FILE_NAME);
            dtdURL = dtdFile.toURL();
            // The DOCTYPE name is the root tag, and its system ID is the file URL of the DTD file
            // inside the expanded directory.
            DocType docType = new DocType(ROOT_ELEMENT_TAG, dtdURL.toString());
            document.setDocType(docType);
        } catch (MalformedURLException e) {
            // This exception would only happen if the DTD path property or DTD_FILE_NAME
            // is somehow compromised.
            assert false;
        }

        DEBUG.exit(METHOD_NAME);
        // The document passed in is modified and returned, so the call can be chained after
        // marshal.
        return document;
    }
    
    protected Element createClientAttributeElements(MxObject object, Element element) {
        String METHOD_NAME = "createClientAttributeElements(MxObject,Element)";
        DEBUG.enter(METHOD_NAME);
        
        // Each pair becomes an attribute-tagged child, with the pair's name in its name attribute
        // and its value as text. The children are appended to the given element, which is
        // returned.
        MxNameValuePair[] clientAttributeList = object.getClientAttributes();
        
        for (int i = 0; i < clientAttributeList.length; i++) {
            Element clientAttributeElement = new Element(ATTRIBUTE_ELEMENT_TAG);
            clientAttributeElement.setAttribute(NAME_ATTRIBUTE_NAME, clientAttributeList[i].getName());
            clientAttributeElement.setText(clientAttributeList[i].getValue());
            element.addContent(clientAttributeElement);
        }
        
        DEBUG.exit(METHOD_NAME);
        return element;
    }
    
    protected MxObject unmarshalClientAttributeElements(Element element, MxObject object) {
        String METHOD_NAME = "unmarshalClientAttributeElements(Element,MxObject)";
        DEBUG.enter(METHOD_NAME);

        // Only direct children tagged attribute are read, and they are applied in document order.
        // A child with no name attribute passes a null name to setClientAttribute.
        List clientAttributeElementList = element.getChildren(ATTRIBUTE_ELEMENT_TAG);
        int clientAttributeElementListSize = clientAttributeElementList.size();
        
        for (int i = 0; i < clientAttributeElementListSize; i++) {
            Element clientAttributeElement = (Element)clientAttributeElementList.get(i);
            String name = clientAttributeElement.getAttributeValue(NAME_ATTRIBUTE_NAME);
            String value = clientAttributeElement.getText();
            object.setClientAttribute(name, value); 
        }
        
        DEBUG.exit(METHOD_NAME);
        return object;
    }
    
    protected abstract Element createObjectElement(Object object);
    
    protected abstract Object unmarshalObject(Element objectElement)
    throws MxException;
    
    /**
     * Validates the GUID string and left-pads it with zeros to 32 characters.
     * To be considered valid, the string must:
     * 
     * <UL>
     * <LI>be no more than 32 characters in length and</LI>
     * <LI>parse as a hexadecimal number</LI>
     * </UL>
     */
    String parseGUID(String guidString)
    throws MxInvalidNumericAttributeException {
        String METHOD_NAME = "parseGUID(String)";
        DEBUG.enter(METHOD_NAME);
        
        /* Check the GUID string for validity. */
        String goodGuidString = null;
        
        // Length is checked first, so an over-long string reports code 2 even when it is also not
        // hexadecimal.
        if (guidString.length() > 32) {
            MxInvalidNumericAttributeException e = new MxInvalidNumericAttributeException(
                    2,
                    GUID_ATTRIBUTE_NAME, guidString);
            throw e;
        }
        
        try {
            // The string is parsed only to validate it, and the value is discarded. An empty
            // string or any non-hex character makes BigInteger throw NumberFormatException, which
            // is reported as code 0.
            new BigInteger(guidString, 16);
        } catch (NumberFormatException e) {
            MxInvalidNumericAttributeException e1 =
                    new MxInvalidNumericAttributeException(
                    0,
                    GUID_ATTRIBUTE_NAME, guidString);
            throw e1;
        }
        
        /* Pad guidString so that it is 32 characters long. */
        int padAmount = 32 - guidString.length();
            
        if (padAmount > 0) {
            StringBuffer buffer = new StringBuffer(32);
        
            for (int i = 0; i < padAmount; i++) {
                buffer.append("0");
            }
        
            buffer.append(guidString);
            goodGuidString = buffer.toString();
        } else {
            goodGuidString = guidString;
        }
    
        DEBUG.exit(METHOD_NAME);
        return goodGuidString;
    }

    static Class objectBinderClass;

    /**
     * A missing class is turned into NoClassDefFoundError, which is unchecked, so this can be
     * called from a static field initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
