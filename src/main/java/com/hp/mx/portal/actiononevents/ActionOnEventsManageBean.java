/*
 * Builds the HTML cells and table rows for JSP pages that list action-on-events tasks, the jobs
 * each task ran, and the per-action results of one job, and writes alerts and scripts to the
 * page's JspWriter. initBean must run first, because every remote call reads the clients, user and
 * locale from the stored login bean, and every label comes from the resource bundle it loads. The
 * refresh methods form a chain over shared state: refreshTasks fills tasksList, refreshJobs takes
 * a row of tasksList and fills jobsList, and refreshJobResults takes a row of jobsList and fills
 * resultsList. The row accessors, dumpResultDetails and getJobSummaryStatus read those lists, so a
 * row number only means something against the list that was loaded last. Remote failures become
 * localized JavaScript alerts plus an empty or null list rather than exceptions, and text placed
 * in markup or script goes through escapeHtml or escapeJs.
 */
package com.hp.mx.portal.actiononevents;

import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxDefaultJobFormatter;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.tools.actiononevents.ActionOnEventsTaskParameters;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 *	This class would emulate the Bean properties of jsp:useBean.
 */
public class ActionOnEventsManageBean implements ActionOnEventsUI_t
{
	// ---------------------------------------------------------------------
	// Data members
	// ---------------------------------------------------------------------

	private static final String AONE_RES_FILE = "com.hp.mx.portal.res.ActionOnEventsUI";

	// local resource bundles only one is used because
	// there is only one class using it.
	private ResourceBundle resBundle = null;

    /**
     * Holds this bean's Class for the DebugSubsystem below. It is declared first, so it is still
     * null when myDebug is initialized, and classForName fills it at that point.
     */
    static Class beanClass;

    // local component debug
    protected static final DebugSubsystem myDebug =
        new DebugSubsystem ((beanClass == null ?
                             (beanClass = classForName ("com.hp.mx.portal.actiononevents.ActionOnEventsManageBean")) :
                          beanClass),
                         "ActionOnEvents");

	/**
	 * Set by initBean and null until then. Every method that reaches a client, the user, the
	 * locale or the time zone dereferences it.
	 */
	private MxLoginBean loginBean = null;

	private ActionOnEventsTaskParameters taskParams = null;

	/**
	 * Tasks from the last refreshTasks. refreshJobs and the getTask* accessors index it by table
	 * row, so rows must match this list's order.
	 */
	protected List tasksList = new Vector();
	/**
	 * Jobs from the last refreshJobs, indexed by row in refreshJobResults and in the getJob*
	 * accessors.
	 */
	protected List jobsList = new Vector();
	/**
	 * AutomationTaskStatus entries from the last refreshJobResults. dumpResultDetails reads it by
	 * row and getJobSummaryStatus reads all of it.
	 */
	protected List resultsList = new Vector();

	/**
	 * Longest text shown in a name, alert type or description cell. Longer text is cut to 32
	 * characters plus "...", so a 40-character name shows as 35 characters, and the full text goes
	 * in the title tooltip.
	 */
	private int MAX_COL_WIDTH = 35 ;

	/**
	 *	CTOR
	 */
	public ActionOnEventsManageBean()
	{
	}

	/**
	 *	Loads the resource bundle for the user's locale, once.
	 *
	 *	@param	loginBean			The Login Bean from the session
	 */
	public void getResBundles ( MxLoginBean loginBean )
	{
		// The bundle loads once per bean, so it keeps the locale of the first login bean passed
		// in, even if a later call passes another.
		if ( resBundle == null )
		{
        	// get resources formatted for local language
        	resBundle = ResourceBundle.getBundle ( AONE_RES_FILE, loginBean.getLocale () );
		}
	}

	/**
	 * Gets the string that goes with the passed identifier from the resource bundle
	 *
	 * @param ident String to localize
	 * @return The resource string corresponding to 'ident' from the resource bundle
	 */
	public String getResString ( String ident )
	{
		// Never returns null and never throws. A missing key, a null key, or a bundle not yet
		// loaded (a NullPointerException before getResBundles) all give "string not found: " plus
		// the key, and that text is shown to the user.
		String text = null;

		try
		{
			text = resBundle.getString ( ident );
		}
		catch ( Exception e )
		{
			text = "string not found: " + ident;
		}
		return text;
	}


    /**
	 * Gets the string that goes with the passed identifier from the resource bundle
	 * and prints through jsp out
	 *
	 * @param ident String to be printed
	 */
	public void printResString ( String ident, JspWriter out)
	{
		// The lookup happens before the write, so a missing key still prints its fallback text.
		String text = getResString ( ident );

		try
		{
			out.print ( text );

		}
        catch (Throwable e)
        {
            // Write failures are logged at level 20 and swallowed, so the page keeps rendering.
            myDebug.exception (e);
            myDebug.log (20,
                        getClass ().getName () + ".printResString error: " + e);
        }

	}

	/**
	 * Intializes the managed bean.
	 * Sets the class variable loginBean and initializes the resource bundle.
	 *
	 * @param loginBean MxLoginBean
	 */

	public void initBean ( JspWriter out, MxLoginBean loginBean )
	{
        // Must run before any other call. getResString, the remote calls and the date formatting
        // all depend on this field and on the bundle loaded next.
        this.loginBean = loginBean;

        getResBundles ( this.loginBean );

	}

	/**
	 * Delegates to ActionOnEventsClient with the task client, job client, user and task id. Each
	 * checked failure writes a localized alert and returns an empty Vector, so callers can iterate
	 * without a null check. A NullPointerException, for example from a null loginBean, returns an
	 * empty list with no alert. An invalid transaction is reported with the same auth-failed text
	 * as a failed authentication.
	 */
	public List getJobsList ( JspWriter out, MxObjectID taskObjectId )
	{

		try
		{
			return ActionOnEventsClient.getJobsList( loginBean.getTaskClient(),
		 				 							 loginBean.getJobClient(),
                                                     loginBean.getMxUser(),
		 				 							 taskObjectId
		 				 							 );

		}
		catch ( NullPointerException ex )      { return new Vector();	}
		catch ( MxInvalidToolNameException ex) { alert(out, getResString( "ERR_INVALID_TOOL" )); return new Vector(); }

		catch (MxObjectPersistenceException ex){ alert(out, getResString( "ERR_READ_TASK" )); return new Vector(); }
		catch ( MxFailedAuthenticationException ex ) { alert(out, getResString( "ERR_AUTH_FAILED" )); return new Vector(); }

		catch (NotBoundException ex) 		   { alert(out, getResString( "ERR_RMI_BIND" )); 	return new Vector(); }
		catch (RemoteException ex) 	 	 	   {
													alert(out, getResString( "ERR_RMI" ));
													 		return new Vector();
	 	}
		catch (MxInvalidTransactionException ex){ alert(out, getResString( "ERR_AUTH_FAILED" )); return new Vector(); }
		catch (UndefinedTaskException ex) {alert(out, getResString( "ERR_UNDEFINED_TASK" )); return new Vector(); }
		catch (InvalidTaskNameException ex) {alert(out, getResString( "ERR_INVALID_TASK" )); return new Vector(); }
		catch (MxInvalidJobIDException ex)	{alert(out, getResString( "ERR_INVALID_JOB" )); return new Vector(); }

	}


	/**
	 * Unlike the other fetches, this one catches nothing, so any runtime exception from the client
	 * goes up to refreshJobResults and its caller.
	 */
	public List getJobResultsList ( String jobID )
	{
		return ActionOnEventsClient.getJobResultsList( loginBean.getMxUser(),
													   jobID
													   );
	}


	/**
	 * Returns null, not an empty list, after alerting on any listed failure. refreshTasks turns
	 * that null into an empty Vector.
	 */
	public List getActionOnEventsTaskList( JspWriter out )
	{
		try
		{
			return ActionOnEventsClient.getActionOnEventsTaskList ( loginBean.getTaskClient(),
                                                                    loginBean.getMxUser() );

		}
		catch (MxInvalidTransactionException ex){ alert(out, getResString( "ERR_AUTH_FAILED" )); return null; }

		catch (MxInvalidToolNameException ex) { alert(out, getResString( "ERR_INVALID_TOOL" )); return null; }

		catch (MxObjectPersistenceException ex){ alert(out, getResString( "ERR_READ_TASK" )); return null; }

		catch (MxFailedAuthenticationException ex){ alert(out, getResString( "ERR_AUTH_FAILED" )); return null; }

		catch (NotBoundException ex) 			{ alert(out, getResString( "ERR_RMI_BIND" )); return null; }
		catch (RemoteException ex) 	 			{ alert(out, getResString( "ERR_RMI" )); return null;  }

	}

	/**
	 *	sets column names of the tablemodel
	 *	@param	tableModel	tablemodel in which column names has to be set
	 */
	public void getColumnNames( ActionOnEventsTableModel tableModel )
	{
		// Clearing first lets this method be called repeatedly without stacking duplicate headers.
		tableModel.myCols.clear();

        // set the standard table cols;
        //
		tableModel.myCols.add( getResString( "HEADER_LABEL_TASK_NAME" ) );

        // A-One WIN
		if ( MxCMS.isWindows() )
			tableModel.myCols.add( getResString( "HEADER_LABEL_PAGE" ) );

		// Column order must match the cell order refreshTasks adds: name, page (Windows only),
		// mail, app launch, forward, assign, clear, log and last run. That gives 9 columns on
		// Windows and 8 elsewhere.
		tableModel.myCols.add( getResString( "HEADER_LABEL_EMAIL" ) );
        tableModel.myCols.add( getResString( "HEADER_LABEL_APP_LAUNCH") );
        tableModel.myCols.add( getResString( "HEADER_LABEL_FORWARD" ) );
		tableModel.myCols.add( getResString( "HEADER_LABEL_ASSIGN" ) );
		tableModel.myCols.add( getResString( "HEADER_LABEL_CLEAR" ) );
        tableModel.myCols.add( getResString( "HEADER_LABEL_LOG" ) );
		tableModel.myCols.add( getResString( "HEADER_LABEL_LAST_RUN" ) );

	}

    /**
     *	sets jobs column names of the tablemodel
     *	@param	tableModel	tablemodel in which column names has to be set
     */
    public void getJobsTableColumnNames( ActionOnEventsTableModel tableModel )
    {
        tableModel.myCols.clear();

        // Order matches the five cells refreshJobs adds per job: base job id, status, run-by,
        // start time and end time.
        tableModel.myCols.add( getResString( "HEADER_LABEL_JOB_ID" ) );
        tableModel.myCols.add( getResString( "HEADER_LABEL_JOB_STATUS" ) );
        tableModel.myCols.add( getResString( "HEADER_LABEL_RUN_BY" ) );
        tableModel.myCols.add( getResString( "HEADER_LABEL_START_TIME" ) );
        tableModel.myCols.add( getResString( "HEADER_LABEL_END_TIME" ) );
    }

	/**
	 *	sets result dialog boxes column names of the tablemodel
	 *	@param	tableModel	tablemodel in which column names for result dialog box has to be set
	 */
	public void getJobResultsTableColumnNames( ActionOnEventsTableModel tableModel )
	{
		tableModel.myCols.clear();

        // set the standard table cols;
        //
		tableModel.myCols.add( getResString( "HEADER_LABEL_SYSTEM" ) );
		// Together with the system column, this gives the five cells refreshJobResults adds per
		// result: system, alert type, description, action name and status.
		tableModel.myCols.add( getResString( "HEADER_LABEL_ALERT_TYPE" ) );
		tableModel.myCols.add( getResString( "HEADER_LABEL_ALERT_DESC" ) );
		tableModel.myCols.add( getResString( "HEADER_LABEL_ACTION" ) );
		tableModel.myCols.add( getResString( "HEADER_LABEL_ACTION_STATUS" ) );

	}

	/**
	 *	refreshs the task list
	 *	@param	out			JspWriter in which exception can be printed and displayed to user
	 *	@param	tableModel	tablemodel which has to be refreshed
	 */
	public void refreshTasks ( JspWriter out, ActionOnEventsTableModel tableModel )
    {

        // Replaces the shared task list, so row numbers used later by refreshJobs and the getTask*
        // accessors refer to this new load.
        tasksList  =  getActionOnEventsTaskList( out );
        if ( tasksList == null )
            tasksList = new Vector();
		ListIterator li = tasksList.listIterator();

        // One shared check-mark cell is used for every action a task has turned on. An action that
        // is off gets an empty string, so each row keeps the same number of cells.
        String strImgSelected =
                "<html>" +
                "<div align='center'>" +
                    "<IMG src='" + getResString("ACTION_IS_SELECTED_IMG_URL") + "'" +
                        " width='15px'" +
                        " height='15px'" +
                        ">" +
                "</div>" +
                "</html>";
        int i = 0;
		// Clears old rows and notifies listeners before any new row is added. After that, each
		// added row is announced on its own.
		tableModel.clearData();
        tableModel.fireTableDataChanged();
		while (li.hasNext())
		{
			Vector rowData = new Vector();
			TaskObject task = (TaskObject) li.next();
            // The cast requires every listed task to carry ActionOnEventsTaskParameters. This
            // local hides the field of the same name.
            ActionOnEventsTaskParameters taskParams =
                    (ActionOnEventsTaskParameters) task.getToolParameters();

            String taskName = task.getNameString();
            // For example, a 50-character name becomes its first 32 characters escaped plus "...",
            // while the full escaped name sits in the title attribute. Escaping the single quote
            // keeps the name inside that single-quoted attribute.
            if (taskName.length() > MAX_COL_WIDTH) {
                taskName = "<html><div title='" + escapeHtml(taskName) + "'>" +
                            escapeHtml(taskName.substring(0, MAX_COL_WIDTH - 3)) + "..." +
                            "</div></html>";
			}
			else {
                taskName = "<html><div title='" + escapeHtml(taskName) + "'>" +
                            escapeHtml(taskName) +
                            "</div></html>";
			}
    		rowData.add( taskName );

			// A-One WIN Only!
			if ( MxCMS.isWindows() )
			{
				// This cell is added only on Windows, matching the extra header getColumnNames
				// adds under the same test.
				if ( taskParams.isSendPage() )
					rowData.add( strImgSelected );
				else
					rowData.add( "" );
			}
            if ( taskParams.isSendMail() )
				rowData.add( strImgSelected );
			else
				rowData.add( "" );

			if ( taskParams.isLaunchApp() )
				rowData.add( strImgSelected );
			else
				rowData.add( "" );

			if (taskParams.isForwardTrap() )
				rowData.add( strImgSelected );
			else
				rowData.add( "" );

			if (taskParams.isAssignEvent() )
				rowData.add( strImgSelected );
			else
				rowData.add( "" );

            if (taskParams.isClearEvent() )
				rowData.add( strImgSelected );
			else
				rowData.add( "" );

			if (taskParams.isLogEvent() )
				rowData.add( strImgSelected );
			else
				rowData.add( "" );

			// A disabled schedule wins over run history, and a last-run time of 0 ms means the
			// task never ran. Otherwise the cell shows a short date and time in the user's locale.
			// Any Throwable, such as a missing schedule or run time, also yields the never-ran
			// label, so the row still gets its last cell.
			try {
                if (task.getSchedule().getScheduleIsDisabled()) {
                    rowData.add(getResString("LBL_TASK_DISABLED"));
                }
				else if (0 == task.getLastRunTime().getTimeInMillis())
					rowData.add( getResString("NEVER_RAN_LABEL"));
				else
				{
                    // get a Date Format from system - this is locale aware
					rowData.add(
							DateFormat.getDateTimeInstance(DateFormat.SHORT,
														   DateFormat.SHORT,
                                                           loginBean.getLocale() )
							.format(task.getLastRunTime().getTime()) );
				}
			}
			catch ( Throwable t ) { rowData.add( getResString("NEVER_RAN_LABEL")); }

			// i is the index of the row just added, counting from 0 after clearData, so each
			// insert event reports exactly that one row.
			tableModel.addRow(rowData);
    		tableModel.fireTableRowsInserted(i, i);
			i++;
		}
    }

    /**
     * Looks up the bordered icon for a raw job state value through MxJobState_t.fromValue.
     */
    private String getStatusIconUrl(int status) {
        return MxJobState_t.fromValue(status).getIconWithBorder();
    }

    private String getStatusIconLabel(int status) {
        // Checks the eight known state values in the same order getJobSummaryStatus counts them.
        // Any other value gets the unknown label.
        if (MxJobState_t.Values.CANCELLED.getValue() == status)
            return getResString("STATUS_CANCELLED_LABEL");
        else if (MxJobState_t.Values.COMPLETE.getValue() == status)
            return getResString("STATUS_COMPLETE_LABEL");
        else if (MxJobState_t.Values.FAILED.getValue() == status)
            return getResString("STATUS_FAILED_LABEL");
        else if (MxJobState_t.Values.INVALID.getValue() == status)
            return getResString("STATUS_INVALID_LABEL");
        else if (MxJobState_t.Values.LAUNCHED.getValue() == status)
            return getResString("STATUS_LAUNCHED_LABEL");
        else if (MxJobState_t.Values.PENDING.getValue() == status)
            return getResString("STATUS_PENDING_LABEL");
        else if (MxJobState_t.Values.RUNNING.getValue() == status)
            return getResString("STATUS_RUNNING_LABEL");
        else if (MxJobState_t.Values.SOME_FAILURES.getValue() == status)
            return getResString("STATUS_SOME_FAILURES_LABEL");

        return getResString("STATUS_UNKNOWN_LABEL");
    }


    /**
     * Overload for state objects that passes their int value to the int version.
     */
    private String getStatusIconUrl(MxJobState_t state) {
        return getStatusIconUrl(state.getValue());
    }

    private String getStatusIconLabel(MxJobState_t state) {
        return getStatusIconLabel(state.getValue());
    }

	/**
	 *	refreshes the jobs list
	 *	@param	out			JspWriter in which exception can be printed and displayed to user
	 *	@param	iRow		row from which jobs info needs to be updated
	 *	@param	tableModel	tablemodel which has to be refreshed
	 */
	public void refreshJobs( JspWriter out, int iRow, ActionOnEventsTableModel tableModel )
    {
		// iRow indexes tasksList as loaded by the last refreshTasks. A row out of range throws
		// before any remote call is made.
		jobsList = getJobsList ( out, getTaskObjectId(iRow) );
		ListIterator li = jobsList.listIterator();

        TaskObject task = (TaskObject) tasksList.get(iRow);
		tableModel.clearData();
        tableModel.fireTableDataChanged();

		int i = 0;
		while (li.hasNext())
		{
			Vector rowData = new Vector();
			MxJob job = (MxJob) li.next();
			// Shows the base job id from MxJobIDUtil as an Integer, not the full id string that
			// getJobID returns.
			rowData.add (new Integer(MxJobIDUtil.getBaseJobID(job.getJobID())));
            // Status cell: an 11 px icon followed by the localized label, using the same mapping
            // as getJobStatus.
            rowData.add("<html><img width=11px height=11px src='" +
                        getStatusIconUrl(job.getStateValue()) +
                        "'> " +
                        getStatusIconLabel(job.getStateValue()) +
                        "</html>");
			rowData.add( job.getExecuteAsUser());

			// A start or end time of 0 means the time is not set, so the cell is left blank rather
			// than showing the 1970 epoch.
			if ( 0 != job.getStartTime() )
				rowData.add(
							DateFormat.getDateTimeInstance( DateFormat.SHORT,
															DateFormat.SHORT,
                                                            loginBean.getLocale() )
														   .format( new Date(job.getStartTime() ) )
							);
			else
				rowData.add( "" );

			if ( 0 != job.getEndTime() )
				rowData.add(
							DateFormat.getDateTimeInstance( DateFormat.SHORT,
															DateFormat.SHORT,
                                                            loginBean.getLocale() )
														   .format( new Date(job.getEndTime()) )
							 );
			else
				rowData.add( "" );

            tableModel.addRow(rowData);
    		tableModel.fireTableRowsInserted(i, i);
			i++;

		}


	}

    // maps an automation sub type id to its localized action name
    private String getActionName ( int action )
    {
        // Maps each action-on-events sub type to its localized action name. An unknown sub type
        // gives an empty cell instead of an error.
        if 		( action == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_PAGE )
			return getResString("ACTION_PAGE");
		else if ( action == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_MAIL )
			return getResString("ACTION_EMAIL");
		else if ( action == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_APPLAUNCH )
			return getResString("ACTION_APPLAUNCH");
		else if ( action == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_ASSIGN )
		 	return getResString("ACTION_ASSIGN");
		else if ( action == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_FORWARD )
			return getResString("ACTION_FORWARD");
		else if ( action == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_LOG )
		 	return getResString("ACTION_LOG");
		else if ( action == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_CLEAR )
		 	return getResString("ACTION_CLEAR");
		else if ( action == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_NODEDISABLED )
			return getResString("ACTION_DISABLEDNODE");
		else if ( action == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_OLD_EVENT )
			return getResString("ACTION_OLDEVENT");
		else
			return "";

    }

	/**
	 * iRow indexes resultsList from the last refreshJobResults. There are three branches by sub
	 * type: app launch, page, and everything else. Any exception, including a bad row or null
	 * details, is logged by the outer catch. Output written before the failure stays on the page.
	 */
	public void dumpResultDetails ( JspWriter out, int iRow )
	{
        AutomationTaskStatus as = null;
        try {

    		as = (AutomationTaskStatus) resultsList.get( iRow );

    		// sub type 3: application launch
    		if ( as.getSubTypeID() == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_APPLAUNCH )
            {
                // For a failed launch, the stored details are the whole message, so they are
                // written escaped and no job lookup is attempted.
                if ( as.getStatus() == MxJobState_t.Values.FAILED.getValue() )
                	out.write ( escapeHtml ( as.getDetails() ) );
                else
                {
                    try
                    {
                        MxDefaultJobFormatter jf = new MxDefaultJobFormatter();
                        // For an app launch, the resource id holds the launched job's id. It is
                        // trimmed before the lookup.
                        String jobid = as.getResourceID().trim();

                        // If the job has no exception text, MxDefaultJobFormatter renders the full
                        // job in the user's locale, time zone and user context. Otherwise the
                        // exception text is shown through dumpJobExceptionText instead.
                        MxJob appLaunchJob = loginBean.getJobClient().getJob(jobid);

                        // if a failure exception read it here before attempting get running status
                        if ((null == appLaunchJob.getExceptionText() ||
                             appLaunchJob.getExceptionText().trim().length() == 0))
                                    jf.getHTML(appLaunchJob,
                                            out,
                                            loginBean.getLocale(),
                                            loginBean.getTimeZone(),
                                            loginBean.getMxUser(),
                                            1);
                        else
                        {
                            dumpJobExceptionText(appLaunchJob, out);
                        }

                    }
                    catch  ( Throwable t )
                    {
                        // Failures in the lookup or the formatting stop here and become the
                        // no-details text, so they never reach the outer handler.
                        DebugOutput.log (myDebug, 10, "failed to get job details" );
                        out.write(getResString ( "HTML_NO_DETAILS" ));
                    }
                }
            }
			// sub type 1: page
			else if ( as.getSubTypeID() == AutomationTaskStatus.SUB_TYPE_ACTION_ON_EVENTS_PAGE )
			{
				// Page details are entries split by '|'. Each entry holds up to three '$' fields,
				// and the first field is both a resource key and argument {0}. "K$a$b|L$c" gives
				// two lines: K's text with {K,a,b}, then L's text with {L,c,""}. StringTokenizer
				// drops empty tokens, so "K$$b" gives {K,b,""}. An entry with more than three
				// fields, such as "K$a$b$M$c", produces a second message starting at M.
				StringTokenizer st = new StringTokenizer( as.getDetails(), "|" );
				// If there are no '|' tokens at all, for example empty details, the no-details
				// text is written instead.
				if ( ! st.hasMoreElements() )
					out.write ( getResString ( "HTML_NO_DETAILS" ) );

				while ( st.hasMoreElements() )
				{
					String tok = (String) st.nextElement() ;
					StringTokenizer st2 = new StringTokenizer( tok, "$" );

					while ( st2.hasMoreElements() )
					{
						String[] msg = {"", "", ""};

						if ( st2.hasMoreElements() )
							msg[0] = (String) st2.nextElement();
						if ( st2.hasMoreElements() )
							msg[1] = (String) st2.nextElement();
						if ( st2.hasMoreElements() )
							msg[2] = (String) st2.nextElement();

						String[] args = { escapeHtml ( msg[0] ), escapeHtml ( msg[1] ), escapeHtml ( msg[2] ) };
						// A key missing from the bundle formats the "string not found" fallback
						// text, so the line still appears.
						out.write ( MessageFormat.format ( getResString ( msg[0] ), args ) );
						out.write ( "<BR>" );

					}
				}
			}
			else
			{
				// Other sub types print the details line by line, split on newlines, each line
				// escaped and followed by <BR>. Details that are blank after trimming give the
				// no-details text.
				if ( ! as.getDetails().trim().equals(""))
				{
					StringTokenizer st = new StringTokenizer( as.getDetails(), "\n" );
					while ( st.hasMoreElements() )
					{
						out.write( escapeHtml ( (String) st.nextElement() ) );
						out.write ( "<BR>" );
					}
				}
				else
					out.write ( getResString ( "HTML_NO_DETAILS" ) );
			}
		}
		catch ( Exception e )
        {
            myDebug.exception (e);
            DebugOutput.log (myDebug, 10, "dump result details failed" );
        }

    }

    /**
     * Writes a complete standalone HTML document with one table row: a bold failure label and the
     * escaped exception text, or the no-details text when the job's exception text is null or
     * blank.
     */
    private void dumpJobExceptionText (MxJob job, JspWriter out)
    {
        try
        {
            out.write( "<html>" );
            out.write( "<head>" );
            out.write( "<meta http-equiv='content-type' content='text/html; charset=UTF-8'>" );
            out.write( "<title>" );
            out.write( getResString ( "TXT_JOB_EXCEPTION" ) );
            out.write( "</title>" );
            out.write( "</head>" );
            out.write( "<body>" );
            out.write( "<br>" );
            out.write( "<table border='0' cellpadding='0' cellspacing='0' style='width:100%'>" );

            out.write( "<tr>" );
            String etxt = job.getExceptionText();
            if ( etxt == null )
                etxt = "";
            if ( etxt.trim().equals(""))
            {
                out.write( "<td nowrap>" );
                out.write ( getResString ( "HTML_NO_DETAILS" ) );
                out.write( "</td>");
                out.write( "<td>" );
                out.write( "&nbsp;" );
                out.write( "</td>");
            }
            else
            {
                out.write( "<td nowrap>" );
                out.write( "<b>" + getResString ( "TXT_FAILURE_EXCEPTION" ) + "</b>&nbsp;" );
                out.write( "</td>");
                out.write( "<td nowrap style='width:100%'>" );
                out.write( escapeHtml ( etxt ) );
                out.write( "</td>");
            }
            out.write( "</tr>" );
            out.write( "</table>" );
            out.write( "</body>" );
            out.write( "</html>" );
        }
        catch (Throwable e)
        {
            myDebug.exception (e);
            myDebug.log (10,
                         "out.write() failed: " + e);
            e.getStackTrace();
        }
    }


	/**
	 *	refreshes the job results
	 *	@param	iRow		row from which jobs info needs to be updated
	 *	@param	tableModel	tablemodel which has to be refreshed
	 */
	public void refreshJobResults( int iRow, ActionOnEventsTableModel tableModel )
	{
		// iRow indexes jobsList from the last refreshJobs. Results are reloaded only when the tool
		// name is exactly "Action on Events". For any other name, the rows built below come from
		// the resultsList already held.
		MxJob job = (MxJob) jobsList.get(iRow);
		if ( job.getToolName().equals( "Action on Events" ))
			resultsList = getJobResultsList ( job.getJobID() );

		ListIterator li = resultsList.listIterator();

		// The table is cleared before the controller lookup, so if that lookup fails and the
		// method returns, the table is left empty.
		tableModel.clearData();
        tableModel.fireTableDataChanged();
		// get the alert controller
        AlertController theAlertController = null;
        try
        {
            // If the default alert controller can't be obtained, the failure is logged and no rows
            // are built at all.
            theAlertController = AlertController.getDefaultController ();
        }
        catch ( Exception ex)
        {
            myDebug.exception (ex);
            myDebug.log (10, "failed to get app launch job details" );
            return;
        }

        int i = 0;
		while (li.hasNext())
		{
			Vector rowData = new Vector();
			AutomationTaskStatus as = (AutomationTaskStatus) li.next();

			String system = "";
			String alertType = "";
			String alertDesc = "";

            try
            {
                // A notice id of 0 means the result has no alert. The system cell then shows the
                // CMS host name, and the type and description cells stay empty.
                int noticeId = as.getNoticeID();
                if ( noticeId !=0 )
                {
                    // The device name has its own catch, so a missing device only changes the
                    // system cell to not-found while the type and description are still tried.
                    try
                    {
                        system = theAlertController.getAlert( noticeId ).getDevice().getDeviceName();
                    }
                    catch ( Exception e )
                    {
                        system = getResString ( "TXT_SYSTEM_NOT_FOUND" );
                        myDebug.exception (e);
                        myDebug.log (10, "failed to get system name" );
                    }

                    // A failure here goes to the outer catch. No alert cells have been added yet
                    // at this point, so that catch can add its own three cells and the row still
                    // ends up with five.
                    alertType = theAlertController.getAlert( noticeId ).getAlertTypeObj().getAlertCategory().trim();
                    alertDesc = theAlertController.getAlert( noticeId ).getAlertTypeObj().getShortDescription().trim();

                  // Uses the same 35-character truncation and escaped tooltip as task names in
                  // refreshTasks.
                  if (alertType.length() > MAX_COL_WIDTH) {
                    alertType = "<html><div title='" + escapeHtml(alertType) + "'>" +
                                escapeHtml(alertType.substring(0, MAX_COL_WIDTH - 3)) + "..." +
                                "</div></html>";
				  }
				  else {
                    alertType = "<html><div title='" + escapeHtml(alertType) + "'>" +
                                escapeHtml(alertType) +
                                "</div></html>";
				  }

                  if (alertDesc.length() > MAX_COL_WIDTH) {
                    alertDesc = "<html><div title='" + escapeHtml(alertDesc) + "'>" +
                                escapeHtml(alertDesc.substring(0, MAX_COL_WIDTH - 3)) + "..." +
                                "</div></html>";
                  }
                  else {
                    alertDesc = "<html><div title='" + escapeHtml(alertDesc) + "'>" +
                                escapeHtml(alertDesc) +
                                "</div></html>";
                  }
                }
                else {
                    system = DiscoverTheCMSLocalHost.getTheXeLocalHostName();
                }

                rowData.add( system );
                rowData.add( alertType);
                rowData.add( alertDesc );
            }
            catch ( Exception ex )
            {
                rowData.add ( getResString ( "TXT_ALERT_NOT_FOUND" ) );
                rowData.add ( "" );
                rowData.add ( "" );
            }
            // The action name and status are added on every path, so each row has the five cells
            // that getJobResultsTableColumnNames declares.
            rowData.add( getActionName ( as.getSubTypeID() ));
            rowData.add("<html><img width=11px height=11px src='" +
                        getStatusIconUrl(as.getStatus()) +
                        "'> " +
                        getStatusIconLabel(as.getStatus()) +
                        "</html>");

            tableModel.addRow(rowData);
    		tableModel.fireTableRowsInserted(i, i);
			i++;

		}


	}

	/**
	 *	gets start time for a job from particular row
	 *	@param	iRow		row from which start time needs to be determined
	 *	@return		returns the start time of job
	 */
	 public String getJobStartTime( int iRow )
	 {
		// Returns an empty string when the start time is 0, matching the blank start cell in
		// refreshJobs.
		MxJob job = (MxJob) jobsList.get(iRow);
		if ( 0 != job.getStartTime() )
			return
					DateFormat.getDateTimeInstance( DateFormat.SHORT,
													DateFormat.SHORT,
                                                    loginBean.getLocale() )
												   .format( new Date(job.getStartTime()) );

		return "";
	}

	/**
	 *	gets end time for a job from particular row
	 *	@param	iRow		row from which end time needs to be determined
	 *	@return		returns the end time
	 */
	 public String getJobEndTime( int iRow )
	 {
		MxJob job = (MxJob) jobsList.get(iRow);
		if ( 0 != job.getEndTime() )
			return
					DateFormat.getDateTimeInstance( DateFormat.SHORT,
													DateFormat.SHORT,
                                                    loginBean.getLocale() )
												   .format( new Date(job.getEndTime()) );
		return "";
	}

	/**
	 *	gets the job id from particular rw
	 *	@param	iRow		row from which job id needs to be determined
	 *	@return string		which contains job id
	 */
	 public String getJobID ( int iRow )
	 {
		// Returns the full job id, not the base id that refreshJobs puts in the table.
		MxJob job = (MxJob) jobsList.get(iRow);
	  	return job.getJobID();
	 }

	/**
	 *	gets the job runby value from particular row
	 *	@param	iRow		row from which runby value needs to be determined
	 *	@return string		which contains runby value
	 */
     public String getJobRunBy ( int iRow )
     {
		 MxJob job = (MxJob) jobsList.get(iRow);
		 return job.getTaskRunBy();
	 }

	/**
	 *	gets the job duraion from particular rw
	 *	@param	iRow		row from which duration needs to be determined
	 *	@return				duration string
	 */
     public String getJobDuration( int iRow )
     {
		 // Reports whole seconds, with integer division dropping any remainder. For example, a
		 // start of 1000 and an end of 62500 give 61500 ms, shown as "61s". When the end is not
		 // after the start, including an end of 0 for an unfinished job, the result is an empty
		 // string.
		 MxJob job = (MxJob) jobsList.get(iRow);

		 long d1 = job.getStartTime();
		 long d2 = job.getEndTime();

       	 if (d2 > d1)
		 {
			 long duration = d2 - d1;
			 return (Math.abs(duration / 1000) + "s");
		 }
		else
        	return "";

	}

    /**
     * Summarizes every entry of resultsList, as loaded by the last refreshJobResults, not the job
     * at iRow. It counts each status with the same chain getStatusIconLabel uses and falls back to
     * unknown.
     */
    public String getJobSummaryStatus( int iRow)
    {      int  countCancelled = 0,
            countCompleted = 0,
            countFailed = 0,
            countInvalid = 0,
            countLaunched = 0,
            countPending = 0,
            countRunning = 0,
            countSomeFailures = 0,
            countUnknown = 0;

        ListIterator  iter = resultsList.listIterator();

        while( iter.hasNext())
        {
            AutomationTaskStatus as = (AutomationTaskStatus) iter.next();

            if (MxJobState_t.Values.CANCELLED.getValue() == as.getStatus())
                countCancelled++;
            else if (MxJobState_t.Values.COMPLETE.getValue() == as.getStatus())
                countCompleted++;
            else if (MxJobState_t.Values.FAILED.getValue() == as.getStatus())
                countFailed++;
            else if (MxJobState_t.Values.INVALID.getValue() == as.getStatus())
                countInvalid++;
            else if (MxJobState_t.Values.LAUNCHED.getValue() == as.getStatus())
                countLaunched++;
            else if (MxJobState_t.Values.PENDING.getValue() == as.getStatus())
                countPending++;
            else if (MxJobState_t.Values.RUNNING.getValue() == as.getStatus())
                countRunning++;
            else if (MxJobState_t.Values.SOME_FAILURES.getValue() == as.getStatus())
                countSomeFailures++;
            else
                countUnknown++;
        }

        // Each nonzero count adds "count, icon, label" in a fixed order. For example, 3 complete
        // and 1 failed give
        // "<html>3&nbsp;<img…>&nbsp;label&nbsp;1&nbsp;<img…>&nbsp;label&nbsp;</html>", and an
        // empty list gives "<html></html>".
        String imgBeg = "&nbsp;<img width=11px height=11px src='";
        String imgEnd = "'>&nbsp;";
        String url = "<html>";

        if (0 != countCancelled)
            url = url+ countCancelled + imgBeg +
                    getStatusIconUrl(MxJobState_t.Values.CANCELLED) +
                    imgEnd + getResString("STATUS_CANCELLED_LABEL") + "&nbsp;";

        if (0 != countCompleted)
            url = url + countCompleted + imgBeg +
                getStatusIconUrl(MxJobState_t.Values.COMPLETE) +
                imgEnd + getResString("STATUS_COMPLETE_LABEL") + "&nbsp;";


        if (0 != countFailed)
            url = url + countFailed + imgBeg +
                    getStatusIconUrl(MxJobState_t.Values.FAILED) +
                    imgEnd + getResString("STATUS_FAILED_LABEL") + "&nbsp;";


        if (0 != countInvalid)
            url = url + countInvalid + imgBeg +
                    getStatusIconUrl(MxJobState_t.Values.INVALID) +
                    imgEnd + getResString("STATUS_INVALID_LABEL") + "&nbsp;";


        if (0 != countLaunched)
            url = url + countLaunched + imgBeg +
                    getStatusIconUrl(MxJobState_t.Values.LAUNCHED) +
                    imgEnd + getResString("STATUS_LAUNCHED_LABEL") + "&nbsp;";


        if (0 != countPending)
            url = url + countPending + imgBeg +
                    getStatusIconUrl(MxJobState_t.Values.PENDING) +
                    imgEnd + getResString("STATUS_PENDING_LABEL") + "&nbsp;";


        if (0 != countRunning)
            url = url + countRunning + imgBeg +
                    getStatusIconUrl(MxJobState_t.Values.RUNNING) +
                    imgEnd + getResString("STATUS_RUNNING_LABEL") + "&nbsp;";


        if (0 != countSomeFailures)
            url = url + countSomeFailures + imgBeg +
                    getStatusIconUrl(MxJobState_t.Values.SOME_FAILURES) +
                    imgEnd + getResString("STATUS_SOME_FAILURES_LABEL") + "&nbsp;";




        // The unknown state has no MxJobState_t value to look up, so its icon URL comes from the
        // resource bundle instead.
        if (0 != countUnknown)
            url = url + countUnknown + imgBeg +
                    getResString("STATUS_UNKNOWN_URL") +
                    imgEnd + getResString("STATUS_UNKNOWN_LABEL");

        url = url + "</html>";
        return url;
    }

	/**
	 *	gets the job status from particular row
	 *	@param	iRow		row from which status needs to be determined
	 *	@return string		status string
	 */
     public String getJobStatus( int iRow )
     {
		 // Builds the same icon and label markup as the status cell in refreshJobs, but through
		 // the state-object overloads.
		 MxJob job = (MxJob) jobsList.get(iRow);

      	 return
            "<html>" +
            "<img width=11px height=11px src='" +
            getStatusIconUrl(job.getState()) +
            "'> " +
            getStatusIconLabel(job.getState()) +
            "</html>";
	}

	public String getTaskName (int iRow)
	{
		TaskObject task = (TaskObject) tasksList.get(iRow);
		// Returns the raw name, with none of the escaping or truncation applied to the name cell
		// in refreshTasks.
		return task.getName().toString();
	}

	public MxObjectID getTaskObjectId ( int iRow )
	{
		TaskObject task = (TaskObject) tasksList.get(iRow);
		return task.getObjectID();
	}

	public String getTaskOwner ( int iRow )
	{
		TaskObject task = (TaskObject) tasksList.get(iRow);
		return task.getTaskOwner ();
	}

	public String getTaskModifiedTime( int iRow )
	{
		TaskObject task = (TaskObject) tasksList.get(iRow);
		// A modified time of 0 is shown with the never-ran label, the same label the last-run
		// column uses.
		long dt = task.getModifiedTime();
		if ( 0 != dt )
			return DateFormat.getDateTimeInstance( DateFormat.SHORT,
												   DateFormat.SHORT,
                                                   loginBean.getLocale() )
							 								   .format( new Date(dt) );
		else
			return  getResString("NEVER_RAN_LABEL");
	}

	public boolean deleteActionOnEventsTask ( int iRow, JspWriter out )
	{
		try
		{
			// The client returns a blank string on success. Any other result is treated as a
			// resource key for the alert text. Any Throwable, including a null result failing on
			// trim, gives the generic delete-error alert and false.
			String result = ActionOnEventsClient.deleteActionOnEventsTask ( loginBean.getTaskClient(),
																			loginBean.getQueryClient(),
																			getTaskObjectId (iRow),
                                                                            loginBean.getLocale(),
                                                                            loginBean.getMxUser() );

			if ( result.trim().equals( "" ))
				return true;
			else
			{
				alert(out, getResString( result ));
				return false;
			}
	    } catch ( Throwable t )     { alert(out, getResString( "ERR_TASK_DELETE" )); return false; }

	}

	public boolean copyActionOnEventsTask ( int iRow, String newTaskName, JspWriter out)
	{
		// The task id is resolved outside the try, so a row out of range throws from this method
		// instead of raising the copy-error alert.
		MxObjectID taskObjectId = getTaskObjectId (iRow);

		try
		{
			String result = ActionOnEventsClient.copyActionOnEventsTask ( loginBean.getTaskClient(),
																		  loginBean.getToolClient(),
                                                                          loginBean.getQueryClient(),
																		  taskObjectId,
																		  newTaskName,
                                                                          loginBean.getLocale(),
                                                                          loginBean.getMxUser() );

			if ( result.trim().equals( "" ))
				return true;
			else
    	    {
    		    alert(out, getResString( result ));
			    return false;
		    }
	    } catch ( Throwable t )     { alert(out, getResString( "ERR_TASK_COPY" )); return false; }
	}

	public boolean enableDisableActionOnEventsTask ( int i, JspWriter out )
	{
		try
		{
			// Same result contract as delete and copy: a blank string means success, and any other
			// text is a resource key shown in an alert.
			String result = ActionOnEventsClient.enableDisableActionOnEventsTask ( loginBean.getTaskClient(), getTaskObjectId(i), loginBean.getMxUser() );
			if ( result.trim().equals( "" ))
				return true;
			else
			{
				alert(out, getResString( result ));
				return false;
			}
		}
		catch ( Throwable t )     { alert(out, getResString( "ERR_TASK_ENABLE_DISABLE" )); return false; }
	}


	public boolean isTaskEnabled (int i)
	{
		try
		{
			// Any failure reads as false, so callers can't tell a disabled task from a failed
			// lookup.
			return ActionOnEventsClient.isTaskEnabled ( loginBean.getTaskClient(), getTaskObjectId(i), loginBean.getMxUser() );
		}
		catch ( Throwable t )     { return false; }
	}

    public boolean showDoc ( JspWriter out, String url )
    {
        try {
            // escapeJs keeps the URL inside the single-quoted script string. The method returns
            // false only if writing to the page throws.
            out.print("<script>window.navigate('"+ escapeJs(url) +"');</script>");

        }
        catch (Exception e)
        {

            return false;
        }
        return true;
    }

    public boolean replaceLocation ( JspWriter out, String url ){
        try {
            // Same escaping and return rule as showDoc, but the page location is replaced with the
            // given URL.
            out.print("<script>location.replace('" + escapeJs(url) + "');</script>");
        }
        catch (Exception e){
            return false;
        }
        return true;
    }

    public boolean alert ( JspWriter out, String message)
    {
        try {
            // The message is escaped to stay inside the single-quoted alert string. Every caller
            // in this class ignores the returned flag.
            out.print("<script>alert('" + escapeJs(message) + "');</script>");
        }
        catch (Exception e)
        {

            return false;
        }
        return true;
    }

    /**
     * Null gives an empty string. The characters & < > " and ' become entities, so a<b & 'c' turns
     * into a&lt;b &amp; &#39;c&#39;. Escaping the single quote matters because the title
     * attributes built here are single-quoted.
     */
    private static String escapeHtml ( String s )
    {
        if ( s == null )
            return "";
        StringBuffer sb = new StringBuffer ( s.length () );
        for ( int i = 0; i < s.length (); i++ )
        {
            char c = s.charAt ( i );
            switch ( c )
            {
                case '&':  sb.append ( "&amp;" );  break;
                case '<':  sb.append ( "&lt;" );   break;
                case '>':  sb.append ( "&gt;" );   break;
                case '"':  sb.append ( "&quot;" ); break;
                case '\'': sb.append ( "&#39;" );  break;
                default:   sb.append ( c );
            }
        }
        return sb.toString ();
    }

    private static String escapeJs ( String s )
    {
        if ( s == null )
            return "";
        StringBuffer sb = new StringBuffer ( s.length () );
        for ( int i = 0; i < s.length (); i++ )
        {
            char c = s.charAt ( i );
            switch ( c )
            {
                case '\\': sb.append ( "\\\\" ); break;
                case '\'': sb.append ( "\\'" );  break;
                case '"':  sb.append ( "\\\"" ); break;
                case '\n': sb.append ( "\\n" );  break;
                case '\r': sb.append ( "\\r" );  break;
                default:
                    if ( c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029' )
                    {
                        String hex = Integer.toHexString ( c );
                        sb.append ( "\\u" );
                        for ( int p = hex.length (); p < 4; p++ )
                            sb.append ( '0' );
                        sb.append ( hex );
                    }
                    else
                        sb.append ( c );
            }
        }
        return sb.toString ();
    }


    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup can run
     * inside the static field initializer of myDebug.
     */
    static Class classForName (String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
