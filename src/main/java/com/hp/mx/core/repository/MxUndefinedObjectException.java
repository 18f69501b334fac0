package com.hp.mx.core.repository;

/**
 * Thrown when the repository holds no row for the object that is read, changed or removed.
 */
public class MxUndefinedObjectException extends MxPersistentDataException {

    static final String DEFAULT_MESSAGE = "The object is not in the repository.";

    /**
     * @param objectDescription tells which object was looked for (its key).
     */
    public MxUndefinedObjectException(String objectDescription) {
        // The description follows a space, so a null description shows as the word "null" in the
        // message.
        super(DEFAULT_MESSAGE + " " + objectDescription, "REPOSITORY_OBJECT_UNDEFINED_MESSAGE");
    }
}
