package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.core.tools.discovery.DiscoveryTaskDataModel;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

/////////////////////////////////////////////////////////////////////////////
//
// PingEnabledTester : starting automation component for network discovery.
// This object determines if the ping portion of discovery should be invoked
// or not. There are required settings that must be filled out, before
// discovery can run
//
// The output state of this object is either:
//					true  pings enabled
//					false pings are not enabled
//
/////////////////////////////////////////////////////////////////////////////

public class PingEnabledTester extends ManagementAutomatableAdapter 
		implements ConstructionStateListener {

	/**
	 * ipEnabled, numberOfRetries and timeout are only set to null in this class, so their getters
	 * return null.
	 */
	private String ipEnabled; //indicates whether to search by pings
	private String numberOfRetries; //When running discovery by pings, how many times should we retry?
	private String timeout; //When running discovery by pings, how long to wait?
	private DiscoveryStatusDisplay discoveryStatus; //argument carrier for integration with DiscoController
	protected MxRunnableTask myTaskToRun = null;
	private DiscoveryTaskDataModel discTaskData;

    public static DebugSubsystem discoveryDebug = new DebugSubsystem(PingEnabledTester.class);
    
	public PingEnabledTester() {
		ipEnabled = null;
		numberOfRetries = null;
		timeout = null;
	}
	public void constructionStarting(ConstructionStateEvent cse) { }
	public void constructionCompleted(ConstructionStateEvent cse) { }
	public DiscoveryStatusDisplay getDiscoveryStatus()
	{
		return discoveryStatus;	
	}

	public void setEvent(AutomationEvent theEvent) {

		// On a null event, missing data or data that is not a task, the method returns early,
		// leaving myTaskToRun, discTaskData and discoveryStatus as they were.
		if(theEvent == null) { 
			discoveryDebug.error("Error event was null in for node iterator. ");
			return;
		}

		Object data = theEvent.getData();
		if(data == null) {
			discoveryDebug.error("Error no event data passed in for ping enabled tester iterator, no TASK!!. ");
			return;
		}		
		
		if(!(data instanceof MxRunnableTask)) {
			discoveryDebug.error("Error event data was not a RunnableTask ");
			return;
		}


		this.myTaskToRun = (MxRunnableTask)data;

		
		//Get the discTaskData which is a subclass of MxToolData
		if (myTaskToRun.getToolParameters() == null)
		{
			discTaskData = new DiscoveryTaskDataModel();
			discTaskData.setupDefaultDiscoveryTaskParams();
			myTaskToRun.setToolParameters(discTaskData);
			discTaskData.prepareToRun();
		}
		else
		{
			discTaskData = (DiscoveryTaskDataModel) myTaskToRun.getToolParameters();
		}
		
		// The status object always comes from the task's tool parameters, so a task that already
		// carried parameters keeps the status it was given rather than a new one.
		discoveryStatus = ((DiscoveryTaskDataModel)(this.myTaskToRun.getToolParameters())).getDiscoveryStatus();
		// Only the first component to see a stopped status starts it; a status already running
		// keeps its current task.
		if (!discoveryStatus.isRunning())
		{
			discoveryStatus.setCurrentTask(myTaskToRun);    				
			discoveryStatus.discoveryStart();
		}

	}

	public MxRunnableTask getRunnableTask() {
		return this.myTaskToRun;
	}

	/////////////////////////////////////////////////////////////////////////////
	//Allow methods to get interesting properties from this automation component
	/////////////////////////////////////////////////////////////////////////////
	public String getIpEnabled() {
		return ipEnabled;
	}
	
	public String getNumberOfRetries() {
		return numberOfRetries;
	}
	
	public String getTimeout() {
		return timeout;
	}
	public boolean determineOutputState(boolean comingFromPath) {

		boolean bReturnState = false;
		//Check if discovery has not been configured yet, and if true
		//tell the discovery task to cancel instead of processing anything
		String discConfigured = GlobalSettings.getProperty("discoveryConfigured", "no");
		if (discConfigured.equalsIgnoreCase("no")) {
			discoveryDebug.warning("Discovery has not been configured yet, cancelling run ");
			discoveryStatus.setCancelled();
			return false;
		}	
		
		if (discTaskData.isUseIPRangePing())
			bReturnState = true;
		else
			discoveryStatus.setTotal(0L);
		
		//Start up the IPX Saper if IPX usage is turned on
		//and we are running on windows
		if (discTaskData.isUseIPXBroadcast() && MxCMS.isWindows()) {
			discoveryStatus.setIPXdevCount(1);
			IpxSaper ipxSaperInstance = new IpxSaper();
			ipxSaperInstance.setDiscoveryStatus(discoveryStatus);
			ipxSaperInstance.setTransaction(myTaskToRun.getTransaction());
			Thread ipxThread = new Thread(ipxSaperInstance, "IPX Saper");
			ipxThread.start();				
		}
		else
		{		
			discoveryStatus.setIPXdevCount(0);
		}
		
		if (discoveryDebug.check(15)) {
			String msg = bReturnState ? "Ip Pinging is ENABLED." : "Ip Pinging is DISABLED.";
			discoveryDebug.fine(msg);
		}
		
		return bReturnState;
	}

	public void destroy() { }

	public String ComponentName() {
		return "PingEnabledTester";
	}
	
	// we must use the construction framework to tell us when the
	// area has actually been built
	public void start() {
			super.start();
			try {
				getConstruction().addConstructionStart(this);
				getConstruction().addConstructionEnd(this);
			} catch (Throwable ex) {
				discoveryDebug.exception(ex);
			}
	}

	public void stop() {
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);
		super.stop();
	}

}
