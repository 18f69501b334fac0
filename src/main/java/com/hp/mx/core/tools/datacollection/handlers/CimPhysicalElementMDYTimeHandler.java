/*
 * Converts the parsed response with DCDateTimeHelper.MDYToEpochTime and stores the resulting Long
 * in one CIM_PhysicalElement field. Field, prefix and tag are derived as in
 * CimPhysicalElementHandler, but there is no truncation, no "Remote Insight Board" index override,
 * no "MgmtProc" branch and nothing added to myKeys.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_PhysicalElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimPhysicalElementMDYTimeHandler extends GenericStringHandler
{
    public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";

    public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

    /**
     * Returns true without writing when the handler info is null or empty, otherwise the result of
     * its single write.
     */
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalElementMDYTimeHandler.writeCimData begin");
        boolean retVal = true;
        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName == null || fieldName.length() == 0)
        {
            return retVal;
        }

        // "field;prefix" splits at the first ';' and an empty index becomes "0", so "field;Board"
        // with no index writes under tag "Board 0".
        int k = fieldName.indexOf(";");
        String tagPrefix = "";
        if (k > -1)
        {
            tagPrefix = fieldName.substring(k + 1);
            fieldName = fieldName.substring(0, k);
        }
        CIM_PhysicalElement myBean = new CIM_PhysicalElement();
        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setCreationClassName(CIM_CLASS_NAME);
        String index = parsedResponse.getIndexString();
        if (index == null || index.equals(""))
        {
            index = "0";
        }
        myBean.setTag(tagPrefix + " " + index);

        String input = parsedResponse.getParsedResponseString();

        Long value;
        // Only NumberFormatException is caught, so unparsable text is stored as 0 rather than
        // skipped, while any other exception from the helper leaves the method before the write.
        try
        {
            value = new Long(DCDateTimeHelper.MDYToEpochTime(input));
        }
        catch (NumberFormatException nfe)
        {
            value = new Long(0);
        }

        retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
        return retVal;
    }
}
