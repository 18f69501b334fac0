package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the session manager that the detached collector hands to a client for
 * one session.
 */
public interface DcSessionManagerIfc extends Remote
{
    /**
     * Hands out the client side of the session; it can be taken only once.
     * @return the client session
     */
    public DcClientSession getSession()
        throws RemoteException;

    /**
     * Ends the session.
     * @param transaction a transaction of the session
     */
    public void removeSession(DcTransaction transaction)
        throws RemoteException, DcInvalidTransactionException;

    /**
     * Gets the data collection controller of the collector.
     * @param transaction a transaction of the session
     * @return the remote interface of the controller
     */
    public DcControllerIfc getDcControllerIfc(DcTransaction transaction)
        throws RemoteException, DcInvalidTransactionException;
}
