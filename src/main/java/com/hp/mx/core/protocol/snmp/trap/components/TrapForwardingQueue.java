package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.utilities.DebugOutput;

import java.util.LinkedList;

/**
 * The queue of traps to forward: the trap processor pushes one TrapForwarding per trap,
 * and the thread running this queue sends them one after the other, in the order they
 * came.
 */
public class TrapForwardingQueue implements Runnable
{
    private static TrapForwardingQueue ourQueue = null;

    private final LinkedList pending = new LinkedList();

    private TrapForwardingQueue()
    {
    }

    /**
     * @return the queue of the server, made on first use (the caller runs it in a thread)
     */
    public static synchronized TrapForwardingQueue getDefaultQueue()
    {
        // The queue is made under the class lock, so callers arriving together on first use all
        // get the same queue.
        if (ourQueue == null) {
            ourQueue = new TrapForwardingQueue();
        }
        return ourQueue;
    }

    /**
     * Adds a trap to forward.
     */
    public void push(TrapForwarding trapForwarding)
    {
        synchronized (pending) {
            pending.addLast(trapForwarding);
            // notify wakes one waiting thread. That is enough while a single thread runs the
            // queue.
            pending.notify();
        }
    }

    /**
     * Forwards the queued traps, waiting for more when the queue is empty.
     */
    public void run()
    {
        while (true) {
            TrapForwarding next;
            synchronized (pending) {
                // The loop checks again after every wake-up, so a spurious wake-up never reaches
                // removeFirst on an empty list.
                while (pending.isEmpty()) {
                    try {
                        pending.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread, and traps still queued are not sent.
                        return;
                    }
                }
                next = (TrapForwarding) pending.removeFirst();
            }
            // Forwarding runs outside the lock, so push does not wait while a trap is being sent.
            try {
                next.run();
            } catch (Throwable t) {
                // Every Throwable is caught, so one failing trap does not stop the forwarding of
                // the ones after it.
                DebugOutput.log(TrapProcessor.snmpTrapDebug, 5, "Trap forwarding failed: " + t);
            }
        }
    }
}
