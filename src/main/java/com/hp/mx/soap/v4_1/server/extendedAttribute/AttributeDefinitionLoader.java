package com.hp.mx.soap.v4_1.server.extendedAttribute;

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
 * Loads the attribute definitions from a XML file into 
 * an internal Hashmap
 */

public class AttributeDefinitionLoader {

	/**
	 * File that contains all the attribute definition 
	 */
	private static final String ALL_ATTRIBUTE_XML = "AllAttributesSource.xml";

	/**
	 * File that is used to transform the source attribute xml to destination
	 */
	private static final String ATTRIBUTE_TRANSFORM_XSLT
				= "AllAttributesTransform.xsl";

	/**
	 * Source attribute xml that gets transformed
	 */
	private static final String ATTRIBUTE_SOURCE_XML
				= "DC_attribute.xml";

	/**
	 * Output of the transformation; same file as ALL_ATTRIBUTE_XML
	 */
	private static final String ATTRIBUTE_OUTPUT_XML
				= "AllAttributesSource.xml";
	
	/**
	 * To trace various log messages
	 */
	private static final String TRACER_NAME = "AttributeDefinitonLoader";

	  /**
	   * Our tracer instance
	   */
	  private static final MxTracer dcDebug =
	    new MxTracer(AttributeDefinitionLoader.class);

	/**
	 * The singleton instance of the AttributeDefinitionLoader
	 */
	private static AttributeDefinitionLoader attributeDefinitionLoader = null;

	/**
	 * DOM representation of the attribute definition xml
	 */
	Document collectorDocument = null;

	/**
	 * Root of the loaded document; it stays null if loading fails, and
	 * WalkAndPopulateHashMapWithXMLObjects then leaves the tables empty.
	 */
	Element rootElement = null;

	/**
	 * A DOMOutputter
	 */
	DOMOutputter domOutputter = null;

	/**
	 * In memory representation of all the attributes. The key
	 * is the attribute name and the value is a attribute definition object.
	 */
	HashMap allAttributeTable;

	/**
	 * A list of all the tables from which the attributes are retrieved
	 */
	ArrayList allTables;
	
	/**
	 * A list of all attribute definitions
	 */
	ArrayList allAttributeDefinitions;

	/**
	 * Private constructor of the singleton; loads the attribute definitions.
	 */
	private AttributeDefinitionLoader() {
		// Loading happens once, inside the synchronized getInstance, so all callers share one set
		// of definitions.
		loadAttributeValues();
	}
	
	/**
	 * Singleton initialization
	 */
	public static synchronized AttributeDefinitionLoader
	getInstance() {
		if (attributeDefinitionLoader == null) {
			attributeDefinitionLoader = new AttributeDefinitionLoader();
		}
		return attributeDefinitionLoader;
	}

	/**
	 * The complete hash table of all attribute definitions
	 */
	public HashMap getAllAttributeTable() {
		return allAttributeTable;
	}

	/**
	 * Returns all the table names from which attributes
	 * are retrieved
	 */
	public ArrayList getAllTables() {
	  return allTables;
	}
	
	/**
	 * Returns all the attribute definitions in an ArrayList
	 */
	public ArrayList getAllAttributeDefinitions() {
	  return allAttributeDefinitions;
	}
	
	/**
	 * Given the attribute Name Returns the Attribute definition
	 */

	public AttributeDefinition getAttributeDefinition(String attributeName) {
	  	  return (AttributeDefinition) allAttributeTable.get(attributeName);

	}

	/**
	 *  Transforms the source XML into the All Attributes XML
	 *  and loads it
	 */
	private void loadAttributeValues() {
		dcDebug.enter("Loading All Attributes XML");
		// The transform must run first because its output file is the same file that loadXML reads
		// next.
		transformXML();
		loadXML(ALL_ATTRIBUTE_XML);
		// The walk must follow loadXML because loadXML creates the empty tables that the walk
		// fills.
		WalkAndPopulateHashMapWithXMLObjects();
		dcDebug.exit("Loading All Attributes XML");
	}
	
		/**
		 * Transforms a pluggable collector XML 
		 * into the All Attribute XML.
		 */
		private void transformXML() {
			String media = null;
			String title = null;
			String charset = null;
			
			File transformXSLT = MxPathProperty.getExpandedFilePath("DATACOL", ATTRIBUTE_TRANSFORM_XSLT);
			File transformSource = MxPathProperty.getExpandedFilePath("DATACOL", ATTRIBUTE_SOURCE_XML);
			File transformOutput = MxPathProperty.getExpandedFilePath("DATACOL", ATTRIBUTE_OUTPUT_XML);
			
			// fall back to a hard-coded path when the standard files are missing
			String transformXSLTPath = null;
			String transformSourcePath = null;
			String transformOutputPath = null;
			try {
			  // The fallback path is taken only when the stylesheet is missing; the source and
			  // output files are not checked separately.
			  if (!transformXSLT.exists())
			  {
				String path = "D:\\nimbus\\src\\config\\DeliverAuto\\datacol\\";

				transformXSLTPath = new StringBuffer().append(path)
							.append(ATTRIBUTE_TRANSFORM_XSLT).toString();
				transformSourcePath = new StringBuffer().append(path)
							.append(ATTRIBUTE_SOURCE_XML).toString();
				transformOutputPath = new StringBuffer().append(path)
							.append(ATTRIBUTE_OUTPUT_XML).toString();
				                   
				dcDebug.log(5, 
                      "Loading transformation files from non standard location");
                System.err.println("Loading transformation files from non standard location");
			    transformXSLT = new File(transformXSLTPath);
				transformSource = new File(transformSourcePath);
				transformOutput = new File(transformOutputPath);

			  } 
			} catch (Exception ex) {
			  // log and continue with the files found so far
				dcDebug.log(5, 
                      "Exception while loading transformations ");
			}
			
			// Parse the source and apply the stylesheet to it
	   
			TransformerFactory tFactory = TransformerFactory.newInstance();
			DocumentBuilderFactory factory =
			DocumentBuilderFactory.newInstance();

			// Any failure here is logged or ignored, and loading then continues with whatever
			// output file already exists.
			try {
			  //Get the XSLT Stylesheet
			  StreamSource stylesource = new StreamSource(transformXSLT);
			  DocumentBuilder builder = factory.newDocumentBuilder();
			  org.w3c.dom.Document document = builder.parse(transformSource);
			  Transformer transformer =
			  tFactory.newTransformer(stylesource);
			  transformer.transform(
			  new DOMSource(document), new StreamResult(transformOutput));
			} catch (TransformerConfigurationException ex1) {
			  // ignored
			}
			 catch (Exception ex) {
			  dcDebug.log(5, "The exception during transformation is "+ex.getMessage());
			}
	   }
  
  /**
   *  Loads the XML passed in
   *  @param configFileName Name of the Attributes XML
   */
  private void loadXML (String configFileName){

	 File myFile = MxPathProperty.getExpandedFilePath(
			"DATACOL", configFileName);
	 String myFilePath = null;
	 try {
	   if (!myFile.exists())
	   {
		   	 String path = "D:\\nimbus\\src\\config\\DeliverAuto\\datacol\\";
			 myFilePath = 
				new StringBuffer().append(path).append(configFileName).toString();                   
             dcDebug.log(5, 
					"Loading file from non standard location");
			 myFile = new File(myFilePath);
           


	   } else {
	   	     // getCanonicalPath can throw IOException, which the catch below turns into a log
	   	     // message.
	   	     myFilePath = myFile.getCanonicalPath();
             dcDebug.log(5, 
					"Loading file from standard location");
	  	   
	   } 
	 } catch (Exception ex) {
	 	// log and continue with the file found so far
        dcDebug.log(5, 
                    "All Attribute XML Exception ");
	}
//	  Open up a DOM handle to the XML Now
	Element jdomElement = null;
	SAXBuilder saxBuilder = new SAXBuilder();
   try {
	   jdomElement = null;
	   // On a parse or read error collectorDocument and rootElement stay as they were, null on
	   // first load.
	   collectorDocument = saxBuilder.build(myFile);
	   domOutputter = new DOMOutputter();
	   rootElement = collectorDocument.getRootElement();
   }
   catch(JDOMException e)
   {
	   dcDebug.log(10, " "+configFileName+" is not a well formed XML document.");
   }
   catch(IOException e)
   {
	   dcDebug.log(10, " error reading from "+configFileName);
	 }
//	  Create the internal tables that are filled from the XML DOM

	allAttributeTable = new HashMap();
	allTables = new ArrayList();
  	allAttributeDefinitions = new  ArrayList();


  }// end of load configfile
  
  /**
   * Walks the loaded document and fills the attribute table,
   * the list of tables and the list of attribute definitions.
   */
  private void WalkAndPopulateHashMapWithXMLObjects() {
  	  
	  // Each child of the root is one attribute entry with name, table and column child elements.
	  if (rootElement == null) {
		  return;
	  }
	  List nodes = rootElement.getChildren();
	  try {
		Iterator i = nodes.iterator();
		while (i.hasNext())	{
			Element datasource = (Element) i.next();
			
			String aName = datasource.getChildText ("attribute-name");
			String aTable = datasource.getChildText ("attribute-tablename");
			String aColumn = datasource.getChildText ("attribute-columnname");

			// The first entry with a given name wins and later duplicates are skipped; entries
			// without a name are ignored.
			if ( (!allAttributeTable.containsKey(aName)) && (aName!=null)) {
						   dcDebug.log(40, 
			   						"the values are "+aName+" : "+aTable+" : "+aColumn);
			       

			         AttributeDefinition ad = new AttributeDefinition(aName,aTable,aColumn);
                     allAttributeTable.put(aName,ad);
                     allAttributeDefinitions.add(ad);
					

					// The list of tables is kept free of duplicates and in document order.
					if (!allTables.contains(aTable)) {
						allTables.add(aTable);
					}
					
					
			}
 		}
			
		}
	   catch (Throwable ex)
		{
			dcDebug.log(10,
						"Exception while processing ALLAttributeXML"+ex.getMessage());
						
		}
  	
  }// end of walkandpopulate
}
