/*
 * Backs a multi-step JSP wizard that creates, edits, copies or shows Action on Events tasks,
 * holding the form state as strings in instance fields; checkbox fields hold the localized on/off
 * text rather than booleans. initBean must be called first: it stores the login bean, loads the
 * resource bundle and then either resets every field to defaults or loads them from the task
 * identified by taskID. At the end of the wizard updateTaskParams turns the fields into a fresh
 * ActionOnEventsTaskParameters, which createActionOnEventsTask or modifyActionOnEventsTask pass to
 * ActionOnEventsClient. A static table shared by all instances reserves task names per session for
 * twenty minutes. Other methods write HTML and JavaScript to the JSP output to draw the step list,
 * restore form selections and print a query's criteria as readable text.
 */
package com.hp.mx.portal.actiononevents;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.AlertTypeCriteriaData;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.tools.actiononevents.ActionOnEventsTaskParameters;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.applet.querywizard.criteria.BaseComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.BaseSRDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.ScheduleRange;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * JavaBean for managing UI info for Action on Events wizard
 * 
 */
public class ActionOnEventsUIBean implements ActionOnEventsUI_t {

	/**
	 * Static so that the static helpers removeQuery and createQuery can log through the same
	 * subsystem as the instance methods.
	 */
	static final protected DebugSubsystem myDebug = new DebugSubsystem(ActionOnEventsUIBean.class);
	/**
	 * Base name passed to ResourceBundle.getBundle in getResBundles; the locale comes from the
	 * login bean.
	 */
	private final static String AONE_RES_FILE = "com.hp.mx.portal.res.ActionOnEventsUI";

	/**
	 * Checkbox ON state
	 */
	static private String CHECKBOX_STATE_ON = "on";

	/**
	 * Checkbox OFF state
	 */
	static private String CHECKBOX_STATE_OFF = "off";

	/**
	 * Task creation and editing wizard mode
	 */
	public static final int WIZARD_MODE_SELECT_EVENT_LIST = 0;
	/**
	 * The wizard mode is kept in wizardMode as its decimal string, for example "1", and parsed
	 * back in updateTaskParams; this value is also the fallback when that parse fails.
	 */
	public static final int WIZARD_MODE_SPECIFY_EVENT_AND_SYSTEM_CRITERIA = 1;

	/**
	 * Loaded once by getResBundles and never reloaded. Until then getResString hits a
	 * NullPointerException, which it catches and turns into its "string not found" text.
	 */
	private ResourceBundle resBundle = null;

	/**
	 * Owner of the task
	 */
	private String taskOwner = "self";        

	/**
	 * Name of the task
	 */
	private String taskName = "";        

	/**
	 * Status of the task
	 */
	private String taskStatus = "";

	/**
	 * mapping between criteria name and criteria title
	 */
	private HashMap criteriaNameMap = null;

	/**
	 * Marks that pages will be sent for the task
	 */
	private String sendPage;

	/**
	 * List of all users in the system
	 */
	private String[] userList;

	/**
	 * List of users chosen to be the recepients of the task pagings
	 */
	private String[] pagingUsers;

	/**
	 * Marks that mails will be sent for the task
	 */
	private String sendMail;        

	/**
	 * Recepient addresses for the emails being sent
	 */
	private String mailTo;

	/**
	 * CC addresses for the emails being sent
	 */
	private String mailCC;

	/**
	 * Subject of emails being sent
	 */
	private String mailSubject;

	/**
	 * Format of the mails sent by the task
	 */
	private String mailFormat;

	/**
	 * Encoding of the mails sent by the task
	 */
	private String mailEncoding;        

	/**
	 * Marks that a launch script call is a required component of the task
	 */
	private String launchApp;

	/**
	 * Launch script to use for the task
	 */
	private String appLaunchTool;

	/**
	 * Marks that an assignee is a required component of the task
	 */
	private String assignEvent;

	/**
	 * Assignee of the task
	 */
	private String assignee;

	/**
	 * Marks that some trap recipients are required component of the task
	 */
	private String forwardTrap;

	/**
	 * Textbox to keep the typed-in recepients for the trap
	 */
	private String txtForward;

	/**
	 * List of trap recepients
	 */
	private String[] trapRecepients;

	/**
	 * Marks that the event needs to be written to log for the task
	 */
	private String logEvent;

	/**
	 * Marks that the event needs to be cleared for the task
	 */
	private String clearEvent;

	/**
	 * Event list ID for the action on events
	 */
	private String queryId;        

	/**
	 * Name of the time filter for the action on events
	 */
	private String timeFilter;

	/**
	 * Display name of the time filter for the action on events
	 */
	private String timeFilterDisplayName;        

	/**
	 * TaskObject Id
	 */
	private MxObjectID taskObjectId = null;

	/**
	 * In-progress status marker class
	 */
	class InProgressMarker {
		/**
		 * Session that made the reservation; only that session may remove it through
		 * removeInprogressTaskName.
		 */
		private String m_sessionId;
		/**
		 * Time the reservation was made; it is compared against SESSION_TIMEOUT_PERIOD to decide
		 * whether the reservation still blocks the name.
		 */
		private Date m_timestamp;

		/**
		 * Holds one name reservation; instances are created only by addInprogressTaskName and
		 * stored as values in inProgressTaskNames.
		 */
		public InProgressMarker(String sessionId, Date timeStamp) {
			m_sessionId = sessionId;
			m_timestamp = timeStamp;
		}

		public String getSessionId(){return m_sessionId;}
		public Date getTimeStamp(){return m_timestamp;}
	}

	/**
	 * In-progress task names, keyed by task name
	 */
	private static Hashtable inProgressTaskNames = new Hashtable(10);

	/**
	 * 1000 * 60 * 20 = 1,200,000 ms, twenty minutes. Reservations younger than this block a name;
	 * older ones are treated as stale by isTaskNameValid and getStarterTaskName.
	 */
	private static long SESSION_TIMEOUT_PERIOD = 1000 * 60 * 20;

	/**
	 * Set only by initBean; methods that call the task, user or query clients depend on it and
	 * fail if initBean has not run.
	 */
	private MxLoginBean loginBean;

	/**
	 * Filled from the edited task by initTaskData, then replaced with a new object each time
	 * updateTaskParams runs, so values loaded from the task that the form does not carry are not
	 * kept.
	 */
	private ActionOnEventsTaskParameters taskParams;

	/**
	 * Wizard mode as a decimal string, set to the event-list mode by resetWizardData and taken
	 * from the task parameters by initTaskData.
	 */
	private String wizardMode;

	// needed when editting existing tasks via the task manager 
	private MxObjectID taskID;        

	//----------------------------------------------------------------------------------

	// Task Creation Wizard Parameters Collection Section

	//----------------------------------------------------------------------------------

	/**
	 * Default Constructor
	 */
	public ActionOnEventsUIBean(){
	}

	// -------------------- getters and setters ------------------------------------
	public String getTaskOwner() {return taskOwner;}
	public void setTaskOwner(String taskOwner) {this.taskOwner = taskOwner;}

	public String getTaskName() {return taskName;}
	public void setTaskName(String taskName) {this.taskName = taskName;}

	public String getTaskStatus() {return taskStatus;}
	public void setTaskStatus(String taskStatus) {this.taskStatus = taskStatus;}
	/**
	 * Loads the bundle only when none is loaded yet, so a later call with a login bean of another
	 * locale keeps the first bundle.
	 */
	public void getResBundles(MxLoginBean loginBean){
		if (resBundle == null)
			resBundle = ResourceBundle.getBundle(AONE_RES_FILE, loginBean.getLocale());
	}

	/**
	 * Never throws and never returns null: a missing key or a missing bundle yields "string not
	 * found: " followed by the key, which then shows up on the page instead of an error.
	 */
	public String getResString(String ident){
		String resString = null;

		try{
			resString = resBundle.getString(ident);
		} 
		catch (Exception e) {
			// bogus string with notice
			resString = "string not found: "+ident;
		}

		return resString;
	}

	/**
	 * Writer failures are logged at level 10 and swallowed, so a broken output stream does not
	 * stop the JSP.
	 */
	public void printResString(String ident, JspWriter out){
		String resString = getResString(ident);
		try {
			out.print(resString);
		} 
		catch (Throwable t) {
			myDebug.exception(t);
			myDebug.log(10, getClass().getName()+".printResString error");
		}
	}

	// ---------------------------------------------------------------------

	/**
	 * If defined sends page on event also sends the paging username
	 */
	public String getSendPage() {return sendPage;}
	public void setSendPage(String sendPage) {this.sendPage = sendPage;}

	/**
	 * Fetches all user names from the server on each call through getUsers(false), then removes
	 * any name already chosen in pagingUsers so the two form lists do not overlap; the userList
	 * field is not read here. Returns null if fetching users fails. Example: users [ann, bob, cy]
	 * with pagingUsers [bob] give [ann, cy].
	 */
	public String[] getUserList(){
		ArrayList users = new ArrayList();
		int j=0;
		try {

			MxUserClient u = loginBean.getUserClient();
			List userList = u.getUsers(false);
			ListIterator i = userList.listIterator();
			while (i.hasNext()) {
				MxUser user = (MxUser) i.next();
				users.add(user.getNameString());
			}   
		} catch (Exception e) {
			return null;
		}

		// if pagingUsers is defined, remove from user list
		if (null != pagingUsers) {                 
			for (int k=0; k<pagingUsers.length; k++) {
				// Null entries are skipped; initTaskData can leave trailing nulls in pagingUsers
				// when a stored paging user could not be resolved.
				if (null != pagingUsers[k] && users.contains(pagingUsers[k]))
					users.remove(pagingUsers[k]);
			}
		}

		// Copies the remaining names into a String array in server order.
		int size = users.size();
		String[] uList = new String[size];
		for (int i=0; i<uList.length; i++)
			uList[i] = (String)users.get(i);

		return uList;
	}

	/**
	 * Stores the array in the field; restoreSelections and getUserList() build their list from the
	 * server instead.
	 */
	public void setUserList(String[] userList){this.userList = userList;}

	public String[] getPagingUsers() {return pagingUsers;}
	public void setPagingUsers(String[] pagingUsers) {this.pagingUsers = pagingUsers;}

	public String getSendMail() {return sendMail;}
	public void setSendMail(String sendMail) {this.sendMail = sendMail;}

	public String getMailTo() {return mailTo;}
	public void setMailTo(String mailTo) {this.mailTo = mailTo;}

	public String getMailCC() {return mailCC;}
	public void setMailCC(String mailCC) {this.mailCC = mailCC;}

	public String getMailSubject() {return mailSubject;}
	public void setMailSubject(String mailSubject) {this.mailSubject = mailSubject;}

	public String getMailFormat() {return mailFormat;}
	public String getMailEncoding() {return mailEncoding;}

	public void setMailFormat(String mailFormat) {this.mailFormat = mailFormat;}
	public void setMailEncoding(String mailEncoding) {this.mailEncoding = mailEncoding;}        

	public String getLaunchApp() {return launchApp;}
	public void setLaunchApp(String launchApp) {this.launchApp = launchApp;}

	public String getAppLaunchTool() {return appLaunchTool;}
	public void setAppLaunchTool(String appLaunchTool) {this.appLaunchTool = appLaunchTool;}

	public String getAssignEvent() {return assignEvent;}
	public void setAssignEvent(String assignEvent) {this.assignEvent = assignEvent;}

	public String getAssignee() {return assignee;}
	public void setAssignee(String assignee) {this.assignee = assignee;}

	public String getForwardTrap() {return forwardTrap;}
	public void setForwardTrap(String forwardTrap) {this.forwardTrap = forwardTrap;}

	public String getTxtForward() {return txtForward;}
	public void setTxtForward(String txtForward) {this.txtForward = txtForward;}      

	public String[] getTrapRecepients() {return trapRecepients;}
	public void setTrapRecepients(String[] trapRecepients) {this.trapRecepients = trapRecepients;}

	public String getLogEvent() {return logEvent;}
	public void setLogEvent(String logEvent) {this.logEvent = logEvent;}

	public String getClearEvent() {return clearEvent;}
	public void setClearEvent(String clearEvent) {this.clearEvent = clearEvent;}        

	public String getQueryId() {return queryId;}
	public void setQueryId(String queryId) {this.queryId = queryId;}

	public String getTimeFilter() {return timeFilter;}
	public void setTimeFilter(String timeFilter) {this.timeFilter = timeFilter;}

	// ---------------------------------------------------------------------------------

	/**
	 * Initialize the bean with/without data from the current task
	 * 
	 * @param reqType  type of request; edit, delete, copy and show-summary load the task data,
	 *                 anything else initializes the bean with default values
	 */
	public void initBean(JspWriter out, MxLoginBean loginBean, String reqType)
	{
		this.loginBean = loginBean;
		getResBundles(loginBean);

		// These markers are static, so this overwrites them for every instance with the localized
		// text from this caller's bundle. updateTaskParams and restoreSelections compare the
		// checkbox fields to them with equalsIgnoreCase, so fields must be filled with the same
		// text.
		CHECKBOX_STATE_ON = getResString("CHECKBOX_STATE_ON");
		CHECKBOX_STATE_OFF = getResString("CHECKBOX_STATE_OFF");

		// The request type is compared case-insensitively. "new", "manage" and any unknown value
		// reset the fields to defaults; edit, delete, copy and show-summary load the task from
		// taskID, which must be set beforehand through setTaskID or isTaskNameExist. A null
		// reqType throws a NullPointerException.
		if (0 == reqType.compareToIgnoreCase("new"))
		{
			resetWizardData(out);    
		}
		else if (0 == reqType.compareToIgnoreCase("manage"))
		{
			resetWizardData(out);    

		}
		else if (0 == reqType.compareToIgnoreCase("edit"))
		{
			initTaskData(out, taskID);    
		}
		else if (0 == reqType.compareToIgnoreCase("delete"))
		{
			initTaskData(out, taskID);    
		}
		else if (0 == reqType.compareToIgnoreCase("copy"))
		{
			initTaskData(out, taskID);    
		}
		else if (0 == reqType.compareToIgnoreCase("show-summary"))
		{
			initTaskData(out, taskID);    
		}
		else
		{
			// unknown request type
			resetWizardData(out);    
		}

	}

	/**
	 * Initialize variables in the bean with info from the given task
	 * 
	 * @param out
	 * @param taskObjectId
	 */
	private void initTaskData(JspWriter out, MxObjectID taskObjectId)
	{
		// Resetting first gives every field not filled from the task its default value. The reset
		// also generates a starter task name, which costs a scheduled-task-list lookup on the
		// server before the real name overwrites it.
		resetWizardData(out);    

		TaskClient tc = null;
		TaskObject task = null;

		try {
			// If neither the task client nor the task can be obtained, an alert is written and the
			// bean keeps the reset defaults.
			tc = loginBean.getTaskClient();
		} catch (Exception ex) { 
			alert(out, getResString( "ERR_READ_TASK"));
			return;
		}

		try {
			task = tc.getTask(taskObjectId);
		} catch (Exception ex) { 
			alert(out, ex.getLocalizedMessage());
			return;
		}

		try
		{
			// The stored id is the one modifyActionOnEventsTask later passes to identify the task
			// being changed.
			this.taskObjectId = taskObjectId;
			taskName = task.getNameString();
			// The query id is kept as its decimal string, the same form the wizard pages set
			// through setQueryId.
			queryId = String.valueOf(task.getQueryId());

			// Log the associated query attributes
			MxQueryClient q = loginBean.getQueryClient();
			Query query = q.getQuery(task.getQueryId());
			myDebug.log(20, "query name={0}, type={1}, cat={2}, hidden={3}, dynamic={4}", 
					new String[]{
							query.getName(), query.getQueryType(), query.getCategoryName(), 
							String.valueOf(query.isHidden()), String.valueOf(query.isDynamic())});
		}
		catch (Exception e)
		{
			myDebug.exception(e);
			this.wizardMode = Integer.toString(WIZARD_MODE_SPECIFY_EVENT_AND_SYSTEM_CRITERIA);
		}

		// Only the time filter name is copied; the display name keeps the empty value from the
		// reset.
		timeFilter = task.getSchedule().getTimeFilterName();

		// The cast is not guarded, so a task whose tool parameters are of another type throws
		// ClassCastException out of initBean.
		taskParams = (ActionOnEventsTaskParameters)task.getToolParameters();
		taskOwner = task.getTaskOwner();
		wizardMode = Integer.toString(taskParams.getWizardMode());

		// Stored paging users may be GUID strings or plain user names. Each entry resolved to a
		// user adds its name to pagingUsers; entries stored as plain names also record that name
		// and the user's GUID so the stored list can be switched to GUIDs afterwards.
		if (taskParams.isSendPage())
		{
			sendPage = CHECKBOX_STATE_ON;
			ListIterator pagingUserItr = taskParams.getPagingUsers().listIterator();
			// Sized to the stored count, but unresolved entries are not written, so they leave
			// nulls at the end. Example: three stored entries with one unknown give [name1, name2,
			// null]; getUserList and restoreSelections skip nulls.
			pagingUsers = new String[taskParams.getPagingUsers().size()];
			Vector im7PagingUserNames = new Vector();
			Vector im7PagingUserGuids = new Vector();
			int j = 0, k = 0;

			while (pagingUserItr.hasNext())
			{
				String userGuid = (String)pagingUserItr.next();
				String user = null;

				try {
					// user guid or name
					if (MxGUID.isValidFormat(userGuid))
						user = loginBean.getUserClient().getUser(new MxObjectID(new MxGUID(userGuid))).getNameString();
					else
						try {
							MxUser u = loginBean.getUserClient().getUser(new MxObjectID(new MxUserName(userGuid)));
							user = u.getNameString();
							// just a user name, usually an IM 7 upgrade, replace GUID and save name for later
							im7PagingUserNames.add(user);
							userGuid = u.getGUID().toString();
							im7PagingUserGuids.add(userGuid);
						} catch (Exception ee) {
							// unknown user, drop the entry
							im7PagingUserNames.add(userGuid);
							// Skips the append below, so an unknown entry adds nothing to
							// pagingUsers.
							continue;                            
						}                            
				} catch (MxException ex) {
					// try for IM7 paging users, usually an IM 7 upgrade
					try {
						MxUser u = loginBean.getUserClient().getUser(new MxObjectID(new MxUserName(userGuid)));
						user = u.getNameString();
						// just a user name, usually an IM 7 upgrade, replace GUID and save name for later
						im7PagingUserNames.add(user);
						userGuid = u.getGUID().toString();
						im7PagingUserGuids.add(userGuid);
					} catch (Exception ee) {
						// unknown user, drop the entry
						im7PagingUserNames.add(userGuid);
						continue;                            
					}                       
				}

				// only return valid user names
				if (null != user && user.length() > 0)
					pagingUsers[k++] = user;
			}        

			// patch in the new GUIDs if any from above
			ListIterator im7li = im7PagingUserGuids.listIterator();
			while (im7li.hasNext())
				taskParams.getPagingUsers().add( im7li.next());

			im7li = im7PagingUserNames.listIterator();
			while (im7li.hasNext())
				taskParams.getPagingUsers().remove( im7li.next());

			//----------------------------------------------------------------------
			// prune pagingUsers list from userList
			MxUserClient uc = loginBean.getUserClient();
			List ul = null;
			try
			{
				ul = uc.getUsers(false);
			} catch (MxFailedAuthenticationException ex3)
			{
				alert(out, getResString( "ERR_AUTH_FAILED"));
				return;
			} catch (MxInvalidTransactionException ex3)
			{
				alert(out, getResString( "ERR_AUTH_FAILED"));
				return;
			}

			userList = new String[ul.size()];

			ListIterator uli = ul.listIterator();
			int k1 = 0;
			while (uli.hasNext()) {
				MxUser user = (MxUser) uli.next();
				if (!taskParams.getPagingUsers().contains(user.getGUID().toString()))
					userList[k1++] = user.getNameString(); 
			}                        

		}

		// The numeric mail format is turned into its localized label because restoreSelections
		// matches the format select by option text and updateTaskParams maps the label back to the
		// number.
		if (taskParams.isSendMail())
		{
			sendMail = CHECKBOX_STATE_ON;
			mailTo = taskParams.getMailTo();
			mailCC = taskParams.getMailCC();
			mailSubject = taskParams.getMailSubject();
			mailEncoding = taskParams.getMailEncoding();

			// Unknown format numbers fall back to the standard label, so saving again stores
			// EMAIL_FORMAT_STD.
			switch (taskParams.getMailFormat()) {

			case ActionOnEventsTaskParameters.EMAIL_FORMAT_STD:
				mailFormat = getResString("MAIL_FORMAT_STD_LABEL");
				break;

			case ActionOnEventsTaskParameters.EMAIL_FORMAT_PAGER:
				mailFormat = getResString("MAIL_FORMAT_PGR_LABEL");
				break;

			case ActionOnEventsTaskParameters.EMAIL_FORMAT_HTML:
				mailFormat = getResString("MAIL_FORMAT_HTML_LABEL");
				break;

			default:
				// use standard format as default
				mailFormat = getResString("MAIL_FORMAT_STD_LABEL");
				break;                
			}
		}

		// Each action block runs only when its flag is set; otherwise the field keeps the "off"
		// value and empty text from the reset.
		if (taskParams.isLaunchApp())
		{
			launchApp = CHECKBOX_STATE_ON;
			appLaunchTool = taskParams.getAppLaunchTool();
		}

		if (taskParams.isAssignEvent())
		{
			assignEvent = CHECKBOX_STATE_ON;
			assignee = taskParams.getAssignee();
		}

		// Recipients are copied in the list's iteration order; the free-text box is emptied
		// because only the list is restored into the form.
		if (taskParams.isForwardTrap())
		{
			forwardTrap = CHECKBOX_STATE_ON;
			ListIterator i = taskParams.getTrapRecepients().listIterator();
			txtForward = "";
			trapRecepients = new String[taskParams.getTrapRecepients().size()];
			int j = 0;
			while (i.hasNext())
			{
				trapRecepients[j] = (String)i.next();
				j++;
			}
		}

		if (taskParams.isLogEvent())
		{
			logEvent = CHECKBOX_STATE_ON;
		}

		if (taskParams.isClearEvent())
		{
			clearEvent = CHECKBOX_STATE_ON;
		}
	}

	/**
	 * Check if the task name is unique in session
	 * 
	 * @param name
	 * @return
	 */
	public boolean isTaskNameValid(JspWriter out, String name, String sessionId){
		myDebug.log(15, "check task name = "+name);
		// check against db for same name
		TaskClient tc = loginBean.getTaskClient();
		name = name.trim();
		taskName = name; // leave as is for error match to form field

		// Allows 1 to 69 characters after trimming. Example: "   " trims to "" and is rejected, as
		// is any 70-character name.
		if (name.length() > 69 || name.length() < 1)
		{
			alert(out, getResString( "ERR_INVALID_TASK_NAME_SIZE"));
			return false;
		}

		// A reservation blocks only when it is younger than twenty minutes and owned by another
		// session. Example: one made 25 minutes ago by session B, checked by A, gives 1,500,000
		// ms, not under 1,200,000, so it does not block. The removal afterwards succeeds only for
		// this session's own entry; a stale entry from another session stays in the table.
		if (inProgressTaskNames.containsKey(name))
		{
			try
			{
				Date now = new Date();
				InProgressMarker m = (InProgressMarker)inProgressTaskNames.get(name);

				// if still valid, throw error        
				if ((now.getTime() - m.getTimeStamp().getTime() < SESSION_TIMEOUT_PERIOD) && !sessionId.equals(m.getSessionId()))
				{
					alert(out, getResString( "ERR_DUPLICATE_TASK_NAME"));
					return false;
				}

				// else remove old 
			} catch (Exception e)
			{
				myDebug.exception(e);
			}
			removeInprogressTaskName(name, sessionId);
		}

		try
		{
			// Looking the task up by name decides existence: success means the name is taken,
			// UndefinedTaskException means it is free and returns true, and any other failure
			// alerts with its message and returns false.
			tc.getTask(new MxObjectID(new TaskName(name)));

			// a task with this name already exists
			alert(out, getResString("ERR_DUPLICATE_TASK_NAME"));
			return false;                
		}
		catch (UndefinedTaskException utex)
		{
			return true;
		}
		catch (Exception e) 
		{
			alert(out, e.getLocalizedMessage());
			myDebug.exception(e);
			myDebug.log(15, "error reading task");
		}

		return false;
	}

	/**
	 * Create then check name if in use in scheduled tasks
	 */
	private String getStarterTaskName(JspWriter out)
	{
		// Generates the default name by appending 1 through 100 to a localized base and returns
		// the first candidate that has no fresh reservation and matches no scheduled task name,
		// ignoring case. Example: with base "Task", Task1 scheduled and Task2 reserved five
		// minutes ago, the result is "Task3". Returns "" if the client fails or all 100 are in
		// use.
		final String STARTER_TASK_NAME = getResString("TXT_STARTER_TASK_NAME");        
		TaskClient tc = null;

		try {
			tc = loginBean.getTaskClient();
		} catch (Exception ex) { 
			alert(out, getResString( "ERR_READ_TASK"));
			return "";
		}

		for (int i=1; i<101; i++)
		{
			boolean foundATask = false;

			// remove task names from the inProgress table if stale
			if (inProgressTaskNames.containsKey( STARTER_TASK_NAME + String.valueOf(i)))
			{
				try
				{
					Date now = new Date();
					InProgressMarker m = (InProgressMarker)inProgressTaskNames.get( STARTER_TASK_NAME + String.valueOf(i));

					// if still valid, no need to check, will get thrown out anyway
					if ((now.getTime() - m.getTimeStamp().getTime() < SESSION_TIMEOUT_PERIOD))
					{
						foundATask = true;
						continue;
					}

					// else remove old 
					removeInprogressTaskName(STARTER_TASK_NAME + String.valueOf(i), m.getSessionId());
				} catch (Exception e)
				{
					myDebug.exception(e);
				}
			}

			ListIterator li = null;
			try {
				// The scheduled task list is fetched again for each candidate suffix; a failure
				// ends the search with "".
				li = tc.getScheduledTaskList().listIterator();
			} catch (Exception ex) { 
				return "";
			}

			while (li.hasNext()) {
				TaskObject task = (TaskObject) li.next();

				if (task.getName().equalsIgnoreCase( STARTER_TASK_NAME + String.valueOf(i)))
				{
					foundATask = true;
					break;
				}
			}
			if (!foundATask)
				return STARTER_TASK_NAME + String.valueOf(i);
		}

		return "";
	}        

	/**
	 * Add a new name to the in progress list
	 * 
	 * @param name
	 * @param sessionId
	 */
	public void addInprogressTaskName(String name, String sessionId)
	{
		try
		{
			// put replaces any existing marker for the name, so reserving again resets both the
			// owning session and the timestamp. The table is a Hashtable, whose methods are
			// synchronized, because all sessions share it.
			inProgressTaskNames.put(name, new InProgressMarker(sessionId, new Date()));
		} catch (Exception e) 
		{
			myDebug.exception(e);
			myDebug.log(15, "task name could not be added to inProgress table");
		}
	}

	/**
	 * Remove an old name from the in progress list
	 * 
	 * @param name
	 * @param sessionId
	 */
	public void removeInprogressTaskName(String name, String sessionId)
	{
		try
		{
			// Only the session recorded in the marker can remove it; calls from other sessions
			// leave the entry in place.
			if (inProgressTaskNames.containsKey(name))
			{
				InProgressMarker m = (InProgressMarker)inProgressTaskNames.get(name);
				if (sessionId.equals(m.getSessionId())) {
					inProgressTaskNames.remove(name);
				}
			}
		} catch (Exception e) 
		{
			myDebug.exception(e);
			myDebug.log(15, "task name not in inProgress table");
		}
	}    

	// ---------------------------------------------------------------------------------

	/**
	 * Initialize all the encapsulated attributes of this bean,
	 * Sets the values of instance variables
	 * 
	 */
	private void resetWizardData(JspWriter out)
	{
		// The owner becomes "" here, not the field's initial "self"; the status text "Enabled" is
		// a fixed literal, not a resource string.
		taskOwner = "";        
		// Queries the task client, so every reset costs a server call; the name is "" if no
		// starter name is free.
		taskName = getStarterTaskName(out);
		taskStatus = "Enabled";

		sendPage = CHECKBOX_STATE_OFF;
		userList = null;
		pagingUsers = null;

		sendMail = CHECKBOX_STATE_OFF;
		mailTo = "";
		mailCC = "";
		mailSubject = "";

		// mail format is kept as its display label
		mailFormat = getResString("MAIL_FORMAT_STD_LABEL");
		// Must equal the value of one option in the form's mailEncoding select, because
		// restoreSelections matches that select by option value.
		mailEncoding = "UTF-8";        

		launchApp = CHECKBOX_STATE_OFF;
		appLaunchTool = "";

		assignEvent = CHECKBOX_STATE_OFF;
		assignee = "";

		forwardTrap = CHECKBOX_STATE_OFF;
		txtForward = "";
		trapRecepients = null;

		logEvent = CHECKBOX_STATE_OFF;
		clearEvent = CHECKBOX_STATE_OFF;

		queryId = "";
		timeFilter = "";      
		timeFilterDisplayName = "";

		// New tasks start in the event-list mode until a page changes wizardMode.
		wizardMode = Integer.toString(WIZARD_MODE_SELECT_EVENT_LIST);
	}

	/**
	 * Logs every field at level 5. Each array loop has its own try because reading .length of a
	 * null array throws NullPointerException, which is logged as "null" while the remaining groups
	 * still print. Concatenating a null string does not throw, so scalar fields simply log the
	 * text null.
	 */
	public void dumpBean()
	{
		try {
		myDebug.log(5, "taskOwner="+taskOwner);        
		myDebug.log(5, "taskName="+taskName);
		myDebug.log(5, "taskStatus="+taskStatus);
		myDebug.log(5, "sendPage="+sendPage);
		} catch (Exception ex3) {
			if (ex3 instanceof java.lang.NullPointerException)
				myDebug.log(5, "null");
			else
				myDebug.exception(ex3);
		}

		try {
			for (int i=0; i<userList.length; i++)
				myDebug.log(5, "userList["+i+"]="+userList[i]);
		} catch (Exception ex) {
			if (ex instanceof java.lang.NullPointerException)
				myDebug.log(5, "null");
			else
				myDebug.exception(ex);
		}

		try {
			for (int i=0; i<pagingUsers.length; i++)
				myDebug.log(5, "pagingUsers["+i+"]="+pagingUsers[i]);
		} catch (Exception ex1) {
			if (ex1 instanceof java.lang.NullPointerException)
				myDebug.log(5, "null");
			else
				myDebug.exception(ex1);
		}

		try {
		myDebug.log(5, "sendMail="+sendMail);
		myDebug.log(5, "mailTo="+mailTo);
		myDebug.log(5, "mailCC="+mailCC);
		myDebug.log(5, "mailSubject="+mailSubject);
		myDebug.log(5, "mailFormat=" + mailFormat);
		myDebug.log(5, "mailEncoding=" + mailEncoding);

		myDebug.log(5, "launchApp="+launchApp);
		myDebug.log(5, "appLaunchTool="+appLaunchTool);

		myDebug.log(5, "assignEvent="+assignEvent);
		myDebug.log(5, "assignee="+assignee);

		myDebug.log(5, "forwardTrap="+forwardTrap);
		myDebug.log(5, "txtForward="+txtForward);
		} catch (Exception ex4) {
			if (ex4 instanceof java.lang.NullPointerException)
				myDebug.log(5, "null");
			else
				myDebug.exception(ex4);
		}

		try {
			for (int i=0; i<trapRecepients.length; i++)
				myDebug.log(5, "trapRecepients["+i+"]="+trapRecepients[i]);
		} catch (Exception ex2) {
			if (ex2 instanceof java.lang.NullPointerException)
				myDebug.log(5, "null");
			else
				myDebug.exception(ex2);
		}

		try {
		myDebug.log(5, "logEvent="+logEvent);
		myDebug.log(5, "clearEvent="+clearEvent);

		myDebug.log(5, "queryId="+queryId);
		myDebug.log(5, "timeFilter="+timeFilter);
		} catch (Exception ex5) {
			if (ex5 instanceof java.lang.NullPointerException)
				myDebug.log(5, "null");
			else
				myDebug.exception(ex5);
		}
	}

	/**
	 * Writes a fixed six-step sidebar: steps before currentTab get a check mark image, the current
	 * step uses the mxTabStyleOn class and later steps get a spacer. Example: currentTab 3 marks
	 * steps 1 and 2, highlights 3 and leaves 4 to 6 plain; 0 highlights nothing and 7 marks all
	 * six. Labels come from the passed bean's bundle, while the "Step n of 6" header is not
	 * localized.
	 */
	public void drawTabs(JspWriter out, ActionOnEventsUIBean bean, int currentTab)
	{
		String[] steps = {"SELECT_NAME_LABEL",
				"SELECT_EVENTS_LABEL",
				"SELECT_SYSTEMS_LABEL",
				"SELECT_ACTIONS_LABEL",
				"SELECT_TIME_FILTER_LABEL",
		"SHOW_SUMMARY_LABEL"};

		try {
			out.write("<td width='14px' bgcolor='#006699'></td>");        
			out.write("<td width='7px'></td>");
			out.write("<td width='125'>");

			out.write("<span class='mxTabStyleOff'>&nbsp;Step&nbsp;" + currentTab + "&nbsp;of&nbsp;6</span><br>");
			out.write("<BR>");

			for (int i = 1; i <= 6; i++) {
				if (i == currentTab) {
					out.write("<span class='mxTabStyleOn'>&nbsp;<img src='img/spg.gif' width=15 height=1 alt='' border=0>&nbsp;" +
							bean.getResString(steps[i - 1]) + "</span><br>");
				}
				else if (i < currentTab) {
					out.write("<span class='mxTabStyleOff'>&nbsp;<img src='img/check_mark.gif' width=15 alt='' border=0>&nbsp;" +
							bean.getResString(steps[i - 1]) + "</span><br>");
				}
				else {
					out.write("<span class='mxTabStyleOff'>&nbsp;<img src='img/spg.gif' width=15 height=1 color=black alt='' border=0>&nbsp;" +
							bean.getResString(steps[i - 1]) + "</span><br>");
				}
			}

			out.write("<BR><BR><BR>");
			out.write("</td>");
			out.write("<td width='10px' bgcolor='#CCCCCC'></td>");
		} catch (Throwable t) {
			// Write errors go to standard error only, so a partially drawn sidebar does not stop
			// the page.
			t.printStackTrace();
		}
		return;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Retrieve list of users in the system for task owner
	 * 
	 * @param out
	 * @param b
	 * @param forPaging
	 * boolean flag indicating whether destination for the list is a paging page
	 * if set to "true", returns a list of paging users
	 * @return
	 */
	public boolean getUserList(JspWriter out, MxLoginBean b, boolean forPaging)
	{
		// Passes this bean's taskOwner so the helper can mark the current owner in the list it
		// writes.
		return ActionOnEventsUtil.getUserList(out, b, taskOwner, forPaging);
	}

	/**
	 * Get app launch wrapper list
	 * 
	 * @param out
	 * @param b
	 * @return
	 */
	public boolean getAppLaunchToolList(JspWriter out, MxLoginBean b)
	{
		return ActionOnEventsUtil.getAppLaunchToolList(out,b);
	}

	/**
	 * Show a help page
	 * 
	 * @param out
	 * @param url
	 * @return
	 */
	public boolean showDoc(JspWriter out, String url)
	{
		return ActionOnEventsUtil.showDoc(out, url);
	}

	/**
	 * Go to the given url
	 * 
	 * @param out
	 * @param url
	 * @return
	 */
	public boolean replaceLocation(JspWriter out, String url)
	{
		return ActionOnEventsUtil.replaceLocation(out, url);
	}

	/**
	 * Alert the user
	 * 
	 * @param out
	 * @param message
	 * @return
	 */
	public boolean alert(JspWriter out, String message)
	{
		// Every user-facing error in this class is reported through this method.
		return ActionOnEventsUtil.alert(out, message);
	}

	// --------------------------------------------------------------------------------

	private void setTaskParameters(ActionOnEventsTaskParameters taskParams) {
		this.taskParams = taskParams;
	}

	/**
	 * Rebuilds the task parameters from the form fields and sends them with the stored task id.
	 * The client returns a resource key, or blank on success. Return codes: 0 for blank, 1 when
	 * the key is ERR_READ_TASK, ignoring case, and 2 for any other key or any Throwable. A null
	 * result throws inside the try and also yields 2.
	 */
	public int modifyActionOnEventsTask(JspWriter out)
	{
		updateTaskParams();	
		
		try {
				String result = ActionOnEventsClient.modifyActionOnEventsTask(
						loginBean.getTaskClient(),
						taskObjectId,
						taskName,
						queryId,
						timeFilter,
						taskOwner,
						loginBean.getMxUser(),
						taskParams
				);
				
				if (result.trim().equals(""))
					return 0;

				alert(out, getResString(result));
				if (!result.equalsIgnoreCase("ERR_READ_TASK"))
					return 2;
				
				return 1;
				
		}
		catch (Throwable t)
		{
			alert (out, getResString ("ERR_TASK_MODIFY"));
			return 2;
		}

	}
	
	/**
	 * Called at the end of the wizard to put together selections so far into
	 * the helper class and create the task
	 * 
	 * @param out
	 * @return
	 */
	public boolean createActionOnEventsTask(JspWriter out)
	{
		// Same flow as modify, without a task id. Returns true only when the client returns a
		// blank string; any error key is shown as localized text and any Throwable shows
		// ERR_TASK_CREATE.
		updateTaskParams();	
		
		try {
				String result = ActionOnEventsClient.createActionOnEventsTask(
						loginBean.getTaskClient(),
						loginBean.getToolClient(),
						taskName, queryId, timeFilter, 
						loginBean.getMxUser(), 
						taskParams );

				if (result.trim().equals(""))
					return true;

				alert(out, getResString(result));
				return false;
				
		}
		catch (Throwable t)
		{
			alert (out, getResString ("ERR_TASK_CREATE"));
			return false;
		}
	}

	/**
	 * Convert the set of attributes in this class containing the current set of user's
	 * task definition selections and put them into the action on events tool parameters class
	 * which will in turn be used when creating the task through the client
	 */
	private boolean updateTaskParams()
	{
		// Builds a new parameters object each call, so earlier contents are discarded. Each
		// checkbox field is compared case-insensitively with the current localized on text, and
		// anything else means off. The checkbox fields must be non-null, which the reset in
		// initBean ensures. Task name, query, time filter and owner travel to the client
		// separately, not in this object.
		taskParams = new ActionOnEventsTaskParameters();        

		try
		{
			// Integer.parseInt throws NumberFormatException for null too, so a missing or garbled
			// mode falls back to the criteria mode.
			taskParams.setWizardMode(Integer.parseInt(wizardMode));
		}
		catch (NumberFormatException e)
		{
			taskParams.setWizardMode(WIZARD_MODE_SPECIFY_EVENT_AND_SYSTEM_CRITERIA);
		}

		if (sendPage.equalsIgnoreCase(CHECKBOX_STATE_ON))
		{
			taskParams.setSendPage(true);
			List pUsrs = new Vector();
			// Paging names are turned back into GUIDs by name lookup, which reverses the
			// conversion in initTaskData; names that fail with MxException are dropped silently.
			// pagingUsers must be non-null when paging is on.
			for (int i=0; i< pagingUsers.length; i++)
				try {
					String userGuid = loginBean.getUserClient().getUser(new MxObjectID(new MxUserName(pagingUsers[i]))).getGUID().toString();                
					pUsrs.add(userGuid);
				} catch (MxException ex) { 
					// ignore
				}
			taskParams.setPagingUsers(pUsrs);
		}
		else
			taskParams.setSendPage(false);

		if (sendMail.equalsIgnoreCase(CHECKBOX_STATE_ON))
		{
			taskParams.setSendMail(true);
			taskParams.setMailTo(mailTo);
			taskParams.setMailCC(mailCC);
			taskParams.setMailSubject(mailSubject);
			taskParams.setMailEncoding(mailEncoding);

			// Reverses the label mapping done in initTaskData by comparing against the same
			// resource strings. Example: the localized pager label maps to EMAIL_FORMAT_PAGER; an
			// unmatched label falls back to EMAIL_FORMAT_STD.
			if (mailFormat.equalsIgnoreCase(getResString("MAIL_FORMAT_STD_LABEL")))
				taskParams.setMailFormat(ActionOnEventsTaskParameters.EMAIL_FORMAT_STD);
			else if (mailFormat.equalsIgnoreCase(getResString("MAIL_FORMAT_PGR_LABEL")))
				taskParams.setMailFormat(ActionOnEventsTaskParameters.EMAIL_FORMAT_PAGER);
			else if (mailFormat.equalsIgnoreCase(getResString("MAIL_FORMAT_HTML_LABEL")))
				taskParams.setMailFormat(ActionOnEventsTaskParameters.EMAIL_FORMAT_HTML);
			else
				taskParams.setMailFormat(ActionOnEventsTaskParameters.EMAIL_FORMAT_STD);
		}
		else
			taskParams.setSendMail(false);

		if (launchApp.equalsIgnoreCase(CHECKBOX_STATE_ON))
		{
			taskParams.setLaunchApp(true);                
			taskParams.setAppLaunchTool(appLaunchTool);
		}
		else
			taskParams.setLaunchApp(false);

		if (forwardTrap.equalsIgnoreCase(CHECKBOX_STATE_ON))
		{
			taskParams.setForwardTrap(true);
			List tr = new Vector();
			// Copies recipients in array order; trapRecepients must be non-null when trap
			// forwarding is on.
			for (int i=0; i<trapRecepients.length; i++)
				tr.add(trapRecepients[i]);
			taskParams.setTrapRecepients(tr);
		}
		else
			taskParams.setForwardTrap(false);

		if (assignEvent.equalsIgnoreCase(CHECKBOX_STATE_ON))
		{
			taskParams.setAssignEvent(true);
			taskParams.setAssignee(assignee);
		}
		else
			taskParams.setAssignEvent(false);

		if (clearEvent.equalsIgnoreCase(CHECKBOX_STATE_ON))
		{
			taskParams.setClearEvent(true);            
		}
		else
			taskParams.setClearEvent(false);

		if (logEvent.equalsIgnoreCase(CHECKBOX_STATE_ON))
		{
			taskParams.setLogEvent(true);
		}
		else
			taskParams.setLogEvent(false);

		return true;
	}


	/**
	 * Returns a JavaScript statement that sets the CSS class of the option just created in oOpt,
	 * so restoreSelections writes it right after "oOpt = new Option(...)". A failed user lookup is
	 * shown as a non-paging user.
	 */
	private String setPagingUserDecoration(String username){
		MxUser user = null;
		try { 
			user = loginBean.getUserClient().getUser(new MxObjectID(new MxUserName(username)));
		} catch (MxException e) {
			return "oOpt.className = 'isNotPagingUser';";
		}
		if (user.isPagingUser())
			return "oOpt.className = 'isPagingUser';";
		else
			return "oOpt.className = 'isNotPagingUser';";
	}        

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string
	 */
	private static String escapeJsString(String value)
	{
		// Makes a value fit inside a single-quoted JavaScript literal: backslash and quote are
		// escaped, < and > become \x3c and \x3e so a value containing a closing script tag cannot
		// end the script block, and CR and LF become \r and \n so the literal stays on one line.
		// Example: O'Neil<b> becomes O\'Neil\x3cb\x3e. Null passes through, and other characters,
		// double quotes included, are copied unchanged.
		if (value == null)
			return value;
		StringBuffer sb = new StringBuffer();
		for (int j=0; j<value.length(); j++)
		{
			char c = value.charAt(j);
			if (c == '\\')
				sb.append("\\\\");
			else if (c == '\'')
				sb.append("\\'");
			else if (c == '<')
				sb.append("\\x3c");
			else if (c == '>')
				sb.append("\\x3e");
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Writes out the JavaScript needed to restore all the selections made in the wizard when it is used to
	 * modify/view an existing task definition.
	 * 
	 * @param out
	 * @param loginBean
	 * @return
	 */
	public boolean restoreSelections(JspWriter out, MxLoginBean loginBean)
	{
		// Writes a script that defines a JavaScript function restoreSelections(); the page must
		// call it after the form elements exist, because it finds them by id. For each action that
		// is on, the function toggles its menu with the page's MxMenuToggle, ticks the checkbox
		// and refills the fields. Only IOException is caught and turned into false; other
		// exceptions propagate.
		try {
			// add vars used for loops
			out.write("<SCRIPT language='javascript'>var oOpt;var idx;</SCRIPT>");
			out.write("\n<SCRIPT language='javascript'>");
			out.write("\nfunction restoreSelections()\n{\n");

			// The paging block is written only when MxCMS.isWindows() is true, so on other
			// platforms saved paging users are not restored into the form.
			if (MxCMS.isWindows() && getSendPage().equalsIgnoreCase(CHECKBOX_STATE_ON))
			{
				out.write( "MxMenuToggle('SENDPAGE', 'mxtaglibs');");
				out.write("document.getElementById('IMXMENU_SENDPAGE').checked = true;");

				// This local array shadows the userList field and comes from getUserList(), which
				// reads the server and leaves out the paging users.
				String userList[] = getUserList();
				if (null != userList)
					for (int i=0; i<userList.length; i++)
						if (null != userList[i])
						{
							String temp1 = userList[i];
							String temp2 = escapeJsString(temp1);
							// Option text and value both use the escaped name, while the
							// decoration lookup gets the raw name so it can find the user.
							out.write("oOpt = new Option('"+temp2+"', '"+temp2+"');");
							out.write( setPagingUserDecoration(temp1));
							out.write("document.getElementById('userList').options["+i+"] = oOpt;");
						};

				String pagingUsers[] = getPagingUsers();
				if (null != pagingUsers)
					for (int i=0; i<pagingUsers.length; i++)
						if (null != pagingUsers[i])
						{

							String temp1 = pagingUsers[i];
							String temp2 = escapeJsString(temp1);
							out.write("oOpt = new Option('"+temp2+"', '"+temp2+"');");
							out.write( setPagingUserDecoration(temp1));
							out.write("document.getElementById('pagingUsers').options["+i+"] = oOpt;");
						};
			};

			if (getSendMail().equalsIgnoreCase(CHECKBOX_STATE_ON))
			{
				out.write( "MxMenuToggle('SENDEMAIL', 'mxtaglibs');");
				out.write("document.getElementById('IMXMENU_SENDEMAIL').checked = true;");
				out.write("document.getElementById('mailTo').value='"+escapeJsString(getMailTo())+"';");
				out.write("document.getElementById('mailCC').value='"+escapeJsString(getMailCC())+"';");
				out.write("document.getElementById('mailSubject').value='"+escapeJsString(getMailSubject())+"';");
				// The mail format select is matched by option text, which is why mailFormat holds
				// the localized label; encoding is matched by option value. When several options
				// match, the last one wins.
				out.write("for (idx=0;idx<document.getElementById('mailFormat').options.length;idx++)");
				out.write("{if ( '"+escapeJsString(getMailFormat())+"' == document.getElementById('mailFormat').options[idx].text)");
				out.write("{document.getElementById('mailFormat').selectedIndex=idx;}}");
				out.write("for (idx=0;idx<document.getElementById('mailEncoding').options.length;idx++)");
				out.write("{if ( '"+escapeJsString(getMailEncoding())+"' == document.getElementById('mailEncoding').options[idx].value)");
				out.write("{document.getElementById('mailEncoding').selectedIndex=idx;}}");
			};

			if (getLaunchApp().equalsIgnoreCase(CHECKBOX_STATE_ON))
			{
				out.write( "MxMenuToggle('LAUNCHSCRIPT', 'mxtaglibs');");
				out.write("document.getElementById('IMXMENU_LAUNCHSCRIPT').checked = true;");
				// The launch tool select is matched by option text against the stored tool name.
				out.write("for (idx=0;idx<document.getElementById('appLaunchTool').options.length;idx++)");
				out.write("{if ( '"+escapeJsString(getAppLaunchTool())+"' == document.getElementById('appLaunchTool').options[idx].text)");
				out.write("{document.getElementById('appLaunchTool').selectedIndex=idx;}}");
			};

			if (getAssignEvent().equalsIgnoreCase(CHECKBOX_STATE_ON))
			{
				out.write( "MxMenuToggle('ASSIGNEVENT', 'mxtaglibs');");
				out.write("document.getElementById('IMXMENU_ASSIGNEVENT').checked = true;");
				// Escapes the assignee inline rather than through escapeJsString: backslash and
				// single quote are escaped the same way, < and > get a backslash prefix, and line
				// breaks are copied as is. Example: a'b is written as a\'b. The assignee must be
				// non-null, which the reset ensures.
				String temp1 = getAssignee();
				String temp2 = "";
				for (int j=0; j<temp1.length(); j++)
				{
					if ('\\' == temp1.charAt(j))
					{
						temp2 += "\\\\";
						continue;
					}
					if ('\'' == temp1.charAt(j))
					{
						temp2 += "\\'";
						continue;
					}
					if ('<' == temp1.charAt(j))
					{
						temp2 += "\\<";
						continue;
					}
					if ('>' == temp1.charAt(j))
					{
						temp2 += "\\>";
						continue;
					}
					temp2 += temp1.charAt(j);
				}
				out.write("document.getElementById('assignee').value = '"+temp2+"';");
			};

			if (getForwardTrap().equalsIgnoreCase(CHECKBOX_STATE_ON))
			{
				out.write( "MxMenuToggle('FORWARDTRAP', 'mxtaglibs');");
				out.write("document.getElementById('IMXMENU_FORWARDTRAP').checked = true;");
				// Recipients fill the trapRecepients select in array order, with escaped text as
				// both label and value.
				String trapRecepients[] = getTrapRecepients();
				if (null != trapRecepients)
					for (int i=0; i<trapRecepients.length; i++)
					{
						String recepient = escapeJsString(trapRecepients[i]);
						out.write("oOpt = new Option('"+recepient+"','"+recepient+"');");
						out.write("document.getElementById('trapRecepients').options["+i+"] = oOpt;");
					};
			};

			if (getLogEvent().equalsIgnoreCase(CHECKBOX_STATE_ON))
			{
				out.write( "MxMenuToggle('WRITETOLOG', 'mxtaglibs');");
				out.write("document.getElementById('IMXMENU_WRITETOLOG').checked = true;");
			};

			if (getClearEvent().equalsIgnoreCase(CHECKBOX_STATE_ON))
			{
				out.write( "MxMenuToggle('CLEAREVENT', 'mxtaglibs');");
				out.write("document.getElementById('IMXMENU_CLEAREVENT').checked = true;");
			};
			// Closes the generated JavaScript function and script block; both are always written
			// when no IOException occurred.
			out.write("\n}\n");
			out.write("\n</SCRIPT>\n");

		}
		catch (IOException ioe)
		{
			return false;
		}

		return true;
	}

	public String getTimeFilterDisplayName() {return timeFilterDisplayName;}
	public void setTimeFilterDisplayName(String timeFilterDisplayName) {this.timeFilterDisplayName = timeFilterDisplayName;}

	/**
	 * Remove a query from the list of available queries
	 * @param loginBean
	 * @param listID
	 * @return
	 */
	public static boolean removeQuery(MxLoginBean loginBean, int listID)
	{
		// Any failure, including a missing query client, is logged and reported as false.
		try {
			MxQueryClient qc = loginBean.getQueryClient();
			qc.removeQuery(listID, loginBean.getLocale());
		}
		catch (Exception e)
		{
			myDebug.exception(e);
			return false;
		}
		return true;
	}

	/**
	 * Prints the criteria of one query type as lines: the expanded query's criteria become text,
	 * which is sorted and HTML-encoded, with each line followed by <br>. A line equal, ignoring
	 * case, to the one before is skipped. Example: ["b", "A", "a"] sorts to ["A", "a", "b"], and
	 * "A<br>b<br>" is printed.
	 */
	public void printList(MxLoginBean loginBean, int queryID, QueryType queryType, JspWriter out)
	throws Exception 
	{
		Query q = loginBean.getQueryClient().getExpandedQuery(queryID);
		List criteriaList = q.getCriteriaList();

		List l = printCriteriaList(loginBean, criteriaList, queryType);

		Collections.sort(l);
		ListIterator iter = l.listIterator();
		String s = "";

		while (iter.hasNext()) 
		{
			String s1 = (String)iter.next();
			if (!s.equalsIgnoreCase(s1))
			{
				myDebug.log(20, "crit="+s1);
				out.print(ActionOnEventsUtil.htmlEncode(s1));
				out.print("<br>");
				s = s1;
			}
		}
	}

	/**
	 * Keeps only criteria whose query type ordinal matches, one text line per criterion. When none
	 * match, EVENT yields the localized all-events text, DEVICE the all-systems text and other
	 * types an empty list. A null criteria list returns an empty list without that text.
	 */
	public List printCriteriaList(MxLoginBean loginBean, List criteriaList, QueryType queryType)
	throws Exception 
	{
		Vector element = new Vector();

		if (criteriaList != null) 
		{
			int count = 0;

			for (int i=0; i<criteriaList.size(); i++) 
			{
				CriteriaDataObject criteriaObject = (CriteriaDataObject) criteriaList.get(i);
				if (criteriaObject.getQueryType() == queryType.getOrdinal()) 
				{
					count++;
					List criteriaElement = printCriteriaElement(loginBean, criteriaObject);
					element.addAll(criteriaElement);
				}
			}

			if (count == 0) 
			{
				if (queryType.getOrdinal() == QueryType.EVENT.getOrdinal()) 
				{
					Vector v = new Vector();
					v.add(getResString("TXT_ALL_EVENTS"));
					element.addAll(v);
					return element;
				}
				if (queryType.getOrdinal() == QueryType.DEVICE.getOrdinal()) 
				{
					Vector v = new Vector();
					v.add(getResString("TXT_ALL_SYSTEMS"));
					element.addAll(v);
					return element;
				}
			}
			return element;
		}
		return element;
	}

	/**
	 * Formats one criterion as its title, an is or is-not connector and its values. The title map
	 * is built once per bean, in the locale of the first call: it is keyed by the values of the
	 * event and device title tables and holds their keys. A name missing from the map appends the
	 * text "null".
	 */
	private List printCriteriaElement(MxLoginBean loginBean, CriteriaDataObject criteriaObject)
	throws Exception
	{
		MxQueryClient queryClient = loginBean.getQueryClient();
		Locale locale = loginBean.getLocale();

		Vector criteriaElement = new Vector();

		StringBuffer sb = new StringBuffer();
		if (criteriaNameMap == null) 
		{
			CriteriaDataObjectFactory criteriaFactory = queryClient.getCriteriaFactory();
			criteriaNameMap = new HashMap();

			// get event name values map
			List criteriaList = criteriaFactory.getCriteriaNameListByType(QueryType.EVENT.getOrdinal());
			Map m = queryClient.getCriteriaTitleTable(criteriaList,locale);
			Set k = m.keySet();
			Iterator iter = k.iterator();

			while (iter.hasNext()) 
			{
				String key = (String)iter.next();
				criteriaNameMap.put(m.get(key),key);
			}

			// get device name values map
			criteriaList = criteriaFactory.getCriteriaNameListByType(QueryType.DEVICE.getOrdinal());
			m = queryClient.getCriteriaTitleTable(criteriaList,locale);
			k = m.keySet();
			iter = k.iterator();

			while (iter.hasNext()) 
			{
				String key = (String)iter.next();
				criteriaNameMap.put(m.get(key),key);
			}
		}

		sb.append(criteriaNameMap.get(criteriaObject.getName()));

		// The result of setCriteriaValueSelectionTree replaces criteriaObject, and its value list
		// and selection list are what get read below.
		criteriaObject = queryClient.setCriteriaValueSelectionTree(criteriaObject, locale);

		List valueList = criteriaObject.getCriteriaDataValueList();
		int valueListSize = valueList.size();

		// A criterion with no values is printed as its title alone.
		if (valueListSize == 0) 
		{
			criteriaElement.add(sb.toString());
			return criteriaElement;
		}

		// The include flag chooses the localized "is" or "is not" text between the title and the
		// values.
		if (criteriaObject.getIsIncludeCriteria()) 
		{
			sb.append(" ");
			sb.append(getResString("IS_ATTRIBUTE_VALUE"));
			sb.append(" ");
		}
		else 
		{
			sb.append(" ");
			sb.append(getResString("IS_NOT_ATTRIBUTE_VALUE"));
			sb.append(" ");
		}

		// Software component values use their own layout; every other value goes to
		// printCriteriaValueElement. Value texts are appended back to back with no separator.
		for (int j=0;  j < valueListSize; j++) 
		{
			Object valueObject = valueList.get(j);
			String valueElement;

			if(valueObject instanceof SWComponentObject) 
				valueElement = printSWFWValueElement(loginBean, (SWComponentObject)valueObject,criteriaObject);
			else
				valueElement = printCriteriaValueElement(loginBean, valueObject, criteriaObject.isHierarchical(), criteriaObject);

			sb.append(valueElement);
		}

		criteriaElement.add(sb.toString());
		return criteriaElement;
	}

	/**
	 * Chooses the format by runtime type, checked in the order written, and the first match wins.
	 * Comparison, schedule and SR models print an operator and then their value; indexed values
	 * print the matching selection text; anything else prints its getValueString or toString.
	 */
	private String printCriteriaValueElement(MxLoginBean loginBean, Object valueObject, boolean isHierarchical, CriteriaDataObject criteriaObject) 
	{
		StringBuffer sb = new StringBuffer();
		String valueElement;

		if (valueObject instanceof BaseComparisonDataModel) 
		{
			BaseComparisonDataModel model = (BaseComparisonDataModel)valueObject;
			int mode = model.getMode();
			String operator = getOperator(mode);
			sb.append(operator);
			sb.append(" ");
			sb.append(model.getValueString());
		}
		else if(valueObject instanceof ScheduleRange) 
		{
			ScheduleRange model = (ScheduleRange)valueObject;
			int mode = model.getMode();
			String operator = getOperator(mode);
			sb.append(operator);
			sb.append(" ");

			// 17 = older than, 18 = newer than (days), 16 = between
			if ((model.getMode() == OperationMode.IS_OLDER_THAN) || (model.getMode() == OperationMode.IS_NEWER_THAN)) 
				sb.append(model.getValueString());
			else 
			{
				String valueString;

				if (model.getMode() == OperationMode.IS_BETWEEN) 
				{
					Date fromDate = model.getFromDate();
					Date toDate = model.getToDate();
					MxDateAndTime fromDateObj = new MxDateAndTime(Locale.getDefault(), fromDate);
					MxDateAndTime toDateObj = new MxDateAndTime(Locale.getDefault(), toDate);
					StringBuffer buffer = new StringBuffer(fromDateObj.getDateAndTimeString());
					buffer.append("-");
					buffer.append(toDateObj.getDateAndTimeString());
					valueString = buffer.toString();
				}
				else 
				{
					MxDateAndTime dateAndTime = new MxDateAndTime(Locale.getDefault(), Long.parseLong(model.getValueString()));
					valueString = dateAndTime.getDateAndTimeString();
				}
				sb.append(valueString);
			}
		}
		else if (valueObject instanceof BaseSRDataModel) 
		{
			BaseSRDataModel model = (BaseSRDataModel)valueObject;
			int mode = model.getMode();
			String operator = getOperator(mode);
			sb.append(operator);
			sb.append(" ");
			sb.append(model.getValueString());
		}
		else if (valueObject instanceof IndexedCheckDataObject) 
		{
			// Prints the selection list entry whose index string matches, ignoring case. If a
			// selection list exists but has no match, nothing is appended and the value prints as
			// ""; only a null selection list falls back to the value's own toString.
			IndexedCheckDataObject indexObj = (IndexedCheckDataObject)valueObject;
			List valueList = criteriaObject.getSelectionList();
			if(valueList != null) 
			{
				Iterator valueIter = valueList.iterator();

				while(valueIter.hasNext()) 
				{
					IndexedCheckDataObject oValue = (IndexedCheckDataObject)valueIter.next();
					if (oValue.getIndexStr().equalsIgnoreCase(indexObj.getIndexStr())) 
					{ 
						sb.append(oValue.toString());
						valueElement = sb.toString();
						return valueElement;
					}
				}
			}
			else
				sb.append(indexObj.toString());
		}
		else if (valueObject instanceof DeviceStatusType) 
		{
			DeviceStatusType devStatObj = (DeviceStatusType)valueObject;
			sb.append(devStatObj.toString());
		}
		else if (isHierarchical) 
		{
			// Alert types print the first tag id, a localized "and type name is" and the long
			// description, so the tag list must have at least one entry.
			if (valueObject instanceof AlertTypeCriteriaData) 
			{
				List tagList = criteriaObject.getTagIDListForValue(valueObject);
				AlertTypeCriteriaData dataObject = (AlertTypeCriteriaData)valueObject;
				sb.append(tagList.get(0));
				sb.append(" ");
				sb.append(getResString("AND_TYPE_NAME_IS_VALUE"));
				sb.append(" ");
				sb.append(dataObject.getLongDescription());
			}
			else if (valueObject instanceof CriteriaValue) 
			{
				CriteriaValue dataObject = (CriteriaValue)valueObject;
				sb.append(dataObject.getValueString());
			}
			else 
				sb.append(valueObject.toString());
		}
		else 
			sb.append(valueObject.toString());

		valueElement = sb.toString();
		return valueElement;
	}

	/**
	 * Produces the localized form "Division=d and OS=o and Package=k and Description=s and "
	 * followed by either the any-value text or the operator, another "and" and "Version=v".
	 * Example: with the any-value comparison the line ends right after the description clause.
	 */
	private String printSWFWValueElement(MxLoginBean loginBean, SWComponentObject valueObject, CriteriaDataObject criteriaObject) 
	{
		StringBuffer sb = new StringBuffer();

		sb.append(getResString("DIVISION_ATTRIBUTE_NAME"));
		sb.append("=");
		sb.append(valueObject.getDivision());
		sb.append(" ");
		sb.append(getResString( "AND_ATTRIBUTE_VALUE"));
		sb.append(" ");

		sb.append(getResString( "OS_NAME_ATTRIBUTE_NAME"));
		sb.append("=");
		sb.append(valueObject.getOSName());
		sb.append(" ");
		sb.append(getResString( "AND_ATTRIBUTE_VALUE"));
		sb.append(" ");

		sb.append(getResString( "PACKAGE_ATTRIBUTE_NAME"));
		sb.append("=");
		sb.append(valueObject.getKeyName());
		sb.append(" ");
		sb.append(getResString( "AND_ATTRIBUTE_VALUE"));
		sb.append(" ");

		sb.append(getResString( "DESCRIPTION_ELEMENT_TAG"));
		sb.append("=");
		sb.append(valueObject.getSWName());
		sb.append(" ");
		sb.append(getResString( "AND_ATTRIBUTE_VALUE"));
		sb.append(" ");

		int valueMode = valueObject.getSelectedComparison();

		if (valueMode == CriteriaDataObject.ANY_VALUE_SELECTED) 
			sb.append(getResString("ANY_ATTRIBUTE_VALUE"));
		else
		{
			String operator = getOperator(valueMode);
			sb.append(operator);
			sb.append(" ");
			sb.append(getResString( "AND_ATTRIBUTE_VALUE"));
			sb.append(" ");

			// The selected version index is resolved through getVersion, and its version string is
			// printed.
			int selectedVersion = valueObject.getSelectedVersion();
			SWComponentObject.WeightedVersion version = valueObject.getVersion(selectedVersion);
			sb.append(getResString( "VERSION_ATTRIBUTE_NAME"));
			sb.append("=");
			sb.append(version.getVersion());
		}

		return sb.toString();
	}

	/**
	 * Maps a comparison mode to the display text of its operator
	 */
	private String getOperator(int option) 
	{
		// Maps each OperationMode constant to its localized operator text; any mode not listed
		// falls back to the "is" text.
		String operator = null;

		switch(option) 
		{
		case OperationMode.IS:
			operator = getResString("IS_ATTRIBUTE_VALUE");
			break;
		case OperationMode.IS_NOT: 
			operator = getResString("IS_NOT_ATTRIBUTE_VALUE");
			break;
		case OperationMode.CONTAINS: 
			operator  = getResString("CONTAINS_ATTRIBUTE_VALUE");
			break;
		case OperationMode.DOES_NOT_CONTAIN: 
			operator  = getResString("NOT_CONTAINS_ATTRIBUTE_VALUE");
			break;
		case OperationMode.STARTS_WITH: 
			operator  = getResString("STARTS_WITH_ATTRIBUTE_VALUE");
			break;
		case OperationMode.DOES_NOT_START_WITH: 
			operator  = getResString("NOT_STARTS_WITH_ATTRIBUTE_VALUE");
			break;
		case OperationMode.ENDS_WITH: 
			operator  = getResString("ENDS_WITH_ATTRIBUTE_VALUE");
			break;
		case OperationMode.DOES_NOT_END_WITH: 
			operator  = getResString("NOT_ENDS_WITH_ATTRIBUTE_VALUE");
			break;
		case OperationMode.IS_EQUAL_TO: 
			operator  = getResString("EQUAL_TO_ATTRIBUTE_VALUE");
			break;
		case OperationMode.IS_NOT_EQUAL_TO: 
			operator  = getResString("NOT_EQUAL_TO_ATTRIBUTE_VALUE");
			break;
		case OperationMode.EQUALS: 
			operator  = getResString("EQUALS_ATTRIBUTE_VALUE");
			break;
		case OperationMode.NOT_EQUALS: 
			operator  = getResString("NOT_EQUALS_ATTRIBUTE_VALUE");
			break;
		case OperationMode.GREATER_THAN: 
			operator  = getResString("GREATER_THAN_ATTRIBUTE_VALUE");
			break;
		case OperationMode.LESS_THAN: 
			operator  = getResString("LESS_THAN_ATTRIBUTE_VALUE");
			break;
		case OperationMode.GREATER_THAN_OR_EQUAL_TO: 
			operator  = getResString("GREATER_THAN_OR_EQUALS_ATTRIBUTE_VALUE");
			break;
		case OperationMode.LESS_THAN_OR_EQUAL_TO: 
			operator  = getResString("LESS_THAN_OR_EQUALS_ATTRIBUTE_VALUE");
			break;
		case OperationMode.IS_BETWEEN: 
			operator  = getResString("BETWEEN_ATTRIBUTE_VALUE");
			break;
		case OperationMode.IS_OLDER_THAN: 
			operator  = getResString("OLDER_THAN_ATTRIBUTE_VALUE");
			break;                
		case OperationMode.IS_NEWER_THAN: 
			operator  = getResString("NEWER_THAN_ATTRIBUTE_VALUE");
			break;
		default: 
			operator  = getResString("IS_ATTRIBUTE_VALUE");
			break;
		}   

		return operator;
	}

	/**
	 * Wizard mode of the task definition
	 * @return
	 */
	public String getWizardMode()
	{
		return wizardMode;
	}

	/**
	 * Wizard mode of the task definition
	 * @param wizardMode
	 */
	public void setWizardMode(String wizardMode)
	{
		this.wizardMode = wizardMode;
	}

	/**
	 * Needed when editting existing tasks
	 * @return
	 */
	public MxObjectID getTaskID() 
	{
		// Read by initBean for the edit, delete, copy and show-summary request types.
		return taskID;
	}

	/**
	 * Needed when editting existing tasks
	 * @param taskID
	 */
	public void setTaskID(MxObjectID taskID)
	{
		this.taskID = taskID;
	}

	/**
	 * Check whether a task with the given name already exists
	 * @param loginBean
	 * @param name
	 * @return
	 */
	public boolean isTaskNameExist(MxLoginBean loginBean, String name) 
	{
		// Also sets taskID to the name-based id before the lookup, even when no such task exists,
		// so a later initBean edit loads the task by this name. UndefinedTaskException and every
		// other failure both return false.
		TaskClient tc = loginBean.getTaskClient();

		try {
			taskID = new MxObjectID (new TaskName(name));
			tc.getTask(taskID);
			return true;
		} catch (UndefinedTaskException tex)
		{
			return false;
		} 
		catch (Exception e) 
		{
			return false;
		}
	}

	/**
	 * Method called to create a new hidden query to save the criteria selected for the task
	 * @param qc
	 * @param loc
	 * @param eventCriteriaList
	 * @param systemCriteriaList
	 * @return
	 */
	public static int createQuery(MxQueryClient qc, Locale loc, List eventCriteriaList, List systemCriteriaList)
	{
		// Builds a hidden EVENT-type query holding both the event and the system criteria, named
		// by ActionOnEventsUtil.getNextAEHQueryName, and adds it through the query client. Null
		// lists are skipped. Returns the new query id, or -1 after logging if anything fails.
		int queryId = -1;

		try
		{											
			Query newQuery = new Query();
			newQuery.setQueryType(QueryType.EVENT.toString());
			newQuery.setHidden(true);

			if (eventCriteriaList != null) {
				Iterator critIter = eventCriteriaList.iterator();        
				// Each criterion is added through its primitive object, together with the caller's
				// locale.
				while (critIter.hasNext())
					newQuery.addCriteriaObject(((CriteriaDataObject)critIter.next()).getPrimitiveObject(),loc);        
			}

			if (systemCriteriaList != null) {
				Iterator critIter = systemCriteriaList.iterator();
				while (critIter.hasNext())
					newQuery.addCriteriaObject(((CriteriaDataObject)critIter.next()).getPrimitiveObject(),loc);        
			}

			try {
				// get the next hidden query name
				String qname = ActionOnEventsUtil.getNextAEHQueryName(qc);
				newQuery.setName(qname);
				// Adding the query returns the id the caller stores, for example as the task's
				// queryId.
				queryId = qc.addQuery(newQuery, loc);			
			}
			catch (InvalidQueryException iex)
			{
				myDebug.exception(iex);
				return -1;
			}
		}
		catch (Throwable t)
		{
			myDebug.exception(t);
			return -1;
		}

		return queryId;
	}
}
