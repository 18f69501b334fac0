/*
 * Passes an enumerated host value on to DCProliantHostHandler, which writes it as a string into
 * the field named by the CIM handler info. Empty or missing handler info returns true without
 * delegating. Otherwise the delegate's result is returned.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.DC_ProliantHost;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class DCProliantHostEnumHandler extends GenericEnumHandler
{
    public static  final String CIM_CLASS_NAME      = "DC_ProliantHost";
    public static  final String CIM_CLASS_LUID_NAME = "ProliantHost_LUID";
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20,
       "DC: DCProliantHostEnumHandler.writeCimData begin");

        boolean retVal = true;

        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName == null || fieldName.length() == 0)
            return retVal;

        DC_ProliantHost myBean = new DC_ProliantHost();
        
        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
        myBean.setDc_SystemName(device.getDeviceNameStandard());

		// Every argument is passed through unchanged. The delegate repeats the empty-field check
		// and does its own bean setup and write, so the stored value is the plain parsed string.
		DCProliantHostHandler phh = new DCProliantHostHandler();
		return phh.writeCimData(device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);
    }
}
