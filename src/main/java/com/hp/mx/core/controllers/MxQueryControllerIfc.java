/*
 * Declares the contract of the query controller: adding, reading, changing, removing and running
 * saved queries and their categories, plus criteria building, banner queries and hot-link queries.
 * Every method takes an MxTransaction as its first argument and declares both
 * MxInvalidTransactionException and RemoteException. Every call is therefore tied to a session
 * token, and callers must handle a remote-call failure as well as a rejected token.
 * MxObjectController routes objects whose class ID is MXQUERY_CLASS_ID to
 * MxQueryController.getQuery(transaction, objectId), which has the same shape as the MxObjectID
 * lookup declared here.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMemberAddException;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException;
import com.hp.mx.core.collectionmanager.MxDuplicateCollectionException;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.CategoryValue;
import com.hp.mx.core.querymanager.DuplicateQueryException;
import com.hp.mx.core.querymanager.InvalidCategoryException;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.InvalidQueryOperationException;
import com.hp.mx.core.querymanager.MxQueryPersistenceException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedCategoryException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Adds the query operations below to MxControllerIfc, so an implementing class must provide each
 * of them along with the parent's members.
 */
public interface MxQueryControllerIfc extends MxControllerIfc {

	/**
	 * Takes the category as separate name and description strings, plus a flag for a date stamp,
	 * and returns a String. Besides remote errors, only an invalid token or an invalid category is
	 * declared as a checked failure.
	 */
	public String addCategory(
		MxTransaction transaction,
		String categoryName,
		String categoryDescription,
		Locale locale,
		boolean appendDateStamp)
		throws MxInvalidTransactionException, InvalidCategoryException, RemoteException;

	/**
	 * Overload taking a whole CategoryValue. Unlike the string form, it also declares
	 * MxUndefinedUserException, so callers must handle a failed user lookup.
	 */
	public String addCategory(
		MxTransaction transaction,
        CategoryValue categoryObject,
        Locale locale)
        throws  MxInvalidTransactionException,
                InvalidCategoryException,
                MxUndefinedUserException, RemoteException;
	    
	/**
	 * Returns an int, while the collection overload below returns a Query. Besides query errors it
	 * declares many collection exceptions, so adding a query can fail during collection work as
	 * well.
	 */
	public int addQuery(MxTransaction transaction, Query query, Locale locale)
		throws
			MxInvalidTransactionException,
			DuplicateQueryException,
			MxUndefinedUserException,
			InvalidQueryException,
			UndefinedCategoryException,
			MxCollectionPersistenceException,
			MxDuplicateCollectionException,
			MxUndefinedCollectionException,
			MxUndefinedCollectionMemberException,
			MxInvalidCollectionOperationException,
			MxInvalidObjectException,
			MxCollectionMemberAddException,
			MxCollectionTreeLoopException,
			MxDuplicateCollectionException, RemoteException;        

	/**
	 * Takes a target MxCollection instead of a Locale and returns a Query object rather than an
	 * int. Its declared exceptions match the Locale overload.
	 */
	public Query addQuery(
		MxTransaction transaction,
		Query query,
		MxCollection collection)
		throws
			MxInvalidTransactionException,
			DuplicateQueryException,
			MxUndefinedUserException,
			InvalidQueryException,
			UndefinedCategoryException,
			MxCollectionPersistenceException,
			MxDuplicateCollectionException,
			MxUndefinedCollectionException,
			MxUndefinedCollectionMemberException,
			MxInvalidCollectionOperationException,
			MxInvalidObjectException,
			MxCollectionMemberAddException,
			MxCollectionTreeLoopException,
			MxDuplicateCollectionException, RemoteException;
	/**
	 * Returns nothing, so failures reach the caller only as exceptions. DuplicateQueryException is
	 * declared, so a change can clash with an existing query, and storage failure appears as
	 * MxQueryPersistenceException.
	 */
	public void modifyQuery(
		MxTransaction transaction,
		Query query,
		Locale locale)
		throws
			InvalidQueryOperationException,
			MxInvalidTransactionException,
			InvalidQueryException,
			UndefinedQueryException,
			MxInvalidOperationException,
			DuplicateQueryException,
			MxQueryPersistenceException, RemoteException;        
	/**
	 * Selects the query by int id and returns its result as a Swing DefaultMutableTreeNode, so
	 * callers walk the result as a tree from the returned node.
	 */
	public DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction transaction,int queryId)
		throws
			MxInvalidTransactionException,
			InvalidQueryException,
			InvalidQueryOperationException,
			UndefinedQueryException,
			MxUndefinedUserException, RemoteException;        
    /**
     * Adds a language as a plain String, unlike the Locale parameters used elsewhere in this
     * interface. It declares the same exceptions as the overload above.
     */
    public DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction transaction,int queryId, String language)
        throws
            MxInvalidTransactionException,
            InvalidQueryException,
            InvalidQueryOperationException,
            UndefinedQueryException,
            MxUndefinedUserException, RemoteException;
	/**
	 * Returns a raw List, so this signature does not fix the element type and callers must cast.
	 */
	public List getQueryNameList(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;
	/**
	 * Takes a raw List of criteria and a Locale and returns a raw Map. Only token and remote
	 * failures are declared.
	 */
	public Map getCriteriaTitleTable(
		MxTransaction transaction,
		List criteriaList,
		Locale locale)
		throws MxInvalidTransactionException, RemoteException;
	/**
	 * The three getQuery overloads look a query up by name, by MxObjectID or by int id, and each
	 * declares UndefinedQueryException for a missing query.
	 */
	public Query getQuery(MxTransaction transaction, String queryName)
		throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;
	/**
	 * Same signature as the lookup MxObjectController calls for the query class ID.
	 */
	public Query getQuery(MxTransaction transaction, MxObjectID objectId)
		throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;
	public Query getQueryWithoutCriteria(MxTransaction transaction, MxObjectID objectId)
		throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;
	/**
	 * The expanded lookups mirror getQuery by name and by int id and declare the same exceptions.
	 */
	public Query getExpandedQuery(MxTransaction transaction, String queryName)
		throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;
	public Query getExpandedQuery(MxTransaction transaction, int queryId)
		throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;
	public Query getQuery(MxTransaction transaction, int queryId)
		throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;
	/**
	 * Returns a boolean but also declares collection member delete and undefined collection
	 * errors, so the check can throw instead of answering false.
	 */
	public boolean isQueryDeletable(MxTransaction transaction , int queryId, Locale locale)
		throws
			MxInvalidTransactionException,
			InvalidQueryOperationException,
			UndefinedQueryException,
			MxCollectionMemberDeleteException,
			MxUndefinedCollectionException, RemoteException;
	/**
	 * Removal by name returns void and declares collection, object and persistence exceptions, so
	 * it can fail in collection handling as well as in query storage.
	 */
	public void removeQuery(
		MxTransaction transaction,
		String queryName,
		Locale locale)
		throws
			MxInvalidTransactionException,
			MxUndefinedCollectionException,
			MxInvalidObjectException,
			MxUndefinedCollectionMemberException,
			MxCollectionPersistenceException,
			MxDuplicateCollectionException,
			MxCollectionMemberDeleteException,
			MxInvalidCollectionOperationException,
			MxUndefinedObjectException,
			MxQueryPersistenceException,
			InvalidQueryOperationException, RemoteException;        
	/**
	 * Removal by int id declares the same exception list as removal by name.
	 */
	public void removeQuery(MxTransaction transaction, int queryId, Locale locale)
		throws
			MxInvalidTransactionException,
			MxUndefinedCollectionException,
			MxInvalidObjectException,
			MxUndefinedCollectionMemberException,
			MxCollectionPersistenceException,
			MxDuplicateCollectionException,
			MxCollectionMemberDeleteException,
			MxInvalidCollectionOperationException,
			MxUndefinedObjectException,
			MxQueryPersistenceException,
			InvalidQueryOperationException, RemoteException;        
	public List getQueryList(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;   
	/**
	 * Returns the result as a raw List, unlike runQueryWithTreeResults, which returns a tree.
	 */
	public List executeQuery(MxTransaction transaction, String queryName)
		throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;
	public CriteriaDataObjectFactory getCriteriaFactory(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;
	/**
	 * Takes a CriteriaDataObject and returns a CriteriaDataObject, so callers should use the
	 * returned reference.
	 */
	public CriteriaDataObject setCriteriaValueSelectionTree(
		MxTransaction transaction,
		CriteriaDataObject criteriaDo,
		Locale locale)
		throws MxInvalidTransactionException, RemoteException;        
	public List getQueryCategoryList(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;
	public List getCategoryObjectList(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;
	/**
	 * Takes the category type as a String and a needInsensitive flag, and returns a raw Map.
	 */
	public Map getQueryCategoryMapByType(
		MxTransaction transaction,
		String categoryType,
		Locale locale,
		boolean needInsensitive)
		throws MxInvalidTransactionException, RemoteException;
	public Map getOperationModeMap(MxTransaction transaction, Locale locale)
		throws MxInvalidTransactionException, RemoteException;
	/**
	 * The runBannerQuery overloads differ only in the type of the third argument: int groupByCount
	 * versus long criteriaNodeId. For example, runBannerQuery(t, 5, 3) picks this int overload,
	 * while a node id must be passed as a long, such as 3L, to reach the other.
	 */
	public Map runBannerQuery(MxTransaction transaction,int queryId, int groupByCount)
		throws
			MxInvalidTransactionException,
			UndefinedQueryException, RemoteException;
	/**
	 * Also declares undefined group and collection exceptions, written with fully qualified names.
	 */
	public Map runBannerQuery(MxTransaction transaction,int queryId, long criteriaNodeId)
        throws
            MxInvalidTransactionException, RemoteException,
            com.hp.mx.core.querymanager.UndefinedQueryException,
            com.hp.mx.core.group.MxUndefinedGroupException,
            com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
	/**
	 * As with runBannerQuery, an int fourth argument selects the queryId form. A long selects the
	 * criteriaNodeId overload below, which also declares undefined query, group and collection
	 * exceptions.
	 */
	public int createHotLinkQuery(MxTransaction transaction,
									   int oid, int oid2, int queryId)
									throws MxInvalidTransactionException, RemoteException;
	public int createHotLinkQuery(MxTransaction transaction,
        int oid, int oid2, long criteriaNodeId)
        throws MxInvalidTransactionException, RemoteException,
        com.hp.mx.core.querymanager.UndefinedQueryException,
        com.hp.mx.core.group.MxUndefinedGroupException,
        com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;

	/**
	 * Takes a source oid, a second oid and an isPhysical flag, and returns an int. Only token and
	 * remote failures are declared.
	 */
	public int createOverviewHotLinkQuery(MxTransaction transaction,
			    int srcOid, int aidOid, boolean isPhysical)
			    throws MxInvalidTransactionException, RemoteException;


    public String getQueryCategoryDisplayName(MxTransaction transaction, String language)
        throws MxInvalidTransactionException, RemoteException;

    /**
     * Returns a DeviceStatusType for the query with the given int id rather than a list or tree of
     * results.
     */
    public DeviceStatusType runQueryWithDynamicObjectStatus(MxTransaction transaction,int queryId)
            throws MxInvalidTransactionException, RemoteException;
}
