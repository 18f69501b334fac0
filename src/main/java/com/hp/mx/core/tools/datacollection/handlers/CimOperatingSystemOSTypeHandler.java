/*
 * Turns a polled OS type response into OSType, Caption, OtherTypeDescription and dc_OSType on the
 * operating-system CIM record of a node and snapshot. The bean is keyed and passed through
 * checkDataBean as in the other OS handlers. The response is then mapped through several
 * DCEnumMapper tables. A final check on the stored Name overrides the mapped values, and the bean
 * is written. A null or empty handler info field skips everything and returns true.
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

public class CimOperatingSystemOSTypeHandler extends GenericEnumHandler
{

   public static final String CIM_CLASS_NAME      = "CIM_OperatingSystem";
   public static final String CIM_CLASS_LUID_NAME = "OperatingSystem_LUID";

   /**
    * The field name from handler info is only tested for presence; the fields set are fixed by the
    * code below.
    */
   public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
                                PolledDataResponse parsedResponse,
                                DCPolledItems dcObject, List optStorage,
                                MxRunnableTask myTask, List myKeys )
   {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,
                      20,"DC: CimOperatingSystemEnumHandler.writeCimData begin");
      boolean retVal = true;

      String fieldName = dcObject.getCimHandlerInfo();
      if ((fieldName != null) && (fieldName.length() != 0)) {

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

         String response             = parsedResponse.getParsedResponseString();
         // The cpqHoOsType map turns the raw response into a type number as text, defaulting to
         // "1". A mapped value that is not a valid short also ends up as 1. For example, an
         // unmapped response gives "1", then OSType 1, and then the "other" branch below.
         String cpqType              = DCEnumMapper.lookup("cpqHoOsType",response,"1");
         Short osType;
         try
         {
            osType = new Short(cpqType);
         }
         catch (NumberFormatException nfe)
         {
            osType = new Short((short)1);
         }
         myBean.setOSType(osType);
         // The caption is looked up by the raw response, not by the mapped number, and defaults to
         // "other".
         String caption = DCEnumMapper.lookup("cpqHoOsType_caption",response,"other");
         myBean.setCaption(caption);

         // For types 1 and 59, the other-type description and dc_OSType both come from
         // cpqHoOsType_other, keyed by the raw response.
         if ((osType.intValue() == 1) || (osType.intValue() == 59)) {
            String other = DCEnumMapper.lookup("cpqHoOsType_other",response,"other");
            myBean.setOtherTypeDescription(other);
            myBean.setDc_OSType(other);
         }
         // This is the exact complement of the test above, so only one of the two branches runs.
         // Here dc_OSType is looked up by the mapped type number and defaults to "Unknown".
         if ((osType.intValue() != 1) && (osType.intValue() != 59)) {
            String dc_OSType = DCEnumMapper.lookup("CIM_OperatingSystem.dc_OSType",cpqType,"Unknown");
            myBean.setDc_OSType(dc_OSType);
         }

         // set XP specifically
         if (myBean.getName().startsWith("Microsoft Windows XP")) {
            // Runs after the mappings, so a Name starting with the XP prefix replaces the caption,
            // dc_OSType and OSType (67) whatever the maps produced. The Name is the one held by
            // the bean from checkDataBean, or the single-space placeholder.
            myBean.setCaption("Windows XP");
            myBean.setDc_OSType("Windows XP");
            myBean.setOSType(new Short((short)67));
         }
         retVal = GenericDataCollectorHandler.writeDataBean(myBean,dop,(myBean.getOperatingSystem_LUID()!=null),CIM_CLASS_LUID_NAME);
      }

      return retVal;
   }
}
