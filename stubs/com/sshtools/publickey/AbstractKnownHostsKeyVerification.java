// Stand-in for com.sshtools.publickey.AbstractKnownHostsKeyVerification of the SSH client library (served by no registry): host key checks against a known_hosts file.
package com.sshtools.publickey;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.maverick.ssh.SshException;
import com.maverick.ssh.SshPublicKey;

/**
 * Checks server host keys against a known_hosts file in the OpenSSH form ("names keytype base64"
 * lines; names comma-separated, "[host]:port" off port 22, or hashed as "|1|salt|hash"). A known
 * key passes; for a host known with another key of that type onHostKeyMismatch decides, for an
 * unknown host onUnknownHost; either may accept the key with allowHost or refuse by throwing.
 * Lines this class does not use (comments, markers, SSH-1 keys) are kept when the file is saved.
 */
public abstract class AbstractKnownHostsKeyVerification {

    private final File knownHosts;
    /** names field of a line -> Hashtable of key type -> SshPublicKey */
    private final Hashtable allowedHosts = new Hashtable();
    private final List keptLines = new ArrayList();

    public AbstractKnownHostsKeyVerification(String knownHostsFile) {
        this.knownHosts = new File(knownHostsFile);
        if (knownHosts.exists()) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(knownHosts), StandardCharsets.UTF_8));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        readLine(line);
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read " + knownHosts, e);
            }
        }
    }

    private void readLine(String line) {
        String t = line.trim();
        if (t.length() == 0) {
            return;
        }
        String[] tokens = t.split("\\s+");
        if (t.startsWith("#") || t.startsWith("@") || tokens.length < 3 || tokens[1].matches("\\d+")) {
            keptLines.add(line);
            return;
        }
        try {
            SshPublicKey key = SshPublicKey.parse(tokens[1] + " " + tokens[2]);
            put(tokens[0], key);
        } catch (IOException e) {
            keptLines.add(line);
        }
    }

    private void put(String names, SshPublicKey key) {
        Hashtable keys = (Hashtable) allowedHosts.get(names);
        if (keys == null) {
            keys = new Hashtable();
            allowedHosts.put(names, keys);
        }
        keys.put(key.getAlgorithm(), key);
    }

    /** The known hosts: names field of the file -> Hashtable of key type -> SshPublicKey. Changes show in the next save. */
    public Hashtable allowedHosts() {
        return allowedHosts;
    }

    /** Accepts key for host; with always set, the file is saved at once. */
    public synchronized void allowHost(String host, SshPublicKey key, boolean always) throws SshException {
        put(host, key);
        if (always) {
            try {
                saveHostFile();
            } catch (IOException e) {
                throw new SshException("cannot save " + knownHosts + ": " + e.getMessage(), SshException.HOST_KEY_REJECTED, e);
            }
        }
    }

    /** Writes the kept lines and every known key back to the file. */
    public synchronized void saveHostFile() throws IOException {
        File dir = knownHosts.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Writer out = new OutputStreamWriter(new FileOutputStream(knownHosts), StandardCharsets.UTF_8);
        try {
            for (int i = 0; i < keptLines.size(); i++) {
                out.write(keptLines.get(i) + "\n");
            }
            for (Enumeration e = allowedHosts.keys(); e.hasMoreElements();) {
                String names = (String) e.nextElement();
                Hashtable keys = (Hashtable) allowedHosts.get(names);
                for (Enumeration k = keys.elements(); k.hasMoreElements();) {
                    out.write(names + " " + k.nextElement() + "\n");
                }
            }
        } finally {
            out.close();
        }
    }

    /**
     * Decides on the host key that a server presents: true when it is (or has now been) accepted.
     * host is the name the connection used, "[host]:port" off port 22.
     */
    public synchronized boolean verifyHost(String host, SshPublicKey key) throws SshException {
        SshPublicKey sameType = null;
        for (Enumeration e = allowedHosts.keys(); e.hasMoreElements();) {
            String names = (String) e.nextElement();
            if (!matches(names, host)) {
                continue;
            }
            Hashtable keys = (Hashtable) allowedHosts.get(names);
            if (keys.contains(key)) {
                return true;
            }
            if (keys.get(key.getAlgorithm()) != null) {
                sameType = (SshPublicKey) keys.get(key.getAlgorithm());
            }
        }
        if (sameType != null) {
            onHostKeyMismatch(host, sameType, key);
        } else {
            onUnknownHost(host, key);
        }
        for (Enumeration e = allowedHosts.keys(); e.hasMoreElements();) {
            String names = (String) e.nextElement();
            if (matches(names, host) && ((Hashtable) allowedHosts.get(names)).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** True when the names field lists host (without case) or holds its hash. */
    private static boolean matches(String names, String host) {
        String[] list = names.split(",");
        for (int i = 0; i < list.length; i++) {
            String n = list[i];
            if (n.startsWith("|1|")) {
                if (hashMatches(n, host)) {
                    return true;
                }
            } else if (n.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    /** "|1|base64(salt)|base64(HMAC-SHA1(salt, host))", as ssh-keygen -H writes it. */
    private static boolean hashMatches(String hashed, String host) {
        String[] parts = hashed.split("\\|");
        if (parts.length != 4) {
            return false;
        }
        try {
            byte[] salt = Base64.getDecoder().decode(parts[2]);
            byte[] hash = Base64.getDecoder().decode(parts[3]);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(salt, "HmacSHA1"));
            return MessageDigest.isEqual(hash, mac.doFinal(host.getBytes(StandardCharsets.UTF_8)));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }

    /** The host is known with another key of the same type: accept with allowHost, or throw. */
    public abstract void onHostKeyMismatch(String host, SshPublicKey allowedHostKey, SshPublicKey actualHostKey)
        throws SshException;

    /** The host is not known: accept with allowHost, or throw. */
    public abstract void onUnknownHost(String host, SshPublicKey key) throws SshException;
}
