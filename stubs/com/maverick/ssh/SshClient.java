// Stand-in for com.maverick.ssh.SshClient of the SSH client library (served by no registry): one SSH connection, carried by Apache MINA SSHD.
package com.maverick.ssh;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.sshd.client.config.hosts.HostConfigEntryResolver;
import org.apache.sshd.client.future.AuthFuture;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.client.session.ClientSession.ClientSessionEvent;
import org.apache.sshd.common.AttributeRepository;
import org.apache.sshd.common.AttributeRepository.AttributeKey;
import org.apache.sshd.common.NamedResource;
import org.apache.sshd.common.config.keys.FilePasswordProvider;
import org.apache.sshd.common.keyprovider.KeyIdentityProvider;
import org.apache.sshd.common.util.security.SecurityUtils;

import com.sshtools.publickey.AbstractKnownHostsKeyVerification;

/**
 * An SSH connection to one server as one user. connect() opens it and checks the server's host
 * key with a known-hosts verification (under the name "host", or "[host]:port" off port 22);
 * authenticate with a password or a private key file; then run commands through
 * openSessionChannel() or transfer files with com.sshtools.sftp.SftpClient.
 */
public class SshClient {

    private static final AttributeKey VERIFIER = new AttributeKey();
    private static final AttributeKey KNOWN_HOSTS_NAME = new AttributeKey();
    /** Object[2]: [0] true once the verifier was asked, [1] the SshException it threw. */
    private static final AttributeKey VERDICT = new AttributeKey();

    private static org.apache.sshd.client.SshClient engine;

    private final ClientSession session;
    private final long timeoutMillis;

    private SshClient(ClientSession session, long timeoutMillis) {
        this.session = session;
        this.timeoutMillis = timeoutMillis;
    }

    /** The one MINA client that carries every connection; it reads no user ssh config or keys. */
    private static synchronized org.apache.sshd.client.SshClient engine() {
        if (engine == null) {
            org.apache.sshd.client.SshClient c = org.apache.sshd.client.SshClient.setUpDefaultClient();
            c.setHostConfigEntryResolver(HostConfigEntryResolver.EMPTY);
            c.setKeyIdentityProvider(KeyIdentityProvider.EMPTY_KEYS_PROVIDER);
            c.setServerKeyVerifier(SshClient::verifyServerKey);
            c.start();
            engine = c;
        }
        return engine;
    }

    private static boolean verifyServerKey(ClientSession s, SocketAddress remote, PublicKey key) {
        AttributeRepository ctx = s.getConnectionContext();
        AbstractKnownHostsKeyVerification verifier = ctx == null ? null : (AbstractKnownHostsKeyVerification) ctx.getAttribute(VERIFIER);
        if (verifier == null) {
            return false;
        }
        Object[] verdict = (Object[]) ctx.getAttribute(VERDICT);
        verdict[0] = Boolean.TRUE;
        try {
            return verifier.verifyHost((String) ctx.getAttribute(KNOWN_HOSTS_NAME), new SshPublicKey(key));
        } catch (SshException e) {
            verdict[1] = e;
            return false;
        }
    }

    /**
     * Opens the connection and completes the key exchange, so that the host key has been
     * accepted by verifier when this returns. timeoutMillis bounds each wait (0: 60 seconds).
     */
    public static SshClient connect(String host, int port, String username,
                                    AbstractKnownHostsKeyVerification verifier, int timeoutMillis) throws SshException {
        long timeout = timeoutMillis > 0 ? timeoutMillis : 60000L;
        Object[] verdict = new Object[2];
        Map attrs = new HashMap();
        attrs.put(VERIFIER, verifier);
        attrs.put(KNOWN_HOSTS_NAME, port == 22 ? host : "[" + host + "]:" + port);
        attrs.put(VERDICT, verdict);
        ClientSession s;
        try {
            s = engine().connect(username, host, port, AttributeRepository.ofAttributesMap(attrs), null)
                        .verify(timeout).getSession();
        } catch (IOException e) {
            throw new SshException("cannot connect to " + host + ":" + port + ": " + e.getMessage(),
                    SshException.CONNECT_FAILED, e);
        }
        // the host key is checked during the key exchange; wait until it is done or the server is gone
        long end = System.currentTimeMillis() + timeout;
        while (s.isOpen() && s.getServerKey() == null && System.currentTimeMillis() < end) {
            s.waitFor(EnumSet.of(ClientSessionEvent.CLOSED), 50L);
        }
        if (verdict[1] != null) {
            s.close(true);
            throw (SshException) verdict[1];
        }
        if (!s.isOpen() || s.getServerKey() == null) {
            boolean open = s.isOpen();
            s.close(true);
            if (verdict[0] != null) {
                throw new SshException("host key of " + host + " not accepted", SshException.HOST_KEY_REJECTED);
            }
            throw new SshException("key exchange with " + host + ":" + port + (open ? " timed out" : " failed"),
                    SshException.CONNECT_FAILED);
        }
        return new SshClient(s, timeout);
    }

    /** Password authentication; false when the server does not accept it. */
    public boolean authenticatePassword(String password) throws SshException {
        session.addPasswordIdentity(password);
        try {
            return authenticate();
        } finally {
            session.removePasswordIdentity(password);
        }
    }

    /** Public key authentication with a private key file (OpenSSH or PEM form); false when the server does not accept it. */
    public boolean authenticatePublicKey(String privateKeyFile, String passphrase) throws SshException {
        Iterable pairs;
        try {
            InputStream in = new FileInputStream(privateKeyFile);
            try {
                pairs = SecurityUtils.loadKeyPairIdentities(session, NamedResource.ofName(privateKeyFile), in,
                        passphrase == null ? FilePasswordProvider.EMPTY : FilePasswordProvider.of(passphrase));
            } finally {
                in.close();
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new SshException("cannot read private key " + privateKeyFile + ": " + e.getMessage(),
                    SshException.BAD_PRIVATE_KEY, e);
        }
        if (pairs == null) {
            return false;
        }
        for (Iterator it = pairs.iterator(); it.hasNext();) {
            session.addPublicKeyIdentity((KeyPair) it.next());
        }
        try {
            return authenticate();
        } finally {
            for (Iterator it = pairs.iterator(); it.hasNext();) {
                session.removePublicKeyIdentity((KeyPair) it.next());
            }
        }
    }

    private boolean authenticate() throws SshException {
        AuthFuture auth;
        try {
            auth = session.auth();
            auth.await(timeoutMillis);
        } catch (IOException e) {
            throw new SshException("authentication failed: " + e.getMessage(), SshException.CONNECTION_CLOSED, e);
        }
        if (auth.isSuccess()) {
            return true;
        }
        if (!session.isOpen()) {
            throw new SshException("connection closed during authentication", SshException.CONNECTION_CLOSED);
        }
        return false;
    }

    public boolean isAuthenticated() {
        return session.isAuthenticated();
    }

    public boolean isConnected() {
        return session.isOpen();
    }

    /** The server's identification line, e.g. "SSH-2.0-OpenSSH_9.2p1 Debian-2". */
    public String getRemoteIdentification() {
        return session.getServerVersion();
    }

    /** A new session channel, on which one command can run. */
    public SshSession openSessionChannel() throws SshException, ChannelOpenException {
        if (!session.isOpen()) {
            throw new SshException("connection is closed", SshException.CONNECTION_CLOSED);
        }
        if (!session.isAuthenticated()) {
            throw new ChannelOpenException("no channel before authentication", null);
        }
        return new SshSession(session);
    }

    /** The MINA session under this connection, for the SFTP client. */
    public ClientSession getClientSession() {
        return session;
    }

    public void disconnect() {
        session.close(false);
    }
}
