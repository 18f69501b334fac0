/*
 * Exports the server's certificate, private key, keystore and keystore password file into the SSL
 * share directory. On platforms other than HP-UX it also copies PEM files into other components'
 * directories. The constructor initializes MxKeystore, so an instance must exist before
 * setToElmCert runs. setToElmCert sets the shared path field, which elmCopy then reads to find
 * cert.pem and file.pem. Status comes back as a string: "0" on success, "4" with no private key,
 * "3" with no certificate, "5" on any exception, or otherwise the code returned by setPublic or
 * setPrivate.
 */
package com.hp.mx.security.certificate;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyStore;

/* This class exports the current certificate, private key and keystore
 * to the SSL share directory and copies the certificate files for other
 * components.
 */

public class setNewCert {

  /**
   * Debug channel named "Keystore", used for every log line in this class.
   */
  static DebugSubsystem DebugSetting = new DebugSubsystem(class$("com.hp.mx.security.certificate.setNewCert"),
                                                          "Keystore");

  private byte[] privatekey = null;    
  private byte[] cert = null;    
  private KeyStore keyStore;
  /**
   * Set by setToElmCert to the expanded SSL share directory. elmCopy builds its source file names
   * from it, so elmCopy must not run before it is set.
   */
  private String path = null;

  /**
   * Creates a new <code>setNewCert</code> instance.
   *
  */
  public setNewCert () {
      //initialize the keystore.
	  MxKeystore.init();	  
  }  
   
/**
* Writes the certificate, private key, keystore and keystore password
* file to the SSL share directory. Returns "0" on success, otherwise
* an error code.
*/

  public String setToElmCert () {
    // Stays "0" unless setPublic or setPrivate report something else.
    String status = new String("0");
    
	try {		
		//set up the shared directory
		path = MxPathProperty.getExpandedPath(MxPathProperty.DEFAULT_MX_SSLSHARE_DIR).toString();
		File sharedDirectory = new File(path);
		sharedDirectory.mkdirs();
        MxFileUtil.secureFile(sharedDirectory, MxFileSecurity.ROOTONLY_FILE);
		DebugOutput.log(setNewCert.DebugSetting,
            10,
            "ssl share path = " + path);
		// The key and certificate are checked before anything is written to the share directory. A
		// missing key returns "4" even if the certificate is also missing.
		privatekey = MxKeystore.xeKey.getPrivateKeyEncoded();
		if(privatekey == null) 
			return "4";
		cert = MxKeystore.xeKey.loadCertificate();
		if(cert == null) 
			return "3";
		// setPrivate runs only when setPublic returned "0"; otherwise status keeps setPublic's
		// code.
		status = setPublicKey.setPublic(cert, path);
		if(status.equals("0")) 
			status = setPrivateKeyFile.setPrivate(privatekey, path);

      // CONFIG directory plus "/certstor": the location of both the keystore file and keyfile.3.
      StringBuffer keyPath = new StringBuffer(255);
      keyPath.append((MxPathProperty.getExpandedPath("CONFIG")).toString());
      keyPath.append("/certstor");
		
	  File inputFile = new File(keyPath.toString() + "/" + 
		MxKeystore.getKeystoreName());
	  // The copy is always named hp.keystore, whatever the source keystore's name is.
	  File outputFile = new File(path + "/hp.keystore");
		
	  FileInputStream in = new FileInputStream(inputFile);
	  FileOutputStream out = new FileOutputStream(outputFile);
	  int c = 0;
	  
	  // Copies one byte at a time until read returns -1, giving an exact copy. The keystore and
	  // password copies run whatever status the two earlier steps returned.
	  while ((c = in.read()) != -1)
		out.write(c);
	  in.close();
	  out.close();
      MxFileUtil.secureFile(outputFile, MxFileSecurity.ROOTONLY_FILE_DIR);

	  inputFile = new File(keyPath.toString() + "/keyfile.3");
	  // The keyfile.3 contents are copied under the name kspass.
	  outputFile = new File(path + "/kspass");

	  in = new FileInputStream(inputFile);
	  out = new FileOutputStream(outputFile);
	  c = 0;
	  
	  while ((c = in.read()) != -1)
		out.write(c);
	  in.close();
	  out.close();
      MxFileUtil.secureFile(outputFile, MxFileSecurity.ROOTONLY_FILE_DIR);
      // On HP-UX elmCopy is skipped, and status is returned as it is.
      if(!MxCMS.isHPUX()) elmCopy();
    
    return status;
	} catch (Exception e) {
      DebugOutput.log(setNewCert.DebugSetting,
        10,
        "[setNewCert] Error saving Cert. Exception: "+e);
      // Any exception gives "5"; files already written before the failure are left in place.
      return "5";
	} //end the catch
  }//end public String setToElmCert ()
  
  /**
   * Copies cert.pem to the ELM directory as cert.pem, to the BIN directory as server_cert.pem, and
   * to the cleansweep certs directory as hpsim.pem. It also copies file.pem to the ELM directory
   * as file.pem. Failures are only logged; the caller gets no status.
   */
  private void elmCopy() {
    String elmPath = MxPathProperty.getExpandedFilePath(MxPathProperty.DEFAULT_MX_ELM_DIR, "/").toString();
    String binPath = null;
    // The canonical path is preferred. If resolving it throws, the absolute path is used instead.
    // Both get a trailing "/".
    try {
      binPath = MxPathProperty.getExpandedPath("BIN").getCanonicalPath() + "/";
    } catch(Exception ee) {
      binPath = MxPathProperty.getExpandedPath("BIN").getAbsolutePath() + "/";
    }
    
    File dirfile = (new File(elmPath));
    dirfile.mkdirs();
    dirfile = (new File(binPath));
    dirfile.mkdirs();
    
    StringBuffer fn = new StringBuffer(elmPath);
    fn.append("cert.pem");
    StringBuffer fn2 = new StringBuffer(elmPath);
    fn2.append("file.pem");
    StringBuffer fn3 = new StringBuffer(binPath);
    fn3.append("server_cert.pem");

    // add support for cleansweep with hpsim
    String cspath = MxPathProperty.getExpandedPath(MxPathProperty.DEFAULT_MX_CLEANSWEEP_DIR).toString();
    File csDirectory = new File(cspath);
    csDirectory.mkdirs();
    StringBuffer csCertsPath = new StringBuffer(cspath);
    csCertsPath.append(File.separator);
    csCertsPath.append("certs");
    File csCertsDirectory = new File(csCertsPath.toString());
    csCertsDirectory.mkdirs();
    csCertsPath.append(File.separator);
    csCertsPath.append("hpsim.pem");
    
    try {
      File inputFile = new File(path + "/cert.pem");
      File outputFile = new File(fn.toString());
      
      FileInputStream in = new FileInputStream(inputFile);
      FileOutputStream out = new FileOutputStream(outputFile);
      int c = 0;
      
      while ((c = in.read()) != -1) out.write(c);
      in.close();
      out.close();

      File inputFile3 = new File(path + "/cert.pem");
      File bin_clifServerCertFile = new File(fn3.toString());
      
      FileInputStream in3 = new FileInputStream(inputFile3);
      FileOutputStream out3 = new FileOutputStream(bin_clifServerCertFile);
      c = 0;
      
      while ((c = in3.read()) != -1) out3.write(c);
      in3.close();
      out3.close();

      File inputFile2 = new File(path + "/file.pem");
      File outputFile2 = new File(fn2.toString());
      
      FileInputStream in2 = new FileInputStream(inputFile2);
      FileOutputStream out2 = new FileOutputStream(outputFile2);
      c = 0;
      while ((c = in2.read()) != -1) out2.write(c);
      in2.close();
      out2.close();

      FileInputStream in4 = new FileInputStream(new File(path + "/cert.pem"));
      File csCertFile = new File(csCertsPath.toString());
      FileOutputStream out4 = new FileOutputStream(csCertFile);
      c = 0;
      while ((c = in4.read()) != -1) out4.write(c);
      in4.close();
      out4.close();
      // Permissions are applied only after all four copies succeed. The ELM copies of the
      // certificate and key become root-only; the BIN and cleansweep certificates get common
      // permissions.
      MxFileUtil.secureFile(outputFile, MxFileSecurity.ROOTONLY_FILE_DIR_INH);
      MxFileUtil.secureFile(outputFile2, MxFileSecurity.ROOTONLY_FILE_DIR_INH);
      MxFileUtil.secureFile(bin_clifServerCertFile, MxFileSecurity.COMMON_FILE_DIR);
      MxFileUtil.secureFile(csCertFile, MxFileSecurity.COMMON_FILE_DIR);
      return;
    } catch (Exception e) {
      // A short message is logged at level 10 and the full stack trace at level 1.
      DebugOutput.log(setNewCert.DebugSetting, 10,
        "Error copying files in upgrade, Exception: " + e);
          
      StringWriter err = new StringWriter();

      PrintWriter out = new PrintWriter(err);
      e.printStackTrace(out);
      DebugOutput.log(setNewCert.DebugSetting, 
          1, err.toString());
    }
  }

  /**
   * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError.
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
}//end class setNewCert
