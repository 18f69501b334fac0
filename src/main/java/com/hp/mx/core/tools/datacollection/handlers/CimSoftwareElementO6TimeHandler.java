/*
 * Sets the install date of a CIM_SoftwareElement record from a polled time string in the form
 * DCDateTimeHelper.O6ToEpochTime reads. writeCimData builds a key bean from node, snapshot and
 * index and takes the bean that checkDataBean returns. It fills null state, version, name and
 * target OS with defaults, converts the original response to epoch time, and writes the bean
 * through writeDataBean.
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

public class CimSoftwareElementO6TimeHandler extends GenericStringHandler {
	
	public static final String CIM_CLASS_NAME      = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

	public CimSoftwareElementO6TimeHandler() { }

	public boolean writeCimData(MxNode device, 
								Long             nodeId, 
								Long             snapShotId,
								PolledDataResponse parsedResponse, 
								DCPolledItems dcObject,
								List optStorage, 
								MxRunnableTask myTask, 
								List myKeys) {

		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, 
			"DC: CimSoftwareElementO6TimeHandler.writeCimData begin");
		
		boolean retVal = true;
		if (snapShotId.longValue() == -1) {
			snapShotId  = new Long(-2);
		}
		
		// The handler info is only tested for presence; its text is not used, because the property
		// set is always the install date.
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
		myBean =(CIM_SoftwareElement) 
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

		// Only a null target OS is replaced here; a stored 0 is kept.
		if (myBean.getTargetOperatingSystem() == null) {
			myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
		}

		// The original response string is read, not the parsed one, so the raw time text reaches
		// the converter.
		String input = parsedResponse.getOrigResponseString();

		// set the value member
		Long value;
		
		try {
			value = new Long(DCDateTimeHelper.O6ToEpochTime(input));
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
	
} // CimSoftwareElementO6TimeHandler
