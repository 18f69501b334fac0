/*
 * Keeps the list of task rows shown to the logged-in user and tracks which one is selected.
 * Callers add, update and remove entries by matching TaskObject equality, and select a row by
 * index. Selecting a row, or updating the selected task, reloads the shared MxTaskResultInfo,
 * which dumpSelectedTaskResultInfo then renders as an HTML detail table. The isSelectedTask...
 * checks read the selected entry's TaskObject and table row so the UI can enable or disable
 * actions.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.List;

import javax.servlet.jsp.JspWriter;

/*
**
**    Description
**
**    The keeper of the task data - maintains the internal list of tasks
*/

public class MxTaskList extends MxList {
// The logged in user
    private MxLoginBean myUser = null;

// Direct pointer to the selected task
    private MxTaskData mySelectedTask = null;

    /**
     * Detail view of the selected task; it is reloaded by selectTask and by updateTask when the
     * updated entry is the selected one.
     */
    private MxTaskResultInfo mySelectedTaskResults = null;

    /**
     * Taken from the login bean once, in the constructor; used only to re-fetch the selected task
     * by ID.
     */
    private TaskClient myTaskClient = null;

    /**
     * The user must be non-null; its locale is passed to the superclass.
     */
    public MxTaskList (MxLoginBean user) {
        super (user.getLocale());

        myUser = user;
        myTaskClient = myUser.getTaskClient();

        // Create the task result object based on current selection
        mySelectedTaskResults = new MxTaskResultInfo (myUser);
    }

    public List getAllTaskData () {
        return myItems;
    }

    /**
     * Stores the caller's list itself, so later addTask and removeTask calls change that same
     * list.
     */
    public void setAllTaskData (List taskData) {
         myItems = taskData;
    }

    // ---------------------------
    // Return info about the selected task
    //

    public boolean isTaskSelected () {
        return (mySelectedTask != null ? true : false);
    }

    public MxTaskData getSelectedTaskData () {
        return mySelectedTask;
    }

    public TaskObject getSelectedTaskObject () {
        return (mySelectedTask == null ? null : mySelectedTask.getTaskObject());
    }

    /**
     * A linear scan skips the add when an entry's TaskObject equals the given one, so the list
     * holds no duplicates that way.
     */
    public void addTask (TaskObject taskObj) {
        for (int i=0; i<myItems.size(); i++) {
            MxTaskData data = (MxTaskData)myItems.get(i);
            if (data.getTaskObject().equals(taskObj) ) {
               // Is already present, not added again.
               return;
            }
        }
        myItems.add(new MxTaskData(taskObj,myUser));
    }

    /**
     * If no entry matches, nothing changes; a matching selected entry also has its result detail
     * reloaded from the new object.
     */
    public void updateTask (TaskObject taskObj) {

        // Linear search for the matching task
        MxTaskData taskData = null;
        for (int i=0; i<myItems.size(); i++) {
            taskData = (MxTaskData)myItems.get(i);
            if (taskData.getTaskObject().equals(taskObj) ) {

                // Update task data
                taskData.updateTaskData(taskObj);

                if (taskData.equals(mySelectedTask)) mySelectedTaskResults.initTaskResultInfo (taskObj);

                return;
            }
        }
    }

    /**
     * Selection is cleared before removal so mySelectedTask never points at an entry no longer in
     * the list.
     */
    public void removeTask (TaskObject taskObj) {
        for (int i=0; i<myItems.size(); i++) {
            MxTaskData taskData = (MxTaskData)myItems.get(i);
            if (taskData.getTaskObject().equals(taskObj) ) {

                if (taskData.equals(mySelectedTask)) this.clearSelection();

                myItems.remove(taskData);
                return;
            }
        }
    }

    public void clear() {
        myItems.clear();
        clearSelection();
    }

    public void clearSelection() {
        mySelectedTask = null;
    }

    /**
     * Returns true when nothing is selected; any Throwable from getTask, such as a lookup failure
     * for a deleted task, counts as the task being gone.
     */
    public boolean doesSelectedTaskStillExist() {

        boolean ret = true;

        if (!isTaskSelected()) return ret;
        try {
             myTaskClient.getTask(mySelectedTask.getTaskID());
        } catch (Throwable e) {
             ret = false;
        }
        return ret;
    }

    /**
     * An out-of-range row makes get throw, which clears the selection and returns false; e.g. with
     * 3 items, row 3 fails while row 2 succeeds. The result reload runs outside the try, so its
     * exceptions reach the caller.
     */
    public boolean selectTask (int row) {

        boolean success = true;
        try {
          mySelectedTask = ((MxTaskData)myItems.get(row));
        } catch (Throwable e) {
          mySelectedTask = null;
          success =  false;
          clearSelection();
        }
        if (success) {
          myIndex = row;
          mySelectedTaskResults.initTaskResultInfo (mySelectedTask.getTaskObject());
        }
        return success;
    }

    // ---------------------------
    // Since access of status is done from a local variable, provide status validation interfaces here
    // to assist UI requests

    public boolean isSelectedTaskRunning () {

        // With no selection this reports running, so callers treat the task as busy.
        boolean taskRunning = true;

        if (!isTaskSelected()) return taskRunning;

        List tableEntry = mySelectedTask.getTaskTableEntry();
        // Column 2 holds the last run status; a '%' in it means the task is still running
        String lastRun = tableEntry.get(2).toString();
        // A last-run text without '%' means not running; e.g. "45%" keeps the task running.
        if (lastRun.indexOf("%") == -1) taskRunning = false;

        return (taskRunning);
    }

    public boolean isSelectedTaskDisabled () {
        if (!isTaskSelected()) return false;
        // Reads the disabled flag straight from the task's schedule.
        return mySelectedTask.getTaskObject().getSchedule().getScheduleIsDisabled();
    }

    public boolean isSelectedTaskCriteriaDriven () {
        if (!isTaskSelected()) return false;
        boolean isTaskCriteriaDriven = false;
        ScheduleObject schedObj = mySelectedTask.getTaskObject().getSchedule();
        // Schedule types 1 and 2 count as criteria driven
        if ((schedObj.getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS) || (schedObj.getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS)) {
            isTaskCriteriaDriven = true;
        }

        return isTaskCriteriaDriven;
    }


    /**
     * Ownership is an exact, case-sensitive string match of the task owner against the logged-in
     * user's name.
     */
    public boolean isSelectedTaskOwnedByUser () {
        // Logical equivalent to: the selected task is 'my' task
        if (!isTaskSelected()) return false;
        boolean isTaskOwner = true;
        // compare owner with user name
        TaskObject taskObj = mySelectedTask.getTaskObject();
        if (!taskObj.getTaskOwner().equals(myUser.getMxUser().getNameString())) {
            isTaskOwner = false;
        }
        return isTaskOwner;
    }


    public boolean isSelectedTaskSystemDefined () {
        if (!isTaskSelected()) return false;
        // Despite the method name, the result is true when the task may be deleted: it is false
        // only for a non-null, system-defined task.
        boolean taskDeletable = true;
        TaskObject taskObj = mySelectedTask.getTaskObject();
        if ((taskObj != null) && (taskObj.getIsSystemDefined())){
           // You can't delete this kind of task...
           taskDeletable = false;
        }
        return taskDeletable;
    }

    /**
     * Writes a five-row table of label and value pairs; task name and owner are HTML-entity
     * encoded, the command goes through transformHTML, and the other values are inserted as
     * returned.
     */
    public void dumpSelectedTaskResultInfo(JspWriter out) {

        StringBuffer buf = new StringBuffer(3000);
        // Used with transformHTML to escape commands that may contain invalid characters.
        InvalidCharCheck ic = new InvalidCharCheck();

        buf.append("<table border='0' cellpadding='1' cellspacing='0' style='width:100%'>");

        // row 1 **
        buf.append("<tr>");
        buf.append("<td nowrap>&nbsp;</td>");
        buf.append("<td nowrap>&nbsp;</td>");
        buf.append("<td nowrap><b>&nbsp;"+ myRB.getString("LAST_MODIFIED")+":&nbsp;</b></td>");
        buf.append("<td nowrap>"+mySelectedTaskResults.getLastModified()+"</td>");
        buf.append("</tr>");

        // row 2 **
        buf.append("<tr>");
        buf.append("<td style='width:15%' nowrap><b>"+myRB.getString("TASK_NAME")+":&nbsp;</b></td>");
        buf.append("<td style='width:35%' nowrap>"+MxHtmlUtil.encodeHtmlEntities(mySelectedTaskResults.getTaskName())+"</td>");
        buf.append("<td style='width:15%' nowrap><b>&nbsp;"+myRB.getString("TARGET")+":&nbsp;</b></td>");
        buf.append("<td style='width:35%' nowrap>"+mySelectedTaskResults.getTarget(3)+"</td>");
        buf.append("</tr>");

        // row 3 **
        buf.append("<tr>");
        buf.append("<td nowrap><b>"+myRB.getString("TOOL")+":&nbsp;</b></b></td>");
        buf.append("<td nowrap>"+mySelectedTaskResults.getToolName()+"</td>");
        buf.append("<td nowrap><b>&nbsp;"+myRB.getString("SCHEDULE")+":&nbsp;</b></td>");
        buf.append("<td nowrap>"+mySelectedTaskResults.getSchedule()+"</td>");
        buf.append("</tr>");

        // row4 **
        buf.append("<tr>");
        buf.append("<td nowrap><b>"+myRB.getString("OWNER")+":&nbsp;</b></td>");
        buf.append("<td nowrap>"+MxHtmlUtil.encodeHtmlEntities(mySelectedTaskResults.getOwner())+"</td>");
        buf.append("<td nowrap><b>&nbsp;"+myRB.getString("NEXT_RUN_LOWER")+":&nbsp;</b></td>");
        buf.append("<td nowrap>"+mySelectedTaskResults.getNextRun()+"</td>");
        buf.append("</tr>");


        // row 5 **
        buf.append("<tr>");
        buf.append("<td nowrap><b>"+myRB.getString("COMMAND")+":&nbsp;</b></td>");
        // The command spans the remaining three columns because it may be long.
        buf.append("<td colspan='3'>"+ic.transformHTML(mySelectedTaskResults.getCommand())+"</td>");
        buf.append("</tr>");


        buf.append("</table>");

        // Write failures are logged and swallowed, so the page continues without the table.
        try {
          out.println (buf.toString());
        } catch (Throwable e) {
          System.out.println("out.println() failed: " + e);
          e.printStackTrace();
        }
    }

    // get the number of items in the MxTaskList List
    public int numTasks() {
        return myItems.size();
    }
}
