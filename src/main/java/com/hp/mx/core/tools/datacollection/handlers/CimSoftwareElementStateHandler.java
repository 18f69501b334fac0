/*
 * Maps polled state text through the fixed CIM_SoftwareElementState enum table into the state code
 * of a CIM_SoftwareElement record; CimSoftwareElementIntStateHandler forwards to it. writeCimData
 * builds a key bean from node, snapshot and index and takes the bean checkDataBean returns. It
 * fills null version, name and target OS, sets the mapped state and writes the bean through
 * writeDataBean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_SoftwareElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimSoftwareElementStateHandler extends GenericEnumHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

	public CimSoftwareElementStateHandler() { }
	
	public boolean writeCimData(MxNode device, 
								Long nodeId, 
								Long snapShotId, 
								PolledDataResponse parsedResponse, 
								DCPolledItems dcObject, 
								List optStorage,
								MxRunnableTask myTask, 
								List myKeys) {
		
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, 
			"DC: CimSoftwareElementStateHandler.writeCimData begin");
		
		boolean retVal = true;
		if (snapShotId.longValue() == -1) {
			snapShotId  = new Long(-2);
		}
		
		// With the table name fixed, the handler info is not read, so every call builds and writes
		// a bean.
		CIM_SoftwareElement myBean = new CIM_SoftwareElement();
		myBean.setNodeID(nodeId);
		myBean.setSnapshotID(snapShotId);
		myBean.setSoftwareElementID("Software element " + 
				parsedResponse.getIndexString());

		DataOperations dop = new DataOperations();
		myBean = (CIM_SoftwareElement) 
			GenericDataCollectorHandler.checkDataBean(myBean, dop);

		// This default is always replaced by the mapped state set further down.
		if (myBean.getSoftwareElementState() == null) {
			myBean.setSoftwareElementState(new Short((short) 0));
		}

		if (myBean.getVersion() == null) {
			myBean.setVersion("");
		}

		if (myBean.getName() == null) {
			myBean.setName("");
		}

		if (myBean.getTargetOperatingSystem() == null) {
			myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
		}

		String response = parsedResponse.getParsedResponseString();
		// Map the response string to the CIM value
		String state = DCEnumMapper.lookup("CIM_SoftwareElementState", response, "2");

		// set the value member
		Short softwareElementState;
		try {
			softwareElementState = new Short(state);
		} catch ( NumberFormatException nfe ) {
			softwareElementState = new Short((short)2);
		}
		myBean.setSoftwareElementState(softwareElementState);

		retVal = GenericDataCollectorHandler.writeDataBean
			(myBean, 
			 dop, 
			 (myBean.getSoftwareElement_LUID() != null), 
			 CIM_CLASS_LUID_NAME);
		
		return retVal;		
		
	} // writeCimData 
	
} // CimSoftwareElementStateHandler
