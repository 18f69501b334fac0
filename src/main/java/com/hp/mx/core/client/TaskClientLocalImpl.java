package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.controllers.TaskController;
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
 * The client side MxTask interface.
 * <P>
 */
public class TaskClientLocalImpl  extends MxClientLocalImpl implements TaskClient
{

	private static final String TRACER_NAME = "TaskClientImpl"; //$NON-NLS-1$
	private static final MxTracer  DEBUG = new MxTracer ( TaskClientLocalImpl.class );

	/**
	 * Set once in the constructor and used for every call; all task operations are delegated to
	 * this controller.
	 */
	protected TaskController myController = null;
	/**
	 * Supplies a new local transaction for each controller call made by this client.
	 */
	protected MxSessionClientImpl mySession = null;

	/**
	 * Constructor.
	 * @param sessionManager MxSessionClientImpl
	 * @param taskController TaskController
	 */
	public TaskClientLocalImpl( MxSessionClientImpl sessionManager,
						 TaskController taskController)
	{
		super( taskController );
		final String METHOD_NAME = "MxTaskControllerImpl(MxSessionManager,MxTaskControllerIfc)"; //$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );

		mySession = sessionManager;
		myController = taskController;

		DEBUG.exit ( METHOD_NAME );
	}

	/**
	 * Immediately run a transient tool.
	 *
	 * @param runnableTool MxRunnableTask
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxInvalidNodeNameException
	 * @throws MxInvalidToolException
	 * @throws MxUndefinedToolException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidRunnableTaskException
	 * @throws MxJobManagerBusyException
	 * @throws MxFailedWebLaunchException
	 * @throws MxInvalidUserException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxUnauthorizedUserException
	 * @throws MxUndefinedUserException
	 * @throws MxUndefinedPropertyException
	 * @return String - the job id.
	 */
	public String runTool( MxRunnableTask runnableTool )
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
				MxInvalidNodeNameException, MxInvalidToolException,
				MxUndefinedToolException, MxUndefinedNodeException,
				MxInvalidRunnableTaskException, MxJobManagerBusyException,
				MxFailedWebLaunchException, MxInvalidUserException,
				MxUndefinedNodeGroupException, MxUnauthorizedUserException,
				MxUndefinedUserException, MxUndefinedPropertyException,
				UnknownHostException, NotBoundException,
				MxObjectPersistenceException, EmptyQueryResultsException,
				MxDuplicateNodeException
	{
		final String METHOD_NAME = "runTool(MxRunnableTool)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		// Stays null until the controller returns, and is returned as the job id only when no
		// exception was thrown.
		String jobID = null;
		try
		{

			// Each controller call gets its own transaction from the session, taken as the
			// argument of that call, so a transaction is never reused across requests. A
			// RemoteException from the controller means the link to the session is gone, so it is
			// reported to callers as MxSessionClosedException rather than as a remote failure.
			jobID = myController.addRunNowTask( mySession.nextLocalTransaction(), runnableTool );
		}
		catch ( RemoteException e )
		{
			// The exit is traced before throwing so that every traced enter of this method is
			// matched by an exit, even when it fails.
			DEBUG.exception( e );
			DEBUG.exit ( METHOD_NAME );
			// Only RemoteException is translated here; every other exception declared by the
			// controller passes through to the caller unchanged.
			throw new MxSessionClosedException();
		}
		DEBUG.exit ( METHOD_NAME );
		return jobID;
	}

	/**
	 * Runs a scheduled task.
	 *
	 * @param taskId - MxObjectID for the task name being run.
	 * @throws MxInvalidTransactionException
	 * @throws MxFailedAuthenticationException
	 * @throws UndefinedTaskException
	 * @throws MxInvalidRunnableTaskException
	 * @return String - the job Id
	 */
	public String manuallyRunTask(MxObjectID taskId)
			throws MxInvalidTransactionException,
			       MxFailedAuthenticationException,
			       UndefinedTaskException,
			       EmptyQueryResultsException,
			       MxInvalidRunnableTaskException,
                                MxUndefinedToolException,
                                MxObjectPersistenceException
	{
		final String METHOD_NAME = "manuallyRunTask(MxObjectID)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		String jobId = "";
		// Unlike runTool, no RemoteException is caught here, so any controller failure reaches the
		// caller as the controller raised it. The empty starting value is always replaced by the
		// controller's result before it is returned.
		jobId = myController.manuallyRunTask(mySession.nextLocalTransaction(),  taskId );
		DEBUG.exit ( METHOD_NAME );

		return jobId;
	}


	/**
	 * Adds a scheduled task.
	 *
	 * @param taskObject TaskObject
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedUserException
	 * @throws MxUndefinedToolException
	 * @throws DuplicateTaskException
	 * @throws MxFailedAuthenticationException
	 * @throws MxObjectPersistenceException
	 * @return MxObjectID - TaskObject's objectid.
	 */
	public MxObjectID addScheduledTask( TaskObject taskObject )
		throws MxInvalidTransactionException, MxUndefinedUserException,
			   MxUndefinedToolException, DuplicateTaskException,
			   MxFailedAuthenticationException, MxObjectPersistenceException,
			   UndefinedQueryException, MxUndefinedCollectionException,
			   MxUndefinedNodeGroupException, MxUnauthorizedUserException,
			   MxUnauthorizedUserException
	{
		final String METHOD_NAME = "addScheduledTask(MxObjectID)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		MxObjectID tasksObjectId = null;
		// The returned id is the one the controller assigns to the stored task, and callers use it
		// for later getTask, manuallyRunTask or deleteTask calls.
		tasksObjectId = myController.addScheduledTask(mySession.nextLocalTransaction(),  taskObject );
		DEBUG.exit ( METHOD_NAME );
		return tasksObjectId;
	}

	/**
	 * This method deletes a scheduled task.
	 *
	 * @param taskID MxObjectID
	 * @throws MxInvalidTransactionException
	 * @throws UndefinedTaskException
	 * @throws MxFailedAuthenticationException
	 * @throws MxObjectPersistenceException
	 */
	public void deleteTask( MxObjectID taskID )
		throws MxInvalidTransactionException, UndefinedTaskException,
				MxFailedAuthenticationException, MxObjectPersistenceException,
				MxInvalidJobIDException
	{
		final String METHOD_NAME = "deleteTask(MxObjectID)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		MxObjectID tasksObjectId = null;
		// Nothing is returned; success is signalled only by the absence of an exception such as
		// UndefinedTaskException.
		myController.deleteTask( mySession.nextLocalTransaction(),  taskID );
		DEBUG.exit ( METHOD_NAME );
	}

	/**
	 * Modify a scheduled task.
	 *
	 * @param taskObject TaskObject
	 * @throws MxInvalidTransactionException
	 * @throws DuplicateTaskException
	 * @throws MxUndefinedToolException
	 * @throws MxUndefinedUserException
	 * @throws MxFailedAuthenticationException
	 * @throws MxObjectPersistenceException
	 * @throws MxUndefinedCollectionException
	 * @throws MxUndefinedNodeGroupException
	 */
	public void modifyScheduledTask( TaskObject taskObject )
		throws MxInvalidTransactionException, MxObjectPersistenceException,
		       MxUndefinedToolException, MxUndefinedUserException,
		       UndefinedQueryException, UndefinedTaskException,
		       MxFailedAuthenticationException, DuplicateTaskException,
		       MxUndefinedCollectionException, MxUndefinedNodeGroupException
	{
		final String METHOD_NAME = "addScheduledTask(MxObjectID)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		// The whole TaskObject is passed, so the controller identifies the task to change from the
		// object itself, not from a separate id.
		myController.modifyScheduledTask(mySession.nextLocalTransaction(), taskObject );
		DEBUG.exit ( METHOD_NAME );
	}

	/**
	 * Preview a transient tool.
	 *
	 * @param runnableTool MxRunnableTask
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxInvalidNodeNameException
	 * @throws MxInvalidToolException
	 * @throws MxUndefinedToolException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidRunnableTaskException
	 * @throws MxInvalidUserException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxUnauthorizedUserException
	 * @throws MxUndefinedUserException
	 * @throws MxUndefinedPropertyException
	 * @throws UnknownHostException
	 * @return MxRunnableTask - the previewed task.
	 */
	public MxRunnableTask previewTool( MxRunnableTask runnableTool )
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
				MxInvalidNodeNameException, MxInvalidToolException,
				MxUndefinedToolException, MxUndefinedNodeException,
				MxInvalidRunnableTaskException, MxInvalidUserException,
				MxUndefinedNodeGroupException, MxUnauthorizedUserException,
				MxUndefinedUserException, MxUndefinedPropertyException,
				UnknownHostException, EmptyQueryResultsException,
				MxDuplicateNodeException
	{
		final String METHOD_NAME = "previewTool(MxRunnableTool)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		MxRunnableTask previewedTool = null;

		try {
		// Previewing uses a fresh transaction like a real run, and RemoteException is mapped the
		// same way as in runTool. The returned task is whatever the controller hands back, not the
		// object passed in.
		previewedTool = myController.previewTask(
								mySession.nextLocalTransaction(), runnableTool );
		} catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit ( METHOD_NAME );
			throw new MxSessionClosedException();
		}

		DEBUG.exit ( METHOD_NAME );
		return previewedTool;
	}

	/**
	 * Preview a transient tool as another user.
	 * <p>
	 * @param runnableTool MxRunnableTask
	 * @param userName MxUserName
	 * @return MxRunnableTask
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedToolException
	 * @throws MxInvalidToolException
	 * @throws MxInvalidNodeNameException
	 * @throws UnknownHostException
	 * @throws MxUnauthorizedUserException
	 * @throws MxInvalidRunnableTaskException
	 */
	public MxRunnableTask previewToolForUser( MxRunnableTask runnableTool,
											  MxUserName     userName )
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
				MxInvalidNodeNameException, MxInvalidToolException,
				MxUndefinedToolException, MxUndefinedNodeException,
				MxInvalidRunnableTaskException, MxInvalidUserException,
				MxUndefinedNodeGroupException, MxUnauthorizedUserException,
				MxUndefinedUserException, MxUndefinedPropertyException,
				UnknownHostException, EmptyQueryResultsException,
				MxDuplicateNodeException
	{
		final String METHOD_NAME = "previewToolForUser(MxRunnableTool,MxUserName)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		MxRunnableTask previewedTool = null;

		try {

			// The preview is evaluated for the given user instead of the session's own user, which
			// is why authorization and undefined-user exceptions can arise here.
			previewedTool = myController.previewTaskForUser(
										mySession.nextLocalTransaction(),
										runnableTool, userName );
		} catch ( RemoteException e )
		{
			// The exit is traced before throwing so the enter and exit trace pairs stay balanced.
			DEBUG.exception( e );
			DEBUG.exit ( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit ( METHOD_NAME );
		return previewedTool;
	}

	/**
	 * Return a Scheduled Task By ID.
	 *
	 * @param taskID MxObjectID
	 * @return TaskObject
	 * @throws MxInvalidTransactionException
	 * @throws MxFailedAuthenticationException
	 * @throws UndefinedTaskException
	 */
	public TaskObject getTask( MxObjectID taskID )
		throws MxInvalidTransactionException, MxFailedAuthenticationException,
				UndefinedTaskException
	{
		final String METHOD_NAME = "getTask(MxObjectID)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		TaskObject task = null;
		// The controller decides what an unknown id means; this method adds no null check or
		// default and returns its result as is.
		task = myController.getTask(mySession.nextLocalTransaction(),  taskID );
		DEBUG.exit ( METHOD_NAME );
		return task;
	}

	/**
	 * Returns a list containing a list of jobs and schedules tasks objects.
	 *
	 * @return List
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public List getTaskList()
			throws MxInvalidTransactionException,
			MxFailedAuthenticationException
	{
		final String METHOD_NAME = "getTaskList()";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		List taskList = null;
		// Returns both jobs and scheduled tasks in one list, as produced by the controller; this
		// method does not copy, sort or filter it.
		taskList =
			myController.getTaskList( mySession.nextLocalTransaction() );
		DEBUG.exit ( METHOD_NAME );
		return taskList;
	}

	/**
	 * Returns a filtered list of jobs and scheduled task objects.
	 *
	 * @param taskFilter the filter to apply
	 * @return List filtered list of job and scheduled task objects
	 *
	 * @throws MxInvalidTransactionException
	 * @throws MxFailedAuthenticationException
	 */
	public List getTaskList( TaskFilter taskFilter )
			throws MxInvalidTransactionException,
			MxFailedAuthenticationException
	{
		final String METHOD_NAME = "getTaskList(TaskFilter)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		List taskList = null;
		// Filtering is done by the controller; the filter object is passed through without any
		// check for null.
		taskList =
			myController.getTaskList(
				mySession.nextLocalTransaction(),
				taskFilter );
		DEBUG.exit ( METHOD_NAME );
		return taskList;
	}

	/**
	 * Returns a list containing a list of jobs and schedules tasks objects.
	 *
	 * @return List
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public List getScheduledTaskList()
			throws MxInvalidTransactionException,
			MxFailedAuthenticationException
	{
		final String METHOD_NAME = "getScheduledTaskList()";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		List taskList = null;
		// Unlike getTaskList, only scheduled tasks are requested, and the list is returned exactly
		// as the controller provides it.
		taskList =
			myController.getScheduledTaskList(
							mySession.nextLocalTransaction() );
		DEBUG.exit ( METHOD_NAME );
		return taskList;
	}

	/**
	 * Returns a list of time filter.
	 *
	 * @return List list of time filters.
	 * @throws MxFailedAuthenticationException
 	 * @throws MxInvalidTransactionException
	 */
	public List getTimeFilterList()
			throws MxInvalidTransactionException,
		MxFailedAuthenticationException, MxInvalidTransactionException
	{
		final String METHOD_NAME = "getTimeFilterList()";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		List taskList = null;
		// The list of time filters is returned unchanged, even though it is held in a variable
		// named taskList.
		taskList =
			myController.getTimeFilterList(
							mySession.nextLocalTransaction() );
		DEBUG.exit ( METHOD_NAME );
		return taskList;
	}

	/**
	 * Modifies a time filter.
	 *
	 * @param modTimeFilter modified TimeFilter
	 * @throws MxFailedAuthenticationException
 	 * @throws MxInvalidTransactionException
	 */
	public void modifyTimeFilter( TimeFilter modTimeFilter )
			throws MxInvalidTransactionException,
		MxObjectPersistenceException,
		UndefinedTimeFilterException,
		MxFailedAuthenticationException
	{
		final String METHOD_NAME = "modifyTimeFilter(TimeFilter)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		// The changed filter is sent as a whole object; UndefinedTimeFilterException comes from
		// the controller when no matching filter exists.
		myController.modifyTimeFilter(
			mySession.nextLocalTransaction(),
			modTimeFilter );
		DEBUG.exit ( METHOD_NAME );
	}

	/**
	 * Adds a time filter.
	 * @param newTimeFilter TimeFilter to add
	 * @throws MxInvalidTransactionException
	 * @throws MxFailedAuthenticationException
	 */
	public void addTimeFilter( TimeFilter newTimeFilter )
		throws MxInvalidTransactionException, DuplicateTimeFilterException,
		MxObjectPersistenceException, MxFailedAuthenticationException
	{

		final String METHOD_NAME = "addTimeFilter(TimeFilter)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		// A filter that already exists is rejected by the controller with
		// DuplicateTimeFilterException, which is passed on to the caller.
		myController.addTimeFilter(
			mySession.nextLocalTransaction(),
			newTimeFilter );
		DEBUG.exit ( METHOD_NAME );
	}

	/**
	 * Deletes a time filter.
	 * @param timeFilterName time filter name
	 * @throws MxInvalidTransactionException
	 * @throws MxFailedAuthenticationException
	 * @throws UndefinedTimeFilterException
	 */
	public void deleteTimeFilter( String timeFilterName )
		throws MxInvalidTransactionException, UndefinedTimeFilterException,
		MxObjectPersistenceException, MxFailedAuthenticationException
	{
		final String METHOD_NAME = "addTimeFilter(TimeFilter)";//$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );
		// Time filters are deleted by name, not by object id, so the name given must match a
		// stored filter exactly.
		myController.deleteTimeFilter(
			mySession.nextLocalTransaction(),
			timeFilterName );
		DEBUG.exit ( METHOD_NAME );
	}
}
