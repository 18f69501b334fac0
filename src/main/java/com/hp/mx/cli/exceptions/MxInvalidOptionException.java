package com.hp.mx.cli.exceptions;

/**
 * The MxInvalidOptionException is thrown for an option letter that the command does not know.
 */
public class MxInvalidOptionException extends MxInvalidSyntaxException {

    /**
     * @param option the option letter that is not known.
     */
    public MxInvalidOptionException(char option) {
        // A char option becomes a one-letter string. For example, 'x' gives "Invalid option: -x.
        // (default)".
        this(String.valueOf(option));
    }

    /**
     * @param option the option that is not known.
     */
    public MxInvalidOptionException(String option) {
        super("Invalid option: -" + option + ". (default)", "CLI_INVALID_OPTION_MESSAGE", option);
    }
}
