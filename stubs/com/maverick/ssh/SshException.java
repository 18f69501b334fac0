// Stand-in for com.maverick.ssh.SshException of the SSH client library (served by no registry): an SSH failure with a reason code.
package com.maverick.ssh;

/** A failure of the SSH connection or protocol; the reason tells which kind. */
public class SshException extends Exception {

    /** The TCP connection or the key exchange could not be made. */
    public static final int CONNECT_FAILED = 1;
    /** The connection is closed or was lost. */
    public static final int CONNECTION_CLOSED = 2;
    /** A channel request failed. */
    public static final int CHANNEL_FAILURE = 3;
    /** A private key file could not be read. */
    public static final int BAD_PRIVATE_KEY = 4;
    /** The host key was not accepted (the code that the callers use too). */
    public static final int HOST_KEY_REJECTED = 10;

    private final int reason;

    public SshException(String message, int reason) {
        super(message);
        this.reason = reason;
    }

    public SshException(String message, int reason, Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
