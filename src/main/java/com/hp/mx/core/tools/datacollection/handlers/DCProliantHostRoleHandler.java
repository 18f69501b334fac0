/*
 * Stores a server role value by passing it to DCProliantHostHandler and returning its result. The
 * role is written as a plain string into the DC_ProliantHost field named by the CIM handler info.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class DCProliantHostRoleHandler extends ServerRoleDCHandler
	{
    public static  final String CIM_CLASS_NAME      = "DC_ProliantHost";
    public static  final String CIM_CLASS_LUID_NAME = "ProliantHost_LUID";
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)
    {
    	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20,
       "DC: DCProliantHostRoleHandler.writeCimData begin");

			// The delegate does the empty-field check, bean setup and write. A missing field name
			// therefore returns true with nothing written.
			DCProliantHostHandler phh = new DCProliantHostHandler();
			return phh.writeCimData( device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);
    }
}
