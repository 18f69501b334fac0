package com.hp.mx.core.automation;

import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One caller of {@link InterconnectEngine#waitForEvent} waiting for the reply to its
 * request. The waiter is registered under the identifier of the request as soon as
 * it is made, so a reply that arrives before the caller starts to wait is kept.
 */
final class IEWaiter {

    /** the waiters, by the identifier of their request */
    private static Hashtable waiters = new Hashtable();

    private final Integer requestIdentifier;
    private AutomationEvent reply = null;
    private boolean released = false;

    IEWaiter(AutomationEvent request) {
        requestIdentifier = new Integer(request.getEventIdentifier());
        // Identifiers are unique in the process, so each request has at most one waiter in the
        // table.
        waiters.put(requestIdentifier, this);
    }

    /**
     * Blocks until the reply arrives, the time is up or the engine shuts down.
     * @param maxWaitTime the longest wait, in milliseconds
     * @return the reply, or null if none came
     */
    synchronized AutomationEvent getReply(int maxWaitTime) {
        // The end is fixed once, so wakeups do not stretch the wait: with 5000 ms, woken after
        // 2000, it waits at most 3000 more.
        long end = System.currentTimeMillis() + maxWaitTime;
        try {
            // A loop, because wait may return with no reply and no release.
            while (reply == null && !released) {
                long left = end - System.currentTimeMillis();
                // A wait time of 0 or less returns at once; wait(0) would instead wait with no
                // limit.
                if (left <= 0) {
                    break;
                }
                try {
                    wait(left);
                } catch (InterruptedException ie) {
                    // An interrupt ends the wait; the caller gets null unless the reply came
                    // first.
                    break;
                }
            }
        } finally {
            // Removed in every case, so a reply that comes later finds no waiter and is dropped.
            waiters.remove(requestIdentifier);
        }
        if (reply == null && InterconnectEngine.interconnectEngine.check(5)) {
            DebugOutput.log(InterconnectEngine.interconnectEngine, 5, "WaitForEvent: no reply to " + requestIdentifier);
        }
        return reply;
    }

    private synchronized void setReply(AutomationEvent response) {
        reply = response;
        notifyAll();
    }

    private synchronized void release() {
        released = true;
        notifyAll();
    }

    /**
     * Hands a reply to the waiter of its request, if one waits.
     */
    static void eventHasArrived(AutomationEvent response) {
        // An event that is not a reply has source event id 0, which no request has, so it is
        // ignored.
        IEWaiter waiter = (IEWaiter) waiters.get(new Integer(response.getSourceEventId()));
        if (waiter != null) {
            waiter.setReply(response);
        }
    }

    /**
     * Wakes every waiter without a reply.
     */
    static void shutDown() {
        Enumeration e = waiters.elements();
        while (e.hasMoreElements()) {
            ((IEWaiter) e.nextElement()).release();
        }
        // Cleared after the release, so replies arriving during shut down find no waiter.
        waiters.clear();
    }
}
