/*
 * Keeps the active logon sessions in one map keyed by logon token, with one store created through
 * getStore. The add methods build a session, which may authenticate the user and throw, then file
 * it under the session's own token; lookups and removals go by that token. The constructor starts
 * an MxpiLogonSessionTimeoutChecker on the same synchronized map, so the checker and request
 * threads share it.
 */
package com.hp.mx.soap.v4_2.server;

import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MxpiLogonSessionStore 
{
    //------------------------------------------------
    // Member variables
    //------------------------------------------------
    private Map logonSessionMap = Collections.synchronizedMap( new HashMap() );
    
    //------------------------------------------------
    // Singleton implementation
    //------------------------------------------------
    private static MxpiLogonSessionStore theLogonSessionStore = null; 

    private MxpiLogonSessionStore() 
    {
        new MxpiLogonSessionTimeoutChecker( logonSessionMap ).start();
    }
    
    /**
     * Synchronized so that concurrent first calls create one store and so start one checker
     * thread.
     */
    public synchronized static MxpiLogonSessionStore getStore()
    {
        if( theLogonSessionStore == null )
        {
            theLogonSessionStore = new MxpiLogonSessionStore();
        }
        return( theLogonSessionStore );
    }
    
    //------------------------------------------------
    // Accessor methods
    //------------------------------------------------
    public MxpiLogonSession getLogonSession( String logonToken )
    {
        // Returns null for a token that was never added or has already been removed.
        return( (MxpiLogonSession)logonSessionMap.get( logonToken ) );
    }
    
    public MxpiLogonSession addLogonSession( String username )
    {
        try
        {
            // The logonAsRoot false branch of the session constructor does no OS check, so the
            // checked exception is not expected here; the assert flags it when assertions are
            // enabled.
            return( addLogonSession( username, false ) );
        }
        catch( MxInvalidUserException ex )
        {
            assert( false );
            return( null );
        }
    }
    
    public MxpiLogonSession addLogonSession( String username, boolean logonAsRoot )
        throws MxInvalidUserException
    {
        MxpiLogonSession logonSession = new MxpiLogonSession( username, logonAsRoot );
        MxpiLogonSession oldLogonSession = 
            (MxpiLogonSession)logonSessionMap.put( logonSession.getLogonToken(), logonSession );
        assert( oldLogonSession == null );
        return( logonSession );
    }
    
    public MxpiLogonSession addLogonSession( String username, String password ) 
        throws MxInvalidUserException
    {
        MxpiLogonSession logonSession = new MxpiLogonSession( username, password );
        MxpiLogonSession oldLogonSession = 
            (MxpiLogonSession)logonSessionMap.put( logonSession.getLogonToken(), logonSession );
        assert( oldLogonSession == null );
        return( logonSession );
    }
    
    public void removeLogonSession( MxpiLogonSession logonSession )
    {
        // Removing a session whose token is not in the map leaves the map unchanged.
        logonSessionMap.remove( logonSession.getLogonToken() );
    }
    
    static Class classForName( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
