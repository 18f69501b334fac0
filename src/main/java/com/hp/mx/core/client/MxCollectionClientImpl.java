package com.hp.mx.core.client;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxCollectionMemberAddException;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException;
import com.hp.mx.core.collectionmanager.MxDuplicateCollectionException;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionException;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.controllers.MxCollectionControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.DuplicateQueryException;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is used by the MxSessionClient to allow interaction with the MxCollectionManager. No 
 * transporters should call this class directly, but should call {@link com.hp.mx.core.client.MxSessionClient}.
 *
 */
public class MxCollectionClientImpl extends MxClientImpl 
implements MxCollectionClient {
	
	/* -- Private Data Members -- */
	
	/**
	 * Name used for tracing.
	 * */
	private final static String TRACER_NAME = "MxCollectionClientImpl";
    /**
     * The tracer is built from the Class object resolved by loadClass and cached in
     * mxCollectionClientImplClass, so the lookup by name runs only while that field is still null;
     * a missing class surfaces as NoClassDefFoundError during static initialisation.
     */
    private static final MxTracer DEBUG = new MxTracer((MxCollectionClientImpl.mxCollectionClientImplClass == null) ? (MxCollectionClientImpl.mxCollectionClientImplClass = loadClass("com.hp.mx.core.client.MxCollectionClientImpl")) : MxCollectionClientImpl.mxCollectionClientImplClass);
    
    /**
     * This is the same object passed to the superclass constructor, kept here with its specific
     * interface type so the collection calls can be made without casts.
     */
    MxCollectionControllerIfc myController = null;
    
    /**
     * The session supplies the transaction ids for every call, so it must still be open whenever a
     * method of this class runs.
     */
    protected MxSessionClientImpl sessionInfo;

	
   /* -- Constructors -- */
    
    /**
     * Constructor used to create an MxCollectionClientImpl from a previously created session. The
     * session must still be valid (e.g. not closed).
     * @param sessionManager Session to use.
     * @param inCollectionController Collection controller to use.
     */
    public MxCollectionClientImpl(MxSessionClientImpl sessionManager,MxCollectionControllerIfc inCollectionController ){
    	// The controller has to reach the superclass before anything else in the constructor,
    	// since Java requires super(...) to come first.
    	super(inCollectionController);
    	final String METHOD_NAME = "MxCollectionControllerImpl(MxSessionManager,MxCollectionControllerIfc)";
        DEBUG.enter(METHOD_NAME);
    	// No null check is made here, so a null session or controller only fails later, at the
    	// first method call.
    	sessionInfo = sessionManager;
    	// Assigning the session specific reference
        myController = inCollectionController;
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /* -- Public Methods -- */
    
    
    /**
     * 
     * 
     * Adds a collection to the parent collection collectionId. This assumes that the
     * collection does not yet exist.
     * 
     * @param parentCollectionId MxObjectID to the parent collection.
     * @param collection Collection to be added. If the object does not exist, it is created. If
     * it exists, its contents are added, along with any of its subcollections, if any.
     *
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if the transaction ID specified is invalid.
     * @throws MxDuplicateCollectionException if the collection being inserted already exists.
     * @throws MxDuplicateGroupException if the collection being inserted has an invalid name.
     * @throws MxInvalidCollectionException if the collection being inserted is invalid.
     * @throws MxCollectionPersistenceException if an error occurs during the persistence. 
     * @throws MxUndefinedCollectionException if collectionId or parentCollectionId is not found.
     * @throws MxInvalidCollectionOperationException if parentCollectionId specifies a non-collection object.
     * @throws MxCollectionTreeLoopException if this add operation results in a cyclical collection tree.
     * @throws MxCollectionMemberAddException if parentCollectionId specifies a collection that does
     * not allow members to be added to it.
     * @throws MxUndefinedCollectionMemberException if the collection name specified by directionfor attribute is not found.
     * @throws MxInvalidGroupNameException if the group name is invalid.
     *  
     */    
    public void addCollection(MxObjectID parentCollectionId, MxCollection collection) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxDuplicateCollectionException,MxInvalidCollectionException, MxCollectionPersistenceException, MxUndefinedCollectionException,
    MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxCollectionMemberAddException, MxDuplicateGroupException, 
    MxInvalidGroupNameException,MxCollectionTreeLoopException 
	{
		final String METHOD_NAME = "addCollection(MxObjectID, MxCollection)";
        DEBUG.enter(METHOD_NAME);
        
        // Exceptions the controller declares, such as duplicate, loop or persistence errors, pass
        // straight through to the caller unchanged; only RemoteException is translated.
        try {
			// Each controller call draws a fresh id from sessionInfo.nextTransaction(), so two
			// calls never share a transaction and no grouping of calls into one transaction is
			// possible through this class.
			myController.addCollection(
			         sessionInfo.nextTransaction(),
					parentCollectionId,
					collection
			);
		} catch (RemoteException e) {
			// Every remote failure is reported to callers as MxSessionClosedException, so a
			// transport error cannot be told apart from a closed session here. The exit trace is
			// written before the throw because this catch block has no finally.
			DEBUG.exception(e);
	        DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
    }
    
    /*
     * 
     * 
     * Adds a collection whose contents are null.
     * 
     * @param parentCollectionId MxObjectID to the parent collection.
     * @param collectionName Name of the collection to be added. 
     * @param defaultView default view for the collection.               
     * @param isHidden whether the collection is hidden.
     * @param editFlags edit flags to create the collection with.
     * @param type type of the collection.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxDuplicateCollectionException if the collection being inserted already exists.
     * @throws MxInvalidCollectionException if the collection being inserted is invalid.
     * 
     */    
    public MxCollection addCollection(MxObjectID parentCollectionId, MxGroupName collectionName, String defaultView, 
    		boolean isHidden, int editFlags, int type) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxDuplicateCollectionException,MxInvalidCollectionException,
    MxCollectionPersistenceException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
	MxCollectionMemberAddException, MxDuplicateGroupException, MxInvalidGroupNameException,MxCollectionTreeLoopException{
		// The trace name does not match this overload's parameter list; it is only a label for
		// tracing and does not affect dispatch.
		final String METHOD_NAME = "addCollection(MxObjectID, int, MxGroupName, int, String)";
        DEBUG.enter(METHOD_NAME);
        
        MxCollection retCollection = null;
        
        try {
			// Returns whatever the controller creates; if the remote call fails, the method throws
			// before any value is assigned.
			retCollection = myController.addCollection(
			          sessionInfo.nextTransaction(),
					parentCollectionId,
					collectionName,
					defaultView,
					isHidden,
					editFlags,
					type
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
	        DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
        return retCollection;

    }
    
    /**
     * 
     * Adds a collection which has null contents
     * 
     * @param collectionName Name of the collection to be added. 
     * @param defaultView default view for the collection.               
     * @param isHidden whether the collection is hidden.
     * @param editFlags edit flags to create the collection with.
     * @param type type of the collection.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxDuplicateCollectionException if the collection being inserted already exists.
     * @throws MxInvalidCollectionException if the collection being inserted is invalid.
     * 
     */    
    public MxCollection addCollection( String collectionName, String defaultView, 
    		boolean isHidden, int editFlags, int type) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidGroupNameException,MxDuplicateCollectionException, 
    MxInvalidCollectionException,MxDuplicateGroupException, MxInvalidGroupNameException, MxCollectionPersistenceException	{
		// This overload makes a collection without a parent id, and unlike the parent-id overload
		// it does not declare the tree-loop or member-add exceptions.
		final String METHOD_NAME = "addCollection(String, String, boolean, int, String)";
        DEBUG.enter(METHOD_NAME);
        
        MxCollection retCollection = null;
        
        try {
			retCollection = myController.addCollection(
					sessionInfo.nextTransaction(),
					collectionName,
					defaultView,
					isHidden,
					editFlags,
					type
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
	        DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
        return retCollection;

    }
    
    
    /**
     * Determine if a collection can be added to another collection.
     * @param parentCollID MxObjectID to the parent collection.
     * @param memObjID MxObjectID of the member for which we want to check.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if the transaction ID specified is invalid.
     * @throws MxUndefinedCollectionException if the parent collection or the member being added is not found.
     * @throws MxCollectionMemberAddException if the member object specified cannot be added to the parent collection.
     * @throws MxCollectionTreeLoopException if this add operation results in a cyclical collection tree.
     * @return true if it can be added, else false.
     */
    public boolean canMemberBeAdded(MxObjectID parentCollID, MxObjectID memObjID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedCollectionException,MxCollectionTreeLoopException,MxCollectionMemberAddException
    {
    	
    	// The result stays false unless the controller returns true; a RemoteException throws
    	// rather than returning false.
    	boolean canBeAdded = false;
    	final String METHOD_NAME = "canMemberBeAdded(MxObjectID, MxObjectID)";
    	DEBUG.enter(METHOD_NAME);
    	
        try {
    		canBeAdded = 
    			myController.canMemberBeAdded(
    					sessionInfo.nextTransaction(),
    					parentCollID,
    					memObjID
    			);
    	} catch (RemoteException e) {
			DEBUG.exception(e);
	        DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
        return canBeAdded;
    }
    
    /**
     * 
     * Determine if a collection can be removed from another collection.
     * @param parentCollID MxObjectID to the parent collection.
     * @param memObjID MxObjectID of the member for which we want to check.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if the transaction ID specified is invalid.
     * @throws MxUndefinedCollectionException if the parent collection or the member being removed is not found.
     * @throws MxUndefinedCollectionMemberException if memObjID is not currently part of the parent collection.
     * @return true if it can be removed, else false.
     */
    public boolean canMemberBeRemoved(MxObjectID parentCollID, MxObjectID memObjID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedCollectionException, 
    MxUndefinedCollectionMemberException, MxCollectionMemberDeleteException
    {
    	// Despite its name, this variable holds the answer to whether the member can be removed.
    	boolean canBeAdded = false;
    	final String METHOD_NAME = "canMemberBeRemoved(MxObjectID, MxObjectID)";
    	DEBUG.enter(METHOD_NAME);
        try {
    		canBeAdded = 
    			myController.canMemberBeRemoved(
    					sessionInfo.nextTransaction(),
    					parentCollID,
    					memObjID
    			);
    	} catch (RemoteException e) {
			DEBUG.exception(e);
	        DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
        return canBeAdded;
    }
    

    
    /**
     * Creates a dynamic query on a specific collection. A Query is returned,
     * which can be used to run a query on a collection, and have the memberships
     * of that collection updated as new members that match the query criteria
     * are added or removed.
     * 
     * Only MxCollection objects can be used in this method.
     * @param collectionID MxObjectID of the collection.
     * @throws MxFailedAuthenticationException if credentials used when logging on are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedGroupException if a group name does not exist in the query.
     * @throws DuplicateQueryException if a query of that name for that collection already exists.
     * @throws MxException if a query cannot be created.
     * @return A Query that is a dynamic matchlist on the collection
     * if the collection isn't found, it isn't a collection, or the id isn't valid.
     */
    public Query createDynamicQuery(MxObjectID collectionID) 
    throws MxFailedAuthenticationException, MxUndefinedGroupException, 
    MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, 
    InvalidQueryException, MxUndefinedCollectionException,MxException
    {
        final String METHOD_NAME = "createDynamicQuery(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        Query dynamicQuery = null;
        
        try {
			dynamicQuery = myController.createDynamicQuery(
					sessionInfo.nextTransaction(),
					collectionID
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return dynamicQuery;
    }
    
    /**
     * Creates a dynamic aggregated query on a specific collection. A Query is returned,
     * which can be used to run a query on a collection, and have the memberships
     * of that collection updated as new members that match the query criteria
     * are added or removed.
     * 
     * Only MxCollection objects can be used in this method.
     * @param collectionID MxObjectID of the collection.
     * @throws MxFailedAuthenticationException if credentials used when logging on are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedGroupException if a group name does not exist in the query.
     * @throws DuplicateQueryException if a query of that name for that collection already exists.
     * @throws MxException if a query cannot be created.
     * @return A Query that is a dynamic matchlist on the collection
     * if the collection isn't found, it isn't a collection, or the id isn't valid.
     */
    public Query createDynamicAggregatedQuery(MxObjectID collectionID) 
    throws MxFailedAuthenticationException, MxUndefinedGroupException, 
    MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, 
    InvalidQueryException, MxUndefinedCollectionException,MxUndefinedCollectionMemberException,MxException
    {
        // The trace label repeats createDynamicQuery's name, so trace output from the two methods
        // cannot be told apart.
        final String METHOD_NAME = "createDynamicQuery(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        Query dynamicQuery = null;
        
        try {
			dynamicQuery = myController.createDynamicAggregatedQuery(
					sessionInfo.nextTransaction(),
					collectionID
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return dynamicQuery;
    }
    
    /**
     * Deletes a collection.
     * @param collectionId MxObjectID of the collection to delete.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is invalid.
     * @throws MxCollectionPersistenceException if an error occurs in finding or persising a collection.
     * @throws MxCollectionMemberDeleteException if the collection cannot be deleted.
     */
    public void deleteCollection(MxObjectID collectionId) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxCollectionPersistenceException, MxCollectionMemberDeleteException, 
    MxDuplicateObjectException, MxInvalidOperationException, MxUndefinedObjectException, MxInvalidObjectException, MxCollectionPersistenceException
    {
        final String METHOD_NAME = "deleteCollection(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        try {
			myController.deleteCollection(
					sessionInfo.nextTransaction(),
					collectionId
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Returns a DefaultMutableTreeNode representing the requested collection.
     * @param collectionID MxObjectID of the collection to find.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedCollectionException if the given id doesn't exist.
     * @return DefaultMutableTreeNode representing the collection tree.
     */
    public DefaultMutableTreeNode findCollectionTree(MxObjectID collectionID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedCollectionException
    {
    	final String METHOD_NAME = "findCollectionTree(collectionID)";
        DEBUG.enter(METHOD_NAME);
        
        DefaultMutableTreeNode retTree = null;
        
        try {
		    retTree = 
		        myController.findCollectionTree(
		                sessionInfo.nextTransaction(),
		                collectionID
		        );
    	} catch (RemoteException e) {
    		// This method ends its trace in a finally block instead of before the throw, so
    		// DEBUG.exit runs once on the normal return, on the RemoteException path and on any
    		// checked exception from the controller.
    		DEBUG.exception(e);
    		throw new MxSessionClosedException();
    	} finally {
    		DEBUG.exit(METHOD_NAME);
    	}
    	
        return retTree;
    }
    
    /**
     * Returns a DefaultMutableTreeNode representing the requested collection,
     * without authorization checks.
     * @param collectionID MxObjectID of the collection to find.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedCollectionException if the given id doesn't exist.
     * @return DefaultMutableTreeNode representing the collection tree.
     */
    public DefaultMutableTreeNode findCollectionTreeNoAuth(MxObjectID collectionID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedCollectionException
    {
        final String METHOD_NAME = "findCollectionTreeNoAuth(collectionID)";
        DEBUG.enter(METHOD_NAME);
        
        DefaultMutableTreeNode retTree = null;
        
        try {
		    retTree = 
		        myController.findCollectionTreeNoAuth(
		                sessionInfo.nextTransaction(),
		                collectionID
		        );
    	} catch (RemoteException e) {
    		// As in findCollectionTree, exit tracing is left to the finally block, so it is logged
    		// on every path, including controller exceptions that the other methods let pass
    		// without an exit trace.
    		DEBUG.exception(e);
    		throw new MxSessionClosedException();
    	} finally {
    		DEBUG.exit(METHOD_NAME);
    	}
    	
        return retTree;
    }
    
    
    /**
     * Returns a MxCollection representing the requested collection.
     * @param collectionName Name of the collection to be retrieved.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedCollectionException if the given name doesn't exist.
     * @return MxCollection representing the requested collection.
     */
    public MxCollection getCollection(String collectionName) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedCollectionException
    {
        final String METHOD_NAME = "getCollection(String)";
        DEBUG.enter(METHOD_NAME);
        
        MxCollection retCollection = null;
        
        try {
			retCollection = myController.getCollection(
					sessionInfo.nextTransaction(),
					collectionName
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return retCollection;
    }
    
    /**
     * Returns a MxCollection representing the requested collection.
     * @param collectionId MxObjectID of the collection to be retrieved.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedCollectionException if the given id doesn't exist.
     * @return MxCollection representing the requested collection.
     */
    public MxCollection getCollection(MxObjectID collectionId) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedCollectionException
    {
        final String METHOD_NAME = "getCollection(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        MxCollection retCollection = null;
        
        try {
			retCollection = myController.getCollection(
					sessionInfo.nextTransaction(),
					collectionId
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return retCollection;
    }
    
    /**
     * Return a specific attribute of a collection.
     * @param collectionName Collection name of whose attribute is to be retrieved.
     * @param attrName Attribute name.
     * @throws MxFailedAuthenticationException if authentication failed.
     * @throws MxInvalidTransactionException if an invalid transaction id is passed in.
     * @throws MxUndefinedCollectionException if the collection name is not found.
     * @return the value of the attribute.
     */
    public String getCollectionAttribute(String collectionName, String attrName) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedCollectionException {
    	
        final String METHOD_NAME = "getCollectionAttribute(String, String)";
        DEBUG.enter(METHOD_NAME);
        
        String attrValue = null;
        
        try {
			attrValue = myController.getCollectionAttribute(
					sessionInfo.nextTransaction(),
					collectionName,
					attrName
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return attrValue;
    }
    
    
    
    /**
     * Returns a list of all collections.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedObjectException if an object cannot be found.
     * @return List representing all collections available.
     */
    public List getCollections() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedObjectException
    {
        final String METHOD_NAME = "getCollections()";
        DEBUG.enter(METHOD_NAME);
        
        List retCollections = null;
        
        try {
			// The list comes straight from the controller and is handed back without being copied.
			retCollections = myController.getCollections(sessionInfo.nextTransaction());
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return retCollections;
    }
    
    /**
     * Returns a list of the collections matching an attribute value.
     * @param attrName Name of the attribute to be searched for.
     * @param attrValue Value to match.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @return List representing all collections with the specified value for the specified attribute.
     */
    public List getCollectionsByAttribute(String attrName, String attrValue) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException
    {
        final String METHOD_NAME = "getCollectionsByAttribute(String, String)";
        DEBUG.enter(METHOD_NAME);
        
        List retCollections = null;
        
        try {
			retCollections = myController.getCollectionsByAttribute(
					sessionInfo.nextTransaction(),
					attrName,
					attrValue
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return retCollections;
    }
    
    /**
     * Sets an attribute of a collection.
     * @param collName name of the collection.
     * @param attrName name of the attribute to set.
     * @param attrValue value of the attribute.
     * @throws MxFailedAuthenticationException if authentication failed while connecting to the MW.
     * @throws MxInvalidTransactionException if an invalid transaction id is passed in.
     * @throws MxDuplicateCollectionException if names are changed for two collections to the same
     * thing.
     * @throws MxUndefinedCollectionException if the collection specified is invalid.
     * @throws MxCollectionPersistenceException if an error occurs in finding or persising a collection.
     * @throws MxInvalidCollectionException if the MxCollection is in an invalid state.
     * @throws MxInvalidCollectionOperationException if the action could not be completed.
     */
  	public void setCollectionAttribute(String collName, String attrName, String attrValue) 
  	throws MxFailedAuthenticationException, 
  	MxInvalidTransactionException,MxUndefinedCollectionException,
  	MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
  	MxInvalidCollectionException, MxCollectionPersistenceException, MxDuplicateCollectionException 
  	{
        // The trace label names setCollectionName, so trace output for this method is logged under
        // that name.
        final String METHOD_NAME = "setCollectionName(MxObjectID, String)";
        DEBUG.enter(METHOD_NAME);
        
        try {
			myController.setCollectionAttribute(
				sessionInfo.nextTransaction(),
				collName,
				attrName,
				attrValue
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
  	}
  	
    /**
     * Renames a collection.
     * @param collectionId MxObjectID of the collection.
     * @param collectionName Name of the collection to change to.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedCollectionException if the given id doesn't exist.
     * @throws MxCollectionPersistenceException if an error occurs in finding or persising a collection.
     */
    public void setCollectionName(MxObjectID collectionId, String collectionName) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException,
    MxUndefinedCollectionException, MxCollectionPersistenceException, MxUndefinedObjectException, 
    MxDuplicateObjectException, MxInvalidOperationException, MxInvalidObjectException 
    {
        final String METHOD_NAME = "setCollectionName(MxObjectID, String)";
        DEBUG.enter(METHOD_NAME);
        
        try {
			myController.setCollectionName(
					sessionInfo.nextTransaction(),
					collectionId,
					collectionName
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Returns a collection member for the specified object in the specified collection.
     * @param collectionId MxObjectID of the collection.
     * @param memberId MxObjectID of the collection member to be retrieved.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedCollectionException if the given id doesn't exist.
     * @throws MxUndefinedCollectionMemberException if the object specified by the member ID is not
     * part of the collection.
     * @return MxCollectionMember object with the given member ID inserted into the given collection ID.
     */
    public MxCollectionMember getCollectionMember(MxObjectID collectionId, MxObjectID memberId) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedCollectionException,MxUndefinedCollectionMemberException
    {
        final String METHOD_NAME = "getCollectionMember(MxObjectID, MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        MxCollectionMember retCollectionMember = null;
        
        try {
			retCollectionMember = 
				myController.getCollectionMember(
					sessionInfo.nextTransaction(),
					collectionId,
					memberId
				);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return retCollectionMember;
    }
    
    /**
     * Retrieves the collection members for the collection.
     * @param collectionId MxObjectID of the collection.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedCollectionException if the given id doesn't exist.
     * @throws MxUndefinedCollectionMemberException if the member being referenced does not exist in the collection.
     * @return List representing the collection members.
     */
    public List getCollectionMembers(MxObjectID collectionId) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedCollectionException,MxUndefinedCollectionMemberException
    {
        final String METHOD_NAME = "getCollectionMembers(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        List retCollectionMembers = null;
        
        try {
			retCollectionMembers = myController.getCollectionMembers(
					sessionInfo.nextTransaction(),
					collectionId
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return retCollectionMembers;        
    }
   
    /**
     * Retrieves the collection members for the collection without authorization checks.
     * @param collectionId MxObjectID of the collection.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedCollectionException if the given id doesn't exist.
     * @throws MxUndefinedCollectionMemberException if the member being referenced does not exist in the collection.
     * @return List representing the collection members.
     */   
    public List getCollectionMembersNoAuth(MxObjectID collectionId) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedCollectionException,MxUndefinedCollectionMemberException
    {
        final String METHOD_NAME = "getCollectionMembersNoAuth(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        List retCollectionMembers = null;
        
        try {
			retCollectionMembers = myController.getCollectionMembersNoAuth(
					sessionInfo.nextTransaction(),
					collectionId
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return retCollectionMembers;        
    }
    
    /**
     * Appends a member to a collection.
     * @param collectionID MxObjectID of the collection we are changing
     * @param memberObjID MxObjectID of the member to add to the collection.
     * @param objectType type of the member object.
     * @param hidden whether the member is hidden.
     * @param displayStatusFlag display status flag of the member.
     * @param editFlags edit flags of the member.
     * @param defaultView default view of the member.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxDuplicateCollectionException if member being add is a DUPLICATE, and duplicates are not allowed.
     * @throws MxUndefinedCollectionException if the collection doesn't exist.
     * @throws MxCollectionMemberAddException if the member cannot be added.
     * @throws MxCollectionTreeLoopException if the member cannot be added as it would cause a loop.
     */  
    public MxCollectionMember addMemberToCollection(MxObjectID collectionID, MxObjectID memberObjID, String objectType, boolean hidden, int displayStatusFlag, 
    		int editFlags, String defaultView) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxCollectionPersistenceException, MxDuplicateCollectionException, MxUndefinedCollectionException,MxUndefinedCollectionMemberException,
    MxInvalidCollectionOperationException, MxInvalidObjectException, MxInvalidCollectionException, MxCollectionMemberAddException, 
    MxCollectionTreeLoopException 
    {
    	MxCollectionMember collectionMember = null;
    	
    	final String METHOD_NAME = "addMemberToCollection(MxObjectID, MxCollectionMember)";
        DEBUG.enter(METHOD_NAME);
        
        try {
			// The member's flags and view go to the controller unchanged; this class does not
			// check their ranges or validity.
			collectionMember = myController.addMemberToCollection(
					sessionInfo.nextTransaction(),
					collectionID,
					memberObjID,
					objectType,
					hidden,
					displayStatusFlag,
					editFlags,
					defaultView
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        
        return collectionMember;
    }
    
    /**
     * Removes a member from a collection.
     * @param collectionId MxObjectId of the collection to remove the member
     * @param collectionMemberId MxObjectId of the member to remove
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     */  
    public void removeMemberFromCollection(MxObjectID collectionId, MxObjectID collectionMemberId) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxDuplicateObjectException, 
    MxUndefinedObjectException, MxInvalidOperationException, MxInvalidObjectException, MxCollectionPersistenceException, MxCollectionMemberDeleteException
    {
        final String METHOD_NAME = "removeMemberFromCollection(MxObjectID, MxObjectID)";
        DEBUG.enter(METHOD_NAME);
         
        try {
			myController.removeMemberFromCollection(
					sessionInfo.nextTransaction(),
					collectionId,
					collectionMemberId
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
    }
    
    /* (non-Javadoc)
     * @see com.hp.mx.core.collectionmanager.MxCollectionManager#resetAllMembers(com.hp.mx.core.objectmodel.MxObjectID, java.util.List)
     */

    public void resetAllMembers(MxObjectID parentCollID, List collMembers) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException,
    MxUndefinedCollectionException,MxUndefinedCollectionMemberException, 
    MxInvalidCollectionOperationException, MxInvalidCollectionException, MxCollectionPersistenceException,
    MxDuplicateCollectionException,MxCollectionTreeLoopException, MxCollectionMemberAddException, 
    MxCollectionMemberDeleteException
    {
        // The trace label carries a class prefix and a different method name, so searches in the
        // trace output should use this text.
        final String METHOD_NAME = "MxCollectionClientImpl:resetForAllMembers(MxObjectID, List)";
        DEBUG.enter(METHOD_NAME);
        
        try {
			// The list of members goes through to the controller as given; this class does not
			// check it for null, empty or duplicate entries.
			myController.resetAllMembers(
					sessionInfo.nextTransaction(),
					parentCollID,
					collMembers					
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.collectionmanager.MxCollectionManager#setProperties(com.hp.mx.core.collectionmanager.MxCollectionMember)
     */

    public void setProperties(MxCollectionMember modifiedMember) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedCollectionException, MxUndefinedCollectionMemberException, 
    MxInvalidCollectionOperationException, MxInvalidCollectionException,
    MxCollectionPersistenceException, MxDuplicateCollectionException, 
    MxCollectionMemberDeleteException
    {
        final String METHOD_NAME = "MxCollectionClientImpl:setProperties(modifiedMember)";
        DEBUG.enter(METHOD_NAME);
        
        try {
			myController.setProperties(
					sessionInfo.nextTransaction(),
					modifiedMember
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
    }

    /* (non-Javadoc)
     * @see com.hp.mx.core.collectionmanager.MxCollectionManager#getCollectionsForObject(com.hp.mx.core.objectmodel.MxObjectID)
     */
    public List getCollectionsForObject(MxObjectID objectId) throws MxFailedAuthenticationException, MxInvalidTransactionException, 
    MxUndefinedCollectionException, MxUndefinedCollectionMemberException {
    	
        final String METHOD_NAME = "getCollectionsForObject(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        List retCollections = null;
        
        try {
			Set collections = myController.getCollectionsForObject(
					sessionInfo.nextTransaction(),
					objectId
			);
			// The controller hands back a Set, but this method promises a List, so the members are
			// copied into a new ArrayList; the order is whatever the Set iterates in, and a null
			// Set would throw a NullPointerException here.
			retCollections = new ArrayList(collections);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return retCollections;
    }
    
    /**
     * Returns the collection member object whose object ID is specified by memObjID.
     * @param memObjID specifies the object ID of the collection member object whose object is to be retrieved.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @return the collection object whose object ID is specified by memObjID.
     */    
    public MxObject getMemberObject(MxObjectID memObjID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException
    {
        final String METHOD_NAME = "MxCollectionClientImpl:getMemberObject(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        MxObject memObject = null;
        
        try {
			memObject = myController.getMemberObject(
					sessionInfo.nextTransaction(),
					memObjID
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return memObject;
    }
    
    /**
     * Returns a list of all the objects which make up a collection.
     * @param collectionId MxObjectID of the collection.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @throws MxUndefinedCollectionException if the given id doesn't exist.
     * @return List representing all objects available.
     */
    public List getMemberObjectList(MxObjectID collectionId) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException
    {
        final String METHOD_NAME = "getMemberObjectList(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        List retMemObjs = null;
        
        try {
			retMemObjs = myController.getMemberObjectList(
					sessionInfo.nextTransaction(),
					collectionId
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return retMemObjs;
    }
    
    /**
     * Returns the name of the collection member object. 
     * @param collMemObj collection member.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @return the name of the collection member object.
     */      
    public String getMemberObjectName(MxCollectionMember collMemObj) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException
    {
        final String METHOD_NAME = "MxCollectionClientImpl:getMemberObjectName(MxCollectionMember)";
        DEBUG.enter(METHOD_NAME);
        
        String memObjectName = null;
        
        try {
			memObjectName = myController.getMemberObjectName(
					sessionInfo.nextTransaction(),
					collMemObj
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return memObjectName;
    }
    
    /**
     * Returns the display name of the collection member object.
     * @param collMemObj collection member.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @return the value of the display name.
     */      
    public String getMemberObjectDisplayName(MxCollectionMember collMemObj) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException
    {
        final String METHOD_NAME = "MxCollectionClientImpl:getMemberObjectDisplayName(MxCollectionMember)";
        DEBUG.enter(METHOD_NAME);
        
        String memObjectDispName = null;
        
        try {
			memObjectDispName = myController.getMemberObjectDisplayName(
					sessionInfo.nextTransaction(),
					collMemObj
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return memObjectDispName;
    }
    
    /**
     * 
     * Returns the specified user's private collection.
     * 
     * @param userObjID MxObjectID specifying the user object.
     * @param collectionType Type of the collection.
     * @throws MxFailedAuthenticationException if credentials used when creating this session are invalid.
     * @throws MxInvalidTransactionException if transactionId is not valid.
     * @return returns the user's private collection.
     */ 
    public MxCollection getUserPrivateCollection(MxObjectID userObjID, String collectionType) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException 
    {
        // The trace label names getMemberObjectName, so calls here appear under that name in trace
        // output.
        final String METHOD_NAME = "MxCollectionClientImpl:getMemberObjectName(MxCollectionMember)";
        DEBUG.enter(METHOD_NAME);
        
        MxCollection userPrivColl = null;
        
        try {
			userPrivColl = myController.getUserPrivateCollection(
					sessionInfo.nextTransaction(),
					userObjID,
					collectionType
			);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		
        DEBUG.exit(METHOD_NAME);
        return userPrivColl;
    }
    
    /**
     * Saves the given collection through the controller, using a new transaction id for each call.
     * A RemoteException is reported as MxSessionClosedException, as elsewhere in this class.
     */
    public void persistCollection(MxCollection coll) throws MxFailedAuthenticationException,
    MxInvalidTransactionException, MxDuplicateObjectException,
    MxUndefinedObjectException, MxInvalidOperationException,
    MxInvalidObjectException, MxCollectionPersistenceException 
    {
        // The label says MxObjectID although the argument is an MxCollection; it is used only for
        // tracing.
        final String METHOD_NAME = "persistCollection(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        try {
        	myController.persistCollection(sessionInfo.nextTransaction(), coll);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
    }

	/**
	 * Loads a class by name, turning a missing class into a NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Holds the cached Class for this type, filled lazily by the DEBUG initialiser; it is
	 * package-visible and not final, so the lookup runs again if it is ever reset to null before
	 * first use.
	 */
	static Class mxCollectionClientImplClass;
}
