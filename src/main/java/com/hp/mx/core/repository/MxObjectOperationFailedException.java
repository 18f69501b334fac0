package com.hp.mx.core.repository;

/**
 * Thrown when the persistent attributes of an object cannot be read or set (the accessors that
 * the attribute names lead to are missing or fail).
 */
public class MxObjectOperationFailedException extends MxPersistentDataException {

    static final String DEFAULT_MESSAGE = "An operation on a persistent object failed.";

    public MxObjectOperationFailedException(Throwable cause) {
        // The only constructor takes a cause, so the reflection or validation error behind the
        // failure is always kept.
        super(DEFAULT_MESSAGE, "OBJECT_OPERATION_FAILED_MESSAGE", cause);
    }
}
