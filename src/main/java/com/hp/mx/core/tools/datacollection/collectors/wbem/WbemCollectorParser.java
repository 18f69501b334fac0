package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

/**
 * Reads the collector XML file that belongs to a profile type and is used to collect 
 * information using the WBEM protocol.
 * It fills the collection table used by the individual WBem Collectors.
 */
public class WbemCollectorParser implements CollectorConstants {

    // These need to match the file names inside the collection area
    private static final String COLLECTOR_WBEM_CIMOM_HPUX_XML      = "collector-uxwbem.xml";
    private static final String COLLECTOR_WBEM_CIMOM_LINUX_XML     = "collector-linwbem.xml";    
    private static final String COLLECTOR_WBEM_CIMOM_WMI_XML       = "collector-wmi.xml";
    private final static String COLLECTOR_WBEM_CIMOM_NSK_XML       = "collector-nskwbem.xml";
    private final static String COLLECTOR_WBEM_CIMOM_DEFAULT_XML   = "collector-defaultwbem.xml";
    private final static String COLLECTOR_WBEM_CIMOM_NPARS_XML     = "collector-npars.xml";
    private final static String COLLECTOR_WBEM_CIMOM_SGCLUSTER_XML = "collector-sgcluster.xml";
    private final static String COLLECTOR_SMIS_CIMOM_ARRAY_XML     = "collector_SMIS_CIMOM-ARRAY.xml";
    private final static String COLLECTOR_SMIS_CIMOM_SWITCH_XML    = "collector_SMIS_CIMOM-SWITCH.xml";
    private final static String COLLECTOR_SMIS_CIMOM_STORAGE_LIBRARY_XML    = "collector_SMIS_CIMOM-STORAGE_LIBRARY.xml";
    private final static String COLLECTOR_SMIS_CIMOM_FC_HBA_XML    = "collector_SMIS_CIMOM-FC_HBA.xml";  
    
    public static DebugSubsystem dbg   = DcGlobals.detDbug;
    
    // External Objects and Variables used
    Document collectorDocument = null;
    Element rootElement        = null;
    DOMOutputter domOutputter  = null;        
        
    CollectionTable collectionTable;
    
    /**
     * Load the XML configuration file
     * @param configFileName - Populated with name of the config file whose contents have to be read from
     */
    private void loadXML(String configFileName) {

    	// Check standard location first
        File active = MxPathProperty.getExpandedFilePath("DATACOL", "active");
        File myFile = new File(active, configFileName);
        
        //Needed to support attribute collection in dev mode, windows systems.
        String myFilePath = null;
        
        try {
            // A file missing from the active DATACOL directory falls back to a fixed Windows path,
            // which may not exist either; the parse below then fails with an IOException that is
            // logged.
            if (!myFile.exists()) {
            	myFilePath = "C:\\nimbus\\src\\config\\DeliverAuto\\datacol\\" + File.separator + configFileName;
            	
            	dbg.finest("WbemCollectorParser.loadXML()-- Loading file from non standard location");
                myFile = new File(myFilePath);
            } else {
            	// getCanonicalPath can throw, but myFile already points at the existing file, so
            	// the catch below still lets parsing go ahead.
            	myFilePath = myFile.getCanonicalPath();
            	dbg.finest("WbemCollectorParser.loadXML()-- Loading file from standard location");
            }
           
        } catch (Exception ex) {
            dbg.error("WbemCollectorParser.loadXML()-- {0} while loading file", new Object[] { ex.getMessage() });
        }
        
       
        // Now we load the XML Config File
        Element jdomElement = null;
        SAXBuilder saxBuilder = new SAXBuilder();
        DOMBuilder domBuilder = new DOMBuilder();
        
        // Read the data file
        try {
            jdomElement = null;

            // On a parse or read failure the document and root fields keep their previous values;
            // the error is only logged, never thrown.
            collectorDocument = saxBuilder.build(myFile);
            domOutputter = new DOMOutputter();
            rootElement = collectorDocument.getRootElement();
            
        } catch (JDOMException e) {
            dbg.error((" " + configFileName + " is not a well formed XML document."));
        } catch (IOException e) {
            dbg.error("WbemCollectorParser.loadXML()-- {0} IOException, due to {1} NOT well-formed or other error", new Object[] { e.getMessage(), configFileName });
        }

        collectionTable = CollectionTable.getInstance();

    }

    /**
     * Loads profile data based upon the type of system being probed.
     * @param prof Profile type supported.
     * @param type Type under which the attributes are stored in the collection table.
     */
    public void loadWBeMValues(String prof, int type) {
	
    	
        // A null prof passes this first test and then throws NullPointerException at the first
        // equals call below; profiles not listed load nothing.
        if (prof == "Server-HP") {
        	// Nothing to load for HP servers
        } else if (prof.equals("Complex")) {
            	// Server Complex
            	dbg.fine("WbemCollectorParser.loadWBeMValues()-- Loading NPars");
            	loadXML(COLLECTOR_WBEM_CIMOM_NPARS_XML);
            	
            } else if (prof.equals("Virtual Machine")) {
               // Virtual Machine
        		
            }  else if (prof.equals("Cluster-SG")) {
        				// Server Cluster - Supports SG Clusters 
                		dbg.fine("WbemCollectorParser.loadWBeMValues()-- Loading CLUSTER");        
                		loadXML(COLLECTOR_WBEM_CIMOM_SGCLUSTER_XML);

            } else if (prof.equals("Cluster-MSCS") || prof.equals("Cluster-Tru64")
               		 || prof.equals("Cluster-OpenVMS")) {
				
            			// Server Cluster - Microsoft, Tru64, OpenVMS
    					
    			} else if (prof.equals("Windows")) {
    				
    		 			dbg.fine("WbemCollectorParser.loadWBeMValues()-- Loading WMI");
    		 			
    		 			// Windows 2000 and above - WMI
    		 			loadXML(COLLECTOR_WBEM_CIMOM_WMI_XML);
    		 			
    			} else if (prof.equals("HP-UX")) {
    				
    					dbg.fine("WbemCollectorParser.loadWBeMValues()-- Loading UXWBEM");    
    					
    					// HP-UX - GUI WBem collectors
    					loadXML(COLLECTOR_WBEM_CIMOM_HPUX_XML);
    					
    			} else if (prof.equals("Linux")) {
				
					dbg.fine("WbemCollectorParser.loadWBeMValues()-- Loading Linux WBEM");        	
					
					// Linux - GUI WBem collectors
					
					loadXML(COLLECTOR_WBEM_CIMOM_LINUX_XML);
			} else if (prof.equals("NonStop")) {
				
				dbg.log(10, "Loading NSK WBeM");
				
				// NonStop collector
				loadXML(COLLECTOR_WBEM_CIMOM_NSK_XML);
				
			}else if (prof.equals("Array")) {
				
				dbg.log(10, "Loading ARRAY  WBeM");
				
				//Array collector
				loadXML(COLLECTOR_SMIS_CIMOM_ARRAY_XML);
				
			}else if (prof.equals("Switch")) {
				
				dbg.log(10, "Loading Profile WBeM");
				
				//Switch collector
				loadXML(COLLECTOR_SMIS_CIMOM_SWITCH_XML);
				
			}else if (prof.equals("Storage Library")) {
				
				dbg.log(10, "Loading Storage Library WBeM");
				
				//Storage Library collector
				loadXML(COLLECTOR_SMIS_CIMOM_STORAGE_LIBRARY_XML);
				
			}else if (prof.equals("FC HBA")) {
				
					dbg.fine("WbemCollectorParser.loadWBeMValues()-- Loading UXWBEM");        
					
					// Profile - FC HBA
					loadXML(COLLECTOR_SMIS_CIMOM_FC_HBA_XML);
					
			}
        

       // rootElement is set only by a successful parse and is never cleared here, so a profile
       // that loads no file, or whose file fails to parse, leaves whatever an earlier call on this
       // instance loaded.
       if (rootElement != null) {
           // collectionTable needs no null check here, because rootElement is only set inside
           // loadXML, which always assigns collectionTable before returning.
           WalkAndPopulateHashMapWithXMLObjects(type);
       }

    }
    
    /**
     * Walks the XML tree and populates the collection table
     * with the attributes defined in the XML file.
     */
    private void WalkAndPopulateHashMapWithXMLObjects(int type) {
    	
    	// Only direct children of the root named attribute are read; deeper or differently named
    	// elements are ignored.
    	List nodes = rootElement.getChildren("attribute");
    	
    	// 40 is the FINEST debug level
    	final boolean dbg_finest = dbg.check(40);
    	
    	for (Iterator i = nodes.iterator(); i.hasNext();) {

        		Element attribute = (Element)i.next();

        		String attributeName = attribute.getChildTextTrim("name");
        		
        		// Each attribute needs a datasource child; without one the next line throws
        		// NullPointerException and ends the walk.
        		Element datasource = attribute.getChild("datasource");
        		

        		// getChildTextTrim returns null for an absent child, so namespace, classname or
        		// property may reach CollectionAttribute as null.
        		String ns = datasource.getChildTextTrim("namespace");

        		String cn = datasource.getChildTextTrim("classname");
                
        		String pn = datasource.getChildTextTrim("property");
			 
        		// The level is checked once, before the loop, so the argument array is built only
        		// when FINEST logging is on.
        		if (dbg_finest) {
					dbg
							.finest(
									"WbemCollectorParser.WalkAndPopulateHashMapWithXMLObjects()-- namespace={0}, classname={1}, property={2}",
									new Object[] { ns, cn, pn });
				}
		        CollectionAttribute ca = new CollectionAttribute( ns, cn, pn );
		        // Every entry is stored under the type passed in, so one file can fill different
		        // sections of the shared table.
		        collectionTable.putCollectionAttribute(attributeName, ca, type);
    	}
    	
    }
    
        /**
         * Walks the XML file
         * @param e
         */
        private void walkXMLTree(Element e) {
    	
        	dbg.finest("WbemCollectorParser.walkXMLTree()-- Element name={0}, text={1}", new Object[] { e.getName(), e.getText() });
        	
		        // Iterate over Atttributes
		        List attribtues = e.getAttributes();
		        
		        // Same FINEST check as above, done once per element, not once per attribute.
		        final boolean dbg_finest = dbg.check(40);
		        
		        for (Iterator i = attribtues.iterator(); i.hasNext();) {
		            Attribute a = (Attribute) i.next();
		            if (dbg_finest) {
		            dbg.finest("WbemCollectorParser.walkXMLTree()-- Attribute name={0}, value={1}", new Object[] { a.getName(), a.getValue() });
		            }
		        }
		        
		        // Iterate over Children
		        List nodes = e.getChildren();
		        
		        for (Iterator i = nodes.iterator(); i.hasNext();) {
		            Element n = (Element) i.next();
		            walkXMLTree(n);	            
		        }       
        }
}
