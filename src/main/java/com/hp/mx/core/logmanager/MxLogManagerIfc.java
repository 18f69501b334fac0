package com.hp.mx.core.logmanager;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.utilities.rmi.MxRemotableServiceIfc;

import java.rmi.RemoteException;

/**
 * Interface to the MxLogManagerImpl class.
 */
public interface MxLogManagerIfc extends MxRemotableServiceIfc
{
    /**
     * Name the service is registered under by MxLogManagerImpl's constructor. Any change to the
     * method signatures below must also be made in MxLogManagerImpl_Stub, which looks methods up
     * by name and parameter types and sends a fixed hash for each.
     */
    public static final String SERVICE_NAME = "logRMI";

	/**
	 * This method is used for enqueuing log objects on to the Vector. 
	 * @param logObject The MxLog object to be enqueued
    * @param sig The signature of this log object
	 * @exception RemoteException If there is any error in the Remote communication.
	 */
	public void logIt(MxLog logObject, byte[] sig) throws RemoteException;

	/**
	 * This method is used for logging the beginning of a count.
	 * @exception RemoteException If there is any error in the Remote communication.
	 */
	public void startLogTransaction() throws RemoteException;

	/**
	 * This method is used for logging the ending of a count.
	 * @exception RemoteException If there is any error in the Remote communication.
	 *   
	 */
	public void endLogTransaction() throws RemoteException;
	
    /**
     *  getDebugIfc      interface.
     *
     * return Interface to the Logmanager debug implementation
     * @exception RemoteException If there is any error in the Remote communication.
     */
    MxDaemonDebugIfc getDebugIfc() throws RemoteException; 
	
}
