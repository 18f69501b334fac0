/*
 * Maps a polled enum value to text and stores it in a named field of a physical-element CIM
 * record. The record is identified by node, snapshot and a tag built from a prefix and the
 * response index. Handler info supplies the field, the tag prefix and the map name. A Model value
 * is also passed back to the caller through myKeys. A null or empty handler info skips everything
 * and returns true.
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

public class CimPhysicalElementEnumStringHandler extends GenericEnumHandler
{
   public static final String CIM_CLASS_NAME       = "CIM_PhysicalElement";   
   public static final String CIM_CLASS_LUID_NAME  = "PhysicalElement_LUID";   

   public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId, 
                                PolledDataResponse parsedResponse,
                                DCPolledItems dcObject, List optStorage,
                                MxRunnableTask myTask, List myKeys )
   {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,20,"DC: CimPhysicalElementEnumStringHandler.writeCimData begin");
      boolean retVal = true;

      String fieldName = dcObject.getCimHandlerInfo(); 
      if ((fieldName != null) && (fieldName.length() != 0)) {
         // Handler info has the form "field;prefix;map". For example, "Model;Drive;m" gives the
         // field "Model", the prefix "Drive" and the map "m". Only the first two semicolons split;
         // with fewer, the later parts stay empty.
         int k = fieldName.indexOf(";");
         String tagPrefix = "";
         if (k > -1) {
            tagPrefix = fieldName.substring(k+1);
            fieldName = fieldName.substring(0,k);
         }
         k = tagPrefix.indexOf(";");
         String mapName = "";
         if (k > -1) {
            mapName = tagPrefix.substring(k+1);
            tagPrefix = tagPrefix.substring(0,k);
         }
         CIM_PhysicalElement myBean = new CIM_PhysicalElement();

         myBean.setNodeID( nodeId );
         myBean.setSnapshotID( snapShotId );
         myBean.setCreationClassName( CIM_CLASS_NAME );

         // the index for uniqueness, along with the tagPrefix
         String index = parsedResponse.getIndexString();
         // A missing index falls back to "0", giving a tag such as "Drive 0".
         if ((index == null) || index.equals("")) {
            index = "0";
         }
         myBean.setTag(tagPrefix+" "+index);
        
         String input = parsedResponse.getParsedResponseString(); 
         // The raw input is the default, so a value not in the map is stored as received.
         String value = DCEnumMapper.lookup(mapName,input,input);
         // For Model, the mapped value overwrites the response object's parsed string before the
         // object is added to myKeys. Anything that reads this response later sees the translated
         // text.
         if (fieldName.equals("Model")) {
            parsedResponse.setParsedResponseString(value);
            myKeys.add(parsedResponse);
         }
         retVal = GenericDataCollectorHandler.writeDataBean(myBean,CIM_CLASS_LUID_NAME,fieldName,value);
      }

      return retVal;
   }
}
