/*
 * Builds the in-memory catalogue of extended attributes by running an XSLT stylesheet over a
 * source attribute file and then parsing the file it writes. The result is a map from attribute
 * name to AttributeDefinition, an ordered list of those definitions, and a list of distinct table
 * names. One lazily created instance does all of this work in its constructor. Its steps run in a
 * fixed order: transform, then parse and allocate the collections, then walk the parsed entries.
 * Failures are logged, not thrown, so callers may get an instance whose collections are empty.
 */
package com.hp.mx.soap.v5_0.server.extendedAttribute;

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

public class AttributeDefinitionLoader 
{
	// config files that need to be loaded
	private static final String   ALL_ATTRIBUTE_XML      = "AllAttributesSource.xml";
		
	/**
	 * The output file name is the same as ALL_ATTRIBUTE_XML, so the file the transform writes is
	 * the one that loadXML later parses.
	 */
	private static final String ATTRIBUTE_TRANSFORM_XSLT = "AllAttributesTransform.xsl";
	private static final String ATTRIBUTE_SOURCE_XML     = "DC_attribute.xml";
	private static final String ATTRIBUTE_OUTPUT_XML     = "AllAttributesSource.xml";
		
	private static final String TRACER_NAME       = "AttributeDefinitonLoader";
	/**
	 * The class object is resolved once and cached in attributeDefinitionLoaderClass before the
	 * tracer is built; classForName turns a lookup failure into NoClassDefFoundError.
	 */
	private static final MxTracer dcDebug = new MxTracer(
		AttributeDefinitionLoader.attributeDefinitionLoaderClass == null ?  
			(AttributeDefinitionLoader.attributeDefinitionLoaderClass = classForName("com.hp.mx.soap.v5_0.server.extendedAttribute.AttributeDefinitionLoader")) :
			AttributeDefinitionLoader.attributeDefinitionLoaderClass);
		
		

    private static AttributeDefinitionLoader attributeDefinitionLoader = null;
	Document collectorDocument = null;
	Element  rootElement = null;
    DOMOutputter domOutputter = null;
	/**
	 * Maps attribute name to AttributeDefinition; the first entry seen for a name wins.
	 */
	HashMap  allAttributeTable; //List of all the attributes supported by DataCollector
	/**
	 * Distinct table names, kept in the order they are first met during the walk.
	 */
	ArrayList allTables; //List of all the tables supported by Datacollector
	ArrayList allAttributeDefinitions; //List of all the Attribute definitons

	private AttributeDefinitionLoader()
	{
		loadAttributeValues();
	}
	
	/**
	 * Synchronized so that concurrent first callers share one instance; the first call pays for
	 * the whole transform and parse.
	 */
	public static synchronized AttributeDefinitionLoader getInstance()
	{
		if(attributeDefinitionLoader == null)
		{
			attributeDefinitionLoader = new AttributeDefinitionLoader();
		}
		return attributeDefinitionLoader;
	}
	
	public HashMap getAllAttributeTable()
	{
		return allAttributeTable;
	}
	
	public ArrayList getAllTables()
	{
		return allTables;
	}
	
	public ArrayList getAllAttributeDefinitions()
	{
		return allAttributeDefinitions;
	}
	
	/**
	 * Returns null for a name that the loaded file does not define.
	 */
	public AttributeDefinition getAttributeDefinition(String key)
	{
		return (AttributeDefinition)allAttributeTable.get(key);
	}
	/**
	 * loadAttributeValues transforms the attribute XML, loads the result into a jdom document
	 * and builds the attribute tables from it
	 */
	private void loadAttributeValues() 
	{
		dcDebug.enter("Loading All Attributes XML");
		transformXML();
		// Must follow transformXML, because it reads the file that the transform writes, and it
		// must run before the walk, because it allocates the collections that the walk fills.
		loadXML ( ALL_ATTRIBUTE_XML);
		WalkAndPopulateHashMapWithXMLObjects();
		dcDebug.exit("Loading All Attributes XML");
	}
	
	private void transformXML(){
		String media = null; String title = null;			 
   		String charset = null;

		// All three files are looked up under the DATACOL path property.
		File transformXSLT = MxPathProperty.getExpandedFilePath("DATACOL", ATTRIBUTE_TRANSFORM_XSLT);
		File transformSource = MxPathProperty.getExpandedFilePath("DATACOL", ATTRIBUTE_SOURCE_XML);
		File transformOutput = MxPathProperty.getExpandedFilePath("DATACOL", ATTRIBUTE_OUTPUT_XML);
		
		String transformXSLTPath = null;
		String transformSourcePath = null;
		String transformOutputPath= null;
		
		try
		{
		// fall back to a fixed source-tree location
		if (!transformXSLT.exists())
		{
			String path ="D:\\nimbus\\src\\config\\DeliverAuto\\datacol\\"; 
			transformXSLTPath = path + ATTRIBUTE_TRANSFORM_XSLT;
			transformSourcePath = path + ATTRIBUTE_SOURCE_XML;
			transformOutputPath = path + ATTRIBUTE_OUTPUT_XML;
			dcDebug.log(5,"Loading transformation files from non standard location");
			System.err.println("Loading transformation files from non standard location");
			transformXSLT = new File (transformXSLTPath);
			transformSource = new File (transformSourcePath);
			transformOutput = new File (transformOutputPath);
			
		}
		} catch (Exception ex)
		{
			dcDebug.log(5,"Exception while loading transformations ");
		}
		TransformerFactory tFactory = TransformerFactory.newInstance();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try
 		{
			StreamSource stylesource = new StreamSource(transformXSLT);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The source is parsed into a DOM first and passed to the transformer as a DOMSource.
			org.w3c.dom.Document document = builder.parse (transformSource);
    	    // Use the TransformerFactory to instantiate a Transformer that will work with  
			// the stylesheet you specify.
			Transformer transformer = tFactory.newTransformer(stylesource);
   	            // Use the Transformer to apply the stylesheet to the source document
     			// and write the output to a file.
				transformer.transform(new DOMSource(document), new StreamResult(transformOutput));	
		}
		catch(TransformerConfigurationException ex)
		{
			// error in the XSLT
		}
		catch(Exception ex)
		{			
			dcDebug.log(5,"The exception during transformation is "+ex.getMessage());
		}
	
	}
	
	
	
	/**
	  * Read the XML file and create a JDOM document  containing the XML document
	  * @param configFileName The relative path to the config file we want to parse
	  */
	private void loadXML ( String configFileName)
	{		
		File myFile = MxPathProperty.getExpandedFilePath("DATACOL", configFileName);
						String myFilePath = null;
                        try
                        {

                                // Uses the same fallback directory as transformXML when the
                                // resolved file does not exist.
                                if (!myFile.exists())
                                {
                                       String path ="D:\\nimbus\\src\\config\\DeliverAuto\\datacol\\"; 
                                       myFilePath = path + configFileName;
                                       dcDebug.log(5,"Loading file from non standard location");
                                       myFile = new File (myFilePath);
                                }
                                else
                                {
                                        myFilePath = myFile.getCanonicalPath();
                                                                        dcDebug.log(5,  "Loading file from standard location");
                                }
                        } catch (Exception ex)
                        {
                                 dcDebug.log(5,"All Attribute XML Exception ");
                        }
                        Element jdomElement = null;
                        SAXBuilder saxBuilder = new SAXBuilder();
                        
                        try 
                        { 
                                 jdomElement = null;
                                // If parsing fails, collectorDocument and rootElement stay null,
                                // and the walk that follows then leaves the tables empty.
                                collectorDocument =  saxBuilder.build(myFile);
                                domOutputter = new DOMOutputter();
                                rootElement = collectorDocument.getRootElement();
                        }  
                        catch (JDOMException e) 
                        {
                                dcDebug.log(10," " + configFileName +" is not a well formed XML document.");
                        }
                        catch (IOException e){
                               dcDebug.log(10, " error reading from "+configFileName);
                        }

		// The collections are recreated on every call, after parsing and whether or not parsing
		// succeeded, so a failed parse leaves them empty rather than null.
		allAttributeTable = new HashMap();
		allTables = new ArrayList();
		allAttributeDefinitions = new ArrayList();
		
	}
	
	
	/**
	 * Each child of the root is one entry, read through its attribute-name, attribute-tablename
	 * and attribute-columnname children; getChildText yields null for any child that is absent.
	 */
	private void WalkAndPopulateHashMapWithXMLObjects()
	{
		
		// The root is null when parsing failed; the collections then stay empty.
		if(rootElement == null)
			return;
		List nodes = rootElement.getChildren();
		try
		{
			Iterator i = nodes.iterator();
			while(i.hasNext())
			{
				Element datasource = (Element) i.next();
				String aName = datasource.getChildText("attribute-name");
				String aTable = datasource.getChildText("attribute-tablename");
				String aColumn = datasource.getChildText("attribute-columnname");
				// Entries without a name are skipped, and a repeated name is ignored. For example,
				// if "X" appears first with table A and then with table B, only the A definition
				// is kept, and B is added to allTables only if some other entry uses it.
				if(!allAttributeTable.containsKey(aName) && aName != null)
				{
					dcDebug.log(40,"the values are "+aName+" : "+aTable+" : "+aColumn);
					AttributeDefinition ad = new AttributeDefinition(aName,aTable,aColumn);
					allAttributeTable.put(aName, ad);
					allAttributeDefinitions.add(ad);
					if(!allTables.contains(aTable))
						allTables.add(aTable);
				}
			}
		}
		catch(Throwable ex)
		{
			dcDebug.log(10, "Exception while processing ALLAttributeXML"+ex.getMessage());
		}
		
	}
	static Class classForName(String className) {
    	try {
        	return Class.forName(className);
    	} catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
    	}
	}
	static Class attributeDefinitionLoaderClass;
}
