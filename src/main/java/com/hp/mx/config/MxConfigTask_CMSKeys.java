package com.hp.mx.config;

import com.hp.mx.utilities.authenticate.MxKey_t;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * Configuration task that creates the key pair of the CMS: the DSA keys with which the command
 * line signs its requests and the server checks them (see MxAuthenticate). Each key is written
 * serialized to the file that MxKey_t names; update keeps existing keys, unconfigure removes them.
 */
public class MxConfigTask_CMSKeys extends MxConfigurableTask {

    private static final MxTracer DEBUG = new MxTracer(MxConfigTask_CMSKeys.class);

    public static final String DESCRIPTION = rb.getString("cmsKeys");

    public MxConfigTask_CMSKeys() {
        super();
    }

    /**
     * Nothing needs to be in place before the keys are generated.
     */
    public boolean checkConfig() throws MxConfigException {
        return true;
    }

    public boolean configure() throws MxConfigException {
        final String METHOD_NAME = "configure()";
        DEBUG.enter(METHOD_NAME);
        try {
            // A missing DSA provider surfaces as NoSuchAlgorithmException, which is caught below
            // as a GeneralSecurityException.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
            // The signature algorithm "DSA" (SHA-1 with DSA) takes keys of up to 1024 bits.
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            // The private key is written first. If the public key then fails, only the private
            // file is left, and isConfigured stays false because it needs both files. Existing key
            // files are overwritten.
            writeKey(MxKey_t.CMS_PRIVATE_KEY, pair.getPrivate());
            writeKey(MxKey_t.CMS_PUBLIC_KEY, pair.getPublic());
        } catch (GeneralSecurityException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxConfigException(e);
        } catch (IOException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxConfigException(e);
        }
        DEBUG.exit(METHOD_NAME);
        return true;
    }

    public boolean unconfigure() throws MxConfigException {
        // A failed or unneeded delete is ignored, so unconfiguring with no key files still
        // succeeds.
        new File(MxKey_t.CMS_PRIVATE_KEY.getFilename()).delete();
        new File(MxKey_t.CMS_PUBLIC_KEY.getFilename()).delete();
        return true;
    }

    public boolean update() throws MxConfigException {
        // Existing keys are kept. Regenerating them would take a fresh configure.
        return true;
    }

    public String getDescription() {
        return DESCRIPTION;
    }

    /**
     * Configured when both key files exist.
     */
    public boolean isConfigured() {
        return new File(MxKey_t.CMS_PRIVATE_KEY.getFilename()).exists()
            && new File(MxKey_t.CMS_PUBLIC_KEY.getFilename()).exists();
    }

    private static void writeKey(MxKey_t keyName, Object key) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(keyName.getFilename()));
        try {
            out.writeObject(key);
        } finally {
            // Closing in finally releases the file even when serialization fails.
            out.close();
        }
    }
}
