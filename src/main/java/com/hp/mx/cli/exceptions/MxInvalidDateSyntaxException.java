package com.hp.mx.cli.exceptions;

/**
 * The MxInvalidDateSyntaxException is thrown for a date argument that cannot be parsed.
 */
public class MxInvalidDateSyntaxException extends MxInvalidSyntaxException {

    /**
     * @param parseException the exception of the date parser.
     */
    public MxInvalidDateSyntaxException(Throwable parseException) {
        // The parse exception is kept as the cause. The date text itself is not a message
        // parameter.
        super("Invalid date syntax. (default)", "CLI_INVALID_DATE_SYNTAX_MESSAGE",
              parseException);
    }
}
