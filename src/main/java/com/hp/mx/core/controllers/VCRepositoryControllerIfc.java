package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote interface of the version control repository controller.
 *
 * @see VCRepositoryController
 */
public interface VCRepositoryControllerIfc extends MxControllerIfc
{
	/**
	 * Returns what is known of the devices that run a version control repository.
	 */
	public List getVCRMDevInfo(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;
}
