package com.hp.mx.core.taskmanager.components;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.ErrorObject;
import com.hp.mx.core.taskmanager.MxAutomationJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;

/**
 * This class is the basis for all device automation tasks.
 */
public class DefaultDeviceAutomationTask extends ManagementAutomatableAdapter
		implements ConstructionStateListener {

	protected static final DebugSubsystem myTaskDebug = new DebugSubsystem(
			DefaultDeviceAutomationTask.class);

	private MxRunnableTask myCurrentTask = null;

	private MxJob myJob = null;

    private MxAutomationJobIfc myJobIfc = null;

	private TaskUserParameters myDataModel = null;

	private MxNode myCurrentDevice = null;

	private AlertObject myNoticeObject = null;

	private MxTargetStatus myCurrentTargetStatus = null;

	public DebugSubsystem getDebugLogger() {
		return myTaskDebug;
	}

	/**
	 * This is only called if this automatable has not already been set with a
	 * task.
	 * 
	 * @param theRunnableTask
	 *            MxRunnableTask
	 */
	public void setRunnableTask(MxRunnableTask theRunnableTask) {
		// Only the first task sticks; later calls are ignored until constructionStarting or
		// constructionCompleted clears myCurrentTask back to null.
		if (myCurrentTask == null) {
			myCurrentTask = theRunnableTask;
			myTaskDebug.fine("DefAutomationTask: Set task Object "
					+ theRunnableTask.getNameString());
			setDataModel(theRunnableTask.getToolParameters());
			String jobId = myCurrentTask.getJobID();
			try {
				myTaskDebug.fine("Got Job ID of " + jobId);
				myJobIfc = (MxAutomationJobIfc) MxJobManager.getJobIfc(jobId);
				myJob = myJobIfc.getJob();
				// A job already in a terminal state keeps its state and start time; only a live
				// job is stamped and marked RUNNING.
				if (!myJob.getState().isTerminal()) {
					myJob.setStartTimeNow();
					myJob.setState(MxJobState_t.Values.RUNNING);
				}
				myJobIfc.updateJobStatus(myJob);
			} catch (Exception ex) {
				// A failed job lookup is only logged, so myJob and myJobIfc may stay null and
				// later calls such as getIsTaskCancelled will then throw.
				myTaskDebug.exception(ex);
			}
		}
	}

	public MxRunnableTask getRunnableTask() {
		return myCurrentTask;
	}

	public MxJob getJobForTheTask() {
		return myJob;
	}

	public void start() {
		// requires a construction to be set up with listeners for start and
		// finish.
		try {
			// Both listeners are needed so that per-run fields are cleared before each
			// construction and the job is written back after it.
			getConstruction().addConstructionStart(this);
			getConstruction().addConstructionEnd(this);
		} catch (Throwable e) {
			myTaskDebug
					.error("in DefaultDeviceAutomationTask - attempt to add construction start/end listeners already set.");
			myTaskDebug.exception(e);
		}

		// The listeners are registered before the parent start, so a construction that begins
		// during super.start() still reaches this object.
		super.start();
	}

	public void stop() {
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);
		super.stop();
	}

	public void destroy() {
	}

	public void constructionStarting(ConstructionStateEvent cse) {
		// clear out the data model from the last task.

		myTaskDebug.fine("DefAutomationTask: Construction starting ");
		// Per-run state is dropped so that the next setRunnableTask call is accepted and no target
		// status leaks from the previous run.
		myDataModel = null;
		myCurrentTask = null;
		myNoticeObject = null;
		myJob = null;
		myCurrentTargetStatus = null;
		myCurrentDevice = null;
	}

	/**
	 * in this call we convert the final steps into the target bits and write
	 * this job to the database.
	 */
	public void constructionCompleted(ConstructionStateEvent cse) {

		try {
			myTaskDebug.fine("DefAutomationTask: Construction completed "
					+ myCurrentTask.getNameString());
			// The end time is set even for a cancelled job, but the final states are only applied
			// when the job was not cancelled.
			myJob.setEndTimeNow();
			if (getIsTaskCancelled() == false) {
				updateCurrentTargetStatus(getFinalTargetState());
				myJob.setState(getFinalJobState());
			}
			// Any exception here, for example a null myJob when setRunnableTask never ran, is
			// logged, and the cleanup below still runs.
			myJobIfc.updateJobStatus(myJob);
		} catch (Exception ex) {
			myTaskDebug
					.error("Task complete error, may be no targets to get job set "
							+ ComponentName());
			myTaskDebug.exception(ex);
		}

		// cleanup the work space after the job is complete.
		myDataModel = null;
		myCurrentTask = null;
		myNoticeObject = null;
		myJob = null;
		myCurrentTargetStatus = null;
		// myCurrentDevice is not cleared here; it stays set until the next constructionStarting.
		myJobIfc = null;
	}

	/**
	 * A cancelled job always ends as CANCELLED, a job already terminal keeps its own state, and
	 * anything else becomes COMPLETE.
	 */
	public MxJobState_t getFinalJobState() {
		if (getIsTaskCancelled() == true) {
			return MxJobState_t.Values.CANCELLED;
		}
		if (myJob != null) {
			if (myJob.getState().isTerminal() == true) {
				return myJob.getState();
			}
		}
		return MxJobState_t.Values.COMPLETE;
	}

	/**
	 * The same precedence applies to the target: cancelled first, then a terminal state already
	 * reached, and COMPLETE otherwise.
	 */
	public MxTargetState_t getFinalTargetState() {
		if (getIsTaskCancelled() == true) {
			return MxTargetState_t.CANCELLED;
		}
		if (myCurrentTargetStatus != null) {
			MxTargetState_t lastState = getCurrentTargetStatus().getState();
			if (lastState.isTerminal() == true) {
				return lastState;
			}
		}
		return MxTargetState_t.COMPLETE;
	}

	public boolean getIsTaskCancelled() {
		// myJob must be set; this throws NullPointerException before setRunnableTask or after
		// constructionCompleted.
		return myJob.getState().equals(MxJobState_t.Values.CANCELLED);
	}

	/**
	 * 
	 * @return MxTargetStatus
	 */
	public MxTargetStatus getCurrentTargetStatus() {
		return myCurrentTargetStatus;

	}

	public void updateCurrentTargetStatus(MxTargetStatus targetStatus) {
		if (myJob != null && targetStatus != null) {
			// The job gets a clone, so later changes to the live target status do not alter the
			// entry already added.
			myJob
					.addTargetStatus((MxTargetStatus) targetStatus.clone());
			reportStatusChange(targetStatus);
		}
	}

	private void reportStatusChange(MxTargetStatus targetStatus) {
		try {
			// This reports myCurrentTargetStatus, not the argument; the two are the same object in
			// every call shown.
			myJobIfc
					.updateTargetStatus((MxTargetStatus) myCurrentTargetStatus
							.clone());
			// The job record is written too once it is terminal, so the final job state is not
			// left only in memory.
			if (myJob.getState().isTerminal() == true) {
				myJobIfc.updateJobStatus(myJob);
			}
		} catch (Exception ex) {
			myTaskDebug.exception(ex);
		}
	}

	/**
	 * Sets the given state on the current target status, if there is one, and
	 * reports it.
	 */
	public void updateCurrentTargetStatus(MxTargetState_t targetState) {
		if (myCurrentTargetStatus != null) {
			getCurrentTargetStatus().setState(targetState);
		}
		// With no current target status the delegated call receives null and does nothing.
		updateCurrentTargetStatus(getCurrentTargetStatus());
	}

	/**
	 * 
	 * @return String
	 */
	public String ComponentName() {
		return new String("DefaultTaskComponent");
	}

	/**
	 * 
	 * @return String
	 */
	public String GetDebugInfo() {
		if (myCurrentDevice != null) {
			return "Current Device " + myCurrentDevice.getDeviceName();
		}
		return "";
	}

	/**
	 * Routine to print out status specific to the device / task
	 */
	public String getDetailHtml(boolean checkIfImplemented) {
		return "";
	}

	/**
	 * the current device in focus is mostly used by the node iterators
	 * 
	 * @return MxNode
	 */
	public MxNode getDevice() {
		return myCurrentDevice;
	}

	public void setDevice(MxNode dev) {
		myCurrentDevice = dev;
		if (dev == null) {
			getDebugLogger().fine("Default task has null device, deleted?");
		}
	}

	/**
	 * Creates the target status for the current device and job and reports it.
	 */
	private void createTargetStatus() {
		// Without both a device and a job no target status is created, and myCurrentTargetStatus
		// keeps its previous value.
		if (myCurrentDevice != null && myJob != null) {
			myCurrentTargetStatus = new MxTargetStatus(myJob
					.getJobID(), myCurrentDevice.getDeviceName(),
					myCurrentDevice.getObjectID());
			// a cancelled job marks its new target as cancelled as well.
			if (getIsTaskCancelled() == true) {
				myCurrentTargetStatus.setState(
						MxTargetState_t.CANCELLED);
			} else {
				myCurrentTargetStatus.setState(
						MxTargetState_t.PENDING);
			}
			updateCurrentTargetStatus(myCurrentTargetStatus);

		}
	}

	public void setNotice(AlertObject notice) {
		myNoticeObject = notice;
	}

	public AlertObject getCurrentNotice() {
		return myNoticeObject;
	}

	public TaskUserParameters getDataModel() {
		return myDataModel;
	}

	/**
	 * Method getTaskExecutingUser.
	 * 
	 * @return MxUser
	 */
	public MxUser getTaskExecutingUser() {
		MxUser taskUser = null;
		try {
			MxObjectID userObjectId = new MxObjectID(new MxUserName(
					getRunnableTask().getTaskOwner()));
			taskUser = MxUserController.getDefaultController().getUser(
					userObjectId);
		} catch (MxException e) {
			taskUser = null;
		}
		return taskUser;
	}

	/**
	 * Sets the user parameters of the task.
	 * 
	 * @param theDataModel
	 *            TaskUserParameters
	 */
	public void setDataModel(TaskUserParameters theDataModel) {
		myDataModel = theDataModel;

	}

	/**
	 * Here is where the actual processing for the task is done. Base class does
	 * nothing, sub classes will extend to give themselves data processing
	 * capabilities.
	 * 
	 * Here we create the target status if needed based on the current device and
	 * job.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		// Subclasses that override this must call it or create the target status themselves, or
		// the target and log helpers find no status.
		createTargetStatus();
		return true;
	}

	/**
	 * Writes the error object into the current target status output and
	 * completes or fails the target.
	 */
	protected void createMxTargetStatusLogData(ErrorObject errobj) {
		getDebugLogger().fine("writing common MxEvent log data ");

		// The exit code is always 0; success or failure is carried only by complete or fail below.
		myCurrentTargetStatus.setExitCode(0);

		MxTargetOutput output = myCurrentTargetStatus.getOutput();
		// The output holds exactly two lines: the message of the resource id, then the error
		// details.
		String[] errorList = new String[2];

		errorList[0] = new MxResourceBean(Locale.getDefault(), "www.ui.jsp.resources.TaskDetails")
				.getString(errobj.getErrResourceId(), errobj.getErrResourceId());
		errorList[1] = errobj.getErrorDetails();
		output.setStdOut(errorList);
		output.setExitCode(0);

		// Only a severity equal to OK completes the target; every other severity, including
		// INFORMATIONAL, fails it.
		if (errobj.getErrorStatus().equals(AlertSeverity.OK)) {
			myCurrentTargetStatus.complete(0);
		} else {
			myCurrentTargetStatus.fail(errobj.getErrorException());
		}

		updateCurrentTargetStatus(myCurrentTargetStatus);
	}

	/**
	 * Inserts the error object as a notice detail row into the database.
	 */
	protected void writeTaskLogData(ErrorObject errobj) {
		Connection myConnection = null;
		ResultSet rSet = null;
		PreparedStatement stmt = null;
		boolean isInsert = false;

		try {
			myConnection = DatabaseManager.getDefaultDatabase()
					.getConnection("logDeviceTaskStatus");

			// default status OK
			int sevVal = AlertSeverity.INFORMATIONAL
					.getNoticeSeverity();
			Timestamp ts = new Timestamp(new Date().getTime());

			stmt = myConnection.prepareStatement(
					"insert into noticeDetails  ( NoticeId, jobNoticeId, timeStamp, status, resourceId, details ) values  (?,?, convert(datetime,?,101),?,?,?)");

			// This null check comes after the connection and statement are opened, so the finally
			// block still closes and releases them.
			if (errobj == null) {
				myTaskDebug
						.severe("ERROR, the error log data object cannot be null ");
				throw new NullPointerException();
			}
			AlertSeverity ns = errobj.getErrorStatus();

			if (ns != null) {
				// The notice severity is only ever raised, never lowered, to match this error.
				if (ns.isGreaterThan(errobj.getNoticeObject()
						.getSeverity())) {
					// have more severe failure situation, change status to
					// match.
					errobj.getNoticeObject().setSeverity(ns);
				}
				sevVal = ns.getNoticeSeverity();
			}

			myTaskDebug.log(20, "logging error status of task "
					+ errobj.getErrorDetails());
			stmt.setObject(1, errobj.getNoticeObject().getAlertId());
			stmt.setObject(2, getDevice().getDiscoveredDeviceEventId());
			// The timestamp goes in as text and is parsed by the SQL convert with style 101 given
			// in the statement.
			stmt.setString(3, String.valueOf(ts));
			stmt.setInt(4, sevVal);
			stmt.setString(5, errobj.getErrResourceId());
			stmt.setString(6, errobj.getErrorDetails());
			stmt.execute();

		} catch (SQLException sqle) {
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "SDT:log: Exception " + sqle);
		} catch (Exception sqle) {
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "SDT:log: Exception " + sqle);
		} finally {
			// the finally code clean up the database connection.
			try {
				if (rSet != null) {
					rSet.close();
					rSet = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception sqle) {
				myTaskDebug
						.log(1, "DatabaseError:disk threashold log device   "
								+ sqle);
			}
			// The connection is released in its own try block so that a failure to close the
			// statement cannot keep it from being released.
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(
						myConnection);
			} catch (SQLException sqle) {
			}

		}
	}

}
