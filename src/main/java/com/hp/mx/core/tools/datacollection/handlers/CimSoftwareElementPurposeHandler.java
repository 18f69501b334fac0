/*
 * Maps polled purpose text to a numeric purpose code on a CIM_SoftwareElement record and keeps the
 * text itself as the purpose description. writeCimData builds a key bean from node, snapshot and
 * index and takes the bean checkDataBean returns. It fills null state, version, name and target
 * OS, then translates the response through DCEnumMapper using the table named in the handler info.
 * It then writes the bean through writeDataBean.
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

public class CimSoftwareElementPurposeHandler extends GenericEnumHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

	public CimSoftwareElementPurposeHandler() { }
	
	public boolean writeCimData(MxNode device, 
								Long nodeId, 
								Long snapShotId, 
								PolledDataResponse parsedResponse, 
								DCPolledItems dcObject, 
								List optStorage,
								MxRunnableTask myTask, 
								List myKeys) {
		
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, 
			"DC: CimSoftwareElementPurposeHandler.writeCimData begin");
		
		boolean retVal = true;
		if (snapShotId.longValue() == -1) {
			snapShotId  = new Long(-2);
		}
		
		// Here the handler info names the DCEnumMapper table, not a bean property, and it is not
		// checked for null or empty before the lookup.
		String  tableName = dcObject.getCimHandlerInfo();
		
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

		if (myBean.getTargetOperatingSystem() == null) {
			myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
		}

		String response = parsedResponse.getParsedResponseString();
		// Map the response string to the CIM value
		String value = DCEnumMapper.lookup(tableName, response, "1");

		// set the value member
		Short purpose;

		try {
			purpose = new Short(value);
		} catch ( NumberFormatException nfe ) {
			purpose = new Short((short)1);
		}
		myBean.setDeviceSW_Purpose(purpose);
		
		// The unmapped response text is kept as the description, so the original wording is stored
		// beside the numeric code.
		myBean.setDeviceSW_PurposeDescription(response);

		retVal = GenericDataCollectorHandler.writeDataBean
			(myBean, 
			 dop, 
			 (myBean.getSoftwareElement_LUID() != null), 
			 CIM_CLASS_LUID_NAME);
		
		return retVal;		
		
	} // writeCimData 
	
} // CimSoftwareElementPurposeHandler
