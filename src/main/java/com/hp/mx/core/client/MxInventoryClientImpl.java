/*
 * Each method writes an enter trace, calls the controller, and writes the exit trace in a finally
 * block, so the exit appears on success and on failure alike. A RemoteException is traced and
 * replaced by MxSessionClosedException. Neither method declares that exception, so it is
 * unchecked, and the remote cause survives only in the trace.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxInventoryControllerIfc;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Thin client over MxInventoryControllerIfc; every call that needs a transaction takes a fresh
 * one from the session.
 */
public class MxInventoryClientImpl extends MxClientImpl implements MxInventoryClient {

    private static final MxTracer DEBUG = new MxTracer(MxInventoryClientImpl.class);

    protected MxInventoryControllerIfc myController;

    protected MxSessionClientImpl mySession;

    public MxInventoryClientImpl(MxSessionClientImpl aSession, MxInventoryControllerIfc aController) {
        super(aController);
        final String METHOD_NAME = "MxInventoryClientImpl(MxSessionManager,MxInventoryControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        mySession = aSession;
        myController = aController;
        DEBUG.exit(METHOD_NAME);
    }

    public List getNodeSnapshots(long nodeLUID, String nodeName)
        throws MxFailedAuthenticationException {
        final String METHOD_NAME = "getNodeSnapshots(long,String)";
        DEBUG.enter(METHOD_NAME);
        List snapshots;
        try {
            // A fresh transaction is drawn from the session for this call only, and checked
            // exceptions from the controller pass through unchanged.
            snapshots = myController.getNodeSnapshots(mySession.nextTransaction(), nodeLUID, nodeName);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return snapshots;
    }

    public void removeReports(int sessionID) {
        final String METHOD_NAME = "removeReports(int)";
        DEBUG.enter(METHOD_NAME);
        try {
            // No transaction is taken here; the caller's portal session ID is passed, not anything
            // from this client's session.
            myController.removeReports(sessionID);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }
}
