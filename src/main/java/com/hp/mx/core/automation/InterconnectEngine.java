package com.hp.mx.core.automation;

import com.hp.mx.core.querymanager.datamodel.DataModelReceiver;
import com.hp.mx.core.utilities.SynchedQueue;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XEInfo;
import com.objectspace.jgl.Queue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Singleton event hub: listeners are kept in a two-level table keyed by event id, bucket = id / 50
 * and slot = id % 50, so id 123 lives in bucket 2, slot 23. A dedicated thread drains the event
 * queue and hands each event to the listeners for its id, or to the forwarders when nobody
 * listens.
 */
public final class InterconnectEngine implements Runnable {
    static final int BUCKET_SIZE = 50;
    private static int location = 0;
    private boolean isShutdown = false;

    public static InterconnectEngine maEngine = null;
    public static InterconnectEngine getDefaultEngine() {
        return maEngine;
    }

    public static final void setLocation(int l) {
        location = l;
    }

    private boolean isShutingdown = false;
    private Object shutdownLock = new Object();

    private Vector[][] listeners; // first vect is 50 blocks of elements
    private int[] bucket = new int[1];
    private SynchedQueue events = new SynchedQueue();

    private Vector forwarders = null;

    private Hashtable categories = new Hashtable(); // ID is category (String) returns a IECategory

    private ThreadCache dispatchThreads;

    public static DebugSubsystem interconnectEngine = new DebugSubsystem(InterconnectEngine.class, "This level tracks the passing of all internal messages (java events), it can generate lots of info");

    static {
        // Created when the class loads, so maEngine is normally set before any caller asks;
        // initialize() only builds another one if this attempt failed and left maEngine null.
        new InterconnectEngine();
    }

    /**
     * singleton
     */
    private InterconnectEngine() {
        try {
            dispatchThreads = new ThreadCache("InterconnectEngine Event Dispatchers");
            dispatchThreads.setCachesize(50);
            if (!XEInfo.isOnServer()) dispatchThreads.setMinCacheSize(2); /* only 2 starts on terminal*/
            else dispatchThreads.setMinCacheSize(5); // 5 starts on the server
            dispatchThreads.setGrowAsNeeded(false); // dont allow it to grow most is enough
            dispatchThreads.setIdleTimeout(5 * 1000); // 5 seconds before a thread dies due to idleness
            dispatchThreads.initialize();
            // maEngine is published before the dispatcher thread starts, so getDefaultEngine()
            // returns this instance as soon as run() can begin consuming events.
            maEngine = this;
            // Starts with room for 10 buckets (ids 0 to 499); getBucket grows this array on demand
            // for larger ids.
            listeners = new Vector[10][];
            new Thread(this, "InterconnectEngine").start();// start up the dispatcher
        } catch (Exception e) {
            DebugOutput.log(interconnectEngine, 5, "Error initializing interconnect engine.");
            maEngine = null;
        }
    }

    public static void initialize() {
        if (maEngine == null) new InterconnectEngine();
    }

    /**
     * Setting the flag first makes run() stop after its current pass; the extra event wakes it if
     * it is blocked on an empty queue.
     */
    public void shutdown() {
        isShutingdown = true;
        /** need to wake up the thread */
        events.putItem(new GenericEvent(this, 1));
        // need to clear out any remaining events
        while (true) {
            // Holding shutdownLock keeps this drain from interleaving with an event the dispatcher
            // thread is still sending. Leftover events go straight to listeners here, not through
            // dispatch threads.
            synchronized (shutdownLock) {
                AutomationEvent ae = (AutomationEvent) events.getItem(false);
                if (ae != null) {
                    sendEvent(ae, false);
                } else {
                    break; // empty queue
                }
            }
        }
    }

    public void destroy() {
        dispatchThreads.shutDown();
        IEWaiter.shutDown();
        dispatchThreads = null;
        isShutdown = true;
        listeners = null;
        maEngine = null;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * After destroy() events are not queued at all; only a stack trace marks the late caller.
     */
    public void fireEvent(AutomationEvent ae) {
        if (!isShutdown) {
            events.putItem(ae);
        } else {
            Thread.dumpStack();
        }
    }

    /**
     * The waiter is created before the request is fired so a fast reply cannot arrive before
     * anyone is waiting for it. Returns null on timeout or after shutdown.
     */
    public AutomationEvent waitForEvent(AutomationEvent request, int maxWaitTime) {
        if (!isShutdown) {
            request.setWaitOnResponse();
            IEWaiter waitElement = new IEWaiter(request);
            fireEvent(request); // actually fire it
            AutomationEvent reply = waitElement.getReply(maxWaitTime); // thread is blocked here unless singlethread can get event
            if (reply != null) {
                return reply;
            }
            // otherwise did not catch it
        } else {
            System.out.println("Sending events after shutdown");
            Thread.dumpStack();
        }
        return null;
    }

    public synchronized void addEventForwarder(AutomationListener ae) {
        if (forwarders == null) forwarders = new Vector<AutomationListener>(5);
        if (!forwarders.contains(ae))
            forwarders.addElement(ae);
    }

    public synchronized void removeEventForwarder(AutomationListener ae) {
        if (forwarders == null || ae == null) return;
        forwarders.removeElement(ae);
    }

    private int[] bucketOf = new int[1];

    /**
     * returns the data model with the given model id that already listens for the event, or null.
     * this is needed to handle "Sets" where we never want to create 2 datamodels with the same
     * model id.
     */
    public synchronized Object existInEventSink(int modelId, int eventId) {
        // Reading can still grow listeners or fill in an empty bucket, because getBucket
        // allocates; that is why every caller holds the engine lock.
        Vector[] list = getBucket(eventId, bucketOf);
        int slot = eventId % 50;
        DataModelReceiver existModel = null;
        // A slot beyond the bucket's length means nothing was ever registered for this id.
        if (slot < list.length && list[slot] != null) {
            Vector vect = list[slot]; // have a vect
            for (int i = 0; i < vect.size(); i++) {
                listenerWrapper lw = (listenerWrapper) (vect.elementAt(i));
                Object curAE = lw.getListener();
                if (curAE instanceof DataModelReceiver) {
                    DataModelReceiver curDMR = (DataModelReceiver) curAE;
                    if (curDMR.getModelId() == modelId) {
                        existModel = curDMR;
                        return existModel;
                    } // found the modelId already in the sink for this type of event
                }
            } // for
        } // if
        return existModel;
    }

    /**
     * returns true if the given listener is a data model already registered for the event.
     */
    public synchronized boolean existInEventSink(AutomationListener ae, int eventId) {
        Vector[] list = getBucket(eventId, bucketOf);
        int slot = eventId % 50;
        boolean retVal = false;
        if (slot < list.length && list[slot] != null) {
            Vector vect = list[slot]; // have a vect
            for (int i = 0; i < vect.size(); i++) {
                listenerWrapper lw = (listenerWrapper) (vect.elementAt(i));
                Object curAE = lw.getListener();
                // Only DataModelReceiver listeners are matched, and by identity, so an equal but
                // separate object counts as a new registration.
                if (curAE instanceof DataModelReceiver && curAE == ae) {

                    retVal = true;
                    return retVal;
                } // found the listener already in the sink for this type of event
            } // for
        } // if
        return retVal;
    }

    public boolean existInEventSink(String eventStr) {
        int eventId = Message.getMessageId(eventStr);
        boolean retVal = false;
        synchronized (this) {
            Vector[] list = getBucket(eventId, bucketOf);

            int slot = eventId % 50;
            if (slot < list.length && list[slot] != null) {
                Vector vect = list[slot]; // have a vect
                if (vect.size() > 0) {
                    retVal = true;
                }
            } // if
            return retVal;
        }
    }

    public synchronized void addEventSink(AutomationListener ae, int eventId) {
        // A duplicate registration is only reported, not refused, so the listener will get each
        // event once per registration.
        if (existInEventSink(ae, eventId)) {
            System.out.println("WARNING Re-Registering for events " + eventId + " class " + ae);
        }
        Vector[] list = getBucket(eventId, bucketOf);

        int slot = eventId % 50;
        // Buckets begin with 10 slots; slot 37 grows this one to 38 entries. The grown array has
        // to be stored back into listeners or the new slot would be lost.
        if (slot > list.length - 1) {// grow the list
            Vector[] oldData = list;
            list = new Vector[slot + 1];
            System.arraycopy(oldData, 0, list, 0, oldData.length);
            listeners[bucketOf[0]] = list;
        }
        Vector vect = list[slot];
        if (vect == null) {
            vect = new Vector(5, 5);
            list[slot] = vect;
        }
        listenerWrapper w = new listenerWrapper(ae);
        vect.addElement(w);
    }

    /**
     * removes the event sink (often used for dynamic instance goodness)
     * easy-on code if the key list does not exist.
     */
    public synchronized void removeEventSink(AutomationListener ae, int eventId) {
        Vector[] list = getBucket(eventId, bucketOf);
        int slot = eventId % 50;
        if (list != null && list.length > slot) {
            Vector v = list[slot];
            if (v != null) {
                // Only the first matching wrapper is removed, so a listener registered twice still
                // receives events after one removal.
                for (int i = 0; i < v.size(); i++) {
                    listenerWrapper lw = (listenerWrapper) (v.elementAt(i));
                    if (lw.getListener() == ae) {
                        v.removeElementAt(i);
                        break;
                    }
                }
                // Clearing an empty slot lets sendEvent take the forwarding path for this id
                // again.
                if (v.size() == 0) // no more listeners, so can nuke
                    list[slot] = null;
            } // if

        }
    }

    public void addEventSink(AutomationListener ae, String messageId) {
        int eventId = Message.getMessageId(messageId);
        addEventSink(ae, eventId);
    }
    public void removeEventSink(AutomationListener ae, String messageId) {
        int eventId = Message.getMessageId(messageId);
        removeEventSink(ae, eventId);
    }

    /**
     * The bucket index goes out through bucketOut so callers that grow a bucket know where to
     * store it. Ids are assumed non-negative; a negative id gives a negative index and throws.
     */
    private final Vector[] getBucket(int eventId, int[] bucketOut) {
        bucketOut[0] = eventId / 50;
        Vector[] vect = null;
        int bucketPos = bucketOut[0];
        if (bucketPos > listeners.length - 1) {
            Vector[][] oldData = listeners;
            listeners = new Vector[bucketPos + 1][];
            System.arraycopy(oldData, 0, listeners, 0, oldData.length);
            oldData = null;
        }
        if (listeners[bucketPos] == null) {
            vect = new Vector[10]; // dont grow as we have "gobs of space"
            listeners[bucketPos] = vect;
        } else
            vect = listeners[bucketPos];
        return vect;
    }

    /**
     * Adds an event sink using an event category as the thing to listen for rather than a specific item
     */
    public synchronized boolean addEventSinkForCategory(AutomationListener ae, String category) {
        IEEventCategory ec = (IEEventCategory) categories.get(category);
        if (ec == null) {
            ec = new IEEventCategory();
            categories.put(category, ec);
        }
        ec.addListener(ae);
        return true;
    }

    public synchronized boolean removeEventSinkForCategory(AutomationListener ae, String category) {
        IEEventCategory ec = (IEEventCategory) categories.get(category);
        if (ec == null) {
            return false;
        }
        ec.removeListener(ae);
        return true;
    }



    /** adds the event id to the given event category, creating the category if needed */
    public synchronized void registerEvent(int eventId, String category) {
        IEEventCategory ec = (IEEventCategory) categories.get(category);
        if (ec == null) {
            ec = new IEEventCategory();
            categories.put(category, ec);
        }
        ec.addId(eventId);
    }

    public void registerEvent(String messageId, String category) {
        registerEvent(Message.getMessageId(messageId), category);
    }

    public void start() {
    }

    public void stop() {
    }

    /* main loop for firing events */

    public final void run() {
        // One event at a time under shutdownLock, so shutdown() drains only between sends.
        while (!isShutingdown) {
            synchronized (shutdownLock) {
                AutomationEvent ae = (AutomationEvent) events.getItem(true);
                if (ae != null) {
                    sendEvent(ae, true);
                }
            }
            if (isShutingdown) break;
        }
    }

    /**
     * This takes the sent message, sends it to all the listeners as well as looking for the waits associated with it.
     */
    private void sendEvent(AutomationEvent ae, boolean useDispatchers) {
        // A reply to a waited-for event that belongs to this location also wakes its IEWaiter, and
        // is then delivered to normal listeners as well.
        if (ae.getLocation() == location && ae.getResponseToEvent()) {
            eventHasArrived(ae);
        }
        // now the main dispatching stuff
        int eventId = ae.getEventId();
        // Uses the shared bucket array rather than bucketOf; getBucket can allocate, so the lookup
        // takes the engine lock, on the dispatcher thread or in shutdown().
        Vector[] list;
        synchronized (this) {
            list = getBucket(eventId, bucket);
        }
        int slot = eventId % 50;
        // Events that no listener handles go to the forwarders; events that do have listeners are
        // never forwarded.
        if (slot > list.length - 1) { // nothing listening to this particular eventId
            forwardEvent(ae); // is not being listened too so forward it
            return; // no more work we did it all
        }
        Vector v = list[slot];
        if (v == null) { // nobody is listening for this listener specifically
            forwardEvent(ae);
            return;
        }
        // now go through every listener for this event Id (which we found via keyed access to the vector)
        synchronized (this) {
            for (Enumeration enum0 = v.elements(); enum0.hasMoreElements();) {
                try {
                    listenerWrapper lw = (listenerWrapper) (enum0.nextElement());
                    lw.addEvent(ae, useDispatchers);
                } catch (Throwable t) {
                    System.out.println("handled IE send event exception ");
                    t.printStackTrace();
                }
            }
        } // sync

    }

    public final void forwardEvent(AutomationEvent ae) {
        // Forwarders are read without the engine lock, so a forwarder added or removed
        // concurrently may or may not see the current event.
        if (forwarders == null || forwarders.size() == 0)// quick test to see if there is any forwarder
        {
            if (interconnectEngine.check(5)) {
                DebugOutput.log(interconnectEngine, 1, "Forwarding event: no forwarders " + ae);
            }
            return; // no way
        }
        for (Enumeration e = forwarders.elements(); e.hasMoreElements();) {
            AutomationListener al = (AutomationListener) (e.nextElement());
            try {
                al.eventOccurred(ae);
            } catch (Exception ex) {
                DebugOutput.log(interconnectEngine, 5, "\tforwardEvent error " + ex);
                ex.printStackTrace();
            }
        }
    }

    private final void eventHasArrived(AutomationEvent response) {
        if (interconnectEngine.check(5)) {
            DebugOutput.log(interconnectEngine, 5, "WaitForEvent arrived:" + response.getLocation() + " " + response.getSourceEventId() + " " + response.getEventId());
        }
        IEWaiter.eventHasArrived(response);
    }


    /**
     * Gives each listener its own inbound queue so that, with dispatchers, its events are handled
     * one after another in arrival order on a pooled thread.
     */
    private final class listenerWrapper implements Runnable {
        Queue eventsInBound = new Queue();
        AutomationListener listener;
        boolean isRunning = false;
        boolean isConstruction = false;
        Object runSynchObj = new Integer(0);
        public listenerWrapper(AutomationListener listener) {
            this.listener = listener;
            if (listener instanceof ConstructionWrapper.baseEventListener) isConstruction = true;
        }
        public AutomationListener getListener() {
            return listener;
        }

        public void addEvent(AutomationEvent ae, boolean useDispatchers) {
            // Construction listeners, and every send made during shutdown, are called directly on
            // the calling thread.
            if (!useDispatchers || isConstruction) // no threads needed starts !
            {
                listener.eventOccurred(ae);
            } else {
                eventsInBound.push(ae);
                needToRun();
            }
        }

        public void needToRun() {
            synchronized (runSynchObj) {
                // isRunning ensures at most one pooled thread drains this queue at a time; the
                // worker clears it under the same lock only when it finds the queue empty, so a
                // push made just before that check is still handled.
                if (!isRunning) {
                    isRunning = true; // otherwise it should be needToRun and we are done.
                    dispatchThreads.getThread(this, true);
                }
            }
        }

        public void run() {
            while (true) {
                synchronized (runSynchObj) {
                    if (eventsInBound.size() == 0) {
                        isRunning = false; // we are done running, queue died off
                        return; // we are ready
                    }
                }
                try {
                    AutomationEvent event = (AutomationEvent) eventsInBound.pop();
                    listener.eventOccurred(event);
                } catch (Exception ex) {
                    DebugOutput.log(interconnectEngine, 5, "\tlistenerWrapper.run. error " + ex);
                    ex.printStackTrace();
                }
            }
        } // run


        /**
         * Compares equal both to another wrapper and to the bare listener it wraps.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof listenerWrapper) {
                listenerWrapper lw = (listenerWrapper) obj;
                if (lw.listener.equals(listener)) return true;
                return false;
            } else if (obj instanceof AutomationListener) {
                AutomationListener l = (AutomationListener) obj;
                if (l.equals(listener)) return true;
                return false;
            }
            return false;
        } // equals
    } // listenerWrapper
}
