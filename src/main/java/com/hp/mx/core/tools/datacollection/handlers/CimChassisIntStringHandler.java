/*
 * Routes integer-handled chassis polls to CimChassisHandler, so they get the same field write and
 * poll 404/440 extras.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimChassisIntStringHandler extends GenericIntegerHandler {

    public static final String CIM_CLASS_NAME = "CIM_Chassis";
    public static final String CIM_CLASS_LUID_NAME = "Chassis_LUID";

    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)

    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimChassisIntStringHandler.writeCimData begin");
        // Delegates to CimChassisHandler
        CimChassisHandler cch = new CimChassisHandler();
        // A fresh CimChassisHandler is built per call; all eight arguments pass through unchanged,
        // and its result, including any poll-specific writes, is returned as this handler's
        // result.
        return cch.writeCimData( device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys );
    }

}
