/*
 * Client side of data collection that forwards each request to a DcControllerIfc, tagging every
 * call with a transaction taken from the session through nextTransaction. Remote, authentication
 * and transaction failures become a status of 1 in startDataCollection and an unchecked
 * DcSessionClosedException in the other forwarding methods. Events reach local listeners through
 * one MxRemoteEventProxyImpl dispatcher. It is registered with the controller on the first
 * addListener and unregistered by removeAllListeners once the listener count drops to zero; the
 * next addListener then builds a fresh dispatcher.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxRemoteEventProxyIfc;
import com.hp.mx.core.event.MxRemoteEventProxyImpl;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DcMessage;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.detached.DcResults;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.core.tools.datacollection.exception.DcSessionClosedException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
* This class is the instantiation of the remotely M-enabled object for Device data collection.
*/
public class DcClientImpl
	extends DxClientImpl
	implements DcClient
{
	private static final String TRACER_NAME = "DcClientImpl";

	protected DcControllerIfc myController = null;
	protected DcSessionClientImpl  mySession = null;
	private MxRemoteEventProxyIfc myEventDispatcher = null;
	/**
	 * Number of listeners added through the current dispatcher; it is reset to zero whenever a new
	 * dispatcher is created, and removeListener decrements it only for a listener found in
	 * myListeners.
	 */
	private int myListenerCount;
	/**
	 * Listeners added to the current dispatcher, one entry per successful addListener.
	 */
	private final List myListeners = new ArrayList();

   private DcResults dcResults = null;
	
	public static DebugSubsystem dbg = DcGlobals.roDebug;

	/**
	* Create a new instance of the Device Data Collection API client.
	*/
	public DcClientImpl(DcSessionClientImpl sessionManager, DcControllerIfc dcController)
	{
		super(dcController);

		String METHOD_NAME = " " + dbg + "(DcSessionManager.DcControllerIfc)" ;
		dbg.enter(METHOD_NAME);

		mySession = sessionManager;
		myController = dcController;

		dbg.exit(METHOD_NAME);
	}


	/**
	* Start a data collection run.
	* Returns 0 on success, 1 if the remote call failed.
	*/
	public int startDataCollection(DcParameters dcp)
		throws DcInvalidTransactionException, DcSessionClosedException
	{
		String METHOD_NAME = "DcClientImpl.startDataCollection(DcParameters)";
		dbg.enter( "DcClientImpl.startDataCollection(DcParameters)" );
                
                
		try
                {
			// A DcInvalidTransactionException from the controller is not caught and passes to the
			// caller; only remote and authentication failures are mapped to the return value 1.
			myController.startDataCollection(mySession.nextTransaction(), dcp);
   
		}
		catch( RemoteException e )
		{
			dbg.exception( e );
			dbg.exit( "DcClientImpl.startDataCollection(DcParameters)" );
			return 1;
		}
		catch( MxFailedAuthenticationException e )
		{
			dbg.exception( e );
			dbg.exit( "DcClientImpl.startDataCollection(DcParameters)" );
			return 1;
		}
		dbg.exit( "DcClientImpl.startDataCollection(DcParameters)" );
		return 0;
	}


	public void setNodeDeleted(String devName)
	{
		String METHOD_NAME = "DcClientImpl.setNodeDeleted)";
		dbg.enter("DcClientImpl.setNodeDeleted)");
		try
		{
			// Every caught failure is replaced by DcSessionClosedException, which must be
			// unchecked because this method declares no exceptions; the original exception is only
			// logged.
			myController.setNodeDeleted(mySession.nextTransaction( ), devName );
		}
		catch (java.rmi.RemoteException ex)
                {
			dbg.log( 10, "Exception " + "DcClientImpl.setNodeDeleted)" + ex);
			dbg.exit("DcClientImpl.setNodeDeleted)");
			throw new DcSessionClosedException();

		}
		catch (DcInvalidTransactionException ex)
                {
			dbg.log( 10, "Exception " + "DcClientImpl.setNodeDeleted)" + ex);
			dbg.exit("DcClientImpl.setNodeDeleted)");
			throw new DcSessionClosedException();

		}
		catch (com.hp.mx.exceptions.MxFailedAuthenticationException ex)
                {
			dbg.log( 10, "Exception " + "DcClientImpl.setNodeDeleted)" + ex);
			dbg.exit("DcClientImpl.setNodeDeleted)");
			throw new DcSessionClosedException();
		}
		dbg.exit("DcClientImpl.setNodeDeleted)");

	}
	
    public void sendMessageToCollector ( DcMessage message )
	{
		String METHOD_NAME = "DcClientImpl.sendMessageToCollector)";
		dbg.enter("DcClientImpl.sendMessageToCollector)");
		try
		{
			// Same mapping as setNodeDeleted: any remote, transaction or authentication failure
			// becomes DcSessionClosedException.
			myController.sendMessageToCollector(mySession.nextTransaction( ), message);
		}
		catch (java.rmi.RemoteException ex)
                {
			dbg.log( 10, "Exception " + "DcClientImpl.sendMessageToCollector)" + ex);
			dbg.exit("DcClientImpl.sendMessageToCollector)");
			throw new DcSessionClosedException();
		}
		catch (DcInvalidTransactionException ex)
                {
			dbg.log( 10, "Exception " + "DcClientImpl.sendMessageToCollector)" + ex);
			dbg.exit("DcClientImpl.sendMessageToCollector)");
			throw new DcSessionClosedException();
		}
		catch (com.hp.mx.exceptions.MxFailedAuthenticationException ex)
                {
			dbg.log( 10, "Exception " + "DcClientImpl.sendMessageToCollector)" + ex);
			dbg.exit("DcClientImpl.sendMessageToCollector)");
			throw new DcSessionClosedException();
		}
		dbg.exit("DcClientImpl.sendMessageToCollector)");

	}

	/**
	* Add a listener to the event stream.
	*/
	public void addListener(MxEventListener listener)
	{
		String METHOD_NAME = "DcClientImpl.addListener(MxEventListener)";
		dbg.enter("DcClientImpl.addListener(MxEventListener)");
		dbg.log( 10, "ENTER " + listener + " " + myController );
		assert (null != listener);
		assert (null != myController);

		try
		{
			// The dispatcher is created and registered with the controller only once; later calls
			// just attach listeners to it, so the controller is handed a single listener object
			// for this client.
			if (null == myEventDispatcher)
			{
				dbg.log( 10, " " + "DcClientImpl.addListener(MxEventListener)" + " " + "addListener to DcController" );

				myEventDispatcher = new MxRemoteEventProxyImpl();
				myController.addListener(myEventDispatcher);

				dbg.log( 10, " " + "DcClientImpl.addListener(MxEventListener)"  + "  " + "added Listener to DcController" );

				// A new dispatcher starts with no listeners, so the count and list are reset here
				// rather than in removeAllListeners.
				myListenerCount = 0;
				myListeners.clear();
			}
			// add another listener
			myEventDispatcher.addListener(listener);
			myListeners.add(listener);

			dbg.log( 10, " " + "DcClientImpl.addListener(MxEventListener)"  + "  " + "myEventDispatcher listeners");

			// Counted only after both adds succeed; adding the same listener twice gives two list
			// entries and a count of two.
			myListenerCount++;
		}
		catch (RemoteException e)
		{
			// Dropping the dispatcher makes the next addListener create and register a new one.
			myEventDispatcher = null;
			dbg.log( 10, "Exception " + e);
			dbg.log( 10, " " + "EXIT " +  "DcClientImpl.addListener(MxEventListener)");
			throw new DcSessionClosedException();
		}
		dbg.log( 10, " " + "EXIT " +  "DcClientImpl.addListener(MxEventListener)");
	}

	/**
	* Remove a listener from the event stream.
	*/
	public void removeListener(MxEventListener listener)
	{
		String METHOD_NAME = "DcClientImpl.removeListener(MxEventListener)";
		dbg.enter( "DcClientImpl.removeListener(MxEventListener)" );
		assert (listener != null);
		if (null != myEventDispatcher)
		{
			try
			{
				myEventDispatcher.removeListener(listener);
				// The count falls only when the listener was actually in myListeners: after adding
				// A twice, removing A once leaves the count at 1 and the dispatcher in place, and
				// the second removal reaches 0 and unregisters it.
				if (myListeners.remove(listener))
					myListenerCount--;
				if (myListenerCount <= 0)
				{
	
					removeAllListeners();
				}
			}
		catch ( RemoteException e )
			{
				dbg.log( 10, "Exception " + "DcClientImpl.removeListener(MxEventListener)" + e );
				dbg.exit( "DcClientImpl.removeListener(MxEventListener)" );
				throw new DcSessionClosedException();
			}
		}
		dbg.exit( "DcClientImpl.removeListener(MxEventListener)" );
	}

	/**
	* Remove all listeners from the event stream.
	*/
	public void removeAllListeners()
	{
		String METHOD_NAME = "DcClientImpl.removeAllListeners()";
		dbg.enter( "DcClientImpl.removeAllListeners()" );

		if (null != myEventDispatcher)
		try
		{
			// Unregisters the shared dispatcher from the controller and forgets it; myListeners
			// and the count are left for addListener to reset.
			myController.removeListener(myEventDispatcher);
			dbg.log(10, "removed listener DcClientImpl.removeAllListeners()");
			myEventDispatcher = null;
		}
		catch (RemoteException e)
		{
			// Cleared on failure as well as on success, so the next addListener always starts a
			// new dispatcher.
			myEventDispatcher = null;
			dbg.log(10, "Exception" + "DcClientImpl.removeAllListeners()" + e);
			dbg.exit("DcClientImpl.removeAllListeners()");
			throw new DcSessionClosedException();
		}
		dbg.exit("DcClientImpl.removeAllListeners()");
	}

     /**
      * Wraps ClassNotFoundException in NoClassDefFoundError so lookup failures surface as an
      * unchecked error.
      */
     static Class loadClass(String className) {
        try    {      return Class.forName(className);     }
        catch(ClassNotFoundException e)   {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
 }
