package com.hp.mx.utilities.xml;

import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

import org.jdom.Element;

/**
 * Handles binding FolderValue objects into and out of XML docs.  XML objects come from folderlist.dtd.
 */
public class MxXMLFolderBinder extends MxXMLObjectBinder {

    // Cached class object, resolved on first use by the debug initialization
    static Class mxXMLFolderBinderClass;

    //Debug trace definitions
    public static DebugSubsystem ourDebug = new DebugSubsystem(mxXMLFolderBinderClass == null ? (mxXMLFolderBinderClass = classForName("com.hp.mx.utilities.xml.MxXMLFolderBinder")) : mxXMLFolderBinderClass, "Folders");

    //Constant declarations

    static final String DTD_FILE_NAME = "folderlist.dtd";

    /**
     * The root tag must be unique among binders, because MxXMLFormat.getFormat looks up formats by
     * it.
     */
    static final String ROOT_ELEMENT_TAG = "folder-list";
    static final String FOLDER_ELEMENT_TAG = "folder";
    static final String QUERY_NAME_ELEMENT_TAG = "query-name";

    /**
     * Name of the attribute holding the owner of the folder
     */
    static final String OWNER_ATTRIBUTE_NAME = "owner";

    /**
     * Sets up the MxXMLObjectBinder with the proper DTD name and root element name.
     */
    public MxXMLFolderBinder() {
        // This is the root tag of the folder-list document; each folder is its own folder child
        // element.
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    /**
     * Creates an object element for the given FolderValue object.
     *
     * @return An XML element ready to be filled into an XML document
     */
    protected Element createObjectElement(Object object) {
        final String METHOD_NAME = "createObjectElement(Object)";
        enter(METHOD_NAME);

        // All of the folder work is done in createFolderElement; this wrapper only adds the entry
        // and exit traces.
        Element element = createFolderElement(object);

        exit(METHOD_NAME);
        return element;
    }

    /**
     * Unmarshals the folder from the XML element.
     *
     * @param objectElement The element that contains the object data
     * @return A FolderValue object that had the codified data from the XML element
     */
    protected Object unmarshalObject(Element objectElement) throws MxException {
        final String METHOD_NAME = "unmarshalObject(Element)";
        enter(METHOD_NAME);

        // Create the FolderValue from the name attribute of the element.
        String folderName = objectElement.getAttributeValue("name");
        // A missing name attribute passes null into FolderValue.
        FolderValue folder = new FolderValue(folderName);

        // The owner attribute is optional
        String ownerName = objectElement.getAttributeValue(OWNER_ATTRIBUTE_NAME);
        // Leaving the owner unset when the attribute is absent keeps FolderValue's own default.
        if (ownerName != null) {
            folder.setOwner(ownerName);
        }

        // Add the query names to the folderValue
        List queryElementList = objectElement.getChildren(QUERY_NAME_ELEMENT_TAG);
        int queryListSize = queryElementList.size();
        for (int i = 0; i < queryListSize; i++) {
            Element element = (Element) queryElementList.get(i);
            String queryName = element.getText();
            // Empty query-name elements are dropped, so they do not survive a round trip.
            if ((queryName != null) && (queryName.length() > 0)) {
                folder.addQueryName(queryName);
            }
        }

        exit(METHOD_NAME);
        return folder;
    }

    /**
     * Creates an xml Element for a FolderValue object.
     *
     * @param object The folderValue object to convert into an element
     * @return An new element with the folder fitting in it
     */
    private Element createFolderElement(Object object) {
        final String METHOD_NAME = "createFolderElement(Object)";
        enter(METHOD_NAME);

        FolderValue folder = (FolderValue) object;
        Element element = new Element(FOLDER_ELEMENT_TAG);

        // Add the Name attribute to the element
        element.setAttribute("name", folder.getName());

        // Add the owner attribute
        element.setAttribute(OWNER_ATTRIBUTE_NAME, folder.getOwner());

        // Add the Queries in the List to the element
        List queryNameList = folder.getQueryList();
        int queryNameListSize = queryNameList.size();
        for (int index = 0; index < queryNameListSize; index++) {
            // The query list is expected to hold only Strings.
            String queryName = (String) queryNameList.get(index);
            Element queryNameElement = new Element(QUERY_NAME_ELEMENT_TAG);
            queryNameElement.setText(queryName);
            element.addContent(queryNameElement);
        }

        exit(METHOD_NAME);
        return element;
    }

    /**
     * Centralizes entry tracing into one method, thus facilitating consistent code formatting and
     * limiting the burden of method invocations for code.
     *
     * @param methodName The name of the method in which this block is placed
     */
    private void enter (String methodName) {
        StringBuffer msgBuffer = new StringBuffer("Entering ");
        msgBuffer.append(methodName);
        // Level 10 is used for both entry and exit tracing.
        ourDebug.log(DebugSubsystem.DEBUG_LEVEL_WARNING, msgBuffer.toString());
    }

    /**
     * Centralizes exit tracing into one method, thus facilitating consistent code formatting and
     * limiting the burden of method invocations for code.
     *
     * @param methodName The name of the method in which this block is placed
     */
    private void exit (String methodName) {
        StringBuffer msgBuffer = new StringBuffer("Exiting ");
        msgBuffer.append(methodName);
        ourDebug.log(DebugSubsystem.DEBUG_LEVEL_WARNING, msgBuffer.toString());
    }

    /**
     * Used only while the static debug field is initialized.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // This can never happen, class MxXMLFolderBinder is always in the same classpath
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
