package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * This exception indicates that the user manager failed to perform an operation on the
 * system repository. When this exception occurs, the corresponding call has failed.
 */
public class MxUserPersistenceException extends MxObjectPersistenceException {

    /**
     * @param persistentDataException The repository exception that caused this exception.
     * @param failureReason Reason why the operation failed (one of the
     *        MxObjectPersistenceException codes).
     * @param userName name (or ID) of the user or user group that the operation was on.
     */
    public MxUserPersistenceException(MxPersistentDataException persistentDataException,
            int failureReason, String userName) {
        // This form is for an operation on one user or group, which it names by userName.
        super(persistentDataException, failureReason, "USER_OBJECT_TYPE", userName);
    }

    /**
     * Use this form when no user is known, for example when loading all users.
     *
     * @param persistentDataException The repository exception that caused this exception.
     * @param failureReason Reason why the operation failed.
     */
    public MxUserPersistenceException(MxPersistentDataException persistentDataException,
            int failureReason) {
        // This form passes no name to the superclass, only the object type key, since no single
        // user is involved.
        super(persistentDataException, failureReason, "USER_OBJECT_TYPE");
    }
}
