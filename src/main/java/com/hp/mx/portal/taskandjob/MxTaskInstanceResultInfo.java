package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/*
**
**    Description
**
**    Holds the display information about a single run (job) of an MX Task
*/

public class MxTaskInstanceResultInfo {

 /**
  * Messages at level 15 go through this for pending or cancelable jobs.
  */
 private static final DebugSubsystem myDebug = new DebugSubsystem( MxTaskInstanceResultInfo.class , "Task Result Info");

// -----------------------------------------------------
// MxTaskInstanceResultInfo Member Data
// -----------------------------------------------------

 // Some content is messy - we keep a reference to our resource bundle here for convience
  private MxTaskAndJobResourceBundle myRB = null;

  // Holds our nicely formatted version of the job status
  private String myStatus = "";

  // Holds our nicely formatted version of the job ID
  private String myID = "";

  // Holds the user that scheduled this instance of the task
  private String myRunBy = "";

  // Holds the identity this instance of the task is running As
  private String myExecuteAs = "";

  // Holds the task start time
  private String myStartTime = "";

  // Holds the tasks end time
  private String myEndTime = "";

  // Holds the time it took to execute this task
  private String myDuration = "";

  // Holds the name of the node used to run the task.
  private String myExecutionNode = "";

  // Holds the exit code for MSA Task
  private String myExitCode = "-1";

  // Holds the job
  private MxJob myJob = null;

  // Used to derive the base job ID from the full job ID
  private MxJobIDUtil myJobIDUtil = new MxJobIDUtil();

  // Handy help for formatting status/priority
  private MxStatus myStatusStr = null;

  /**
   * Read by saveStatus, so a change here only shows after the next initTaskInstanceResultInfo
   * call.
   */
  private boolean myUseImages = true;

  // Locale and time zone used for formatting dates and times
  private Locale myLocale = null;
  private TimeZone myTimeZone = null;
  private MxDateAndTime myDateAndTime = null;

  public MxTaskInstanceResultInfo (Locale locale, TimeZone timeZone) {

   myLocale = locale;
   myTimeZone = timeZone;

   myDateAndTime = new MxDateAndTime (myLocale, myTimeZone);

   myRB = new MxTaskAndJobResourceBundle(myLocale);
   myStatusStr = new MxStatus(myLocale);

   // This default stays in place for every job, since no method here ever sets the execution node.
   myExecutionNode = myRB.getString("CMS_DEF");
  }

  private String buildDateTimeString (Date d) {

    StringBuffer str = new StringBuffer();

    str.append (myDateAndTime.getFormattedDateString (d, 3));
    str.append(" - ");
    str.append (myDateAndTime.getFormattedTimeStringWithTimeZone (d, 3, false));

    // Return a date/time string for the specified date/time in the specified Locale, including the time zone
    return str.toString();
  }

  public synchronized void setUseImages (boolean on) {
    myUseImages = on;
  }

  /**
   * A null job is ignored, and the values from the previous job stay in place. The save calls all
   * read myJob, so it must be set before them.
   */
  public synchronized void initTaskInstanceResultInfo (MxJob job) {

        if (job == null) return;
        myJob = job;

        // Load up the status
        saveStatus();

        // MX Full Job ID
        saveID();

        // The User
        saveRunBy();

        // Who the Job Process is running As
        saveExecuteAs();

        // The Job Start Time
        saveStartTime();

        // The Job End Time
        saveEndTime();

        // Calculate and save the Job Execution time duration
        saveDuration();

        // If this is a MSA Job type, get/save the Exit Code
        if (myJob.getToolType().equals("MSA")) saveExitCode();
  }

  public synchronized String getExecutionNode() {
    return myExecutionNode;
  }

  /**
   * The exit code comes from the first target only. With no targets or on any error it stays "-1".
   */
  private void saveExitCode() {
    myExitCode = "-1";
    MxTargetStatus[] status;
    try {
      status = myJob.getTargetStatusArrayReadOnly();
      if (status.length == 0) {
        // Exit Code Unknown
        return;
      }

      myExitCode = Integer.toString(status[0].getExitCode());
      status = null;

    } catch (Throwable e) {
      System.out.println("saveExitCode() failed: " + e);
    }
  }

  public synchronized String getExitCode() {
    return myExitCode;
  }

  private void saveStatus() {
    MxJobState_t tState = null;
    try {
      tState = myJob.getState();
    } catch (Throwable e) {
      System.out.println("myJob.getState() failed: " + e);
    }
    // A failed state lookup leaves tState null, and MxStatus is still asked to format it.
    myStatus = myStatusStr.getJobStatus(tState, myUseImages);
  }

  public synchronized String getStatus() {
    return myStatus;
  }

  private void saveID() {
    // MX Full Job ID
    myID = "";
    try {
      // On any failure the ID stays empty.
      myID = myJobIDUtil.getBaseJobID(myJob.getJobID());
    } catch (Throwable e) {
    }
  }

  public synchronized String getID() {
    return myID;
  }

  private void saveRunBy() {
    // The user that scheduled this instance of the task
    myRunBy = myJob.getTaskRunBy();
    if (myRunBy == null) myRunBy = "";
  }

  public synchronized String getRunBy() {
    return myRunBy;
  }

  private void saveExecuteAs() {
    // Who the Job is running As
    myExecuteAs = myJob.getExecuteAsUser();

    if (myExecuteAs == null) myExecuteAs = "";
  }

  public synchronized String getExecuteAs() {
    return myExecuteAs;
  }

  private void saveStartTime() {
    // Ensure we start fresh
    myStartTime = "";

    // A pending job has no start time yet
    MxJobState_t tState = myJob.getState();
    // A pending job shows an empty start time, while a started job with a zero time shows the
    // not-applicable text instead.
    if ( (MxJobState_t.Values.PENDING).equals(tState) ) {
      myDebug.log(15, "job is PENDING - no start time to display");
      return;
    }

    // Ok, this is something we should be able to get data for
    long startTime = myJob.getStartTime();
    if (startTime == 0)
      myStartTime = myRB.getString("NOT_APPLICABLE");
    else {
      myStartTime = buildDateTimeString(new Date (startTime));
    }
  }

  public synchronized String getStartTime() {
    return myStartTime;
  }

  private boolean isJobCancelable() {

    boolean cancelable = false;

    MxJobState_t tState = null;
    try {
      tState = myJob.getState();
      if ( (MxJobState_t.Values.PENDING).equals(tState) ||
           (MxJobState_t.Values.RUNNING).equals(tState) )
      cancelable = true;
    } catch (Throwable e) {
      System.out.println("myJob.getState() failed: " + e);
    }

    return cancelable;
  }

  private void saveEndTime() {
    // The Job End Time

    // Ensure we start fresh
    myEndTime = "";

    // A job that is still pending or running has no end time yet
    if ( isJobCancelable() ) {
      myDebug.log(15, "job is CANCELABLE - no end time to display");
      return;
    }

    // Ok, this is something we should be able to get data for
    long endTime = myJob.getEndTime();
    if (endTime == 0)
      myEndTime = myRB.getString("NOT_APPLICABLE");
    else {
      myEndTime = buildDateTimeString(new Date (endTime));
    }
  }

  public synchronized String getEndTime() {
    return myEndTime;
  }

  private void saveDuration() {

    StringBuffer dur = new StringBuffer ();

    // Ensure we start fresh
    myDuration = "";

    // A job that is still pending or running has no duration yet
    if (isJobCancelable()) return;

    try {

    long startTime = myJob.getStartTime();
    long endTime = myJob.getEndTime();

    if ( (startTime == 0) || (endTime == 0) ) {
      myDuration = myRB.getString("NOT_APPLICABLE");
      return;
    }

    // A zero time on either side means not applicable, so the subtraction only runs when both
    // times are set.
    long duration = endTime - startTime;

    // Handle Milliseconds Here
    if (duration < 1000) {
      dur.append(duration);
      dur.append(" ");
      dur.append(myRB.getString("SHORT_MILLISECOND"));

    } else {
      // Whole seconds are split into hours, minutes and seconds, and zero parts are left out. For
      // example 3725000 ms gives 3725 s, which shows as 1 h, 2 min, 5 s, while 3600000 ms shows
      // only the hour part.
      int sec = (int)(duration / 1000);
      int hour = sec / 3600;
      int min = (sec % 3600) / 60;
      int finalSec = (sec % 3600) % 60;

      if (hour > 0) {
        dur.append(hour);
        dur.append(" ");
        dur.append(myRB.getString("SHORT_HOUR"));
        if (min > 0 || finalSec > 0) {
          dur.append(", ");
        }

      }
      if (min > 0) {
        dur.append(min);
        dur.append(" ");
        dur.append(myRB.getString("SHORT_MINUTE"));
        if (finalSec > 0) {
          dur.append(", ");
        }
      }

      if (finalSec > 0) {
        dur.append(finalSec);
        dur.append(" ");
        dur.append(myRB.getString("SHORT_SECOND"));
      }
    }
    } catch (Throwable e) {
      System.out.println ("MxTaskView.getTaskDuration error: " + e);
    }

    // If formatting throws part way through, whatever was appended so far is still stored as the
    // duration.
    myDuration = dur.toString();
  }

  public synchronized String getDuration() {
    return myDuration;
  }

}
