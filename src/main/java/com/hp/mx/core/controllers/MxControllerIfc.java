package com.hp.mx.core.controllers;

import com.hp.mx.core.event.MxRemoteEventListener;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Base of the remote interfaces of the controllers. Every controller lets a remote client
 * register a listener for the events that the controller sends.
 */
public interface MxControllerIfc extends Remote
{
    /**
     * Adds a remote listener for the events of this controller.
     * @param listener the listener to add.
     */
    public void addListener(MxRemoteEventListener listener)
        throws RemoteException;

    /**
     * Removes a remote listener of the events of this controller.
     * @param listener the listener to remove.
     */
    public void removeListener(MxRemoteEventListener listener)
        throws RemoteException;
}
