package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodegroupmanager.MxDuplicateNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupManager;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodegroupmanager.NodeGroupComputedChanges;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The node group controller class for the Core.
 */
public class MxNodeGroupController extends MxController
{
	/******************************************************************************
	 *
	 * Static Data Members
	 *
	 ******************************************************************************/

	private static final MxTracer DEBUG = new MxTracer(MxNodeGroupController.class);

	private static MxNodeGroupController ourController;




	/******************************************************************************
	 *
	 * Constructors
	 *
	 ******************************************************************************/

	/**
	 * Constructor. Do not call directly. This object is a process-wide singleton.
	 *
	 * <P>
	 * Use the getDefaultController static factory method instead.
	 *
	 * @see #getDefaultController()
	 */

	private MxNodeGroupController() throws MxObjectPersistenceException
	{
		String METHOD_NAME = "MxNodeGroupController()";
		DEBUG.enter(METHOD_NAME);

		mySessionManager = MxSessionManager.getDefaultManager();
		myManager        = MxNodeGroupManager.getDefaultManager();
		// The controller registers itself as a listener on the node group manager when it is
		// built.
		myManager.addListener(this);

		DEBUG.exit(METHOD_NAME);
	}




	/**
	 *
	 * The static factory method which retrieves the default controller for the current process.
	 * <P>
	 * @return MxNodeGroupController
	 * @throws MxObjectPersistenceException
	 */

	public static synchronized MxNodeGroupController getDefaultController()
			throws MxObjectPersistenceException		
	{
		// The method is synchronized, so concurrent first calls create only one controller.
		if ( null == ourController ) {
			ourController = new MxNodeGroupController();
			// Delegate controllers are looked up after construction, through their own default
			// factories.
			try {
				ourController.initControllerReferences();
			} catch ( MxObjectPersistenceException e ) {
				ourController = null;
				throw e;
			}
		}

		return ourController;
	}// end-method




	/**
	 * Initialize the controller references that we need to delegate to.
	 * We use the default controllers for the current process.
	 * <P>
	 * @throws MxObjectPersistenceException
	 * 
	 */

	private void initControllerReferences()
		throws MxObjectPersistenceException
	{
		myAuthController       = MxAuthController.getDefaultController();
		myCollectionController = MxCollectionController.getDefaultCollectionController();
		myGroupController      = MxGroupController.getDefaultController();
		myQueryController      = MxQueryController.getDefaultController();		
	}// end-method




	/**
	 * The public method which upgrades all 4.x-era node groups to 5.0-era node groups, and
	 * links each of the existing node groups to a static collection holding a copy of
	 * the node group's members.
	 * 
	 * @return true if all node groups were converted successfully, false if not
	 * 
	 */
	
	public static boolean upgradeNodeGroups_4xTo50() {
		boolean success = false;
		try {			
			success = MxNodeGroupController.getDefaultController().upgradeNodeGroups();
		}
		catch (MxObjectPersistenceException ex) {
			success = false;
			DEBUG.exception(ex);			
		}

		return success;
	}


	/**
	 * The private method which upgrades each 4.x era node group to a 5.0-era node group.
	 * Creates a static collection for a 4x-era node group, Assigns this collection to the
	 * node group. The All Nodes and CMS groups are skipped.
	 * 
	 * @return true if all node groups were converted successfully, false if not
	 *         
	 */
	
	private boolean upgradeNodeGroups() {
		String METHOD_NAME = "upgradeNodeGroups()";
		DEBUG.enter(METHOD_NAME);
		
		boolean success = true;
		// One core transaction is shared by every group converted in this run.
		MxTransaction transaction = new MxCoreTransaction();		
		List nodeGroupList = myManager.listObjects();
		int nodeGroupListSize = nodeGroupList.size();
		for (int i = 0; i < nodeGroupListSize; ++i) {
			MxNodeGroup nodeGroup = (MxNodeGroup)nodeGroupList.get(i);
			// Only groups with no linked collection (LUID 0) are upgraded, and the All Nodes and
			// CMS groups are always skipped. A second run therefore touches only groups that were
			// not linked before.
			if (nodeGroup.getAssocCollLuid() == 0 &&
			    !nodeGroup.getObjectID().equals(MxNodeGroupManager.getAllNodesGroupID()) &&
			    !nodeGroup.getObjectID().equals(MxNodeGroupManager.getCMSGroupID()))
			{
				DEBUG.fine(new StringBuffer().append("Upgrading node group: ").append(nodeGroup.getNameString()).toString());
				try {					
					long collLUID = this.createCollectionForNodeGroup(transaction,nodeGroup);
					nodeGroup.setAssocCollLuid(collLUID);				
					this.modifyNodeGroup(transaction,nodeGroup);
				}
				catch (MxException ex) {
					DEBUG.severe(new StringBuffer().append("Error upgrading node group: ").append(nodeGroup.getNameString()).
							     append(":").append(ex.getMessage()).toString());
					DEBUG.exception(ex);
					success = false;					
				}							
			}
		}	

		DEBUG.exit(METHOD_NAME);
		return success;
	}


	/**
	 * Add the specified node group to the Core with an associated collection.
	 * <P>
	 * @param transaction		 the transaction context associated with the request to add the node group
	 * @param nodeGroupObject	 the node group object to add to the Core
	 * <p>
	 * @throws MxInvalidTransactionException
	 * @throws MxDuplicateNodeGroupException
	 * @throws MxUndefinedNodeException
	 * @throws MxObjectPersistenceException
	 * @throws MxInvalidNodeGroupException
	 * @throws MxInvalidCollectionException
	 * @throws MxUndefinedGroupException
	 * @throws MxInvalidOperationException
	 */

	public void addNodeGroup( MxTransaction transaction, MxNodeGroup nodeGroupObject )
			throws MxInvalidTransactionException, MxDuplicateNodeGroupException,
				   MxUndefinedNodeException, MxObjectPersistenceException,
				   MxInvalidNodeGroupException, MxInvalidCollectionException,
				   MxUndefinedGroupException, MxInvalidOperationException
	{
		String METHOD_NAME = "addNodeGroup(MxTransaction,MxNodeGroup)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(nodeGroupObject, METHOD_NAME, 1,   "com.hp.mx.core.nodegroupmanager.MxNodeGroup");

		DEBUG.log(new StringBuffer().append("Node Group Name: ").append(nodeGroupObject.getName().toString()).toString());

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE_GROUP);
		try {
			// Adding a node group needs the node group modification privilege.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(nodeGroupObject.getObjectID().logString());

			nodeGroupObject.setCreatedBy(sessionUser.getNameString());
			nodeGroupObject.setModifiedBy(sessionUser.getNameString());
			nodeGroupObject.setTransaction(transaction);
			
			// verify the group name for a new collection as well as the existence of the original collection		
			if (myGroupController.isNewGroupValid(transaction,nodeGroupObject.getNameString())) {
	
				// A LUID of 0 means the caller supplied no collection, so one is built after the
				// add. A nonzero LUID must name an existing collection or query before anything is
				// stored.
				long currentCollLUID = nodeGroupObject.getAssocCollLuid();
				if (currentCollLUID != 0) {
					validateCollectionOrQuery(transaction,currentCollLUID);
				}		
				// add the new node group to the manager
				myManager.add(nodeGroupObject);
				if (currentCollLUID == 0) {
					// if needed, create the collection 
					MxNodeGroup resolvedNodeGroupObject = myManager.read(nodeGroupObject.getObjectID());
					resolvedNodeGroupObject.setTransaction(transaction);
					long collLUID = createCollectionForNodeGroup(transaction,resolvedNodeGroupObject);
					resolvedNodeGroupObject.setAssocCollLuid(collLUID);
					// The private modify stores the change and refreshes authorization info
					// without a second privilege check or log entry.
					this.modifyNodeGroup(resolvedNodeGroupObject);
				}	
				// When isNewGroupValid returns false, the method returns without adding the group
				// and without logging any result.
				logSuccessfulResult(logObject, transaction);
				mySessionManager.updateSession(transaction);						
			}
			
		} catch (MxUndefinedNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			// An undefined node group is reported to the caller as an invalid node group.
			throw new MxInvalidNodeGroupException();
		} catch (MxInvalidOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidGroupNameException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			// Group-name errors from the group controller are reported as an invalid node group.
			throw new MxInvalidNodeGroupException();
		} catch (MxDuplicateGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			// A duplicate collection/group name is reported as a duplicate node group under the
			// node group's name.
			throw new MxDuplicateNodeGroupException(nodeGroupObject.getNameString());
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxDuplicateNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedNodeException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} 
		catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidCollectionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method


	/**
	 * A private helper method used to verify that an LUID used to create a new node group corresponds
	 * to an existing static collection or query.
	 * <P>	
	 * @param transaction 	The transaction for the request
	 * @param LUID 			The collection or query LUID for which to lookup
	 * <p>
	 * @throws MxUndefinedGroupException
	 * @throws MxInvalidTransactionException
	 */

	private void validateCollectionOrQuery(MxTransaction transaction, long LUID) throws MxUndefinedGroupException, MxInvalidTransactionException {
		String METHOD_NAME = "validateCollectionOrQuery(MxTransaction,long)";
		DEBUG.enter(METHOD_NAME);
		
		boolean validCollectionOrQuery = false;
		// The raw LUID is wrapped into an object ID so it can be looked up both as a collection
		// and as a query.
		MxObjectID currentCollID = new MxObjectID(new MxGUID(LUID));
		try {
			myCollectionController.getCollection(currentCollID);
			validCollectionOrQuery = true;
		} catch (MxUndefinedCollectionException uce) {
			validCollectionOrQuery = false;
			DEBUG.finer("not a collection:" + LUID);		
		} 		
		// The query lookup is tried only when the LUID is not a collection.
		if (!validCollectionOrQuery) {
			try {				
				myQueryController.getQuery(transaction,currentCollID);
				validCollectionOrQuery = true;
			}
			catch (UndefinedQueryException uqe) {
				validCollectionOrQuery = false;
				DEBUG.finer("not a query either:" + LUID);					
			}
		}
		DEBUG.exit(METHOD_NAME);
		
		// Exit is traced before the throw, so the trace stays balanced on failure.
		if (!validCollectionOrQuery) {
			throw new MxUndefinedGroupException(currentCollID.logString());
		}
			
	}// end-method

	
	/**
	 * Add the specified node group to the Core, copying the node authorizations from the specified source node group.
	 * <P>
	 * @param transaction		 the transaction context associated with the request to add the node group
	 * @param newNodeGroup		 the node group object to add to the Core
	 * @param authSourceNodeGroupID the node group ID for the source node group from which the auth data will be copied
	 * <p>
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxDuplicateNodeGroupException
	 * @throws MxInvalidNodeGroupException
	 * @throws MxInvalidUserException
	 * @throws MxUndefinedObjectException
	 * 
	 */

	public void addNodeGroup( 	MxTransaction transaction, 
								MxNodeGroup newNodeGroup,
								MxObjectID authSourceNodeGroupID )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxDuplicateNodeGroupException, MxInvalidNodeGroupException,
				   MxInvalidUserException, MxUndefinedObjectException
	{
		String METHOD_NAME = "addNodeGroup(MxTransaction,MxNodeGroup,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(newNodeGroup, METHOD_NAME, 1,    "com.hp.mx.core.nodegroupmanager.MxNodeGroup");
		verifyParameter(authSourceNodeGroupID, METHOD_NAME, 2,    "com.hp.mx.core.objectmodel.MxObjectID");

		DEBUG.log(new StringBuffer().append("Adding node group: ").append(newNodeGroup.getName()).toString());
		DEBUG.log(new StringBuffer().append("Copying auths of node group: ").append(authSourceNodeGroupID.logString()).toString());

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE_GROUP);
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(newNodeGroup.getObjectID().logString());

			newNodeGroup.setCreatedBy( sessionUser.getNameString() );
			newNodeGroup.setModifiedBy( sessionUser.getNameString() );
			newNodeGroup.setTransaction( transaction );
			myManager.add(newNodeGroup);
			// The first success entry records the node group add.
			logSuccessfulResult(logObject, transaction);

			// The stored group is read back and used for the authorization copy, not the caller's
			// object.
			newNodeGroup = myManager.read( newNodeGroup.getObjectID() );

			newNodeGroup.setTransaction( transaction );

			MxNodeGroup existingNodeGroup = myManager.read( authSourceNodeGroupID );
			// From here on, the same log object records the authorization copy, so the second
			// success or failure entry carries the auth log type.
			logObject.setLogType(MxLogType_t.MX_AUTH);
			myAuthController.copyAuthorizationsForNodeGroup( newNodeGroup, existingNodeGroup );

			logSuccessfulResult(logObject, transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxDuplicateNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedObjectException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	
	/**
	 * A private helper method used to create a unique static collection for a new node group.
	 * <P>	 
	 * @param transaction 		 The transaction context associated with the request to add the node group
	 * @param nodeGroupObject	 The node group object to add to the Core
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * @throws MxInvalidCollectionException
	 *    
	 */	
	
	private long createCollectionForNodeGroup(MxTransaction transaction, MxNodeGroup nodeGroupObject)
	   throws MxInvalidTransactionException, MxInvalidCollectionException
	{			

		long collectionLUID = 0;		
		double num = 0;		
		String nodegroupName = nodeGroupObject.getNameString();
		StringBuffer sbCollName = new StringBuffer(nodegroupName);		
		boolean uniqueFound = false;		
		
		// try "<name> 001", "<name> 002", ... until an unused collection name is found
		while (!uniqueFound && num < 99) {
			num += 1;
			sbCollName.setLength(0);
			sbCollName.append(nodegroupName).append(" "); 
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumIntegerDigits(3);
			sbCollName.append(nf.format(num));		
			try {							
				if (myGroupController.isNewGroupValid(transaction,sbCollName.toString())) {
					uniqueFound = true;
				}
			}		
			catch (MxDuplicateGroupException ex) {
				// ignore duplicates
			}
			catch (MxInvalidGroupNameException ex) {
				// try a new name
			}		
		}		
		
		// This runs only when a free name was found. Otherwise collectionLUID stays 0 and the
		// check below throws.
		if (uniqueFound) {	
			 // go ahead and try to create, now that we know it is unique
			try {				
				MxGroupName collName = new MxGroupName(sbCollName.toString());
				MxCollection nodegroupColl = new MxCollection(collName, 
				                                              MxCollectionConstants_t.COLLECTION_DEFAULT_VIEW, 
				                                              false, 0, MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION); 		
				// The new collection is created under the shared system-lists collection.
				MxCollection theSharedColl = myCollectionController.getCollection(transaction, MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION);			
				MxObjectID theSharedCollID = theSharedColl.getObjectID();
				// add the collection
				myCollectionController.addCollection(transaction, theSharedCollID, nodegroupColl);	
				MxObjectID nodegroupCollID = nodegroupColl.getObjectID();
				// now add the member we are copying
				Set objectList = nodeGroupObject.getMemberObjectList();
				Iterator objectIter = objectList.iterator();
				while (objectIter.hasNext())
				{ 
					MxObjectID memberID = (MxObjectID)objectIter.next();
					// Each current member of the node group is copied into the new collection as a
					// "NODE" member.
					myCollectionController.addMemberToCollection(transaction, nodegroupCollID, memberID, 
					                                             MxCollectionConstants_t.MEMBER_NODE_OBJECT_TYPE, 
					                                             false, 0, 0, MxCollectionConstants_t.MEMBER_NO_DRILLDOWN);
				}	
				// The LUID is read after addCollection, which is what assigns the collection its
				// identity.
				collectionLUID = nodegroupColl.getLUID();				
			}
			catch (MxInvalidTransactionException ex1) {
				// Transaction errors pass through unchanged. Every other failure while building
				// the collection is logged and reported as an invalid collection named after the
				// attempted collection name.
				throw ex1;									
			}			
			catch (MxException mxex) {
				DEBUG.severe("Exception creating collection for node group " + mxex);
				DEBUG.exception(mxex);
				throw new MxInvalidCollectionException(sbCollName.toString());
			}			
		}		
			
	   // ideally we should throw something more specific than an invalid collection, but there isn't anything
	   // specific in the group controller right now	
		if (collectionLUID == 0) {
			// A zero LUID means no collection was made, because none of the 99 candidate names was
			// free. The exception then carries the node group name.
			throw new MxInvalidCollectionException(nodeGroupObject.getNameString());
		}
		
		return collectionLUID;		
	}// end-method

	
	
	
	
	/**
	 * Modify the specified node group in the Core.
	 * <p>
	 * @param transaction		 the transaction context associated with the request to modify the node group
	 * @param nodeGroupObject	 the node group object to modify in the Core
	 * <p>
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxInvalidNodeGroupException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidOperationException
	 * @throws MxDuplicateNodeGroupException
	 * @throws MxUndefinedNodeGroupException
	 * 
	 */

	public void modifyNodeGroup( MxTransaction transaction, MxNodeGroup nodeGroupObject )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxInvalidNodeGroupException, MxUndefinedNodeException,
				   MxInvalidOperationException, MxDuplicateNodeGroupException,
				   MxUndefinedNodeGroupException
	{
		String METHOD_NAME = "modifyNodeGroup(MxTransaction,MxNodeGroup)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(nodeGroupObject, METHOD_NAME, 1,   "com.hp.mx.core.nodegroupmanager.MxNodeGroup");

		DEBUG.log(new StringBuffer().append("Node Group Name: ").append(nodeGroupObject.getName().toString()).toString());

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_NODE_GROUP);
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(nodeGroupObject.getObjectID().logString());

			nodeGroupObject.setModifiedBy(sessionUser.getNameString());
			nodeGroupObject.setTransaction(transaction);
			// The private modify does the store and the authorization refresh.
			modifyNodeGroup(nodeGroupObject);
			logSuccessfulResult(logObject, transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedNodeException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxDuplicateNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method


	/**
	 * Add the specified node to the specified node group in the Core.
	 * <p>
	 * @param transaction the transaction context associated with the request to add the node
	 * @param nodeID the ID of the node to add to the node group
	 * @param nodeGroupID the ID of the node group to which to add the node ID
	 * <p>
	 * @throws MxInvalidTransactionException
	 * @throws MxInvalidNodeGroupException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidOperationException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxObjectPersistenceException
	 */

	public void addNodeToNodeGroup( MxTransaction		transaction,
							   		MxObjectID 			nodeID,
							   		MxObjectID 			nodeGroupID )
			throws MxInvalidTransactionException, MxInvalidNodeGroupException,
				   MxUndefinedNodeException, MxInvalidOperationException,
				   MxUndefinedNodeGroupException, MxObjectPersistenceException
	{
		String METHOD_NAME = "addNodeToNodeGroup(MxObjectID,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(nodeID,   METHOD_NAME, 1,   "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(nodeGroupID,   METHOD_NAME, 2,   "com.hp.mx.core.objectmodel.MxObjectID");

		DEBUG.log(new StringBuffer().append("Adding node: ").append(nodeID.logString()).append(" to node group: ").append(nodeGroupID.logString()).toString());

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_NODE_GROUP);
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(nodeGroupID.logString());

			MxNodeGroup nodeGroup = myManager.read(nodeGroupID);

			nodeGroup.setModifiedBy(sessionUser.getNameString());
			nodeGroup.setTransaction(transaction);
			// The manager applies the membership change; the node group's modifier and transaction
			// are set first so they go with it.
			myManager.addNodeToNodeGroup( nodeID, nodeGroup );

			// refresh the authorization information after the membership change
			MxAuthorizationManager authManager = MxAuthorizationManager.getDefaultManager();
			// Authorization info is refreshed after each membership change.
			authManager.updateAuthorizationInfo();

			logSuccessfulResult(logObject, transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedNodeException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method


	/**
	 * Removes the specified node from the specified node group in the Core.
	 * <p>
	 * @param transaction the transaction context associated with the request to remove the node
	 * @param nodeID the ID of the node to remove from the node group
	 * @param nodeGroupID the ID of the node group from which to remove the node ID
	 * <p>
	 * @throws MxInvalidTransactionException	
	 * @throws MxInvalidNodeGroupException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidOperationException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxObjectPersistenceException
	 */

	public void removeNodeFromNodeGroup( MxTransaction		transaction,
										 MxObjectID 			nodeID,
										 MxObjectID 			nodeGroupID )
			throws MxInvalidTransactionException, MxInvalidNodeGroupException,
				   MxUndefinedNodeException, MxInvalidOperationException,
				   MxUndefinedNodeGroupException, MxObjectPersistenceException
	{
		String METHOD_NAME = "removeNodeFromNodeGroup(MxObjectID,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(nodeID,   METHOD_NAME, 1,   "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(nodeGroupID,   METHOD_NAME, 2,   "com.hp.mx.core.objectmodel.MxObjectID");

		DEBUG.log(new StringBuffer().append("Removing node: ").append(nodeID.logString()).append(" from node group: ").append(nodeGroupID.logString()).toString());

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_NODE_GROUP);
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(nodeGroupID.logString());

			MxNodeGroup nodeGroup = myManager.read(nodeGroupID);

			nodeGroup.setModifiedBy(sessionUser.getNameString());
			nodeGroup.setTransaction(transaction);
			myManager.removeNodeFromNodeGroup( nodeID, nodeGroup );

			// refresh the authorization information after the membership change
			MxAuthorizationManager authManager = MxAuthorizationManager.getDefaultManager();
			// Authorization info is refreshed after the removal, as it is after an add.
			authManager.updateAuthorizationInfo();

			logSuccessfulResult(logObject, transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedNodeException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method




	/**
	 * Delete the node group object for the specified node group ID from the Core.
	 * <P>
	 * @param transaction 	the transaction context associated with this operation
	 * @param nodeGroupID	the ID of the node group to delete
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * @throws MxObjectPersistenceException
	 * @throws MxInvalidOperationException
	 * @throws MxUndefinedObjectException
	 */

	public void deleteNodeGroup(	MxTransaction  transaction,
									MxObjectID nodeGroupID )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
					MxInvalidOperationException, MxUndefinedObjectException
	{
		String METHOD_NAME = "deleteNodeGroup(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(nodeGroupID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		DEBUG.log(new StringBuffer().append("Node Group Name: ").append(nodeGroupID.logString()).toString());

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_NODE_GROUP);
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(nodeGroupID.logString());

			MxNodeGroup nodeGroup = myManager.read(nodeGroupID);
			// The ID taken from the stored object is used for the removable check and the
			// authorization delete.
			MxObjectID resolvedNodeGroupID = nodeGroup.getObjectID();

			myManager.verifyRemovable(resolvedNodeGroupID);	// Removable must be checked before the delete

			// set the transaction after checking removable succeeds
			nodeGroup.setTransaction(transaction);
			// The group's authorizations are deleted before the group itself.
			myAuthController.deleteAuthorizationsForNodeGroup( transaction, resolvedNodeGroupID, false );
			myManager.delete(nodeGroup);
			logSuccessfulResult(logObject, transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedObjectException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method




	/**
	 * Get the requested node group object from the Core.
	 * <P>	
	 * @param transaction 	the transaction context associated with this request to get the node group
	 * @param nodeGroupID	the ID of the node group to get
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * @throws MxUndefinedNodeGroupException
	 * <p>
	 * @return the specified MxNodeGroup object
	 */

	public MxNodeGroup getNodeGroup( MxTransaction transaction, MxObjectID nodeGroupID )
			throws MxInvalidTransactionException, MxUndefinedNodeGroupException
	{
		String METHOD_NAME = "getNodeGroup(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(nodeGroupID,   METHOD_NAME, 1,   "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		DEBUG.log(new StringBuffer().append("Requesting Node Group: ").append(nodeGroupID.logString()).toString());

		MxNodeGroup 	nodeGroupObject;
		try {
			// A null privilege means only the transaction is verified; no specific privilege is
			// required.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(nodeGroupID.logString());

			nodeGroupObject = myManager.read(nodeGroupID);
			// The caller receives a copy localized to the transaction locale, not the stored
			// instance.
			nodeGroupObject = (MxNodeGroup)nodeGroupObject.getLocalizedCopy(transaction.getLocale());
			nodeGroupObject.setTransaction(transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedNodeGroupException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return nodeGroupObject;
	}// end-method




	/**
	 * Get the list of all node group IDs from the Core.
	 * <P>	
	 * @param transaction the transaction context associated with the request to get the list of node group IDs
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return a List object containing the MxObjectIDs of all node groups in the Core
	 */

	public List getNodeGroupIDs( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupIDs(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		List			nodeGroupIDList;

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			nodeGroupIDList = myManager.listObjectIDs();

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return nodeGroupIDList;
	}// end-method


	/**
	 * Get the list of node groups using the passed collection LUID
	 * from the Core
	 * <P>	
	 * @param transaction the transaction context associated with the request to get 
	 *                    the list of node groups
	 * @param collectionLuid Collection or Query LUID used by Node Groups
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return a List object containing the matching node groups 
	 *         in the Core
	 */

	public List getNodeGroupsUsingCollectionLUID( MxTransaction transaction,
	                                              long collectionLuid )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupsUsingCollectionLUID(MxTransaction, long)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		List nodeGroupList;

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			nodeGroupList = myManager.getIsCollectionLuidUsed(collectionLuid);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return nodeGroupList;
	}// end-method


    /**
     * Compares the members of a node group with the current contents of its
     * associated collection.
     */
    public NodeGroupComputedChanges computeChangesListsForNodeGroupUpdate(
        MxTransaction transaction, MxObjectID nodeGroupID)
       throws MxInvalidTransactionException, MxUndefinedNodeGroupException,
        MxUndefinedGroupException
    {

        String METHOD_NAME =
            "setChangesListsForNodeGroupUpdate(MxTransaction, MxObjectID, List, List)";
        DEBUG.enter(METHOD_NAME);

        // This check runs only when assertions are enabled.
        assert(nodeGroupID != null);
		

        ArrayList nodesNotChanging = new ArrayList();
        ArrayList nodeIdsNoLongerUsed = new ArrayList();
        ArrayList nodeIdsOnlyInCollection = new ArrayList();

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
        try {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);

            // The group is read without a transaction, so an undefined-group error here is not
            // logged by this method.
            MxNodeGroup curNodeGroup =  getNodeGroup(nodeGroupID);

            Set memberNodeIds = curNodeGroup.getMemberObjectList();

            // get the collection contents without authorization checks for the session user
            MxObjectID collectionObjID = new MxObjectID(new MxGUID(curNodeGroup.getAssocCollLuid()));
            // An associated LUID of 0 is wrapped like any other value.
            Set curCollectionNodeIds =  myGroupController.getNodeIDsNoAuth(transaction, collectionObjID);

            // first find the ones that are no longer members
            nodeIdsNoLongerUsed.addAll(memberNodeIds);
            // Example: members {A,B,C} and collection {B,C,D} give "no longer used" {A}, "only in
            // collection" {D} and "not changing" {B,C}.
            nodeIdsNoLongerUsed.removeAll(curCollectionNodeIds);

            // now find the members that are only in the collection
            nodeIdsOnlyInCollection.addAll(curCollectionNodeIds);
            nodeIdsOnlyInCollection.removeAll(memberNodeIds);

            // now figure out which nodes are not changing
            nodesNotChanging.addAll(memberNodeIds);
            // "Not changing" equals members minus "no longer used", which is the intersection of
            // members and collection.
            nodesNotChanging.removeAll(nodeIdsNoLongerUsed);


            mySessionManager.updateSession(transaction);

        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
        // Only transaction failures are logged here; undefined-group exceptions propagate without
        // a log entry.
        return new NodeGroupComputedChanges(nodeIdsNoLongerUsed, nodeIdsOnlyInCollection, nodesNotChanging);
    }


	/**
	 * Updates the stored members of a node group using the collection
	 * associated with the node group.
	 * <p>
	 * @param transaction   the transaction context associated with the request to make changes
	 * @param nodeGroupID	   the ID of the nodeGroup which should get updated
	 * <p>
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxUndefinedGroupException
	 * @throws MxInvalidOperationException
	 * @throws MxDuplicateNodeGroupException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidNodeGroupException
	 * @throws MxObjectPersistenceException
	 */

	public void updateNodeGroupFromCollection(MxTransaction transaction, MxObjectID nodeGroupID)
  	  throws MxInvalidTransactionException, MxUndefinedNodeGroupException,
  	    MxUndefinedGroupException, MxInvalidOperationException,
  	    MxDuplicateNodeGroupException, MxUndefinedNodeException,
  	    MxInvalidNodeGroupException, MxObjectPersistenceException
  	{

  	    String METHOD_NAME = "updateNodeGroupFromCollection(MxTransaction, MxObjectID)";
  	    DEBUG.enter(METHOD_NAME);

  	    // verify required parameters are present
  	    assert(nodeGroupID != null);

  	    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);

  	    try {
  	        // make sure caller has the node group modification privilege
  	        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
  	        logObject.setUser(sessionUser);
  	        logObject.setTransaction(transaction);

  	        MxNodeGroup curNodeGroup = getNodeGroup(nodeGroupID);

  	        // get the collection contents without authorization checks for the session user
  	        MxObjectID collectionObjID = new MxObjectID(new MxGUID(curNodeGroup.getAssocCollLuid()));
  	        Set curCollectionNodeIds =  myGroupController.getNodeIDsNoAuth(transaction, collectionObjID);

            // now resolve this with any changes
  	        curNodeGroup.setMemberObjects(curCollectionNodeIds);
  	        // Stored through the private modify, which also refreshes authorization info.
  	        modifyNodeGroup(curNodeGroup);

  	        mySessionManager.updateSession(transaction);

  	    } catch (MxInvalidTransactionException e) {
  	        logFailedResult(logObject, transaction, e, METHOD_NAME);
  	        throw e;
  	    }

  	    DEBUG.exit(METHOD_NAME);
  	}// end-method


	/**
	 * Updates the node group object using the contents of its associated
	 * collection. The node group is not stored.
	 * <p>
	 * @param transaction   the transaction context associated with the request to make changes
	 * @param nodeGroupObj	  the nodeGroup object which should get updated.
	 *                      NOTE that this object gets updated and returned as an
	 *                      in-place update
	 * <p>
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxUndefinedGroupException
	 * @throws MxInvalidOperationException
	 * @throws MxDuplicateNodeGroupException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidNodeGroupException
	 * @throws MxObjectPersistenceException
	 * @return MxNodeGroup passed in, but updated in-place
	 */

	public MxNodeGroup updateNodeGroupFromCollection(MxTransaction transaction, MxNodeGroup nodeGroupObj)
	  throws MxInvalidTransactionException, MxUndefinedNodeGroupException,
	    MxUndefinedGroupException, MxInvalidOperationException,
	    MxDuplicateNodeGroupException, MxUndefinedNodeException,
	    MxInvalidNodeGroupException, MxObjectPersistenceException
	{

	    String METHOD_NAME = "updateNodeGroupFromCollection(MxTransaction, MxNodeGroup)";
	    DEBUG.enter(METHOD_NAME);

	    // verify required parameters are present

	    assert(nodeGroupObj != null);

	    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);

	    try {
	        // make sure caller has the node group modification privilege
	        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
	        logObject.setUser(sessionUser);
	        logObject.setTransaction(transaction);

	        // get the collection contents without authorization checks for the session user
	        MxObjectID collectionObjID = new MxObjectID(new MxGUID(nodeGroupObj.getAssocCollLuid()));
	        Set curCollectionNodeIds =  myGroupController.getNodeIDsNoAuth(transaction, collectionObjID);

            // now resolve this with any changes
	        nodeGroupObj.setMemberObjects(curCollectionNodeIds);

	        mySessionManager.updateSession(transaction);

	    } catch (MxInvalidTransactionException e) {
	        logFailedResult(logObject, transaction, e, METHOD_NAME);
	        throw e;
	    }

	    DEBUG.exit(METHOD_NAME);
	    return nodeGroupObj;
	}// end-method


	/**
	 * Get the list of node group names from the Core.
	 * <P>	
	 * @param transaction the transaction context associated with the request to get the list of node group names
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return a List object containing MxNodeGroupName objects for all the node groups in the Core
	 */

	public List getNodeGroupNames( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupNames(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		List			nodeGroupNameList;

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			nodeGroupNameList = myManager.listNames();

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return nodeGroupNameList;
	}// end-method




	/**
	 * Get the list of node group objects from the Core.
	 * <P>
	 * @param transaction the transaction context associated with the request to get the list of node group objects
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return a List object containing all the node group objects in the Core
	 */

	public List getNodeGroups( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroups(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		List			nodeGroupList;

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			nodeGroupList = myManager.listObjects();

			// Get localized node group names
			int nodeGroupListSize = nodeGroupList.size();
			for (int i = 0 ; i < nodeGroupListSize ; i ++) {
				MxNodeGroup nodeGroup = (MxNodeGroup)nodeGroupList.get(i);
				nodeGroup = (MxNodeGroup)nodeGroup.getLocalizedCopy(transaction.getLocale());
				// Each list entry is replaced by its localized copy, and the transaction is set on
				// that copy.
				nodeGroupList.set(i, nodeGroup);
				nodeGroup.setTransaction(transaction);
			}

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return nodeGroupList;
	}// end-method




	/**
	 * Get the list of node group IDs which contain at least one the specified node IDs.
	 * <P>	
	 * @param transaction the transaction context associated with the request to get the list of node group IDs
	 * @param nodeIDList  a Collection of nodeIDs for which to find matching node groups
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return a List object containing the MxObjectIDs of all node groups in which at least one of the specified node IDs is a member
	 */

	public List getNodeGroupIDsForNodes( MxTransaction transaction, Collection nodeIDList )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupIDsForNode(MxTransaction,Collection)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(nodeIDList,   METHOD_NAME, 1,   "java.util.Collection");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		List	nodeGroupIDList;

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			nodeGroupIDList = myManager.listByMemberNodes( nodeIDList );

			DEBUG.log(new StringBuffer().append("Length of matching group name array: ").append(nodeGroupIDList.size()).toString());

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return nodeGroupIDList;
	}// end-method


	/**
	 * Get the list of node group objects which contain at least one the specified node IDs.
	 * <P>	
	 * @param transaction the transaction context associated with the request to get the list of node group
	 * @param nodeIDList  a Collection of nodeIDs for which to find matching node groups
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return a List object containing the MxGroupObjects for all node groups in which at least one of the specified node IDs is a member
	 */

   public List getNodeGroupsForNodes( MxTransaction transaction, Collection nodeIDList )
   			throws MxInvalidTransactionException
   	{
   		String METHOD_NAME = "getNodeGroupsForNodes(MxTransaction, Collection)";
   		DEBUG.enter(METHOD_NAME);

   		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
   		verifyParameter(nodeIDList,   METHOD_NAME, 1,   "java.util.Collection");

   		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
   		List	nodeGroupList;

   		try {
   			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
   			logObject.setUser(sessionUser);
   			logObject.setTransaction(transaction);

   			List nodeGroupIDList = myManager.listByMemberNodes( nodeIDList );
   			
   			// convert the list of group IDs to a list of group objects
   			nodeGroupList = myManager.listObjectsByID(nodeGroupIDList);

			// Get localized group names
			int nodeGroupListSize = nodeGroupList.size();
			for (int i = 0 ; i < nodeGroupListSize ; i ++) {
				MxNodeGroup nodeGroup = (MxNodeGroup)nodeGroupList.get(i);
				// The list returned by listObjectsByID is updated in place with localized copies.
				nodeGroup = (MxNodeGroup)nodeGroup.getLocalizedCopy(transaction.getLocale());				
   				nodeGroupList.set(i, nodeGroup);
   				nodeGroup.setTransaction(transaction);			
			}   				
   			
   			mySessionManager.updateSession(transaction);

   		} catch (MxInvalidTransactionException e) {
   			logFailedResult(logObject, transaction, e, METHOD_NAME);
   			throw e;
   		}

   		DEBUG.exit(METHOD_NAME);
   		return nodeGroupList;
   	}// end-method


	/**
	 * Test to see if a given nodeGroupName is defined in the Core.
	 * <P>	
	 * @param transaction the transaction context associated with this request
	 * @param nodeGroupName the node group name to be checked
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return true if the given nodeGroupName is defined in the Core; false otherwise
	 */

	public boolean isDefinedNodeGroupName( MxTransaction transaction, MxNodeGroupName nodeGroupName )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "isDefinedNodeGroupName(MxNodeGroupName)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(nodeGroupName,   METHOD_NAME, 1,   "com.hp.mx.core.nodegroupmanager.MxNodeGroupName");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		boolean answer;

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			answer = myManager.isDefined( nodeGroupName );

			DEBUG.log(new StringBuffer().append(nodeGroupName.toString()).append(" defined: ").append(answer).toString());

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return answer;
	}// end-method




	/**
	 * Get the list of node group IDs for the current session user.
	 * <P>
	 * If the session user has the tool authorization privilege, all node group IDs
	 * are returned. Otherwise this call builds up the list of node group IDs
	 * containing all nodes for which the user has been assigned tool authorization.
	 * <P>	
	 * @param transaction the transaction context associated with the request to get the list of node group IDs
	 * <p>
	 * @throws MxInvalidTransactionException
	 * <p>
	 * @return a List object containing the MxObjectIDs of all node groups in which the session user is authorized for at least one node
	 *
	 */

	public List getNodeGroupIDsForSessionUser( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupIDsForSessionUser(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		List			groupIDList;

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// Holders of the tool authorization privilege see every node group; others see only
			// groups holding a node they are authorized for.
			if ( sessionUser.hasPrivilege( MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE ) ) {
				groupIDList = myManager.listObjectIDs();
			} else {
				groupIDList = getNodeGroupIDsForUser( sessionUser.getObjectID() );
			}

			DEBUG.log(new StringBuffer().append("Returning: ").append(groupIDList.size()).append(" node group names").toString());

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return groupIDList;
	}// end-method




	/**
	 * Get the list of node group names for the current session user.
	 * <P>
	 * If the session user has the tool authorization privilege, all node group names
	 * are returned. Otherwise this call builds up the list of group names containing
	 * all nodes for which the user has been assigned tool authorization.
	 * <P>	
	 * @param transaction the transaction context associated with the request to get the list of node group names
	 * <p>
	 * @throws MxInvalidTransactionException
	 * <p>
	 * @return a List object containing the MxNodeGroupName objects for all node groups in which the session user is authorized for at least one node
	 *
	 */

	public List getNodeGroupNamesForSessionUser( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupNamesForSessionUser(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		List groupNameList;

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// Same privilege split as for the ID list.
			if ( sessionUser.hasPrivilege( MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE ) ) {
				groupNameList = myManager.listNames();
			} else {
				groupNameList = getNodeGroupNamesForUser( sessionUser.getObjectID() );
			}

			DEBUG.log(new StringBuffer().append("Returning: ").append(groupNameList.size()).append(" node group names").toString());

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return groupNameList;
	}// end-method


	/**
	 * Get the list of node group objects for the current session user.
	 * <P>
	 * If the session user has the tool authorization privilege, all node groups
	 * are returned. Otherwise this call builds up the list of group objects
	 * containing all nodes for which the user has been assigned tool authorization.
	 * <P>
	 * <p>	
	 * @param transaction the transaction context associated with the request to get the list of node group names
	 * <p>
	 * @throws MxInvalidTransactionException
	 * <p>
	 * @return a List object containing the MxGroup objects for all node groups in which the session user is authorized for at least one node
	 *
	 */

	public List getNodeGroupsForSessionUser( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupsForSessionUser(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		List			groupList;

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// Same privilege split, followed by localization of each returned group.
			if ( sessionUser.hasPrivilege( MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE ) ) {
				groupList = myManager.listObjects();
			} else {
				groupList = getNodeGroupsForUser( sessionUser.getObjectID() );
			}

			// Get localized node group names
			int groupListSize = groupList.size();
			for (int i = 0 ; i < groupListSize ; i ++) {
				MxNodeGroup nodeGroup = (MxNodeGroup)groupList.get(i);
				nodeGroup = (MxNodeGroup)nodeGroup.getLocalizedCopy(transaction.getLocale());
				groupList.set(i, nodeGroup);
				nodeGroup.setTransaction(transaction);
			}

			DEBUG.log(new StringBuffer().append("Returning: ").append(groupList.size()).append(" node groups").toString());

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return groupList;
	}// end-method


	/**
	 * Get the list of node group names for the specified user.
	 * <P>	
	 * @param transaction the transaction context associated with the request to get the list of node group names
	 * @param userID ID of the user for which to return node group names
	 * <p>
	 * @throws MxInvalidTransactionException
	 * <p>
	 * @return a List object containing the MxNodeGroupName objects for all node groups in which the specified user is authorized for at least one node
	 *
	 */

	public List getNodeGroupNamesForUser( MxTransaction transaction, MxObjectID userID )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupNamesForUser(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(userID,   METHOD_NAME, 1,   "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		List			groupNameList;

		try {
			// Looking up another user's groups requires the tool authorization privilege.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			groupNameList = getNodeGroupNamesForUser( userID );

			DEBUG.log(new StringBuffer().append("Returning: ").append(groupNameList.size()).append(" node group names").toString());

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return groupNameList;
	}// end-method


	/**
	 * Get the list of node group names for the current session user.
	 * <P>
	 * This call builds up the list of group names containing all nodes for which
	 * the user has been assigned tool authorization for the specified tool ID; this list
	 * of node group names is returned in the call.
	 * <P>	
	 * @param transaction the transaction context associated with the request to get the list of node group names
	 * @param toolID the ID of the tool
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * @throws MxUndefinedToolException
	 * <p>
	 * @return a List object containing the MxNodeGroupName objects for all node groups in which the session user has authorization for at least one node for the specified tool ID
	 *
	 */

	public List getNodeGroupNamesForSessionUserAndTool( MxTransaction transaction, MxObjectID toolID )
			throws MxInvalidTransactionException, MxUndefinedToolException
	{
		String METHOD_NAME = "getNodeGroupNamesForSessionUserAndTool(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolID,   METHOD_NAME, 1,   "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		List			groupNameList;

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			MxObjectID sessionUserID = sessionUser.getObjectID();
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolID.logString());

			// Only nodes authorized for this user and this tool are considered.
			Collection nodeNameList = myAuthController.getNodeNamesForUserAndTool( sessionUserID, toolID );

			List groupIDList = myManager.getGroupsContainingNodes( nodeNameList );

			// now get the corresponding names for this list
			groupNameList = new ArrayList();
			Iterator iter = groupIDList.iterator();
			while ( iter.hasNext() ) {
				groupNameList.add( ((MxObjectID) iter.next()).getObjectName() );
			}

			DEBUG.log(new StringBuffer().append("Returning: ").append(groupNameList.size()).append(" node group names").toString());

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return groupNameList;
	}// end-method




	/**
	 * Get the requested node group object from the Core.
	 * <P>	
	 * @param nodeGroupID	the ID of the node group to get
	 * <p>
	 * @throws MxUndefinedNodeGroupException
	 * <p>
	 * @return the specified MxNodeGroup object
	 */

	public MxNodeGroup getNodeGroup( MxObjectID nodeGroupID )
			throws MxUndefinedNodeGroupException
	{
		String METHOD_NAME = "getNodeGroup(MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		assert(nodeGroupID != null);

		MxNodeGroup 	nodeGroupObject = null;
		try {
			nodeGroupObject = myManager.read(nodeGroupID);
		} catch (MxUndefinedNodeGroupException udnex) {
			// Exit is traced before the rethrow, so the trace stays balanced.
			DEBUG.exit(METHOD_NAME);
			throw udnex;
		}

		DEBUG.exit(METHOD_NAME);
		return nodeGroupObject;
	}// end-method




	/**
	 * Get the ID of the All Nodes group from the Core.
	 * <P>	
	 * @param transaction the transaction context associated with the request to get the All Nodes group ID
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return the node group ID of the All Nodes group
	 */

	public MxObjectID getAllNodesGroupID( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getAllNodesGroupID(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		MxObjectID allNodesGroupID;
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// A new object ID is built from the manager's All Nodes group ID rather than returning
			// it directly.
			allNodesGroupID = new MxObjectID(MxNodeGroupManager.getAllNodesGroupID());
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return allNodesGroupID;
	}// end-method




	/**
	 * Get the ID of the CMS group from the Core.
	 * <P>	
	 * @param transaction the transaction context associated with the request to get the CMS group ID
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return the node group ID of the CMS group
	 */

	public MxObjectID getCMSNodeGroupID( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getCMSNodeGroupID(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE_GROUP);
		MxObjectID cmsNodeGroupID;
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// A new object ID is built from the manager's CMS group ID.
			cmsNodeGroupID = new MxObjectID(MxNodeGroupManager.getCMSGroupID());
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return cmsNodeGroupID;
	}// end-method




	/**
	 * Remove this node's ID from all node groups.
	 * <P>	
	 * @param node	the node to be removed
	 * <p>
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedNodeException
	 * @throws MxObjectPersistenceException
	 */

	/* package */ void removeNodeFromNodeGroups( MxNode node )
		throws MxInvalidTransactionException, MxUndefinedNodeException,
			   MxObjectPersistenceException
	{
		String METHOD_NAME = "removeNodeFromNodeGroups(MxNode)";
		DEBUG.enter(METHOD_NAME);

		assert(node != null);

		// Get the list of node groups that contain this node
		List nodeGroupList = myManager.getGroupsContainingNode( node.getObjectID() );
		// For each group, remove the node from that group.

		int nodeGroupListSize = nodeGroupList.size();
		for ( int i = 0 ; i < nodeGroupListSize ; i ++ ) {
			MxNodeGroup nodeGroup = (MxNodeGroup) nodeGroupList.get(i);
			try {
				// Each group takes the node's own transaction, since this method has no
				// transaction parameter.
				nodeGroup.setTransaction(node.getTransaction());
				// The member is removed from the in-memory group and then through the manager.
				nodeGroup.removeMemberObject( node.getObjectID() );
				myManager.removeNodeGroupMember( node.getObjectID(), nodeGroup );
			} catch ( MxUndefinedNodeGroupException unex ) {
				// ignored; continue with the remaining groups
			} catch ( MxInvalidNodeGroupException inex ) {
				// ignored; continue with the remaining groups
			}
		}

		// Now modify the node group member authorization mapping
		MxAuthorizationManager securityManager = MxAuthorizationManager.getDefaultManager();
		// Authorization info is refreshed once, after all groups are processed.
		securityManager.updateAuthorizationInfo();

		DEBUG.exit(METHOD_NAME);
	}// end-method




	/**
	 * Modify the specified node group object in the Core.
	 * <P>
	 * This method is not exported to the client.
	 *
	 * @param  nodeGroupObject	 the node group object to modify in the Core
	 *
	 * @throws MxObjectPersistenceException
	 * @throws MxInvalidNodeGroupException
	 * @throws MxInvalidOperationException
	 * @throws MxUndefinedNodeException
	 * @throws MxDuplicateNodeGroupException
	 * @throws MxUndefinedNodeGroupException
	 */

	private void modifyNodeGroup( MxNodeGroup nodeGroupObject )
		throws MxObjectPersistenceException,
			   MxInvalidNodeGroupException, MxUndefinedNodeException,
			   MxInvalidOperationException, MxDuplicateNodeGroupException,
			   MxUndefinedNodeGroupException
	{
		String METHOD_NAME = "modifyNodeGroup(MxNodeGroup)";
		DEBUG.enter(METHOD_NAME);

		assert(nodeGroupObject != null);

		DEBUG.log(new StringBuffer().append("Node Group Name:       ").append(nodeGroupObject.getName().toString()).toString());
		DEBUG.log(new StringBuffer().append("Current modified time: ").append(nodeGroupObject.getModifiedTime()).toString());

		// Every store through this method is followed by an authorization refresh.
		myManager.modify(nodeGroupObject);

		// Now modify the node group to authorizations mapping
		MxAuthorizationManager securityManager = MxAuthorizationManager.getDefaultManager();
		securityManager.updateAuthorizationInfo();

		DEBUG.exit(METHOD_NAME);
	}// end-method




	/**
	 * Get the list of node group IDs for the specified user.
	 * <P>
	 * This call builds up the list of group IDs containing all nodes
	 * for which the user has been assigned tool authorization; this list
	 * of node group IDs is returned in the call.
	 * <P>	
	 * @param user the ID of the user
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return a List object containing the MxObjectIDs of all node groups in which the specified user is authorized for at least one node
	 * <p>
	 * This method is not exported to the client. It is a helper function for the
	 * public getNodeGroupIDsForSessionUser(MxTransaction) method.
	 */
	private List getNodeGroupIDsForUser( MxObjectID user )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupIDsForUser(MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		// Get the list of nodes for that user.
		List nodeNameList = myAuthController.getNodeNamesForUser( user );

		// The nodeNameList is a list of MxNodeName objects; convert them to IDs.

		List nodeIDList = new ArrayList();
		Iterator iter = nodeNameList.iterator();
		while ( iter.hasNext() ) {
			// Authorized node names are turned into object IDs for the manager's membership
			// lookup.
			MxObjectID id = new MxObjectID( (MxNodeName) iter.next() );
			nodeIDList.add( id );
		}

		// Get the list of group IDs for each of those nodes.
		List groupIDList = myManager.getGroupsContainingNodes( nodeIDList );

		DEBUG.exit(METHOD_NAME);
		return groupIDList;
	}// end-method




	/**
	 * Get the list of node group names for the specified user.
	 * <P>
	 * This call builds up the list of group names containing all nodes
	 * for which the user has been assigned tool authorization; this list
	 * of node group names is returned in the call.
	 * <P>	
	 * @param user the ID of the user
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return a List object containing the MxNodeGroupName objects for all node groups in which the specified user is authorized for at least one node
	 * <p>
	 * This method is not exported to the client. It is a helper function for the
	 * public getNodeGroupNamesForUser(MxTransaction,MxObjectID) and
	 * getNodeGroupNamesForSessionUser(MxTransaction) methods.
	 */
	private List getNodeGroupNamesForUser( MxObjectID user )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupNamesForUser(MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		// Get the list of nodes for that user.
		List nodeNameList = myAuthController.getNodeNamesForUser( user );

		// The nodeNameList is a list of MxNodeName objects; convert them to IDs.

		List nodeIDList = new ArrayList();
		Iterator iter = nodeNameList.iterator();
		while ( iter.hasNext() ) {
			MxObjectID id = new MxObjectID( (MxNodeName) iter.next() );
			nodeIDList.add( id );
		}

		// Get the list of group IDs for each of those nodes.
		List groupIDList = myManager.getGroupsContainingNodes( nodeIDList );
		// now get the corresponding names for this list

		List groupNameList = new ArrayList();
		iter = groupIDList.iterator();
		while ( iter.hasNext() ) {
			MxObjectID id = (MxObjectID) iter.next();
			// Names are taken from the group IDs themselves, without reading the group objects.
			groupNameList.add( id.getObjectName() );
		}

		DEBUG.exit(METHOD_NAME);
		return groupNameList;
	}// end-method




	/**
	 * Get the list of node group objects for the specified user.
	 * <P>
	 * This call builds up the list of group objects containing all nodes
	 * for which the user has been assigned tool authorization; this list
	 * of node group objects is returned in the call.
	 * <P>	
	 * @param user the ID of the user
	 * <p>
	 * @throws MxInvalidTransactionException		
	 * <p>
	 * @return a List object containing the MxNodeGroup objects for all node groups in which the specified user is authorized for at least one node
	 * <p>
	 * This method is not exported to the client. It is a helper function for the
	 * public getNodeGroupsForSessionUser(MxTransaction) method.
	 */
	private List getNodeGroupsForUser( MxObjectID user )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getNodeGroupsForUser(MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		// Get the list of nodes for that user.
		List nodeNameList = myAuthController.getNodeNamesForUser( user );

		// The nodeNameList is a list of MxNodeName objects; convert them to IDs.

		List nodeIDList = new ArrayList();
		Iterator iter = nodeNameList.iterator();
		while ( iter.hasNext() )
		{
			MxObjectID id = new MxObjectID( (MxNodeName) iter.next() );
			nodeIDList.add( id );
		}

		// Get the list of group IDs for each of those nodes.
		List groupIDList = myManager.getGroupsContainingNodes( nodeIDList );
		// The matching IDs are converted into the stored node group objects.
		List groupList = myManager.listObjectsByID( groupIDList );

		DEBUG.exit(METHOD_NAME);
		return groupList;
	}// end-method




	//
	// Data Members
	//

	/**
	 * Managers
	 */

	private MxNodeGroupManager 	myManager;// generic node group manager.



	/**
	 * Controller references
	 */

	private MxAuthController myAuthController;
	private MxCollectionController myCollectionController;
	private MxGroupController myGroupController;
	private MxQueryController myQueryController;

	private MxSessionManager		mySessionManager;// session manager singleton.



} // end-class
