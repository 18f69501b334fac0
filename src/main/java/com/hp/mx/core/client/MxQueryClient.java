package com.hp.mx.core.client;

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
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The MxQueryClient interface is the client interface for all queries' related tasks.
 * 
 * Queries in the system are used to query information from the database or from the management
 * devices.<br>
 * The query's results are grouped into categories for display purposes.<br>
 * Most of the methods in the following API do require administrative privileges to perform their
 * operations.<br>
 * You can refer to the {@link IServerContext#getClient(String, String)} for more information
 * regarding privileges.
 * 
 * <p>
 * <b>In order to get the reference to this client from the server context, use
 * {@link IServerContext#getQueryClient()}</b>
 * 
 * @see Query
 * @see IServerContext
 * 
 */
public interface MxQueryClient extends MxClient {
    
    /**
     * Adds a category from its name, description, locale and visibility flag, and returns the new
     * category's identifier as a String. This overload takes plain fields rather than a
     * CategoryValue object, so it declares only InvalidCategoryException for bad category data; it
     * does not declare MxUndefinedUserException as the CategoryValue overload does. The locale is
     * passed separately from the name, so the same name can be checked against the categories of
     * that locale. An invalid locale or name surfaces as InvalidCategoryException rather than as a
     * null return. The visible flag is part of the stored definition, so a caller wanting a hidden
     * category must pass false here; it cannot rely on a later default.
     */
    public String addCategory(String categoryName, String description, Locale locale, boolean visible) 
        throws MxFailedAuthenticationException, MxInvalidTransactionException, InvalidCategoryException;
    
    /**
     * Adds a category to the device management database.<br>
     * The category is a pre-requisite for any query your are going to create if you would
     * want to group its results.
     * The adding of the category is governed by the passed category value object, and therefore you
     * must first construct it properly and then override the defaulted values appropriately.
     * The category would be associated with the default user context.
     * 
     * @param category the category value object describing the added category
     * @param locale the added category's language<br>
     *    Used to determine if another category with the same name exists in that locale, if so, 
     *    an exception would be thrown.
     * @return The ID of the newly added category.
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     * @exception MxUndefinedUserException is thrown when the user that owns the added query is undefined
     * @exception InvalidCategoryException is thrown when the data provided in the category value object is invalid
     *            For example, a non 2 character long locale string.
     */
    public String addCategory(CategoryValue category, Locale locale) 
        throws 
            MxUndefinedUserException,
            InvalidCategoryException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException;
    
    /**
     * Adds a query to the device management database.
     * The added query may contain user-defined criteria, or default criteria to be used 
     * when executing the query.
     * The adding of the query is governed by the passed query object, and therefore you
     * must first construct it properly and then override the defaulted values appropriately.
     * If the query does not have its category set, an exception would be thrown.
     * The user for the query is first acquired from the provided query object, if not found, the
     * currently authenticated user would be assigned.
     * 
     * @param query the query to be added to the system
     * @param locale the context in which the query is made. For example, the remote administration side's context.
     * @return The ID of the newly added query.
     * @throws MxInvalidTransactionException thrown when the system is not in the state to perform the operation
     * @throws DuplicateQueryException thrown when a similar query already exists in the system
     * @throws MxUndefinedUserException thrown when the desired user was not found, 
     *         if neither the owner query nor the creator are valid users
     * @throws InvalidQueryException thrown when a provided query is invalid, or as a result of a failed adding
     *         of its nested query if the provided query is an instance of {@link NestedQuery}  
     * @throws UndefinedCategoryException thrown when the category provided was not found in the category list
     * @exception MxCollectionPersistenceException thrown in case of a failure in storing the query in the database using persistence
     * @exception MxDuplicateCollectionException thrown in case there is a temporary device with the same name in the system, or
     *            the provided query object already contains an assigned collection with the same collection ID
     * @exception MxUndefinedCollectionException this exception is thrown in case the provided query is a temporary device, and the
     *            provided parent device ID is not a valid device in the system
     * @exception MxUndefinedCollectionMemberException this exception is thrown in case the provided query is a temporary device, and the
     *            provided member's ID is not found in the system
     * @exception MxInvalidCollectionOperationException in case the provided query or its encapsulated member is in invalid state, or an invalid
     *            value, exception is thrown
     * @throws MxInvalidObjectException thrown in case the passed query had an invalid collection object reference
     * @throws MxFailedAuthenticationException 
     * @throws MxDuplicateCollectionException in case it is detected that there is another device that is using the same
     *            assigned collection ID
     * @throws MxCollectionMemberAddException in case an invalid member is added to a device
     * @throws MxCollectionTreeLoopException in case the provided query is a temporary one, and its parent has the same member
     */
    public int addQuery(Query query, Locale locale) 
        throws MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, InvalidQueryException, UndefinedCategoryException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxInvalidObjectException, MxCollectionMemberAddException, MxCollectionTreeLoopException, MxDuplicateCollectionException, MxFailedAuthenticationException;
    
    /**
     * Adds a query to the device management database.
     * The added query may contain user-defined criteria, or default criteria to be used 
     * when executing the query.
     * The adding of the query is governed by the passed query object, and therefore you
     * must first construct it properly and then override the defaulted values appropriately.
     * If the query does not have its category set, an exception would be thrown.
     * The user for the query is first acquired from the provided query object, if not found, the
     * currently authenticated user would be assigned.
     * 
     * @param query the query to be added to the database.
     * @param parent the parent managed collection under which the query is created
     * @return Query the query wrapper of the added query
     * @throws MxInvalidTransactionException thrown when the system is not in the state to perform the operation
     * @throws DuplicateQueryException thrown when a similar query already exists in the system
     * @throws MxUndefinedUserException thrown when the desired user was not found, 
     *         if neither the owner query nor the creator are valid users
     * @throws InvalidQueryException thrown when a provided query is invalid, or as a result of a failed adding
     *         of its nested query if the provided query is an instance of {@link NestedQuery}  
     * @throws UndefinedCategoryException thrown when the category provided was not found in the category list
     * @exception MxCollectionPersistenceException thrown in case of a failure in storing the query in the database using persistence
     * @exception MxDuplicateCollectionException thrown in case there is a temporary device with the same name in the system, or
     *            the provided query object already contains an assigned collection with the same collection ID
     * @exception MxUndefinedCollectionException this exception is thrown in case the provided query is a temporary device, and the
     *            provided parent device ID is not a valid device in the system
     * @exception MxUndefinedCollectionMemberException this exception is thrown in case the provided query is a temporary device, and the
     *            provided member's ID is not found in the system
     * @exception MxInvalidCollectionOperationException in case the provided query or its encapsulated member is in invalid state, or an invalid
     *            value, exception is thrown
     * @throws MxInvalidObjectException thrown in case the passed query had an invalid collection object reference
     * @throws MxFailedAuthenticationException 
     * @throws MxDuplicateCollectionException in case it is detected that there is another device that is using the same
     *            assigned collection ID
     * @throws MxCollectionMemberAddException in case an invalid member is added to a device
     * @throws MxCollectionTreeLoopException in case the provided query is a temporary one, and its parent has the same member
     */
    public Query addQuery(Query query, MxCollection parent) 
    throws MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, InvalidQueryException, UndefinedCategoryException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxInvalidObjectException, MxCollectionMemberAddException, MxCollectionTreeLoopException, MxDuplicateCollectionException, MxFailedAuthenticationException;

    /**
     * Updates the information of the provided query object in the system.
     * If the query is an instance of {@link NestedQuery} and its nested query part
     * is different then its current nested query part, the whole
     * modification action is cancelled, and a new exception is thrown to indicate
     * change of nesting.
     * The query criteria can be left even if the provided query don't specify any
     * criteria. In such case, the current nested query is updated to point to the
     * provided nesting query, and the current columns in the existing criteria is
     * set to be in the new columns.
     * If the provided query has a different definition than the current query criteria
     * data structure, then the columns are reset. 
     *
     * @param query to modify
     * @param locale the context in which the modification is made
     * @throws InvalidQueryException thrown in case the provided query criteria 
     *         does not conform to the rules of query criteria
     * @throws InvalidQueryOperationException thrown when the system is not in the state to support the operation
     * @throws MxInvalidTransactionException thrown when the query is not found in the system
     * @throws MxInvalidOperationException thrown when the provided query has a different category
     * @exception MxFailedAuthenticationException  is thrown when the user is not defined in the system
     * @exception DuplicateQueryException  is thrown if another query exists with the same name provided
     * @exception MxQueryPersistenceException thrown when the persistence file cannot be written
     * @exception UndefinedQueryException thrown when this query is not previously added.
     */
    public void modifyQuery(Query query, Locale locale) 
        throws MxFailedAuthenticationException, MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException, MxUndefinedUserException, MxInvalidOperationException, DuplicateQueryException, MxQueryPersistenceException, UndefinedQueryException;

    /**
     * runQueryWithTreeResults runs the desired query, and generates the results in a tree form
     * @param queryID is the defining query ID (as provided by the collection member of type query)
     * @return the tree results of the query's execution
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     * @exception InvalidQueryException thrown when the query is found invalid by the system
     * @exception InvalidQueryOperationException thrown when a nested query is not valid because its master's assigned strategy
     *            was set to not support nesting
     * @exception MxUndefinedUserException is called when this class fails to obtain a security token for itself to execute the
     *            query because it could not find its user name in the users list
     * @exception UndefinedQueryException thrown when the query' ID is not previously added to the system
     */
    public DefaultMutableTreeNode runQueryWithTreeResults(int queryID)  
    	throws MxFailedAuthenticationException, MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException, MxUndefinedUserException, UndefinedQueryException;

    /**
     * runQueryWithTreeResults runs the desired query, and generates the results in a tree form
     * @param queryID is the defining query ID (as provided by the collection member of type query)
     * @param criteriaStr is the data object representation of criteria icons displayed in tooltip format
     * @return the tree results of the query's execution
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     * @exception InvalidQueryException thrown when the query is found invalid by the system
     * @exception InvalidQueryOperationException thrown when a nested query is not valid because its master's assigned strategy
     *            was set to not support nesting
     * @exception MxUndefinedUserException is called when this class fails to obtain a security token for itself to execute the
     *            query because it could not find its user name in the users list
     * @exception UndefinedQueryException thrown when the query' ID is not previously added to the system
     */
    public DefaultMutableTreeNode runQueryWithTreeResults(int queryID, String criteriaStr)  
    	throws MxFailedAuthenticationException, MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException, MxUndefinedUserException, UndefinedQueryException;


    /** 
     * getQueryNameList obtains a list of all the queries stored in the system by name for a specific user context
     * determined through queries filters
     * @return a list containing all defined queries' names
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     */
    public List getQueryNameList() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Gets the table containing all criteria defined whether icons or values between the labels 
     * and their corresponding value names
     * 
     * @param criteriaTitleList the list of criteria titles
     * @param locale the locale used for the titles
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     */
    public Map getCriteriaTitleTable(List criteriaTitleList, Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * getQuery returns a query stored in the system using its ID
     * @return the query whose ID as assigned by its collection member is queryID,
     * or NULL if no query matches that ID
     * @target SYSTEM
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception UndefinedQueryException thrown in case the provided query ID was not previously defined in the system  
     * @exception MxInvalidTransactionException is thrown when the client cannot complete the task because
     * the daemon is not running or is busy.
     */
    public Query getQuery(MxObjectID queryID) throws MxFailedAuthenticationException, UndefinedQueryException, MxInvalidTransactionException;
    
    /**
     * getQueryWithoutCriteria returns a query stored in the system using its ID, without its criteria
     * @param queryID the ID of the query
     * @return the query matching the given ID
     * @throws MxInvalidTransactionException
     * @throws UndefinedQueryException
     * @throws MxFailedAuthenticationException
     */
    public Query getQueryWithoutCriteria(MxObjectID queryID) throws MxInvalidTransactionException, UndefinedQueryException, MxFailedAuthenticationException;

    /**
     * getQuery returns a query stored in the system using its name
     * for the default user context
     * @return the query whose name is queryName,
     * or NULL if no query matches that name
     * @see MxQueryManager#getQuery(String, String)
     * 
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception UndefinedQueryException thrown in case the provided query ID was not previously defined in the system  
     * @exception MxInvalidTransactionException is thrown when the client cannot complete the task because
     * the daemon is not running or is busy.
     */
    public Query getQuery(String queryName) throws MxFailedAuthenticationException, UndefinedQueryException, MxInvalidTransactionException;

    /** Get expanded query using query name for the default user context.
     * @see MxQueryManager#getQuery(String, String)
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception UndefinedQueryException thrown in case the provided query ID was not previously defined in the system  
     * @exception MxInvalidTransactionException is thrown when the client cannot complete the task because
     * the daemon is not running or is busy.
     */
    public Query getExpandedQuery(String queryName) throws MxFailedAuthenticationException, UndefinedQueryException, MxInvalidTransactionException;

    /** Get expanded query using its ID.
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception UndefinedQueryException thrown in case the provided query ID was not previously defined in the system  
     * @exception MxInvalidTransactionException is thrown when the client cannot complete the task because
     * the daemon is not running or is busy.
     */
    public Query getExpandedQuery(int queryID) throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException;

    /**
     * getQuery returns a query stored in the system using its ID
     * @param queryID located
     * @return the query whose ID as assigned by its collection member is queryID,
     * or NULL if no query matches that ID
     * @target SYSTEM
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception UndefinedQueryException thrown in case the provided query ID was not previously defined in the system  
     */
    public Query getQuery(int queryID) throws MxFailedAuthenticationException, UndefinedQueryException, MxInvalidTransactionException;

    /**
     * queryDeletable returns true if a query is deletable or not based on the following conditions
     * 1. The query is not defined in the system
     * 2. This query is a target query
     * 3. This query is associated with a collection
     * 4. This query is being used by the Central Console
     * @param queryID that is defined previously in the system
     * @return true if the query is deletable, false otherwise
     * @target SYSTEM
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception UndefinedQueryException thrown in case the provided query ID was not previously defined in the system
     * @exception MxUndefinedCollectionException thrown when the query is associated with a collection ID that is not 
     * in the system
     * @exception MxCollectionMemberDeleteException thrown when this query is associated with a collection member
     * @throws InvalidQueryOperationException
     * @throws MxInvalidTransactionException
     * @exception MxInvalidTransactionException is thrown when the client cannot complete the task because
     * the daemon is not running or is busy.
     */
    public boolean isQueryDeletable(int queryID, Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException, MxCollectionMemberDeleteException, MxUndefinedCollectionException, InvalidQueryOperationException;

    /**
     * removeQuery removes the query of the given name from the system
     * @param queryName
     * @param locale 
     * @target SYSTEM
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     * @exception MxUndefinedCollectionException this exception is thrown when no query or device in the
     * system can be found for it
     * @exception MxInvalidObjectException this exception is thrown when a device's ID is found not to be valid
     * @exception MxInvalidCollectionOperationException this exception can be thrown when the device committed
     * to removal is in an inconsistent state, or a persistence related exception is thrown when trying to update
     * the parent's list management in the database
     * @exception MxUndefinedCollectionMemberException this exception is thrown when the member to which this device
     * is referring to is not defined.
     * @exception MxDuplicateCollectionException this exception is thrown when there is a duplicate of that device's
     * <b>assigned</b> collection ID.
     * @exception MxCollectionPersistenceException this exception is thrown when there is a problem in updating 
     * the info in the database through the persistent manager.
     * @exception MxCollectionMemberDeleteException this exception is thrown in case of an attempt to remove a 
     * folder that has members in it
     * @exception InvalidQueryOperationException thrown when it is determined that the query cannot be deleted from the
     * system
     */
    public void removeQuery(String queryName, Locale locale) 
        throws MxInvalidTransactionException, MxUndefinedCollectionException, MxInvalidObjectException, MxUndefinedCollectionMemberException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxCollectionMemberDeleteException, MxInvalidCollectionOperationException, MxUndefinedObjectException, MxQueryPersistenceException, InvalidQueryOperationException, MxFailedAuthenticationException;

    /**
     * removeQuery removes the query of the given ID from the system
     * @param queryID of the added query
     * @param locale 
     * @target SYSTEM
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     * @exception MxUndefinedCollectionException this exception is thrown when no query or device in the
     * system can be found with that ID
     * @exception MxInvalidObjectException this exception is thrown when a device's ID is found not to be valid
     * @exception MxInvalidCollectionOperationException this exception can be thrown when the device committed
     * to removal is in an inconsistent state, or a persistence related exception is thrown when trying to update
     * the parent's list management in the database
     * @exception MxUndefinedCollectionMemberException this exception is thrown when the member to which this device
     * is referring to is not defined.
     * @exception MxDuplicateCollectionException this exception is thrown when there is a duplicate of that device's
     * <b>assigned</b> collection ID.
     * @exception MxCollectionPersistenceException this exception is thrown when there is a problem in updating 
     * the info in the database through the persistent manager.
     * @exception MxCollectionMemberDeleteException this exception is thrown in case of an attempt to remove a 
     * folder that has members in it
     * @exception InvalidQueryOperationException thrown when the system cannot remove this query
     */
    public void removeQuery(int queryID, Locale locale) 
        throws MxInvalidTransactionException, MxUndefinedCollectionException, MxInvalidObjectException, MxUndefinedCollectionMemberException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxCollectionMemberDeleteException, MxInvalidCollectionOperationException, MxUndefinedObjectException, MxQueryPersistenceException, InvalidQueryOperationException, MxFailedAuthenticationException;

    /**
     * getQueryList returns the list of queries defined in the system
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException is thrown when the client cannot complete the task because
     * the daemon is not running or is busy.
     */
    public List getQueryList() throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * executeQuery 
     * @param queryID
     * @return a list of query results
     * @target SYSTEM
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     * @exception UndefinedQueryException thrown when the query' ID is not previously added to the system
     */
    public List executeQuery(String queryID)   
    	throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException;

    /**
     * getCriteriaFactory returns the factory object that can be used to generate properly initialized
     * query criteria objects of different types and categories
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     */
    public CriteriaDataObjectFactory getCriteriaFactory() throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
    /**
     * Sets the value selection data structure for a criteria, given the locale used.
     * The result mapping tree for the criteria was not previously set.
     * If no tree manager object is specified for this query, the method does nothing
     * @param criteria the criteria for which you need to set the value selection. It should
     * be fully initialized and should have its localized name properly set
     * @param locale the locale used to obtain the tree and the criteria default value
     * @return the same passed criteria object with its value selection modified
     * to reflect the mapping tree, if is was not defined.
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     */
    public CriteriaDataObject setCriteriaValueSelectionTree(CriteriaDataObject criteria, Locale locale) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
    /**
     * Gets the list of all queries categories.
     * The default category is also included in the list.
     * 
     * @return The list of all category value objects for all queries.
     *         If no queries are defined, the list would return a single item pertaining to the default
     *         category.
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     */
    public List getQueryCategoryList() 
        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * getCategoryObjectList returns a list of all category objects known to the system
     * @return a list of all category objects known to the system
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     */
    public List getCategoryObjectList() 
        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Gets the map of queries having the specified render type, and bundled in their corresponding category.
     * If there are no queries for that render type, the mapped value in the map would contain an empty list.
     * 
     * @param renderType the desired render type. You can pass a unspecified render type,
     *                    in that case, all the queries are checked with no other additional filtering criteria.
     *                    When this happens, you will contain queries of various types as well, including static ones.
     * @param locale the preference locale.
     * @param targetOnly indicates if you are interested in finding only those categories
     *                    that are dynamic target queries.
     * @return The map containing the queries categories mapped to their corresponding list of queries of the specified
     *          type.
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     */
    public Map getQueryCategoryMapByType(String renderType, Locale locale, boolean targetOnly) 
        throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
    
    
    /**
     * Gets the map of supported running modes and their corresponding localized titles.
     * The map would be displaying the titles of all supported modes.
     * @param locale the locale for the localized values
     * @return The map having the mode as its keys and their corresponding titles
     *          as the actual value.
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     */
    public Map getOperationModeMap(Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
    /**
     * runBannerQuery runs the desired static query associated with a user selected banner, and generates
     * the results in a group form mapped by device and collection IDs. The IDs are formatted as in
     * {@link MxObjectID#getStringID()} as <i>integers</i> are posted by the web applications as requests.
     * Thus, the key for any retrieved collection in the map can be obtained by getting {@link MxCollection#getObjectID()}.
     * To obtain the filtering group for the banner query, you must get the collection associated with it and check for the
     * {@link InfoType#FILTERING_GROUP_ID} property of that collection. 
     * From that obtained ID you can get the actual filtering group referred to by that filtering group from the
     * {@link IGroupManager}.
     * @param queryID of class Integer is the defining query ID (as provided by the collection member of type query)
     * @param bannerID is the ID of the unique banner specified by the administrator
     * @return the results as device collection groups
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown when the client's attempt to perform
     *            its task is failed due to the daemon being inactive or busy
     * @exception <code>UndefinedQueryException</code> is called when the query ID of class Integer was not previously defined in the system 
     * and a banner associated with the query can't be found
     */
    public Map runBannerQuery(int queryID, int bannerID) throws MxFailedAuthenticationException, UndefinedQueryException, MxInvalidTransactionException;
    
    /**
     * Runs the desired static query associated with a user selected bannerID, and generates
     * the results in a group form mapped by device and collection IDs. The IDs are the collection
     * members.
     * To obtain the filtering group for the banner query, you must get the collection associated with it and check for the
     * {@link InfoType#FILTERING_GROUP_ID} property of that collection. 
     * From that obtained ID you can get the actual filtering group referred to by that filtering group from the
     * {@link IGroupManager}.
     * 
     * @param queryID queryID selected
     * @param categoryID categoryID having all the banners defined by administrator
     * @return Returns map containing the results of running the query
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception <code>MxInvalidTransactionException</code> is called when it is detected during the execution of this
     *            client's methods that the same transaction ID being used by this client is already in application,
     *            so the query results may not obtained fo that reason.
     * @exception <code>UndefinedQueryException</code> is called when the query' ID is not previously added to the system
     *             or its banner's ID is the default one, or does not have a filtering group id associated with it.
     * @exception MxUndefinedGroupException thrown when it is detected that the filtering group assigned to the banner
     *             is not defined on the namespace
     * @exception MxUndefinedCollectionException thrown when it is detected during the execution of the mapping strategy
     *             that a device folder used in it is not defined in the namespace.
     */
    public Map runBannerQuery(int queryID, long categoryID) throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException, MxUndefinedGroupException, MxUndefinedCollectionException;
    
    /**
     * createHotLinkQuery creates a query that is used in hotlinking with selection strategy for the results of the nested
     * query. The caller of this method must perform the actual adding of the query to the system when it is done configuring it.<br>
     * <br>
     * This method is also not parallel to collection membership. To add a query
     * created for selecting device results using a specific filtering group,
     * you can just call the overloaded method taking a filtering group ID.
     * @param masterQueryID is the ID of the query that has a valid selection strategy defined for its results.
     * @param slaveQueryID is the original nested query under which the hot link query would do selection using the newly defined criteria 
     * by the user in the web application.
     * @param bannerID is the bannerID used to group the device results in the query.<br>
     * To be able to identify the exact device folder used to perform the selection, you can obtain the ID of its selection strategy
     * associated with that bannerID, and get the selection query of that device folder.
     * @return the ID of the created query
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception <code>MxInvalidTransactionException</code> is called when it is detected during the execution of this
     *            client's methods that the same transaction ID being used by this client is already in application,
     *            so the hot linked query may not be created for that reason.
     */    
    public int createHotLinkQuery(int masterQueryID, int slaveQueryID, int bannerID) 
    	throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
    /**
     * Creates a hot link query that does selection over the results of the nested slave query,
     * scoped by a filtering group instead of a banner. The filtering group ID is a long, while the
     * banner overload takes an int, so a call with an int literal binds to the banner overload.
     * Pass a long to reach this one. Unlike the banner overload, this one also declares
     * UndefinedQueryException for an unknown master or slave query ID. It declares
     * MxUndefinedGroupException when the filtering group is not defined, and
     * MxUndefinedCollectionException when a device folder involved in the selection is missing.
     * The returned int is the ID of the created query, and, as with the banner overload, the
     * caller must still add the query to the system.
     */
    public int createHotLinkQuery(int masterQueryID, int slaveQueryID, long filteringGroupID) 
    	throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException, MxUndefinedGroupException, MxUndefinedCollectionException;

    /** createOverviewHotLinkQuery creates a query that is used in hotlinking
     * with selection strategy for the results of the nested
     * query. The caller of this method must perform the actual adding of the query to the system when it is done
     * configuring it.
     * @param masterQueryID is the ID of the query that has a valid selection strategy defined for its results.
     * @param slaveQueryID is the original nested query under which the hot link query would do selection using the newly defined criteria by the user in the web application.
     * @param filterByOverviewStatus whether the results are filtered by the overview status
     * @return the ID of the created query
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception <code>MxInvalidTransactionException</code> is called when it is detected during the execution of this
     * client's methods that the same transaction ID being used by this client is already in application,
     * so the hot linked query may not be created for that reason.
     */    
    public int createOverviewHotLinkQuery(int masterQueryID, int slaveQueryID, boolean filterByOverviewStatus)
    	throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
    
    /** Gets the category's display name of the specified query category name
     * Used by WebUI only
     **/
    public String getQueryCategoryDisplayName(String queryCategoryName)
		throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
    /** gets the list of query results only with dynamic device objects status
     * it is used by WebUI only
     * @param queryID
     * @return the device objects status types
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public DeviceStatusType runQueryWithDynamicObjectStatus(int queryID) 
        throws MxFailedAuthenticationException, MxInvalidTransactionException;
}
