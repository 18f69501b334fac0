/*
 * Identifies batches of discovered devices on a fixed-size thread cache. start builds the cache
 * and adds reusable DeviceIdentifyThread workers to a class-wide job queue, which is shared by
 * every instance and counted so that the last stop drops it. setEventData supplies the device
 * list, and determineOutputState walks that list. Skipped entries are reported to their discovery
 * status; each remaining device is handed to the cache on a worker popped from the queue. The
 * cache calls threadCompletedRun when a run ends, which reports the outcome and pushes the worker
 * back for reuse.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.discovery.DiscoveryEventData;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.ThreadCacheCallback;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class IdentificationDiscoverComponent
		extends ManagementAutomatableAdapter implements ThreadCacheCallback, ConstructionStateListener {
	
    /**
     * Fallback used when the IdentificationDiscoveryThreadCount setting is absent.
     */
    public static final int DEFAULT_THREAD_COUNT = 8;
    
    /**
     * Static queue of idle workers, shared by all instances; access goes through
     * popIdentificationObj and pushIdentificationObj, which lock on the class.
     */
    public static transient List IdentificationJobQueue = new ArrayList(); 
    /**
     * Number of started instances sharing the queue; stop clears the queue when this falls to
     * zero.
     */
    private static transient int IdentificationQueueUseCount = 0;
    private transient ThreadCache IdentificationThreadCache;
    AutomationEvent sourceDiscoveryEvent;

    /**
     * Every worker created by any start call, kept for the status table; stop does not remove
     * entries from it.
     */
    private static transient List allIdentifiers =new ArrayList(10);

	private int errCode = 0;
	/**
	 * Static, so it counts completed runs across all instances.
	 */
	private static int totalDevs = 0;
	/**
	 * Accumulated milliseconds spent dispatching devices in determineOutputState.
	 */
	private long totalTime = 0;

	public void start() {
		super.start();

		// A new cache is made on each start and shut down and released in stop, so stop must
		// follow start on the same instance.
		IdentificationThreadCache = new ThreadCache("Identification Via Discovery");
		int ThreadCount =
				Integer.valueOf(GlobalSettings.getProperty("IdentificationDiscoveryThreadCount", new Integer(DEFAULT_THREAD_COUNT).toString())).intValue();

		// One more worker than cache threads is created. For example, a count of 8 gives 8 threads
		// and 9 workers, so a worker is still queued when every thread is busy.
		// stop() drops the queue when the last instance stops; a construction read again starts anew
		if (IdentificationJobQueue == null)
			IdentificationJobQueue = new ArrayList();
		for (int x = 0; x < ThreadCount+1; x++) {
			DeviceIdentifyThread newIdent = new DeviceIdentifyThread("Disc" + x);
			IdentificationJobQueue.add(newIdent);
			allIdentifiers.add(newIdent);
		}
		
		IdentificationQueueUseCount++;		

		// The cache is capped at ThreadCount threads and cannot grow. Idle threads time out after
		// 600000 ms, which is ten minutes.
		IdentificationThreadCache.setCachesize(ThreadCount);
		IdentificationThreadCache.setGrowAsNeeded(false);
		IdentificationThreadCache.setIdleTimeout(600000);
		IdentificationThreadCache.initialize();

		try {
		   getConstruction().addConstructionStart(this);
		   getConstruction().addConstructionEnd(this);
		       DebugOutput.log(identificationDebug, 6,
		          "Identification discovery component initted with "
		          + ThreadCount + " threads");
		}catch (Throwable e) {
		       identificationDebug.log(
		          15,
		          "in IdentificationDiscoverComponent - attempted to add the same listener multiple times.");
		}

		SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
		DmiDeviceIdentifyTable.BuildDmiDeviceIdentifyTable();		
		
	}

	
	public void stop() {
		IdentificationThreadCache.shutDown();
		IdentificationThreadCache = null;
		// With two started instances the count goes 2 to 1 and the queue survives; the second stop
		// brings it to 0 and drops the queue.
		IdentificationQueueUseCount--;
		if (IdentificationQueueUseCount == 0)
		   IdentificationJobQueue = null;
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);
		
		super.stop();
	}

	public String getDetailHtml(boolean checkIfImplemented) {
		if (checkIfImplemented)
			return "";
		StringBuffer myText = new StringBuffer (8000);
		
		// Reads the cache, so this method needs start to have run and stop not yet to have
		// released the cache.
		myText.append("<br>The number of threads running is " + IdentificationThreadCache.getThreadsInUse() + "<br><br>");
		
		Iterator iter = allIdentifiers.iterator();

		myText.append("<table border=\"1\" width=\"100%\" cellspacing=\"1\" cellpadding=\"3\">");
		
		try {
			int i = 1;
			while (iter.hasNext()) {
				DeviceIdentifyThread curId = (DeviceIdentifyThread)iter.next();

				// Only the first worker writes the header row.
				if (i == 1)
					curId.getStatusHdr(myText);
				curId.getStatus(myText);
				i++;
			}
		}catch (Exception ex) {
			// The error text is appended in place of the remaining rows, and the table is still
			// closed.
			myText.append("Error getting data... " + ex);
			ex.printStackTrace();
		}
		myText.append("</table>");

		return myText.toString();
	}

	public void constructionStarting(ConstructionStateEvent cse) {
	}
	
	public void constructionCompleted(ConstructionStateEvent cse) {
	   
	}
	
	
	public void setEvent(AutomationEvent o) {
		sourceDiscoveryEvent = o;
	}

	/**
	 * Must be set through setEventData before determineOutputState runs, since that method reads
	 * its device list directly.
	 */
	DeviceIdentificationEventData eventData;

	public void setEventData(Object o) {
		try { 
			// If the cast fails, the error is logged and the previous eventData is kept.
			eventData = (DeviceIdentificationEventData)o;
			DebugOutput.log(identificationDebug, 16,
					"Discovery ID setup, has " + 
					eventData.getDeviceList().size());
		} catch (Exception ex) {
			identificationDebug.log(1,
					"Wrong device object sent to identify " + ex + " " +
					o.getClass().getName());
		}
	}

	public int getErrorCode() {
		return errCode;
	}

	public String ComponentName() {
		return new String("IdentificationDiscoverComponent");
	}	

	public String GetDebugInfo() {
		// The guard avoids dividing by zero; the average is integer division, so 5000 over 3
		// devices gives 1666.
		if (totalDevs > 0)
			return ("Working on list of " + eventData.getDeviceList().size() + ". Ran on " + totalDevs + " devs for " +
				totalTime + " Secs, Avg " + (totalTime / totalDevs));
		else
			return  "";
	}

	public static int getTotalDeviceCount() {
		return totalDevs;
	}

	public boolean determineOutputState(boolean comingFromPath) {
		errCode = 0;

		long st = System.currentTimeMillis();
		// The previous total is saved so that each update below adds only this call's elapsed
		// time; 4000 before plus 250 elapsed gives 4250.
		long lastTotTime = totalTime;

		Enumeration e = eventData.getDeviceList().elements();

		DebugOutput.log(identificationDebug, 10,
				"Discovery ID has list Size " + eventData.getDeviceList().size());				

		while (e.hasMoreElements()) {
			DeviceIdentificationEventData.discData oneEntry = (DeviceIdentificationEventData.discData)e.nextElement();
			MxNode device = oneEntry.getDevice();
			if (device == null
					|| device.isDeviceDeleted()) {
				// Deleted or missing devices still count toward the discovery status as
				// unsuccessful, so its totals cover the whole list.
				if (oneEntry.getSourceOfRequest() != null
						&& oneEntry.getSourceOfRequest().getAutoDiscoveryStatusObj() != null)
					oneEntry.getSourceOfRequest().getAutoDiscoveryStatusObj().identifiedOne(false, device);
				continue;				
			}

			// skip a node that cannot be polled when it has no source data
			// or its source data has a snooze time of -4
			if (!device.canDeviceBePolled() && 
				(oneEntry.getSourceData() == null || oneEntry.getSourceData().getActualSnoozeTime() == MxNode.SNOOZE_TIME_UNSET)) {
				if (oneEntry.getSourceOfRequest() != null
						&& oneEntry.getSourceOfRequest().getAutoDiscoveryStatusObj() != null)
					oneEntry.getSourceOfRequest().getAutoDiscoveryStatusObj().identifiedOne(false, device);
				DebugOutput.log(identificationDebug, 10,
						"Discovery ID skipped disabled node " + device);				
				continue;
			}

			// A cancelled discovery request has its remaining entries reported as unsuccessful
			// without being identified.
			if (oneEntry.getSourceOfRequest() != null
					&& oneEntry.getSourceOfRequest().getAutoDiscoveryStatusObj() != null
					&& oneEntry.getSourceOfRequest().getAutoDiscoveryStatusObj().getWasDiscoveryCancelled()) {
				oneEntry.getSourceOfRequest().getAutoDiscoveryStatusObj().identifiedOne(false, device);
				identificationDebug.fine("Discovery ID skipped node, was cancelled " + device);
				continue;
			}
			
			DebugOutput.log(identificationDebug, 10,
					"Discovery ID working on " + device);

			// The worker is cleared and then filled from the entry, so each run starts without the
			// previous device's source data or skip list.
			DeviceIdentifyThread theId = popIdentificationObj();
			theId.clear();			
			theId.setDevice(device);
			theId.setSourceNodeData(oneEntry.getSourceData());
			theId.setSourceDiscoveryRequest(oneEntry.getSourceOfRequest());
			theId.setDiscoveryEvent(oneEntry.getSourceEvent());
			theId.setSkipIdentificationPlugis (oneEntry.getSkipIdentifiers());
			// This instance is passed as the callback, so the cache calls threadCompletedRun here
			// when the run ends.
			IdentificationThreadCache.getThread(theId, true, this, 600L);
			// Updated after each device, so GetDebugInfo shows progress while the loop is still
			// running.
			totalTime = lastTotTime + (System.currentTimeMillis() - st);
		}

		DebugOutput.log(identificationDebug, 10,
				"Done discovery ID ");

		totalTime = lastTotTime + (System.currentTimeMillis() - st);		
		return true;
	}

	/**
	 * The queue is static, so access is synchronized on the class, shared by all instances.
	 */
	public synchronized DeviceIdentifyThread popIdentificationObj() {
		synchronized (IdentificationDiscoverComponent.class) {
			// Takes from the front of the queue; pushIdentificationObj adds to the back, so
			// workers are reused in turn. On an empty queue, ArrayList.remove(0) throws
			// IndexOutOfBoundsException.
			return (DeviceIdentifyThread)IdentificationJobQueue.remove(0);
		}
	}
	
	public void threadCompletedRun(Runnable t)
	{
		// Called by the thread cache when an identification run finishes;
		// the worker goes back to the job queue.
		DeviceIdentifyThread theId = (DeviceIdentifyThread)t;

		DiscoveryEventData discSrc = theId.getSourceOfDiscoveryRequest();
		// Counted whether or not the run succeeded.
		totalDevs++;
		if (discSrc != null && discSrc.getAutoDiscoveryStatusObj() != null) {
			boolean status = true;
			// A nonzero worker error code is reported as a failed identification.
			if (theId.getErrorCode() != 0)
				status = false;
			// Every completed run is reported to the discovery status with its outcome.
			discSrc.getAutoDiscoveryStatusObj().identifiedOne(status, theId.getDevice());
		}
		
		// Returning the worker lets determineOutputState pop it again for a later device.
		pushIdentificationObj(theId);		
	}

	public synchronized void pushIdentificationObj(DeviceIdentifyThread p) {
		synchronized (IdentificationDiscoverComponent.class) {
			IdentificationJobQueue.add(p);
		}
	}
	
	public void destroy() {
	}
	       
    public static DebugSubsystem identificationDebug = new DebugSubsystem(IdentificationDiscoverComponent.class);



}
