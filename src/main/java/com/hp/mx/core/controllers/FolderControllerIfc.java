/*
 * Declares the remote operations on users' folders that a client calls through RMI: adding and
 * removing folders one at a time or as a list, and listing the folders of the session, of a named
 * user, or of all users. Every method takes the caller's MxTransaction first and declares
 * RemoteException, as a java.rmi.Remote interface must. The listener methods come from
 * MxControllerIfc, and FolderControllerImpl serves each call by passing it to the local
 * controller.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.foldermanager.FolderException;
import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Remote interface of the folder controller: the "My Favorites" folders of the users.
 *
 * @see FolderControllerImpl
 * @see FolderController
 */
public interface FolderControllerIfc extends MxControllerIfc
{
	/**
	 * The single-folder and list forms of addFolder declare the same exceptions, including
	 * UndefinedQueryException and MxObjectPersistenceException, which the remove methods do not
	 * declare.
	 */
	public void addFolder(MxTransaction transaction, FolderValue folder, Locale locale) throws RemoteException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException, UndefinedQueryException, MxObjectPersistenceException;

	/**
	 * The List is raw, so nothing at compile time checks what its elements are.
	 */
	public void addFolder(MxTransaction transaction, List folderList, Locale locale) throws RemoteException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException, UndefinedQueryException, MxObjectPersistenceException;

	public void removeFolder(MxTransaction transaction, List folderList, Locale locale) throws RemoteException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException;

	public void removeFolder(MxTransaction transaction, FolderValue folder, Locale locale) throws RemoteException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException;

	public Collection getFolderListForAll(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Unlike the overload that takes a user name, this one declares no name or user exceptions,
	 * because it works from the transaction alone.
	 */
	public Collection getFolderList(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	public Collection getFolderList(MxTransaction transaction, String userName) throws RemoteException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException;
}
