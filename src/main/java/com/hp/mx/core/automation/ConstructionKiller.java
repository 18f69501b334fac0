/*
 * Ages every ConstructionWrapper on a timer. The constructor registers with IntervalTimer, which
 * calls timerTriggered at the interval getInterval returns. Each call walks every wrapper of every
 * store.
 */
package com.hp.mx.core.automation;

import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.utilities.IntervalTimer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Unloads the constructions that have not run for {@link ConstructionWrapper#KILL_AGE}
 * milliseconds: once a minute it asks every ConstructionWrapper to age.
 */
final class ConstructionKiller implements TimerListener {

    /** seconds between two checks */
    private static final int CHECK_INTERVAL = 60;

    ConstructionKiller() {
        IntervalTimer.addTimerListener(this);
    }

    public int getInterval() {
        return CHECK_INTERVAL;
    }

    /**
     * getAllConstructions maps each key to a Vector of wrappers. A Throwable from one wrapper's
     * age is logged and the loop goes on, so one failing wrapper does not keep the others from
     * aging.
     */
    public void timerTriggered(TimerEvent e) {
        Hashtable all = ConstructionWrapper.getAllConstructions();
        Enumeration stores = all.elements();
        while (stores.hasMoreElements()) {
            Vector wrappers = (Vector) stores.nextElement();
            for (int i = 0; i < wrappers.size(); i++) {
                ConstructionWrapper wrapper = (ConstructionWrapper) wrappers.elementAt(i);
                try {
                    wrapper.age();
                } catch (Throwable t) {
                    ConstructionStorage.automationEngine.exception(t);
                }
            }
        }
    }
}
