package com.hp.mx.core.tools.polling;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationPoolingTask;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XERand;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the parent component for the polling plugins. Its role is to wrap
 * the threads and do the spooling up of the threads.
 */
public class HardwareStatusPollingComponent extends DefaultDeviceAutomationPoolingTask {

	/** debug element for logging */
	public static DebugSubsystem myDebug = new DebugSubsystem(HardwareStatusPollingComponent.class, "debug for Hardware status polling ");

	/** holds the current data model being used for persistance. */
	private HardwareStatusPollingTaskModel myPollingDataModel;

	//Default thread count for polling
	private static int DEFAULT_THREAD_COUNT = 10;

	/**
	 * The seed counter is used each seventh run through the loop which calls the
	 * construction starting method to update the XERand class with a new seed
	 * vector.
	 */
	private static short seedCounter = 0;

	/**
	 * Called from constructor or prior to being re-pooled. Makes sure the data model
	 * is set to prevent NULL pointer exceptions.
	 * 
	 * @param theDataModel
	 *            The task data model.
	 */
	public void setDataModel(TaskUserParameters theDataModel) {
		// The parent is updated first; a null model is replaced by a default one so that workers
		// never get a null data model.
		super.setDataModel(theDataModel);
		myDebug.log(1,"In The Hardware Status Polling Component Set data model");
		//If the data model is null
		if (theDataModel == null) {
			myPollingDataModel = new HardwareStatusPollingTaskModel();
		}
		//Get the polling data model
		else {
			// The cast fails with ClassCastException for any TaskUserParameters that is not a
			// HardwareStatusPollingTaskModel.
			myPollingDataModel = (HardwareStatusPollingTaskModel) theDataModel;
		}
	}

	/**
	 * Overrides the prefer thread count parent method to allow reading from the
	 * database custom settings.
	 */
	public int getPrefferedThreadCount() {
		//Get the thread count from the database properties
		int ThreadCount = new Integer(GlobalSettings.getProperty("HardwareStatusPollingThreadCount",
		    new Integer(DEFAULT_THREAD_COUNT).toString())).intValue();
		// The setting is read on every call and defaults to 10; a value that is not numeric throws
		// NumberFormatException from the Integer constructor.
		return ThreadCount;
	}

	/**
	 * Called by thread cache to get the instance of the worker thread.
	 * 
	 * @return The instance of the HardwareStatusPolling class to run in a thread.
	 */
	public Runnable getWorkerClassObject() {
		myDebug.log(1,"About to return new hardware status polling");
		// Each call builds a new worker, which loads and initializes every plugin again in its
		// constructor.
		return new HardwareStatusPolling();
	}

	/**
	 * Pre-construction code sequence. Every seventh call reseeds XERand with
	 * the current time.
	 */
	public void constructionStarting(ConstructionStateEvent cse) {
		//Call the parent's method
		super.constructionStarting(cse);
		//Increase the seed counter
		seedCounter++;
		//Check to see if we should increment the seed vector
		if (seedCounter == 7) {
			// seedCounter is a static short that all instances share, so the reseed happens on
			// every seventh call across all components, not seven per instance. It resets to 0 at
			// 7 and so never overflows.
			long seed = System.currentTimeMillis();
			XERand.updateSeed(seed);
			seedCounter = 0;
		}
	}

	/**
	 * Returns the name of this component.
	 * 
	 * @return The name of the invoked component.
	 */
	public String ComponentName() {
		return "HardwareStatusPolling";
	}

	public DebugSubsystem getDebugLogger() {
		return myDebug;
	}

	public boolean determineOutputState(boolean comingFromPath) {
		super.determineOutputState(comingFromPath);
		// RUNNING is set first; every branch that returns false then overwrites it with COMPLETE
		// or CANCELLED.
		updateCurrentTargetStatus(MxTargetState_t.RUNNING);
		//If the workflow is passing from the component
		if (comingFromPath) {
			//Check to see if we can act on this or not
			if (!this.getIsTaskCancelled()) {
				//Check to see if the device is null, or deleted
				if ((getDevice() != null) && (!getDevice().isDeviceDeleted())) {
					//Check to see if the task can be polled
					if (!getDevice().canDeviceBePolled()) {
						//If the device can't be polled move it to the finished state
						updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
						// A device that cannot be polled counts as finished, not cancelled, and no
						// worker is taken from the pool.
						return false;
					}
					//Create a reference for the hardware status polling
					HardwareStatusPolling s = null;
					try {
						//Get the poller.
						s = (HardwareStatusPolling) popWorkerObject();
					}
					//Catch any exception that occurs
					catch (Exception ex) {
						myDebug.log(1,"Hardware polling exception in get poller " + ex);
						// If getting a worker fails, false is returned and the status stays at
						// RUNNING.
						return false;
					}
					//Set the devices we been passed in
					s.setDevice(getDevice());
					//Set the data model being used
					s.setDataModel(myPollingDataModel);
					//Pass in our current target status
					s.setCurrentTargetStatus(getCurrentTargetStatus());
					//Start the thread
					startThread(s);
					//Let the thread return true
					return true;
				} else {
					// A null or deleted device is treated as a cancellation.
					updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
					return false;
				}
			} else {
				myDebug.log(15, "Hardware polling was cancelled..");
				updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
				return false;
			}
		} else {
			myDebug.log(15, "Hardware polling was cancelled..");
			updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
			return false;
		}
	}

	/**
	 * Wraps up the actions necessary when a polling task is finished.
	 * 
	 * @param theWorker
	 *            A reference to the thread that was run.
	 */
	public void threadCompletedRun(Runnable theWorker) {
		//Get a referene to the hardware status polling.
		HardwareStatusPolling aPoller = (HardwareStatusPolling) theWorker;
		//Mark it has completed
		aPoller.getCurrentTargetStatus().setState(MxTargetState_t.COMPLETE);
		//Call the parent class to update the status..
		updateCurrentTargetStatus(aPoller.getCurrentTargetStatus());
		//Call the parent method..
		super.threadCompletedRun(theWorker);
	}

	/**
	 * Retrieves information that is to be included inside of the HTML table that
	 * is displayed for the details about an event.
	 * 
	 * @return The detailed html text to show in a table when popup details for
	 *         the event.
	 */
	public String getDetailHtml(boolean checkIfImplemented) {
		//If we should check for implementation
		if (checkIfImplemented) {
			// With checkIfImplemented true, an empty string reports that this component adds no
			// detail HTML.
			return "";
		}
		//Create a string buffer for the html
		StringBuffer myText = new StringBuffer(8000);
		//Get the parent's html
		myText.append(super.getDetailHtml(checkIfImplemented));
		//Check to see if there are threads in use
		if (getWorkerThreadCache().getThreadsInUse() > 0) {
			//Get the vector of threads in use
			Vector threadList = getWorkerThreadCache().getThreadsInUseList();
			// Now loop through the thread list.
			Enumeration e = threadList.elements();
			//Build a table
			myText.append("<table border=\"1\" width=\"100%\" cellspacing=\"1\" cellpadding=\"3\">");
			// The header row has one cell, but each data row has two: the device and the current
			// plugin.
			myText.append("<tr><td>Device</td></tr>");
			try {
				// i is counted but never read.
				int i = 1;
				//Loop through the elements in the enumeration
				while (e.hasMoreElements()) {
					//Get the runnable object
					Runnable rt = (Runnable) e.nextElement();
					//Check to see if it is a hardware status polling class
					if (rt instanceof HardwareStatusPolling) {
						//Cast it
						HardwareStatusPolling aPoller = (HardwareStatusPolling) rt;
						//Start the html for the thread to what we know
						myText.append("<tr><td>");
						//Show which device is currently being polled
						myText.append(aPoller.getDevice());
						myText.append("</td><td>");
						myText.append(aPoller.getCurrentRunningPlugin());
						//End the row
						myText.append("</td></tr>");
					}
					//Increase the count
					i++;
				}
			}
			//Catch any exception
			catch (Exception ex) {
				// Any failure while walking the thread list puts the error text inside the table
				// and still closes the table.
				myText.append("Error getting data... " + ex);
			}
			//End the html table
			myText.append("</table>");
		}
		//Return the html strng
		return myText.toString();
	}
}
