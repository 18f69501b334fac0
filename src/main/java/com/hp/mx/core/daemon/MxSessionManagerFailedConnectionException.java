package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when a client starts a session and no session manager is returned by the server.
 */
public class MxSessionManagerFailedConnectionException extends MxException {

    static final String DEFAULT_MESSAGE = "Unable to connect to the session manager.";

    public MxSessionManagerFailedConnectionException() {
        // Message, key and exit code are all fixed, so every instance reports the same failure.
        super(DEFAULT_MESSAGE, "SESSION_MANAGER_FAILED_CONNECTION_MESSAGE",
              EXIT_CODE_SESSION_MANAGER_ERROR);
    }
}
