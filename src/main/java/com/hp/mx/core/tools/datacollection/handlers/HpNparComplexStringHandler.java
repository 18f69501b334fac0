package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.HP_NParComplex;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Writes string columns of HP_NParComplex, keyed by node, snapshot and profile ID.
 */
public class HpNparComplexStringHandler extends GenericStringHandler {
	public static final String CIM_CLASS_NAME = "HP_NParComplex";
	public static final String CIM_CLASS_LUID_NAME = "NParComplex_LUID";
	
	/**
	 * writeCimData
	 *
	 * Writes the polled string value into the field named by the CIM handler info
	 * of the HP_NParComplex record for the given node and snapshot.
	 * The profile ID is taken from the response index, or 0 if there is none.
	 * 
	 */
	public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys) {
		boolean retVal = true;
		String fieldName = null;

		fieldName = dcObject.getCimHandlerInfo();
		// An empty or missing field name skips the write and still reports success.
		if (fieldName != null && fieldName.length() != 0) {
			HP_NParComplex myBean = new HP_NParComplex();
		
			myBean.setNodeID(nodeId);
			myBean.setSnapshotID(snapShotId);
			String index = parsedResponse.getIndexString();
			// new Integer(index) throws NumberFormatException on a non-numeric index; only null
			// and "" fall back to 0.
			if ((index == null) || (index.equals("")))
				myBean.setProfileID(new Integer(0));
			else 
				myBean.setProfileID(new Integer(index));
			
			String value = parsedResponse.getParsedResponseString();
			// The string goes to the bean unconverted, unlike the integer handlers; a false result
			// is only logged at debug level 5.
			retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
			if (!retVal) {
				if (TopLevelDataCollector.dataCollectionDebug.check(5))
					DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,5,"DC: HpNparComplexStringHandler.writeCimData -- " + fieldName+"="+value + ", OK=" + retVal);
			}
			return retVal;
		}
		return retVal;
	}
}
