/*
 * Keeps the client side of a session: a counter holding the next transaction id, and a signature
 * over the session id and that counter. The constructor stores the initial id and signs at once.
 * getNextTransaction hands out a DcTransaction carrying the current id, then advances the counter
 * and re-signs, so after a successful call the stored signature covers the id the next call will
 * hand out. verify rebuilds the same byte stream with a verifying Signature and checks it against
 * the stored bytes. When authentication is disabled, sign stores an empty array and verify does
 * nothing.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.authenticate.MxAuthenticate;

import java.security.Signature;
import java.security.SignatureException;

/**
 * Client-side RO manager session.  Tracks the next transaction id of the session and the
 * authentication signature over the session and transaction ids.
 */
public class DcClientSession extends DcSession {
  private static final String TRACER_NAME = "MxClientSession"; 
  /**
   * Id that the next getNextTransaction call will hand out. It is part of the signed data, so any
   * change to it must be followed by sign.
   */
  private long myNextTransactionID;
  /**
   * Signature bytes over the session id and myNextTransactionID. Each sign call resets it to an
   * empty array first, and it stays empty when authentication is off.
   */
  private byte[] mySig;
  private static final String DBG = "DcROManager";
  public static DebugSubsystem dbg = DcGlobals.roDebug;
  
  /**
   * Constructs a new client session and signs it.
   * 
   * @throws MxFailedAuthenticationException if signing the session fails.
   */
  DcClientSession(MxObjectID userID, long sessionID, long initialTransactionID) throws 
                                                                                MxFailedAuthenticationException {
    super(userID, sessionID);   
    final String METHOD_NAME = "DcClientSession(MxObjectID,long,long)";
    dbg.enter(METHOD_NAME);
    myNextTransactionID = initialTransactionID;
    
    // Signs only after myNextTransactionID is set, because updateSignature reads it.
    sign();
    
    dbg.exit(METHOD_NAME);
  }
  
  /**
   * Synchronized so that reading, incrementing and re-signing the counter happen as one step, and
   * two threads cannot receive the same id.
   */
  public synchronized DcTransaction getNextTransaction() throws 
                                                          MxFailedAuthenticationException {
    final String METHOD_NAME = "getNextTransaction()";
    dbg.enter(METHOD_NAME);
       
    // The transaction takes the id before the increment. Ids therefore start at
    // initialTransactionID and rise by one per call: an initial 5 yields 5, then 6, then 7.
    DcTransaction result = new DcTransaction(myNextTransactionID, getSessionID(), getUserID());
    ++myNextTransactionID;
    // Re-signs for the new counter value. verify checks against myNextTransactionID as it stands
    // now, so without this step verify would fail while authentication is on.
    sign();
    
    dbg.exit(METHOD_NAME);
    return result;
  }
    
  /**
   * Signs this session.  If authentication is not enabled, the current signature will be empty.
   * 
   * @throws MxFailedAuthenticationException thrown if authentication is enabled and signing fails.
   */
  private void sign() throws MxFailedAuthenticationException {
    final String METHOD_NAME = "sign()";
    dbg.enter(METHOD_NAME);
    
    Signature sig = null;
    
    try {
      // Clears the signature first, so a disabled or failed signing leaves an empty array rather
      // than the signature for an earlier counter value.
      mySig = new byte[0];
      if(MxAuthenticate.isAuthenticationEnabled()) {
        sig = MxAuthenticate.getSignCMS();
        assert null != sig;
        updateSignature(sig);
        mySig = sig.sign();
      }
    } catch (java.security.SignatureException x) {
      MxFailedAuthenticationException m
        = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
      dbg.log(10, "Exception " + m);
      dbg.exit(METHOD_NAME);
      throw m;
    }
    dbg.exit(METHOD_NAME);
  }
  
  public void verify() throws MxFailedAuthenticationException {
    final String METHOD_NAME = "verify()";
    dbg.enter(METHOD_NAME);
    
    Signature sig = null;
    
    try {
      if(MxAuthenticate.isAuthenticationEnabled()) {
        // Refuses an unsigned session before a verifier is requested.
        if(null == mySig) {
          MxFailedAuthenticationException m 
            = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
          dbg.log(10, "Exception " + m);
          dbg.exit(METHOD_NAME);
          throw m;
        }
        
        sig = MxAuthenticate.getVerifyCMS();
        if(null == sig) {
          MxFailedAuthenticationException m 
            = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
          dbg.exception(m);
          dbg.exit(METHOD_NAME);
          throw m;
        }
        // Feeds the same bytes in the same order as sign did. Verification therefore succeeds only
        // while the session id and counter equal the values that were signed.
        updateSignature(sig);
        
        if(!sig.verify(mySig)) {
          MxFailedAuthenticationException m 
            = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
          dbg.exception(m);
          dbg.exit(METHOD_NAME);
          throw m;          
        }
      }
    } catch (java.security.SignatureException x) {
      MxFailedAuthenticationException m
        = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
      dbg.exception(m);
      dbg.exit(METHOD_NAME);
      throw m;
    }
    dbg.exit(METHOD_NAME);
  }
  
  private void updateSignature(Signature signature) throws java.security.SignatureException {
    final String METHOD_NAME = "updateSignature(Signature)";
    dbg.enter(METHOD_NAME);
    // we sign only the session id and transaction id here.
    String tmpString = String.valueOf(getSessionID());
    // Each value is fed as the bytes of its decimal string in the platform default charset. For
    // example, session 42 and counter 7 feed "42" and then "7".
    signature.update(tmpString.getBytes());
    
    tmpString = String.valueOf(myNextTransactionID);
    signature.update(tmpString.getBytes());
    
    dbg.exit(METHOD_NAME);
  }
}
