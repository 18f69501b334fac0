package com.hp.mx.core.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * An MxEventListener that can be exported and called through RMI, so that a server
 * can send its events to listeners of another VM.  MxEventSupport keeps these
 * listeners apart and drops one whose call fails with a RemoteException.
 *
 * @see MxEventListener
 * @see MxRemoteEventProxyIfc
 */
public interface MxRemoteEventListener extends MxEventListener, Remote {

    /**
     * Declared again here so that the method belongs to a Remote interface, which the RMI
     * stubs (dynamic proxies) require of every method they call.
     *
     * @param event the event.
     * @exception RemoteException if the listener cannot be reached.
     */
    public void processEvent( MxEvent event ) throws RemoteException;
}
