/*
 * Hands CIM_Processor writes that arrive through this NetServerCpuTypeDCHandler subclass to
 * CimProcessorHandler, so the CPU type response is stored as a string property of the processor
 * bean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimProcessorNSTypeHandler 
extends NetServerCpuTypeDCHandler
{

    public static final  String CIM_CLASS_NAME = "CIM_Processor";
   
    public static final  String CIM_CLASS_LUID_NAME = "Processor_LUID";
    /**
     * the purpose of the call is handle the type of the cpu
     */
    public boolean writeCimData ( MxNode device, Long nodeId, Long snapShotId,
            PolledDataResponse parsedResponse, DCPolledItems dcObject,
            java.util.List optStorage, MxRunnableTask    myTask, List myKeys )    {
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimProcessorNSTypeHandler.writeCimData begin" );
        
        // The delegate reads the property name from the handler info and returns true without
        // writing when that name is empty. A failed property set is logged, not propagated.
        CimProcessorHandler cph = new CimProcessorHandler ( );
        
        return cph.writeCimData ( device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys );  
    }   
}
