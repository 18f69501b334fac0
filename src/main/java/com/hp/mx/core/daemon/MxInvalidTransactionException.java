/*
 * Reports an invalid transaction with one of nine error codes. Each code indexes a default English
 * template and a message key, which are kept in two parallel arrays. The coded constructor fills
 * the template's {0} with the given parameter through MessageFormat and also stores the parameter
 * for the parent's keyed message. The other constructor wraps a root cause under a general key.
 * Codes outside 0 to 8 fall back to the general message and key instead of failing.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;

/**
 * This exception is thrown by classes in
 * the <code>com.hp.mx.core.daemon</code> package.
 *
 */
public class MxInvalidTransactionException extends MxException
{

    /**
     * Each code is an index into both DEFAULT_MESSAGE_LIST and MESSAGE_KEY_LIST, so a new code
     * needs an entry at the same position in both arrays.
     */
    public static final int INVALID_SESSION_ID = 0;
    public static final int INVALID_SESSION_USER_NAME = 1;
    public static final int MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER = 2;
    public static final int INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE = 3;
    public static final int INVALID_TRANSACTION_ID_REUSED = 4;
    public static final int INVALID_TRANSACTION_ID = 5;
    public static final int FAILED_AUTHENTICATION = 6;
    public static final int UNAUTHORIZED_USER = 7;
    public static final int NULL_TRANSACTION = 8;

    private static final String DEFAULT_MESSAGE =
        "This transaction is invalid. (default)";

    /**
     * Templates use {0} for the parameter. Codes 6 and 8 have no placeholder, so their parameter
     * does not appear in the default text. A single quote added here would change how
     * MessageFormat reads the template.
     */
    private static final String[] DEFAULT_MESSAGE_LIST =
        {
            "Invalid transaction because the system cannot find the session ID: {0}. (default)",
            "Invalid transaction because the system cannot find a valid session for the user {0}. (default)",
            "Invalid transaction because a limited-rights or no-rights user who is not the original owner attempted to modify a {0} tool. (default)",
            "Invalid transaction because a limited-rights or no-rights user attempted to modify the owner attribute of the {0} tool. (default)",
            "Invalid transaction because an attempt was made to reuse a transaction ID {0}. (default)",
            "Invalid transaction because the transaction ID {0} is an invalid value. (default)",
            "Invalid transaction because the transaction object failed authentication. (default)",
            "Invalid transaction because the session user {0} is not authorized to perform this transaction. (default)",
            "Invalid transaction because the transaction object was null. (default)"
            
        };

    /**
     * Keys are in the same order as the templates and the code constants.
     */
    private static final String[] MESSAGE_KEY_LIST =
        {
            "TRANSACTION_INVALID_SESSION_ID_MESSAGE",
            "TRANSACTION_INVALID_USER_NAME_MESSAGE",
            "TRANSACTION_MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER_MESSAGE",
            "TRANSACTION_INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE_MESSAGE",
            "TRANSACTION_INVALID_TRANSACTION_ID_REUSED_MESSAGE",
            "TRANSACTION_INVALID_TRANSACTION_ID_MESSAGE",
            "TRANSACTION_FAILED_AUTHENTICATION_MESSAGE",
            "TRANSACTION_UNAUTHORIZED_USER_MESSAGE",
            "TRANSACTION_NULL_TRANSACTION_MESSAGE",
       };

    /**
     * The default text and the key both come from anErrorCode. The same parameter is also stored
     * as the message parameter list, so a message looked up by key can fill in the same value.
     */
    public MxInvalidTransactionException(int anErrorCode,
            String aParameter)
    {
        super(getDefaultMessage(aParameter, anErrorCode),
              getMessageKey(anErrorCode),
              50);
              
        String[] someParameters = {aParameter};
        setMessageParameterList(someParameters);
    }

    /**
     * The root exception's message follows the default text after a line separator. A null message
     * appears as the word null through string concatenation.
     */
    public MxInvalidTransactionException(Throwable aRootException)
    {
        super(DEFAULT_MESSAGE
            + LINE_SEPARATOR
            + aRootException.getMessage(),
            "TRANSACTION_DEFAULT_MESSAGE",
            aRootException,
            50);
    }

    /**
     * Helper method for making a message from the default template
     * for the given error code, filled in with the parameter.
     */
    private static String getDefaultMessage(String aParameter, int anErrorCode)
    {
        String anErrorMessage;
        String[] someParameters = {aParameter};
        try
        {
            // The array lookup also serves as the range check: a code of 9 or -1 throws, and the
            // general message is used instead.
            anErrorMessage = DEFAULT_MESSAGE_LIST[anErrorCode];
        }
        catch (ArrayIndexOutOfBoundsException aValidationException)
        {
            anErrorMessage = DEFAULT_MESSAGE;
        }
        // For code 4 and parameter 12 this gives "Invalid transaction because an attempt was made
        // to reuse a transaction ID 12. (default)". The fallback message has no placeholder, so it
        // comes out unchanged.
        return MessageFormat.format(anErrorMessage, someParameters);
    }

    /**
     * Helper method for making an error message key
     */
    private static String getMessageKey(int anErrorCode)
    {
        String anErrorMessageKey;
        try
        {
            // Out-of-range codes get the same general key that the root-cause constructor uses.
            anErrorMessageKey = MESSAGE_KEY_LIST[anErrorCode];
        }
        catch (ArrayIndexOutOfBoundsException aValidationException)
        {
            anErrorMessageKey = "TRANSACTION_DEFAULT_MESSAGE";
        }

        return anErrorMessageKey;
    }
}
