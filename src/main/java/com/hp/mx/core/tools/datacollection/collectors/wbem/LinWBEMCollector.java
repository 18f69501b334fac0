/*
 * Linux WBEM collector that sets the platform and mapper codes for its collection and loads the
 * Linux WBEM values from the given profile into the shared CollectionTable, unless an earlier
 * Linux collection has already loaded them.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.WBEMCollector;
import com.hp.mx.utilities.DebugSubsystem;

public class LinWBEMCollector extends WBEMCollector implements CollectorConstants
{
  private WbemCollectorParser parser;
  public static DebugSubsystem dbg = DcGlobals.detDbug;
  
  public void determinePlatform(String prof)
  {
    dbg.finest("entered LinWBEMCollector.determinePlatform()");
    platformType = 3;
    mapperPlatform = 6;
    collectionTable = CollectionTable.getInstance();
    // The load is skipped when values are already present, so a later call with a different
    // profile does not replace them.
    if (collectionTable.isLinWBeMHashEmpty())
    {
      parser = new WbemCollectorParser();
      parser.loadWBeMValues(prof, platformType);
      dbg.finest(" LinWBEMCollector.determinePlatform()-- Linux WBEM values loaded");
    }
    else
    {
      dbg.finer(" LinWBEMCollector.determinePlatform()-- Linux WBEM values has already been loaded (in a previous Linux WBEM DC)");
    }
    dbg.finest("exited  LinWBEMCollector.determinePlatform()");
} //method end
  
  public void cleanUp()
  {
  	
  }
} // end of class
