package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.handlers.GenericDataCollectorHandler;
import com.hp.mx.core.tools.datacollection.syncMgr.DcDevSynchronizer;
import com.hp.mx.core.tools.datacollection.syncMgr.DcSyncMgr;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.List;

/**
*<code>DataCollectHandleDeleteNode</code> is an event listener, cleans up all data collection data
* when nodes are deleted.
*
*/
public class DataCollectHandleDeleteNode implements MxEventListener, MxEventType_t.Values {
	
	// ------------------------------------------------------------------------
	// STATIC MEMBERS
	
	/**
	* Debug subsystem used for tracing.  This class uses the shared data collection
	* debug flag from <code>DcGlobals</code>.
	*/
	static DebugSubsystem dbg = DcGlobals.dcDebug;
	
    /**
	 * Synchronizer between <code>DataCollectorComponent</code> class and 
	 * this class to enable general synchronization between the two classes, including
	 * being able to know when to cleanup node data.
	 */
	private static DcSyncMgr ourSyncMgr = new DcSyncMgr();

	// ------------------------------------------------------------------------
	// MEMBERS
	private DcDevSynchronizer myDevSync;

	// ------------------------------------------------------------------------
	/**
	 * ProcessEvent is called whenever an OBJECT_REMOVED event is detected.  It calls
	 * <code>cleanup</code> to handle all data collection cleanup which needs to be done
	 * for the deleted node.
	 */
	public void processEvent(MxEvent event) {
		try {
			int theDeviceKey = 0;

			// if not a node deleted event, just return
			Object dataObj = event.getPayload();
			MxEventType_t eType = event.getEventType();
			// Every event type reaches this listener; only removal of an MxNode is handled.
			if (!eType.equals(OBJECT_REMOVED_EVENT)) {
				return;
			}
			if (!(dataObj instanceof MxNode)) {
				return;
			}
			
			//********************************************************************************
			// In order to ensure that Data Collection data is cleaned up for a deleted node,
			// we need to ensure that no other Data Collection processes are running for this 
			// same node, otherwise there can be problems, especially with the database.  
			
			// An object is obtained for this node to synchronize all DC operations.
			//*********************************************************************************
			
			// get node that was deleted
			MxNode theDeletedNode = (MxNode)dataObj;
			MxGUID theGuid = theDeletedNode.getGUID();
			theDeviceKey = theGuid.getKey();
			
			// pull in the sync object for this node -- this ensures we don't start in the middle of a run
			// or DB operations for the node
			String theDevName = theDeletedNode.getDeviceNameStandard();
			// The sync object is shared by all data collection work on this device, so locking it
			// below waits for any run in progress.
			myDevSync = ourSyncMgr.getSyncObj(theDevName, theDeviceKey, null);						
			
			
			// SEE if there any DcCoordinators hanging around for this node
			ArrayList devCoordList = myDevSync.getCoordinatorList();
			int coordCount = devCoordList.size();
			// if there any existing DcCoordinators for this node, flag the node as deleted
			// so that they drop out of data collection.
			dbg.finer("DataCollectHandleDeleteNode.processEvent()-- # of pending DcCoordinator's for node: " + coordCount);
			// Coordinators are flagged before taking the lock so that a waiting or running
			// coordinator can stop early instead of holding the lock through a full pass.
			for (int i=0; i<coordCount; i++) {
				DcCoordinator curCoord = (DcCoordinator)devCoordList.get(i);
				if (null != curCoord) {
					curCoord.setNodeIsDeleted(true);
				}
			}
			
			// use sync - if there are any processes actually running...as opposed to what should be just
			// in between runs, they should be blocked here.
			synchronized(myDevSync) {
				
				// now cleanup all existing collected data for this node
				cleanup(theDeviceKey);
								
				// set node is deleted so other processes will know this
				myDevSync.setNodeDeleted(true);
					
				// Now release the sync object for the node so that the system can clean up system resources
				ourSyncMgr.releaseSyncObj(theDevName, myDevSync, null); 
				
			} // end synchronized block		
			
		}
		catch (Exception ex) {
			// Failures are logged and swallowed so one bad node deletion does not break event
			// delivery.
			dbg.severe("DataCollectHandleDeleteNode.processEvent()-- Exception cleaning DC data on node deletion: " + ex);
			dbg.exception(ex);
		}
	} // end processEvent()


	// ------------------------------------------------------------------------
	/**
	 * Cleans up all data collection data stored for the node with the supplied device key.
	 * 
	 * @param theDeviceKey deviceKey of the node to purge
	 */
	public void cleanup(int theDeviceKey) {
	
		// first clean up our own data
	
		// remove collected state data from collection
		DataCollectorComponent.deleteDeviceCollectedState(theDeviceKey);
		
		try {
			
			// let every unique handler clean up the data it created for this device
			List cleanupClassList = DCPolledItems.getListUniqueHandlers();
			// Each handler class name is instantiated through its no-argument constructor purely
			// to call cleanDeviceData.
			int classCount = cleanupClassList.size();
			
			for (int i=0; i<classCount; i++) {
				String handlerName = (String)cleanupClassList.get(i);
				Class c = null;
				DataCollectorHandlerInterface curHandler = null;
				
				try {
					c = Class.forName(handlerName);
				}
				catch (Exception ex) {
					dbg.severe("DataCollectHandleDeleteNode.cleanup()-- handler \""  + 
								handlerName + "\" Delete Exception: " + ex);
					dbg.exception(ex);
					// A handler class that cannot be loaded is skipped; the remaining handlers and
					// the purges below still run.
					continue;		
				}
		
				// Class names that do not implement the handler interface are skipped silently.
				if (DataCollectorHandlerInterface.class.isAssignableFrom(c)) {
		
					try {
						curHandler = (DataCollectorHandlerInterface)c.newInstance();				 
						curHandler.cleanDeviceData(theDeviceKey);
					}
					catch (Exception ex) {
						// A failure in one handler's cleanup is logged and the loop continues with
						// the next handler.
						dbg.severe("DataCollectHandleDeleteNode.cleanup()-- curHandler \""  + 
									handlerName + "\" Delete Exception: " + ex);
						dbg.exception(ex);
					}
				}
		
			}
		
		
			// also clean up tracker database data
			GenericDataCollectorHandler.purgeDeviceDBData(theDeviceKey);		
			
			// now clean all data rows belonging to the deleted node from any remaining objects
			DataOperations dataOp = new DataOperations();
	    	// Runs after the handler-specific cleanups as a final sweep of rows tied to this node.
	    	dataOp.purgeNode(new Long(theDeviceKey));
						
		}
		catch (Exception ex) {
			dbg.severe("DataCollectHandleDeleteNode.cleanup()-- Exception cleaning DC data on node deletion: " + ex);
			dbg.exception(ex);
		}

	} // end clean
	
	
} // end class DataCollectHandleDeleteNode
