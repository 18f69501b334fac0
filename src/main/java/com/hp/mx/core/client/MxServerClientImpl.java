/*
 * Forwards server-level requests (reading and replacing a Properties message, and the start and
 * stop requests) to an MxServerControllerIfc and traces each call. Every public method is
 * synchronized on the instance, so calls through one client reach the controller one at a time.
 * Each method wraps its remote call the same way. It traces the entry and makes the call. On
 * RemoteException it traces the exception and the exit, then throws MxSessionClosedException.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxServerControllerIfc;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Properties;

public class MxServerClientImpl extends MxClientImpl implements MxServerClient 
{

	// Class Constants 
	private static final String TRACER_NAME = "MxServerClientImpl"; //$NON-NLS-1$
	/**
	 * This runs during class initialization, before the static field declared below is touched, so
	 * that field still holds null and loadClass fills it in. The field has no initializer of its
	 * own, so the loaded Class stays stored afterwards.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxServerClientImpl.serverClientImplClass == null ? (MxServerClientImpl.serverClientImplClass = loadClass("com.hp.mx.core.client.MxServerClientImpl")):MxServerClientImpl.serverClientImplClass );

	// Class Members
	protected MxServerControllerIfc myController;
	protected MxSessionClientImpl mySession;

	static Class serverClientImplClass;

	public MxServerClientImpl(					
					MxSessionClientImpl sessionManager,
					MxServerControllerIfc serverController) 
	{
			// The same controller also goes to MxClientImpl; myController keeps it typed as
			// MxServerControllerIfc so the server calls below compile.
			super(serverController);
			
			final String METHOD_NAME = "MxServerControllerImpl(MxSessionManager,MxServerControllerIfc)";
			DEBUG.enter(METHOD_NAME);
			
			mySession = sessionManager;
			myController = serverController;
			
			DEBUG.exit(METHOD_NAME);
	}	



	//////////////////////////////////////////////////////////////////////////////

	public synchronized void updateMessage(Properties updateProps)
					throws RemoteException
	{

			final String METHOD_NAME = "updateMessage(Properties)";
			DEBUG.enter(METHOD_NAME);
			
			try
			{
					myController.updateMessage(updateProps);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					// The exit is traced before the throw so every traced entry gets a matching
					// exit on the failure path. The new exception holds no reference to e.
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			
	}

	//////////////////////////////////////////////////////////////////////////////

	public synchronized Properties getMessage()
					throws RemoteException
	{

			final String METHOD_NAME = "getMessage()";
			DEBUG.enter(METHOD_NAME);
			
			Properties newProps = null;
			try
			{
					// Whatever the controller returns, null included, is handed back unchanged.
					newProps = myController.getMessage();
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return newProps;
	}
	public synchronized void stopTomcat()
	throws RemoteException
	{

		final String METHOD_NAME = "stopTomcat()";
		DEBUG.enter(METHOD_NAME);
		
		try
		{
			 myController.stopTomcat();
		}
		catch (RemoteException e)
		{
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
		
	}

//////////////////////////////////////////////////////////////////////////////
	public synchronized void startTomcat()
	throws RemoteException
	{

		final String METHOD_NAME = "startTomcat()";
		DEBUG.enter(METHOD_NAME);
		
		try
		{
			 myController.startTomcat();
		}
		catch (RemoteException e)
		{
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
		
	}

//////////////////////////////////////////////////////////////////////////////
	public synchronized void startTomcat(String myPort)
	throws RemoteException
	{

		final String METHOD_NAME = "startTomcat()";
		DEBUG.enter(METHOD_NAME);
		
		try
		{
			 // The port string goes to the controller as given; nothing here checks it for null or
			 // format.
			 myController.startTomcat(myPort);
		}
		catch (RemoteException e)
		{
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
		
	}


//////////////////////////////////////////////////////////////////////////////


	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// NoClassDefFoundError is an Error, so it can leave the static initializer that calls
			// this method, which a checked ClassNotFoundException could not.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
