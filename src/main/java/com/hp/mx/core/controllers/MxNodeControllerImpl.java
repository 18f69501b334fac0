/*
 * Exposes node management over Java RMI by wrapping the controller returned by
 * MxNodeController.getDefaultController. The constructor stores that controller in myController,
 * and because the class extends UnicastRemoteObject, the instance is exported as a remote object
 * while it is being built. Every method then passes its arguments unchanged to the same-named
 * method on myController and returns that result. It adds no checks, locking or persistence of its
 * own. Checked exceptions from the controller reach the caller as declared, alongside
 * RemoteException for transport failures.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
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
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * Keeps no state besides myController, so a change to how nodes are added, locked or looked up
 * belongs in MxNodeController; this class only has to follow signature changes of
 * MxNodeControllerIfc.
 */
public class MxNodeControllerImpl extends UnicastRemoteObject implements MxNodeControllerIfc {
    /**
     * Assigned only in the constructor, so every remote call on one instance goes to the same
     * controller.
     */
    private MxNodeController myController;

    /**
     * The implicit super() call exports this object before the body runs, which is where
     * RemoteException can arise; MxObjectPersistenceException comes from getDefaultController.
     */
    public MxNodeControllerImpl() throws MxObjectPersistenceException, RemoteException {
        myController = MxNodeController.getDefaultController();
    }

    /**
     * The two addNode overloads differ by the authorization source node ID; the three-argument
     * form also declares MxInvalidUserException and MxUndefinedObjectException.
     */
    public void addNode(MxTransaction transaction, MxNode nodeObject)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeException,
        MxInvalidNodeNameException, MxInvalidIPAddressException {

        myController.addNode(transaction, nodeObject);
    }

    public void addNode(MxTransaction transaction, MxNode newNodeObject, MxObjectID authSourceNodeID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeException,
        MxInvalidNodeNameException, MxInvalidUserException, MxInvalidIPAddressException, MxUndefinedObjectException {

        myController.addNode(transaction, newNodeObject, authSourceNodeID);
    }

    /**
     * keepLock is passed through as given; whether the node stays locked after the change is
     * decided by the controller.
     */
    public void modifyNode(MxTransaction transaction, MxNode nodeObject, boolean keepLock)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeException,
               MxInvalidNodeOperationException, MxUndefinedNodeException, MxNodeIsNotLockedException,
               RemoteException {

        myController.modifyNode(transaction, nodeObject, keepLock);
    }

    /**
     * Single-node delete declares authorization exceptions such as MxUnauthorizedUserException,
     * while deleteListOfNodes below declares only transaction and remote failures and returns a
     * List.
     */
    public void deleteNode(MxTransaction transaction, MxObjectID nodeID)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException,
        MxNodeIsLockedException, MxNodeDeleteException, MxInvalidUserException, MxUnauthorizedUserException {

        myController.deleteNode(transaction, nodeID);
    }

    /**
     * The returned List is a raw type, so its element type is set by the controller and callers
     * cast each element themselves.
     */
    public List deleteListOfNodes(MxTransaction transaction, List listOfNodeIds)
        throws RemoteException, MxInvalidTransactionException {

        return myController.deleteListOfNodes(transaction, listOfNodeIds);
    }

    /**
     * getNode and the by-host-name, by-key and by-node-or-host-name lookups below take
     * setModifyLock and declare MxNodeIsLockedException; getNodeWithWait takes no lock flag and
     * does not declare that exception.
     */
    public MxNode getNode(MxTransaction transaction, MxObjectID nodeID, boolean setModifyLock)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedNodeException, MxNodeIsLockedException {

        return myController.getNode(transaction, nodeID, setModifyLock);
    }

    /**
     * Of the lookups, only this one and getNodeByNodeOrHostName declare MxDuplicateNodeException,
     * and only the latter also declares MxInvalidNodeNameException.
     */
    public MxNode getNodeByHostName(MxTransaction transaction, String hostname, boolean setModifyLock)
        throws MxInvalidTransactionException, MxUndefinedNodeException, MxDuplicateNodeException,
               MxNodeIsLockedException, RemoteException{

        return myController.getNodeByHostName(transaction, hostname, setModifyLock);
    }

    public MxNode getNodeByKey(MxTransaction transaction, int nodeKey, boolean setModifyLock)
        throws MxInvalidTransactionException, MxUndefinedNodeException, MxNodeIsLockedException,
               RemoteException {

        return myController.getNodeByKey(transaction, nodeKey, setModifyLock);
    }

    public MxNode getNodeByNodeOrHostName(MxTransaction transaction, String nodeorhostname, boolean setModifyLock)
        throws MxInvalidTransactionException, MxInvalidNodeNameException, MxUndefinedNodeException,
               MxDuplicateNodeException, MxNodeIsLockedException, RemoteException {

        return myController.getNodeByNodeOrHostName(transaction, nodeorhostname, setModifyLock);
    }

    public MxNode getNodeWithWait(MxTransaction transaction, MxObjectID nodeID)
        throws MxInvalidTransactionException, MxUndefinedNodeException, RemoteException {
        return myController.getNodeWithWait(transaction, nodeID);
    }

    /**
     * Nothing here records which locks a caller holds; unlocking is handled entirely by the
     * controller.
     */
    public void unlockNode(MxTransaction transaction, MxObjectID nodeID)
        throws MxInvalidTransactionException, MxUndefinedNodeException, MxNodeIsNotLockedException, RemoteException {

        myController.unlockNode(transaction, nodeID);
    }

    public List getNodeIDs(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException {

        return myController.getNodeIDs(transaction);
    }

    public List getNodeNames(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException {

        return myController.getNodeNames(transaction);
    }

    public List getNodes(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException{
        return myController.getNodes(transaction);
    }

    public List getFilterNodes(MxTransaction transaction, List filters)
        throws RemoteException, MxInvalidTransactionException{
        return myController.getFilterNodes(transaction, filters);
    }

    public boolean isDefinedNodeName(MxTransaction transaction, MxNodeName nodeName)
        throws RemoteException, MxInvalidTransactionException {

        return myController.isDefinedNodeName(transaction, nodeName);
    }

    /**
     * Besides its boolean result, isUniqueNode declares MxUndefinedNodeException and
     * MxDuplicateNodeException, so callers handle both a false return and those exceptions.
     */
    public boolean isUniqueNode(MxTransaction transaction, MxNode node)
        throws MxInvalidTransactionException, MxUndefinedNodeException, MxDuplicateNodeException, RemoteException {
        
        return myController.isUniqueNode(transaction, node);
    }

    /**
     * The ForSessionUser queries receive only the transaction and no user ID, whereas
     * getNodeNamesForUser below takes userID explicitly.
     */
    public List getNodeIDsForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException{
        
        return myController.getNodeIDsForSessionUser(transaction);
    }

    public List getNodeNamesForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException {
        
        return myController.getNodeNamesForSessionUser(transaction);
    }

    public List getNodesForSessionUser(MxTransaction transaction)
        throws RemoteException, MxInvalidTransactionException {

        return myController.getNodesForSessionUser(transaction);
    }

    public List getNodeNamesForUser(MxTransaction transaction, MxObjectID userID)
        throws RemoteException, MxInvalidTransactionException{
        
        return myController.getNodeNamesForUser(transaction, userID);
    }

    /**
     * The only query in this class that declares MxUndefinedToolException, and the only one taking
     * a toolID.
     */
    public List getNodeNamesForUserAndTool(MxTransaction transaction, MxObjectID userID, MxObjectID toolID)
        throws RemoteException, MxInvalidTransactionException, MxUndefinedToolException {
        
        return myController.getNodeNamesForUserAndTool(transaction, userID, toolID);
    }

    public void renameNode(MxTransaction transaction, MxNode origNode, MxNode nodeToModify)
        throws MxDuplicateNodeException, RemoteException, MxInvalidNodeOperationException, MxUndefinedNodeException,
               MxObjectPersistenceException, MxInvalidTransactionException, MxNodeIsNotLockedException {

        myController.renameNode(transaction, origNode, nodeToModify);
    }

    /**
     * Registers the listener on the wrapped controller rather than on this object; removeListener
     * forwards to the same controller, so registration and removal meet in one place.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException {
        myController.addListener(listener);

    }

    public void removeListener(MxRemoteEventListener listener) throws RemoteException {
        myController.removeListener(listener);

    }
}
