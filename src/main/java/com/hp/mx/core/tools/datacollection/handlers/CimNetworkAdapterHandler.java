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
 * Handler class for writing an Integer to the CIM_NetworkAdapter table.
 */
public class CimNetworkAdapterHandler extends GenericCounterHandler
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
        myBean.setDeviceID(parsedResponse.getIndexString());

        // create a DataOperations object and load the data object if there was a match
        DataOperations dop = new DataOperations();

        // The lookup needs NodeID, SnapshotID, class names, SystemName and DeviceID all set
        // beforehand.
        myBean = (CIM_NetworkAdapter) GenericDataCollectorHandler.checkDataBean(myBean, dop);

        if (myBean.getNetworkAdapter_LUID() == null)
        {
            myBean.setName(" "); // use one space
        }

        Integer value = null;
        Long lvalue = null;

        // get the raw value of the counter
        try
        {
            // Text that is not a whole number becomes 0 and is still written, so a bad reading stores
            // zero instead of being skipped.
            lvalue = new Long(parsedResponse.getParsedResponseString()); // parse as Long

        }
        catch (NumberFormatException nfe)
        {
            lvalue = new Long(0);
        }

        // The reading is kept as a long so the MaxSpeed product is done in long arithmetic and
        // does not overflow.
        value = new Integer(lvalue.intValue()); // For the Integer properties

        // MaxSpeed from DMI is scaled by 1000000 to get bits/second; SNMP values are used as-is
        if (fieldName.equals("MaxSpeed"))
        {
            if (parsedResponse.getProtocolType() == DCPolledItems.DC_PROTO_DMI)
            {
                // A DMI reading of 100 gives 100000000 bits per second.
                lvalue = new Long(lvalue.longValue() * 1000000L);
            }
        }

        // call setBeanValue to set the data object attribute
        try
        {
            // These two bean properties take Integer; handing them a Long would make setBeanValue
            // fail and only log.
            if (fieldName.equals("EthernetAdp_InternalMACRcvErr") || fieldName.equals("EthernetAdp_InternalMACTranErr"))
            {
                // These two fields are Integers.
                GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
            }

            else
            {
                // Everything else is a Long (the majority)

                GenericDataCollectorHandler.setBeanValue(myBean, fieldName, lvalue);
            }
        }
        catch (Exception e)
        {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimNetworkAdapterHandler.writeCimData setBeanValue failure: " + e);
        }

        // perform the data operation
        retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop, (myBean.getNetworkAdapter_LUID() != null), CIM_CLASS_LUID_NAME);
        return retVal;
    }
}
