package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.HP_NParComplex;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * DataCollector Handler for the CIM HP_NParComplex model class
 * 
 */
public class HpNparComplexHandler extends GenericIntegerHandler {
    
    public static final String CIM_CLASS_NAME = "HP_NParComplex";
    public static final String CIM_CLASS_LUID_NAME = "NParComplex_LUID";


    /**
     * Intermediate method called to write data as a CIM model bean to the database
     * @param device target device identification
     * @param nodeId unique device identifier
     * @param snapShotId snapshot identifier
     * @param parsedResponse String representation of the data that should be written
     * @param dcObject Communication information bean
     * @param optStorage auxiliary data storage for device synchronization
     * @param myTask running task associated with the data storage
     * @param myKeys DataKey keys for bean updates
     * @return boolean indicating if the write was successful or not
     */    
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, 
            PolledDataResponse parsedResponse, DCPolledItems dcObject,
            List optStorage, MxRunnableTask myTask, List myKeys ) {
        boolean retVal = true;
        // The handler info names the bean field to set; without it nothing is written and true is
        // returned.
        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName != null && fieldName.length() != 0) {
            HP_NParComplex myBean =  new HP_NParComplex();
            myBean.setNodeID(nodeId);

            // override snapshot id
            myBean.setSnapshotID(snapShotId);
            String index = parsedResponse.getIndexString();
            // String is index, but need integer
            if(index != null && !index.equals("")) {
                // A non-numeric index throws NumberFormatException out of this method; an empty
                // index means profile 0.
                myBean.setProfileID(new Integer(index));
            } else {
                myBean.setProfileID(new Integer(0));
            }
            String response = parsedResponse.getParsedResponseString();
            Integer value;
            try {
                // Integer here, unlike Long in the cell handler, because setBeanValue finds the
                // setter by the value's runtime class; non-numeric or out-of-range responses
                // become 0.
                value = new Integer(response);
            } catch (NumberFormatException nfe) {
                value = new Integer(0); 
            }
            retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
            // Only failed writes are logged.
            if (retVal == false && TopLevelDataCollector.dataCollectionDebug.check(5)) {
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 5,
                        "DC: HpNparComplexHandler.writeCimData -- " + fieldName +
                        "=" + value + ", OK=" + retVal);
            }
        }
        return retVal;
    }

}
