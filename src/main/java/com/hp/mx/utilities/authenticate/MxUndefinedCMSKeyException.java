package com.hp.mx.utilities.authenticate;

/**
 * Thrown when a key of the central management server cannot be read from its file.
 */
public class MxUndefinedCMSKeyException extends MxUndefinedKeyException {

    /**
     * Constructs the exception.
     */
    public MxUndefinedCMSKeyException() {
        // The bundle's text under this key is used when present, else this English default.
        super("The key of the central management server could not be read. (default)",
              "UNDEFINED_CMS_KEY_MESSAGE");
    }
}
