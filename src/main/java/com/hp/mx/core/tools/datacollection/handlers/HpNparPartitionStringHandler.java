package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.HP_NParPartition;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class HpNparPartitionStringHandler extends GenericStringHandler {
	public static final String CIM_CLASS_NAME = "HP_NParPartition";
	public static final String CIM_CLASS_LUID_NAME = "NParPartition_LUID";
	
	/**
	 * writeCimData
	 *
	 * Looks up the HP_NParPartition record for the node and snapshot via checkDataBean,
	 * sets the field named by the CIM handler info to the polled string value
	 * and writes the record back, updating it when it already has a LUID.
	 * 
	 */
	public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys) {
		boolean retVal = true;
		String fieldName = null;

		fieldName = dcObject.getCimHandlerInfo();
		if (fieldName != null && fieldName.length() != 0) {
			HP_NParPartition myBean = new HP_NParPartition();
		
			myBean.setNodeID(nodeId);
			myBean.setSnapshotID(snapShotId);
			
			DataOperations dop = new DataOperations();
			// Reuses the stored partition record when one exists, so several string fields can
			// accumulate on one row.
			myBean = (HP_NParPartition)GenericDataCollectorHandler.checkDataBean(myBean, dop);
			// Make sure partition ID is set to something.
			if (myBean.getPartitionID() == null) {
				myBean.setPartitionID(new Integer(0));
			}

			String value = parsedResponse.getParsedResponseString();
			// If the field cannot be set, the error is logged and the write below still happens.
			try{
				GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
			} catch (Exception e) {
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,5,"DC: HpNparPartitionStringHandler.writeCimData error: " + fieldName + "=" + value + ", " + e);
			}

			// Update when checkDataBean found a record with a LUID, otherwise insert.
			boolean updateFlag = myBean.getNParPartition_LUID() != null;
			retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop, updateFlag, CIM_CLASS_LUID_NAME);
			if (!retVal) {
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,5,"DC: HpNparPartitionStringHandler.writeCimData error: " + fieldName+"="+value + ", OK=" + retVal);
			}
			return retVal;
		}
		return retVal;
	}
}
