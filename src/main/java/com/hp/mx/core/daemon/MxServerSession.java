package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.XERand;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.HashSet;
import java.util.Locale;

/**
 * MxServerSession.java
 * 
 * This class represents a server side session. It maintains
 * the time of the last transaction of the client, so it can tell when the session
 * has expired. It also starts out with a random transaction ID, 
 * and it uses this ID as the basis for all transactions verified for the client.
 */
public class MxServerSession extends MxSession {
    private static final String TRACER_NAME = "MxServerSession";
    private static final MxTracer DEBUG = new MxTracer(MxServerSession.class);
  
    private long myLastTransactionTime;
    /**
     * Out-of-order transaction IDs above the watermark plus one. Updates to it and to
     * myMinimumTransactionID happen while holding this set's lock.
     */
    private HashSet myTransactionIDSet = new HashSet(100);
    /**
     * Watermark: every ID up to and including this value counts as used, and such IDs are
     * rejected.
     */
    private long myMinimumTransactionID;
    /**
     * How far past the watermark an ID may land before the watermark is forced forward.
     */
    private final long MAX_OUTSTANDING_ALLOWED_TRANS = 400;
    private MxRemoteWebLaunchHandler myWebLaunchHandler;

    /**
     * Constructs a MxServerSession object. Takes the user as well as the given session ID
     * and generates a server session.
     * @param userID - the user object id of the user
     * @param sessionID - the unique session ID
     * @param locale - the Locale of the session
     */    
    MxServerSession(MxObjectID userID, long sessionID, Locale locale) {
        super(userID, sessionID, locale);
        final String METHOD_NAME = "MxServerSession(MxObjectID,long, Locale)";
        DEBUG.enter(METHOD_NAME);
        // Creating the session counts as activity, so a new session starts with zero idle time.
        myLastTransactionTime = System.currentTimeMillis();
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Sets the MxRemoteWebLaunchHandler for this session.
     * @param webLaunchHandler the MxRemoteWebLaunchHandler for this session.
     */
    public void setWebLaunchHandler(MxRemoteWebLaunchHandler webLaunchHandler) {
        final String METHOD_NAME = "setWebLaunchHandler(MxRemoteWebLaunchHandler)";
        DEBUG.enter(METHOD_NAME);
        myWebLaunchHandler = webLaunchHandler;
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Gets the MxRemoteWebLaunchHandler for this session.
     * @return the MxRemoteWebLaunchHandler for this session.
     */
    public MxRemoteWebLaunchHandler getWebLaunchHandler() {
        return myWebLaunchHandler;
    }
    
    /**
     * Returns whether the session has expired relative to the current time.
     * @param sessionMaxActiveInterval the maximum amount of time between requests for the session to have not expired.
     * @return true if the MxServerSession has expired, false otherwise.
     */
    public boolean isExpired(long sessionMaxActiveInterval) {
        final String METHOD_NAME = "isExpired(long)";
        DEBUG.enter(METHOD_NAME);
        
        boolean returnVal = false;
        
        long currentTime = System.currentTimeMillis();
        // Both times are wall-clock milliseconds, so the interval must be in milliseconds too.
        long idleTime = currentTime - myLastTransactionTime;
        // Strictly greater, so a session idle for exactly the interval is still valid.
        if (idleTime > sessionMaxActiveInterval) {
            returnVal = true;
        }
        
        DEBUG.exit(METHOD_NAME);
        return returnVal;
    }

    /**
     * Updates the time of the last transaction time to the current time.
     */
    public void updateLastTransactionTime() {
        final String METHOD_NAME = "updateLastTransactionTime()";
        DEBUG.enter(METHOD_NAME);
        myLastTransactionTime = System.currentTimeMillis();
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Creates the client session object for this session. Specifically, it
     * initializes the transaction ID with a random value so that it can keep track
     * of the sequence of transaction activity in a session.
     * @return an MxClientSession for the client of this session
     * @exception com.hp.mx.exceptions.MxFailedAuthenticationException if authentication failed
     */
    public MxClientSession getClientSession() throws MxFailedAuthenticationException {
        final String METHOD_NAME = "getClientSession()";
        DEBUG.enter(METHOD_NAME);
        int transactionID = Math.abs(XERand.getNextRandInt());
        MxClientSession clientSession = 
            new MxClientSession(getUserID(), getSessionID(), transactionID, getLocale());
        // the last transaction ID taken: the client's first is transactionID
        myMinimumTransactionID = transactionID - 1;
        DEBUG.exit(METHOD_NAME);
        return clientSession;
    }
    
    /**
     * Verifies the transaction ID of a transaction. It updates the server side
     * session with the ID of the transaction, so that the session keeps track of
     * the transaction ID's already used by the client.
     * @param transaction the transaction to verify for a valid transaction iD
     * @exception MxInvalidTransactionException if the transaction does not
     * have a valid transaction ID
     */
    public void verifyTransactionID(MxTransaction transaction) throws MxInvalidTransactionException {
        final String METHOD_NAME = "verifyTransactionID(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        long transactionID = transaction.getTransactionID();
        // IDs below the watermark fail fast without the lock. An ID equal to the watermark is
        // rejected inside the lock.
        if (transactionID < myMinimumTransactionID) {
            MxInvalidTransactionException e = 
                new MxInvalidTransactionException(MxInvalidTransactionException.INVALID_TRANSACTION_ID, String.valueOf(transactionID));
            throw e;
        }
        synchronized (myTransactionIDSet) {
            // The expected next ID only advances the watermark and is never stored in the set.
            if (transactionID == myMinimumTransactionID + 1) {
                myMinimumTransactionID++;
            } else if (transactionID == myMinimumTransactionID) {
                throw new MxInvalidTransactionException(MxInvalidTransactionException.INVALID_TRANSACTION_ID, String.valueOf(transactionID));
            } else {
                Long transactionIDObject = new Long(transactionID);
                // An ID already held out of order has been used once, so it is reported as reused.
                if (myTransactionIDSet.contains(transactionIDObject)) {
                    MxInvalidTransactionException e = 
                        new MxInvalidTransactionException(MxInvalidTransactionException.INVALID_TRANSACTION_ID_REUSED, 
                                                            transactionIDObject.toString());
                    throw e;
                } else {
                    boolean hasOld = false;
                    // Absorb IDs held just above the watermark. For example, watermark 10 with set
                    // {11, 12, 14} becomes watermark 12 with set {14}.
                    do {
                        hasOld = false;
                        Long searchTransactionIDObject = new Long(myMinimumTransactionID + 1);
                        if (myTransactionIDSet.contains(searchTransactionIDObject)) {
                            myMinimumTransactionID++;
                            myTransactionIDSet.remove(searchTransactionIDObject);
                            hasOld = true;
                        }
                    } while (hasOld);
                    // The ID is too far ahead. Move the watermark up until it reaches a held ID,
                    // which then leaves the set, or reaches this ID. Every skipped ID is rejected
                    // from then on. For example, watermark 10, set {200}, ID 500 gives watermark
                    // 200 and an empty set.
                    if (transactionID > myMinimumTransactionID + MAX_OUTSTANDING_ALLOWED_TRANS) {
                        Long searchTransactionIDObject = new Long(myMinimumTransactionID);
                        while (!myTransactionIDSet.contains(searchTransactionIDObject) &&
                                myMinimumTransactionID < transactionID) {
                            myMinimumTransactionID++;
                            searchTransactionIDObject = new Long(myMinimumTransactionID);
                        } 
                        myTransactionIDSet.remove(searchTransactionIDObject);
                    }
                    // After absorbing, the new ID may now be next in sequence. Otherwise it waits
                    // in the set.
                    if (transactionID == myMinimumTransactionID + 1) {
                        myMinimumTransactionID++;
                    } else {
                        myTransactionIDSet.add(transactionIDObject);
                    }
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
    }    
}
