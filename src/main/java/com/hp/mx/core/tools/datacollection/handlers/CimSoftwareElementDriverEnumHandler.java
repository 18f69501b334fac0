/*
 * Stores a driver property, translated through a named lookup table, in a CIM_SoftwareElement row.
 * writeCimData splits the handler info into a field name, a tag and a table name, keys a bean by
 * node, snapshot, tag and index string, and continues with the bean checkDataBean returns. Missing
 * required fields get defaults and the purpose is set to 2. The parsed response is mapped with
 * DCEnumMapper.lookup and set into the field, as a Short for SoftwareElementState, before
 * writeDataBean stores the bean.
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

/**
Write driver information as an enum to 
CIM_SoftwareElement
 */
public class CimSoftwareElementDriverEnumHandler extends GenericEnumHandler {
	public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

	public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
			PolledDataResponse parsedResponse, DCPolledItems dcObject,
			List optStorage, MxRunnableTask myTask, List myKeys )
	{
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimSoftwareElementDriverEnumHandler.writeCimData begin");
		boolean retVal = true;
        // A snapshot id of -1 becomes -2; other ids pass through.
        if (snapShotId.longValue() == -1) {
            snapShotId = new Long(-2);
        }

		String fieldName = dcObject.getCimHandlerInfo();
		// A null handler info returns true before any parsing, because the indexOf calls below
		// need a non-null string.
		if (fieldName == null)
			return retVal;

		// fieldName is comprised of three parts, the actual field name and a tag that is 
		// appended to the software element ID and the lookup table name.
		// These are separated by a ";".
		int k= fieldName.indexOf(";");
		int j = fieldName.indexOf(";", k+1);
		String tag = "";
		String tableName = "";
		// Example: "Version;Drv;Tbl" gives k=7 and j=11, so the field is "Version", the tag "Drv"
		// and the table "Tbl". With one ";", as in "Name;Drv", j is -1, so the tag and table stay
		// empty and only the field is cut. With no ";", both are -1 and the whole text is the
		// field.
		if (k > -1) {
			if (j > -1) {
				tag = fieldName.substring( k+1, j );
				tableName = fieldName.substring(j+1);
			}
			fieldName = fieldName.substring( 0, k );
		}

		// An empty field name, as from ";Drv;Tbl", returns true and writes nothing.
		if (fieldName == null || fieldName.length() == 0)
			return retVal;

		CIM_SoftwareElement myBean = new CIM_SoftwareElement();
		myBean.setNodeID(nodeId);
		myBean.setSnapshotID(snapShotId);
		// Tag and index are joined without a separator, so "Drv" and "1" give "Drv1".
		myBean.setSoftwareElementID( tag + parsedResponse.getIndexString() );

		DataOperations dop = new DataOperations();
		// Later steps use the returned bean: the defaults fill only fields it leaves null, and its
		// LUID sets the flag passed to writeDataBean.
		myBean = (CIM_SoftwareElement) GenericDataCollectorHandler.checkDataBean(myBean, dop);
		
		// check for required field values
		if (myBean.getSoftwareElementState() == null)
			myBean.setSoftwareElementState(new Short((short)0));
		if (myBean.getVersion() == null)
			myBean.setVersion("");
		if (myBean.getName() == null)
			myBean.setName(tag);
		if (myBean.getTargetOperatingSystem() == null)
			myBean.setTargetOperatingSystem( getOSType(nodeId.intValue()));

		myBean.setDeviceSW_Purpose(new Short((short) 2));
		
		String response = parsedResponse.getParsedResponseString();
		// The raw response is both the lookup key and the third argument; tableName is empty
		// unless the handler info held two separators.
		String value = DCEnumMapper.lookup(tableName, response, response);
		try {
			// SoftwareElementState takes a Short, so the mapped text must parse as a number. "1"
			// works, while text such as "OK" throws NumberFormatException; the catch logs it at
			// level 1 and the bean is written anyway.
			if (fieldName.equals("SoftwareElementState")) {
				GenericDataCollectorHandler.setBeanValue(myBean, fieldName, new Short(value));
			}
			else {
				GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
			}
		} catch (Exception e) {
			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimSoftwareElementDriverEnumHandler.writeCimData setBeanValue failure: " + e);
		}
		retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop,  myBean.getSoftwareElement_LUID() != null, CIM_CLASS_LUID_NAME);
		return retVal;
	}
}
