/*
 * Writes one enumerated value into a cached CIM_SoftwareIdentity bean for the polled row. The
 * handler info holds up to three ';'-separated parts: the bean field, an instance-id prefix and an
 * enum table name. The polled response is translated through DCEnumMapper before it is stored. The
 * bean is fetched from DataBeanCache by a key built from node, snapshot and instance id, defaults
 * are filled on first reference, and the bean is put back.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DataBeanCache;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;

import java.util.List;

/**
 * Populate a field of a CIM_SoftwareIdentity. The cimHandlerInfo holds "field;tagPrefix;enumTable";
 * the response is mapped through the enum table and the instance is identified by tagPrefix plus the index.
 * 
 */
public class CimSoftwareIdentityDriverEnumHandler extends GenericEnumHandler {
	
	public static final String CIM_CLASS_NAME = "CIM_SoftwareIdentity";
	public static final String CIM_CLASS_LUID_NAME = "SoftwareIdentity_LUID";

    public boolean writeCimData( MxNode device, Long nodeId, Long snapShotId,
    		PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,
            MxRunnableTask myTask, List myKeys )
    {
    	TopLevelDataCollector.dataCollectionDebug.finer("DC: CimSoftwareIdentityDriverEnumHandler.writeCimData begin");
        boolean retVal = true;
        // A snapshot id of -1 is replaced by GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID
        // before it becomes part of the bean's identity and cache key.
        if ( snapShotId.longValue() == -1 ) snapShotId = GenericDataCollectorHandler.TEMP_SW_SNAPSHOT_ID;
        String fieldName = dcObject.getCimHandlerInfo();
        if ( fieldName == null ) return retVal;
        // For "Version;Drv ;swState" the first separator is at 7 and the second at 12. That gives
        // field "Version", prefix "Drv " and table "swState".
        int firstSeparator = fieldName.indexOf(";");
        // When there is no first separator this search starts at 0 and also yields -1, so both
        // separators stay unset.
        int secondSeparator = fieldName.indexOf(";", firstSeparator+1);
        String tagPrefix = "";
        String tableName = "";
        if ( firstSeparator > -1 )
        {
        	// With only one separator, such as "Version;Drv", the prefix and table stay empty, and
        	// the instance id and lookup table both use "".
        	if (secondSeparator > -1)
        	{
        		tagPrefix = fieldName.substring(firstSeparator+1, secondSeparator);
        		tableName = fieldName.substring(secondSeparator+1);
        	}
        	fieldName = fieldName.substring(0,firstSeparator);
        }

        // An empty field name, as in ";Drv ;swState", means nothing to write, and the call still
        // reports success.
        if ( fieldName == null || fieldName.length() == 0 ) return retVal;
        
        CIM_SoftwareIdentity myBean = new CIM_SoftwareIdentity();
        myBean.setNodeID( nodeId );
        myBean.setSnapshotID( snapShotId );
        // Rows with the same prefix and index resolve to the same bean, so several handlers can
        // fill different fields of one instance.
        myBean.setInstanceID(tagPrefix+parsedResponse.getIndexString());
        String key = DataBeanCache.generateKey(myBean);
        // getOrLoad returns the bean to update, which may not be the probe, so the probe's
        // reference is replaced. The key is generated after the identifying fields are set.
        myBean = (CIM_SoftwareIdentity)DataBeanCache.getInstance().getOrLoad(key, myBean);
        // initialize state if first reference
        if ( myBean.getSoftwareElementState() == null )
            myBean.setSoftwareElementState(new Short((short) 0));
        // The target OS is taken from getOSType for this node only when the bean has none yet;
        // earlier values are kept.
        if ( myBean.getTargetOperatingSystem() == null )
            myBean.setTargetOperatingSystem(getOSType(nodeId.intValue()));
        // Purpose 2 is written on every call and overwrites whatever another handler stored for
        // this instance.
        myBean.setDeviceSW_Purpose(new Short((short) 2));
        String response = parsedResponse.getParsedResponseString();
        // this maps enumerations to their display string
        String value = DCEnumMapper.lookup(tableName, response, response);
        try {
        	// Only SoftwareIdentityState is converted to a Short. A non-numeric value throws
        	// NumberFormatException, which lands in the catch below and makes the call return
        	// false.
        	if(fieldName.equals("SoftwareIdentityState"))
        		GenericDataCollectorHandler.setBeanValue(myBean, fieldName, new Short(value));
        	else 
        		GenericDataCollectorHandler.setBeanValue(myBean, fieldName, value);
        } catch ( Exception e ) {
        	TopLevelDataCollector.dataCollectionDebug.severe("DC: CimSoftwareIdentityDriverEnumHandler.writeCimData setBeanValue failure: " + e);
            retVal = false;
        }
        // The bean is written back even after a failed setBeanValue, so the defaults set above are
        // still cached.
        DataBeanCache.getInstance().put(key, myBean);
        return retVal;
    }

}
