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
 * Writes data that is polled using XYZ configuration to the CIM_PhysicalElement table.<br>
 *
 * Handler Info on dcObject: cimHandlerInfo should be the name of the private variable, a semi-colon, the Physical Element tag name, a semi-colon, and either Height, Width, or Depth, so for example
 * "OtherIdentifyingInfo;MemoryCard;Height". OtherIdentifyingInfo refers to the "OtherIdentifyingInfo" private variable in CIM_PhysicalElement. MemoryCard is the Physical Element tag name.
 * Height selects which dimension in the combined dimensions string is set.
 * The steps are:
 * 1) Database is searched for an instance of CIM_PhysicalElement that is indexed on NodeID, SnapshotID, CreationClassName and Tag. If such a match is found, that instance is used.
 * 2) The selected dimension is set from the agent data.
 * 3) Data are written to the CIM_PhysicalElement table.
 *
 */
public class CimPhysicalElementXYZHandler extends GenericIntegerHandler {
  // Used by GenericDataCollectorHandler to create and get the CIM bean column
  public static final String CIM_CLASS_NAME     = "CIM_PhysicalElement";

  // Used by GenericDataCollectorHandler to get the CIM bean's unique ID column
  public static final String CIM_CLASS_LUID_NAME   = "PhysicalElement_LUID";

  /**
   * Stores one dimension (Height, Width or Depth) of a physical element. All three share the
   * single OtherIdentifyingInfo string, so each poll rewrites one slot and keeps the other two.
   */
  public boolean writeCimData(
          MxNode device,
          Long nodeId,
          Long snapShotId,
          PolledDataResponse parsedResponse,
          DCPolledItems dcObject,
          List optStorage,
          MxRunnableTask myTask,
          List myKeys) {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimPhysicalElementXYZHandler.writeCimData begin");

    boolean retVal = true;
    String fieldName = dcObject.getCimHandlerInfo();

    if ((fieldName == null) || (fieldName.length() == 0)) {
      return retVal;
    }

    int k = fieldName.indexOf(";");
    String tagPrefix = "";

    if (k > -1) {
      tagPrefix = fieldName.substring(k + 1);
      fieldName = fieldName.substring(0, k);
    }

    // cimHandlerInfo defines the private data variable, tag portion of a physical
    // element, and either Height, Width, or Depth.
    // So assume this parm is in the form variable;tagstring;XYZstring, so further
    // parse tagPrefix into the tagstring and XYZstring;

    k = tagPrefix.indexOf(";");
    String XYZ = "";

    // Without a second semicolon XYZ stays empty. Then no dimension branch matches and the stored
    // string is written back unchanged.
    if (k > -1) {
      XYZ = tagPrefix.substring(k + 1);
      tagPrefix = tagPrefix.substring(0, k);
    }

    CIM_PhysicalElement myBean = new CIM_PhysicalElement();
    myBean.setNodeID(nodeId);
    myBean.setSnapshotID(snapShotId);
    myBean.setCreationClassName(CIM_CLASS_NAME);

    String index = parsedResponse.getIndexString();

    if ((index == null) || (index.equals(""))) {
        index = "0";
    }

    // set up cim tag field
    myBean.setTag(tagPrefix + " " + index);

    DataOperations dop = new DataOperations();

    // Check if this is a refresh
    myBean = (CIM_PhysicalElement) checkDataBean(myBean, dop);

    // Get combined dimensions
    String result = myBean.getOtherIdentifyingInfo();

    // if combined dimensions not yet set, initialize
    if (result == null || result.equals("")) {
      // Unknown dimensions start as -1. For example, Width 30 on an empty bean gives "Height: -1,
      // Width: 30, Depth: -1".
      result = "Height: -1, Width: -1, Depth: -1";
    }

    String newValue = parsedResponse.getParsedResponseString();

    try {
      // The stored string must split into at least three comma parts. Fewer parts throw on index
      // access, the error is only logged, and the bean is still written with its old value.
      String[] parts = result.split(",");  // parts[0] = Height, parts[1] = Width, parts[2] = Depth

      // Choose which part to set
      if (XYZ.equals("Height")) {
        parts[0] = "Height: " + newValue;
      }
      else if (XYZ.equals("Width")) {
        // The leading space is kept so the rejoined string matches the ", " spacing of the initial
        // format.
        parts[1] = " Width: " + newValue;
      }
      else if (XYZ.equals("Depth")) {
        parts[2] = " Depth: " + newValue;
      }

      result = parts[0] + "," + parts[1] +  "," + parts[2];  // put the dimensions together again
      myBean.setOtherIdentifyingInfo(result);
    }
    catch (Exception e) {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimPhysicalElementXYZHandler.writeCimData Conversion error " + e);
    }

    // The write happens even after a conversion error, so the row is saved without the new
    // dimension.
    retVal = writeDataBean(myBean, dop, myBean.getPhysicalElement_LUID() != null, CIM_CLASS_LUID_NAME);

    return retVal;
  }
}
