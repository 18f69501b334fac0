/*
 * Holds logon sessions keyed by their logon token in a synchronized map, inside one lazily created
 * store. Creating the store starts an MxpiLogonSessionTimeoutChecker thread that is handed the
 * same map reference. Sessions are added by username, optionally with a password, looked up by
 * token, and removed by the token of a given session.
 */
package com.hp.mx.soap.server;

import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MxpiLogonSessionStore
{
	private Map logonSessionMap = Collections.synchronizedMap(new HashMap());
	private static MxpiLogonSessionStore theLogonSessionStore = null;
	
	
	private MxpiLogonSessionStore()
	{
		MxpiLogonSessionTimeoutChecker timeoutChecker = new MxpiLogonSessionTimeoutChecker( this.logonSessionMap );
		timeoutChecker.start();
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one store and start only one checker
	 * thread.
	 */
	public static synchronized MxpiLogonSessionStore getStore()
	{
		if (theLogonSessionStore == null)
		{
			theLogonSessionStore = new MxpiLogonSessionStore();
		}
		return theLogonSessionStore;
	}
	
	
	public MxpiLogonSession getLogonSession( String logonToken )
	{
		// Returns null for a token that is unknown or already removed.
		return (MxpiLogonSession) this.logonSessionMap.get( logonToken );
	}
	
	
	public MxpiLogonSession addLogonSession( String username )
	{
		MxpiLogonSession logonSession = new MxpiLogonSession( username );
		MxpiLogonSession oldLogonSession = (MxpiLogonSession) this.logonSessionMap.put( logonSession.getLogonToken(), logonSession );
		// The assert runs only when assertions are enabled; otherwise a duplicate token silently
		// replaces the earlier session.
		assert oldLogonSession == null;
		return logonSession;
	}
	
	
	public MxpiLogonSession addLogonSession( String username, String password )
		throws MxInvalidUserException
	{
		// If this constructor throws MxInvalidUserException, nothing is put into the map.
		MxpiLogonSession logonSession = new MxpiLogonSession( username, password );
		MxpiLogonSession oldLogonSession = (MxpiLogonSession) this.logonSessionMap.put( logonSession.getLogonToken(), logonSession );
		assert oldLogonSession == null;
		return logonSession;
	}
	
	
	public void removeLogonSession( MxpiLogonSession logonSession )
	{
		// Removes by token, so removing a session that is already gone changes nothing.
		this.logonSessionMap.remove( logonSession.getLogonToken() );
	}
}
