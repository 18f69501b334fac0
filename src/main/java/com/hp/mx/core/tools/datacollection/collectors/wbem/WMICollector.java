package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.WBEMCollector;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * The WMICollector collects data from Windows by using Windows Management 
 * Instrumentation
 */
public class WMICollector extends WBEMCollector implements CollectorConstants {

    /** The Parsers help parse the dc keyword file into hashmaps */
    private WbemCollectorParser parser;
   
    /** Debug Subsystem for Data Collection */
    public static DebugSubsystem dbg = DcGlobals.detDbug;

    /** Set the platform type for this Collector.
     *  Then fill the WMI HashMap from the specified DC file, if not yet loaded
     */
    public void determinePlatform(String prof) {
        dbg.finest("entered WMICollector.determinePlatform()");
        // The table must be fetched before the emptiness check below.
        collectionTable = CollectionTable.getInstance();
        platformType = 2;
        mapperPlatform = 4;//win
                
        // The WMI values are stored in the shared CollectionTable singleton, so only the first WMI
        // collector parses the file named by prof and later ones reuse those values.
        if (collectionTable.isWMIHashEmpty())
        {
            // WMI values have not been loaded yet
            // load them now
            parser = new WbemCollectorParser();
            parser.loadWBeMValues (prof, platformType);
            dbg.finest(" WMICollector.determinePlatform()-- WMI values loaded");
        }
        else
        {
            //WMI values have already been loaded.  do nothing.
            dbg.finer(" WMICollector.determinePlatform()-- WMI values has already been loaded (in a previous WMI DC)");
        }
        dbg.finest("exited  WMICollector.determinePlatform()");
    }//determinePlatform
    
   /* (non-Javadoc)
    * WMICollector.cleanUp()-- overrides WBEMCollector.cleanUp()
    */
   public void cleanUp() {
   }//cleanUp
}//WMICollector
