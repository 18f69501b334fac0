/*
 * Records a date and time reported by the device as the install date of a CIM_SoftwareElement.
 * writeCimData keys a bean by node, snapshot and the response's index string, continues with the
 * bean checkDataBean returns, and fills the required fields it lacks. The original response text
 * is converted by O7ToEpochTime into InstallDate, and then writeDataBean stores the bean.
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
Converts device date/time in O7 format to epoch time and writes it as the
install date of a CIM_SoftwareElement.
*/
public class CimSoftwareElementCpqTimeHandler extends GenericCpqTimeHandler {
	public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";
	

	public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
			PolledDataResponse parsedResponse, DCPolledItems dcObject,
			List optStorage, MxRunnableTask myTask,
			List myKeys )
	{
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimSoftwareElementCpqTimeHandler.writeCimData begin");
		boolean retVal = true;
		
        // A snapshot id of -1 becomes -2; other ids pass through.
        if (snapShotId.longValue() == -1) {
            snapShotId = new Long(-2);
        }

		String fieldName = dcObject.getCimHandlerInfo();
		// The configured field name only decides whether anything is written: a null or empty name
		// returns true, and otherwise the value always goes to InstallDate.
		if (fieldName == null || fieldName.length() == 0)
			return retVal;

		CIM_SoftwareElement myBean = new CIM_SoftwareElement();
		myBean.setNodeID(nodeId);
		myBean.setSnapshotID(snapShotId);
		// The ID uses a fixed prefix instead of a tag, so index "2" gives "Software element 2".
		myBean.setSoftwareElementID("Software element " + parsedResponse.getIndexString());

		DataOperations dop = new DataOperations();
		myBean = (CIM_SoftwareElement) GenericDataCollectorHandler.checkDataBean(myBean, dop);
		
		// check for required field values
		if (myBean.getSoftwareElementState() == null)
			myBean.setSoftwareElementState(new Short((short)0));
		if (myBean.getVersion() == null)
			myBean.setVersion("");
		if (myBean.getName() == null)
			myBean.setName("");
		if (myBean.getTargetOperatingSystem() == null)
			myBean.setTargetOperatingSystem( getOSType(nodeId.intValue()));

		// Reads the original response string, not the parsed one.
		String input = parsedResponse.getOrigResponseString();
		Long value = null;
		try {
			// If conversion throws NumberFormatException, the install date is stored as 0 and the
			// bean is still written.
			value = new Long(DCDateTimeHelper.O7ToEpochTime(input));
		}
		catch (NumberFormatException ignore) { value = new Long(0); }
		
		myBean.setInstallDate(value);
		retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop,  myBean.getSoftwareElement_LUID() != null, CIM_CLASS_LUID_NAME);
		return retVal;
	}
}
