/*
 * Extends NetServerSWStatusEnumHandler, but writeCimData only logs and forwards every argument
 * unchanged to a new CimSoftwareElementDriverEnumHandler, returning that handler's result. All
 * mapping and storage happen in the delegate.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimSoftwareElementNSStateHandler extends NetServerSWStatusEnumHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

	public CimSoftwareElementNSStateHandler() {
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
			"DC: CimSoftwareElementNSStateHandler.writeCimData begin");
		
		boolean retVal = false;
		
		// Nothing is done between this call and the return, so any change to how these values are
		// mapped or stored has to be made in the delegate class.
		CimSoftwareElementDriverEnumHandler handler = new CimSoftwareElementDriverEnumHandler();
		retVal = handler.writeCimData(device, nodeId, snapShotId, parsedResponse, dcObject,
				optStorage, myTask, myKeys);
		
		return retVal;

	} // writeCimData	
	
} // CimSoftwareElementNSStateHandler
