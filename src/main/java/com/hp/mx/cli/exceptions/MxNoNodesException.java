package com.hp.mx.cli.exceptions;

/**
 * The MxNoNodesException is thrown when an operation that works on nodes is given no node.
 */
public class MxNoNodesException extends MxInvalidSyntaxException {

    public MxNoNodesException() {
        // No parameters. Exits with the command line syntax error code.
        super("No nodes were specified. (default)", "CLI_NO_NODES_MESSAGE");
    }
}
