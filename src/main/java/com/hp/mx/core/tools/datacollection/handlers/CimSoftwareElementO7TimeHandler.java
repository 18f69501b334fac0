/*
 * Sets the install date of a CIM_SoftwareElement record from a polled time string in the form
 * DCDateTimeHelper.O7ToEpochTime reads. The flow matches the O6 handler: a key bean from node,
 * snapshot and index goes through checkDataBean. Null state, version, name and target OS get
 * defaults, the original response is converted to epoch time and stored, and writeDataBean writes
 * the bean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_SoftwareElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimSoftwareElementO7TimeHandler extends GenericStringHandler {
	
	public static final String CIM_CLASS_NAME      = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

	public CimSoftwareElementO7TimeHandler() { }

	public boolean writeCimData(MxNode device, 
								Long             nodeId, 
								Long             snapShotId,
								PolledDataResponse parsedResponse, 
								DCPolledItems dcObject,
								List optStorage, 
								MxRunnableTask myTask, 
								List myKeys) {

		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, 
			"DC: CimSoftwareElementO7TimeHandler.writeCimData begin");
		
		boolean retVal = true;
		if (snapShotId.longValue() == -1) {
			snapShotId  = new Long(-2);
		}
		
		// The handler info must be present but its text is otherwise unused; the property written
		// is always the install date.
		String fieldName = dcObject.getCimHandlerInfo();
		if ( ( fieldName == null ) || ( fieldName.length() == 0) ) { 
			return retVal; 
		}
		
		CIM_SoftwareElement myBean = new CIM_SoftwareElement();
		myBean.setNodeID(nodeId);
		myBean.setSnapshotID(snapShotId);	
		myBean.setSoftwareElementID("Software element " + 
				parsedResponse.getIndexString());
		
		DataOperations dop = new DataOperations();
		myBean = (CIM_SoftwareElement) 
			GenericDataCollectorHandler.checkDataBean(myBean,dop);

		if (myBean.getSoftwareElementState() == null) {
			myBean.setSoftwareElementState(new Short((short) 0));
		}

		if (myBean.getVersion() == null) {
			myBean.setVersion("");
		}

		if (myBean.getName() == null) {
			myBean.setName("");
		}

		// Only a null target OS is filled from getOSType; an existing value, including 0, is left
		// as loaded.
		if (myBean.getTargetOperatingSystem() == null) {
			myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
		}

		// The raw response text is used instead of the parsed string, since the converter reads
		// the time format as polled.
		String input = parsedResponse.getOrigResponseString();

		// set the value member
		Long value;
		
		try {
			value = new Long(DCDateTimeHelper.O7ToEpochTime(input));
		} catch ( NumberFormatException nfe ) {
			value = new Long(0);
		}
		myBean.setInstallDate(value);
    
		retVal = GenericDataCollectorHandler.writeDataBean
			(myBean, 
			 dop, 
			 (myBean.getSoftwareElement_LUID() != null), 
			 CIM_CLASS_LUID_NAME);
		
		return retVal;

	} // writeCimData
	
} // CimSoftwareElementO7TimeHandler
