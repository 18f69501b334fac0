package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxRemoteEventListener;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Base of the remote interfaces of the data collection controllers. A remote client registers
 * a listener here for the events that the controller sends.
 */
public interface DxControllerIfc extends Remote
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
