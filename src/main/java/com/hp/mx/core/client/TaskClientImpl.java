/*
 * Forwards task work from a client session to the task controller. This covers running or
 * previewing tools, running a stored task by hand, keeping scheduled tasks, and keeping named time
 * filters. Each method asks the session for a transaction with nextTransaction, passes it first to
 * the controller, and returns the controller's result unchanged. Every controller call here sits
 * in a try block that traces a RemoteException and turns it into the unchecked
 * MxSessionClosedException, while the declared checked exceptions pass through. A finally block in
 * every method keeps the enter and exit traces paired.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.controllers.TaskControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJobManagerBusyException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.DuplicateTaskException;
import com.hp.mx.core.taskmanager.DuplicateTimeFilterException;
import com.hp.mx.core.taskmanager.EmptyQueryResultsException;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.taskmanager.UndefinedTimeFilterException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Client side of the task controller of the server: every call takes a new transaction from the
 * session and goes through RMI. A remote failure is reported as MxSessionClosedException.
 *
 * @see com.hp.mx.core.client.TaskClientLocalImpl
 */
public class TaskClientImpl extends MxClientImpl implements TaskClient
{
    /**
     * Shared by all instances; each method logs its enter and exit under its own METHOD_NAME.
     */
    private static final MxTracer DEBUG = new MxTracer(TaskClientImpl.class);

    /**
     * The null initializer runs after super(taskController) returns and is then overwritten by the
     * constructor body.
     */
    protected TaskControllerIfc myController = null;

    /**
     * Supplies a transaction for every call. Like myController, it is set in the constructor after
     * its null initializer has run.
     */
    protected MxSessionClientImpl mySession = null;

    /**
     * super(taskController) runs before the field initializers, which reset both fields to null;
     * the assignments below then set them. A superclass constructor that called back into this
     * class would therefore see both fields as null.
     */
    public TaskClientImpl(MxSessionClientImpl sessionManager, TaskControllerIfc taskController)
    {
        super(taskController);
        final String METHOD_NAME = "TaskClientImpl(MxSessionClientImpl,TaskControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        mySession = sessionManager;
        myController = taskController;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Its throws list is the longest here. It holds every failure previewTool declares, plus
     * MxJobManagerBusyException, MxFailedWebLaunchException, NotBoundException and
     * MxObjectPersistenceException.
     */
    public String runTool(MxRunnableTask runnableTool)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException, MxUndefinedNodeException, MxInvalidRunnableTaskException, MxJobManagerBusyException, MxFailedWebLaunchException, MxInvalidUserException, MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException, MxUndefinedPropertyException, UnknownHostException, NotBoundException, MxObjectPersistenceException, EmptyQueryResultsException, MxDuplicateNodeException
    {
        final String METHOD_NAME = "runTool(MxRunnableTask)";
        DEBUG.enter(METHOD_NAME);
        String result;
        try {
            // nextTransaction runs inside the try, so a RemoteException from it would be
            // translated the same way as one from the controller.
            result = myController.runTool(mySession.nextTransaction(), runnableTool);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            // The new exception carries only the SESSION_CLOSED message; the RemoteException is
            // kept only in the trace.
            throw new MxSessionClosedException();
        } finally {
            // Runs on a normal return and on every exception, including the checked ones declared
            // above.
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Runs a stored task named by its ID instead of a runnable the caller builds, and returns the
     * controller's String.
     */
    public String manuallyRunTask(MxObjectID taskId)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, UndefinedTaskException, EmptyQueryResultsException, MxInvalidRunnableTaskException, MxUndefinedToolException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "manuallyRunTask(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        String result;
        try {
            result = myController.manuallyRunTask(mySession.nextTransaction(), taskId);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Returns the MxObjectID the controller assigns to the stored task.
     */
    public MxObjectID addScheduledTask(TaskObject taskObject)
        throws MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedToolException, DuplicateTaskException, MxFailedAuthenticationException, MxObjectPersistenceException, UndefinedQueryException, MxUndefinedCollectionException, MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUnauthorizedUserException
    {
        final String METHOD_NAME = "addScheduledTask(TaskObject)";
        DEBUG.enter(METHOD_NAME);
        MxObjectID result;
        try {
            result = myController.addScheduledTask(mySession.nextTransaction(), taskObject);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Besides UndefinedTaskException, this method also declares MxInvalidJobIDException.
     */
    public void deleteTask(MxObjectID taskID)
        throws MxInvalidTransactionException, UndefinedTaskException, MxFailedAuthenticationException, MxObjectPersistenceException, MxInvalidJobIDException
    {
        final String METHOD_NAME = "deleteTask(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.deleteTask(mySession.nextTransaction(), taskID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Returns nothing, so success shows only as the absence of an exception.
     */
    public void modifyScheduledTask(TaskObject taskObject)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolException, MxUndefinedUserException, UndefinedQueryException, UndefinedTaskException, MxFailedAuthenticationException, DuplicateTaskException, MxUndefinedCollectionException, MxUndefinedNodeGroupException
    {
        final String METHOD_NAME = "modifyScheduledTask(TaskObject)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.modifyScheduledTask(mySession.nextTransaction(), taskObject);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Declares the same failures as runTool, minus the job manager busy, web launch, NotBound and
     * persistence exceptions.
     */
    public MxRunnableTask previewTool(MxRunnableTask runnableTool)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException, MxUndefinedNodeException, MxInvalidRunnableTaskException, MxInvalidUserException, MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException, MxUndefinedPropertyException, UnknownHostException, EmptyQueryResultsException, MxDuplicateNodeException
    {
        final String METHOD_NAME = "previewTool(MxRunnableTask)";
        DEBUG.enter(METHOD_NAME);
        MxRunnableTask result;
        try {
            result = myController.previewTool(mySession.nextTransaction(), runnableTool);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * The same as previewTool, but it also passes userName, with an identical throws list.
     */
    public MxRunnableTask previewToolForUser(MxRunnableTask runnableTool, MxUserName userName)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException, MxUndefinedNodeException, MxInvalidRunnableTaskException, MxInvalidUserException, MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException, MxUndefinedPropertyException, UnknownHostException, EmptyQueryResultsException, MxDuplicateNodeException
    {
        final String METHOD_NAME = "previewToolForUser(MxRunnableTask,MxUserName)";
        DEBUG.enter(METHOD_NAME);
        MxRunnableTask result;
        try {
            result = myController.previewToolForUser(mySession.nextTransaction(), runnableTool, userName);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Declares UndefinedTaskException besides the two common exceptions.
     */
    public TaskObject getTask(MxObjectID taskID)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, UndefinedTaskException
    {
        final String METHOD_NAME = "getTask(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        TaskObject result;
        try {
            result = myController.getTask(mySession.nextTransaction(), taskID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Returns every task unfiltered; the overload below takes a TaskFilter.
     */
    public List getTaskList()
        throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
        final String METHOD_NAME = "getTaskList()";
        DEBUG.enter(METHOD_NAME);
        List result;
        try {
            result = myController.getTaskList(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * taskFilter is passed through unchanged; the controller decides how a null filter is treated.
     */
    public List getTaskList(TaskFilter taskFilter)
        throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
        final String METHOD_NAME = "getTaskList(TaskFilter)";
        DEBUG.enter(METHOD_NAME);
        List result;
        try {
            result = myController.getTaskList(mySession.nextTransaction(), taskFilter);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Uses a controller method of its own rather than the filtered getTaskList.
     */
    public List getScheduledTaskList()
        throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
        final String METHOD_NAME = "getScheduledTaskList()";
        DEBUG.enter(METHOD_NAME);
        List result;
        try {
            result = myController.getScheduledTaskList(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Returns a raw List; the signature does not fix the time filter element type.
     */
    public List getTimeFilterList()
        throws MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidTransactionException
    {
        final String METHOD_NAME = "getTimeFilterList()";
        DEBUG.enter(METHOD_NAME);
        List result;
        try {
            result = myController.getTimeFilterList(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Among the time filter calls, only this one and deleteTimeFilter declare
     * UndefinedTimeFilterException.
     */
    public void modifyTimeFilter(TimeFilter modTimeFilter)
        throws MxInvalidTransactionException, MxObjectPersistenceException, UndefinedTimeFilterException, MxFailedAuthenticationException
    {
        final String METHOD_NAME = "modifyTimeFilter(TimeFilter)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.modifyTimeFilter(mySession.nextTransaction(), modTimeFilter);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * The add and modify calls take a whole TimeFilter; only add declares
     * DuplicateTimeFilterException.
     */
    public void addTimeFilter(TimeFilter newTimeFilter)
        throws MxInvalidTransactionException, DuplicateTimeFilterException, MxObjectPersistenceException, MxFailedAuthenticationException
    {
        final String METHOD_NAME = "addTimeFilter(TimeFilter)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.addTimeFilter(mySession.nextTransaction(), newTimeFilter);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Unlike add and modify, deletion takes the filter's name as a String, not a TimeFilter.
     */
    public void deleteTimeFilter(String timeFilterName)
        throws MxInvalidTransactionException, UndefinedTimeFilterException, MxObjectPersistenceException, MxFailedAuthenticationException
    {
        final String METHOD_NAME = "deleteTimeFilter(String)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.deleteTimeFilter(mySession.nextTransaction(), timeFilterName);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }
}
