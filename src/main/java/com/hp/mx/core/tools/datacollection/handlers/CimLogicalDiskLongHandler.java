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
*  CimLogicalDiskLongHandler implements various storage bean update 
*  mechanisms, depending on what is stored in the
*  dcObject.getCimHandlerInfo()
*  field.
*
*/
public class CimLogicalDiskLongHandler extends GenericIntegerHandler {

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
	public CimLogicalDiskLongHandler() {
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
				"DC: CimLogicalDiskLongHandler.writeCimData begin");
		boolean retVal = true;
		// The handler info is "field" or "field*factor", e.g. "Size*1024" stores the polled value
		// times 1024.
		String fieldName = dcObject.getCimHandlerInfo();

		if ((fieldName !=null) && (fieldName.length() != 0)){
			// See if there's a "*" in the field name
			int k=fieldName.indexOf("*");
			long scaleFactor=1L;
			if(k!=-1) {	//There is a * in the field name
				String factorStr=fieldName.substring(k+1);
				//fieldName is everything up to the *
				fieldName=fieldName.substring(0,k);
				try{
					// A non-numeric factor falls back to 1, so the raw value is stored.
					scaleFactor=Long.parseLong(factorStr);
				}catch(NumberFormatException nfe){
					//Leave it at one
					scaleFactor=1L;
				}
	    }
			
			CIM_LogicalDisk myBean = new CIM_LogicalDisk();
			myBean.setNodeID(nodeId);
			myBean.setSnapshotID(snapShotId);

			// key fields of the logical disk
			myBean.setCreationClassName("CIM_LogicalDisk");
			myBean.setSystemCreationClassName("CIM_ComputerSystem");
			myBean.setSystemName(device.getDeviceNameStandard());
			myBean.setDeviceID("Logical Disk "+parsedResponse.getIndexString());
			
			String input = parsedResponse.getParsedResponseString();
			Long value;
			try {
				// The multiplication is not overflow-checked; a large input times the factor can
				// wrap around.
				long inputValue = Long.parseLong(input);
				//Now scale the input value
				inputValue=inputValue*scaleFactor;
				value = new Long(inputValue);
			}
			catch (NumberFormatException nfe) {
				// An unparsable or null response is stored as 0.
				value = new Long(0);
			}

			// Set the value in the Dc_PercentSpaceUsed to be an Integer
			if(fieldName.equals("Dc_PercentSpaceUsed")) {
				// This field takes an Integer, so the long is narrowed; values beyond int range
				// are truncated.
				Integer ivalue=new Integer(value.intValue());
				retVal = GenericDataCollectorHandler.writeDataBean( myBean, CIM_CLASS_LUID_NAME,  fieldName, ivalue);
			} else {
				retVal = GenericDataCollectorHandler.writeDataBean( myBean, CIM_CLASS_LUID_NAME,  fieldName, value);

			}
			


		}
				
		return retVal;
	}


}
