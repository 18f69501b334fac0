package com.hp.mx.core.objectmodel;

/**
 * The exception thrown when an object is not valid (for example a null object, or one with an
 * attribute that breaks its limits).
 */
public class MxInvalidObjectException extends MxObjectException {

    /**
     * The default exception message.
     */
    static final String DEFAULT_MESSAGE = "The specified object is invalid. (default)";

    /**
     * Constructs the exception for an object of an unknown type.
     */
    public MxInvalidObjectException() {
        // Uses the generic type key, so the message names no specific kind of object.
        this("DEFAULT_OBJECT_TYPE");
    }

    /**
     * Constructs the exception for an object of the given type.
     *
     * @param objectTypeKey the key of the type of the object.
     */
    public MxInvalidObjectException(String objectTypeKey) {
        // Only the type is a message parameter here ({0}); messages with this key cannot refer to
        // {1}.
        super(DEFAULT_MESSAGE, "OBJECT_INVALID_MESSAGE", objectTypeKey,
              EXIT_CODE_INVALID_OBJECT);
    }

    /**
     * Constructs the exception for a named object.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param objectTypeKey the key of the type of the object.
     * @param objectName the name of the object.
     */
    public MxInvalidObjectException(String defaultMessage, String messageKey,
            String objectTypeKey, String objectName) {
        // The type and name become parameters {0} and {1}.
        super(defaultMessage, messageKey, objectTypeKey, objectName, EXIT_CODE_INVALID_OBJECT);
    }

    /**
     * Constructs the exception for an attribute of a named object that has a wrong value.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param objectTypeKey the key of the type of the object.
     * @param objectName the name of the object.
     * @param attributeNameKey the key of the name of the attribute in error; message parameter {2}.
     * @param value the value or limit in question; message parameter {3}.
     */
    public MxInvalidObjectException(String defaultMessage, String messageKey,
            String objectTypeKey, String objectName, String attributeNameKey, String value) {
        // Only {0} is looked up in the bundle by MxObjectException; the attribute name key in {2}
        // and the value in {3} appear in the message as given.
        super(defaultMessage, messageKey, objectTypeKey, objectName,
              new String[] { attributeNameKey, value }, EXIT_CODE_INVALID_OBJECT);
    }
}
