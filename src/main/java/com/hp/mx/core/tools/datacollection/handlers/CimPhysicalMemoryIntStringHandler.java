package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Writes IntString data to the CIM_PhysicalMemory table.<br>
 * 
 * Handler Info on dcObject: cimHandlerInfo should be the name of the private variable. Example: "Status"
 * The work is delegated to CimPhysicalMemoryHandler: 
 * 1) Writes the value from the agent data.
 * 2) Database is searched for an instance of CIM_PhysicalMemory that is indexed on NodeID, SnapshotID, CreationClassName and Tag. If such a match is found, the CIM_PhysicalMemory's 
 *      LUID is set to match the existing one. If no match is found, the CIM_PhysicalMemory is given a new LUID.
 * 3) Data (including the LUID) are written to the CIM_PhysicalMemory table. 
 */
public class CimPhysicalMemoryIntStringHandler extends GenericIntegerHandler {

  // Used by GenericDataCollectorHandler to create and get the CIM bean column
  public static final String CIM_CLASS_NAME     = "CIM_PhysicalMemory";

  // Used by GenericDataCollectorHandler to get the CIM bean's unique ID column
  public static final String CIM_CLASS_LUID_NAME   = "PhysicalMemory_LUID";

  /**
   * Despite the integer base class, the value is stored as the unconverted string through
   * CimPhysicalMemoryHandler.
   */
  public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys) {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalMemoryIntStringHandler.writeCimData begin");
    CimPhysicalMemoryHandler cpmh = new CimPhysicalMemoryHandler();
    return cpmh.writeCimData(device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);
  }
}
