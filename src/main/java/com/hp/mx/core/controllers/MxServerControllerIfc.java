package com.hp.mx.core.controllers;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Remote interface of the server controller: the message shown to the users of the server, and
 * the start and stop of the web server.
 *
 * @see MxServerControllerImpl
 * @see MxServerController
 */
public interface MxServerControllerIfc extends MxControllerIfc
{
	/**
	 * The message is exchanged as Properties in both directions. getMessage returns the same form
	 * that updateMessage takes.
	 */
	public void updateMessage(Properties updateProps) throws RemoteException;

	public Properties getMessage() throws RemoteException;

	public void stopTomcat() throws RemoteException;

	public void startTomcat() throws RemoteException;

	/**
	 * The port is given as a String.
	 */
	public void startTomcat(String myPort) throws RemoteException;
}
