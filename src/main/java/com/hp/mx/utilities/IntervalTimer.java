package com.hp.mx.utilities;

import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A timer thread that ticks once a second and calls each registered TimerListener every
 * getInterval() seconds, counted from when the listener was added.  The interval is asked at
 * each tick, so a listener may change it; an interval of 0 or less keeps the listener from
 * being called.  Listeners are called one after the other on the timer thread, outside the
 * lock of the timer, so a listener may add or remove listeners.
 */
public class IntervalTimer extends Thread
{
    static DebugSubsystem timerDebug = DebugOutput.getDebugSubsystem("IntervalTimer");

    /** Time between two ticks, in milliseconds. */
    private static final long TICK = 1000;

    /** The timer of the process; it is started when this class is loaded. */
    public static final IntervalTimer oneSecondTimer = new IntervalTimer();

    /** The listeners, each with the time it was last called (or added), in milliseconds. */
    private final Map myListeners = new IdentityHashMap();

    private IntervalTimer()
    {
        super("IntervalTimer");
        // Daemon, so the timer never keeps the JVM from exiting.
        setDaemon(true);
        // Started here because the only instance is made while the class is loaded.
        start();
    }

    /**
     * Registers a listener; the first call comes getInterval() seconds from now.  A listener
     * that is added again starts counting again.
     */
    public static void addTimerListener(TimerListener listener)
    {
        synchronized (oneSecondTimer.myListeners) {
            // Keyed by reference, so two equal but distinct listeners are both kept; putting the
            // same listener again resets its start time.
            oneSecondTimer.myListeners.put(listener, new Long(System.currentTimeMillis()));
        }
    }

    public static void removeTimerListener(TimerListener listener)
    {
        synchronized (oneSecondTimer.myListeners) {
            oneSecondTimer.myListeners.remove(listener);
        }
    }

    public void run()
    {
        while (true) {
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
                // tick early
            }
            long now = System.currentTimeMillis();
            // Due listeners are gathered under the lock and called after it is released, so a
            // listener may add or remove listeners without deadlock or disturbing the iteration.
            List due = new ArrayList();
            synchronized (myListeners) {
                for (Iterator it = myListeners.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    TimerListener listener = (TimerListener) entry.getKey();
                    long last = ((Long) entry.getValue()).longValue();
                    int interval;
                    try {
                        interval = listener.getInterval();
                    } catch (Throwable t) {
                        DebugOutput.log(timerDebug, 1, "IntervalTimer: getInterval failed on " + listener + ": " + t);
                        // A failing getInterval skips the listener for this tick only; it stays
                        // registered and is asked again next tick.
                        continue;
                    }
                    // Multiplied as long so that a large interval cannot overflow int. With an
                    // interval of 5 and last at 10000, the listener fires once now is 15000 or
                    // more. The time is reset to now, so missed calls are not caught up.
                    if (interval > 0 && now - last >= interval * 1000L) {
                        entry.setValue(new Long(now));
                        due.add(listener);
                    }
                }
            }
            for (Iterator it = due.iterator(); it.hasNext();) {
                TimerListener listener = (TimerListener) it.next();
                try {
                    // A failing listener is logged and never stops the other listeners or the
                    // timer thread.
                    listener.timerTriggered(new TimerEvent(this));
                } catch (Throwable t) {
                    DebugOutput.log(timerDebug, 1, "IntervalTimer: timerTriggered failed on " + listener + ": " + t);
                }
            }
        }
    }
}
