/*
 * Builds one six-column job table row: base job ID, launching task, status, run-by user, start
 * time and end time. formatJobTableLine fetches the job into inherited fields (myJob, myJobID,
 * myBaseJobID), and the private getters read those fields, so they only work after a successful
 * fetch. The cells built in this class are passed through getUniqueSortingTag with the base job
 * ID. The launching-task cell falls back to the tool's localized name when no task is found or the
 * task is a run-now task. It becomes an HTML link when the task's tool is visible, and its text is
 * HTML-escaped before being embedded.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class MxFullJobTableEntry extends MxBasicJobTableEntry {
  // Member variables
  private TaskClient myTaskClient = null;

  // constants
  private static final int NUM_TABLE_COLUMNS = 6;

  // Public methods

  // Constructors
  public MxFullJobTableEntry(MxLoginBean loginBean) {
    super(loginBean);
    myTaskClient = myLoginBean.getTaskClient();    
  }

  public List formatJobTableLine(String jobID) {
    // A new Vector on every call, so a null ID or a failed fetch returns an empty row instead of
    // the previous one.
    myTableEntry = new Vector(NUM_TABLE_COLUMNS);

     if(jobID != null) {
      myJobID = jobID;
      myBaseJobID = getBaseJobID(myJobID);
      try {
        // An invalid ID clears the job and both IDs so the row stays empty. Any other failure is
        // logged and clears the job so the row stays empty.
        myJob = myJobClient.getJobSmall(myJobID);
      } catch (MxInvalidJobIDException ex) {
        // ignore, myJob will be checked for null-ness below
        myJob = null; myJobID = null; myBaseJobID = null;
      } catch (Throwable e) {
        System.out.println("myJobClient.getJob() failed: " + e);        
        myJob = null;
        e.printStackTrace();
      }
      // The cell order matches the full-format column headers: ID, launching task, status, run by,
      // start time, end time.
      if(myJob != null) {
        myTableEntry.add(myBaseJobID);
        myTableEntry.add(getJobLaunchingTask());
        myTableEntry.add(getJobStatus(true));
        myTableEntry.add(getJobRunBy());
        myTableEntry.add(getJobStartTime());
        myTableEntry.add(getJobEndTime());
      }
    }

    return(myTableEntry);
  }

  // Private methods
  private String getJobStartTime() {
    // A pending job keeps this empty string, with no sorting tag.
    String jobStartTime = new String("");
    MxJobState_t tState = null;
    try {
      tState = myJobClient.getJobState(myJobID);
      if(MxJobState_t.Values.PENDING.equals(tState)) {
        return(jobStartTime);        
      }
    } catch (MxInvalidJobIDException ex) {
      // ignore, tState will be checked for null-ness below
    } catch (Throwable e) {
      System.out.println("myJobClient.getJobState() failed: " + e);          
      e.printStackTrace();
    }
    // tState stays null when the state lookup failed, and the cell is then left as an empty
    // string.
    if(tState != null) {
      long startTime = myJob.getStartTime();
      // A start time of 0 is shown as the localized "not applicable" text instead of a date.
      if(startTime == 0) {
        jobStartTime = myRB.getString("NOT_APPLICABLE");
      } else {
        jobStartTime = buildDateTimeString(new Date(startTime));
      }
      jobStartTime = getUniqueSortingTag(jobStartTime, myBaseJobID.toString(), null);            
    }
    
    return(jobStartTime);
  }

  private String getJobRunBy() {
    String jobRunBy = new String("");

    jobRunBy = myJob.getTaskRunBy();
    jobRunBy = getUniqueSortingTag(jobRunBy, myBaseJobID.toString(), null);            

    return(jobRunBy);
  }

  private String getToolName() {
    String jobToolName = new String("");
    
    // Resolves the job's tool name to a tool object and then to its name in the user's locale. Any
    // failure along the way is swallowed, and the result is "".
    try {
      String toolName = myJob.getToolName();
      MxToolName mxToolName = new MxToolName(toolName);
      MxObjectID mxToolID = new MxObjectID(mxToolName);
      MxTool tool = myLoginBean.getToolClient().getTool(mxToolID);
      MxTool_i18n tool_i18n = new MxTool_i18n(tool, myLoginBean.getLocale());
      jobToolName = tool_i18n.getName();
    } catch (Throwable e) {
    }    
    return(jobToolName);      
  }

  /**
   * Finds the job's task by ID and uses its display name, or the tool name when there is no task
   * ID or the task lookup fails.
   */
  private String getJobLaunchingTask()
  {
    TaskObject taskObj = null;
    MxObjectID taskID = myJob.getTaskID(); 
    String launchingTask = null;

    if(taskID != null) {
      try {
        taskObj = myTaskClient.getTask(taskID);
      } catch (UndefinedTaskException ex) {
        // ignore, taskObj will be checked for null-ness below
      } catch (Throwable e) {
        System.out.println("myTaskClient.getTask() failed: " + e);        
        e.printStackTrace();
      }
    }

    if(taskObj == null) {
      launchingTask = getToolName();
    } else {
      launchingTask = taskObj.getDisplayName();
    }

    // Run-now tasks are shown by their tool name, as plain escaped text.
    if(launchingTask.indexOf("defRunNowTask") != -1) {
      launchingTask = getToolName();
      launchingTask = getUniqueSortingTag(escapeHtml(launchingTask), myBaseJobID.toString(), null);
    } else if((taskObj != null) && 
       (taskObj.getMxTool().getVisible() == true)) {
      // Only a found task whose tool is visible gets a link. For a task whose ID string is 42, the
      // href is javascript:MxPortalActionStart('VIEW_TASKS','select=42');
      StringBuffer link = new StringBuffer(75);
      StringBuffer taskLink = new StringBuffer(100);

      link.append("javascript:MxPortalActionStart('VIEW_TASKS','select=");
      link.append(taskObj.getObjectID().toString());
      link.append("');");

      taskLink.append("<a href=\"");
      taskLink.append(link);
      taskLink.append("\">");
      taskLink.append(escapeHtml(launchingTask));
      taskLink.append("</a>");
 
      // Unlike the other branches, this passes the plain, unescaped name as the third argument
      // instead of null.
      launchingTask = 
	getUniqueSortingTag(taskLink.toString(), myBaseJobID.toString(), launchingTask);
    } else {
      launchingTask = getUniqueSortingTag(escapeHtml(launchingTask), myBaseJobID.toString(), null);      
    }

    return(launchingTask);
  }

  /**
   * Replaces the five HTML-special characters and copies every other character unchanged, so "a<b
   * & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
   */
  private static String escapeHtml(String text) {
    StringBuffer out = new StringBuffer(text.length());
    for(int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch(c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return(out.toString());
  }
}
