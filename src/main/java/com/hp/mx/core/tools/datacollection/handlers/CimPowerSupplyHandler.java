package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_PowerSupply;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Writes data to the CIM_PowerSupply table.<br>
 * 
 * Handler Info on dcObject: cimHandlerInfo should be the name of the private variable, a semi-colon, and the power supply tag name, so for example "DataObjectType;PS". DataObjectType refers to the 
 * "DataObjectType" private variable in CIM_PowerSupply. PS is the power supply tag name.
 * The steps are:
 * 1) Writes the value in watts from the agent data, converted to milliwatts when positive.
 * 2) Database is searched for an instance of CIM_PowerSupply that is indexed on NodeID, SnapshotID, CreationClassName and DeviceID. If such a match is found, the CIM_PowerSupply's LUID is set
 * to match the existing one. If no match is found, the CIM_PowerSupply is given a new LUID.
 * 3) Data (including the LUID) are written to the CIM_PowerSupply table.
 *
 */
public class CimPowerSupplyHandler extends GenericIntegerHandler {
  // Used by GenericDataCollectorHandler to create and get the CIM bean column
  public static final String CIM_CLASS_NAME     = "CIM_PowerSupply";

  // Used by GenericDataCollectorHandler to get the CIM bean's unique ID column
  public static final String CIM_CLASS_LUID_NAME   = "PowerSupply_LUID";

  /**
   * Stores watts from the agent as milliwatts. Non-numeric input is stored as 0.
   */
  public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys) {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPowerSupplyHandler.writeCimData begin");

    boolean retVal = true;
    String fieldName = dcObject.getCimHandlerInfo();

    if ((fieldName == null) || (fieldName.length() == 0)) {
      return retVal;
    }

    // cimHandlerInfo defines both the private data variable, and the tag portion of a power
    // supply.
    // So assume this parm is in the form variable;tagstring
    int k = fieldName.indexOf(";");

    String tagPrefix = "";

    if (k > -1) {
      tagPrefix = fieldName.substring(k + 1);
      fieldName = fieldName.substring(0, k);
    }

    CIM_PowerSupply myBean = new CIM_PowerSupply();
    myBean.setNodeID(nodeId);
    myBean.setSnapshotID(snapShotId);

    myBean.setCreationClassName(CIM_CLASS_NAME);
    myBean.setSystemCreationClassName("CIM_PhysicalElement");
    myBean.setSystemName(device.getDeviceNameStandard());
    myBean.setName(tagPrefix);
    myBean.setDeviceID(tagPrefix + " " + parsedResponse.getIndexString());

    String input = parsedResponse.getParsedResponseString();
    
    int watts;
    try{
    	// Only whole-number input parses. "250.5" fails and becomes 0.
    	watts = Integer.parseInt(input);
    }
    catch (NumberFormatException nfe)
    {
    	watts = 0;
    }
    
    Integer value;
    // convert to Milliwatts
    if (watts > 0) value = new Integer(watts * 1000); else value = new Integer(watts);
    
    retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

    return retVal;
  }
}
