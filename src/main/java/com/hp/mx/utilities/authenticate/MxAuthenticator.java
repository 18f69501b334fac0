package com.hp.mx.utilities.authenticate;

import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.ByteArrayOutputStream;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Checks the signed requests of one remote operation (for example "logIt" or "runATool"). For
 * each request a {@link Verifier} is made: the caller feeds it the signed data, lets it check
 * that the request is recent and not replayed, and then checks the signature.
 * <p>
 * A request is taken as replayed when its signing time is further from the server's clock than
 * {@link #MAX_CLOCK_SKEW} or when the same signature was already accepted for this operation;
 * accepted signatures are remembered for as long as their time is within that window.
 */
public class MxAuthenticator
{
    private static final MxTracer DEBUG = new MxTracer(MxAuthenticator.class);

    /** How far, in milliseconds, a request's signing time may be from the server's clock. */
    public static final long MAX_CLOCK_SKEW = 5 * 60 * 1000L;

    /** The name of the operation, for the trace. */
    private final String myOperationName;

    /** Accepted signatures (as hex text) and their signing times, oldest first. */
    private final Map myAcceptedSignatures = new LinkedHashMap();

    /**
     * Makes the authenticator of a remote operation.
     *
     * @param operationName the name of the operation.
     */
    public MxAuthenticator(String operationName)
    {
        myOperationName = operationName;
    }

    /**
     * @return a verifier for one request.
     */
    public Verifier newVerifier()
    {
        // Each request needs its own verifier, which holds that request's data. All verifiers
        // share this authenticator's record of accepted signatures.
        return new Verifier();
    }

    /**
     * Records an accepted signature, first forgetting those too old to be replayed.
     *
     * @return false if the signature was already accepted.
     */
    private synchronized boolean acceptOnce(String signature, long signingTime, long now)
    {
        // Pruning first keeps the map down to the signatures of the last window. A pruned entry's
        // replay would now fail checkForReplayAttack anyway, since it is the same test.
        for (Iterator it = myAcceptedSignatures.values().iterator(); it.hasNext();) {
            long time = ((Long) it.next()).longValue();
            // For example, with now at 1,000,000 ms a signing time of 600,000 is 400,000 away,
            // beyond 300,000, and is dropped.
            if (Math.abs(now - time) > MAX_CLOCK_SKEW) {
                it.remove();
            }
        }
        // Keyed by the hex text of the signature, so identical signature bytes from two requests
        // count as one.
        if (myAcceptedSignatures.containsKey(signature)) {
            return false;
        }
        // Synchronized because verifiers of concurrent requests all share this map.
        myAcceptedSignatures.put(signature, Long.valueOf(signingTime));
        return true;
    }

    /**
     * Checks one signed request.
     */
    public class Verifier
    {
        /**
         * Collects everything passed to update. Nothing is verified until checkSig.
         */
        private final ByteArrayOutputStream myData = new ByteArrayOutputStream();

        /**
         * Without a time check, checkSig does no replay check and records nothing.
         */
        private boolean myTimeChecked = false;

        private long mySigningTime;

        private long myNow;

        private Verifier()
        {
        }

        /**
         * Adds signed data, in the order in which the caller signed it.
         *
         * @param data the bytes.
         */
        public void update(byte[] data)
        {
            // A null array throws NullPointerException; an empty one adds nothing.
            myData.write(data, 0, data.length);
        }

        /**
         * Checks that the request was signed recently.
         *
         * @param signingTime the time at which the caller signed the request.
         * @param now the server's current time.
         * @throws MxFailedAuthenticationException if the request is too old or from the future.
         */
        public void checkForReplayAttack(long signingTime, long now)
            throws MxFailedAuthenticationException
        {
            // Both directions count: a signing time more than 300,000 ms (5 min) ahead of the
            // server is refused, as is one that far behind.
            if (Math.abs(now - signingTime) > MAX_CLOCK_SKEW) {
                DEBUG.warning(myOperationName + ": request signed at " + signingTime
                              + " is out of date at " + now);
                throw new MxFailedAuthenticationException(
                    "FAILED_AUTHENTICATION_DUE_TO_REPLAYED_REQUEST_MESSAGE");
            }
            myTimeChecked = true;
            mySigningTime = signingTime;
            myNow = now;
        }

        /**
         * Checks the signature of the data given so far.
         *
         * @param sig the signature of the request.
         * @param verify a signature ready to verify with the signer's public key, or null if
         *        there is none.
         * @throws MxFailedAuthenticationException if the request is not signed, the signature
         *         does not verify, or (after {@link #checkForReplayAttack}) it was already
         *         accepted.
         */
        public void checkSig(byte[] sig, Signature verify)
            throws MxFailedAuthenticationException
        {
            // The missing-input checks come first, so no data is hashed for a request that cannot
            // pass.
            if (sig == null) {
                throw new MxFailedAuthenticationException(
                    "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
            }
            if (verify == null) {
                throw new MxFailedAuthenticationException(
                    "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
            }
            try {
                // All the collected data is verified at once, in the order it was added.
                verify.update(myData.toByteArray());
                if (!verify.verify(sig)) {
                    DEBUG.warning(myOperationName + ": signature does not verify");
                    throw new MxFailedAuthenticationException(
                        "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
                }
            }
            catch (SignatureException e) {
                DEBUG.exception(e);
                throw new MxFailedAuthenticationException(
                    "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
            }
            // Recorded only after the signature verifies, so a signature that fails never takes a
            // place in the map.
            if (myTimeChecked
                && !acceptOnce(MxAuthenticate.toHexString(sig), mySigningTime, myNow)) {
                DEBUG.warning(myOperationName + ": signature was already used");
                throw new MxFailedAuthenticationException(
                    "FAILED_AUTHENTICATION_DUE_TO_REPLAYED_REQUEST_MESSAGE");
            }
        }
    }
}
