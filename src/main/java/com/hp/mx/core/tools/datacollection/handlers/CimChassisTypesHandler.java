/*
 * Maps a polled raw chassis type to a CIM ChassisTypes code and stores it, with its text
 * description, on the chassis row for the device's snapshot. The handler info string is the tag
 * prefix, then ";", then the enum table used for the mapping. That is the reverse of the
 * field-based chassis handlers. The bean is checked against stored data before the write, and a
 * Chassis_LUID on it sets the update flag.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Chassis;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimChassisTypesHandler extends GenericEnumHandler {

    public static final String CIM_CLASS_NAME = "CIM_Chassis";
    public static final String CIM_CLASS_LUID_NAME = "Chassis_LUID";

    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimChassisTypesHandler.writeCimData begin");
        boolean retVal = true;
        String tagPrefix = dcObject.getCimHandlerInfo();
        if (tagPrefix != null && tagPrefix.length() != 0)
        {
            int separatorIndex = tagPrefix.indexOf(";");
            String tableName = "";
            // Without ";", the table name stays empty and is still passed to the lookup.
            if (separatorIndex > -1)
            {
                tableName = tagPrefix.substring(separatorIndex+1);
                tagPrefix = tagPrefix.substring(0, separatorIndex);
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
	    DataOperations dop = new DataOperations();
	    myBean = (CIM_Chassis)GenericDataCollectorHandler.checkDataBean(myBean, dop);
	    // The third argument "2" is passed as the fallback code.
	    String cimType =  DCEnumMapper.lookup(tableName, parsedResponse.getParsedResponseString(),"2");
            Short chassisType;
            try {
                // A result that is not a short number, including null, throws
                // NumberFormatException and falls back to type 2, so the description lookup below
                // also uses "2".
                chassisType = new Short(cimType);
            } catch(NumberFormatException nfe) {
                chassisType = new Short((short)2);
                cimType ="2";
            }
	    // The description is looked up by the final numeric code, with "Unknown" as the third
	    // argument.
	    String cimDescription =  DCEnumMapper.lookup("CIM_Chassis.ChassisTypes",cimType,"Unknown");
	    myBean.setTypeDescriptions(cimDescription);
	    myBean.setChassisTypes(chassisType);
            boolean updateFlag = (myBean.getChassis_LUID() != null);
            retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop, updateFlag, CIM_CLASS_LUID_NAME);
        }
        return retVal;
    }

}
