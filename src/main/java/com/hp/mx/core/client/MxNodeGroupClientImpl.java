package com.hp.mx.core.client;

import com.hp.mx.core.collectionmanager.MxInvalidCollectionException;
import com.hp.mx.core.controllers.MxNodeGroupControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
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
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Client-side proxy for the node group controller. Every operation draws a fresh transaction from
 * the owning session and forwards the call. Any RemoteException is converted into
 * MxSessionClosedException, so callers never see RMI failures directly.
 */
public class MxNodeGroupClientImpl extends MxClientImpl
	implements MxNodeGroupClient
{

    // debugging
    private static final String TRACER_NAME = "MxNodeGroupClientImpl";
    /**
     * The tracer's class is resolved lazily through the static nodeGroupClientClass cache, filled
     * by loadClass on first use. A missing class surfaces as NoClassDefFoundError during class
     * initialisation, not as a checked exception.
     */
    private static final MxTracer DEBUG =
	new MxTracer(MxNodeGroupClientImpl.nodeGroupClientClass == null ? (MxNodeGroupClientImpl.nodeGroupClientClass = loadClass("com.hp.mx.core.client.MxNodeGroupClientImpl")) : MxNodeGroupClientImpl.nodeGroupClientClass);

    // controller instance referenced by this client
    protected MxNodeGroupControllerIfc myController;

    // the client session that initiated this client
    protected MxSessionClientImpl mySession;


    /**
     * constructor
     *
     * @param sessionManager - the client session
     * @param nodeGroupController - remote reference to controller
     */
    public MxNodeGroupClientImpl(MxSessionClientImpl sessionManager, MxNodeGroupControllerIfc nodeGroupController)
    {
	// The same controller reference is passed to the superclass and also kept in myController, so
	// both see one remote object.
	super(nodeGroupController);
	// The trace label names the controller class and a session-manager parameter type, not this
	// client's constructor. Trace output from construction will show this label.
	final String METHOD_NAME = "MxNodeGroupControllerImpl(MxSessionManager,MxNodeGroupControllerIfc)";
	DEBUG.enter(METHOD_NAME);

        // The session is stored without a null check. A null session only fails later, when a
        // method calls nextTransaction.
        mySession = sessionManager;
	myController = nodeGroupController;

	DEBUG.exit(METHOD_NAME);
    }


    // MxNodeGroupClient interface methods

    /**
     * adds a nodeGroup
     *
     * @param newNodeGroup - the nodeGroup to be added
     */
    public void addNodeGroup(MxNodeGroup newNodeGroup)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException,
	    MxObjectPersistenceException,
	    MxDuplicateNodeGroupException,
	    MxInvalidNodeGroupException,
	    MxUndefinedNodeException,
	    MxInvalidCollectionException,
	    MxUndefinedGroupException,
	    MxInvalidOperationException
    {
	final String METHOD_NAME = "addNodeGroup(MxNodeGroup)";
	DEBUG.enter(METHOD_NAME);

	try
	{
	    // nextTransaction is called as part of building the remote call's arguments. Each client
	    // call therefore consumes one transaction from the session, even if the remote call then
	    // fails.
	    myController.addNodeGroup(
		mySession.nextTransaction(),
		newNodeGroup);
	}
	catch (RemoteException e)
	{
	    // The exit trace is written before the throw so that enter and exit stay paired on the
	    // failure path. MxSessionClosedException is not in the throws clause, so it must be
	    // unchecked. The underlying RemoteException is only traced, not chained.
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);
    }


    /**
     * Adds a nodeGroup, passing the ID of a second nodeGroup as authorization source
     *
     * @param newNodeGroup - the nodeGroup to be added
     * @param authSourceNodeGroupID -- ID of the authorization source nodeGroup
     */
     public void addNodeGroup(MxNodeGroup newNodeGroup, MxObjectID authSourceNodeGroupID)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException,
	    MxObjectPersistenceException,
	    MxDuplicateNodeGroupException,
	    MxInvalidNodeGroupException,
	    MxInvalidUserException,
	    MxUndefinedObjectException
    {
	final String METHOD_NAME = "addNodeGroup(MxNodeGroup,MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	try
	{
	    // Same flow as the single-argument add, with an authorization-source node group ID passed
	    // alongside. The declared exceptions differ, so callers must handle user and
	    // undefined-object failures here instead.
	    myController.addNodeGroup(
		mySession.nextTransaction(),
		newNodeGroup,
		authSourceNodeGroupID);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);
    }


    /*
     * removes the nodeGroup with the specified ID
     *
     * @param nodeGroupID - the id of the nodeGroup to be deleted
     */
    public void deleteNodeGroup(MxObjectID nodeGroupID)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException,
	    MxObjectPersistenceException,
	    MxInvalidOperationException,
	    MxUndefinedObjectException
    {
	final String METHOD_NAME = "deleteNodeGroup(MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	try
	{
	    // A missing node group reaches the caller as MxUndefinedObjectException rather than
	    // MxUndefinedNodeGroupException, matching the throws clause.
	    myController.deleteNodeGroup(
		mySession.nextTransaction(),
		nodeGroupID);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);
    }


    /**
     * determines if the specified nodeGroup name is defined
     *
     * @param nodeGroupName - the name nodeGroup to be searched for
     * @return - true if nodeGroup name exists
     */
    public boolean isDefinedNodeGroupName(MxNodeGroupName nodeGroupName)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException
    {
	final String METHOD_NAME = "isDefinedNodeGroupName(MxNodeGroupName)";
	DEBUG.enter(METHOD_NAME);

	// The default of false is only returned if the remote call completes. On a RemoteException the
	// method throws instead, so the default never reaches the caller.
	boolean isDefined = false;

	try
	{
	    isDefined = myController.isDefinedNodeGroupName(
		mySession.nextTransaction(),
		nodeGroupName);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return isDefined;
    }


    /**
     * modifies the specified nodeGroup
     *
     * @param modifiedNodeGroup - the new nodeGroup
     */
    public void modifyNodeGroup(MxNodeGroup modifiedNodeGroup)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException,
	    MxObjectPersistenceException,
	    MxUndefinedNodeException,
	    MxInvalidNodeGroupException,
	    MxInvalidOperationException,
	    MxDuplicateNodeGroupException,
	    MxUndefinedNodeGroupException
    {
	final String METHOD_NAME = "modifyNodeGroup(MxNodeGroup)";
	DEBUG.enter(METHOD_NAME);

	try
	{
	    myController.modifyNodeGroup(
		mySession.nextTransaction(),
		modifiedNodeGroup);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);
    }


    /**
     * adds specified node to specified nodeGroup
     *
     * @param nodeID - the ID of the node to add
     * @param nodeGroupID - the ID of the nodeGroup
     */
    public void addNodeToNodeGroup(MxObjectID nodeID, MxObjectID nodeGroupID)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException,
	    MxObjectPersistenceException,
	    MxUndefinedNodeException,
	    MxInvalidNodeGroupException,
	    MxInvalidOperationException,
	    MxUndefinedNodeGroupException
    {
	final String METHOD_NAME = "addNodeToNodeGroup(MxObjectID,MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	try
	{
	    myController.addNodeToNodeGroup(
		mySession.nextTransaction(),
		nodeID,
		nodeGroupID);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);
    }


    /**
     * removes specified node from specified nodeGroup
     *
     * @param nodeID - the ID of the node
     * @param nodeGroupID - the ID of the nodeGroup
     */
    public void removeNodeFromNodeGroup(MxObjectID nodeID, MxObjectID nodeGroupID)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException,
	    MxObjectPersistenceException,
	    MxUndefinedNodeException,
	    MxInvalidNodeGroupException,
	    MxInvalidOperationException,
	    MxUndefinedNodeGroupException
    {
	final String METHOD_NAME = "removeNodeFromNodeGroup(MxObjectID,MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	try
	{
	    myController.removeNodeFromNodeGroup(
		mySession.nextTransaction(),
		nodeID,
		nodeGroupID);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);
    }


    /**
     * returns the specified nodeGroup
     *
     * @param nodeGroupID - the ID of the nodeGroup to be found
     */
    public MxNodeGroup getNodeGroup(MxObjectID nodeGroupID)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException,
	    MxUndefinedNodeGroupException
    {
	final String METHOD_NAME = "getNodeGroup(MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	// The null initialiser only satisfies definite assignment. Whatever the controller returns,
	// including null, is passed through unchanged.
	MxNodeGroup nodeGroup = null;

	try
	{
	    nodeGroup=myController.getNodeGroup(
		mySession.nextTransaction(),
		nodeGroupID);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return nodeGroup;
    }


    /**
     * returns currently defined nodeGroup IDs
     *
     * @return - a List of nodeGroup IDs
     */
    public List getNodeGroupIDs()
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException
    {
	final String METHOD_NAME = "getNodeGroupIDs()";
	DEBUG.enter(METHOD_NAME);

	// The list comes straight from the controller without copying or checking. Its element type
	// and whether it may be null depend on the controller.
	List list = null;

	try
	{
	    list = myController.getNodeGroupIDs(mySession.nextTransaction());
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return list;
    }



    /**
     * returns currently defined nodeGroup names
     *
     * @return - a List of nodeGroup names
     */
    public List getNodeGroupNames()
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException
    {
	final String METHOD_NAME = "getNodeGroupNames()";
	DEBUG.enter(METHOD_NAME);

	List list = null;

	try
	{
	    list = myController.getNodeGroupNames(mySession.nextTransaction());
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return list;
    }


    /**
     * returns currently defined nodeGroups
     *
     * @return - a List of nodeGroups
     */
    public List getNodeGroups()
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException
    {
	final String METHOD_NAME = "getNodeGroups()";
	DEBUG.enter(METHOD_NAME);

	List list = null;

	try
	{
	    list = myController.getNodeGroups(mySession.nextTransaction());
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return list;
    }


    /**
     * returns the IDs of the node groups for the specified nodes
     *
     * @param nodeIDList the node IDs whose groups are to be returned
     * @return - a List of nodeGroup IDs
     */
     public List getNodeGroupIDsForNodes(Collection nodeIDList)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException
    {
	final String METHOD_NAME = "getNodeGroupIDsForNodes(Collection)";
	DEBUG.enter(METHOD_NAME);

	List list = null;

	try
	{
	    // The collection is forwarded as is. Behaviour for an empty or null collection is decided
	    // by the controller.
	    list = myController.getNodeGroupIDsForNodes(
		mySession.nextTransaction(),
		nodeIDList);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return list;
    }


    /**
     * returns the node groups for the specified nodes
     *
     * @param nodeIDList the node IDs whose groups are to be returned
     * @return - a List of nodeGroups
     */
     public List getNodeGroupsForNodes(Collection nodeIDList)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException
    {
	final String METHOD_NAME = "getNodeGroupsForNodes(Collection)";
	DEBUG.enter(METHOD_NAME);

	List list = null;

	try
	{
	    list = myController.getNodeGroupsForNodes(
		mySession.nextTransaction(),
		nodeIDList);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return list;
    }


    /*
     * returns the node group IDs for the session user.
     *
     * @return - a List of nodeGroup IDs
     */
    public List getNodeGroupIDsForSessionUser()
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException
    {
	final String METHOD_NAME = "getNodeGroupIDsForSessionUser()";
	DEBUG.enter(METHOD_NAME);

	List list = null;

	try
	{
	    list = myController.getNodeGroupIDsForSessionUser(
		mySession.nextTransaction());
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return list;
    }


    /*
     * returns the node group names for the session user.
     *
     * @return - a List of nodeGroup names
     */
    public List getNodeGroupNamesForSessionUser()
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException
    {
	final String METHOD_NAME = "getNodeGroupNamesForSessionUser()";
	DEBUG.enter(METHOD_NAME);

	List list = null;

	try
	{
	    list = myController.getNodeGroupNamesForSessionUser(
		mySession.nextTransaction());
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return list;
    }


    /*
     * returns the node groups for the session user.
     *
     * @return - a List of nodeGroups
     */
    public List getNodeGroupsForSessionUser()
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException
    {
	final String METHOD_NAME = "getNodeGroupsForSessionUser()";
	DEBUG.enter(METHOD_NAME);

	List list = null;

	try
	{
	    list = myController.getNodeGroupsForSessionUser(
		mySession.nextTransaction());
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return list;
    }


    /*
     * returns the node group NAMES for the specified user.
     *
     * @return - a List of nodeGroup names
     */
     public List getNodeGroupNamesForUser(MxObjectID userID)
	throws
	    MxFailedAuthenticationException,
	    MxInvalidTransactionException
    {
	final String METHOD_NAME = "getNodeGroupNamesForUser(MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	List list = null;

	try
	{
	    // userID is forwarded without validation. An unknown user is reported only through
	    // whatever the controller throws within the declared exceptions.
	    list = myController.getNodeGroupNamesForUser(
					mySession.nextTransaction(),
					userID);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return list;
    }


    /**
     * returns the ID of the all nodes group
     *
     */
     public MxObjectID getAllNodesGroupID()
	 throws
	    MxInvalidTransactionException,
	    MxFailedAuthenticationException
    {
	final String METHOD_NAME = "getAllNodesGroupID()";
	DEBUG.enter(METHOD_NAME);

	MxObjectID allNodesGroupID = null;

	try
	{
	    allNodesGroupID = myController.getAllNodesGroupID(
		mySession.nextTransaction());
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return allNodesGroupID;
    }


    /**
     * returns the ID of the CMS node group
     *
     */
    public MxObjectID getCMSNodeGroupID()
	throws
	    MxInvalidTransactionException,
	    MxFailedAuthenticationException
    {
	final String METHOD_NAME = "getCMSNodeGroupID()";
	DEBUG.enter(METHOD_NAME);

	// The variable name is reused from getAllNodesGroupID, but it holds the CMS node group ID
	// returned by the controller.
	MxObjectID allNodesGroupID = null;

	try
	{
	    allNodesGroupID = myController.getCMSNodeGroupID(
		mySession.nextTransaction());
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return allNodesGroupID;
    }


    /**
     * Compute the changes that an update from its collection would make to the NodeGroup
     *
     */
    public NodeGroupComputedChanges computeChangesListsForNodeGroupUpdate(MxObjectID nodeGroupID)
	 throws
	     MxInvalidTransactionException,
	     MxUndefinedNodeGroupException,
	     MxUndefinedGroupException,
	     MxFailedAuthenticationException
    {
	// The trace label omits the parameter type, unlike the other methods in this class.
	final String METHOD_NAME = "computeChangesListsForNodeGroupUpdate()";
	DEBUG.enter(METHOD_NAME);

	NodeGroupComputedChanges changes = null;

	try
	{
	    // This call is expected to only report the changes an update would make. The actual update
	    // is a separate call, updateNodeGroupFromCollection, which draws its own transaction.
	    changes = myController.computeChangesListsForNodeGroupUpdate(
		mySession.nextTransaction(),
		nodeGroupID);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return changes;
    }


    /**
     * updates the specified nodeGroup from its collection
     *
     * @param nodeGroupID - ID of nodeGroup to update
     */
    public void updateNodeGroupFromCollection(MxObjectID nodeGroupID)
	throws
	    MxInvalidTransactionException,
	    MxUndefinedNodeGroupException,
	    MxUndefinedGroupException,
	    MxInvalidOperationException,
	    MxDuplicateNodeGroupException,
	    MxUndefinedNodeException,
	    MxInvalidNodeGroupException,
	    MxObjectPersistenceException,
	    MxFailedAuthenticationException
    {
	final String METHOD_NAME = "updateNodeGroupFromCollection(MxObjectID)";
	DEBUG.enter(METHOD_NAME);

	try
	{
	    // This overload takes an ID and returns nothing. A caller needing the resulting group must
	    // fetch it again with getNodeGroup, which uses another transaction.
	    myController.updateNodeGroupFromCollection(
		mySession.nextTransaction(),
		nodeGroupID);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);
    }


    /**
     * updates the specified nodeGroup from its collection
     *
     * @param nodeGroup - the nodeGroup to update
     * @return an updated node group
     */
    public MxNodeGroup updateNodeGroupFromCollection(MxNodeGroup nodeGroup)
	throws
	    MxInvalidTransactionException,
	    MxUndefinedNodeGroupException,
	    MxUndefinedGroupException,
	    MxInvalidOperationException,
	    MxDuplicateNodeGroupException,
	    MxUndefinedNodeException,
	    MxInvalidNodeGroupException,
	    MxObjectPersistenceException,
	    MxFailedAuthenticationException
    {
	final String METHOD_NAME = "updateNodeGroupFromCollection(MxNodeGroup)";
	DEBUG.enter(METHOD_NAME);

	MxNodeGroup updatedNodeGroup = null;

	try
	{
	    // This overload returns the group as produced by the controller. Callers should use the
	    // returned object rather than the argument they passed in.
	    updatedNodeGroup = myController.updateNodeGroupFromCollection(
		mySession.nextTransaction(),
		nodeGroup);
	}
	catch (RemoteException e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw new MxSessionClosedException();
	}

	DEBUG.exit(METHOD_NAME);

	return updatedNodeGroup;
    }



    // Utility method to load a class and translate exception
    static Class loadClass(String className)
    {
	try
	{
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e)
	{
	    // Only the message of the original exception is carried over; the cause chain is not
	    // attached.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Holds the Class object used to build DEBUG. It is null until the DEBUG initialiser stores
     * the result of loadClass here. It is package-visible and non-final, so other code in the
     * package can read or replace it.
     */
    static Class nodeGroupClientClass;

}
