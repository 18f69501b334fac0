package com.hp.mx.cli.exceptions;

/**
 * The MxRemoteException is thrown in place of a RemoteException when the command fails to talk with the server.
 */
public class MxRemoteException extends MxCLIException {

    public MxRemoteException() {
        // Takes no cause, so only this fixed message reaches the user, not the RemoteException.
        super("An error occurred while communicating with the server. (default)",
              "CLI_REMOTE_MESSAGE", EXIT_CODE_REMOTE_ERROR);
    }
}
