/*
 * Sends every CIM_Rack property write from this ServerRoleDCHandler subclass to
 * CimRackStringHandler, which stores the response as a string on the rack bean for the node and
 * snapshot.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimRackHandler 
    extends ServerRoleDCHandler
{

    public static final  String CIM_CLASS_NAME = "CIM_Rack";
    
    public static final  String CIM_CLASS_LUID_NAME = "Rack_LUID";
    
    /**
     * Delegates to CimRackStringHandler to write a CIM_Rack property.
     */    
    public boolean writeCimData ( MxNode device, Long nodeId, Long snapShotId,
            PolledDataResponse parsedResponse, DCPolledItems dcObject,
            java.util.List optStorage, MxRunnableTask    myTask, List myKeys )    {
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimRackHandler.writeCimData begin" );
        // The rack writer returns true without writing when the field name is empty, gives a rack
        // with no Rack_LUID a one-space Tag, and logs failed sets instead of throwing.
        CimRackStringHandler crsh = new CimRackStringHandler (); 
        return crsh.writeCimData ( device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys );
        
   
    }

}
