/*
 * Stores one polled firmware version as text in a CIM_SoftwareElement row. writeCimData splits the
 * handler info into a field name and a tag, keys a bean by node, snapshot, tag and index string,
 * and continues with the bean checkDataBean returns. Missing required fields get defaults, with
 * the target OS from getOSType, and the purpose is set to 6. The parsed response fills the named
 * field before writeDataBean stores the bean.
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

/**
Write firmware version information to CIM_SoftwareElement
 */
public class CimSoftwareElementFWHandler extends GenericStringHandler {
	public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

	public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
			PolledDataResponse parsedResponse, DCPolledItems dcObject,
			List optStorage, MxRunnableTask myTask, List myKeys )
	{
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimSoftwareElementFWHandler.writeCimData begin");
		// Stays true when no field name is configured; otherwise it holds the result of
		// writeDataBean.
		boolean retVal = true;
        // A snapshot id of -1 becomes -2; other ids pass through.
        if (snapShotId.longValue() == -1) {
            snapShotId = new Long(-2);
        }

		String fieldName = dcObject.getCimHandlerInfo();
		
		// fieldName is comprised of two parts, the actual field name and a tag that is 
		// appended to the software element ID.  These are separated by a ";". 
		int k= fieldName == null ? -1 : fieldName.indexOf(";");
		String tag = "";
		// Example: "Version;Fw" gives field "Version" and tag "Fw"; with no ";" the tag is empty
		// and the whole text is the field.
		if (k > -1) {
			tag = fieldName.substring( k+1 );
			fieldName = fieldName.substring( 0, k );
		}
		
		if (fieldName == null || fieldName.length() == 0)
			return retVal;

		CIM_SoftwareElement myBean = new CIM_SoftwareElement();
		myBean.setNodeID(nodeId);
		myBean.setSnapshotID(snapShotId);
		// Tag and index are joined without a separator, so "Fw" and "5" give "Fw5".
		myBean.setSoftwareElementID( tag + parsedResponse.getIndexString() );

		DataOperations dop = new DataOperations();
		// The defaults below fill only fields the returned bean leaves null, and its LUID sets the
		// flag passed to writeDataBean.
		myBean = (CIM_SoftwareElement) GenericDataCollectorHandler.checkDataBean(myBean, dop);
		
		// check for required field values
		if (myBean.getSoftwareElementState() == null)
			myBean.setSoftwareElementState(new Short((short)0));
		if (myBean.getVersion() == null)
			myBean.setVersion("");
		if (myBean.getName() == null)
			myBean.setName(tag);
		// A missing target OS comes from the inherited getOSType, called with the node id as an
		// int.
		if (myBean.getTargetOperatingSystem() == null)
			myBean.setTargetOperatingSystem( getOSType(nodeId.intValue()));
		
		myBean.setDeviceSW_Purpose(new Short((short) 6));
		
		String value = parsedResponse.getParsedResponseString();
		try {
			// A failed set is only logged at level 1, and the bean is still written without that
			// value.
			GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
		} catch (Exception e) {
			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimSoftwareElementFWHandler.writeCimData setBeanValue failure: " + e);
		}
		retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop,  myBean.getSoftwareElement_LUID() != null, CIM_CLASS_LUID_NAME);
		return retVal;
	}
}
