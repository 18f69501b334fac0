package com.hp.mx.core.event;

/**
 * The remote interface of an event proxy: it is registered as a remote listener
 * with a server's controller and forwards what it receives to the listeners of
 * its own VM.
 *
 * @see MxRemoteEventProxyImpl
 */
public interface MxRemoteEventProxyIfc extends MxRemoteEventListener, MxEventDispatcher {
}
