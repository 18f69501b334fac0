/*
 * Converts the original response into epoch time with DCDateTimeHelper.O7ToEpochTime and writes it
 * as a Long into the DC_ProliantHost field named by the CIM handler info. If conversion fails, the
 * error is logged at level 10 and 0 is written in its place, so the field is always set once a
 * field name is present.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.DC_ProliantHost;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class DCProliantHostTimeHandler extends GenericCpqTimeHandler
{
    public static  final String CIM_CLASS_NAME      = "DC_ProliantHost";
    public static  final String CIM_CLASS_LUID_NAME = "ProliantHost_LUID";
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20,
       "DC: DCProliantHostTimeHandler.writeCimData begin");

        boolean retVal = true;

        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName == null || fieldName.length() == 0)
            return retVal;

        DC_ProliantHost myBean = new DC_ProliantHost();
        
        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
        myBean.setDc_SystemName(device.getDeviceNameStandard());

        // Conversion reads the original response string, not the parsed one that the other host
        // handlers use.
        String input = parsedResponse.getOrigResponseString();
        Long value;
        try
        {
        	value = new Long(DCDateTimeHelper.O7ToEpochTime(input));
        }
        catch (Exception e)
        {
        	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, 
       "DC: DCProliantHostTimeHandler.writeCimData exception " + e);
			value = new Long(0);
        }
        retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

        return (retVal);
    }
}
