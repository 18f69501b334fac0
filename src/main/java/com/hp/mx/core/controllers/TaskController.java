/*
 * Coordinates task work for session callers: adding, running now, running stored tasks on demand,
 * modifying, deleting and listing tasks, and keeping time filters. Most public methods verify the
 * transaction, fill an MxLog audit record, log success or failure and refresh the session. A run
 * flows from runTool into finalizeRunnableTask, which rebuilds targets from raw targets, node
 * groups, collections, a stored query or the tool's default target, and filters or checks them
 * against the user's tool authorization. It then validates the task, takes a job ID and expands
 * parameter strings before TaskManager starts the job. Callers get the shared instance through
 * getDefaultController.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobManagerBusyException;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.InvalidQueryOperationException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.DuplicateTaskException;
import com.hp.mx.core.taskmanager.DuplicateTimeFilterException;
import com.hp.mx.core.taskmanager.EmptyQueryResultsException;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxJobFactory;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.core.taskmanager.MxJobServicer;
import com.hp.mx.core.taskmanager.MxParamStringFacade;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxTaskPersistenceException;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.ScheduleTypesIfc;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskManager;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TaskRunMessageData;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.taskmanager.TimeFilterManager;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.taskmanager.UndefinedTimeFilterException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxUndefinedPropertyException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Singleton controller; mySessionManager, verifyParameter, createDefaultLogObject and the
 * logSuccessfulResult/logFailedResult pair come from MxController. The controller and manager
 * fields below are looked up lazily in initControllerReferences, so they stay null until
 * getDefaultController has wired them.
 */
public final class TaskController extends MxController {

    private static final DebugSubsystem myDebug = new DebugSubsystem(TaskController.class);

    /**
     * Persists, lists, modifies, deletes and starts tasks; like the controller references below,
     * it is set only by initControllerReferences.
     */
    private TaskManager myTaskManager;
    /**
     * The one shared instance, created under the class lock in getDefaultController.
     */
    private static TaskController ourController;
    private MxToolController myToolController;
    private MxUserController myUserController;
    private MxQueryController myQueryController;
    private MxNodeController myNodeController;
    private MxJobController myJobController;
    private MxNodeGroupController myNodeGroupController;
    private MxAuthController myAuthController;
    /**
     * Expands the group LUID of a non-query task into node keys in checkAndFillNodeAndEventList.
     */
    private MxGroupController groupController = null;
    /**
     * Assigned last in initControllerReferences, so getDefaultController takes a null value here
     * to mean that wiring has not yet fully succeeded.
     */
    private MxCollectionController collectionController = null;
    /**
     * Backs the four time filter methods; add, update, remove and list all go through it.
     */
    private TimeFilterManager myTimeFilterManager;
    /**
     * Host name of this management server, refreshed each time the constructor runs. It replaces
     * the literal default target or MSA manager node CMS and is handed to MxParamStringFacade for
     * string expansion.
     */
    private static String ourCMSHostname;
    /**
     * A blank node passed with an integer device key to the MxObjectID constructor to form node
     * IDs from group keys and query rows; every call reuses this one instance.
     */
    private MxNode tmpDev = new MxNode();


    /**
     * Only records the host name; collaborator lookups are left to initControllerReferences so
     * that a failed lookup can be retried on a later getDefaultController call.
     */
    private TaskController() throws MxObjectPersistenceException {

        String METHOD_NAME = "TaskController()";
        myDebug.enter(METHOD_NAME);

       	/* Construct myself */
       ourCMSHostname = MxGetHostName.getHostname();

        myDebug.exit(METHOD_NAME);
    }

    /**
     * Looks up each collaborator in a fixed order, collectionController last. A failed lookup is
     * only logged and leaves that field and every later one unassigned; because
     * collectionController then stays null, the next getDefaultController call runs this method
     * again.
     */
    private void initControllerReferences() throws MxObjectPersistenceException {
        try {
          myTaskManager = TaskManager.getDefaultManager();
          myTimeFilterManager = TimeFilterManager.getDefaultManager();
          myNodeController = MxNodeController.getDefaultController();
          myNodeGroupController = MxNodeGroupController.getDefaultController();
          myAuthController = MxAuthController.getDefaultController();
          myQueryController = MxQueryController.getDefaultController();
          myToolController = MxToolController.getDefaultController();
          myJobController = MxJobController.getDefaultController();
          myUserController = MxUserController.getDefaultController();
          groupController = MxGroupController.getDefaultController();
          collectionController = MxCollectionController.getDefaultCollectionController();
        }
        catch (MxFailedAuthenticationException ex) {
          myDebug.exception(ex);
        }
        catch (NotBoundException ex) {
          myDebug.exception(ex);
        }
        catch (RemoteException ex) {
          myDebug.exception(ex);
        }
    }


    public static synchronized TaskController getDefaultController()
    throws MxObjectPersistenceException {
       // Lazy, synchronized creation; references to the other controllers are filled only after
       // construction, and a failure there leaves those fields null until a later call retries.
       if (null == ourController) {
           ourController = new TaskController();
       }
       if (null == ourController.collectionController) {
           ourController.initControllerReferences();
       }
       return ourController;
    }


    /**
     * Runs a task immediately and returns the job ID from runTool. The session user becomes
     * creator, owner and modifier, and the task gets a run-now schedule. Except for web launch
     * tasks, it is stored through TaskManager before the job starts. The listed exception types
     * are logged, localized to the transaction and rethrown; a DuplicateTaskException or any other
     * exception leaves as MxInvalidRunnableTaskException with CANNOT_CREATE_DEFAULT_NAME.
     */
    public String addRunNowTask(
            MxTransaction transaction,
            MxRunnableTask runnableTaskObject)
            throws MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedToolException,
                    MxObjectPersistenceException, MxUndefinedPropertyException, MxInvalidNodeNameException,
                    MxInvalidToolException, MxUndefinedNodeException, MxInvalidRunnableTaskException,
                    MxInvalidUserException, MxUndefinedNodeGroupException, MxUnauthorizedUserException,
                    MxJobManagerBusyException, MxFailedWebLaunchException, MxFailedAuthenticationException,
                    UnknownHostException, NotBoundException, RemoteException,
                    EmptyQueryResultsException, MxDuplicateNodeException {

        String METHOD_NAME = "addRunNowTask(MxTransaction, MxRunnableTask)";
        myDebug.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
        verifyParameter(runnableTaskObject, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxRunnableTask");

        myDebug.log(10, "create a run now task: ");
        // Audit record for the MX_RUN action; runTool writes its own MX_START record, so one
        // successful call produces two audit entries.
        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_RUN, MxLogType_t.MX_TASK);
        String jobId = "";
        MxUser sessionUser = null;
        try {
            boolean noGroupNeeded = false;
            // Targets or alerts already on the task mean validation does not have to resolve a
            // group or query. For example, a task with two raw node IDs and an empty alert list
            // sets noGroupNeeded, so validateTaskObject skips its group LUID and query ID checks.
            // A task with neither has any group LUID or query ID it carries checked for existence,
            // unless its tool is DISCOVER_SYSTEMS.
            if (runnableTaskObject.getRawTargets().size() != 0 ||
                    runnableTaskObject.getAlertList().size() != 0) {
                noGroupNeeded = true;
            }
            try {
            sessionUser = verifyAndPreprocessTaskToAdd(transaction, runnableTaskObject, noGroupNeeded);
            }
            catch (MxUndefinedObjectException ex) {
                myDebug.exception(ex);
                 throw new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.EMPTY_TARGET_LIST);
            }
            myDebug.log(14, "Have the session user as " + sessionUser.getName().toString());


            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(runnableTaskObject.getMxTool().getObjectID().logString());

            // Ownership always goes to the session user, whatever the caller put on the task;
            // runTool later sets the owner again from the same verified session.
            runnableTaskObject.setCreatedBy(sessionUser.getName().toString());
            runnableTaskObject.setTaskOwner(sessionUser.getName().toString());
            runnableTaskObject.setModifiedBy(sessionUser.getName().toString());
            runnableTaskObject.setTransaction(transaction);
            runnableTaskObject.setTaskLocale(transaction.getLocale());
            // this task has no persisted parent linear or otherwise
            runnableTaskObject.setSourceTask(runnableTaskObject);

            // everything else can be set, and perhaps added, so now
            // lets run the job.
            ScheduleObject runNowSchedule = new ScheduleObject();
            // The filter in getScheduledTaskList names four other schedule types and leaves out
            // SCHEDULE_RUN_NOW, so a task stored here is not listed there.
            runNowSchedule.setScheduleType(ScheduleTypesIfc.SCHEDULE_RUN_NOW);
            runnableTaskObject.setSchedule(runNowSchedule);

            if (runnableTaskObject instanceof MxRunnableWebLaunchTask) {
                // web launch tasks are not persisted
                myDebug.log(15, "web launch tasks are not persisted");
            }
            else {
                // Storing happens before the job starts, so a failure to store, including a
                // duplicate, stops the call before any job exists.
                myTaskManager.add(runnableTaskObject, transaction.getLocale());
            }

            // runTool verifies the transaction again, rebuilds the targets, takes the job ID and
            // hands the job to TaskManager; exceptions it rethrows have already been logged there
            // and are logged again by the catches below.
            jobId = runTool(transaction, runnableTaskObject);
            myDebug.log(15, "Started a run now task, the job ID is " + jobId);

            logSuccessfulResult(logObject, transaction);
            // The session is refreshed only on success; no failure path below touches it.
            this.mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)  {
            myDebug.exception(e);
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
	catch (MxUndefinedUserException e) {
            myDebug.exception(e);
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxUndefinedToolException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxJobManagerBusyException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxFailedWebLaunchException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxUndefinedPropertyException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxInvalidToolException e){
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxUndefinedNodeException e){
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxInvalidRunnableTaskException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxInvalidUserException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxUnauthorizedUserException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxFailedAuthenticationException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (UnknownHostException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            throw e;
        }
        catch (NotBoundException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            throw e;
        }
        catch (RemoteException e) {
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            throw e;
        }
        catch (DuplicateTaskException e){
            // A DuplicateTaskException is not passed on as such: callers see a runnable task error
            // with the CANNOT_CREATE_DEFAULT_NAME reason.
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);

            MxInvalidRunnableTaskException itrnEx =
                    new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.CANNOT_CREATE_DEFAULT_NAME);
            itrnEx.setLocale(transaction.getLocale()); 
            throw itrnEx;
        }
        catch (Exception e) {
            // Every remaining exception, checked or unchecked, gets the same
            // CANNOT_CREATE_DEFAULT_NAME wrapping; the original survives only in the debug log and
            // the failure record.
            myDebug.exception(e);
            logFailedResult(logObject,transaction, e, METHOD_NAME);
            MxInvalidRunnableTaskException itrnEx =
                    new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.CANNOT_CREATE_DEFAULT_NAME);
            itrnEx.setLocale(transaction.getLocale());
            throw itrnEx;
        }
        finally {
            myDebug.exit(METHOD_NAME);
        }

        // Reached only on success, so jobId holds runTool's result here.
        return jobId;
    }

    /**
     * Starts a stored task now by sending it through the interconnect engine instead of calling
     * runTool directly, and returns the job ID the reply reports. Only the task owner or a holder
     * of TASK_MODIFICATION_PRIVILEGE may do this. Tasks triggered by query additions or removals
     * are refused with INVALID_PARAMETER.
     */
    public String manuallyRunTask(MxTransaction transaction, MxObjectID taskId)
	throws MxInvalidTransactionException, UndefinedTaskException,
               EmptyQueryResultsException, MxInvalidRunnableTaskException,
               MxUndefinedToolException, MxObjectPersistenceException {

        String METHOD_NAME = "manuallyRunTask(MxTransaction, MxObjectID)";
        myDebug.enter(METHOD_NAME);
        String jobId = "";
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
        verifyParameter(taskId, METHOD_NAME, 1, "com.hp.mx.core.objectmanager.MxObjectID");

        myDebug.log(10, "run a task: " + taskId.logString());

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_RUN, MxLogType_t.MX_TASK);
        try {
            // Any valid session passes here; the ownership rule is enforced below against the
            // stored task.
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);

            TaskObject taskObject = getTask(taskId, transaction.getLocale());
            boolean privilegedUser =
                    sessionUser.hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);

            // Ownership compares the stored owner string exactly, including case, with the session
            // user's name. The exception thrown here is caught by the outer
            // MxInvalidTransactionException handler, which writes the failure record.
            if (!taskObject.getTaskOwner().equals(sessionUser.getName().toString())
                    && !privilegedUser) {
                MxInvalidTransactionException e =  new MxInvalidTransactionException(
                                       MxInvalidTransactionException.UNAUTHORIZED_USER,
                                       sessionUser.getNameString());

                myDebug.exception(e);
                myDebug.exit(METHOD_NAME);
                e.setLocale(transaction.getLocale());
                throw e;
            }

            // Tasks whose schedule reacts to query additions or removals cannot be started by
            // hand; they are refused before any event is sent.
            if ((taskObject.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS) ||
                    (taskObject.getSchedule().getScheduleType() == ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS)) {

                MxInvalidRunnableTaskException e =
                                new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETER);

                e.setLocale(transaction.getLocale());
                throw e;
            }
            // The run is carried by a fresh core transaction for the session user rather than the
            // caller's transaction, and the success record is written against it.
            MxCoreTransaction runableTransaction =
                             new MxCoreTransaction(sessionUser.getObjectID());
            runableTransaction.setLocale(transaction.getLocale());

            logObject.setUser(sessionUser);
            logObject.setTransaction(runableTransaction);
            logObject.setTypeName(taskObject.getObjectID().logString());
            // The message carries the task and the core transaction to the handler of
            // core.task.checkschedules. The cast below expects the reply data to be the same
            // message type, with either a job ID or the run's exception filled in.
            TaskRunMessageData runSingleTaskMsg =
                        new TaskRunMessageData(
                                    taskObject, runableTransaction);

            GenericEvent taskRunEvent = new GenericEvent(
                        this, "core.task.checkschedules", runSingleTaskMsg);

            // Blocks for at most the 15000 timeout given to waitForEvent; a null reply, or one
            // without data, counts as no answer and goes to the else branch.
            AutomationEvent resp = InterconnectEngine.getDefaultEngine().waitForEvent(taskRunEvent, 15000);
            if (resp != null && resp.getData() != null) {

               TaskRunMessageData respObj = (TaskRunMessageData) resp.getData();
               jobId = respObj.getJobIdStarted();
               myDebug.log(15, "Manual execute scheduled task JobId is " + jobId);
               // A reply with no job ID carries the run's exception, which is rethrown under its
               // own type when it is one this method declares. UndefinedTaskException gets its
               // failure record from the outer catch; any other exception is logged here and
               // replaced by INVALID_PARAMETER.
               if (jobId == null) {
                   Exception ex = respObj.getExceptionFromRun();
                   myDebug.log(15, "Manual execute error have exception instead" + ex);
                   if (ex instanceof EmptyQueryResultsException) {
                       logFailedResult(logObject, transaction, ex, METHOD_NAME);
                       ((EmptyQueryResultsException)ex).setLocale(transaction.getLocale());
                       throw (EmptyQueryResultsException)ex;
                   }
                   else if (ex instanceof UndefinedTaskException) {
                       ((UndefinedTaskException)ex).setLocale(transaction.getLocale());
                       throw (UndefinedTaskException)ex;
                   }
                   else if (ex instanceof MxObjectPersistenceException) {
                       logFailedResult(logObject, transaction, ex, METHOD_NAME);
                       ((MxObjectPersistenceException)ex).setLocale(transaction.getLocale());
                       throw (MxObjectPersistenceException)ex;
                   }
                   else if (ex instanceof MxUndefinedToolException) {
                       logFailedResult(logObject, transaction, ex, METHOD_NAME);
                       ((MxUndefinedToolException)ex).setLocale(transaction.getLocale());
                       throw (MxUndefinedToolException)ex;
                   }
                   else if (ex instanceof MxInvalidRunnableTaskException) {
                       logFailedResult(logObject, transaction, ex, METHOD_NAME);
                       ((MxInvalidRunnableTaskException)ex).setLocale(transaction.getLocale());
                       throw (MxInvalidRunnableTaskException)ex;
                   }
                   else if (ex != null){
                       logFailedResult(logObject, transaction, ex, METHOD_NAME);
                   }
                   myDebug.panic("Task execute error - could not get job ");
                   MxInvalidRunnableTaskException mt = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETER);
                   mt.setLocale(transaction.getLocale());
                   throw mt;
               }
               else {
                   logSuccessfulResult(logObject, runableTransaction);
                   mySessionManager.updateSession(transaction);
               }
            }
            else {
                // No reply within the timeout, or a reply without data, gives INVALID_PARAMETER
                // after a failure record.
                myDebug.panic("Error on manually run task, no response in time, busy?? - no job ID");
                MxInvalidRunnableTaskException mt = new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_PARAMETER);
                mt.setLocale(transaction.getLocale());
                logFailedResult(logObject, transaction, mt, METHOD_NAME);
                throw mt;
            }
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (UndefinedTaskException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        finally {
            myDebug.exit(METHOD_NAME);
        }

        return jobId;
    }






    /**
     * Stores a new scheduled task and returns its object ID. Validation runs with noGroupNeeded
     * false, so an existing group LUID or query ID must still resolve, and a bare query ID is
     * rewritten into a group LUID on the task before it is stored. The session user becomes
     * creator, owner and modifier, and the task keeps the caller's locale.
     */
    public MxObjectID addScheduledTask(MxTransaction transaction, TaskObject taskObject)
    throws MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedToolException,
           DuplicateTaskException, UndefinedQueryException, MxObjectPersistenceException,
           MxUndefinedNodeGroupException, MxUndefinedCollectionException, MxUnauthorizedUserException {

        String METHOD_NAME = "addScheduledTask(MxTransaction, TaskObject)";
        myDebug.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
        verifyParameter(taskObject, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.TaskObject");

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_TASK);
        try {
            // Fails when the tool is missing, a referenced group or query no longer exists, or the
            // session user is not authorized for the tool. Node group, collection and
            // authorization failures are not caught below, so they reach the caller without a
            // failure record or locale.
            MxUser sessionUser = verifyAndPreprocessTaskToAdd(transaction, taskObject, false);
            myDebug.fine("Got a valid group LUID");
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // Read before the store call, so the log names whatever object ID the task carried on
            // arrival.
            logObject.setTypeName(taskObject.getObjectID().logString());

            taskObject.setCreatedBy(sessionUser.getName().toString());
            taskObject.setTaskOwner(sessionUser.getName().toString());
            taskObject.setModifiedBy(sessionUser.getName().toString());
            taskObject.setTaskLocale(transaction.getLocale());
            myTaskManager.add(taskObject, transaction.getLocale());
            logSuccessfulResult(logObject, transaction);
            this.mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (UndefinedQueryException ex) {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            ex.setLocale(transaction.getLocale());
            throw ex;
        }
	catch (MxUndefinedUserException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxUndefinedToolException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (DuplicateTaskException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
	catch (MxObjectPersistenceException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        finally {
            myDebug.exit(METHOD_NAME);
        }
        // Reached only after a successful add; the object ID is read after the store call.
        return taskObject.getObjectID();
    }


    /**
     * Replaces a stored task with the given version. The caller must own the stored task or hold
     * TASK_MODIFICATION_PRIVILEGE. Tool authorization is checked again only when the tool differs
     * from the stored one. A core transaction keeps the task's locale, tells TaskManager.modify so
     * through its flag and writes no success record.
     */
    public void modifyScheduledTask(MxTransaction transaction, TaskObject taskObject)
    throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolException,
           MxUndefinedUserException, UndefinedTaskException, DuplicateTaskException,
           UndefinedQueryException, MxUndefinedNodeGroupException, MxUndefinedCollectionException,
           MxTaskPersistenceException {

       String METHOD_NAME = "modifyTask(MxTransaction, TaskObject)";
       myDebug.enter(METHOD_NAME);

       verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
       verifyParameter(taskObject, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.TaskObject");

       myDebug.log(10, "Modifying task: " + taskObject.getName().toString());

       MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TASK);
       try {
           MxUser sessionUser = verifyAndPreprocessTaskToModifyOrDelete(transaction, taskObject);

           logObject.setUser(sessionUser);
           logObject.setTransaction(transaction);
           logObject.setTypeName(taskObject.getObjectID().logString());
           taskObject.setModifiedBy(sessionUser.getName().toString());
           boolean coreTransFlag = true;
           // For a user session the task takes the session's locale and the flag turns false; for
           // a core transaction the stored locale is kept and the flag stays true.
           if (!(transaction instanceof MxCoreTransaction)) {
               taskObject.setTaskLocale(transaction.getLocale());
               coreTransFlag = false;
           }
           myTaskManager.modify(taskObject, transaction.getLocale(), coreTransFlag);
           if (!(transaction instanceof MxCoreTransaction)) {
               logSuccessfulResult(logObject, transaction);
           }
           this.mySessionManager.updateSession(transaction);
       }
       catch (MxInvalidTransactionException e) {
           logFailedResult(logObject, transaction, e, METHOD_NAME);
           e.setLocale(transaction.getLocale());
           throw e;
       }
       catch (UndefinedQueryException ex) {
           logFailedResult(logObject, transaction, ex, METHOD_NAME);
           ex.setLocale(transaction.getLocale());
           throw ex;
       }
       catch (MxTaskPersistenceException e) {
           logFailedResult(logObject, transaction, e, METHOD_NAME);
           e.setLocale(transaction.getLocale());
           throw e;
       }
       catch (MxUndefinedToolException e) {
           logFailedResult(logObject, transaction, e, METHOD_NAME);
           e.setLocale(transaction.getLocale());
           throw e;
       }
       catch (UndefinedTaskException e) {
           logFailedResult(logObject, transaction, e, METHOD_NAME);
           e.setLocale(transaction.getLocale());
           throw e;
       }
       finally {
           myDebug.exit(METHOD_NAME);
       }
   }


   /**
    * Deletes a task after checking that the caller owns it or holds TASK_MODIFICATION_PRIVILEGE.
    * Its jobs are removed first, then the task, then any hidden query or collection it was built
    * on. Failures in that last step only produce warnings, so the call still succeeds.
    */
   public void deleteTask(MxTransaction transaction, MxObjectID taskID)
   throws MxInvalidTransactionException, UndefinedTaskException, MxObjectPersistenceException,
          MxInvalidJobIDException, MxTaskPersistenceException {

       String METHOD_NAME = "deleteTask(MxTransaction,MxObjectID)";
       myDebug.enter(METHOD_NAME);

       verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
       verifyParameter(taskID, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxObjectID");

       myDebug.log(10, "delete a task  ID: " + taskID.logString());


       MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_TASK);

       try {
           logObject.setTransaction(transaction);
           logObject.setTypeName(taskID.logString());
           // Read task from the task manager
           TaskObject taskObject = myTaskManager.getTaskById(taskID, transaction.getLocale());
           // Lookup failures for the tool, query, group, collection or user are only logged, so a
           // task whose references have since vanished can still be deleted. The ownership check
           // runs before those lookups, and its MxInvalidTransactionException is not caught here.
           try {
                MxUser sessionUser = verifyAndPreprocessTaskToModifyOrDelete(transaction, taskObject);
               logObject.setUser(sessionUser);
           }catch ( MxUndefinedToolException ex ) {
               myDebug.exception(ex);
           }catch ( UndefinedQueryException ex ) {
               myDebug.exception(ex);
           }catch ( MxUndefinedNodeGroupException ex ) {
               myDebug.exception(ex);
           }catch ( MxUndefinedCollectionException ex ) {
               myDebug.exception(ex);
            }catch (MxUndefinedUserException ex) {
               myDebug.exception(ex);
           }

           // Try to delete all jobs for this task first
           myJobController.deleteAllJobsForTask(transaction, taskID);
           // Now delete the task
           myTaskManager.delete(taskID);
           // now try to delete the hidden query/collection if associated 
           try {
               // The group LUID encodes an identifiable class and a key; the class picks the
               // cleanup path and, for queries, the key is the query ID. A zero LUID falls back to
               // the task's plain query ID.
               long groupLuid = taskObject.getGroupLUID();
               if (groupLuid != 0) {
                   MxGUID tmpGuid = new MxGUID(groupLuid);
                   MxObjectID groupObjectId = new MxObjectID(tmpGuid);
                   if (MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.MXQUERY_CLASS_ID)) {
                       // in the query case may need to delete hidden query
                       Query taskQuery = myQueryController.getQuery(transaction, tmpGuid.getKey());
                       if (taskQuery.isHidden()) {
                           myQueryController.removeQuery(transaction, tmpGuid.getKey(),
                                                          transaction.getLocale());
                       }
                   } else if (MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.COLLECTION_CLASS_ID)) {
                       // in the collection case may need to delete hidden collection
                       // read the tools hidden root
                       MxCollection hiddenRoot = null;
                      try {
                         // A collection is deleted only when it is a member of the tools
                         // collection root, so collections kept elsewhere survive the task.
                         hiddenRoot =
                                collectionController.getCollection(transaction, MxCollectionConstants_t.TOOLS_COLLECTION);
                         if (hiddenRoot.getCollectionMember(groupObjectId) != null ) {
                             collectionController.deleteCollection(transaction, groupObjectId);
                         }
                      }
                      catch (MxUndefinedCollectionException e) {
                          myDebug.warning("could not delete hidden collection for task ");
                          myDebug.exception(e);
                      }
                   } else if (MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.NODE_GROUP_CLASS_ID)) {
                       // A node group is only read; nothing is removed for it.
                       myNodeGroupController.getNodeGroup(groupObjectId);
                   }
               } else { 
                   // It's a queryId - if associated with the task
                   int queryId = taskObject.getQueryId();
                   // Read query and only delete if hidden
                   Query taskQuery = myQueryController.getQuery(transaction, queryId);
                   if (taskQuery.isHidden()) {
                       myQueryController.removeQuery(transaction, queryId, transaction.getLocale());
                   }
               }

           }
               // warn but continue
           catch (UndefinedQueryException ex) {
               myDebug.warning("could not delete hidden query for task ");
               myDebug.exception(ex);
           } catch (InvalidQueryOperationException ex) {
               myDebug.warning("could not delete hidden query for task ");
               myDebug.exception(ex);
           } catch (MxCollectionMemberDeleteException ex) {
               myDebug.warning("could not delete hidden query for task ");
               myDebug.exception(ex);
           } catch (MxInvalidTransactionException ex) {
               // ignored
           } catch (MxInvalidObjectException ex) {
               myDebug.warning("could not delete hidden query for task ");
               myDebug.exception(ex);
           } catch (MxUndefinedObjectException ex) {
               myDebug.warning("could not delete hidden query for task ");
               myDebug.exception(ex);
           } catch (MxInvalidOperationException ex) {
               myDebug.warning("could not delete hidden query for task ");
               myDebug.exception(ex);
           } catch (MxDuplicateObjectException ex) {
               myDebug.warning("could not delete hidden query for task ");
               myDebug.exception(ex);
           } catch (MxCollectionPersistenceException ex) {
               myDebug.warning("could not delete hidden query for task ");
               myDebug.exception(ex);
           }

           // Success is logged even when the hidden query or collection could not be cleaned up.
           logSuccessfulResult(logObject, transaction);
           this.mySessionManager.updateSession(transaction);
       }
       catch (MxInvalidTransactionException e) {
           logFailedResult(logObject, transaction, e, METHOD_NAME);
           e.setLocale(transaction.getLocale());
           throw e;
       }
       catch (MxInvalidJobIDException e) {
           logFailedResult(logObject, transaction, e, METHOD_NAME);
           e.setLocale(transaction.getLocale());
           throw e;
       }
       catch (UndefinedTaskException e) {
           logFailedResult(logObject, transaction, e, METHOD_NAME);
           e.setLocale(transaction.getLocale());
           throw e;
       }
       catch (MxObjectPersistenceException e) {
           logFailedResult(logObject, transaction, e, METHOD_NAME);
           e.setLocale(transaction.getLocale());
           throw e;
       }
       finally {
           myDebug.exit(METHOD_NAME);
       }
   }


   /**
    * Deletes every task owned by the given user, matching owner names without regard to case. The
    * caller needs TASK_MODIFICATION_PRIVILEGE. Each deletion goes through deleteTask, so it is
    * verified and logged on its own, and a task failing with UndefinedTaskException or
    * MxInvalidJobIDException is skipped rather than ending the loop.
    */
   protected void deleteAllTasksForUser(MxTransaction transaction, MxUser userObj)
   throws MxInvalidTransactionException, UndefinedTaskException, MxObjectPersistenceException,
          MxInvalidJobIDException {

       String METHOD_NAME = "deleteAllTasksForUser(MxTransaction,MxUser)";
       myDebug.enter(METHOD_NAME);

       verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
       verifyParameter(userObj, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxUser");

       myDebug.log(10, "delete all tasks for user ID: " + userObj.getNameString());

       try {
           this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);
           // getTaskList verifies the transaction again and returns every task; the owner filter
           // is applied in the loop rather than through a TaskFilter.
           List allTasks = getTaskList(transaction);
           Iterator iter = allTasks.iterator();
           while (iter.hasNext()) {
               TaskObject curTask = (TaskObject) iter.next();
               if (userObj.getName().equalsIgnoreCase(curTask.getTaskOwner())) {
                   try {
                       deleteTask(transaction, curTask.getObjectID());
                   } catch (UndefinedTaskException e) {
                       myDebug.exception(e);
                   } catch (MxInvalidJobIDException e) {
                       myDebug.exception(e);
                   }
               }
           }
           this.mySessionManager.updateSession(transaction);
       }
       catch (MxInvalidTransactionException e) {
           myDebug.exception(e);
           e.setLocale(transaction.getLocale());
           throw e;
       }
       catch (MxObjectPersistenceException e) {
           myDebug.exception(e);
           e.setLocale(transaction.getLocale());
           throw e;
       }
       finally {
           myDebug.exit(METHOD_NAME);
       }
   }


    /**
     * Checks that the transaction belongs to a valid session, with no privilege required, then
     * validates the task with the session user, so tool authorization is checked for every user
     * session. Returns that session user for the caller's audit and ownership fields.
     */
    private MxUser verifyAndPreprocessTaskToAdd(
            MxTransaction transaction, TaskObject taskToAdd,boolean noGroupNeeded)
            throws MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedToolException,
             UndefinedQueryException, MxUndefinedCollectionException, MxUndefinedNodeGroupException,
             MxUnauthorizedUserException {

        String METHOD_NAME = "verifyAndPreprocessTaskToAdd(MxTransaction,TaskObject)";
        myDebug.enter(METHOD_NAME);
        assert transaction != null;
        assert taskToAdd != null;
        MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);

        validateTaskObject(transaction, taskToAdd, noGroupNeeded, sessionUser);

        myDebug.exit(METHOD_NAME);

        return sessionUser;
    }


    /**
     * Shared gate for modify and delete. Ownership is judged from the stored copy of the task, not
     * from the owner field on the incoming object, so editing that field does not change who may
     * act. Tool authorization is rechecked only when the tool changes.
     */
    private MxUser verifyAndPreprocessTaskToModifyOrDelete(
                  MxTransaction transaction, TaskObject taskToModify)
                  throws MxInvalidTransactionException, MxUndefinedToolException,
                  UndefinedTaskException, UndefinedQueryException, MxUndefinedCollectionException,
                  MxUndefinedNodeGroupException, MxUndefinedUserException {

        String METHOD_NAME = "verifyAndPreprocessTaskToModify(MxUser, TaskObject, boolean)";
        myDebug.enter(METHOD_NAME);

        assert transaction != null;
        assert taskToModify != null;

        TaskObject existingTask = null;
        MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
        boolean privilegedUser =
                    sessionUser.hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);
        myDebug.log(2, "NOTE! Task modify privilege checking is disabled!");
        // The stored task is read with the default locale; a task that no longer exists raises
        // UndefinedTaskException here.
        existingTask = getTask(taskToModify.getObjectID(), Locale.getDefault());
        String currentOwner = existingTask.getTaskOwner();


        // only the owner or a privileged user may change the task
        if (!privilegedUser &&
                !sessionUser.getName().toString().equals(currentOwner)) {

            MxInvalidTransactionException e =  new MxInvalidTransactionException(
                                         MxInvalidTransactionException.UNAUTHORIZED_USER,
                                         sessionUser.getNameString());
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }

        // the tool/user relationship is checked again when the task gets a different tool
        MxTool newTool = taskToModify.getMxTool();
        MxTool oldTool = existingTask.getMxTool();
        // Example: stored tool ID A and incoming A give false and a null user, so
        // validateTaskObject skips authorization; incoming B, or a stored task with no tool, gives
        // true. A null incoming tool also gives false, and validateTaskObject then throws
        // MxUndefinedToolException.
        boolean toolChanged = newTool != null &&
                (oldTool == null || !newTool.getObjectID().equals(oldTool.getObjectID()));

        try {
            validateTaskObject(transaction, taskToModify, false, toolChanged ? sessionUser : null);
        } catch (MxUnauthorizedUserException ex) {
            MxInvalidTransactionException e =  new MxInvalidTransactionException(
                                         MxInvalidTransactionException.UNAUTHORIZED_USER,
                                         sessionUser.getNameString());
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }

        myDebug.exit(METHOD_NAME);

        return sessionUser;
    }


    /**
     * Checks that a task's references still resolve and, when a user is given, that the user may
     * run its tool. The tool is re-read by ID, so the controller's current copy is checked. Unless
     * noGroupNeeded is set or the tool's tool-id is DISCOVER_SYSTEMS, an existing group LUID or
     * query ID must resolve, and a plain query ID is converted into a query-class group LUID on
     * the task itself.
     */
    private void validateTaskObject(MxTransaction transaction, TaskObject aTask, boolean noGroupNeeded,
                                    MxUser sessionUser)
            throws MxUndefinedToolException, MxInvalidTransactionException, UndefinedQueryException,
                   UndefinedQueryException, MxUndefinedNodeGroupException,
                   MxUndefinedCollectionException, MxUndefinedUserException, MxUnauthorizedUserException {

        myDebug.enter("ValidateTaskObject");

        // A task without a tool fails at once with an MxUndefinedToolException carrying an empty
        // message, before any lookup.
        if (aTask.getMxTool() == null) {
            myDebug.log(15, "Error, tool was not defined - null ");
           MxUndefinedToolException udte = new
                   MxUndefinedToolException("");
            throw udte;
        }
        MxTool tool = myToolController.getTool(aTask.getMxTool().getObjectID());
        myDebug.log(15, "Have a valid tool, check schedule, etc. ");

        // tool-id is a client attribute; a tool without one is treated like any other
        // non-discovery tool.
        String toolId = tool.getClientAttribute("tool-id");
        //The DISCOVER SYSTEM tool is a special case
        //Here, when the discover system tool doesn't have target nodes assigned
        //to it, we won't throw an exception on not having an associated query.
        if (!noGroupNeeded &&
                (toolId == null || !toolId.equals("DISCOVER_SYSTEMS"))) {
            // Here make sure on scheduled or all tasks that we have a query
            try {
                long groupLuid = aTask.getGroupLUID();

                // The LUID's class decides which controller must confirm the group still exists; a
                // LUID of any other class passes without a check.
                if (groupLuid != 0 ) {
                    // reconstruct a GUID from groupLuid
                    MxGUID tmpGuid = new MxGUID(groupLuid);
                    MxObjectID groupObjectId = new MxObjectID(tmpGuid);
                    if (MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.MXQUERY_CLASS_ID)) {
                        // the query must still exist
                        myQueryController.getQuery(transaction, tmpGuid.getKey());

                    } else if (MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.COLLECTION_CLASS_ID)) {
                        // the collection must still exist
                        collectionController.getCollection(transaction, groupObjectId);

                    } else if (MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.NODE_GROUP_CLASS_ID)) {
                        myNodeGroupController.getNodeGroup(groupObjectId);
                    }
                } else if ( aTask.getQueryId() != 0 ) {
                   //it's got a query
                    int queryId = aTask.getQueryId();
                    // Read query not hidden needed just to validate I have one still
                    myQueryController.getQuery(transaction, queryId);
                    // ok we have a query - move it to a LUID
                    MxGUID groupGuid = new MxGUID(queryId, MxIdentifiable.MXQUERY_CLASS_ID);
                    // Example: query ID 42 with no LUID is looked up, then stored as the LUID of a
                    // query-class GUID with key 42, so later reads of this task, such as the
                    // cleanup in deleteTask, take the LUID path.
                    aTask.setGroupLUID(groupGuid.getLUID());

                } else if (tool.getDefaultTarget() != null){

                    // A tool default target is only logged here; a task with no LUID, no query ID
                    // and no default target still passes this block.
                    if (tool.getDefaultTarget() != null && tool.getDefaultTarget().length() > 0){
                        String defTgt=tool.getDefaultTarget();
                        myDebug.fine("Task has default target and no list, selections " + defTgt);
                    }
                }
            }
            catch (UndefinedQueryException ex1) {
              // Missing queries, collections and node groups are rethrown after logging, ending
              // validation before the authorization check.
              myDebug.exception(ex1);
               throw ex1;
            }
            catch (MxUndefinedCollectionException ex) {
              myDebug.exception(ex);
              throw ex;
             }
            catch (MxUndefinedNodeGroupException ex) {
              myDebug.exception(ex);
              throw ex;
             }
             catch (MxInvalidTransactionException ex) {
                // ignored
             } 
        }

        //only need to check the tool/user relationship once (when added)
        myDebug.fine("check if user is authorized " + sessionUser);
        // Core transactions skip the tool authorization entirely, and so does a null user, which
        // is how the modify gate asks for no recheck. An MxInvalidUserException from the check is
        // only logged.
        if (!(transaction instanceof MxCoreTransaction)) {
            if (sessionUser != null) {
                try {
                    myAuthController.isUserAuthorizedForTool(transaction, tool, sessionUser);
                }
               catch (MxInvalidUserException ex2) {
                     myDebug.exception(ex2);
                }
                catch (MxUnauthorizedUserException ex) {
                    myDebug.exception(ex);
                    throw ex;
                }
            }
        }
        myDebug.log(20, "Task passed validation ");
        myDebug.exit("ValidateTaskObject");
    }


    /**
     * Returns every task for any valid session, using a null filter and the session's locale; only
     * a failure is written to the audit log.
     */
    public List getTaskList (MxTransaction transaction)
    throws MxInvalidTransactionException {

        List returnList = null;
        String METHOD_NAME = "getTaskList(MxTransaction)";
        myDebug.enter (METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");

        myDebug.log(20, "get full  task list: ");

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TASK);
        try {
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);

            logObject.setUser (sessionUser);
            logObject.setTransaction (transaction);
            // get the list
            returnList =  myTaskManager.getFilteredTaskList(null, transaction.getLocale());
            this.mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            this.logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        return returnList;
    }


    /**
     * Lists tasks with query-addition, query-removal, periodic or manual schedules, leaving out
     * SCHEDULE_RUN_NOW. It takes no transaction, checks no session, writes no audit record and
     * uses the JVM default locale.
     */
    public List getScheduledTaskList() {

        String METHOD_NAME = "getScheduledTaskList()";
        myDebug.enter(METHOD_NAME);
        TaskFilter taskFilter = new TaskFilter();
        taskFilter.addScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS);
        taskFilter.addScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS);
        taskFilter.addScheduleType(ScheduleTypesIfc.SCHEDULE_PERIODIC);
        taskFilter.addScheduleType(ScheduleTypesIfc.SCHEDULE_MANUAL);

        List retList =  getTaskList(taskFilter, Locale.getDefault());
        myDebug.exit(METHOD_NAME);
        return retList;

    }

    /**
     * Same filter as the no-argument version, but verified and localized through the caller's
     * session.
     */
    public List getScheduledTaskList (MxTransaction transaction)
    throws MxInvalidTransactionException {

        String METHOD_NAME = "getScheduledTaskList(MxTransaction)";
        myDebug.enter (METHOD_NAME);
        TaskFilter taskFilter = new TaskFilter();
        taskFilter.addScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_ADDITIONS);
        taskFilter.addScheduleType(ScheduleTypesIfc.SCHEDULE_ON_QUERY_REMOVALS);
        taskFilter.addScheduleType(ScheduleTypesIfc.SCHEDULE_PERIODIC);
        taskFilter.addScheduleType(ScheduleTypesIfc.SCHEDULE_MANUAL);

        List retList =  getTaskList(transaction, taskFilter);
        myDebug.exit(METHOD_NAME);
        return retList;
   }


    /**
     * Verifies the session, then applies the caller's filter in the session's locale; a failed
     * verification is logged, localized and rethrown.
     */
    public List getTaskList(MxTransaction transaction, TaskFilter taskFilter)
    throws MxInvalidTransactionException {
        List returnList = null;
        String METHOD_NAME = "getTaskList(MxTransaction,TaskFilter)";
        myDebug.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
        verifyParameter(taskFilter, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.TaskFilter");
        myDebug.log(15, "get filtered task list: ");

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TASK);
        try {
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            returnList = getTaskList(taskFilter, transaction.getLocale());
            this.mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            this.logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        return returnList;
    }





    /**
     * Unchecked shortcut to TaskManager, shared by both filtered list methods.
     */
    private List getTaskList(TaskFilter taskFilter, Locale locale) {
        return myTaskManager.getFilteredTaskList(taskFilter, locale);
    }


    /**
     * Returns one task for a verified session. A task that does not exist is localized and
     * rethrown without a failure record; an invalid transaction is also logged.
     */
    public TaskObject getTask(MxTransaction transaction, MxObjectID taskID)
    throws MxInvalidTransactionException, UndefinedTaskException {

        TaskObject taskObject;

        String METHOD_NAME = "getTask( MxObjectID )";
        myDebug.enter (METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
        verifyParameter(taskID, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxObjectID");

        myDebug.log(10, "Requesting Task Object by ID: " + taskID.logString());

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TASK);
        try {
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);

            logObject.setUser (sessionUser);
            logObject.setTransaction (transaction);
            logObject.setTypeName(taskID.logString());
            taskObject = getTask(taskID, transaction.getLocale());
            this.mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            this.logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (UndefinedTaskException e) {
            e.setLocale(transaction.getLocale());
            throw e;
        }

        myDebug.exit (METHOD_NAME);
        return taskObject;
    }


    /**
     * Reads a task straight from TaskManager with no session check; manuallyRunTask and the
     * modify/delete gate call it after doing their own verification.
     */
    public TaskObject getTask ( MxObjectID taskID, Locale locale )
    throws UndefinedTaskException {

        TaskObject taskObject;

        String METHOD_NAME = "getTask( MxObjectID )";
        myDebug.enter (METHOD_NAME);

        verifyParameter(taskID, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxObjectID");

        myDebug.log(10, "Requesting a Task Object by ID: " + taskID.logString());


        taskObject = myTaskManager.getTaskById(taskID, locale);

        myDebug.exit (METHOD_NAME);
        return taskObject;
    }





    /**
     * Adds a time filter. All three time filter changes require TASK_MODIFICATION_PRIVILEGE at
     * verification, while listing needs only a valid session.
     */
    public void addTimeFilter(MxTransaction transaction,
                              TimeFilter newTimeFilter)
    throws MxInvalidTransactionException, DuplicateTimeFilterException,
           MxObjectPersistenceException {

        String METHOD_NAME = "addTimeFilter(MxTransaction, TimeFilter)";
        myDebug.enter (METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
        verifyParameter(newTimeFilter, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.TimeFilter");

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_TIME_FILTER);
        try {
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);
            logObject.setUser (sessionUser);
            logObject.setTransaction (transaction);
            logObject.setTypeName(newTimeFilter.getName());
            myTimeFilterManager.addFilter(newTimeFilter, transaction.getLocale());
            logSuccessfulResult(logObject, transaction);
            this.mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (DuplicateTimeFilterException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }

        myDebug.exit(METHOD_NAME);
    }



    /**
     * Replaces a stored time filter; both the log entry and the update are keyed by the filter's
     * name, and updateFilter takes no locale.
     */
    public void modifyTimeFilter ( MxTransaction transaction,
                                   TimeFilter modTimeFilter)
    throws MxInvalidTransactionException, MxObjectPersistenceException,
           UndefinedTimeFilterException {

        String METHOD_NAME = "modifyTimeFilter(MxTransaction, TimeFilter)";
        myDebug.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
        verifyParameter(modTimeFilter, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.TimeFilter");

        myDebug.log(10, "Modifying Time Filter: " + modTimeFilter.getName().toString());

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TIME_FILTER);
        try {
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(modTimeFilter.getName());
            myTimeFilterManager.updateFilter(modTimeFilter);
            logSuccessfulResult(logObject, transaction);
            this.mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (UndefinedTimeFilterException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        myDebug.exit(METHOD_NAME);
    }

    /**
     * Removes a time filter by name in the session's locale; an unknown name gives
     * UndefinedTimeFilterException after a failure record.
     */
    public void deleteTimeFilter(MxTransaction transaction,
                                 String timeFilterName)
    throws MxInvalidTransactionException, UndefinedTimeFilterException,
           MxObjectPersistenceException {

        String METHOD_NAME = "deleteTimeFilter(MxTransaction, String)";
        myDebug.enter (METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
        verifyParameter(timeFilterName, METHOD_NAME, 1, "java.lang.String");

        myDebug.log(10, "delete a TimeFilter  ID: " + timeFilterName);

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_TIME_FILTER);
        try {
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);
            logObject.setUser (sessionUser);
            logObject.setTransaction (transaction);
            logObject.setTypeName(timeFilterName);
            myTimeFilterManager.removeFilter(timeFilterName, transaction.getLocale());
            this.logSuccessfulResult(logObject, transaction);
            this.mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (UndefinedTimeFilterException e) {
            this.logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            this.logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            throw e;
        }
        myDebug.exit(METHOD_NAME);
    }


    /**
     * Lists every time filter for any valid session; on failure the list is cleared before the
     * exception leaves.
     */
    public List getTimeFilterList(MxTransaction transaction)
    throws MxInvalidTransactionException {

        String METHOD_NAME = "getTimeFilterList(MxTransaction)";
        myDebug.enter (METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");

        myDebug.log(10, "list all TimeFilters");
        List timeFilterList = null;
        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TIME_FILTER);
        try {
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser (sessionUser);
            logObject.setTransaction (transaction);
            timeFilterList = myTimeFilterManager.getFilterList(transaction.getLocale());
            this.mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            this.logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            timeFilterList = null;
            throw e;
        }
        return timeFilterList;
    }


    /**
     * Starts a runnable task as a job and returns its job ID. The session user becomes the owner,
     * and finalizeRunnableTask builds and validates the targets and takes the job ID. An
     * MxJobServicer set up for the task type is turned into a job by MxJobFactory and handed to
     * TaskManager.runATask. Each caught exception is logged, and all but the three standard ones
     * are localized before being rethrown.
     */
    public String runTool(MxTransaction transaction, MxRunnableTask runnableTask)
    throws MxInvalidTransactionException, MxUndefinedPropertyException, MxInvalidNodeNameException,
           MxInvalidToolException, MxUndefinedToolException, MxUndefinedNodeException,
           MxInvalidRunnableTaskException, MxInvalidUserException, MxUndefinedNodeGroupException,
           MxUnauthorizedUserException, MxUndefinedUserException, MxJobManagerBusyException,
           MxFailedWebLaunchException, MxFailedAuthenticationException, UnknownHostException,
           NotBoundException, RemoteException, EmptyQueryResultsException, MxDuplicateNodeException {
               

        String METHOD_NAME = "runTool(MxTransaction,MxRunnableTask)";
        myDebug.enter (METHOD_NAME);

        String retJobID;

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(runnableTask, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxRunnableTask");

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_START, MxLogType_t.MX_TASK);

        try {

            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
            // The owner is overwritten from the verified session, so target expansion and
            // authorization in finalizeRunnableTask act for the caller.
            runnableTask.setTaskOwner(sessionUser.getName().toString());
            MxToolName toolName = runnableTask.getMxTool().getName();
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(toolName.toString());
            logObject.setLogCategory(MxLogCategory_t.MX_TASK);

            // Mutates the task in place: a GUID if it had none, cleared and rebuilt target lists,
            // the job ID and expanded parameter strings; the returned ID is the one later set on
            // the job.
            retJobID = finalizeRunnableTask(runnableTask, false, transaction.getSessionUserID());

            MxJobServicer servicer = new MxJobServicer();
            servicer.setRunnableTask(runnableTask);
            if (runnableTask instanceof MxRunnableWebLaunchTask) {
                // Web launch jobs get the launch handler belonging to the caller's session.
                servicer.setWebLaunchHandler(mySessionManager.getWebLaunchHandler(transaction));
            }
            
            // The DTF interface is chosen by the account the server JVM runs under, not by the
            // session user.
            String userName = System.getProperty("user.name");
            if (runnableTask instanceof MxRunnableCommandTask) {
                MxDTFIfc dtf = MxUtility.getDTFIfc(userName);
                servicer.setDTF(dtf);
            }

            myDebug.log(15, "Getting an instance of a task object to run.");
            MxJobIfc task = MxJobFactory.getInstance(servicer);
            // Set before runATask, so the job already carries the returned ID when it starts.
            task.setJobID(retJobID);

            myTaskManager.runATask(task);

            myDebug.log(15, "Running tool: " + toolName);

            // Example: a tool named Ping and job ID 17 give the type name Ping - 17 in the success
            // record.
            logObject.setTypeName(toolName.toString() + " - " + retJobID);
            logSuccessfulResult(logObject, transaction);
            myDebug.log(15, "Task ID: " + retJobID);
            this.mySessionManager.updateSession(transaction);

        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxJobManagerBusyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxFailedWebLaunchException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxUndefinedPropertyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxInvalidToolException e){
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxUndefinedToolException e){
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxUndefinedNodeException e){
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxInvalidRunnableTaskException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxInvalidUserException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxUnauthorizedUserException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxUndefinedUserException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (MxFailedAuthenticationException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            e.setLocale(transaction.getLocale());
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (UnknownHostException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (NotBoundException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            myDebug.error(e.getMessage());
            throw e;
        }
        catch (RemoteException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            myDebug.error(e.getMessage());
            throw e;
        }

        myDebug.exit(METHOD_NAME);
        return retJobID;
    }






    /**
     * Builds a preview of a runnable task as a given user would run it, starting nothing, and
     * returns the same task object filled in. finalizeRunnableTask runs in preview mode: no job ID
     * is taken, no query or collection expansion happens, an empty target list is allowed, and
     * strings are previewed instead of expanded. Rethrown exceptions are logged but, apart from
     * the unauthorized case, not localized.
     */
    public MxRunnableTask previewTaskForUser(MxTransaction transaction, MxRunnableTask runnableTask, MxUserName userName) 
                                 throws  MxInvalidTransactionException, MxUndefinedPropertyException,
                                         MxInvalidNodeNameException, MxInvalidToolException,
                                         MxUndefinedToolException, MxUndefinedNodeException,
                                         MxInvalidRunnableTaskException, MxInvalidUserException, MxUndefinedNodeGroupException,
                                         MxUnauthorizedUserException, MxUndefinedUserException, UnknownHostException,
                                         RemoteException, EmptyQueryResultsException, MxDuplicateNodeException
    {

        final String METHOD_NAME = "previewTask(MxTransaction,MxRunnableTask,MxUserName)";

        myDebug.enter (METHOD_NAME);


        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(runnableTask, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxRunnableTask");
        verifyParameter(userName, METHOD_NAME, 2, "com.hp.mx.core.subjects.usermanager.MxUserName");

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TASK);

        try {
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
            // The preview is resolved for the named user, who may differ from the session user
            // only for a holder of the task modification privilege; that user must be authorized
            // for the tool before anything is built.
            if (!userName.equals(sessionUser.getName())
                    && !sessionUser.hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE)) {
                MxInvalidTransactionException e =  new MxInvalidTransactionException(
                                       MxInvalidTransactionException.UNAUTHORIZED_USER,
                                       sessionUser.getNameString());
                e.setLocale(transaction.getLocale());
                throw e;
            }
            MxObjectID theUserID = new MxObjectID(userName);
            // The tool authorization below is judged for this named user, not the session user,
            // and unlike validateTaskObject it is checked for core transactions too.
            MxUser userForTask = myUserController.getUser(theUserID);

            myAuthController.isUserAuthorizedForTool(transaction, runnableTask.getMxTool(), userForTask);

            // Making the named user the owner means target expansion, such as a default target of
            // ALL, uses that user's authorized nodes.
            runnableTask.setTaskOwner(userName.toString());
            MxToolName toolName = runnableTask.getMxTool().getName();
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(toolName.toString());
            logObject.setLogCategory(MxLogCategory_t.MX_TASK);

            // Preview mode passes no session user ID to the string facade and ignores the returned
            // job ID, which is null.
            finalizeRunnableTask(runnableTask, true, null);

            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxUndefinedPropertyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxInvalidToolException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxUndefinedToolException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxUndefinedNodeException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxInvalidRunnableTaskException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            myDebug.exception(e);
            throw e;
        }
        catch (MxInvalidUserException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxUnauthorizedUserException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxUndefinedUserException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }


        catch (UnknownHostException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (RemoteException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            myDebug.exception(e);
            throw e;
        }
        

        myDebug.exit(METHOD_NAME);

        return runnableTask;
    }


    /**
     * Previews as the session user by delegating with that user's own name, which satisfies the
     * privilege check in previewTaskForUser. Only an invalid transaction is logged here; every
     * other exception passes straight through.
     */
    public MxRunnableTask previewTask(MxTransaction transaction, MxRunnableTask runnableTask) 
                                 throws  MxInvalidTransactionException, MxUndefinedPropertyException,
                                         MxInvalidNodeNameException, MxInvalidToolException,
                                         MxUndefinedToolException, MxUndefinedNodeException,
                                         MxInvalidRunnableTaskException, MxInvalidUserException, MxUndefinedNodeGroupException,
                                         MxUnauthorizedUserException, MxUndefinedUserException, UnknownHostException,
                                         RemoteException, EmptyQueryResultsException, MxDuplicateNodeException
    {

        final String METHOD_NAME = "previewTask(MxTransaction,MxRunnableTask)";
        myDebug.enter (METHOD_NAME);

        MxRunnableTask result = null;
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = this.createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TASK);

        try {
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);


            result = previewTaskForUser(transaction, runnableTask, sessionUser.getName());
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        


        myDebug.exit(METHOD_NAME);
        return result;
    }


    /**
     * Turns a tool's default target into node IDs when the caller gave none. An empty or absent
     * default target yields an empty list; ALL yields every node the user is authorized to use the
     * tool on; CMS stands for this server's host name; any other value is taken as a node or host
     * name. Nodes found are also recorded as raw and resolved target objects on the task.
     */
    private List expandDefaultTarget(
            MxTool tool, MxUserName userName, MxRunnableTask runnableTask)
            throws MxInvalidNodeNameException, MxUndefinedNodeException, MxUndefinedToolException,
                   UnknownHostException, MxDuplicateNodeException {

        String METHOD_NAME = "expandDefaultTarget(MxTool,MxUserName,MxRunnableTask)";
        myDebug.enter(METHOD_NAME);

        assert tool != null;
        assert userName != null;

        List nodes = null;

        // Handle default target
        String defaultTarget = tool.getDefaultTarget();
        if ((null == defaultTarget) || (0 == defaultTarget.length())) {

            myDebug.log(15, "The tool object provided NO targets.");
            nodes =  new ArrayList();

        } else {

            myDebug.log(15, "The default target is : " + defaultTarget);

            nodes =  null;
            if (defaultTarget.equals("ALL")) {
                myDebug.log(15, "Get all of the authorized nodes.");
                nodes =  buildAuthorizedNodeList(tool.getObjectID(), userName, runnableTask);

            } else {
                String nodeNameString = null;

                if (defaultTarget.equals("CMS")) {
                    myDebug.log(15, "The default target is the CMS.");
                    nodeNameString = ourCMSHostname;
                } else {
                    nodeNameString = defaultTarget;
                }
                MxNodeName nodeName = new MxNodeName(nodeNameString);
                MxObjectID nodeID = new MxObjectID(nodeName);

                // Example: a default target of CMS resolves ourCMSHostname through the node
                // controller, and the single node found becomes both a raw and a resolved target;
                // an unknown name raises MxUndefinedNodeException to the caller.
                MxNode node = myNodeController.getNodeByNodeOrHostName(nodeNameString);

                myDebug.log(20, "The node name is "  + node.getName().toString());

                // Create a new ArrayList with this node.
                runnableTask.addRawTargetObject(node);
                runnableTask.addTargetObject(node);
                nodes =  new ArrayList(1);
                nodes.add(node.getObjectID());
            }
        }

        myDebug.exit(METHOD_NAME);
        return(nodes);
    }


    /**
     * Resolves the node names the authorization controller grants for this user and tool, adding
     * each node to the task's raw and resolved targets and returning their IDs in the collection's
     * order. Names without a matching node are skipped silently, so the list can be shorter than
     * the grant, or empty.
     */
    private List buildAuthorizedNodeList(
            MxObjectID toolID, MxUserName userName, MxRunnableTask runnableTask)
            throws MxUndefinedToolException {

        String METHOD_NAME = "buildAuthorizedNodeList(MxObjectID,MxUserName,MxRunnableTask)";
        myDebug.enter(METHOD_NAME);

        assert toolID != null;
        assert userName != null;

        MxObjectID userID = new MxObjectID(userName);

        Collection nodenames = myAuthController.getNodeNamesForUserAndTool(userID, toolID);
        List nodes = new ArrayList();

        Iterator iter = nodenames.iterator();
        while (iter.hasNext()) {
            MxNodeName nodeName = (MxNodeName) iter.next();
            try {
                MxNode node = myNodeController.getNode(new MxObjectID(nodeName));
                runnableTask.addRawTargetObject(node);
                runnableTask.addTargetObject(node);
                nodes.add(node.getObjectID());
            }
            catch (MxUndefinedNodeException e) {
                // This block intentionally left blank.
            }
        }

        myDebug.log(15, "The authorization controller returned " + nodes.size() + " authorized nodes.");
        myDebug.exit(METHOD_NAME);
        return(nodes);
    }
    
    
    /**
     * Same lookup as buildAuthorizedNodeList but without touching a task: returns a HashMap used
     * as a set, each node ID mapped to itself, so callers test membership with get(id). Membership
     * depends on MxObjectID equality and hashing.
     */
    public HashMap buildAuthorizedNodeSet(
            MxObjectID toolID, MxUserName userName)
            throws MxUndefinedToolException {

        String METHOD_NAME = "buildAuthorizedNodeSet(MxObjectID,MxUserName)";
        myDebug.enter(METHOD_NAME);

        assert toolID != null;
        assert userName != null;

        MxObjectID userID = new MxObjectID(userName);

        Collection nodenames = myAuthController.getNodeNamesForUserAndTool(userID, toolID);
        HashMap nodes =  new HashMap();

        Iterator iter = nodenames.iterator();
        while (iter.hasNext()) {
            MxNodeName nodeName = (MxNodeName) iter.next();
            try {
                MxNode node = myNodeController.getNode(new MxObjectID(nodeName));
                nodes.put(node.getObjectID(),node.getObjectID());
            }
            catch (MxUndefinedNodeException e) {
                // This block intentionally left blank.
            }
        }

        myDebug.log(15, "The authorization controller returned " + nodes.size() + " authorized nodes.");
        myDebug.exit(METHOD_NAME);
        return (nodes);
    }


    /**
     * Prepares a runnable task for a run or a preview and returns the new job ID, or null for a
     * preview. The steps run in a fixed order: GUID, cleared target lists, owner name, node list,
     * targets, validation, then the execution node or environment for special task types, job ID
     * and string expansion. Validation follows target building so that an empty target list is
     * caught.
     */
    private String finalizeRunnableTask(
            MxRunnableTask runnableTask, boolean isPreview, MxObjectID sessionUserID)
            throws MxInvalidUserException, MxInvalidToolException, MxInvalidNodeNameException,
                   MxUndefinedUserException, MxUndefinedToolException, MxUndefinedNodeGroupException,
                   MxUndefinedNodeException, MxInvalidRunnableTaskException, MxUnauthorizedUserException,
                   RemoteException, UnknownHostException, EmptyQueryResultsException, MxDuplicateNodeException {

        String METHOD_NAME = "finalizeRunnableTask(MxRunnableTask)";
        myDebug.enter(METHOD_NAME);

        assert runnableTask != null;
        if (runnableTask.getGUID() == null) {
            runnableTask.setGUID(MxGUID.getNewInstance(runnableTask));
        }

        // clear any lists of targets persisting from before
        runnableTask.clearTargetLists();

        MxUserName userName = null;

        try
        {
        	// An owner string that is not a valid user name leaves userName null, which
        	// buildNodeList asserts against.
        	userName = new MxUserName(runnableTask.getTaskOwner());
        }
        catch (MxInvalidObjectNameException e)
        {
        	// no valid task owner; userName stays null
        	;
        }

        // Build list of target nodes for the task.
        Collection targetList = runnableTask.getRawTargets();
        MxTool tool = runnableTask.getMxTool();



        // Returns deduplicated, resolved node IDs; the task's resolved target objects are filled
        // in the same pass.
        List nodes = buildNodeList( targetList, tool, userName, runnableTask, isPreview);

        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            MxObjectID nodeID = (MxObjectID) iter.next();
            runnableTask.addTarget(nodeID);
        }

        validateRunnableTask(runnableTask, isPreview);

        // MSA command tasks take their execution node from the tool's manager node name, where CMS
        // again stands for this server. A name the controller cannot find by node or host name is
        // searched through every address it resolves to, trying each address's canonical name and
        // then its plain host name and stopping at the first node found. An unresolvable name, or
        // no node at all, gives INVALID_MSA_NODE_NAME.
        if (runnableTask instanceof MxRunnableMSACommandTask) {
            MxRunnableMSACommandTask msaRunnableTask = (MxRunnableMSACommandTask) runnableTask;
            MxMSACommandTool msaTool = (MxMSACommandTool) msaRunnableTask.getMxTool();

            String execHostname = msaTool.getMsaManagerNode();
            if (execHostname.equals("CMS")){
                execHostname = ourCMSHostname;
            }

            MxNode execNode = null;
            try {
                execNode = myNodeController.getNodeByNodeOrHostName(execHostname);

            }
            catch (MxUndefinedNodeException uhe){

                // Look the node up by each of the host's resolved names.
                try{
                    InetAddress[] inetList = InetAddress.getAllByName(execHostname);

                    for(int i = 0; i < inetList.length; i++){
                        String nodename = inetList[i].getCanonicalHostName();
                        execNode = myNodeController.getNode(new MxObjectID(new MxNodeName(nodename)));
                        if(null != execNode) break;

                        nodename = inetList[i].getHostName();
                        execNode = myNodeController.getNode(new MxObjectID(new MxNodeName(nodename)));
                        if(null != execNode) break;
                    }
                }
                catch (UnknownHostException e){
                    MxInvalidRunnableTaskException e1 =
                            new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_MSA_NODE_NAME);
                    myDebug.exception(e1);
                    myDebug.exit(METHOD_NAME);
                    throw e1;
                }
            }

            if (null == execNode){
                MxInvalidRunnableTaskException e1 =
                        new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.INVALID_MSA_NODE_NAME);
                myDebug.exception(e1);
                myDebug.exit(METHOD_NAME);
                throw e1;
            }

            msaRunnableTask.setExecutionNode(execNode);
        }
        else if (runnableTask instanceof MxRunnableAppLaunchCommandTask) {
            MxRunnableAppLaunchCommandTask appLaunchTask = (MxRunnableAppLaunchCommandTask) runnableTask;
            // App launch tasks build their environment variable map here, once targets and
            // validation are settled.
            appLaunchTask.buildEnvironmentalVariableMap();
        }

        String jobID = null;
        // Only real runs draw a job ID from MxJobManager; a preview sets null on the task.
        if (isPreview == false) {
            jobID = MxJobManager.getNextJobID();
        }
        runnableTask.setJobID(jobID);

        // Expand custom string variables if set.
        MxParamStringFacade facade = new MxParamStringFacade(runnableTask, ourCMSHostname, sessionUserID);
        // A preview with no target nodes skips the string preview; a real run prepares the tool
        // parameters, when present, before expanding strings against the facade.
        if (isPreview == true){
            if(nodes.size() > 0){
                runnableTask.previewStrings(facade);
            }
        }
        else {
            // Get the parameter list ready to run.
            if (runnableTask.getToolParameters() != null) {
                runnableTask.getToolParameters().prepareToRun();
            }
            runnableTask.expandStrings(facade);
        }

        myDebug.exit(METHOD_NAME);
        return jobID;
    }


    /**
     * Produces the deduplicated list of target node IDs. For real runs of any tool but
     * DISCOVER_SYSTEMS, the task's query or collection is first expanded into raw targets. Given
     * targets may be node groups, whose members are expanded, or nodes; unknown IDs are logged and
     * dropped. With no given targets, the tool's default target is used instead.
     */
    private List buildNodeList(
            Collection targetList, MxTool tool, MxUserName userName, MxRunnableTask runnableTask, boolean isPreview)
            throws MxUndefinedToolException, MxInvalidNodeNameException, MxUndefinedNodeException,
            UnknownHostException, EmptyQueryResultsException, MxDuplicateNodeException {

        String METHOD_NAME = "buildNodeList(Collection,MxTool,MxUserName)";
        myDebug.enter(METHOD_NAME);

        assert targetList != null;
        assert tool != null;
        assert userName != null;

        myDebug.log(15, "Tool name: " + tool.getName());
        String toolId = tool.getClientAttribute("tool-id");
        if (!isPreview &&
                (toolId == null || !toolId.equals("DISCOVER_SYSTEMS"))) {
            checkAndFillNodeAndEventList(runnableTask, userName, tool);
        }

        // Construct the node list.
        List nodes = null;
        int nodeSize = targetList.size();
        if (nodeSize > 0) {

            myDebug.log(15, "User provided " + nodeSize + " target nodes.");

            // collect into a set first, then convert to an array list afterward
            Set expandedNodeIDs = new HashSet();
            // Example: targets of group G with members n1 and n2, plus node n2, give the set {n1,
            // n2}; G and n2 each become raw target objects, and two IDs are returned in set order.
            Iterator iter = targetList.iterator();
            while (iter.hasNext()) {
                MxObjectID target = (MxObjectID) iter.next();

                // target is either a single node ID or a node group.
                // In the second case, build a list of its
                // nodes.

                // if we have here a group guid or no guid yet
                if (target.getGUID() == null || target.getGUID().getClassID() == MxIdentifiable.NODE_GROUP_CLASS_ID)
                {
                    try {
                        MxNodeGroup nodeGroup = myNodeGroupController.getNodeGroup(target);
                        Collection nodeGroupMemberList = nodeGroup.getMemberObjectList();
                        myDebug.log(25, "Read " + nodeGroupMemberList.size() + " nodes from the node group.");
                        runnableTask.addRawTargetObject(nodeGroup);
                        expandedNodeIDs.addAll(nodeGroupMemberList);
                        continue;
                    }
                    catch (MxUndefinedNodeGroupException e) {
                        // This block intentionally left blank.
                    }
                }
                try {
                    MxNode node = myNodeController.getReadOnlyNodeObject(target);
                    runnableTask.addRawTargetObject(node);
                    expandedNodeIDs.add(node.getObjectID());
                }
                catch (MxUndefinedNodeException mex) {
                    myDebug.log(5, "Task run Error node was not found for id of " + target.getKey());
                }
            }

            nodeSize = expandedNodeIDs.size();
            myDebug.log(15, "Total node list size is - " + nodeSize);

            boolean needsAlerts =false;

            // Keep in mind that the incoming alert list will NOT be empty when this is a rerun
            if (runnableTask.getAlertList().size() == 0) {
                needsAlerts = true;
            }

            // move them back into an array list
            nodes = new ArrayList();
            Iterator nodeIter = expandedNodeIDs.iterator();
            while (nodeIter.hasNext()) {
                MxObjectID nodeID = (MxObjectID) nodeIter.next();
                // This second lookup is not guarded, so a node that disappears between the two
                // loops surfaces as MxUndefinedNodeException to the caller.
                MxNode node = myNodeController.getReadOnlyNodeObject(nodeID);
                // Extract event IDs to be used later.
                runnableTask.addTargetObject(node);
                // When alerts are needed, each node contributes one event ID, the one from its
                // discovery.
                if (needsAlerts == true) {
                    runnableTask.addAlertId(Integer.valueOf(node.getDiscoveredDeviceEventId()));
                }
                nodes.add(node.getObjectID());
            }
        }
        else {
            myDebug.log(15, "User did NOT provide target nodes. Get from default targets.");

            nodes = expandDefaultTarget(tool, userName, runnableTask);
        }

        myDebug.log(15, "Node List Size: " + nodes.size());
        myDebug.exit(METHOD_NAME);
        return nodes;
    }


    /**
     * Applies the task's own validate, then two checks: a real run of any tool but
     * DISCOVER_SYSTEMS needs at least one resolved target, and a task that is not system defined
     * with raw targets must pass the authorization controller's isTaskRunnable. The
     * EMPTY_TARGET_LIST exception leaves without a locale, which callers set.
     */
    private void validateRunnableTask(MxRunnableTask runnableTask, boolean isPreview)
            throws MxInvalidToolException, MxInvalidRunnableTaskException, MxInvalidUserException,
                   MxUnauthorizedUserException, MxUndefinedUserException {

        String METHOD_NAME = "validateRunnableTask(MxRunnableTask)";
        myDebug.enter(METHOD_NAME);

        assert runnableTask != null;

        myDebug.log(15, "Validating runnable task: " + runnableTask.getToolName());

        runnableTask.validate(isPreview);

        //There are cases when we skip this check 
        //  1) preview is set
        //  2) Discover system tool
        if (!isPreview){
            String toolId = runnableTask.getMxTool().getClientAttribute("tool-id");

            if ((toolId == null || !toolId.equals("DISCOVER_SYSTEMS")))
            {
                if (runnableTask.getTargets().size() == 0)
                {
                    throw new MxInvalidRunnableTaskException(MxInvalidRunnableTaskException.EMPTY_TARGET_LIST);
                }
            }
        }


        if ( !(runnableTask.getIsSystemDefined())) {
            if (runnableTask.getRawTargets() != null ) {
                if (runnableTask.getRawTargets().size() > 0) {
                    myAuthController.isTaskRunnable(runnableTask);
                }
            }
        }

        myDebug.log(15, "Validated runnable task: " + runnableTask.getToolName());
        myDebug.exit(METHOD_NAME);
    }


    /**
     * Fills an empty raw target list from the task's group or query, keeping only nodes the owner
     * may use the tool on unless the task is system defined. A nonzero group LUID whose class is
     * not 21 is expanded by the group controller. A query ID or a class-21 LUID is expanded by
     * running its SQL, which also rebuilds the alert list from the notice IDs. A query that leaves
     * no raw targets raises EmptyQueryResultsException; the group path never does.
     */
    private void checkAndFillNodeAndEventList(MxRunnableTask aRunnableTask,
                                              MxUserName userName, MxTool tool)
                                         throws EmptyQueryResultsException {

        // if there are already nodes, no need to expand
        if (aRunnableTask.getRawTargets() != null &&
               aRunnableTask.getRawTargets().size() > 0) {
            myDebug.log(10, "The runnable task has targets, will not run a query/collection ");
            return;
        }
        if (aRunnableTask.getGroupLUID() != 0 && !MxGUID.isIdentifiableClass(aRunnableTask.getGroupLUID(), 21) ) {
            //well now you have to have a collection
            try {

                // Group membership is read in a core transaction for the task owner, or a
                // no-argument core transaction for a system task; if the owner cannot be found,
                // the transaction stays null.
                MxTransaction collectionTransaction = null;
                if (!aRunnableTask.getIsSystemDefined()) {
                    String curTaskUser = aRunnableTask.getTaskOwner();
                    try  {
                        MxObjectID curUserID  = new
                                                  MxObjectID(new MxUserName(curTaskUser));
                        MxUser taskUser = myUserController.getUser(curUserID);
                        collectionTransaction = new MxCoreTransaction(taskUser.getObjectID());
                    } catch (MxUndefinedUserException ex2) {
                        myDebug.exception(ex2);
                    } catch (MxInvalidObjectNameException ex2) {
                        myDebug.exception(ex2);
                    }
                } else {
                    collectionTransaction = new MxCoreTransaction();
                }
                Set allNodesKeys = groupController.getNodeKeys(collectionTransaction,
                                   new MxObjectID(new MxGUID(aRunnableTask.getGroupLUID())));
                // System tasks skip authorization, so the map stays null and the short-circuit
                // below never reads it for them.
                HashMap allAuthorizedNodesForUserAndTool = null;
                if (!aRunnableTask.getIsSystemDefined()) {
                    allAuthorizedNodesForUserAndTool = buildAuthorizedNodeSet(tool.getObjectID(),
                                                      userName);
                }
               Iterator iter = allNodesKeys.iterator();
               while (iter.hasNext()) {
                   Integer curNodeKey = (Integer)iter.next();
                   // Each integer key becomes a node ID through tmpDev, so it can be compared with
                   // the IDs held in the authorized map.
                   MxObjectID aNodeId = new MxObjectID(tmpDev,curNodeKey.intValue());
                   if (!aRunnableTask.getIsSystemDefined() &&
                          allAuthorizedNodesForUserAndTool.get(aNodeId) == null) {
                       myDebug.log(15, "Node  is not authorized skipping adding to task"
                                                    + curNodeKey);
                       continue;
                   }
                   aRunnableTask.addRawTarget(aNodeId);
               }
            }
            catch (MxUndefinedGroupException ex1) {
              myDebug.severe("Group no longer defined for task system " +
                              aRunnableTask.getGroupLUID());
              myDebug.exception(ex1);
             }
            catch (MxInvalidTransactionException ex1)
            {
            }
            catch (MxUndefinedToolException ex)
            {
            
            }
        } else if ( aRunnableTask.getQueryId() == 0  && aRunnableTask.getGroupLUID() == 0) {
            //maybe has default targets?  
            myDebug.warning("TaskRun: Warning no query ID is set, may have default targets?");
        } else {
            // otherwise there is a query
            String sqlStr = getSqlStringForTaskQuery(aRunnableTask);
            // A null fragment means the query can no longer be found; the task then keeps no raw
            // targets, and this early return raises no EmptyQueryResultsException.
            if (sqlStr == null)
            {
                myDebug.log(3, "The runnable task no longer has a query!! ");
                return;
            }
            // The fragment from getSqlStringForTaskQuery is appended right after the select list,
            // so it must supply the FROM clause covering the notices and devices tables; each row
            // yields one notice ID and one device key.
            StringBuffer sb = new StringBuffer(sqlStr.length()+60);
            sb.append("SELECT DISTINCT notices.noticeId, devices.deviceKey  ");
            sb.append(sqlStr);
            Connection dbConn = null;
            Statement dbStmt = null;
            ResultSet dbResults = null;
            try {
                // The connection is requested under this method's name and released in the finally
                // block, whether or not the query works.
                dbConn = DatabaseManager.getDefaultDatabase().getConnection("TaskController.checkAndFillNodeAndEventList()");
                dbStmt = dbConn.createStatement();
                try {
                    dbResults = myQueryController.runQueryWithResults(dbStmt, sb.toString());
                }
                catch (SQLException s2) {
                    myDebug.exception(s2);
                }
                // doing one event id and one object id
                ArrayList alertList = new ArrayList();
                int viewID = 0;    // some var holding how the query or group is found
                if (aRunnableTask.getQueryId() != 0) {
                    viewID = aRunnableTask.getQueryId();
                } else if (aRunnableTask.getGroupLUID() != 0) {
                    MxGUID tmpGuid = new MxGUID(aRunnableTask.getGroupLUID());
                    viewID = tmpGuid.getKey();
                }
                boolean isEventType = false;
                // Any value of targets-are-events, even an empty one, marks the tool as event
                // based.
                if (aRunnableTask.getMxTool().getClientAttribute("targets-are-events") != null) {
                    isEventType = true ;
                }
                HashMap allAuthorizedNodesForUserAndTool = null;
                if (!aRunnableTask.getIsSystemDefined()) {
                    allAuthorizedNodesForUserAndTool = buildAuthorizedNodeSet(tool.getObjectID(),
                                                      userName);
                }
                // Rows for devices outside the authorized map are skipped entirely, notice
                // included. Event based tools list each device once however many notices match it;
                // other tools add the device once per matching row. Either way, every accepted row
                // adds its notice ID to the alert list.
                while (dbResults.next()) {
                    int eventID = dbResults.getInt(1);
                    int deviceKey = dbResults.getInt(2);
                    MxObjectID aNodeId = new MxObjectID(tmpDev,deviceKey);
                    if (!aRunnableTask.getIsSystemDefined() &&
                          allAuthorizedNodesForUserAndTool.get(aNodeId) == null) {
                        myDebug.log(15, "Node  is not authorized skipping adding to task" +
                                                      deviceKey);
                                                      continue;
                    }
                    // if targets are events only add the targets if they dont exist
                     if (isEventType) {
                         if (! aRunnableTask.getRawTargets().contains(aNodeId) ) {
                              aRunnableTask.addRawTarget(aNodeId);
                         }
                    } else {
                            aRunnableTask.addRawTarget(aNodeId);
                    }
                    Integer eventNum = Integer.valueOf(eventID);
                    alertList.add(eventNum);
                }
                // The alert list is replaced, not appended to, so earlier alert IDs on the task
                // are dropped even when no row qualified.
                aRunnableTask.setAlertList(alertList);
                
                if (myDebug.check(10))
                {
                    myDebug.log(10, "Ran query for runnable task, have raw target list size of " + aRunnableTask.getRawTargets().size() + " and alert list size of " +
                                            alertList.size());
                }
            }
            catch (Exception except) {
                // Any failure while querying or reading rows is logged and swallowed; the
                // empty-target check below still runs afterwards.
                myDebug.log(1, "TaskRun:generateList from query:" + except);
                myDebug.exception(except);
            } finally {
                try {
                    try {
                if (dbResults != null) {
                    dbResults.close();
                    dbResults = null;
                }
                if (dbStmt != null) {
                    dbStmt.close();
                }
                    } catch(SQLException s2){
                        // nothing
                    }
                // Runs after the result set and statement are closed; a failure to close them does
                // not skip the release.
                DatabaseManager.getDefaultDatabase().releaseConnection(dbConn);
                } catch(SQLException s) {
                    // nothing
                }
            }
            // if the query yielded no targets, throw
            if ( aRunnableTask.getRawTargets().size() == 0) {
                // Example: a query whose matching devices are all unauthorized for the owner adds
                // nothing, so the run fails here with a count of 0.
                myDebug.log(5, "The query expansion yielded no targets, throwing exception ");
                EmptyQueryResultsException emptyRes = new EmptyQueryResultsException
                  (0);
                throw emptyRes;
            }
        }
    }

    /**
     * Builds the SQL fragment that selects a task's target rows, scoped to the owner unless the
     * task is system defined, or returns null when the query cannot be found. A nonzero query ID
     * takes precedence; otherwise the key inside the group LUID is used. Example: query ID 0 and a
     * LUID whose key is 42 look up query 42.
     */
    public String getSqlStringForTaskQuery(TaskObject aTask) {
        int viewID = 0;    // some var holding how the query or group is found
        if (aTask.getQueryId() != 0) {
            viewID = aTask.getQueryId();
        } else if (aTask.getGroupLUID() != 0) {
            MxGUID tmpGuid = new MxGUID(aTask.getGroupLUID());
            viewID = tmpGuid.getKey();
        }
        Query query = null;

        try {
            MxQueryController queryController = MxQueryController.getDefaultController();
            // The query is fetched through a fresh core transaction rather than a user session.
            MxCoreTransaction coreTran = new MxCoreTransaction();
            query = queryController.getQuery(coreTran, viewID);
        }
        catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
            myDebug.log(1, "Error a task query no longer exists for " + viewID);
            return null;
        }
        catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
            myDebug.log(1, "Error a task query no longer exists for " + viewID);
            return null;
        }
        catch (MxInvalidTransactionException e) {
            myDebug.log(1, "Error a task query no longer exists for " + viewID);
            return null;
        }

        if (query == null) {
            myDebug.log(1, "Error a task query no longer exists for " + viewID);
            return null;
        }
        FilterBuilder theQueryCreator = query.getFilterBuilder();
        MxObjectID userForQuery = null;
        // Scoping uses the owner's user ID. A system task gets null, which the log below describes
        // as no scoping; an owner who cannot be found also leaves null.
        if (!aTask.getIsSystemDefined()) {
            String curTaskUser = aTask.getTaskOwner();
            try  {
                MxObjectID curUserID  = new
                                          MxObjectID(new MxUserName(curTaskUser));
                MxUser taskUser = myUserController.getUser(curUserID);
                userForQuery = taskUser.getObjectID();
            } catch (MxException ex) {
                myDebug.log(1, "The task has owner and not sys defined,"
                                                    + " but cannot get id" + ex);
            }
        } else {
            if (myDebug.check(10)) {
                myDebug.log(10, "The task is a system defined task so no scoping will be made "
                                                                      + viewID);
            }
        }
        return theQueryCreator.getQueryForTasks32(userForQuery, aTask.getMxTool());
    }

}
