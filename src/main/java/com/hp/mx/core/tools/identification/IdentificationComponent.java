/*
 * Runs identification on one device at a time as a pooled device automation task. The pool gets
 * workers from getWorkerClassObject, and each one is recorded for the status page.
 * determineOutputState chooses the current device's target status and, when the device can be
 * polled, configures a pooled DeviceIdentifyThread and starts it. threadCompletedRun copies that
 * worker's final status back. The SNMP and DMI identification tables are rebuilt each time
 * construction starts.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationPoolingTask;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IdentificationComponent extends
        DefaultDeviceAutomationPoolingTask {
   
    /**
     * Fallback used when the IdentificationTaskThreadCount setting is absent.
     */
    public static final int DEFAULT_THREAD_COUNT = 8;

    private int totalDevs = 0;
    private int totalTime = 0; 

	/**
	 * Every worker handed to the pool is kept here so that getDetailHtml can report on each one.
	 */
	private List myListOfIdentificationThreads = new ArrayList();

	public IdentificationComponent() {
		super();
	}

	public void setDataModel(TaskUserParameters theDataModel) {
		super.setDataModel(theDataModel);
	}

	public int getPrefferedThreadCount() {
		// Reads the setting as text with "8" as its default, so an unset value gives 8; a
		// non-numeric value makes Integer.valueOf throw NumberFormatException.
		int ThreadCount = 
				Integer.valueOf(GlobalSettings.getProperty("IdentificationTaskThreadCount", new Integer(DEFAULT_THREAD_COUNT).toString())).intValue();
		return ThreadCount;
	}

	public Runnable getWorkerClassObject() {
		DeviceIdentifyThread curIdThread = new DeviceIdentifyThread("ID task");

		myListOfIdentificationThreads.add(curIdThread);

		return curIdThread;
	}

	public DebugSubsystem getDebugLogger() {
		return identificationDebug;
	}

	/**
	 * Passing true returns an empty string at once as an implemented-check; otherwise the parent's
	 * details are followed by one table row for each recorded worker.
	 */
	public String getDetailHtml(boolean checkIfImplemented) {
		if (checkIfImplemented)
			return "";
		StringBuffer myText = new StringBuffer (3000);
		myText.append(super.getDetailHtml(checkIfImplemented));
		Iterator iter = myListOfIdentificationThreads.iterator();

		myText.append("<table border=\"1\" width=\"100%\" cellspacing=\"1\" cellpadding=\"3\">");
		try {
			int i = 1;
			while (iter.hasNext()) {
				DeviceIdentifyThread curId = (DeviceIdentifyThread)iter.next();
				// Only the first worker writes the header row, so with no workers the table is
				// empty.
				if (i == 1)
					curId.getStatusHdr(myText);
				curId.getStatus(myText);
				i++;
			}
		}catch (Exception ex) {
			// A failure while reading any worker's status ends the rows there with the error text,
			// and the table is still closed below.
			myText.append("Error getting data... " + ex);
		}
		myText.append("</table>");

		return myText.toString();
	}

	public void constructionStarting(ConstructionStateEvent cse) {
		super.constructionStarting(cse);

		SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
		DmiDeviceIdentifyTable.BuildDmiDeviceIdentifyTable();		
	}

	
	
	public String ComponentName() {
		return new String("IdentificationComponent");
	}	
	
    public boolean determineOutputState(boolean comingFromPath) {

        super.determineOutputState(comingFromPath);

        // The checks run in order: cancelled, then missing or deleted device (COMPLETE), then not
        // pollable (SKIPPED). Each of them returns false before a worker is taken from the pool.
        if (comingFromPath == false
                || getIsTaskCancelled() == true) {
            DebugOutput.log(identificationDebug, 15,
                    "Identification was cancelled..");
            updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
            return false;
        }

        // make sure we can poll the node 
        if (getDevice() == null
                || getDevice().isDeviceDeleted()) {
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
            return false;
        }

        // if it is not pollable just mark it as skipped
        if (!getDevice().canDeviceBePolled()) {
            updateCurrentTargetStatus(MxTargetState_t.SKIPPED);
            return false;
        }
        
		DeviceIdentifyThread theId = null;
		try {
			// If no worker can be taken, the target is marked FAILED and nothing is started.
			theId = (DeviceIdentifyThread)popWorkerObject();
		}
		catch (Exception ex) {
				identificationDebug.log(1,
                        "Identification tool exception in get worker " + ex);
                updateCurrentTargetStatus(MxTargetState_t.FAILED);				
				return false;
		}

        updateCurrentTargetStatus(MxTargetState_t.RUNNING);
        
		// The worker is cleared before it gets the device, task and status, so nothing from its
		// previous device carries over.
		theId.clear();
		theId.setDevice(getDevice());
		theId.setRunnableTaskObject(getRunnableTask());
		theId.setTargetStatus(getCurrentTargetStatus());
		startThread(theId);
		// True only on this path, where a worker thread has actually been started.
		return true;
	}
		
	public void threadCompletedRun(Runnable theWorker) {
		DeviceIdentifyThread theId = (DeviceIdentifyThread)theWorker;
		// The worker's final status becomes the target's status; it is cleared before the parent
		// takes the worker back.
		updateCurrentTargetStatus(theId.getTargetStatus());
		theId.clear();		
		super.threadCompletedRun (theWorker);
	}

    public static DebugSubsystem identificationDebug = new DebugSubsystem(IdentificationComponent.class, "The identification tool debugs ");


}
