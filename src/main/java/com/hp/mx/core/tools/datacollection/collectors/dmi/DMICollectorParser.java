/*
 * Reads the UX DMI collector XML file and copies each attribute entry into the shared
 * DMICollectionTable. loadDMIValues() is the entry point: loadXML() resolves the file, parses it
 * with JDOM into collectorDocument and rootElement and fetches the table.
 * WalkAndPopulateHashMapWithXMLObjects() then reads those fields, so it depends on loadXML()
 * having run first on the same instance.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

public class DMICollectorParser implements CollectorConstants {
 
  private static final String UX_DMI_COLLECTOR_XML = "collector-uxdmi.xml";
  Document collectorDocument = null; //Source dom
  Element rootElement = null; //root element
  DOMOutputter domOutputter = null;
  /** Define Tracer name: */
  private final static String TRACER_NAME = "DMICollectorParser" ;

  DMICollectionTable collectionTable;
 
  /** Define debug subsystem: */
  public static DebugSubsystem dbg = DcGlobals.detDbug;

  /**
   * Looks for the file in the expanded DATACOL active directory first; lookup and parse errors are
   * only logged, never thrown to the caller.
   */
  private void loadXML(String configFileName) {
  	// Loading DMI Attributes
		File active = MxPathProperty.getExpandedFilePath("DATACOL", "active");
		File myFile = new File(active, configFileName);
		String myFilePath = null;
		try {
			if (myFile.exists() == false) {
				/* Not in the standard location, so fall back to a fixed development path */
				myFilePath = new StringBuffer().append("/home/devuser").append(File.separator).append("nimbus")
					.append(File.separator).append("src").append(File.separator).append("config")
					.append(File.separator).append("datacol").append(File.separator).append(configFileName).toString();

				dbg.finest("DMICollectorParser.loadXML() -- Loading file from non standard location");
				myFile = new File(myFilePath);
			}
			else {
				/* Its in standard location */
				myFilePath = myFile.getCanonicalPath();
				dbg.finest("DMICollectorParser.loadXML() -- Loading file from standard location");
			}
		} catch (Exception ex) {
			dbg.error( "DMICollectorParser.loadXML() -- CollectionListElementContentDMI Exception, {0}", new Object[] { ex.getCause() });
		}
    	
	Element jdomElement = null; //instant filler
	SAXBuilder saxBuilder = new SAXBuilder();
	DOMBuilder domBuilder = new DOMBuilder();
	try {
	  jdomElement = null; //Make element empty always
	  // Parses myFile, whichever of the two locations was chosen above.
	  collectorDocument = saxBuilder.build(myFile);
	  domOutputter = new DOMOutputter();

	  rootElement = collectorDocument.getRootElement();
	} catch(JDOMException e){
	  dbg.error("DMICollectorParser.loadXML() -- JDOMException due to {0} not a well formed XML document.", new String[] { configFileName });
	} catch(IOException e){
	  dbg.error("DMICollectorParser.loadXML() -- IOException due to accessing XML document {0}", new String[] { configFileName });
	}
	
	// Fetched outside the try blocks, so the table is set even when parsing failed.
	collectionTable = DMICollectionTable.getInstance();
  }


	public void loadDMIValues() {
		dbg.finest("DMICollectorParser.loadXML() -- Loading UXDMI");
		loadXML(UX_DMI_COLLECTOR_XML);
		WalkAndPopulateHashMapWithXMLObjects();
		dbg.finest("DMICollectorParser.loadXML() -- completed Loading UXDMI");
	}


	/**
	 * Each attribute child of the root supplies a trimmed name used as the table key and a
	 * datasource whose component, group and id become the stored DMICollectionAttribute; a later
	 * attribute with the same name replaces an earlier one in the map. For example name Memory
	 * with datasource component C, group G, id 7 stores key Memory mapped to (C, G, 7).
	 */
	private void WalkAndPopulateHashMapWithXMLObjects() {
		DMICollectionAttribute ca;
		List nodes = rootElement.getChildren("attribute");
		try {
			for (Iterator i = nodes.iterator(); i.hasNext();) {
				Element attribute = (Element)i.next();

				String attributeName = attribute.getChildTextTrim("name");
				Element datasource = attribute.getChild("datasource");
				String cp = datasource.getChildTextTrim("component");
				String gp = datasource.getChildTextTrim("group");
				String id = datasource.getChildTextTrim("id");
				dbg.finest(" DMICollectorParser.WalkAndPopulateHashMapWithXMLObjects() -- (component : group : id) = {0} : {1} : {2}", new String[] { cp, gp, id });
				ca = new DMICollectionAttribute(cp, gp, id);
				collectionTable.putCollectionAttribute(attributeName, ca);
			}
		} catch (Throwable ex) {
			dbg.error(" DMICollectorParser.WalkAndPopulateHashMapWithXMLObjects() -- {0} while processing DMICollectionAttributes, due to {1}", new Object[] { ex.getMessage(), ex.getCause() });
		}
	}
}
