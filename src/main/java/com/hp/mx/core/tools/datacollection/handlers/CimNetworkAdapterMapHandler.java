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
public class CimNetworkAdapterMapHandler extends GenericStringHandler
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
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimNetworkAdapterMapHandler.writeCimData begin");

        boolean retVal = true;

        // find the duplex response (524) with the same index; the current
        // response holds the adapter index in reversed byte order

        PolledDataResponse duplexPdr = getMatchingPDR(parsedResponse, 524, myKeys);

        String mappedIndex = null;
        if (duplexPdr == null)
        {
            // When no partner has arrived, this response is now held in myKeys and nothing is
            // written.
            return retVal;
        }

        // This response's own value is the reversed-byte index, unlike the enum handler where it
        // comes from the partner.
        String in = parsedResponse.getParsedResponseString();

        // Byte pairs are swapped, so "05000000" gives "00000005" and DeviceID "5"; fewer than
        // eight characters throws.
        String hex = in.substring(6, 8) + in.substring(4, 6) + in.substring(2, 4) + in.substring(0, 2);

        // now convert to Integer
        try
        {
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

        // create the data object and set all of the key fields
        CIM_NetworkAdapter myBean = new CIM_NetworkAdapter();

        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setCreationClassName(CIM_CLASS_NAME);
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
        myBean.setSystemName(device.getDeviceNameStandard());
        myBean.setDeviceID(mappedIndex);

        // get the raw duplex value
        String input = duplexPdr.getParsedResponseString();

        // create a DataOperations object and load the data object if there was a match
        DataOperations dop = new DataOperations();

        myBean = (CIM_NetworkAdapter) GenericDataCollectorHandler.checkDataBean(myBean, dop);

        if (myBean.getNetworkAdapter_LUID() == null)
        {
            myBean.setName(" "); // use one space
        }

        // Only the exact text "full (3)" gives true; the duplex text comes from the partner, not
        // this response.
        Boolean value = new Boolean(input.equals("full (3)"));
        myBean.setFullDuplex(value);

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

                    // A stored response with a null index string makes this comparison throw.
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
            myKeys.add(parsedResponse);
        }
        return retPdr;
    }
}
