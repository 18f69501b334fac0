package com.hp.mx.core.tools.datacollection.exception;

/**
 * Thrown by the data collection client classes when the session with the
 * detached collector can no longer be used: the collector did not answer a
 * remote call, or the session was ended.  It is unchecked, so that every
 * client method can report it without declaring it.
 */
public class DcSessionClosedException extends DcRuntimeException {

    private static final String DEFAULT_MESSAGE =
            "The session with the data collector is closed. (default)";

    public DcSessionClosedException() {

        // No exit code is passed here, unlike DcFailedAuthenticationException; every instance
        // carries the same default text and key.
        super(DEFAULT_MESSAGE, "DC_SESSION_CLOSED_MESSAGE");
    }
}
