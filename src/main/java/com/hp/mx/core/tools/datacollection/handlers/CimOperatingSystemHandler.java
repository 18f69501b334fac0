/*
 * Stores one polled string value in the operating-system CIM record of a node and snapshot.
 * writeCimData builds a CIM_OperatingSystem bean keyed by node, snapshot, class names and the
 * device's standard name. It hands the bean to GenericDataCollectorHandler.checkDataBean and
 * continues with the bean that comes back. It then sets the field named by the polled item's
 * handler info and writes the bean. A null or empty field name skips all of this and returns true.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_OperatingSystem;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimOperatingSystemHandler extends DevInfoExDCHandler
{
   public static final String CIM_CLASS_NAME       = "CIM_OperatingSystem";   
   public static final String CIM_CLASS_LUID_NAME  = "OperatingSystem_LUID";   
  
   /**
    * The result is writeDataBean's return value, or true when no field is configured. A failure in
    * setBeanValue is only logged, so the bean is still written without the new value.
    */
   public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId, 
                                PolledDataResponse parsedResponse,
                                DCPolledItems dcObject,List optStorage,
                                MxRunnableTask myTask,List myKeys )
   {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,20,"DC: CimOperatingSystemHandler.writeCimData begin");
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
         // The returned bean replaces the one built above, and a null OperatingSystem_LUID on it
         // is what decides the placeholder name below.
         myBean = (CIM_OperatingSystem)GenericDataCollectorHandler.checkDataBean( myBean, dop );     
         if (myBean.getOperatingSystem_LUID() == null) {
            myBean.setName( " " );            // placeholder name for a new record
         }
         String value = parsedResponse.getParsedResponseString();
         // Only the Name field goes through the cpqHost.cpqHoName_to_WMI map. The raw response is
         // also the default, so a name not in the map is stored unchanged.
         if (fieldName.equals("Name")) {
            value = DCEnumMapper.lookup("cpqHost.cpqHoName_to_WMI",value,value);
         }
         try
         {
            GenericDataCollectorHandler.setBeanValue( myBean, fieldName, value );
         }
         catch (Exception e)
         {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,
                            "DC: CimOperatingSystemHandler.writeCimData setBeanValue failure: "+e);
         }
         // Tells writeDataBean whether the bean already has a LUID, checked again after the field
         // was set.
         retVal = GenericDataCollectorHandler.writeDataBean(myBean,dop,(myBean.getOperatingSystem_LUID()!=null),CIM_CLASS_LUID_NAME);
      }

      return retVal;
   }
}
