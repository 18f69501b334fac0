package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_PhysicalMemory;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Writes enum short data to the CIM_PhysicalMemory table.<br>
 * 
 * Handler Info on dcObject: cimHandlerInfo should be the name of the private variable, a semi-colon, and the name of the mapping table used by DCEnumMapper. 
 * Any unknown values turn into "2".
 * The steps are:
 * 1) The enum value is determined from mapping the agent data using the mapping table.
 * 2) Database is searched for an instance of CIM_PhysicalMemory that is indexed on NodeID, SnapshotID, CreationClassName and Tag. If such a match is found, the CIM_PhysicalMemory's 
 *      LUID is set to match the existing one. If no match is found, the CIM_PhysicalMemory is given a new LUID.
 * 3) Data (including the LUID) are written to the CIM_PhysicalMemory table. 
 *
 */
public class CimPhysicalMemoryEnumShortHandler extends GenericEnumHandler {

//  Used by GenericDataCollectorHandler to create and get the CIM bean column
  public static final String CIM_CLASS_NAME = "CIM_PhysicalMemory";

//  Used by GenericDataCollectorHandler to get the CIM bean's unique ID column
  public static final String CIM_CLASS_LUID_NAME = "PhysicalMemory_LUID";
  
  
  /**
   * Maps the agent value through a DCEnumMapper table and stores it as a Short. Both an unmapped
   * value and a mapped value that is not a valid short become 2.
   */
  public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys) {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalMemoryEnumShortHandler.writeCimData begin");
    boolean retVal = true;
    
    String fieldName = dcObject.getCimHandlerInfo();
    if ((fieldName == null) || (fieldName.length() == 0)) return retVal;
    // Without a semicolon the table name is empty and the mapping lookup gets "".
    int k = fieldName.indexOf(";");
    String tableName = "";
    if (k > -1) {
      tableName = fieldName.substring(k+1);
      fieldName = fieldName.substring(0, k);
    }

    CIM_PhysicalMemory myBean = new CIM_PhysicalMemory();
    myBean.setNodeID(nodeId);
    myBean.setSnapshotID(snapShotId);
    myBean.setCreationClassName(CIM_CLASS_NAME);
    // The tag is the key used to find an existing memory row. A null index string yields the tag
    // "Memory Device null".
    myBean.setTag("Memory Device " + parsedResponse.getIndexString());

    String response = parsedResponse.getParsedResponseString();
    String enumValue = DCEnumMapper.lookup(tableName, response, "2");
    Short value;
    
    // validate it is a short.
    try {
      value = new Short(enumValue);
    }
    catch (NumberFormatException nfe) {
      value = new Short((short)2);
    }
    
    // write data
    retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
   
    return retVal;
  }
}
