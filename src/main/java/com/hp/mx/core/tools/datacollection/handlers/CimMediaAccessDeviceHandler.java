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
*  CimMediaAccessDeviceHandler implements various storage bean update 
*  mechanisms, depending on what is stored in the
*  dcObject.getCimHandlerInfo() field.
*
*  This one stores integer values into the media access device tables.
* 
*/
public class CimMediaAccessDeviceHandler extends GenericIntegerHandler {

	/**
	 *
	 * CIM class name associated with this handler
	 */
	public static final String CIM_CLASS_NAME = "CIM_MediaAccessDevice";
	/**
	 *
	 * CIM class LUID name associated with this handler
	 * for the LUID of the CIM bean
	 */
	public static final String CIM_CLASS_LUID_NAME = "MediaAccessDevice_LUID";


	/**
	 * Constructor.
	 *
	 */
	public CimMediaAccessDeviceHandler() {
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
				"DC: CimMediaAccessDeviceHandler.writeCimData begin");
		boolean retVal = true;
		// The handler info is "field;tag"; the tag is used as the device ID prefix and the default
		// name.
		String fieldName = dcObject.getCimHandlerInfo();
		// fieldName is a semicolon separated string
		// The first part is the field name
	    // The second part is the default tag/deviceid to be used for MediaAccessDeviceName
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
	      String index = parsedResponse.getIndexString();
	      if (index == null || index.equals("")) {
	    	  index = "0";
	      }
	      // A missing index defaults to "0", e.g. tag "Disk" gives device ID "Disk 0".
	      myBean.setDeviceID(tagPrefix+" "+index);

	      // retrieve the object to find out if the device Name is set
	      DataOperations dop = new DataOperations();
	      // Loading the stored row keeps its name and LUID so they are not overwritten.
	      myBean = (CIM_MediaAccessDevice) GenericDataCollectorHandler.checkDataBean(myBean, dop);
	      if (myBean.getName() == null) {
	    	  myBean.setName(tagPrefix);
	      }
	      
	    	String input = parsedResponse.getParsedResponseString();
	    	
	    	// convert the input string to a Long object
			Long value;
			try {
				// A non-numeric or null response is logged and stored as 0.
				value = new Long(input);
			}
			catch (NumberFormatException nfe) {
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,
						"DC: CimMediaAccessDeviceHandler.writeCimData number conversion failure on: "+input);
				value = new Long(0);
			}

			// SNMP reports the maximum media size in thousands of bytes,
			// so convert it to bytes before saving
		    if (fieldName.equals("MaxMediaSize") && parsedResponse.getProtocolType()==DCPolledItems.DC_PROTO_SNMP) {
		    	// Example: 1500 reported over SNMP is stored as 1500000; other protocols are
		    	// stored unchanged, and the product is not overflow-checked.
		    	long kbytes = 1000L*value;
		    	value = new Long(kbytes);
		    }
			
			// use reflection to call the appropriate set method
			try {
				// A failed set is only logged and the bean is still written.
				GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
			}
			catch (Exception e) {
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,
						"DC: CimMediaAccessDeviceHandler.writeCimData setBeanValue failure: "+e);
			}

		  // An existing LUID selects an update instead of an insert.
		  retVal = GenericDataCollectorHandler.writeDataBean( myBean, dop, (myBean.getMediaAccessDevice_LUID()!=null), CIM_CLASS_LUID_NAME);

	    }
			return retVal;
	}
}
