package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;

import java.rmi.RemoteException;

/**
 * Remote interface of the dynamic status controller: the status of a device, looked up by the
 * string form of its GUID.
 *
 * @see MxDynamicStatusControllerImpl
 * @see MxDynamicStatusController
 */
public interface MxDynamicStatusControllerIfc extends MxControllerIfc
{
	/**
	 * The device is given by the string form of its GUID, and the status is returned as an int.
	 */
	public int getStatusValueForGuidString(MxTransaction transaction, String deviceGuid) throws RemoteException, MxInvalidTransactionException;
}
