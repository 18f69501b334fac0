package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.tools.discovery.DiscoveryEventData;
import com.hp.mx.core.tools.discovery.DiscoveryHandlerThread;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;

/**
 * DiscoveredDeviceProcessor. If there are any newly discovered devices stored 
 * in the event data object, a new DiscoveryHandlerThread object is instantiated 
 * for each discovered device found, and then the new discovery 
 * thread is handed to the Discovery Thread Cache object for execution. Many
 * threads can be running in parallel, others wait in the cache until a
 * thread becomes available.
 */
public class DiscoveredDeviceProcessor extends ManagementAutomatableAdapter
{
	public void setEventData(Object inEvtData) {
		// The cast fails with ClassCastException unless the object passed in is a
		// DiscoveryEventData.
		this.requestingEventData = (DiscoveryEventData)inEvtData;
	}

	public void setEvent(AutomationEvent inEvtData) {
		this.sourceEvent = inEvtData;
	}

	public String GetDebugInfo() {
		// Reports progress as active cache threads plus processed out of total; both counts are
		// zero outside a determineOutputState pass.
		StringBuffer dbStr = new StringBuffer("Number of active threads running ").append(DiscoveryHandlerThreadCache.getThreadsInUse()).append(" processed ").append(this.curProcCnt).append(" out of ").append(this.curTotCnt);
		return dbStr.toString();
		}

	/* Define the total count to process and initially set the processed count to 0.
	 * Then hand a discovery handler thread for each discovered device to the
	 * thread cache, skipping devices whose discovery was cancelled.
	 *
	 * the dht instance passes complete information needed about the discovered device it
	 * is running to identify the device it is needed to process.
	 */
	public boolean determineOutputState (boolean comingFromPath) {
		boolean result = true;

		if (discoveryDebug.check(5)) {
			DebugOutput.log(discoveryDebug,10,"DiscoveredDeviceProcessor entered");
		}

		// The total is taken before the loop, so cancelled devices count toward it while
		// curProcCnt only counts devices handed to the cache.
		curTotCnt = requestingEventData.getDiscList().size();
		curProcCnt = 0;
		DiscoveryEventData curDiscData = null;
		// Step through the list of devices discovered and discover one by one until done;
		// the list is flushed afterwards.
		Iterator iter = requestingEventData.getDiscList().iterator();

		while (iter.hasNext()) {
			curDiscData = (DiscoveryEventData) iter.next();

			//check if discovery is still valid
			if ((curDiscData.getAutoDiscoveryStatusObj() != null) && (curDiscData.getAutoDiscoveryStatusObj().getWasDiscoveryCancelled()))
			{
				//need to "do one" for status object to account for total
				curDiscData.getAutoDiscoveryStatusObj().identifiedOne(false, curDiscData.getNodeToDiscover());
				DebugOutput.log(discoveryDebug, 5, "Discovery was cancelled before device was processed, leave it be");
				continue;
			}

			DiscoveryHandlerThread dht = new DiscoveryHandlerThread();
			dht.setDiscoveryEventData(curDiscData);
			//add in the event to the dht object
			dht.setDiscoveryEvent(sourceEvent);
			// Each device gets its own handler; the cache holds a fixed number of threads, so
			// further handlers wait until one is free.
			DiscoveryHandlerThreadCache.getThread(dht, true, null, 3600);
			curProcCnt++;
		} 
		// Clearing the list stops a later pass from handing the same devices to the cache again;
		// the total is reset to match the empty list.
		requestingEventData.getDiscList().clear();
		curTotCnt = 0;


		// Always true, even when every device was skipped as cancelled.
		return result;
	}

	public void destroy() {
		
	}

	public String ComponentName() {
		return "DiscoveredDeviceProcessor";
	}

	private static ThreadCache DiscoveryHandlerThreadCache;

	private static final int DEFAULT_THREAD_COUNT = 10;

	private static int ThreadCount = 0;

	private int curTotCnt;
	private int curProcCnt;

	private DiscoveryEventData requestingEventData = null;
	private AutomationEvent sourceEvent = null;
	
	public static DebugSubsystem discoveryDebug = new DebugSubsystem(DiscoveredDeviceProcessor.class);

	static {
		DiscoveryHandlerThreadCache = new ThreadCache("Discovery Handler");
		// Reads the pool size from settings, defaulting to 10; a non-numeric setting throws
		// NumberFormatException here and the class fails to initialize.
		ThreadCount = Integer.valueOf(GlobalSettings.getProperty("DiscoveryHandlerThreadCount", new Integer(DEFAULT_THREAD_COUNT).toString()));
		DiscoveryHandlerThreadCache.setCachesize(ThreadCount);
		// With growing turned off, the size read above is a hard cap on parallel discovery
		// handlers.
		DiscoveryHandlerThreadCache.setGrowAsNeeded(false);
		DiscoveryHandlerThreadCache.setIdleTimeout(60000);
		DiscoveryHandlerThreadCache.initialize();
	}
}
