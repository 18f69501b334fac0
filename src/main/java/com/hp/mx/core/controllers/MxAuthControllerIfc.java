/*
 * Declares the remote operations for managing authorization records: adding, reading, listing and
 * deleting them, and checking whether a task may run. Every operation takes an MxTransaction as
 * its first argument. Every operation also declares RemoteException, so callers reach it through
 * RMI and must handle transport failure as well as the domain exceptions. List results come back
 * as raw List values, so these signatures do not fix the element type. It extends MxControllerIfc,
 * so an implementation also carries whatever that interface declares.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.authorizationmanager.MxUndefinedAuthorizationException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public interface MxAuthControllerIfc extends MxControllerIfc {
    public void addAuthorization(MxTransaction transaction, MxAuthorization authObj) throws RemoteException, MxInvalidTransactionException, MxUndefinedNodeException, 
    MxUndefinedUserException, MxUndefinedToolBoxException, MxObjectPersistenceException, MxUndefinedNodeGroupException, MxInvalidUserException, MxInvalidAuthorizationOperationException ;
    
	/**
	 * Array form of addAuthorization with the same exception list, so a failure on any element
	 * surfaces as one of those exceptions. Whether the elements handled before the failure stay
	 * added is left to the implementation.
	 */
	public void addAuthorizations(MxTransaction transaction, MxAuthorization[] authObjects) throws RemoteException, 
	MxInvalidTransactionException, MxUndefinedNodeException, MxUndefinedUserException, MxUndefinedToolBoxException,
	MxObjectPersistenceException, MxUndefinedNodeGroupException, MxInvalidUserException, MxInvalidAuthorizationOperationException;
	
	/**
	 * Unfiltered listing. The overload that takes an MxAuthFilter narrows the result and can also
	 * throw MxUndefinedObjectException.
	 */
	public List getAuthorizations(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;
	
	public MxAuthorization getAuthorization(MxTransaction transaction, MxObjectID authID) throws RemoteException, MxInvalidTransactionException,
	MxUndefinedAuthorizationException;
	
	public List getVisibleAuthorizations(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;
	
	public void deleteAuthorization(MxTransaction transaction, MxAuthorization authorization) throws RemoteException, MxInvalidTransactionException, 
	MxUndefinedToolBoxException, MxInvalidUserException, MxUndefinedNodeException, MxUndefinedNodeGroupException, MxUndefinedUserException, 
	MxObjectPersistenceException, MxInvalidAuthorizationOperationException;
	
	/**
	 * Deletes by ID instead of by object. Both overloads declare the same exceptions, so callers
	 * handle them identically.
	 */
	public void deleteAuthorization(MxTransaction transaction, MxObjectID authID) throws RemoteException, MxInvalidTransactionException, 
	MxUndefinedToolBoxException, MxInvalidUserException, MxUndefinedNodeException, MxUndefinedNodeGroupException, MxUndefinedUserException, 
	MxObjectPersistenceException, MxInvalidAuthorizationOperationException;
	
	/**
	 * Array form of deletion. It pairs with the Collection overload below, which takes its input
	 * under the parameter name authIDs.
	 */
	public void deleteAuthorizations(MxTransaction transaction, MxAuthorization[] authorizationObjects) throws RemoteException, MxInvalidTransactionException, 
	MxUndefinedNodeException, MxUndefinedUserException, MxUndefinedToolBoxException, MxObjectPersistenceException, MxUndefinedNodeGroupException, 
	MxInvalidUserException, MxInvalidAuthorizationOperationException;
	
	/**
	 * Takes a raw Collection, so nothing in this signature fixes what its elements must be.
	 */
	public void deleteAuthorizations(MxTransaction transaction, Collection authIDs) throws RemoteException, MxInvalidTransactionException, 
	MxUndefinedNodeException, MxUndefinedUserException, MxUndefinedToolBoxException, MxObjectPersistenceException, MxUndefinedNodeGroupException, 
	MxInvalidUserException, MxInvalidAuthorizationOperationException;
	
	public List getAuthorizations(MxTransaction transaction, MxAuthFilter filter) throws RemoteException, MxInvalidTransactionException, MxUndefinedObjectException;
	
	public List getNodeAuthorizationsForUser(MxTransaction transaction, MxObjectID userID) throws RemoteException, MxInvalidTransactionException;
	
    public List getNodeGroupAuthorizationsForUser(MxTransaction transaction, MxObjectID userID) throws RemoteException, MxInvalidTransactionException;
    
    public List getAuthorizationsForNode(MxTransaction transaction, MxObjectID nodeID) throws RemoteException, MxInvalidTransactionException;
    
    public List getAuthorizationsForNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID) throws RemoteException, MxInvalidTransactionException;
    
    /**
     * Returns void, so a caller learns the outcome from whether the call throws, for example
     * MxUnauthorizedUserException, not from a value.
     */
    public void isToolRunnable(MxTransaction transaction, MxRunnableTask rTask) throws RemoteException, MxInvalidUserException, MxUnauthorizedUserException, MxUndefinedUserException, MxInvalidTransactionException;
}
