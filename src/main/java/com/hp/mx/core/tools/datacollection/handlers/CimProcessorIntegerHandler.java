/*
 * Stores one integer-valued CIM_Processor property from a polled response. A bean is filled with
 * node, snapshot, class names, system name and a DeviceID of "CPU" plus the response index, then
 * passed to checkDataBean, whose result replaces it. The parsed number is set on the property
 * named by the handler info, and writeDataBean stores the bean.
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

public class CimProcessorIntegerHandler 
    extends CpuTypeSizeDCHandler
{

    public static final  String CIM_CLASS_NAME = "CIM_Processor";
   
    public static final  String CIM_CLASS_LUID_NAME = "Processor_LUID";
    /**
     * Writes an integer property of a CIM_Processor from the polled response.
     */
    public boolean writeCimData ( MxNode device, Long nodeId, Long snapShotId,
            PolledDataResponse parsedResponse, DCPolledItems dcObject,
            java.util.List optStorage, MxRunnableTask    myTask, List myKeys )    {
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimProcessorIntegerHandler.writeCimData begin" );
        boolean retVal = true;
        // The handler info names the bean property to set. When it is null or empty there is
        // nothing to write, and the call reports success.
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
        myBean.setDeviceID ("CPU" + parsedResponse.getIndexString() );

        // Look up an existing instance
        DataOperations dop = new DataOperations ( );

        myBean = (CIM_Processor)GenericDataCollectorHandler.checkDataBean ( myBean, dop );
        // A null Processor_LUID after the lookup marks a bean with no stored instance. That bean
        // gets a one-space Name, and the same null check passes false as writeDataBean's third
        // argument.
        if ( myBean.getProcessor_LUID() == null ) {
            myBean.setName ( " ");
        }

        // (3) Now set the field as defined in the agent file using the parsed response
        String input = parsedResponse.getParsedResponseString();
        Integer value;
        try {
            // Input that is non-numeric, out of range, null or padded (such as " 12") throws
            // NumberFormatException and becomes 0, so a bad reading is stored as 0 instead of
            // being skipped.
            value = new Integer( input );
        } catch ( NumberFormatException nfe ) {
            value = new Integer ( 0 );
        }
        try {
            GenericDataCollectorHandler.setBeanValue ( myBean, fieldName, value );
        } catch ( Exception e ) {
            // Failures are only logged, so the bean is still written below without this property.
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1 , "DC: CimProcessorIntegerHandler.writeCimData setBeanValue failure: " + e);
        }
        
        // (4) Done so store away the Bean
        retVal = GenericDataCollectorHandler.writeDataBean ( myBean, dop, 
                (myBean.getProcessor_LUID()!=null), "Processor_LUID");    
        
        return retVal;
        
    }

}
