/*
 * Exposes server controller operations over RMI by forwarding each call to the default
 * MxServerController fetched at construction. Every public method is synchronized on this
 * instance, so remote calls through one exported object run one at a time, and each call is
 * bracketed by tracer enter and exit records.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

/**
 * Default implementation of the Mx Server Controller Interface.<br><br>
 * 
 * Provides remotely accessible implementation of methods on the 
 * MxServerController controller object.
 * 
 * @see MxServerControllerIfc
 * @see MxServerController
 */

public class MxServerControllerImpl extends UnicastRemoteObject implements MxServerControllerIfc  {

	private static final String TRACER_NAME = "MxServerControlerImpl";
	/**
	 * One tracer is shared by all instances, keyed to this class.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxServerControllerImpl.class);
	/**
	 * Set once in the constructor and then only read, so every remote call reaches the same
	 * controller.
	 */
	private MxServerController myController;

	/**
	 * 
	 * Constructor obtains the default MxServerController controller object.
	 * 
	 * @exception MxObjectPersistenceException
	 * @exception RemoteException
	 */
	public MxServerControllerImpl() throws MxObjectPersistenceException, RemoteException {
		final String METHOD_NAME = "mxServerControllerImpl()";
		DEBUG.enter(METHOD_NAME);
		// If this throws, its exception propagates and no remote object is constructed.
		myController = MxServerController.getDefaultController();
		DEBUG.exit(METHOD_NAME);
	}
	public synchronized void updateMessage(Properties updateProps) throws RemoteException {
		final String METHOD_NAME = "updateMessage(properties updateProps)";
		DEBUG.enter(METHOD_NAME);
		myController.updateMessage(updateProps);
		DEBUG.exit(METHOD_NAME);
	}
	public synchronized Properties getMessage() throws RemoteException {
		final String METHOD_NAME = "getMessage()";
		DEBUG.enter(METHOD_NAME);
		// Exit is traced before the delegate runs, so the trace shows an exit even when getMessage
		// throws.
		DEBUG.exit(METHOD_NAME);
		return myController.getMessage();
	}
	public synchronized void addListener(MxRemoteEventListener listener) throws RemoteException {
		final String METHOD_NAME = "addListener(MxRemoteEventListener listener)";
		DEBUG.enter(METHOD_NAME);
		myController.addListener(listener);
		DEBUG.exit(METHOD_NAME);
	}
	public synchronized void removeListener(MxRemoteEventListener listener) throws RemoteException {
		final String METHOD_NAME = "removeListener(MxRemoteEventListener listener)";
		DEBUG.enter(METHOD_NAME);
		myController.removeListener(listener);
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Holding this lock means a stop cannot interleave with a start or message update issued
	 * through this object.
	 */
	public synchronized void stopTomcat() throws RemoteException{
		final String METHOD_NAME = "stopTomcat()";
		DEBUG.enter(METHOD_NAME);
		myController.stopTomcat();
		DEBUG.exit(METHOD_NAME);
	}

	public synchronized void startTomcat() throws RemoteException{
		final String METHOD_NAME = "startTomcat()";
		DEBUG.enter(METHOD_NAME);
		myController.startTomcat();
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * The port string goes to the controller as given, with no parsing or checks here.
	 */
	public synchronized void startTomcat(String myPort) throws RemoteException{
		final String METHOD_NAME = "startTomcat(myPort)";
		DEBUG.enter(METHOD_NAME);
		myController.startTomcat(myPort);
		DEBUG.exit(METHOD_NAME);
	}
}
