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
 * Same as the O6 handler, except the install date is converted from the O7 time format.
 */
public class CimSoftwareIdentityO7TimeHandler extends GenericStringHandler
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
		
		TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityO7TimeHandler.writeCimData begin");

		boolean retVal = true;

		// Get the SoftwareID for temporary SW snapshots
		if(snapShotID.longValue()==-1){
			// -1 marks a temporary software snapshot; swapping in the shared ID keeps the cache
			// key the same across handlers.
			snapShotID = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
		}

		// Apparently not all CIM data has an associated handler
		// If there is no handlerInfo present, then save the amount of time 
		// required to do this check later
		String fieldName = dcObject.getCimHandlerInfo();
		// Returns true with nothing written; an item without handler info is skipped, not treated
		// as an error.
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
		// Reuses any bean other handlers already cached under this key, so their fields are kept
		// and only the install date is added.
		myBean = (CIM_SoftwareIdentity)DataBeanCache.getInstance().getOrLoad(BeanKey,myBean);

		// Start with default values.  Who writes what first does not
		// matter now :)
		if( myBean.getSoftwareElementState() == null ){
			// Defaults go in only while a field is still null, so handler order does not change
			// the result.
			myBean.setSoftwareElementState( new Short( (short)0 )  );
		}
		if( myBean.getTargetOperatingSystem() == null ){
			myBean.setTargetOperatingSystem( getOSType( NodeID.intValue() ) );
		}


		// Create the input string from the poll
		String fullNumber = parsedResponse.getOrigResponseString();
		// The raw response string is used, since the O7 conversion works on the original polled
		// text.
		long epochTime = DCDateTimeHelper.O7ToEpochTime(fullNumber);

		// Create a properly formatted CIM timestamp
		String timeString = DCDateTimeHelper.EpochTimeToCIMdatetime(epochTime);

		myBean.setInstallDate(timeString);

		//Write answer to the BeanCache
		DataBeanCache.getInstance().put(BeanKey,myBean);

		return retVal;
	}
}
