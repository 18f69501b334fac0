// Stand-in for com.sshtools.sftp.SftpClient of the SSH client library (served by no registry): SFTP over an SshClient, carried by Apache MINA SSHD.
package com.sshtools.sftp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.sshd.common.channel.exception.SshChannelOpenException;
import org.apache.sshd.sftp.client.SftpClientFactory;
import org.apache.sshd.sftp.common.SftpConstants;
import org.apache.sshd.sftp.common.SftpException;

import com.maverick.sftp.SftpStatusException;
import com.maverick.ssh.ChannelOpenException;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshException;

/**
 * An SFTP session on its own channel of an authenticated SshClient. A failure status of the
 * server comes as SftpStatusException, a failure of the connection as SshException.
 */
public class SftpClient {

    private final org.apache.sshd.sftp.client.SftpClient sftp;

    public SftpClient(SshClient ssh) throws SftpStatusException, SshException, ChannelOpenException {
        if (!ssh.isConnected()) {
            throw new SshException("connection is closed", SshException.CONNECTION_CLOSED);
        }
        try {
            sftp = SftpClientFactory.instance().createSftpClient(ssh.getClientSession());
        } catch (SshChannelOpenException e) {
            throw new ChannelOpenException("SFTP channel refused: " + e.getMessage(), e);
        } catch (IOException e) {
            throw failure("open SFTP", e);
        }
    }

    private static SshException connectionFailure(String what, IOException e) {
        return new SshException(what + ": " + e.getMessage(), SshException.CONNECTION_CLOSED, e);
    }

    private static SftpStatusException statusFailure(String what, SftpException e) {
        return new SftpStatusException(e.getStatus(), what + ": " + e.getMessage());
    }

    private static SshException failure(String what, IOException e) throws SftpStatusException {
        if (e instanceof SftpException) {
            throw statusFailure(what, (SftpException) e);
        }
        return connectionFailure(what, e);
    }

    /** Copies the local file to the remote path, replacing what is there. */
    public void put(String localFile, String remotePath) throws FileNotFoundException, SftpStatusException, SshException {
        InputStream in = new FileInputStream(localFile);
        try {
            OutputStream out = sftp.write(remotePath);
            try {
                byte[] buf = new byte[32768];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw failure("put " + remotePath, e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // the local copy source only
            }
        }
    }

    /** Sets the permission bits (e.g. 0755) of the remote path. */
    public void chmod(int permissions, String path) throws SftpStatusException, SshException {
        try {
            sftp.setStat(path, new org.apache.sshd.sftp.client.SftpClient.Attributes().perms(permissions));
        } catch (IOException e) {
            throw failure("chmod " + path, e);
        }
    }

    /** Creates the remote directory and any missing parents. */
    public void mkdirs(String dir) throws SftpStatusException, SshException {
        StringBuilder path = new StringBuilder(dir.startsWith("/") ? "/" : "");
        String[] parts = dir.split("/");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() == 0) {
                continue;
            }
            path.append(parts[i]);
            String p = path.toString();
            try {
                if (!sftp.stat(p).isDirectory()) {
                    throw new SftpStatusException(SftpConstants.SSH_FX_FAILURE, p + " is not a directory");
                }
            } catch (SftpException e) {
                if (e.getStatus() != SftpConstants.SSH_FX_NO_SUCH_FILE) {
                    throw statusFailure("mkdirs " + p, e);
                }
                try {
                    sftp.mkdir(p);
                } catch (IOException e2) {
                    throw failure("mkdir " + p, e2);
                }
            } catch (IOException e) {
                throw connectionFailure("mkdirs " + p, e);
            }
            path.append('/');
        }
    }

    /**
     * Removes the remote file or directory. With force a path that does not exist is no error;
     * with recurse a directory goes with all it holds (else only an empty one).
     */
    public void rm(String path, boolean force, boolean recurse) throws SftpStatusException, SshException {
        try {
            org.apache.sshd.sftp.client.SftpClient.Attributes attrs;
            try {
                attrs = sftp.lstat(path);
            } catch (SftpException e) {
                if (force && e.getStatus() == SftpConstants.SSH_FX_NO_SUCH_FILE) {
                    return;
                }
                throw e;
            }
            if (attrs.isDirectory()) {
                if (recurse) {
                    for (org.apache.sshd.sftp.client.SftpClient.DirEntry entry : sftp.readDir(path)) {
                        String name = entry.getFilename();
                        if (!name.equals(".") && !name.equals("..")) {
                            rm(path + "/" + name, force, true);
                        }
                    }
                }
                sftp.rmdir(path);
            } else {
                sftp.remove(path);
            }
        } catch (IOException e) {
            throw failure("rm " + path, e);
        }
    }

    /** Ends the SFTP session; the SSH connection stays. */
    public void quit() throws SshException {
        try {
            sftp.close();
        } catch (IOException e) {
            throw connectionFailure("quit SFTP", e);
        }
    }
}
