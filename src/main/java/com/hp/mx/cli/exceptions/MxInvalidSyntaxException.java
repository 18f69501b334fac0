package com.hp.mx.cli.exceptions;

/**
 * The MxInvalidSyntaxException is the base class of the exceptions about a command line
 * that cannot be parsed: a bad, missing or unexpected option or argument. They all exit
 * with the command line syntax error code, for which the dispatcher prints the usage.
 */
public abstract class MxInvalidSyntaxException extends MxCLIException {

    /**
     * For the subclasses: a syntax error about one option or argument.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param parameter the option or argument in error; the parameter {0} of the message.
     */
    protected MxInvalidSyntaxException(String defaultMessage, String messageKey,
                                       String parameter) {
        // Wraps the single parameter in a one-element array for {0}. A null parameter still gives
        // a one-element array.
        super(defaultMessage, messageKey, new String[] { parameter },
              EXIT_CODE_COMMAND_LINE_SYNTAX_ERROR);
    }

    /**
     * For the subclasses: a syntax error without parameter.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     */
    protected MxInvalidSyntaxException(String defaultMessage, String messageKey) {
        // Uses the constructor without a parameter list, so the message must have no placeholders.
        super(defaultMessage, messageKey, EXIT_CODE_COMMAND_LINE_SYNTAX_ERROR);
    }

    /**
     * For the subclasses: a syntax error found by another exception.
     *
     * @param defaultMessage the message used when the key is not in the resource bundle.
     * @param messageKey the key of the localized message.
     * @param throwable the exception that found the error.
     */
    protected MxInvalidSyntaxException(String defaultMessage, String messageKey,
                                       Throwable throwable) {
        // Keeps the cause. The exit code stays the syntax error code whatever the cause was.
        super(defaultMessage, messageKey, throwable, EXIT_CODE_COMMAND_LINE_SYNTAX_ERROR);
    }
}
