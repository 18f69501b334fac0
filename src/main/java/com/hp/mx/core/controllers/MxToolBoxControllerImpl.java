/*
 * Makes the toolbox operations callable over Java RMI: the constructor exports this object and
 * looks up the default MxToolBoxController, and every method passes its arguments unchanged to
 * that controller. Results and checked exceptions come back from the controller as they are, and
 * RMI carries them to the remote caller. No method adds checks, logging or state of its own, so
 * any rule about transactions, privileges or duplicates is kept by the controller alone.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxOperationException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * Remote object that delegates every call to the default MxToolBoxController.
 */
public class MxToolBoxControllerImpl extends UnicastRemoteObject implements MxToolBoxControllerIfc
{
    /**
     * Set only by the constructor and never replaced, so all remote calls on one instance go to
     * the same controller.
     */
    private MxToolBoxController myController = null;

    public MxToolBoxControllerImpl() throws MxObjectPersistenceException, RemoteException
    {
        // Exporting in the UnicastRemoteObject constructor is what lets remote clients reach this
        // object; a failed export throws RemoteException and no object is built.
        super();
        // An MxObjectPersistenceException from the lookup ends construction, so a built instance
        // always holds a non-null controller.
        myController = MxToolBoxController.getDefaultController();
    }

    /**
     * The remote caller's toolbox arrives as an RMI copy, so changes the controller makes to it
     * are not seen by the caller.
     */
    public void addToolBox(MxTransaction transaction, MxToolBox toolBoxObject)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException
    {
        myController.addToolBox(transaction, toolBoxObject);
    }

    /**
     * Same as the two-argument add, plus the ID argument, which is passed on untouched; only the
     * controller decides its meaning and throws the user and undefined-object exceptions.
     */
    public void addToolBox(MxTransaction transaction, MxToolBox newToolBox, MxObjectID authSourceToolBoxID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException, MxInvalidUserException, MxUndefinedObjectException
    {
        myController.addToolBox(transaction, newToolBox, authSourceToolBoxID);
    }

    /**
     * A toolbox that does not exist surfaces as MxUndefinedObjectException thrown by the
     * controller.
     */
    public void deleteToolBox(MxTransaction transaction, MxObjectID toolBoxID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxInvalidOperationException, MxUndefinedObjectException
    {
        myController.deleteToolBox(transaction, toolBoxID);
    }

    /**
     * Both MxDuplicateToolBoxException and MxUndefinedToolBoxException can reach the caller here,
     * since a modified toolbox must already exist and its name may clash.
     */
    public void modifyToolBox(MxTransaction transaction, MxToolBox toolBoxObject)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException, MxInvalidOperationException, MxDuplicateToolBoxException, MxInvalidToolBoxException
    {
        myController.modifyToolBox(transaction, toolBoxObject);
    }

    /**
     * Declares only the transaction exception, so an unknown name gives a boolean result rather
     * than an exception.
     */
    public boolean isDefinedToolBoxName(MxTransaction transaction, MxToolBoxName toolBoxName)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.isDefinedToolBoxName(transaction, toolBoxName);
    }

    public void addToolToToolBox(MxTransaction transaction, MxObjectID toolID, MxObjectID toolBoxID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException, MxUndefinedToolException, MxInvalidToolException
    {
        myController.addToolToToolBox(transaction, toolID, toolBoxID);
    }

    public void removeToolFromToolBox(MxTransaction transaction, MxObjectID toolID, MxObjectID toolBoxID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException, MxUndefinedToolException, MxInvalidToolException
    {
        myController.removeToolFromToolBox(transaction, toolID, toolBoxID);
    }

    /**
     * RMI returns the List by value, so its elements must be serializable and the caller's edits
     * do not change the server's data.
     */
    public List getToolsForToolBox(MxTransaction transaction, MxObjectID toolBoxID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException
    {
        return myController.getToolsForToolBox(transaction, toolBoxID);
    }

    /**
     * Same controller lookup as getToolsForToolBox, but the list that comes back holds IDs instead
     * of tool objects.
     */
    public List getToolIDsForToolBox(MxTransaction transaction, MxObjectID toolBoxID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException
    {
        return myController.getToolIDsForToolBox(transaction, toolBoxID);
    }

    public MxToolBox getToolBox(MxTransaction transaction, MxObjectID toolBoxID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedToolBoxException
    {
        return myController.getToolBox(transaction, toolBoxID);
    }

    public MxObjectID getMasterToolBoxID(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getMasterToolBoxID(transaction);
    }

    public MxObjectID getMonitorToolBoxID(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getMonitorToolBoxID(transaction);
    }

    public List getToolBoxList(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getToolBoxList(transaction);
    }

    /**
     * These session-user queries take no user argument; they pass on only the transaction, unlike
     * getToolBoxNamesForUser below.
     */
    public List getToolBoxIDListForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getToolBoxIDListForSessionUser(transaction);
    }

    public List getToolBoxNamesForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getToolBoxNamesForSessionUser(transaction);
    }

    public List getToolBoxListForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getToolBoxListForSessionUser(transaction);
    }

    public List getToolBoxNamesForUser(MxTransaction transaction, MxObjectID userID)
        throws RemoteException, MxInvalidTransactionException
    {
        return myController.getToolBoxNamesForUser(transaction, userID);
    }

    /**
     * The listener goes straight to the controller, so events come from the controller's list and
     * not from this object.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException
    {
        myController.addListener(listener);
    }

    /**
     * Removal works only if the controller matches this listener to the one it added earlier.
     */
    public void removeListener(MxRemoteEventListener listener) throws RemoteException
    {
        myController.removeListener(listener);
    }
}
