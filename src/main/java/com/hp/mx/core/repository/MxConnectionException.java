package com.hp.mx.core.repository;

/**
 * Thrown when no connection to the repository database can be opened or used.
 */
public class MxConnectionException extends MxPersistentDataException {

    static final String DEFAULT_MESSAGE = "Unable to connect to the repository database.";

    public MxConnectionException() {
        // Both constructors share the default message and the message key. They differ only in
        // whether a cause is kept.
        super(DEFAULT_MESSAGE, "REPOSITORY_CONNECTION_MESSAGE");
    }

    public MxConnectionException(Throwable cause) {
        super(DEFAULT_MESSAGE, "REPOSITORY_CONNECTION_MESSAGE", cause);
    }
}
