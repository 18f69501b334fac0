package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.WBEMCollector;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This class Collects Data from HPUX WBEM cimserver
 */
public class UXWBEMCollector extends WBEMCollector implements CollectorConstants 
{    

    /** The WBEM Collector helps parse the DC file into HashMaps which are used
     * during data collection */
    private WbemCollectorParser parser;
   
    /** Debug Subsystem for Data Collection */
    public static DebugSubsystem dbg = DcGlobals.detDbug;

    /** Set the platform type for this Collector.
     *  Then fill the WBEM HashMaps from the specified DC file, if not yet loaded
     */
    public void determinePlatform(String prof) {
        dbg.finest("entered UXWBEMCollector.determinePlatform()");
        // Platform codes are fixed here and also choose which WBEM values loadWBeMValues() fills.
        platformType = 1;
        mapperPlatform = 5;
        collectionTable = CollectionTable.getInstance();
        
        // The HPUX values live in the shared CollectionTable singleton, so they are parsed once
        // and later collectors reuse them, even if prof names a different file.
        if (collectionTable.isUXWBeMHashEmpty())
        {
            // WBEM values have not been loaded yet
            // load them now
            parser = new WbemCollectorParser();
            parser.loadWBeMValues (prof, platformType);
            dbg.finest(" UXWBEMCollector.determinePlatform()-- HPUX WBEM values loaded");
        }
        else
        {
            //HPUX WBEM values have already been loaded.  do nothing.
            dbg.finer(" UXWBEMCollector.determinePlatform()-- HPUX WBEM values has already been loaded (in a previous HPUX WBEM DC)");
        }
        dbg.finest("exited  UXWBEMCollector.determinePlatform()");
    }
    
    /* (non-Javadoc)
     *  cleanUp() overrides super cleanUp
     */
    public void cleanUp() {
        // do nothing
    }

}//UXWBEMCollector
