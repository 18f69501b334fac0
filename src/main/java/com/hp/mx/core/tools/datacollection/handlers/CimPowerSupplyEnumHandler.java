package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_PowerSupply;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Writes enum data to the CIM_PowerSupply table.<br>
 * 
 * Handler Info on dcObject: cimHandlerInfo should be the name of the private variable, a semi-colon, the power supply tag name, a semi-colon, and the name of the mapping table (if applicable), so 
 * for example "Availability;PS;PowerSupplies". Availability refers to the Availability private variable in CIM_PowerSupply. PowerSupplies is the name of the mapping table 
 * used by DCEnumMapper. Only Availability is mapped; other private variables take the string value, so no mapping table is necessary. Example: "DataObjectType;PS". PS is the power supply tag name.
 * The steps are:
 * 1) Writes the enum value that was determined from mapping the agent data using the mapping table. If no mapping is done writes the value from the agent data.
 * 2) Database is searched for an instance of CIM_PowerSupply that is indexed on NodeID, SnapshotID, CreationClassName and DeviceID. If such a match is found, the CIM_PowerSupply's LUID is set
 * to match the existing one. If no match is found, the CIM_PowerSupply is given a new LUID.
 * 3) Data (including the LUID) are written to the CIM_PowerSupply table.
 *
 */
public class CimPowerSupplyEnumHandler extends GenericEnumHandler {
  // Used by GenericDataCollectorHandler to create and get the CIM bean column
  public static final String CIM_CLASS_NAME     = "CIM_PowerSupply";

  // Used by GenericDataCollectorHandler to get the CIM bean's unique ID column
  public static final String CIM_CLASS_LUID_NAME   = "PowerSupply_LUID";

  /**
   * Only the Availability field goes through enum mapping. Every other field stores the agent
   * string as is. Rows are keyed by DeviceID, built as tag plus index.
   */
  public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys) {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPowerSupplyEnumHandler.writeCimData begin");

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

    // cimHandlerInfo defines the private data variable, tag portion of a power supply, and the
    // table used by DCEnumMapper.
    // So assume this parm is in the form variable;tagstring;table, so further
    // parse tagPrefix into the tagstring and table;

    k = tagPrefix.indexOf(";");

    String tableName = "";

    // For non-Availability fields a table name is optional, since it is only read on the mapping
    // path.
    if (k > -1) {
      tableName = tagPrefix.substring(k + 1);
      tagPrefix = tagPrefix.substring(0, k);
    }

    CIM_PowerSupply myBean = new CIM_PowerSupply();
    myBean.setNodeID(nodeId);
    myBean.setSnapshotID(snapShotId);

    myBean.setCreationClassName(CIM_CLASS_NAME);
    myBean.setSystemCreationClassName("CIM_PhysicalElement");
    // SystemName comes from the device, so power supplies on different devices stay distinct apart
    // from NodeID.
    myBean.setSystemName(device.getDeviceNameStandard());
    myBean.setName(tagPrefix);
    myBean.setDeviceID(tagPrefix + " " + parsedResponse.getIndexString());

    String input = parsedResponse.getParsedResponseString();

    // The Availability data variable requires enum mapping
    if (fieldName.equals("Availability")) {
      // An unmapped Availability value, or a mapped value that is not a short, becomes 1.
      String value = DCEnumMapper.lookup(tableName, input, "1");
      Short svalue;

      // validate it is a short.
      try {
        svalue = new Short(value);
      }
      catch (NumberFormatException nfe) {
        svalue = new Short((short) 1);
      }

      retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, svalue);
    }
    else {
      // no mapping needed. Just send along the string value.
      retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, input);
    }

    return retVal;
  }
}
