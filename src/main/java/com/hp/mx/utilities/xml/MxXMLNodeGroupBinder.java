package com.hp.mx.utilities.xml;

import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

/**
 * Handles binding MxNodeGroup objects into and out of XML docs.  XML objects come from nodegrouplist.dtd.<br>
 * <br>
 * This class assumes that the framework that invokes this code creates the XML document object
 * so that this code can assume the document matches the nodegrouplist.dtd file.
 *
 */
public class MxXMLNodeGroupBinder extends MxXMLObjectBinder {
    /**
     * Nothing reads this name; the tracer is keyed by the class object.
     */
    private static final String TRACER_NAME = "MxXMLNodeGroupBinder";

    // Cached class object, resolved on first use by the tracer initialization
    static Class mxXMLNodeGroupBinderClass;

    /**
     * The class is resolved by name string, so that string must follow any rename or package move.
     */
    private static final MxTracer DEBUG = new MxTracer(mxXMLNodeGroupBinderClass == null ? (mxXMLNodeGroupBinderClass = classForName("com.hp.mx.utilities.xml.MxXMLNodeGroupBinder")) : mxXMLNodeGroupBinderClass);

    //Constant declarations

    static final String DTD_FILE_NAME = "nodegrouplist.dtd";

    /**
     * Document type of the XML document that this class marshalls.
     */
    static final String ROOT_ELEMENT_TAG = "node-group-list";
    static final String NODE_GROUP_ELEMENT_TAG = "node-group";

    static final String NODE_NAME_ELEMENT_TAG = "member-node";

    /**
     * Sets up the MxXMLObjectBinder with the proper DTD name and root element name.
     */
    public MxXMLNodeGroupBinder() {
        // Reading and writing assume documents that match nodegrouplist.dtd.
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    /**
     * Creates a node group element fragment for the specified object.
     *
     * @param object    Must be an MxNodeGroup object.
     *
     * @return Element fragment for the specified object.
     */
    protected Element createObjectElement(Object object) {
        final String METHOD_NAME = "createObjectElement(Object)";
        DEBUG.enter(METHOD_NAME);

        MxNodeGroup nodeGroup = (MxNodeGroup) object;

        // Each group is written as a node-group element under the node-group-list root.
        Element element = new Element(NODE_GROUP_ELEMENT_TAG);

        MxNodeGroupName nodeGroupName = nodeGroup.getName();
        if (nodeGroupName != null) {
            element.setAttribute("name", nodeGroupName.toString());
        }

        MxGUID guid = nodeGroup.getGUID();
        if (guid != null) {
            element.setAttribute("guid", guid.toString());
        }

        String description = nodeGroup.getDescription();
        // An empty description is left out, so reading it back gives null, not "".
        if (description != null && description.length() > 0) {
            Element descriptionElement = new Element("description");
            descriptionElement.setText(description);
            element.addContent(descriptionElement);
        }

        Set nodeList = nodeGroup.getMemberObjectList();
        // Member order follows the Set's iteration order, which may not match insertion order.
        if (nodeList.size() > 0) {
            Iterator iter = nodeList.iterator();
            while (iter.hasNext()) {
                Element nodeElement = new Element(NODE_NAME_ELEMENT_TAG);

                MxObjectID nodeID = (MxObjectID) iter.next();
                // Only the member's object name is written; when read back, members are rebuilt
                // from the name alone.
                nodeElement.setAttribute("value", nodeID.getObjectName().toString());
                element.addContent(nodeElement);
            }
        }

        // now that the rest of the node group element has been created,
        // handle the client attributes
        element = createClientAttributeElements(nodeGroup, element);

        DEBUG.exit(METHOD_NAME);
        return element;
    }

    /**
     * Unmarshals the node group object from the XML element.
     *
     * @param objectElement   The element that contains the node group data.
     *
     * @return MxNodeGroup object representing the element values contained in the XML.
     *
     * @throws MxException if the element could not be unmarshalled
     */
    protected Object unmarshalObject(Element objectElement) throws MxException {
        final String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);

        MxNodeGroup nodeGroup = new MxNodeGroup();

        // NAME is optional
        String nameString = objectElement.getAttributeValue("name");
        if (nameString != null) {
            MxNodeGroupName nodeGroupName = new MxNodeGroupName(nameString);
            nodeGroup.setName(nodeGroupName);
        }

        // GUID is optional; the attribute value is normalized by parseGUID before use
        String guidString = objectElement.getAttributeValue("guid");
        if (guidString != null) {
            // The GUID string goes through parseGUID first, and MxGUID is built from that result
            // rather than the raw attribute.
            String goodGUID = parseGUID(guidString);

            MxGUID guid = new MxGUID(goodGUID);
            nodeGroup.setGUID(guid);
        }

        // DESCRIPTION is optional
        Element descriptionElement = objectElement.getChild("description");
        // Only the first description child is read.
        if (descriptionElement != null) {
            nodeGroup.setDescription(descriptionElement.getText());
        }

        List nodeNameList = objectElement.getChildren(NODE_NAME_ELEMENT_TAG);
        for (int i = 0; i < nodeNameList.size(); ++i) {
            Element nodeNameElement = (Element) nodeNameList.get(i);
            // A member-node without a value attribute passes null into MxNodeName.
            String nodeNameString = nodeNameElement.getAttributeValue("value");
            MxNodeName nodeName = new MxNodeName(nodeNameString);
            MxObjectID nodeID = new MxObjectID(nodeName);

            nodeGroup.addMemberObject(nodeID);
        }

        // now that the basic node group information has been set up,
        // add any client attributes to the specified node group
        nodeGroup = (MxNodeGroup) unmarshalClientAttributeElements(objectElement, nodeGroup);

        DEBUG.exit(METHOD_NAME);
        return nodeGroup;
    }

    /**
     * Used only while the static tracer field is initialized.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // This can never happen, class MxXMLNodeGroupBinder is always in the same classpath
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
