package com.hp.mx.cli.exceptions;

/**
 * The MxInvalidArgumentException is thrown for an option value or argument that is not valid.
 */
public class MxInvalidArgumentException extends MxInvalidSyntaxException {

    /**
     * @param argument the argument that is not valid.
     */
    public MxInvalidArgumentException(String argument) {
        // The argument is parameter {0}. The exception exits with the command line syntax error
        // code.
        super("Invalid argument: " + argument + ". (default)", "CLI_INVALID_ARGUMENT_MESSAGE",
              argument);
    }
}
