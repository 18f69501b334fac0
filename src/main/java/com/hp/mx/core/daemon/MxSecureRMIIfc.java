package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.rmi.MxRemotableServiceIfc;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Remote interface of the secure RMI service ("secureRMI") of the domain manager daemon. A
 * client signs its user name and a time stamp, and gets a session manager for that user.
 *
 * @see MxSecureRMIImpl
 */
public interface MxSecureRMIIfc extends MxRemotableServiceIfc
{
    /**
     * Authenticates the request (when authentication is on) and creates a session manager for
     * the user.
     *
     * @param aUserName the user of the session.
     * @param aSignatureCreationTime the time at which the signature was made.
     * @param aSignature the signature of the user name and the time.
     * @param sessionLocale the locale of the session.
     * @return the session manager of the new session.
     */
    public MxSessionManagerIfc getSessionMgrIfc(String aUserName,
        long aSignatureCreationTime,
        byte[] aSignature,
        Locale sessionLocale)
        throws RemoteException, MxFailedAuthenticationException, MxObjectPersistenceException,
        MxInvalidObjectNameException, MxUndefinedUserException;
}
