package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.net.UnknownHostException;

/**
 * The client side of a session with a detached data collector.
 */
public interface DcSessionClient
{
    /**
     * Starts a session with the detached collector of the given kind.
     * @param userName the user of the session
     * @param roName the kind of collector: "-WBEM" or "-DMI"
     */
    public void startSession(MxUserName userName, String roName)
        throws MxFailedAuthenticationException, RemoteException, NotBoundException,
               UnknownHostException;

    /**
     * Ends the session.
     */
    public void endSession()
        throws MxFailedAuthenticationException, DcInvalidTransactionException;

    /**
     * Gets the session, after checking that it is open.
     * @return the client session
     */
    public DcClientSession getSession()
        throws MxFailedAuthenticationException, DcInvalidTransactionException;

    /**
     * Gets the data collection client of the session.
     * @return the client
     */
    public DcClient getDcClient()
        throws MxFailedAuthenticationException, DcInvalidTransactionException;
}
