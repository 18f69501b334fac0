/*
 * Removes one scheduled task, chosen by name on the command line. assignArgumentValue stores the
 * name given with the r option, and validate checks nothing. execute loads localized messages for
 * myLocale, runs the inherited execute, fetches the scheduled task list through myTaskClient and
 * looks for the first name equal to myTaskname, ignoring case. A match is deleted by its object ID
 * and a confirmation is printed. No match prints a not-found line and returns normally, while a
 * failed delete prints a localized reason to myOutPrintWriter and is rethrown to the caller.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

public class MxTaskRemoveCLIExecutor extends MxTaskCLIExecutor
{
    /**
     * Class name with the package prefix and its dot stripped:
     * com.hp.mx.cli.executors.MxTaskRemoveCLIExecutor minus the 23-character package name and 1
     * dot leaves MxTaskRemoveCLIExecutor.
     */
    private static final String TRACER_NAME = MxTaskRemoveCLIExecutor.class.getName().substring(MxTaskRemoveCLIExecutor.class.getPackage().getName().length()+1);    
    private static final MxTracer DEBUG = new MxTracer( MxTaskRemoveCLIExecutor.class );

    /**
     * Fallback texts that initializeLocalizedStrings uses when the bundle has no entry for a key;
     * each one pairs with one smsg field below.
     */
    private static final String DEFAULT_MXTASK_REMOVING_TASK = "Removing task";
    private static final String DEFAULT_MXTASK_COULD_NOT_REMOVE_TASK = "Could not remove task";
    private static final String DEFAULT_MXTASK_TASK_HAS_BEEN_REMOVED = "Task has been removed";
    private static final String DEFAULT_MXTASK_TASK_NOT_FOUND = "Task not found";
    private static final String DEFAULT_MXTASK_INVALID_TRANSACTION = "Invalid transaction";
    private static final String DEFAULT_MXTASK_UNDEFINED_TASK = "Undefined task";
    private static final String DEFAULT_MXTASK_FAILED_AUTHENTICATION = "Failed authentication";
    private static final String DEFAULT_MXTASK_EXCEPTION_FAILURE = "Exception Failure";

    /**
     * Built anew on each execute call from myLocale, so the messages follow whatever locale is set
     * when execute runs.
     */
    private com.hp.mx.portal.res.MxResourceBean    myResBean = null;

    /**
     * Localized message texts, which stay null until execute calls initializeLocalizedStrings, so
     * any code that prints them must run after that call.
     */
    private String smsgRemovingTask = null;
    private String smsgCouldNotRemoveTask = null;
    private String smsgTaskHasBeenRemoved = null;
    private String smsgTaskNotFound = null;
    private String smsgInvalidTransaction = null;
    private String smsgUndefinedTask = null;
    private String smsgFailedAuthentication = null;
    private String smsgExceptionFailure = null;

    private MxObjectID myObjectID;
    private MxObjectName myObjectName;

    /**
     * Fills every smsg field from myResBean, with each key falling back to its DEFAULT_ constant;
     * myResBean must be assigned first, otherwise the first getString call throws a
     * NullPointerException.
     */
    private void initializeLocalizedStrings()
    {
        this.smsgRemovingTask = this.myResBean.getString("MXTASK_REMOVING_TASK_LABEL", DEFAULT_MXTASK_REMOVING_TASK);
        this.smsgCouldNotRemoveTask = this.myResBean.getString("MXTASK_COULD_NOT_REMOVE_TASK_LABEL", DEFAULT_MXTASK_COULD_NOT_REMOVE_TASK);
        this.smsgTaskHasBeenRemoved = this.myResBean.getString("MXTASK_TASK_HAS_BEEN_REMOVED_LABEL", DEFAULT_MXTASK_TASK_HAS_BEEN_REMOVED);
        this.smsgTaskNotFound = this.myResBean.getString("MXTASK_TASK_NOT_FOUND_LABEL", DEFAULT_MXTASK_TASK_NOT_FOUND);
        this.smsgInvalidTransaction = this.myResBean.getString("MXTASK_INVALID_TRANSACTION_LABEL", DEFAULT_MXTASK_INVALID_TRANSACTION);
        this.smsgUndefinedTask = this.myResBean.getString("MXTASK_UNDEFINED_TASK_LABEL", DEFAULT_MXTASK_UNDEFINED_TASK);
        this.smsgFailedAuthentication = this.myResBean.getString("MXTASK_FAILED_AUTHENTICATION_LABEL", DEFAULT_MXTASK_FAILED_AUTHENTICATION);
        this.smsgExceptionFailure = this.myResBean.getString("MXTASK_EXCEPTION_FAILURE_LABEL", DEFAULT_MXTASK_EXCEPTION_FAILURE);

    }


    /**
     * Tasks the task-client inherited from CLIExecutor to remove the task.
     */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Attempting to remove specified task: " + myTaskname);

        // Messages are loaded before the inherited execute and the task lookup, so every handler
        // below has text to print.
        this.myResBean = new com.hp.mx.portal.res.MxResourceBean(this.myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
        initializeLocalizedStrings();

        // Runs the inherited execute before myTaskClient is used below.
        super.execute();

        // sTaskName and oTaskObject hold the last task examined; after the loop they describe the
        // matched task only when bFoundMatchingTaskname is true, and oTaskObject then supplies the
        // ID for the delete.
        String sTaskName = "";
        StringBuffer sbMsgBuffer = new StringBuffer();

        boolean bFoundMatchingTaskname = false;
        com.hp.mx.core.taskmanager.TaskObject oTaskObject = null;
        com.hp.mx.core.taskmanager.TaskName oTaskName = null;

        try
        {
            // Do a "GET" on all scheduled tasks
            DEBUG.log("Getting all scheduled tasks from remote task client.");
            // The search runs over the list returned here; an empty list skips the loop, leaves
            // the flag false and leads to the not-found branch.
            List taskList = myTaskClient.getScheduledTaskList();

            DEBUG.log("Searching for user-specified task in tasklist:" + sTaskName);
            // Linear scan that stops at the first case-insensitive match: with Backup at index 0,
            // BACKUP at index 1 and myTaskname backup, only the task at index 0 is removed. If the
            // r option was never given, myTaskname is null, equalsIgnoreCase returns false for
            // every task, and nothing is removed.
            for (int ndx = 0; ndx < taskList.size(); ++ndx) {
                oTaskObject = (com.hp.mx.core.taskmanager.TaskObject)taskList.get(ndx);
                oTaskName = oTaskObject.getName();
                sTaskName = oTaskName.toString();

                // NOTE: the String taskname should be case-insensitive
                //       when performing the COMPARISON here
                if (sTaskName.equalsIgnoreCase(myTaskname)) {
                    // The flag carries the result out of the try block, so the confirmation after
                    // it can tell a deletion from the not-found case.
                    bFoundMatchingTaskname = true;
                    break;
                }
            }

            // check to see if a task was matched
            if (bFoundMatchingTaskname)
            {
                // Matching taskname found in user-specified arguments
                DEBUG.log("Found user-specified task in tasklist: " + sTaskName);

                // call the "DELETE" remove task operation
                try
                { 
                    // Clears the buffer before building the line; for a task stored as Backup the
                    // output is Removing task: "Backup", using the stored spelling and not the
                    // typed one.
                    sbMsgBuffer.setLength(0);
                    sbMsgBuffer.append(this.smsgRemovingTask).append(": \"").append(sTaskName).append("\"");
                    myOutPrintWriter.println(sbMsgBuffer.toString());
                    
                    DEBUG.log("Attempting to Remove task (" + sTaskName + ") now via remote task client.");
                    DEBUG.log("Calling: myTaskClient.deleteTask(oTaskObject.getObjectID())...");
                    // Deletes by object ID rather than by name, so the case of the typed name no
                    // longer matters once a match is found.
                    myTaskClient.deleteTask(oTaskObject.getObjectID());
                }
                catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) 
                {
                    // Each handler prints a localized reason, logs the exception, closes the trace
                    // and rethrows, so the removal confirmation at the end is never printed for a
                    // failed delete.
                    DEBUG.log(this.smsgInvalidTransaction);
                    myOutPrintWriter.println(this.smsgCouldNotRemoveTask + " - " + this.smsgInvalidTransaction);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                catch (com.hp.mx.core.taskmanager.UndefinedTaskException e) 
                {
                    DEBUG.log(this.smsgUndefinedTask);
                    myOutPrintWriter.println(this.smsgCouldNotRemoveTask + " - " + this.smsgUndefinedTask);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) 
                {
                    // Persistence and job-ID failures print only the generic could-not-remove
                    // line, with no reason after it.
                    myOutPrintWriter.println(this.smsgCouldNotRemoveTask);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                catch (com.hp.mx.dtf.sshClient.MxInvalidJobIDException e) 
                {
                    myOutPrintWriter.println(this.smsgCouldNotRemoveTask);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
            }
            else 
            { 
                // Print that 'name' was not found
                myOutPrintWriter.println(this.smsgCouldNotRemoveTask + " - " + this.smsgTaskNotFound);
                // A missing task is reported but not thrown, so execute returns normally and the
                // caller sees no exception.
                DEBUG.log(this.smsgCouldNotRemoveTask + " - " + this.smsgTaskNotFound);
            }
        }
        catch (MxException e)
        {
            // Handles any MxException from the list fetch or the delete, and prints the generic
            // failure line before rethrowing; exceptions rethrown by the inner handlers also pass
            // through here when their types extend MxException.
            myOutPrintWriter.println(this.smsgCouldNotRemoveTask + " - " + this.smsgExceptionFailure);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        // If we have gotten here, then we have removed the task to be deleted,
        // and we send out a confirmation message.
        if (bFoundMatchingTaskname)
        {
            // Reached only after deleteTask returned without an exception; the flag check skips
            // the confirmation in the not-found case.
            DEBUG.log(this.smsgTaskHasBeenRemoved);
            myOutPrintWriter.println(this.smsgTaskHasBeenRemoved);
        }
      
        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Currently done, since there are no dependent variables that need
     * setting.
     */
    public void validate() throws MxException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.exit(METHOD_NAME);
    }

  
    /**
     * Parses the argument value. For this subclass the option is 
     * <code>r</code>. If the option is valid we assign <code>myTaskname</code>
     * to the argument value given, otherwise we throw an invalid
     * option exception.
     */
    public void assignArgumentValue(int option, String value) throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        // option holds a character code, so case 'r' compares against the int value of r; any
        // other code becomes an MxInvalidOptionException built from that value cast back to a
        // char.
        switch(option)
        {
            case 'r':
                myTaskname = value;
                myTasknameFlag = true;
                DEBUG.log("-r option detected - Saving taskname.");
                break;
            default:
                MxInvalidOptionException e = new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }

        DEBUG.exit(METHOD_NAME);  
    }

}
