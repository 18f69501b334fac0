/*
 * Exposes collection management over Java RMI by forwarding every call, unchanged, to one
 * MxCollectionController that it fetches when constructed. It extends UnicastRemoteObject, so
 * constructing it exports the object and remote clients can invoke it. Each public method passes
 * its transaction and arguments straight to the method of the same name on the delegate. It
 * returns the delegate's result, or lets the delegate's exceptions reach the caller. The delegate
 * reference is the only state, and this class adds no locking, so any thread-safety depends on the
 * delegate.
 */
package com.hp.mx.core.controllers;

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
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.DuplicateQueryException;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds no logic of its own: behavior changes belong in MxCollectionController, while these
 * signatures must stay in step with MxCollectionControllerIfc.
 */
public class MxCollectionControllerImpl extends UnicastRemoteObject implements MxCollectionControllerIfc{

    
    /**
     * The single delegate for every call; this class assigns it only in the constructor.
     */
    MxCollectionController collectionController = null;
    /**
     * The implicit super() call to UnicastRemoteObject exports this object before the delegate is
     * fetched; if the lookup throws MxObjectPersistenceException, construction fails and the
     * caller gets no instance.
     */
    public MxCollectionControllerImpl()throws MxObjectPersistenceException, java.rmi.RemoteException {
        // The delegate comes from the static default lookup rather than a parameter, so this class
        // cannot be given a different controller without changing this line.
        this.collectionController = 
	MxCollectionController.getDefaultCollectionController ();
    }
    /**
     * Adds a caller-built MxCollection under parentCollectionId and returns nothing, so a caller
     * that needs the stored state must read it back, for example with getCollection.
     */
    public void addCollection(MxTransaction transaction, MxObjectID parentCollectionId,MxCollection collection)
        throws MxInvalidTransactionException, MxDuplicateCollectionException, MxInvalidCollectionException,
               MxCollectionPersistenceException, MxUndefinedCollectionException,MxUndefinedCollectionMemberException,
               MxInvalidCollectionOperationException, MxCollectionMemberAddException, MxCollectionTreeLoopException,
               MxDuplicateGroupException, MxInvalidGroupNameException, RemoteException
        {
            this.collectionController.addCollection(transaction,parentCollectionId, collection);
        }

    
    /**
     * Builds the collection from separate fields instead of a prepared object and returns the
     * MxCollection the delegate produced; its throws list is the same as the object-based
     * overload's, so callers handle the same failures either way.
     */
    public MxCollection addCollection(MxTransaction transaction, MxObjectID parentCollectionId, MxGroupName collectionName,
    				  String defaultView, boolean isHidden, int editFlags, int type)
        throws com.hp.mx.core.daemon.MxInvalidTransactionException,
                com.hp.mx.core.collectionmanager.MxDuplicateCollectionException,
                com.hp.mx.core.collectionmanager.MxInvalidCollectionException,
		com.hp.mx.core.collectionmanager.MxCollectionPersistenceException,
		com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
		com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException,
		com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException,
		com.hp.mx.core.collectionmanager.MxCollectionMemberAddException,
		com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException,
		com.hp.mx.core.group.MxDuplicateGroupException,
		com.hp.mx.core.group.MxInvalidGroupNameException, RemoteException
    {return this.collectionController.addCollection(transaction ,parentCollectionId, collectionName,
			                     defaultView ,isHidden, editFlags,type);
	
    }

    
    /**
     * Overload with no parent ID that takes the name and type as plain strings plus query and
     * expression-builder IDs; callers of it need not catch the undefined-collection, member,
     * operation, add or tree-loop exceptions that the other two overloads declare.
     */
    public MxCollection addCollection(MxTransaction transaction,  String collectionName, String collectionType, boolean  isHidden, 
    				  int defaultQueryId, int expressionBuilderId)
        throws RemoteException, com.hp.mx.core.daemon.MxInvalidTransactionException,
	com.hp.mx.core.group.MxInvalidGroupNameException,
	com.hp.mx.core.collectionmanager.MxDuplicateCollectionException,
	com.hp.mx.core.collectionmanager.MxInvalidCollectionException,
	com.hp.mx.core.collectionmanager.MxCollectionPersistenceException,
	com.hp.mx.core.group.MxDuplicateGroupException,
	com.hp.mx.core.group.MxInvalidGroupNameException
{ return this.collectionController.addCollection(transaction ,collectionName, collectionType,
			                     isHidden, defaultQueryId,expressionBuilderId );
 
}

    
    /**
     * The eight arguments are forwarded by position; editFlags and collectionFlags are both ints,
     * so swapping them would still compile, and the order here must match the delegate's
     * parameters.
     */
    public MxCollectionMember addMemberToCollection(MxTransaction transaction,MxObjectID collectionId,MxObjectID memberObjID,String memberType,
				    boolean hidden, int editFlags,int collectionFlags,String defaultViewName)
	throws MxInvalidTransactionException, MxCollectionPersistenceException,
	               MxDuplicateCollectionException,  MxUndefinedCollectionException,MxUndefinedCollectionMemberException,
		       MxInvalidCollectionOperationException, MxInvalidObjectException, MxInvalidCollectionException,
	               MxCollectionMemberAddException, MxCollectionTreeLoopException,RemoteException
    {return this.collectionController.addMemberToCollection(transaction,collectionId,memberObjID,memberType,hidden,editFlags,collectionFlags,defaultViewName);}

    
    /**
     * Nothing here records the answer, so addMemberToCollection still declares the add and
     * tree-loop exceptions and callers must handle them even after a true result.
     */
    public boolean canMemberBeAdded(MxTransaction transaction,MxObjectID parentCollID,MxObjectID memObjID)
	    throws RemoteException,MxInvalidTransactionException, MxUndefinedCollectionException,
		   MxCollectionTreeLoopException, MxCollectionMemberAddException
	    {return this.collectionController.canMemberBeAdded(transaction,parentCollID,memObjID);}

   
    /**
     * Pairs with removeMemberFromCollection, which still declares
     * MxCollectionMemberDeleteException, so a true result here does not remove the need to handle
     * it.
     */
    public boolean canMemberBeRemoved(MxTransaction transaction,MxObjectID parentCollID,MxObjectID memObjID)
	 throws RemoteException,
         MxInvalidTransactionException,MxUndefinedCollectionException,
	 MxUndefinedCollectionMemberException,MxCollectionMemberDeleteException
    {return this.collectionController.canMemberBeRemoved(transaction,parentCollID,memObjID);} 
    

    
    /**
     * Because the general MxException is declared alongside the specific types, callers must also
     * handle that broad type when asking for a collection's dynamic query.
     */
    public Query createDynamicQuery(MxTransaction transaction, MxObjectID collectionID)
	  throws RemoteException ,MxInvalidTransactionException,MxUndefinedGroupException,
		 MxInvalidTransactionException,DuplicateQueryException,MxUndefinedUserException,
		 InvalidQueryException,MxUndefinedCollectionException,MxException
    {return this.collectionController.createDynamicQuery(transaction,collectionID);}


    /**
     * Same parameters and exceptions as createDynamicQuery plus
     * MxUndefinedCollectionMemberException; which query gets built is decided entirely by the
     * delegate.
     */
    public Query createDynamicAggregatedQuery(MxTransaction transaction, MxObjectID collectionID)
	   throws RemoteException ,MxInvalidTransactionException,MxUndefinedGroupException,
		  MxInvalidTransactionException,DuplicateQueryException,MxUndefinedUserException,
		  InvalidQueryException,MxUndefinedCollectionException,MxUndefinedCollectionMemberException,MxException
	   {return this.collectionController.createDynamicAggregatedQuery(transaction,collectionID);}

       /**
        * A DefaultMutableTreeNode is returned by value over RMI, so a remote caller gets a
        * serialized copy and its edits to the tree do not reach the server.
        */
       public DefaultMutableTreeNode findCollectionTree(MxTransaction transaction, MxObjectID collectionID)
	    throws java.rmi.RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException
	    {return this.collectionController.findCollectionTree(transaction,collectionID);}
        
        /**
         * Takes the same arguments and declares the same exceptions as findCollectionTree; the two
         * differ only in which delegate method they reach.
         */
        public  DefaultMutableTreeNode findCollectionTreeNoAuth(MxTransaction transaction, MxObjectID collectionID)
	 throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException
	 {return this.collectionController.findCollectionTreeNoAuth(transaction,collectionID);}

    
    /**
     * Removes the collection by ID; callers must handle the object-model failures listed as well
     * as the collection ones.
     */
    public void deleteCollection(MxTransaction transaction,MxObjectID collectionId)
        throws MxInvalidTransactionException, MxCollectionPersistenceException, MxCollectionMemberDeleteException,
               MxDuplicateObjectException, MxInvalidOperationException, MxUndefinedObjectException, MxInvalidObjectException,
	       MxCollectionPersistenceException, RemoteException
	   { this.collectionController.deleteCollection(transaction,collectionId);}

    
    /**
     * Looks up by object ID; the String overload below looks up by name, and both declare the same
     * three exceptions.
     */
    public MxCollection getCollection(MxTransaction transaction, MxObjectID collectionId)
        throws MxInvalidTransactionException, MxUndefinedCollectionException, RemoteException
	{return this.collectionController.getCollection(transaction,collectionId);}

   
    public MxCollection getCollection(MxTransaction transaction, String collectionName)
        throws MxInvalidTransactionException, MxUndefinedCollectionException, RemoteException
	{  return this.collectionController.getCollection(transaction,collectionName);  }

    
    /**
     * Reads one named attribute of a collection addressed by name rather than ID and returns it as
     * a String.
     */
    public String getCollectionAttribute(MxTransaction transaction, String collectionName, String attrName)
	throws java.rmi.RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException
	{  return this.collectionController.getCollectionAttribute(transaction, collectionName, attrName); }

    
    /**
     * Returns a raw List, so element types are not checked at compile time and callers cast each
     * element themselves.
     */
    public List  getCollections(MxTransaction transaction)
        throws MxInvalidTransactionException, RemoteException
	{  return this.collectionController.getCollections(transaction);  }

    
    /**
     * Unlike getCollectionAttribute, this does not declare MxUndefinedCollectionException, so
     * callers need not handle that type here.
     */
    public List getCollectionsByAttribute(MxTransaction transaction, String attrName, String attrValue)
	throws java.rmi.RemoteException, MxInvalidTransactionException  
	{  return this.collectionController.getCollectionsByAttribute(transaction, attrName, attrValue); }

    
    /**
     * Write counterpart of getCollectionAttribute, also addressing the collection by name.
     */
    public void setCollectionAttribute(MxTransaction transaction, String collName, String attrName, String attrValue)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException,
	    com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
	    com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException,
	    com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException,
	    com.hp.mx.core.collectionmanager.MxInvalidCollectionException,
	    com.hp.mx.core.collectionmanager.MxCollectionPersistenceException,
	    com.hp.mx.core.collectionmanager.MxDuplicateCollectionException, RemoteException
	{  this.collectionController.setCollectionAttribute(transaction, collName, attrName, attrValue); }

    
    /**
     * Renames by ID; MxDuplicateObjectException is among the failures callers must handle for a
     * rename.
     */
    public void setCollectionName(MxTransaction transaction, MxObjectID collectionId, String collectionName)
        throws MxInvalidTransactionException, MxUndefinedCollectionException, MxCollectionPersistenceException,
               MxUndefinedObjectException, MxDuplicateObjectException, MxInvalidOperationException, MxInvalidObjectException, RemoteException
	{  this.collectionController.setCollectionName(transaction,collectionId, collectionName); }

    
    public MxCollectionMember getCollectionMember(MxTransaction transaction, MxObjectID collectionId, MxObjectID memberId)
        throws MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, RemoteException
	{return this.collectionController.getCollectionMember(transaction,collectionId, memberId);}

    
    /**
     * Returns a raw List of members for the collection ID, with the same exceptions as
     * getCollectionMember.
     */
    public List getCollectionMembers(MxTransaction transaction, MxObjectID collectionId)
        throws MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, RemoteException
    {return this.collectionController.getCollectionMembers(transaction,collectionId);}

    
     /**
      * Same arguments and exceptions as getCollectionMembers; only the delegate method differs.
      */
     public  List getCollectionMembersNoAuth(MxTransaction transaction, MxObjectID collectionId)
	throws MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException,RemoteException
	{return this.collectionController.getCollectionMembersNoAuth(transaction,collectionId);}  

    
    /**
     * Removes one member, identified by its ID, from the given collection.
     */
    public void removeMemberFromCollection(MxTransaction transaction, MxObjectID collectionId, MxObjectID collectionMemberId)
        throws MxInvalidTransactionException, MxDuplicateObjectException, MxUndefinedObjectException,
               MxInvalidOperationException, MxInvalidObjectException, MxCollectionPersistenceException, MxCollectionMemberDeleteException, RemoteException
    	{this.collectionController.removeMemberFromCollection(transaction,collectionId, collectionMemberId);}

    
    /**
     * Passes the caller's whole member list through unchanged; the exceptions span both add and
     * delete failures, so callers must be ready for either.
     */
    public void resetAllMembers(MxTransaction transaction, MxObjectID parentCollID, List collMembers)
	    throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.collectionmanager.MxUndefinedCollectionException,
			com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException,
			com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException,
			com.hp.mx.core.collectionmanager.MxInvalidCollectionException,
			com.hp.mx.core.collectionmanager.MxCollectionPersistenceException,
			com.hp.mx.core.collectionmanager.MxDuplicateCollectionException,
			com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException,
			com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException,
			com.hp.mx.core.collectionmanager.MxCollectionMemberAddException, RemoteException
	    {this.collectionController.resetAllMembers(transaction,parentCollID, collMembers);}

    
    /**
     * The member object carries its own identity, so no collection or member ID is passed
     * separately.
     */
    public void setProperties(MxTransaction transaction,MxCollectionMember modifiedMember)
	    throws MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException,
	           MxInvalidCollectionOperationException, MxInvalidCollectionException, MxCollectionPersistenceException, MxDuplicateCollectionException,
		   MxCollectionMemberDeleteException, RemoteException
    {this.collectionController.setProperties(transaction,modifiedMember);}

    
    /**
     * Goes from an object ID to the collections holding it, the reverse of getMemberObjectList,
     * and returns a raw Set.
     */
    public Set getCollectionsForObject(MxTransaction transaction,MxObjectID objectId)throws MxInvalidTransactionException, RemoteException
    {return this.collectionController.getCollectionsForObject(transaction,objectId) ;}

     
    public MxObject getMemberObject (MxTransaction transaction,MxObjectID memObjID)throws MxInvalidTransactionException, RemoteException
    {return this.collectionController.getMemberObject(transaction,memObjID);}

    
    public List getMemberObjectList (MxTransaction transaction,MxObjectID collectionId)
        throws MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, RemoteException
    {return this.collectionController.getMemberObjectList(transaction,collectionId);}

    
    /**
     * Name and display name come from separate delegate calls, so a remote caller wanting both
     * makes two round trips.
     */
    public String getMemberObjectName(MxTransaction transaction, MxCollectionMember collMemObj)
           throws MxInvalidTransactionException, RemoteException
    {return this.collectionController.getMemberObjectName(transaction,collMemObj);}

    
    public String getMemberObjectDisplayName(MxTransaction transaction,MxCollectionMember collMemObj)
                   throws MxInvalidTransactionException, RemoteException
    {return this.collectionController.getMemberObjectDisplayName(transaction,collMemObj);}

    
    /**
     * Only MxInvalidTransactionException and RemoteException are declared, so no other checked
     * failure can reach callers from here.
     */
    public MxCollection getUserPrivateCollection(MxTransaction transaction,MxObjectID userObjID,String privateCollType)
           throws MxInvalidTransactionException, RemoteException
    { return this.collectionController.getUserPrivateCollection(transaction, userObjID,privateCollType); }

    
    /**
     * Persists a caller-held MxCollection; unlike addCollection, it takes no parent ID.
     */
    public void persistCollection (MxTransaction transaction,MxCollection coll)
        throws MxInvalidTransactionException,MxDuplicateObjectException ,MxUndefinedObjectException,
               MxInvalidOperationException ,MxInvalidObjectException, MxCollectionPersistenceException, RemoteException
    {this.collectionController.persistCollection(transaction, coll);}
    

    
    /**
     * Registration is handed to the delegate, and this class keeps no listener list of its own.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException{this.collectionController.addListener(listener);} 
    
    /**
     * Removal is likewise forwarded to the delegate, which holds the registrations.
     */
    public void removeListener(MxRemoteEventListener listener) throws RemoteException{this.collectionController.removeListener(listener);}
}
