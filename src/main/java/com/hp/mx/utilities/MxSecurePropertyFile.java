package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.exceptions.MxFileUnreadableException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NullCipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 *  MxSecurePropertyFile is a base class for reading data from and into a properties file.
 *  The file is encrypted on the file system.
 */

public abstract class MxSecurePropertyFile extends MxPropertyFile {

    public final static String TRACER_NAME = "MxSecurePropertyFile";
    private static final MxTracer DEBUG = new MxTracer(MxSecurePropertyFile.class);


    //----------------------------------------------------------------------
    // Protected Methods
    //----------------------------------------------------------------------

   
    protected MxSecurePropertyFile() {
        super.setDebugLevel(DebugSubsystem.DEBUG_LEVEL_PANIC);
        DEBUG.setLevel(DebugSubsystem.DEBUG_LEVEL_PANIC);
    }
    //----------------------------------------------------------------------

    /**
     * Constructor for MxSecurePropertyFile object.
     */
    protected MxSecurePropertyFile(File filespec) {
        super(filespec);
        super.setDebugLevel(DebugSubsystem.DEBUG_LEVEL_PANIC);
        DEBUG.setLevel(DebugSubsystem.DEBUG_LEVEL_PANIC);
    }


     /**
      * This method gets a key or generates a new one and persists it to disk
      * @param transformation the cipher mode (Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE)
      *
      * @return the cipher, or a NullCipher if no key is available or on error.
      */

     private Cipher getCipher(int transformation) {
         SecretKeySpec keySpec = null;
         Cipher cipher = null;

         MxFile keyFile = new MxFile(myFile.getAbsolutePath() + ".k");

         // The key lives beside the data file with a ".k" suffix; the data file is treated as
         // encrypted only when both files exist.
         if (keyFile.exists() && myFile.exists()) {
             DEBUG.log("found a key and prop file.");
             // read it from the file
             keySpec = readSecretKey();
         } else if (keyFile.exists() || Cipher.ENCRYPT_MODE != transformation) {
             // this is the bad case.  We have key, but no prop file
             // and we are reading.  delete the key file and don't crypt

             if (keyFile.exists() && !myFile.exists()) {
                 DEBUG.log("found a key, but not prop file.");
                 keyFile.delete();
                 return new NullCipher();
             }
             
             DEBUG.log("found no key and reading prop file.");
             // Reading without a key returns a NullCipher so a plain-text file still loads as is.
             return new NullCipher();

         } else {
             DEBUG.log("found no key and writing prop file.");
             //  we will have an encrypted prop file
             keySpec = genPersistedKey();
         }

         // initialize the cipher with the key
         try {
             cipher = Cipher.getInstance("Blowfish");
             cipher.init(transformation, keySpec);
         } catch (Exception e) {
             // revert to a NULL cipher.
             DEBUG.log("Error creating cipher: using NULL cipher.");
             // On any cipher setup failure data passes through unchanged, so a write can then
             // store the file in plain text.
             cipher = new NullCipher();
         }
           
         return cipher;

     }

    //----------------------------------------------------------------------

     private SecretKeySpec readSecretKey() throws SecurityException {
         SecretKeySpec keySpec = null;
         ObjectInputStream in = null;

         MxFile keyFile = new MxFile(myFile.getAbsolutePath() + ".k");
         
         // remove group or other permissions
         keyFile.setSecurityLevel(MxFileSecurity.ROOTONLY_FILE);

         try {
             in = new ObjectInputStream(new FileInputStream(keyFile));
             keySpec = (SecretKeySpec) in.readObject();
         } catch (Exception e) {
             
             throw new SecurityException(e.getLocalizedMessage());

         } finally {
             // If the stream was never opened, in is null and the NullPointerException from close
             // is swallowed here.
             try { in.close(); } catch ( Exception e ) { }
         }

         return keySpec;
     }

    //----------------------------------------------------------------------
     private SecretKeySpec genPersistedKey() throws SecurityException {

         SecretKeySpec keySpec = null;
         ObjectOutputStream out = null;

         MxFile keyFile = new MxFile(myFile.getAbsolutePath() + ".k");

         try {

            // Get the KeyGenerator
            KeyGenerator kgen = KeyGenerator.getInstance("Blowfish");

            // Generate the secret key specs
            SecretKey skey = kgen.generateKey();
            byte[] raw = skey.getEncoded();

            keySpec = new SecretKeySpec(raw, "Blowfish");

            // remove group and other permissions
            keyFile.setSecurityLevel(MxFileSecurity.ROOTONLY_FILE); 
            // persist the key for later
            out = new ObjectOutputStream(new FileOutputStream(keyFile));
            out.writeObject(keySpec);

         } catch (IOException e) {
             throw new SecurityException(e.getLocalizedMessage());
         } catch (NoSuchAlgorithmException e) {
             throw new SecurityException(e.getLocalizedMessage());
         } finally {
             try  { out.close(); } catch(Exception e) { }
         }

         return keySpec;
     }

    //----------------------------------------------------------------------

    /**
    * @see {@link MxPropertyFile#load}
    */
    public void load() throws SecurityException {
        assert myFile != null;

        // nothing to load if the file does not exist
        if (!myFile.exists())
            return;

        // only load the file if we need to
        if (isCurrent())
            return;

        DEBUG.enter("load()");
        
        InputStream in = null;
        try {
            // The cipher is chosen before the file is opened, so a stale key file may be deleted
            // even if the read then fails.
            Cipher cipher  = getCipher(Cipher.DECRYPT_MODE);
            FileInputStream fin = new FileInputStream(myFile);

            in = new CipherInputStream(fin, cipher);
            // As in MxPropertyFile, keys deleted from the file are dropped after the read.
            Properties read = new Properties();
            read.load(in);
            keySet().retainAll(read.keySet());
            putAll(read);
            // Recorded only after a complete read, so a failed load is read again next time.
            myCachedModTime = myFile.lastModified();
            myCachedFileSize = myFile.length();
        } catch (IOException e) {
            MxFileUnreadableException e1 = new MxFileUnreadableException(e.getMessage());
            throw new SecurityException(e1.getLocalizedMessage());
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                DEBUG.exception(e);
                DEBUG.log("Ignoring exception");
            }

            DEBUG.exit("load()");
        }
    }
    //----------------------------------------------------------------------

    /**
    * @see {@link MxPropertyFile#store}
    */
    public synchronized void store() throws SecurityException, MxSynchronizationException {
        assert myFile != null;

        DEBUG.enter("store()");
        if (!myFile.exists()) {
            // create the file first
            MxFileUtil.create(myFile);
            // reset cached info
            myCachedModTime = myFile.lastModified();
            myCachedFileSize = myFile.length();
        } else if (!isCurrent()) {
            DEBUG.log("The file was modified by another process : " + myFile);
            DEBUG.exit("store()");
            throw new MxSynchronizationException(myFile.getAbsolutePath());
        }
        // The data file is restricted on every store, on any platform, before it is overwritten.
        MxFileUtil.secureFile(myFile, MxFileSecurity.ROOTONLY_FILE);
        OutputStream out = null;

        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            FileOutputStream fout = new FileOutputStream(myFile);
            out = new CipherOutputStream(fout, cipher);
            super.store(out, myHeader);
        } catch (FileNotFoundException e) {
            MxFileNotFoundException e1 = new MxFileNotFoundException(e.getMessage());
            throw new SecurityException(e1.getLocalizedMessage());
        } catch (IOException e) {
            MxFileUnreadableException e1 = new MxFileUnreadableException(e.getMessage());
            throw new SecurityException(e1.getLocalizedMessage());
        } finally {
            try {
                // Closing CipherOutputStream flushes the final cipher block; without the close the
                // file would be cut short and could not be decrypted.
                if (out != null)
                    out.close();
            } catch (Exception e) {
                DEBUG.exception(e);
                DEBUG.log("Ignoring exception: " + e.getLocalizedMessage());
            }

            myCachedModTime = myFile.lastModified();
            myCachedFileSize = myFile.length();
            DEBUG.exit("store() : Ignoring exception");
        }
    }
    //----------------------------------------------------------------------

}
