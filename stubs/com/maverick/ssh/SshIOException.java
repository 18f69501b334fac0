// Stand-in for com.maverick.ssh.SshIOException of the SSH client library (served by no registry): an SshException carried as an IOException.
package com.maverick.ssh;

import java.io.IOException;

/** An SSH failure met where only IOException can be thrown (the streams of a channel). */
public class SshIOException extends IOException {

    public SshIOException(SshException cause) {
        super(cause.getMessage(), cause);
    }
}
