package com.hp.mx.cli.exceptions;

/**
 * The MxNoOperationException is thrown when options are given without the operation option they belong to.
 */
public class MxNoOperationException extends MxInvalidSyntaxException {

    public MxNoOperationException() {
        // Takes no parameters, because there is no operation option to name.
        super("No operation was specified. (default)", "CLI_NO_OPERATION_MESSAGE");
    }
}
