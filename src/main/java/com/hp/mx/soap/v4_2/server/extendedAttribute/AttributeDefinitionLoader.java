package com.hp.mx.soap.v4_2.server.extendedAttribute;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

/**
 * 
 * 
 * A class that loads all the available Extended Attribute in system.
 * All Attribute - SAX Parsing ,XML
 * 
 * 
 *  Extracts ExtendedAttributes from DC_attribute.xml 
 *  Makes key values from these and stores them in a 
 *  map for later usage.
 *  
 *  This is a singleton so we will only ever need 1 of these at a time.
 */
public class AttributeDefinitionLoader
{


	/**
	 * Same file name as ATTRIBUTE_OUTPUT_XML, so loading reads back what transformXML just wrote.
	 */
	private static final String ALL_ATTRIBUTE_XML = "AllAttributesSource.xml";

	private static final String ATTRIBUTE_TRANSFORM_XSLT = "AllAttributesTransform.xsl";
	private static final String ATTRIBUTE_SOURCE_XML = "DC_attribute.xml";
	private static final String ATTRIBUTE_OUTPUT_XML = "AllAttributesSource.xml";

	static Class attributeDefinitionLoaderClass;

	private static final String TRACER_NAME = "AttributeDefinitonLoader";	
	private static final MxTracer dcDebug = new MxTracer( attributeDefinitionLoaderClass == null ? (attributeDefinitionLoaderClass = classForName( "com.hp.mx.soap.v4_2.server.extendedAttribute.AttributeDefinitionLoader" ) ) : attributeDefinitionLoaderClass );

	// a singleton class!
	private static AttributeDefinitionLoader attributeDefinitionLoader = null;

	/* objects used for parsing Datacol_XML document
	 */	
	Document collectorDocument = null;
	Element rootElement = null;
	DOMOutputter domOutputter = null;

	/* Data structure which has attribute name as key and the related
	 * values in XML file as Attribute Definition objects.
	 */
	HashMap allAttributeTable;

	/* Data structure which gives out the list of all tables
	 * available in All Attribute XML
	 */

	ArrayList allTables;

	/* A 100% populated list of attribute defintions. No null or error
	 * objects placed.
	 */

	ArrayList allAttributeDefinitions;
	
	//---------------------------------------------
	// Singleton implementation
	//---------------------------------------------
	
	public synchronized static AttributeDefinitionLoader getInstance()
	{
		if( attributeDefinitionLoader == null )
		{
			attributeDefinitionLoader = new AttributeDefinitionLoader();
		}
		return attributeDefinitionLoader;
	}

	/**
	 * Loading happens here, so the first getInstance call pays for the XSLT transform and the
	 * parse.
	 */
	private AttributeDefinitionLoader() 
	{
		// load all of the attribute values up at initialisation
		loadAttributeValues();
	}

	// Public accessor methods.  

	//---------------------------------------------
	// getAllAttributeTable
	//---------------------------------------------

	public HashMap getAllAttributeTable() {
		// Returns the live map rather than a copy, so callers can change the loader's data.
		return allAttributeTable;
	}

	//---------------------------------------------
	// getAllTables
	//---------------------------------------------

	public ArrayList getAllTables()
	{
		return allTables;
	}
	//---------------------------------------------
	// getAllAttributeDefinitions
	//---------------------------------------------

	public ArrayList getAllAttributeDefinitions()
	{
		return allAttributeDefinitions;
	}

	//---------------------------------------------
	// getAttributeDefinition
	//---------------------------------------------
	/**
	 * Returns the AttributeDefinition corresponding to the string
	 * 
	 * @param key
	 * @return AttributeDefintion
	 */
	public AttributeDefinition getAttributeDefinition(String key)
	{
		// Returns null when the key is unknown.
		AttributeDefinition attributeDefinition = (AttributeDefinition)allAttributeTable.get(key);
		
		return attributeDefinition;
	}

	//---------------------------------------------
	// loadAttributeValues
	//---------------------------------------------
	private void loadAttributeValues()
	{
		// Order matters: the transform writes the file that loadXML parses, and the walk needs the
		// root element and the fresh collections that loadXML sets up.
		dcDebug.enter( "Loading All Attributes XML" );

		transformXML();
		loadXML( ALL_ATTRIBUTE_XML );
		WalkAndPopulateHashMapWithXMLObjects();

		dcDebug.exit( "Loading All Attributes XML" );
	}


	//---------------------------------------------
	// transformXML
	//---------------------------------------------

	/**
	 * this function transforms DC_attribute.xml with XSLT
	 * and writes the result to AllAttributesSource.xml
	 */

	private void transformXML() {
		
		String media = null;
		String title = null;
		String charset = null;
		File transformXSLT = MxPathProperty.getExpandedFilePath( "DATACOL", ATTRIBUTE_TRANSFORM_XSLT );
		File transformSource = MxPathProperty.getExpandedFilePath( "DATACOL", ATTRIBUTE_SOURCE_XML );
		File transformOutput = MxPathProperty.getExpandedFilePath( "DATACOL", ATTRIBUTE_OUTPUT_XML );
		
		String transformXSLTPath = null;
		String transformSourcePath = null;
		String transformOutputPath = null;
		
		
		try {
			
		// If the XSLT is not at the expanded DATACOL path, all three files are taken from a fixed
		// directory instead.
		if ( transformXSLT.exists() == false )
		{	
			
			// Load from Non standard location.
			
			String path = "D:\\nimbus\\src\\config\\DeliverAuto\\datacol\\";
			
		    transformXSLTPath = path + ATTRIBUTE_TRANSFORM_XSLT;
		    transformSourcePath = path + ATTRIBUTE_SOURCE_XML;
		    transformOutputPath = path + ATTRIBUTE_OUTPUT_XML;
		    
		    
		    dcDebug.log(5,"Loading transformation files from non standard location");
		    
		    System.err.println("Loading transformation files from non standard location");
		    transformXSLT = new File( transformXSLTPath );
		    transformSource = new File( transformSourcePath );
		   	transformOutput = new File( transformOutputPath );
		    
		}
		}
		catch(Exception ex)
		{
			dcDebug.log(5,"Exception while loading transformations " );
		}
	   
		
		
		
	    // Any transform failure is only logged, and loading goes on with whatever output file
	    // already exists.
	    TransformerFactory tFactory = TransformerFactory.newInstance();  
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    try  
	    {
	      StreamSource stylesource = new StreamSource(transformXSLT);
	      // do not resolve external entities
	      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	      DocumentBuilder builder = factory.newDocumentBuilder();
	      org.w3c.dom.Document document = builder.parse(transformSource);

	      Transformer transformer =
	          tFactory.newTransformer(stylesource);
	      transformer.transform(new DOMSource(document),
	                       new StreamResult(transformOutput));

	      }    
	    catch (TransformerConfigurationException ex1) {} 
	    catch (Exception ex)
	    {
	      dcDebug.log(5,"The exception during transformation is " + ex.getMessage() );
	    }	
	}



	//---------------------------------------------
	// loadXML
	//---------------------------------------------

	/**
	 * loadXML opens up the configuration file using properties File
	 * finds if the xml is a well formed or not using SAX Parser
	 */

	private void loadXML( String configFileName ) {
		
		File myFile = MxPathProperty.getExpandedFilePath( "DATACOL", configFileName );
		String myFilePath = null;
		
		try
		{
			// this is a conditional for loading of the file at runtime. It is used in case,
			// finding the properties file does not work in a particular way. 
			
			if( myFile.exists() == false )
			{	
			
				// Load from Non standard location.
				String path = "D:\\nimbus\\src\\config\\DeliverAuto\\datacol\\";
				
			    myFilePath = path + configFileName;
			    	
                    
			    dcDebug.log(5,"Loading file from non standard location");
			    myFile = new File( myFilePath );
			    
			}
			else
			{
				myFilePath = myFile.getCanonicalPath();				
				dcDebug.log(5,"Loading file from standard location");
			}
		}
		catch(Exception ex)
		{   
			dcDebug.log(5,"All Attribute XML Exception ");
		}

		// If the build fails, rootElement keeps its earlier value, which is null on the first
		// load, and the walk then adds nothing.
		Element jdomElement = null;
		SAXBuilder saxBuilder = new SAXBuilder();
		// do not resolve external entities
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			jdomElement = null;
			collectorDocument = saxBuilder.build(myFile);
			domOutputter = new DOMOutputter();
			rootElement = collectorDocument.getRootElement();
		} catch (JDOMException e) {
			dcDebug.log(10," " + configFileName + " is not a well formed XML document." );

		} catch (IOException e) {
			dcDebug.log(10," error reading from " + configFileName );      
		}
		// The collections are always created, even when parsing fails, so the getters return empty
		// lists rather than null.
		allAttributeTable = new HashMap();
		allTables = new ArrayList();
		allAttributeDefinitions = new ArrayList();
	}

	//---------------------------------------------
	// WalkAndPopulateHashMapWithXMLObjects
	//---------------------------------------------

	private void WalkAndPopulateHashMapWithXMLObjects() 
	{
		// nothing to walk if the document could not be loaded
		if (rootElement == null)
		{
			return;
		}
		// Each child of the root is one attribute entry; only the first entry seen for a given
		// name is kept.
		List nodes = rootElement.getChildren();
		try 
		{
			Iterator i = nodes.iterator();
			while (i.hasNext()) 
			{
				Element datasource = (Element) i.next();
				String aName = datasource.getChildText("attribute-name");
				String aTable = datasource.getChildText("attribute-tablename");
				String aColumn = datasource.getChildText("attribute-columnname");
				
				// A name that is missing or already present is skipped; a null name that is
				// missing is caught by the second test.
				if (!allAttributeTable.containsKey(aName)&&(aName!=null )){

					dcDebug.log(40,"the values are " + aName + " : " + aTable + " : " + aColumn );

					AttributeDefinition ad = new AttributeDefinition(aName,aTable,aColumn);
					allAttributeTable.put(aName, ad);
					allAttributeDefinitions.add(ad);

					// Table names are kept in first-seen order with no duplicates; a null table
					// can be added once.
					if (!allTables.contains(aTable))
					{
						allTables.add( aTable );
					}
				}
			}
		}
		catch(Throwable ex)
		{
			dcDebug.log(10,"Exception while processing ALLAttributeXML" + ex.getMessage() );
		}
	}
	
	/**
	 * Lookup of Class instances.
	 * 
	 * @param className the class name to look up.
	 * @return the Class object.
	 */
	static Class classForName( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
