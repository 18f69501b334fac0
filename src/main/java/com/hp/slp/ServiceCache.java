package com.hp.slp;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

/**
 * ServiceCache
 *
 * A cache of active Service Instances / Advertisements.
 *
 */
public class ServiceCache 
{
    private static final int CYCLE = (15 * 1000);  // watchdog wakeup interval
    private HashMap m_cache;            // current active services
    private SlpServer m_server;         // reference to server object
    private Logger m_log;               // logging interface
    /**
     * Zero means no expiration is being tracked, and the watchdog then skips its sweep entirely.
     */
    private long m_soonest;             // stamp of oldest service
    private Thread m_watchDog;          // thread


    // -------------------------------------------------------------
    public ServiceCache(SlpServer server, Logger log)
    {
        m_cache = new HashMap();
        m_soonest = 0L;
        m_watchDog = null;
        m_server = server;
        m_log = log;
        // The sweeping thread starts here, so every cache owns a running thread until shutdown()
        // is called.
        watchDog();
    }

    // -------------------------------------------------------------
    public void shutdown()
    {
        Thread tmp = m_watchDog;
        // Cleared before the interrupt so the watchdog loop, woken from its sleep, sees null and
        // exits.
        m_watchDog = null;
        tmp.interrupt();
        tmp = null;
    }
    

    // -------------------------------------------------------------
    /**
     * Add Service to table.  This operation is likely to be a 
     * corresponding registration.  Note that the URL and Language
     * in combination are used to form a 1-to-1 mapping for the Service
     * object.
     *
     * @param service
     * @see java.util.HashMap
     **/
    public void add(Service service)
    {
        if( service == null) {
            throw new IllegalArgumentException("Service null");
        }
        boolean signal = false;
        // Language and URL are joined as given, not normalized, so "en" and "EN" make two separate
        // entries.
        String key = service.getLanguage() + "." + service.getURL();
        synchronized(m_cache) {
            // Listeners hear only about new keys; putting the same key again replaces the entry
            // without a notification.
            if( !m_cache.containsKey(key) ) {
                trace("add() " + service.toString());
                signal = true;
            }
            m_cache.put(key, service);

            // track soonest expiration
            if( m_soonest == 0 || service.getExpiration() < m_soonest) {
                m_soonest = service.getExpiration();
            }
        }
        // Notification happens outside the lock so listener dispatch never holds up cache access.
        if( signal ) {
            notifyClients(true, service);
        }
    }

    // -------------------------------------------------------------
    /**
     * Update Service, if it exists in table, or return an error code.
     *
     *  SLP RFC says: 
     *      "An SA MUST return an error of INVALID_UPDATE (13)
     *       when it receives an SrvReg request to update a partial URL 
     *       which does not already exist in the Directory Agent's 
     *       database."
     *
     * @param service       New data to put in cache
     * @return error-code   Valid codes:
     *                      0   - success
     *                      4   - SCOPE_NOT_SUPPORTED
     *                      13  - INVALID_UPDATE
     * @see #lookupByURL
     * @see #add
     **/
    public int update(Service service)
    {
        if( service == null) {
            throw new IllegalArgumentException("Service null");
        }
        trace("update: " + service.toString());
        boolean signal = false;
        String key = service.getLanguage() + "." + service.getURL();

        Service old;
        synchronized(m_cache) {

            // A missing entry is INVALID_UPDATE, checked before scope, so an unknown URL never
            // yields 4.
            old = (Service) m_cache.get(key);
            if( old == null ) {
                return 13;  // INVALID_UPDATE
            }

            // SLPv2: SCOPE_NOT_SUPPORTED (section 7.0)
            //  - The SA has received an SrvReg or SrvDereg request message 
            //    with a scope not supported by the SA. 
            if( !compare(old.getScope(), service.getScope()) ) {
                return 4;   // SCOPE_NOT_SUPPORTED
            }

            // SLPv2: INVALID_UPDATE (section 7.0)
            //  - The SA MUST return an error of INVALID_UPDATE when 
            //    it receives an SrvReg request to update a partial URL 
            //    which does not already exist, or is not registered 
            //    with an identical service type.
            if( !compare(old.getType(), service.getType()) ) {
                return 13;  // INVALID_UPDATE
            }

            signal = true;
            // The new lifetime is applied to the stored entry, so its expiration moves while the
            // entry stays cached.
            old.setLifetime( service.getLifetime() );
            if( old.getAttributes() == null ) {
                // With no attributes to merge into, the new object replaces the stored one and
                // becomes the one reported to listeners.
                m_cache.put(key, service);
                old = service;
            } else {
                // Otherwise the new attributes are merged into the existing object, which stays in
                // the map.
                old.getAttributes().update( service.getAttributes() );
            }

            // track soonest expiration
            if( m_soonest == 0 || old.getExpiration() < m_soonest ) {
                m_soonest = old.getExpiration();
            }
        }
        if( signal ) {
            notifyClients(true, old);
        }
        return 0;
    }


    // -------------------------------------------------------------
    public void remove(Service service)
    {
        if( service == null) {
            throw new IllegalArgumentException("Service null");
        }
        String key = service.getLanguage() + "." + service.getURL();
        Service origService = null;
        synchronized(m_cache) {
            if( m_cache.containsKey(key) ) {
                origService = (Service) m_cache.get(key);
                trace("remove() " + key);
                m_cache.remove(key);
            }
        }

        if( origService != null ) {
            notifyClients(false, origService);
        }
    }


    // ------------------------------------------------------------
    /**
     * Comparitor method used to compare meta information (URL, scope,
     * type, etc).
     *
     * @param s1    First string to be compared
     * @param s2    Second string to be compared
     * @return true if strings are the same.
     **/
    public static boolean compare(String s1, String s2)
    {
        // s1 must not be null, since its normalized form is dereferenced; a null s2 compares
        // unequal.
        return normalize(s1).equals(normalize(s2));
    }

    public static String normalize(String s)
    {
        if( s == null) {
            return null;
        }
        // Lower-casing and trimming first makes comparison case-insensitive and ignores outer
        // whitespace; for example "  Service:Printer \t\n LPR " normalizes to "service:printer
        // lpr".
        StringBuffer sb = new StringBuffer(s.toLowerCase().trim());
        StringBuffer ns = new StringBuffer(sb.length());

        char ch;            // current character
        // Any non-space seed works; after trim() the first character is never whitespace.
        char lastch = 'x';  // last character

        // SLP RFC: SPACES (section 6)  
        //  - Many character tags allow spaces to be used 
        //    to improve readablility (in URLs, Service 
        //    Types, scope names, etc.).
        //
        //  - Spaces SHOULD NOT appear in a URL, Service Type,
        //    or scope.
        //
        //  - SLP requires that any adjacent white space 
        //    characters (such as newlines, carrage returns, 
        //    horizontal tabs, and spaces) be treated as if 
        //    they were a single space for the purposes of 
        //    comparison and length calculation.

        for(int i=0; i < sb.length(); i++) {
            ch = sb.charAt(i);
            // squash tabls, CR/LF, etc.
            if( ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                ns.append(ch);

            // only add a space if last char was different
            } else if( lastch != ' ') {
                // Recording a plain space lets a later tab or newline in the same run be dropped
                // too.
                ch = ' ';
                ns.append(ch);
            } 
            lastch = ch;
        }
        return ns.toString();
    }



    // -------------------------------------------------------------
    public Service[] lookupAll()
    {
        Service[] services;
        synchronized(m_cache) {
            trace("lookupAll() entries=" + Integer.toString(m_cache.size()));
            Collection list = m_cache.values();
            // Returns a snapshot array, empty for an empty cache, so callers can iterate without
            // holding the lock.
            services = (Service[]) list.toArray( new Service[0] );
        }
        return services;
    }

    // -------------------------------------------------------------
    /**
     * Lookup all Services providing a requested service type.  If the 
     * predicate argumnet is provided, matching filters are applied;
     * otherwise, all services providing the requested type are 
     * returned.
     *
     * @param  type         name of the type to match
     * @param  predicate    optional predicate for service matching
     * @return array of matching services, null if none found
     * @exception ParseException    Malformed predicate string
     **/
    public Service[] lookupByType(String type, String predicate) throws ParseException
    {
        if (type == null) {
            throw new IllegalArgumentException("Type null");
        }

        // get all services (copy of list), then filter
        trace("lookupByType() type=" + type + ", predicate=" + predicate);

        ArrayList result;
        synchronized(m_cache) {

            // lookupAll() locks m_cache again; Java monitors are reentrant, so this nested lock
            // does not block.
            Service[] table = lookupAll();
            result = new ArrayList(table.length);
            for (int i = 0; i < table.length; i++) {
                trace("[" + Integer.toString(i) + "] " + table[i].getType() 
                    + ", " + table[i].getURL());

                if( compare(type, table[i].getType()) ){
                    // predicate must not be null; an empty string means every service of the type
                    // matches.
                    if (predicate.length() == 0) {
                        trace("lookupByType(): adding (no predicate)");
                        result.add(table[i]);
    
                    // apply query predicate
                    } else if (table[i].getAttributes().hasAttributes(predicate)) {
                        trace("lookupByType(): adding (predicate matches)");
                        result.add(table[i]);
                    }
                }
            }
        }
        // No match gives null, not an empty array, so callers must check for null.
        if ( result.size() == 0) {
            return null;
        } else {
            return (Service[])result.toArray(new Service[0]);
        }
    }

    // -------------------------------------------------------------
    /**
     * Lookup specific Service based on URL and Language.
     *
     * @param  lang         ISO Language Code
     * @param  urlStr       URL of service
     * @return matching services, null if none found
     **/
    public Service lookupByURL(String lang, String urlStr)
    {
        if (lang == null) { throw new IllegalArgumentException("lang is null"); }
        if (urlStr == null) { throw new IllegalArgumentException("urlStr is null"); }

        trace("lookupByURL() lang=" + lang + ", urlStr=" + urlStr);

        Service service;
        synchronized(m_cache) {
            // Exact key lookup, so lang and urlStr must match the stored spelling and case.
            service = (Service) m_cache.get(lang + "." + urlStr);
        }
        return service;
    }


    // -------------------------------------------------------------
    private class NotifyAgent implements Runnable
    {
        Thread thread;
        boolean added;
        Service service;
        SlpServiceListener[] clients;

        private NotifyAgent(boolean added, Service s, 
                            SlpServiceListener[] c)
        {
            this.added = added;
            this.service = s;
            this.clients = c;
        }


        private void notifyClients()
        {
            // Each notification gets its own thread, so a slow listener cannot stall cache
            // operations.
            Thread thread = new Thread(this, "Slp Service Notifier");

            // Cannot consume all resources, dispatch at lower priority
            int priority = thread.getPriority();
            // One step below the creating thread's priority, but never below MIN_PRIORITY.
            if( priority > Thread.MIN_PRIORITY ){
                thread.setPriority(priority - 1);
            }
            thread.start();
        }


        public void run()
        {
            Logger log = SlpServer.getLogger();
            // clients is a snapshot taken when the change happened; later listener registrations
            // do not see this event.
            for(int i = 0; i < clients.length; i++) {
                log.trace("Service Update [" + added + "]: " + service.getURL());
                clients[i].serviceUpdate(added, service);
            }
        }
    }


    // -------------------------------------------------------------
    private void notifyClients(boolean added, Service service)
    {
        // Without a server or a listener table there is nobody to notify, so the change is silent.
        if( m_server == null ) {
            return;
        }

        // It is possible that the server is not registering 
        // clients so make usre there are some 
        Hashtable clients = m_server.getClients();
        if( clients == null ) {
            return;
        }

        SlpServiceListener[] list = new SlpServiceListener[clients.size()];
        // Copying the values fixes the listener set before the notifier thread starts.
        list = (SlpServiceListener[]) clients.values().toArray(list);

        NotifyAgent na = new NotifyAgent(added, service, list);
        na.notifyClients();
    }



    // -------------------------------------------------------------
    // Invoke removeStaleServices() every 15 seconds
    //
    private void watchDog()
    {
        Runnable dog = new Runnable()
        {
            public void run()
            {
                // An interrupt only cuts the sleep short; the loop ends only once m_watchDog is
                // null.
                while(m_watchDog != null) {
                    try {
                        Thread.sleep(CYCLE);
                        removeStaleServices();
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        m_watchDog = new Thread(dog, "Slp ServiceCache Dog");
        m_watchDog.start();
    }

    // -------------------------------------------------------------
    // Remove services that expire before the next watchdog cycle,
    // and recompute the soonest expiration of the remaining ones.
    //
    private void removeStaleServices()
    {
        long now = new Date().getTime();

        // is it time to do some cleaning?
        if(m_soonest != 0 && now >= m_soonest ) {
            synchronized(m_cache) {

                // quick stamp
                m_soonest = 0;

                Service[] table = lookupAll();
                for(int i=0; i < table.length; i++) {

                    // Entries expiring before the next wakeup go now, since the next check is a
                    // full cycle away; with now=100000 and CYCLE=15000, an expiration of 110000 is
                    // removed because 110000 < 115000.
                    if( table[i].getExpiration() < ( now + CYCLE )) {
                        m_log.trace("Removing item, " + table[i].getExpiration() 
                                    + " < " + Long.toString(now + CYCLE) );

                        // update stats, if running
                        if(m_server != null) {
                            // Counts each expired removal in the server statistics.
                            m_server.tally(7, 1);
                        }

                        // Old and Lonely
                        remove(table[i]);

                    // revelence info for next run...
                    } else {
                        if( m_soonest == 0 
                                || table[i].getExpiration() < m_soonest){
                            m_soonest = table[i].getExpiration();
                        }
                    }
                }
            }
        }
    }
    

    // -------------------------------------------------------------
    private String[] getKeys()
    {
        Set set = m_cache.keySet();
        String[] keys = new String[set.size()];
        return (String[]) set.toArray(keys);
    }

    // -------------------------------------------------------------
    private void trace(String msg)
    {
        if( m_log != null ) {
            m_log.trace("ServiceCache: " + msg);
        }
    }

} // end ServiceCache.java
