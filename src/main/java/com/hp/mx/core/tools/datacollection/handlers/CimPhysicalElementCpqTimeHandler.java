/*
 * Converts a polled time value to epoch time and stores it in a named field of a physical-element
 * CIM record. The record is identified by node, snapshot and a tag built from a prefix and the
 * response index. Handler info carries both the field name and the tag prefix. A null or empty
 * handler info skips everything and returns true.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_PhysicalElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimPhysicalElementCpqTimeHandler extends GenericCpqTimeHandler
{
   public static final String CIM_CLASS_NAME       = "CIM_PhysicalElement";
   public static final String CIM_CLASS_LUID_NAME  = "PhysicalElement_LUID";

   public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId, 
                                PolledDataResponse parsedResponse,
                                DCPolledItems dcObject,List optStorage,
                                MxRunnableTask myTask,List myKeys )
   {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,20,"DC: CimPhysicalElementCpqTimeHandler.writeCimData begin");
      boolean retVal = true;

      String fieldName = dcObject.getCimHandlerInfo(); 
      if ((fieldName != null) && (fieldName.length() != 0)) {
         // Handler info has the form "field;prefix". For example, "Date;Fan" gives the field
         // "Date" and the prefix "Fan". Without a semicolon the prefix is empty and the tag starts
         // with a space.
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
         // A missing index falls back to "0", so the tag above would be "Fan 0".
         if ((index == null) || index.equals("")) {
            index = "0";
         }
         myBean.setTag(tagPrefix+" "+index);

         // Uses the original response string, unlike the other handlers, which read the parsed
         // one.
         String input = parsedResponse.getOrigResponseString(); 
         Long value;
         try
         {
            // A NumberFormatException from the conversion stores 0; any other exception is not
            // caught here.
            value = new Long(DCDateTimeHelper.O7ToEpochTime(input));
         }
         catch (NumberFormatException nfe)
         {
            value = new Long(0);
         }
         // This writeDataBean form takes the LUID name, field name and value directly, instead of
         // a prepared bean with DataOperations.
         retVal = GenericDataCollectorHandler.writeDataBean(myBean,CIM_CLASS_LUID_NAME,fieldName,value);
      }

      return retVal;
   }
}
