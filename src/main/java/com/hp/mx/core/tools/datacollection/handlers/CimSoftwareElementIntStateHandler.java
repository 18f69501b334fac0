/*
 * Extends GenericIntegerHandler, but its writeCimData does no work of its own. It logs, then hands
 * every argument unchanged to a new CimSoftwareElementStateHandler and returns that handler's
 * result. The value is therefore mapped through the CIM_SoftwareElementState enum table and stored
 * on a CIM_SoftwareElement record by that class.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimSoftwareElementIntStateHandler extends GenericIntegerHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

	public CimSoftwareElementIntStateHandler() {
        // Do nothing
    }
	
	public boolean writeCimData(MxNode device, 
								Long nodeId, 
								Long snapShotId, 
								PolledDataResponse parsedResponse, 
								DCPolledItems dcObject, 
								List optStorage,
								MxRunnableTask myTask, 
								List myKeys) {

		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, 
			"DC: CimSoftwareElementIntStateHandler.writeCimData begin");
		
         boolean retVal = false;
		
         // The delegate's class declares only static constants, so creating a new instance on each
         // call carries no state between calls; changes to storage belong in that class.
         CimSoftwareElementStateHandler csesh = new CimSoftwareElementStateHandler();
         retVal = csesh.writeCimData(device, nodeId, snapShotId, parsedResponse, dcObject, 
                 optStorage, myTask, myKeys); 
		
		return retVal;
		
	} // writeCimData	
	
} // CimSoftwareElementIntStateHandler
