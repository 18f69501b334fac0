package com.hp.mx.core.repository;

/**
 * Thrown when an object is added whose key the repository already holds.
 */
public class MxDuplicateObjectException extends MxPersistentDataException {

    static final String DEFAULT_MESSAGE = "The object is already in the repository.";

    /**
     * @param objectDescription tells which object was added (its key).
     */
    public MxDuplicateObjectException(String objectDescription) {
        // The description follows the message after a space. The SQL manager passes
        // "table.key=value".
        super(DEFAULT_MESSAGE + " " + objectDescription, "REPOSITORY_OBJECT_DUPLICATE_MESSAGE");
    }
}
