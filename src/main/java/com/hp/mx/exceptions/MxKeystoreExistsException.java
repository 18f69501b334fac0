package com.hp.mx.exceptions;

/**
 * The MxKeystoreExistsException is thrown when a keystore is to be created but one already exists.
 */
public class MxKeystoreExistsException extends MxException {

    /**
     * Constructs the exception.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param parameter the parameter {0} of the localized message.
     */
    public MxKeystoreExistsException(String defaultMessage, String messageKey, String parameter) {
        // Has an exit code of its own, unlike the upgrade and certificate errors, which share the
        // unknown keystore error code.
        super(defaultMessage, messageKey, EXIT_CODE_KEYSTORE_EXISTS);
        setMessageParameterList(new String[] { parameter });
    }
}
