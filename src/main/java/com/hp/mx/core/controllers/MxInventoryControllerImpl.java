/*
 * Exposes the inventory controller to RMI clients by passing snapshot, report and listener calls
 * unchanged to the default MxInventoryController, which the constructor fetches after exporting
 * the object.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * Remote object that delegates every call to the default MxInventoryController.
 */
public class MxInventoryControllerImpl extends UnicastRemoteObject implements MxInventoryControllerIfc
{
    private MxInventoryController myController = null;

    /**
     * Declares only RemoteException, so fetching the default inventory controller raises no other
     * checked exception.
     */
    public MxInventoryControllerImpl() throws RemoteException
    {
        super();
        myController = MxInventoryController.getDefaultController();
    }

    public List getNodeSnapshots(MxTransaction transaction, long nodeLUID, String nodeName)
        throws RemoteException
    {
        return myController.getNodeSnapshots(transaction, nodeLUID, nodeName);
    }

    /**
     * The session ID is passed as a plain int with no transaction, unlike the snapshot call.
     */
    public void removeReports(int sessionID)
        throws RemoteException
    {
        myController.removeReports(sessionID);
    }

    public void addListener(MxRemoteEventListener listener) throws RemoteException
    {
        myController.addListener(listener);
    }

    public void removeListener(MxRemoteEventListener listener) throws RemoteException
    {
        myController.removeListener(listener);
    }
}
