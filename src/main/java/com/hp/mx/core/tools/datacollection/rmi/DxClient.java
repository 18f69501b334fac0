package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEventListener;

/**
 * Base of the data collection client interfaces. Every client lets its user listen to the
 * events of the remote controller behind it.
 */
public interface DxClient
{
    /**
     * Start listening for the events of the controller.
     * @param listener the listener who will receive the events.
     */
    public void addListener(MxEventListener listener);

    /**
     * Stop a listener from receiving the events of the controller.
     * @param listener the listener to remove.
     */
    public void removeListener(MxEventListener listener);

    /**
     * Removes all of the listeners that were attached through this client.
     */
    public void removeAllListeners();
}
