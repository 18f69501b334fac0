package com.hp.mx.exceptions;

/**
 * The MxUnexpectedException exception wraps an unexpected exception.
 */
public class MxUnexpectedException extends MxException {

    /**
     * Header of the default message.
     */
    private final static String DEFAULT_HEADER =
        "Internal error occurred. (default)";

    /**
     * Construct an unexpected error exception
     * Type: Creation
     * @param unexpectedError an unexpected Throwable Exception object
     */
    public MxUnexpectedException(Throwable unexpectedError)
    {
        // Always reports EXIT_CODE_INTERNAL_ERROR under the DEFAULT_MESSAGE key. If the wrapped
        // error is an MxException that has its own cause, it is dropped as the chained cause.
        super(getDefaultMessage(unexpectedError),
              "DEFAULT_MESSAGE",
              unexpectedError,
              EXIT_CODE_INTERNAL_ERROR);
    }

    /**
     * Method for building the default unexpected exception message.
     * Type: Creation
     * @param unexpectedError Throwable containing runtime exception.
     * @return the built error message.
     */
    private static String getDefaultMessage(Throwable unexpectedError) {
        // A null throwable throws NullPointerException. A null message is appended as the text
        // "null".
        String message = DEFAULT_HEADER +
            MxException.LINE_SEPARATOR +
            unexpectedError.getMessage();
        return message;
    }
}
