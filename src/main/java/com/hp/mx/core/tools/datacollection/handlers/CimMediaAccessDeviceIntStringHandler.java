package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_MediaAccessDevice;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Handler class for writing an Integer data value to a string type of field in the CIM_MediaAccessDevice table.
 */
public class CimMediaAccessDeviceIntStringHandler extends GenericIntegerHandler
{
    /**
     * Constant representing the name of the CIM Class represented by this handler.
     */
    public static final String CIM_CLASS_NAME = "CIM_MediaAccessDevice";

    /**
     * Constant representing the name of the LongUniqueIdentifier field for this CIM class.
     */
    public static final String CIM_CLASS_LUID_NAME = "MediaAccessDevice_LUID";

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
        // Every path returns true unless writeDataBean runs, so a blank field name or a missing
        // match never stops collection.
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimMediaAccessDeviceIntStringHandler.writeCimData begin");

        boolean retVal = true;

        // get the CIM property to write to
        String fieldName = dcObject.getCimHandlerInfo();

        if (fieldName == null || fieldName.length() == 0) { return retVal; }

        // the handler info may be "fieldName;tagPrefix"
        int k = fieldName.indexOf(";");

        // An empty prefix still gives a DeviceID with a leading space, for example " 3" for index
        // "3".
        String tagPrefix = ""; // prefix for the DeviceID and default Name

        if (k > -1) // split off the tag prefix
        {
            // Everything after the first semicolon becomes the prefix, so "Capacity;Tape" gives
            // field "Capacity" and prefix "Tape".
            tagPrefix = fieldName.substring(k + 1);

            fieldName = fieldName.substring(0, k);
        }

        // create the data object and set all of the key fields
        CIM_MediaAccessDevice myBean = new CIM_MediaAccessDevice();

        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setCreationClassName(CIM_CLASS_NAME);
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
        myBean.setSystemName(device.getDeviceNameStandard());
        String index = parsedResponse.getIndexString();

        // A null or empty index would otherwise build a DeviceID ending in "null" or a space; "0"
        // keeps one stable key for unindexed items.
        if ((index == null) || (index.equals(""))) // no index, use a default
        {
            index = "0";
        }
        // The DeviceID must be set before checkDataBean, since it is part of the key used to find
        // an existing row.
        myBean.setDeviceID(tagPrefix + " " + index);

        // create a DataOperations object and load the data object if there was a match
        DataOperations dop = new DataOperations();

        myBean = (CIM_MediaAccessDevice) GenericDataCollectorHandler.checkDataBean(myBean, dop);

        // Name is filled only when the loaded row has none, so a stored Name is never overwritten
        // by the prefix.
        if (myBean.getName() == null)
        { // may have been loaded already
            myBean.setName(tagPrefix);
        }

        // get the raw value
        String value = parsedResponse.getParsedResponseString();

        // call setBeanValue to set the data object attribute
        try
        {
            // A failed set is only logged; the bean is still written, so the row's key fields are
            // saved even when the value is not.
            GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
        }
        catch (Exception e)
        {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimMediaAccessDeviceIntStringHandler.writeCimData setBeanValue failure: " + e);
        }

        // perform the data operation
        retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop, (myBean.getMediaAccessDevice_LUID() != null), CIM_CLASS_LUID_NAME);

        return retVal;
    }
}
