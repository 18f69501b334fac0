package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.controllers.MxNodeControllerIfc;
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
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Provides access to the operations provided by the
 * {@link MxNodeControllerIfc} interface.
 */
public class MxNodeClientImpl extends MxClientImpl implements MxNodeClient
{
	/** 
	 * This should match the name of the class. 
	 */
	private static final String TRACER_NAME = "MxNodeClientImpl";	private static final MxTracer DEBUG = new MxTracer(MxNodeClientImpl.class);

	/**
	 * Handles the remote processing details of interacting with the
	 * {@link MxNodeControllerImpl}.
	 */
	protected MxNodeControllerIfc myController;
	
	/**
	 * A reference to the {@link MxSessionClientImpl} that created this instance.
	 */
	protected MxSessionClientImpl mySession;

	/**
	 * Sets the reference to the session manager creating this instance.
	 * @param sessionManager A reference back to {@link MxSessionClientImpl}
	 * 		that created this instance.
	 * @param nodeController The remote reference to the {@link MxNodeControllerImpl}.
	 */
	public MxNodeClientImpl(MxSessionClientImpl sessionManager, MxNodeControllerIfc nodeController)
	{
		// The base class receives the same controller reference, and it must be called first as
		// Java requires. myController is kept separately so this class can call the node-specific
		// methods of MxNodeControllerIfc.
		super (nodeController);
		
		String METHOD_NAME = "MxNodeControllerImpl(MxSessionManager,MxNodeControllerIfc)";
		DEBUG.enter(METHOD_NAME);

		// mySession supplies a new transaction for every call. A null session would fail with
		// NullPointerException on the first operation, not here.
		this.mySession	= sessionManager;
		// This is the same object handed to super, so base-class and node operations go through
		// one remote stub.
		this.myController	= nodeController;
		
		DEBUG.exit(METHOD_NAME);
	}


	/**
	 * Passes the <code>newNode</code> to the {@link MxNodeControllerImpl}, which will either
	 * add the node to the persistent store or throw an exception.
	 * 
	 * @param newNode A new node to add.
	 * @throws MxFailedAuthenticationException Normal exception caused by any <code>authenticate()</code>
	 * begin called without an active (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a transaction
	 * that the {@link MxSessionClient} doesn't know about.
	 * @throws MxObjectPersistenceException An unknown error occurred during persistence of the object.
	 * @throws MxDuplicateNodeException A node with the same key as an existing node was passed in.
	 * @throws MxInvalidNodeNameException The name cannot be trimmed to 0 characters or the name contains illegal characters.
	 * @throws MxInvalidIPAddressException At least one of the IP addresses in the {@link MxNode#myHost} has a prohibited value.
	 */
	public void addNode(MxNode newNode)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
			MxObjectPersistenceException, MxDuplicateNodeException, MxInvalidNodeNameException,
			MxInvalidIPAddressException
	{
		String METHOD_NAME = "addNode(MxNode)";
		DEBUG.enter(METHOD_NAME);

		try {
			// A fresh transaction is drawn from the session for every remote call, never cached or
			// reused. It is taken before the controller runs, so a closed or timed-out session
			// shows up as MxFailedAuthenticationException or MxInvalidTransactionException from
			// the server rather than from this class.
			myController.addNode(mySession.nextTransaction(), newNode);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			// DEBUG.exit is called before the throw so the tracer's enter/exit pairs stay balanced
			// on the transport-failure path. Moving it after the throw would make it unreachable.
			DEBUG.exit(METHOD_NAME);
			// The RemoteException is logged but not chained, so the new exception carries no
			// cause. The trace output is the only record of the underlying transport failure.
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Passes the <code>newNode</code> to the {@link MxNodeControllerImpl}, which will either
	 * add the node to the persistent store or throw an exception.
	 * The user can specify which node the new node's ACLs should be based on.
	 * @param newNode The new node to add.
	 * @param authSourceNodeID The ID of the node from which the new node's ACLs should be derived.
	 * The caller must have {@link com.hp.mx.core.authorizationmanager.MxNodePermissions#NODE_CREATE_NODE}
	 * rights on the authorization source node.
	 * @throws MxFailedAuthenticationException Normal exception caused by any <code>authenticate()</code>
	 * begin called without an active (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a transaction
	 * that the {@link MxSessionClient} doesn't know about.
	 * @throws MxObjectPersistenceException An unknown error occurred during persistence of the objects.
	 * @throws MxDuplicateNodeException A node with the same key as an existing node was passed in.
	 * @throws MxInvalidNodeNameException The name cannot be trimmed to 0 characters or the name contains illegal characters.
	 * @throws MxInvalidUserException At least one of the users in the {@link MxNode#myBoundUsers} or
	 * {@link MxNode#myAssociatedUsers} were invalid.
	 * @throws MxInvalidIPAddressException At least one of the IP addresses in the {@link MxNode#myHost} has a prohibited value.
	 * @throws MxUndefinedObjectException Thrown if there is an issue with the authorization source node.
	 */
	public void addNode(MxNode newNode, MxObjectID authSourceNodeID)
		throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeException, MxInvalidNodeNameException, MxInvalidUserException, MxInvalidIPAddressException, MxUndefinedObjectException
	{
		String METHOD_NAME = "addNode(MxNode,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		try {
			// This works like the single-argument addNode, but the server derives the new node's
			// ACLs from authSourceNodeID. A missing or unusable source node surfaces as
			// MxUndefinedObjectException and is not translated here.
			myController.addNode(mySession.nextTransaction(), newNode, authSourceNodeID);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
	}


	/**
	 * Asks the {@link MxNodeControllerImpl} to delete a node that matches the <code>nodeID</code>.
	 * 
	 * @param nodeID An ID for an existing node.
	 * @throws MxFailedAuthenticationException Normal exception caused by any <code>authenticate()</code>
	 * begin called without an active (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a transaction
	 * that the {@link MxSessionClient} doesn't know about.
	 * @throws MxObjectPersistenceException An unknown error occurred during persistence of the object.
	 * @throws MxUndefinedObjectException A node that matched <code>nodeID</code> was not found.
	 * @throws MxNodeIsLockedException The <code>nodeKey</code> already has a lock on it.
	 * 		The MxNode object must be obtained from this controller and the same lock used to modify it
	 * 		before you can modify it, even if you intend to delete it.
	 * @throws MxNodeDeleteException Tried to delete node when there are deployed rules for this node.
	 * @throws MxInvalidUserException <code>operatingUser</code> was not a user known to the {@link com.hp.mx.core.daemon.MxSystemDaemon}.
	 * @throws MxUnauthorizedUserException <code>operatingUser</code> does not have permission to delete this node
	 * (see {@link MxNode#getWriteACL()}).
	 */
	public void deleteNode(MxObjectID nodeID)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
			MxObjectPersistenceException, MxUndefinedObjectException, MxNodeIsLockedException,
			MxNodeDeleteException, MxInvalidUserException, MxUnauthorizedUserException
	{
		String METHOD_NAME = "deleteNode(MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		try {
			// Deleting a node locked by someone else fails on the server with
			// MxNodeIsLockedException. This client neither waits nor retries.
			myController.deleteNode(mySession.nextTransaction(), nodeID);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);

	}

	/**
	 * Asks the {@link MxNodeControllerImpl} to delete the list of nodes
	 * 
	 * @param listOfNodeKeys Collection of NodeKeys (Integers).
	 * @return A list of {@link MxNodeDeletionStatus} objects, each defining if
	 *         a particular node was successfully deleted or not.
	 * @throws MxFailedAuthenticationException Failed to ensure that the
	 *             calling thread is authenticated.
	 * @throws MxInvalidTransactionException Thrown if the transaction object is
	 *             not valid.
	 * @see MxNodeControllerImpl#deleteListOfNodes( com.hp.mx.core.daemon.MxTransaction, List )
	 */
	public List deleteListOfNodes(List listOfNodeKeys)
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "deleteListOfNodes(List)";
		DEBUG.enter(METHOD_NAME);
		// Stays null only if the remote call fails. That path always throws, so a caller never
		// receives this initial null.
		List retStatus = null;
		try
		{
			// The whole list goes in one remote call and one transaction. Success or failure for
			// each node comes back as entries in the returned list, not as exceptions.
			retStatus=myController.deleteListOfNodes(mySession.nextTransaction(), listOfNodeKeys);
		}
		catch(RemoteException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return retStatus;
	}
	
	/**
	 * Asks the {@link MxNodeControllerImpl} to check if any node has the
	 * given name.
	 * 
	 * @param nodeName The name that is being checked.
	 * @return <code>true</code> if a node with the given name exists, or
	 * <code>false</code> if a node with this name does not exist.
	 * @throws MxFailedAuthenticationException Failed to ensure that the
	 *             calling thread is authenticated.
	 * @throws MxInvalidTransactionException Thrown if the transaction object is
	 *             not valid.
	 * @see MxNodeControllerImpl#isDefinedNodeName( com.hp.mx.core.daemon.MxTransaction, MxNodeName )
	 */
	
	public boolean isDefinedNodeName(MxNodeName nodeName)
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "isDefinedNodeName(MxNodeName)";
		DEBUG.enter(METHOD_NAME);
		// The default false is never returned on failure, because the catch always throws. The
		// result is exactly what the server returned.
		boolean isDefined = false;
		try
		{
			isDefined = myController.isDefinedNodeName(mySession.nextTransaction(), nodeName);
		}
		catch(RemoteException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return isDefined;
	}	
	
	/**
	 * Asks the {@link MxNodeControllerImpl} if the node matching the <code>node</code>'s
	 * key is unique.
	 * 
	 * @param node A node that may or may not exist in the persistent store.
	 * @return A boolean indicating whether the node is unique (i.e., no duplicates
	 * 		have the same key) or not (i.e., the node has the same key as another).
	 * @throws MxFailedAuthenticationException Normal exception caused by any <code>authenticate()</code>
	 * begin called without an active (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a transaction
	 * that the {@link MxSessionClient} doesn't know about.
	 * @throws MxUndefinedNodeException A node that matched <code>nodeKey</code> was not found.
	 * @throws MxDuplicateNodeException If the <code>node</code> retrieve matched more than one node.
	 */
	public boolean isUniqueNode(MxNode node)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
			MxUndefinedNodeException, MxDuplicateNodeException
	{
		String METHOD_NAME = "isUniqueNode(MxNode)";
		DEBUG.enter(METHOD_NAME);
		// The default false is never returned on failure. A server-side MxUndefinedNodeException
		// or MxDuplicateNodeException propagates instead of producing a boolean.
		boolean isUnique = false;
		try {
			isUnique = myController.isUniqueNode(mySession.nextTransaction(), node);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return isUnique;
}


	/**
	 * Gives the {@link MxNodeControllerImpl} a modified node and asks the controller
	 * to update the persistent store.
	 * 
	 * @param modifiedNode The modified node.
	 * @param keepLock Indicates if the lock should be retained (<code>true</code>)
	 * 		or released (<code>false</code>) on successful completion of this operation.
	 * @throws MxFailedAuthenticationException Normal exception caused by an <code>authenticate()</code>
	 * being called without an active (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a transaction
	 * that the {@link MxSessionClient} doesn't know about.
	 * @throws MxObjectPersistenceException An unknown error occurred during persistence of the object.
	 * @throws MxDuplicateNodeException Another node with the same primary key (e.g., {@link MxNode#getNodeKey()}) exists.
	 * @throws MxInvalidNodeOperationException The node being modified is a system-defined one that cannot
	 * 		be modified.
	 * @throws MxUndefinedNodeException The <code>modifiedNode</code> doesn't exist in the persistent store.
	 * @throws MxNodeIsNotLockedException <code>modifiedNode</code> hasn't been locked for exclusive access.
	 * 		The MxNode object must be obtained from this controller and the same lock used to modify it
	 * 		before you can modify it, even if you intend to modify it, if another thread has not modified it.
	 */
	public void modifyNode(MxNode modifiedNode, boolean keepLock)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
			MxObjectPersistenceException, MxDuplicateNodeException,
			MxInvalidNodeOperationException, MxUndefinedNodeException,
			MxNodeIsNotLockedException
	{
		String METHOD_NAME = "modifyNode(MxNode,boolean)";
		DEBUG.enter(METHOD_NAME);

		try {
			// keepLock is passed through unchanged. If it is true, the caller still holds the lock
			// afterwards and must later call unlockNode or a further modifyNode with keepLock
			// false.
			myController.modifyNode(mySession.nextTransaction(), modifiedNode, keepLock);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
	}


	/**
	 * Asks the {@link MxNodeControllerImpl} to fetch a particular node and
	 * and return a copy of that object. If the Node doesn't exist or doesn't
	 * belong to the user then a {@link MxUndefinedNodeException} 
	 * exception is thrown.
	 * 
	 * @param nodeID The unique ID to use to pull the node.
	 * @return Node identified by <code>nodeID</code> or
	 *         <code>null</code> if node not found.
	 * @param setModifyLock <code>true</code> if the caller intends to modify
	 *            the node and obtain a lock to prevent other threads from
	 *            locking and updating it at the same time. If <code>true</code>,
	 *            then {@link MxNodeControllerIfc#unlockNode(MxTransaction, MxObjectID)} should
	 *            be called once the node will no longer be updated.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 * @throws MxUndefinedNodeException A node that matched
	 *             <code>nodeKey</code> was not found.
	 * @throws MxNodeIsLockedException <code>setModifyLock</code> was <code>true</code>,
	 * 			but there is already an {@link MxLockTicket} held for this node (so
	 * 			this thread is not allowed to obtain a <code>setModifyLock</code> read on the node).
	 */
	public MxNode getNode(MxObjectID nodeID, boolean setModifyLock)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
			MxUndefinedNodeException, MxNodeIsLockedException
	{
		String METHOD_NAME = "getNode(MxObjectID,boolean)";
		DEBUG.enter(METHOD_NAME);

		// Any null returned comes from the controller, because the transport-failure path always
		// throws.
		MxNode node = null;
		try {
			// When setModifyLock is true, a successful return leaves the node locked on the server
			// for this session. The caller is responsible for calling unlockNode, even if the node
			// is then never modified.
			node = myController.getNode(mySession.nextTransaction(), nodeID, setModifyLock);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return node;
	}

	/**
	 * Asks the {@link MxNodeControllerImpl} to fetch a particular node using
	 * its host name or IP address. If the Node doesn't exist or doesn't belong
	 * to the user then a {@link MxUndefinedNodeException} exception is
	 * thrown.
	 * 
	 * @param hostname The host name or IP address of the node to find.
	 * @param setModifyLock <code>true</code> if the caller intends to modify
	 *            the node and obtain a lock to prevent other threads from
	 *            locking and updating it at the same time. In this case, the
	 *            caller will be required to call unlockNode once the node will
	 *            no longer be updated.
	 * @return Node that matches the given host name or IP address.
	 * @throws MxFailedAuthenticationException Normal exception caused by any
	 *             <code>authenticate()</code> begin called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 * @throws MxUndefinedNodeException A node that matched
	 *             <code>hostname</code> was not found.
	 * @throws MxDuplicateNodeException If the <code>hostname</code> matched more than one node.
	 * @throws MxNodeIsLockedException <code>setModifyLock</code> was <code>true</code>,
	 * 			but there is already an {@link MxLockTicket} held for this node (so
	 * 			this thread is not allowed to obtain a <code>setModifyLock</code> read on the node).
	 * @see #getNodeByKey(int, boolean)
	 * @see #getNodeByNodeOrHostName(String, boolean)
	 */
	public MxNode getNodeByHostName(String hostname, boolean setModifyLock)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
			MxUndefinedNodeException, MxDuplicateNodeException, MxNodeIsLockedException
	{
		String METHOD_NAME = "getNodeByHostName(String,boolean)";
		DEBUG.enter(METHOD_NAME);

		// Any null returned comes from the controller. The transport-failure path always throws
		// instead.
		MxNode node = null;
		try {
			// A lock requested with setModifyLock applies to whichever single node matched the
			// host name. If the name matched more than one node, MxDuplicateNodeException is
			// thrown and no node is returned.
			node = myController.getNodeByHostName(mySession.nextTransaction(), hostname, setModifyLock);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return node;
	}
	 
	/**
	 * Asks the {@link MxNodeControllerImpl} to ask the underlying
	 * {@link com.hp.mx.core.nodemanager.MxNodeManager} to fetch a particular node using
	 * the node's primary key. If the Node doesn't exist or doesn't belong
	 * to the user then a {@link MxUndefinedNodeException} exception is
	 * thrown.
	 * 
	 * @param nodeKey The primary key of the node to find.
	 * @param setModifyLock <code>true</code> if the caller intends to modify
	 * 		the node and obtain a lock to prevent other threads from
	 * 		locking and updating it at the same time . In this case, the
	 * 		caller will be required to call unlockNode once the node will 
	 * 		no longer be updated.
	 * @return Node that matches the given primary key.
	 * @throws MxFailedAuthenticationException Normal exception caused by any <code>authenticate()</code>
	 * begin called without an active (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a transaction
	 * that the {@link MxSessionClient} doesn't know about.
	 * @throws MxUndefinedNodeException A node that matched  
	 * <code>nodeKey</code> was not found.
	 * @throws MxNodeIsLockedException <code>setModifyLock</code> was <code>true</code>,
	 * 			but there is already an {@link MxLockTicket} held for this node (so
	 * 			this thread is not allowed to obtain a <code>setModifyLock</code> read on the node).
	 * @see #getNodeByHostName(String, boolean)
	 * @see #getNodeByNodeOrHostName(String, boolean)
	 */
	public MxNode getNodeByKey(int nodeKey, boolean setModifyLock) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedNodeException, MxNodeIsLockedException
	{
		String METHOD_NAME = "getNodeByKey(int,boolean)";
		DEBUG.enter(METHOD_NAME);

		MxNode node = null;
		try {
			// The key is sent as a primitive int, so there is no null case. An unknown key is
			// reported by the server as MxUndefinedNodeException.
			node = myController.getNodeByKey(mySession.nextTransaction(), nodeKey, setModifyLock);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return node;
	}


	/**
	 * Asks the {@link MxNodeControllerImpl} to fetch a particular node using
	 * its host name or node name. If the Node doesn't exist or doesn't belong
	 * to the user then a {@link MxUndefinedNodeException} exception is
	 * thrown.
	 * 
	 * @param hostNodeOrIpAddress The host name, node name, or IP address of the node to find.
	 * @param setModifyLock <code>true</code> if the caller intends to modify
	 * 		the node and obtain a lock to prevent other threads from
	 * 		locking and updating it at the same time . In this case, the
	 * 		caller will be required to call unlockNode once the node will 
	 * 		no longer be updated.
	 * @return Node that matches the given host name, node name, or IP address.
	 * @throws MxFailedAuthenticationException Normal exception caused by any <code>authenticate()</code>
	 * begin called without an active (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a transaction
	 * that the {@link MxSessionClient} doesn't know about.
	 * @throws MxInvalidNodeNameException A node matching the node name was found, but no node matched the host name,
	 * 		but the {@link #getNodeByHostName(String, boolean)} would have thrown this error
	 * 		if the <code>hostNodeOrIpAddress</code> was indeed a host name and not a node name, but a better error message
	 * 		seemed better.
	 * @throws MxUndefinedNodeException No node could be located that matched  the 
	 * <code>hostNodeOrIpAddress</code>.
	 * @throws MxDuplicateNodeException More than one node matched the <code>hostNodeOrIpAddress</code>.
	 * @throws MxNodeIsLockedException <code>setModifyLock</code> was <code>true</code>,
	 * 			but there is already an {@link MxLockTicket} held for this node (so
	 * 			this thread is not allowed to obtain a <code>setModifyLock</code> read on the node).
	 * @see #getNodeByHostName(String, boolean)
	 * @see #getNodeByKey(int, boolean)
	 */
	public MxNode getNodeByNodeOrHostName ( String hostNodeOrIpAddress, boolean setModifyLock )
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
				MxInvalidNodeNameException, MxUndefinedNodeException,
				MxDuplicateNodeException, MxNodeIsLockedException
	{
		String METHOD_NAME = "getNodeByHostName(String,boolean)";
		DEBUG.enter(METHOD_NAME);

		// Any null returned comes from the controller. The transport-failure path always throws
		// instead.
		MxNode node = null;
		try {
			// One argument may be a host name, node name or IP address, and the server decides how
			// to interpret it. A lock requested with setModifyLock applies to whichever node it
			// resolves to.
			node = myController.getNodeByNodeOrHostName(mySession.nextTransaction(), hostNodeOrIpAddress, setModifyLock);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return node;
	}
	
	/**
	 * Asks the {@link MxNodeControllerImpl} to fetch a particular node and
	 * wait for it to be unlocked if it is locked.  If the Node doesn't exist or doesn't
	 * belong to the user then a {@link MxUndefinedNodeException} 
	 * exception is thrown. Note: While the code wait for the node to
	 * be unlocked, the caller has no way of telling it to stop waiting.
	 * Therefore, this method is only used to wait for nodes that are
	 * known to be locked or soon to be locked (e.g., a node that was
	 * just deployed immediately preceding this call). Callers should
	 * use {@link #getNode(MxObjectID, boolean)} with an exponential back-off pattern
	 * if the node to wait on is unknown (or if a node that was just
	 * unlocked is immediately (re-)locked by another thread).
	 * 
	 * @param nodeID The unique ID to use to pull the node.
	 * @return Node identified by <code>nodeID</code> or
	 *         <code>null</code> if node not found.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 * @throws MxUndefinedNodeException A node that matched
	 *             <code>nodeKey</code> was not found.
	 * @see #getNode(MxObjectID, boolean)
	 */
	public MxNode getNodeWithWait(MxObjectID nodeID)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
			MxUndefinedNodeException
	{
		String METHOD_NAME = "getNodeWithWait(MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		MxNode node = null;
		try {
			// This call may block inside the remote controller until the node is unlocked. The
			// thread cannot be released from here, so do not call it while holding resources other
			// threads need.
			node = myController.getNodeWithWait(mySession.nextTransaction(), nodeID);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return node;
	}


	/**
	 * Allows the caller to release a lock obtained from
	 * {@link #getNode(MxObjectID, boolean)}.
	 * 
	 * @param nodeID The ID of the node to unlock.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 * @throws MxUndefinedNodeException A node that matched
	 *             <code>nodeID</code> was not found.
	 * @throws MxNodeIsNotLockedException The node isn't locked in the persistent store.
	 */
	public void unlockNode(MxObjectID nodeID)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
			MxUndefinedNodeException, MxNodeIsNotLockedException
	{
		String METHOD_NAME = "unlockNode(MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		try {
			// Use the same node ID that was locked through getNode or a related call. Unlocking a
			// node that holds no lock raises MxNodeIsNotLockedException rather than being ignored.
			myController.unlockNode(mySession.nextTransaction(), nodeID);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
	}


	/**
	 * Asks the {@link MxNodeControllerImpl} operating on the server to return a complete list
	 * of all {@link MxObjectID}s for the currently known nodes.
	 * 
	 * @return All {@link MxNode} Object IDs.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 */
	public List getNodeIDs()
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeIDs()";
		DEBUG.enter(METHOD_NAME);

		// The list is whatever the controller returned. This method adds no copying and no
		// empty-list substitution.
		List list = null;
		try {
			// This covers all known nodes, not just those visible to the session user. Use
			// getNodeIDsForSessionUser for the per-user view.
			list = myController.getNodeIDs(mySession.nextTransaction());
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}


	/**
	 * Asks the {@link MxNodeControllerImpl} operating on the server to return a complete list
	 * of all {@link MxNodeName}s currently for the known nodes.
	 * 
	 * @return All {@link MxNode} object names.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 */
	public List getNodeNames()
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeNames()";
		DEBUG.enter(METHOD_NAME);

		List list = null;
		try {
			// This covers all known nodes. getNodeNamesForSessionUser returns the per-user subset.
			list = myController.getNodeNames(mySession.nextTransaction());
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}


	/**
	 * Asks the {@link MxNodeControllerImpl} operating on the server to return a complete list
	 * of all {@link MxNode}s.
	 * 
	 * @return A copy of all {@link MxNode} objects.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 */
	public List getNodes()
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodes()";
		DEBUG.enter(METHOD_NAME);

		List list = null;
		try {
			// This returns full node objects for every node in one remote call, so the transfer
			// size grows with the number of nodes.
			list = myController.getNodes(mySession.nextTransaction());
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}

	/**
	 * Asks the {@link MxNodeControllerImpl} operating on the server to return a complete list
	 * of all {@link MxNode}s that match the <code>filters</code>.
	 * 
	 * @return A copy of all {@link MxNode} objects that match the filter.
	 * @param filters List of {@link MxNodeFilter} objects to match against current nodes.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 */
	public List getFilterNodes(List filters)
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "getFilterNodes()";
		DEBUG.enter(METHOD_NAME);

		List list = null;
		try {
			// The filters list is passed through unchecked. How an empty or null list is handled
			// is up to the controller.
			list = myController.getFilterNodes(mySession.nextTransaction(), filters);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}

	/**
	 * Asks the {@link MxNodeControllerImpl} operating on the server to return a complete list
	 * of all {@link MxObjectID}s for the nodes accessible by the user.
	 * 
	 * @return All {@link MxNode} Object IDs; the list may be empty if the user
	 * 		has no associated or bound nodes.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 */
	public List getNodeIDsForSessionUser()
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeIDsForSessionUser()";
		DEBUG.enter(METHOD_NAME);

		List list = null;
		try {
			// The result is scoped to the session's own user and may legitimately be empty. An
			// empty list is not an error.
			list = myController.getNodeIDsForSessionUser(mySession.nextTransaction());
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}


	/**
	 * Asks the {@link MxNodeControllerImpl} operating on the server to return a complete list
	 * of all {@link MxNodeName}s for the nodes accessible by the user.
	 * 
	 * @return All {@link MxNode} object names; the list may be empty if the user
	 * 		has no associated or bound nodes.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 */
	public List getNodeNamesForSessionUser()
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeNamesForSessionUser()";
		DEBUG.enter(METHOD_NAME);

		List list = null;
		try {
			// This may return an empty list when the session user has no associated or bound
			// nodes.
			list = myController.getNodeNamesForSessionUser(mySession.nextTransaction());
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}


	/**
	 * Asks the {@link MxNodeControllerImpl} operating on the server to return a complete list
	 * of all {@link MxNode}s for the nodes accessible by the user.
	 * 
	 * @return All {@link MxNode} objects; the list may be empty if the user
	 * 		has no associated or bound nodes.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 */
	public List getNodesForSessionUser()
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodesForSessionUser()";
		DEBUG.enter(METHOD_NAME);

		List list = null;
		try {
			// This may return an empty list when the session user has no associated or bound
			// nodes.
			list = myController.getNodesForSessionUser(mySession.nextTransaction());
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}


	/**
	 * Asks the {@link MxNodeControllerImpl} operating on the server to return a complete list
	 * of all {@link MxNodeName}s for the nodes accessible by the <code>userID</code>.
	 * 
	 * @param userID The user whose accessible node names are requested.
	 * @return All {@link MxNode} object names; the list may be empty if the user
	 * 		has no associated or bound nodes or the user does not exist.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClient} doesn't know
	 *             about.
	 */
	public List getNodeNamesForUser(MxObjectID userID)
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeNamesForUser(MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		List list = null;
		try {
			// An unknown userID yields an empty list rather than an exception, so an empty result
			// cannot tell "no such user" from "no nodes".
			list = myController.getNodeNamesForUser(mySession.nextTransaction(), userID);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}


	
	/**
	 * This method updates the specified node with the node name from the second node
	 * and returns control after the node name is changed.
	 * @param origNode the {@link MxNode} that you wish to modify
	 * @param nodeToModify the {@link MxNode} that contains modifications.
	 * 		The new node name must be in this parameter.
	 * 
	 * @throws MxDuplicateNodeException is thrown when you try to rename a node to its current name.
	 * @throws MxInvalidNodeOperationException is thrown when you try to rename a system-defined node.
	 * @throws MxNodeIsNotLockedException is thrown when you try to rename a node that is not locked and there is a lock ticket.
	 * @throws MxUndefinedNodeException is thrown when you try to modify a node that does not exist.
	 * @throws MxObjectPersistenceException is thrown when there is an unknown error.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException 
	 */
	public void renameNode(MxNode origNode, MxNode nodeToModify)
									throws MxDuplicateNodeException,
									MxInvalidNodeOperationException,
									MxUndefinedNodeException,
									MxObjectPersistenceException,
									MxInvalidTransactionException,
									MxNodeIsNotLockedException,
									MxFailedAuthenticationException
	{
		String METHOD_NAME = "renameNode(MxNode, MxNode)";
		DEBUG.enter(METHOD_NAME);

		try {
			// The original node and the node carrying the new name are both sent in one call.
			// Locking and the rule against reusing the current name are enforced by the server and
			// come back as the declared exceptions.
			myController.renameNode(mySession.nextTransaction(), origNode, nodeToModify);
		} catch(RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		// This is reached only after a normal return from the controller. Any checked failure
		// above leaves the method without this exit trace.
		DEBUG.exit(METHOD_NAME);
	}


}
