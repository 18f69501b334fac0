package com.hp.mx.core.tools.datacollection;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * <p>Title: DCEnumMapper</p>
 * <p>Description:       After the raw data is received from the agent, some data
 *      must be transformed to processed form.  The mappings are read from
 *      the dcEnumMappings.xml file rather than coded as method calls.
 * </p> 
 */

public class DCEnumMapper
{
    /**
     * This maps a table name to a HashMap from input value to output text. It is filled once by
     * the static initializer.
     */
    private static HashMap tableList;
    private static final String ENUM_MAPPING_FILE = "dcEnumMappings.xml";
    private static DebugSubsystem dcDebug = DebugOutput.getDebugSubsystem("DeviceDataCollection");

    static {
        // This runs once, when the class is first used. If loading fails, the tables stay empty
        // and every lookup falls back to its default.
        loadMappings();
    }

    /**
     * lookup method: looks in a table and returns the appropriate mapping
     * @param table - name of the mapping table
     * @param keyFrom - raw value to map
     * @return the mapped value, or null if there is no mapping
     */
    public static String lookup(String table,  String keyFrom )
    {
	return lookup(table, keyFrom, null);
    }

    /**
     * lookup method: looks in a table and returns the appropriate mapping
     * @param table - name of the mapping table
     * @param keyFrom - raw value to map
     * @param dflt - value returned when there is no mapping
     * @return the mapped value, or dflt if there is no mapping
     */
    public static String lookup(String table,  String keyFrom, String dflt )
    {
	// An unknown table and an unknown key are both logged as errors and return the default, so a
	// lookup never throws for a missing mapping.
	HashMap ht = (HashMap) tableList.get(table);
        if(ht == null) {
            dcDebug.error("DCEnumMapper: bad mapping table: (" + 
                table + ")." + keyFrom);
            return(dflt);
        }
	String out = (String) ht.get(keyFrom);
        if(out == null) {
            dcDebug.error("DCEnumMapper: bad mapping: (" + table + ")." + keyFrom);
            return(dflt);
        }
	return(out);
    }

    private static void loadMappings()
    {
        // The map is created before parsing, so a failed load leaves an empty map rather than
        // null.
        tableList = new HashMap(100);
        try {
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            File myPath = 
                MxPathProperty.getExpandedPath("DATACOL");
            File myFile = new File( myPath, DCEnumMapper.ENUM_MAPPING_FILE);
            Document doc = builder.build( myFile );
            Element root = doc.getRootElement();
            List eList = root.getChildren("mapping");
            Iterator mapIter = eList.listIterator();
            while( mapIter.hasNext() ) {
                Element mapTable = (Element) mapIter.next();
                String tableName = mapTable.getAttributeValue("name");
                HashMap ht = new HashMap();
                // A later <mapping> with the same name replaces the earlier table. A missing name
                // attribute stores the table under a null key.
                tableList.put( tableName, ht);
                List mList = mapTable.getChildren( "map" );
                Iterator iter = mList.listIterator();
                while( iter.hasNext() ) {
                    Element mapItem = (Element) iter.next();
                    String keyName = mapItem.getAttributeValue("input");
                    // If the same input appears twice, the later <map> wins.
                    ht.put( keyName, mapItem.getText() );
                }
            }
        } catch( JDOMException e) {
            // Load failures are only logged, so the class still initializes.
            dcDebug.severe("DCEnumMapper: JDOM exception: " + e);
        } catch( Exception e ) {
            dcDebug.severe("DCEnumMapper: exception " + e);
        }
    }
}
