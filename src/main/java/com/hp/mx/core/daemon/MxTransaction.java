/*
 * Carries the session ID, transaction ID and session user of one request, with an optional
 * signature over them so a receiving side can check them. The signing constructor fills the
 * fields, calls sign and marks the object verified. sign and verifySignature both push the same
 * bytes through updateSignature, so signer and verifier hash identical field text. The verified
 * flag is transient, so a deserialized copy starts unverified and must pass verifySignature.
 * Equality and hashing use only the two IDs.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Locale;

public class MxTransaction implements Serializable {

	private static final String TRACER_NAME = "MxTransaction";
	static Class daemonTransactionClass;
	/**
	 * The class object is resolved once through classForName and cached in daemonTransactionClass
	 * before the tracer is built.
	 */
	private static final MxTracer DEBUG =
		new MxTracer(daemonTransactionClass == null ? (daemonTransactionClass = classForName("com.hp.mx.core.daemon.MxTransaction")) : daemonTransactionClass);

	protected long					mySessionID;
	protected long					myTransactionID;
	protected MxObjectID			mySessionUserID;
	private byte[]					mySig;	// Signature
	private Locale		myLocale;

	/**
	 * Not serialized, so after deserialization it reads false and verifySignature does the real
	 * check instead of returning early.
	 */
	transient boolean				myVerified  = false;
	private MxSubjectPrivilege		overideSubjPriv = null;
	
	/**
	 * Leaves mySig null and myVerified false, so with authentication enabled verifySignature on
	 * such an object throws the not-signed error.
	 */
	MxTransaction() {
		mySessionID = 0;
		myTransactionID = 0;
		mySessionUserID = null;
		myLocale = Locale.getDefault();
	}
	
	MxTransaction(long transactionID, long sessionID, MxObjectID userID, boolean signTransaction)
								throws	MxFailedAuthenticationException {
		String METHOD_NAME = "MxTransaction(long,long,MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		mySessionID = sessionID;
		myTransactionID = transactionID;
		mySessionUserID = userID;
		// When signing is skipped mySig stays null, yet the object is still marked verified
		// because it was built locally.
		if (signTransaction) {
			sign();
		}
		// MxTransactions constructed locally are verified by definition
		myVerified = true;

		// userID must be non-null here, as this log line and updateSignature both call methods on
		// it.
		DEBUG.log("Session ID: " + mySessionID +
				" Transaction ID: " + myTransactionID +
				" Session user name: " + mySessionUserID.getObjectName());
		DEBUG.exit(METHOD_NAME);
	}

	public long getSessionID() {
		return mySessionID;
	}

	public long getTransactionID() {
		return myTransactionID;
	}

	public MxObjectID getSessionUserID() {
		return mySessionUserID;
	}

	public Locale getLocale() {
		return myLocale;
	}

	public boolean isVerified() {
		return myVerified;
	}

	void setVerified(boolean verified) {
		myVerified = verified;
	}

	public void setLocale(Locale locale) {
		myLocale = locale;
	}

	public String toString() {
		return (getClass().getName() + "[" + mySessionID + ":" + myTransactionID + ":" +
				mySessionUserID.getObjectName() + ":" + myVerified + "]");
	}

	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		
		boolean result = false;
		
		if(null != obj && getClass() == obj.getClass()) {
			MxTransaction otherTrans = (MxTransaction) obj;
			// User, locale and verified flag are ignored, matching hashCode, which also reads only
			// the two IDs.
			result = (this.mySessionID == otherTrans.mySessionID) && (this.myTransactionID == otherTrans.myTransactionID);
		}

		return result;
	}
	
	public int hashCode() {
		// Each 64-bit ID is folded by XOR of its low and high 32 bits, and the two results are
		// XORed; for example sessionID (1L<<32)+5 gives 5^1=4, then transactionID 3 gives 4^3=7.
		int		hashcode = (int) mySessionID;
		long	upperBits = mySessionID >> 32; 
		int		tmp = (int) upperBits;

		hashcode ^= tmp;
		tmp = (int) myTransactionID;
		hashcode ^= tmp;
		upperBits = myTransactionID >> 32; 
		tmp = (int) upperBits;
		hashcode ^= tmp;
		
		return hashcode;
	}
	
	private void sign() throws MxFailedAuthenticationException {
		
		String METHOD_NAME = "sign()";
		DEBUG.enter(METHOD_NAME);
		Signature cmsSignature = null;

		try {
			// Set before the check so that with authentication disabled the signature is an empty
			// array rather than null.
			mySig = new byte[0];
			
			if (MxAuthenticate.isAuthenticationEnabled()) {
				cmsSignature = MxAuthenticate.getSignCMS();
				// if authentication is enabled but key is not set, throw assertion
				assert (null != cmsSignature);
				updateSignature(cmsSignature);
				mySig = cmsSignature.sign();
			}
		} catch (SignatureException e) {
			// The library exception becomes the module's authentication exception with a message
			// key, and the exit is traced before throwing.
			MxFailedAuthenticationException e1 = new  MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Verifies the transaction signature against the session and transaction IDs and the session
	 * user ID.
	 */

	public void verifySignature() throws MxFailedAuthenticationException {
		
		// Locally built transactions skip the cryptographic check entirely.
		if (myVerified) {
			// already verified, nothing more to check
			return;
		}
		
		// With authentication disabled any transaction passes, signed or not, and myVerified is
		// left unchanged.
		if (MxAuthenticate.isAuthenticationEnabled()) {

			if (null == mySig) {
				throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
			}
			
			Signature cmsSignature = MxAuthenticate.getVerifyCMS();
			
			if (null == cmsSignature) {
				throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
			}
	
			try {
				updateSignature(cmsSignature);
				// The verifier is fed the same bytes as the signer, so any change to an ID, the
				// user GUID or the user name makes verify return false.
				if (!cmsSignature.verify(mySig)) {
					throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
				}
			} catch (SignatureException ex) {
				throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
			}
		}
	}
	
	private void updateSignature(Signature signature) throws SignatureException	{
		
		String tmpString;
		
		// For session 12, transaction 7, GUID g and name n the fed bytes are "12", ":7", ":g:n";
		// getBytes uses the default charset, so both ends need the same one for non-ASCII names.
		tmpString = String.valueOf(mySessionID);
		signature.update(tmpString.getBytes());
		tmpString = ":" + myTransactionID;
		signature.update(tmpString.getBytes());
		tmpString = ":" + mySessionUserID.getGUID() + ":" + mySessionUserID.getObjectName();
		signature.update(tmpString.getBytes());
	}
	
	/**
	 * This method get the overiding subject privilege set if it is set in the session
	 */
	public MxSubjectPrivilege getOverideSubjPriv(){
		return overideSubjPriv;
	}


	/**
	 * This method overides the subject privilege object with a new one.
	 * @param overideSubjPriv the subject privilege to use instead
	 */
	public void setOverideSubjPriv(MxSubjectPrivilege overideSubjPriv){
		this.overideSubjPriv = overideSubjPriv;
	}

	static Class classForName(String  className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException  e) {
			// Turning the checked exception into an error lets this be called from a static field
			// initializer.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
