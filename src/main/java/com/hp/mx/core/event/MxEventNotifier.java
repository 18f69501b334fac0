package com.hp.mx.core.event;

/**
 * Implemented by the objects that fire MxEvents (the controllers, the session
 * manager): listeners register with them to be notified.
 *
 * @see MxEventListener
 */
public interface MxEventNotifier {

    /**
     * Adds a listener to be notified of the events of this object.
     *
     * @param listener MxEventListener to be added
     */
    public void addListener( MxEventListener listener );

    /**
     * Removes a listener that was added with addListener.
     *
     * @param listener MxEventListener to be removed
     */
    public void removeListener( MxEventListener listener );
}
