package com.hp.mx.utilities;

import com.hp.mx.security.certificate.CertInfo;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * The keystore of the CMS: the key and certificate of the server, and the certificates it
 * trusts.  The keystore is the file hp.keystore in the CERTSTOR directory (CONFIG/certstor); its
 * password is the first line of keyfile.3 beside it, which is created with a random password
 * when the keystore is first made.  The key and certificate of the server are kept under the
 * alias "server"; every other certificate entry is a trusted certificate.
 *
 * Changes are made with the keytool of the Java runtime, which reads the password from
 * keyfile.3, so that the password never shows on a command line.  The methods that change the
 * keystore return 0 on success, or one of the error codes below.
 *
 * Files for the portal to hand out (exported certificates, certificate requests) and the file
 * of a trusted certificate being imported are kept in its security directory,
 * WEBAPP/ROOT/mxportal/security.
 */
public class MxKeystore
{
    private static final MxTracer DEBUG = new MxTracer(MxKeystore.class);

    /** Success. */
    public static final int OK = 0;
    /** A certificate could not be exported. */
    public static final int ERROR_EXPORT = 8;
    /** keytool failed, or the keystore cannot be read or written. */
    public static final int ERROR_KEYSTORE = 15;
    /** No chain of trust could be built for an imported certificate. */
    public static final int ERROR_CHAIN = 16;
    /** An imported certificate does not match the key of the server. */
    public static final int ERROR_MISMATCH = 20;
    /** The certificate is already in the keystore. */
    public static final int ERROR_DUPLICATE = 21;

    /** The keystore file, in the CERTSTOR directory. */
    private static final String KEYSTORE_NAME = "hp.keystore";
    /** The password file, in the CERTSTOR directory. */
    private static final String PASSWORD_FILE = "keyfile.3";
    /** Alias of the key and certificate of the server. */
    private static final String SERVER_ALIAS = "server";

    /** Files handed out or taken in by the portal, in its security directory. */
    private static final String IMPORT_TRUSTED_FILE = "imptrst.der";
    private static final String EXPORT_TRUSTED_FILE = "exptrst.cer";
    private static final String EXPORT_SERVER_FILE = "server.cer";
    private static final String CSR_FILE = "certreq.csr";

    private static final String KEY_ALGORITHM = "RSA";
    private static final String KEY_SIZE = "2048";
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    private static final String VALIDITY_DAYS = "3650";
    /** Longest time keytool may run, in seconds. */
    private static final long KEYTOOL_TIMEOUT = 120;

    /** The keystore of the CMS (callers such as GetCertificate read it without init()). */
    public static MxKeystore xeKey = new MxKeystore();

    private final File myFile;
    private final File myPasswordFile;
    private KeyStore myKeyStore = null;
    private long myLoadedModTime = 0;

    /**
     * Makes the keystore of the CMS, if not made yet, as xeKey.
     */
    public static synchronized void init()
    {
        // Only fills xeKey when it was set to null. Otherwise the instance made at class load is
        // kept.
        if (xeKey == null)
            xeKey = new MxKeystore();
    }

    /**
     * @return the keystore of the CMS
     */
    public static MxKeystore getDefaultKeyStore()
    {
        init();
        return xeKey;
    }

    /** @return the name of the keystore file */
    public static String getKeystoreName()
    {
        return KEYSTORE_NAME;
    }

    /** @return the full path of the keystore file */
    public static String getKeystorePath()
    {
        return getStoreDir().getAbsolutePath() + File.separator + KEYSTORE_NAME;
    }

    private static File getStoreDir()
    {
        return MxPathProperty.getExpandedPath(MxPathPropertyIfc.CERTSTOR_EXP);
    }

    private static File getPortalSecurityDir()
    {
        // Made on each call, so the keytool -file paths below always have their directory.
        File dir = new File(MxPathProperty.getExpandedPath("WEBAPP"), "ROOT/mxportal/security");
        dir.mkdirs();
        return dir;
    }

    /**
     * The keystore of the CMS, in the CERTSTOR directory.
     */
    public MxKeystore()
    {
        File dir = getStoreDir();
        myFile = new File(dir, KEYSTORE_NAME);
        myPasswordFile = new File(dir, PASSWORD_FILE);
    }

    //------------------------------------------------------------------
    // Reading
    //------------------------------------------------------------------

    /** @return true if the keystore file exists */
    public boolean existsFile()
    {
        return myFile.exists();
    }

    /**
     * @return the keystore password, or an empty password when there is no password file
     */
    public char[] getKeystorePassword()
    {
        if (!myPasswordFile.exists())
            return new char[0];
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(myPasswordFile));
            String line = in.readLine();
            // Only the first line counts, trimmed, so a trailing line separator or spaces are not
            // part of the password. An empty file gives an empty password.
            return (line == null) ? new char[0] : line.trim().toCharArray();
        } catch (IOException e) {
            DEBUG.exception(e);
            throw new SecurityException("Cannot read the keystore password: " + e.getMessage());
        } finally {
            close(in);
        }
    }

    /**
     * @return the keystore, read again when the file changed; null when there is no keystore
     *         or it cannot be read
     */
    public synchronized KeyStore getKeyStore()
    {
        if (!myFile.exists()) {
            myKeyStore = null;
            return null;
        }
        // The keystore is read again only when it was never read or the modification time of the
        // file changed.
        if (myKeyStore == null || myFile.lastModified() != myLoadedModTime) {
            try {
                // the type (PKCS12 or JKS) is found from the file
                myKeyStore = KeyStore.getInstance(myFile, getKeystorePassword());
                myLoadedModTime = myFile.lastModified();
            } catch (Exception e) {
                DEBUG.error("Cannot read the keystore " + myFile + ": " + e);
                myKeyStore = null;
            }
        }
        return myKeyStore;
    }

    /** @return the certificate of the server, or null */
    public X509Certificate getServerCertificate()
    {
        return getServerCertificate(false);
    }

    /**
     * @param reload true to read the keystore file again even if it did not change
     * @return the certificate of the server, or null
     */
    public synchronized X509Certificate getServerCertificate(boolean reload)
    {
        // Dropping the cache forces a read even when the modification time did not change.
        if (reload)
            myKeyStore = null;
        KeyStore ks = getKeyStore();
        try {
            return (ks == null) ? null : (X509Certificate) ks.getCertificate(SERVER_ALIAS);
        } catch (Exception e) {
            DEBUG.exception(e);
            return null;
        }
    }

    /** @return the private key of the server, or null */
    public synchronized Key getPrivateKey()
    {
        KeyStore ks = getKeyStore();
        try {
            return (ks == null) ? null : ks.getKey(SERVER_ALIAS, getKeystorePassword());
        } catch (Exception e) {
            DEBUG.exception(e);
            return null;
        }
    }

    /** @return the private key of the server in its encoded (PKCS#8) form, or null */
    public byte[] getPrivateKeyEncoded()
    {
        Key key = getPrivateKey();
        return (key instanceof PrivateKey) ? key.getEncoded() : null;
    }

    /** @return the certificate of the server in DER form, or null */
    public byte[] loadCertificate()
    {
        X509Certificate cert = getServerCertificate(false);
        try {
            return (cert == null) ? null : cert.getEncoded();
        } catch (Exception e) {
            DEBUG.exception(e);
            return null;
        }
    }

    /** @return the certificates of the chain of the server, each in DER form; empty if none */
    public synchronized byte[][] getCertificateChain()
    {
        KeyStore ks = getKeyStore();
        try {
            Certificate[] chain = (ks == null) ? null : ks.getCertificateChain(SERVER_ALIAS);
            if (chain == null)
                return new byte[0][];
            byte[][] encoded = new byte[chain.length][];
            for (int i = 0; i < chain.length; i++)
                encoded[i] = chain[i].getEncoded();
            return encoded;
        } catch (Exception e) {
            DEBUG.exception(e);
            return new byte[0][];
        }
    }

    /**
     * @return a CertInfo for each trusted certificate of the keystore
     */
    public synchronized Vector getTrustedCertList()
    {
        Vector list = new Vector();
        KeyStore ks = getKeyStore();
        if (ks == null)
            return list;
        try {
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            for (Enumeration e = ks.aliases(); e.hasMoreElements();) {
                String alias = (String) e.nextElement();
                // Only certificate entries are trusted certificates. The key entry of the server
                // is skipped.
                if (!ks.isCertificateEntry(alias))
                    continue;
                Certificate cert = ks.getCertificate(alias);
                if (!(cert instanceof X509Certificate))
                    continue;
                X509Certificate x509 = (X509Certificate) cert;
                CertInfo info = new CertInfo(alias, commonName(x509.getIssuerX500Principal().getName()),
                                             commonName(x509.getSubjectX500Principal().getName()),
                                             df.format(x509.getNotAfter()), df.format(x509.getNotBefore()),
                                             java.util.Base64.getMimeEncoder().encodeToString(x509.getEncoded()));
                info.setFullIssuedBy(x509.getIssuerX500Principal().getName());
                info.setFullIssuedTo(x509.getSubjectX500Principal().getName());
                info.setMD5Fingerprint(fingerprint("MD5", x509.getEncoded()));
                info.setSHAFingerprint(fingerprint("SHA-1", x509.getEncoded()));
                list.addElement(info);
            }
        } catch (Exception e) {
            // An exception ends the listing. The list keeps the certificates added before it.
            DEBUG.exception(e);
        }
        return list;
    }

    //------------------------------------------------------------------
    // Server certificate
    //------------------------------------------------------------------

    /**
     * Makes a new key and self-signed certificate for the server, named after the host.
     *
     * @return 0 or an error code
     */
    public int createServerCert()
    {
        String host;
        try {
            host = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (IOException e) {
            host = "localhost";
        }
        // In the regex replacement "\\\\," gives one backslash and a comma. For example, the host
        // "a,b" gives "CN=a\,b", so keytool does not split the name at the comma.
        return createServerCert("CN=" + host.replaceAll(",", "\\\\,"));
    }

    /**
     * Makes a new key and self-signed certificate for the server.
     *
     * @param subject the distinguished name, with '+' and ',' in values escaped for keytool
     * @return 0 or an error code
     */
    public synchronized int createServerCert(String subject)
    {
        final String METHOD_NAME = "createServerCert(String)";
        DEBUG.enter(METHOD_NAME);
        // The password file must exist before keytool first makes the keystore, because every
        // keytool call reads it.
        int result = ensurePassword();
        // An existing server entry is deleted first, because -genkeypair fails on an alias that
        // exists.
        if (result == OK && getServerCertificate(true) != null)
            result = keytool(new String[] { "-delete", "-alias", SERVER_ALIAS });
        if (result == OK)
            result = keytool(new String[] { "-genkeypair", "-alias", SERVER_ALIAS, "-dname", subject,
                                            "-keyalg", KEY_ALGORITHM, "-keysize", KEY_SIZE,
                                            "-sigalg", SIGNATURE_ALGORITHM, "-validity", VALIDITY_DAYS });
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * Gives the certificate of the server a new subject, signed again by the key it has.
     *
     * @param subject the distinguished name, with '+' and ',' in values escaped for keytool
     * @return 0 or an error code
     */
    public synchronized int modifyServerCert(String subject)
    {
        // -selfcert needs an existing key, so a server without a certificate gets a new key
        // instead.
        if (getServerCertificate(true) == null)
            return createServerCert(subject);
        return keytool(new String[] { "-selfcert", "-alias", SERVER_ALIAS, "-dname", subject,
                                      "-sigalg", SIGNATURE_ALGORITHM, "-validity", VALIDITY_DAYS });
    }

    /**
     * Writes a certificate signing request for the key of the server, to certreq.csr in the
     * security directory of the portal.
     *
     * @param newKey true to make a new key (with a self-signed certificate of the same subject)
     *        for the request
     * @return 0 or an error code
     */
    public synchronized int createCSR(boolean newKey)
    {
        X509Certificate cert = getServerCertificate(true);
        if (cert == null)
            return ERROR_KEYSTORE;
        if (newKey) {
            // The current subject is passed on in RFC 2253 form. The request below is then made
            // for the new key.
            int result = createServerCert(cert.getSubjectX500Principal().getName());
            if (result != OK)
                return result;
        }
        File out = new File(getPortalSecurityDir(), CSR_FILE);
        // The earlier request is deleted first, so a failed run leaves no request behind for the
        // portal.
        out.delete();
        return keytool(new String[] { "-certreq", "-alias", SERVER_ALIAS, "-sigalg", SIGNATURE_ALGORITHM,
                                      "-file", out.getAbsolutePath() });
    }

    /**
     * Writes the certificate of the server, in PEM form, to server.cer in the security
     * directory of the portal.
     *
     * @return 0 or 8
     */
    public synchronized int exportServerCert()
    {
        File out = new File(getPortalSecurityDir(), EXPORT_SERVER_FILE);
        // The earlier export is deleted first, so a failed run leaves no old file to hand out.
        out.delete();
        int result = keytool(new String[] { "-exportcert", "-rfc", "-alias", SERVER_ALIAS,
                                            "-file", out.getAbsolutePath() });
        // Any keytool failure gives 8 here, whatever keytool's message said.
        return (result == OK) ? OK : ERROR_EXPORT;
    }

    /**
     * Replaces the certificate of the server with one signed for its key, such as the reply to
     * a certificate request.
     *
     * @param certificate the certificate (and chain), in PEM or DER form
     * @return 0, 16 when no chain of trust can be built, 20 when it is not for the key of the
     *         server, 21 when it is the certificate the server has, or another error code
     */
    public synchronized int importServerCert(String certificate)
    {
        File tmp = null;
        try {
            // The temporary file is made in the CERTSTOR directory and is deleted in finally on
            // every path.
            tmp = File.createTempFile("srvcert", ".cer", getStoreDir());
            saveCert(certificate, tmp);
            // With -trustcacerts, keytool may also use the CA certificates of the Java runtime to
            // build the chain. Its failure messages give 16, 20 or 21 in keytool().
            return keytool(new String[] { "-importcert", "-noprompt", "-trustcacerts", "-alias", SERVER_ALIAS,
                                          "-file", tmp.getAbsolutePath() });
        } catch (IOException e) {
            DEBUG.exception(e);
            return ERROR_KEYSTORE;
        } finally {
            if (tmp != null)
                tmp.delete();
        }
    }

    //------------------------------------------------------------------
    // Trusted certificates
    //------------------------------------------------------------------

    /**
     * Writes a certificate to a file, as the file of a trusted certificate to import.
     *
     * @param contents the certificate, in PEM or DER form, one character a byte (ISO-8859-1, as
     *        the text of an uploaded file)
     * @param file the file to write
     * @throws IOException if the file cannot be written
     */
    public void saveCert(String contents, File file) throws IOException
    {
        // getAbsoluteFile gives a parent directory even for a bare file name.
        file.getAbsoluteFile().getParentFile().mkdirs();
        // ISO-8859-1 writes each character from 0 to 255 as one byte of that value, so DER bytes
        // carried as characters come out unchanged.
        OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1");
        try {
            out.write(contents);
        } finally {
            out.close();
        }
    }

    /**
     * Adds the certificate saved in imptrst.der (see saveCert) to the trusted certificates,
     * under an alias made from its subject.
     *
     * @return 0, 21 when it is trusted already, or another error code
     */
    public synchronized int importCert()
    {
        File in = new File(getPortalSecurityDir(), IMPORT_TRUSTED_FILE);
        String alias;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(in);
            X509Certificate cert = (X509Certificate) java.security.cert.CertificateFactory
                .getInstance("X.509").generateCertificate(fin);
            alias = trustedAlias(cert);
            KeyStore ks = getKeyStore();
            // trustedAlias always gives an alias not yet in use, so a second copy is found by
            // comparing the certificate itself.
            if (ks != null && ks.getCertificateAlias(cert) != null)
                return ERROR_DUPLICATE;
        } catch (Exception e) {
            DEBUG.exception(e);
            return ERROR_KEYSTORE;
        } finally {
            close(fin);
        }
        // This creates the password file when there is no keystore yet, so keytool can make a new
        // keystore.
        int result = ensurePassword();
        if (result == OK)
            result = keytool(new String[] { "-importcert", "-noprompt", "-alias", alias,
                                            "-file", in.getAbsolutePath() });
        // The import file is deleted after the keytool run, whatever its result.
        in.delete();
        return result;
    }

    /**
     * Removes a trusted certificate.
     *
     * @throws SecurityException if it cannot be removed
     */
    public synchronized void deleteCert(String alias)
    {
        // The server alias is refused, so this method never removes the key and certificate of the
        // server.
        if (SERVER_ALIAS.equals(alias) || keytool(new String[] { "-delete", "-alias", alias }) != OK)
            throw new SecurityException("Cannot remove the certificate " + alias);
    }

    /**
     * Writes a trusted certificate, in PEM form, to exptrst.cer in the security directory of
     * the portal.
     *
     * @throws SecurityException if it cannot be written
     */
    public synchronized void exportCert(String alias)
    {
        File out = new File(getPortalSecurityDir(), EXPORT_TRUSTED_FILE);
        out.delete();
        if (keytool(new String[] { "-exportcert", "-rfc", "-alias", alias, "-file", out.getAbsolutePath() }) != OK)
            throw new SecurityException("Cannot export the certificate " + alias);
    }

    //------------------------------------------------------------------
    // Upgrade
    //------------------------------------------------------------------

    /**
     * Takes over the keystore of an earlier installation: its hp.keystore and keyfile.3 are
     * copied over those of this one.
     *
     * @param oldLocation the directory that holds the old keystore, or the old keystore file
     * @return 0, or 15 when the old keystore cannot be found, read or copied
     */
    public synchronized int upgradeKeystore(String oldLocation)
    {
        File old = new File(oldLocation);
        // The location may be the old directory or the old keystore file. The password file is
        // always looked for in the same directory.
        File oldDir = old.isDirectory() ? old : old.getAbsoluteFile().getParentFile();
        File oldStore = old.isDirectory() ? new File(old, KEYSTORE_NAME) : old;
        File oldPassword = new File(oldDir, PASSWORD_FILE);
        if (!oldStore.isFile() || !oldPassword.isFile()) {
            DEBUG.error("No keystore to upgrade at " + oldLocation);
            return ERROR_KEYSTORE;
        }
        try {
            getStoreDir().mkdirs();
            MxFileUtil.copy(oldPassword, myPasswordFile, true);
            restrict(myPasswordFile);
            copyBinary(oldStore, myFile);
            restrict(myFile);
        } catch (Exception e) {
            DEBUG.exception(e);
            return ERROR_KEYSTORE;
        }
        // The cache is dropped so that the copied keystore is opened with the copied password. A
        // keystore that cannot be opened gives 15.
        myKeyStore = null;
        return (getKeyStore() != null) ? OK : ERROR_KEYSTORE;
    }

    //------------------------------------------------------------------
    // Helpers
    //------------------------------------------------------------------

    /**
     * Makes the password file with a random password, when there is none and no keystore yet.
     */
    private int ensurePassword()
    {
        if (myPasswordFile.exists())
            return OK;
        // A keystore without its password file gives an error instead of a new password, because a
        // new password would not open it.
        if (myFile.exists()) {
            DEBUG.error("The keystore " + myFile + " has no password file " + myPasswordFile);
            return ERROR_KEYSTORE;
        }
        try {
            getStoreDir().mkdirs();
            // The file is restricted while still empty, before the password is written to it.
            MxFileUtil.create(myPasswordFile);
            restrict(myPasswordFile);
            FileWriter out = new FileWriter(myPasswordFile);
            try {
                out.write(new MxPassword().generate());
                // Only the first line is read back, by keytool's -storepass:file and by
                // getKeystorePassword.
                out.write(System.getProperty("line.separator"));
            } finally {
                out.close();
            }
            return OK;
        } catch (Exception e) {
            DEBUG.exception(e);
            return ERROR_KEYSTORE;
        }
    }

    /**
     * Runs keytool on the keystore, with the password from the password file.
     *
     * @return 0, or the error code that keytool's message tells of
     */
    private int keytool(String[] args)
    {
        List command = new ArrayList();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        for (int i = 0; i < args.length; i++)
            command.add(args[i]);
        command.add("-keystore");
        command.add(myFile.getAbsolutePath());
        command.add("-storepass:file");
        command.add(myPasswordFile.getAbsolutePath());
        // Only -genkeypair takes -keypass:file, so the key of the server has the same password as
        // the keystore. getPrivateKey depends on this, because it reads the key with the keystore
        // password.
        if (args[0].equals("-genkeypair")) {
            command.add("-keypass:file");
            command.add(myPasswordFile.getAbsolutePath());
        }
        // the messages are matched in English
        command.add("-J-Duser.language=en");
        DEBUG.fine("keytool " + args[0] + " " + myFile);

        String output;
        int exit;
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Closing stdin means a keytool prompt reads end of input at once instead of waiting.
            p.getOutputStream().close();
            // The output is read before waitFor so that keytool cannot block on a full pipe.
            // redirectErrorStream puts its errors in this stream too.
            output = readAll(p.getInputStream());
            if (!p.waitFor(KEYTOOL_TIMEOUT, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                DEBUG.error("keytool " + args[0] + " did not finish");
                return ERROR_KEYSTORE;
            }
            exit = p.exitValue();
        } catch (Exception e) {
            DEBUG.exception(e);
            return ERROR_KEYSTORE;
        }
        // The cached keystore is dropped after every run, failed or not, so the next getKeyStore
        // reads the file again. A change within the resolution of lastModified would not be seen
        // otherwise.
        myKeyStore = null;
        // keytool may have written the keystore file anew, so owner-only access is set again after
        // each run.
        restrict(myFile);
        if (exit == 0)
            return OK;
        DEBUG.error("keytool " + args[0] + " failed: " + output);
        // The texts are matched against the English output asked for above. Output that matches
        // none of them gives 15.
        String msg = output.toLowerCase();
        if (msg.indexOf("public keys in reply and keystore don't match") >= 0)
            return ERROR_MISMATCH;
        if (msg.indexOf("failed to establish chain") >= 0)
            return ERROR_CHAIN;
        if (msg.indexOf("already exists") >= 0 || msg.indexOf("are identical") >= 0)
            return ERROR_DUPLICATE;
        return ERROR_KEYSTORE;
    }

    /** An alias for a trusted certificate, from the common name of its subject. */
    private String trustedAlias(X509Certificate cert)
    {
        String cn = commonName(cert.getSubjectX500Principal().getName());
        // Characters other than a-z, 0-9, '.' and '-' become '_'. For example, the CN "Web Server
        // 1" gives "web_server_1".
        String base = cn.toLowerCase().replaceAll("[^a-z0-9.-]", "_");
        // "server" would clash with the key entry of the server. An empty name also falls back to
        // "trusted".
        if (base.length() == 0 || base.equals(SERVER_ALIAS))
            base = "trusted";
        String alias = base;
        KeyStore ks = getKeyStore();
        try {
            // A suffix is added until the alias is free. For example, "web_server_1" is followed
            // by "web_server_1_1", then "web_server_1_2".
            for (int i = 1; ks != null && ks.containsAlias(alias); i++)
                alias = base + "_" + i;
        } catch (Exception e) {
            DEBUG.exception(e);
        }
        return alias;
    }

    /** The CN value of a distinguished name, or the whole name when it has none. */
    private static String commonName(String dn)
    {
        int start = dn.indexOf("CN=");
        if (start < 0)
            return dn;
        start += 3;
        int end = start;
        // a comma escaped with a backslash belongs to the value
        while (end < dn.length() && !(dn.charAt(end) == ',' && dn.charAt(end - 1) != '\\'))
            end++;
        // For "CN=a\,b,O=x" this gives "a\,b". The escape stays in the value.
        return dn.substring(start, end);
    }

    private static String fingerprint(String algorithm, byte[] data)
    {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuffer sb = new StringBuffer(digest.length * 3);
            for (int i = 0; i < digest.length; i++) {
                if (i > 0)
                    sb.append(':');
                // & 0xff stops sign extension. The byte -1 gives "FF", and 10 gives "A", which is
                // padded to "0A" below.
                String hex = Integer.toHexString(digest[i] & 0xff).toUpperCase();
                if (hex.length() == 1)
                    sb.append('0');
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown algorithm gives an empty fingerprint.
            return "";
        }
    }

    /** Leaves a file readable and writable by its owner only. */
    private static void restrict(File file)
    {
        if (file.exists()) {
            // Access is first removed for everybody, then given back to the owner only. A false
            // second argument applies to all users, and a true one to the owner only.
            file.setReadable(false, false);
            file.setWritable(false, false);
            file.setReadable(true, true);
            file.setWritable(true, true);
        }
    }

    private static void copyBinary(File from, File to) throws IOException
    {
        FileInputStream in = new FileInputStream(from);
        try {
            FileOutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // The loop ends at end of file, when read returns -1.
                while ((len = in.read(buffer)) > 0)
                    out.write(buffer, 0, len);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static String readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) > 0)
            out.write(buffer, 0, len);
        // The output is decoded with the platform default charset.
        return out.toString();
    }

    private static void close(java.io.Closeable c)
    {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
