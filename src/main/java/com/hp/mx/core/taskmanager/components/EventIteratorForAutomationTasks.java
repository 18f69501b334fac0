package com.hp.mx.core.taskmanager.components;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxRunnableTask;

import java.util.ArrayList;

/**
 * Processes each event (alert) of the task, for the tools whose targets are events: each call
 * takes the next alert of the task's alert list, and its node becomes the current device. The
 * alert is the property Notice, its node the property Device, the task the property RunnableTask.
 * Alerts that were deleted since the task got them are skipped.
 */
public class EventIteratorForAutomationTasks extends NodeIteratorForAutomationTasks {

	private AlertObject myCurNotice = null;

	public String ComponentName() {
		return "EventIteratorForAutomationTasks";
	}

	/**
	 * Takes the task (and its job) as the node iterator does, then iterates its alerts.
	 */
	protected void setRunnableTask(MxRunnableTask theRunnableTask) {
		super.setRunnableTask(theRunnableTask);
		// A null alert list is logged and replaced by an empty one, so the first
		// determineOutputState call returns false.
		myListOfAlerts = theRunnableTask.getAlertList();
		if (myListOfAlerts == null) {
			myDebug.severe("Error, event iterator was not sent any events in the task object ");
			myListOfAlerts = new ArrayList();
		}
		myIter = myListOfAlerts.iterator();
	}

	public void constructionCompleted(ConstructionStateEvent cse) {
		super.constructionCompleted(cse);
		// The notice is cleared after the super class has completed the job.
		myCurNotice = null;
	}

	/**
	 * @return the alert in hand
	 */
	public AlertObject getNotice() {
		return myCurNotice;
	}

	/**
	 * Takes the next alert that still exists: true while there is one, false at the end.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		if (myIter == null) {
			myDebug.error("event iterator not configured properly, verify construction setup - needs to be passed event");
			return false;
		}
		// The iterator is locked, so callers on several threads each take a different alert.
		synchronized (myIter) {
			while (myIter.hasNext()) {
				Integer alertId = (Integer) myIter.next();
				// Deleted alerts are counted too, since the count goes up before the lookup.
				cntDone++;
				try {
					myCurNotice = myAlertController.getAlert(alertId);
				} catch (UndefinedAlertException ex) {
					myDebug.warning("Alert no longer defined! " + alertId);
					continue;
				}
				myCurDeviceKey = myCurNotice.getDeviceKey();
				curObjId = new MxObjectID(new MxNode(), myCurDeviceKey);
				// Cleared so no device of the previous alert stays in hand for the new key.
				myCurDevice = null;
				dbgStr = "working on event " + alertId + " of device " + myCurDeviceKey;
				return true;
			}
		}
		// With the iterator null, later calls log an error and return false until setRunnableTask
		// is called again.
		myIter = null;
		myCurNotice = null;
		myCurDeviceKey = 0;
		dbgStr = " done ";
		return false;
	}
}
