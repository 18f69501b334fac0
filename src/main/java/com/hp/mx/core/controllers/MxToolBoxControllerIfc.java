/*
 * Declares the remote contract for toolbox management, where every method takes an MxTransaction
 * first and declares RemoteException and MxInvalidTransactionException, so callers must hold a
 * transaction and handle remote failure on each call. The methods that change toolboxes or tool
 * membership, and the two per-toolbox tool queries, also declare MxObjectPersistenceException.
 * List results are raw List types, so their element types are not fixed here.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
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
import java.util.List;

/**
 * Remote interface of the toolbox controller: adds, changes and removes toolboxes, assigns tools
 * to them, and lists the toolboxes of a user.
 *
 * @see MxToolBoxControllerImpl
 * @see MxToolBoxController
 */
public interface MxToolBoxControllerIfc extends MxControllerIfc
{
	public void addToolBox(MxTransaction transaction, MxToolBox toolBoxObject) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException;

	/**
	 * Unlike the two-argument form, this one takes an extra object ID and also declares
	 * MxInvalidUserException and MxUndefinedObjectException, so callers must handle that ID
	 * failing to resolve.
	 */
	public void addToolBox(MxTransaction transaction, MxToolBox newToolBox, MxObjectID authSourceToolBoxID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException, MxInvalidUserException, MxUndefinedObjectException;

	/**
	 * An unknown ID here is reported as MxUndefinedObjectException, not the
	 * MxUndefinedToolBoxException used by the other ID-based methods.
	 */
	public void deleteToolBox(MxTransaction transaction, MxObjectID toolBoxID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxInvalidOperationException, MxUndefinedObjectException;

	/**
	 * Takes a whole MxToolBox rather than an ID and declares MxDuplicateToolBoxException, so a
	 * change can be rejected as a duplicate just as an add can.
	 */
	public void modifyToolBox(MxTransaction transaction, MxToolBox toolBoxObject) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException, MxInvalidOperationException, MxDuplicateToolBoxException, MxInvalidToolBoxException;

	/**
	 * The only lookup keyed by MxToolBoxName, and it declares no persistence exception.
	 */
	public boolean isDefinedToolBoxName(MxTransaction transaction, MxToolBoxName toolBoxName) throws RemoteException, MxInvalidTransactionException;

	/**
	 * The tool ID comes before the toolbox ID; both are MxObjectID, so swapped arguments still
	 * compile.
	 */
	public void addToolToToolBox(MxTransaction transaction, MxObjectID toolID, MxObjectID toolBoxID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException, MxUndefinedToolException, MxInvalidToolException;

	/**
	 * Takes arguments in the same order and declares the same exceptions as addToolToToolBox.
	 */
	public void removeToolFromToolBox(MxTransaction transaction, MxObjectID toolID, MxObjectID toolBoxID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException, MxUndefinedToolException, MxInvalidToolException;

	public List getToolsForToolBox(MxTransaction transaction, MxObjectID toolBoxID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException;

	public List getToolIDsForToolBox(MxTransaction transaction, MxObjectID toolBoxID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException;

	public MxToolBox getToolBox(MxTransaction transaction, MxObjectID toolBoxID) throws RemoteException, MxInvalidTransactionException, MxUndefinedToolBoxException;

	public MxObjectID getMasterToolBoxID(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	public MxObjectID getMonitorToolBoxID(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	public List getToolBoxList(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	/**
	 * These three session-user queries take no user argument, unlike getToolBoxNamesForUser, which
	 * names the user by ID.
	 */
	public List getToolBoxIDListForSessionUser(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	public List getToolBoxNamesForSessionUser(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	public List getToolBoxListForSessionUser(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	public List getToolBoxNamesForUser(MxTransaction transaction, MxObjectID userID) throws RemoteException, MxInvalidTransactionException;
}
