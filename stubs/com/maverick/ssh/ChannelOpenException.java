// Stand-in for com.maverick.ssh.ChannelOpenException of the SSH client library (served by no registry): the server refused to open a channel.
package com.maverick.ssh;

/** The server refused to open a channel. */
public class ChannelOpenException extends Exception {

    public ChannelOpenException(String message, Throwable cause) {
        super(message, cause);
    }
}
