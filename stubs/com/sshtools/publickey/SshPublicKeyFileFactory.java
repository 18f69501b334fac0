// Stand-in for com.sshtools.publickey.SshPublicKeyFileFactory of the SSH client library (served by no registry): reads public key files.
package com.sshtools.publickey;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import com.maverick.ssh.SshPublicKey;

/**
 * Reads a public key in the OpenSSH one-line form ("ssh-rsa AAAA... comment") or the SECSH form
 * of RFC 4716 ("---- BEGIN SSH2 PUBLIC KEY ----" ... "---- END SSH2 PUBLIC KEY ----").
 */
public class SshPublicKeyFileFactory {

    private SshPublicKeyFileFactory() {
    }

    public static SshPublicKeyFile parse(byte[] formattedKey) throws IOException {
        String text = new String(formattedKey, StandardCharsets.UTF_8).trim();
        if (text.startsWith("---- BEGIN SSH2 PUBLIC KEY ----")) {
            return parseSecsh(text);
        }
        String[] tokens = text.split("\\s+", 3);
        if (tokens.length < 2) {
            throw new IOException("not a public key: " + text);
        }
        SshPublicKey key = SshPublicKey.parse(tokens[0] + " " + tokens[1]);
        return new SshPublicKeyFile(key);
    }

    private static SshPublicKeyFile parseSecsh(String text) throws IOException {
        String[] lines = text.split("\r?\n");
        StringBuilder base64 = new StringBuilder();
        boolean ended = false;
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("---- END SSH2 PUBLIC KEY ----")) {
                ended = true;
                break;
            }
            int colon = line.indexOf(':');
            if (colon > 0 && base64.length() == 0 && line.substring(0, colon).matches("[\\x21-\\x7e&&[^:]]+")) {
                // a header such as Comment, possibly continued with a trailing backslash
                while (lines[i].trim().endsWith("\\") && i + 1 < lines.length) {
                    i++;
                }
                continue;
            }
            base64.append(line);
        }
        if (!ended || base64.length() == 0) {
            throw new IOException("incomplete SSH2 public key block");
        }
        // the key blob begins with its own algorithm name
        byte[] blob;
        try {
            blob = java.util.Base64.getDecoder().decode(base64.toString());
        } catch (IllegalArgumentException e) {
            throw new IOException("bad base64 in SSH2 public key block", e);
        }
        if (blob.length < 4) {
            throw new IOException("SSH2 public key block too short");
        }
        int n = ((blob[0] & 0xff) << 24) | ((blob[1] & 0xff) << 16) | ((blob[2] & 0xff) << 8) | (blob[3] & 0xff);
        if (n <= 0 || n > blob.length - 4) {
            throw new IOException("SSH2 public key block without algorithm name");
        }
        String algorithm = new String(blob, 4, n, StandardCharsets.US_ASCII);
        return new SshPublicKeyFile(SshPublicKey.parse(algorithm + " " + base64));
    }
}
