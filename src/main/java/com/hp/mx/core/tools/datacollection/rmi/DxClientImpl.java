package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxRemoteEventProxyIfc;
import com.hp.mx.core.event.MxRemoteEventProxyImpl;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcSessionClosedException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Client side listener support for events of a remote DxControllerIfc
 */
public class DxClientImpl implements DxClient
{
	// The trace name for the tracers used in this class
	private static final String TRACER_NAME = "MxClientImpl";
	
	/**
	 * use the debug subsystem for remote object manager (server-side)
	 */
	public static DebugSubsystem dbg = DcGlobals.roDebug;

	/**
	 * The remote controller whose events are forwarded to the listeners
	 * of this client.
	 */
	private DxControllerIfc myRemoteController = null;
	
	/**
	 * the RMI remote object that is responsible to forward events
	 * to all listeners
	 */
	private MxRemoteEventProxyIfc myEventDispatcher = null;
	
	/**
	 * count of listeners
	 */
	private int myListenerCount;

	/**
	 * listeners added to the current dispatcher, one entry per successful add
	 */
	private final List myListeners = new ArrayList();

	/**
	 * use the debug subsystem for remote object manager (server-side)
	 */
	private static final String DBG = "DcROManager";

	/**
	 * Constructor:
	 *
	 * @param remoteController the remote controller to listen to
	 */
	
	protected DxClientImpl(DxControllerIfc remoteController)
	{
		String METHOD_NAME = "DcControllerImpl()";
		dbg.log(10,"ENTER " + METHOD_NAME);

		assert remoteController != null;
		myRemoteController = remoteController;

		dbg.log(10,"EXIT " + METHOD_NAME);	
		
	}
	
	/**
	 * Add a listener for events of the remote controller
	 * @param listener MxEventListener
	 *
	 * @uses MxRemoteEventProxyIfc addListener
	 *
	 */
	public void
	addListener(MxEventListener listener)
	{
		String METHOD_NAME = "addListener(MxEventListener)";
		dbg.log(10,"ENTER " + METHOD_NAME);

		assert null != listener;
		assert null != myRemoteController;
		try
		{
			// The dispatcher is created and registered with the remote controller once, on the
			// first listener, and the count restarts at zero.
			if (null == myEventDispatcher)
			{
				// no listeners, one needs to be added (create dispatcher)
				myEventDispatcher = new MxRemoteEventProxyImpl();
				// tell remote object to forward events to us
				myRemoteController.addListener(myEventDispatcher);
				// start counting listeners from zero
				myListenerCount = 0;
				myListeners.clear();
			}
			// forward all events  
			myEventDispatcher.addListener(listener);
			myListeners.add(listener);
			// Counts every add, so adding the same listener twice needs two removals before the
			// remote registration is dropped.
			myListenerCount++;
		}
		catch (RemoteException e)
		{
			// On failure the local dispatcher is discarded so the next add registers afresh; a
			// partly completed remote registration is not undone.
			myEventDispatcher = null;
			dbg.log(10,"Exception " + e);
			dbg.log(10,"EXIT " + METHOD_NAME);
			throw new DcSessionClosedException();
		}
		dbg.log(10,"EXIT " + METHOD_NAME);	
	}
	
	/**
	 * Remove the listener from this client
	 *
	 * @param listener MxEventListener
	 *
	 * @uses MxRemoteEventProxyIfc removeListener
	 *
	 */
	public void
	removeListener(MxEventListener listener)
	{
		String METHOD_NAME = "removeListener(MxEventListener)";
		dbg.log(10,"ENTER " + METHOD_NAME);

		assert listener != null;

		if (null != myEventDispatcher)
		{
			try
			{
				myEventDispatcher.removeListener(listener);
				// if no listeners are left, detach from the remote controller
				if (myListeners.remove(listener))
					myListenerCount--;
				if (0 >= myListenerCount)
				{
					// Unregisters from the remote controller and nulls the dispatcher; the next
					// add then starts over.
					removeAllListeners();
				}
			}
			catch (RemoteException e)
			{
				dbg.log(10,"Exception " + e);
				dbg.log(10,"ENTER " + METHOD_NAME);
				throw new DcSessionClosedException();
			}
		}
		dbg.log(10,"EXIT " + METHOD_NAME);
	}
	
	/**
	 * Remove ALL the event listeners form this client
	 *
	 *
	 * @uses DxControllerIfc removeListener
	 *
	 */
	public void
	removeAllListeners()
	{
		String METHOD_NAME = "removeAllListeners()";
		dbg.log(10,"ENTER " + METHOD_NAME);

		if (null != myEventDispatcher)
		{
			try
			{
				// If this remote call fails, the dispatcher is still dropped locally, so the
				// remote side may keep a stale registration.
				myRemoteController.removeListener(myEventDispatcher);
				myEventDispatcher = null;
			}
			catch (RemoteException e)
			{
				myEventDispatcher = null;
				dbg.log(10,"Exception " + e);
				dbg.log(10,"EXIT " + METHOD_NAME);
				throw new DcSessionClosedException();
			}
		}
	dbg.log(10,"EXIT " + METHOD_NAME);
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
