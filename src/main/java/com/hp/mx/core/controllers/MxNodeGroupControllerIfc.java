/*
 * Declares the remote contract for node groups: creating, modifying and deleting groups, and
 * adding or removing single nodes. It also covers querying groups by ID, name, member nodes or
 * user, and rebuilding a group from its collection. Every method takes an MxTransaction first and
 * declares RemoteException, so each call can fail in transport as well as with the named domain
 * exceptions. Query results are raw Lists whose element types the signatures do not fix.
 * MxNodeGroupControllerImpl implements it by forwarding each call to MxNodeGroupController.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxInvalidCollectionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.nodegroupmanager.MxDuplicateNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodegroupmanager.NodeGroupComputedChanges;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public interface MxNodeGroupControllerIfc extends MxControllerIfc {

    /**
     * This two-argument add declares MxUndefinedNodeException, MxInvalidCollectionException,
     * MxUndefinedGroupException and MxInvalidOperationException, which the authorization-source
     * overload below does not. That overload declares MxInvalidUserException and
     * MxUndefinedObjectException instead.
     */
    public void addNodeGroup(MxTransaction transaction, MxNodeGroup nodeGroupObject)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxUndefinedNodeException, MxDuplicateNodeGroupException, MxInvalidNodeGroupException,
               MxInvalidCollectionException, MxUndefinedGroupException,
               MxInvalidOperationException;

    /**
     * Add the MxNodeGroup defined by newNodeGroup to the persistence layer.
     *
     * @param transaction
     * @param newNodeGroup      MxNodeGroup
     * @param authSourceNodeGroupID MxObjectID used to verify the Authorization Source Node ID
     * of the MxNodeGroup to be added.
     */
    public void addNodeGroup(MxTransaction transaction, MxNodeGroup newNodeGroup, MxObjectID authSourceNodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeGroupException,
        MxInvalidNodeGroupException, MxInvalidUserException, MxUndefinedObjectException;

    /**
     * Takes a whole MxNodeGroup, while the next two methods change a single membership using only
     * a node ID and a group ID.
     */
    public void modifyNodeGroup(MxTransaction transaction, MxNodeGroup nodeGroupObject)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxUndefinedNodeException, MxInvalidNodeGroupException, MxInvalidOperationException,
               MxDuplicateNodeGroupException, MxUndefinedNodeGroupException;

    /**
     * addNodeToNodeGroup and removeNodeFromNodeGroup declare the same set of exceptions, so
     * callers can share one handler for both.
     */
    public void addNodeToNodeGroup(MxTransaction transaction, MxObjectID nodeID, MxObjectID nodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxUndefinedNodeException, MxInvalidNodeGroupException, MxInvalidOperationException,
               MxUndefinedNodeGroupException;

    public void removeNodeFromNodeGroup(MxTransaction transaction, MxObjectID nodeID, MxObjectID nodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxUndefinedNodeException, MxInvalidNodeGroupException, MxInvalidOperationException,
               MxUndefinedNodeGroupException;

    /**
     * Declares MxUndefinedObjectException, not the MxUndefinedNodeGroupException that getNodeGroup
     * declares for its ID argument.
     */
    public void deleteNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxInvalidOperationException, MxUndefinedObjectException;

    public MxNodeGroup getNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedNodeGroupException;

    /**
     * Retrieve the list of all Node Group ID's within the domain defined by transaction.
     */
    public List getNodeGroupIDs(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException;

    /**
     * Like getNodeGroupIDs above, getNodeGroupNames and getNodeGroups take only the transaction
     * and return raw Lists.
     */
    public List getNodeGroupNames(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException;

    public List getNodeGroups(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException;

    /**
      * return all node group IDs containing any node IDs in list
      */
    public List getNodeGroupIDsForNodes (MxTransaction transaction, Collection nodeIDList)
        throws RemoteException, MxInvalidTransactionException;

    /**
     * Both ForNodes queries accept any Collection of node IDs, so a Set or a List can be passed
     * without conversion.
     */
    public List getNodeGroupsForNodes (MxTransaction transaction, Collection nodeIDList)
        throws RemoteException, MxInvalidTransactionException;

    public boolean isDefinedNodeGroupName(MxTransaction transaction, MxNodeGroupName nodeGroupName)
        throws RemoteException, MxInvalidTransactionException;

    /**
     * The three ForSessionUser queries take no user ID; only getNodeGroupNamesForUser below
     * receives one explicitly.
     */
    public List getNodeGroupIDsForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException;

    public List getNodeGroupNamesForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException;

    public List getNodeGroupsForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException;

    public List getNodeGroupNamesForUser(MxTransaction transaction, MxObjectID userID)
        throws RemoteException, MxInvalidTransactionException;

    /**
     * Takes a tool ID but no user ID, and is the only method in this interface that declares
     * MxUndefinedToolException.
     */
    public List getNodeGroupNamesForSessionUserAndTool(MxTransaction transaction, MxObjectID toolID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedToolException;

    /**
     * Returns the ID of the All Nodes node group.
     */
    public MxObjectID getAllNodesGroupID(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException;


    /**
     * Like getAllNodesGroupID, this returns only an MxObjectID, so a caller needing the group
     * object follows up with getNodeGroup.
     */
    public MxObjectID getCMSNodeGroupID(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException;

    /**
     * Returns a NodeGroupComputedChanges object and declares no MxObjectPersistenceException,
     * whereas both updateNodeGroupFromCollection overloads below declare it.
     */
    public NodeGroupComputedChanges computeChangesListsForNodeGroupUpdate (MxTransaction transaction, MxObjectID nodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedNodeGroupException,
        MxUndefinedGroupException;

    // Updates the node group from its collection.
    public void updateNodeGroupFromCollection(MxTransaction transaction, MxObjectID nodeGroupId)
        throws MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedGroupException,
               MxInvalidOperationException, MxDuplicateNodeGroupException, MxUndefinedNodeException,
               MxInvalidNodeGroupException, MxObjectPersistenceException, RemoteException;


    /**
     * This overload takes the group object and returns an MxNodeGroup, whereas the ID-based one
     * above returns nothing; both declare the same exceptions.
     */
    public MxNodeGroup updateNodeGroupFromCollection (MxTransaction transaction, MxNodeGroup nodeGroup)
        throws MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedGroupException,
               MxInvalidOperationException, MxDuplicateNodeGroupException, MxUndefinedNodeException,
               MxInvalidNodeGroupException, MxObjectPersistenceException, RemoteException;
}
