/*
 * Keeps server-side sessions in a map keyed by session ID: addSession creates them,
 * verifyTransaction checks each incoming transaction against them, and they end on request, on
 * lease expiry, or when their user is removed. getDefaultManager lazily builds a single instance.
 * Its constructor reads the lease period, starts a background thread that sweeps for expired
 * sessions, and registers with the user manager so user-removal events reach processEvent. Apart
 * from the debug snapshot, session lookups and changes synchronize on the map itself. The sweep
 * thread also waits on that map, so it shares one lock with every session change. Session end,
 * lease extension and lease expiry are announced to listeners through a threaded event dispatcher,
 * with the session ID as a Long payload.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.event.MxThreadedEventSupport;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MxSessionManager implements MxEventNotifier, MxEventListener, MxEventType_t.Values {
	private static final String TRACER_NAME = "MxSessionManager";
	
	/**
	 * The class object is looked up by name and cached in sessionManagerClass. That field has no
	 * initializer, so the value stored during this initializer is not overwritten later in static
	 * initialization.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxSessionManager.sessionManagerClass == null ? (MxSessionManager.sessionManagerClass = classForName("com.hp.mx.core.daemon.MxSessionManager")) : MxSessionManager.sessionManagerClass);
	
	/**
	 * This value is added to the two-minute threshold in milliseconds, so 600000 means ten
	 * minutes. It must be a string that Integer.parseInt accepts, because the constructor parses
	 * it.
	 */
	public static final String DEFAULT_SESSION_LEASE_PERIOD = "600000";

	//------------------------------------------------------------------------
	// Members. All members are private.
	//------------------------------------------------------------------------

	//The list of sessions that are managed by the manager
	private Map mySessionList = new Hashtable();
	
	//The user manager that returns the Mx users
	private MxUserManager myUserManager = MxUserManager.getDefaultManager();

	//The lease period for the sessions	
	private long myLeasePeriod = 0;
	
	//A threaded event delivery system that is responsible for sending events to the listeners
	private MxThreadedEventSupport myEventDispatcher;

	//The only instance of the manager	
	private static MxSessionManager ourManager = null;
	
	//Indicates whether to stop all the threads
	private volatile boolean myStopThread = false;
	
	//The thread that is responsible for detecting expired sessions
	private Thread myExpiredSessionMonitor;
	
	// Maximum time difference is a heart beat period
	private static final long EXPIRATION_THRESHOLD_TIME = 2 * 60 * 1000;
	
	// The time to wait for the thread to check for expired sessions.
	private static final long EXPIRED_SESSIONS_CHECK_TIME = 60 * 1000;
	
	//------------------------------------------------------------------------
	// MxSessionManager
	//------------------------------------------------------------------------
	private MxSessionManager() 
	throws MxObjectPersistenceException {
		// A missing property or an unparsable value both fall back to the default lease. A value
		// above Integer.MAX_VALUE also falls back, because parseInt throws NumberFormatException
		// for it.
		try {
			MxServerProperty properties = new MxServerProperty();
			String leasePeriodString = properties.getProperty("MX_SESSION_LEASE_PERIOD");
			myLeasePeriod = Integer.parseInt(leasePeriodString);
		} catch (MxUndefinedPropertyException e) {
			myLeasePeriod = Integer.parseInt(DEFAULT_SESSION_LEASE_PERIOD);
		} catch (NumberFormatException e) {
			myLeasePeriod = Integer.parseInt(DEFAULT_SESSION_LEASE_PERIOD);
		}

		// The dispatcher must exist before the sweep thread starts, because the sweep dispatches
		// LEASE_EXPIRED_EVENT through it.
		myEventDispatcher = new MxThreadedEventSupport();
		myExpiredSessionMonitor = new InternalThread();
		// Only getDefaultManager calls this constructor, and it does so once, so one sweep thread
		// runs per manager.
		myExpiredSessionMonitor.start();
		// Registering here routes the user manager's OBJECT_REMOVED_EVENT to processEvent, which
		// drops every session of the removed user.
		myUserManager.addListener(this);
	}
	
	//------------------------------------------------------------------------
	// getDefaultManager
	//------------------------------------------------------------------------
	public synchronized static MxSessionManager getDefaultManager() 
	throws MxObjectPersistenceException {
		final String METHOD_NAME = "getDefaultManager()";
		DEBUG.enter(METHOD_NAME);
		// The method is static synchronized, so concurrent first callers still get one instance.
		// If the constructor throws, ourManager stays null and the next call tries again.
		if (null == ourManager) {
			ourManager = new MxSessionManager();
		}
		DEBUG.exit(METHOD_NAME);
		return (ourManager);
	}
	
	//------------------------------------------------------------------------
	// getLeasePeriod
	//------------------------------------------------------------------------
	public long getLeasePeriod() {
		// This is the configured lease only. The sweep adds EXPIRATION_THRESHOLD_TIME before it
		// judges a session expired.
		return myLeasePeriod;
	}
	
	public List getServerSessionListForDebug() {
		// The result is a copy of the sessions at this moment, and changing the list does not
		// change the managed map.
		return (new ArrayList(mySessionList.values()));
	}
	
	//------------------------------------------------------------------------
	// getSessionUser
	//------------------------------------------------------------------------
	public MxUser getSessionUser(MxTransaction transaction) 
	throws MxInvalidTransactionException {
		final String METHOD_NAME = "getSessionUser(MxTransaction)";
		
		DEBUG.enter(METHOD_NAME);
		assert transaction != null;
		
		MxUser sessionUser = null;
		try {
			// Passing a null privilege limits the check to signature, session existence and
			// transaction ID.
			sessionUser = verifyTransaction(transaction, null);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
		return sessionUser;
	}

	//------------------------------------------------------------------------
	// renewLease
	//------------------------------------------------------------------------
	public void renewLease(MxTransaction transaction) 
	throws MxInvalidTransactionException {
		final String METHOD_NAME = "renewLease(MxTransaction)";
		
		DEBUG.enter(METHOD_NAME);
		assert transaction != null;
		
		MxUser sessionUser = null;
		try {
			// Verification comes first, so an invalid transaction throws before updateSession can
			// extend the lease or emit LEASE_EXTENDED_EVENT.
			sessionUser = verifyTransaction(transaction, null);
			updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	//------------------------------------------------------------------------
	// verifyTransaction
	//------------------------------------------------------------------------
	public MxUser verifyTransaction(MxTransaction transaction, MxSubjectPrivilege userPrivilege) 
	throws MxInvalidTransactionException {
		final String METHOD_NAME = "verifyTransaction(MxTransaction, MxUserPrivilege)";
		
		DEBUG.enter(METHOD_NAME);

		MxUser sessionUser = null;
		try {
			if(null == transaction) {
				MxInvalidTransactionException exception = 
					new MxInvalidTransactionException(MxInvalidTransactionException.NULL_TRANSACTION, null);
				DEBUG.exception(exception);
				DEBUG.exit(METHOD_NAME);
				throw exception;
			}
			
			// For a core transaction, the user comes from the transaction's own user ID. If that
			// transaction is already verified, the method returns without a signature or session
			// check. An unverified core transaction falls through, and the user is then re-read
			// from the session.
			if (transaction instanceof MxCoreTransaction) {
				sessionUser = myUserManager.getReadOnlyUser(transaction.getSessionUserID());
				if (transaction.isVerified()){
					DEBUG.exit(METHOD_NAME);
					return sessionUser;
				}
			}
			
			
			//Verified the signature of the transaction. The signature should be correct.
			transaction.verifySignature();
			
			// The lock is held across lookup, privilege check and transaction-ID update.
			// Concurrent transactions for one session are therefore checked one at a time against
			// the recorded ID.
			synchronized(mySessionList) {
				// The key must be a Long, to match the key addSession stores with put.
				Long key = new Long(transaction.getSessionID());
				MxServerSession session = (MxServerSession) mySessionList.get(key);
	
				//The session with the specified ID should exist.
				if(null == session) {
					MxInvalidTransactionException exception = 
						new MxInvalidTransactionException(MxInvalidTransactionException.INVALID_SESSION_ID, String.valueOf(transaction.getSessionID()));
					DEBUG.exception(exception);
					DEBUG.exit(METHOD_NAME);
					throw exception;
				}
				
				//Get the user that is associted with the the session.
				MxObjectID sessionUserID = session.getUserID();
				sessionUser = myUserManager.getReadOnlyUser(sessionUserID);
							
				//Check to make sure the user of the session has the specified privilege.
				if (null != userPrivilege) {
					// If the session user lacks the privilege, the transaction's override subject
					// may supply it. Otherwise UNAUTHORIZED_USER is thrown, carrying the user's
					// name.
					if (!sessionUser.hasPrivilege(userPrivilege)){
						if(transaction.getOverideSubjPriv() != null
								&& transaction.getOverideSubjPriv().hasPrivilege(userPrivilege)){
							DEBUG.fine("Transaction has override privilege and it was allowed");
						} else {
							MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.UNAUTHORIZED_USER, sessionUser.getName().toString());
							DEBUG.exception(e);
							DEBUG.exit(METHOD_NAME);
							throw e;
						}
					}
				}
					
				//Now make sure the transactionID is greater than the one recorded for the session. 
				//If it is not a valid ID then the verifyTransactionID will raise an exception.
				if (transaction.isVerified()){
					DEBUG.exit(METHOD_NAME);
					return sessionUser;
				} else {
					// The verified flag is set only after verifyTransactionID returns. A rejected
					// ID leaves the transaction unverified.
					session.verifyTransactionID(transaction);
					transaction.setVerified(true);
				}
			}
		} catch (MxFailedAuthenticationException e) {
			// Authentication and unknown-user failures from the block above reach callers only as
			// MxInvalidTransactionException.
			MxInvalidTransactionException e1 = new MxInvalidTransactionException(e);
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;
		} catch (MxUndefinedUserException e) {
			MxInvalidTransactionException e1 = new MxInvalidTransactionException(e);
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;
		}	
		
	
		
		DEBUG.exit(METHOD_NAME);
		return sessionUser;
	}	

	//------------------------------------------------------------------------
	// setWebLaunchHandler
	//------------------------------------------------------------------------
	public void setWebLaunchHandler(MxTransaction transaction, MxRemoteWebLaunchHandler webLaunchHandler) 
	throws MxInvalidTransactionException {
		
		final String METHOD_NAME="setWebLaunchHandler(MxTransaction,MxRemoteWebLaunchHandler)";
		DEBUG.enter(METHOD_NAME);
		
		// The transaction is used only for its session ID here. It is not passed through
		// verifyTransaction.
		Long sessionID = new Long(transaction.getSessionID());
		
		synchronized(mySessionList) {
			// An unknown ID raises INVALID_SESSION_ID with the ID as text, and the handler is left
			// unchanged.
			MxServerSession serverSession = (MxServerSession) mySessionList.get(sessionID);
			//Ensure session id exists
			if (serverSession == null) {
				MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.INVALID_SESSION_ID, String.valueOf(sessionID.longValue()));
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}	
			serverSession.setWebLaunchHandler(webLaunchHandler);
		}
		
		DEBUG.exit(METHOD_NAME);
	}
	
	//------------------------------------------------------------------------
	// getWebLaunchHandler
	//------------------------------------------------------------------------
	public MxRemoteWebLaunchHandler getWebLaunchHandler(MxTransaction transaction) 
	throws MxInvalidTransactionException {
		
		final String METHOD_NAME="getWebLaunchHandler(MxTransaction)";
		DEBUG.enter(METHOD_NAME);
		
		MxRemoteWebLaunchHandler handler = null;
		Long sessionID = new Long(transaction.getSessionID());
		
		synchronized(mySessionList) {
			// The lookup and read happen under the map lock, so a concurrent removal cannot drop
			// the session between the null check and getWebLaunchHandler.
			MxServerSession serverSession = (MxServerSession) mySessionList.get(sessionID);
			//Ensure session id exists
			if (serverSession == null) {
				MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.INVALID_SESSION_ID, String.valueOf(sessionID.longValue()));
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}	
			handler = serverSession.getWebLaunchHandler();
		}
		
		DEBUG.exit(METHOD_NAME);
		return handler;
	}
	
	//------------------------------------------------------------------------
	// removeSession
	//------------------------------------------------------------------------
	public void removeSession(MxTransaction transaction) 
	throws MxInvalidTransactionException {
		final String METHOD_NAME = "removeSession(MxTransaction)";
		
		DEBUG.enter(METHOD_NAME);
		try {
			// An invalid transaction throws here, and the session stays in the map.
			verifyTransaction(transaction, null);
			Long sessionID = new Long(transaction.getSessionID());
			
			synchronized(mySessionList) {
				// The sweep can remove the session between verification and this call. In that
				// case remove does nothing, yet SESSION_ENDED_EVENT is still sent.
				mySessionList.remove(sessionID);
			}

			MxEvent event = new MxEvent(getClass().getName(),
					SESSION_ENDED_EVENT, 
					sessionID);
			
			// The event is dispatched after the lock is released.
			myEventDispatcher.dispatchEvent(event);
		} catch (MxInvalidTransactionException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}

	//------------------------------------------------------------------------
	// addListener
	//------------------------------------------------------------------------
	public void addListener(MxEventListener listener) {
		final String METHOD_NAME = "addListener(MxEventListener)";
		DEBUG.enter(METHOD_NAME);

		assert listener != null;
		
		// Listeners added here receive SESSION_ENDED_EVENT, LEASE_EXTENDED_EVENT and
		// LEASE_EXPIRED_EVENT.
		myEventDispatcher.addListener(listener);
		DEBUG.exit(METHOD_NAME);
	}
	
	//------------------------------------------------------------------------
	// removeListener
	//------------------------------------------------------------------------
	public void removeListener(MxEventListener listener) {
		final String METHOD_NAME = "removeListener(MxEventListener)";
		DEBUG.enter(METHOD_NAME);

		assert listener != null;
		
		myEventDispatcher.removeListener(listener);		
		DEBUG.exit(METHOD_NAME);
	}
	
	//------------------------------------------------------------------------
	// processEvent
	//------------------------------------------------------------------------
	public void processEvent(MxEvent event) {
		final String METHOD_NAME = "processEvent(MxEvent)";
		
		DEBUG.enter(METHOD_NAME);
		assert event != null;
		
		// Only user removal is handled, and its payload is cast to MxUser. A different payload
		// type for this event would throw ClassCastException.
		if(event.getEventType().equals(OBJECT_REMOVED_EVENT)) {
			MxUser user = (MxUser) event.getPayload();
			removeSessions(user.getObjectID());
		}
		
		DEBUG.exit(METHOD_NAME);
	}
	
	//------------------------------------------------------------------------
	// updateSession
	//------------------------------------------------------------------------
	public void updateSession(MxTransaction transaction) {
		final String METHOD_NAME = "updateSession(MxTransaction)";
		
		DEBUG.enter(METHOD_NAME);
		assert transaction != null;
		
		synchronized(mySessionList) {
			Long key = new Long(transaction.getSessionID());
			MxServerSession session = (MxServerSession) mySessionList.get(key);
			// An unknown session ID is ignored, with no lease update and no event.
			if (null != session) {
				// Refreshing the last transaction time restarts the expiry clock that isExpired
				// measures in the sweep.
				session.updateLastTransactionTime();
				MxEvent event = new MxEvent(getClass().getName(),
											LEASE_EXTENDED_EVENT, key);
				myEventDispatcher.dispatchEvent(event);
			}
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	//------------------------------------------------------------------------
	// stopThread
	//------------------------------------------------------------------------
	public void stopThread() {
		final String METHOD_NAME = "stopThread()";

		DEBUG.enter(METHOD_NAME);
		// The flag is set first, so the sweep loop ends when it wakes. removeAllSessions can take
		// the map lock because the sweep releases it while waiting. The interrupt then ends that
		// wait at once instead of after up to a minute.
		myStopThread = true;
		// Clearing sessions here sends no SESSION_ENDED_EVENT to listeners.
		removeAllSessions();
		myExpiredSessionMonitor.interrupt();
		DEBUG.exit(METHOD_NAME);
	}
	
	
	//------------------------------------------------------------------------
	// addSession
	//------------------------------------------------------------------------
	MxClientSession addSession(String userName, Locale sessionLocale) 
	throws MxFailedAuthenticationException, MxInvalidObjectNameException, 
		   MxUndefinedUserException {
		final String METHOD_NAME = "addSession(String)";
		
		DEBUG.enter(METHOD_NAME);
		assert userName != null;

		MxClientSession clientSession = null;
		try {
			// An unacceptable name raises MxInvalidObjectNameException, and an unknown user raises
			// MxUndefinedUserException. In either case no session is added.
			MxUserName userNameObject = new MxUserName(userName);
			MxUser user = myUserManager.read(new MxObjectID(userNameObject));
			// put replaces any session already stored under the allocated ID.
			long nextSessionID = MxSessionIDAllocator.retrieveNextSessionID();
			MxServerSession session = new MxServerSession(user.getObjectID(), nextSessionID, sessionLocale);
			// The caller receives the client-side session view, while the server session stays in
			// the map.
			clientSession = session.getClientSession();
			synchronized(mySessionList) {
				mySessionList.put(new Long(session.getSessionID()), session);
			}
		} catch (MxFailedAuthenticationException e) {
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
		} catch (MxInvalidObjectNameException e) {
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
		} catch (MxUndefinedUserException e) {
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
		} 
		DEBUG.exit(METHOD_NAME);
		return clientSession;
	}
	
	//------------------------------------------------------------------------
	// checkForExpiredSessions
	//------------------------------------------------------------------------
	private void checkForExpiredSessions() {
		final String METHOD_NAME = "checkForExpiredSessions()";
		
		DEBUG.enter(METHOD_NAME);
		
		// Add the maximum difference time threshold to the lease period.
		long totalExpirationPeriod = myLeasePeriod + EXPIRATION_THRESHOLD_TIME; 
		try {
			// Example: with the default lease, the expiry period is 600000 + 120000 = 720000 ms,
			// or twelve minutes. The lock is held for the whole loop, and wait releases it for up
			// to 60000 ms at a time. Other methods touch the map only while the sweep waits, and a
			// session can outlive twelve minutes by up to about one check interval.
			synchronized(mySessionList) {
				while(!myStopThread) {
					// Nothing shown calls notify on the map, so each pass begins after the
					// timeout, an interrupt, or a spurious wakeup.
					mySessionList.wait(EXPIRED_SESSIONS_CHECK_TIME);
					Collection valueList = mySessionList.values();
					for(Iterator iter = valueList.iterator(); iter.hasNext();) {
						MxServerSession session = (MxServerSession) iter.next();
						if(session.isExpired(totalExpirationPeriod)) {
							DEBUG.fine(new StringBuffer().append("Session expired now ").append(session.getSessionID()).toString());
							Long sessionID = new Long(session.getSessionID());
							MxEvent event = new MxEvent(getClass().getName(), LEASE_EXPIRED_EVENT, sessionID);
							myEventDispatcher.dispatchEvent(event);
							// Removing through the iterator avoids ConcurrentModificationException
							// while iterating. The expiry event is dispatched before the entry is
							// removed.
							iter.remove();
						}
					}
				}
			}
		} catch (InterruptedException e) {}
		
		DEBUG.exit(METHOD_NAME);
	}
	
	//------------------------------------------------------------------------
	// removeSessions
	//------------------------------------------------------------------------
	private void removeSessions(MxObjectID userID) {
		final String METHOD_NAME = "removeSessions(MxUserID)";
		
		DEBUG.enter(METHOD_NAME);
		assert userID != null;
		
		synchronized(mySessionList) {
			Collection valueList = mySessionList.values();
			//Remove all the session of a user.
			for(Iterator iter = valueList.iterator(); iter.hasNext();) {
				MxSession session = (MxSession) iter.next();
				// Sessions match on the GUID of the user ID, not on the MxObjectID object itself.
				if(session.getUserID().getGUID().equals(userID.getGUID())) {
					// Each matching session is removed through the iterator, and each gets its own
					// SESSION_ENDED_EVENT.
					iter.remove();
					Long sessionID = new Long(session.getSessionID());
				
					MxEvent event = new MxEvent(getClass().getName(),
												SESSION_ENDED_EVENT, 
												sessionID);
					
					myEventDispatcher.dispatchEvent(event);
					
				}
			}
		}
		
		DEBUG.exit(METHOD_NAME);
	}
	
	//------------------------------------------------------------------------
	// removeAllSessions
	//------------------------------------------------------------------------
	private void removeAllSessions() {
		final String METHOD_NAME = "removeAllSessions(MxUserName)";
		
		DEBUG.enter(METHOD_NAME);
			synchronized(mySessionList){
				mySessionList.clear();
			}
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * The thread runs one sweep loop. It returns when the stop flag is seen after a wait, or when
	 * an interrupt breaks the wait.
	 */
	private class InternalThread extends Thread {
		public void run() {
			checkForExpiredSessions();
		}
	}
	/**
	 * This field is filled by the DEBUG initializer's first lookup and reused from then on.
	 */
	static Class sessionManagerClass;

	/**
	 * The checked ClassNotFoundException is turned into NoClassDefFoundError, so this method can
	 * be called from a static field initializer.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
