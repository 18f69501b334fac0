package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.security.Signature;
import java.security.SignatureException;

/**
 * @exclude
 * Value class: Contains information about a file that is to be transferred.
 */
public class MxFileInfo implements Serializable {

  /**
   * The absolute path to the file on the source machine.
   * @see com.hp.mx.dtf.MxFileInfo#getFilePath
   * @see com.hp.mx.dtf.MxFileInfo#setFilePath
   */
  private String myFilePath = null;
  
  /**
   * The absolute path to the file on the source machine.
   * @see com.hp.mx.dtf.MxFileInfo#getFileSource
   * @see com.hp.mx.dtf.MxFileInfo#setFileSource
   */
  private String myFileSource = null;
  
  /**
   * Placeholder for the absolute path to the file on the destination machine.
   * @see com.hp.mx.dtf.MxFileInfo#getFileDest
   * @see com.hp.mx.dtf.MxFileInfo#setFileDest
   */
  private String myFileDest = null;
  
  /**
   * The mode of the file. Default mode is 755 (octal).
   * @see com.hp.mx.dtf.MxFileInfo#getMode
   * @see com.hp.mx.dtf.MxFileInfo#setMode
   */
  private int myMode = 0755;
		
  /**
   * The file's last modification time.
   * @see com.hp.mx.dtf.MxFileInfo#getFileModifyTime
   * @see com.hp.mx.dtf.MxFileInfo#setFileModifyTime
   */
  private long myMTime;
		
  /**
   * The file's last access time.
   * @see com.hp.mx.dtf.MxFileInfo#getFileAccessTime
   * @see com.hp.mx.dtf.MxFileInfo#setFileAccessTime
   */
  private long myATime;
		
  /**
   * The file's length in bytes.
   * @see com.hp.mx.dtf.MxFileInfo#getSize
   * @see com.hp.mx.dtf.MxFileInfo#setSize
   */
  private long mySize = -1;
		
  /**
   * The file's file descriptor.
   */
  private int myFD;


  /**
   * The file's signature, computed by sign and checked by verify.
   * @see com.hp.mx.dtf.MxFileInfo#sign
   * @see com.hp.mx.dtf.MxFileInfo#verify
   */
  private byte[] mySig;
		
  /**
   * The collection of user's certificates
   * @see com.hp.mx.dtf.MxFileInfo#getCMS
   * @see com.hp.mx.dtf.MxFileInfo#setCMS
   */
  private String[] myCMS;

  // Tracer stuff
  private static final String TRACER_NAME = "FileInfo";
  /**
   * Cache for the Class object passed to the tracer; it is filled the first time DEBUG is
   * initialised, so the lookup by name runs once per class load.
   */
  static Class mxFileInfoClass;
  private static final MxTracer DEBUG = new MxTracer(mxFileInfoClass == null
      ? (mxFileInfoClass = classForName("com.hp.mx.dtf.MxFileInfo"))
      : mxFileInfoClass);

  /** Creates a new instance of FileInfo */
  public MxFileInfo() {
    // Times start at -1 so an info whose times were never set can be told apart from one stamped
    // with time zero.
    myMTime = -1;
    myATime = -1;
    // A null signature means unsigned; verify rejects it while authentication is enabled, and
    // every setter resets it to null so that a changed field forces a fresh sign.
    mySig = null;
    myCMS = null;
  }

  // -----------------------------------------------------------------------------------------------

  /** getCMS
   * Returns the user's certificates
   * @pre no precondition
   * @post returns the user's certificates
   */
  public String[] getCMS() {
    // no logging
    return myCMS;
  }
			
  /** setCMS
   * Sets the user's certificates
   * @pre input is the user's certificates
   * @post class field myCMS contains the passed in value
   */
  public void setCMS(String[] cms) {
    // Unlike the other setters this one leaves mySig alone, because the certificates are not part
    // of the signed data in updateSignature.
    myCMS = cms;
  }
			
  // -----------------------------------------------------------------------------------------------

  /** getFilePath
   * Returns the absolute path to the file on the source machine.
   * @pre no precondition
   * @post returns the file path
   */
  public String getFilePath() {
    // no logging
    return myFilePath;
  }
			
  /** setFilePath
   * Sets the absolute path to the file on the source machine.
   * @pre input is the filepath to be set; this value is not null and has a length > 0
   * @post class field myFilePath contains the passed in value
   */
  public void setFilePath(String filePath) {
    final String METHOD_NAME = "setFilePath";
    DEBUG.enter(METHOD_NAME);

    // Checked only when assertions are enabled; without them an empty or null path is stored, and
    // a null path would later make updateSignature throw a NullPointerException.
    assert (null != filePath) && (0 != filePath.length());

    myFilePath = filePath;
    // The path is part of the signed data, so any signature computed before this change would no
    // longer verify.
    mySig = null;

    DEBUG.exit(METHOD_NAME);
  }
			
  // -----------------------------------------------------------------------------------------------

  /** getFileSource
   * Returns the absolute path to the file on the source machine.
   * @pre no precondition
   * @post returns the file path
   */
  public String getFileSource() {
    // no logging
    return myFileSource;
  }

  /** setFileSource
   * Sets the absolute path to the file on the source machine.
   * @pre input is the filepath to be set; this value is not null and has a length > 0
   * @post class field myFileSource contains the passed in value
   */
  public void setFileSource(String filePath) {
    final String METHOD_NAME = "setFileSource";
    DEBUG.enter(METHOD_NAME);

    assert (null != filePath) && (0 != filePath.length());

    myFileSource = filePath;
    // The source is not part of the signed data, but the signature is still dropped, so sign must
    // run again after this call.
    mySig = null;

    DEBUG.exit(METHOD_NAME);
  }

  // -----------------------------------------------------------------------------------------------

  /** getFileDest
   * Returns the absolute path to the file on the destination machine.
   * @pre no precondition
   * @post returns the file path
   */
  public String getFileDest() {
    // no logging
    return myFileDest;
  }

  /** setFileDest
   * Sets the absolute path to the file on the destination machine.
   * @pre input is the filepath to be set; this value is not null and has a length > 0
   * @post class field myFileDest contains the passed in value
   */
  public void setFileDest(String filePath) {
    final String METHOD_NAME = "setFileDest";
    DEBUG.enter(METHOD_NAME);

    assert (null != filePath) && (0 != filePath.length());

    myFileDest = filePath;
    // As with the source, the destination is not signed, but the old signature is still cleared.
    mySig = null;

    DEBUG.exit(METHOD_NAME);
  }

  // -----------------------------------------------------------------------------------------------

  /** getMode
   * Returns the mode of the file on the source machine.
   * @pre no precondition
   * @post returns the file mode
   */
  public int getMode() {
    // no logging
    return myMode;
  }

  /** setMode
   * Sets the mode of the file on the source machine.
   * @pre input is the file mode to be set
   * @post class field myMode contains the passed in value
   */
  public void setMode(int mode) {
	  myMode = mode;
    // The mode is signed as its decimal text, so the default 0755 goes in as "493".
    mySig = null;
  }

  // -----------------------------------------------------------------------------------------------

  /** getSize
   * Returns the file size
   * @pre no precondition
   * @post returns the file size
   */
  public long getSize() {
    // no logging
    return mySize;
  }

  /** setSize
   * Sets the file size.
   * @pre input is the file size to be set
   * @post class field mySize contains the passed in value
   */
  public void setSize(long size) {
	  mySize = size;
    mySig = null;
  }

  // -----------------------------------------------------------------------------------------------

  /** setFileDescriptor
   * Sets the file descriptor
   * @pre input is the file descriptor to be set
   * @post class field myFD contains the passed in value
   */
  public void setFileDescriptor(int fd) {
	  myFD = fd;
    // The descriptor is not signed, yet setting it still clears the signature.
    mySig = null;
  }

  // -----------------------------------------------------------------------------------------------

  /** setFileAccessTime
   * Sets the access time
   * @pre input is the access time to be set
   * @post class field myATime contains the passed in value
   */
  public void setFileAccessTime(long time) {
    myATime = time;
    mySig = null;
  }

  // -----------------------------------------------------------------------------------------------

  /** getFileAccessTime
   * getFileAccessTime gets the access time
   * @pre no precondition
   * @post result is the access time
   */
  public long getFileAccessTime() {
    // no logging
    return myATime;
  }

  /** setFileModifyTime
   * Sets the modify time
   * @pre input is the modify time to be set
   * @post class field myMTime contains the passed in value
   */
  public void setFileModifyTime(long time) {
    myMTime = time;
    mySig = null;
  }

  // -----------------------------------------------------------------------------------------------

  /** getFileModifyTime
   * getFileModifyTime gets the modify time
   * @pre no precondition
   * @post result is the modify time
   */
  public long getFileModifyTime() {
    // no logging
    return myMTime;
  }

  // -----------------------------------------------------------------------------------------------
			
  /** sign
   * Calculates the file's signature.
   * @param  taskId  The string representing the relationship to a particular task
   * @exception java.security.SignatureException Thrown when there is a problem with the signature
   * @pre input is the name of the current task
   * @post class field mySig contains the file's signature
   */
  protected void sign(String taskId) throws SignatureException {
    final String METHOD_NAME = "sign";
    DEBUG.enter(METHOD_NAME);

    Signature cmsSignature = null;

    // An empty array, not null, marks the info as signed-with-nothing; if authentication is later
    // turned on, verify will then fail the check rather than report the request as unsigned.
    mySig = new byte[0]; // empty sig unless authentication mechanism says otherwise
		
    if (MxAuthenticate.isAuthenticationEnabled()) {
      cmsSignature = MxAuthenticate.getSignCMS();
      // The assert is only checked when assertions are enabled; otherwise a null Signature from
      // getSignCMS fails with a NullPointerException in updateSignature.
      assert null != cmsSignature;

      // Fields must be fed in the same order that verify uses, since both call updateSignature
      // with the same taskId.
      this.updateSignature(taskId, cmsSignature);
      // Signature.sign resets the object, so the shared signer can be used again for the next
      // file.
      mySig = cmsSignature.sign();
    }
		
    DEBUG.exit(METHOD_NAME);
  }

  // -----------------------------------------------------------------------------------------------

  /** verify
   * Verifies the file's signature when authentication is enabled.
   * @param  taskId  The string representing the relationship to a particular task
   * @exception  com.hp.mx.exceptions.MxFailedAuthenticationException Thrown when there is a problem with the authentication
   * @pre  input is the name of the current task
   * @post  no explicit post condition
   */
  public void verify(String taskId) throws MxFailedAuthenticationException {
    final String METHOD_NAME = "verify";
    DEBUG.enter(METHOD_NAME);

    // When authentication is off, any signature, including none, is accepted.
    if (MxAuthenticate.isAuthenticationEnabled()) {
      // verifies that a signature exists
      if (null == mySig) {
        // There isn't any sig
        DEBUG.exit(METHOD_NAME);
        throw new MxFailedAuthenticationException(
          "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
      }
			
      // A missing verifier is reported with the same message as a missing signature.
      Signature cmsSignature = MxAuthenticate.getVerifyCMS();
      if (null == cmsSignature) {
        DEBUG.exit(METHOD_NAME);
        throw new MxFailedAuthenticationException(
          "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
      }

      try {
        // The taskId must equal the one given to sign, or the check fails even if the file fields
        // are unchanged.
        this.updateSignature(taskId, cmsSignature);

        boolean state = cmsSignature.verify(mySig);
        if (false == state) {
          DEBUG.exit(METHOD_NAME);
          throw new MxFailedAuthenticationException(
            "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
        }
      } catch (java.security.SignatureException ex) {
        DEBUG.exit(METHOD_NAME);
        throw new MxFailedAuthenticationException(
          "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
      }
    }
		
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Feeds the signed fields in a fixed order: path, mode, size, access time, modify time, taskId.
   * The values are converted with the platform default charset, each after the first following a
   * ':', so for example mode 493 followed by size 12 gives other bytes than mode 49 followed by
   * size 312. Descriptor, source, destination and certificates are not included.
   */
  private void updateSignature(String taskId, Signature s)
    throws java.security.SignatureException {
    final String METHOD_NAME = "updateSignature";
    DEBUG.enter(METHOD_NAME);

    // A null path throws a NullPointerException here, so sign and verify need setFilePath to have
    // been called first.
    s.update(myFilePath.getBytes());

    String tmpString;

    tmpString = ":" + myMode;
    s.update(tmpString.getBytes());
		
    tmpString = ":" + mySize;
    s.update(tmpString.getBytes());
		
    tmpString = ":" + myATime;
    s.update(tmpString.getBytes());
		
    tmpString = ":" + myMTime;
    s.update(tmpString.getBytes());

    s.update((":" + taskId).getBytes());

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Loads a class by name, rethrowing a missing class as an error.
   * @param className the class name.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turns the checked exception into an Error, so the static initialiser that calls this needs
      // no try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
