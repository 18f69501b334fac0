/*
 * Declares the collection operations a client exposes on top of MxClient. These cover creating,
 * renaming, persisting and deleting collections, reading them as objects, lists or a Swing tree,
 * managing their members, looking them up by attribute, and building queries from them.
 * Collections and members are addressed by MxObjectID, and a few lookups also have name-based
 * overloads. Every method declares MxFailedAuthenticationException and
 * MxInvalidTransactionException, so any call can fail on those grounds as well as with its own
 * collection errors. Lists are raw java.util.List, so the signatures do not fix element types and
 * callers must cast elements.
 */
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

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Because it extends MxClient, an implementation can be passed anywhere a plain MxClient is
 * expected.
 */
public interface MxCollectionClient extends MxClient {
    /**
     * Takes an already built MxCollection together with an ID and returns nothing, so the caller
     * keeps its own reference. Its throws clause includes the tree-loop, member-add and group
     * exceptions, which every caller must handle or rethrow.
     */
    void addCollection(MxObjectID collectionID, MxCollection newCollection) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxDuplicateCollectionException, MxInvalidCollectionException,
        MxCollectionPersistenceException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException,
        MxInvalidCollectionOperationException, MxCollectionMemberAddException, MxDuplicateGroupException,
        MxInvalidGroupNameException, MxCollectionTreeLoopException;

    /**
     * Builds the collection from separate fields and returns the created MxCollection. It declares
     * the same exceptions as the two-argument form. collectionType and targetType are plain ints
     * with no range fixed by this signature.
     */
    MxCollection addCollection(MxObjectID objID, MxGroupName groupName, String collectionName, boolean readOnly,
        int collectionType, int targetType) throws MxFailedAuthenticationException, MxInvalidTransactionException,
        MxDuplicateCollectionException, MxInvalidCollectionException, MxCollectionPersistenceException,
        MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
        MxCollectionMemberAddException, MxDuplicateGroupException, MxInvalidGroupNameException,
        MxCollectionTreeLoopException;

    /**
     * A string-based overload whose throws list is narrower: it has no undefined-collection,
     * member or tree-loop exceptions. Callers of this form therefore need not handle those.
     */
    MxCollection addCollection(String userName, String groupName, boolean readOnly, int collectionType, int targetType)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidGroupNameException,
        MxDuplicateCollectionException, MxInvalidCollectionException, MxDuplicateGroupException,
        MxCollectionPersistenceException;

    /**
     * The throws clause names MxCollectionPersistenceException twice, which Java accepts. It also
     * includes member-delete and object-model exceptions, so a delete can fail while removing
     * members as well as on the collection itself.
     */
    void deleteCollection(MxObjectID ownerID) throws MxFailedAuthenticationException, MxInvalidTransactionException,
        MxCollectionPersistenceException, MxCollectionMemberDeleteException, MxDuplicateObjectException,
        MxInvalidOperationException, MxUndefinedObjectException, MxInvalidObjectException, MxDuplicateGroupException,
        MxInvalidGroupNameException, MxCollectionPersistenceException;

    /**
     * Returns the DefaultMutableTreeNode corresponding to the collection
     * hierarchy.
     *
     * <p>
     * Because this operation traverses the collection along with its
     * collection members, access permissions are checked to see if the subject
     * represented by the client has access to members of the collection. Only
     * the members to which the subject has access are returned in the tree.
     * </p>
     *
     * @param collectionID
     *            the ID of the collection that is the root of the query
     * @return the <code>DefaultMutableTreeNode</code> for the query
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedCollectionException
     */
    DefaultMutableTreeNode findCollectionTree(MxObjectID collectionID) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException;

    /**
     * Has the same parameter and exception list as findCollectionTree, so callers can tell the two
     * apart only by name.
     */
    DefaultMutableTreeNode findCollectionTreeNoAuth(MxObjectID collectionID) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException;

    /**
     * Looks up by object ID. The overload below looks up by name, and both report a miss as
     * MxUndefinedCollectionException.
     */
    MxCollection getCollection(MxObjectID collectionID) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException;

    /**
     * Name-based lookup, with the same exceptions as the ID-based overload.
     */
    MxCollection getCollection(String objName) throws MxFailedAuthenticationException, MxInvalidTransactionException,
        MxUndefinedCollectionException;

    /**
     * Takes an attribute name and value and returns a single String. A miss is declared as
     * MxUndefinedCollectionException.
     */
    String getCollectionAttribute(String attributeName, String attributeValue) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException;

    /**
     * Takes no arguments and returns a raw List. It declares MxUndefinedObjectException rather
     * than the collection-specific undefined exception.
     */
    List getCollections() throws MxFailedAuthenticationException, MxInvalidTransactionException,
        MxUndefinedObjectException;

    /**
     * Declares no not-found exception, so a search with no matches cannot be reported through an
     * exception.
     */
    List getCollectionsByAttribute(String attributeName, String attributeValue) throws MxFailedAuthenticationException,
        MxInvalidTransactionException;

    /**
     * Looks up a collection by name, and sets the desired attribute.
     *
     * @param collectionName
     * @param attributeName
     * @param attributeValue
     */
    void setCollectionAttribute(String collectionName, String attributeName, String attributeValue)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedCollectionException,
        MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxInvalidCollectionException,
        MxCollectionPersistenceException, MxDuplicateCollectionException;

    /**
     * Renames the collection identified by objectID. It declares persistence and duplicate-object
     * exceptions, so callers must be ready for a rename to be rejected or to fail to save.
     */
    void setCollectionName(MxObjectID objectID, String collectionName) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException, MxCollectionPersistenceException,
        MxUndefinedObjectException, MxDuplicateObjectException, MxInvalidOperationException, MxInvalidObjectException;

    /**
     * Needs both the collection ID and the member ID. Either one being unknown has its own
     * declared exception.
     */
    MxCollectionMember getCollectionMember(MxObjectID collectionID, MxObjectID memberID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedCollectionException,
        MxUndefinedCollectionMemberException;

    /**
     * Returns a raw List of members. Both an unknown collection and an unknown member are declared
     * failures.
     */
    List getCollectionMembers(MxObjectID collectionID) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException;

    /**
     * Has the same signature and exceptions as getCollectionMembers and differs only in name.
     */
    List getCollectionMembersNoAuth(MxObjectID collectionID) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException;

    /**
     * Returns the MxCollectionMember it creates. memberType and type are separate int arguments,
     * and groupMemberOf and memberName are plain strings. Its exceptions include tree-loop and
     * member-add failures.
     */
    MxCollectionMember addMemberToCollection(MxObjectID collectionID, MxObjectID memberID, String groupMemberOf,
        boolean readOnly, int memberType, int type, String memberName) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxCollectionPersistenceException, MxDuplicateCollectionException,
        MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException,
        MxInvalidObjectException, MxInvalidCollectionException, MxCollectionMemberAddException,
        MxCollectionTreeLoopException;

    /**
     * Return true if an object can be a member of a collection.
     *
     * @param collectionID
     *            The ID of the collection the member would be added to
     * @param memberID
     *            The ID of the prospective collection member
     * @return true if the member can be added, false if it can't
     * @throws MxCollectionTreeLoopException
     */
    boolean canMemberBeAdded(MxObjectID collectionID, MxObjectID memberID) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException, MxCollectionTreeLoopException,
        MxCollectionMemberAddException;

    /**
     * Returns a boolean but also declares MxCollectionMemberDeleteException. Callers must handle a
     * thrown failure as well as a false result.
     */
    boolean canMemberBeRemoved(MxObjectID collectionID, MxObjectID memberID) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException,
        MxCollectionMemberDeleteException;

    /**
     * Its throws clause ends with the broad MxException, so callers catching only the listed
     * subtypes still have to handle MxException.
     */
    Query createDynamicQuery(MxObjectID collectionID) throws MxFailedAuthenticationException,
        MxUndefinedGroupException, MxInvalidTransactionException, DuplicateQueryException,
        MxUndefinedUserException, InvalidQueryException, MxUndefinedCollectionException, MxException;

    /**
     * Declares everything createDynamicQuery does, plus MxUndefinedCollectionMemberException.
     */
    Query createDynamicAggregatedQuery(MxObjectID collectionID) throws MxFailedAuthenticationException,
        MxUndefinedGroupException, MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException,
        InvalidQueryException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxException;

    /**
     * Removes the object with a particular object ID from the collection.
     */
    void removeMemberFromCollection(MxObjectID collectionID, MxObjectID memberID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException, MxDuplicateObjectException,
        MxUndefinedObjectException, MxInvalidOperationException, MxInvalidObjectException,
        MxCollectionPersistenceException, MxCollectionMemberDeleteException;

    /**
     * Takes the full replacement list of members as a raw List. It declares both member-add and
     * member-delete exceptions, as well as tree-loop failures.
     */
    void resetAllMembers(MxObjectID collectionID, List collectionMembers) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException,
        MxInvalidCollectionOperationException, MxInvalidCollectionException, MxCollectionPersistenceException,
        MxDuplicateCollectionException, MxCollectionTreeLoopException, MxCollectionMemberAddException,
        MxCollectionMemberDeleteException;

    /**
     * Receives only the member object with no separate collection ID. Whatever identifies the
     * target must therefore come from collectionMember itself.
     */
    void setProperties(MxCollectionMember collectionMember) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException,
        MxInvalidCollectionOperationException, MxInvalidCollectionException, MxCollectionPersistenceException,
        MxDuplicateCollectionException, MxCollectionMemberDeleteException;

    /**
     * Takes a member ID and returns a raw List, the reverse of getCollectionMembers.
     */
    List getCollectionsForObject(MxObjectID memberID) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException;

    /**
     * Returns the MxObject for the given member object ID.
     */
    MxObject getMemberObject(MxObjectID ownerID) throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Returns a raw List for an object ID and declares both collection and member undefined
     * exceptions.
     */
    List getMemberObjectList(MxObjectID objID) throws MxFailedAuthenticationException, MxInvalidTransactionException,
        MxUndefinedCollectionException, MxUndefinedCollectionMemberException;

    /**
     * Takes an MxCollectionMember rather than an ID and declares only the authentication and
     * transaction exceptions.
     */
    String getMemberObjectName(MxCollectionMember currentCollectionMember) throws MxFailedAuthenticationException,
        MxInvalidTransactionException;

    /**
     * Same parameter and exceptions as getMemberObjectName, but a separate method that returns a
     * display name.
     */
    String getMemberObjectDisplayName(MxCollectionMember currentCollectionMember) throws MxFailedAuthenticationException,
        MxInvalidTransactionException;

    /**
     * Takes both a user ID and a user name and declares no not-found exception.
     */
    MxCollection getUserPrivateCollection(MxObjectID userID, String userName) throws MxFailedAuthenticationException,
        MxInvalidTransactionException;

    /**
     * Stores an in-memory MxCollection and declares object-model exceptions alongside
     * MxCollectionPersistenceException.
     */
    void persistCollection(MxCollection collection) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, MxDuplicateObjectException, MxUndefinedObjectException,
        MxInvalidOperationException, MxInvalidObjectException, MxCollectionPersistenceException;
}
