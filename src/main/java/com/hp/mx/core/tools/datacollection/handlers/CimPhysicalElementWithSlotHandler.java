package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_PhysicalElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Writes data to the CIM_PhysicalElement table.<br>
 *
 * Handler Info on dcObject: cimHandlerInfo should be the name of the private variable, a semi-colon, and the Physical Element tag name, so for example "vendor;Processor". vendor refers to the
 * vendor private variable in CIM_PhysicalElement. Processor is the Physical Element tag name.
 * The slot number is taken from the leading digits of the index string.
 * The steps are:
 * 1) Database is searched for an instance of CIM_PhysicalElement that is indexed on NodeID, SnapshotID, CreationClassName and Tag. If such a match is found, that instance is used.
 * 2) The value from the agent data and the slot number are set.
 * 3) Data are written to the CIM_PhysicalElement table.
 *
 */
public class CimPhysicalElementWithSlotHandler extends GenericStringHandler {
  // Used by GenericDataCollectorHandler to create and get the CIM bean column
  public static final String CIM_CLASS_NAME     = "CIM_PhysicalElement";

  // Used by GenericDataCollectorHandler to get the CIM bean's unique ID column
  public static final String CIM_CLASS_LUID_NAME   = "PhysicalElement_LUID";

  /**
   * Builds one CIM_PhysicalElement row from a polled value, keyed by tag and carrying a slot
   * number parsed from the index. A null or empty cimHandlerInfo skips the write and still reports
   * success.
   */
  public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys) {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalElementWithSlotHandler.writeCimData begin");

    boolean retVal = true;
    String fieldName = dcObject.getCimHandlerInfo();

    if ((fieldName == null) || (fieldName.length() == 0)) {
      return retVal;
    }

    // cimHandlerInfo defines both the private data variable, and the tag portion of a physical
    // element.
    // So assume this parm is in the form variable;tagstring
    int k = fieldName.indexOf(";");

    String tagPrefix = "";

    // Without a semicolon the whole string is the field name and the tag prefix stays empty, so
    // the tag becomes " " followed by the index.
    if (k > -1) {
      tagPrefix = fieldName.substring(k + 1);
      fieldName = fieldName.substring(0, k);
    }

    CIM_PhysicalElement myBean = new CIM_PhysicalElement();
    myBean.setNodeID(nodeId);
    myBean.setSnapshotID(snapShotId);
    myBean.setCreationClassName(CIM_CLASS_NAME);

    String index = parsedResponse.getIndexString();

    // A missing index becomes "0", so the tag ends in " 0" and the slot parses to 0.
    if ((index == null) || (index.equals(""))) {
        index = "0";
    }

    // set up cim tag field
    myBean.setTag(tagPrefix + " " + index);
    
    //using index string value to determine slot number
    String[] parts = index.split("[^0-9]", 2);  //matching up to the first non-numerical character in string
    
    Short slot;
    try {
        // Only the digits before the first non-digit are used, for example "12a.3" gives 12. An
        // index starting with a non-digit leaves parts[0] empty, and values over 32767 also fail
        // to parse. Both fall back to slot 0.
        slot = new Short(parts[0]);
    }
    catch (NumberFormatException nfe) {
        slot = new Short((short) 0);
    }
    
    DataOperations dop = new DataOperations();

    // checks if this a refresh
    myBean = (CIM_PhysicalElement) checkDataBean(myBean, dop);

    try {
      // set value in CIM bean
      setBeanValue(myBean, fieldName, parsedResponse.getParsedResponseString());
      
      // set slot number in CIM bean
      myBean.setSlot_Number(slot);

      // A non-null LUID means the row already exists, so it is updated in place and not inserted.
      retVal = writeDataBean(myBean, dop, myBean.getPhysicalElement_LUID() != null, CIM_CLASS_LUID_NAME);
    }
    catch (Exception e) {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 3, "DC: CimPhysicalElementWithSlotHandler.writeCimData error: " + e);
      retVal = false;
    }

    return retVal;
  }
}
