package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_NetworkAdapter;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Handler class for writing an Integer (unitless enumeration) to a string field in the CIM_NetworkAdapter table.
 */
public class CimNetworkAdapterEnumHandler extends GenericEnumHandler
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
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimNetworkAdapterEnumHandler.writeCimData begin");

        boolean retVal = true;

        // get the CIM property to write to
        String fieldName = dcObject.getCimHandlerInfo();

        // A null handler info gives k of -1, and the null check further down then returns before
        // any field is used.
        int k = (fieldName == null) ? -1 : fieldName.indexOf(";");
        String tableName = "";

        if (k > -1) // split off the enum table name
        {
            tableName = fieldName.substring(k + 1);

            fieldName = fieldName.substring(0, k);
        }

        // This check runs after the split, so "Caption;" is kept but ";tbl" leaves an empty field
        // name and returns.
        if (fieldName == null || fieldName.length() == 0) { return retVal; }

        String mappedIndex = null;

        // For FullDuplex the row key comes from the matching poll item 530 response rather than
        // from this response's index.
        if (fieldName.equals("FullDuplex"))
        { // overrides the default parsing
            // rebuild the index value from the matching poll item (530)
            PolledDataResponse mapPdr = getMatchingPDR(parsedResponse, 530, myKeys);

            // With no 530 partner yet, this response has been stored in myKeys and the write waits
            // for the partner to arrive.
            if (mapPdr == null)
            {
                return retVal;
            }

            // The partner value must hold at least eight hex characters, or substring throws.
            String in = mapPdr.getParsedResponseString();

            // reverse the byte order of the hex string
            String hex = in.substring(6, 8) + in.substring(4, 6) + in.substring(2, 4) + in.substring(0, 2);

            // now convert to Integer
            try
            {
                // Values of 80000000 hex or more do not fit an int and raise
                // NumberFormatException, which skips the write.
                int value = Integer.parseInt(hex, 16);

                mappedIndex = Integer.toString(value);
            }
            catch (NumberFormatException nfe)
            {
                mappedIndex = null;
            }
            if (mappedIndex == null)
            {
                return retVal;
            }
        }

        // create the data object and set all of the key fields
        CIM_NetworkAdapter myBean = new CIM_NetworkAdapter();

        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setCreationClassName(CIM_CLASS_NAME);
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
        myBean.setSystemName(device.getDeviceNameStandard());
        myBean.setDeviceID(parsedResponse.getIndexString());

        if (fieldName.equals("FullDuplex"))
        { // set in the override value
            // This replaces the index DeviceID set just above, so FullDuplex rows are keyed by the
            // decoded adapter number.
            myBean.setDeviceID(mappedIndex);
        }

        // get the raw value
        String input = parsedResponse.getParsedResponseString();

        // create a DataOperations object and load the data object if there was a match
        DataOperations dop = new DataOperations();

        myBean = (CIM_NetworkAdapter) GenericDataCollectorHandler.checkDataBean(myBean, dop);

        // No LUID after the lookup means this is a new row; Name gets a single space as a
        // placeholder.
        if (myBean.getNetworkAdapter_LUID() == null)
        { // no match
            myBean.setName(" ");
        }

        // Captions are cut to their first 64 characters before storing, and the cut is logged at
        // level 5.
        if (fieldName.equals("Caption")) // need to trim as needed
        {
            if ((input != null) && (input.length() > 64))
            {
                input = new String(input.substring(0, 64));
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 5,
                    "DC: CimNetworkAdapterEnumHandler.writeCimData: Caption > 64 chars, device " + nodeId.intValue());
            }
            myBean.setCaption(input);
        }
        else if (fieldName.equals("FullDuplex"))
        {
            // The duplex flag is true only for the exact text "full (3)"; any other text,
            // including "full", gives false.
            Boolean value = new Boolean(input.equals("full (3)"));
            myBean.setFullDuplex(value);
        }
        else
        {
            // now look-up the enumerated value in the table
            String value = DCEnumMapper.lookup(tableName, input, input);  // use raw string as default

            // call setBeanValue to set the data object attribute
            try
            {
                GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
            }
            catch (Exception e)
            {
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: NetworkAdapterEnumHandler.writeCimData setBeanValue failure: " + e);
            }
        }

        // perform the data operation
        retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop, (myBean.getNetworkAdapter_LUID() != null), CIM_CLASS_LUID_NAME);
        return retVal;
    }

    /**
     * Method to retrieve a PolledDataResponse from a list that holds a specific PollId and matching index value.
     * @param parsedResponse The PolledDataResponse object to match.
     * @param matchPollId The PollId value to look for.
     * @param myKeys The list of PolledDataResponse objects collected so far in the task.
     * @return The matching PolledDataResponse, or null.
     */
    private PolledDataResponse getMatchingPDR(PolledDataResponse parsedResponse, int matchPollId, List myKeys)
    {
        PolledDataResponse retPdr = null;

        // The list is shared across the task, so a response seen first is kept until its partner
        // arrives, in either order.
        if (myKeys.size() != 0)
        {
            // get the index of the current response
            String indexStr = parsedResponse.getIndexString();

            for (int i = 0; i < myKeys.size(); i++)
            {
                Object o = myKeys.get(i);

                if (o instanceof PolledDataResponse)
                {
                    PolledDataResponse pdr = (PolledDataResponse) o;

                    // Every stored item must have a non-null index string, or this comparison
                    // throws.
                    if ((pdr.getIndexString()).equals(indexStr))
                    { // have to match on index value
                        if (pdr.getPolledItem().getPollId() == matchPollId)
                        {
                            retPdr = pdr; // have a valid PDR to query

                            break;
                        }
                    }
                }
            }
        }
        else
        {
            retPdr = null;
        }
        if (retPdr == null)
        { // remember this response for a later match
            // Only unmatched responses are added, so a matched pair leaves its partner in the
            // list.
            myKeys.add(parsedResponse);
        }
        return retPdr;
    }
}
