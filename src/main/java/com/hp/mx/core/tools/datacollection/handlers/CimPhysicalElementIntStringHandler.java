/*
 * Routes every polled item it gets to CimPhysicalElementHandler, so its value is stored as a
 * string under the same field and tag rules.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimPhysicalElementIntStringHandler extends GenericIntegerHandler
{
    public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";

    public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

    /**
     * Logs entry and returns the result of a new CimPhysicalElementHandler given every argument
     * unchanged; this override runs no GenericIntegerHandler code, so no integer conversion
     * happens here and the value is written as that handler writes it.
     */
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys)
    {

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalElementIntStringHandler.writeCimData begin");
        CimPhysicalElementHandler cpeh = new CimPhysicalElementHandler();
        return cpeh.writeCimData(device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);
    }
}
