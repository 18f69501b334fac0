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

public class HpNparPartitionHandler extends GenericIntegerHandler {
	public static final String CIM_CLASS_NAME = "HP_NParPartition";
	public static final String CIM_CLASS_LUID_NAME = "NParPartition_LUID";
	
	/**
	 * writeCimData
	 *
	 * Looks up the HP_NParPartition record for the node and snapshot via checkDataBean,
	 * sets the field named by the CIM handler info to the polled integer value
	 * (0 if it is not a number) and writes the record back, updating it when it
	 * already has a LUID.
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
			// checkDataBean may return the existing record for this node and snapshot, so later
			// steps work on that bean rather than the new one.
			myBean = (HP_NParPartition)GenericDataCollectorHandler.checkDataBean(myBean, dop);
			// Make sure partition ID is set to something.
			if (myBean.getPartitionID() == null) {
				myBean.setPartitionID(new Integer(0));
			}

			String response = parsedResponse.getParsedResponseString();
			Integer value;
			// Unparseable responses are stored as 0.
			try{
				value = new Integer(response);
			} catch(NumberFormatException nfe) {
				value = new Integer(0);
			}
			// A failed field set is logged but the record is still written, so an unknown field
			// name writes the record unchanged.
			try{
				GenericDataCollectorHandler.setBeanValue(myBean, fieldName, (Object)value);
			} catch (Exception e) {
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,5,"DC: HpNparPartitionHandler.writeCimData error: " + fieldName + "=" + value + ", " + e);
			}

			// A LUID means the record already exists, so it is updated instead of inserted.
			boolean updateFlag = myBean.getNParPartition_LUID() != null;
			retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop, updateFlag, CIM_CLASS_LUID_NAME);
			if (!retVal) {
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,5,"DC: HpNparPartitionHandler.writeCimData error: " + fieldName+"="+value + ", OK=" + retVal);
			}
			return retVal;
		}
		return retVal;
	}
}
