// Stand-in for com.maverick.ssh.SshSession of the SSH client library (served by no registry): a session channel that runs one command.
package com.maverick.ssh;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import org.apache.sshd.client.channel.ChannelExec;
import org.apache.sshd.client.channel.ClientChannelEvent;
import org.apache.sshd.client.future.OpenFuture;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.channel.Channel;
import org.apache.sshd.common.channel.ChannelListener;
import org.apache.sshd.common.SshConstants;
import org.apache.sshd.common.util.buffer.Buffer;

/**
 * A session channel of an SshClient. Its output streams can be taken before the command runs;
 * executeCommand opens the channel on the server with an "exec" request (and an empty stdin).
 */
public class SshSession {

    /** What exitCode() gives while the server has not sent the exit status. */
    public static final int EXITCODE_NOT_RECEIVED = Integer.MIN_VALUE;

    private static final long OPEN_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(60);
    private static final long EXIT_STATUS_WAIT_MS = TimeUnit.SECONDS.toMillis(5);

    private final ClientSession connection;
    private final StreamPipe out = new StreamPipe();
    private final StreamPipe err = new StreamPipe();
    private ChannelExec channel;
    private boolean closed;

    SshSession(ClientSession connection) {
        this.connection = connection;
    }

    /**
     * Runs the command on the server. Gives false when the server refuses the channel or the
     * command; throws when the connection is gone or a command already ran on this session.
     */
    public synchronized boolean executeCommand(String command) throws SshException {
        if (closed || channel != null) {
            throw new SshException(closed ? "session channel is closed" : "a command already ran on this session channel",
                    SshException.CHANNEL_FAILURE);
        }
        if (!connection.isOpen()) {
            throw new SshException("connection is closed", SshException.CONNECTION_CLOSED);
        }
        ChannelExec ch;
        try {
            ch = connection.createExecChannel(command);
            ch.setIn(new ByteArrayInputStream(new byte[0]));
            ch.setOut(out.sink());
            ch.setErr(err.sink());
            ch.addChannelListener(new ChannelListener() {
                public void channelClosed(Channel c, Throwable reason) {
                    out.end();
                    err.end();
                }
            });
            OpenFuture opened = ch.open();
            if (!opened.await(OPEN_TIMEOUT_MS) || !opened.isOpened()) {
                ch.close(true);
                out.end();
                err.end();
                return false;
            }
        } catch (IOException e) {
            out.end();
            err.end();
            if (!connection.isOpen()) {
                throw new SshException("connection lost: " + e.getMessage(), SshException.CONNECTION_CLOSED, e);
            }
            return false;
        }
        channel = ch;
        return true;
    }

    /** The command's standard output. */
    public InputStream getInputStream() throws SshIOException {
        checkReadable();
        return out.source();
    }

    /** The command's standard error. */
    public InputStream getStderrInputStream() throws SshIOException {
        checkReadable();
        return err.source();
    }

    private synchronized void checkReadable() throws SshIOException {
        if (closed && channel == null) {
            throw new SshIOException(new SshException("session channel closed before any command ran",
                    SshException.CHANNEL_FAILURE));
        }
    }

    /**
     * The exit status of the command, waiting up to 5 seconds for the server to send it;
     * EXITCODE_NOT_RECEIVED when it has not come (or no command ran).
     */
    public int exitCode() {
        ChannelExec ch;
        synchronized (this) {
            ch = channel;
        }
        if (ch == null) {
            return EXITCODE_NOT_RECEIVED;
        }
        ch.waitFor(EnumSet.of(ClientChannelEvent.EXIT_STATUS, ClientChannelEvent.CLOSED), EXIT_STATUS_WAIT_MS);
        Integer status = ch.getExitStatus();
        return status == null ? EXITCODE_NOT_RECEIVED : status.intValue();
    }

    /**
     * Sends the running command a signal ("KILL", "TERM", ...: a "signal" request of RFC 4254,
     * section 6.9; OpenSSH signals the command's process group). Does nothing when no command runs.
     */
    public void signal(String name) throws SshException {
        ChannelExec ch;
        synchronized (this) {
            ch = channel;
        }
        if (ch == null || ch.isClosing()) {
            return;
        }
        try {
            Buffer request = ch.getSession().createBuffer(SshConstants.SSH_MSG_CHANNEL_REQUEST, name.length() + 32);
            request.putUInt(ch.getRecipient());
            request.putString("signal");
            request.putBoolean(false);
            request.putString(name);
            ch.writePacket(request).await(EXIT_STATUS_WAIT_MS);
        } catch (IOException e) {
            throw new SshException("signal not sent: " + e.getMessage(), SshException.CHANNEL_FAILURE, e);
        }
    }

    public synchronized boolean isClosed() {
        return closed || (channel != null && channel.isClosed());
    }

    /** Closes the channel; readers of its streams see the end. */
    public synchronized void close() {
        closed = true;
        if (channel != null) {
            channel.close(false);
        }
        out.end();
        err.end();
    }
}
