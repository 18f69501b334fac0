package com.hp.mx.core.client;

import com.hp.mx.core.collectionmanager.MxInvalidCollectionException;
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

import java.util.Collection;
import java.util.List;

/**
 * Provides access to the operations provided by the
 * {@link com.hp.mx.core.controllers.MxNodeGroupControllerIfc} interface.
 */
public interface MxNodeGroupClient extends MxClient
{

	/** 
	 * Passes the <code>nodeGroup</code> to the 
	 * {@link com.hp.mx.core.nodegroupmanager.NodeGroupManager}, which will either
	 * add the node group to the persistent store or throw an exception.
	 * @param nodeGroup A new node group.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 * @throws MxObjectPersistenceException An unknown error occurred during
	 *             persistence of the object.
	 * @throws MxDuplicateNodeGroupException Node group <code>nodeGroup</code>
	 *             has the same key as an existing node group.
	 * @throws MxInvalidNodeGroupException Node group <code>nodeGroup</code> is
	 *             invalid (e.g., has no name, or a zero length name).
	 * @throws MxUndefinedNodeException <code>nodeGroup</code> contains at
	 *             least one node ID that is invalid.
	 * @throws MxInvalidCollectionException <code>nodeGroup</code> contains a collection ID that is invalid
	 * @throws MxUndefinedGroupException <code>nodeGroup</code> contains a group ID that is invalid
	 * @throws MxInvalidOperationException <code>nodeGroup</code> contains a manually specified node
	 * 		as well as a managed node group ID (see {@link MxNodeGroup}).
	 */
	public void addNodeGroup(MxNodeGroup nodeGroup)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
				MxObjectPersistenceException, MxDuplicateNodeGroupException,
				MxInvalidNodeGroupException, MxUndefinedNodeException,
				MxInvalidCollectionException, MxUndefinedGroupException,
				MxInvalidOperationException;

	/** 
	 * Passes the <code>nodeGroup</code> to the 
	 * {@link com.hp.mx.core.nodegroupmanager.NodeGroupManager}, which will either
	 * add the node group to the persistent store or throw an exception.
	 * The user can specify which node the new node group's ACLs should be based on.
	 * @param nodeGroup A new node group to add.
	 * @param authSourceNodeID The ID of the node from which the new node group's ACLs should be derived.
	 * The caller must have {@link com.hp.mx.core.authorizationmanager.MxNodePermissions#NODE_CREATE_NODE}
	 * rights on the authorization source node.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 * @throws MxObjectPersistenceException An unknown error occurred during
	 *             persistence of the object.
	 * @throws MxDuplicateNodeGroupException Node group <code>nodeGroup</code>
	 *             has the same key as an existing node group.
	 * @throws MxInvalidNodeGroupException Node group <code>nodeGroup</code> is
	 *             invalid (e.g., has no name, or a zero length name).
	 * @throws MxInvalidUserException Node contains at least one invalid user ID
	 *             in its ACLs.
	 * @throws MxUndefinedObjectException The authorization source node does not
	 * 		exist as a node.
	 */
	public void addNodeGroup(MxNodeGroup nodeGroup, MxObjectID authSourceNodeID)
			throws MxFailedAuthenticationException,
				MxInvalidTransactionException, MxObjectPersistenceException,
				MxDuplicateNodeGroupException, MxInvalidNodeGroupException, MxInvalidUserException, MxUndefinedObjectException;

	/** 
	 * Deletes a {@link MxNodeGroup} identified by <code>nodeGroupID</code>
	 * from the persistent store.
	 * @param nodeGroupID The {@link MxObjectID} of the {@link MxNodeGroup} to be delete.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 * @throws MxObjectPersistenceException An unknown error occurred during
	 *             persistence of the object.
	 * @throws MxInvalidOperationException The node group being deleted is a
	 *             system defined node group.
	 * @throws MxUndefinedObjectException A node with <code>nodeGroupID</code> does not exist
	 */
	public void deleteNodeGroup(MxObjectID nodeGroupID)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
				MxObjectPersistenceException, MxInvalidOperationException,
				MxUndefinedObjectException;

	/** 
	 * Checks if a {@link MxNodeGroup} has already been defined with 
	 * the given {@link MxNodeGroupName}.
	 * @param nodeGroupName A {@link MxNodeGroupName} to check for.
	 * @return True if the passed in {@link MxNodeGroupName} has already been defined.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 */
	public boolean isDefinedNodeGroupName(MxNodeGroupName nodeGroupName)
		throws MxFailedAuthenticationException, MxInvalidTransactionException;
	
	/** 
	 * Replaces the node group in the persistent store with <code>nodeGroup</code>.
	 * @param nodeGroup Modified node group.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 * @throws MxObjectPersistenceException An unknown error occurred during
	 *             persistence of the object.
	 * @throws MxInvalidNodeGroupException Node group <code>nodeGroup</code> is
	 *             invalid (e.g., has no name).
	 * @throws MxInvalidOperationException The node group being modified is a
	 *             system defined and cannnot be modified.
	 * @throws MxUndefinedNodeException <code>nodeGroup</code> contains at
	 *             least one node ID that is invalid.
	 * @throws MxUndefinedNodeGroupException No node group can be found with the passed in node group ID
	 * @throws MxDuplicateNodeGroupException Another node group exists with the same name
	 */
	public void modifyNodeGroup(MxNodeGroup nodeGroup)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
				MxObjectPersistenceException, MxUndefinedNodeException,
				MxInvalidNodeGroupException, MxInvalidOperationException, MxDuplicateNodeGroupException, MxUndefinedNodeGroupException;


	
	/**
	 * Allows the user to add a node to the list of members manually specified for a
	 * {@link MxNodeGroup}.
	 * @param nodeID The node to add to the {@link MxNodeGroup}'s list of members.
	 * @param nodeGroupID The node group to modify with the addition of <code>nodeID</code>
	 * 		to its list of manually specified nodes.
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxUndefinedNodeException <code>nodeID</code> was not an active {@link MxNode}
	 * 		in the persistent store.
	 * @throws MxInvalidNodeGroupException <code>nodeGroupID</code> was not a valid {@link MxNodeGroup}
	 * 		in the persistent store.
	 * @throws MxInvalidOperationException <code>nodeGroupID</code> is a system-defined node group
	 * 		that cannot yet be modified.
	 */
	public void addNodeToNodeGroup ( MxObjectID nodeID, MxObjectID nodeGroupID ) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedNodeException, MxInvalidNodeGroupException, MxInvalidOperationException, MxUndefinedNodeGroupException;

	
	
	/**
	 * Allows the user to remove a node from the list of members manually specified for a
	 * {@link MxNodeGroup}.
	 * @param nodeID The node to remove from the {@link MxNodeGroup}'s list of members.
	 * @param nodeGroupID The node group to modify with the removal of <code>nodeID</code>
	 * 		from its list of manually specified nodes.
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxUndefinedNodeException <code>nodeID</code> was not an active {@link MxNode}
	 * 		in the persistent store.
	 * @throws MxInvalidNodeGroupException <code>nodeGroupID</code> was not a valid {@link MxNodeGroup}
	 * 		in the persistent store.
	 * @throws MxInvalidOperationException <code>nodeGroupID</code> is a system-defined node group
	 * 		that cannot yet be modified.
	 */
	public void removeNodeFromNodeGroup ( MxObjectID nodeID, MxObjectID nodeGroupID ) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedNodeException, MxInvalidNodeGroupException, MxInvalidOperationException, MxUndefinedNodeGroupException;
	
	


	/** 
	 * Returns a copy of the {@link MxNodeGroup} identified by <code>nodeGroupID</code>.
	 * @param nodeGroupID The node group identifier to lookup.
	 * @return A new copy of the {@link MxNodeGroup} identified by <code>nodeGroupID</code>.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 * @throws MxUndefinedNodeGroupException A node group with <code>nodeGroupID</code>
	 *             is not known to exist in the persistent store.
	 */
	public MxNodeGroup getNodeGroup(MxObjectID nodeGroupID)
		throws MxFailedAuthenticationException, MxInvalidTransactionException,
				MxUndefinedNodeGroupException;

	
	
	/** 
	 * Returns a list of all {@link MxNodeGroup} IDs known.
	 * @return The {@link MxNodeGroup} IDs of all {@link MxNodeGroup} objects known.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 */
	public List getNodeGroupIDs()
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	
	
	/** 
	 * Returns a list of all {@link MxNodeGroupName}s known.
	 * @return A list of the {@link java.lang.String} names
	 * 		for each {@link MxNodeGroup} stored in the persistent object store.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 */
	public List getNodeGroupNames()
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	
	
	/** 
	 * Returns a list of all the {@link MxNodeGroup}s in the persistent object store.
	 * @return A list of all the {@link MxNodeGroup}s in the persistent object store.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 */
	public List getNodeGroups()
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	
	
	/** 
	 * For each {@link MxObjectID} in the <code>nodes</code> collection
	 * argument, the persistent store is searched for all the node group's
	 * which contain the node's {@link MxObjectID}.
	 * @param nodes A collection of {@link MxObjectID}s to use for calculating 
	 * 		which {@link MxNodeGroup}s in the user's persistent object store 
	 * 		contain any of the nodes listed.
	 * @return Node group identifiers of the node groups to which the nodes
	 *         belong.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 */
	public List getNodeGroupIDsForNodes(Collection nodes)
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	
	
	/** 
	 * For each {@link MxObjectID} in the <code>nodes</code> collection
	 * argument, the persistent store is searched for all the node group's
	 * which contain the node's {@link MxObjectID}.
	 * @param nodes A collection of {@link MxObjectID}s to use for calculating 
	 * 		which {@link MxNodeGroup}s in the user's persistent object store 
	 * 		contain any of the nodes listed.
	 * @return Node groups to which the nodes belong.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 */
	public List getNodeGroupsForNodes(Collection nodes)
		throws MxFailedAuthenticationException, MxInvalidTransactionException;



	/** 
	 * Returns a list of the node group IDs for {@link MxNodeGroup}s in 
	 * the persistent object store that are accessible by the current
	 * {@link MxSessionClientImpl} user. A user will only be able to access the node groups that
	 * they may read and any managed node groups whose collection the user has read access too.
	 * Note that the user does not actually directly read the node groups managed by a collection.
	 * @return The list of node group IDs of all {@link MxNodeGroup} objects 
	 * 		accessible by the user currently logged on through the 
	 * 		{@link MxSessionClientImpl}.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 */
	public List getNodeGroupIDsForSessionUser()
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	
	
	/** 
	 * Returns a list of the node group names for {@link MxNodeGroup}s in 
	 * the persistent object store that are accessible by the current
	 * {@link MxSessionClientImpl} user. A user will only be able to access the node groups that
	 * they may read and any managed node groups whose collection the user has read access too.
	 * Note that the user does not actually directly read the node groups managed by a collection.
	 * @return The list of node group names of all {@link MxNodeGroup} objects 
	 * 		accessible by the user currently logged on through the 
	 * 		{@link MxSessionClientImpl}.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 */
	public List getNodeGroupNamesForSessionUser()
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	
	
	/** 
	 * Returns a list of the node groups in the persistent object store that 
	 * are accessible by the current {@link MxSessionClientImpl} user. 
	 * A user will only be able to access the node groups that
	 * they may read and any managed node groups whose collection the user has read access too.
	 * Note that the user does not actually directly read the node groups managed by a collection.
	 * @return The list of {@link MxNodeGroup} objects accessible by the user 
	 * 		currently logged on through the {@link MxSessionClientImpl}.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 */
	public List getNodeGroupsForSessionUser()
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	
	
	/** 
	 * Returns a list of the node group names for {@link MxNodeGroup}s in 
	 * the persistent object store that are accessible by the user referred to by
	 * <code>userID</code>. The current {@link MxSessionClientImpl} user who is 
	 * is calling the method must match the <code>userID</code> to have this access.
	 * A user will only be able to access the node groups that
	 * they may read and any managed node groups whose collection the user has read access too.
	 * Note that the user does not actually directly read the node groups managed by a collection.
	 * @param userID The user ID to use for calculating access.
	 * @return The list of node group names of all {@link MxNodeGroup} objects 
	 * 		accessible by the <code>userID</code>. If the user ID does not exist
	 * 		or there are no nodes matching this user, then an empty list is returned.
	 * @throws MxFailedAuthenticationException Normal exception caused by an
	 *             <code>authenticate()</code> being called without an active
	 *             (e.g., hasn't logged in yet, or has timed out) session.
	 * @throws MxInvalidTransactionException Normal exception caused by using a
	 *             transaction that the {@link MxSessionClientImpl} doesn't know
	 *             about.
	 */
	public List getNodeGroupNamesForUser(MxObjectID userID)
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	/**
	 * This retrieves the node group ID for the node group that contains all of the nodes.
	 * @return This returns the ID for the group that contains all of the nodes.
	 * @throws MxInvalidTransactionException
	 * @throws MxFailedAuthenticationException
	 */
	public MxObjectID getAllNodesGroupID()throws MxInvalidTransactionException,
			MxFailedAuthenticationException;

	/**
	 * This retrieves the node group ID for the CMS node group.
	 * @return This returns the ID for the CMS node group.
	 * @throws MxInvalidTransactionException
	 * @throws MxFailedAuthenticationException
	 */
	public MxObjectID getCMSNodeGroupID()throws MxInvalidTransactionException,
			MxFailedAuthenticationException;
	
	/**
	 * This computes the changes to a Node Group that would be performed if it is updated
	 * from the collection associated with the node group.
	 * @param nodeGroupID The ID for the Node Group to compute the changes to.
	 * @return This returns a {@link NodeGroupComputedChanges} object that encapsulates the summary results from the computation. 
	 * 			This will only return a non-null object if the collection can be reached.  Otherwise an exception is thrown.
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxUndefinedGroupException
	 * @throws MxFailedAuthenticationException
	 * @see #updateNodeGroupFromCollection(MxObjectID)
	 */
	public NodeGroupComputedChanges computeChangesListsForNodeGroupUpdate(MxObjectID nodeGroupID)throws MxInvalidTransactionException,
			MxUndefinedNodeGroupException, MxUndefinedGroupException,
			MxFailedAuthenticationException;

	/**
	 * This updates a Node Group from the collection to which it is associated.
	 * @param rNodeGroupID The ID of the Node Group that is being updated.
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxUndefinedGroupException
	 * @throws MxInvalidOperationException
	 * @throws MxDuplicateNodeGroupException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidNodeGroupException
	 * @throws MxObjectPersistenceException
	 * @throws MxFailedAuthenticationException
	 */
	public void updateNodeGroupFromCollection(MxObjectID rNodeGroupID)throws MxInvalidTransactionException,
			MxUndefinedNodeGroupException, MxUndefinedGroupException,
			MxInvalidOperationException, MxDuplicateNodeGroupException,
			MxUndefinedNodeException, MxInvalidNodeGroupException,
			MxObjectPersistenceException, MxFailedAuthenticationException;
	
	/**
	 * This updates a Node Group from the collection to which it is associated.
	 * @param nodeGroup This is an in-memory version of the node group that you wish to have updated.
	 *                  <p>
	 *                  Note: This only works if the node group can be assigned to a
	 *                  collection and it has been synchronized against that collection.
	 *                  </p>
	 * @return This returns a full copy of the updated node group.
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxUndefinedGroupException
	 * @throws MxInvalidOperationException
	 * @throws MxDuplicateNodeGroupException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidNodeGroupException
	 * @throws MxObjectPersistenceException
	 */
	public MxNodeGroup updateNodeGroupFromCollection(MxNodeGroup nodeGroup)throws MxInvalidTransactionException,
		MxUndefinedNodeGroupException, MxUndefinedGroupException,
		MxInvalidOperationException, MxDuplicateNodeGroupException,
		MxUndefinedNodeException, MxInvalidNodeGroupException,
		MxObjectPersistenceException, MxFailedAuthenticationException;

}
