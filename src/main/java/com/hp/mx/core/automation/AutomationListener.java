package com.hp.mx.core.automation;

import java.util.EventListener;

/**
 * Receives the AutomationEvents that the InterconnectEngine (or a construction) hands to it.
 */
public interface AutomationListener extends EventListener {

    /**
     * Called once for every event this listener is registered for.
     * @param e the event
     */
    public void eventOccurred(AutomationEvent e);
}
