package com.hp.mx.core.event;

import java.io.Serializable;

/**
 * A filter that an MxEventDispatcher passes each event through before it notifies
 * its listeners.  Filters are handed to remote dispatchers, hence serializable.
 *
 * @see MxEventDispatcher
 * @see MxEventSupport
 */
public interface MxEventFilter extends Serializable {

    /**
     * Filters an event before it is dispatched.
     *
     * @param event the event about to be dispatched.
     * @return the event to dispatch (the given one or a replacement), or null to
     *         dispatch nothing.
     */
    public MxEvent filterEvent( MxEvent event );
}
