/*
 * Writes the parsed response string into a named field of a cached CIM_SoftwareIdentity bean whose
 * instance id is "Software element " plus the row index. The whole handler info is used as the
 * field name, with no ';' parsing. Purpose is not set here, and the target OS is refreshed
 * whenever it is missing or 0.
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

/**
 * A datacollection handler to write CIM_SoftwareIdentity properties with a String value.
 * 
 */
public class CimSoftwareIdentityHandler extends GenericStringHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareIdentity";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareIdentity_LUID";

    public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
    		PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys )
    {
    	TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityHandler.writeCimData begin");
        boolean retVal = true;
        if ( snapShotId.longValue() == -1 ) snapShotId = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
        String fieldName = dcObject.getCimHandlerInfo();

        // Null or empty handler info means no field to write and returns true.
        if ( fieldName == null || fieldName.length() == 0 ) return retVal;
        CIM_SoftwareIdentity myBean = new CIM_SoftwareIdentity();
        myBean.setNodeID( nodeId );
        myBean.setSnapshotID( snapShotId );
        // Index "4" gives instance id "Software element 4". The prefix is fixed here and does not
        // come from the handler info.
        myBean.setInstanceID("Software element "+parsedResponse.getIndexString());
        String key = DataBeanCache.generateKey(myBean);
        myBean = (CIM_SoftwareIdentity)DataBeanCache.getInstance().getOrLoad(key, myBean);
        // initialize state if first reference
        if ( myBean.getSoftwareElementState() == null )
            myBean.setSoftwareElementState(new Short((short) 0));
        Short tos = myBean.getTargetOperatingSystem();
        // A stored target OS of 0 is treated like an unset one and replaced with the node's OS
        // type; any other value is kept.
        if ( tos == null || tos.intValue() == 0 ) {
            myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
        }
        String value = parsedResponse.getParsedResponseString();
        try {
        	// Failures are logged and reported through the return value; the bean is still cached
        	// afterwards.
        	GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
        } catch ( Exception e ) {
            TopLevelDataCollector.dataCollectionDebug.severe("DC: CimSoftwareIdentityHandler.writeCimData setBeanValue failure: " + e);
            retVal = false;
        }
        // The bean is cached whether or not the field was set.
        DataBeanCache.getInstance().put(key, myBean);
        return retVal;
    }

}
