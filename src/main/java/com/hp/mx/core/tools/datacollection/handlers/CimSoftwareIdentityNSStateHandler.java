/*
 * Handles software-status data by passing every argument unchanged to a new
 * CimSoftwareIdentityDriverEnumHandler. The handler info must therefore follow that class's
 * "field;tagPrefix;enumTable" form, and the enum mapping, cache update and return value all come
 * from it.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

import java.util.List;

/**
 * Populate a CIM_SoftwareIdentity field from a software status value
 * by delegating to CimSoftwareIdentityDriverEnumHandler.
 *
 */
public class CimSoftwareIdentityNSStateHandler extends NetServerSWStatusEnumHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareIdentity";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareIdentity_LUID";

    public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
    		PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys )
    {
    	TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityNSStateHandler.writeCimData begin");
    	// A new delegate is built on each call; only its result is returned, and any exception it
    	// throws propagates to the caller.
    	CimSoftwareIdentityDriverEnumHandler csesh = new CimSoftwareIdentityDriverEnumHandler();
        return csesh.writeCimData(device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);
    }
}
