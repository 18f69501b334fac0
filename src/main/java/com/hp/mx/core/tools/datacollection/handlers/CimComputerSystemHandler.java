package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_ComputerSystem;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
*  CimComputerSystemHandler implements various storage bean update 
*  mechanisms, depending on what is stored in the
*  dcObject.getCimHandlerInfo()
*  field.
*
*/
public class CimComputerSystemHandler extends SysInfoDCHandler {

	/**
	 *
	 * CIM class name associated with this handler
	 */
	public static final String CIM_CLASS_NAME = "CIM_ComputerSystem";
	/**
	 *
	 * CIM class LUID name associated with this handler
	 * for the LUID of the CIM_ bean
	 */
	public static final String CIM_CLASS_LUID_NAME = "ComputerSystem_LUID";
	/**
	 * Constructor.
	 *
	 */
	public CimComputerSystemHandler() {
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
				"DC: CimComputerSystemHandler.writeCimData begin");
		boolean retVal = true;
		// The handler info is the bean field name; null or empty skips the write and returns true.
		String fieldName=dcObject.getCimHandlerInfo();
		if ((fieldName !=null) && (fieldName.length() != 0)){
			CIM_ComputerSystem myBean = new CIM_ComputerSystem();
			myBean.setNodeID(nodeId);
			myBean.setSnapshotID(snapShotId);
			// The device's standard name is the key that ties this row to the chassis and disk
			// rows, which use it as their system name.
			myBean.setName(device.getDeviceNameStandard());
			myBean.setCreationClassName("CIM_ComputerSystem");
      
			// The parsed response string is written as-is, with no conversion or default.
			retVal = GenericDataCollectorHandler.writeDataBean( myBean,CIM_CLASS_LUID_NAME,  fieldName, parsedResponse.getParsedResponseString());

		}
		return retVal;
	}


}
