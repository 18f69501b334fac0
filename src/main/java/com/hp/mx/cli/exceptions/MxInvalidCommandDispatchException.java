package com.hp.mx.cli.exceptions;

/**
 * The MxInvalidCommandDispatchException is thrown when the dispatcher is not given a command name that it knows.
 */
public class MxInvalidCommandDispatchException extends MxInvalidSyntaxException {

    /**
     * No command name was given.
     */
    public MxInvalidCommandDispatchException() {
        // No parameter here, so a different message key is used than in the unknown-command case.
        super("No command was specified. (default)", "CLI_MISSING_COMMAND_MESSAGE");
    }

    /**
     * @param commandName the command name that is not known.
     */
    public MxInvalidCommandDispatchException(String commandName) {
        // Parameter {0} is the command name that was not recognized.
        super("Unknown command: " + commandName + ". (default)", "CLI_UNKNOWN_COMMAND_MESSAGE",
              commandName);
    }
}
