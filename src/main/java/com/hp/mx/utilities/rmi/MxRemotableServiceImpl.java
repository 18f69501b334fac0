package com.hp.mx.utilities.rmi;

import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public abstract class MxRemotableServiceImpl extends UnicastRemoteObject
{
	/**
	 * Read once at class load: MX_PORT from the server properties, or 2367 if reading it throws an
	 * unexpected exception.
	 */
	private static int ourRMIPort = MxRMIUtil.getPort();
	protected String myServiceName;
	private boolean myAllowOverbind = false;
	private boolean myWatchRMI = true;
	
	private static final MxTracer DEBUG = new MxTracer(MxRemotableServiceImpl.ownClass == null ? (ownClass = class$("com.hp.mx.utilities.rmi.MxRemotableServiceImpl"))
			: MxRemotableServiceImpl.ownClass);

	private MxRMIWatcher watcher;
	
	/**
	 Constructor 
	 @throws RemoteException if the constructor fails.  Also see UnicastRemoteObject
	 */
	public MxRemotableServiceImpl(String serviceName) throws RemoteException
	{
		super();
		myServiceName = serviceName;
		// The MxRMIWatcher constructor calls setAllowOverbind(true) on this object, so bind skips
		// the duplicate check unless setAllowOverbind(false) is called afterwards.
		watcher = new MxRMIWatcher(this);

	}

	public void setAllowOverbind(boolean allow)
	{
		myAllowOverbind = allow;
	}

	public void setWatchRMI(boolean watch)
	{
		myWatchRMI = watch;

	}

	private MxRemotableServiceIfc getIfc() throws RemoteException,
			NotBoundException 
	{
		MxRemotableServiceIfc service = null;
		try {
			Registry reg = getLocalRegistry(ourRMIPort);
			service = (MxRemotableServiceIfc) reg.lookup(myServiceName);
			return service;
		} 
		catch (RemoteException e) 
		{
			DEBUG.exception(e);
			throw e;
		} 
		catch (NotBoundException e) 
		{
			DEBUG.exception(e);
			throw e;
		}
	}

	public void bind() throws RemoteException 
	{
		final String METHOD_NAME = "bind";
		DEBUG.enter(METHOD_NAME);

		// With overbind off, a live service already answering ping under this name makes the whole
		// process exit with status 0.
		if (!myAllowOverbind && isBound())
		{
			DEBUG.error("Service already exists: Exiting");
			System.exit(0);
		}

		Registry reg = getLocalRegistry(ourRMIPort);
		DEBUG.fine("Binding to : " + myServiceName);
		// rebind replaces any existing entry under the name.
		reg.rebind(myServiceName, this);
		DEBUG.fine("Bound   to : " + myServiceName);
		DEBUG.exit(METHOD_NAME);
	}

	public void startWatcherThread()
	{
		int retryCount = 0;

		// After setWatchRMI(false), no watcher thread is started.
		if (myWatchRMI)
		{
			
			while (retryCount<3)
			{
				watcher.start();
				if (watcher.isAlive()) break;
				try {
					Thread.sleep(15000); // Sleep for 15 seconds and see if it starts
				} catch (InterruptedException e) {
					DEBUG.exception(e);
				}
				retryCount++;
			}
			// A watcher that fails to start is only reported to the tracer and stderr; no
			// exception reaches the caller.
			if (!watcher.isAlive())
			{
				DEBUG.error("RMIWatcher thread failed to start for " +
						myServiceName);
				System.err.println("RMIWatcher thread failed to start for " +
						myServiceName);
			}
		}
	}

	public void unbind() throws RemoteException 
	{
		final String METHOD_NAME = "unbind";
		DEBUG.enter(METHOD_NAME);

		Registry reg = getLocalRegistry(ourRMIPort);
		DEBUG.fine("Unbinding to : " + myServiceName);
		// The watcher is stopped first so that it does not bind the name again right after it is
		// removed.
		watcher.stopThread();
		// A name that is already unbound is ignored, so unbind succeeds either way.
		try {
			reg.unbind(myServiceName);
		} catch (NotBoundException e) {
			// Eat the exception.
		}
		DEBUG.fine("Done");
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * True only when the lookup succeeds and the remote ping answers; NotBoundException or
	 * RemoteException yields false.
	 */
	boolean isBound()
	{
		boolean retval = false;
		try {
			MxRemotableServiceIfc service = getIfc();
			service.ping();
			retval = true;
		} catch (NotBoundException e) {
			retval = false;
		} catch (RemoteException e) {
			retval = false;
		} 

		return retval;
	}

	public String ping() throws RemoteException 
	{
		return myServiceName;
	}
	
	public String getRmiServiceName()
	{
		return myServiceName;
	}
	
	/**
	 * getRegistry only builds a stub, so list() is needed to check the registry really answers;
	 * any failure falls back to createRegistry, whose RemoteException is passed up.
	 */
	private Registry getLocalRegistry(int port) throws RemoteException {
		Registry reg = null;
		try {
			reg = LocateRegistry.getRegistry("127.0.0.1", port);
			reg.list();
		} catch (Exception e) {
			DEBUG.log("Creating a new registry for : " + myServiceName);
			reg = LocateRegistry.createRegistry(port);
		}

		return reg;
	}

	static Class ownClass; // Used to cache the Class object of this class

	static Class class$(String className) 
	{
        try
		{
            return Class.forName(className);
        }
		catch (ClassNotFoundException e)
		{
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
	}
}
