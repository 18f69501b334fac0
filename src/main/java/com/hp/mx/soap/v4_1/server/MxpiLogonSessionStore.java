package com.hp.mx.soap.v4_1.server;

import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a central repository for storing information 
 * about a particular login/session.  
 * <p>
 * This class is internal to webservices.
 */
public class MxpiLogonSessionStore {

	/**
	 * Map of logon token to logon session
	 */
	private Map logonSessionMap =
		Collections.synchronizedMap(new HashMap());

	

	/**
	 * Singleton.
	 */
	private MxpiLogonSessionStore() {
	  /* create thread to clear out objects that have timed out */
	  (new MxpiLogonSessionTimeoutChecker(logonSessionMap)).start();
	}

	// the singleton for this class
	private static MxpiLogonSessionStore theLogonSessionStore = null;

	/**
	 * Synchronized so that concurrent first calls create only one store and start only one timeout
	 * checker thread.
	 */
	public synchronized static MxpiLogonSessionStore getStore() {
		if (theLogonSessionStore == null) {
			theLogonSessionStore = new MxpiLogonSessionStore();
		}
		return theLogonSessionStore;
	}

	/**
	 * Gets an MxpiLogonSession, given the logon token.
	 * If the logon session does not exist, null will be returned.
	 */
	public MxpiLogonSession getLogonSession(String logonToken) {
		return (MxpiLogonSession) logonSessionMap.get(logonToken);
	}

	/**
	 * Creates a new logon session from the username only.
	 * After this call, SSL mutual authentication will still be
	 * required to complete the session.
	 */
	public MxpiLogonSession addLogonSession(String username) {
		MxpiLogonSession logonSession = new MxpiLogonSession(username);
		// The token is generated here, on the first getLogonToken call, and becomes the map key; a
		// random 16 byte token is expected not to collide, which the assert checks only when
		// assertions are enabled.
		MxpiLogonSession oldLogonSession = (MxpiLogonSession) logonSessionMap.put(logonSession.getLogonToken(),
											logonSession);
		assert oldLogonSession == null;
		return logonSession;
	}

	/**
	 * Creates a new logon session, given a username and password.
	 * 
	 * If there is a problem with the credentials, throws an exception.
	 */
	public MxpiLogonSession addLogonSession(String username, String password) throws MxInvalidUserException{
		// Throws before anything is stored if the username and password are rejected, so no entry
		// is added for a failed logon.
		MxpiLogonSession logonSession = new MxpiLogonSession(username, password);
		MxpiLogonSession oldLogonSession = (MxpiLogonSession) logonSessionMap.put(logonSession.getLogonToken(),
											logonSession);
		assert oldLogonSession == null;
		return logonSession;
		
	}

	public void removeLogonSession(MxpiLogonSession logonSession) {
		// Removal is by token, so it also works on a session object that is no longer in the map;
		// it then does nothing.
		logonSessionMap.remove(logonSession.getLogonToken());
	}

}
