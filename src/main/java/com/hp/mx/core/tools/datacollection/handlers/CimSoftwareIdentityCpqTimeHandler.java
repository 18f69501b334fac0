/*
 * Converts a polled time string into a CIM datetime string and stores it as the install date of a
 * cached CIM_SoftwareIdentity. writeCimData builds a key bean with instance id "Software element "
 * plus the index and fetches the bean through DataBeanCache.getOrLoad. It fills null state and
 * target OS and converts the original response to epoch time and then to CIM datetime text. It
 * then puts the bean back into the cache under the same key.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DataBeanCache;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

import java.util.List;

public class CimSoftwareIdentityCpqTimeHandler extends GenericCpqTimeHandler {
    
    public static final String CIM_CLASS_NAME = "CIM_SoftwareIdentity";
    public static final String CIM_CLASS_LUID_NAME = "SoftwareIdentity_LUID";
    
    public CimSoftwareIdentityCpqTimeHandler() { }
    
    public boolean writeCimData(MxNode    device, 
                                Long               nodeId, 
                                Long               snapShotId,
                                PolledDataResponse parsedResponse, 
                                DCPolledItems      dcObject,
                                List               optStorage, 
                                MxRunnableTask     myTask, 
                                List               myKeys) {
        
        TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityCpqTimeHandler.writeCimData begin");
        
        boolean retVal = true;
        // A snapshot id of -1 is swapped for TEMP_SW_SNAPSHOT_ID, so the key below is built with
        // that id.
        if (snapShotId.longValue() == -1) {
            snapShotId  = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
        }
        
        String fieldName = dcObject.getCimHandlerInfo();
        // The handler info is only required to be present; its text is not used, since the
        // property set is always the install date.
        if ((fieldName == null) || (fieldName.length() == 0)) { 
            return retVal; 
        }
        
        CIM_SoftwareIdentity myBean = new CIM_SoftwareIdentity();
        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        // For index "4" the instance id is "Software element 4", the same form the
        // CIM_SoftwareElement handlers use for their element id.
        myBean.setInstanceID("Software element " + parsedResponse.getIndexString());
        
        String key = DataBeanCache.generateKey(myBean);
        myBean = (CIM_SoftwareIdentity) DataBeanCache.getInstance().getOrLoad(key, myBean);
        
        if (myBean.getSoftwareElementState() == null) {
            myBean.setSoftwareElementState(new Short((short) 0));
        }
        
        // Unlike the BT2 handler, a missing target OS comes from getOSType for this node instead
        // of 0.
        if (myBean.getTargetOperatingSystem() == null) {
            myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
        }
        
        String input = parsedResponse.getOrigResponseString();
        // Nothing is caught here, so an exception from either conversion leaves the method before
        // the bean is put back into the cache.
        long   epoch = DCDateTimeHelper.O7ToEpochTime(input);
        String value = DCDateTimeHelper.EpochTimeToCIMdatetime(epoch);
        // On this bean the install date is the CIM datetime text, not the epoch number stored on
        // CIM_SoftwareElement.
        myBean.setInstallDate(value);
        
        DataBeanCache.getInstance().put(key, myBean);
        // Once past the field-name check the method returns true; it does not report a conversion
        // result.
        return retVal;
        
    } // writeCimData
    
} // CimSoftwareIdentityCpqTimeHandler
