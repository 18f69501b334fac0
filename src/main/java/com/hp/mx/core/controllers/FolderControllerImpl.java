/*
 * Serves FolderControllerIfc over RMI. The constructor exports the object through
 * UnicastRemoteObject and fetches the local FolderController. Every remote method then passes its
 * arguments unchanged to that controller and returns its result. Exceptions from the controller
 * reach the remote caller as they are, with no logging or translation here. The class keeps no
 * state but the one controller reference, so calls from several clients all reach the same
 * controller object.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.foldermanager.FolderException;
import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Remote object that delegates every call to the default FolderController.
 */
public class FolderControllerImpl extends UnicastRemoteObject implements FolderControllerIfc
{
    /**
     * Set once in the constructor and never replaced by any method here, so every call goes to the
     * same controller.
     */
    private FolderController myController = null;

    public FolderControllerImpl() throws MxObjectPersistenceException, RemoteException
    {
        // Exports this object for remote calls; a failure here throws RemoteException before the
        // controller is looked up.
        super();
        // An MxObjectPersistenceException from this lookup makes construction fail, so an instance
        // that was built always has a controller.
        myController = FolderController.getDefaultController();
    }

    public void addFolder(MxTransaction transaction, FolderValue folder, Locale locale)
        throws RemoteException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException, UndefinedQueryException, MxObjectPersistenceException
    {
        myController.addFolder(transaction, folder, locale);
    }

    /**
     * The list is handed over as received; checking its contents is left to the controller.
     */
    public void addFolder(MxTransaction transaction, List folderList, Locale locale)
        throws RemoteException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException, UndefinedQueryException, MxObjectPersistenceException
    {
        myController.addFolder(transaction, folderList, locale);
    }

    public void removeFolder(MxTransaction transaction, List folderList, Locale locale)
        throws RemoteException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException
    {
        myController.removeFolder(transaction, folderList, locale);
    }

    public void removeFolder(MxTransaction transaction, FolderValue folder, Locale locale)
        throws RemoteException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException
    {
        myController.removeFolder(transaction, folder, locale);
    }

    public Collection getFolderListForAll(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
    {
        return myController.getFolderListForAll(transaction);
    }

    public Collection getFolderList(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getFolderList(transaction);
    }

    public Collection getFolderList(MxTransaction transaction, String userName)
        throws RemoteException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException
    {
        return myController.getFolderList(transaction, userName);
    }

    /**
     * This object does not store the listener; it is passed straight to the controller.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException
    {
        myController.addListener(listener);
    }

    public void removeListener(MxRemoteEventListener listener) throws RemoteException
    {
        myController.removeListener(listener);
    }
}
