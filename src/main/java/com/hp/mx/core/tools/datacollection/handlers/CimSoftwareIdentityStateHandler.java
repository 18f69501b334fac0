package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DataBeanCache;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

import java.util.List;

/**
 * Sets the software element state of a cached CIM_SoftwareIdentity bean from a polled enum value.
 */
public class CimSoftwareIdentityStateHandler extends GenericEnumHandler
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
		
		TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityStateHandler.writeCimData begin");

		boolean retVal = true;

		// Get the SoftwareID for temporary SW snapshots
		if(snapShotID.longValue()==-1){
			snapShotID = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
		}

		// Unlike the time handlers, there is no early return on empty handler info; the mapping
		// table name is fixed.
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
		myBean = (CIM_SoftwareIdentity)DataBeanCache.getInstance().getOrLoad(BeanKey,myBean);

		// Start with default values.  Who writes what first does not
		// matter now :)
		if( myBean.getSoftwareElementState() == null ){
			// This default of 0 only matters for a bean not yet cached; the mapped state below
			// always overwrites it.
			myBean.setSoftwareElementState( new Short( (short)0 )  );
		}
		if( myBean.getTargetOperatingSystem() == null ){
			myBean.setTargetOperatingSystem( getOSType( NodeID.intValue() ) );
		}

		String value=parsedResponse.getParsedResponseString();

		// An unmapped value falls back to "2", the Installed state.
		String stateStr=DCEnumMapper.lookup("CIM_SoftwareElementState",value,"2"); //assume software state is 'Installed' as default
		Short stateNum;
		try {
			stateNum = new Short(stateStr); 
		} catch (NumberFormatException nfe) {
			// A non-numeric mapping also falls back to 2, so the state is always a valid Short.
			stateNum=new Short((short)2); //assume software state is 'Installed'
		}

		myBean.setSoftwareElementState( stateNum );

		//Write answer to the BeanCache
		DataBeanCache.getInstance().put(BeanKey,myBean);

		return retVal;
	}
}
