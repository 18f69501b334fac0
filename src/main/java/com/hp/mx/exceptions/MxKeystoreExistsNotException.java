package com.hp.mx.exceptions;

/**
 * The MxKeystoreExistsNotException is thrown when the keystore that an operation needs does not exist.
 */
public class MxKeystoreExistsNotException extends MxException {

    /**
     * Constructs the exception.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param parameter the parameter {0} of the localized message.
     */
    public MxKeystoreExistsNotException(String defaultMessage, String messageKey, String parameter) {
        // Has its own exit code, distinct from EXIT_CODE_KEYSTORE_EXISTS and from the unknown
        // keystore error code used by the upgrade error.
        super(defaultMessage, messageKey, EXIT_CODE_KEYSTORE_EXISTS_NOT);
        setMessageParameterList(new String[] { parameter });
    }
}
