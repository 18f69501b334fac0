/*
 * Writes one firmware field of a cached CIM_SoftwareIdentity bean from the parsed response. The
 * tag from "field;tag" is both the instance-id prefix and, on first reference, the target type.
 * Purpose 6 with description "Firmware" is set, and the target OS is taken from getOSType for the
 * node.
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
public class CimSoftwareIdentityFWHandler extends GenericStringHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareIdentity";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareIdentity_LUID";

    public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
    		PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys )
    {
    	TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityFWHandler.writeCimData begin");
        boolean retVal = true;
        if ( snapShotId.longValue() == -1 ) snapShotId = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
        String fieldName = dcObject.getCimHandlerInfo();
        // A null handler info yields -1, after which the field-name check returns true without
        // writing.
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
        myBean.setInstanceID(tag+parsedResponse.getIndexString());
        String key = DataBeanCache.generateKey(myBean);
        myBean = (CIM_SoftwareIdentity)DataBeanCache.getInstance().getOrLoad(key, myBean);
        // initialize state if first reference
        if ( myBean.getSoftwareElementState() == null )
            myBean.setSoftwareElementState(new Short((short) 0));
        // Only an unset target type takes the tag; a value already in the bean is kept.
        if ( myBean.getTargetType() == null )
            myBean.setTargetType(tag);
        // The node's OS type is looked up only when the bean has no target OS yet.
        if ( myBean.getTargetOperatingSystem() == null )
            myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
        // Purpose 6 and its description overwrite any earlier values on every call.
        myBean.setDeviceSW_Purpose(new Short((short) 6));
        myBean.setDevice_SW_PurposeDescription("Firmware");
        String value = parsedResponse.getParsedResponseString();
        try {
            GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
        } catch ( Exception e ) {
            TopLevelDataCollector.dataCollectionDebug.severe("DC: CimSoftwareIdentityFWHandler.writeCimData setBeanValue failure: " + e);
            retVal = false;
        }
        // The bean is written back even when setBeanValue failed, keeping the defaults applied
        // above.
        DataBeanCache.getInstance().put(key, myBean);
        return retVal;
    }

}
