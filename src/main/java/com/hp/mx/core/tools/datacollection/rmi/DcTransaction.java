package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.authenticate.MxAuthenticate;

import java.io.Serializable;
import java.security.Signature;
import java.security.SignatureException;

/**
* a data collection transaction that is sent between a RMI client
* and a RMI server; this transaction object contains the information 
* required to sign the transaction during the creation process then verify
* the signature between a client and a server.
*/

public class DcTransaction implements Serializable
{
	/**
	* name used for tracing
	*/
	private static final String TRACER_NAME = "DcTransaction";

	/**
	 * a ID for the session of a transaction
	 */
	protected long mySessionID;
	
	/**
	* id for the transaction
	*/
	protected long myTransactionID;
	
	/**
	* id for the session user of a transaction
	*/
	protected MxObjectID mySessionUserID;
	
	/**
	* signature information for the whole transaction
	*/
	private byte[] mySig;
	
	/**
	* verifcation result for this transaction
	*/
	transient boolean myVerified;
	
	 // use the debug subsystem for remote object manager (server-side)
    private static final String DBG = "DcROManager";
    public static DebugSubsystem dbg = DcGlobals.roDebug;
	
	// Transactions can only be created inside this package.
	DcTransaction()
	{
        mySessionID = 0;
        myTransactionID = 0;
        mySessionUserID = null;
	}
	
	DcTransaction(long transactionID, 
			          long sessionID, 
					  MxObjectID userID) throws MxFailedAuthenticationException {
		String METHOD_NAME = "DcTransaction(long,long,MxObjectID)";
		dbg.enter(METHOD_NAME);

		mySessionID = sessionID;
		myTransactionID = transactionID;
		mySessionUserID = userID;

		// Signs at construction, so the signature covers the ids as set just above; they must be
		// assigned before this call.
		sign();
		
		dbg.log(10,"Session ID: " + mySessionID + 
					" Transaction ID: " + myTransactionID +
					" Session user name: " + "");

		dbg.exit(METHOD_NAME);
	}
	
	public long 
	getSessionID()
	{
		return mySessionID;
	}
	
	public long 
	getTransactionID()
	{
		return myTransactionID;
	}
	
	public MxObjectID
	getSessionUserID()
	{
		return mySessionUserID;
	}
	
	public boolean
	isVerified()
	{
		return myVerified;
	}
	
	void
	setVerified(boolean verified)
	{
		myVerified = verified;
	}
	
	public String
	toString()
	{
		// Dereferences the session user id, so this throws if the transaction was made with the
		// no-argument constructor or a null user.
		return getClass().getName() + "[" +
			mySessionID + ":" + 
			myTransactionID + ":" + 
			mySessionUserID.getObjectName()  + ":" +
			myVerified  + 
			"]";
	}
	
	public boolean
	equals(Object obj)
	{
		boolean result = false;
		
		if (this == obj)
		{
			result = true;
		}
		else
		{
			if (null != obj)
			{
				if (getClass() == obj.getClass())
				{
					DcTransaction otherTrans = (DcTransaction)obj;
					
					// Equality uses only the session and transaction ids; the user id, signature
					// and verified flag are ignored, and hashCode uses the same two ids.
					if (mySessionID == otherTrans.mySessionID &&
					    myTransactionID == otherTrans.myTransactionID)
					{
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	public int
	hashCode()
	{
		int hashcode;
		
		// fold the upper and lower halves of both ids together
		hashcode = (int)mySessionID;
		// Each long is split into its high and low 32 bits and all four halves are XORed, e.g.
		// session 0x0000000100000002 gives 1 ^ 2 = 3 before the transaction id is folded in.
		int tmp = (int)(mySessionID >> 32);
		hashcode ^= tmp;
		
		tmp = (int)myTransactionID;
		hashcode ^= tmp;
		tmp = (int)(myTransactionID >> 32);
		hashcode ^= tmp;
		
		return hashcode;
	}
	
	private void 
	sign()
		throws MxFailedAuthenticationException
	{   
		String METHOD_NAME = "sign()";
		dbg.log(10,"ENTER " + METHOD_NAME);
		Signature cmsSignature = null;
		
		try {
			// Starts empty so that when authentication is off the transaction carries a
			// zero-length, non-null signature rather than null.
			mySig = new byte[0];
			if (MxAuthenticate.isAuthenticationEnabled()) {
				cmsSignature = MxAuthenticate.getSignCMS();
				assert null != cmsSignature;

				updateSignature(cmsSignature);
				// Only reached when authentication is enabled; a SignatureException from update or
				// sign is rethrown as an authentication failure.
				mySig = cmsSignature.sign();
			}
		} catch (SignatureException e) {
			MxFailedAuthenticationException e1 = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
			dbg.log(10,"Exception " + e1);
			dbg.log(10,"EXIT " + METHOD_NAME);
			throw e1;
		}		

		dbg.log(10,"EXIT " + METHOD_NAME);
	}
	
	public void
	verify() 
		throws MxFailedAuthenticationException
	{
		// With authentication disabled this returns without checking anything and without touching
		// the verified flag.
		if (MxAuthenticate.isAuthenticationEnabled()) {
			// Test if the remote reference has been signed.
			if (null == mySig) {
				throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
			}

			// Get the verifying cms
			Signature cmsSignature = MxAuthenticate.getVerifyCMS();

			// Test if a verifying cms is available
			if (null == cmsSignature) {
				throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
			}

			try {
				// Must feed exactly the same bytes in the same order as sign() did, or
				// verification fails for every transaction.
				updateSignature(cmsSignature);

				if (!cmsSignature.verify(mySig)) {
					throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
				}
			} catch (SignatureException ex) {
				throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
			}
		}
	}

	private void 
	updateSignature(Signature signature) 
		throws SignatureException
	{
		// Add all elements of the Session ID
		String tmpString = String.valueOf(mySessionID);
		// Ids are signed as their decimal text in the platform default charset, so 42 contributes
		// the two bytes of "42"; each later field follows a ':' so no digit can move between them.
		signature.update(tmpString.getBytes());			

		// Add all elements of the Transaction ID
		tmpString = ":" + myTransactionID;
		signature.update(tmpString.getBytes());			

		// Add the session user id: its GUID, then its name
		tmpString = ":" + mySessionUserID.getGUID() + ":" + mySessionUserID.getObjectName();
		signature.update(tmpString.getBytes());
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

} /* end DcTransaction object */
