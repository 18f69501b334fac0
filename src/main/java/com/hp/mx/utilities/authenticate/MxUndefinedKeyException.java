package com.hp.mx.utilities.authenticate;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when a key used to sign or verify requests cannot be loaded.
 */
public class MxUndefinedKeyException extends MxException {

    /**
     * Constructs the exception.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     */
    protected MxUndefinedKeyException(String defaultMessage, String messageKey) {
        // Every key failure carries the failed-authentication exit code, so a command that cannot
        // load a key exits as if authentication failed.
        super(defaultMessage, messageKey, EXIT_CODE_FAILED_AUTHENTICATION);
    }
}
