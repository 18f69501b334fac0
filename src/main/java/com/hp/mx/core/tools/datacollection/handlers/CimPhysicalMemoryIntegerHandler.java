package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_PhysicalMemory;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Writes integer data to the CIM_PhysicalMemory table.<br>
 * 
 * Handler Info on dcObject: cimHandlerInfo should be the name of the private variable. Example: "Capacity"
 * The steps are: 
 * 1) Writes the value from the agent data, multiplied by 1024.
 * 2) Database is searched for an instance of CIM_PhysicalMemory that is indexed on NodeID, SnapshotID, CreationClassName and Tag. If such a match is found, the CIM_PhysicalMemory's 
 *      LUID is set to match the existing one. If no match is found, the CIM_PhysicalMemory is given a new LUID.
 * 3) Data (including the LUID) are written to the CIM_PhysicalMemory table. 
 */
public class CimPhysicalMemoryIntegerHandler extends GenericIntegerHandler {

  // Used by GenericDataCollectorHandler to create and get the CIM bean column
  public static final String CIM_CLASS_NAME     = "CIM_PhysicalMemory";

  // Used by GenericDataCollectorHandler to get the CIM bean's unique ID column
  public static final String CIM_CLASS_LUID_NAME   = "PhysicalMemory_LUID";

  /**
   * Stores the agent number multiplied by 1024 as a Long.
   */
  public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys) {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalMemoryIntegerHandler.writeCimData begin");

    boolean retVal = true;

    String fieldName = dcObject.getCimHandlerInfo();

    if ((fieldName == null) || (fieldName.length() == 0)) {
      return retVal;
    }

    CIM_PhysicalMemory myBean = new CIM_PhysicalMemory();
    myBean.setNodeID(nodeId);
    myBean.setSnapshotID(snapShotId);
    myBean.setCreationClassName(CIM_CLASS_NAME);
    myBean.setTag("Memory Device " + parsedResponse.getIndexString());

    // write data
    String input = parsedResponse.getParsedResponseString();

    long ltemp;

    try {
      // Unparseable input, including null or decimals such as "1.5", is logged and stored as 0.
      ltemp = Long.parseLong(input);
    }
    catch (NumberFormatException nfe) {
      ltemp = 0;
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimPhysicalMemoryIntegerHandler.writeCimData Number conversion error: " + input);
    }

    // For example, 512 becomes 524288. A very large input overflows the long silently.
    Long value = new Long(ltemp * 1024L);  // scale the agent value by 1024
    retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

    return retVal;
  }
}
