package com.hp.mx.exceptions;

/**
 * The MxCreateNewCertificateException is thrown when a new server certificate could not be created in the keystore.
 */
public class MxCreateNewCertificateException extends MxException {

    /**
     * Constructs the exception.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param parameter the parameter {0} of the localized message.
     */
    public MxCreateNewCertificateException(String defaultMessage, String messageKey, String parameter) {
        // Shares the unknown keystore error exit code with MxKeystoreUpgradeException, so the exit
        // code alone cannot tell the two apart.
        super(defaultMessage, messageKey, EXIT_CODE_UNKNOWN_KEYSTORE_ERROR);
        setMessageParameterList(new String[] { parameter });
    }
}
