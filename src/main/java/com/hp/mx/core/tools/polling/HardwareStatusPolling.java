package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Runnable worker that runs the polling plugins against one device. Instances are pooled by the
 * component, so device, data model and target status are reset through the setters before each run
 * rather than passed to the constructor.
 */
public class HardwareStatusPolling implements Runnable {
	/** holds the current device being polled. */
	private MxNode device;

	/** current poling plugin being invoked. */
	private HardwareStatusPollingIfc curPoller = null;

	/** Used to ensure that we have a reference to the target status. */
	private MxTargetStatus myCurrentTargetStatus = null;

	/** Holds the debug subsystem to use for this class. */
	public static DebugSubsystem pollingDebug = new DebugSubsystem(HardwareStatusPolling.class);

	/** holds the current data polling data model. */
	private HardwareStatusPollingTaskModel theDataModel;

	/** holds the object instances each protocol plugin. */
	private HashMap protocolObjects = new HashMap();

	/** holds the translated text. */
	private static ResourceBundle ksTranslatedText = null;

	/**
	 * Called by thread to start the polling activity. Invokes each enabled
	 * plugin loaded by the constructor, or every loaded plugin if the data model
	 * lists no protocols, and waits for each polling method to exit.
	 */
	public void run() {
		DebugOutput.log(pollingDebug, 10, "ABOUT TO RUN THE POLLING PLUGINS");
		Vector pollingProt = theDataModel.getPollingProtocols();
		boolean isEnabled =  true;
		// A null or empty protocol list means nothing was selected, so the else branch runs every
		// loaded plugin instead of none.
		if(pollingProt != null && pollingProt.size() >0) {

			for (int j = 0; j < pollingProt.size(); j++) {
				// Disabled entries are skipped entirely; isEnabled is reassigned on each pass, so
				// its starting value of true only matters if the list is empty.
				isEnabled = ((PollingProtocols) pollingProt.get(j)).isEnabled();
				if (isEnabled) {
					// get the object instance for this plugin
					HardwareStatusPollingIfc hspi = (HardwareStatusPollingIfc) protocolObjects.get(((PollingProtocols) pollingProt.get(j)).getProtocolClassName());
					// Set before the null check, so getCurrentRunningPlugin reports the plugin
					// being started while its startPolling call runs on this thread.
					curPoller = hspi;
					if (hspi != null) {
	
						if (pollingDebug.check(25))
							pollingDebug.log(25, "Calling polling plugin " + hspi);
						// Throwable is caught so that one failing plugin does not stop the plugins
						// after it or leave curPoller pointing at it.
						try {
							hspi.startPolling(device, theDataModel);
						} catch (Throwable th) {
							pollingDebug.exception(th);
						}
						if (pollingDebug.check(25)) {
							pollingDebug.log(25, "done polling plugin " + hspi);
						}
					} else {
						// A protocol whose class failed to load in the constructor has no entry in
						// protocolObjects and ends up here.
						pollingDebug.panic(((PollingProtocols) pollingProt.get(j)).getProtocolName() + " object was null");
					}
				}
			}
		}
		//if the user has not selected any protocols
		else {        
			
			// HashMap key order is unspecified, so with no protocols selected the plugins run in
			// no guaranteed order.
			Set listOfKeys = protocolObjects.keySet();
			Iterator iterator = listOfKeys.iterator();
			while(iterator.hasNext()) {
				        

				HardwareStatusPollingIfc hspi = (HardwareStatusPollingIfc)protocolObjects.get((String)iterator.next());
				// Keep information about the current plug-in so that monitor
				// agents
				// can get access to download real time.
				curPoller = hspi;
				if (hspi != null) {

					if (pollingDebug.check(25))
						pollingDebug.log(25, "Calling polling plugin "
								+ hspi);
					try {
						hspi.startPolling(device, theDataModel);
					} catch (Throwable th) {
						pollingDebug.exception(th);
					}
					if (pollingDebug.check(25)) {
						pollingDebug.log(25, "done polling plugin "
								+ hspi);
					}
				} else {
					DebugOutput.log(pollingDebug,10, " Polling protocol object was null");
				}

			}
		}
		// used to prevent invalid checks during running.
		curPoller = null;
	}

	/**
	 * Creates an instance of the class and loads and initializes each polling
	 * plugin.
	 */
	public HardwareStatusPolling() {
		// Each protocol is loaded in its own try, so a class that cannot be found, created or cast
		// is skipped and the protocols after it are still loaded.
		try {
			if (DebugOutput.debugEnabled) {
				pollingDebug.log(10, "Loading Polling Plugins");
			}
	
			// Get the PollingProtocolsUtility instance
			PollingProtocolsUtility ppu = PollingProtocolsUtility.getDefaultManager();
			// Get the Vector of Protocol Objects
			Vector pollingProtocols = ppu.getProtocolObjects();
			Document doc = null;
			// Initialize a default instance of PlugIn Parser Results
			PollingProtocols popr = new PollingProtocols();
			for (int i = 0; i < pollingProtocols.size(); i++) {
				// Get the instance of the protocol from the vector at i
				popr = (PollingProtocols) pollingProtocols.get(i);
				try {
				// Plugins are loaded by name through reflection; the class must have a public
				// no-argument constructor and implement HardwareStatusPollingIfc.
				Class t = Class.forName(popr.getProtocolClassName());
				// create a new instance of the plugin class
				HardwareStatusPollingIfc hspi = (HardwareStatusPollingIfc) t.newInstance();

				// put the object in our map against the classname.
				protocolObjects.put(popr.getProtocolClassName(), hspi);
				// The instance is put into the map before initializePlugIn, so a plugin whose
				// initialization throws is still in the map and can still be polled.
				hspi.initializePlugIn();
				} catch (Exception e) {
					DebugOutput.log(pollingDebug, 10, "Error loading Polling Plugin " + popr.getProtocolClassName() + " " + e);
				}
			}
		} catch (Exception ioe) {
			DebugOutput.log(pollingDebug, 10, "Error loading Polling Plugins" + ioe);
		}
	}

	/**
	 * Allows this single instance to get set with the correct device node
	 * reference prior to be pulled from the cache.<br>
	 * The node is the disconnected node used for polling
	 * 
	 * @param node
	 *            The device node to poll.
	 */
	public void setDevice(MxNode node) {
		device = node;
	}

	/**
	 * Lets the task manager or other consuming components know which method the
	 * device poller is currently running.
	 * 
	 * @return String the name of the currently running plug in name.
	 */
	public String getCurrentRunningPlugin() {
		// "none" is returned both between plugins and after run finishes, because run clears
		// curPoller on exit.
		if (curPoller == null) {
			return "none";
		} else {
			return curPoller.getClass().getName();
		}
	}

	/**
	 * Allows this single instance to get set with the correct data model prior
	 * to be pulled from the cache.
	 * 
	 * @param model
	 *            The data model to pass to plugins.
	 */
	public void setDataModel(HardwareStatusPollingTaskModel model) {
		theDataModel = model;
	}

	/**
	 * Allows this single instance to determine the currently set device node.
	 * Useful for error reporting and debugging.
	 * 
	 * @return The device node currently being polled.
	 */
	public MxNode getDevice() {
		return device;
	}

	/**
	 * Allows this single instance to determine the currently set data model.
	 * Useful for error reporting and debugging.
	 * 
	 * @return The data model being polled.
	 */
	public HardwareStatusPollingTaskModel getDataModel() {
		return theDataModel;
	}

	/**
	 * The target status is passed in by the component before the thread starts and read back in
	 * threadCompletedRun to mark completion.
	 */
	protected MxTargetStatus getCurrentTargetStatus() {
		return myCurrentTargetStatus;
	}

	protected void setCurrentTargetStatus(MxTargetStatus currentTargetStatus) {
		myCurrentTargetStatus = currentTargetStatus;
	}
}
