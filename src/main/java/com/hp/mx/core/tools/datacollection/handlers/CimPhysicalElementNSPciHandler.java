/*
 * Forwards every polled item to CimPhysicalElementHandler, so it is written with that handler's
 * field, tag and "MgmtProc" rules.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimPhysicalElementNSPciHandler extends NetServerPCIClassCodeHandler
{
    public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";

    public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

    /**
     * Logs entry, then returns what a new CimPhysicalElementHandler returns for the same
     * arguments; this override calls no NetServerPCIClassCodeHandler code, so the value reaches
     * the database exactly as the string handler writes it.
     */
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys)
    {

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalElementNSPciHandler.writeCimData begin");
        CimPhysicalElementHandler cpeh = new CimPhysicalElementHandler();
        return cpeh.writeCimData(device, nodeId, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);

    }
}
