package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_LogicalDisk;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
*  CimLogicalDiskHandler implements various storage bean update 
*  mechanisms, depending on what is stored in the
*  dcObject.getCimHandlerInfo()
*  field.
*
*/
public class CimLogicalDiskHandler extends GenericStringHandler {

	/**
	 *
	 * CIM class name associated with this handler
	 */
	public static final String CIM_CLASS_NAME = "CIM_LogicalDisk";
	/**
	 *
	 * CIM class LUID name associated with this handler
	 * for the LUID of the CIM_ bean
	 */
	public static final String CIM_CLASS_LUID_NAME = "LogicalDisk_LUID";
	/**
	 * Constructor.
	 *
	 */
	public CimLogicalDiskHandler() {
		super();
	}

	/**
	 * Write the data to the CIM table
	 *
	 * @param device, the originating device
	 * @param nodeId, the CIM foreign key
	 * @param snapShotId, the CIM foreign key
	 * @param parsedResponse, the response data 
	 * @param dcObject, the data collector object
	 * @param optStorage, extra storage
	 * @param myTask, the associated task
	 * @param myKeys, lookup keys
	 * @return true if successful
	 */
	public boolean writeCimData(final MxNode device, final Long nodeId,
			final  Long snapShotId, final  PolledDataResponse parsedResponse, final DCPolledItems dcObject,
			List optStorage, final MxRunnableTask myTask,final  List myKeys ) {
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,20,
				"DC: CimLogicalDiskHandler.writeCimData begin");
		boolean retVal = true;
		// The handler info names the bean field to set; null or empty skips the write and returns
		// true.
		String fieldName = dcObject.getCimHandlerInfo();

		if ((fieldName !=null) && (fieldName.length() != 0)){
			CIM_LogicalDisk myBean = new CIM_LogicalDisk();
			myBean.setNodeID(nodeId);
			myBean.setSnapshotID(snapShotId);
    		
    		// key fields of the logical disk
			myBean.setCreationClassName("CIM_LogicalDisk");
			myBean.setSystemCreationClassName("CIM_ComputerSystem");
			myBean.setSystemName(device.getDeviceNameStandard());
			// The device ID is built from the response index, e.g. index "3" gives "Logical Disk
			// 3", so the same index always maps to the same disk row.
			myBean.setDeviceID("Logical Disk "+parsedResponse.getIndexString());

			
    		// The response string is written unconverted.
    		retVal = GenericDataCollectorHandler.writeDataBean( myBean, CIM_CLASS_LUID_NAME,  fieldName, parsedResponse.getParsedResponseString());

		}
				
		return retVal;
	}


}
