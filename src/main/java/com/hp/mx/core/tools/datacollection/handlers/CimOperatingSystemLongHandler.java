/*
 * Stores one polled numeric value in the operating-system CIM record of a node and snapshot. The
 * flow matches the string variant: build a bean keyed by node, snapshot, class names and device
 * name, pass it through checkDataBean, set the configured field, and write the bean. Here the
 * response is first converted to a Long. An empty or null field name skips all work and returns
 * true.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_OperatingSystem;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimOperatingSystemLongHandler extends DevInfoExDCHandler
{
   public static final String CIM_CLASS_NAME       = "CIM_OperatingSystem";   
   public static final String CIM_CLASS_LUID_NAME  = "OperatingSystem_LUID";   
  
   /**
    * Returns writeDataBean's result, or true when no field is configured. A setBeanValue exception
    * is only logged, so the write still happens.
    */
   public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId, 
                                PolledDataResponse parsedResponse,
                                DCPolledItems dcObject,List optStorage,
                                MxRunnableTask myTask,List myKeys )
   {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,20,"DC: CimOperatingSystemLongHandler.writeCimData begin");
      boolean retVal = true;

      String fieldName = dcObject.getCimHandlerInfo();
      if ((fieldName != null) && (fieldName.length() != 0))
      {
         CIM_OperatingSystem myBean = new CIM_OperatingSystem();

         myBean.setNodeID( nodeId );
         myBean.setSnapshotID( snapShotId );
         myBean.setCreationClassName( CIM_CLASS_NAME );
         myBean.setCSCreationClassName( "CIM_ComputerSystem" );
         myBean.setCSName( device.getDeviceNameStandard() );        
            
         DataOperations dop = new DataOperations();
         myBean = (CIM_OperatingSystem)GenericDataCollectorHandler.checkDataBean( myBean, dop );     
         if (myBean.getOperatingSystem_LUID() == null) {
            myBean.setName( " " );            // placeholder name for a new record
         }
         String response = parsedResponse.getParsedResponseString();
         // Parses the response as a decimal long, so "4096" becomes 4096. Text such as "12a", an
         // empty string, a value beyond the long range, or a null response throws
         // NumberFormatException and is stored as 0.
         Long value;
         try
         {
            value = new Long(response);
         }
         catch (NumberFormatException nfe)
         {
            value = new Long(0);
         }
         try
         {
            // The field is set as a Long object, so the named bean property has to accept that
            // type for the set to succeed.
            GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
         }
         catch (Exception e)
         {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,
                            "DC: CimOperatingSystemLongHandler.writeCimData setBeanValue failure: "+e);
         }
         // Passes whether the bean carries a LUID after checkDataBean, which separates a stored
         // record from a new one.
         retVal = GenericDataCollectorHandler.writeDataBean(myBean,dop,(myBean.getOperatingSystem_LUID()!=null),CIM_CLASS_LUID_NAME);
      }

      return retVal;
   }
}
