package com.hp.mx.cli.exceptions;

/**
 * The MxMissingOptionValueException is thrown when an option is given without the value it requires.
 */
public class MxMissingOptionValueException extends MxInvalidSyntaxException {

    /**
     * @param option the option, or the description of the value, that is missing.
     */
    public MxMissingOptionValueException(String option) {
        // The option is shown without a leading dash, so a description of the value can be passed
        // instead.
        super("A value is missing for the option: " + option + ". (default)",
              "CLI_MISSING_OPTION_VALUE_MESSAGE", option);
    }
}
