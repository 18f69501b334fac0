package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_Sensor;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Writes a sensor's state, its possible states and its type; field name and tag both come from the
 * handler info.
 */
public class CimSensorHandler 
    extends GenericEnumHandler
{
    
        public static final  String CIM_CLASS_NAME = "CIM_Sensor";
       
        public static final  String CIM_CLASS_LUID_NAME = "Sensor_LUID";
        /**
         * Writes the state of a fan or temperature sensor from the polled response.
         */
        public boolean writeCimData ( MxNode device, Long nodeId, Long snapShotId,
                PolledDataResponse parsedResponse, DCPolledItems dcObject,
                java.util.List optStorage, MxRunnableTask    myTask, List myKeys )    {
            
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimSensorHandler.writeCimData begin" );
            boolean retVal = true;
            
            
            String fieldName = dcObject.getCimHandlerInfo ( );
            
            //  There is an additional field piggybacked onto the field name that provides the 
            // Tag (or name) for the sensor -- 
            //            cim_property_name ; tag 
            //       Ex. -  CurrentState ; Fan <N>
            
            int k = fieldName == null ? -1 : fieldName.indexOf(";");
            String tag = "";
            if ( k > -1 ) {
                tag = fieldName.substring(k+1);
                fieldName = fieldName.substring(0,k);
            }
            
            // Checked after the split, so info like ";Fan 1" also returns without writing.
            if ( fieldName == null || fieldName.length() == 0 ) {
                return retVal;
            }
            
            // Create the start of a Sensor Bean and establish the synch and primarykey
            CIM_Sensor  chassisSensorBean = new CIM_Sensor ( );
            chassisSensorBean.setNodeID ( nodeId );
            chassisSensorBean.setSnapshotID ( snapShotId );
            chassisSensorBean.setCreationClassName ( "CIM_Sensor" );
            chassisSensorBean.setSystemCreationClassName ( "CIM_ComputerSystem" );
            chassisSensorBean.setSystemName ( device.getDeviceNameStandard() );
            chassisSensorBean.setName ( tag );
            // Tag "Fan " and index "2" give DeviceID "Fan 2"; with an empty tag the DeviceID is
            // the index alone.
            chassisSensorBean.setDeviceID ( tag + parsedResponse.getIndexString() );

            String input = parsedResponse.getParsedResponseString();
            
            // Map the response to a state enum value; the raw input is kept
            // when no mapping exists.
            String value = DCEnumMapper.lookup("CIM_Sensor.CurrentState", 
                    input,input);

            // Each write overwrites retVal, so only the last write's result is returned.
            retVal = GenericDataCollectorHandler.writeDataBean ( chassisSensorBean, CIM_CLASS_LUID_NAME, fieldName, value );
            
            value = "other,ok,degraded,failed";
            retVal = GenericDataCollectorHandler.writeDataBean ( chassisSensorBean, CIM_CLASS_LUID_NAME, "PossibleStates", value );
            
            // Fan sensors get type 5, all others type 2
            Short sensorType = (tag.indexOf("Fan") > -1 ) ? new Short ((short) 5) :
                                                            new Short((short) 2);
            retVal = GenericDataCollectorHandler.writeDataBean ( chassisSensorBean, CIM_CLASS_LUID_NAME, "SensorType", sensorType );

            return retVal;

        }
        
}
