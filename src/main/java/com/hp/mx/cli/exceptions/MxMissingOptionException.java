package com.hp.mx.cli.exceptions;

/**
 * The MxMissingOptionException is thrown when an option that the operation requires is not given.
 */
public class MxMissingOptionException extends MxInvalidSyntaxException {

    /**
     * No operation option was given.
     */
    public MxMissingOptionException() {
        // Uses its own message key, because the option-naming forms fill a {0} that this one does
        // not have.
        super("A required option is missing. (default)", "CLI_MISSING_OPERATION_MESSAGE");
    }

    /**
     * @param option the option letter that is missing.
     */
    public MxMissingOptionException(char option) {
        // A char becomes a one-letter string with no dash in front. For example, 'u' gives "A
        // required option is missing: u. (default)".
        this(String.valueOf(option));
    }

    /**
     * @param options the option, or the choice of options such as "a | r | l", that is missing.
     */
    public MxMissingOptionException(String options) {
        super("A required option is missing: " + options + ". (default)",
              "CLI_MISSING_OPTION_MESSAGE", options);
    }
}
