package com.hp.mx.exceptions;

import java.text.MessageFormat;

/**
 * The MxFailedAuthenticationException is thrown when a signed request fails authentication:
 * it was not signed, its signature could not be made or checked, or the signature does not
 * verify. The message is named by its key; the keys known here also have a default text.
 */
public class MxFailedAuthenticationException extends MxException {

    private static final String DEFAULT_MESSAGE_KEY = "FAILED_AUTHENTICATION_MESSAGE";

    private static final String DEFAULT_MESSAGE = "Authentication failed. (default)";

    /**
     * Pairs of message key and default text. A key that is not listed gets DEFAULT_MESSAGE. Only
     * the last text has placeholders, {0} and {1}.
     */
    private static final String[][] DEFAULT_MESSAGE_LIST = {
        { "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE",
          "Authentication failed because the request was not signed. (default)" },
        { "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE",
          "Authentication failed because the signature of the request could not be verified. (default)" },
        { "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE",
          "Authentication failed because the signature of the request could not be made or checked. (default)" },
        { "FAILED_AUTHENTICATION_DUE_TO_REPLAYED_REQUEST_MESSAGE",
          "Authentication failed because the request is out of date or was already received. (default)" },
        { "FAILED_AUTHENTICATION_TO_TARGET_MESSAGE",
          "Authentication to {0} failed: {1} (default)" }
    };

    /**
     * Constructs the exception with the general message.
     */
    public MxFailedAuthenticationException() {
        this(DEFAULT_MESSAGE_KEY);
    }

    /**
     * Constructs the exception.
     *
     * @param messageKey the key of the message that tells why authentication failed.
     */
    public MxFailedAuthenticationException(String messageKey) {
        // No parameters are given, so MessageFormat is not applied and any {0} in the default text
        // stays as written.
        super(getDefaultMessage(messageKey, null), messageKey, EXIT_CODE_FAILED_AUTHENTICATION);
    }

    /**
     * Constructs the exception with message parameters.
     *
     * @param messageKey the key of the message that tells why authentication failed.
     * @param messageParameters the parameters {0}, {1}, ... of the message.
     */
    public MxFailedAuthenticationException(String messageKey, String[] messageParameters) {
        super(getDefaultMessage(messageKey, messageParameters), messageKey,
              EXIT_CODE_FAILED_AUTHENTICATION);
        // Also stored as the parameter list, so the localized message can fill the same
        // placeholders as the default text.
        setMessageParameterList(messageParameters);
    }

    /**
     * Gets the default text for a message key, with the parameters filled in.
     */
    private static String getDefaultMessage(String messageKey, String[] messageParameters) {
        String message = DEFAULT_MESSAGE;
        for (int i = 0; i < DEFAULT_MESSAGE_LIST.length; i++) {
            // Compares from the listed key, so a null messageKey matches nothing and falls back to
            // the general text.
            if (DEFAULT_MESSAGE_LIST[i][0].equals(messageKey)) {
                message = DEFAULT_MESSAGE_LIST[i][1];
                break;
            }
        }
        // Example: key FAILED_AUTHENTICATION_TO_TARGET_MESSAGE with {"node1", "timeout"} gives
        // "Authentication to node1 failed: timeout (default)". A missing parameter leaves its
        // "{1}" in place, and an apostrophe in a text would be read as a MessageFormat quote.
        if (messageParameters != null) {
            message = MessageFormat.format(message, (Object[]) messageParameters);
        }
        return message;
    }
}
