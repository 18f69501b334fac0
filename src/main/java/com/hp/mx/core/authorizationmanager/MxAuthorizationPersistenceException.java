package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * This exception indicates that the authorization manager failed to perform an operation
 * on the system repository. When this exception occurs, the corresponding call has failed.
 */
public class MxAuthorizationPersistenceException extends MxObjectPersistenceException
{
    /**
     * @param persistentDataException The repository exception that caused this exception.
     * @param failureReason Reason why the operation failed (one of the
     *        MxObjectPersistenceException codes).
     * @param authorizationName name of the authorization the operation was on.
     */
    public MxAuthorizationPersistenceException(MxPersistentDataException persistentDataException,
                                               int failureReason, String authorizationName)
    {
        // The object type key marks the failure as one on authorizations; the name tells which
        // authorization the failed operation was on.
        super(persistentDataException, failureReason, "AUTHORIZATION_OBJECT_TYPE", authorizationName);
    }

    /**
     * Use this form when no authorization is known, for example when loading them all.
     *
     * @param persistentDataException The repository exception that caused this exception.
     * @param failureReason Reason why the operation failed.
     */
    public MxAuthorizationPersistenceException(MxPersistentDataException persistentDataException,
                                               int failureReason)
    {
        // No authorization name is passed, so only the cause, the reason and the object type reach
        // the superclass.
        super(persistentDataException, failureReason, "AUTHORIZATION_OBJECT_TYPE");
    }
}
