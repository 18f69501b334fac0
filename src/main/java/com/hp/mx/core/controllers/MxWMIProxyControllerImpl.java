/*
 * Makes the WMI proxy controller callable over RMI. Because the class extends UnicastRemoteObject,
 * constructing it also exports it. From then on each remote call runs on the controller got from
 * MxWMIProxyController.getDefaultController(), with the same arguments. Its result or checked
 * exception goes back to the remote caller unchanged. The object keeps no state of its own apart
 * from that controller reference.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.wmiproxymanager.MxDuplicateWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyOperationException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyName;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * Remote object that delegates every call to the default MxWMIProxyController.
 */
public class MxWMIProxyControllerImpl extends UnicastRemoteObject implements MxWMIProxyControllerIfc
{
    /**
     * Assigned once, in the constructor. Every method dereferences it, so it must be set before
     * the object serves calls.
     */
    private MxWMIProxyController myController = null;

    public MxWMIProxyControllerImpl() throws MxObjectPersistenceException, RemoteException
    {
        // The UnicastRemoteObject constructor exports this object on an anonymous port, which is
        // why RemoteException is declared.
        super();
        // If getting the controller throws MxObjectPersistenceException, the exception leaves the
        // constructor and no instance is returned to the caller.
        myController = MxWMIProxyController.getDefaultController();
    }

    public void addWMIProxy(MxTransaction transaction, MxWMIProxy wmiproxyObject)
        throws RemoteException, MxInvalidTransactionException, MxDuplicateWMIProxyException, MxInvalidWMIProxyOperationException, MxObjectPersistenceException
    {
        // Add, modify and delete all pass the transaction through as received. Any checks on it
        // happen in the controller.
        myController.addWMIProxy(transaction, wmiproxyObject);
    }

    public void modifyWMIProxy(MxTransaction transaction, MxWMIProxy modifiedWMIProxyObject)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException, MxInvalidWMIProxyException, MxInvalidWMIProxyOperationException, MxDuplicateWMIProxyException, MxObjectPersistenceException
    {
        myController.modifyWMIProxy(transaction, modifiedWMIProxyObject);
    }

    public void deleteWMIProxy(MxTransaction transaction, MxObjectID wmiproxyID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException, MxObjectPersistenceException, MxInvalidWMIProxyOperationException
    {
        myController.deleteWMIProxy(transaction, wmiproxyID);
    }

    public void deleteWMIProxy(MxTransaction transaction, MxWMIProxy wmiproxy)
        throws RemoteException, MxInvalidTransactionException, MxInvalidWMIProxyOperationException, MxUndefinedObjectException, MxObjectPersistenceException
    {
        // Keeps the object form separate from the ID form. Each overload declares its own
        // exceptions, and these are passed on as they are.
        myController.deleteWMIProxy(transaction, wmiproxy);
    }

    public MxWMIProxy getWMIProxy(MxTransaction transaction, MxObjectID wmiproxyID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException
    {
        return myController.getWMIProxy(transaction, wmiproxyID);
    }

    public MxWMIProxy getWMIProxy(MxTransaction transaction, long wmiproxyID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException
    {
        // The long form goes straight to the controller's long overload, with no conversion to
        // MxObjectID here.
        return myController.getWMIProxy(transaction, wmiproxyID);
    }

    public List getWMIProxyList(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException
    {
        // A remote caller gets a serialized copy of this list. Changes the caller makes to it do
        // not reach the controller.
        return myController.getWMIProxyList(transaction);
    }

    public boolean isDefinedWMIProxyName(MxTransaction transaction, MxWMIProxyName wmiproxyName)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.isDefinedWMIProxyName(transaction, wmiproxyName);
    }

    public void addListener(MxRemoteEventListener listener) throws RemoteException
    {
        // Listener registration is handed to the controller as well, so events come from the
        // controller and not from this remote object.
        myController.addListener(listener);
    }

    public void removeListener(MxRemoteEventListener listener) throws RemoteException
    {
        // Removal goes to the same controller that received the registration.
        myController.removeListener(listener);
    }
}
