/*
 * Detects a polled response containing "(4)" and, when found, records a physical element with a
 * fixed description. It takes that element's serial number from the node's "Enclosure 1" chassis
 * record, which is updated on the way. It also adds a "Halo=true" marker to myKeys for the caller.
 * Any other response, or a null or empty handler info, writes nothing and returns true.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Chassis;
import com.hp.mx.core.persistence.databean.CIM_PhysicalElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimPhysicalElementHaloHandler extends GenericEnumHandler
{
   public static final String CIM_CLASS_NAME       = "CIM_PhysicalElement";   
   public static final String CIM_CLASS_LUID_NAME  = "PhysicalElement_LUID";   

   public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId,
                               PolledDataResponse parsedResponse,
                               DCPolledItems dcObject, List optStorage,
                               MxRunnableTask myTask, List myKeys)
   {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,20,"DC: CimPhysicalElementHaloHandler.writeCimData begin");
      boolean retVal = true;

      // Handler info is "field;prefix". The field part is split off, but the write below always
      // targets Description.
      String fieldName = dcObject.getCimHandlerInfo(); 
      if ((fieldName != null) && (fieldName.length() != 0)) {
         int k = fieldName.indexOf(";");
         String tagPrefix = "";
         if (k > -1) {
            tagPrefix = fieldName.substring(k+1);
            fieldName = fieldName.substring(0,k);
         }
         CIM_PhysicalElement myBean = new CIM_PhysicalElement();

         myBean.setNodeID( nodeId );
         myBean.setSnapshotID( snapShotId );
         myBean.setCreationClassName( CIM_CLASS_NAME );

         // the index for uniqueness, along with the tagPrefix
         String index = parsedResponse.getIndexString();
         // A missing index falls back to "0", so the element tag becomes the prefix plus " 0".
         if ((index == null) || index.equals("")) {
            index = "0";
         }
         myBean.setTag(tagPrefix+" "+index);

         String input = parsedResponse.getParsedResponseString(); 
         // Responses without "(4)" return here before the marker, the chassis update or any write.
         if (input.indexOf("(4)") == -1) {
            return(retVal);
         }

         // Halo: add to keys, get the serialno, update the chassis, and write out
         myKeys.add("Halo=true");
         // The chassis is updated before the element is written. With no chassis found, or on an
         // error, the serial number is simply left unset.
         String serialno = updateHaloChassis(nodeId,snapShotId);
         if (serialno != null) {
            myBean.setSerialNumber(serialno);
         }
         // The description is fixed text; the response value itself is not stored.
         retVal = GenericDataCollectorHandler.writeDataBean(myBean,CIM_CLASS_LUID_NAME,"Description","Blade enclosure management processor");
      }
      return(retVal);
   }

   /**
    * Reads chassis rows matching the node, snapshot and tag "Enclosure 1", and uses the first one.
    * It sets that chassis's type to 23 with a matching type description, writes it back with the
    * LUID flag true and no LUID name, and returns its serial number. Returns null when nothing
    * matches or when any exception is thrown; the write result is ignored.
    */
   private String updateHaloChassis(Long nodeId, Long snapShotId) {
      CIM_Chassis chBean = new CIM_Chassis();
      chBean.setNodeID(nodeId);
      chBean.setSnapshotID(snapShotId);
      chBean.setTag("Enclosure 1");
      DataOperations dop = new DataOperations();
      try {
         Object[] beanArray = dop.readArray(chBean);
         if (beanArray.length > 0) {
            CIM_Chassis myBean = (CIM_Chassis)beanArray[0];
            // The serial number is read before the chassis fields are changed and written.
            String serialNumber = myBean.getSerialNumber();
            myBean.setChassisTypes(new Short((short)23));
            myBean.setTypeDescriptions("Rack Mount Chassis");
            GenericDataCollectorHandler.writeDataBean(myBean,dop,true,null);
            return(serialNumber);
         } else {
            return(null);
         }
      } catch (Exception e) {
         return(null);
      }
   }
}
