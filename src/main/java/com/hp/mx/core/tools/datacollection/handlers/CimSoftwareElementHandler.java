/*
 * Stores one polled string value into a named property of a CIM_SoftwareElement record for a node.
 * writeCimData builds a key bean from node, snapshot and response index, and checkDataBean returns
 * the bean to work on. It fills null state, version and name, and a null or zero target OS, with
 * defaults. It then sets the configured property by name through setBeanValue and writes the bean
 * through writeDataBean, passing whether it holds a LUID.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_SoftwareElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimSoftwareElementHandler extends GenericStringHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

	public CimSoftwareElementHandler() { }
	
	public boolean writeCimData(MxNode device, 
								Long nodeId, 
								Long snapShotId, 
								PolledDataResponse parsedResponse, 
								DCPolledItems dcObject, 
								List optStorage,
								MxRunnableTask myTask, 
								List myKeys) {

		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, 
			"DC: CimSoftwareElementHandler.writeCimData begin");
		
		boolean retVal = true;
		// A snapshot id of -1 becomes -2 before it reaches the bean, so both the lookup and the
		// write below use -2.
		if (snapShotId.longValue() == -1) {
			snapShotId  = new Long(-2);
		}
		
		String fieldName = dcObject.getCimHandlerInfo();
		// The handler info names the bean property to set; with no name the method returns true
		// and never touches the database.
		if ( ( fieldName == null ) || ( fieldName.length() == 0) ) { 
			return retVal; 
		}
		
		CIM_SoftwareElement myBean = new CIM_SoftwareElement();
		myBean.setNodeID(nodeId);
		myBean.setSnapshotID(snapShotId);
		// For index "3" the id is "Software element 3"; with node and snapshot it identifies the
		// record that checkDataBean looks up.
		myBean.setSoftwareElementID("Software element " + 
				parsedResponse.getIndexString());

		DataOperations dop = new DataOperations();
		myBean = (CIM_SoftwareElement) 
			GenericDataCollectorHandler.checkDataBean(myBean, dop);

		if (myBean.getSoftwareElementState() == null) {
			myBean.setSoftwareElementState(new Short((short) 0));
		}

		if (myBean.getVersion() == null) {
			myBean.setVersion("");
		}

		if (myBean.getName() == null) {
			myBean.setName("");
		}

		Short tos = myBean.getTargetOperatingSystem();
		// A stored 0 is replaced as well as null, so this handler refreshes the target OS from
		// getOSType in more cases than its sibling handlers.
		if ((tos == null) || (tos.intValue() == 0)) {
			myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
		}

		//------------------------------------------------------------------
		// Call set method
		//------------------------------------------------------------------
		String value = parsedResponse.getParsedResponseString();
		try {
			// A failure here is only logged and retVal stays true, so the bean is still written
			// with its other fields.
			GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
		} catch ( Exception e ) {
			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, 
				"DC: CimSoftwareElementHandler.writeCimData setBeanValue failure: " 
					+ e);
		}

		retVal = GenericDataCollectorHandler.writeDataBean
			(myBean, 
			 dop, 
			 (myBean.getSoftwareElement_LUID() != null), 
			 CIM_CLASS_LUID_NAME);

		return retVal;
		
	} // writeCimData	
	
} // CimSoftwareElementHandler
