package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.core.tools.datacollection.exception.DcSessionClosedException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.authenticate.MxAuthenticate;

import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * The client side of a session with a detached data collector: it gets the remote session
 * manager of the collector, keeps the session, hands out its transactions and the
 * data collection client.
 */
public class DcSessionClientImpl implements DcSessionClient
{
	private static final String TRACER_NAME = "DcSessionClientImpl";
	public static DebugSubsystem dbg = DcGlobals.roDebug;

	protected DcSessionManagerIfc mySessionManager = null;  // remote interface to the session manager
	protected DcClientSession mySession = null;              // the session itself
	protected DcClient myDcClient = null;

	public DcSessionClientImpl()
	{
	}

	/**
	 * gets the next transaction object
	 *
	 * @return the Next transaction object
	 */
	DcTransaction nextTransaction() throws MxFailedAuthenticationException
	{
		final String METHOD_NAME = "DcSessionClientImpl.nextTransaction()";
		dbg.enter(METHOD_NAME);

		// Without a session no transaction can be made; the unchecked exception lets callers leave
		// it undeclared.
		if (null == mySession)
		{
			dbg.exit(METHOD_NAME);
			throw new DcSessionClosedException();
		}
		DcTransaction transaction = mySession.getNextTransaction();

		dbg.exit(METHOD_NAME);
		return transaction;
	}

	/**
	 * Starts a session with the detached collector of the given kind.
	 */
	public void startSession(MxUserName userName, String roName)
		throws MxFailedAuthenticationException, RemoteException, NotBoundException,
			   UnknownHostException
	{
		final String METHOD_NAME = "DcSessionClientImpl.startSession()";
		dbg.enter(METHOD_NAME);
		assert (null != userName);

		// Set auth keys if authentication is not enabled yet
		if (!MxAuthenticate.isAuthenticationEnabled())
			MxAuthenticate.setKeys();

		mySessionManager = DcUtility.getSessionMgrIfcRMI(userName.toString(), roName);
		// A null manager is reported as a closed session, like every other loss of the collector.
		if (null == mySessionManager)
		{
			dbg.log(10, "Failed to get Session Manager for " + roName);
			dbg.exit(METHOD_NAME);
			throw new DcSessionClosedException();
		}
		mySession = mySessionManager.getSession();
		dbg.log(10, "Session " + mySession.getSessionID() + " started with " + roName);
		dbg.exit(METHOD_NAME);
	}

	/**
	 * Ends the session and drops the client.
	 */
	public void endSession()
		throws MxFailedAuthenticationException, DcInvalidTransactionException
	{
		final String METHOD_NAME = "DcSessionClientImpl.endSession()";
		dbg.enter(METHOD_NAME);

		try
		{
			// The client's listeners are removed first, before the session they were added through
			// is ended.
			if (null != myDcClient)
			{
				myDcClient.removeAllListeners();
			}
			if (null != mySessionManager && null != mySession)
			{
				// Removal takes a fresh transaction of the session being removed.
				mySessionManager.removeSession(nextTransaction());
			}
		}
		catch (DcSessionClosedException e)
		{
			// the session is already closed, so there is nothing to clean up
			dbg.exception(e);
		}
		catch (RemoteException e)
		{
			// remote errors during cleanup are only logged
			dbg.exception(e);
		}
		finally
		{
			// The fields are cleared even when removal fails, so the object always ends closed and
			// a later getDcClient throws DcSessionClosedException.
			mySessionManager = null;
			mySession = null;
			myDcClient = null;
		}
		dbg.exit(METHOD_NAME);
	}

	/**
	 * Gets the session, after checking that it is open.
	 */
	public DcClientSession getSession()
		throws MxFailedAuthenticationException, DcInvalidTransactionException
	{
		final String METHOD_NAME = "DcSessionClientImpl.getSession()";
		dbg.enter(METHOD_NAME);
		// A missing session gives the checked invalid-transaction error here, not
		// DcSessionClosedException.
		if (null == mySession)
		{
			DcInvalidTransactionException e = new DcInvalidTransactionException(
				DcInvalidTransactionException.INVALID_SESSION_ID, "none");
			dbg.exit(METHOD_NAME);
			throw e;
		}
		dbg.exit(METHOD_NAME);
		return mySession;
	}

	/**
	 * Gets the data collection client of the session, made on first use.
	 */
	public DcClient getDcClient()
		throws MxFailedAuthenticationException, DcInvalidTransactionException
	{
		final String METHOD_NAME = "DcSessionClientImpl.getDcClient()";
		dbg.enter(METHOD_NAME);

		// The client is made once and reused until endSession clears it.
		if (null == myDcClient)
		{
			if (null == mySessionManager)
			{
				dbg.exit(METHOD_NAME);
				throw new DcSessionClosedException();
			}
			DcControllerIfc dcIfc;
			try
			{
				dcIfc = mySessionManager.getDcControllerIfc(nextTransaction());
			}
			catch (RemoteException e)
			{
				// A remote failure is reported as a closed session; myDcClient stays null, so the
				// next call tries again.
				dbg.exception(e);
				dbg.exit(METHOD_NAME);
				throw new DcSessionClosedException();
			}
			myDcClient = new DcClientImpl(this, dcIfc);
		}
		dbg.exit(METHOD_NAME);
		return myDcClient;
	}
}
