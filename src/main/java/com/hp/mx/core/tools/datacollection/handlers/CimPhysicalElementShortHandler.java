/*
 * Parses the parsed response as a Short and stores it in one CIM_PhysicalElement field, with
 * field, prefix and tag derived as in CimPhysicalElementHandler. None of that handler's
 * truncation, index override, "MgmtProc" branches or myKeys additions happen here.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_PhysicalElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimPhysicalElementShortHandler extends GenericIntegerHandler
{
    public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";

    public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

    /**
     * Returns true without writing when the handler info is null or empty, otherwise the result of
     * the single write.
     */
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalElementShortHandler.writeCimData begin");
        boolean retVal = true;
        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName == null || fieldName.length() == 0)
        {
            return retVal;
        }

        // "field;prefix" splits at the first ';', and a missing index gives a tag ending in " 0".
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

        Short value;
        // new Short accepts only base-10 text from -32768 to 32767; null, text with spaces,
        // non-numeric text or a value such as "40000" throws NumberFormatException and 0 is
        // stored.
        try
        {
            value = new Short(input);
        }
        catch (NumberFormatException nfe)
        {
            value = new Short((short) 0);
        }

        retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
        return retVal;
    }
}
