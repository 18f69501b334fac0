package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Server-side (detached collector) manager of the data collection sessions.  It opens a
 * session for a client, checks the transactions that the client sends within it (signature,
 * known session, transaction ID not used before) and ends the session.
 */
public class DcSessionManager {
  /**
   * Every comment here is about the session ID, the session user and the transaction IDs used
   * within a session.
   */
  private static final String TRACER_NAME = "DcSessionManager";
  public static DebugSubsystem dbg = DcGlobals.roDebug;

  /** The only instance of the manager */
  private static DcSessionManager ourManager = null;

  /**
   * The next session ID.  It starts at the time the manager was made, so a restarted collector
   * does not hand out the IDs of an earlier run.
   */
  private static long ourNextSessionID = System.currentTimeMillis();

  /** The first transaction ID of every session */
  private static final long INITIAL_TRANSACTION_ID = 1L;

  /** The open sessions: session ID (Long) to ServerSession */
  private Map mySessionList = new Hashtable();

  /**
   * What the server keeps of a session: its user and the transaction IDs used so far.
   */
  private static class ServerSession {
    /**
     * Set when the session is opened and compared with the user of every transaction; it never
     * changes.
     */
    private MxObjectID myUserID;
    /**
     * Holds every ID used while the session is open, so it grows with the number of transactions;
     * IDs need not arrive in order.
     */
    private Set myUsedTransactionIDs = new HashSet();

    ServerSession(MxObjectID userID) {
      myUserID = userID;
    }

    MxObjectID getUserID() {
      return myUserID;
    }

    /**
     * Records the transaction ID; an ID below the first one or used before is refused.
     */
    synchronized void useTransactionID(long transactionID) throws DcInvalidTransactionException {
      // The method is synchronized on the session, so of two threads sending the same ID only one
      // finds it unused.
      if (transactionID < INITIAL_TRANSACTION_ID) {
        throw new DcInvalidTransactionException(DcInvalidTransactionException.INVALID_TRANSACTION_ID,
                                                String.valueOf(transactionID));
      }
      if (!myUsedTransactionIDs.add(new Long(transactionID))) {
        throw new DcInvalidTransactionException(DcInvalidTransactionException.INVALID_TRANSACTION_ID_REUSED,
                                                String.valueOf(transactionID));
      }
    }
  }

  private DcSessionManager() {
  }

  /**
   * Returns the singleton instance (lazily initialized).
   * @return singleton
   */
  public static synchronized DcSessionManager getDefaultManager() {
    // Synchronized, so threads racing here share one manager and one session table.
    if (null == ourManager) {
      ourManager = new DcSessionManager();
    }
    return ourManager;
  }

  private static synchronized long nextSessionID() {
    // The post-increment runs under the class lock, so two sessions opened at once never get the
    // same ID.
    return ourNextSessionID++;
  }

  /**
   * Opens a session for the user.
   * @param userName name of the user of the session
   * @return the client side of the new session
   * @throws MxFailedAuthenticationException if the session cannot be signed
   * @throws MxInvalidObjectNameException if the user name is not valid
   */
  DcClientSession addSession(String userName)
      throws MxFailedAuthenticationException, MxInvalidObjectNameException {
    final String METHOD_NAME = "addSession(String)";
    dbg.enter(METHOD_NAME);
    assert userName != null;

    // A bad user name throws here, before any session ID is taken or any entry is stored.
    MxObjectID userID = new MxObjectID(new MxUserName(userName));
    long sessionID = nextSessionID();
    // Made before the server entry: when it fails, the session ID is skipped but nothing is
    // registered.
    DcClientSession clientSession = new DcClientSession(userID, sessionID, INITIAL_TRANSACTION_ID);
    synchronized (mySessionList) {
      // Only from here on can transactions of this session be verified; until then they get
      // INVALID_SESSION_ID.
      mySessionList.put(new Long(sessionID), new ServerSession(userID));
    }
    dbg.log(10, "Session " + sessionID + " opened for " + userName);
    dbg.exit(METHOD_NAME);
    return clientSession;
  }

  /**
   * Checks a transaction: it must be signed (when authentication is on), belong to an open
   * session of the same user, and carry a transaction ID not used before in that session.
   * @param transaction the transaction to check
   * @throws DcInvalidTransactionException if the transaction is not valid
   */
  public void verifyTransaction(DcTransaction transaction) throws DcInvalidTransactionException {
    final String METHOD_NAME = "verifyTransaction(DcTransaction)";
    dbg.enter(METHOD_NAME);

    if (null == transaction) {
      DcInvalidTransactionException e =
        new DcInvalidTransactionException(DcInvalidTransactionException.NULL_TRANSACTION, null);
      dbg.exception(e);
      dbg.exit(METHOD_NAME);
      throw e;
    }
    // A transaction already verified has its ID recorded, so checking it again would refuse it as
    // reused.
    if (transaction.isVerified()) {
      dbg.exit(METHOD_NAME);
      return;
    }
    try {
      // The signature is checked first, before the session table or the used IDs are looked at.
      transaction.verify();
    } catch (MxFailedAuthenticationException e) {
      DcInvalidTransactionException e1 = new DcInvalidTransactionException(e);
      dbg.exception(e1);
      dbg.exit(METHOD_NAME);
      throw e1;
    }

    ServerSession session;
    synchronized (mySessionList) {
      session = (ServerSession) mySessionList.get(new Long(transaction.getSessionID()));
    }
    if (null == session) {
      DcInvalidTransactionException e =
        new DcInvalidTransactionException(DcInvalidTransactionException.INVALID_SESSION_ID,
                                          String.valueOf(transaction.getSessionID()));
      dbg.exception(e);
      dbg.exit(METHOD_NAME);
      throw e;
    }
    // The user must be the one the session was opened for, so a transaction of one user cannot act
    // in another user's session.
    if (null == transaction.getSessionUserID() ||
        !transaction.getSessionUserID().equals(session.getUserID())) {
      DcInvalidTransactionException e =
        new DcInvalidTransactionException(DcInvalidTransactionException.INVALID_SESSION_USER_NAME,
                                          String.valueOf(transaction.getSessionUserID()));
      dbg.exception(e);
      dbg.exit(METHOD_NAME);
      throw e;
    }
    // The ID is recorded last, so a transaction refused by an earlier check does not use up its
    // ID.
    session.useTransactionID(transaction.getTransactionID());
    transaction.setVerified(true);
    dbg.exit(METHOD_NAME);
  }

  /**
   * Ends the session of the transaction.
   * @param transaction a transaction of the session to end
   * @throws DcInvalidTransactionException if the transaction is not valid
   */
  public void removeSession(DcTransaction transaction) throws DcInvalidTransactionException {
    final String METHOD_NAME = "removeSession(DcTransaction)";
    dbg.enter(METHOD_NAME);
    // Only a valid transaction of the session's own user can end it, and ending it uses up that
    // transaction's ID.
    verifyTransaction(transaction);
    synchronized (mySessionList) {
      // Later transactions of this session then fail with INVALID_SESSION_ID.
      mySessionList.remove(new Long(transaction.getSessionID()));
    }
    dbg.log(10, "Session " + transaction.getSessionID() + " ended");
    dbg.exit(METHOD_NAME);
  }
}
