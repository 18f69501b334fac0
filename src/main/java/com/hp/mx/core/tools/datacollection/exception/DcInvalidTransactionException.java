/*
 * Signals a rejected transaction, choosing its fallback text and bundle key from two parallel
 * arrays indexed by the error constants. The code-plus-context constructor formats the fallback
 * text with the context as {0}. It also stores the context as the single message parameter, so the
 * localized bundle text gets the same value. Both constructors fix exit code 50, and an error
 * number outside 0..8 falls back to the generic message and key.
 */
package com.hp.mx.core.tools.datacollection.exception;

import java.text.MessageFormat;

public class DcInvalidTransactionException extends DcException {

    private static final String DEFAULT_MESSAGE =
            "This transaction is invalid. (default)";

    // Error codes passed to the constructor; they index
    // DEFAULT_MESSAGE_LIST and MESSAGE_KEY_LIST below.
    public static final int INVALID_SESSION_ID = 0;
    public static final int INVALID_SESSION_USER_NAME = 1;
    public static final int MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER = 2;   // user is limited, but is not the owner
    public static final int INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE = 3;

    public static final int INVALID_TRANSACTION_ID_REUSED = 4;
    public static final int INVALID_TRANSACTION_ID = 5;
    public static final int FAILED_AUTHENTICATION = 6;
    public static final int UNAUTHORIZED_USER = 7;
    public static final int NULL_TRANSACTION = 8;

    /**
     * Entries must stay in the order of the error constants and of MESSAGE_KEY_LIST; a new code
     * needs an entry at the same index in both arrays.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
            // INVALID_SESSION_ID
            "Invalid transaction because the system cannot find the session ID: {0}. (default)",
	    // parameter is sessionID

            // INVALID_SESSION_USER_NAME
            "Invalid transaction because the system cannot find a valid session for the user {0}. (default)",
	    // parameter is the name of the user

            // MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER,
            "Invalid transaction because a limited-rights or no-rights user who is not the original owner attempted to modify a {0} tool. (default)",
	    // parameter is the type of tool

            // INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE,
            "Invalid transaction because a limited-rights or no-rights user attempted to modify the owner attribute of the {0} tool. (default)",
	    // parameter is the type of tool

            // INVALID_TRANSACTION_ID_REUSED,
            "Invalid transaction because an attempt was made to reuse a transaction ID {0}. (default)",
	    // parameter is the transactionID

            // INVALID_TRANSACTION_ID
            "Invalid transaction because the transaction ID {0} is an invalid value. (default)",
	    // parameter is the transactionID

            // FAILED_AUTHENTICATION
            "Invalid transaction because the transaction object failed authentication. (default)",

            // UNAUTHORIZED_USER
            "Invalid transaction because the session user {0} is not authorized to perform this transaction. (default)",
	    // parameter is the name of the user

            // NULL_TRANSACTION
            "Invalid transaction because the transaction object was null. (default)"
    };


    private static final String MESSAGE_KEY_LIST[] = {
            // INVALID_SESSION_ID
            "TRANSACTION_INVALID_SESSION_ID_MESSAGE",

            // INVALID_SESSION_USER_NAME
            "TRANSACTION_INVALID_USER_NAME_MESSAGE",

            // MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER,
            "TRANSACTION_MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER_MESSAGE",

            // INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE,
            "TRANSACTION_INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE_MESSAGE",

            // INVALID_TRANSACTION_ID_REUSED,
            "TRANSACTION_INVALID_TRANSACTION_ID_REUSED_MESSAGE",

            // INVALID_TRANSACTION_ID
            "TRANSACTION_INVALID_TRANSACTION_ID_MESSAGE",

            // FAILED_AUTHENTICATION
            "TRANSACTION_FAILED_AUTHENTICATION_MESSAGE",

            // UNAUTHORIZED_USER
            "TRANSACTION_UNAUTHORIZED_USER_MESSAGE",

            // NULL_TRANSACTION
            "TRANSACTION_NULL_TRANSACTION_MESSAGE",

    };

    public DcInvalidTransactionException(int a_errorNumber, String context) {

        // Both helpers are static because they run as arguments to super, before the instance
        // exists.
        super(getDefaultMessage(context, a_errorNumber), getMessageKey(a_errorNumber), 50);
        // Messages without {0}, such as FAILED_AUTHENTICATION, ignore this parameter.
        setMessageParameterList(new String[]{context});
    }

    public DcInvalidTransactionException(Throwable e) {

        // e must not be null, since its getMessage is read here; no message parameters are set.
        super(DEFAULT_MESSAGE + LINE_SEPARATOR + e.getMessage(), "TRANSACTION_DEFAULT_MESSAGE", e, 50);
    }

    private static String getDefaultMessage(String parameter, int a_errorNumber) {

        String retval;

        String[] paramList = {parameter};

        try {
            // A negative or too-large number, e.g. 9, throws here and selects DEFAULT_MESSAGE.
            retval = DEFAULT_MESSAGE_LIST[a_errorNumber];
        }
        catch (ArrayIndexOutOfBoundsException e) {
            retval = DEFAULT_MESSAGE;
        }   // try-catch

        // E.g. INVALID_SESSION_ID with context "s1" yields "Invalid transaction because the system
        // cannot find the session ID: s1. (default)"; the generic text has no placeholder and
        // passes through unchanged.
        retval = MessageFormat.format(retval, paramList);

        return retval;
    }

    private static String getMessageKey(int a_errorNumber) {

        String retval;

        try {
            retval = MESSAGE_KEY_LIST[a_errorNumber];
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // Same out-of-range rule as getDefaultMessage, so text and key fall back together.
            retval = "TRANSACTION_DEFAULT_MESSAGE";
        }   // try-catch

        return retval;
    }
}
