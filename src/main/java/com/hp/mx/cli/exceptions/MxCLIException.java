package com.hp.mx.cli.exceptions;

import com.hp.mx.exceptions.MxException;

/**
 * The MxCLIException is the base class of the exceptions raised by the command line
 * parsers and executors. Its exit code becomes the exit status of the command.
 */
public class MxCLIException extends MxException {

    /**
     * Create a command line exception.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param exitCode the exit code of the command.
     */
    public MxCLIException(String defaultMessage, String messageKey, int exitCode) {
        // Use this form when the message has no {0} placeholders.
        super(defaultMessage, messageKey, exitCode);
    }

    /**
     * Create a command line exception whose message takes parameters.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param parameterList the parameters {0}, {1}, ... of the message.
     * @param exitCode the exit code of the command.
     */
    public MxCLIException(String defaultMessage, String messageKey, String[] parameterList,
                          int exitCode) {
        super(defaultMessage, messageKey, exitCode);
        // The parameters are attached after the super call, because the MxException constructor
        // used here takes none.
        setMessageParameterList(parameterList);
    }

    /**
     * Create a command line exception caused by another exception.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param throwable the exception that caused this one.
     * @param exitCode the exit code of the command.
     */
    public MxCLIException(String defaultMessage, String messageKey, Throwable throwable,
                          int exitCode) {
        // Keeps the cause with the exception. This form takes no message parameters.
        super(defaultMessage, messageKey, throwable, exitCode);
    }
}
