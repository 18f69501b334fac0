/*
 * Exposes the dynamic status controller to RMI clients. After exporting itself through
 * UnicastRemoteObject, the constructor fetches the default MxDynamicStatusController. Each method
 * then forwards its arguments to that controller unchanged, returning its result and letting its
 * exceptions through.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Remote object that delegates every call to the default MxDynamicStatusController.
 */
public class MxDynamicStatusControllerImpl extends UnicastRemoteObject implements MxDynamicStatusControllerIfc
{
    private MxDynamicStatusController myController = null;

    public MxDynamicStatusControllerImpl() throws MxObjectPersistenceException, RemoteException
    {
        super();
        myController = MxDynamicStatusController.getDefaultController();
    }

    /**
     * The device is named by the string form of its GUID, and the int status comes straight from
     * the controller without any mapping.
     */
    public int getStatusValueForGuidString(MxTransaction transaction, String deviceGuid)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getStatusValueForGuidString(transaction, deviceGuid);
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
