package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_NetworkAdapter;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Handler for processing String data and writing them into an instance of the CIM_NetworkAdapter class.
 */
public class CimNetworkAdapterMacHandler extends GenericMacAddrHandler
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
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimNetworkAdapterMacHandler.writeCimData begin");

        boolean retVal = true;

        // get the CIM property to write to
        String fieldName = dcObject.getCimHandlerInfo();

        // Nothing is written when no target property is configured, and collection goes on.
        if (fieldName == null || fieldName.length() == 0) { return retVal; }

        // create the data object and set all of the key fields
        CIM_NetworkAdapter myBean = new CIM_NetworkAdapter();

        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setCreationClassName(CIM_CLASS_NAME);
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
        myBean.setSystemName(device.getDeviceNameStandard());
        myBean.setDeviceID(parsedResponse.getIndexString());

        // create a DataOperations object and load the data object if there was a match
        DataOperations dop = new DataOperations();

        // The DeviceID is the response index, so the MAC, IP and string handlers all update the
        // same adapter row for one index.
        myBean = (CIM_NetworkAdapter) GenericDataCollectorHandler.checkDataBean(myBean, dop);

        if (myBean.getNetworkAdapter_LUID() == null)
        {
            myBean.setName(" "); // use one space
        }

        // get the raw value
        String value = parsedResponse.getParsedResponseString();

        // call setBeanValue to set the data object attribute
        try
        {
            // The parsed string is stored unchanged, with no formatting or length limit.
            GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
        }
        catch (Exception e)
        {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimNetworkAdapterMacHandler.writeCimData setBeanValue failure: " + e);
        }

        // perform the data operation
        retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop, (myBean.getNetworkAdapter_LUID() != null), CIM_CLASS_LUID_NAME);
        return retVal;
    }
}
