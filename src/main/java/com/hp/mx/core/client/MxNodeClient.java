/*
 * Declares the node operations a client session offers. It covers adding, deleting, modifying and
 * renaming nodes, and looking nodes up by object ID, integer key, host name or a single string for
 * name or address. The lookups take a setModifyLock flag and can throw MxNodeIsLockedException,
 * while modifyNode and renameNode declare MxNodeIsNotLockedException. Every method declares
 * MxFailedAuthenticationException and MxInvalidTransactionException, and each list method returns
 * a raw List whose element type the signature does not fix.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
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
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;

/**
 * The client interface for the mx.core node controller. Implementation is in MxNodeClientImpl.
 *
 * @see com.hp.mx.core.client.MxNodeClientImpl
 */
public interface MxNodeClient extends MxClient {

    /**
     * Its declared failures cover persistence, a duplicate node, and an invalid node name or IP
     * address.
     */
    public void addNode(MxNode newNode) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeException, MxInvalidNodeNameException, MxInvalidIPAddressException;

    /**
     * This overload also takes authSourceNodeID, and it adds MxInvalidUserException and
     * MxUndefinedObjectException to the first overload's failures.
     */
    public void addNode(MxNode newNode, MxObjectID authSourceNodeID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeException, MxInvalidNodeNameException, MxInvalidUserException, MxInvalidIPAddressException, MxUndefinedObjectException;

    /**
     * Deletes one node. Besides the persistence and lookup failures, it can report a locked node,
     * a failed delete, or an invalid or unauthorized user.
     */
    public void deleteNode(MxObjectID nodeID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxNodeIsLockedException, MxNodeDeleteException, MxInvalidUserException, MxUnauthorizedUserException;

    /**
     * Batch form that takes node keys. It declares none of deleteNode's per-node exceptions, so
     * apart from the two common failures the returned List is its only result.
     */
    public List deleteListOfNodes(List listOfNodeKeys) throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * A yes-or-no check by name that declares only the two common exceptions.
     */
    public boolean isDefinedNodeName(MxNodeName nodeName) throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * keepLock is the only flag; MxNodeIsNotLockedException is among the failures.
     */
    public void modifyNode(MxNode modifiedNode, boolean keepLock) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeException, MxInvalidNodeOperationException, MxUndefinedNodeException, MxNodeIsNotLockedException;

    /**
     * setModifyLock is passed with the lookup, and the call can throw MxNodeIsLockedException.
     */
    public MxNode getNode(MxObjectID nodeID, boolean setModifyLock) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedNodeException, MxNodeIsLockedException;

    /**
     * Unlike getNode and getNodeByKey, this lookup also declares MxDuplicateNodeException.
     */
    public MxNode getNodeByHostName(String hostname, boolean setModifyLock) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedNodeException, MxDuplicateNodeException, MxNodeIsLockedException;

    /**
     * The same as getNode, but keyed by an int instead of an MxObjectID.
     */
    public MxNode getNodeByKey(int nodeKey, boolean setModifyLock) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedNodeException, MxNodeIsLockedException;

    /**
     * Declares the widest set of lookup failures: an invalid name, an undefined or duplicate node,
     * and a locked node.
     */
    public MxNode getNodeByNodeOrHostName ( String hostNodeOrIpAddress, boolean setModifyLock ) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidNodeNameException, MxUndefinedNodeException, MxDuplicateNodeException, MxNodeIsLockedException;

    public List getNodeIDs() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    public List getNodeNames() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    public List getNodes() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Takes a raw List of filters; the signature does not fix the filter type.
     */
    public List getFilterNodes(List filters) throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * The three ForSessionUser methods take no user argument, unlike getNodeNamesForUser, which
     * names the user by object ID.
     */
    public List getNodeIDsForSessionUser() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    public List getNodeNamesForSessionUser() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    public List getNodesForSessionUser() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    public List getNodeNamesForUser(MxObjectID userID) throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Takes both the original node and the changed node, and like modifyNode it declares
     * MxNodeIsNotLockedException.
     */
    public void renameNode(MxNode origNode, MxNode nodeToModify) throws MxDuplicateNodeException, MxInvalidNodeOperationException, MxUndefinedNodeException, MxObjectPersistenceException, MxInvalidTransactionException, MxNodeIsNotLockedException, MxFailedAuthenticationException;
}
