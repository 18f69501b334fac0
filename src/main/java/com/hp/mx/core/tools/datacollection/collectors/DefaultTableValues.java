/*
 * Loads an XML file of per-table defaults once per instance and indexes it into maps keyed by
 * table name: the table's LUID, its default column name/value pairs, and per-protocol lists of set
 * pairs and load column names. The private constructor must run loadXML before
 * WalkAndPopulateHashMaps, because the walk reads the root element that the load sets. reload only
 * drops the singleton, so the file is parsed again on the next getInstance call. The getters hand
 * back the stored lists themselves, or null when a table has no entry.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;

public class DefaultTableValues {
	
    /* name of the XML document file */
    private static final String TABLE_DEFAULT_VALUES = "defaultvalues.xml";

    /* debug subsystem */
    public static DebugSubsystem  dbg     = DcGlobals.detDbug;
    
    
    /* the document object from which all access is made */
    private Document collectorDocument = null;
    /* the root element from the document object */
    private Element rootElement = null;
    /**
     * Created inside WalkAndPopulateHashMaps rather than at declaration, so they exist only once
     * the walk has started.
     */
    private HashMap LUIDTable;
    private HashMap DefaultColumnValues;
    
    /**
     * For each of the five protocols, the Set map holds KeyValuePair lists from setValues elements
     * and the Default map holds column-name strings from loadValues elements.
     */
    private HashMap UXDMIDefaultColumnValues =  new HashMap();
    private HashMap UXDMISetColumnValues =  new HashMap();
    private HashMap WMIDefaultColumnValues =  new HashMap();
    private HashMap WMISetColumnValues  =  new HashMap();
    private HashMap UXWBEMDefaultColumnValues =  new HashMap();
    private HashMap UXWBEMSetColumnValues =  new HashMap();
    private HashMap LINWBEMDefaultColumnValues =  new HashMap();
    private HashMap LINWBEMSetColumnValues =  new HashMap();
    private HashMap NSKWBEMDefaultColumnValues =  new HashMap();
    private HashMap NSKWBEMSetColumnValues =  new HashMap();
   
    
    private  static DefaultTableValues _instance;
    
    private DefaultTableValues () {
    	
 	   // If the load fails, rootElement stays null and the walk throws NullPointerException out of
 	   // getInstance. _instance then stays null, so the next getInstance call tries again.
 	   loadXML(TABLE_DEFAULT_VALUES);
 	 
 	   WalkAndPopulateHashMaps();
    }

    public static synchronized DefaultTableValues getInstance() {
		if (_instance == null) {
			_instance = new DefaultTableValues();
		}
		return _instance;
	}
    
    /**
     * Old instances are not altered, so callers still holding one keep its maps; only later
     * getInstance calls see a fresh parse.
     */
    public static synchronized void reload() {
		_instance = null;
	}

    /** loadXML will attempt to load the XML file into the collector document object. From this
     * point on, access to the collector document object will be in a read only state.
     * @param configFileName The name of the XML file which contains the collector configuration information
     */
    private void loadXML(String configFileName) {
 		// determine the path to the file containing the data
 		File active = MxPathProperty.getExpandedFilePath( "DATACOL", "active" );
 		// When the file is absent from the active directory, a fixed fallback path built from
 		// literal segments is used instead.
 		File myFile = new File( active, configFileName );
 		String myFilePath = null;
 		// The catch only absorbs getCanonicalPath's IOException; the parse below reads myFile
 		// whichever branch ran.
 		try  {
 			if (!myFile.exists()) {
 				myFilePath = new StringBuffer().append( "d:" ).append( File.separator ).append( "nimbus" ).append( File.separator ).append( "src" ).append( File.separator ).append( "config" ).append( File.separator ).append( "datacol" ).append( File.separator ).append( configFileName ).toString();
 	 			dbg.finer( " DefaultTableValues.loadXML() -- loading file from non standard location" );
 	 			myFile = new File( myFilePath );
 			}
 			else
 			{
 				myFilePath = myFile.getCanonicalPath();
 				dbg.finer( " DefaultTableValues.loadXML() -- loading file from standard location" );
 			}
 		} catch ( Exception ex) {
 			// ignored; the file is parsed below in any case
 		}
 		Element jdomElement = null;
 		SAXBuilder saxBuilder = new SAXBuilder();
 		// do not resolve external entities
 		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
 		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
 		DOMBuilder domBuilder = new DOMBuilder();
 		try
		{
			jdomElement = null;
			// On a parse or I/O error, only a log line is written and collectorDocument and
			// rootElement keep their null values.
			collectorDocument= saxBuilder.build(myFile);				
			rootElement = collectorDocument.getRootElement();
		}
		catch (JDOMException e)
		{
		    dbg.error(" DefaultTableValues.loadXML() -- JDOMException due to non-well-formed XML document \"{0}\"",new Object[]{configFileName} );
		}
		catch (IOException ex)
		{
		    dbg.error(" DefaultTableValues.loadXML() -- IOException due to XML document \"{0}\"",new Object[]{configFileName} );
		}
    }

   
   
    	
 	private void WalkAndPopulateHashMaps() {
 		// Only direct children of the root named tabledefaults are read.
 		List nodes = rootElement.getChildren("tabledefaults");
 		LUIDTable = new HashMap();
 		DefaultColumnValues =  new HashMap();
        Iterator i = nodes.iterator();
        String tablename;
        String luid;
 		while (i.hasNext()) {
 			Element attribute = (Element) i.next();
            tablename = attribute.getChildTextTrim( "name" );
 			luid = attribute.getChildTextTrim( "luid" );
 			// getChildTextTrim gives null when the child is missing, and HashMap accepts a null
 			// key. A second tabledefaults with the same name overwrites this LUID and default
 			// list.
 			LUIDTable.put(tablename, luid);
 			dbg.finest(" DefaultTableValues.WalkAndPopulateHashMaps() -- the table name is \"{0}\", LUID={1}",new Object[]{tablename,luid});
 			
 			/** Now the default values from the tabledefaults element */
 			List dataList = attribute.getChildren( "defaultValues" );
 			ArrayList listOfValues = new ArrayList();
 			ArrayList listOfSetValues;
 			ArrayList listOfLoadValues;
 			
 			Iterator valueIterator = dataList.iterator();
 			String key;
 			String value;
 			KeyValuePair kvp;
 			
 			while (valueIterator.hasNext()) {
 				Element datasource = (Element) valueIterator.next();
 				// Both attributes must be present. A missing one yields null, and trim() then
 				// throws NullPointerException, which stops the whole walk.
 				key = datasource.getAttributeValue( "columnName" );
 				value = datasource.getAttributeValue( "columnValue" );
 				dbg.finest(" DefaultTableValues.WalkAndPopulateHashMaps() -- tablename=\"{0}\", key=\"{1}\", value=\"{2}\"",new Object[]{tablename,key,value});
 				kvp = new KeyValuePair(key.trim(), value.trim());
 				listOfValues.add(kvp);
 				key = null;
 				value = null;
 				kvp = null;
 			}
 			  			
 			dbg.finest(" DefaultTableValues.WalkAndPopulateHashMaps() -- listofValues.size()={0}",new Object[]{new Integer(listOfValues.size())});
 			// Stored even when empty, so getDefaultKeyValue returns an empty list, not null, for
 			// every table seen.
 			DefaultColumnValues.put(tablename, listOfValues);
 			
 			/** get all children protocol to do population of all set values */
 			
 			List protocolList = attribute.getChildren( "protocol" );
 			Iterator protocolIterator = protocolList.iterator();
 			Element protocol;
 			String currentProtocol;
 			Iterator it;
 			while (protocolIterator.hasNext()) {
 				
 				// Fresh lists for each protocol element, so two protocols never share or append to
 				// the same list.
 				listOfSetValues = new ArrayList();
 				listOfLoadValues = new ArrayList();
 				
 				protocol = (Element) protocolIterator.next();
 				List setList = protocol.getChildren( "setValues" );
 				List loadList = protocol.getChildren( "loadValues" );
 				// A protocol without a type child gives null here, and the equalsIgnoreCase call
 				// below then throws NullPointerException.
 				currentProtocol = protocol.getChildTextTrim("type");
 				it = setList.iterator();
 				while (it.hasNext()) {
 					Element set = (Element) it.next();
 					key = set.getAttributeValue( "columnName" );
 					value = set.getAttributeValue( "columnValue" );
 					dbg.finest(" DefaultTableValues.WalkAndPopulateHashMaps() -- set values: protocol={0}, key=\"{1}\", value=\"{2}\"",new Object[]{currentProtocol,key,value});
 	 				kvp = new KeyValuePair(key.trim(), value.trim());
 	 				listOfSetValues.add(kvp);
 	 				key = null;
 					value = null;
 					kvp = null;
 					
 				}
 				it = loadList.iterator();
 				while (it.hasNext()) {
 					Element columnName = (Element) it.next();
 					String column = columnName.getTextTrim();
 					dbg.finest(" DefaultTableValues.WalkAndPopulateHashMaps() -- add load value: protocol={0}, column=\"{1}\"",new Object[]{currentProtocol,column});
 					listOfLoadValues.add(column);
 				}
 				
				// Matching ignores case, so "uxdmi" also selects these maps.
				if (currentProtocol.equalsIgnoreCase("UXDMI")) {
					// Empty lists are not stored. The getter then returns null, and an earlier
					// non-empty list for the same table and protocol is kept; a later non-empty
					// one replaces it.
					if (listOfSetValues.size() > 0) {
						UXDMISetColumnValues.put(tablename, listOfSetValues);
					}
					if (listOfLoadValues.size() > 0) {
						UXDMIDefaultColumnValues.put(tablename, listOfLoadValues);
					}
				}
				else if (currentProtocol.equalsIgnoreCase("WMI")) {
					if (listOfSetValues.size() > 0) {
						WMISetColumnValues.put(tablename, listOfSetValues);
					}
					if (listOfLoadValues.size() > 0) {
						WMIDefaultColumnValues.put(tablename, listOfLoadValues);
					}
				}
				else if (currentProtocol.equalsIgnoreCase("UXWBEM")) {
					if (listOfSetValues.size() > 0) {
						UXWBEMSetColumnValues.put(tablename, listOfSetValues);
					}
					if (listOfLoadValues.size() > 0) {
						UXWBEMDefaultColumnValues.put(tablename, listOfLoadValues);
					}
				}
				
				else if (currentProtocol.equalsIgnoreCase("NSKWBEM")) {
					if (listOfSetValues.size() > 0) {
						NSKWBEMSetColumnValues.put(tablename, listOfSetValues);
					}
					if (listOfLoadValues.size() > 0) {
						NSKWBEMDefaultColumnValues.put(tablename, listOfLoadValues);
					}
				}
				else { /* Linux */						
					// Reached for any type other than UXDMI, WMI, UXWBEM or NSKWBEM. For example,
					// a type of "Solaris" would also fill the LINWBEM maps.
					if (listOfSetValues.size() > 0) {
						LINWBEMSetColumnValues.put(tablename, listOfSetValues);
					}
					if (listOfLoadValues.size() > 0) {
						LINWBEMDefaultColumnValues.put(tablename, listOfLoadValues);
					}
				}
 			
 			}
 			
 			
 			
 			
 			
 		}
 		
 		 	
 	}    	

    /**
     * Returns null for a table name not found in the file.
     */
    public String getLUID(String key) {
    	return (String)LUIDTable.get(key);
    	
    }
    
	
	 public ArrayList getDefaultKeyValue(String key) {
	 	ArrayList list = (ArrayList) DefaultColumnValues.get(key);
	 	
	 	return list;
	 }
	 
	 /**
	  * Null unless that table had at least one setValues element under a UXDMI protocol.
	  */
	 public ArrayList getDMIsetKeyValue(String key) {
		return (ArrayList) UXDMISetColumnValues.get(key);
	}

	/**
	 * Load lists hold plain column-name strings, unlike the set lists, which hold KeyValuePair
	 * objects.
	 */
	public ArrayList getDMILoadKeyValue(String key) {
		ArrayList list = (ArrayList) UXDMIDefaultColumnValues.get(key);
		dbg.finest(" DefaultTableValues.getDMILoadKeyValue({1})-- list={0}", new Object[] {list,key});
		return list;
	}
	
	 public ArrayList getWMIsetKeyValue(String key) {
		return (ArrayList) WMISetColumnValues.get(key);
	}

	public ArrayList getWMILoadKeyValue(String key) {
		ArrayList list = (ArrayList) WMIDefaultColumnValues.get(key);
		dbg.finest(" DefaultTableValues.getWMILoadKeyValue({1})-- list={0}", new Object[] {list,key});
		return list;
	}
	
	public ArrayList getUXWBEMsetKeyValue(String key) {
		return (ArrayList) UXWBEMSetColumnValues.get(key);
	}

	public ArrayList getUXWBEMLoadKeyValue(String key) {
		ArrayList list = (ArrayList) UXWBEMDefaultColumnValues.get(key);
		dbg.finest(" DefaultTableValues.getUXWBEMLoadKeyValue({1})-- list={0}", new Object[] {list,key});
		return list;
	}
	 
	 public ArrayList getLINWBEMsetKeyValue(String key) {
			return (ArrayList) LINWBEMSetColumnValues.get(key);
		}

		public ArrayList getLINWBEMLoadKeyValue(String key) {
			ArrayList list = (ArrayList) LINWBEMDefaultColumnValues.get(key);
			dbg.finest(" DefaultTableValues.getLINWBEMLoadKeyValue({1})-- list={0}", new Object[] {list,key});
			return list;
		}
		 
		 public ArrayList getNSKWBEMsetKeyValue(String key) {
				return (ArrayList) NSKWBEMSetColumnValues.get(key);
			}

			public ArrayList getNSKWBEMLoadKeyValue(String key) {
				ArrayList list = (ArrayList) NSKWBEMDefaultColumnValues.get(key);
				dbg.finest(" DefaultTableValues.getNSKWBEMLoadKeyValue({1})-- list={0}", new Object[] {list,key});
				return list;
			}
			
}
