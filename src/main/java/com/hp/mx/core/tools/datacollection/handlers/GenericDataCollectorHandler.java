package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_OperatingSystem;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DataCollectorHandlerInterface;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

/**
 * Root handler class that provides basic data handling 
 * 
 */
public class GenericDataCollectorHandler implements DataCollectorHandlerInterface {
    
    /**
     * Poll IDs strictly between these two bounds are shifted down by NETSERVER_START_POLLID in
     * convertPollID; the bounds themselves are not shifted.
     */
    public static final int NETSERVER_START_POLLID = 2000;
    public static final int NETSERVER_END_POLLID = 3000;

    /** Temporary snapshot id */
    public static final Long TEMP_SW_SNAPSHOT_ID = new Long(-2L);

    /**
     * Root method called to parse DMI data; default handler
     * is used if nothing better is available.
     * @param dmiAttr incoming dmi response string
     * @param dcObject incoming Communication information bean
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedDMIData(DmiResponseAttr dmiAttr,
                                        DCPolledItems dcObject) {
        // -1 marks a DMI attribute with no index; any other id becomes its decimal text.
        String indexStr = "";
        if (dmiAttr.getIndexId() != -1) {
            // Perform DMI index to String conversion
            indexStr =  "" + dmiAttr.getIndexId() ;
        }
        // DMI values are passed through unchanged as both raw and parsed text.
        PolledDataResponse thisResp = new PolledDataResponse(
                dmiAttr.getValue(), dmiAttr.getValue(), indexStr, 
                dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_DMI);
        return thisResp;
    }
    
    /**
     * Root method called to parse SNMP data; default handler
     * is used if nothing better is available.
     * @param vb incoming SNMP response VarBind object
     * @param dcObject Data Collection object that was polled
     * @return parsed data ready to write
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, 
                                        DCPolledItems dcObject) {
        String indexStr = "";
        // Everything after the polled OID and its dot is the index; a returned OID too short for
        // that leaves it empty.
        try {
            indexStr = vb.getOid().substring(
                dcObject.getSNMPOid().length() + 1);
        } catch (StringIndexOutOfBoundsException e) {
        }
        // Scalar items never carry an index, even when the returned OID has extra parts.
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
            indexStr = "";
        }
            
        PolledDataResponse thisResp = new PolledDataResponse(
                vb.getValue(), vb.getValue(), indexStr, 
                dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }
    
    /**
     * Root method called to encapsulate an error during the parse or write.
     * Default handler does nothing.
     * @param errorVal incoming error code
     * @param protoType incoming data collection protocol type
     * @param dcObject Communication information bean
     * @param optStorage auxiliary data storage for device synchronization
     * @param myTask running task associated with the data storage
     */
    public void setRetrievedDataError(int errorVal, int protoType, 
            DCPolledItems dcObject, List optStorage, MxRunnableTask myTask) {
    }

    /**
     * Root method called to write data to the database
     * @param device target device identification
     * @param DeviceKey unique device identifier
     * @param parsedResponse String representation of the data that should be written
     * @param dcObject Communication information bean
     * @param optStorage auxiliary data storage for device synchronization
     * @param myTask running task associated with the data storage
     * @return boolean indicating if the write was successful or not
     */
    public boolean writeData(MxNode device, int DeviceKey, 
                             PolledDataResponse parsedResponse,
                             DCPolledItems dcObject, List optStorage, MxRunnableTask myTask) {
        // With no storage list the response is dropped, yet the write still reports success.
        if (optStorage != null) {
            optStorage.add(parsedResponse);
        }
        return true;
    }

    /**
     * Root method called to write data stored historically to the database
     * @param DeviceKey unique device identifier
     * @param parsedResponse String representation of the data that should be written
     * @param dcObject Communication information bean
     * @param optStorage auxiliary data storage for device synchronization
     * @param myTask running task associated with the data storage
     * @return boolean indicating if the write was successful or not
     */
    public boolean writeHistoricalData(int DeviceKey, 
                                       PolledDataResponse parsedResponse,
                                       DCPolledItems dcObject, List optStorage, MxRunnableTask myTask) {
        return true;
    }

    /**
     * Root method called to write data as a CIM model bean to the database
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
        // Root class does nothing - this is an error on a real
        // CIM class handler that has not overridden this.
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: trying to use writeCimData in GenericDataCollectorHandler");
        return true;
    }

    /**
     * Root method called to mark/reset data inside of a task from 
     * previous polling(s).
     * @param DeviceKey unique device identifier
     * @param dcObject Communication information bean
     * @param optStorage auxiliary data storage for device synchronization
     * @param myTask running task associated with the data storage
     */
    public void markDeviceDataForClean(int DeviceKey, 
                                      DCPolledItems dcObject, List optStorage, MxRunnableTask myTask) {
        /* no-op */
    }

    /**
     * Root method called to set/clean data inside of a task from 
     * previous polling(s).
     * @param DeviceKey unique device identifier
     * @param dcObject Communication information bean
     * @param optStorage auxiliary data storage for device synchronization
     * @param myTask running task associated with the data storage
     */
    public void cleanMarkedDeviceData(int DeviceKey, 
                                      DCPolledItems dcObject, List optStorage, MxRunnableTask myTask) {
        /* no-op */
    }

    /**
     * Root method called to clean data inside of the database from 
     * previous polling(s).  This method should only be called from
     * the historical data handler.
     * @param DeviceKey unique device identifier
     */
    public void cleanDeviceData(int DeviceKey) {
        // no-op
    }

    /**
     * Remove all non-historical data that is for a device
     * that is going to be deleted
     * @param DeviceKey of device being deleted
     */
    public static void purgeDeviceDBData(int DeviceKey) {
        // no operation at present
    }

    /**
     * Root method called to ONLY clean old data based on the
     * timestamp presented
     * @param DeviceKey unique device identifier
     * @param dcObject Communication information bean
     * @param timeStamp threshold timestamp for data clean
     */
    public void cleanOldData(int DeviceKey,
                             DCPolledItems dcObject, Date timeStamp) {
        // no-op
        return;
    }

    private int convertPollID(int pollID) {
        // adjust pollID to reflect the offset to distinguish different net servers;
        // basically... subtract the start net server starting poll ID
        if (pollID > NETSERVER_START_POLLID &&
            pollID < NETSERVER_END_POLLID) {
            // E.g. poll ID 2015 becomes 15; 2000 and 3000 themselves are returned unchanged.
            return pollID - NETSERVER_START_POLLID;
        }
        return pollID;
    }
    
    /*
     * Interrogates a generic bean through reflection to get the values it contains
     */
    public static Object getBeanValue(Object obj, String var) throws Exception {
        // Calls the public no-argument getter "get" + var, so var must match the getter name's
        // case, e.g. "OSType" for getOSType.
        Class objClass = obj.getClass();
        Class[] params = null;
        Method method = objClass
        .getMethod("get" + var, params);

        Object[] args = null;
        return method.invoke(obj, args);
    }

    /*
     * Sets a generic bean through reflection to set values
     */
    public static void setBeanValue(Object obj, String var, String value) throws Exception {
        // Needs a setter taking String exactly; getMethod does no widening.
        setBeanValueGeneral(obj, var, value, Class.forName("java.lang.String"));
    }
    public static void setBeanValue(Object obj, String var, Object value) throws Exception {
        // Looks up the setter by the runtime class of value, so a setter declared with a supertype
        // or a primitive parameter is not found, and a null value throws.
        setBeanValueGeneral(obj, var, value, value.getClass());
    }
    public static void setBeanValue(Object obj, String var, long value) throws Exception {
        // Targets a setter with a primitive long parameter, not Long.
        setBeanValueGeneral(obj, var, new Long(value), long.class);
    }

    /*
     * Sets a generic bean through reflection to set values
     */
    private static void setBeanValueGeneral(Object obj, String var, Object vValue, Class vClass) throws Exception {
        // The setter must be public; a missing one throws NoSuchMethodException to the caller.
        Class objClass = obj.getClass();
        Class[] params = new Class[1];
        params[0] = vClass;
        Method method = objClass.getMethod("set" + var, params);
        Object[] args = new Object[1];
        args[0] = vValue;
        method.invoke(obj, args);
    }

    /**
     * Utility method used to generically write a data bean based on an existing 
     * write object.  Use this for intermediate collectors; use a custom writeData()
     * method instead of this to process the input strings before they've been written
     * to this method of a collector.
     * @param bean the data bean template to be written
     * @param LUIDName name of the LUID
     * @param fieldName field of the bean to be written
     * @param value value of the field to be written
     * @return boolean indicating if the write was successful
     */
    public static boolean writeDataBean(DataBean bean, String LUIDName,
            String fieldName, Object value ) {
        boolean retVal = true;
        DataOperations doo = new DataOperations();
        try {
            // check to see if a matching record exists
            boolean updateFlag = false;
            // The passed bean serves as a query template; when a match exists, the stored record
            // replaces it, so only fieldName changes and its other stored fields are kept.
            Object[] beanArray = doo.readArray(bean);
            if(beanArray.length > 0) {
                updateFlag = true;
                bean = (DataBean)beanArray[0];
            }
            else {
                updateFlag = false;
            }

            // Setting the field must come after the read, or it would be applied to the template
            // and lost when the stored bean replaces it.
            setBeanValue(bean, fieldName, value);
            if(updateFlag) {
                doo.update(bean);
            } else {
                // A new record is the template with just this field set, inserted under the LUID
                // name.
                doo.insert(bean, LUIDName);
            }
            retVal = true;
        } catch(Exception e) {
            // Any failure in read, set or write is logged and reported as false, never thrown.
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                    "DC: writeDataBean data update failed: " + e);
            if (bean != null) {
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                        "DC: writeDataBean " + bean.getClass().getName() + 
                        " nodeID " + bean.getValueFromBean("nodeID") +
                        " [" + fieldName + "=" + value + "]");
            }
            retVal = false;
        }  // end catch
        
        return retVal;
    }

    /**
     * Checks to see if a data bean exists; if it does then returns it, else
     * returns the data bean that was passed in.
     * @param bean the data bean template to be tested
     * @param dop the DataOperations read object to use
     */
    public static DataBean checkDataBean(DataBean bean, DataOperations dop) {
        // similar to writeDataBean, but just checks to see if it exists
        try {
            // Only the first match is returned when several records fit the template.
            Object[] beanArray = dop.readArray(bean);
            if(beanArray.length > 0) {
                return (DataBean)beanArray[0];
            }
        } catch (Exception e) {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                    "DC: checkDataBean DataOperations.read() failure: " + e);
            if (bean != null) {
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                        "DC: writeDataBean " + bean.getClass().getName() + 
                        " nodeID " + bean.getValueFromBean("nodeID"));
            }
        }
        // The template itself is returned both when nothing matches and when the read fails, so
        // callers cannot tell the two apart.
        return bean;
    }
    
    /**
     * Utility method used for writing a data bean.  Provided by the a
     * data bean template with new data from elsewhere.
     * @param bean the data bean template with the new values
     * @param dop the DataOperations write object to use
     * @param updateFlag if true then update; otherwise insert
     * @param LUIDName name of the id field for insert
     * @return boolean indicating if the write was successful
     */
    public static boolean writeDataBean(DataBean bean,
            DataOperations dop, boolean updateFlag, String LUIDName ) {
        boolean retVal = true;
        try {
            if(updateFlag) {
                Long ret = dop.update(bean);
                // Negative results from the data layer count as failure as well as exceptions.
                retVal = (ret >= 0);
            } else {
            	Long ret = dop.insert(bean, LUIDName); 
                retVal = (ret >= 0);
            }
        } catch(Exception e) {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                    "DC: writeDataBean DataOperations failure: " + e);
            if (bean != null) {
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                        "DC: writeDataBean " + bean.getClass().getName() + 
                        " nodeID " + bean.getValueFromBean("nodeID"));
            }
            retVal = false;
        } // end catch
        return retVal;
    }

    /**
     * Fetches the OS informatino for the current node, and returns the 
     * OSType field.  Note that this method requires access to the database
     * in order to do its work.
     * TAKE CARE TO ONLY CALL THIS ONCE for performance reasons - it is
     * unlikely that the OSType for a given node will change over the length
     * of a single task.
     * @return value of the CIM_OperatingSystem OSType field; returns
     * 0 on errors
     */
    public Short getOSType(int DeviceKey) {
        // performance tweak - first check the cache
        Short cachedValue = TopLevelDataCollector.getCachedOSType(DeviceKey);
        // A cached value skips the database read entirely.
        if (cachedValue != null) {
            return cachedValue;
        }
        
        // no cache value found - get the data from the database
        DataOperations dop = new DataOperations();
        CIM_OperatingSystem osBean = new CIM_OperatingSystem();
        // fill in the bean for reading (based on defaults for the subsystem)
        osBean.setNodeID(new Long(DeviceKey));
        // Snapshot -1 selects the current record.
        osBean.setSnapshotID(new Long(-1));
        osBean = (CIM_OperatingSystem)checkDataBean(osBean, dop);
        Short osType = osBean.getOSType();
        // A missing OS record or OSType becomes 0 and is cached too, so it is not looked up again.
        if (osType == null) {
            osType = new Short((short)0);
        }
        // save it in the cache before returning
        TopLevelDataCollector.setCachedOSType(DeviceKey, osType);
        return osType;
    }
}
