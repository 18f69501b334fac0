package com.hp.mx.core.taskmanager.components;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxAutomationJobIfc;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Processes each node from a List and updates the automation job status.
 */
public class NodeIteratorForAutomationTasks extends
		ManagementAutomatableAdapter implements ConstructionStateListener {
	protected static final DebugSubsystem myDebug = new DebugSubsystem(
			NodeIteratorForAutomationTasks.class);
	protected List myListOfNodes = null;
	protected List myListOfAlerts = null;
	protected MxRunnableTask myTaskToRun = null;
	private MxJob myJob = null;
	protected AutomationEvent mySourceEvent = null;

	protected Iterator myIter = null;

	protected MxObjectID curObjId = null;

	protected int myCurDeviceKey = 0;

	protected MxNode myCurDevice = null;

	protected String dbgStr = null;

	protected int totToDo = 0;

	protected int cntDone = 0;

	protected AlertController myAlertController = null;

	/**
	 * Method ComponentName.
	 * 
	 * @return String
	 */
	public String ComponentName() {
		return "NodeIteratorForAutomationTasks";
	}

	/**
	 * Method destroy.
	 */
	public void destroy() {
	}

	/**
	 * Method start.
	 */
	public void start() {
		super.start();
		try {
			myAlertController = AlertController.getDefaultController();
		} catch (Exception ex) {
			myDebug.exception(ex);
		}
		// this requires a construction to be set up with listeners for start and
		// finish.
		try {
			// A failed registration, for example when the listeners are already set, is only
			// logged and the start continues.
			getConstruction().addConstructionStart(this);
			getConstruction().addConstructionEnd(this);
		} catch (Throwable e) {
			myDebug
					.error("in node iterator - attempt to add construction start/end listeners already set.");
		}

	}

	/**
	 * Method stop.
	 */
	public void stop() {
		// Clearing the iterator makes the next setEvent load a fresh task.
		myIter = null;
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);
		super.stop();
	}

	/**
	 * @param cse
	 */
	public void constructionStarting(ConstructionStateEvent cse) {
		// Start Event
		myDebug.fine("automation iterator starting...");
		myIter = null;
	}

	/**
	 * @param cse
	 */
	public void constructionCompleted(ConstructionStateEvent cse) {
		// at the end, make sure we cleanup our object data, pulled out of the
		// task object when run time started.

		myIter = null;
		mySourceEvent = null;
		myTaskToRun = null;
		myListOfNodes = null;
		myListOfAlerts = null;
		myJob = null;
	}

	/**
	 * Method setEvent.
	 * 
	 * @param theEvent
	 *            AutomationEvent
	 */
	public void setEvent(AutomationEvent theEvent) {
		if (theEvent == null) {
			myDebug.error("Error event was null in for node iterator. ");
			return;
		}
		Object data = theEvent.getData();
		if (data == null) {
			myDebug.error("Error no event data passed in for node iterator. ");
			return;
		}
		if (!(data instanceof MxRunnableTask)) {
			myDebug.error("Error event data was not a RunnableTask ");
			return;
		}

		// A task is taken only while no iteration is in progress; events arriving during a run are
		// ignored.
		if (myIter == null) {
			setRunnableTask((MxRunnableTask) data);
		}

	}

	protected void setRunnableTask(MxRunnableTask theRunnableTask) {
		myTaskToRun = theRunnableTask;
		String jobID = myTaskToRun.getJobID();
		try {

			MxJobIfc jobIfc = MxJobManager.getJobIfc(jobID);
			myJob = jobIfc.getJob();
			myDebug.log(25, "Iterator has Got Job ID of " + jobID);
			if (myJob.getState().isTerminal() == false) {
				myJob.setStartTimeNow();
				myJob.setState(MxJobState_t.Values.RUNNING);
			}
			// if this is an automation job, not one we own, so make sure it is
			// just an automation job.
			if (jobIfc instanceof MxAutomationJobIfc) {
				MxAutomationJobIfc autoJobIfc = (MxAutomationJobIfc) jobIfc;
				autoJobIfc.updateJobStatus(myJob);
			} else {
				myDebug.error("Error: Job already completed: " + jobID);
			}
		} catch (Exception ex) {
			myDebug.exception(ex);
		}

		// Explicit targets win; the alert list is used only when getTargets returns null.
		myListOfNodes = theRunnableTask
				.getTargets();
		if (myListOfNodes == null) {
			if (myListOfNodes == null) {
				// deals with discovered alerts...new style, if so, get the
				// device from the alert & set up the list of devices for the
				// iterator.
				List alertIds = theRunnableTask
						.getAlertList();
				if (alertIds != null && alertIds.size() > 0) {
					myListOfNodes = new ArrayList();
					Iterator alertIter = alertIds.iterator();
					// This placeholder node only supplies the object type for the ids built from
					// each alert's device key.
					MxNode tmpDev = new MxNode();
					while (alertIter.hasNext()) {
						Integer alertId = (Integer) alertIter.next();
						AlertObject curNotice = null;
						// myAlertController is set in start(); called before start(), this throws
						// NullPointerException, which is not caught here and leaves myIter null.
						try {
							curNotice = myAlertController
									.getAlert(alertId);
						} catch (UndefinedAlertException ex) {
							myDebug.warning("Alert no longer defined! ");
							continue;
						}
						if (curNotice != null) {
							int deviceKey = curNotice.getDeviceKey();
							MxObjectID aNodeId = new MxObjectID(
									tmpDev, deviceKey);
							// Several alerts on one device give a single entry, so each device is
							// visited once.
							if (!myListOfNodes.contains(aNodeId))
								myListOfNodes.add(aNodeId);
						}
					}
				}
			}
			if (myListOfNodes == null) {
				myDebug
						.severe("Error, node iterator was not send any nodes or events in the task object ");
				// An empty list makes the first determineOutputState return false at once, instead
				// of hitting a null iterator.
				myListOfNodes = new ArrayList();
			}
		}
		myIter = myListOfNodes.iterator();
	}

	/**
	 * 
	 * @return MxRunnableTask
	 */
	public MxRunnableTask getRunnableTask() {
		return myTaskToRun;
	}

	/**
	 * Method getDeviceKey.
	 * 
	 * @return int
	 */
	public int getDeviceKey() {

		return myCurDeviceKey;
	}

	public MxNode getDevice() {
		// The node is looked up lazily and cached; determineOutputState resets the cache for each
		// new id.
		if (myCurDevice == null) {
			try {
				myCurDevice = MxNodeController
						.getDefaultControllerNoEx().getReadOnlyNodeObject(curObjId);
			} catch (MxUndefinedNodeException ex) {
				myCurDevice = null;
			}
		}
		return myCurDevice;
	}

	/**
	 * The determine output state will 'normally' just grab the next device from
	 * the list if more exists. or fire the event for the done list.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		if (myIter == null) {
			myDebug
					.error("node iterator not configured properly, verify construction setup - needs to be passed event");
			return false;
		}
		try {
			// need to guard the iterator if it is run in patallle it will reset
			// itself.
			synchronized (myIter) {
				if (myIter.hasNext() == true) {
					// cntDone is never reset here, so across runs it keeps counting past the size
					// of the current list.
					cntDone++;
					curObjId = (MxObjectID) myIter.next();
					myDebug
							.finer("node iterator has id of "
									+ curObjId.logString());

					myCurDeviceKey = curObjId.getKey();

					myCurDevice = null;
					dbgStr = "working on Device " + myCurDeviceKey;

					// check if the job has been canceled
					if (myJob.getState().equals(
							MxJobState_t.Values.CANCELLED)) {
						myDebug.fine("Task was cancelled "
								+ myJob.getJobID());
						return true;
					}
					return true;
				}

			}
			// did not have any more, set to null to trigger the construction to
			// move on, then reset for the next time.
			myIter = null;

			myCurDeviceKey = 0;
			dbgStr = " done ";
			return false;
		} catch (Exception e) {
			myDebug.error("Warning node iterator exception " + e);
			myDebug.exception(e);
			dbgStr = "exception " + e;
			return false;
		}
	}

	/**
	 * Method GetDebugInfo.
	 * 
	 * @return String
	 */
	public String GetDebugInfo() {
		if (dbgStr == null) {
			return "none";
		}
		return dbgStr;
	}

	/**
	 * Method getDetailHtml.
	 * 
	 * @param checkIfImplemented
	 *            boolean
	 * @return String
	 */
	public String getDetailHtml(boolean checkIfImplemented) {
		if (checkIfImplemented) {
			return "";
		}
		StringBuffer myText = new StringBuffer(300);
		myText.append("Have total of ");
		if (myListOfNodes != null)
			myText.append(myListOfNodes.size());
		myText
				.append(" devices in the current run to process, at position ");
		myText.append(cntDone);
		myText.append(". Bolded items below are not done. <br><br>");
		return myText.toString();
	}

	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException notFound) {
			throw new NoClassDefFoundError(notFound.getMessage());
		}
	}

}
