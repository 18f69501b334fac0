package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_MediaAccessDevice;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
* CimMediaAccessDeviceEnumStringHandler implements various storage bean update 
*  mechanisms, depending on what is stored in the
*  dcObject.getCimHandlerInfo()
*  field.
*
*/
public class CimMediaAccessDeviceEnumStringHandler extends GenericEnumHandler {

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
	public CimMediaAccessDeviceEnumStringHandler() {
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
				"DC: CimMediaAccessDeviceEnumStringHandler.writeCimData begin");
		boolean retVal = true;
		// The handler info is "field;tag;table"; without two separators the tag and table stay
		// empty.
		String fieldName = dcObject.getCimHandlerInfo();
		// fieldName is a semicolon separated string
		// The first part is the field name
	    // The second part is the default tag to be used for the media access device name
	    // The third part is the enumeration mapping table name
	    if ((fieldName!=null) && (fieldName.length() != 0)) {
	    	int k = fieldName.indexOf(";");
	    	int j = fieldName.indexOf(";",k+1);
	    	String tagPrefix = "";
	    	String tableName = "";
	      if (k > -1) {
	    	  if (j > -1) {
	      	tagPrefix = fieldName.substring(k + 1, j);
	      	tableName = fieldName.substring(j + 1);
	    	  }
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
	      // A missing index defaults to "0", e.g. tag "Tape" gives device ID "Tape 0".
	      myBean.setDeviceID(tagPrefix+" "+index);

	      // retrieve the object to find out if fields such as the media access device Name are set
	      DataOperations dop = new DataOperations();
	      // Loading the stored row keeps its existing name and LUID.
	      myBean = (CIM_MediaAccessDevice) GenericDataCollectorHandler.checkDataBean(myBean, dop);
	      if (myBean.getName() == null) {
	    	  myBean.setName(tagPrefix);
	      }
	      
			String value = parsedResponse.getParsedResponseString(); 

			// With no table the raw string is stored; an unmapped value maps to itself.
			if (tableName != null && !tableName.equals("")) {
				value=DCEnumMapper.lookup(tableName,value,value);
			}

			// use reflection to call the appropriate set method
			try {
				// A failed set is only logged and the bean is still written.
				GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
			}
			catch (Exception e) {
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,
						"DC: CimMediaAccessDeviceEnumStringHandler.writeCimData setBeanValue failure: "+e);
			}

			// the value polled with poll id 769 is also used as the device name
			if (parsedResponse.getPolledItem().getPollId() == 769) {
				myBean.setName(value);
			}
			
		  // An existing LUID selects an update instead of an insert.
		  retVal = GenericDataCollectorHandler.writeDataBean( myBean, dop, (myBean.getMediaAccessDevice_LUID()!=null), CIM_CLASS_LUID_NAME);

	    }
			return retVal;
	}
}
