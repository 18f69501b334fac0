package com.hp.mx.core.repository;

/**
 * Thrown when the repository settings needed to reach the database are not defined.
 */
public class MxUndefinedPropertiesException extends MxPersistentDataException {

    public MxUndefinedPropertiesException(String message) {
        // The caller's message is used as given; only the resource key is fixed.
        super(message, "REPOSITORY_PROPERTIES_UNDEFINED_MESSAGE");
    }
}
