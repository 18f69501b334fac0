package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * MxInvalidAuthorizationOperationException is thrown when an operation on an
 * authorization breaks a constraint that the authorization manager enforces.
 */
public class MxInvalidAuthorizationOperationException extends MxInvalidOperationException
{
    /** A permanent (template) authorization cannot be deleted. */
    public static final int PERMANENT_AUTHORIZATION_DELETION = 0;

    /** Authorizations cannot be added for a template user. */
    public static final int TEMPLATE_USER_AUTHORIZATION_ADDITION = 1;

    // The codes index both arrays, in the same order.
    private static final String[] DEFAULT_MESSAGE_LIST =
    {
        "The authorization is permanent and cannot be deleted. (default)",
        "Authorizations cannot be added for a template user. (default)"
    };

    /**
     * Codes must stay consecutive from 0, since each is used directly as an index; a new code
     * needs an entry at its index in both arrays.
     */
    private static final String[] MESSAGE_KEY_LIST =
    {
        "AUTHORIZATION_PERMANENT_DELETION_MESSAGE",
        "AUTHORIZATION_TEMPLATE_USER_ADDITION_MESSAGE"
    };

    /**
     * @param operationID one of the constants of this class.
     */
    public MxInvalidAuthorizationOperationException(int operationID)
    {
        // An operationID outside 0..1 throws ArrayIndexOutOfBoundsException before the superclass
        // runs.
        super(DEFAULT_MESSAGE_LIST[operationID], MESSAGE_KEY_LIST[operationID]);
    }
}
