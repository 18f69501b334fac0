/*
 * Runs the "Action on Events" automation step for one alert (notice) and carries out the actions
 * chosen in the task parameters, recording one status row per action. determineOutputState is the
 * entry point. It first loads the notice, the runnable task, the executing user and the job, then
 * applies two gates: the old-event window and the node's opt-out. After that it runs each enabled
 * action in a fixed order: assign, WBEM export, clear, application launch, page, mail, trap
 * forward, and syslog. The private helpers depend on the task, job, owner, transaction and notice
 * fields that determineOutputState sets first, so they must not be called before it.
 */
package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.ListIterator;
import java.util.Locale;

import org.apache.commons.httpclient.methods.PostMethod;

public class ActionOnEventsComponent extends DefaultDeviceAutomationTask {
	/**
	 * Resolves this class by name through loadClass and caches it in actionOnEventsComponentClass,
	 * so the debug subsystem is keyed to this class; a failed lookup surfaces as
	 * NoClassDefFoundError during class initialisation.
	 */
	protected static final DebugSubsystem myDebug = new DebugSubsystem(
			(ActionOnEventsComponent.actionOnEventsComponentClass == null) ? (ActionOnEventsComponent.actionOnEventsComponentClass = loadClass("com.hp.mx.core.tools.actiononevents.ActionOnEventsComponent")) : ActionOnEventsComponent.actionOnEventsComponentClass);
	public static final String COMPONENT_NAME = "Action on Events";
	/**
	 * Character limit passed to the handler's paging-text formatter when logEvent builds syslog
	 * text on non-Windows hosts.
	 */
	public static final int MAX_UNIX_LOG_MSG_LENGTH = 128;

	/**
	 * Set only by setDataModel; every action flag and per-action setting is read from here.
	 */
	protected ActionOnEventsTaskParameters taskParams;
	
	/**
	 * Runnable task being executed, set in determineOutputState; launchApp uses its name as the
	 * prefix of the launched task's name.
	 */
	protected MxRunnableTask task;
	
	/**
	 * Job for this run; its start time is the reference for the old-event check, and its ID keys
	 * every status row and is passed to the pager.
	 */
	protected MxJob job;
	
	/**
	 * Executing user; its object ID builds coreTransaction, and its name is passed to mail, trap
	 * forwarding and log formatting and recorded as creator of launched tasks.
	 */
	protected MxUser taskOwner;
	
	/**
	 * Transaction opened for the executing user with the task's locale; tool lookup, task preview
	 * and run-now submission all go through it.
	 */
	protected MxCoreTransaction coreTransaction;
	
	/**
	 * Alert being acted on, refreshed at the start of every determineOutputState call; assignEvent
	 * and clearEvent modify and persist this same object.
	 */
	protected AlertObject notice;
	
	protected Locale locale = Locale.getDefault();
	
	//Message ID
	private static int WbemMessageID=0;
	
	private final int MAX_TIME_WINDOW_ALLOWED=300000; //5 minutes
	
	static Class actionOnEventsComponentClass;
	
	public void setDataModel(
			TaskUserParameters taskParameters) {
		super.setDataModel(taskParameters);
		// The cast requires the supplied parameters to be ActionOnEventsTaskParameters; any other
		// type throws ClassCastException here.
		taskParams = (ActionOnEventsTaskParameters)taskParameters;
	}

	public String ComponentName() {
		return COMPONENT_NAME;
	}

	public void constructionStarting (
			ConstructionStateEvent cse) {
		super.constructionStarting(cse);
	}
	
	public void constructionCompleted(
			ConstructionStateEvent cse) {
		super.constructionCompleted(cse);		
	}
	
	/**
	 * Returns false without running any action if the call did not come from a path, the task was
	 * cancelled, task/job lookup failed, the event is too old, or the node opted out. Otherwise
	 * each enabled action runs independently: a failure is caught, written to that action's status
	 * row, and the remaining actions still run. The method then returns true whatever the action
	 * outcomes were.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		super.determineOutputState(comingFromPath);
		
		//first we want to get reference to notice
		notice = super.getCurrentNotice();
			
		//only process if coming from path 
		if (comingFromPath == false || getIsTaskCancelled() == true) {
			// The notice is fetched before this early return, so the notice field is current even
			// on a skipped call.
			return false;
		}
				
		AutomationTaskStatus taskStatus = new AutomationTaskStatus();
		
		//check to see if do not process old events or not from mx registry
		boolean shouldFilterOldEvents = true;
		// Only the exact value "no" turns filtering off; any other value, including "No" or an
		// empty string, keeps old events filtered.
		String filterOldEvents = GlobalSettings.getProperty("FilterOldAEHEvents", "yes" );				
		if ( filterOldEvents.equals("no") )
			shouldFilterOldEvents = false;
		
		//now we can try to get reference to task and job information
		try
		{
			task = super.getRunnableTask();
			
			//need to get task authorizations. This is the actual user
			this.taskOwner = super.getTaskExecutingUser();
			
			//set up the core transaction to execute it.
			this.coreTransaction = new MxCoreTransaction(taskOwner.getObjectID());
			this.coreTransaction.setLocale(task.getTaskLocale());
			
			// we get job status from task.
			job = super.getJobForTheTask();		
		}
		catch (Exception e){
			myDebug.exception(e);
			DebugOutput.log(myDebug, 10, "Failed to get task and job info : " + e);	
			return false;
		}	
		
		// One status object is shared by all actions. Each action resets details, subtype and
		// status; exit code and resource ID keep whatever an earlier action set.
		taskStatus.setJobID(job.getJobID());
		taskStatus.setNoticeID(notice.getAlertId());
		taskStatus.setDetails("");
		taskStatus.setStatus(MxJobState_t.Values.LAUNCHED.getValue());
		taskStatus.setExitCode(0);
					
		String systemName=null;
		
		//check if old event
		if ( shouldFilterOldEvents )
		{
			long curTime = job.getStartTime();
			// Skips the event when its last change is more than the window older than the job
			// start. For example, last modified at 1,000,000 ms with the job starting at 1,400,000
			// gives 1,300,000 < 1,400,000, so it is skipped; a start at 1,250,000 would be
			// processed.
			if (getCurrentNotice().getLastModified().getTimeInMillis()+MAX_TIME_WINDOW_ALLOWED < curTime) {
				myDebug.fine("The event/Alert is old, will not process it " + getCurrentNotice().getLastModified().getTimeInMillis());
				
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_OLD_EVENT);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
				updateTaskStatus(taskStatus, "skipped, old event");						
				return false;
			}
		}
		
		//check if node is allowed to send events.
		try {
			MxNode node = this.getDevice();
			systemName=node.getNameString();
			
			// Nodes can opt out of event actions; that case is recorded under its own subtype and
			// stops all actions.
			if (!node.canSendActionOnEvents()) {
				myDebug.fine("Node is marked to not send events (disabled)");

				taskStatus.setDetails("");
				taskStatus.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_NODEDISABLED);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
				updateTaskStatus(taskStatus, "node disabled");					
				return false;				
			}
		}
		catch (Exception ex) {
			// If the node cannot be read, the opt-out check never ran, so processing continues as
			// if sending were allowed.
			systemName="";
			myDebug.fine("cannot get node info ex=" + ex);
			myDebug.exception(ex);
		}
			
		// Assign runs before clear, and both modify the same notice, so when both are enabled the
		// persisted alert ends up assigned and cleared.
		if ( taskParams.isAssignEvent() )
		{
			try
			{
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_ASSIGN);			
				if ( assignEvent() ) {
					taskStatus.setStatus(MxJobState_t.Values.COMPLETE.getValue());
					DebugOutput.log(myDebug, 5, "AssignEvent ok");				
				}
				else
				{
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
					DebugOutput.log(myDebug, 5, "AssignEvent failed");				
				}
			}
			catch ( Exception e )
			{
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "AssignEvent failed : " + e);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "assign event");			
		}
		
		// Success here means only that the HTTP POST was executed without throwing.
		if ( taskParams.isForwardWbem() )
		{
			try
			{
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_WBEM);			
				if ( sendWbemEvent() ) {
					taskStatus.setStatus(MxJobState_t.Values.COMPLETE.getValue());
					DebugOutput.log(myDebug, 5, "SendWbemIndicationEvent ok");				
				}
				else
				{
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
					DebugOutput.log(myDebug, 5, "SendWbemIndicationEvent failed");				
				}
			}
			catch ( Exception e )
			{
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "SendWbemIndicationEvent failed : " + e);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "WbemIndication event");			
		}
		
		
		
		if ( taskParams.isClearEvent() )
		{
			try
			{
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_CLEAR);			
				if ( clearEvent() ) {
					taskStatus.setStatus(MxJobState_t.Values.COMPLETE.getValue());
					DebugOutput.log(myDebug, 5, "ClearEvent ok");				
				}
				else
				{
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
					DebugOutput.log(myDebug, 5, "ClearEvent failed");				
				}
			}
			catch ( Exception e )
			{
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "ClearEvent failed : " + e);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "clear event");			
		}
		
		// Status starts as LAUNCHED and stays that way on success, because the launched task runs
		// asynchronously; its job ID is stored as the resource ID by launchApp.
		if ( taskParams.isLaunchApp() )
		{
			try
			{
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_APPLAUNCH);			
				taskStatus.setStatus(MxJobState_t.Values.LAUNCHED.getValue());	
				
				//look up the tool to launch
				MxToolName toolName = new MxToolName( taskParams.getAppLaunchTool() );
				// The tool is looked up by its configured name through the owner's transaction, so
				// lookup and authorisation happen as that user.
				MxObjectID toolID = new MxObjectID( toolName );	
				MxAppLaunchTool tool = (MxAppLaunchTool) MxToolController.getDefaultController().getTool(coreTransaction, toolID);
				if ( launchApp(tool, taskStatus) ){
					DebugOutput.log(myDebug, 5, "Launch App ok");				
				}
				else
				{
					DebugOutput.log(myDebug, 5, "Launch App: failed");				
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
				}
			}
			catch ( Exception e )
			{
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "Launch App failed : " + e);
				taskStatus.setDetails(taskStatus.getDetails() + "\nInternal Error");
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
				taskStatus.setExitCode(-1);
			}
			updateTaskStatus(taskStatus, "launch app");			
		}
		
		// SendPage records per-user failures itself as SOME_FAILURES; a fully successful run
		// leaves the LAUNCHED status set here.
		if ( taskParams.isSendPage() )
		{
			try
			{
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_PAGE);			
				taskStatus.setStatus(MxJobState_t.Values.LAUNCHED.getValue());
				
				if ( SendPage(taskStatus) ) {
					DebugOutput.log(myDebug, 5, "SendPage ok");				
				}
				else
				{
					DebugOutput.log(myDebug, 5, "SendPage: some failures");				
				}
			}
			catch ( Exception e )
			{
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "SendPage failed : " + e);
				taskStatus.setDetails(taskStatus.getDetails() + "\nInternal Error");
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
				taskStatus.setExitCode(-1);
			}
			updateTaskStatus(taskStatus, "send page");			
		}
		
		if ( taskParams.isSendMail() )
		{
			try
			{
				// Sender address and mail host come from global settings and default to empty
				// strings; recipients, subject, format and encoding come from the task parameters.
				Emailer emailer = new Emailer();
				
				String to 		= taskParams.getMailTo();
				String from 	= GlobalSettings.getProperty("EmailFromAddress", "");
				String cc 		= taskParams.getMailCC();
				String host 	= GlobalSettings.getProperty("EmailHostName", "" );
				String subject 	= taskParams.getMailSubject();
				
				int format 		= taskParams.getMailFormat();
				String encoding = taskParams.getMailEncoding();
		
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_MAIL);				
				// The status code returned by the emailer becomes the row's status directly, so
				// the emailer decides between complete and failed.
				int status = emailer.SendEmail(to, from, cc, host, subject, notice, taskOwner.getNameString(), format, encoding, taskStatus);
				taskStatus.setStatus(status);							
				
				DebugOutput.log(myDebug, 5, "SendEmail done");
			}
			catch ( Exception e )
			{
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "SendEmail failed : " + e);
				taskStatus.setDetails(taskStatus.getDetails() + "\n" + e.getLocalizedMessage());
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "send email");			
		}
		if ( taskParams.isForwardTrap() )
		{
			try
			{
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_FORWARD);
				
				NoticeHandlerInterface handler = null;
				AlertTypeObject alType = 
						AlertController.getDefaultController().getAlertType(this.notice.getType());
				handler = alType.getHandlerClass();
					
				// The alert type's handler performs the forward to the configured recipients,
				// using the default locale and the executing user.
				if (  handler.forwardAlertAsTrap(notice, 
							    taskParams.getTrapRecepients(), 
								Locale.getDefault(), this.taskOwner)) {
					taskStatus.setStatus(MxJobState_t.Values.COMPLETE.getValue());
					DebugOutput.log(myDebug, 5, "ForwardTrap ok");				
				}
				else
				{
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
					DebugOutput.log(myDebug, 5, "ForwardTrap failed");				
				}			
			}
			catch ( Exception e )
			{
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "ForwardTrap failed : " + e);
				taskStatus.setDetails(taskStatus.getDetails() + ";" + e.getMessage());
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "forward trap");			
		}
		
		// The syslog action always runs last, after all other enabled actions.
		if ( taskParams. isLogEvent() ){
			try
			{
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_LOG);
			
				if ( logEvent(taskStatus) ) {
					taskStatus.setStatus(MxJobState_t.Values.COMPLETE.getValue());
					DebugOutput.log(myDebug, 5, "WriteToLog ok");				
				}
				else
				{
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
					DebugOutput.log(myDebug, 5, "WriteToLog failed");				
				}
			}
			catch ( Exception e )
			{
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "WriteToLog failed : " + e);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "write to log");			
		}						
		return true;
	}

	/**
	 * Merges into an existing row when one already exists for the same job, notice and subtype.
	 * Details and resource ID are appended on a new line unless the stored value is blank, while
	 * status and exit code are overwritten. Without an existing row, a new one is written. Errors
	 * are only logged, and the result is always true.
	 */
	private boolean updateTaskStatus(AutomationTaskStatus taskStatus, String action) {
		boolean status = true;
		try {
			AutomationTaskStatus ts = new AutomationTaskStatus();
			if ( null != ts.readTaskResults( taskStatus.getJobID(), taskStatus.getNoticeID(), taskStatus.getSubTypeID() ) )
			{
				// For example, stored details "ERR A" followed by new details "ERR B" become "ERR
				// A\nERR B"; stored details of "  " are simply replaced.
				if ( ts.getDetails().trim().equals("") ) ts.setDetails(taskStatus.getDetails());
				else ts.setDetails( ts.getDetails() + "\n" + taskStatus.getDetails() );
				
				if ( ts.getResourceID().trim().equals("") )ts.setResourceID(taskStatus.getResourceID());
				else ts.setResourceID( ts.getResourceID() + "\n" + taskStatus.getResourceID() );
				
				ts.setStatus(taskStatus.getStatus());
				ts.setExitCode(taskStatus.getExitCode());
				ts.updateTaskResults( taskStatus.getJobID(), taskStatus.getNoticeID(), taskStatus.getSubTypeID() );
			}
			else
				taskStatus.writeTaskResults();
			
		}
		catch ( Exception e ) 
		{
			StringBuffer s = new StringBuffer(256);
			s.append("update ");
			s.append(action);
			s.append(" status failed: ");
			s.append(e);
			myDebug.exception(e);
			DebugOutput.log(myDebug, 5, s.toString());
		}
		return true;
	}
	
	/**
	 * Builds one line of text and writes it to syslog at a level chosen by the alert severity:
	 * CRITICAL goes to LOG_CRIT, MAJOR to LOG_ERR, WARNING or MINOR to LOG_WARNING, and anything
	 * else to LOG_INFO. If the handler cannot produce text, the details are extended and false is
	 * returned without logging anything.
	 */
	private boolean logEvent(AutomationTaskStatus taskStatus) {
		
		String logText = "";
		NoticeHandlerInterface handler;
		AlertTypeObject alType = null;
		
		//Build the logged text
	    try
		{
	    	StringWriter writer = new StringWriter(); 
			alType = 
				AlertController.getDefaultController().getAlertType(this.notice.getType());
			handler = alType.getHandlerClass();
		    
		    // Windows gets the full email-style text prefixed with device name and alert type
		    // description; other systems get paging text capped at MAX_UNIX_LOG_MSG_LENGTH,
		    // prefixed with the device name only.
		    if(MxCMS.isWindows())
		    {
			    handler.getEmailText( this.notice,
					    	  writer,
					    	  Locale.getDefault().getLanguage(), 
					    	  this.taskOwner);
	            logText = this.notice.getDevice().getDeviceName() + ": " +
	            alType.getShortDescription() + ": " + writer.toString();
	           
	        }
	        else
	        {
	            //truncate at maximum allowable string length.
	            handler.getPagingText( this.notice,
				    	  writer,
				    	  this.MAX_UNIX_LOG_MSG_LENGTH,
				    	  Locale.getDefault().getLanguage(), 
				    	  this.taskOwner);
	            logText = this.notice.getDevice().getDeviceName() + ": " + writer.toString();
		
		    }
		    
		}
		catch ( Exception ex )
		{
			//exception text
			DebugOutput.log(myDebug, 5, "Error getting text from handler " + ex );
			//further updateTaskStatus
			taskStatus.setDetails(taskStatus.getDetails()+ "Internal Error: Could not get alert handler");
			// The stack trace is printed only when debug level 5 is enabled.
			if(myDebug.check(5)) ex.printStackTrace(); 
			return false;
		}
		// log based on severity.
		if (0 == notice.getSeverity().compare(AlertSeverity.CRITICAL))
            MxOS.syslog(MxSyslog_t.LOG_CRIT, logText);
        else if (0 == notice.getSeverity().compare(AlertSeverity.MAJOR))
            MxOS.syslog(MxSyslog_t.LOG_ERR, logText);
        else if( (0 == notice.getSeverity().compare(AlertSeverity.WARNING) ||
        		 0 == notice.getSeverity().compare(AlertSeverity.MINOR) ) )
            MxOS.syslog(MxSyslog_t.LOG_WARNING, logText);
        else         
            MxOS.syslog(MxSyslog_t.LOG_INFO, logText);    
       		 
		return true;
	}

	/**
	 * Sets the assignee from the task parameters, stamps the alert as modified now and persists
	 * it; any Throwable, including Errors, yields false after logging.
	 */
	private boolean assignEvent() {
		try {
			
			notice.setAssignedTo(taskParams.getAssignee());
			notice.setLastModified( Calendar.getInstance() );
			
			AlertController.getDefaultController().updateAlert(notice);		

		} catch (Throwable t) {
			myTaskDebug.exception(t);
			myTaskDebug.log(1, "Error:"
					+ this.getClass().getName() + "Assign Event failed   " + t);
			return false;
		}
		return true;
	}
	
	private boolean clearEvent() {
		try  	{			
			// Moves the alert to the cleared state, stamps the modification time with now, and
			// persists through the alert controller.
			notice.setState( AlertState.CLEARED.getEventStateId() );
			notice.setLastModified( Calendar.getInstance() );
			
			AlertController.getDefaultController().updateAlert(notice);
		}
		catch (Throwable t) 	{
			myTaskDebug.exception(t);
			myTaskDebug.log(1, "Error:"
					+ this.getClass().getName() + "Clear Event failed   " + t);
			return false;
		}
		return true;
	}
	
	/**
	 * Pages every configured paging user with the alert's paging text. Failures are added to
	 * details as tokens of the form "|CODE$arg$arg" and mark the status SOME_FAILURES. A user who
	 * cannot be resolved or has no phone number is skipped, but the first exception from the pager
	 * send returns false and the remaining users are not paged.
	 */
	private boolean SendPage(AutomationTaskStatus taskStatus)
	{
		//get the pager group and iterate thru all the users...
		NoticeHandlerInterface handler;
		taskStatus.setDetails("");
		String phoneNumber="";
		String pinNumber="";
		String baudRate="";
		String dataFormat="";
		StringWriter writer = new StringWriter();
		
		int nMsgLen;
		try
		{
			AlertTypeObject alType = 
					AlertController.getDefaultController().getAlertType(this.notice.getType());
			handler = alType.getHandlerClass();
			// The text is formatted at up to 1024 characters once, then cut per user below to that
			// user's pager limit.
			nMsgLen = 1024;
	    }
	    catch (Exception ex)
	    {
	    	//exception text
	    	DebugOutput.log(myDebug, 5, "Error getting paging text from handler " + ex );
			//further updateTaskStatus
			taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			// Failing to find the alert-type handler is fatal for paging: the status is set to
			// FAILED and no user is paged.
			taskStatus.setDetails(taskStatus.getDetails() + "|ERR_FORMATTING_TEXT$0$0");
			if(myDebug.check(5)) ex.printStackTrace();
			return false;
	    }
	    
	    try
	    {
		    //truncate at maximum allowable string length.
		    handler.getPagingText( this.notice,
				    	  writer,
				    	  nMsgLen,
				    	  Locale.getDefault().getLanguage(), 
				    	  null);
	    }
	    catch (Exception ex)
	    {
	    	//exception text
	    	DebugOutput.log(myDebug, 5, "Error getting paging text from handler " + ex );
			//further updateTaskStatus
			taskStatus.setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
			// A formatting error is not fatal: paging continues with whatever text the writer
			// holds, which may be empty.
			taskStatus.setDetails(taskStatus.getDetails() + "|ERR_FORMATTING_TEXT$0$0");
			if(myDebug.check(5)) ex.printStackTrace();
	    }
	    
	    String strOrgMsg = writer.toString();
			
		ListIterator iter = taskParams.getPagingUsers().listIterator();
					
		while ( iter.hasNext() )	    	
		{
		
			// Entries are tried first as a GUID and then as a user name; if both lookups fail, the
			// raw entry is reported as ERR_UNDEFINED_USER.
			String userGuid = (String)iter.next();
			
			MxUser user = null;
			String userName;
			try {
				user = MxUserController.getDefaultController().getUser(new MxObjectID(new MxGUID(userGuid)));
				userName = user.getNameString();
			}
			catch (MxException e) {
				try {
					user = MxUserController.getDefaultController().getUser(new MxObjectID(
							new MxObjectName(userGuid)));
					userName = user.getNameString();
				}
				catch (MxException ee) {
					user = null;
					userName = userGuid;
				}
			}	
			
			DebugOutput.log(myDebug, 15, "Going to page user name: " + userName );
			
			if ( user == null )
			{			
				DebugOutput.log(myDebug, 5, "User for paging must have been deleted: " + userName );
				taskStatus.setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
				taskStatus.setDetails(taskStatus.getDetails() + "|ERR_UNDEFINED_USER$" + userName +"$0");
				continue;
			}
					
			try
			{
			    // A blank phone number or any exception reading pager info records
			    // ERR_MISSING_PHONE_NO and moves on to the next user.
			    phoneNumber = user.getPagerInfo().getPhoneNumber().trim();
			    if(phoneNumber.equals(""))
			    {
			    	DebugOutput.log(myDebug, 5, "no phone number to page user " + userName );
					taskStatus.setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
					taskStatus.setDetails(taskStatus.getDetails() + "|ERR_MISSING_PHONE_NO$" + userName +"$0");
					continue;
			    }
			    pinNumber 	= user.getPagerInfo().getPinNumber().trim();
			    baudRate  	= user.getPagerInfo().getBaudRate().trim();
			    dataFormat	= user.getPagerInfo().getDataFormat().trim();
			}
			catch (Exception e)
			{		   
				DebugOutput.log(myDebug, 5, "no pager info to page user " + userName );
				taskStatus.setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
				taskStatus.setDetails(taskStatus.getDetails() + "|ERR_MISSING_PHONE_NO$" + userName +"$0");
				continue;
			}
			
			String strMsg;
			//make sure message length doesn't exceed maximum allowed by the pager.
			strMsg = strOrgMsg;
			// The per-user pager length replaces the 1024 used to build the text; the text is cut
			// to nMsgLen - 1 characters, e.g. a limit of 80 keeps 79. A missing or non-numeric
			// length leaves the text uncut.
			try {
				// Integer.decode also accepts hex and octal forms; for example "0x50" gives 80, so
				// the text keeps 79 characters.
				nMsgLen = Integer.decode(user.getPagerInfo().getMsgLength()).intValue();
			}
			catch (Exception e) {
				DebugOutput.log(myDebug, 5, "bad pager message length for user " + userName );
				nMsgLen = strMsg.length();
			}
			if ( strMsg.length() > nMsgLen )
			    strMsg = strMsg.substring(0, nMsgLen -1);
			
			CommandToolParameters params =null;
			
			//send the page
			try {				
				// The pager expects arguments in this order: phone, PIN, serial port (default
				// "COM1"), baud rate, data format, job ID, alert ID, then the message text.
				params = new CommandToolParameters();
			    params.addArgumentValue(phoneNumber);
			    params.addArgumentValue(pinNumber);
			    params.addArgumentValue(GlobalSettings.getProperty("CommPort", "COM1"));
			    params.addArgumentValue(baudRate);
			    params.addArgumentValue(dataFormat);  
			    params.addArgumentValue(job.getJobID());
			    params.addArgumentValue(notice.getAlertId().toString());
			    params.addArgumentValue( strMsg );  //paging text
			    
				myDebug.log( 15, "paging params=" + params.toString() );
				
			}
			catch (Exception e)
			{
				myDebug.exception(e );		
				DebugOutput.log(myDebug, 15, "bad paging params: " );
			}
		
			try
			{
				Pager.getDefaultPager();
				Pager.sendPage(params);
			} 
			catch(Exception e)
			{
				myDebug.exception(e );					
				DebugOutput.log(myDebug, 5, "Failed to invoke Paging.exe : " + e	);
				taskStatus.setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
				taskStatus.setDetails(taskStatus.getDetails() + "|ERR_PAGE_FAILED$" + phoneNumber + "$" + pinNumber);
				// The failure detail identifies the failed page by phone number and PIN rather
				// than user name.
				return false;
			}		 
		}
		return true;
	}
	
	/**
	 * Builds a run-now task from the application-launch tool that targets the alert's device and
	 * carries the alert ID. It previews the task as the executing user, then submits it and stores
	 * the returned job ID as the status resource ID. Each failing step puts its localized message
	 * into details and returns false; a null task from the factory returns false without details.
	 */
	private boolean launchApp( MxAppLaunchTool myTool, AutomationTaskStatus taskStatus ) {
		//construct the runnable task
		
		MxRunnableTask runTask =null;
		try {
			runTask = MxRunnableTaskFactory.getInstance(myTool);
		} 
		catch (Throwable e) {

		    myDebug.log(15, "MxRunnableTaskFactory.getInstance() failed" );   
		    myDebug.exception(e);
			taskStatus.setDetails(e.getLocalizedMessage());
		    return false;
		}
		if ( runTask == null ){
			return false;
		}
		
		// The tool's configured application parameters are passed as a single argument, and the
		// task uses X display ":0.0".
		CommandToolParameters toolParams = new CommandToolParameters ();
		toolParams.addArgumentValue(myTool.getAppParameters());    						   							
		runTask.setXDisplay(":0.0");		
		runTask.setToolParameters(  toolParams );						
		try {
			runTask.addRawTarget(new MxObjectID(new MxNode(), this.notice.getDeviceKey()));
			runTask.addAlertId(this.notice.getAlertId());
		}
		catch (Exception ex) {
		    myDebug.log(15, "add cms as target failed" );   
		    myDebug.exception(ex);
			taskStatus.setDetails(ex.getLocalizedMessage());
		    return false;
		}		
		runTask.setCreatedBy(this.taskOwner.getNameString());

		// preview if possible
		try {
			// Preview goes through the owner's transaction, so an authorisation refusal surfaces
			// here and is logged as an auth failure.
			TaskController.getDefaultController().previewTask(coreTransaction, runTask);
		} 
		catch (Throwable e) {
		    myDebug.log(15, "auth failed" );    
		    myDebug.exception(e);
			taskStatus.setDetails(e.getLocalizedMessage());
		    return false;
		}
		ScheduleObject sched = new ScheduleObject();
		sched.setScheduleType(ScheduleObject.SCHEDULE_RUN_NOW);
		runTask.setSchedule(sched);
		runTask.setSourceTask(runTask);

		String myJobID;
		try {
			// Name is the trimmed parent task name, "_", the job ID up to its first "_", "_", then
			// a counter; for example "Notify", job "123_4" and counter 7 give "Notify_123_7".
			StringBuffer sbTemp = new StringBuffer(this.task.getNameString().trim());
			sbTemp.append("_");
			if (this.getJobForTheTask() != null
					&& this.getJobForTheTask().getJobID() != null) {
				// If the job ID contains no "_", split returns the whole ID as tmp[0].
				String[] tmp = this.getJobForTheTask().getJobID().split("_");
				sbTemp.append(tmp[0]);
				sbTemp.append("_");
			}
			int nextAppLaunchTaskSuffix = TableIndexer
					.getNextIndex("actionOnEventsTask");
			sbTemp.append(nextAppLaunchTaskSuffix);
			// Names over 70 characters are cut to their first 15 characters and the counter is
			// appended again, so uniqueness still rests on the counter.
			if (sbTemp.length() > 70)
			{
				sbTemp.setLength(15);
				sbTemp.append("_");
				sbTemp.append(nextAppLaunchTaskSuffix);
			}
			runTask.setName(sbTemp.toString());
			myJobID = "";
		} catch (InvalidTaskNameException e) {
			myDebug.log(15, "bad name");
			myDebug.exception(e);
			taskStatus.setDetails(e.getLocalizedMessage());
			return false;
		}
		try {
			myJobID = TaskController.getDefaultController().addRunNowTask(
					coreTransaction, runTask);
			taskStatus.setResourceID(myJobID);
		} 
		catch (Throwable e) {
		    myDebug.log(15, "launch failed" );    
		    myDebug.exception(e);  
			taskStatus.setDetails(e.getLocalizedMessage());
		    return false;
		}
		return true;		
	}
	
	/**
	 * Converts the notice to CIM-XML and posts it to the configured WBEM URL as an
	 * ExportIndication request. Returns false only if encoding or the HTTP execution throws; when
	 * no XML is produced, nothing is sent and the result is still true.
	 */
	private boolean sendWbemEvent(){
		
		String CIMData = null;
		//define request method for the HTTP client. Needs to be a post for wbem events
		PostMethod reqMethod = null;
		
		// The static WbemMessageID counter passed here is incremented once per call and is shared
		// by every instance in the JVM.
		WbemIndicationSetup wbemSetup = new WbemIndicationSetup();
		
		//Transform the MX event into CIM format and update the message ID
	        CIMData = wbemSetup.getXMLFormat( notice, task, WbemMessageID++);
	
		if(CIMData != null){
			
			//Define Http request method
			
			reqMethod = (PostMethod)MxHttpClientManager.getMethod("POST", taskParams.getWbemUrl());
			
			//Setup POST method
			reqMethod.setRequestHeader("Content-CIMType", "application/xml;charset=\"utf-8\"");
			reqMethod.setRequestHeader("CIMExport", "MethodRequest");
			reqMethod.setRequestHeader("CIMExportMethod", "ExportIndication");
			reqMethod.setRequestHeader("CIMProtocolVersion", "1.0");
			reqMethod.setRequestHeader("Connection", "close");
			
			// The body is encoded as UTF-8, matching the charset declared in the header.
			byte[] CIMbytes;
			try {
				CIMbytes = CIMData.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				myDebug.exception(e);
				return false;
			}
			
			ByteArrayInputStream os = 
				new ByteArrayInputStream(CIMbytes, 0, CIMbytes.length );
						      
			// Content length is the UTF-8 byte count rather than the character count, which
			// differs whenever the XML holds non-ASCII characters.
			reqMethod.setRequestContentLength(CIMbytes.length);
			reqMethod.setRequestBody(os); 
			
			try{
				MxHttpClientManager.executeMethod(reqMethod);
				
			}catch (Exception e){
				myDebug.exception(e);
				myDebug.log(15, "sending wbem indication failed. Error message is - "+e.getMessage());
				return false;
				}
		}
    	return true;
	}

/**
 * Turns a missing class into NoClassDefFoundError, so a failed lookup during static initialisation
 * stops class loading with an Error.
 */
static Class loadClass(String className) {
    try {
        return Class.forName(className); 
    } catch (ClassNotFoundException e) { 
        throw new NoClassDefFoundError(e.getMessage()); 
    }
}

}
