package com.hp.mx.core.objectmodel;

/**
 * The exception thrown when an object is added under a name that another object of its type
 * already has.
 */
public class MxDuplicateObjectException extends MxObjectException {

    /**
     * The default exception message.
     */
    static final String DEFAULT_MESSAGE = "The specified object already exists. (default)";

    /**
     * Constructs the exception for an object of an unknown type and name.
     */
    public MxDuplicateObjectException() {
        // No object name is known, so the message gets only {0}, the type key
        // "DEFAULT_OBJECT_TYPE".
        super(DEFAULT_MESSAGE, "OBJECT_DUPLICATE_MESSAGE", "DEFAULT_OBJECT_TYPE",
              EXIT_CODE_DUPLICATE_OBJECT);
    }

    /**
     * Constructs the exception for a named object.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param objectTypeKey the key of the type of the object.
     * @param objectName the name that is already used.
     */
    public MxDuplicateObjectException(String defaultMessage, String objectTypeKey,
            String objectName) {
        // The name in use becomes message parameter {1}, after the object type {0}.
        super(defaultMessage, "OBJECT_DUPLICATE_MESSAGE", objectTypeKey, objectName,
              EXIT_CODE_DUPLICATE_OBJECT);
    }
}
