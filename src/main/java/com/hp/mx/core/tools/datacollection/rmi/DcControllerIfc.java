package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.tools.datacollection.detached.DcMessage;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;

import java.rmi.RemoteException;

/**
 * Remote interface of the data collection controller.
 */
public interface DcControllerIfc extends DxControllerIfc {
 
    /**
     * Instructs the receiver to start data collection for the given parameters.
     * @param transaction transaction ID for the request
     * @param dcp data Collection parameters
     * @exception java.rmi.RemoteException if gets RMI failure.
     * @exception com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException
     *            if session/transaction vector is invalid.
     */
	public void startDataCollection(DcTransaction transaction, DcParameters dcp)
            throws RemoteException, DcInvalidTransactionException;

 
	/**
	 * Records devName as deleted so that isNodeDeleted returns true for it until a new collection
	 * clears it.
	 */
	public void setNodeDeleted(DcTransaction transaction, String devName)
            throws RemoteException, DcInvalidTransactionException;
	
	/**
	 * The message text is used as the name of the abandoned device.
	 */
	public void sendMessageToCollector(DcTransaction transaction, DcMessage message)
            throws RemoteException, DcInvalidTransactionException; 
}
