/*
 * Declares the authorization operations a client exposes. These cover adding and deleting
 * authorizations singly or in batches, listing them (all, visible, or filtered), fetching one by
 * object id, and checking whether a task may run. Most mutating methods declare the same wide set
 * of node, user, toolbox, node-group and persistence exceptions, so callers must handle each of
 * them.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.authorizationmanager.MxUndefinedAuthorizationException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

/**
 * Builds on MxClient, so implementations also carry whatever base client behaviour that interface
 * defines.
 */
public interface MxAuthClient extends MxClient {
    public void addAuthorization(MxAuthorization auth) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedNodeException, MxUndefinedUserException, MxUndefinedToolBoxException, MxObjectPersistenceException, MxUndefinedNodeGroupException, MxInvalidUserException, MxInvalidAuthorizationOperationException;
    /**
     * The batch form declares exactly the same exceptions as the single add, so one failing entry
     * can surface as any of them.
     */
    public void addAuthorizations(MxAuthorization auths[]) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedNodeException, MxUndefinedUserException, MxUndefinedToolBoxException, MxObjectPersistenceException, MxUndefinedNodeGroupException, MxInvalidUserException, MxInvalidAuthorizationOperationException;
    public void deleteAuthorization(MxAuthorization auth) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedToolBoxException, MxInvalidUserException, MxUndefinedNodeException, MxUndefinedNodeGroupException, MxUndefinedUserException, MxObjectPersistenceException, MxInvalidAuthorizationOperationException;
    /**
     * Overload that identifies the authorization only by its object id, so callers need not hold
     * the full object.
     */
    public void deleteAuthorization(MxObjectID guid) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedToolBoxException, MxInvalidUserException, MxUndefinedNodeException, MxUndefinedNodeGroupException, MxUndefinedUserException, MxObjectPersistenceException, MxInvalidAuthorizationOperationException;
    public void deleteAuthorizations(MxAuthorization[] auth) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedNodeException, MxUndefinedUserException, MxUndefinedToolBoxException, MxObjectPersistenceException, MxUndefinedNodeGroupException, MxInvalidUserException, MxInvalidAuthorizationOperationException;
    /**
     * Takes a raw Collection, so its element type is not checked at compile time.
     */
    public void deleteAuthorizations(java.util.Collection coll) throws MxFailedAuthenticationException,MxInvalidTransactionException, MxUndefinedNodeException, MxUndefinedUserException, MxUndefinedToolBoxException, MxObjectPersistenceException, MxUndefinedNodeGroupException, MxInvalidUserException, MxInvalidAuthorizationOperationException;
    public java.util.List getAuthorizations() throws MxFailedAuthenticationException, MxInvalidTransactionException;
    /**
     * Only lookup that declares MxUndefinedAuthorizationException, which is how a missing id is
     * reported instead of a null return.
     */
    public MxAuthorization getAuthorization(MxObjectID guid) throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedAuthorizationException;
    public java.util.List getVisibleAuthorizations() throws MxFailedAuthenticationException, MxInvalidTransactionException;
    /**
     * Unlike the unfiltered listings, this one also declares MxUndefinedObjectException.
     */
    public java.util.List getAuthorizations(MxAuthFilter filter) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedObjectException;
    /**
     * Returns void, so a permitted task is signalled by a normal return. A denial can only appear
     * as a thrown exception such as MxUnauthorizedUserException.
     */
    public void isToolRunnable(MxRunnableTask tab) throws MxFailedAuthenticationException, MxInvalidUserException, MxUnauthorizedUserException, MxUndefinedUserException, MxInvalidTransactionException;
}
