package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_Chassis;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
*   CimChassisXYZHandler writes a dimension value to the CIM_Chassis table,
*   depending on what is stored in the dcObject.getCimHandlerInfo() field.
*
*/
public class CimChassisXYZHandler extends GenericIntegerHandler {


	/**
	 *
	 * CIM class name associated with this handler
	 */
	public static final String CIM_CLASS_NAME = "CIM_Chassis";
	/**
	 *
	 * CIM class LUID name associated with this handler
	 * for the LUID of the CIM_ bean
	 */
	public static final String CIM_CLASS_LUID_NAME = "Chassis_LUID";


	/**
	 * Constructor.
	 *
	 */
	public CimChassisXYZHandler() {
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
	public boolean writeCimData(final MxNode device, final Long nodeId,final  Long snapShotId,
			final  PolledDataResponse parsedResponse, final DCPolledItems dcObject, List optStorage, 
			final MxRunnableTask myTask,final List myKeys) {
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,20,
				"DC: CimChassisXYZHandler.writeCimData begin");
		boolean retVal = true;
		// The handler info is "field;tag"; an empty or null value skips the write and the method
		// returns true.
		String fieldName = dcObject.getCimHandlerInfo();
		// fieldName is a semicolon separated string
		// The first part is the field name
    // The second part is the default tag to be used for the chassis Tag
    if ((fieldName!=null) && (fieldName.length() != 0)) {
    	int k = fieldName.indexOf(";");
    	String tagPrefix = "";
      if (k > -1) {
      	tagPrefix = fieldName.substring(k + 1);
      	fieldName = fieldName.substring(0, k);
      }

	    CIM_Chassis myBean = new CIM_Chassis();
	    myBean.setNodeID(nodeId);
      myBean.setSnapshotID(snapShotId);
    	myBean.setCreationClassName("CIM_Chassis");
      // tagPrefix is never null here; any tag except "System Enclosure 0" gets the response index
      // appended, e.g. "Fan Tray" with index "2" becomes "Fan Tray 2".
      if ((tagPrefix != null) && !tagPrefix.equals("System Enclosure 0")) {
    	  tagPrefix = tagPrefix + " " + parsedResponse.getIndexString();
      }
      myBean.setTag(tagPrefix);
      myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
      myBean.setDc_SystemName(device.getDeviceNameStandard());

			// Positive values are divided by 25.4, so 508 becomes 20.0; zero and negatives are
			// stored unchanged.
			String input = parsedResponse.getParsedResponseString();
			Float value;
			try {
				float mmValue = (input == null) ? 0 : Float.parseFloat(input);
				// positive millimetre values are converted to inches
				if (mmValue > 0) {
					value = new Float(mmValue/25.4);
				} else {
					value = new Float(mmValue);
				}
			}
			catch (NumberFormatException nfe) {
				// An unparsable or null response is stored as 0 rather than failing the write.
				value = new Float(0);
			}

		  // Without a ";" the whole handler info is the field name and the tag stays empty.
		  retVal = GenericDataCollectorHandler.writeDataBean( myBean,  CIM_CLASS_LUID_NAME,  fieldName, value);

    }
		return retVal;
	}




}
