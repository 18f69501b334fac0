package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.HP_NParIOChassisSlot;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class HpNparIoChassisSlotHandler extends GenericIntegerHandler {
	public static final String CIM_CLASS_NAME = "HP_NParIOChassisSlot";
	public static final String CIM_CLASS_LUID_NAME = "NParIOChassisSlot_LUID";
	
	/**
	 * writeCimData
	 *
	 * Writes the polled integer value into the field named by the CIM handler info
	 * of the HP_NParIOChassisSlot record for the given node and snapshot.
	 * The slot ID is taken from the response index, or 0 if there is none.
	 * A value that is not a number is written as 0.
	 * 
	 */
	public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys) {
		boolean retVal = true;
		String fieldName = null;

		fieldName = dcObject.getCimHandlerInfo();
		// With no field name nothing is written and true is returned.
		if (fieldName != null && fieldName.length() != 0) {
			HP_NParIOChassisSlot myBean = new HP_NParIOChassisSlot();
		
			myBean.setNodeID(nodeId);
			myBean.setSnapshotID(snapShotId);
			String index = parsedResponse.getIndexString();
			// Only null or "" index defaults the slot ID to 0; any other non-numeric index throws
			// out of this method.
			if ((index == null) || (index.equals("")))
				myBean.setID(new Integer(0));
			else 
				myBean.setID(new Integer(index));
			
			String response = parsedResponse.getParsedResponseString();
			Integer value;
			// A non-numeric response becomes 0, so a stored 0 can mean either a real zero or
			// unparseable data.
			try{
				value = new Integer(response);
			} catch(NumberFormatException nfe) {
				value = new Integer(0);
			}
			
			// Failure is reported through the return value and logged only when debug level 5 is
			// on.
			retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
			if (!retVal) {
				if (TopLevelDataCollector.dataCollectionDebug.check(5))
					DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,5,"DC: HpNparIoChassisSlotHandler.writeCimData -- " + fieldName+"="+value + ", OK=" + retVal);
			}
			return retVal;
		}
		return retVal;
	}
}
