package com.hp.mx.core.objectmodel;

import com.hp.mx.exceptions.MxException;

/**
 * The base class of the exceptions thrown when an operation is not allowed on an object (for
 * example deleting a default object, or adding a member twice). Each subclass has its own list
 * of messages, picked by an error code.
 */
public class MxInvalidOperationException extends MxException {

    /**
     * Constructs the exception.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     */
    public MxInvalidOperationException(String defaultMessage, String messageKey) {
        // Carries no object type or name parameters; every such exception exits with
        // EXIT_CODE_INVALID_OPERATION.
        super(defaultMessage, messageKey, EXIT_CODE_INVALID_OPERATION);
    }
}
