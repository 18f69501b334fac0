package com.hp.mx.core.tools.datacollection.exception;

/**
 * Thrown when the keys needed to sign or verify a request between the
 * data collection client and the detached collector cannot be had.
 */
public class DcFailedAuthenticationException extends DcException {

    private static final String DEFAULT_MESSAGE = "Authentication failed. (default)";

    public DcFailedAuthenticationException() {

        // Every instance carries the same fixed text, key and authentication exit code; no
        // constructor takes a detail message.
        super(DEFAULT_MESSAGE, "FAILED_AUTHENTICATION_MESSAGE", EXIT_CODE_FAILED_AUTHENTICATION);
    }
}
