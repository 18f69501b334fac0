package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 * The MxXMLRoleBinder class is a subclass of MxXMLObjectBinder.
 * This class binds role (MxToolBox) objects by creating and reading information from XML files.
 */
public class MxXMLRoleBinder extends MxXMLObjectBinder
{
   /** The tracer reference. Initialized to avoid a null-pointer
   if accidentally accessed.  */
   private static final String TRACER_NAME = "MxXMLRoleBinder";

   /**
    * The tracer is keyed by this class, loaded once through classForName and cached in
    * binderClass.
    */
   private static final MxTracer DEBUG = new MxTracer( MxXMLRoleBinder.binderClass==null ? (binderClass= classForName( "com.hp.mx.utilities.xml.MxXMLRoleBinder" )) : MxXMLRoleBinder.binderClass
                                                     );
	// This is the name of the DTD file that is used for roles.
    static final String DTD_FILE_NAME = "rolelist.dtd";

    // These are the tags used in the XML representation of roles.
   	static final String ROOT_ELEMENT_TAG = "role-list";
   	static final String ROLE_ELEMENT_TAG = "role";
   	static final String ENABLEMENT_ELEMENT_TAG = "enabled";


    /**
     * Default constructor, calls super and specifies DTD file name and root tag for file.
     */
    public MxXMLRoleBinder()
    {
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    /**
     * Creates an Element containing information for a role, as defined in the DTD.
     * @param   object  Object containing the information about the role.
     * @return  Element Relevant information stored in an Element for a role.
     * @see     #createObjectElement
     */
    protected Element createObjectElement (Object object)
    {
		final String METHOD_NAME = "createObjectElement(Object)";

		DEBUG.enter( METHOD_NAME );
		// The object must be an MxToolBox; any other type throws ClassCastException, and a null
		// one fails when its name is read.
		MxToolBox toolbox = (MxToolBox) object;

		// Create the role element.
        Element element = new Element( this.ROLE_ELEMENT_TAG );

        // Set the role name.
		MxToolBoxName toolboxName = toolbox.getName();
    	// Name and GUID are written as attributes and are left out when null.
    	if (toolboxName != null)
    	{
        	element.setAttribute( "name", toolboxName.toString() );
    	}

 	 	// Set the GUID.
 	 	MxGUID guid = toolbox.getGUID();
 	 	if (guid != null)
     	{
    		element.setAttribute("guid", guid.toString() );
     	}

     	// Set the enablement information.
     	Element enabledElement = new Element(this.ENABLEMENT_ELEMENT_TAG);
        if (toolbox.getIsEnabled() == true)
		{
			enabledElement.setAttribute("value", Boolean.TRUE.toString() );
		}
		else
		{
			enabledElement.setAttribute("value", Boolean.FALSE.toString() );
		}
     	element.addContent(enabledElement);

     	// Set the role description.
     	String description = toolbox.getDescription();
     	// An empty description is left out, so it reads back as unset, not as an empty string.
     	if ((description != null)&&(description.length() > 0))
     	{
     		Element descriptionElement = new Element("description");
     		descriptionElement.setText(description);
     		element.addContent(descriptionElement);
     	}

		// Create and assign the clientHintMaps.
		element = createClientAttributeElements(toolbox, element);

		DEBUG.exit(METHOD_NAME);
		return element;
    }

    /*
     * Create an MxObject based on the information specified in an Element as defined in the DTD.
     * @param	objectElement Element containing the information used to built an MxObject.
     * @return	Object New object created/intialized using the values of the Element.
     * @see		#createObjectElement
     */
    protected Object unmarshalObject(Element objectElement) throws MxException
    {
		final String METHOD_NAME = "unmarshalObject(Element)";
		DEBUG.enter(METHOD_NAME);

        // Create the role toolbox.
        MxToolBox toolbox = new MxToolBox();

		// Set the role name.
		String nameString = objectElement.getAttributeValue("name");
		if (nameString != null)
		{
			MxToolBoxName toolboxName = new MxToolBoxName(nameString);
			toolbox.setName(toolboxName);
		}

		// Set the role GUID.
		String guidString = objectElement.getAttributeValue("guid");
		if (guidString != null)
		{
		    // Prepare the GUID String.
		    String goodGUID = parseGUID(guidString);
			// The GUID text is passed through parseGUID before MxGUID is built from it.
			MxGUID guid = new MxGUID(goodGUID);
			toolbox.setGUID(guid);
		}

		// Set the enablement information.
		Element enablementElement = objectElement.getChild(this.ENABLEMENT_ELEMENT_TAG);
		if (enablementElement != null)
		{
			// Only "true", in any case, enables the role; any other value or a missing attribute
			// gives false.
			Boolean enabled = new Boolean(enablementElement.getAttributeValue("value"));
			toolbox.setIsEnabled(enabled);
		}

		// Set the toolbox description.
		Element descriptionElement = objectElement.getChild("description");
		if (descriptionElement != null)
		{
		    toolbox.setDescription(descriptionElement.getText());
		}

		// Unmarshal and assign client information.
		toolbox = (MxToolBox) unmarshalClientAttributeElements(objectElement, toolbox);

		DEBUG.exit(METHOD_NAME);

		return toolbox;
    }

 /**
  * Loads a class by name, turning a missing class into NoClassDefFoundError so it can be used in a
  * static initializer.
  */
 static Class classForName( String className )
 { try { return Class.forName( className );
 } catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); }
 }

 static Class binderClass;
}
