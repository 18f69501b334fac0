package com.hp.mx.cli.exceptions;

/**
 * The MxUnexpectedArgumentException is thrown for an argument that the command does not take.
 */
public class MxUnexpectedArgumentException extends MxInvalidSyntaxException {

    /**
     * @param argument the argument that is not expected.
     */
    public MxUnexpectedArgumentException(String argument) {
        // The argument is parameter {0}. Unlike the option messages, no dash is put in front of
        // it.
        super("Unexpected argument: " + argument + ". (default)",
              "CLI_UNEXPECTED_ARGUMENT_MESSAGE", argument);
    }
}
