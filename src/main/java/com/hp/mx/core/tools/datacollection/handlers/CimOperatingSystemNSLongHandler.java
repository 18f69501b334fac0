/*
 * Handles the NetServer form of a numeric operating-system field by handing every argument
 * unchanged to a new CimOperatingSystemLongHandler and returning its result. Bean building,
 * parsing with the 0 fallback, and writing all happen there; only the begin log line belongs to
 * this class.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimOperatingSystemNSLongHandler extends NetServerDevInfoExDCHandler {
    public static final String CIM_CLASS_NAME       = "CIM_OperatingSystem";   
    public static final String CIM_CLASS_LUID_NAME  = "OperatingSystem_LUID";   

    public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId, 
                                 PolledDataResponse parsedResponse,
                                 DCPolledItems dcObject, List optStorage,
                                 MxRunnableTask myTask, List myKeys )
    {
       DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,20,"DC: CimOperatingSystemNSLongHandler.writeCimData begin");

       // A fresh delegate per call keeps no state between calls, and any change to the long
       // handler changes this path as well.
       CimOperatingSystemLongHandler oslh = new CimOperatingSystemLongHandler();
       return(oslh.writeCimData(device,nodeId,snapShotId,parsedResponse,
                                dcObject,optStorage,myTask,myKeys));
    }
}
