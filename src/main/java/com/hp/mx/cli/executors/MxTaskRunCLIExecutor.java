/*
 * Starts one scheduled task on demand, chosen by name. assignArgumentValue stores the task name
 * from the e option, plus an output file name from the f option passed through translateFileName,
 * and validate checks nothing. execute loads localized messages for myLocale, runs the inherited
 * execute, fetches the scheduled task list through myTaskClient and picks the first task whose
 * name equals myTaskname, ignoring case. It then starts that task with manuallyRunTask using the
 * task's object ID. Failures print a localized reason and are rethrown, while a missing task
 * prints a not-found line and returns normally.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

public class MxTaskRunCLIExecutor extends MxTaskCLIExecutor
{
    /**
     * Class name minus the 23-character package prefix and its dot, giving MxTaskRunCLIExecutor.
     */
    private static final String TRACER_NAME = MxTaskRunCLIExecutor.class.getName().substring(MxTaskRunCLIExecutor.class.getPackage().getName().length() + 1);    
    private static final MxTracer DEBUG = new MxTracer( MxTaskRunCLIExecutor.class );

    /**
     * Fallback texts for the bundle keys read in initializeLocalizedStrings; each is returned when
     * its key is absent.
     */
    private static final String DEFAULT_RUNNING_TASK_NOW = "Running task now";
    private static final String DEFAULT_MXTASK_CAN_NOT_RUN_TASK = "Can not run Task";
    private static final String DEFAULT_MXTASK_INVALID_TRANSACTION = "Invalid transaction";
    private static final String DEFAULT_MXTASK_UNDEFINED_TASK = "Undefined task";
    private static final String DEFAULT_MXTASK_FAILED_AUTHENTICATION = "Failed authentication";
    private static final String DEFAULT_MXTASK_TASK_HAS_RUN = "Task has run";
    private static final String DEFAULT_MXTASK_TASK_IS_RUNNING = "Task is running";
    private static final String DEFAULT_MXTASK_TASK_NOT_FOUND = "Task not found";
    private static final String DEFAULT_MXTASK_EXCEPTION_FAILURE = "Exception Failure";

    /**
     * Recreated on every execute call from myLocale, so messages use the locale set at that time.
     */
    private com.hp.mx.portal.res.MxResourceBean    myResBean = null;

    /**
     * All null until initializeLocalizedStrings runs inside execute; the handlers below depend on
     * that call having happened first.
     */
    private String smsgRunningTaskNow = null;
    private String smsgCanNotRunTask = null;
    private String smsgInvalidTransaction = null;
    private String smsgUndefinedTask = null;
    private String smsgFailedAuthentication = null;
    private String smsgTaskHasRun = null;
    private String smsgTaskIsRunning = null;
    private String smsgTaskNotFound = null;
    private String smsgExceptionFailure = null;

    /**
     * Loads each smsg field from myResBean with its DEFAULT_ fallback; it must run after myResBean
     * is assigned, or the first getString call throws a NullPointerException.
     */
    private void initializeLocalizedStrings()
    {
        this.smsgRunningTaskNow = this.myResBean.getString("MXTASK_RUNNING_TASK_NOW_LABEL", DEFAULT_RUNNING_TASK_NOW);
        this.smsgCanNotRunTask = this.myResBean.getString("MXTASK_CAN_NOT_RUN_TASK_LABEL", DEFAULT_MXTASK_CAN_NOT_RUN_TASK);
        this.smsgInvalidTransaction = this.myResBean.getString("MXTASK_INVALID_TRANSACTION_LABEL", DEFAULT_MXTASK_INVALID_TRANSACTION);
        this.smsgUndefinedTask = this.myResBean.getString("MXTASK_UNDEFINED_TASK_LABEL", DEFAULT_MXTASK_UNDEFINED_TASK);
        this.smsgFailedAuthentication = this.myResBean.getString("MXTASK_FAILED_AUTHENTICATION_LABEL", DEFAULT_MXTASK_FAILED_AUTHENTICATION);
        this.smsgTaskHasRun = this.myResBean.getString("MXTASK_TASK_HAS_RUN_LABEL", DEFAULT_MXTASK_TASK_HAS_RUN);
        this.smsgTaskIsRunning = this.myResBean.getString("MXTASK_TASK_IS_RUNNING_LABEL", DEFAULT_MXTASK_TASK_IS_RUNNING);
        this.smsgTaskNotFound = this.myResBean.getString("MXTASK_TASK_NOT_FOUND_LABEL", DEFAULT_MXTASK_TASK_NOT_FOUND);
        this.smsgExceptionFailure = this.myResBean.getString("MXTASK_EXCEPTION_FAILURE_LABEL", DEFAULT_MXTASK_EXCEPTION_FAILURE);
    }


    /**
    * Uses the Task client inherited from CLIExecutor to execute 
    * the task.
    */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Attempting to execute specified task: " + myTaskname);

        // The bundle and the strings come before the inherited execute and the lookup, so every
        // message printed later is already resolved.
        this.myResBean = new com.hp.mx.portal.res.MxResourceBean(this.myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
        initializeLocalizedStrings();

        super.execute();

        String sTaskName = "";
        StringBuffer sbMsgBuffer = new StringBuffer();

        boolean bFoundMatchingTaskname = false;
        com.hp.mx.core.taskmanager.TaskObject oTaskObject = null;
        com.hp.mx.core.taskmanager.TaskName oTaskName = null;

        try
        {
            // Do a "GET" on all scheduled tasks
            DEBUG.log("Getting all scheduled tasks from remote task client.");
            // An empty list skips the loop and ends in the not-found message.
            List taskList = myTaskClient.getScheduledTaskList();

            // search for the task; if found, then remember the task-name outside the for-loop code block
            DEBUG.log("Searching for user-specified task in tasklist:" + sTaskName);
            // Stops at the first case-insensitive match: with tasks A, B and C and myTaskname b,
            // the loop breaks at index 1, leaving sTaskName as B and oTaskObject as that task.
            for (int ndx = 0; ndx < taskList.size(); ++ndx) {
                oTaskObject = (com.hp.mx.core.taskmanager.TaskObject)taskList.get(ndx);
                oTaskName = oTaskObject.getName();
                sTaskName = oTaskName.toString();

                // NOTE: the String taskname should be case-insensitive
                //       when performing the COMPARISON here
                if (sTaskName.equalsIgnoreCase(myTaskname)) {
                    bFoundMatchingTaskname = true;
                    break;
                }
            }

            // The flag stays false when the list is empty or when myTaskname is null, because
            // equalsIgnoreCase(null) returns false.
            if (bFoundMatchingTaskname)
            {
                // Matching taskname found in tasklist
                DEBUG.log("Found user-specified task in tasklist: " + sTaskName);

                try
                {
                    sbMsgBuffer.setLength(0);
                    // For a task stored as Backup this prints Running task now: "Backup", using
                    // the stored spelling of the name.
                    sbMsgBuffer.append(this.smsgRunningTaskNow).append(": \"").append(sTaskName).append("\"");
                    myOutPrintWriter.println(sbMsgBuffer.toString());

                    // Now execute
                    DEBUG.log("Attempting to execute task now via remote task client.");
                    // Starts the task by its object ID; the Task has run line below is printed
                    // once this call returns without an exception.
                    myTaskClient.manuallyRunTask(oTaskObject.getObjectID());
                }
                catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) 
                {
                    // Each handler prints a localized reason, records the exception, closes the
                    // trace and rethrows, so no success message follows a failed start.
                    DEBUG.log(this.smsgInvalidTransaction);
                    myOutPrintWriter.println(this.smsgCanNotRunTask + " - " + this.smsgInvalidTransaction);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                catch (com.hp.mx.core.taskmanager.UndefinedTaskException e)
                {
                    DEBUG.log(this.smsgUndefinedTask);
                    myOutPrintWriter.println(this.smsgCanNotRunTask + " - " + this.smsgUndefinedTask);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                catch (com.hp.mx.exceptions.MxFailedAuthenticationException e)
                {
                    // Authentication failures get the localized failed-authentication text as
                    // their reason before being rethrown.
                    DEBUG.log(this.smsgFailedAuthentication);
                    myOutPrintWriter.println(this.smsgCanNotRunTask + " - " + this.smsgFailedAuthentication);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
            }
            else 
            { 
                // Print that 'name' was not found
                myOutPrintWriter.println(this.smsgCanNotRunTask + " - " + this.smsgTaskNotFound);
                // A missing task is only reported, so execute returns without throwing.
                DEBUG.log(this.smsgCanNotRunTask + " - " + this.smsgTaskNotFound);
            }
        }
        catch (MxException e)
        {
            // Catches any MxException from the list fetch or the start, including the inner
            // rethrows whenever their types extend MxException, prints the generic failure line
            // and rethrows.
            myOutPrintWriter.println(this.smsgCanNotRunTask + " - " + this.smsgExceptionFailure);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        // If we have gotten here, then we have executed the task to be run,
        // and we send out a confirmation message.
        if (bFoundMatchingTaskname)
        {
            // Only a found task reaches this point without an exception, so the confirmation is
            // skipped in the not-found case.
            DEBUG.log(this.smsgTaskHasRun);
            myOutPrintWriter.println(this.smsgTaskHasRun);
        }
      
        DEBUG.exit(METHOD_NAME);

    }


    /**
    * We do nothing in the validate since there are no depedent options
    * necessary for this option.
    */
    public void validate() throws MxException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.exit(METHOD_NAME);
    }

  
    /**
    * Assigns the task name given with the <code>e</code> option and the
    * output filename given with the <code>f</code> option; any other
    * option throws an invalid option exception.
    */
    public void assignArgumentValue(int option, String value) throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        // option carries a character code: e records the task name, f records an output file, and
        // anything else is rejected.
        switch(option)
        {
            case 'e':
                myTaskname = value;
                myTasknameFlag = true;
                DEBUG.log("'-e taskname' option detected - Saving taskname.");
                break;
            case 'f':
                // Stores the file name after translateFileName converts it, and flags that output
                // to a file was requested; execute itself still writes through myOutPrintWriter.
                myOutputFilename = translateFileName(value);
                myOutputToFileFlag = true;
                DEBUG.log("-O option detected - Saving Output filename.");
                break;
            default:
                // An unknown option is turned back into its character for the exception, logged,
                // and thrown after closing the trace.
                MxInvalidOptionException e = new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }

        DEBUG.exit(METHOD_NAME);  
    }

}
