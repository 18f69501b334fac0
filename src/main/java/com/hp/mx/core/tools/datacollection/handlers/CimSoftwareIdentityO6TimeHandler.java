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
 * Fills in the install date of a CIM_SoftwareIdentity bean from a polled O6-format time value,
 * merging it into the cached bean for this software element.
 */
public class CimSoftwareIdentityO6TimeHandler extends GenericStringHandler
{
	/**
	 * Name of the table to write this data into. 
	 */
	public static final String CIM_CLASS_NAME="CIM_SoftwareIdentity";
	public static final String CIM_CLASS_LUID_NAME="SoftwareIdentity_LUID";			
	
	/**
	 * All handlers should override this method
	 */
	public boolean writeCimData(MxNode device, Long NodeID, Long snapShotID, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys){

		TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityO6TimeHandler.writeCimData begin");

		boolean retVal = true;

		// Get the SoftwareID for temporary SW snapshots
		if(snapShotID.longValue()==-1){
			// A snapshot ID of -1 marks a temporary software snapshot, so the shared temporary ID
			// is used and all handlers key into the same cached bean.
			snapShotID = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
		}

		// Apparently not all CIM data has an associated handler
		// If there is no handlerInfo present, then save the amount of time 
		// required to do this check later
		String fieldName = dcObject.getCimHandlerInfo();
		// Returns true with nothing written, so an unconfigured item is not counted as a failure.
		if( fieldName==null || fieldName.length()==0 ){
			return retVal;
		}

		CIM_SoftwareIdentity myBean = new CIM_SoftwareIdentity();

		myBean.setNodeID(NodeID);
		myBean.setSnapshotID(snapShotID);

		// Instance ID needs updating for software elements so we 
		// can have multiple elements under the same software
		myBean.setInstanceID("Software element "+parsedResponse.getIndexString());

		// The CIM_SoftwareIdentity mapped by the poller does not have
		// certain fields filled out that we require.  Ensure we start
		// with this kind of CIM_SoftwareIdentity

		String BeanKey = DataBeanCache.generateKey(myBean);
		// The cache key is built from node, snapshot and instance ID, so every handler writing
		// this element gets the same bean and their fields accumulate on it.
		myBean = (CIM_SoftwareIdentity)DataBeanCache.getInstance().getOrLoad(BeanKey,myBean);

		// Start with default values.  Who writes what first does not
		// matter now :)
		if( myBean.getSoftwareElementState() == null ){
			// Defaults are set only when still null, so a value already set by another handler for
			// this element is kept whatever order the handlers run in.
			myBean.setSoftwareElementState( new Short( (short)0 )  );
		}
		if( myBean.getTargetOperatingSystem() == null ){
			myBean.setTargetOperatingSystem( getOSType( NodeID.intValue() ) );
		}

		// Create the input string from the poll
		String fullNumber = parsedResponse.getOrigResponseString();
		// The raw response string is used, not the parsed one, because the O6 conversion needs the
		// original number.
		long epochTime = DCDateTimeHelper.O6ToEpochTime(fullNumber);

		// Create a properly formatted CIM timestamp
		String timeString = DCDateTimeHelper.EpochTimeToCIMdatetime(epochTime);

		myBean.setInstallDate(timeString);

		//Write answer to the BeanCache
		DataBeanCache.getInstance().put(BeanKey,myBean);

		return retVal;
	}
}
