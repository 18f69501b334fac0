package com.hp.mx.core.event;

import java.rmi.RemoteException;

/**
 * The event support interface of the Mx event model: keeps a set of listeners,
 * an optional event filter, and dispatches events to the listeners.  The methods
 * may throw RemoteException since a dispatcher can also be a remote event proxy.
 *
 * @see MxEventSupport
 * @see MxRemoteEventProxyIfc
 */
public interface MxEventDispatcher {

    /**
     * Adds a listener to send events to.
     *
     * @param listener MxEventListener to be added
     * @throws RemoteException if there are any remote exceptions.
     */
    public void addListener( MxEventListener listener ) throws RemoteException;

    /**
     * Removes a listener.
     *
     * @param listener MxEventListener to be removed
     * @throws RemoteException if there are any remote exceptions.
     */
    public void removeListener( MxEventListener listener ) throws RemoteException;

    /**
     * Dispatches an event to all registered listeners.
     *
     * @param event The event to dispatch.
     * @throws RemoteException if there are any remote exceptions.
     */
    public void dispatchEvent( MxEvent event ) throws RemoteException;

    /**
     * Sets the filter that events pass through before they are dispatched.
     *
     * @param filter The new MxEventFilter, or null for none.
     * @throws RemoteException if there are any remote exceptions.
     */
    public void setEventFilter( MxEventFilter filter ) throws RemoteException;

    /**
     * Returns the filter that events pass through before they are dispatched.
     *
     * @return the current MxEventFilter, or null if no events are filtered.
     * @throws RemoteException if there are any remote exceptions.
     */
    public MxEventFilter getEventFilter( ) throws RemoteException;
}
