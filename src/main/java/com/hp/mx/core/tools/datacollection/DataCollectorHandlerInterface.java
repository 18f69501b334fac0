package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;

import java.util.Date;
import java.util.List;

/**
 * This is the abstract interface which <code>DataCollectorHandler</code> classes must implement to be
 * called during the processing of collected data doing EACH of the following:
 *
 * - parsing the data from the target device
 * - marking data for clean in database
 * - updating database data in reaction to each type of query performed by Data Collector:
 *		- full data (snapshot to current)
 *		- continuous update
 *		- uncommited query pass
 *
 */
public interface DataCollectorHandlerInterface {
	
	/**
	 * This method is called passing in the <code>SnmpResponseVarBind</code> retrieved from
	 * a single Snmp Get/Set command to parse out the data.
	 * 
	 * @param curVarBind SnmpResponseVarBind
	 * @param polledItems polled item the data was retrieved for
	 * @return PolledDataResponse - the parsed data
	 */
	public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind curVarBind, DCPolledItems polledItems); 
	

	/**
	 * This method is called passing in the <code>DmiResponseAttr</code> retrieved from
	 * a single DMI Get/Set command to parse out the data.
	 * 
	 * @param dmiAttr DmiResponseAttr
	 * @param polledItems polled item the data was retrieved for
	 * @return PolledDataResponse - the parsed data
	 */
	public PolledDataResponse parseRetrievedDMIData(DmiResponseAttr  dmiAttr, DCPolledItems polledItems); 
	
	
	/**
	 * In the event a polled data instance ends up in error, this method must mark that polled data
	 * obtained for ALL instances of the polled item with an 'error' status.
	 * 
	 * The directions for handling 'errored' data must be defined by the dataHandler, and its implementation
	 * in this method.
	 * 
	 * @param deviceKey deviceKey of node for which data is being collected
	 * @param error  error code representing error which occurred, if any
	 * @param curPolledItem polled item which ended up in error
	 * @param actuallyUsedIds
	 * @param parentTask
	 */
	public void setRetrievedDataError(int deviceKey, int error, DCPolledItems curPolledItem,
										List actuallyUsedIds, MxRunnableTask parentTask);
	
	// PUT DATA --------------------------------		
	
	/**
	 * Processes the polled data and stores it in the database for the given device.
	 *
	 * @param devNode (MxNode)
	 * @param deviceKey deviceKey of node for which data is being collected
	 * @param dataBean  response containing the data to add in the database
	 * @param dcItem polled item the data belongs to
	 * @param actuallyUsedIds
	 * @param parentTask
	 * 
	 * @return true on success
	 * @return false otherwise
	 */
	public boolean writeData(MxNode devNode, int deviceKey, PolledDataResponse dataBean, 
							 DCPolledItems dcItem, List actuallyUsedIds, MxRunnableTask parentTask);
	
	/**
	 * Processes historical polled data and stores it in the database for the given device.
	 *
	 * @param deviceKey deviceKey of node for which data is being collected
	 * @param dataBean  response containing the data to add in the database
	 * @param dcItem polled item the data belongs to
	 * @param actuallyUsedIds
	 * @param parentTask
	 * 
	 * @return true on success
	 * @return false otherwise
	 */
	public boolean writeHistoricalData(int deviceKey, PolledDataResponse dataBean, DCPolledItems dcItem,
									   List actuallyUsedIds, MxRunnableTask parentTask);
	
	
   /**
    * The <code>writeCimData</code> method is similar to {@link #writeData}, but writes the data
    * associated with the given node id and snapshot id.
    * 
    * @param curNode
    * @param nodeId
    * @param snapshotId
    * @param dataBean
    * @param dcItem
    * @param actuallyUsedIds
    * @param parentTask
    * @param removedHashList
    * 
    * @return boolean - true on successfully writing data
    */
	public boolean writeCimData(MxNode curNode, Long nodeId, Long snapshotId, PolledDataResponse dataBean,
								DCPolledItems dcItem, List actuallyUsedIds, MxRunnableTask parentTask,
								List removedHashList);
	
		
	// --------- CLEAN DATA & CLEAN ON OLDER DATA THAN A DATE ---------------

	/**
	 * This method takes rows which were not updated during a data collection pass
	 * and marks them for cleaning.
	 * 
	 * @param deviceKey
	 * @param dcItem
	 * @param actuallyUsedIds
	 * @param parentTask
	 */
	public void markDeviceDataForClean(int deviceKey, DCPolledItems dcItem, List actuallyUsedIds, MxRunnableTask parentTask);
	/**
	 * Cleans the rows previously marked for cleaning.
	 * 
	 * @param deviceKey
	 * @param dcItem
	 * @param actuallyUsedIds
	 * @param parentTask
	 */
	public void cleanMarkedDeviceData(int deviceKey, DCPolledItems dcItem, List actuallyUsedIds, MxRunnableTask parentTask);
	/**
	 * This method cleans up all database rows of data for the device key supplied
	 *
	 * @param deviceKey
	 */
	public void cleanDeviceData(int deviceKey);
	
	/**
	 * Used to clean up tracked data older than the given cutoff date.
	 * 
	 * @param deviceKey
	 * @param dcItem
	 * @param cutoffDate
	 */
	public void cleanOldData(int deviceKey, DCPolledItems dcItem, Date cutoffDate);
	
} // end interface DataCollectorHandlerInterface
