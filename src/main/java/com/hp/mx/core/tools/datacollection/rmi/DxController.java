package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;
import com.hp.mx.core.event.MxThreadedEventSupport;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

/**
* Base controller that propagates received events to registered listeners.
*/
public abstract class DxController 
	implements MxEventNotifier, MxEventListener
{
	/**
	 * use the debug subsystem for remote object manager (server-side)
	 */
	public static DebugSubsystem dbg = DcGlobals.roDebug;
	
	// Delimiter between fields
	private static final String FIELD_DELIMITER = ":";

	/**
	 * use the debug subsystem for remote object manager (server-side)
	 */
	private static final String DBG = "DcROManager";

	/**
	 * MxEvent listener support (controller will be used to propagate events) 
	 */
	protected MxThreadedEventSupport myEventDispatcher;

	/**
	 * default user name used for logging
	 */
	protected static String ourDefaultLogUserName = "default_core_user";

	/**
	 * The session manager used by this controller.
	 */
	protected DcSessionManager mySessionManager;


	/**
	 * Creates the event dispatcher and obtains the default session manager.
	 */
	public DxController()
	{
		String METHOD_NAME = "DxController()";
		dbg.log(10,"ENTER" + METHOD_NAME);

		// support event propagation
		myEventDispatcher = new MxThreadedEventSupport();
		// Get the default SessionManager
		mySessionManager = DcSessionManager.getDefaultManager();

		dbg.log(10,"EXIT" + METHOD_NAME);

	}
 
	/**
	 * Add a listener for events dispatched by this controller.
	 */
	public void
	addListener(MxEventListener listener)
	{
		String METHOD_NAME = "DxController.addListener(MxEventListener)";
		dbg.log(10,"ENTER" + METHOD_NAME);

		assert listener != null;
		myEventDispatcher.addListener(listener);

		dbg.log(10,"EXIT" + METHOD_NAME);	
	}
	
	/**
	 * Remove a listener from events dispatched by this controller.
	 */
	public void 
	removeListener(MxEventListener listener)
	{
		String METHOD_NAME = "DxController.removeListener(MxEventListener)";
		dbg.log(10,"ENTER" + METHOD_NAME);

		assert listener != null;
		myEventDispatcher.removeListener(listener);

		dbg.log(10,"EXIT" + METHOD_NAME);	
	}
	
	/**
	 * function will be called, when an event was received
	 *
	 * All data in this event will be propagated to all event listener's
	 * processEvent functions.
	 *
	 * @param event the received event
	 *
	 * @uses MxThreadedEventSupport dispatchEvent()
	 *
	 */
	public void
	processEvent(MxEvent event)
	{
		String METHOD_NAME = "processEvent(MxEvent)";
		dbg.log(10,"ENTER" + METHOD_NAME);
	
		// dispatch the event to all interested listeners
		myEventDispatcher.dispatchEvent(event);

		dbg.log(10,"EXIT" + METHOD_NAME);		
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
