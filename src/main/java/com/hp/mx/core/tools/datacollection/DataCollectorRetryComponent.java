/*
 * Retries device data collection for every device whose stored collection state still marks work
 * as outstanding, each time the automation framework calls determineOutputState. A pass reads the
 * DC_DeviceDCState rows in states 2 and 3, plus the XE device on the first pass. It abandons rows
 * older than a configured timeout, and for the rest loads the original task's parameters and runs
 * a DcCoordinator. It then writes back the collection state, the attempted-protocol flags and the
 * snapshot status. The fields isRunning, runCount and device are shared across calls: they block
 * overlapping passes, limit the XE retry to the first pass, and let getDetailHtml report the
 * device being handled.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.NodeSnapshot;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Automation component whose work is all done in determineOutputState; start, stop and destroy are
 * empty.
 */
public class DataCollectorRetryComponent extends ManagementAutomatableAdapter {

	private boolean getDmiData = true;
	private boolean getSnmpData = true;
	private boolean getWbemData = true;
	private boolean getHistoricalState = false;
	private List dcCategoryList = null;
	/**
	 * True only while a pass is inside determineOutputState; getDetailHtml also reads it to choose
	 * between "current" and "last" wording.
	 */
	private boolean isRunning = false;
	/**
	 * Incremented only when a pass finishes without throwing, so if the first pass throws, the XE
	 * device is queued again on the next call.
	 */
	private int runCount = 0;  // used to attempt retry on xe
	/**
	 * Set to each device as the loop reaches it and left in place after the pass, so getDetailHtml
	 * can name the last device handled.
	 */
	private transient MxNode device;
	static final long serialVersionUID = 6274009882017767414L;
	
	public static DebugSubsystem dcDebug = DebugOutput.getDebugSubsystem("DeviceDataCollection");
	
	/**
	 * Looked up on first use in a pass and then reused by every later pass of this instance.
	 */
	private DeviceStatusSource StatusSourcePing = null;		// ping status source
	
    public void start() {
    }
	

	
	public void stop() { 
		
	}


	public void destroy() { 
		
	}
	
	public MxNode getDevice() {
		return device;
	}

	public String ComponentName() {
		return new String("DataCollectorRetryComponent");
	}

	/**
	 * Runs one retry pass over the pending list and returns true whenever it returns normally;
	 * comingFromPath is not read. Exceptions from the loop propagate, but the finally block still
	 * clears isRunning.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		
		NodeStatus nodeStatus = null;
		DeviceStatusType sType = null;
		
		// Guards against a second overlapping pass; isRunning is cleared when the loop ends,
		// whether normally or by an exception.
		if (isRunning) {
			//A previous run is still in progress, so don't start another one
			return true;
		}
		
		isRunning = true;
		try {
		// Never null: getAllPendingDevices catches its own errors, so after a database failure the
		// list may hold only the rows read so far, or just the XE entry.
		List pendingList = getAllPendingDevices();
		Iterator iter = pendingList.iterator();
		
		// One coordinator serves every device in the pass; each of its settings below is assigned
		// again for each device before run is called.
		DcCoordinator theDc = new DcCoordinator();
						
		dcDebug.log(5, "Begin Data Collection Retry task for " + pendingList.size() + " devices");
		
		while (iter.hasNext()) {
			DcRetryInfo retryInf = (DcRetryInfo)iter.next();
			device = retryInf.device; 
			
			
			TaskObject theOrigTask = null;
			// A positive opId is a task number. The XE uses -1, and 0 means no task, so both skip
			// the lookup.
			if (retryInf.myOpId > 0) {
				//Build the task's object id from its number and load the task
				try {
					MxObjectID taskID = new MxObjectID(new TaskObject(), retryInf.myOpId);
					theOrigTask = TaskController.getDefaultController().getTask(taskID, Locale.getDefault());
				} catch (Exception ex) {
					dcDebug.warning("Could not load / get orig task for data collection retry " + ex);
				}
			}
									
			DCTaskModel theTaskModel;
			// Example: opId 0 is not -1, and no task was loaded, so the device's state is reset to
			// NONE and it is skipped.
			if (retryInf.myOpId == -1) {
				//The XE is retried with a default task model
				theTaskModel = new DCTaskModel();
				theTaskModel.initialize();
			} else {
				if (theOrigTask == null) {					
					DataCollectorComponent.setDeviceCollectedState(device, retryInf.myOpId, DataCollectorComponent.DEVICE_DC_STATE_NONE);
					dcDebug.log(3, "Skipping device retry -- no task ID set");
					continue;
				}
				// The loaded task's tool parameters are cast straight to DCTaskModel.
				theTaskModel = (DCTaskModel) theOrigTask.getToolParameters();
			}
			
			//The device may have been deleted since the list was built
			if (device.isDeviceDeleted()) {
				continue;
			}
			
			// Returns -1 when no pending snapshot exists for the device or the lookup fails.
			long snapShotID = getSnapShotInfo(device.getDeviceKey());
			
	       dcDebug.fine("Retry Component snapshotid ************* ="+snapShotID);
			

						
			// A persistence failure here is only logged, and the retry for this device still goes
			// ahead.
			try {
				if (StatusSourcePing == null) {
					StatusSourcePing = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource (
							"compaq.hmma.PingStatus");
				}
			
				nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), StatusSourcePing);
				
			} catch (NodeStatusPersistenceException npe) {
				dcDebug.warning("Data Collection: Working could not get node status " + npe);
			}
			
			
			boolean devReady = true;
			
			if (devReady) {
				// Category and protocol choices come from the task model; historical collection is
				// always off and software housekeeping always on for retries.
				theDc.setCategoryList(theTaskModel.getCategoryList());
				theDc.setCollectHistoricalDataState(false);
				theDc.setSnapShotId(snapShotID);
				theDc.setCollectDMIDataState(theTaskModel.getCollectDMIDataState());
				theDc.setCollectSNMPDataState(theTaskModel.getCollectSNMPDataState());
				theDc.setCollectWBEMDataState(theTaskModel.getCollectWbemDataState());
				theDc.setDoSwHouseKeeping(true);
				theDc.setDevice(device);
				
				// The state is read again from the database because it may have changed since the
				// list was built. Only on the first pass does the XE skip this check; on later
				// passes it is retried only if still pending.
				if (isDeviceStillPending(device) || (device == DiscoverTheCMSLocalHost.getTheXeDevice() && runCount == 0)) {
				   dcDebug.log(5, "Retrying data collection on " + device.getDeviceName());
				   DataCollectorComponent.setDeviceCollectedState(device, retryInf.myOpId, DataCollectorComponent.DEVICE_DC_STATE_STARTED);
				   theDc.run();
				   
				   // Rebuild the stored flags from the opId plus the protocols this run attempted,
				   // so a later state 2 check only retries protocols not yet tried. For the XE
				   // (-1) the flags stay -1 so it is still recognised on a later read.
				   int flagsToSet = (retryInf.myOpId == -1) ? -1 : (retryInf.myOpId & DataCollectorComponent.DEVICE_DC_FLAG_MASKOPID);  //keep only the opId bits
				   if (theDc.getDmiDataAttempted()) {
				      flagsToSet |= DataCollectorComponent.DEVICE_DC_FLAG_DMITRIED;
				   }
				   if (theDc.getSnmpDataAttempted()) {
				      flagsToSet |= DataCollectorComponent.DEVICE_DC_FLAG_SNMPTRIED;
				   }
				   if (theDc.getWbemDataAttempted()) {
				      flagsToSet |= DataCollectorComponent.DEVICE_DC_FLAG_WBEMTRIED;
				   }
				   
				   // A timeout or stop keeps the device pending so a later pass retries it, and no
				   // supported protocol marks it NOT_SUPPORTED. Every other error code, not just
				   // success, counts as completed.
				   int stateToSet = DataCollectorComponent.DEVICE_DC_STATE_NONE;
				   if (theDc.getErrorCode() == DcGlobals.TIME_OUT_OR_STOPPED) {
				      stateToSet = DataCollectorComponent.DEVICE_DC_STATE_PENDING;
				   } else if (theDc.getErrorCode() == DcGlobals.NO_PROTO_SUPPORTED) {
				      stateToSet = DataCollectorComponent.DEVICE_DC_NOT_SUPPORTED;
				   } else {
				      stateToSet = DataCollectorComponent.DEVICE_DC_STATE_COMPLETED;
				   }
				   
				   DataCollectorComponent.setDeviceCollectedState(theDc.getDevice(), flagsToSet, stateToSet);
				   
				   //Update the snapshotID
	              Long devID = new Long(device.getDeviceKey()); 
	              Long snapTime = new Long(System.currentTimeMillis());

	              Short connectStatus = new Short((short) theDc.getProtocolConnectStatus());
	              DataCollectorComponent.updateNodeSnapShot(new Long(snapShotID), devID, Integer.toString(stateToSet), connectStatus,snapTime);
				   
	              // Also update the -1 snapshot
	              if (snapShotID > 0) {
	                 DataCollectorComponent.updateNodeSnapShot(new Long(-1), devID, Integer.toString(stateToSet),  connectStatus, snapTime);
	              }
	                 
	              // No completion message goes out while the device stays pending, so it is sent
	              // once the retries end.
	              if (stateToSet != DataCollectorComponent.DEVICE_DC_STATE_PENDING) {
	                 //Announce that the collection is done
	                 DataCollectorComponent.sendCollectionCompleteMessage (device.getGUID());
	              }
				   
				}
			} else {
				dcDebug.fine("Did not retry data collection on " + device.getDeviceName());
			}
		}
	
		runCount++;
		} finally {
			isRunning = false;
		}
		return true;
	}
	
	/**
	 * Builds the retry list and collects rows that have exceeded the timeout. The three protocol
	 * switches default to "checked", so a missing setting counts as enabled.
	 */
	private List getAllPendingDevices() {
		
		Connection myConnection = null;
		ResultSet rSet = null;
		Statement stmt = null;		
		
		List deviceList = new ArrayList();
		List abandonList = new ArrayList();
		
		try {
			boolean snmpEnabled = false;
			boolean dmiEnable = false;
			boolean wbemEnable = false;
		

			String snmpGloballyEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
			if( snmpGloballyEnabled.equalsIgnoreCase("checked") ){
				snmpEnabled = true;
			}
			
			String  dmiGloballyEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
			if( dmiGloballyEnabled.equalsIgnoreCase("checked") ){
				dmiEnable = true;
			}
			
			String  wbemGloballyEnabled = GlobalSettings.getProperty("wbem_check_state", "checked");
			if( wbemGloballyEnabled.equalsIgnoreCase("checked") ){
				wbemEnable = true;
			}
							
			//Time out if devices haven't finished in this amount of time, go to error state
			//and give up
			int hoursToAbandon = GlobalSettings.getPropertyAsInt("DataCollectionRetryTimeoutHours", 24);			
			// The 3600L literal makes the product a long, so large hour values cannot overflow
			// int. Example: 24 hours gives 86,400,000 ms.
			long msToAbandon = hoursToAbandon * 3600L * 1000;
					
			Date dateNow = new Date();
			
			// The XE is queued with opId -1 ahead of any database rows, and only while runCount is
			// 0.
			if (runCount == 0) {
				//On the first run, add the XE as the first thing to retry
				DiscoverTheCMSLocalHost.verifyXeHostIdState();				
				MxNode d = DiscoverTheCMSLocalHost.getTheXeDevice();
				DcRetryInfo ri = new DcRetryInfo(d, -1);
				deviceList.add(ri);
			}
			
			
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCReadHandlerState");

			stmt = myConnection.createStatement();
			rSet = stmt.executeQuery("select DeviceKey, DCFlags, collectionState, LastDCTimeStarted, LastHDCTimeStarted from DC_DeviceDCState " + 
					"where collectionState = 3 or collectionState = 2");
			
			while (rSet.next()) {
				int devKey = rSet.getInt(1);
				int dcFlags = rSet.getInt(2);
				int collState = rSet.getInt(3);
				Date siDate = rSet.getTimestamp(4);
				// A missing start time is treated as now, which makes its age 0, so that timestamp
				// alone never triggers abandonment.
				if (siDate == null) {
					siDate = dateNow;
				}
				Date ssDate = rSet.getTimestamp(5);
								
				int myOpId = 0;
				int dcProtos = 0;
				
				// Flags of -1 mark the xe device
				if (dcFlags == -1) {					
					myOpId = -1;
					dcProtos = 0;
				} else {
					// The low 16 bits hold the opId, bits 16-23 the attempted protocols
					myOpId = dcFlags & DataCollectorComponent.DEVICE_DC_FLAG_MASKOPID;
					dcProtos = dcFlags & DataCollectorComponent.DEVICE_DC_FLAG_MASKPROT;				
				}

				MxNode d = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devKey));
				
				if (d == null || d.isDeviceDeleted() || !(d instanceof MxNode)) {
					continue;
				}
								
				// Both start times must be older than the limit, and a missing historical time
				// counts as old. Example: with a 24-hour limit, a LastDCTimeStarted 30 hours ago
				// and a null LastHDCTimeStarted make the row too old.
				if ((dateNow.getTime() - siDate.getTime() > msToAbandon) && 
					(ssDate == null || (dateNow.getTime() - ssDate.getTime() > msToAbandon))) {
					//Too old: abandon the ones in state 3, skip the rest
					if (collState == DataCollectorComponent.DEVICE_DC_STATE_PENDING) {
						abandonList.add(new DcRetryInfo(d, myOpId));
					}
					continue;
				}
				
				// A completed row is queued again only if some globally enabled protocol that the
				// device supports has no tried bit set yet.
				if (collState == DataCollectorComponent.DEVICE_DC_STATE_COMPLETED) {
					boolean deviceNowHasNewProto = false;
					
					if (snmpEnabled &&
							d.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) &&
							((dcProtos & DataCollectorComponent.DEVICE_DC_FLAG_SNMPTRIED) == 0)) {
						deviceNowHasNewProto = true;
					}
									
					if ( dmiEnable &&
							d.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO) &&
							((dcProtos & DataCollectorComponent.DEVICE_DC_FLAG_DMITRIED) == 0)) {
						deviceNowHasNewProto = true;
					}
								
					if (wbemEnable &&
							d.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO) &&
							((dcProtos & DataCollectorComponent.DEVICE_DC_FLAG_WBEMTRIED) == 0)) {
						deviceNowHasNewProto = true;
					}
					
					// The check avoids building the log string unless that debug level is active.
					if (dcDebug.check(15)) {
						dcDebug.fine( "Data Collection retry check completed, " + d + " has new proto=" + deviceNowHasNewProto);
					}
					
					if (!deviceNowHasNewProto) {
						continue;
					}
				}
				
				DcRetryInfo ri = new DcRetryInfo(d, myOpId);
				deviceList.add(ri);
			}
			
			rSet.close();
			rSet = null;
		
	
			
		} catch (SQLException sqle) {
			dcDebug.log (4, "DC:ST2: SQL Exception " + sqle);
		} catch (Exception sqle) {
			dcDebug.log (4, "DC:ST2: Exception " + sqle);
		} finally {		
			// Runs in finally, so rows marked for abandonment before an error are still abandoned.
			abandonOldNodes(abandonList);
			try {
				if (rSet != null) {rSet.close(); rSet = null;}
				if (stmt != null) {stmt.close(); stmt = null;}
			} catch (SQLException sqle) {
				dcDebug.log(1, "DatabaseError:Data Collection get state " + sqle);
			}		
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException sqle) {}
		}		
		
		
		return deviceList;
	}
	
	
	/**
	 * Marks each abandoned device with collection state 4 and raises a minor retry-timeout alert
	 * for it. A failure to write one alert is logged and does not stop the remaining devices.
	 */
	private void abandonOldNodes(List abandonList) {
		Iterator iter = abandonList.iterator();
		
		while (iter.hasNext()) {
			DcRetryInfo dcr = (DcRetryInfo)iter.next();
			MxNode d = dcr.device;
			int myOpId = dcr.myOpId;

			dcDebug.error("Abandoning datacollection retry for device: " + d.getDeviceName());
									
			// Only myOpId is passed as the flags value, which is either -1 or the opId bits alone.
			DataCollectorComponent.setDeviceCollectedState(d, myOpId, 4);

			try {
				AlertController.getDefaultController(). addNewAlert("hp.task.dataCollection.retryTimeout", AlertState.ACTIVE,
						                                            AlertSeverity.MINOR, d);
			} catch (Exception e) {
				dcDebug.error("DC Retry: error writing abandon retry event: " + e);
			}
		}
	}
	
	
	/**
	 * Passes DataOperations.readArray a bean carrying the node key and the pending status, then
	 * takes the snapshot id of the first bean returned. Returns -1 when the array is empty or the
	 * read throws.
	 */
	private long getSnapShotInfo(int nodeKey) {
				
	       DataOperations dop = new DataOperations();
	        NodeSnapshot myBean = new NodeSnapshot();
	        
	        long snapShotId = -1;
	        
	        dcDebug.finer("DataCollectionRetry getSnapShotInfo device "+ nodeKey);
	        myBean.setNodeID(new Long(nodeKey));
	        String state = Integer.toString(DataCollectorComponent.DEVICE_DC_STATE_PENDING);
         
	        myBean.setStatus(state);
	        NodeSnapshot nss = null;
	        try {

                Object[] beanArray = dop.readArray(myBean);
                if (beanArray.length > 0){
                    nss = (NodeSnapshot) beanArray[0];                
                    snapShotId = nss.getSnapshotID();
                } else {
                	snapShotId = -1;
                }

	        } catch (Exception e) {
	        	dcDebug.log(2, "DataCollectionRetry getSnapShotInfo: " + e);
	        	dcDebug.exception(e);
	        }
	    
		
		return snapShotId;
	}
	
	
	/**
	 * Reports whether the device's state row is pending, or is completed but a protocol the device
	 * supports has no tried bit. Unlike getAllPendingDevices, the global protocol switches are not
	 * consulted here.
	 */
	private boolean isDeviceStillPending(MxNode device) {
		
		Connection myConnection = null;
		ResultSet rSet = null;
		Statement stmt = null;		
		
		boolean isPending = false;
		int deviceKey = device.getDeviceKey();
		
		try {
									
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCReadHandlerState");

			stmt = myConnection.createStatement();
			// The integer key is concatenated into the SQL text.
			rSet = stmt.executeQuery("select collectionState, DCFlags " + 
					                 " from DC_DeviceDCState " + 
					                 "where deviceKey = " + deviceKey);
			
			// With no row for the device, isPending stays false and the caller skips the retry,
			// unless the device is the XE on the first pass.
			if (rSet.next()) {				
				int curState = rSet.getInt(1);
				int dcFlags = rSet.getInt(2);
				int dcProtos = (dcFlags & DataCollectorComponent.DEVICE_DC_FLAG_MASKPROT);
												
				if (curState == DataCollectorComponent.DEVICE_DC_STATE_PENDING) {
					isPending = true;
				}
				
				if (curState == DataCollectorComponent.DEVICE_DC_STATE_COMPLETED) {

						
					if (device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) &&
							((dcProtos & DataCollectorComponent.DEVICE_DC_FLAG_SNMPTRIED) == 0)) {
						isPending = true;
					}
									
					if ( device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO) &&
							((dcProtos & DataCollectorComponent.DEVICE_DC_FLAG_DMITRIED) == 0)) {
						isPending = true;
					}
								
					if (device.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO) &&
							((dcProtos & DataCollectorComponent.DEVICE_DC_FLAG_WBEMTRIED) == 0)) {
						isPending = true;
					}					
				}				
			}
			
			rSet.close();
			rSet = null;
		
	
			
		} catch (SQLException sqle) {
			dcDebug.log (4, "DC:ST3: SQL Exception " + sqle);
		} catch (Exception sqle) {
			dcDebug.log (4, "DC:ST3: Exception " + sqle);
		} finally {		
			try {
				if (rSet != null) {rSet.close(); rSet = null;}
				if (stmt != null) {stmt.close(); stmt = null;}
			} catch (SQLException sqle) {
				dcDebug.log(1, "DatabaseError:Data Collection get state " + sqle);
			}		
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException sqle) {}
		}		
		
		
		return isPending;
	}
	
	/**
	 * This returns an HTML  string that is appended to the Component Detail box
	 * in the GUI.
	 * 
	 * @param checkIfImplemented if true, an empty string is returned
	 * @return the detail HTML, or an empty string if checkIfImplemented is true
	 */
	public String getDetailHtml( boolean checkIfImplemented) {

		if ( checkIfImplemented) {
			return "";
		}

		StringBuffer details = new StringBuffer();

		// The wording depends on whether a pass is running, because device keeps its value after
		// the pass ends.
		if (isRunning) {
			details.append("<br>Current device in retry is ");
		} else {
			details.append("<br>Last device retried was ");
		}

		// The device is null until the first pass reaches a device, so "(none)" is shown before
		// that.
		if (getDevice() != null) {
			details.append(getDevice().getDeviceNameStandard());
		} else {
			details.append("(none)");
		}
		
		details.append("<br>");

		return details.toString();
	}
	
	
	/**
	 * Pairs a node with the opId decoded from its flags: -1 for the XE, otherwise only the opId
	 * bits.
	 */
	private class DcRetryInfo {
		public MxNode device;
		public int myOpId;
		public DcRetryInfo(MxNode d, int opId) {
			device = d;
			myOpId = opId;
		}
	}
    
	
}
