/*
 * Records bladetype-2 switch values into a cached CIM_SoftwareIdentity. The handler info holds a
 * property name and an optional tag separated by ";". The tag prefixes the instance id and, by its
 * ending, chooses the target type and description. The bean comes from DataBeanCache.getOrLoad
 * under a key generated from the key bean. After its fields are set it is put back into the cache
 * under the same key; writeCimData does not write to the database.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DataBeanCache;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

import java.util.List;

public class CimSoftwareIdentityBT2Handler extends GenericStringHandler {
    
    public static final String CIM_CLASS_NAME = "CIM_SoftwareIdentity";
    public static final String CIM_CLASS_LUID_NAME = "SoftwareIdentity_LUID";
    
    public CimSoftwareIdentityBT2Handler() { }
    
    public boolean writeCimData(MxNode    device, 
                                Long               nodeId, 
                                Long               snapShotId,
                                PolledDataResponse parsedResponse, 
                                DCPolledItems      dcObject,
                                List               optStorage, 
                                MxRunnableTask     myTask, 
                                List               myKeys) {
        
        TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityBT2Handler.writeCimData begin");
        
        boolean retVal = true;
        // A snapshot id of -1 is replaced by TEMP_SW_SNAPSHOT_ID before it reaches the bean and
        // the cache key.
        if (snapShotId.longValue() == -1) {
            snapShotId  = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
        }
        
        String fieldName = dcObject.getCimHandlerInfo();
        // For "Version;BT2.1" the field name becomes "Version" and the tag "BT2.1"; without ";"
        // the tag stays "" and the whole info is the field name, and null leaves k at -1.
        int    k         = (fieldName == null) ? -1 : fieldName.indexOf(";");
        String tag       = "";
        if (k > -1) {
            tag       = fieldName.substring(k + 1);
            fieldName = fieldName.substring(0, k);
        }
       
        // A value such as ";BT2.1" leaves an empty field name, so the method returns true and
        // nothing is cached.
        if ((fieldName == null) || (fieldName.length() == 0)) { 
            return retVal; 
        }
        
        CIM_SoftwareIdentity myBean = new CIM_SoftwareIdentity();
        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        // With tag "BT2.1" and index "5" the instance id is "BT2.15"; tag and index are joined
        // with no separator.
        myBean.setInstanceID(tag + parsedResponse.getIndexString());
        
        // The key is computed once from the key bean and reused for the put, so the bean is stored
        // back under the key it was looked up by.
        String key = DataBeanCache.generateKey(myBean);
        myBean = (CIM_SoftwareIdentity) DataBeanCache.getInstance().getOrLoad(key, myBean);

        if (myBean.getSoftwareElementState() == null) {
            myBean.setSoftwareElementState(new Short((short) 0));
        }
        
        // The target OS defaults to 0 here rather than coming from getOSType.
        if (myBean.getTargetOperatingSystem() == null) {
            myBean.setTargetOperatingSystem(new Short((short) 0));
        }
        
        // Purpose 6 and its description are set on every call, overwriting whatever the cached or
        // loaded bean held.
        myBean.setDeviceSW_Purpose(new Short((short) 6));                   // "Firmware"
        myBean.setDevice_SW_PurposeDescription("Firmware");
        
        //------------------------------------------------------------------
        // Call set method
        //------------------------------------------------------------------
        String value = parsedResponse.getParsedResponseString();
        
        try {
            GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
        } catch ( Exception e ) {
            TopLevelDataCollector.dataCollectionDebug.severe(
                    "DC: CimSoftwareIdentityBT2Handler.writeCimData setBeanValue failure: " + e);
            // A failed set makes the method return false, yet the bean is still put into the cache
            // below.
            retVal = false;
        }
        
        // The tag is tested by suffix; a tag ending in neither "BT2.1" nor "BT2.2" keeps whatever
        // target type and description the bean already had.
        if (tag.endsWith("BT2.1")) {
            myBean.setTargetType("Switch firmware");
            myBean.setDescription("Bladetype 2 switch firmware");
        }
        
        if (tag.endsWith("BT2.2")) {
            myBean.setTargetType("Switch boot image");
            myBean.setDescription("Bladetype 2 switch boot image code");
        }
        
        DataBeanCache.getInstance().put(key, myBean);
        return retVal;
        
    } // writeCimData
    
} // CimSoftwareIdentityBT2Handler
