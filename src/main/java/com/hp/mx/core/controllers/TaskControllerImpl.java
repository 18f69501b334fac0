/*
 * Server-side RMI object for the task controller. It exports itself through UnicastRemoteObject
 * and forwards every TaskControllerIfc call, plus listener registration, to a TaskController
 * obtained from getDefaultController when the object is built. It keeps no state beyond that
 * reference, so behaviour, validation and persistence live in TaskController. Some calls are
 * renamed on the way: runTool becomes addRunNowTask, and the preview methods become previewTask
 * and previewTaskForUser.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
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

import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * Extending UnicastRemoteObject makes each instance a remote object, and its methods may be
 * entered by several client calls concurrently, all reaching myController.
 */
public class TaskControllerImpl extends UnicastRemoteObject implements
		TaskControllerIfc {

	/**
	 * Set by the field initializer before the constructor body runs. Every method below delegates
	 * to this one reference, and this class never reassigns it.
	 */
	private TaskController myController =
		com.hp.mx.core.controllers.TaskController.getDefaultController();

	/**
	 * The body is empty because the implicit UnicastRemoteObject constructor exports the object,
	 * which is where a RemoteException can arise.
	 */
	public TaskControllerImpl() throws MxObjectPersistenceException,
			RemoteException {
	}

	@Override
	public String runTool(MxTransaction transaction, MxRunnableTask runnableTask)
			throws MxInvalidTransactionException, MxUndefinedPropertyException,
			MxInvalidNodeNameException, MxInvalidToolException,
			MxUndefinedToolException, MxUndefinedNodeException,
			MxInvalidRunnableTaskException, MxInvalidUserException,
			MxUndefinedNodeGroupException, MxUnauthorizedUserException,
			MxUndefinedUserException, MxFailedWebLaunchException, MxJobManagerBusyException, MxFailedAuthenticationException,
			UnknownHostException, NotBoundException, RemoteException,
			MxObjectPersistenceException, EmptyQueryResultsException, MxDuplicateNodeException {
		// Delegates to addRunNowTask, so running a tool is handled as adding a task to run now;
		// the returned String comes straight from that call.
		return myController.addRunNowTask(transaction, runnableTask);
	}

	@Override
	public MxRunnableTask previewTool(MxTransaction transaction,
			MxRunnableTask runnableTool) throws MxInvalidTransactionException,
			MxUndefinedPropertyException, MxInvalidNodeNameException,
			MxInvalidToolException, MxUndefinedToolException,
			MxUndefinedNodeException, MxInvalidRunnableTaskException,
			MxInvalidUserException, MxUndefinedNodeGroupException,
			MxUnauthorizedUserException, MxUndefinedUserException,
			UnknownHostException, RemoteException, EmptyQueryResultsException, MxDuplicateNodeException {
		// No work is done here: the preview is whatever previewTask returns for this transaction.
		return myController.previewTask(transaction, runnableTool);
	}
	
	@Override
	public MxRunnableTask previewToolForUser(MxTransaction transaction,
			MxRunnableTask runnableTool, MxUserName userName) throws MxInvalidTransactionException,
			MxUndefinedPropertyException, MxInvalidNodeNameException,
			MxInvalidToolException, MxUndefinedToolException,
			MxUndefinedNodeException, MxInvalidRunnableTaskException,
			MxInvalidUserException, MxUndefinedNodeGroupException,
			MxUnauthorizedUserException, MxUndefinedUserException,
			UnknownHostException, RemoteException, EmptyQueryResultsException, MxDuplicateNodeException {

		// Passes the user name on to previewTaskForUser as a third argument and otherwise behaves
		// like previewTool.
		return myController.previewTaskForUser(transaction, runnableTool, userName);
	}

	@Override
	public TaskObject getTask(MxTransaction transaction, MxObjectID taskID)
			throws MxInvalidTransactionException, UndefinedTaskException,
			RemoteException {
		// An unknown ID surfaces as UndefinedTaskException from the controller.
		return myController.getTask(transaction, taskID);
	}

	public String manuallyRunTask(MxTransaction transaction, MxObjectID taskId) throws MxInvalidTransactionException,
	UndefinedTaskException, RemoteException, EmptyQueryResultsException, MxInvalidRunnableTaskException, MxUndefinedToolException, MxObjectPersistenceException {
		return myController.manuallyRunTask(transaction, taskId);
	}
	
	@Override
	public MxObjectID addScheduledTask(MxTransaction transaction,
			TaskObject taskObject) throws MxInvalidTransactionException,
			MxUndefinedUserException, MxUndefinedToolException,
			DuplicateTaskException, MxObjectPersistenceException,
			UndefinedQueryException, RemoteException,
			MxUndefinedCollectionException, MxUndefinedNodeGroupException,
			MxUnauthorizedUserException {
		// The new task's MxObjectID is produced by the controller and handed back to the remote
		// caller.
		return myController.addScheduledTask(transaction, taskObject);
	}

	@Override
	public void deleteTask(MxTransaction transaction, MxObjectID taskID)
			throws MxInvalidTransactionException, UndefinedTaskException,
			MxObjectPersistenceException, RemoteException, MxInvalidJobIDException {
		// An MxInvalidJobIDException thrown by the controller reaches the client, because the
		// interface declares it for deleteTask.
		myController.deleteTask(transaction, taskID);
	}

	@Override
	public void modifyScheduledTask(MxTransaction transaction,
			TaskObject taskObject) throws MxInvalidTransactionException,
			MxObjectPersistenceException, MxUndefinedToolException,
			MxUndefinedUserException, UndefinedQueryException,
			UndefinedTaskException, DuplicateTaskException,
			RemoteException, MxUndefinedCollectionException,
			MxUndefinedNodeGroupException {
		// As in every method here, controller exceptions propagate unchanged to the RMI caller;
		// this class catches and translates nothing.
		myController.modifyScheduledTask(transaction, taskObject);
	}

	@Override
	public List getTaskList(MxTransaction transaction)
			throws MxInvalidTransactionException, RemoteException {
		// Returns the controller's list as is. Its contents must be serializable for RMI to send
		// them back to the client.
		return myController.getTaskList(transaction);
	}

    @Override
    public List getScheduledTaskList(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
        return myController.getScheduledTaskList(transaction);
    }

    /* (non-Javadoc)
	 * @see com.hp.mx.core.controllers.TaskControllerIfc#getTaskList(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.taskmanager.TaskFilter)
	 */
	@Override
	public List getTaskList(MxTransaction transaction, TaskFilter taskFilter) throws MxInvalidTransactionException, RemoteException {
		// The filter goes to the controller's two-argument getTaskList; this method does no
		// filtering itself.
		return myController.getTaskList(transaction, taskFilter);
	}
	
	/**
	 * Add the RemoteEventListener to the task controller's list of listeners.
	 * 
	 * @param listener
	 *            The RemoteEventListener to add.
	 */
	public void addListener(MxRemoteEventListener listener)
			throws RemoteException {
		// Registration happens on myController, so this listener gets its events from that
		// controller rather than from this remote object.
		myController.addListener(listener);
	}

	/**
	 * Remove the RemoteEventListener from the controller's list of listeners.
	 * 
	 * @param listener
	 *            The RemoteEventListener to remove.
	 */
	public void removeListener(MxRemoteEventListener listener)
			throws RemoteException {
		// Mirrors addListener: the listener is taken off myController's registrations.
		myController.removeListener(listener);
	}
	
	@Override
	public List getTimeFilterList(MxTransaction transaction)
			throws MxInvalidTransactionException, RemoteException {
		return myController.getTimeFilterList(transaction);
	}

	@Override
	public void modifyTimeFilter(MxTransaction transaction, TimeFilter modTimeFilter) 
		throws MxInvalidTransactionException, MxObjectPersistenceException,
		UndefinedTimeFilterException, RemoteException {
		// Time-filter changes go straight to the controller, and an unknown filter surfaces as
		// UndefinedTimeFilterException.
		myController.modifyTimeFilter(transaction, modTimeFilter);
	}

	@Override
	public void addTimeFilter(MxTransaction transaction, TimeFilter newTimeFilter)
		throws MxInvalidTransactionException, DuplicateTimeFilterException, 
		MxObjectPersistenceException, RemoteException {
		myController.addTimeFilter(transaction, newTimeFilter);
	}

	@Override
	public void deleteTimeFilter(MxTransaction transaction, String timeFilterName)
		throws MxInvalidTransactionException, UndefinedTimeFilterException, 
		MxObjectPersistenceException, RemoteException {
		// Deletion is by name string, matching the interface.
		myController.deleteTimeFilter(transaction, timeFilterName);
	}				
}
