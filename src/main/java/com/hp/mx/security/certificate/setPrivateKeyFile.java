/*
 * Turns raw private key bytes into an unencrypted PEM file in a given directory. setPrivate writes
 * the bytes to key.der, runs openssl pkcs8 to produce file.pem, then deletes key.der and secures
 * file.pem. The openssl location is chosen per OS: LBIN/openssl.exe on Windows; on HP-UX and
 * Linux, the configured OpenSSL directory if it exists, or else a bare "openssl" left to the
 * system search path. The result is "0" on success, openssl's nonzero exit code as a string, or
 * "2" on any exception.
 */
package com.hp.mx.security.certificate;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;

// this class is not safe with multiple threads calling setPrivate,
// since it uses a static output stream.

public class setPrivateKeyFile {
  /**
   * Static and reassigned on every setPrivate call.
   */
  static FileOutputStream fos = null;
  static DataInputStream dis = null;
  static BufferedInputStream bis = null;

  private static byte[] pk = null;

  static DebugSubsystem DebugSetting = new DebugSubsystem(class$("com.hp.mx.security.certificate.setPrivateKeyFile"),
                                                          "Keystore");

  /**
   * pkey must not be null, since its length is read. An empty array still produces an empty
   * key.der.
   */
  public static String setPrivate(byte[] pkey, String path) {
	try {	
        //need to set up the buffer for the file write.
  	    StringBuffer fn = new StringBuffer(255);
  	    fn.append(path);
  	    StringBuffer strParam = new StringBuffer();
  	    String temp = null;
  	    StringBuffer fn2 = new StringBuffer(255);
  	    fn2.append(fn.toString());
  	    fn2.append("/file.pem");
  	    // fn2 copied fn before the suffix was added, so fn becomes path/key.der and fn2 becomes
  	    // path/file.pem.
  	    fn.append("/key.der");	
		
		File file = new File( fn.toString() );
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
	   	if(pkey.length > 0) {                    
			bos.write(pkey);
			bos.flush();
		}
		
		fos = new FileOutputStream(file);
		fos.write(bos.toByteArray());
		fos.flush();
		fos.close();
		bos.close();

		StringBuffer query = new StringBuffer(355);
		if(MxCMS.isWindows()) {
			query.append(MxPathProperty.getExpandedPath("LBIN").toString());
			query.append("/openssl.exe pkcs8 -inform DER -nocrypt -in ");
		}
		if(MxCMS.isHPUX()) {
			String searchPath = searchForPathHPUX();
            // The helpers return the literal string "null" when no directory is found, and then
            // the command name is left unqualified.
            if(!searchPath.equals("null")) {
                query.append(searchPath);
                query.append("/");
            }
			query.append("openssl pkcs8 -inform DER -nocrypt -in ");				
		}
		if(MxCMS.isLinux()) {
            String searchPath = searchForPathLINUX();
            if(!searchPath.equals("null")) {
                query.append(searchPath);
                query.append("/");
            }
            query.append("openssl pkcs8 -inform DER -nocrypt -in ");				
        }

		// Example: with path /share and no OpenSSL directory on Linux, the command is "openssl
		// pkcs8 -inform DER -nocrypt -in /share/key.der -out /share/file.pem".
		query.append(fn.toString());
		query.append( " -out " );
		query.append(fn2.toString());
			
		DebugOutput.log(setPrivateKeyFile.DebugSetting,
				10,
				"command line for openssl is:" + query.toString());
		Runtime rt = Runtime.getRuntime(); 
		// exec splits the string on whitespace into arguments; no shell is involved.
		Process proc = rt.exec(query.toString());
		proc.waitFor();
		int returnedValue = proc.exitValue();
		DebugOutput.log(setPrivateKeyFile.DebugSetting,
				10,
				"Exit value = " + returnedValue);
		// A nonzero exit is returned as its decimal string, for example exit 1 gives "1", and
		// key.der is kept in that case.
		if (returnedValue != 0) {
			return Integer.toString(returnedValue);
		} else {
			// After a successful conversion, only the root-only file.pem remains in the directory.
			file.delete();
			File file2 = new File(fn2.toString());
            MxFileUtil.secureFile(file2, MxFileSecurity.ROOTONLY_FILE_DIR);
			return "0";
		}
	} catch (Exception e) {
		DebugOutput.log(setPrivateKeyFile.DebugSetting,
			10,
			"Error: writing private key to shared directory.\n" + e);
		// Covers any exception from the file writes, from exec (for example, openssl not found)
		// and from waitFor.
		return "2";
	} //end the catch
  } //end setPrivate
  /**
   * Returns the expanded HP-UX OpenSSL directory only when it exists. Otherwise, or on any
   * exception, it returns "null".
   */
  private static String searchForPathHPUX() {
	  try {
		  File test = MxPathProperty.getExpandedPath(MxPathProperty.DEFAULT_OPENSSL_DIR_HPUX);
		  if (!test.exists()) {
			return "null";
		  } else {
			return MxPathProperty.getExpandedPath(MxPathProperty.DEFAULT_OPENSSL_DIR_HPUX).toString();
		  }
	} catch (Exception e) {
		  DebugOutput.log(setPrivateKeyFile.DebugSetting,
			10,
			"Exception in searchForPathHPUX(): " + e);
		  return "null";
	  }
  } //end searchForPathHPUX()
  /**
   * Same rule as the HP-UX search, but for the Linux OpenSSL directory.
   */
  private static String searchForPathLINUX() {
      try {
          File test = MxPathProperty.getExpandedPath(MxPathProperty.DEFAULT_OPENSSL_DIR_LINUX);
          if (!test.exists()) {
                return "null";
          } else {
                return MxPathProperty.getExpandedPath(MxPathProperty.DEFAULT_OPENSSL_DIR_LINUX).toString();
          }
    } catch (Exception e) {
          DebugOutput.log(setPrivateKeyFile.DebugSetting,
            10,
            "Exception in searchForPathHPUX(): " + e);
          return "null";
      }
  } //end searchForPathLINUX()
  
  /**
   * Resolves a class by name for the debug channel, throwing NoClassDefFoundError if it is
   * missing.
   */
  static Class class$(String name)
	  {
		try
		{
		  return Class.forName(name);
		} catch (ClassNotFoundException e)
		{
		  throw new NoClassDefFoundError(e.getMessage());
		}
	  }

} //end setPrivateKeyFile
