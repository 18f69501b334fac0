package com.hp.mx.cli.exceptions;

/**
 * The MxUnknownHostException is thrown when a host name or address cannot be resolved.
 */
public class MxUnknownHostException extends MxCLIException {

    /**
     * @param host the host name or address that cannot be resolved.
     */
    public MxUnknownHostException(String host) {
        // Exits with EXIT_CODE_UNKNOWN_HOST rather than the syntax error code, because this class
        // extends MxCLIException directly.
        super("Unknown host: " + host + ". (default)", "CLI_UNKNOWN_HOST_MESSAGE",
              new String[] { host }, EXIT_CODE_UNKNOWN_HOST);
    }
}
