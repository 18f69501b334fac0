/*
 * Maps the parsed response through an enum table named in the handler info via DCEnumMapper.lookup
 * and stores the resulting string in one CIM_PhysicalElement field. The tag follows the same
 * prefix and index rules as CimPhysicalElementHandler, with an empty index becoming "0".
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_PhysicalElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimPhysicalElementStatusHandler extends GenericEnumHandler
{
    public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";

    public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

    /**
     * Returns true without writing when the handler info is null or empty, otherwise the result of
     * the one write.
     */
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalElementStatusHandler.writeCimData begin");
        boolean retVal = true;
        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName == null || fieldName.length() == 0)
        {
            return retVal;
        }

        // handler info is "field;tagPrefix;enumTable"
        int k = fieldName.indexOf(";");
        // "OperationalStatus;Fan;statusTable" gives field OperationalStatus, prefix "Fan" and
        // table "statusTable". With only one ';', j is -1 and prefix and table both stay empty, so
        // the tag becomes " 0"; with none, j is also -1.
        int j = fieldName.indexOf(";", k + 1);
        String tagPrefix = "";
        String tableName = "";
        if (k > -1)
        {
            if (j > -1)
            {
                tagPrefix = fieldName.substring(k + 1, j);
                tableName = fieldName.substring(j + 1);
            }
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

        String response = parsedResponse.getParsedResponseString();

        // The response is passed both as the lookup key and as the third argument, and the
        // returned string is what gets written.
        String status = DCEnumMapper.lookup(tableName, response, response);
        retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, status);
        return retVal;
    }
}
