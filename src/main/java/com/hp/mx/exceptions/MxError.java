package com.hp.mx.exceptions;

/**
 * The base class for all MX errors: unchecked problems that a caller is not expected to recover
 * from, but that still carry a localizable message (message key, parameters) and an exit code
 * like an {@link MxException}. Message handling is delegated to an internal MxException.
 */
public abstract class MxError extends Error implements MxMsgBundleKeys, MxExitCodes {

    /**
     * MxException is abstract, so this private subclass only carries the message key,
     * parameters and exit code for the enclosing Error.
     */
    private static class InternalException extends MxException {

        private InternalException(String defaultMessage, String messageKey, int exitCode) {
            super(defaultMessage, messageKey, exitCode);
        }

        private InternalException(String defaultMessage, String messageKey, Throwable t,
                                  int exitCode) {
            super(defaultMessage, messageKey, t, exitCode);
        }
    }

    private final InternalException myException;

    /**
     * Create an MX Error.
     * @param defaultMessage the default message
     * @param messageKey the key of the localized message in the resource bundle
     * @param exitCode the exit code that the client of this API should exit with
     */
    public MxError(String defaultMessage, String messageKey, int exitCode) {
        super(defaultMessage);
        // The message key, parameters and exit code live only in the internal exception. The Error
        // itself keeps just the default message and the cause.
        myException = new InternalException(defaultMessage, messageKey, exitCode);
    }

    /**
     * Create an MX Error that wraps the throwable which caused it.
     * @param defaultMessage the default message
     * @param messageKey the key of the localized message in the resource bundle
     * @param throwable the cause
     * @param exitCode the exit code that the client of this API should exit with
     */
    public MxError(String defaultMessage, String messageKey, Throwable throwable, int exitCode) {
        // The cause goes to both objects, so getCause of the error and the internal exception see
        // the same throwable.
        super(defaultMessage, throwable);
        myException = new InternalException(defaultMessage, messageKey, throwable, exitCode);
    }

    /**
     * @return the localized message of this error.
     */
    public String getLocalizedMessage() {
        // Throwable.toString calls this method, so printing the error shows the internal
        // exception's message rather than only the default one.
        return myException.getLocalizedMessage();
    }

    public int getExitCode() {
        return myException.getExitCode();
    }

    public String getMessageKey() {
        return myException.getMessageKey();
    }

    public String[] getMessageParameterList() {
        return myException.getMessageParameterList();
    }

    /**
     * Stored only in the internal exception, since the Error itself keeps no parameters.
     */
    public void setMessageParameterList(String[] parameterList) {
        myException.setMessageParameterList(parameterList);
    }
}
