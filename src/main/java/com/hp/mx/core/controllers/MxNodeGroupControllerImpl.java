/*
 * Makes node-group operations reachable over Java RMI by wrapping the controller returned by
 * MxNodeGroupController.getDefaultController. The constructor fetches that controller into
 * myController, and since the class extends UnicastRemoteObject, the instance is exported during
 * construction. Each method hands its arguments unchanged to the same-named method on myController
 * and returns its result. The class performs no validation, locking or persistence itself.
 * Exceptions from the controller propagate to the remote caller as declared, and the two listener
 * methods register and remove listeners directly on that controller.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxInvalidCollectionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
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
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.List;

/**
 * Mirrors MxNodeGroupControllerIfc method for method; a signature change there needs the matching
 * change both in this delegation and in MxNodeGroupController.
 */
public class MxNodeGroupControllerImpl extends UnicastRemoteObject implements MxNodeGroupControllerIfc {

    /**
     * Assigned only in the constructor; all calls on one instance share this controller.
     */
    private MxNodeGroupController myController;

    /**
     * super() exports the object before the body runs, which is where RemoteException can arise;
     * MxObjectPersistenceException comes from getDefaultController.
     */
    public MxNodeGroupControllerImpl() throws MxObjectPersistenceException, RemoteException {
        myController = MxNodeGroupController.getDefaultController();
    }

    /**
     * An implementing method may declare fewer checked exceptions than the interface method but
     * not more, so a new exception thrown here has to be added to MxNodeGroupControllerIfc first.
     */
    public void addNodeGroup(MxTransaction transaction, MxNodeGroup nodeGroupObject)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxUndefinedNodeException, MxDuplicateNodeGroupException, MxInvalidNodeGroupException,
               MxInvalidCollectionException, MxUndefinedGroupException,
               MxInvalidOperationException {

        myController.addNodeGroup(transaction, nodeGroupObject);
    }

    /**
     * authSourceNodeGroupID is passed through unchanged; any check against it happens in the
     * controller.
     */
    public void addNodeGroup(MxTransaction transaction, MxNodeGroup newNodeGroup, MxObjectID authSourceNodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxDuplicateNodeGroupException, MxInvalidNodeGroupException, MxInvalidUserException,
               MxUndefinedObjectException {

        myController.addNodeGroup(transaction, newNodeGroup, authSourceNodeGroupID);
    }

    /**
     * The whole group object goes to the controller; single-node membership changes go through the
     * next two methods instead.
     */
    public void modifyNodeGroup(MxTransaction transaction, MxNodeGroup nodeGroupObject)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxUndefinedNodeException, MxInvalidNodeGroupException, MxInvalidOperationException,
               MxDuplicateNodeGroupException, MxUndefinedNodeGroupException {

        myController.modifyNodeGroup(transaction, nodeGroupObject);
    }

    /**
     * Lists the same exceptions as the interface in a different order, which Java allows because
     * only the set matters.
     */
    public void addNodeToNodeGroup(MxTransaction transaction, MxObjectID nodeID, MxObjectID nodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxUndefinedNodeException, MxInvalidNodeGroupException, MxUndefinedNodeGroupException,
               MxInvalidOperationException {

        myController.addNodeToNodeGroup(transaction, nodeID, nodeGroupID);
    }

    public void removeNodeFromNodeGroup(MxTransaction transaction, MxObjectID nodeID, MxObjectID nodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxUndefinedNodeException, MxInvalidNodeGroupException, MxUndefinedNodeGroupException,
               MxInvalidOperationException {

        myController.removeNodeFromNodeGroup(transaction, nodeID, nodeGroupID);
    }

    /**
     * Returns nothing, so a failed delete shows up only as one of the declared exceptions.
     */
    public void deleteNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException,
               MxInvalidOperationException, MxUndefinedObjectException {

        myController.deleteNodeGroup(transaction, nodeGroupID);
    }

    /**
     * Returns the controller's MxNodeGroup directly; MxUndefinedNodeGroupException from the
     * controller reaches the caller unchanged.
     */
    public MxNodeGroup getNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedNodeGroupException {
        
        
        return myController.getNodeGroup(transaction, nodeGroupID);
    }

    /**
     * When this is invoked through RMI, the client receives a serialized copy of the returned
     * List, so modifying it on the client side does not touch the controller's data.
     */
    public List getNodeGroupIDs(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException{
        
        return myController.getNodeGroupIDs(transaction);
    }

    public List getNodeGroupNames(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException{

        return myController.getNodeGroupNames(transaction);
    }

    public List getNodeGroups(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException{
        
        return myController.getNodeGroups(transaction);
    }

    /**
      * return all node group IDs containing any node IDs in list
      */

    public List getNodeGroupIDsForNodes(MxTransaction transaction,Collection nodeIDList)
        throws RemoteException, MxInvalidTransactionException{
        
        // nodeIDList is forwarded as the same Collection object it arrived as, with no copying or
        // filtering here.
        return myController.getNodeGroupIDsForNodes(transaction, nodeIDList);
    }
    public List getNodeGroupsForNodes (MxTransaction transaction, Collection nodeIDList)
        throws RemoteException, MxInvalidTransactionException {

        return myController.getNodeGroupsForNodes(transaction, nodeIDList);
    }
    /**
     * Returns the controller's boolean as is; no name normalization happens in this class.
     */
    public boolean isDefinedNodeGroupName(MxTransaction transaction, MxNodeGroupName nodeGroupName)
        throws RemoteException, MxInvalidTransactionException{
        
        return myController.isDefinedNodeGroupName(transaction, nodeGroupName);
    }

    /**
     * The session-user queries pass only the transaction, leaving it to the controller to work out
     * which user they concern.
     */
    public List getNodeGroupIDsForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException{

        return myController.getNodeGroupIDsForSessionUser(transaction);
    }

    public List getNodeGroupNamesForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException{
        
        return myController.getNodeGroupNamesForSessionUser(transaction);
    }

    public List getNodeGroupsForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException{

        return myController.getNodeGroupsForSessionUser(transaction);
    }

    /**
     * Unlike the session-user queries, this one names the user explicitly through userID.
     */
    public List getNodeGroupNamesForUser(MxTransaction transaction, MxObjectID userID)
        throws RemoteException, MxInvalidTransactionException{
        
        return myController.getNodeGroupNamesForUser(transaction, userID);
    }

    /**
     * toolID is the only extra argument; MxUndefinedToolException from the controller passes
     * straight through.
     */
    public List getNodeGroupNamesForSessionUserAndTool(MxTransaction transaction, MxObjectID toolID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedToolException {

        return myController.getNodeGroupNamesForSessionUserAndTool(transaction, toolID);
    }

    /**
     * Both group-ID getters return just an MxObjectID, taken straight from the controller.
     */
    public MxObjectID getAllNodesGroupID(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException {

        return myController.getAllNodesGroupID(transaction);
    }

    public MxObjectID getCMSNodeGroupID(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException {

        return myController.getCMSNodeGroupID(transaction);
    }

    /**
     * Forwards to the controller and returns its NodeGroupComputedChanges unchanged.
     */
    public NodeGroupComputedChanges computeChangesListsForNodeGroupUpdate(MxTransaction transaction, MxObjectID nodeGroupID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedNodeGroupException,
               MxUndefinedGroupException {

        return myController.computeChangesListsForNodeGroupUpdate(transaction, nodeGroupID);

    }

    /**
     * The ID-based overload returns nothing, so a caller needing the resulting group must fetch it
     * afterwards.
     */
    public void updateNodeGroupFromCollection(MxTransaction transaction, MxObjectID nodeGroupID)
        throws MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedGroupException,
               MxInvalidOperationException, MxDuplicateNodeGroupException, MxUndefinedNodeException,
               MxInvalidNodeGroupException, MxObjectPersistenceException, RemoteException {

        myController.updateNodeGroupFromCollection(transaction, nodeGroupID);
    }

    /**
     * Returns the MxNodeGroup the controller gives back, which the ID-based overload above does
     * not.
     */
    public MxNodeGroup updateNodeGroupFromCollection(MxTransaction transaction, MxNodeGroup nodeGroup)
        throws MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedGroupException,
               MxInvalidOperationException, MxDuplicateNodeGroupException, MxUndefinedNodeException,
               MxInvalidNodeGroupException, MxObjectPersistenceException, RemoteException {

        return myController.updateNodeGroupFromCollection(transaction, nodeGroup);
    }

    /**
     * The listener is stored by the controller, not by this object, so its lifetime follows the
     * controller's.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException {
        myController.addListener(listener);

    }

    public void removeListener(MxRemoteEventListener listener) throws RemoteException {
        myController.removeListener(listener);

    }

}
