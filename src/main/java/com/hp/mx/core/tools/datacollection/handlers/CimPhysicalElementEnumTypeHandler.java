/*
 * Translates a polled device-type code into a description and stores it in a named field of a
 * physical-element CIM record. The record is identified by node, snapshot and a tag built from a
 * prefix and the response index. Handler info gives the field and prefix as "field;prefix". A null
 * or empty handler info skips the work and returns true.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_PhysicalElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimPhysicalElementEnumTypeHandler extends GenericIntegerHandler
{
   public static final String CIM_CLASS_NAME       = "CIM_PhysicalElement";   
   public static final String CIM_CLASS_LUID_NAME  = "PhysicalElement_LUID";   

   public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId, 
                                PolledDataResponse parsedResponse,
                                DCPolledItems dcObject,List optStorage,
                                MxRunnableTask myTask,List myKeys )
   {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,20,"DC: CimPhysicalElementEnumTypeHandler.writeCimData begin");
      boolean retVal = true;

      String fieldName = dcObject.getCimHandlerInfo(); 
      if ((fieldName != null) && (fieldName.length() != 0)) {
         // Splits at the first semicolon only. "Type;Disk" gives the field "Type" and the prefix
         // "Disk", and without a semicolon the prefix is empty.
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
         // A missing index falls back to "0", giving a tag such as "Disk 0".
         if ((index == null) || index.equals("")) {
            index = "0";
         }
         myBean.setTag(tagPrefix+" "+index);

         String input = parsedResponse.getParsedResponseString();
         // Uses a fixed map, not one from handler info. A code not in the map is stored as
         // "Unknown" rather than as the raw input.
         String value = DCEnumMapper.lookup("hpnsaScsiDevType_Description",input,"Unknown"); 
         retVal = GenericDataCollectorHandler.writeDataBean(myBean,CIM_CLASS_LUID_NAME,fieldName,value);
      }

      return retVal;
   }
}
