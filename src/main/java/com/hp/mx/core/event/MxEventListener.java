package com.hp.mx.core.event;

import java.rmi.RemoteException;

/**
 * The listener interface of the Mx event model.  An object that wants to be told of
 * MxEvents registers itself with an MxEventNotifier or MxEventDispatcher and is then
 * handed every event that the notifier fires.
 *
 * @see MxEvent
 * @see MxEventSupport
 * @see MxRemoteEventListener
 */
public interface MxEventListener {

    /**
     * Invoked when an event is fired by the object this listener is registered with.
     *
     * @param event the event.
     * @exception RemoteException if the listener lives in another VM and cannot be reached.
     */
    public void processEvent( MxEvent event ) throws RemoteException;
}
