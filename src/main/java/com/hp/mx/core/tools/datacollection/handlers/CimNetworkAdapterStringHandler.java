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
 * Handler class for writing a String to the CIM_NetworkAdapter table.
 */
public class CimNetworkAdapterStringHandler extends GenericStringHandler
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
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimNetworkAdapterHandler.writeCimData begin");

        boolean retVal = true;

        // get the CIM property to write to
        String fieldName = dcObject.getCimHandlerInfo();

        if (fieldName == null || fieldName.length() == 0) { return retVal; }

        // create the data object and set all of the key fields
        CIM_NetworkAdapter myBean = new CIM_NetworkAdapter();

        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setCreationClassName(CIM_CLASS_NAME);
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
        myBean.setSystemName(device.getDeviceNameStandard());
        // The index string is the DeviceID key that matches this row to the other adapter
        // handlers.
        myBean.setDeviceID(parsedResponse.getIndexString());

        // create a DataOperations object and load the data object if there was a match
        DataOperations dop = new DataOperations();

        myBean = (CIM_NetworkAdapter) GenericDataCollectorHandler.checkDataBean(myBean, dop);

        if (myBean.getNetworkAdapter_LUID() == null)
        {
            // A new row gets one space as Name; an existing Name is kept.
            myBean.setName(" "); // use one space
        }

        // get the raw value
        String value = parsedResponse.getParsedResponseString();

        // need to trim as needed
        if (fieldName.equals("Caption"))
        {
            // Captions longer than 64 characters are cut to the first 64, and the cut is logged at
            // level 5.
            if ((value != null) && (value.length() > 64))
            {
                value = new String(value.substring(0, 64));
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 5,
                    "DC: CimNetworkAdapterStringHandler.writeCimData: Caption > 64 chars, device " + nodeId.intValue());
            }
        }

        // call setBeanValue to set the data object attribute
        try
        {
            // A failed set is only logged, and the row is still written with its key fields.
            GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
        }
        catch (Exception e)
        {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimNetworkAdapterStringHandler.writeCimData setBeanValue failure: " + e);
        }

        // perform the data operation
        retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop, (myBean.getNetworkAdapter_LUID() != null), CIM_CLASS_LUID_NAME);
        return retVal;
    }
}
