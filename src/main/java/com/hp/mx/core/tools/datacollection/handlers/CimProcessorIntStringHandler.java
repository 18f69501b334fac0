/*
 * Routes a CIM_Processor property write to CimProcessorHandler, so a response that reaches this
 * integer-based handler is stored as an unparsed string rather than as a number.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimProcessorIntStringHandler 
    extends GenericIntegerHandler
{

    public static final  String CIM_CLASS_NAME = "CIM_Processor";
   
    public static final  String CIM_CLASS_LUID_NAME = "Processor_LUID";
    /**
     * Delegates to CimProcessorHandler to write the response as a string.
     */
    public boolean writeCimData ( MxNode device, Long nodeId, Long snapShotId,
            PolledDataResponse parsedResponse, DCPolledItems dcObject,
            java.util.List optStorage, MxRunnableTask    myTask, List myKeys )    {
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimProcessorIntStringHandler.writeCimData begin" );
        
        // A new handler is made on each call, since CimProcessorHandler has no instance fields to
        // share. Its writeCimData builds, looks up and writes the CIM_Processor bean, and merges
        // slot, socket and core parts for poll ids 158, 818 and 821.
        CimProcessorHandler cph = new CimProcessorHandler ( );
        
        return cph.writeCimData ( device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys );  
    }   

}
