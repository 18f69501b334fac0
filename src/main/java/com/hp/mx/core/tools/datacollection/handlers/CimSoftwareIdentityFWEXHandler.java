/*
 * Writes one firmware field of a cached CIM_SoftwareIdentity bean, where the tag from "field;tag"
 * is both the instance-id prefix and the bean's target type. It differs from the other firmware
 * handler in three ways: it extends DevInfoExDCHandler, sets purpose 7 and defaults the target OS
 * to 0 instead of asking getOSType.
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
 *
 * Populate a firmware field of a CIM_SoftwareIdentity. The field name is derived from the DcFormat.cimHandlerInfo field.
 * The tag after the separator identifies the instance and is used as its target type.
 *
 */
public class CimSoftwareIdentityFWEXHandler extends DevInfoExDCHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareIdentity";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareIdentity_LUID";

    public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
    		PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys )
    {
    	TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityFWEXHandler.writeCimData begin");
        boolean retVal = true;
        if ( snapShotId.longValue() == -1 ) snapShotId = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
        String fieldName = dcObject.getCimHandlerInfo();
        // A null handler info gives -1 and leads to the early successful return below.
        int separatorIndex = fieldName == null ? -1 : fieldName.indexOf(";");
        String tag = "";
        if ( separatorIndex > -1 )
        {
        	tag = fieldName.substring(separatorIndex+1);
        	fieldName = fieldName.substring(0,separatorIndex);
        }
        
        if ( fieldName == null || fieldName.length() == 0 ) return retVal;
        
        CIM_SoftwareIdentity myBean = new CIM_SoftwareIdentity();
        myBean.setNodeID( nodeId );
        myBean.setSnapshotID( snapShotId );
        // Tag "ILO" with index "1" yields instance id "ILO1", which selects the cached bean.
        myBean.setInstanceID(tag+parsedResponse.getIndexString());
        String key = DataBeanCache.generateKey(myBean);
        myBean = (CIM_SoftwareIdentity)DataBeanCache.getInstance().getOrLoad(key, myBean);
        // initialize state if first reference
        if ( myBean.getSoftwareElementState() == null )
            myBean.setSoftwareElementState(new Short((short) 0));
        // The target type is set from the tag only once; later calls keep whatever value the bean
        // already has.
        if ( myBean.getTargetType() == null )
            myBean.setTargetType(tag);
        // The target OS defaults to 0 here, not to the node's OS type.
        if ( myBean.getTargetOperatingSystem() == null )
            myBean.setTargetOperatingSystem(new Short((short) 0));
        // Purpose 7 and its description are rewritten on every call, replacing values another
        // handler may have set on this instance.
        myBean.setDeviceSW_Purpose(new Short((short) 7));
        myBean.setDevice_SW_PurposeDescription("Firmware");
        String value = parsedResponse.getParsedResponseString();
        try {
            GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
        } catch ( Exception e ) {
            TopLevelDataCollector.dataCollectionDebug.severe("DC: CimSoftwareIdentityFWEXHandler.writeCimData setBeanValue failure: " + e);
            retVal = false;
        }
        // The bean is cached even when the field could not be set, keeping the defaults applied
        // above.
        DataBeanCache.getInstance().put(key, myBean);
        return retVal;
    }

}
