package com.hp.mx.core.repository;

import com.hp.mx.exceptions.MxException;

/**
 * Base class of the exceptions that the repository raises when a persistent object cannot be
 * added, read, changed or removed. The managers wrap it in their own persistence exceptions.
 */
public class MxPersistentDataException extends MxException {

    /**
     * For subclasses with their own default message and message key.
     */
    protected MxPersistentDataException(String defaultMessage, String messageKey) {
        // The constructors are protected, so only subclasses are thrown. Every repository
        // exception carries EXIT_CODE_REPOSITORY_ERROR and differs only in its message and message
        // key.
        super(defaultMessage, messageKey, EXIT_CODE_REPOSITORY_ERROR);
    }

    /**
     * For subclasses with their own default message and message key, and a cause.
     */
    protected MxPersistentDataException(String defaultMessage, String messageKey,
                                        Throwable cause) {
        super(defaultMessage, messageKey, cause, EXIT_CODE_REPOSITORY_ERROR);
    }
}
