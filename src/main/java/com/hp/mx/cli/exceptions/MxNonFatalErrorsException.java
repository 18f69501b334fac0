package com.hp.mx.cli.exceptions;

/**
 * The MxNonFatalErrorsException is thrown after a command has done all its work when some of it failed; it carries the exit code of the first failure.
 */
public class MxNonFatalErrorsException extends MxCLIException {

    /**
     * @param exitCode the exit code of the first failure.
     */
    public MxNonFatalErrorsException(int exitCode) {
        // The exit code is that of the first failure, not a fixed code of this class.
        super("The command completed with errors. (default)", "CLI_NON_FATAL_ERRORS_MESSAGE",
              exitCode);
    }
}
