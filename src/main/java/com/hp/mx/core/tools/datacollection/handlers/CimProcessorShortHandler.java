/*
 * Stores one short-valued CIM_Processor property from a polled response, following the integer
 * handler's steps. It builds a bean for node, snapshot and a DeviceID of "CPU" plus the index,
 * resolves it through checkDataBean, sets the parsed Short on the property named by the handler
 * info, and writes the bean with writeDataBean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Processor;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class CimProcessorShortHandler 
    extends GenericIntegerHandler
{
     
        public static final  String CIM_CLASS_NAME = "CIM_Processor";
       
        public static final  String CIM_CLASS_LUID_NAME = "Processor_LUID";
        /**
         * Writes a short property of a CIM_Processor from the polled response.
         */
        public boolean writeCimData ( MxNode device, Long nodeId, Long snapShotId,
                PolledDataResponse parsedResponse, DCPolledItems dcObject,
                java.util.List optStorage, MxRunnableTask    myTask, List myKeys )    {
            
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimProcessorShortHandler.writeCimData begin" );
            boolean retVal = true;
            String fieldName = dcObject.getCimHandlerInfo ( );
            if ( fieldName == null || fieldName.length() == 0 ) {
                return retVal;
            }
            
            // Create the CIM object
            CIM_Processor  myBean = new CIM_Processor ( );
            
            // Complete the common fields in a strategy independent manner
            myBean.setNodeID ( nodeId );
            myBean.setSnapshotID ( snapShotId );
            myBean.setCreationClassName ( "CIM_Processor" );
            myBean.setSystemCreationClassName ( "CIM_ComputerSystem" );
            myBean.setSystemName ( device.getDeviceNameStandard() );
            // Response index "0" gives DeviceID "CPU0", the same value the string and integer
            // processor handlers build.
            myBean.setDeviceID ("CPU" + parsedResponse.getIndexString() );

            // Look up an existing instance
            DataOperations dop = new DataOperations ( );
           
            myBean = (CIM_Processor)GenericDataCollectorHandler.checkDataBean ( myBean, dop );
            // A null Processor_LUID after the lookup means no stored instance exists. Such a bean
            // gets a one-space Name, and the null LUID also becomes false as writeDataBean's third
            // argument.
            if ( myBean.getProcessor_LUID() == null ) {
                myBean.setName ( " ");
            }

            // (3) Now set the field as defined in the agent file using the parsed response
            String input = parsedResponse.getParsedResponseString();
            Short value;
            try {
                // Short parsing rejects anything outside -32768..32767. So "40000" throws
                // NumberFormatException and is stored as 0, as are null, empty and non-numeric
                // text.
                value = new Short( input );
            } catch ( NumberFormatException nfe ) {
                value = new Short ( (short) 0 );
            }
            try {
                GenericDataCollectorHandler.setBeanValue ( myBean, fieldName, value );
            } catch ( Exception e ) {
                // A failed set is logged at level 1 and swallowed, so the write below still runs.
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1 , "DC: CimProcessorShortHandler.writeCimData setBeanValue failure: " + e);
            }
            
            // (4) Done so store away the Bean
            retVal = GenericDataCollectorHandler.writeDataBean ( myBean, dop, 
                    (myBean.getProcessor_LUID()!=null), "Processor_LUID");    
            
            // Returns true for an empty field name; otherwise it returns whatever writeDataBean
            // reports.
            return retVal;
            
        }


}
