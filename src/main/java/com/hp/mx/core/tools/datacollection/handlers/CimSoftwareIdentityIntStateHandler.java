/*
 * Handles integer software-state data by passing every argument unchanged to a new
 * CimSoftwareIdentityStateHandler and returning its result, so this class adds only its own debug
 * log line.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

import java.util.List;

/**
 * Populate the SoftwareElementState of a CIM_SoftwareIdentity from integer data
 * by delegating to CimSoftwareIdentityStateHandler.
 * 
 */
public class CimSoftwareIdentityIntStateHandler extends GenericIntegerHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareIdentity";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareIdentity_LUID";

    public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
    		PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys )
    {
    	TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityIntStateHandler.writeCimData begin");

    	// A fresh instance is created on each call and is not kept, so no handler state carries
    	// over between calls.
    	CimSoftwareIdentityStateHandler csesh = new CimSoftwareIdentityStateHandler();
        return csesh.writeCimData(device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);
    }
}
