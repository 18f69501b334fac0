/*
 * Declares the remote operations for collections, which hold members and can contain child
 * collections. Operations cover creating and nesting collections, checking, adding and removing
 * members, reading collections, members and attributes, building Query objects from a stored ID,
 * and renaming, persisting or deleting. Each takes an MxTransaction first and declares
 * RemoteException. When called through RMI, non-remote results such as Swing tree nodes and raw
 * lists reach the caller by serialization. Both the nesting and the member-adding operations
 * declare MxCollectionTreeLoopException, so code that builds nested collections must be ready for
 * that refusal.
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

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

public interface MxCollectionControllerIfc extends MxControllerIfc {

    /**
     * The only overload without a parent collection ID. The owner is given as a plain String,
     * while the other creating overload takes an MxGroupName. numMembers and selMembers are passed
     * through as given.
     */
    public MxCollection addCollection(MxTransaction txn, String collectionName, String userName, boolean isPublic, int numMembers, int selMembers) throws RemoteException, MxInvalidTransactionException, MxInvalidGroupNameException, MxDuplicateCollectionException, MxInvalidCollectionException, MxDuplicateGroupException, MxInvalidGroupNameException, MxCollectionPersistenceException;
    /**
     * Attaches an existing MxCollection under the collection identified by collectionID. It
     * returns nothing, so any state the store assigns to childCollection is not reported back by
     * this call; read it again with getCollection if it is needed.
     */
    public void addCollection(MxTransaction txn, MxObjectID collectionID, MxCollection childCollection) throws RemoteException, MxInvalidTransactionException, MxDuplicateCollectionException, MxInvalidCollectionException, MxCollectionPersistenceException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxDuplicateGroupException, MxInvalidGroupNameException, MxCollectionMemberAddException, MxCollectionTreeLoopException;
    /**
     * Creates a new collection inside the one named by collectionID and returns it. Unlike the
     * first overload, it can also fail on the parent side, with undefined-collection, member-add
     * and tree-loop exceptions.
     */
    public MxCollection addCollection(MxTransaction txn, MxObjectID collectionID, MxGroupName userName, String collectionName, boolean isPublic, int numMembers, int selMembers) throws RemoteException, MxInvalidTransactionException, MxDuplicateCollectionException, MxInvalidCollectionException, MxCollectionPersistenceException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxCollectionMemberAddException, MxInvalidGroupNameException, MxDuplicateGroupException, MxCollectionTreeLoopException;
    /**
     * canMemberBeAdded takes the same collection and member IDs and declares the same tree-loop
     * and member-add exceptions, so it can serve as a check before this call. isMemberVisible, the
     * two counts and relativeStyle are passed through unchanged.
     */
    public MxCollectionMember addMemberToCollection(MxTransaction eTxn, MxObjectID collectionID, MxObjectID memberID, String memberName, boolean isMemberVisible, int numSelMembers, int numAllMembers, String relativeStyle) throws RemoteException, MxInvalidTransactionException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxUndefinedCollectionException, MxInvalidObjectException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxInvalidCollectionException, MxCollectionMemberAddException, MxCollectionTreeLoopException;
    /**
     * Its exception list mixes collection-specific exceptions with general object-model ones, so
     * callers must handle both families.
     */
    public void deleteCollection(MxTransaction txn, MxObjectID collectionID) throws RemoteException, MxInvalidTransactionException, MxCollectionPersistenceException, MxCollectionMemberDeleteException, MxDuplicateObjectException, MxInvalidOperationException, MxUndefinedObjectException, MxInvalidObjectException, MxCollectionPersistenceException;

    /**
     * Returns a boolean yet also declares MxCollectionTreeLoopException and
     * MxCollectionMemberAddException, so a caller must handle both a false result and a thrown
     * refusal.
     */
    public boolean canMemberBeAdded(MxTransaction txn, MxObjectID collectionID, MxObjectID memberID) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException, MxCollectionTreeLoopException, MxCollectionMemberAddException;
    /**
     * Removal counterpart of canMemberBeAdded. It declares MxCollectionMemberDeleteException,
     * which removeMemberFromCollection also declares.
     */
    public boolean canMemberBeRemoved(MxTransaction txn, MxObjectID collectionID, MxObjectID memberID) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxCollectionMemberDeleteException;

    /**
     * Builds a Query from the object identified by queryID. MxException is declared alongside the
     * specific exceptions, so callers must be ready for that general type as well.
     */
    public Query createDynamicQuery(MxTransaction eTxn, MxObjectID queryID) throws RemoteException, MxInvalidTransactionException, MxUndefinedGroupException, MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, InvalidQueryException, MxUndefinedCollectionException, MxException;
    /**
     * Same inputs as createDynamicQuery. It additionally declares
     * MxUndefinedCollectionMemberException, so the aggregated form can also fail on a member
     * lookup.
     */
    public Query createDynamicAggregatedQuery(MxTransaction eTxn, MxObjectID queryID) throws RemoteException, MxInvalidTransactionException, MxUndefinedGroupException, MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, InvalidQueryException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxException;

    /**
     * DefaultMutableTreeNode is Serializable, so when it is returned through RMI the whole subtree
     * is copied. Its user objects must therefore be serializable too, and edits to the returned
     * tree stay on the caller's side.
     */
    public DefaultMutableTreeNode findCollectionTree(MxTransaction txn, MxObjectID collectionID) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException;
    /**
     * Same parameters and exceptions as findCollectionTree, so any difference between the two
     * comes from the implementation, not from this signature.
     */
    public DefaultMutableTreeNode findCollectionTreeNoAuth(MxTransaction txn, MxObjectID collectionID) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException;
    public MxCollection getCollection(MxTransaction txn, MxObjectID collectionID) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException;
    /**
     * Lookup by name instead of by ID. Both overloads declare MxUndefinedCollectionException as
     * their only domain exception besides the transaction one.
     */
    public MxCollection getCollection(MxTransaction txn, String collectionName) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException;
    /**
     * Attribute reads and writes address the collection by name, unlike most operations here,
     * which take an MxObjectID.
     */
    public String getCollectionAttribute(MxTransaction txn, String collectionName, String attrKey) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException;
    public List getCollections(MxTransaction txn) throws RemoteException, MxInvalidTransactionException;
    /**
     * Declares no lookup exception, so a search that matches nothing is reported through the
     * returned list rather than through a checked exception.
     */
    public List getCollectionsByAttribute(MxTransaction txn, String attrKey, String attrValue) throws RemoteException, MxInvalidTransactionException;
    /**
     * The new name is the parameter called string. The collection itself is addressed by ID.
     */
    public void setCollectionName(MxTransaction txn, MxObjectID collectionID, String string) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException, MxCollectionPersistenceException, MxUndefinedObjectException, MxDuplicateObjectException, MxInvalidOperationException, MxInvalidObjectException;

    public MxCollectionMember getCollectionMember(MxTransaction txn, MxObjectID collectionID, MxObjectID collMemberID) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException;
    public List getCollectionMembers(MxTransaction txn, MxObjectID collectionID) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException;
    /**
     * Identical signature to getCollectionMembers, the same pairing as findCollectionTree and
     * findCollectionTreeNoAuth.
     */
    public List getCollectionMembersNoAuth(MxTransaction txn, MxObjectID collectionID) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException;
    /**
     * Takes only a member ID, with no collection ID, and declares no lookup exception, so how a
     * missing member is reported is up to the implementation.
     */
    public MxObject getMemberObject(MxTransaction txn, MxObjectID collMemberID) throws RemoteException, MxInvalidTransactionException;
    public List getMemberObjectList(MxTransaction txn, MxObjectID collectionID) throws RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException;
    /**
     * Both this method and getMemberObjectDisplayName take the MxCollectionMember itself rather
     * than an ID, so callers first obtain one, for example from getCollectionMember.
     */
    public String getMemberObjectName(MxTransaction txn, MxCollectionMember collectionMember) throws RemoteException, MxInvalidTransactionException;
    public String getMemberObjectDisplayName(MxTransaction txn, MxCollectionMember collectionMember) throws RemoteException, MxInvalidTransactionException;

    /**
     * The owner is given as an MxObjectID here, while the creating addCollection overloads take it
     * as a String or an MxGroupName. No undefined-collection exception is declared, so a missing
     * collection is not signalled by a checked exception.
     */
    public MxCollection getUserPrivateCollection(MxTransaction txn, MxObjectID userID, String collectionName) throws RemoteException, MxInvalidTransactionException;
    /**
     * Declares MxCollectionMemberDeleteException, the same failure canMemberBeRemoved declares, so
     * that check can be run before this call.
     */
    public void removeMemberFromCollection(MxTransaction txn, MxObjectID collectionID, MxObjectID collectionMemberID) throws RemoteException, MxInvalidTransactionException, MxDuplicateObjectException, MxUndefinedObjectException, MxInvalidOperationException, MxInvalidObjectException, MxCollectionPersistenceException, MxCollectionMemberDeleteException;
    /**
     * Declares both member-add and member-delete exceptions, so the call can fail on either side.
     * memberList is a raw List whose element type the signature does not fix.
     */
    public void resetAllMembers(MxTransaction txn, MxObjectID collectionID, List memberList) throws MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxInvalidCollectionException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxCollectionTreeLoopException, MxCollectionMemberAddException, MxCollectionMemberDeleteException, RemoteException;
    public void setCollectionAttribute(MxTransaction txn, String collectionName, String attrKey, String attrValue) throws MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxInvalidCollectionException, MxCollectionPersistenceException, MxDuplicateCollectionException, RemoteException;
    /**
     * The only setter that takes a whole MxCollectionMember rather than an ID or a name.
     */
    public void setProperties(MxTransaction txn, MxCollectionMember collectionMember) throws MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxInvalidCollectionException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxCollectionMemberDeleteException, RemoteException;
    /**
     * Returns a Set, so no collection is repeated in the result, judged by equals.
     */
    public Set getCollectionsForObject(MxTransaction txn, MxObjectID objID) throws RemoteException, MxInvalidTransactionException;
    /**
     * Declares the same object-model and persistence exceptions as deleteCollection, so persist
     * and delete failures can be handled with the same catch blocks.
     */
    public void persistCollection(MxTransaction txn, MxCollection collection) throws RemoteException, MxInvalidTransactionException, MxDuplicateObjectException, MxUndefinedObjectException, MxInvalidOperationException, MxInvalidObjectException, MxCollectionPersistenceException;
}
