package com.hp.mx.core.automation;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A named group of event ids kept by the InterconnectEngine. A listener of the
 * category is registered for each id of the category, including ids added later.
 */
final class IEEventCategory {

    private final Vector listeners = new Vector(2);
    private final Vector ids = new Vector(5);

    /**
     * Registers the listener for every id of the category.
     */
    void addListener(AutomationListener listener) {
        // A listener already added is ignored, so it is registered only once for each id.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.addElement(listener);
        Enumeration e = ids.elements();
        while (e.hasMoreElements()) {
            // Listeners always go to the default engine, whatever engine fired the events.
            InterconnectEngine.getDefaultEngine().addEventSink(listener, ((Integer) e.nextElement()).intValue());
        }
    }

    /**
     * Takes the listener off every id of the category.
     */
    void removeListener(AutomationListener listener) {
        // Removing a listener that was never added does nothing.
        if (!listeners.removeElement(listener)) {
            return;
        }
        Enumeration e = ids.elements();
        while (e.hasMoreElements()) {
            InterconnectEngine.getDefaultEngine().removeEventSink(listener, ((Integer) e.nextElement()).intValue());
        }
    }

    /**
     * Adds an event id to the category, registering the listeners of the category for it.
     */
    void addId(int eventId) {
        Integer id = new Integer(eventId);
        // contains compares the Integer by value, so an id added twice is kept once and its
        // listeners are not registered again.
        if (ids.contains(id)) {
            return;
        }
        ids.addElement(id);
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            InterconnectEngine.getDefaultEngine().addEventSink((AutomationListener) e.nextElement(), eventId);
        }
    }
}
