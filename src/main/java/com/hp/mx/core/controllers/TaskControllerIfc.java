/*
 * Declares the remote task-controller contract: running or previewing tools, creating, reading,
 * changing, running and deleting stored tasks identified by MxObjectID, listing tasks with or
 * without a TaskFilter, and managing time filters. Every method takes an MxTransaction first and
 * can fail with MxInvalidTransactionException and RemoteException. Listener registration comes
 * from the inherited MxControllerIfc. TaskControllerImpl implements it by forwarding each call to
 * a TaskController.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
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
import java.util.List;

/**
 * Extending MxControllerIfc adds addListener and removeListener to the remote surface, and
 * TaskControllerImpl implements them alongside these methods.
 */
public interface TaskControllerIfc extends MxControllerIfc {
	/**
	 * Runs the given runnable task and returns a String; TaskControllerImpl maps this to
	 * addRunNowTask. Besides the node, tool, user and authorization failures shared with
	 * previewTool, it declares job-manager, web-launch, authentication, lookup and persistence
	 * failures.
	 */
	public String runTool(MxTransaction transaction,
			MxRunnableTask runnableTool) throws MxInvalidTransactionException,
			MxUndefinedPropertyException, MxInvalidNodeNameException,
			MxInvalidToolException, MxUndefinedToolException,
			MxUndefinedNodeException, MxInvalidRunnableTaskException,
			MxInvalidUserException, MxUndefinedNodeGroupException,
			MxUnauthorizedUserException, MxUndefinedUserException,
			MxJobManagerBusyException, MxFailedWebLaunchException,
			MxFailedAuthenticationException, UnknownHostException,
			NotBoundException, RemoteException,
			MxObjectPersistenceException, EmptyQueryResultsException, MxDuplicateNodeException;

	/**
	 * Returns an MxRunnableTask built from the input via previewTask in TaskControllerImpl. Its
	 * throws list lacks the job-manager, web-launch and persistence failures that runTool
	 * declares.
	 */
	public MxRunnableTask previewTool(MxTransaction transaction,
			MxRunnableTask runnableTool) throws MxInvalidTransactionException,
			MxUndefinedPropertyException, MxInvalidNodeNameException,
			MxInvalidToolException, MxUndefinedToolException,
			MxUndefinedNodeException, MxInvalidRunnableTaskException,
			MxInvalidUserException, MxUndefinedNodeGroupException,
			MxUnauthorizedUserException, MxUndefinedUserException,
			UnknownHostException, RemoteException,
			EmptyQueryResultsException, MxDuplicateNodeException;

	/**
	 * Same as previewTool, but with an MxUserName passed as a third argument.
	 */
	public MxRunnableTask previewToolForUser(MxTransaction transaction,
			MxRunnableTask runnableTool, MxUserName userName) throws MxInvalidTransactionException,
			MxUndefinedPropertyException, MxInvalidNodeNameException,
			MxInvalidToolException, MxUndefinedToolException,
			MxUndefinedNodeException, MxInvalidRunnableTaskException,
			MxInvalidUserException, MxUndefinedNodeGroupException,
			MxUnauthorizedUserException, MxUndefinedUserException,
			UnknownHostException, RemoteException,
			EmptyQueryResultsException, MxDuplicateNodeException;

	/**
	 * Looks up one stored task by its MxObjectID and throws UndefinedTaskException when no task
	 * has that ID.
	 */
	public TaskObject getTask(MxTransaction transaction, MxObjectID taskID)
			throws MxInvalidTransactionException, UndefinedTaskException,
			RemoteException;

	/**
	 * Runs an already stored task named by ID and returns a String, as runTool does.
	 */
	public String manuallyRunTask(MxTransaction transaction, MxObjectID taskId)
	throws MxInvalidTransactionException, UndefinedTaskException,
	RemoteException, EmptyQueryResultsException,
	MxInvalidRunnableTaskException, MxUndefinedToolException, MxObjectPersistenceException;

	/**
	 * Stores a new scheduled task and returns the MxObjectID that getTask, manuallyRunTask and
	 * deleteTask take. DuplicateTaskException reports a clash with an existing task; the undefined
	 * query, collection and node-group exceptions cover references inside the TaskObject.
	 */
	public MxObjectID addScheduledTask(MxTransaction transaction,
			TaskObject taskObject) throws MxInvalidTransactionException,
			MxUndefinedUserException, MxUndefinedToolException,
			DuplicateTaskException, MxObjectPersistenceException,
			UndefinedQueryException, MxUndefinedCollectionException,
			MxUndefinedNodeGroupException, RemoteException,
			MxUnauthorizedUserException;

	/**
	 * Removes the task with that ID. Among these methods, only this one declares
	 * MxInvalidJobIDException.
	 */
	public void deleteTask(MxTransaction transaction, MxObjectID taskID)
			throws MxInvalidTransactionException, UndefinedTaskException,
			MxObjectPersistenceException, MxInvalidJobIDException,
			RemoteException;

	/**
	 * Replaces a stored task using the given TaskObject. Unlike addScheduledTask, it can throw
	 * UndefinedTaskException, and it does not declare MxUnauthorizedUserException.
	 */
	public void modifyScheduledTask(MxTransaction transaction,
			TaskObject modTaskObject) throws MxInvalidTransactionException,
			MxObjectPersistenceException, MxUndefinedToolException,
			MxUndefinedUserException, UndefinedTaskException,
			DuplicateTaskException, UndefinedQueryException,
			MxUndefinedCollectionException, MxUndefinedNodeGroupException,
			RemoteException;

	/**
	 * Both overloads return a raw List; the second one takes a TaskFilter as well.
	 */
	public List getTaskList(MxTransaction transaction)
			throws MxInvalidTransactionException, RemoteException;

	public List getTaskList(MxTransaction transaction, TaskFilter taskFilter)
			throws MxInvalidTransactionException, RemoteException;

	public List getScheduledTaskList(MxTransaction transaction)
			throws MxInvalidTransactionException, RemoteException;

	public List getTimeFilterList(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;
	
	/**
	 * Time filters are added and modified as whole TimeFilter objects but deleted by name. Adding
	 * a duplicate throws DuplicateTimeFilterException, and modifying or deleting an unknown filter
	 * throws UndefinedTimeFilterException.
	 */
	public void modifyTimeFilter(MxTransaction transaction, TimeFilter modTimeFilter)
		throws MxInvalidTransactionException, MxObjectPersistenceException, 
		UndefinedTimeFilterException, RemoteException;
	
	public void addTimeFilter(MxTransaction transaction, TimeFilter newTimeFilter)
		throws MxInvalidTransactionException, DuplicateTimeFilterException, 
		MxObjectPersistenceException, RemoteException ;
	
	public void deleteTimeFilter(MxTransaction transaction, String timeFilterName)
		throws MxInvalidTransactionException, UndefinedTimeFilterException, 
		MxObjectPersistenceException, RemoteException;
}
