package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.Locale;

/**
 * A session is identified by its session ID and user ID. The locale can change without affecting
 * equality or the hash code.
 */
public abstract class MxSession implements Serializable {
    private static final String TRACER_NAME = "MxSession";
    private static final MxTracer DEBUG = new MxTracer(MxSession.class);
  
    private long mySessionID;
    private MxObjectID myUserID;
    private Locale mySessionLocale;
    
    /**
     * Constructs a MxSession object. Takes the user as well as the given session ID
     * @param userID - the user object id of the user
     * @param sessionID - the unique session ID
     * @param sessionLocale - the Locale of the session
     */    
    protected MxSession(MxObjectID userID, long sessionID, Locale sessionLocale) {
        final String METHOD_NAME = "MxSession(MxUserName, long)";
        DEBUG.enter(METHOD_NAME);
        myUserID = userID;
        mySessionID = sessionID;
        mySessionLocale = sessionLocale;
        DEBUG.exit(METHOD_NAME);
        
    }

    /**
     * Gets the session ID of this class.
     * @return the sessionID.
     */
    public long getSessionID() {
        final String METHOD_NAME = "getSessionID()";
        DEBUG.log("Visiting: " + METHOD_NAME);
        return mySessionID;
    }

    /**
     * Returns the user ID of the session
     * @return the user ID of the session
     */
    public MxObjectID getUserID() {
        final String METHOD_NAME = "getUserID()";
        DEBUG.log("Visiting: " + METHOD_NAME);
        return myUserID;
    }

    /**
     * Returns the Locale to be used with this session.
     * @return the Locale for this session.
     * @see java.util.Locale
     */
    public Locale getLocale() {
        return mySessionLocale;
    }

    /**
     * Changes the Locale for this session.
     * @param sessionLocale newly set Locale for this session.
     */
    public void setLocale(Locale sessionLocale) {
        mySessionLocale = sessionLocale;
    }

    /**
     * Determines if a session equal the other object.
     * @param obj the object to test for equality
     * @return true if this object represents the same value as the object argument; false otherwise.
     */
    public boolean equals(Object obj) {
        final String METHOD_NAME = "equals(Object)";
        DEBUG.enter(METHOD_NAME);
        if (this == obj) {
            DEBUG.exit(METHOD_NAME);
            return true;
        }
        boolean result = false;
        // Using getClass rather than instanceof means sessions of different subclasses are never
        // equal, even with the same IDs. myUserID must be non-null here and in hashCode.
        if ((obj != null) && (getClass() == obj.getClass())) {
            MxSession otherSession = (MxSession) obj;
            if ((mySessionID == otherSession.mySessionID) &&
                myUserID.equals(otherSession.myUserID)) {
                result = true;
            }
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * The hash code for a session is the hash code of the session ID and user 
     * ID XORed together.
     * @return a hash code value for this session.
     */    
    public int hashCode() {
        final String METHOD_NAME = "hashCode()";
        DEBUG.enter(METHOD_NAME);
        // Folds the 64-bit ID into 32 bits by XORing its two halves, then mixes in the user hash.
        // For example, ID 0x100000002 gives 2 ^ 1 = 3 before the user hash is applied.
        int hashcode = (int) mySessionID;
        // A signed shift works here because the cast keeps only the low 32 bits, which are the
        // original upper half either way.
        long upperBits = mySessionID >> 32;
        int tmp = (int) upperBits;
        hashcode = hashcode ^ tmp;
        int userHashCode = myUserID.hashCode();
        hashcode = hashcode ^ userHashCode;
        DEBUG.log("Hash code value: " + hashcode);
        DEBUG.exit(METHOD_NAME); 
        return hashcode;
    }
}
