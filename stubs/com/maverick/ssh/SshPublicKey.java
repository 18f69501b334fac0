// Stand-in for com.maverick.ssh.SshPublicKey of the SSH client library (served by no registry): an SSH public key (host or user key).
package com.maverick.ssh;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntry;

/** An SSH public key; its text form is the OpenSSH one, "ssh-ed25519 AAAA...". */
public class SshPublicKey {

    private final PublicKey key;
    private final String text;

    public SshPublicKey(PublicKey key) {
        this.key = key;
        this.text = PublicKeyEntry.toString(key);
    }

    /** Reads the OpenSSH form "algorithm base64 [comment]". */
    public static SshPublicKey parse(String openSshLine) throws IOException {
        try {
            PublicKey k = PublicKeyEntry.parsePublicKeyEntry(openSshLine.trim()).resolvePublicKey(null, null, null);
            if (k == null) {
                throw new IOException("unsupported public key type in: " + openSshLine);
            }
            return new SshPublicKey(k);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException("not an SSH public key: " + e.getMessage(), e);
        }
    }

    /** The SSH name of the key type: "ssh-rsa", "ssh-ed25519", "ecdsa-sha2-nistp256"... */
    public String getAlgorithm() {
        return KeyUtils.getKeyType(key);
    }

    public boolean equals(Object o) {
        return (o instanceof SshPublicKey) && ((SshPublicKey) o).text.equals(text);
    }

    public int hashCode() {
        return text.hashCode();
    }

    /** "algorithm base64", as a known_hosts or authorized_keys line has it. */
    public String toString() {
        return text;
    }
}
