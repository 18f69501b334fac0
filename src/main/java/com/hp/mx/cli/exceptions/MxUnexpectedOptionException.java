package com.hp.mx.cli.exceptions;

/**
 * The MxUnexpectedOptionException is thrown for a known option that is not allowed with the other options given.
 */
public class MxUnexpectedOptionException extends MxInvalidSyntaxException {

    /**
     * @param option the option letter that is not allowed.
     */
    public MxUnexpectedOptionException(char option) {
        // A char becomes a one-letter string, and the message adds the dash. For example, 'g'
        // gives "Unexpected option: -g. (default)".
        this(String.valueOf(option));
    }

    /**
     * @param option the option that is not allowed.
     */
    public MxUnexpectedOptionException(String option) {
        super("Unexpected option: -" + option + ". (default)", "CLI_UNEXPECTED_OPTION_MESSAGE",
              option);
    }
}
