package com.hp.mx.portal.discovery;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.taskmanager.ScheduleIntervals;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.core.tools.discovery.DiscoveryTaskDataModel;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.security.SsoManager;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * DiscoveryTaskTableEntry.java
 * 
 * This class handles classes and methods to format table entries for displaying existing
 * Discovery tasks
 * 
 * 
 */
public class DiscoveryTaskTableEntry {
    /** The maximum number of years into the future a schedule will run before we decide that it will "never" run */
	public static final int TASK_MAX_YEAR_GAP = 3;

	static Class discoveryTaskTableEntryClass;

	/**
	 * The static field is null on first load, so class$ resolves the class by name and stores it.
	 * The name string must match this class, or NoClassDefFoundError is thrown during class
	 * initialization.
	 */
	private final static DebugSubsystem myDebug = new DebugSubsystem(discoveryTaskTableEntryClass == null ?
		    discoveryTaskTableEntryClass = class$("com.hp.mx.portal.discovery.DiscoveryTaskTableEntry"):
		    	discoveryTaskTableEntryClass);
	
	protected MxLoginBean myLoginBean = null;
	protected AutoDiscoveryResourceBundle myRB = null;
	protected MxJobClient myJobClient = null;
	protected MxDateAndTime myDateAndTime = null;
	protected TaskObject myTaskObject = null;
    protected List myJobIDs = null;
    protected boolean myTaskIsRunning = false;
	protected List myTableEntry = null;
	protected String myTaskName = null;
	protected String myTaskLastRun = null;
	protected String myTaskStorageStatus = null;
	protected String myTaskSchedule = null;
	private boolean hasStoragePlugin = false;

	
	/**
	 * a constructor to save global data from the login bean
	 */
	public DiscoveryTaskTableEntry(MxLoginBean loginBean, boolean bStoragePlugin)
	{
		// loginBean must not be null. Locale and time zone are captured here for date formatting,
		// while getScheduleNextRun reads the time zone from the bean on each call.
		myLoginBean = loginBean;
		myJobClient = myLoginBean.getJobClient();
		myDateAndTime = new MxDateAndTime(myLoginBean.getLocale(), myLoginBean.getTimeZone());
		myRB = new AutoDiscoveryResourceBundle(myLoginBean.getLocale());
		this.hasStoragePlugin = bStoragePlugin;
	}
	
	/**
	 * a method to construct formatted table line element to identify table element for Javascript sorting
	 * @param stringToDisplay  - String to be used to display real content
	 * @param stringToSortOn   - String to be used to force OS Column Sorting
	 * @param stringToHyperlink - String to be used to link to a page/Url
	 * @return String - formatted string for display and sorting purposes
	 */
	protected String getUniqueSortingTag(String stringToDisplay,
                                         String stringToSortOn,
                                         String stringToHyperlink)
	{
		StringBuffer buf = new StringBuffer(100);
		buf.append("<html>");
		buf.append("<a href='");
		if (stringToHyperlink==null)
			buf.append(escapeAttribute(stringToDisplay));
		else
			buf.append(escapeAttribute(stringToHyperlink));
		// The sort key is appended directly after the link target with no separator, so the empty
		// anchor's href carries both. Column sorting compares this combined string, and the
		// visible text comes after the anchor.
		buf.append(escapeAttribute(stringToSortOn));
		buf.append("'>");
		buf.append("</a>");
		// The display string is emitted unescaped because callers pass markup such as links and
		// bold tags. Only the href content is escaped.
		buf.append(stringToDisplay);
		buf.append("</html>");
		return buf.toString();
	}

	private static String escapeAttribute(String value)
	{
		// A null value becomes the text "null", the same thing StringBuffer.append would write for
		// it.
		if (value == null)
			return "null";
		// Sixteen extra characters leave room for a few entity expansions before the buffer grows.
		StringBuffer out = new StringBuffer(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	

	
	protected String buildDateTimeString(Date date)
	{
		StringBuffer buf = new StringBuffer(100);
		// This produces a short date and a short time in the login's locale and time zone, joined
		// by " - ".
		buf.append(myDateAndTime.getFormattedDateString(date, DateFormat.SHORT));
		buf.append(" - ");
		buf.append(myDateAndTime.getFormattedTimeString(date, DateFormat.SHORT, false));
		return buf.toString();
	}
		
	protected boolean isJobRunning(String jobID){
		boolean running = false;
		try {
			MxJobState_t tState = myJobClient.getJobState(jobID);
			if (!tState.isTerminal()) {
				running = true;
			}
		} catch (MxInvalidJobIDException ex){
	  		// job ID is no longer valid.
		} catch (Throwable e) {
			System.out.println("myJobClient.getJobState() failed: " + e);
			e.printStackTrace();
		}
		return running;
	}
	
	/**
	 * method called to determine the proper Job ID for the current Discovery task (if any) 
	 */

	private String getDiscoveryJobId(){
			List jobs = null;
			String jobIdStr = null;
	
			if (myTaskObject != null) {
				try {
					jobs = myJobClient.getJobIDListForTask(myTaskObject.getObjectID());
				} catch (Throwable e) {
					myDebug.fine("[AutoDiscoveryList] getCurrentDiscoveryJobId(): getJobIDListForTask() FAILED! {0}", e.toString());
					myDebug.exception(e);
				}
	
				if(jobs != null) {
					// There is no break, so the last cancelable job in the list wins. Every job's
					// state is queried on each call.
					for (int i=0; i < jobs.size(); i++) {
						if(isJobCancelable(jobs.get(i).toString())){
							jobIdStr = jobs.get(i).toString();
						}
					}
					return jobIdStr;
				}
			}
			return jobIdStr;
	}

	/**
	 * Used to check if the current job is in a cancelable state
	 * @param jobID the current running job-id
	 * @return	true if job is cancelable
	 */
	public boolean isJobCancelable(String jobID)
	{
		boolean cancelable = false;
		try {
			MxJobState_t tState = myJobClient.getJobState(jobID);
			// Only PENDING and RUNNING count. Any failure, including an unknown job ID, yields
			// false. isJobRunning is broader and accepts any non-terminal state.
			if (MxJobState_t.Values.PENDING.equals(tState) ||
			    MxJobState_t.Values.RUNNING.equals(tState))
			{	cancelable = true;	}

		} catch (Throwable e) {
			myDebug.log(5, "myJobClient.getJobState() failed: " + e);
			myDebug.exception(e);
		}
		return cancelable;
	}

	
	/**
	 * method to generate all content of discovery table line; called with actual Discovery TaskObject
	 * @param taskObj - discovery task
	 * @param jobIDs - jobs
	 */
	public synchronized List formatDiscoveryTableLine(TaskObject taskObj, List jobIDs)
	{
		final String METHOD_NAME = "DiscoveryTaskTableEntry::formatDiscoveryTableLine()";
		myDebug.enter(METHOD_NAME);
		
		myJobIDs = jobIDs;
		// A null task yields an empty list, but myTaskObject keeps the task from the previous
		// call. With the storage plugin a line has four columns, otherwise three.
		myTableEntry = new Vector();
		
		if (taskObj != null)
		{
			myTaskObject = taskObj;
			myTableEntry.add(getTaskName());
			myTableEntry.add(getTaskLastRun());
			if(hasStoragePlugin){
				myTableEntry.add(getStorageStatus());
			}
			myTableEntry.add(getTaskSchedule());
		}
	
	
		myDebug.exit(METHOD_NAME);
		return myTableEntry;
	}
	
	
	
	/**
	 * Return a complete table line for the current Discovery Auto Discovery Task
	 * @return	formatted List element
	 */
	public synchronized List getTaskTableLine()
	{
		return myTableEntry;
	}
	
	
	/**
	 * Return a formatted String for the Name
	 * @return	formatted String
	 */
	private String getTaskName()
	{
		myTaskName = myTaskObject.getDisplayName();
		return myTaskName;
	}
	
	/**
	 * Return a formatted String for the Storage Discovery Status
	 * @return	formatted String
	 */
	private String getStorageStatus()
	{
		final String METHOD_NAME = "DiscoveryTaskTableEntry::getStorageStatus()";
		myDebug.enter(METHOD_NAME);

        // With no running job or no status data, the column stays an empty string without a
        // sorting tag.
        myTaskStorageStatus = "";
		myTaskIsRunning = false;
		
		MxJob job = getRunningJob();
		DiscoveryStatusDisplay tmpStatus = null;

		if ((job != null) && (job.getRunnableTask() != null) && (job.getRunnableTask().getToolParameters() != null) )
		{				
            // This cast throws ClassCastException if the tool parameters are not a
            // DiscoveryTaskDataModel.
            tmpStatus = ((DiscoveryTaskDataModel)job.getRunnableTask().getToolParameters()).getDiscoveryStatus();
			if (tmpStatus != null)
            {
                myDebug.finer("[AutoDiscoveryList::getStorageStatus()] Storage Task data found");
                StringBuffer sb = new StringBuffer();

                MxJobState_t state = tmpStatus.getStorageDiscoveryState();
                String statusUrl = tmpStatus.getStorageDiscoveryUrl();
                
                // Determine if we need to generate a link to details
                boolean displayAsLink = (!MxJobState_t.Values.PENDING.equals(state)) &&
                						(statusUrl != null) && (statusUrl.length() > 0);

                if (displayAsLink)
                {
                    sb.append("<a target=\"discoveryDetailsFrame\" href=\"");
                    sb.append(SsoManager.createCmsPageSsoUrl(tmpStatus.getStorageDiscoveryUrl(), 2));
                    sb.append("\">");
                }
                
                sb.append(state.getLabel(myLoginBean.getLocale()));

                if (displayAsLink)
                {
                	sb.append("</a>");
                }

                myTaskStorageStatus = getUniqueSortingTag(sb.toString(), myTaskName, null);
	        }
		}
		
		myDebug.exit(METHOD_NAME);
		return myTaskStorageStatus;
	}

	
	/**
	 * Return a formatted String for the last run time
	 * @return	formatted String
	 */
	private String getTaskLastRun()
	{
		final String METHOD_NAME = "DiscoveryTaskTableEntry::getTaskLastRun()";
		myDebug.enter(METHOD_NAME);

        myTaskLastRun = "";
		myTaskIsRunning = false;
		
		MxJob job = getRunningJob();
		if ((job == null)|| (job.getRunnableTask() == null))
		{
			Calendar time = null;
			try {
				time = myTaskObject.getLastRunTime();
			} catch (Throwable e) {
				System.out.println("task.getListRunTime() failed: " + e);
				e.printStackTrace();
			}

			// A last run time of zero milliseconds is treated the same as never having run.
			if ((time == null) || (time.getTimeInMillis() == 0)) {
				myDebug.finer("[AutoDiscoveryList::getTaskLastRun()] Task is NOT running - it never has!");
				myTaskLastRun = myRB.getString("NEVER");
			} else {
				myDebug.finer("[AutoDiscoveryList::getTaskLastRun()] Task is NOT running - show last run time");
				myTaskLastRun = buildDateTimeString(time.getTime());
			}
			myTaskLastRun = getUniqueSortingTag(myTaskLastRun, myTaskName, null);
		}
		else
		{
			myDebug.finer("[AutoDiscoveryList::getTaskLastRun()] Task is running - Get percent complete");
			
			DiscoveryStatusDisplay tmpStatus = null;

			if (job.getRunnableTask().getToolParameters() != null)
			{				
				tmpStatus = ((DiscoveryTaskDataModel)job.getRunnableTask().getToolParameters()).getDiscoveryStatus();
			}
			
            StringBuffer sb = new StringBuffer();

            sb.append(myRB.getString("RUNNING"));
            sb.append(": ");
            sb.append(job.getPercentComplete());
            sb.append("% ");

            // The ping labels are always appended. The counts follow only when discovery status
            // data is present.
            sb.append(myRB.getString("PINGS_ATTEMPTED"));
            if (tmpStatus != null) sb.append(tmpStatus.getPingedDeviceCount());

            sb.append(myRB.getString("PINGS_PROCESSED"));
            if (tmpStatus != null) sb.append(tmpStatus.getProcessedDeviceCount());

            myTaskLastRun = getUniqueSortingTag(sb.toString(), myTaskName, null);
		}

		myDebug.exit(METHOD_NAME);
		return myTaskLastRun;
	}
	
  
	/**
	 * Return the running job for the current Discovery Task
	 * @return	the running MxJob, or null if none
	 */
	private MxJob getRunningJob()
	{
		final String METHOD_NAME = "DiscoveryTaskTableEntry::getRunningJob()";
			myDebug.enter(METHOD_NAME);

		// Detect if there is a running job for this task
		MxJob job = null;

		if (isTaskRunning() && (myJobIDs != null))
		{
			myDebug.finer("[AutoDiscoveryList::getRunningJob()] Task is running");

			for (int i=0; i < myJobIDs.size(); i++)
			{
				myDebug.finest("[AutoDiscoveryList::getRunningJob()] Checking job {0}", new Integer(i));
				if (isJobCancelable(myJobIDs.get(i).toString()))
				{
					myDebug.finest("[AutoDiscoveryList::getRunningJob()] Found cancel-able job: {0}", new Integer(i));
					// The flag is set before getJob is tried, so the task counts as running even
					// if the fetch fails and null is returned.
					myTaskIsRunning = true;
						// Once we find a valid job; we're done looking for processing data
						try 
						{
					  job = myJobClient.getJob((String)myJobIDs.get(i));
							myDebug.finest("[AutoDiscoveryList::getRunningJob()] Found corresponding job!");
						} 
						catch (Throwable e) 
						{
							myDebug.error("[AutoDiscoveryList::getRunningJob()] myJobClient.getJob() FAILED!");
							myDebug.exception(e);
						}

						break;
					
				}
			}
		}
			myDebug.exit(METHOD_NAME);
			return job;
		}
	
 
	/**
	 * Check whether the current Discovery Task has a cancelable job
	 * @return	true if this task is currently running
	 */
    public boolean isTaskRunning()
	{
	    // The answer comes from the job list the job client returns for the task, not from the job
	    // IDs passed to formatDiscoveryTableLine. getRunningJob needs a cancelable job in both
	    // lists before it returns one.
	    boolean taskIsRunning = getDiscoveryJobId() != null;
	    myDebug.finer("[AutoDiscoveryList] isTaskRunning() returning: {0}", new Boolean(taskIsRunning));
		return taskIsRunning;
	}


	/**
	 * Return a formatted String describing the schedule of the current Discovery Task
	 * @return	formatted String
	 */

	private String getTaskSchedule()
	{
		final String METHOD_NAME = "DiscoveryTaskTableEntry::getTaskSchedule()";
		myDebug.enter(METHOD_NAME);

		String taskSchedule = "";
		StringBuffer finalTaskSchedule = new StringBuffer();
		StringBuffer taskNextRun = new StringBuffer();

		ScheduleObject sched = null;
		boolean displayNextRun = true;

		try {
			sched = myTaskObject.getSchedule();
		} catch (Throwable e) {
			System.out.println("task.getSchedule() failed: " + e);
			e.printStackTrace();
		}
		
		if (sched != null) {
				switch (sched.getScheduleType()) {
	
					case ScheduleTypesIfc.SCHEDULE_NOT_SET:
					case ScheduleTypesIfc.SCHEDULE_MANUAL:
						taskSchedule = myRB.getString("NOT_SCHEDULED");
						break;
	
					case ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS:
					case ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS:
						taskSchedule = myRB.getString("EVENT_DRIVEN");
						break;
	
					case ScheduleTypesIfc.SCHEDULE_PERIODIC:
						switch (sched.getIntervalType()) {
	
							case ScheduleIntervals.INTERVAL_ONCE:
								taskSchedule = myRB.getString("RUN_ONCE");
								taskNextRun.append(" ");
								taskNextRun.append(myRB.getString("SCHED_LOWER_ON"));
								taskNextRun.append(" ");
								taskNextRun.append(getScheduleNextRun(myTaskObject));
								break;
	
							case ScheduleIntervals.INTERVAL_ONCE_DONE:
								// myTaskIsRunning was set by the earlier columns in the same line,
								// so a one-time task that is still executing reads RUN_ONCE
								// instead of RUN_ONCE_RAN.
								if (myTaskIsRunning)
									taskSchedule = myRB.getString("RUN_ONCE");
								else
									taskSchedule = myRB.getString("RUN_ONCE_RAN");
								break;
	
							default:
								taskSchedule = myRB.getString("PERIODIC");
								taskNextRun.append(" - ");
								taskNextRun.append(myRB.getString("NEXT_RUN"));
								taskNextRun.append(": ");
								taskNextRun.append(getScheduleNextRun(myTaskObject));
								displayNextRun = checkPeriodicLimits(sched);
								break;
						}
						break;
	
					default:
						break;
				}
	
				// For a disabled schedule, the next-run text is dropped entirely, whatever
				// checkPeriodicLimits returned.
				if (sched.getScheduleIsDisabled())
				{
					finalTaskSchedule.append("<b>");
					finalTaskSchedule.append(myRB.getString("TASK_DISABLED"));
					finalTaskSchedule.append("</b> - ");
					finalTaskSchedule.append(taskSchedule);
				}
				else
				{
					finalTaskSchedule.append(taskSchedule);
					if (displayNextRun)
						finalTaskSchedule.append(taskNextRun);
				}
	
				myTaskSchedule = getUniqueSortingTag(finalTaskSchedule.toString(), myTaskName, null);
	
		}
		
		myDebug.exit(METHOD_NAME);
		return myTaskSchedule;
	} // getTaskSchedule()
	


	/**
	 * Check if a periodic schedule has met its end conditions
	 * @param sched ScheduleObject for a task
	 * @return	boolean if a task will continue to run or not
	 */
	private boolean checkPeriodicLimits(ScheduleObject sched)
	{
		Calendar rightNowCal = Calendar.getInstance(TimeZone.getDefault());

		// A maximum run count of 0 means unlimited. Once the task's run count reaches the maximum,
		// the next run is hidden.
		if ( (sched.getMaxRunCount() != 0) && (sched.getMaxRunCount() <= myTaskObject.getRunCount()) )
			return false;
	
		// A null or zero stop time means there is no end date. Comparing milliseconds makes the
		// default time zone used here irrelevant.
		if ( ( sched.getWhenToStop() != null ) && (sched.getWhenToStop().getTimeInMillis() > 0) && 
				(sched.getWhenToStop().getTimeInMillis() < rightNowCal.getTimeInMillis() ) 
			)
			return false;
		
		return true;
	}
	
	/**
	 * Return a formatted String for the next run time.
	 * @return	formatted String
	 */
	private String getScheduleNextRun(TaskObject aTask)
	{
		final String METHOD_NAME = "DiscoveryTaskTableEntry::getScheduleNextRun()";
		myDebug.enter(METHOD_NAME);

		String nextRun = "";
		
		if (aTask != null)
		{
			Calendar cal = Calendar.getInstance(myLoginBean.getTimeZone(), myLoginBean.getLocale());
			int thisYear = cal.get(Calendar.YEAR);
			cal.setTime(aTask.getNextValidExecutionDate().getTime());
			int taskYear = cal.get(Calendar.YEAR);
			
			// If beyond our max year gap, display never, as to not display
			// any year that may give some nonsensical number of years into
			// the future
			if (taskYear - thisYear >= TASK_MAX_YEAR_GAP) // "Never"
			{
				nextRun = myRB.getString("NEVER");
			}
			else
			{
				cal = aTask.getNextValidExecutionDate();
				nextRun = buildDateTimeString(cal.getTime());
			}			
		}
		
		myDebug.exit(METHOD_NAME);
	    return nextRun;
	}

	static Class class$(String className) 
	{		
		try {
		    return Class.forName(className);
		}
		catch (ClassNotFoundException e) 
		{
		    // ClassNotFoundException is rethrown as an Error so that it can escape the static
		    // initializer above.
		    throw new NoClassDefFoundError(e.getMessage());
		}
    }	
  
}
