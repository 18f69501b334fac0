/*
 * Fills a date/time field of a cached CIM_SoftwareIdentity bean by converting the original
 * response from O6 time to epoch time, then to a CIM datetime string. Parsing of "field;tag", the
 * cache lookup and the defaults are the same as in the plain driver handler; only the value
 * conversion differs.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DataBeanCache;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

import java.util.List;

/**
 * 
 * Populate a date/time field of a CIM_SoftwareIdentity from an O6 time value, converted to a CIM datetime.
 * The field name is derived from the DcFormat.cimHandlerInfo field.
 * 
 */
public class CimSoftwareIdentityDriverO6TimeHandler extends GenericStringHandler {

	public static final String CIM_CLASS_NAME = "CIM_SoftwareIdentity";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareIdentity_LUID";

	public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
			PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
			MxRunnableTask myTask, List myKeys )
	{
		TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityDriverO6TimeHandler.writeCimData begin");
		boolean retVal = true;
		if ( snapShotId.longValue() == -1 ) snapShotId = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
		String fieldName = dcObject.getCimHandlerInfo();
		// Null handler info yields -1, then an early successful return at the field-name check.
		int separatorIndex = fieldName == null ? -1 : fieldName.indexOf(";");
		String tag = "";
		if ( separatorIndex > -1 )
		{
			tag = fieldName.substring(separatorIndex+1);
			fieldName = fieldName.substring(0,separatorIndex);
		}

		// With no usable field name nothing is converted or cached.
		if ( fieldName == null || fieldName.length() == 0 ) return retVal;

		CIM_SoftwareIdentity myBean = new CIM_SoftwareIdentity();
		myBean.setNodeID( nodeId );
		myBean.setSnapshotID( snapShotId );
		// The instance id is the tag followed by the row index, so a matching tag and index reach
		// the same bean as the other driver handlers.
		myBean.setInstanceID(tag+parsedResponse.getIndexString());
		String key = DataBeanCache.generateKey(myBean);
		myBean = (CIM_SoftwareIdentity)DataBeanCache.getInstance().getOrLoad(key, myBean);
		// initialize state if first reference
		if ( myBean.getSoftwareElementState() == null )
			myBean.setSoftwareElementState(new Short((short) 0));
		if ( myBean.getTargetOperatingSystem() == null )
			myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
		myBean.setDeviceSW_Purpose(new Short((short) 2));
		// The original response string is converted here, not the parsed response string that the
		// other handlers store.
		String input = parsedResponse.getOrigResponseString();
		long epoch = DCDateTimeHelper.O6ToEpochTime( input );
		// Conversion happens outside the try, so an exception from DCDateTimeHelper is not caught
		// by this method and the bean is not put back.
		String value = DCDateTimeHelper.EpochTimeToCIMdatetime(epoch);
		try {
			GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
		} catch ( Exception e ) {
			TopLevelDataCollector.dataCollectionDebug.severe("DC: CimSoftwareIdentityDriverO6TimeHandler.writeCimData setBeanValue failure: " + e);
			retVal = false;
		}
		// Runs whether or not setBeanValue succeeded.
		DataBeanCache.getInstance().put(key, myBean);
		return retVal;
	}
}
