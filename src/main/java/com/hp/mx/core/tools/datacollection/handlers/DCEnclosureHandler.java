/*
 * Converts one polled value to an integer and stores it in the named field of a DC_Enclosure bean
 * for the node and snapshot, using GenericDataCollectorHandler.writeDataBean. The CIM handler info
 * names the bean field. It may be followed by ";" and a tag prefix, which becomes the enclosure
 * tag with the response index added.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.DC_Enclosure;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class DCEnclosureHandler extends GenericIntegerHandler
{
	public static  final String CIM_CLASS_NAME      = "Dc_Enclosure";
	public static  final String CIM_CLASS_LUID_NAME = "Enclosure_LUID";

	public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)
	{
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: DcEnclosureHandler.writeCimData begin");
		boolean retVal = true;

		String fieldName = dcObject.getCimHandlerInfo();
		if (fieldName == null || fieldName.length() == 0)
			return retVal;

		// Handler info "A;B" splits into field "A" and tag prefix "B". Without ";" the whole
		// string is the field and the prefix stays empty.
		int     separatorIndex = fieldName.indexOf(";");
		String  tagPrefix = "";
		if (separatorIndex > -1) {
			tagPrefix = fieldName.substring(separatorIndex + 1);
			fieldName = fieldName.substring(0, separatorIndex);
		}

		DC_Enclosure myBean = new DC_Enclosure();

		myBean.setNodeID(nodeId);
		myBean.setSnapshotID(snapShotId);

		// tagPrefix is never null here. Every prefix except "System Enclosure 0" gets a space and
		// the index added, so prefix "B" with index "3" becomes "B 3", and an empty prefix becomes
		// " 3".
		if (tagPrefix != null && !tagPrefix.equals("System Enclosure 0"))
			tagPrefix += " " + parsedResponse.getIndexString();
			
		myBean.setTag(tagPrefix);

		String response = parsedResponse.getParsedResponseString();
		Integer value;
		// A null or non-numeric response throws NumberFormatException, and 0 is stored in its
		// place.
		try {
			value = new Integer(response);
		} catch (NumberFormatException nfe) {
			value = new Integer(0);
		}

		retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
		return retVal;
	}
}
