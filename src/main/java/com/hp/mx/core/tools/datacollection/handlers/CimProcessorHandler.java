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

/**
 * Handles string properties of CIM_Processor; one bean per device index, keyed by DeviceID "CPU"
 * plus the index string.
 */
public class CimProcessorHandler 
    extends GenericStringHandler
{

    public static final  String CIM_CLASS_NAME = "CIM_Processor";
   
    public static final  String CIM_CLASS_LUID_NAME = "Processor_LUID";
    /**
     * Writes a string property of a CIM_Processor from the polled response.
     */
    public boolean writeCimData ( MxNode device, Long nodeId, Long snapShotId,
            PolledDataResponse parsedResponse, DCPolledItems dcObject,
            java.util.List optStorage, MxRunnableTask    myTask, List myKeys )    {
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimProcessorHandler.writeCimData begin" );
        boolean retVal = true;
        
        String fieldName = dcObject.getCimHandlerInfo ( );
        // A missing or empty field name means nothing to write; this counts as success.
        if ( fieldName == null || fieldName.length() == 0 ) {
            return retVal;
        }
        
        // Create the CIM object
        CIM_Processor  myBean = new CIM_Processor ( );
        
        // Complete the common fields in a strategy independent manner
        myBean.setNodeID ( nodeId );
        // Node, snapshot, class names, system name and DeviceID together identify the processor,
        // so checkDataBean can find a stored instance.
        myBean.setSnapshotID ( snapShotId );
        myBean.setCreationClassName ( "CIM_Processor" );
        myBean.setSystemCreationClassName ( "CIM_ComputerSystem" );
        myBean.setSystemName ( device.getDeviceNameStandard() );
        // Index "2" gives DeviceID "CPU2"; every handler writing this processor must build it the
        // same way or the rows split.
        myBean.setDeviceID ("CPU" + parsedResponse.getIndexString() );

        // Look up an existing instance
        DataOperations dop = new DataOperations ( );

        // May return a different bean loaded from storage; later steps use the returned one, so
        // assign it back.
        myBean = (CIM_Processor)GenericDataCollectorHandler.checkDataBean ( myBean, dop );
        // No LUID means no stored instance; a placeholder Name of one space is set before the
        // first write.
        if ( myBean.getProcessor_LUID() == null ) {
            myBean.setName ( " ");
        }

        // (3) Now set the field as defined in the agent file using the parsed response
        String value = parsedResponse.getParsedResponseString();
        // Poll ids 158, 818 and 821 feed the slot, socket and core parts of one combined field.
        int pollId = parsedResponse.getPolledItem().getPollId();
        
        // Slot, socket and core responses are merged into one field
        if ( pollId == 158 || pollId == 818 || pollId == 821 ) {
            // Merges with the value already on the bean, so this relies on checkDataBean having
            // loaded the stored instance.
            value = mixSlotAndSocket (pollId, value, myBean.getOtherIdentifyingInfo() );
        }
        
        // A failed set is only logged; the bean is still written below, and the result reflects
        // only the write.
        try {
            GenericDataCollectorHandler.setBeanValue ( myBean, fieldName, value );
        } catch ( Exception e ) {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1 , "DC: CimProcessorHandler.writeCimData setBeanValue failure: " + e);
        }
        
        // (4) Done so store away the Bean
        retVal = GenericDataCollectorHandler.writeDataBean ( myBean, dop, 
                (myBean.getProcessor_LUID()!=null), "Processor_LUID");    
        
        return retVal;
        
    }

    
    /**
     * Rebuilds "slot[, Socket N][, Core N]" from the stored value and the new response. Current
     * "3, Socket 1" plus poll 821 value "2" gives "3, Socket 1, Core 2". Null current starts from
     * slot "0".
     */
    private String mixSlotAndSocket (int pollId, String value, String current) {
        
        // Since we want this to recover no matter which order the responses come in, merge the 
        // new response with the existing field and return 
        //                               -- 0,          1                2
        // field should look like this: SlotNumber, (Socket <N> or Core <N>), (Core <N>)
        String slot = "0";
        String socket = null;
        String core = null;
        
        if ( current != null ) {
            String [] parts = current.split(",");
            slot = parts[0];
            // An empty stored slot falls back to "0", so the result always starts with a slot.
            if ( slot == null || slot.equals("") ) {
                slot = "0";
            }
            if ( parts.length > 1 ) {
                // With only two parts, the second is taken as socket or core by its text; if it
                // names neither, it is dropped.
                if ( parts[1].indexOf("Socket") > -1 ) {
                    socket = parts[1];
                }
                else if ( parts[1].indexOf("Core") > -1 ) {
                    core = parts[1];
                }
            }
            // A third part is always taken as the core, replacing any core found in the second
            // part.
            if ( parts.length > 2 ) {
                core = parts[2];
            }
        }
        
        String result = null;
        
        // Now just replace what is in the input responses
        switch ( pollId ){
        case 158:
            slot = value;
            break;
        case 818:
            // The leading space keeps the ", Socket N" spacing the parser expects when the field
            // is read back.
            socket = " Socket " + value;
            break;
        case 821:
            core = " Core " + value;
            break;
        }
        
        // Now build the results
        result = slot;
        // Absent parts are left out, so a slot-only value has no commas.
        if ( socket != null ) {
            result = result + "," + socket;
        }
        if ( core != null ) {
            result = result + "," + core;
        }
        
        
        return result;
    }
}
