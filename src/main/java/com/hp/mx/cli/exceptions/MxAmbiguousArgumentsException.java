package com.hp.mx.cli.exceptions;

/**
 * The MxAmbiguousArgumentsException is thrown when arguments that exclude each other are given together.
 */
public class MxAmbiguousArgumentsException extends MxInvalidSyntaxException {

    /**
     * @param arguments the arguments that exclude each other, such as "t | c".
     */
    public MxAmbiguousArgumentsException(String arguments) {
        // The arguments are both appended to the default message and passed as parameter {0}. For
        // example, "t | c" gives "Ambiguous arguments: t | c. (default)".
        super("Ambiguous arguments: " + arguments + ". (default)",
              "CLI_AMBIGUOUS_ARGUMENTS_MESSAGE", arguments);
    }
}
