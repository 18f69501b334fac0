/*
 * Converts the original, unparsed response with DCDateTimeHelper.O7ToEpochTime and stores the
 * resulting Long in one CIM_PhysicalElement field. Field, prefix and tag follow the same rules as
 * CimPhysicalElementHandler, without its truncation, index override, "MgmtProc" branches or myKeys
 * handling.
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

public class CimPhysicalElementO7TimeHandler extends GenericStringHandler
{
    public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";

    public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

    /**
     * Returns true with no write when the handler info is null or empty; otherwise returns the
     * result of the one write.
     */
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalElementO7TimeHandler.writeCimData begin");
        boolean retVal = true;
        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName == null || fieldName.length() == 0)
        {
            return retVal;
        }

        // Only the first ';' splits the info, so "field;a;b" gives prefix "a;b"; with no index the
        // tag ends in " 0".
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

        // the raw response is converted, not the parsed one
        String input = parsedResponse.getOrigResponseString();

        Long value;
        // A NumberFormatException from the conversion stores 0 in place of a time; other
        // exceptions propagate and nothing is written.
        try
        {
            value = new Long(DCDateTimeHelper.O7ToEpochTime(input));
        }
        catch (NumberFormatException nfe)
        {
            value = new Long(0);
        }

        retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
        return retVal;
    }
}
