/*
 * Runs software-version data collection on a single device through a pooled DcCoordinator worker,
 * then filters and saves the collected software items and derives a software status for the
 * device. determineOutputState checks the task and device, and setupDcCoordinatorObject prepares a
 * worker for the "Version Control" and "Firmware Table" categories; the worker is started
 * asynchronously. threadCompletedRun receives the finished worker and either reruns it over SNMP
 * or marks the target COMPLETE. The static collateSWTables path filters new items against existing
 * ones, asks for version weighting, and may call updateDeviceSWInventoryStatus. That method
 * queries the device agent, or the deviceURLs table and trust state, and writes the result under
 * SWStatusSource.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.persistence.databean.CIM_SoftwareElement;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationPoolingTask;
import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.tools.datacollection.DCCategories;
import com.hp.mx.core.tools.datacollection.DcCoordinator;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.security.DetermineTrustStatus;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWDeploymentDcComp extends DefaultDeviceAutomationPoolingTask 
{
	/**
	 * Logger shared by the static and instance methods; getDebugLogger hands the same object to
	 * the superclass.
	 */
	private static DebugSubsystem myDebug = new DebugSubsystem(class$("com.hp.mx.core.tools.swmaintenance.SWDeploymentDcComp"));	
	
   	/**
   	 * Status source under which updateDeviceSWInventoryStatus stores the computed software status;
   	 * it is looked up once, when the class loads.
   	 */
   	public static final DeviceStatusSource SWStatusSource = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.swStatus");
   	
    /**
     * Worker thread count used when the global setting is absent.
     */
    public static final int DEFAULT_THREAD_COUNT = 3;
    
    // object states
    public static final int CIM_SOFTWARE_ELEMENT_STATE_DEPLOYABLE = 0;    
    /**
     * moreSWHouseKeeping never returns items in the INSTALLABLE or EXECUTABLE state; DEPLOYABLE
     * and RUNNING items can be kept.
     */
    public static final int CIM_SOFTWARE_ELEMENT_STATE_INSTALLABLE = 1;    
    public static final int CIM_SOFTWARE_ELEMENT_STATE_EXECUTABLE = 2;    
    public static final int CIM_SOFTWARE_ELEMENT_STATE_RUNNING = 3;    

    public int getPrefferedThreadCount()
    {
			// Reads the global thread-count setting, defaulting to "3" when unset. A non-numeric
			// value makes Integer.valueOf throw NumberFormatException to the caller.
			return Integer.valueOf(GlobalSettings.getProperty("SoftwareVersionDataCollectionThreadCount",new Integer(DEFAULT_THREAD_COUNT).toString())).intValue();
    }
    
    public Runnable getWorkerClassObject()
    {	// called by the super class to create a DcCoordinator worker object
    	// setupDcCoordinatorObject casts pooled objects back to DcCoordinator, so the pool must
    	// only hold this type; a wrong type would be caught there and mark the target FAILED.
    	return new DcCoordinator();    	
    }

    public DebugSubsystem getDebugLogger()
    {
      return myDebug;
    }
    
    public String ComponentName()
    {
      return new String("SWDeployment DataCollectionComponent");
    }

    public void destroy()
    {
    }
    
    public void setDataModel(TaskUserParameters theDataModel)
    {
    }
    /**
	* Notifies the target triggered executor that
	* construction is complete.
	*
	* @param cse the construction complete event.
	*/
    public void constructionCompleted (  ConstructionStateEvent cse  ) {
    
    	// Only delegates to the superclass; this class adds no construction handling.
    	super.constructionCompleted( cse );
	}
    
    /**
     * Helper method to close the result set and statement and
     * release the DB connection back into the pool
     *
     * @param myConnection the connection to be released
     */
    private static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet)
    	{
            
    		try
            {
            	if (rSet != null)
            	{
            		rSet.close();	
            		rSet = null;
            	}
            	if (stmt != null)
            	{
            		stmt.close();
            		stmt = null;
            	}
            					
            } // try
            catch (SQLException sqle)
            {
                myDebug.log(5,"SWDeploymentDcComp.Close connection error "+sqle);
            } //catch sql exception
            finally
            {
            	try
                {
		      DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                } //try
                catch (SQLException sqle)
                {                    
                } //sqle
            } //finally       
        } 
    
     // process task and collection all data
    public boolean determineOutputState ( boolean comingFromPath  ) {
		DcCoordinator theDc = null;
		// The superclass runs first on every call, including the cancelled and skipped paths.
		super.determineOutputState(comingFromPath);
		// Work starts only when the call comes from the path and the task is not cancelled;
		// otherwise the target is marked CANCELLED and false is returned.
		if ((comingFromPath) && (!getIsTaskCancelled()))
		{
			  		
		// A null or deleted device is marked SKIPPED and falls through to return false.
		if ( getDevice() != null  &&
				! getDevice().isDeviceDeleted()  )
	  	{
	  		
	  	//if node is disabled skip
	  	if (!getDevice().canDeviceBePolled() )
	 	{
	 		updateCurrentTargetStatus( MxTargetState_t.SKIPPED );
	 		myDebug.warning("SWDeploymentDcComp. Skipping disabled node: " +
						getDevice().getDeviceName() );
		  
	 		return false;
		 }
	 		// get worker object from the pool
	 		theDc = setupDcCoordinatorObject (null);
	 			                 	
		// A null worker means setupDcCoordinatorObject has already set the target to FAILED, so no
		// status update is needed here.
		if (theDc == null) {
			return false;
		}
		
		// The first attempt collects over SNMP only; threadCompletedRun decides whether a second
		// run is needed.
		theDc.setCollectWBEMDataState(false);
    theDc.setCollectSNMPDataState(true); 
		
		myDebug.log(10,"softSWDeploymentDcComp. DcCoordinator request.\t"+System.currentTimeMillis());
		
		// The worker runs asynchronously; its result arrives later in threadCompletedRun, not in
		// this method.
		startThread(theDc);
		
		// request DB maintenance every 150th call
		if (getCallCount() % 150 == 0) {
			GenericEvent nae = new GenericEvent(this,"compaq.runDatabaseMaintenance", null);
			InterconnectEngine.getDefaultEngine().fireEvent(nae);
			
		}
	 			
	 
	// True means a worker was started, not that collection finished.
	return true;
	  	}
	  	else
	 	{
	 		updateCurrentTargetStatus( MxTargetState_t.SKIPPED );	 	
	  }
  
	} else {
	updateCurrentTargetStatus( MxTargetState_t.CANCELLED );
	myDebug.log(5,"SWDeploymentDcComp TASK WAS cancelled..");
	}
		
		return false;
	} // of method

/**
 * A null argument takes a fresh worker from the pool; a non-null one is reconfigured and reused,
 * as on the SNMP retry path. Any failure sets the target to FAILED and returns null.
 */
private DcCoordinator setupDcCoordinatorObject (  DcCoordinator inDc  ){
  	    DcCoordinator theDc = null;
  	    try {
		  		if ( inDc == null ) {
		  			theDc =   (DcCoordinator) popWorkerObject();		  				  				    	
		  		}else{
		  			theDc =   inDc;		  			
		    	}
		  		} // try
		  	   catch ( Exception ex) {
		  	   	    myDebug.log(1,"sw status polling exception in get poller "+ ex);
			  	  	updateCurrentTargetStatus( MxTargetState_t.FAILED );
			  	  	ex.printStackTrace();
			  	  	return null;
			  }	
								         			        			
			// Both categories must exist; the category list ends up holding the class id of
			// "Version Control" followed by that of "Firmware Table".
			DCCategories dcCat = DCCategories.findCategoryByName("Version Control");
			DCCategories dcCat2 = null;
			Vector dcCatList = null;
  		if (dcCat == null) {
			myDebug.log(1,"SWDeploymentDcComp cancelled: Invalid Software Version category..");
			updateCurrentTargetStatus( MxTargetState_t.FAILED );
			return null;
		}			    			
			Integer dcCatId = new Integer(dcCat.getClassId());
		 dcCatList =  new Vector(1);
		// Each run gets its own result buffer, handed to the worker as user storage.
		Vector DcBuffer = new Vector(30);
		
		    			
		dcCatList.addElement (dcCatId);
			
			dcCat2 = DCCategories.findCategoryByName("Firmware Table");
					
			if (dcCat2 == null) {
				myDebug.log(1,"SWDeploymentDcComp cancelled: Invalid Software Version category..");
				updateCurrentTargetStatus( MxTargetState_t.FAILED );
				return null;
			}
			// RUNNING is set only after both categories are found, so a missing category leaves
			// the target FAILED.
			updateCurrentTargetStatus( MxTargetState_t.RUNNING );
			
		dcCatId = new Integer(dcCat2.getClassId());
		dcCatList.addElement (dcCatId);
		
  		// The worker is cleared before being configured, so nothing from a previous run leaks into
  		// this one.
  		theDc.clear();
	  	theDc.setDevice( getDevice()  );
	  	theDc.setDoSwHouseKeeping(true);
		theDc.setCollectDMIDataState(false);
  	theDc.setCollectHistoricalDataState(false);
  	theDc.setCategoryList(dcCatList);
  	theDc.setUserStorage(DcBuffer);
  	theDc.setTheTask(getRunnableTask());
  	// The worker holds the current target status object, which threadCompletedRun later sets to
  	// COMPLETE.
  	theDc.setTargetStatus(getCurrentTargetStatus());
  	
  	return theDc;
  	
  }

    /**
     * This method is invoked by the Thread pool Object
     * when the DcCoordinator object has completed its run method.
     * 
     */
    public synchronized void threadCompletedRun(  Runnable myDc  ) {
    	DcCoordinator theDc  = null;
    	
    	try {
    	
    	theDc  = (DcCoordinator) myDc;
    	
    	theDc.getUserStorage();
    	theDc.getDevice();
    	
    	// The OS type comes from the task's device. A retry happens only for a WINNT device whose
    	// WBEM attempt ran and failed while SNMP has not yet been tried.
    	if ((getDevice()).getOSType().equalsIgnoreCase("WINNT") &&
    			theDc.getWbemDataAttempted() &&
    			theDc.getDidErrorOccur() &&
    			!theDc.getSnmpDataAttempted()) {
    		
    		// see if SNMP will work
    		setupDcCoordinatorObject(theDc);
    		theDc.setCollectSNMPDataState(true);
    		theDc.setCollectWBEMDataState(false);
    			
    		myDebug.log(10,"softSWDeploymentDcComp. DcCoordinator request.\t"+System.currentTimeMillis());
	    		
    		startThread(theDc);		
    		
    	}
    	else {
    		try {
    			// On this branch the worker's status is set to COMPLETE whatever getDidErrorOccur
    			// reports, and it is then copied to the task target.
    			theDc.getargetStatus().setState( MxTargetState_t.COMPLETE );
    			updateCurrentTargetStatus( theDc.getargetStatus() );
    		}  
    		catch (Exception e) {
    			e.printStackTrace();
    		}
    		myDebug.log(10,"softwareDataCollection. DcCoordinator returned.\t"+System.currentTimeMillis());
    		// The superclass receives the worker only once no rerun is needed.
    		super.threadCompletedRun(theDc);
    		
    		}
        }   
          		 
        catch (Exception e) {
        	myDebug.exception(e);
        	} 
        	            
	}  
	 /**
     * This method utilizes Device Status Management mechanisms
     * to affect the health of the device.
     * 
     */
    public static void updateDeviceSWInventoryStatus( MxNode device, MxUser user)
    {
    	int reqStat = 0;
    	int respLen = 0;
    	myDebug.log(10, "SWDeploymentDcComp.Get Inventory status from "+device.getDeviceName());
    	if (!device.canDeviceBePolled() )
	 	{
    		myDebug.warning("SWDeploymentDcComp. Skipping disabled node: " +
						device.getDeviceName() );
		  
	 		return;
		 }
    	
    	SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
    	
    	String request = SWMgrXMLHelper.getInventoryRequest("XEDataCollection");
    	// Posts the inventory request to the device's "vcagent" endpoint as the given user; a null
    	// response leaves both reqStat and respLen at 0.
    	SWMgrXMLHelper.HTTPResponseData respData = xmlHelper.newPostSWDRequest("POST",device,"vcagent",request, user);
    	
    	if (respData != null)
    	{
    		reqStat = respData.getOpStatus();
    		respLen = respData.getRespLen();
    	}
    	
    	DeviceStatusType status = DeviceStatusType.UNKNOWN;
    	
    	// A status from 1 to 299 with a non-empty body counts as success, for example 200 with
    	// content. A 404 or a null response takes the database branch instead.
    	if ((reqStat > 0) && (reqStat < 300) && (respLen > 0) )
    	{
    		 try
             {
    		 	// The response comes from the device, so external general and parameter entities
    		 	// are switched off and entity references are not expanded.
    		 	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    		 	// do not resolve external entities from the device response
    		 	docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		 	docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		 	docFactory.setExpandEntityReferences(false);
    		 	DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

    		 	ByteArrayInputStream xmlStream = new ByteArrayInputStream(respData.getRespString().getBytes("UTF-8"));

    		 	Document doc = docBuilder.parse(xmlStream);		         
    		 	Element eventElem = doc.getDocumentElement();

    		 	Node node = null;
    		 	Element tmpElement = null;
    		 	String taskStat = null;
    		 	boolean validEvent = false;
    		 	Integer inventoryStatus = null;
    		 	
    		 	// Only the first installedSoftware element is read. Its children are scanned from
    		 	// last to first, so the "status" child earliest in document order is handled last
    		 	// and decides the result.
    		 	NodeList nodeList = eventElem.getElementsByTagName("installedSoftware");	
    		 	if (nodeList.getLength() > 0)
    		 	{
    		 		node = nodeList.item(0);
    		 		nodeList = node.getChildNodes();
    		 		for (int i=nodeList.getLength(); i>0; i--)
    		 		{
    		 			node = nodeList.item(i-1);
    		 			if (node.getNodeName().equals("status"))
    		 			{
    		 				tmpElement = (Element) nodeList.item(i-1);

    		 				taskStat = tmpElement.getAttribute("value").trim();
    		 				myDebug.log(10, "SWDeploymentDcComp. received Inventory Status "+taskStat);
    		 				inventoryStatus = new Integer(taskStat);
    		 				
    		 				// Values 0, 1 and 2 map to NORMAL, MINOR and MAJOR; any other number
    		 				// leaves status unchanged. A non-numeric value throws, is logged
    		 				// below, and also leaves status as it was.
    		 				switch(inventoryStatus.intValue())
    		 				{
    		 				 case 0:
    		 					 status = DeviceStatusType.NORMAL;
    		 					 break;
    		 				 case 1:
    		 					 status = DeviceStatusType.MINOR;
    		 					 break;
    		 				 case 2:
    		 					 status = DeviceStatusType.MAJOR;
    		 					 break;
    		 				}
    		 			}
    		 		}
    		 	}	
             }
             catch (Exception e)
             {
                 myDebug.log(5,"SWDeploymentDcComp.Process getInventory request error "+e);
                 myDebug.exception(e);
             } //catch
    	}
    	else  // check if the VCA is registered for the device and trusted
    	{ 
			myDebug.log(5, "SWDeploymentDcComp.Failed to get inventory from device "+device.getDeviceName() );
						
			// Fallback path: the device has a row under 'compaq.hmmo.vcagent' in deviceURLs. If
			// so, a trust check runs and an untrusted device gets SW_NOTRUST, while a trusted one
			// stays UNKNOWN. Without a row the status is SW_NOVCA.
			Connection myConnection= null;
        	Statement stmt = null;           
        	ResultSet rSet = null; 
        	
			try
        	{
	        	String sqlStr = "select devicekey from deviceURLs where urlname='compaq.hmmo.vcagent'"+
	                           " and devicekey="+(new Integer(device.getDeviceKey())).toString();
	
	        	myConnection = DatabaseManager.getDefaultDatabase().
	        			getConnection("SWComponentEventHandler.updateDeviceSWInventoryStatus1");
	        	stmt = myConnection.createStatement();
	        	rSet = stmt.executeQuery(sqlStr);
	        	if ((rSet != null)&& rSet.next()) 
	        	{
	        		// The result set and statement are closed and nulled before the trust request,
	        		// so closeConnection below only releases the connection.
	        		rSet.close();	
	                rSet = null;
	                stmt.close();
	                stmt = null;
	                DetermineTrustStatus.makeTrustRequest(device);
	                
					if ( !device.getTrustStatus() ){		
							status =  DeviceStatusType.SW_NOTRUST;
							}
	        	}
	        	else
	                   status = DeviceStatusType.SW_NOVCA;
			
			} 
        	
        	catch(SQLException se)
			{
        		 // An SQLException leaves status at UNKNOWN, and that value is still written
        		 // below.
        		 myDebug.log(5, "SWDeploymentDcComp.updateDeviceSWInventoryStatus - error retrieving trust status");
        		 myDebug.exception(se);
			}
        	finally
        	{
        		closeConnection(myConnection, stmt, rSet); //release connection
        	}
    	}    		      
		myDebug.log(5, "SWDeploymentDcComp.Set device SW status to "+status);                    
		NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
	
		// Only the SWStatusSource entry is set in the new NodeStatus before it is persisted.
		nodeStatus.getStatusValues().put(SWStatusSource,status);
        
		try
        {
            NodeStatusManager.getDefaultManager().update(nodeStatus);
        }
        catch (NodeStatusPersistenceException nspe)
        {
            myDebug.log(5, "SWDeploymentDcComp. error updating status "+nspe);
        }
    }
    
    /**
     * Synchronized and static, so every call from every instance runs one at a time. It returns
     * the items from moreSWHouseKeeping, or an empty or partial vector if an exception is caught.
     */
    private static synchronized Vector doSWHouseKeeping(Vector collectedItems, Vector existingItems, 
    		MxRunnableTask task, int devKey, boolean useSoftwareIdentity)
    {
    	Vector returnItems = new Vector(1);
    	
    	try 
    	{  
    		String userName = null;
    		// Without a task the admin user is used; with one, the task's execute-as user is used.
    		if (task == null) 
    		{  userName = "mxadmin";        
	    		try 
	    		{	userName = (new MxUserName("mxadmin")).toString(); } 
	    		catch (Throwable ex)
	    		{  
	    			myDebug.log(5, "SWDeploymentDcComp.doSWHouseKeeping() error retrieving user: "+ex);	
	    		} // catch
    		}
    		else 
    		{ 
    			userName = task.getExecuteAsUser(); 
    		} // else

    		// create userObject Id
    		MxObjectID userObjectId = new MxObjectID( new MxUserName(userName) );
    		// get instance of user controller
    		MxUserController uc = MxUserController.getDefaultController();
    		// get user object.
    		MxUser user = uc.getUser(userObjectId);
    		// This transaction is only used for the repository lookup below.
    		MxCoreTransaction coreTransaction = new MxCoreTransaction(user.getObjectID());

    		// Nothing is filtered or weighted when no items were collected, and the empty
    		// returnItems is passed back.
    		if ((collectedItems != null) && (collectedItems.size() > 0))
    		{
    			if (existingItems == null)
    				existingItems = new Vector(1);
    			returnItems = moreSWHouseKeeping(collectedItems, existingItems, returnItems, useSoftwareIdentity);

	    		// Only returned items with a null or zero weight are sent for version weighting.
	    		Vector noWeights = new Vector(1);
	    		for (int i=0; i<returnItems.size(); i++)
	    		{
	    			// get version weighting info for software elements that don't have any
	    			if (useSoftwareIdentity)
	    			{
		    			CIM_SoftwareIdentity swElem = (CIM_SoftwareIdentity)returnItems.get(i);
		    			if ((swElem.getSwd_VersionWeight() == null) || (swElem.getSwd_VersionWeight().intValue() == 0))
		    				noWeights.add(swElem);
	    			}
	    			else
	    			{
		    			CIM_SoftwareElement swElem = (CIM_SoftwareElement)returnItems.get(i);
		    			if ((swElem.getSwd_VersionWeight() == null) || (swElem.getSwd_VersionWeight().intValue() == 0))
		    				noWeights.add(swElem);
	    			}
	    		}
	    		SWTreeEventData swTreeData = null;
	            try {
	                            swTreeData = VCRepositoryController.getDefaultController().getDefaultRepositoryDataForUser(coreTransaction,
	                                            true, 0, null);
	            } catch (Exception e) {
	                            DebugOutput.log(myDebug, 5, "SWDeploymentDcComp.doSWHousekeeping error retrieving repository data: "+e);
	            } // catch
	            // Weighting is skipped when the repository lookup failed or returned no table.
	            if ((swTreeData != null) && (swTreeData.getHashTable() != null)) {
		    		 SWVersionWeighting.doVersionWeighting(swTreeData.getDefaultRepository(), swTreeData.getHashTable(), user, noWeights);
	            }
    		}
    		if (task != null)
    		{
    			MxTool tool = task.getMxTool();
    			if (tool instanceof MxAutomationTool)
    			{	
    				MxAutomationTool automationTool = (MxAutomationTool)tool;
    				MxNode dev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(devKey);
    				// Windows/Linux servers, or any device for version status polling
    				if (	devKey>0 && 
    						automationTool != null && ((dev.getDeviceType().equals("Server")) &&
    								(dev.getOSType().equalsIgnoreCase("WINNT") || dev.getOSType().equalsIgnoreCase("LINUX")) 
    								||
    								(automationTool.getMessageID().equalsIgnoreCase("compaq.operation.VSPolling"))
    						))
    				{	
    					updateDeviceSWInventoryStatus(dev,user);
    				}
    			}	
    		}
    	} // try		
    	catch(Exception e)
    	{
    		myDebug.exception(e);
    	} // catch
    	return returnItems;
    }

    /**
     * Both branches apply the same rules, one to CIM_SoftwareElement and one to
     * CIM_SoftwareIdentity. The kept items are appended to returnItems, the same vector that is
     * returned.
     */
    private static Vector moreSWHouseKeeping(Vector collectedItems, Vector existingItems, Vector returnItems,
    		boolean useSoftwareIdentity)
    {
    	int i, j = 0;
    	boolean add = true;
    	
    	for (i=0; i<collectedItems.size(); i++)
    	{
    		add = true;
    		if (!useSoftwareIdentity)
    		{
	    		CIM_SoftwareElement newSWElem = (CIM_SoftwareElement)collectedItems.get(i);
	    		
	    		// An empty or null version is filled from the other-version info when that is
	    		// present.
	    		if (((newSWElem.getVersion() == null) || newSWElem.getVersion().equals("")) &&
	    						(newSWElem.getDc_OtherVersionInfo() != null) && !newSWElem.getDc_OtherVersionInfo().equals(""))
				   newSWElem.setVersion(newSWElem.getDc_OtherVersionInfo());
	    		
	    		for (j=0; j<existingItems.size(); j++)
	    		{
	    			CIM_SoftwareElement oldSWElem = (CIM_SoftwareElement)existingItems.get(j);
	    			// Only a new item with a non-zero weight is compared with existing items, so
	    			// an item with a null or zero weight is never treated as a duplicate. For
	    			// example, A with weight 5 that equals an existing item is dropped, while B
	    			// with a null weight is kept.
	    			if (newSWElem.getSwd_VersionWeight() != null && newSWElem.getSwd_VersionWeight().intValue() != 0)
					{	
	    			    if (newSWElem.equals(oldSWElem))
	    			    {	    			    	
	    			    	add = false;
	    				    break;
	    			    }
					}
	    		}
	 
	    		// A null element state throws here; the exception reaches the catch in
	    		// doSWHouseKeeping.
	    		if (add && (newSWElem.getSoftwareElementState().intValue() != CIM_SOFTWARE_ELEMENT_STATE_INSTALLABLE) &&
	    			(newSWElem.getSoftwareElementState().intValue() != CIM_SOFTWARE_ELEMENT_STATE_EXECUTABLE))
	    		{
	    			// send new to historical node
	    			newSWElem.setSnapshotID( new Long(-1));
	    			returnItems.add(newSWElem);
	    		}
    		}
    		else
    		{
	    		CIM_SoftwareIdentity newSWElem = (CIM_SoftwareIdentity)collectedItems.get(i);
	    		
	    		// The same version fallback as above, applied to the identity's version string.
	    		if (((newSWElem.getVersionString() == null) || newSWElem.getVersionString().equals("")) &&
	    						(newSWElem.getDc_OtherVersionInfo() != null) && !newSWElem.getDc_OtherVersionInfo().equals(""))
	    			newSWElem.setVersionString(newSWElem.getDc_OtherVersionInfo());
	    		
	    		for (j=0; j<existingItems.size(); j++)
	    		{
	    			CIM_SoftwareIdentity oldSWElem = (CIM_SoftwareIdentity)existingItems.get(j);
	    			if (newSWElem.getSwd_VersionWeight() != null && newSWElem.getSwd_VersionWeight().intValue() != 0)
					{	
	    			    if (newSWElem.equals(oldSWElem))
	    			    {	    			    	
	    			    	add = false;
	    				    break;
	    			    }
					}
	    		}
	 
	    		// The same state filter: an identity in state 1 or 2 is dropped even when it is
	    		// new.
	    		if (add && (newSWElem.getSoftwareElementState().intValue() != CIM_SOFTWARE_ELEMENT_STATE_INSTALLABLE) &&
	    			(newSWElem.getSoftwareElementState().intValue() != CIM_SOFTWARE_ELEMENT_STATE_EXECUTABLE))
	    		{
	    			// send new to historical node
	    			newSWElem.setSnapshotID( new Long(-1));
	    			returnItems.add(newSWElem);
	    		}
    		}
    	}
    	return returnItems;
    }
    
    
    
    /**
     * The element lists are processed first and the identity lists second, each copied into a new
     * Vector, with the results appended to the matching save list. Each pass can trigger
     * updateDeviceSWInventoryStatus, so one call may update the device status twice.
     */
    public static void collateSWTables(List newSwElemItems, List oldSwElemItems, List savSwElemItems,
    		List newSwIdenItems, List oldSwIdenItems, List savSwIdenItems,
    		MxRunnableTask thisTask, MxNode dev)
    {
    	Vector returnItems = doSWHouseKeeping(new Vector(newSwElemItems), new Vector(oldSwElemItems), thisTask, dev.getKey(), false);
    	savSwElemItems.addAll(returnItems);
    	
    	returnItems = doSWHouseKeeping(new Vector(newSwIdenItems), new Vector(oldSwIdenItems), thisTask, dev.getKey(), true);
    	savSwIdenItems.addAll(returnItems);
    }
    
    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError; it is used
     * to build myDebug.
     */
    static Class class$(String className)
	{try { return Class.forName(className); }    
	    catch (ClassNotFoundException cnfe) {   throw new NoClassDefFoundError(cnfe.getMessage()); }} // class$() 
} // of class
