package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_MediaAccessDevice;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
*  CimMediaAccessDeviceCounterHandler implements various storage bean update 
*  mechanisms, depending on what is stored in the
*  dcObject.getCimHandlerInfo()
*  field.
*/ 
public class CimMediaAccessDeviceCounterHandler extends GenericCounterHandler {

	/**
	 *
	 * CIM class name associated with this handler
	 */
	public static final String CIM_CLASS_NAME = "CIM_MediaAccessDevice";
	/**
	 *
	 * CIM class LUID name associated with this handler
	 * for the LUID of the CIM_ bean
	 */
	public static final String CIM_CLASS_LUID_NAME = "MediaAccessDevice_LUID";


	/**
	 * Constructor.
	 *
	 */
	public CimMediaAccessDeviceCounterHandler() {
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
				"DC: CimMediaAccessDeviceCounterHandler.writeCimData begin");
		boolean retVal = true;
		// The handler info is "field;tag"; the tag forms both the device ID prefix and the default
		// name.
		String fieldName = dcObject.getCimHandlerInfo();
		// fieldName is a semicolon separated string
		// The first part is the field name
	    // The second part is the default tag to be used in MediaAccessDeviceName
	    if ((fieldName!=null) && (fieldName.length() != 0)) {
	    	int k = fieldName.indexOf(";");
	    	String tagPrefix = "";
	      if (k > -1) {
	      	tagPrefix = fieldName.substring(k + 1);
	      	fieldName = fieldName.substring(0, k);
	      }
	      
	      CIM_MediaAccessDevice myBean = new CIM_MediaAccessDevice();
	      myBean.setNodeID(nodeId);
	      myBean.setSnapshotID(snapShotId);
	      myBean.setCreationClassName("CIM_MediaAccessDevice");
	      myBean.setSystemCreationClassName("CIM_ComputerSystem");
	      myBean.setSystemName(device.getDeviceNameStandard());
	      // A missing index defaults to "0", so with tag "Tape" the device ID is "Tape 0".
	      String index = parsedResponse.getIndexString();
	      if (index == null || index.equals("")) {
	    	  index = "0";
	      }
	      myBean.setDeviceID(tagPrefix+" "+index);

	      // retrieve the object to find out if the device Name is set
	      DataOperations dop = new DataOperations();
	      // The stored row, if any, is loaded so an existing name and LUID are kept instead of
	      // being overwritten.
	      myBean = (CIM_MediaAccessDevice) GenericDataCollectorHandler.checkDataBean(myBean, dop);
	      if (myBean.getName() == null) {
	    	  myBean.setName(tagPrefix);
	      }
	      
			String input = parsedResponse.getParsedResponseString();
			Integer value;
			try {
				// Values too big for int are parsed as long and cast, keeping only the low 32
				// bits; anything else becomes 0.
				value = new Integer(input);
			}
			catch (NumberFormatException nfe) {
				try {
					long lVal = Long.parseLong(input);	//try long
					value = new Integer((int) lVal);
				}
				catch (NumberFormatException nfs) {
					DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,
							"DC: CimMediaAccessDeviceCounterHandler.writeCimData number conversion failure on: "+input);
					value = new Integer(0);
				}
			}
			
			// use reflection to call the appropriate set method
			try {
				// A failed set is only logged; the bean is still written without the new value.
				GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
			}
			catch (Exception e) {
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,
						"DC: CimMediaAccessDeviceCounterHandler.writeCimData setBeanValue failure: "+e);
			}

		  // An existing LUID means the row exists and is updated rather than inserted.
		  retVal = GenericDataCollectorHandler.writeDataBean( myBean, dop, (myBean.getMediaAccessDevice_LUID()!=null), CIM_CLASS_LUID_NAME);

	    }
			return retVal;
	}
}
