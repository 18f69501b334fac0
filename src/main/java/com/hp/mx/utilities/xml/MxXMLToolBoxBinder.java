package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 * The MxXMLToolBoxBinder class is a subclass of MxXMLObjectBinder.
 * This class binds toolbox (MxToolBox) objects by creating and reading information from XML
 * files.  A toolbox is written as a role is by MxXMLRoleBinder, in a file of its own kind:
 * <pre>
 *   &lt;toolbox-list&gt;
 *     &lt;toolbox name="..." guid="..."&gt;
 *       &lt;enabled value="true"/&gt;
 *       &lt;description&gt;...&lt;/description&gt;
 *       &lt;attribute name="..."&gt;...&lt;/attribute&gt;
 *     &lt;/toolbox&gt;
 *   &lt;/toolbox-list&gt;
 * </pre>
 */
public class MxXMLToolBoxBinder extends MxXMLObjectBinder
{
    private static final MxTracer DEBUG = new MxTracer(MxXMLToolBoxBinder.class);

    // This is the name of the DTD file that is used for toolboxes.
    static final String DTD_FILE_NAME = "toolboxlist.dtd";

    // These are the tags used in the XML representation of toolboxes.
    static final String ROOT_ELEMENT_TAG = "toolbox-list";
    static final String TOOLBOX_ELEMENT_TAG = "toolbox";
    static final String ENABLEMENT_ELEMENT_TAG = "enabled";

    /**
     * Default constructor, calls super and specifies DTD file name and root tag for file.
     */
    public MxXMLToolBoxBinder()
    {
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    /**
     * Creates an Element containing information for a toolbox, as defined in the DTD.
     * @param   object  the MxToolBox.
     * @return  Element Relevant information stored in an Element for a toolbox.
     */
    protected Element createObjectElement(Object object)
    {
        final String METHOD_NAME = "createObjectElement(Object)";
        DEBUG.enter(METHOD_NAME);

        // The object must be an MxToolBox; any other type fails this cast with a
        // ClassCastException.
        MxToolBox toolbox = (MxToolBox) object;
        Element element = new Element(TOOLBOX_ELEMENT_TAG);

        MxToolBoxName toolboxName = toolbox.getName();
        // The name and GUID attributes are written only when set, and unmarshalObject sets them
        // only when present, so an unset one stays unset after a round trip.
        if (toolboxName != null)
            element.setAttribute(NAME_ATTRIBUTE_NAME, toolboxName.toString());

        MxGUID guid = toolbox.getGUID();
        if (guid != null)
            element.setAttribute(GUID_ATTRIBUTE_NAME, guid.toString());

        Element enabledElement = new Element(ENABLEMENT_ELEMENT_TAG);
        // The enabled element is always written, so a toolbox read back from this binder's own
        // output always has its enablement set from the file.
        enabledElement.setAttribute(VALUE_ATTRIBUTE_NAME, String.valueOf(toolbox.getIsEnabled()));
        element.addContent(enabledElement);

        // An empty description is left out, so it reads back as unset.
        String description = toolbox.getDescription();
        if ((description != null) && (description.length() > 0)) {
            Element descriptionElement = new Element(DESCRIPTION_ELEMENT_TAG);
            descriptionElement.setText(description);
            element.addContent(descriptionElement);
        }

        // Client attributes go after the description; the returned element is the one kept.
        element = createClientAttributeElements(toolbox, element);

        DEBUG.exit(METHOD_NAME);
        return element;
    }

    /**
     * Creates an MxToolBox from the information in an Element as defined in the DTD.
     * @param   objectElement Element containing the information about the toolbox.
     * @return  the MxToolBox.
     */
    protected Object unmarshalObject(Element objectElement) throws MxException
    {
        final String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);

        MxToolBox toolbox = new MxToolBox();

        String nameString = objectElement.getAttributeValue(NAME_ATTRIBUTE_NAME);
        if (nameString != null)
            toolbox.setName(new MxToolBoxName(nameString));

        String guidString = objectElement.getAttributeValue(GUID_ATTRIBUTE_NAME);
        if (guidString != null)
            toolbox.setGUID(new MxGUID(parseGUID(guidString)));

        // Only "true", in any case, enables the toolbox.
        Element enablementElement = objectElement.getChild(ENABLEMENT_ELEMENT_TAG);
        if (enablementElement != null)
            toolbox.setIsEnabled(Boolean.valueOf(enablementElement.getAttributeValue(VALUE_ATTRIBUTE_NAME)).booleanValue());

        Element descriptionElement = objectElement.getChild(DESCRIPTION_ELEMENT_TAG);
        // An empty description element reads as "", which createObjectElement never writes.
        if (descriptionElement != null)
            toolbox.setDescription(descriptionElement.getText());

        // Client attributes are read last; the returned object is the toolbox handed back.
        toolbox = (MxToolBox) unmarshalClientAttributeElements(objectElement, toolbox);

        DEBUG.exit(METHOD_NAME);
        return toolbox;
    }
}
