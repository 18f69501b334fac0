/*
 * Runs a background thread that expires logon sessions, working on the live session map that the
 * store's constructor passes in. Every minute it checks all sessions and collects each one whose
 * expiration time has passed, then removes them through the store singleton. Collection and
 * removal are two separate passes, so the map is never changed while its values view is being
 * iterated. Any throwable from the sleep or the scan is logged through DEBUG and the loop goes on,
 * so nothing ends the thread.
 */
package com.hp.mx.soap.v5_0.server;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MxpiLogonSessionTimeoutChecker extends Thread
{
    /**
     * The store's removeLogonSession shares this logger. The class object is looked up by name on
     * first use and cached in timeoutCheckerClass.
     */
    public static DebugSubsystem DEBUG =
           new DebugSubsystem(
                (MxpiLogonSessionTimeoutChecker.timeoutCheckerClass==null)
                  ?(MxpiLogonSessionTimeoutChecker.timeoutCheckerClass = loadClass("com.hp.mx.soap.v5_0.server.MxpiLogonSessionTimeoutChecker"))
                  :MxpiLogonSessionTimeoutChecker.timeoutCheckerClass
                 ,"v5_0 Timeout Checker");
    /**
     * The store's own map, held by reference, so removals made through the store are seen on the
     * next pass.
     */
    private Map map;

    public MxpiLogonSessionTimeoutChecker(Map m) 
    {
        map = m;
    }
    
    public void run()
    {
        ArrayList al = new ArrayList();
        while(true) {
            try {
                // If the sleep is interrupted, the interruption is logged and the scan still runs
                // at once.
                Thread.sleep(60*1000L); // check every minute
            } catch (Throwable t) {
                DEBUG.exception(t);
            }
            try {
                // The list is reused on every pass, so it is cleared first; otherwise sessions
                // removed on an earlier pass would be removed again.
                al.clear();
                Iterator iter = map.values().iterator();
                while(iter.hasNext()) {
                    MxpiLogonSession logonSession = (MxpiLogonSession)iter.next();
                    // A session expires when its expiration time is less than or equal to now. An
                    // expiry of 5000 ms checked at 5000 ms counts as expired.
                    if(logonSession.getExpirationTime() <= System.currentTimeMillis()) {
                        al.add(logonSession);
                        if(DEBUG.check(40)) {
                            StringBuffer sb = new StringBuffer("SOAP logon session expired: ");
                            sb.append(logonSession.toString());
                            DEBUG.finest(sb.toString());
                        }
                        
                    }
                }
                iter = al.iterator();
                while(iter.hasNext()) {
                    MxpiLogonSession logonSession = (MxpiLogonSession)iter.next();
                    // Going through the store sends the logout notice for sessions that recorded
                    // an IP address, as well as removing the map entry.
                    MxpiLogonSessionStore.getStore().removeLogonSession(logonSession);
                }                
            } catch (Throwable t) {
                DEBUG.exception(t);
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

    
    /**
     * This field has no initializer, so it keeps the value assigned while DEBUG was being
     * initialized.
     */
    static Class timeoutCheckerClass;
}
