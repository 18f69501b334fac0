package com.hp.mx.core.repository;

/**
 * Thrown when the repository database cannot take the request now (for example the connection
 * pool is exhausted or a lock could not be obtained).
 */
public class MxServerBusyException extends MxPersistentDataException {

    static final String DEFAULT_MESSAGE = "The repository database is busy.";

    public MxServerBusyException() {
        // The second argument is the resource key of the localized message, and DEFAULT_MESSAGE is
        // the English text.
        super(DEFAULT_MESSAGE, "REPOSITORY_BUSY_MESSAGE");
    }
}
