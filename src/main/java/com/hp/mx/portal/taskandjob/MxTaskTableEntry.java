package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.taskmanager.ScheduleIntervals;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class builds the data for a single entry
 * (row) of the task table.  
 */

public class MxTaskTableEntry extends MxTableEntry {
    /**
     * A next run this many calendar years ahead or more is shown as NEVER; in 2024, a 2027 date
     * shows NEVER.
     */
    public static final int TASK_MAX_YEAR_GAP = 3;
    private static final DebugSubsystem myDebug;

    protected TaskObject myTaskObject = null;

    // List of all Job IDs for this Task (null if not running)
    protected List myJobIDs = null;  

    // Indicates if there are currently jobs running
    protected boolean myTaskIsRunning = false;

    // Contains a row entry for a task
    protected List myTableEntry = null;

    // Task name
    protected String myTaskName = null;

    // Tool name
    protected String myTaskToolName = null;

    // Date/Time that task was run last
    protected String myTaskLastRun = null;

    // Task schedule information
    protected String myTaskSchedule = null;

    /**
     * Column order is name, tool, last run, schedule, matching the order of the adds in
     * formatTaskTableLine.
     */
    private static final int NUM_TABLE_COLUMNS = 4;

    public MxTaskTableEntry(MxLoginBean user) {
        super(user);
    }

    /** 
     * Returns the row representing a single line in the
     * task table.
     *
     * Note: This method is synchronized to prevent 
     * multiple threads from simultaneously setting the
     * local members within this object.
     */
    public synchronized List formatTaskTableLine(TaskObject taskObj, List jobIDs) {
        final String METHOD_NAME = "formatTaskTableLine()";
        myDebug.enter(METHOD_NAME);
        // Set before the getters run because getTaskLastRun reads it, and getTaskSchedule relies
        // on the running flag that call sets.
        myJobIDs = jobIDs;

        myTableEntry = new Vector(NUM_TABLE_COLUMNS);
        // For a null task the row is returned empty, and the previous task object is kept.
        if (taskObj != null) {
            myTaskObject = taskObj;
            // Name must be computed first: the other three columns use myTaskName as the sort
            // tiebreak.
            myTableEntry.add(getTaskName());
            myTableEntry.add(getTaskToolName());
            myTableEntry.add(getTaskLastRun());
            myTableEntry.add(getTaskSchedule());
        }

        myDebug.exit(METHOD_NAME);
        return myTableEntry;
    }

    /** 
     * Gets the task table row line.  This is similar to
     * formatTaskTableLine, but it does not perform any 
     * queries in the process of returning this list.
     * Simply returns the cached data.
     */
    public synchronized List getTaskTableLine() {
        return myTableEntry;
    }

    /**
     * @return the task name
     */ 
    private String getTaskName() {
        myTaskName = myTaskObject.getDisplayName(); 
        return myTaskName;
    }

    /**
     * @return the task tool name
     */ 
    private String getTaskToolName() {
        // This local shadows the field, so the myTaskToolName field is never updated here.
        String myTaskToolName = "";

        try {
            MxTool_i18n i18n = new MxTool_i18n(myTaskObject.getMxTool(), myLoginBean.getLocale());
            myTaskToolName = i18n.getName();
        } catch (Throwable e) {
            System.out.println("getTaskToolName() failed: "+e);
            e.printStackTrace();
        }

        // The tag is applied even if the lookup failed, so the row still sorts with an empty tool
        // name.
        myTaskToolName = getUniqueSortingTag(myTaskToolName, myTaskName, null);
        return myTaskToolName;
    }

    /**
     * @return the last run date and time of the task, or the running status
     * if the task is currently running.
     */ 
    private String getTaskLastRun() {
        myTaskLastRun = "";
        myTaskIsRunning = false;
        MxJob job = null;

        // Check to see if the task is currently running.  It is currently running if
        // one or more of its jobs are currently running
        if (myJobIDs != null) {
            for (int i = 0; i < myJobIDs.size(); i++) {
                // Only the first running job is used for the percentage; the rest of the list is
                // skipped.
                if (isJobRunning(myJobIDs.get(i).toString())) {
                    myTaskIsRunning = true;

                    // Get the Job object for the first running Job in the list
                    try {
                        job = myJobClient.getJobSmall(myJobIDs.get(i).toString());
                    } catch (MxInvalidJobIDException ex) {
                        // If the job cannot be fetched, job stays null and the row falls back to
                        // the last run time while myTaskIsRunning stays true.
                        job = null;
                    }  catch(Throwable e) {
                        System.out.println("myJobClient.getJob() failed: "+e);
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        // If the task is running, show the running info,
        // otherwise use the task's last run time.
        if (job != null) {
            myTaskLastRun = myRB.getString("RUNNING")+": "+job.getPercentComplete()+"%";
            myTaskLastRun = getUniqueSortingTag(myTaskLastRun, myTaskName, null);
            return myTaskLastRun;
        }

        Calendar time = null;
        try {
            time = myTaskObject.getLastRunTime();
        } catch(Throwable e) {
            System.out.println("task.getListRunTime() failed: "+e);
            e.printStackTrace();
        }
        // Display the last run date
        if ((time != null) && (time.getTimeInMillis() != 0L)) {
            myTaskLastRun = buildDateTimeString(time.getTime());
        } else {
            // Never run
            myTaskLastRun = myRB.getString("NEVER");
        }

        myTaskLastRun = getUniqueSortingTag(myTaskLastRun, myTaskName, null);
        return myTaskLastRun;
    }

    /**
     * @return the next run date/time of the task as retrieved from the TM or
     * an indication that the task does not run periodically.
     */ 
    private String getTaskSchedule() {
        final String METHOD_NAME = "getTaskSchedule()";
        myDebug.enter(METHOD_NAME);

        String taskSchedule = ""; // Displayed as the Task Schedule
        StringBuffer finalTaskSchedule = new StringBuffer();
        StringBuffer taskNextRun = new StringBuffer(); // Next run info of task (if applicable)
        ScheduleObject sched = null;
        boolean displayNextRun = true; // Indicates whether the task has a next run date or not (default true)

        try {
            sched = myTaskObject.getSchedule();
        } catch(Throwable e) {
            System.out.println("task.getSchedule() failed: "+e);
            e.printStackTrace();
        }

        // Determine the schedule info of this task
        if (sched != null) {
            // Types 0 and 5 are not scheduled, 1 and 2 are event driven, and 4 is time based; any
            // other type leaves the schedule text empty.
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
                    // The interval type tells us if it's a run once or periodic
                    switch (sched.getIntervalType()) {
                        case ScheduleIntervals.INTERVAL_ONCE_DONE:
                            // Task was a run once task and has been ran (unless still running)
                            if (myTaskIsRunning) {
                                taskSchedule = myRB.getString("RUN_ONCE");
                                break;
                            }
                            taskSchedule = myRB.getString("RUN_ONCE_RAN");
                            break;

                        case ScheduleIntervals.INTERVAL_ONCE:
                            // Task is a run once task and has not been ran
                            taskSchedule = myRB.getString("RUN_ONCE");

                            // Append the run once date time
                            taskNextRun.append(" ");
                            taskNextRun.append(myRB.getString("SCHED_LOWER_ON"));
                            taskNextRun.append(" ");
                            taskNextRun.append(getScheduleNextRun(myTaskObject));
                            break;

                        default:
                            // Default task runs periodically
                            taskSchedule = myRB.getString("PERIODIC");

                            // Append the next run date time
                            taskNextRun.append(" - ");
                            taskNextRun.append(myRB.getString("NEXT_RUN"));
                            taskNextRun.append(": ");
                            taskNextRun.append(getScheduleNextRun(myTaskObject));

                            // If the task has a max run count or "Run until" date/time,
                            // then it is possible there is not another run
                            displayNextRun = checkPeriodicLimits(sched);
                            break;
                    }
                    break;
            }

            // Disabled tasks never show next run information, even when a next run is known.
            if (sched.getScheduleIsDisabled()) {
                finalTaskSchedule.append("<b>");
                finalTaskSchedule.append(myRB.getString("TASK_DISABLED"));
                finalTaskSchedule.append("</b> - ");
                finalTaskSchedule.append(taskSchedule);
            } else {
                finalTaskSchedule.append(taskSchedule);
                if (displayNextRun) {
                    finalTaskSchedule.append(taskNextRun);
                }
            }

            // Only updated when a schedule exists; if it is missing, the value cached from the
            // previous row is returned.
            myTaskSchedule = getUniqueSortingTag(finalTaskSchedule.toString(), myTaskName, null);
        }
        myDebug.exit(METHOD_NAME);
        return myTaskSchedule;
    }

    /**
     * Checks the task's max run count and stop date/time
     * to determine whether the task can still have a next run.
     */ 
    private boolean checkPeriodicLimits(ScheduleObject sched) {
        boolean displayNextRun = true;
        Calendar rightNowCal = Calendar.getInstance(TimeZone.getDefault());

        // A max run count of zero means unlimited; only a positive count that has been reached
        // suppresses the next run.
        if ((sched.getMaxRunCount() != 0) && 
            (sched.getMaxRunCount() <= myTaskObject.getRunCount())) { 
            displayNextRun = false;
        } else if ((sched.getWhenToStop() != null) && 
            (sched.getWhenToStop().getTimeInMillis() > 0) &&
            (sched.getWhenToStop().getTimeInMillis() < rightNowCal.getTimeInMillis())) {
            displayNextRun = false;
        }

        return displayNextRun;
    }

    /**
     * Retrieves the Schedule next execution date for the 
     * given TaskObject.  We also check if the nextRun is really valid
     * by looking at the year. If the year is beyond a certain
     * threshold, the nextRun is shown as never.
     *
     * @param aTask The task.
     * @return next run date/time
     */
    private String getScheduleNextRun(TaskObject aTask) 
    {
        final String METHOD_NAME = "getScheduleNextRun()";
        myDebug.enter(METHOD_NAME);

        String nextRun = ""; // Next run as a string

        if (aTask != null) {
            // Check if the year is beyond the threshold, if so, mark nextRun
            // using the localized "NEVER" string. Else, use the formatted date.
            Calendar cal = Calendar.getInstance(myLoginBean.getTimeZone(), myLoginBean.getLocale());

            // The current year is read before the calendar is overwritten with the task date,
            // since both reads reuse one calendar.
            int thisYear = cal.get(Calendar.YEAR);
            cal.setTime((aTask.getNextValidExecutionDate()).getTime());
            int taskYear = cal.get(Calendar.YEAR);

            if ((taskYear - thisYear) >= TASK_MAX_YEAR_GAP) {
                nextRun = myRB.getString("NEVER");
            }
            else {
                // The displayed value uses the task's own calendar, not the one adjusted to the
                // login time zone above.
                cal = aTask.getNextValidExecutionDate();
                nextRun = buildDateTimeString(cal.getTime());
            }        
        }

        myDebug.exit(METHOD_NAME);

        return nextRun;
    }
    static {
        myDebug  = new DebugSubsystem(MxTaskTableEntry.class, "");
    }
}
