package com.hp.mx.core.event;

import java.rmi.Remote;

/**
 * An MxEventListener that can be exported and called through RMI, so that a server
 * can send its events to listeners of another VM.  MxEventSupport keeps these
 * listeners apart and drops one whose call fails with a RemoteException.
 *
 * @see MxEventListener
 * @see MxRemoteEventProxyIfc
 */
public interface MxRemoteEventListener extends MxEventListener, Remote {
}
