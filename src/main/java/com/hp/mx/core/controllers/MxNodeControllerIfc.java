/*
 * Declares the remote contract for managing nodes: adding, modifying, renaming and deleting them,
 * fetching one by object ID, host name, key or either name, and listing node IDs, names or nodes
 * overall or per user, tool or session user. Every method takes an MxTransaction first and
 * declares RemoteException, so callers work inside a transaction and must handle remote failure as
 * well as the domain exceptions. The lock flags and the locked and not-locked exceptions set an
 * order: fetch a node with lock set, then modify, rename or unlock it, while deleteNode declares a
 * failure for a locked node.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeDeleteException;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Implementations are reached remotely, which is why each method declares RemoteException
 * alongside its node, user and persistence exceptions.
 */
public abstract interface MxNodeControllerIfc extends MxControllerIfc
{
    /**
     * Adds a node with no user given; declares failures for a duplicate node, an invalid node name
     * or IP address, and persistence errors.
     */
    public abstract void addNode
                (MxTransaction transaction, MxNode node)
                throws MxInvalidTransactionException,
                       MxObjectPersistenceException,
                       MxDuplicateNodeException, MxInvalidNodeNameException,
                       MxInvalidIPAddressException, RemoteException;
    /**
     * Same as the overload above plus a user ID; only this overload declares
     * MxInvalidUserException and MxUndefinedObjectException, covering a user ID that is invalid or
     * undefined.
     */
    public abstract void addNode
                (MxTransaction transaction, MxNode node,
                 MxObjectID userID) throws
        MxInvalidTransactionException, MxObjectPersistenceException,
        MxDuplicateNodeException, MxInvalidNodeNameException,
        MxInvalidUserException, MxUndefinedObjectException,
        MxInvalidIPAddressException, RemoteException;
    /**
     * The unlock flag lets a caller save and release the node in one call;
     * MxNodeIsNotLockedException is declared, so the node is expected to be locked first, as by
     * getNode with lock set to true.
     */
    public abstract void modifyNode
                (MxTransaction transaction, MxNode node,
                 boolean unlock) throws
        MxInvalidTransactionException, MxObjectPersistenceException,
        MxDuplicateNodeException, MxInvalidNodeOperationException,
        MxUndefinedNodeException, MxNodeIsNotLockedException, RemoteException;
    /**
     * Declares both user and authorization failures and MxNodeIsLockedException, so deletion can
     * be refused for lack of rights or because the node is locked.
     */
    public abstract void deleteNode
                (MxTransaction transaction, MxObjectID nodeID)
                throws MxInvalidTransactionException,
                       MxObjectPersistenceException,
                       MxUndefinedObjectException, MxNodeIsLockedException,
                       RemoteException, MxNodeDeleteException,
                       MxInvalidUserException, MxUnauthorizedUserException;
    /**
     * Declares no per-node exceptions; the outcome for the given IDs comes back in the returned
     * List instead of being thrown.
     */
    public abstract List deleteListOfNodes
                (MxTransaction transaction, List nodeIDs) throws
        RemoteException, MxInvalidTransactionException;
    /**
     * With lock true the caller takes the node's lock; MxNodeIsLockedException is declared for a
     * node that is already locked.
     */
    public abstract MxNode getNode
                (MxTransaction transaction, MxObjectID nodeID,
                 boolean lock) throws
        MxInvalidTransactionException, MxUndefinedNodeException,
        MxNodeIsLockedException, RemoteException;
    /**
     * A host name can match more than one node, hence MxDuplicateNodeException besides the lookup
     * and lock failures.
     */
    public abstract MxNode getNodeByHostName
                (MxTransaction transaction, String hostName,
                 boolean lock) throws
        MxInvalidTransactionException, MxUndefinedNodeException,
        MxDuplicateNodeException, MxNodeIsLockedException, RemoteException;
    public abstract MxNode getNodeByKey
                (MxTransaction transaction, int key,
                 boolean lock) throws MxInvalidTransactionException,
                                      MxUndefinedNodeException,
                                      MxNodeIsLockedException,
                                      RemoteException;
    /**
     * Accepts either a node name or a host name, so it declares both an invalid name and a
     * duplicate match.
     */
    public abstract MxNode getNodeByNodeOrHostName
                (MxTransaction transaction, String name,
                 boolean lock) throws
        MxInvalidTransactionException, MxInvalidNodeNameException,
        MxUndefinedNodeException, MxDuplicateNodeException,
        MxNodeIsLockedException, RemoteException;
    /**
     * Unlike getNode it has no lock flag and declares no lock exception.
     */
    public abstract MxNode getNodeWithWait
                (MxTransaction transaction, MxObjectID nodeID)
                throws MxInvalidTransactionException,
                       MxUndefinedNodeException, RemoteException;
    /**
     * Releases a lock taken through getNode or a lookup with lock true; declares
     * MxNodeIsNotLockedException when there is no lock to release.
     */
    public abstract void unlockNode
                (MxTransaction transaction, MxObjectID nodeID)
                throws MxInvalidTransactionException,
                       MxUndefinedNodeException, MxNodeIsNotLockedException,
                       RemoteException;
    public abstract List getNodeIDs(MxTransaction transaction) throws
        MxInvalidTransactionException, RemoteException;
    public abstract List getNodeNames(MxTransaction transaction) throws
        MxInvalidTransactionException, RemoteException;
    public abstract List getNodes(MxTransaction transaction) throws
        MxInvalidTransactionException, RemoteException;
    public abstract boolean isDefinedNodeName
                (MxTransaction transaction,
                 MxNodeName nodeName) throws
        MxInvalidTransactionException, RemoteException;
    public abstract boolean isUniqueNode
                (MxTransaction transaction, MxNode node) throws
        MxInvalidTransactionException, MxUndefinedNodeException,
        MxDuplicateNodeException, RemoteException;
    /**
     * These session-user lookups take the user from the transaction rather than from a parameter,
     * unlike getNodeNamesForUser.
     */
    public abstract List getNodeIDsForSessionUser
                (MxTransaction transaction) throws
        MxInvalidTransactionException, RemoteException;
    public abstract List getNodeNamesForSessionUser
                (MxTransaction transaction) throws
        MxInvalidTransactionException, RemoteException;
    public abstract List getNodesForSessionUser
                (MxTransaction transaction) throws
        MxInvalidTransactionException, RemoteException;
    public abstract List getFilterNodes
                (MxTransaction transaction, List nodeList) throws
        MxInvalidTransactionException, RemoteException;
    public abstract List getNodeNamesForUser
                (MxTransaction transaction,
                 MxObjectID userID) throws
        MxInvalidTransactionException, RemoteException;
    /**
     * Narrows the names by both a user and a tool; declares MxUndefinedToolException for a tool ID
     * that names no tool.
     */
    public abstract List getNodeNamesForUserAndTool
                (MxTransaction transaction,
                 MxObjectID userID, MxObjectID toolID) throws
        MxInvalidTransactionException, MxUndefinedToolException, RemoteException;
    /**
     * Takes the node as it was and as it should become; declares MxNodeIsNotLockedException, so
     * the old node is expected to be locked before renaming.
     */
    public abstract void renameNode
                (MxTransaction transaction, MxNode oldNode,
                 MxNode newNode) throws
        RemoteException, MxDuplicateNodeException,
        MxInvalidNodeOperationException, MxUndefinedNodeException,
        MxObjectPersistenceException, MxInvalidTransactionException,
        MxNodeIsNotLockedException;
}
