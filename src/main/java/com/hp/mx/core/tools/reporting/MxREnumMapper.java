/*
 * Loads RpDataMap.xml from the DATACOL directory once, from a static initializer, and serves
 * lookups from it. The data is a set of named tables, each mapping input strings to display text.
 * Each MapTable element becomes one inner Hashtable registered under its Name attribute and filled
 * from the input attribute and text of its map children. If loading stops partway, the tables
 * already read stay usable, and lookups into the rest miss and log.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/*
 * MxREnumMapper:
 * The MxREnumMapper class contains the mapping tables, loaded from the
 * mapping file, used to convert bean values into a more easily readable
 * format.
 */

public class MxREnumMapper 
{
    /**
     * Maps each table name to a Hashtable of input string to output text.
     */
    private static Hashtable tableList;
    private final static String ENUM_MAPPING_FILE = "RpDataMap.xml";
    private static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    static {
        loadMappings();
    }

    /**
     * Returns null, after logging, when either the table or the key is missing, so callers must
     * allow for null.
     */
    public static String lookup(String table, String keyFrom) {
        Hashtable ht = (Hashtable) tableList.get(table);
        if (ht == null) {
            DebugOutput.log (Reports, 2,"MxREnumMapper: bad mapping table: (" +table+ ")." + keyFrom);
            return null;
        }
        String out = (String) ht.get(keyFrom);
        if (out == null) {
            DebugOutput.log(Reports, 2,"MxREnumMapper: " +"bad mapping: (" +table+ ")." + keyFrom);
        }
        return out;
    }


    /**
     * Works like the two-argument lookup but returns strDefault instead of null. For example,
     * lookup("T", "5", "Unknown") gives "Unknown" when table T has no key "5".
     */
    public static String lookup(String table, String keyFrom, String strDefault) {

        String strRet = strDefault;

        Hashtable ht = (Hashtable) tableList.get(table);
        if (ht != null)
        {
            String out = (String) ht.get(keyFrom);
            if (out != null) {
                strRet = out;
            }
            else
            {
                DebugOutput.log(Reports, 2,"MxREnumMapper: " +"bad mapping: (" +table+ ")." + keyFrom);
            }
        }
        else
        {
            DebugOutput.log(Reports, 2,"MxREnumMapper: " +"bad mapping table: (" +table+ ")." + keyFrom);
        }
        return strRet;
    }


    private static void loadMappings() {
        // The table is created before the try, so tableList is non-null even when the file is
        // missing, and lookups then only log and miss.
        tableList = new Hashtable();
         try {
            SAXBuilder builder = new SAXBuilder();
            // external entities are not resolved
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            File myPath = (MxPathProperty.getExpandedPath("DATACOL")); //$NON-NLS-1$
            File myFile = new File(myPath, ENUM_MAPPING_FILE);

            Document doc = builder.build(myFile);
            Element root = doc.getRootElement();
            List eList = root.getChildren("MapTable");
            Iterator mapIter = eList.listIterator();

            while (mapIter.hasNext())  {
                Element mapTable = (Element) mapIter.next();
                // Hashtable rejects null keys, so a MapTable without a Name, or a map without an
                // input, throws and ends loading at that point.
                String tableName = mapTable.getAttributeValue("Name");

                Hashtable ht = new Hashtable();
                // The table is registered before it is filled. A repeated Name replaces the
                // earlier table, and a repeated input key keeps the last text.
                tableList.put(tableName, ht);

                List mList = mapTable.getChildren("map");
                Iterator iter = mList.listIterator();
                while (iter.hasNext()) {
                    Element mapItem = (Element) iter.next();
                    String keyName = mapItem.getAttributeValue("input");
                    ht.put(keyName, mapItem.getText());
                }
            }
        } catch (JDOMException e) {
            // called from a static initializer, so the error is only logged
            DebugOutput.log (Reports, 1,"MxREnumMapper: " + "JDOM exception: " +e);
        } catch (Exception e) {
            // File access and other errors are caught here and logged at the same level as parse
            // errors.
            DebugOutput.log (Reports, 1,"MxREnumMapper: " + "exception " +e);
        }
    }
}
