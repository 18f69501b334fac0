package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.WBEMCollector;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Collector object for discovering the the data needed by the data aggregator
 * in a WMI / CIM / SMASH environment
 */
public class DefaultWbemCollector extends WBEMCollector implements CollectorConstants 
{
  private WbemCollectorParser parser;
 
  // Tracer
  private static final String TRACER_NAME = "DefaultWbemCollector";
  public static DebugSubsystem dbg = DcGlobals.roDebug;
                                                                                                                                                             

  /**
   * Sets the platform types and loads the default WBEM values once.
   */
  public void determinePlatform(String prof)
  {
    dbg.enter("DefaultWbemCollector.determinePlatform()");

    collectionTable = CollectionTable.getInstance();
    // Fixed platform and mapper codes for this collector. The loaded values depend on
    // platformType.
    platformType  =  6 ;
    mapperPlatform = 8 ;

    // The table is a singleton, so values are parsed only once per process.
    if(collectionTable.isDefaultWbeMHashEmpty())
    {
	  parser = new WbemCollectorParser();
	  parser.loadWBeMValues(prof, platformType);
	  dbg.log(10," Default WBEM values loaded");
    }
    else
	  dbg.log(10," Default  WBEM values has already been loaded (in a previous WBEM DC)");

    dbg.exit("Default WBEMCollector.determinePlatform()");
  }

  /**
   * Does nothing.
   */
  public void cleanUp()
  {
  }
}
