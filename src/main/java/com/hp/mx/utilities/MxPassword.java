package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.security.SecureRandom;

/**
 * The password store of the CMS: passwords by key (such as MxDBUserPassword, DBAdminPassword
 * and MxSMTPPassword), kept encrypted in mxpassword.props in the configuration directory (see
 * MxSecurePropertyFile).  The mxpassword command lists and changes it.
 */
public class MxPassword extends MxSecurePropertyFile
{
    private static final MxTracer DEBUG = new MxTracer(MxPassword.class);

    /** The password file, in the configuration directory. */
    private static final String PROPERTY_FILE = "mxpassword.props";
    private static final String PROPERTY_PATH = "CONFIG";
    private static final String PROPERTY_HEADER = "--- Password Properties ---";

    /** Length of a generated password. */
    private static final int GENERATED_LENGTH = 16;
    /** Characters of a generated password: letters and digits only, so that none needs escaping. */
    private static final String GENERATED_CHARS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public MxPassword()
    {
        DEBUG.enter("<init>MxPassword()");
        setSecureWindows(true);
        setHeader(PROPERTY_HEADER);
        // CONFIG is expanded on each construction, so the file follows the current configuration
        // path.
        File path = MxPathProperty.getExpandedPath(PROPERTY_PATH);
        setFile(new File(path, PROPERTY_FILE));
        DEBUG.exit("<init>MxPassword()");
    }

    /**
     * Makes a new random password.
     *
     * @return the password
     */
    public String generate()
    {
        // false asks for the default generator, not the platform's strongest one, which may block.
        SecureRandom random = XERand.newRNG(false);
        StringBuffer sb = new StringBuffer(GENERATED_LENGTH);
        for (int i = 0; i < GENERATED_LENGTH; i++)
            sb.append(GENERATED_CHARS.charAt(random.nextInt(GENERATED_CHARS.length())));
        return sb.toString();
    }
}
