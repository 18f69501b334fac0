package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Handler for processing IP address data and writing them into an instance of the CIM_NetworkAdapter class.
 */
public class CimNetworkAdapterIPHandler extends GenericIPAddrHandler
{
    /**
     * Constant representing the name of the CIM Class represented by this handler.
     */
    public static final String CIM_CLASS_NAME = "CIM_NetworkAdapter";

    /**
     * Constant representing the name of the LongUniqueIdentifier field for this CIM class.
     */
    public static final String CIM_CLASS_LUID_NAME = "NetworkAdapter_LUID";

    /**
     * Implement the writeCimData method defined for this class.
     * @param device The MxNode object that represents the target of this data collection.
     * @param nodeId The nodeID of the node being collected against in this task.
     * @param snapShotId The snapShotId of this task.
     * @param parsedResponse The PolledDataResponse object that represents the data for the item currently being collected.
     * @param dcObject The DCPolledItems object that defined the item currently being collected.
     * @param optStorage The optional storage that has been set-up for this task.
     * @param myTask The task that is currently running this collection.
     * @param myKeys A list of index values that have been collected so far in this task.
     * @return The boolean flag indicating whether to keep collecting or not.
     */
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse,
        DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimNetworkAdapterIPHandler.writeCimData begin");

        // Forward to the MAC handler.
        CimNetworkAdapterMacHandler namh = new CimNetworkAdapterMacHandler();

        // IP values are stored exactly like MAC values, as the raw parsed string in the named
        // property of the same adapter row.
        return namh.writeCimData(device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);
    }
}
