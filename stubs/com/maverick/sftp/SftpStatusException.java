// Stand-in for com.maverick.sftp.SftpStatusException of the SSH client library (served by no registry): an SFTP status other than OK.
package com.maverick.sftp;

/** The SFTP server answered a request with a failure status (SSH_FX_NO_SUCH_FILE = 2, SSH_FX_PERMISSION_DENIED = 3, ...). */
public class SftpStatusException extends Exception {

    private final int status;

    public SftpStatusException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
