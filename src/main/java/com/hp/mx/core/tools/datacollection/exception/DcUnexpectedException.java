/*
 * Wraps an unforeseen Throwable as a DcException with the generic key and exit code 200, prefixing
 * its message with a fixed header line.
 */
package com.hp.mx.core.tools.datacollection.exception;

public class DcUnexpectedException extends DcException {


    private static final String DEFAULT_HEADER = "Internal error occurred. (default)";


    public DcUnexpectedException(Throwable unexpectedError) {
        super(getDefaultMessage(unexpectedError), "DEFAULT_MESSAGE", unexpectedError, 200);

    }

    private static String getDefaultMessage(Throwable unexpectedError) {

        String message;
        message = DEFAULT_HEADER + LINE_SEPARATOR;
        message += unexpectedError.getMessage();
        return message;

    }

}
