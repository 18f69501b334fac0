package com.hp.mx.utilities.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface every RMI service of the product implements (see
 * MxRemotableServiceImpl).
 */
public interface MxRemotableServiceIfc extends Remote
{
	/**
	 * This method is for testing whether the remote service is up.
	 * @return the name of the service
	 * @exception RemoteException If there is a problem in the network.
	 */
	public String ping() throws RemoteException;
}
