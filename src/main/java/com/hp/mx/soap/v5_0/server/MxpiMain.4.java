package com.hp.mx.soap.v5_0.server;

import com.hp.mx.cli.utilities.MxCLIWebLaunchHandler;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidGUIDError;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandlerProxy;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.filter.MxInvalidFilterException;
import com.hp.mx.portal.help.MxMasterIndex;
import com.hp.mx.soap.v5_0.server.extendedAttribute.DataExtractor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MxpiMain {
	private String runTheTask(TaskClient taskClient, MxJobClient jobClient, MxRunnableTask runTool) throws Exception	{
		final String METHOD_NAME = "runTheTask(TaskClient,MxJobClient,MxRunnableTool)";

		//whether the given input parameters are valid
		DEBUG.enter(METHOD_NAME);
		assert null != runTool;
		
		final int JOB_SLEEP_PERIOD = 1000;
		
		MxWebLaunchHandler handler; 
		MxRemoteWebLaunchHandler wlProxy; 
		String jobid;
		jobid = "";
		
		try {
			// Only web-launch tasks need a handler, registered on the job client before the tool
			// runs so the launch can call back to it.
			if (runTool instanceof MxRunnableWebLaunchTask) {
				DEBUG.log("Create and register a MxWebLaunchHandler.");
				handler = new MxCLIWebLaunchHandler();
				wlProxy = new MxRemoteWebLaunchHandlerProxy(handler);
				jobClient.setWebLaunchHandler(wlProxy);
			}
			
			jobid = taskClient.runTool(runTool);
			DEBUG.log("Running tool, job id is " + jobid);
			
		} catch (Exception e) {
			DEBUG.exception(e);
			// The exception is logged and then rethrown unchanged; the finally block still logs
			// method exit.
			throw e; // rethrow exception to calling method. 
		} finally {
			DEBUG.exit(METHOD_NAME); 
		}
		return jobid;
	}

	public String runTask(String logonToken, String taskName) throws Exception	{
		// If only taskname is specified run the task with the 
		// default locale by passing null for the language and country parameters.
		return runTask(logonToken, taskName, null, null);
	}
	
	public String runTask(String logonToken, String taskName, String language, String country) throws Exception	{
		
		Locale locale;
		Locale defaultLocale = Locale.getDefault();

		// Use the default locale unless a language was passed in;
		// the country is optional.
		if (null == language) {
			// With no language the country argument is ignored; a country without a language has
			// no effect.
			locale = defaultLocale;
		} else {
			if (null != country) {
				locale = new Locale(language, country);
			} else {
				locale = new Locale(language);
			}
		}

		MxUser user = validateLogonToken(logonToken).getMxUser();
		MxSessionClientImpl sessionClient = new MxSessionClientImpl(); 
		
		sessionClient.startSession(user.getName(), locale);
		TaskClient taskClient = sessionClient.getTaskClient();
		MxObjectID taskID = new MxObjectID(new TaskName(taskName));
		TaskObject taskObject = taskClient.getTask(taskID);

		// if the task's schedule is disabled
		// then the user needs to be told about it.
		if(taskObject.getSchedule().getScheduleIsDisabled())
			throw new Exception("Task is disabled");
		
		String jobID = taskClient.manuallyRunTask(taskID);
		// The session is ended only when the task starts without error; exceptions above skip it.
		endSession(sessionClient); 

		return jobID; 
	}

	/** 
	 * Generates the master help index files for the session user's tools.
	 * 
	 * */ 
	public void mergeHelp(String logonToken) throws Exception {
		
		MxMasterIndex mxMasterIndex = null;
		MxSessionClientImpl sessionClient = null;
		List toolList = null;
		mxMasterIndex = new MxMasterIndex();
		sessionClient = new MxSessionClientImpl();
		
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(),Locale.getDefault()); 
		
		toolList = sessionClient.getToolClient().getTools();
		
		mxMasterIndex.initialize(toolList);
		mxMasterIndex.createMasterIndexFiles();
		
	}	
	public String[] enumerateTools(String logonToken, String[] nodes) throws Exception
	{	
		MxUser user = validateLogonToken(logonToken).getMxUser();
		MxSessionClient sessionClient = new MxSessionClientImpl(); 
		
		sessionClient.startSession(user.getName(), Locale.getDefault());
		String[] toolNames = null;
		MxNodeClient nodeClient = (MxNodeClient)sessionClient.getNodeClient();

		List<MxObjectID> nodeIDs = new ArrayList<MxObjectID>();
		MxNode node = null;
		for (int i=0; i<nodes.length; i++) {
			// A name that cannot be resolved stops the whole call with the lookup's exception;
			// tools are listed only for the full set of nodes.
			node = nodeClient.getNodeByNodeOrHostName(nodes[i], false); 
			nodeIDs.add(node.getObjectID());
		}
		List tools = sessionClient.getToolClient().getToolsForSessionUserAndNodes(nodeIDs);

		
		if(tools != null) {
			toolNames = new String[tools.size()];
			int index = 0; 
			for (Iterator iter =  tools.iterator(); iter.hasNext();)
			{
				MxTool tool = (MxTool)iter.next(); 
				toolNames[index++] = tool.getNameString(); 
			}
		}
		// Returns null when the tool client returns no list.
		return toolNames;
	}	
	
	public String[] enumerateTasks(String logonToken) throws Exception
	{
		List allScheduledTasks = null;
		String[] tasks = null; 
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();

		// Start session for the logged-on user
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		
		// get list of scheduled tasks
		allScheduledTasks = sessionClient.getTaskClient().getScheduledTaskList();

		// no scheduled tasks list so returns null
		if (allScheduledTasks == null)
		{
			return null; 
		}

		// filter out tasks to which this user does not have access to
		ArrayList thisUserScheduledTasks = new ArrayList(20);
	    	for (int i = 0; i < allScheduledTasks.size(); i++)
		{
			TaskObject taskObject = (TaskObject)allScheduledTasks.get(i); 
			MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance(taskObject);

			// The preview is used only as an access check; tasks that throw
			// MxUnauthorizedUserException are left out, while any other exception ends the call.
			try {
				sessionClient.getTaskClient().previewTool(runnableTask);
				// user can access task; place in new list 
				thisUserScheduledTasks.add(taskObject.getName().toString());  
			} catch (MxUnauthorizedUserException e) {
				// do nothing here; skip this task 
			} 
		}

		// set the output into a string array so it can be marshalled via SOAP 
		tasks = new String[0]; 
		// An empty String array is passed so toArray yields String[] for SOAP rather than
		// Object[].
		tasks = (String[])thisUserScheduledTasks.toArray(tasks); 
		return tasks;
	}
	public MxpiGetNodesResults getNodes(String logonToken, String[] nodes)	{
		return getNodes(logonToken, nodes, false, null);
	}
	public MxpiGetNodesResults getNodes(String logonToken, String[] nodes, boolean returnExtAttrs,  String[] extAttrNames)	{
		return getNodes(logonToken, nodes, false, returnExtAttrs, extAttrNames);
	}
	public MxpiGetNodesResults getNodesByGuid(String logonToken, String[] guids)	{
		return getNodesByGuid(logonToken, guids, false, null);
	}
	public MxpiGetNodesResults getNodesByGuid(String logonToken, String[] guids, boolean returnExtAttrs, String[] extAttrNames)	{
		return getNodes(logonToken, guids, true, returnExtAttrs, extAttrNames);
	}
	/**
	 * Shared worker for name and GUID lookups; faults are gathered as strings rather than thrown,
	 * so callers get partial results together with the reasons for any misses.
	 */
	private MxpiGetNodesResults getNodes(String logonToken, String[] keys, boolean keyIsGuid, boolean returnExtAttrs, String[] extAttrNames)	{
		MxNodeClient nodeClient = null;
		ArrayList faultList = new ArrayList();
		int ii;
		List nodeList = null;
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		try	{
			MxUser user = validateLogonToken(logonToken).getMxUser();
			sessionClient.startSession(user.getName(), Locale.getDefault());
			nodeClient = (MxNodeClient)sessionClient.getNodeClient();
		} catch (Throwable t) {
			StringBuffer fault = new StringBuffer(t.getClass().getName());
			if (t.getMessage() != null)
			{
				fault.append(": ");
				fault.append(t.getMessage());
			}
			faultList.add(fault.toString());
		}
		if (faultList.size() == 0) {
			// A null key array, or a single empty-string key, means "all nodes"; any other array
			// is looked up key by key. An array holding an empty string next to other keys is
			// looked up literally.
			if ((keys == null) || ((keys.length == 1) && keys[0].equals("")))		{
				try	{
					nodeList = nodeClient.getNodes();
				} catch (Throwable t) {
					StringBuffer fault = new StringBuffer(t.getClass().getName());
					if (t.getMessage() != null)					{
						fault.append(": ");
						fault.append(t.getMessage());
					}
					faultList.add(fault.toString());
				}
			} else {
				nodeList = new ArrayList();
				for (ii=0; ii<keys.length; ii++)	{
					try	{
						if (keyIsGuid)	{
							nodeList.add(nodeClient.getNode(new MxObjectID(new MxGUID(keys[ii])), false));
						} else {
							nodeList.add(nodeClient.getNodeByNodeOrHostName(keys[ii], false));
						}
					} catch (Throwable t) {
						// A failed lookup records only the exception class and the key, not the
						// message, and the loop carries on with the next key, so one bad key does
						// not stop the others.
						faultList.add(new StringBuffer().append(t.getClass().getName()).append(": node = ").append(keys[ii]).toString());
					}
				}
			}
		}

		// The session is ended on every path here, including when session start failed and no
		// lookup was attempted.
		endSession(sessionClient);

		// A non-null result is built when at least one node was found or at least one fault was
		// recorded; otherwise null is returned, so an empty key list that also matched nothing
		// yields null rather than an empty result.
		if (((nodeList != null) && (nodeList.size() != 0)) || (faultList.size() != 0))	{			
			MxpiGetNodesResults results = new MxpiGetNodesResults();

			if ((nodeList != null) && (nodeList.size() > 0))	{
				MxpiEZNode[] nodeArray = new MxpiEZNode[nodeList.size()];
				int index = 0;
				Iterator iter = nodeList.iterator();
				
				DataExtractor dataExtractor = new DataExtractor(); 
				while (iter.hasNext())	{
					// Extended-attribute problems for a node are appended to the same fault list,
					// so faults can grow after the session has already ended and still be reported
					// below.
					nodeArray[index++] = createMxpiEZNode((MxNode)iter.next(), returnExtAttrs, extAttrNames, dataExtractor, faultList);
				}
				results.setNodes(nodeArray);
			}

			if (faultList.size() > 0)	{
				String[] faultArray = new String[0];
				faultArray = (String[])faultList.toArray(faultArray);
				results.setFaults(faultArray);
			}

			return results;
		}		
		return null;
	}
	
	public MxpiEZNode[] getNodeList(String logonToken, String nodeList) throws Exception	{
		return getNodeList(logonToken, nodeList, false, null);
	}
	public MxpiEZNode[] getNodeList(String logonToken, String nodeList, boolean returnExtAttrs, String[] extAttrNames) throws Exception	{
		
		if (nodeList == null) {
			return null; 
		}
		MxUser user = validateLogonToken(logonToken).getMxUser();
		MxSessionClient sessionClient = new MxSessionClientImpl();
		
		sessionClient.startSession(user.getName(), Locale.getDefault());
		MxGroupClient groupClient = (MxGroupClient)sessionClient.getGroupClient();

		MxObjectID objID = null; 
		// A string in GUID format is looked up by GUID; anything else is treated as a group name.
		if (MxGUID.isValidFormat(nodeList)) {
			objID = new MxObjectID(new MxGUID(nodeList)); 
		} else {
			objID = new MxObjectID(new MxObjectName(nodeList)); 
		}	
	
     		Set nodeNamesSet = groupClient.getNodeNames(objID);
		String[] nodeNames = new String[0];
		nodeNames = (String[]) nodeNamesSet.toArray(nodeNames);
		
		MxpiGetNodesResults getNodesResults = getNodes(logonToken, nodeNames, returnExtAttrs, extAttrNames);
		
		if (getNodesResults == null) {
			return null;
		}
		
		if (getNodesResults.faults != null) {
			// Any fault turns the whole call into an exception carrying only the first fault text,
			// even if some nodes were returned.
			throw new Exception(getNodesResults.faults[0]);
		}
		
		return getNodesResults.getNodes();
	}
	
	public MxpiEZNode[] getFilteredNodeList(String logonToken, MxpiFilter[] filters) throws Exception	{
		return getFilteredNodeList(logonToken, filters, false, null);
	}
	public MxpiEZNode[] getFilteredNodeList(String logonToken, MxpiFilter[] filters, boolean returnExtAttrs, String[] extAttrNames) throws Exception	{
		try	{
			MxUser user = validateLogonToken(logonToken).getMxUser();
			int numFilters = 0;
			if ((filters == null) || ((numFilters = filters.length) == 0)) {
				return null;
			}
						
			MxpiFilter filter = null;
			MxpiFilterOperation[] operations = null;
			
			List filterList = new ArrayList(numFilters);	

			List operationList = null;
			
			for (int ii=0; ii<numFilters; ii++) {
				if ((filter = filters[ii]) == null) {
					continue;
				}
				
				// Filters with null or empty operation arrays, and null operations inside them,
				// are dropped silently; if nothing is left the call returns null instead of
				// querying.
				if ((operations = filter.getOperations()) == null || operations.length <= 0) {
					continue;
				}
				
				operationList = new ArrayList(operations.length);
				
				for (int jj=0; jj<operations.length; jj++)	{
					MxpiFilterOperation operation;
					if ((operation = operations[jj]) != null) {
						operationList.add(operation.getOperator());						
					}
				}
				
				if (operationList.size() > 0) {
					filterList.add(operationList);	
				}
			}
			
			if (filterList.size() == 0) {	
				return null;
			}
			
			MxSessionClientImpl sessionClient = new MxSessionClientImpl(); 
			sessionClient.startSession(user.getName(), Locale.getDefault());
			List nodeList = null;
			
			// The session is ended even when the filter query throws, so the following lines only
			// run with the session closed.
			try {
				nodeList = (List)sessionClient.getNodeClient().getFilterNodes(filterList);
			} finally {
					endSession(sessionClient);
			}	
			if ((nodeList == null) || (nodeList.size() <= 0)) {	
				return null;
			}
			
			int index = 0;					
			List faultList = new ArrayList(); 		
			DataExtractor dataExtractor = new com.hp.mx.soap.v5_0.server.extendedAttribute.DataExtractor(); 
			MxpiEZNode[] nodeArray = new MxpiEZNode[nodeList.size()];
			for (int i = 0; i < nodeList.size(); i++)
			{
					MxNode node = (MxNode)nodeList.get(i);
					nodeArray[index++] = createMxpiEZNode(node, returnExtAttrs, extAttrNames, dataExtractor, faultList);
					// Unlike getNodes, the first extended-attribute fault aborts the whole call,
					// discarding the nodes already built.
					if (faultList.size() > 0)
					{
						throw new Exception((String)faultList.get(0)); 
					}
			}	

			return nodeArray;
		}
		catch (MxInvalidFilterException e) {
			throw new Exception (e.getLocalizedMessage()); 
		}
	}
	
	/**
	 * Keeps the older signature, which never waits for discovery.
	 */
	public String[] setNodes(String logonToken, MxpiEZNode[] nodes, boolean create, boolean identify)	{
		return setNodes(logonToken, nodes, create, identify, false);
	}
	public String[] setNodes(String logonToken, MxpiEZNode[] nodes, boolean create, boolean identify, boolean waitForDiscovery)	{
		MxNodeClient nodeClient = null;
		DiscoveryClient discoveryClient = null;
		boolean isNewNode;
		ArrayList faultList = new ArrayList();
		int nodenum;
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();

		try	{
			MxUser user = validateLogonToken(logonToken).getMxUser();
			sessionClient.startSession(user.getName(), Locale.getDefault());
			nodeClient = (MxNodeClient)sessionClient.getNodeClient();
			discoveryClient = (DiscoveryClient)sessionClient.getDiscoveryClient();
		} catch (Throwable t) {
			StringBuffer fault = new StringBuffer(t.getClass().getName());
			if (t.getMessage() != null)
			{
				fault.append(": ");
				fault.append(t.getMessage());
			}
			faultList.add(fault.toString());
		}

		if ((nodes != null) && (faultList.size() == 0) )
		{
			for (nodenum=0; nodenum<nodes.length; nodenum++)
			{
				isNewNode = false;
				MxNode mxnode;
				mxnode = null;
				// Lookup order is GUID, then node name, then host name; a later step runs only
				// while no node has been found. A GUID that is given but fails ends this node's
				// processing, with no fallback to name or host name.
				String guid = nodes[nodenum].getGuid();
				if (guid != null)
				{
					try
					{
						mxnode = nodeClient.getNode(new MxObjectID(new MxGUID(guid)), true);
					} catch (MxInvalidGUIDError err) {
						faultList.add(new StringBuffer().append(err.getClass().getName()).append(" : GUID [").append(guid).append("] supplied for node is not a valid GUID, ").append(err.getLocalizedMessage()).toString());
						continue;
					} catch (MxUndefinedNodeException ex) {
						faultList.add(new StringBuffer().append(ex.getClass().getName()).append(" : Node with supplied GUID [").append(guid).append("] was not found").toString());
						continue;
					} catch (Throwable t) {
						faultList.add(new StringBuffer().append(t.getClass().getName()).append(": guid = ").append(guid).toString());
						continue;
					}
				}
				
				if ((mxnode == null) && (nodes[nodenum].getName() != null))
				{
					try
					{
						mxnode = nodeClient.getNode(new MxObjectID(new MxNodeName(nodes[nodenum].getName())), true);
					} catch (MxUndefinedNodeException e) {
					} catch (Throwable t) {
						faultList.add(new StringBuffer().append(t.getClass().getName()).append(": node name = ").append(nodes[nodenum].getName()).toString());
						continue;
					}
				}
				
				if ((mxnode == null) && (nodes[nodenum].getHostname() != null))
				{
					try
					{
						mxnode = nodeClient.getNodeByHostName(nodes[nodenum].getHostname(), true);
					} catch (MxUndefinedNodeException e)	{
					} catch (Throwable t) {
						faultList.add(new StringBuffer().append(t.getClass().getName()).append(": hostname = ").append(nodes[nodenum].getHostname()).toString());
						continue;
					}
				}
				
				if (mxnode == null)
				{
					// A new node is named after the supplied name, falling back to the host name;
					// with neither, or with create false, the node is reported as undefined.
					String newname = nodes[nodenum].getName();
					if (newname == null)
						newname = nodes[nodenum].getHostname();
					if (create && (newname != null))
					{
						try
						{
							mxnode = new MxNode(new MxNodeName(newname));
							isNewNode = true;
						} catch (Throwable t) {
							faultList.add(new StringBuffer().append(t.getClass().getName()).append(": node name = ").append(newname).toString());
							continue;
						}
					}
					else
					{
						faultList.add(new StringBuffer().append("Undefined node: node name = ").append(nodes[nodenum].getName()).append(", hostname = ").append(nodes[nodenum].getHostname()).toString());
						continue;
					}
				}

				try
				{
					// Supplied fields are merged before either saving or discovering, so new nodes
					// are discovered with the caller's values already set.
					mergeMxpiEZNodeIntoMxNode(mxnode, nodes[nodenum]);

					if (isNewNode)
					{
						// New nodes always go through discovery, which uses the identify flag;
						// existing nodes are saved first and only rediscovered, always with
						// identification, when identify is true.
						discoveryClient.discoverASystem(mxnode, identify, "SOAP interface", waitForDiscovery);
					}
					else
					{
						nodeClient.modifyNode(mxnode, false);
						if (identify)
						{
							discoveryClient.discoverASystem(mxnode, true, "SOAP interface", waitForDiscovery);
						}
					}
				}
				catch (Throwable t)
				{
					faultList.add(new StringBuffer().append(t.getClass().getName()).append(": node name = ").append(mxnode.getNameString()).toString());
				}
			}
		}

		endSession(sessionClient);

		String[] faults = null;
		if (faultList.size() > 0)
		{
			faults = new String[0];
			faults = (String[])faultList.toArray(faults);
		}
		// Returns null when every node was handled without a fault.
		return faults;
	}
	
	public void setNodeStatus(String logonToken, String nodeName, String statusSourceName, boolean partOfOverallStatus, int statusValue) throws Exception {
		
		final String OverallStatusSourceName = "compaq.hmma.OverallStatus"; 
		final String OverallHandlerClassName = "compaq.devStatus.overall";
		final String NoHandlerClassName = "";
		
		// logon to session with token
		MxUser user = validateLogonToken(logonToken).getMxUser();
		MxSessionClientImpl sessionClient = new MxSessionClientImpl(); 
		sessionClient.startSession(user.getName(), Locale.getDefault());

		// Get node status device status manager
		NodeStatusSourceManager nodeStatusSourceManager = NodeStatusSourceManager.getDefaultManager(); 
		DeviceStatusSource deviceStatusSource = null; 
		
		// status source name is null or "" fail 
		if ((statusSourceName == null) || (statusSourceName.equals(""))) { 
				throw new Exception ("Status source name cannot be null or blank");
		}

		// check to ensure this is not trying to set the overall status
		if(statusSourceName.equals(OverallStatusSourceName)) { 
			throw new Exception ("The overall status is a computed value and cannot be set via " + OverallStatusSourceName);
		}

		// name has been provided; check to ensure that the source exists before continuing
		deviceStatusSource = nodeStatusSourceManager.getDeviceStatusSource(statusSourceName);

		// status source does not exist; create it now 
		if (deviceStatusSource == null) { 
			// determine if this status source should be part of compaq.hmma.OverallStatus source or not 	
			String handlerClassName = partOfOverallStatus ? OverallHandlerClassName : NoHandlerClassName;
			deviceStatusSource = new DeviceStatusSource(null, statusSourceName, handlerClassName);
			
			// register this new DeviceStatusSource
			nodeStatusSourceManager.registerDeviceStatusSource(deviceStatusSource); 
		}

		// get the node association to work with
		MxNodeClient nodeClient = sessionClient.getNodeClient();
		MxNode mxnode = nodeClient.getNode(new MxObjectID(new MxNodeName(nodeName)), false);

		// get the node's status object 
		NodeStatus nodeStatus = new NodeStatus(mxnode.getGUID());

		// verify the status type is valid before adding to the status manager
		DeviceStatusType deviceStatusType = DeviceStatusType.getStatusTypeByVal(statusValue); 

    	if (null == deviceStatusType) {
			throw new Exception ("Invalid status value: " +  Integer.toString(statusValue));
		}

		// set the new status to the node status object 
		nodeStatus.addStatusValue(deviceStatusSource, deviceStatusType); 
		
		// if the statusValue is set to NoStatus
		//the device status entries need to be removed!!!

		if(deviceStatusType.equals(DeviceStatusType.NOSTATUS)){
			NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
		}else{
			NodeStatusManager.getDefaultManager().add(nodeStatus); 
		}

		return; 
	}

	public MxpiJobResults getJobResults(String logonToken, String jobID ) throws Exception	{
		final String METHOD_NAME = "getJobResults(String,String)";
		DEBUG.enter(METHOD_NAME);

		// A null job id returns null without checking the logon token.
		if (jobID == null ) {
			DEBUG.exit(METHOD_NAME);
			return null; 
		}
		MxpiJobResults jobResults = null;

		try	{
			MxUser user = validateLogonToken(logonToken).getMxUser();
			MxSessionClientImpl sessionClient = new MxSessionClientImpl(); 
			
			sessionClient.startSession(user.getName(), Locale.getDefault());

			jobResults = doGetJobResults(jobID, sessionClient);
		}
		catch (Exception e) {
			// log and rethrow all exceptions 
			DEBUG.exception(e);
			throw e; 
		}
		finally	{
			DEBUG.exit(METHOD_NAME);
		}
		return jobResults;
	}
}
