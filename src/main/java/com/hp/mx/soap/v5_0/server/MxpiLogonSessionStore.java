package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.security.MxOsAuthenticate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *  This class is used to track the logon sessions for a specific API version.<br>
 *  The Logon tokens are generated so they are unique (i.e. the store
 *  is a singleton.)  This class contains the stuff that is specific to a certain
 *  version of providing login services.
 */
public class MxpiLogonSessionStore 
{
    /**
     * Shared by request threads and the timeout checker, so every single get, put and remove is
     * synchronized; iterating the values still needs the map's own lock.
     */
    private Map logonSessionMap          = Collections.synchronizedMap(new HashMap());
    private static MxpiLogonSessionStore theLogonSessionStore   = null;
    
    static Class mxpiLogonSessionStoreClass;

    /**
     * Private Constructor
     */
    private MxpiLogonSessionStore()
    {
        // The checker thread starts once, when the singleton is built, and keeps a reference to
        // this same map rather than a copy.
        new MxpiLogonSessionTimeoutChecker(logonSessionMap).start();
    }

    /**
     * @return the Store singleton
     */
    public static synchronized MxpiLogonSessionStore getStore()
    {
        // The whole method is synchronized, so two first callers cannot build two stores and start
        // two checker threads.
        if(theLogonSessionStore==null) {
            theLogonSessionStore = new MxpiLogonSessionStore();
        }
        return theLogonSessionStore;
    }

    /**
     * for the logon token string, return the logon session
     * @return the Logon session for the string
     */
    public MxpiLogonSession getLogonSession(String logonToken)
    {
        // Returns null for an unknown token, and also for one the checker has already removed
        // after expiry.
        return (MxpiLogonSession)logonSessionMap.get(logonToken);
    }

    /**
     * Create a logon session for the username, since 
     * ideally this should never fail just swallow the 
     * exception and assume null is good enough.
     * @param username - the username of the logon session
     * @return the new logon session
     */
    public MxpiLogonSession addLogonSession(String username)
    {
        // With logonAsRoot false the user is not logged on as root; any MxInvalidUserException
        // still ends up as null here, or as an AssertionError when assertions are enabled.
        try {
           return addLogonSession(username,false);
        } catch (MxInvalidUserException ex) {
            assert false; // more of a programming verification of ideas
            return null;
        }
    }

     /**
     * Create a logon session for the username.
     * @param username - the username of the logon session
     * @param logonAsRoot - whether to log the user on as root
     * @return the new logon session
     */
    public MxpiLogonSession addLogonSession(String username, boolean logonAsRoot) 
        throws MxInvalidUserException
    {
        MxpiLogonSession logonSession = new MxpiLogonSession(username,logonAsRoot);
        MxpiLogonSession oldLogonSession = 
                (MxpiLogonSession)logonSessionMap.put(logonSession.getLogonToken(),logonSession);
        // Tokens must be unique; a non-null old value means an earlier session was silently
        // replaced and is no longer reachable by its token.
        assert oldLogonSession==null; // no matter what the data structures have 
                                      // to agree and if they do not then BIG problem.
        return logonSession;
    }
  
    /**
     * Create a logon session for the username.
     * @param username - the username of the logon session
     * @param password - the password
     * @return the new logon session
     */
    public MxpiLogonSession addLogonSession(String username, String password) 
        throws MxInvalidUserException
    {
        MxpiLogonSession logonSession = new MxpiLogonSession(username,password);
        MxpiLogonSession oldLogonSession = 
                (MxpiLogonSession)logonSessionMap.put(logonSession.getLogonToken(),logonSession);
        assert oldLogonSession==null; // no matter what the data structures have 
                                      // to agree and if they do not then BIG problem.
        return logonSession;
    }

    /**
     * Called both by the timeout checker and on explicit logout, so a session may reach here after
     * it has already left the map.
     */
    public void removeLogonSession(MxpiLogonSession logonSession)
    {
        if(MxpiLogonSessionTimeoutChecker.DEBUG.check(40)) {
            StringBuffer sb = new StringBuffer("Removing SOAP logon session: ");
            sb.append(logonSession.toString());
            MxpiLogonSessionTimeoutChecker.DEBUG.finest(sb.toString());
        }
        
        MxOsAuthenticate osAuthenticate = null;

        /* Send a logout notice for sessions that recorded an IP address */
        String ipaddress = logonSession.getIpaddress();
        // A logout notice is sent only for sessions that recorded an IP address; the notice goes
        // out before the map entry is removed, even when the session is already gone.
        if (ipaddress != null) {
            osAuthenticate = new MxOsAuthenticate();
            osAuthenticate.createLogoutNotice(logonSession.getUsername(), ipaddress);
        }

        MxpiLogonSession oldSession = 
                (MxpiLogonSession)logonSessionMap.remove(logonSession.getLogonToken());
        // there should always be a logonSession in here. If there is not,
        // then there is a bug and the old session being null is an issue. 
        if(MxpiLogonSessionTimeoutChecker.DEBUG.check(3)) { 
            // A missing entry is only reported when debug level 3 is enabled; otherwise the
            // removal is silent.
            if(oldSession==null) {
                StringBuffer sb = new StringBuffer("ERROR - SOAP Logon session not in session map: ");
                sb.append(logonSession.toString());
                MxpiLogonSessionTimeoutChecker.DEBUG.severe(sb.toString());                
            }
        }
    }

    /**
    * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
    */    
    static Class loadClass (String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }    
}
