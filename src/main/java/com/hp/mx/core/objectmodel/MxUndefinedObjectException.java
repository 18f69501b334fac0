package com.hp.mx.core.objectmodel;

/**
 * The exception thrown when an undefined object of a particular object type.
 * 
 */
public class MxUndefinedObjectException extends MxObjectException {
    //    --------------------------------------- Constants -----------------------------------------------

    /**
     * The default exception message.
     */
    static final String DEFAULT_MESSAGE = "The specified object does not exist.";

    //    ------------------------------------ Constructors ------------------------------------------------

    /**
     * Constructs an MxUndefinedObjectException with no detailed message.
     */
    public MxUndefinedObjectException() {
        // Every constructor passes the same message key and 3 as the last argument to
        // MxObjectException; only the default text, type key and object name differ.
        super(DEFAULT_MESSAGE,
                "OBJECT_UNDEFINED_MESSAGE",
                "DEFAULT_OBJECT_TYPE",
                3);
    }

    /**
     * Constructs an MxUndefinedObjectException with a detailed message.
     * 
     * @param missingObjectID
     *               The object ID of the missing object. 
     */
    public MxUndefinedObjectException(MxObjectID missingObjectID) {
        // missingObjectID must not be null, since logString() is called on it before the
        // superclass runs.
        super(DEFAULT_MESSAGE,
                "OBJECT_UNDEFINED_MESSAGE",
                "DEFAULT_OBJECT_TYPE",
                missingObjectID.logString(),
                3);
    }

    /**
     * Constructs an MxUndefinedObjectException with a detailed message.
     */
    protected MxUndefinedObjectException(String defaultMessage,
            String objectTypeKey, String objectName) {
        super(defaultMessage,
                "OBJECT_UNDEFINED_MESSAGE",
                objectTypeKey,
                objectName,
                3);
    }

    /**
     * This constructor is for subclasses with their own messageKey.
     */
    protected MxUndefinedObjectException(String defaultMessage, String messageKey, String objectTypeKey, String memberName) {
        // Differs from the three-argument form only in letting the subclass choose the message key
        // instead of OBJECT_UNDEFINED_MESSAGE.
        super(defaultMessage, messageKey, objectTypeKey, memberName, 3);
    }
}
