/*
 * Runs identification for one managed node and drives it to a final state. run first reloads the
 * node from the controller cache and pings it. It then runs the IdentifierCoordinator, applies the
 * discovery filter to pending nodes, and merges the node into an existing one that shares an agent
 * UUID. A surviving pending node is added. When the node answered the ping, run then gathers
 * license, trust, simple data collection and association data. It reports the outcome through the
 * job target status and the discovery reply and JMS message. The setters must be called before
 * run. The timing fields feed the HTML row from getStatus, and their totals and run counter carry
 * over from one run to the next.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.GenericReplyEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlPersistenceException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCCategories;
import com.hp.mx.core.tools.datacollection.DcCoordinator;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.discovery.DiscoveryDoneJMSMessageBody;
import com.hp.mx.core.tools.discovery.DiscoveryEventData;
import com.hp.mx.core.tools.discovery.DiscoveryJMSPublisher;
import com.hp.mx.core.tools.licensing.GatherLicenseData;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentDcComp;
import com.hp.mx.core.tools.wakeonlan.RmWakerDcComp;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.security.DetermineTrustStatus;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the worker thread for identification module, it runs individual device identification in its own thread
 *
 */
public class DeviceIdentifyThread implements Runnable 
{
	/**
	 * Reassigned during run, first to the read-only cached copy of the node and later, when a UUID
	 * match is found, to the existing node that the discovered copy was merged into.
	 */
	private MxNode device; /** This is the device who's status has to be identified by the dthread*/
	/**
	 * Used in run's pollability check: a node that cannot be polled is skipped only if this source
	 * node is present and its snooze time is unset. It is also passed on to the coordinator.
	 */
	private MxNode mySourceNodeData = null; /** if this device is being added as the result of a "out of band" device
	we know about already, then this node is the "device that started me" */
	private DiscoveryEventData mySourceOfDiscoveryRequest = null;
	
	/**
	 * Returned by getErrorCode and written into the final debug line of run.
	 */
	private int errorOcurred = 0;
	/**
	 * Only stored by setOpId and returned by getOpId.
	 */
	private int operationId = 0;
	/**
	 * When true, run does not call the coordinator and the discovery filter skips its OnlyHp and
	 * OnlyMgmt checks, so only the device type check applies.
	 */
	private boolean skipIdentifers = false;
	/**
	 * When non-null, sendDiscoveryResponseIfNeeded casts it to GenericEvent and answers it, so it
	 * must be a GenericEvent.
	 */
	private AutomationEvent myDiscEvent = null;

    /**
     * Progress label shown in the status row; run updates it as each stage begins.
     */
    String dbgStr = "?";
    /**
     * Non-zero only while run executes; the finally block resets it to 0 so getStatus shows "not
     * running".
     */
    long startTime = 0L;
    /**
     * Running sum of run durations; getStatus divides it by cnt, so runs of 400 ms and 600 ms give
     * an average of 500.
     */
    long totAllTime = 0L;
    /**
     * Each st value is non-zero only while its stage is in progress and lets getStatus show live
     * elapsed time; each tot value sums finished stage durations across runs.
     */
    long stDcTime = 0, totDcTime = 0;
    long stAssocTime = 0, totAssocTime = 0;
    long stLicTime  = 0, totLicTime = 0;
    long stTrustTime  = 0, totTrustTime = 0;
    /**
     * Incremented only in run's finally block, so early returns before the try (cache miss, not
     * pollable) and the null/deleted branch are not counted.
     */
    long cnt;
    /**
     * Created once per thread object and reused for every run; run clears it after the filter
     * rejects a node or once the discovery reply is sent.
     */
    private IdentifierCoordinator myIdCoordinator;
	/**
	 * Every failing/completed task has a task object OR update "reply object" associated with the task
	 * When the operation is done, the end result has to be set into the task
	 * A thread created by the task has a pointer back to the task that created this thread since it has to tweak the status
	 */
	private MxRunnableTask myCurrentTask;
    
	/**
	 * if we are running in a task, the target status associated with this task is in this variable
	 */
	private MxTargetStatus myJobTargetStatus;
	
	/**
	 * Shared by all instances; looked up lazily the first time a pollable device is added, then
	 * reused.
	 */
	public static DeviceStatusSource statusSrcPING = null;
		
	/**
	 * Category id list for the simple data collection; built on the first call of
	 * getSimpleDcAttributes and reused afterwards.
	 */
	private Vector myDcCategoryList = null;
	private static DebugSubsystem myDebug = new DebugSubsystem(DeviceIdentifyThread.class,  "The identification tool debugs ");
	private String myThreadId;
	
	public DeviceIdentifyThread() { this("");  }
	/**
	 * The ID labels this thread's status row and is passed to its coordinator.
	 */
	public DeviceIdentifyThread(String ID) { myThreadId = ID; myIdCoordinator = new IdentifierCoordinator(myThreadId); }
	
	///////////////////////////////////////////////////////////////////////
	// SECTION: Device properties, local data structures
	//////////////////////////////////////////////////////////////////////
	
	protected void setRunnableTaskObject(MxRunnableTask curTask) 
		{  myCurrentTask = curTask;}
	
	/**
	 * When left null, every target state update in run is skipped.
	 */
	protected void setTargetStatus(MxTargetStatus jobTargetStatus) 
		{myJobTargetStatus  = jobTargetStatus; }
	protected MxTargetStatus getTargetStatus() { return myJobTargetStatus; }
	 	
	public void setDevice(MxNode d) { device = d; }
	public MxNode getDevice() { return device; }
	public void setSourceNodeData(MxNode srcNode)
		{mySourceNodeData = srcNode;}
	public void setSourceDiscoveryRequest(DiscoveryEventData srcReq)
		{mySourceOfDiscoveryRequest = srcReq;}
	public DiscoveryEventData getSourceOfDiscoveryRequest()
		{return mySourceOfDiscoveryRequest;}
	public void setDiscoveryEvent(AutomationEvent discEvent)
		{myDiscEvent = discEvent;}
	public void setSkipIdentificationPlugis(boolean skipId)
		{skipIdentifers = skipId;}
	/**
	 * Resets the per-node inputs so the object can be reused; the discovery event, op id and
	 * timing totals are left as they are.
	 */
	public void clear()
		{device = null; mySourceNodeData = null;
		mySourceOfDiscoveryRequest = null;
	   myCurrentTask = null;  	myJobTargetStatus = null;
	   skipIdentifers = false;}
	public void setOpId(int opId) { operationId = opId; }
	public int getOpId() { return operationId; }
	/**
	 * The cells here line up with getStatus: the coordinator adds its own header cells between the
	 * average and License columns, so its header and status methods must emit matching cell
	 * counts.
	 */
	public void getStatusHdr(StringBuffer sb) {
		sb.append("<tr><td>Thread ID</td><td>device</td><td>cur time (ms)</td><td>Tot avg</td>");
		myIdCoordinator.getStatusHdr(sb);
		sb.append("<td>License</td><td>trust</td><td>DC time</td><td>Assoc time</td></tr>");
	}
	public void getStatus(StringBuffer sb) {
		
		// With no device a single cell is written without row tags, and the coordinator and timing
		// cells are omitted.
		if (device == null) {
			sb.append("<td>no node </td>");
			return;
		}
		sb.append("<tr><td>"+myThreadId+" "+dbgStr+"</td><td>"+device.getDebugString()+"</td>");
		// While a run is in progress this cell shows its elapsed time in milliseconds.
		if (startTime != 0) {
			sb.append("<td><span style='color:blue; font-weight:bold;'>"+(System.currentTimeMillis()-startTime)+"</span></td>");
		} else 
		sb.append("<td>not running</td>");
		// Average over completed runs, for example totAllTime 1500 over cnt 3 shows 500.
		if (cnt > 0) {
			sb.append("<td>");
			sb.append(totAllTime/cnt);
			sb.append("</td>");
		} else  { sb.append("<td>"); sb.append("</td>"); }
		myIdCoordinator.getStatus(sb);
		// Each stage cell shows live elapsed time while its start marker is set, otherwise the
		// stage total divided by all completed runs. For example, a license step of 300 ms in one
		// of two runs shows 150 (avg).
		if (cnt > 0) {
			sb.append("<td>");
			if (stLicTime > 0) {
				sb.append("<span style='color:blue; font-weight:bold;'>");
				sb.append(System.currentTimeMillis() - stLicTime);
				sb.append("</span>");
			} else {
			sb.append(totLicTime/cnt); sb.append(" (avg)");
			}
			sb.append("</td>");

			sb.append("<td>");
			if (stTrustTime > 0) {
				sb.append("<span style='color:blue; font-weight:bold;'>");
				sb.append(System.currentTimeMillis() - stTrustTime);
				sb.append("</span>");
			} else {
			sb.append(totTrustTime/cnt); sb.append(" (avg)");
			}
			sb.append("</td>");

			
			sb.append("<td>");
			if (stDcTime > 0) {
				sb.append("<span style='color:blue; font-weight:bold;'>");
				sb.append(System.currentTimeMillis() - stDcTime);
				sb.append("</span>");
			} else {
			sb.append(totDcTime/cnt); sb.append(" (avg)");
			}
			sb.append("</td>");
			
			sb.append("<td>");
			if (stAssocTime > 0) {
				sb.append("<span style='color:blue; font-weight:bold;'>");
				sb.append(System.currentTimeMillis() - stAssocTime);
				sb.append("</span>");
			} else {
			sb.append(totAssocTime/cnt); sb.append(" (avg)");
			}
			sb.append("</td>");
			
		} else {
			sb.append("<td>"); sb.append("</td>");
			sb.append("<td>"); sb.append("</td>");
			sb.append("<td>"); sb.append("</td>");
			sb.append("<td>"); sb.append("</td>");
		}


		sb.append("</tr>");
	}
	
	public int getErrorCode() {
		return errorOcurred;
	}


/**
 * Stages are ordered so the node is fully identified and, if pending, filtered, deduplicated and
 * added before the discovery reply is sent. The follow-up data steps run only after that reply.
 */
public void run()
{
    startTime = System.currentTimeMillis();
	boolean respondedToPing = true;
    dbgStr = "started ";
    // A null device or one already marked deleted goes to the final else branch, which fails the
    // target and replies to discovery.
    if (device != null && !device.isDeviceDeleted()) 
        {
        try {
        	// Replaces the node with the cached read-only object for the same ID so later checks
        	// see its current state; on a miss the discovery reply is still sent and target status
        	// is left untouched.
        	device = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(device.getObjectID());
        } catch(MxUndefinedNodeException nodeNotFoundEx) {
            sendDiscoveryResponseIfNeeded();
            myDebug.error("Failed to find MxNode ["+device.getName().toString()+"] in cache "+nodeNotFoundEx.getMessage());
            return;
        }
        // A node is skipped only when all three conditions hold: it cannot be polled, it is
        // already in the DB, and it has a source node with an unset snooze time. The target is
        // then marked SKIPPED.
        if (!device.canDeviceBePolled() && device.isDeviceInDB() &&
	  	        (mySourceNodeData != null && mySourceNodeData.getActualSnoozeTime() == MxNode.SNOOZE_TIME_UNSET))
        { if (myJobTargetStatus != null) { myJobTargetStatus.setState(MxTargetState_t.SKIPPED); }
          dbgStr = "no poll ";
          sendDiscoveryResponseIfNeeded();
          myDebug.fine ("Node not identified, marked as not pollable "+device.getKey());
          return;
        }
    	try {
	        String address = device.getWorkingAddress();
	        myDebug.log(10,"Identification: Started Working address for "+device.getDeviceName()+" ip "+address);
	        
	        // A missing working address marks the node as not responding, but the ping below still
	        // runs.
	        if(address == null)
	        {
				myDebug.log(10,"Identification: "+device.getDeviceName()+" has no working address");
	            respondedToPing = false;
	        }
    

               //test the ping for confirmation, check if the address has changed
               int pingRet = NodePinger.PingDetail(device);
               // Both an address change and no response clear respondedToPing; any other ping
               // result leaves it as set above. pingRet is reused when the node's ping status is
               // recorded.
               if (pingRet == NodePinger.PING_IPRESP_CHANGE)
               {
				myDebug.log(5,"Identification: "+device.getDeviceName()+" ** pinged device, but got new primary address - ID will not run, discover message was sent");
				respondedToPing = false;
			   }
	           if (pingRet == NodePinger.PING_NO_RESP)
	            {
					myDebug.log(5,"Identification: "+device.getDeviceName()+" ** pinged device, it did not respond");
					respondedToPing = false;
	            }                    
		
				// Filled by the coordinator and read later for the HP check, the agent UUID list
				// and association setup; when identifiers are skipped it stays as newly
				// constructed.
				DeviceIdentificationData theIdInfoData = new DeviceIdentificationData();
                if (!skipIdentifers) {
                    dbgStr = "Run Id coordinator";
                // All coordinator inputs must be set before startIdentification.
                myIdCoordinator.setDevice(device);
                myIdCoordinator.setSourceNodeData(mySourceNodeData);
                myIdCoordinator.setDeviceResponding(respondedToPing);
                myIdCoordinator.setRunnableTaskObject(myCurrentTask);
                myIdCoordinator.setDiscoveryRequestSource(mySourceOfDiscoveryRequest);
                
                myIdCoordinator.setIdStateData(theIdInfoData);
            
                myIdCoordinator.startIdentification();
                // If identification deleted the node, the target fails and discovery is answered,
                // but execution continues into the filter stage.
                if (device.isDeviceDeleted()) {
                   	if (myJobTargetStatus != null) { myJobTargetStatus.setState(MxTargetState_t.FAILED); };
                   	dbgStr = "done";
					sendDiscoveryResponseIfNeeded();
                }                   
                } else { dbgStr = "Skip Id coordinator"; }
                
				dbgStr = "Check Filter";
    		    // Only pending (not yet added) nodes are filtered.
    		    if(device.isDevicePending())
                {
                  boolean isOkToFilter = false;
                  //NOTE: if the identification task ran on a devce that did not come from discovery we will AD IT
                  if (mySourceOfDiscoveryRequest != null) {
                  // Filtering applies only to these four discovery sources. A pending node from
                  // any other source, or with no discovery request, always passes and is added.
                  if (mySourceOfDiscoveryRequest.getDiscoverySource().equals("Ping") ||
                  mySourceOfDiscoveryRequest.getDiscoverySource().equals("IPX SAP") ||
                  mySourceOfDiscoveryRequest.getDiscoverySource().equals("SNMP Trap") ||
                  mySourceOfDiscoveryRequest.getDiscoverySource().equals("Generic Event") )
                  	isOkToFilter = true;
                  }
                  boolean passesFilter = true;
                  String compareDeviceType = device.getDeviceType();
                  // Cluster, Enclosure and Rack are matched against the "Server" entry of the
                  // filter list.
                  if (device.getDeviceType().equals("Cluster") || device.getDeviceType().equals("Enclosure") ||
                  device.getDeviceType().equals("Rack") )
                  	compareDeviceType = "Server";
                  // The filter is active only when DiscFilterState is "enabled"; an empty
                  // DiscFilterTypes list lets every node pass.
                  if (isOkToFilter && GlobalSettings.getProperty("DiscFilterState", "").equals("enabled") ) {
	                  String curSettings = GlobalSettings.getProperty("DiscFilterTypes", "");
	                  StringTokenizer devTypeParser = new StringTokenizer(curSettings,",");
					  Vector curSelections = new Vector(15);
	                  while (devTypeParser.hasMoreTokens()) {
	                  	String stringValue = devTypeParser.nextToken();
					  		curSelections.addElement(stringValue);
					  }
					  if (curSelections.size() > 0) {
					  	// Example: with settings "Server,OnlyHp" a Rack matches as Server and must
					  	// then be flagged HP or Compaq. Because OnlyHp is checked first in the
					  	// else-if chain, OnlyMgmt is ignored whenever both are present.
					  	if (!curSelections.contains(compareDeviceType)) {
					  		myDebug.log(15,"type did not match disc filter");
					  		passesFilter = false;
					  	} 
					  	// if the device is "okay" by type, but only HP ony toggle is on, we have to
					  	//check that it is an HP or Compaq device
					  	else if (curSelections.contains("OnlyHp")) {
					  		if (!skipIdentifers && !theIdInfoData.getIsCompaqAndHpDevice()) {
					  			myDebug.log(15,"not a HP type, no disc filter match");
					  			passesFilter = false;
					  		}
					  	// if the device is "okay" by type, but only manageble only toggle is on, we have to
					  	//check if the device is accessbile via one of the managemnt protocols (and not just "aware")
					  	} else if (!skipIdentifers && curSelections.contains("OnlyMgmt")) {
					  		// The node passes only if at least one of these five management
					  		// protocols is supported.
					  		if(!device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) &&
					  		   !device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO) &&
					  		   !device.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO) &&
					  		   !device.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO) &&
					  		   !device.getIsProtocolSupported(MgmtProtoType_t.SSH_PROTO)) {
					  		myDebug.log(15,"not a manageble type, no disc filter match");
					  			passesFilter = false;
					  		}
					  	}
					  } // end the curSelections.size() > 0
                  }
                  // A rejected node is deleted, the target fails, discovery is answered and the
                  // coordinator cleared; the finally block still records the run time.
                  if (!passesFilter)
                  {
                          myDebug.fine(" Device did not match the discovery filter "+device);
                          MxNodeController.getDefaultControllerNoEx().deleteNode (new MxCoreTransaction(), device);
                          if (myJobTargetStatus != null) { myJobTargetStatus.setState(MxTargetState_t.FAILED); }
					       sendDiscoveryResponseIfNeeded();
					       myIdCoordinator.clear();
					       return;
                  }
                }


                dbgStr = "Resolve node - check for duplicates";
                // Agent UUIDs from the identification data are inserted at the front of the list
                // returned by the coordinator, so they are tried before the coordinator's
                // identifiers.
                List uniqIdList = myIdCoordinator.getUniqueIdentifiers();
				String primaryIdStr = null;
           		
				uniqIdList.addAll(0,theIdInfoData.getAgentUUIDList());
					
           		// The first identifier, trimmed, becomes primaryIdStr whether or not any node in
           		// the DB matches it.
           		if(uniqIdList.size()>0)
				{
					Iterator iter = uniqIdList.iterator();
					while(iter.hasNext())
					{
						String curUUID = (String)iter.next();
                    	curUUID = curUUID.trim();
                    	MxNode foundNodeByUUID = null;
                        // the first UUID found will be assigned to the node after this loop
					    if (primaryIdStr == null) 
						{  primaryIdStr = curUUID; }
                        try
        	        	{
        	    			// A UUID unknown to the DB is logged and the next one is tried.
        	    			foundNodeByUUID = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(curUUID);
        	    		} catch (MxUndefinedNodeException uuidNotFoundEx)
        		  		{
        	    			myDebug.fine ("system {0} has UUID {1} from agent, but not found in DB - checking more ",
							device.getDebugString(), curUUID);
                            continue ; 
        		  		}
        		  		// Only a match on a node with a different key triggers a merge; a match on
        		  		// this same node is ignored.
        		  		if(foundNodeByUUID!= null && foundNodeByUUID.getKey()!=device.getKey())
        		  		{
        		  			myDebug.fine ("system {0} has UUID {1} from agent, found in DB {2}, different ",
							device.getDebugString(), curUUID, foundNodeByUUID.getDebugString());
                            // After merging node data, every IP and IPX address is moved, added to
                            // the existing node and removed from the discovered copy.
                            foundNodeByUUID.mergeNodeData(device,true);


                            Iterator addrIter = device.getIPAddressList().iterator();
                            while (addrIter.hasNext()) {
                            	String curIp = (String)addrIter.next();
        		  				foundNodeByUUID.addIPAddress(curIp);
     		  					addrIter.remove();
         		  			}
 		  					addrIter = device.getIPXAddressList().iterator();
                            while (addrIter.hasNext()) {
                            	String curIp = (String)addrIter.next();
        		  				foundNodeByUUID.addIPXAddress(curIp);
     		  					addrIter.remove();
         		  			}
         		  			if ((foundNodeByUUID.getHostName().length() == 0 || InetXe.isValidIp(foundNodeByUUID.getHostName())) &&
         		  			device.getHostName().length() > 0)
         		  				foundNodeByUUID.setHostName(device.getHostName());
         		  			
         		  			try {
							    // URLs and management paths are moved next; a failure in either is
							    // logged and the merge continues.
							    NodeUrlManager.getDefaultManager().mergeAllUrlsForNodeAtoNodeB(device.getKey(), foundNodeByUUID.getKey());
							} catch (NodeUrlPersistenceException nodeUrlEx) {
							    myDebug.exception(nodeUrlEx);
							}
							
							 try {
							 	MpoController.getDefaultController().mergeManagementPathsFromNodeAtoNodeB(device.getGUID(), foundNodeByUUID.getGUID());
							 } catch (MxObjectPersistenceException mpoEx) {
							     myDebug.exception(mpoEx);
							 } catch (MxUndefinedNodeException undefinedNodeEx) {
							     myDebug.exception(undefinedNodeEx);
							 }
							 
							 if(!device.isDeviceInDB()) 
							 	myDebug.warning("will delete a system that was already added ");


         		  			myDebug.fine("Found duplicate node that will get merged. Delete copy from discovery "+device.getDebugString());
        		  			// The discovered copy is deleted and the existing node takes its
        		  			// place. That node is saved only if already in the DB, and the loop
        		  			// stops at the first match.
        		  			MxNodeController.getDefaultControllerNoEx().deleteNode (new MxCoreTransaction(), device);
                			device = foundNodeByUUID;
                            if (device.isDeviceInDB())
                    		MxNodeController.getDefaultControllerNoEx().modifyNode (new MxCoreTransaction(), device, false);
        		  			break;
        		  		}
					}
			    }
				// The first identifier seen becomes the node's agent UUID only if it has none yet;
				// after a merge this applies to the existing node.
				if (primaryIdStr != null && (device.getAgentUUID() == null || device.getAgentUUID().length() == 0))
		  		{
                   	device.setAgentUUID(primaryIdStr);
	           	 }
               
	    		   //if device is not added before then lets add it.
	    		if(device.isDevicePending())
                    {
                    myDebug.log(10," Device passes the discovery filter, will add "+device);
                    try {
                        MxNodeController.getDefaultControllerNoEx().addNode (new MxCoreTransaction(), device);
                        // Ping status is recorded only for pollable nodes. When the ping got no
                        // response the NodeStatus is still added, but without a ping status value.
                        if(device.canDeviceBePolled())
	                    {
	                        NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
	                        	if (statusSrcPING == null)
							statusSrcPING = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource ("compaq.hmma.PingStatus");
						if (pingRet == NodePinger.PING_NO_RESP)
						{
							myDebug.log(10,"Identification: "+device.getDeviceName()+" could not ping device");
							respondedToPing = false;
						}
						else { nodeStatus.getStatusValues().put(statusSrcPING, DeviceStatusType.NORMAL); }
				        NodeStatusManager.getDefaultManager().add(nodeStatus);
                        }
                        
                    }
                    catch(MxException ex)
                    { myDebug.exception(ex); }
                }                    
                dbgStr = "send disc msg";
				    // The reply is sent after the add and merge, so the reported node ID is the
				    // node that remains; the coordinator is cleared for the next run.
				    sendDiscoveryResponseIfNeeded();
                    myIdCoordinator.clear(); 
                    // License, trust, data collection and associations run only for nodes that
                    // answered the ping.
                    if (respondedToPing)
                    {
                    	
                    	// Each stage sets its start marker for live display, adds its elapsed time
                    	// to the total and resets the marker to 0.
                    	stLicTime = System.currentTimeMillis();
                    	dbgStr = "get license data";
                    	GatherLicenseData licGetter = new GatherLicenseData();
    	            	licGetter.run(device);
    	            	totLicTime += (System.currentTimeMillis() - stLicTime);
    	            	stLicTime = 0;
    	            	
    	            	
    	            	stTrustTime = System.currentTimeMillis();
                    	dbgStr = "check trust";
                    	DetermineTrustStatus.makeTrustRequest(device);
    	            	totTrustTime += (System.currentTimeMillis() - stTrustTime);
    	            	stTrustTime = 0;
    	            	
    	            	
                    	dbgStr = "get DC data";
		                //get simple DC attributes after id data is advanced
		                getSimpleDcAttributes(device, theIdInfoData);
		                dbgStr = "Run assoc";
            			stAssocTime = System.currentTimeMillis();
		        		myDebug.fine("@@@@@@@@@ Starting Device Associations @@@@@@@@ "+device.getDeviceName());
                        try 
                        { 
		        			NodeAssociationsManager myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
		        			// Associations are built from the identification data gathered in this
		        			// run.
		        			myNodeAssociationsManager.startDeviceAssociations(device.getDeviceKey(), theIdInfoData);
                        } catch (NodeAssociationsPersistenceException nape) {
                        	myDebug.error("NodeAssociationsPersistenceException in deviceIdentifyThread "+nape);
                        	    myDebug.exception(nape);
                        }                        
		                totAssocTime += (System.currentTimeMillis() - stAssocTime);
		                stAssocTime = 0;
		            }
                    
                    else if(myJobTargetStatus != null)
                    {
                    	//No Ping from MGO, Check if we have other MGO Entries 
                    	try
                        {
                        	// For a job target that did not answer the ping, the target fails only
                        	// when no management paths manage the node; any exception here goes to
                        	// panic logging.
                        	MxCoreTransaction tx = new MxCoreTransaction();
                            java.util.List existingMros = MpoController.getDefaultController().getListofManagementPathsManaging (tx, device.getGUID());
                            if (existingMros.size() == 0)
                            	myJobTargetStatus.setState(MxTargetState_t.FAILED);
                        } catch (Exception e)
                        { myDebug.panic(e); }
                    }
                    
                    
                    // Every node of type "Switch" gets its software deployment status replaced
                    // with the switch value; update errors are only logged.
                    if (device.getDeviceType().equals("Switch"))
                    {
                    	NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
                    	nodeStatus.setDeviceKey(device.getDeviceKey());
                    	nodeStatus.getStatusValues().put(SWDeploymentDcComp.SWStatusSource, DeviceStatusType.SW_SWITCH);
                        //old status is replaced with new status.
                        try{
                        	NodeStatusManager.getDefaultManager().update(nodeStatus);	
                        }
                        catch (NodeStatusPersistenceException nspe)
                        {
                        	myDebug.log(5,"DeviceIdentifyThread. error updating status "+nspe);
                        }
                    }
                   
                    
                dbgStr = "Done ID  ";
                // The target becomes COMPLETE unless isTerminal reports a state already set
                // earlier.
                if (myJobTargetStatus != null 
                && !myJobTargetStatus.isTerminal()) {
                	myJobTargetStatus.setState(MxTargetState_t.COMPLETE);
                };
			}
            catch(Exception e)
			{
				// An exception is logged and ends the run without changing the target state.
				dbgStr = "Exception in ID  ";
                myDebug.error("EXCEPTION in Identification Thread  "+e);
				myDebug.exception(e);
            } finally {
            	// Runs on every exit from the try, including the filter rejection return, to add
            	// this run's duration and bump cnt.
            	long endTime = System.currentTimeMillis();
        		long totalTime = endTime-startTime;
        		totAllTime += (totalTime);
        		startTime = 0;
        		cnt++;
				myDebug.fine("Identification: Done with "+device.getDeviceName()+" in "+totalTime+" milli seconds error ocurred "+errorOcurred);
            }
		}else { 
		    // Reached for a null or already deleted node.
		    if (myJobTargetStatus != null) {  myJobTargetStatus.setState(MxTargetState_t.FAILED); };
		    dbgStr = "fail ";
			sendDiscoveryResponseIfNeeded();
			myDebug.fine ("Node not identified, marked deleted "+device.getKey()); }		
	
}

/**
 * Answers the discovery request, if any, that led to this identification. run calls it on each
 * exit from the main flow.
 */
private void sendDiscoveryResponseIfNeeded()
{
	// Without an event this run came from a task rather than discovery, so nothing is sent.
	if(myDiscEvent != null)
	{
		//the discovery request data is carried as the user object of the GenericEvent
		GenericEvent tmpEv = (GenericEvent)myDiscEvent;
		//use the generic reply type and send any error to the listener
		if(tmpEv.getData() instanceof DiscoveryEventData)
		{
			DiscoveryEventData srcData = (DiscoveryEventData)tmpEv.getData();
			// The reply event is fired only when the requester waits for the node to be added.
			if(srcData.getWaitForAdd())
			{
				AutomationEvent discResp = new GenericReplyEvent(this, "core.discover.node.done", myDiscEvent, null);
				InterconnectEngine.getDefaultEngine().fireEvent(discResp);
			}
			
			//send the discovery done JMS msg for this node unless it is part of auto discovery
			if (srcData.getAutoDiscoveryStatusObj() == null)
			{
				List succesfullNodeIds = new ArrayList();
				List failedNodeIds = new ArrayList();
				// getDevice returns the current node, which after a merge is the existing node
				// rather than the discovered copy.
				succesfullNodeIds.add(getDevice().getObjectID());
				DiscoveryDoneJMSMessageBody jmsMsg = new DiscoveryDoneJMSMessageBody(succesfullNodeIds, failedNodeIds, false, "");
				DiscoveryJMSPublisher.setAyncJMSDiscoveryDoneMsg(jmsMsg);
			}
		}
	} else { 
		    myDebug.fine("Identify without discovery event, must be ID task not discovery "); }
}
//			  This method is to get the simple DC Data from devices - as this simple pol will save processing
//                       from all the categories of DC, this is done in the identification
private void getSimpleDcAttributes (MxNode device, DeviceIdentificationData deviceIdInfo)
{
	 // Runs the wake-on-LAN output state check on the node before the simple data collection.
	 dbgStr = "rm waker db";
     stDcTime = System.currentTimeMillis();
     myDebug.log(20, "Simple dc for identification  ");
     RmWakerDcComp rwdcc = new RmWakerDcComp();
	 rwdcc.determineOutputState(device);
	  
	 Vector simpleDcStorage = new Vector();
     DcCoordinator theDc = new DcCoordinator();
     
     dbgStr = "simple DC";
     // The "Identification Supplement" category id is looked up once and cached in
     // myDcCategoryList.
     if (myDcCategoryList == null) {
	     DCCategories dcCat = DCCategories.findCategoryByName("Identification Supplement");
	     Integer dcCatId = new Integer(dcCat.getClassId());
	     myDcCategoryList = new Vector(1);
	     myDcCategoryList.addElement(dcCatId);
	     myDebug.log(25, "Simple dc, id data -- setup for category "+
	      dcCat.getClassName()+" (classId="+dcCatId.intValue()+")");
	  }
	  
	  simpleDcStorage.clear();
	  theDc.clear();
	  theDc.setDevice(device);
	  // since we want a fast poll for identification, only do SNMP, DMI and WBEM simple poll
	  theDc.setCollectSNMPDataState(true);
	  theDc.setCollectDMIDataState(true);
	  theDc.setCollectWBEMDataState(true);
	  // No historical data, no reporting refresh and no CIM table updates; results go only into
	  // simpleDcStorage.
	  theDc.setCollectHistoricalDataState(false);
	  theDc.setCategoryList(myDcCategoryList);
	  theDc.setUserStorage(simpleDcStorage);
	  theDc.setTellReportingToRefresh(false);
	  theDc.setUpdateCimTables(false); // don't put attribs in cim dbs eithter - this is for id DC
	  theDc.run();
	  
	  myDebug.log(20, "Simple dc, id data -- after run have "+simpleDcStorage.size());
	  PolledDataResponse respData;
      Iterator iter = simpleDcStorage.iterator();
      // poll ids 700, 710 and 714 give the serial number, 715 gives the product id
      while(iter.hasNext()) {
          Object obj = iter.next();
          respData = (PolledDataResponse) obj;
          if(myDebug.check(40))
          myDebug.finest("Looking at item data "+respData.getPolledItem().getPollId()+" idx "+
          	respData.getIndexString()+" val "+respData.getParsedResponseString());
          
          // A serial number is set only while the identification data still has none. The first
          // non-blank response among ids 700, 710 and 714 therefore wins. The node gets the
          // trimmed value and is saved at once.
          if ((respData.getPolledItem().getPollId() == 700 || respData.getPolledItem().getPollId() == 710 || respData.getPolledItem().getPollId() == 714) && respData.getParsedResponseString()!= null && respData.getParsedResponseString().trim().length() > 0 &&
          (deviceIdInfo.getSerialNumber() == null || deviceIdInfo.getSerialNumber().trim().length() == 0)) {
				deviceIdInfo.setSerialNumber(respData.getParsedResponseString());
				device.setSerialNumber(deviceIdInfo.getSerialNumber().trim());
				try
        		{
        			MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), device, false);
        		} catch (MxException ex)
        		{ myDebug.exception(ex); };
				
				
          }
          // Each 715 response with non-null text overwrites the product id, so the last one in
          // storage wins; a blank response sets an empty id.
          if (respData.getPolledItem().getPollId() == 715 && respData.getParsedResponseString()!= null) {
          	device.setProductId(respData.getParsedResponseString().trim());
          	try
    		{
    			MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), device, false);
    		} catch (MxException ex)
    		{ myDebug.exception(ex); };
          }
      }
      // Adds this collection's time to the DC total and clears the start marker for getStatus.
      totDcTime += (System.currentTimeMillis() - stDcTime);
      stDcTime = 0;

}

}
