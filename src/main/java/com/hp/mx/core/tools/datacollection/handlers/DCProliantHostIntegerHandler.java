/*
 * Parses a polled value as a number and writes it into the field of a DC_ProliantHost bean named
 * by the CIM handler info. Most fields get an Integer, which falls back to 0 when the text is not
 * a valid int. SystemUptime gets a Long, so uptimes beyond the int range are kept.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.DC_ProliantHost;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class DCProliantHostIntegerHandler extends GenericIntegerHandler
{
    public static  final String CIM_CLASS_NAME      = "DC_ProliantHost";
    public static  final String CIM_CLASS_LUID_NAME = "ProliantHost_LUID";
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20,
       "DC: DCProliantHostIntegerHandler.writeCimData begin");

        boolean retVal = true;

        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName == null || fieldName.length() == 0)
            return retVal;

        DC_ProliantHost myBean = new DC_ProliantHost();
        
        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
        myBean.setDc_SystemName(device.getDeviceNameStandard());

        String input = parsedResponse.getParsedResponseString();
        Integer value;
        try
        {
            // Null, non-numeric or out-of-range text such as "5000000000" ends up as 0 here.
            value = new Integer(input);
        }
        catch (NumberFormatException nfe)
        {
            value = new Integer(0);
        }

        // SystemUptime is parsed again as a Long, so "5000000000" is stored whole. If the Long
        // parse fails, the Integer parse must have failed too, so the fallback always gives 0.
        if (fieldName.equals("SystemUptime"))
        {
            Long lvalue;
            try
            {
                lvalue = new Long(input);
            }
            catch (NumberFormatException nfe)
            {
                lvalue = new Long(value.longValue());
            }
            retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, lvalue);
        }
        else
            retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

        return (retVal);
    }
}
