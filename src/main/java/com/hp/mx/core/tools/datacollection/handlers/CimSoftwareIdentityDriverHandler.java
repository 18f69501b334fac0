/*
 * Writes the polled response string unchanged into a named field of a cached CIM_SoftwareIdentity
 * bean. The handler info is "field;tag", and the tag followed by the row index forms the instance
 * id. Cached beans are shared with the other software-identity handlers that build the same key.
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
 * Populate a string field of a CIM_SoftwareIdentity. The cimHandlerInfo holds "field;tag";
 * the instance is identified by the tag plus the index.
 * 
 */
public class CimSoftwareIdentityDriverHandler extends GenericStringHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareIdentity";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareIdentity_LUID";

    public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
    		PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys )
    {
    	TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityDriverHandler.writeCimData begin");
        boolean retVal = true;
        if ( snapShotId.longValue() == -1 ) snapShotId = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
        String fieldName = dcObject.getCimHandlerInfo();
        // A null handler info gives -1 here, and the field-name check below then returns true
        // without writing anything.
        int separatorIndex = fieldName == null ? -1 : fieldName.indexOf(";");
        String tag = "";
        // Everything after the first ';' is the tag, so "Name;Drv;x" gives tag "Drv;x". Without a
        // ';' the whole string is the field name and the tag is empty.
        if ( separatorIndex > -1 )
        {
        	tag = fieldName.substring(separatorIndex+1);
        	fieldName = fieldName.substring(0,separatorIndex);
        }
        
        // An empty field name, as in ";Drv", is treated as nothing to do and still reports
        // success.
        if ( fieldName == null || fieldName.length() == 0 ) return retVal;
        
        CIM_SoftwareIdentity myBean = new CIM_SoftwareIdentity();
        myBean.setNodeID( nodeId );
        myBean.setSnapshotID( snapShotId );
        // For tag "Drv " and index "3" the instance id is "Drv 3"; that id, with node and
        // snapshot, selects the cached bean.
        myBean.setInstanceID(tag+parsedResponse.getIndexString());
        String key = DataBeanCache.generateKey(myBean);
        myBean = (CIM_SoftwareIdentity)DataBeanCache.getInstance().getOrLoad(key, myBean);
        // initialize state if first reference
        if ( myBean.getSoftwareElementState() == null )
            myBean.setSoftwareElementState(new Short((short) 0));
        if ( myBean.getTargetOperatingSystem() == null )
            myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
        // Purpose 2 is set on every call, even when the bean already held another purpose.
        myBean.setDeviceSW_Purpose(new Short((short) 2));
        String value = parsedResponse.getParsedResponseString();
        try {
            // The value is set by field name. An unknown field or a setter failure is only logged,
            // and the call returns false.
            GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
        } catch ( Exception e ) {
            TopLevelDataCollector.dataCollectionDebug.severe("DC: CimSoftwareIdentityDriverHandler.writeCimData setBeanValue failure: " + e);
            retVal = false;
        }
        // The bean is cached again whether or not the field was set.
        DataBeanCache.getInstance().put(key, myBean);
        return retVal;
    }

}
