package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Rack;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Writes one string property of a CIM_Rack. No index is used, so all responses for a node and
 * snapshot update the same rack.
 */
public class CimRackStringHandler 
    extends GenericStringHandler
{

    public static final  String CIM_CLASS_NAME = "CIM_Rack";
    
    public static final  String CIM_CLASS_LUID_NAME = "Rack_LUID";
    
    /**
     * Writes a string property of a CIM_Rack from the polled response.
     */    
    public boolean writeCimData ( MxNode device, Long nodeId, Long snapShotId,
            PolledDataResponse parsedResponse, DCPolledItems dcObject,
            java.util.List optStorage, MxRunnableTask    myTask, List myKeys )    {
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimRackStringHandler.writeCimData begin" );
        boolean retVal = true;
        
        String fieldName = dcObject.getCimHandlerInfo ( );
        // A missing or empty field name means nothing to write; this counts as success.
        if ( fieldName == null || fieldName.length() == 0 ) {
            return retVal;
        }
        
        // (1) Create a Rack bean with the node id and snapshot id
        CIM_Rack aRack = new CIM_Rack ();
        aRack.setNodeID ( nodeId );
        aRack.setSnapshotID ( snapShotId );
        aRack.setCreationClassName ( "CIM_Rack" );

        // (2) check and see if an instance already exists
        DataOperations dop = new DataOperations ( );
        // Assign back: a stored rack, if found, replaces the new bean and supplies Rack_LUID.
        aRack = (CIM_Rack)GenericDataCollectorHandler.checkDataBean ( aRack, dop );
        
        // (2a) now did check node find one? if not make sure it gets stored
        if ( aRack.getRack_LUID() == null ) {
            // A placeholder Tag of one space is set only when no stored rack exists.
            aRack.setTag ( " ");
        }

        // (3) Now set the field as defined in the agent file using the parsed response
        String value = parsedResponse.getParsedResponseString();
        // A failed set is only logged; the rack is still written.
        try {
            GenericDataCollectorHandler.setBeanValue ( aRack, fieldName, value );
        } catch ( Exception e ) {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1 , "DC: CimRackStringHandler.writeCimData setBeanValue failure: " + e);
        }
        
        // (4) Done so store away the Rack Bean
        retVal = GenericDataCollectorHandler.writeDataBean ( aRack, dop, 
                (aRack.getRack_LUID()!=null), "Rack_LUID");  
        
        return retVal;

    }

}
