/*
 * Converts a device time string with O6ToEpochTime and stores it in a configured field of a driver
 * CIM_SoftwareElement. writeCimData splits the handler info into a field name and a tag, keys a
 * bean by node, snapshot, tag and index string, and continues with the bean checkDataBean returns.
 * Missing required fields get defaults and the purpose is set to 2. The converted Long is then set
 * into the named field, and writeDataBean stores the bean.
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

/**
Converts device date/time in O6 format to epoch time and writes it to the
configured field of a driver CIM_SoftwareElement.
*/
public class CimSoftwareElementDriverO6TimeHandler extends GenericStringHandler {
	public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";
	
	public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
			PolledDataResponse parsedResponse, DCPolledItems dcObject,
			List optStorage, MxRunnableTask myTask, List myKeys )
	{
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimSoftwareElementDriverO6TimeHandler.writeCimData begin");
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
		int k= (fieldName == null) ? -1 : fieldName.indexOf(";");
		String tag = "";
		// Example: "InstallDate;Drv" gives field "InstallDate" and tag "Drv", so with index "1"
		// the ID becomes "Drv1".
		if (k > -1) {
			tag = fieldName.substring( k+1 );
			fieldName = fieldName.substring( 0, k );
		}
		
		if (fieldName == null || fieldName.length() == 0)
			return retVal;

		CIM_SoftwareElement myBean = new CIM_SoftwareElement();
		myBean.setNodeID(nodeId);
		myBean.setSnapshotID(snapShotId);
		myBean.setSoftwareElementID( tag + parsedResponse.getIndexString() );

		DataOperations dop = new DataOperations();
		// The defaults below fill only fields the returned bean leaves null, and its LUID sets the
		// flag given to writeDataBean.
		myBean = (CIM_SoftwareElement) GenericDataCollectorHandler.checkDataBean(myBean, dop);
		
		// check for required field values
		if (myBean.getSoftwareElementState() == null)
			myBean.setSoftwareElementState(new Short((short)0));
		if (myBean.getVersion() == null)
			myBean.setVersion("");
		// A missing name defaults to an empty string here, not to the tag.
		if (myBean.getName() == null)
			myBean.setName("");
		if (myBean.getTargetOperatingSystem() == null)
			myBean.setTargetOperatingSystem( getOSType(nodeId.intValue()));

		myBean.setDeviceSW_Purpose(new Short((short) 2));
		
		// Reads the original response string, not the parsed one.
		String input = parsedResponse.getOrigResponseString();
		Long value = null;
		try {
			// A NumberFormatException from the conversion stores 0 instead of stopping the write.
			value = new Long(DCDateTimeHelper.O6ToEpochTime(input));
		}
		catch (NumberFormatException ignore) { value = new Long(0); }
		
		try {
			// A Long is passed here, not text; any exception from the set is logged at level 1 and
			// the bean is still written.
			GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
		} catch (Exception e) {
			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimSoftwareElementDriverO6TimeHandler.writeCimData setBeanValue failure: " + e);
		}
		retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop,  myBean.getSoftwareElement_LUID() != null, CIM_CLASS_LUID_NAME);
		return retVal;
	}
}
