package com.hp.mx.core.repository;

/**
 * Thrown when a statement on the repository database fails. The error code tells which kind of
 * operation failed (the callers use 2 for an insert or update, 4 for a delete, 5 for a query,
 * 10 for reading the database properties and 11 for running the schema scripts).
 */
public class MxDBOperationFailedException extends MxPersistentDataException {

    static final String DEFAULT_MESSAGE = "A repository database operation failed";

    /**
     * @param errorCode the kind of operation that failed.
     */
    public MxDBOperationFailedException(int errorCode) {
        // The code shows only in the message text; code 4, for example, gives "A repository
        // database operation failed (code 4).". The message key is the same for every code.
        super(DEFAULT_MESSAGE + " (code " + errorCode + ").", "DB_OPERATION_FAILED_MESSAGE");
    }

    /**
     * @param errorCode the kind of operation that failed.
     * @param cause the exception the database reported.
     */
    public MxDBOperationFailedException(int errorCode, Throwable cause) {
        super(DEFAULT_MESSAGE + " (code " + errorCode + ").", "DB_OPERATION_FAILED_MESSAGE",
              cause);
    }
}
