/*
 * Stores one polled value as a field of a CIM_Chassis row for the device's snapshot. The handler
 * info string holds the field name and, after ";", a tag prefix. The prefix plus the poll's index
 * string becomes the chassis tag. GenericDataCollectorHandler.writeDataBean then writes the value
 * into the named field.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_Chassis;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimChassisEXHandler extends DevInfoExDCHandler {

    public static final String CIM_CLASS_NAME = "CIM_Chassis";
    public static final String CIM_CLASS_LUID_NAME = "Chassis_LUID";

    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)

    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimChassisEXHandler.writeCimData begin");
        boolean retVal = true;
        String fieldName = dcObject.getCimHandlerInfo();
        // Empty or absent handler info writes nothing and reports success.
        if (fieldName != null && fieldName.length() != 0)
        {
            int separatorIndex = fieldName.indexOf(";");
            String tagPrefix = "";
            // E.g. "Model;Enclosure" gives field "Model" and prefix "Enclosure"; without ";" the
            // prefix stays empty.
            if (separatorIndex > -1)
            {
                tagPrefix = fieldName.substring(separatorIndex+1);
                fieldName = fieldName.substring(0, separatorIndex);
            }

            // MgmtProc devices skip SerialNumber and Dc_ProductId
            if( device.getDeviceType().equals("MgmtProc") &&
                (fieldName.equalsIgnoreCase("SerialNumber") || fieldName.equalsIgnoreCase("Dc_ProductId")))
            {
                // Returning true marks the skipped item as handled rather than failed.
                return retVal;
            }

            CIM_Chassis myBean = new CIM_Chassis();
            myBean.setNodeID(nodeId);
	    myBean.setSnapshotID(snapShotId);
            myBean.setCreationClassName(CIM_CLASS_NAME);
            // Every tag except the system enclosure gets the index appended
            if ( tagPrefix != null && !tagPrefix.equals("System Enclosure 0") )
            {
                tagPrefix = tagPrefix+ " "+
                            parsedResponse.getIndexString();
            }
            myBean.setTag(tagPrefix);
            myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
            myBean.setDc_SystemName (device.getDeviceNameStandard());
            retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, parsedResponse.getParsedResponseString());
        }
        return retVal;
    }

}
