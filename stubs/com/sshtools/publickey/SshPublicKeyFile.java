// Stand-in for com.sshtools.publickey.SshPublicKeyFile of the SSH client library (served by no registry): a public key as read from a key file.
package com.sshtools.publickey;

import com.maverick.ssh.SshPublicKey;

/** A public key read from its file form. */
public class SshPublicKeyFile {

    private final SshPublicKey key;

    SshPublicKeyFile(SshPublicKey key) {
        this.key = key;
    }

    public SshPublicKey toPublicKey() {
        return key;
    }
}
