package com.hp.mx.exceptions;

/**
 * The MxKeystoreUpgradeException is thrown when the keystore could not be moved from its old location to the new one.
 */
public class MxKeystoreUpgradeException extends MxException {

    /**
     * Constructs the exception.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param parameter the parameter {0} of the localized message.
     */
    public MxKeystoreUpgradeException(String defaultMessage, String messageKey, String parameter) {
        // Shares the unknown keystore error exit code with MxCreateNewCertificateException, so the
        // message key is what tells them apart.
        super(defaultMessage, messageKey, EXIT_CODE_UNKNOWN_KEYSTORE_ERROR);
        setMessageParameterList(new String[] { parameter });
    }
}
