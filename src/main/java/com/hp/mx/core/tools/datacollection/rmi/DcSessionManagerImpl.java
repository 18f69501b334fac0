package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The remote session manager of one data collection session.  It is made by the detached
 * collector for an authenticated client and gives that client its session and the
 * data collection controller.
 */
public class DcSessionManagerImpl extends UnicastRemoteObject implements DcSessionManagerIfc {
  private static final String TRACER_NAME = "DcSessionManagerImpl";
  public static DebugSubsystem dbg = DcGlobals.roDebug;

  private DcSessionManager mySessionManager;
  private DcClientSession myClientSession;
  private boolean myClientSessionAvailable;
  private DcControllerImpl myDcControllerImpl;

  /**
   * Opens a session for the user.
   * @param userName name of the user of the session
   */
  public DcSessionManagerImpl(String userName)
      throws RemoteException, MxFailedAuthenticationException, MxInvalidObjectNameException {
    // This exports the object for remote calls; if addSession then fails, the constructor ends by
    // exception.
    super();
    final String METHOD_NAME = "DcSessionManagerImpl(String)";
    dbg.enter(METHOD_NAME);
    mySessionManager = DcSessionManager.getDefaultManager();
    // Every instance opens its own session in the one shared manager.
    myClientSession = mySessionManager.addSession(userName);
    myClientSessionAvailable = true;
    dbg.exit(METHOD_NAME);
  }

  /**
   * Hands out the client session; it can be taken only once.
   */
  public synchronized DcClientSession getSession() throws RemoteException {
    final String METHOD_NAME = "getSession()";
    dbg.enter(METHOD_NAME);
    // The check and the flag change run under the same lock, so of two concurrent callers only one
    // gets the session.
    if (!myClientSessionAvailable) {
      dbg.exit(METHOD_NAME);
      throw new RemoteException("The client session has already been handed out");
    }
    myClientSessionAvailable = false;
    dbg.exit(METHOD_NAME);
    return myClientSession;
  }

  /**
   * Ends the session of the transaction.
   */
  public void removeSession(DcTransaction transaction)
      throws RemoteException, DcInvalidTransactionException {
    final String METHOD_NAME = "removeSession(DcTransaction)";
    dbg.enter(METHOD_NAME);
    // The manager checks the transaction; the flag and the controller of this instance are left as
    // they are.
    mySessionManager.removeSession(transaction);
    dbg.exit(METHOD_NAME);
  }

  /**
   * Checks the transaction and gives the remote data collection controller.
   */
  public synchronized DcControllerIfc getDcControllerIfc(DcTransaction transaction)
      throws RemoteException, DcInvalidTransactionException {
    final String METHOD_NAME = "getDcControllerIfc(DcTransaction)";
    dbg.enter(METHOD_NAME);
    // The check comes before the controller is made, so a refused transaction never creates one.
    mySessionManager.verifyTransaction(transaction);
    // Made once per instance and then returned by every later call of its session.
    if (null == myDcControllerImpl) {
      myDcControllerImpl = new DcControllerImpl();
    }
    dbg.exit(METHOD_NAME);
    return myDcControllerImpl;
  }
}
