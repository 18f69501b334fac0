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
 * Sets the purpose code and purpose description of a cached CIM_SoftwareIdentity bean from a
 * polled enum value.
 */
public class CimSoftwareIdentityPurposeHandler extends GenericEnumHandler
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

		TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityPurposeHandler.writeCimData begin");

		boolean retVal = true;

		// Get the SoftwareID for temporary SW snapshots
		if(snapShotID.longValue()==-1){
			snapShotID = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
		}

		// The handler info names the enum mapping table; unlike the time handlers, an empty value
		// does not end the method early.
		String tableName = dcObject.getCimHandlerInfo();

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
		// Shares the cached bean with the other CIM_SoftwareIdentity handlers so fields they wrote
		// are kept.
		myBean = (CIM_SoftwareIdentity)DataBeanCache.getInstance().getOrLoad(BeanKey,myBean);

		// Start with default values.  Who writes what first does not
		// matter now :)
		if( myBean.getSoftwareElementState() == null ){
			myBean.setSoftwareElementState( new Short( (short)0 )  );
		}
		if( myBean.getTargetOperatingSystem() == null ){
			myBean.setTargetOperatingSystem( getOSType( NodeID.intValue() ) );
		}

		String value=parsedResponse.getParsedResponseString();

		// An unmapped value falls back to "1", the unknown purpose.
		String stateStr=DCEnumMapper.lookup(tableName,value, "1"); //assume software purpose is unknown as default
		Short stateNum;
		try {
			stateNum = new Short(stateStr); 
		} catch (NumberFormatException nfe) {
			// A mapped value that is not a number also falls back to 1, so the purpose is never
			// left null.
			stateNum=new Short((short)1); //assume software purpose is unknown
		}

		myBean.setDeviceSW_Purpose( stateNum );

		// The description is looked up from the same raw value, not from the numeric code, and
		// defaults to "Other".
		value = DCEnumMapper.lookup("cpqHoSwVerType_DeviceSW_PurposeDescription",value,"Other");

		myBean.setDevice_SW_PurposeDescription(value);

		//Write answer to the BeanCache
		DataBeanCache.getInstance().put(BeanKey,myBean);

		return retVal;
	}
}
