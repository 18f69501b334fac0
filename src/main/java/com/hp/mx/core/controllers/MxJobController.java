package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.TaskManager;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The job controller class for the Core: reads the jobs that the tasks have run, their states,
 * the statuses and output of their targets, and cancels or removes them. The jobs are kept by
 * the MxJobManager.
 */
public class MxJobController extends MxController
{
	/******************************************************************************
	 *
	 * Static Data Members
	 *
	 ******************************************************************************/

	private static final MxTracer DEBUG = new MxTracer(MxJobController.class);

	/**
	 * The single instance for the process. It stays null until the first call to
	 * getDefaultController, which creates it under the class lock.
	 */
	private static MxJobController ourController;

	/******************************************************************************
	 *
	 * Constructors
	 *
	 ******************************************************************************/

	/**
	 * Constructor. Do not call directly. This object is a process-wide singleton.
	 *
	 * @see #getDefaultController()
	 */
	private MxJobController() throws MxObjectPersistenceException
	{
		// Every entry point traces enter and exit under its own signature string. The same string
		// also names the method in parameter checks and failure logs.
		String METHOD_NAME = "MxJobController()";
		DEBUG.enter(METHOD_NAME);

		// The only state this controller sets up. Every job request verifies its transaction
		// through this session manager before it reaches MxJobManager.
		mySessionManager = MxSessionManager.getDefaultManager();

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * The static factory method which retrieves the default controller for the current process.
	 * Its throws clause is the one of the session manager's getJobControllerIfc, through which
	 * remote clients reach the jobs.
	 *
	 * @return MxJobController
	 */
	public static synchronized MxJobController getDefaultController()
			throws MxObjectPersistenceException, MxFailedAuthenticationException,
				   NotBoundException, RemoteException
	{
		// The check and the creation happen inside a synchronized static method, so concurrent
		// first callers cannot create two controllers. If the constructor throws, the field stays
		// null and the next call tries again.
		if ( null == ourController ) {
			ourController = new MxJobController();
		}
		return ourController;
	}// end-method

	/******************************************************************************
	 *
	 * Jobs
	 *
	 ******************************************************************************/

	/**
	 * Get a job with the output of its targets.
	 *
	 * @param jobID the ID of the job
	 */
	public MxJob getJob( MxTransaction transaction, String jobID )
			throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
	{
		String METHOD_NAME = "getJob(MxTransaction,String)";
		DEBUG.enter(METHOD_NAME);

		// The parameter is checked before the transaction. A null job ID therefore fails without
		// updating the session.
		verifyParameter(jobID, METHOD_NAME, 1, "java.lang.String");
		MxLog logObject = verifyJobRequest(transaction, jobID, METHOD_NAME);
		MxJob job;
		try {
			// MxJobManager.getJob returns the job with its targets' output. getJobSmall reads
			// through getJobIfc instead, without that output.
			job = MxJobManager.getJob(jobID);
		} catch (MxInvalidJobIDException e) {
			// The log object already names the job, because verifyJobRequest filled it in. The
			// failure is logged under that entry and then rethrown unchanged.
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return job;
	}// end-method

	/**
	 * Get a job without reading the output of its targets.
	 *
	 * @param jobID the ID of the job
	 */
	public MxJob getJobSmall( MxTransaction transaction, String jobID )
			throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
	{
		String METHOD_NAME = "getJobSmall(MxTransaction,String)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(jobID, METHOD_NAME, 1, "java.lang.String");
		MxLog logObject = verifyJobRequest(transaction, jobID, METHOD_NAME);
		MxJob job;
		try {
			job = MxJobManager.getJobIfc(jobID).getJob();
		} catch (MxInvalidJobIDException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return job;
	}// end-method

	/**
	 * Get the state of a job.
	 *
	 * @param jobID the ID of the job
	 */
	public MxJobState_t getJobState( MxTransaction transaction, String jobID )
			throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
	{
		// Goes through getJobSmall, so no target output is read just to get the state. An unknown
		// ID throws here instead of returning a state.
		return getJobSmall(transaction, jobID).getState();
	}// end-method

	/**
	 * Tells whether a job has ended (in any terminal state).
	 *
	 * @param jobID the ID of the job
	 */
	public boolean isJobDone( MxTransaction transaction, String jobID )
			throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
	{
		// Inherits the checks of getJobState. An unknown job ID raises MxInvalidJobIDException and
		// never yields false.
		return getJobState(transaction, jobID).isTerminal();
	}// end-method

	/**
	 * Get the IDs of all the jobs, in ascending order.
	 */
	public List getJobIDList( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		// A null job ID leaves the log entry without a type name. Arrays.asList is a fixed-size
		// view of the array, so it is copied into an ArrayList the caller can change.
		verifyJobRequest(transaction, null, "getJobIDList(MxTransaction)");
		return new ArrayList(Arrays.asList(MxJobManager.listJobIDs()));
	}// end-method

	/**
	 * Get the IDs of the jobs that have ended since the given date.
	 */
	public List getJobIDListSince( MxTransaction transaction, Date sinceWhen )
			throws MxInvalidTransactionException
	{
		verifyParameter(sinceWhen, "getJobIDListSince(MxTransaction,Date)", 1, "java.util.Date");
		verifyJobRequest(transaction, null, "getJobIDListSince(MxTransaction,Date)");
		return new ArrayList(Arrays.asList(MxJobManager.listJobIDsSince(sinceWhen)));
	}// end-method

	/**
	 * Get the IDs of the jobs of a task.
	 *
	 * @param taskID the ID of the task
	 */
	public List getJobIDListForTask( MxTransaction transaction, MxObjectID taskID )
			throws MxInvalidTransactionException
	{
		verifyParameter(taskID, "getJobIDListForTask(MxTransaction,MxObjectID)", 1, "com.hp.mx.core.objectmodel.MxObjectID");
		verifyJobRequest(transaction, null, "getJobIDListForTask(MxTransaction,MxObjectID)");
		// A task ID without a GUID is looked up by name under the server's default locale, not the
		// transaction's locale. Any MxException in that lookup gives an empty list, so an unknown
		// task name reads the same as a task with no jobs.
		if (null == taskID.getGUID()) {
			// a task given by its name only (mxexec -i): its jobs are filed under its full ID
			try {
				taskID = TaskManager.getDefaultManager().getTaskById(taskID, Locale.getDefault()).getObjectID();
			} catch (MxException e) {
				return new ArrayList();
			}
		}
		return new ArrayList(Arrays.asList(MxJobManager.listJobIDsForTask(taskID)));
	}// end-method

	/**
	 * Get the IDs of the jobs that a user has run.
	 *
	 * @param userName the user
	 */
	public List getJobIDListForUser( MxTransaction transaction, MxUserName userName )
			throws MxInvalidTransactionException, RemoteException
	{
		String METHOD_NAME = "getJobIDListForUser(MxTransaction,MxUserName)";
		verifyParameter(userName, METHOD_NAME, 1, "com.hp.mx.core.subjects.usermanager.MxUserName");
		verifyJobRequest(transaction, null, METHOD_NAME);

		// Every job is read once to compare its runner, so the cost grows with the total number of
		// jobs. The result keeps the order of listJobIDs.
		String[] jobIDs = MxJobManager.listJobIDs();
		List result = new ArrayList();
		for (int i = 0; i < jobIDs.length; i++) {
			try {
				MxJob job = MxJobManager.getJobIfc(jobIDs[i]).getJob();
				// An exact string match of the user name against the name the job recorded. A job
				// with no recorded runner never matches.
				if (userName.toString().equals(job.getTaskRunBy())) {
					result.add(jobIDs[i]);
				}
			} catch (MxInvalidJobIDException e) {
				// The job was removed since the IDs were listed.
				DEBUG.exception(e);
			}
		}
		return result;
	}// end-method

	/**
	 * Get the statuses of the targets of a job.
	 *
	 * @param jobID the ID of the job
	 * @return a List of MxTargetStatus objects
	 */
	public List getTargetStatusList( MxTransaction transaction, String jobID )
			throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
	{
		String METHOD_NAME = "getTargetStatusList(MxTransaction,String)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(jobID, METHOD_NAME, 1, "java.lang.String");
		MxLog logObject = verifyJobRequest(transaction, jobID, METHOD_NAME);
		List statuses;
		try {
			// Copied into an ArrayList so the caller gets a list it can change.
			statuses = new ArrayList(Arrays.asList(MxJobManager.listTargetStatuses(jobID)));
		} catch (MxInvalidJobIDException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return statuses;
	}// end-method

	/**
	 * Get the output of one target of a job.
	 *
	 * @param jobID  the ID of the job
	 * @param nodeID the ID of the target node
	 */
	public MxTargetOutput getTargetOutput( MxTransaction transaction, String jobID, MxObjectID nodeID )
			throws MxInvalidTransactionException, MxInvalidJobIDException,
				   MxInvalidTargetException, RemoteException
	{
		String METHOD_NAME = "getTargetOutput(MxTransaction,String,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(jobID,  METHOD_NAME, 1, "java.lang.String");
		verifyParameter(nodeID, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");
		MxLog logObject = verifyJobRequest(transaction, jobID, METHOD_NAME);
		MxTargetOutput output;
		try {
			output = MxJobManager.getTargetOutput(jobID, nodeID);
		} catch (MxInvalidJobIDException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidTargetException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return output;
	}// end-method

	/**
	 * Cancel a running job. The user who ran the job may cancel it; any other user needs the
	 * task modification privilege.
	 *
	 * @param jobID the ID of the job
	 * @param kill  true to end the job at once, false to let it stop in an orderly way
	 */
	public void cancelJob( MxTransaction transaction, String jobID, boolean kill )
			throws MxInvalidTransactionException, MxInvalidJobIDException,
				   MxFailedAuthenticationException, RemoteException
	{
		String METHOD_NAME = "cancelJob(MxTransaction,String,boolean)";
		DEBUG.enter(METHOD_NAME);

		// cancelJob does not use verifyJobRequest. It logs the request as a modification and may
		// need a privilege, depending on who ran the job.
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(jobID,       METHOD_NAME, 1, "java.lang.String");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_JOB);
		try {
			// This first verification asks for no privilege. It only establishes who the session
			// user is.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(jobID);

			// The job must exist before anything is cancelled. An unknown ID is logged as a
			// failure and rethrown.
			MxJob job = MxJobManager.getJobIfc(jobID).getJob();
			// Any user other than the one who ran the job goes through a second verification that
			// demands TASK_MODIFICATION_PRIVILEGE. A job whose runner is null always takes this
			// path.
			if (!sessionUser.getNameString().equals(job.getTaskRunBy())) {
				mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);
			}

			if (kill) {
				MxJobManager.killJob(jobID);
			}
			else {
				MxJobManager.cancelJob(jobID);
			}
			// Success is logged and the session updated only after the job manager accepted the
			// cancel or kill. On any exception the session is not updated.
			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidJobIDException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxFailedAuthenticationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * Remove the ended jobs of a task, as the task itself is removed. Jobs that still run are
	 * left to end.
	 *
	 * @param taskID the ID of the task
	 */
	public void deleteAllJobsForTask( MxTransaction transaction, MxObjectID taskID )
			throws MxInvalidTransactionException, MxInvalidJobIDException
	{
		String METHOD_NAME = "deleteAllJobsForTask(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(taskID,      METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_JOB);
		try {
			// Removing jobs always requires TASK_MODIFICATION_PRIVILEGE, even for the user who ran
			// them. cancelJob makes an exception for that user.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(taskID.logString());

			String[] jobIDs = MxJobManager.listJobIDsForTask(taskID);
			// A RemoteException on one job is traced and the loop moves on. An
			// MxInvalidJobIDException ends the loop: jobs already deleted stay deleted, and the
			// remaining ones are not tried.
			for (int i = 0; i < jobIDs.length; i++) {
				try {
					// A job that still runs cannot be removed: the task's callers report that.
					MxJobManager.deleteJob(jobIDs[i]);
				} catch (RemoteException e) {
					DEBUG.exception(e);
				}
			}
			// Reached even when some deletions raised RemoteException.
			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxInvalidJobIDException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * Set the handler that launches the web-launch jobs of the session's user on his client.
	 *
	 * @param handler the remote handler of the client
	 */
	public void setWebLaunchHandler( MxTransaction transaction, MxRemoteWebLaunchHandler handler )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "setWebLaunchHandler(MxTransaction,MxRemoteWebLaunchHandler)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		// Only the transaction is checked here. The handler goes to the session manager as given,
		// and no log entry is made.
		mySessionManager.setWebLaunchHandler(transaction, handler);

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * Verifies the transaction of a request that reads jobs, and updates the session.
	 *
	 * @return the log object of the request
	 */
	private MxLog verifyJobRequest( MxTransaction transaction, String jobID, String METHOD_NAME )
			throws MxInvalidTransactionException
	{
		// Shared by the read-only job requests. It logs nothing on success, and on an invalid
		// transaction it logs the failure and rethrows.
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			if (null != jobID) {
				logObject.setTypeName(jobID);
			}
			// The session is updated before the job is looked up, so a request for an unknown job
			// still counts as session activity.
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		// Returned so the caller can log a failed lookup under the same entry.
		return logObject;
	}
}
