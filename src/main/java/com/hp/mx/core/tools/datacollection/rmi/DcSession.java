package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

/**
 * A session between a data collection client and the detached collector: the user it was
 * opened for and its unique id.
 */
public abstract class DcSession implements Serializable {
  private static final String TRACER_NAME = "DcSession";
  public static DebugSubsystem dbg = DcGlobals.roDebug;

  private long mySessionID;
  private MxObjectID myUserID;

  /**
   * Constructs a session for the user with the given session ID.
   * @param userID - the user object id of the user
   * @param sessionID - the unique session ID
   */
  protected DcSession(MxObjectID userID, long sessionID) {
    final String METHOD_NAME = "DcSession(MxObjectID,long)";
    dbg.enter(METHOD_NAME);
    myUserID = userID;
    mySessionID = sessionID;
    dbg.exit(METHOD_NAME);
  }

  /**
   * Gets the session ID.
   * @return the sessionID.
   */
  public long getSessionID() {
    return mySessionID;
  }

  /**
   * Returns the user ID of the session
   * @return the user ID of the session
   */
  public MxObjectID getUserID() {
    return myUserID;
  }

  /**
   * Two sessions are equal when they are of the same class and have the same session and
   * user IDs.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    boolean result = false;
    // Comparing classes rather than using instanceof keeps equals symmetric between subclasses.
    if ((obj != null) && (getClass() == obj.getClass())) {
      DcSession otherSession = (DcSession) obj;
      if ((mySessionID == otherSession.mySessionID) &&
          ((myUserID == null) ? (otherSession.myUserID == null)
                              : myUserID.equals(otherSession.myUserID))) {
        result = true;
      }
    }
    return result;
  }

  /**
   * The hash code is the session ID folded to an int, XORed with the hash code of the user ID.
   */
  public int hashCode() {
    // Both halves of the 64 bit id are folded in; id 0x100000001 gives 1 ^ 1 = 0 before the user
    // hash is XORed in.
    int hashcode = (int) mySessionID;
    hashcode ^= (int) (mySessionID >> 32);
    if (myUserID != null) {
      hashcode ^= myUserID.hashCode();
    }
    return hashcode;
  }
}
