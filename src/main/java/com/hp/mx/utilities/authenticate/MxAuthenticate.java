package com.hp.mx.utilities.authenticate;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Holds the keys of the central management server (CMS) and makes the signatures with which
 * requests between the server and its clients are signed and verified. The keys are read by
 * {@link #setKeys()} from the files named by {@link MxKey_t}; from then on authentication is
 * enabled, and a request whose signature cannot be checked (for example because a key could not
 * be read) fails authentication rather than passing unchecked.
 */
public final class MxAuthenticate
{
    private static final String TRACER_NAME = "MxAuthenticate";

    private static final MxTracer DEBUG = new MxTracer(MxAuthenticate.class);

    /** The signature algorithm of the CMS keys. */
    private static final String SIGNATURE_ALGORITHM = "DSA";

    /**
     * Read by setKeys. It stays null when its file cannot be read, and getSignCMS then reads both
     * files again.
     */
    private static PrivateKey ourCMSPrivKey;

    /**
     * Null when its file could not be read; getVerifyCMS does not reread it.
     */
    private static PublicKey ourCMSPubKey;

    /**
     * Set by setKeys whether or not the keys could be read, and never set back to false.
     */
    private static boolean ourAuthenticationEnabled = false;

    /**
     * Never instantiated: every member is static.
     */
    private MxAuthenticate()
    {
    }

    /**
     * @return true once the keys have been set with {@link #setKeys()}.
     */
    public static boolean isAuthenticationEnabled()
    {
        return ourAuthenticationEnabled;
    }

    /**
     * Reads the CMS keys from their files and enables authentication. A key that cannot be read
     * stays unset, so signing or verifying with it fails.
     */
    public static synchronized void setKeys()
    {
        // Synchronized so that two callers do not read the files at once. Each call replaces both
        // keys.
        final String METHOD_NAME = "setKeys()";
        DEBUG.enter(METHOD_NAME);

        try {
            // Each key is read in its own try, so a failure with one does not stop the other being
            // read.
            ourCMSPrivKey = (PrivateKey) readKey(MxKey_t.CMS_PRIVATE_KEY);
        }
        catch (MxUndefinedKeyException e) {
            DEBUG.exception(e);
        }
        try {
            ourCMSPubKey = (PublicKey) readKey(MxKey_t.CMS_PUBLIC_KEY);
        }
        catch (MxUndefinedKeyException e) {
            DEBUG.exception(e);
        }

        // Set only after both reads, whatever their outcome.
        ourAuthenticationEnabled = true;
        DEBUG.log("Authentication enabled; private key " + (ourCMSPrivKey != null ? "set" : "not set")
                  + ", public key " + (ourCMSPubKey != null ? "set" : "not set"));
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Gets a signature ready to sign with the CMS private key, reading the keys first if they
     * are not set.
     *
     * @return the signature, or null if the private key cannot be read.
     */
    public static Signature getSignCMS()
    {
        final String METHOD_NAME = "getSignCMS()";
        DEBUG.enter(METHOD_NAME);

        // A client (the command line) signs without having read the keys at its start.
        if (ourCMSPrivKey == null) {
            // This check is outside the lock, so two threads may both call setKeys. That only
            // repeats the read.
            setKeys();
        }
        // A new Signature on each call, because a Signature keeps state between its updates and
        // its sign or verify.
        Signature signature = newSignature();
        if (signature != null) {
            try {
                // On failure the caller gets null rather than a signature with no usable key.
                signature.initSign(ourCMSPrivKey);
            }
            catch (InvalidKeyException e) {
                DEBUG.exception(e);
                signature = null;
            }
        }

        DEBUG.exit(METHOD_NAME);
        return signature;
    }

    /**
     * Gets a signature ready to verify with the CMS public key.
     *
     * @return the signature, or null if the public key is not set.
     */
    public static Signature getVerifyCMS()
    {
        final String METHOD_NAME = "getVerifyCMS()";
        DEBUG.enter(METHOD_NAME);

        // A new Signature per request, for the same reason as in getSignCMS.
        Signature signature = newSignature();
        if (signature != null) {
            try {
                signature.initVerify(ourCMSPubKey);
            }
            catch (InvalidKeyException e) {
                DEBUG.exception(e);
                signature = null;
            }
        }

        DEBUG.exit(METHOD_NAME);
        return signature;
    }

    /**
     * Tells whether the given bytes are the encoded CMS private key; only a holder of that key
     * can give them.
     *
     * @param keyBytes the encoded key given by a caller.
     * @return true if they match the CMS private key; false if not, or if the key is not set.
     */
    public static boolean isCMSPrivateKey(byte[] keyBytes)
    {
        // Copied to a local so the null check and the comparison see the same key even if setKeys
        // runs meanwhile.
        PrivateKey key = ourCMSPrivKey;
        if (key == null || keyBytes == null) {
            return false;
        }
        byte[] encoded = key.getEncoded();
        // MessageDigest.isEqual takes time that does not depend on where the arrays first differ.
        // Arrays of different lengths are unequal.
        return encoded != null && MessageDigest.isEqual(encoded, keyBytes);
    }

    /**
     * Writes bytes as hexadecimal, each byte followed by a space.
     *
     * @param stuff the bytes.
     * @return the hexadecimal text.
     */
    public static String toHexString(byte[] stuff)
    {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < stuff.length; i++) {
            // 0xFF & maps the signed byte to 0..255. No leading zero is added, so 0x0A gives "a "
            // and 0xFF gives "ff ". The trailing space keeps the bytes apart. An empty array gives
            // "".
            hexString.append(Integer.toHexString(0xFF & stuff[i]));
            hexString.append(" ");
        }
        return hexString.toString();
    }

    private static Signature newSignature()
    {
        try {
            // Null only when the platform offers no DSA. Both getters then return null.
            return Signature.getInstance(SIGNATURE_ALGORITHM);
        }
        catch (NoSuchAlgorithmException e) {
            DEBUG.exception(e);
            return null;
        }
    }

    /**
     * Reads a serialized key from its file.
     */
    private static Key readKey(MxKey_t keyName) throws MxUndefinedKeyException
    {
        final String METHOD_NAME = "readKey(MxKey_t)";
        DEBUG.enter(METHOD_NAME);

        String fileName = keyName.getFilename();
        DEBUG.log("Reading " + keyName + " from " + fileName);
        Key key;
        try {
            File file = new File(fileName);
            // The file's current length sizes the buffer. If the file has become shorter,
            // readFully throws an EOFException, which is an IOException.
            byte[] serialKey = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(serialKey);
            }
            finally {
                in.close();
            }
            // The file holds a Java-serialized Key object, not raw encoded key bytes.
            ObjectInputStream inKey = new ObjectInputStream(new ByteArrayInputStream(serialKey));
            try {
                // A file holding some other object fails this cast. The ClassCastException is
                // handled below like a read failure.
                key = (Key) inKey.readObject();
            }
            finally {
                inKey.close();
            }
        }
        catch (IOException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            // Every failure becomes MxUndefinedCMSKeyException. setKeys catches it and leaves that
            // key null.
            throw new MxUndefinedCMSKeyException();
        }
        catch (ClassNotFoundException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxUndefinedCMSKeyException();
        }
        catch (ClassCastException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxUndefinedCMSKeyException();
        }

        DEBUG.exit(METHOD_NAME);
        return key;
    }
}
