/*
 * Keeps a client session's transaction counter and a signature over the session's identity, and
 * hands out numbered transactions. Each getNext call builds a transaction with the current
 * counter, advances the counter and signs again, so after each successful call mySig matches the
 * counter the next transaction will use. verify() rebuilds the same byte sequence and checks it
 * against mySig. Both signing and checking depend on MxAuthenticate: with authentication disabled,
 * mySig stays empty and verify() passes without checks. A SignatureException comes out as
 * MxFailedAuthenticationException.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.security.Signature;
import java.security.SignatureException;
import java.util.Locale;

public class MxClientSession
    extends MxSession
{
    private final static String TRACER_NAME = "MxClientSession";
    
    /**
     * The class literal is cached in clientSessionClass, which is still null at class
     * initialization, so classForName loads this class once and stores it for the tracer.
     */
    private final static MxTracer DEBUG = new MxTracer(MxClientSession.clientSessionClass == null ? (MxClientSession.clientSessionClass = classForName("com.hp.mx.core.daemon.MxClientSession")) : MxClientSession.clientSessionClass );

    /**
     * Holds the ID of the next transaction to hand out. It is also part of the signed data, so
     * every change to it must be followed by sign().
     */
    private long myNextTransactionID;
    /**
     * Holds the bytes from the last sign(), or an empty array when authentication is disabled or
     * signing failed.
     */
    private byte [] mySig;

    MxClientSession(MxObjectID aUserID, long aSessionID, long aTransactionID, Locale sessionLocale)
        throws MxFailedAuthenticationException
    {
        super(aUserID, aSessionID, sessionLocale);
        final String METHOD_NAME = "MxClientSession(MxObjectID,long,long)";
        DEBUG.enter(METHOD_NAME);

        myNextTransactionID = aTransactionID;

        // Signing here means the constructor throws MxFailedAuthenticationException when signing
        // fails, so no session object is created.
        sign();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Synchronized so that reading, incrementing and signing the counter happen as one step for
     * each session, and two callers never get the same ID.
     */
    public synchronized MxTransaction getNextTransaction()
        throws MxFailedAuthenticationException
    {
        final String METHOD_NAME = "getNextTransaction()";
        DEBUG.enter(METHOD_NAME);

        // The transaction gets the counter's current value. For example, with the counter at 100
        // it gets 100, the counter moves to 101 and the new signature covers 101.
        MxTransaction aTransaction =
            new MxTransaction(myNextTransactionID,
                getSessionID(),
                getUserID(),
                true);
        aTransaction.setLocale(getLocale());

        ++myNextTransactionID;
        // If signing fails here the counter has already advanced, so that ID is used up even
        // though no transaction is returned.
        sign();

        DEBUG.exit(METHOD_NAME);
        return aTransaction;
    }
 
    /**
     * Follows the same steps as getNextTransaction and differs only in the false flag passed to
     * MxTransaction. Both methods draw on the one counter.
     */
    public synchronized MxTransaction getNextLocalTransaction()
        throws MxFailedAuthenticationException
    {
        final String METHOD_NAME = "getNextTransaction()";
        DEBUG.enter(METHOD_NAME);

        MxTransaction aTransaction =
            new MxTransaction(myNextTransactionID,
                getSessionID(),
                getUserID(),
                false);
        aTransaction.setLocale(getLocale());

        ++myNextTransactionID;
        sign();

        DEBUG.exit(METHOD_NAME);
        return aTransaction;
    }

    private void sign()
        throws MxFailedAuthenticationException
    {
        final String METHOD_NAME = "sign()";
        DEBUG.enter(METHOD_NAME);
        Signature cmsSignature = null;
        try
        {
            // The signature is reset before the check so that a disabled setup, or a failed sign,
            // leaves an empty signature rather than one made for an older counter value.
            mySig = new byte[0];
            if (MxAuthenticate.isAuthenticationEnabled())
            {
                //get the signature object
                cmsSignature = MxAuthenticate.getSignCMS();
                assert((null != cmsSignature));
                //set the signature object state
                updateSignature(cmsSignature);
                //retrieve the signature bytes
                mySig = cmsSignature.sign();
            }
        }
        catch (SignatureException e) 
        {
            MxFailedAuthenticationException aFAE = 
                new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
            DEBUG.exception(aFAE);
            DEBUG.exit(METHOD_NAME);
            throw aFAE;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Recomputes the signed data from the current session ID, counter and user ID, and checks it
     * against mySig with the verify object from MxAuthenticate.
     */
    public void verify()
        throws MxFailedAuthenticationException
    {
        final String METHOD_NAME = "verify()";
        DEBUG.enter(METHOD_NAME);
        Signature cmsVerify;

        if(MxAuthenticate.isAuthenticationEnabled())
        {
            //make sure request is signed
            if(null == mySig)
            {
                MxFailedAuthenticationException aFAE = new MxFailedAuthenticationException(
                    "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
                DEBUG.exception(aFAE);
                DEBUG.exit(METHOD_NAME);
                throw aFAE;
            }
            //get the signature object
            cmsVerify = MxAuthenticate.getVerifyCMS();
            if(null == cmsVerify)
            {
                MxFailedAuthenticationException aFAE = new MxFailedAuthenticationException( 
                    "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
                DEBUG.exception(aFAE);
                DEBUG.exit(METHOD_NAME);
                throw aFAE;
            }
            //set the signature object state
            try 
            {
                updateSignature(cmsVerify);
                //verify signature and check
                if(cmsVerify.verify(mySig) == false)
                {
                    MxFailedAuthenticationException aFAE = new MxFailedAuthenticationException(
                        "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
                    DEBUG.exception(aFAE);
                    DEBUG.exit(METHOD_NAME);
                    throw aFAE;                                    
                }
            }
            catch (java.security.SignatureException e) 
            {
                MxFailedAuthenticationException aFAE = new MxFailedAuthenticationException(
                    "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
                DEBUG.exception(aFAE);
                DEBUG.exit(METHOD_NAME);
                throw aFAE;            
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Feeds the session ID, the counter and the user ID string into the signature, in that order,
     * as bytes in the platform default charset. sign() and verify() both rely on this order. For
     * session 7, counter 42 and a user ID whose toString is u, the updates are the bytes of "7",
     * "42" and "u".
     */
    private void updateSignature(Signature aSignature)
        throws SignatureException
    {
        final String METHOD_NAME = "updateSignature(Signature)";
        DEBUG.enter(METHOD_NAME);
        String tmpString;
        //update signature object state with the session ID, transaction ID and user ID
        tmpString = String.valueOf(getSessionID());
        aSignature.update(tmpString.getBytes());
        tmpString = String.valueOf(myNextTransactionID);
        aSignature.update(tmpString.getBytes());
        String userNameString = getUserID().toString();
        aSignature.update(userNameString.getBytes());
        DEBUG.exit(METHOD_NAME);
    }
    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so it can
     * be called from a static field initializer.
     */
    static Class classForName(String className) {
        try {
           return Class.forName(className);
        } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
        }
    }
static Class clientSessionClass;
}
