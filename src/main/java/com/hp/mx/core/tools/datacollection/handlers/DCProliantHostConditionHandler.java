/*
 * Maps a polled condition code to text through a DCEnumMapper table and writes it as the
 * OverallCondition field of a DC_ProliantHost bean for the device. Unlike the other host handlers,
 * the CIM handler info here names the mapping table, not the bean field. Empty or missing handler
 * info writes nothing and returns true.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.DC_ProliantHost;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class DCProliantHostConditionHandler extends GenericIntegerHandler
{
    public static  final String CIM_CLASS_NAME      = "DC_ProliantHost";
    public static  final String CIM_CLASS_LUID_NAME = "ProliantHost_LUID";
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20,
       "DC: DCProliantHostConditionHandler.writeCimData begin");

        boolean retVal = true;

        String tableName = dcObject.getCimHandlerInfo();
        if (tableName == null || tableName.length() == 0)
            return retVal;

        DC_ProliantHost myBean = new DC_ProliantHost();
        
        myBean.setNodeID(nodeId);
		myBean.setSnapshotID(snapShotId);
        // The host row is identified by node and snapshot IDs plus a fixed creation class name and
        // the device's standard name.
        myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
        myBean.setDc_SystemName(device.getDeviceNameStandard());

        String response = parsedResponse.getParsedResponseString();

        // The parsed response is passed to lookup both as the key and as the third argument,
        // together with the table name.
        String strValue = DCEnumMapper.lookup(tableName, response, response);

        // The field name is fixed, so every table configured for this handler writes to the same
        // OverallCondition column.
        retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, "OverallCondition", strValue);

        return (retVal);
    }
}
