/*
 * Sends each polled item this handler receives through CimPhysicalElementHandler, so it is stored
 * exactly as a string item would be.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimPhysicalElementIPAddrHandler extends GenericIPAddrHandler
{
    public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";

    public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

    /**
     * Logs entry, then passes every argument unchanged to a new CimPhysicalElementHandler and
     * returns its result; no GenericIPAddrHandler code runs in this override, so tags, truncation
     * and the "MgmtProc" branches all come from that handler.
     */
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys)
    {

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalElementIPAddrHandler.writeCimData begin");
        CimPhysicalElementHandler cpeh = new CimPhysicalElementHandler();
        return cpeh.writeCimData(device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);
    }
}
