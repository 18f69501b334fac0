package com.hp.mx.core.querymanager;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/** QueryManager is a singleton class that controls CRUD operations for Query
 *  objects.
 *  <br>It maintains a cache of stored Query objects and a separate map of
 *     dynamic queries.
 *
 */
public class QueryManager extends MxObjectManager
{
    
    private static final DebugSubsystem DEBUG =
    new DebugSubsystem(QueryManager.class);
    /** reference to singleton object */
    private static QueryManager ourQueryManager;
 
    /** Number to set initial cache to - number of Query objects cached.*/
    private static final int INITIAL_CACHE_SIZE = 100;
    
    /** Name of the query names bundle file **/
    private static final String QUERY_BUNDLE_FILE = "com.hp.mx.core.res." +
        "DefaultQueryNames";
    
    /** The first dynamic query id. Dynamic queries start at this number and
     * go up. Non-dynamic queries start at 1 and go up. */
    private static final int FIRST_DYNAMIC_QUERY_ID = 50000;
    
    /** The max dynamic queryId. Start at the first dynamic query id. */
    private static int maxDynamicQueryId = FIRST_DYNAMIC_QUERY_ID;
    /** The max non-dynamic queryId. Start at 0.*/
    private static int maxQueryId = 0;
    
    /** The dynamic query hashmap.*/
    private HashMap dynamicQueries = new HashMap(1);
    
    /** The collection controller.*/
    private MxCollectionController collectionController = null;
    
    /** The elapsed time that is used to determine when the dynamic queries
     * list is flushed.*/
    private static long dynamicQueryFlushTimer = System.currentTimeMillis();
    
    /** The maximum elapsed time between accesses of a dynamic queries, after
     * which the query will be flushed from the cache.*/
    private static int QUERY_FLUSH_ELAPSED_TIME = 20 * 60 * 1000; // 20 minutes
    
    /** Constructor is private to avoid instances being created.
     */ 
    private QueryManager() throws MxObjectPersistenceException
    {
        // Construction loads the stored-query cache first and then scans it for the highest
        // non-dynamic id, so the scan must run after the cache is filled or the id counter stays
        // at 0.
        initialize();
    }
    
    /** Performs the actual initialization.
     */
    private void initialize() throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "initialize()";
        DEBUG.enter(METHOD_NAME);
        
        try
        {
            initializeCache();
            determineMaxQueryId();
        }
        catch(MxObjectPersistenceException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            // The failure is rethrown after logging, so getDefaultManager leaves the singleton
            // unset and a later call retries construction.
            throw e;
        }     
    	DEBUG.exit(METHOD_NAME);
    }

    /** Initialize the cache using the default initial size and a parameterized 
     * instance of the query object
     */
    public void initializeCache()
        throws MxQueryPersistenceException
    {
        final String METHOD_NAME = "initializeCache()";
    	DEBUG.enter(METHOD_NAME);
    	try
        {
            // Explicitly reset the cache so it can be initialized again
            myObjectCache = null;
            // Cache is sized for 100 Query objects at first; a new Query serves as the template
            // instance for the base manager.
            super.initialize(new Query(), INITIAL_CACHE_SIZE);
        }
        catch (MxPersistentDataException e)
        {
            DEBUG.exception(e);
            MxQueryPersistenceException ngpe =
                new MxQueryPersistenceException(e, 0);
            DEBUG.exit(METHOD_NAME);
            throw ngpe;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /** method to get <code>QueryManager</code> instance
     *  @return <code>QueryManager</code> object
     */
    public static synchronized QueryManager getDefaultManager()
        throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "getDefaultManager()";
        DEBUG.enter(METHOD_NAME);
        
        // Lazy creation is guarded by the static synchronized method, so at most one instance is
        // built even under concurrent first calls.
        if (null == ourQueryManager)
        {
            try
            {
                ourQueryManager = new QueryManager();
            }
            catch (MxObjectPersistenceException e)
            {
                // Resetting to null keeps a failed construction from leaving a half-built manager
                // reachable.
                ourQueryManager = null;
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
        DEBUG.exit(METHOD_NAME);
        return ourQueryManager;
    }
    
    /** Sets up the filter builder of every stored query and marks a query
     *  as hidden when one of its collections is hidden.
     */
    public void initializeQueries() throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "initializeQueries()";
        DEBUG.enter(METHOD_NAME);
        // Each stored query gets its filter builder set up before its collections are checked;
        // only the stored queries are visited, never the dynamic ones.
        ArrayList queries = (ArrayList) super.listObjects();
        for (int i = 0; i<queries.size(); i++)
        {
            Query tmpQuery = (Query) queries.get(i);
            tmpQuery.setUpFilterBuilder(true);
            MxCoreTransaction coreTrans;
            try
            {
                coreTrans = new MxCoreTransaction();
                // The collection controller is fetched once and reused for every query and every
                // later call.
                if (collectionController == null)
                {
                    collectionController =
                        MxCollectionController.getDefaultCollectionController();
                }
                Set collectionSet =
                    collectionController.getCollectionsForObject(
                        coreTrans, tmpQuery.getObjectID());
                Iterator collectionIter = collectionSet.iterator();
                while (collectionIter.hasNext())
                {
                    MxCollection collection = (MxCollection)
                        collectionIter.next();
                    // One hidden collection is enough to hide the query, so the scan stops at the
                    // first match.
                    if (collection.getIsHidden())
                    {
                        /* Mark query as hidden, because the query's collection
                         * is hidden.
                         */
                        tmpQuery.setHidden(true);
                        break;
                    }
                }
            }
            catch (MxInvalidTransactionException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
            catch (MxObjectPersistenceException e)
            {
                DEBUG.exception(e);
                // A persistence failure for one query is logged and the loop moves on to the next
                // query; only a transaction failure aborts the whole pass.
                DEBUG.exit(METHOD_NAME);
            }
        }
    }
    
    /** Iterates through the stored queries and records the highest
     * non-dynamic query id.
     */
    private void determineMaxQueryId()
    {
        ArrayList queries = (ArrayList) super.listObjects();
        for (int i = 0; i < queries.size(); i++)
        {
            Query query = (Query) queries.get(i);
            // Dynamic queries are skipped because their ids start at 50000 and would push the
            // stored-id counter into the dynamic range. Example: stored ids 3, 7 and 12 leave
            // maxQueryId at 12, so the next stored query gets 13.
            if((null != query) && (!query.isDynamic()) && (query.getQueryId () > maxQueryId))
            {
                maxQueryId = query.getQueryId ();
            }
        }
    }
       
    /** method to get the number of dynamic queries
     */
    public int getDynamicQueryCount()
    {
        return dynamicQueries.size();
    }
    
    /** Gets the query object specified by the query id. 
     * @param queryID
     * @throws UndefinedQueryException
     * @return The queryObject.
     */    
    public synchronized Query getQuery(int queryID)
        throws UndefinedQueryException
    {
        Query query = null;
        // Ids of 50000 and above are looked up only among dynamic queries; lower ids are looked up
        // only in the stored-query cache.
        if (queryID >= FIRST_DYNAMIC_QUERY_ID)
        {
            // The lookup locks the dynamic map so a concurrent flush or add cannot change it
            // during iteration.
            synchronized(dynamicQueries)
            {
                Collection queryColl = dynamicQueries.values();
                Iterator queryIter = queryColl.iterator();
                Query tmpQuery = null;
                while(queryIter.hasNext())
                {
                    tmpQuery = (Query) queryIter.next();
                    int tmpQueryId = tmpQuery.getQueryId();
                    if(tmpQueryId == queryID)
                    {
                        query = tmpQuery;
                        // Touching the last-used time keeps a dynamic query from being flushed for
                        // another 20 minutes.
                        query.setLastUsed();
                        break;
                    }
                    
                }
            }
        }
        else
        {
            ArrayList queries = (ArrayList) super.listObjects();
            for (int i = 0; i < queries.size(); i++)
            {
                Query tmpQuery = (Query) queries.get(i);
                if ((tmpQuery != null) && (tmpQuery.getQueryId() == queryID))
                {
                    query = tmpQuery;
                    break;
                }
            }
        }
        // An unknown id throws rather than returning null, so callers never see a null result from
        // this method.
        if (null == query)
        {
            UndefinedQueryException e =
                new UndefinedQueryException(queryID);
            throw e;
        }
        else
        {
            // Flushing happens on successful lookups only, and runs at most once per 20-minute
            // window.
            flushOldDynamicQueries();
            return query;
        }
    }

    /** gets a Query using its name.
     *  @param queryName name of query to get.
     *  <br>If locale is non-null, then first compares queryName
     *  to the query's stored name, and if match fails, then uses
     *  the resource bundle associated with locale to map the
     *  query's stored name to a localized name, then compares to 
     *  that.  This causes poor performance.
     *  If no stored query matches, the dynamic queries are searched
     *  by stored name.
    */
    public Query getQuery(String queryName, Locale locale)
        throws UndefinedQueryException
    {
        Query query = null;

        ArrayList queries = (ArrayList) super.listObjects();
        for (int i = 0; i < queries.size(); i++)
        {
            Query tmpQuery = (Query) queries.get(i);
            if (tmpQuery != null)
            {
                // An exact match on the stored name wins before the localized name is tried for
                // the same query.
                if (tmpQuery.getName().equals(queryName))
                {
                    query = tmpQuery;
                    break;
                }
                if (locale != null )
                {
                    // One resource bundle lookup is made for every stored query whose stored name
                    // does not match, which is why a non-null locale is slow.
                    String displayableName = getDisplayName(tmpQuery.getName(),
                            locale);
                    if (displayableName.equals(queryName))
                    {
                        query = tmpQuery;
                        break;
                    }                    
                }
            }
        }
        if (query == null)
        {
            // Dynamic queries are searched only after no stored query matches, so a stored query
            // shadows a dynamic one with the same name. This loop does not lock the dynamic map.
            Collection queryColl = dynamicQueries.values();
            Iterator queryIter = queryColl.iterator();
            Query tmpQuery = null;

            while(queryIter.hasNext())
            {
                tmpQuery = (Query) queryIter.next();
                String tmpQueryName = tmpQuery.getName();
                if(tmpQueryName.equals(queryName))
                {
                    query = tmpQuery;
                    query.setLastUsed();
                    break;
                }
            }
        }
        if (null == query)
        {
            UndefinedQueryException e =
                new UndefinedQueryException(queryName);
            throw e;
        }
        else
        {
            flushOldDynamicQueries();
            return query;
        }
    }
    
    /** Access a Query by its stored name.
     * Use getQuery(String queryName, Locale locale) to also match
     * localized names.
     * @param queryName the name of the query to get
     */
    public Query getQuery(String queryName)
        throws UndefinedQueryException
    {
        // With a null locale only stored names are compared, never localized ones.
        Query query = getQuery(queryName, null);
        //if query is dynamic then update the last used date.
        if ((query != null) && query.isDynamic())
        {
            query.setLastUsed();
        }
        flushOldDynamicQueries();
        return query;
    }
    
    /** Gets a query based on its MxObjectID.
     * @param mxQueryId
     * @throws UndefinedQueryException
     * @return the query
     */
    public Query getQuery(MxObjectID mxQueryId)
        throws UndefinedQueryException
    {
        Query query = null;
        final String METHOD_NAME = "getQuery(mxQueryId)";
        DEBUG.enter(METHOD_NAME);
        assert (mxQueryId != null);
        DEBUG.log("Returning mxQuery: " + mxQueryId.logString());
        //Check to see if the Id is dynamic.
        int queryIdInt = mxQueryId.getKey();
        // The key of the object ID carries the query id, so the same 50000 boundary chooses
        // between the dynamic map and the stored cache.
        if (queryIdInt >= FIRST_DYNAMIC_QUERY_ID)
        {
            // Dynamic queries are keyed by their full MxObjectID as stored by addQuery, not by the
            // numeric id.
            query = (Query)dynamicQueries.get(mxQueryId);
            if (query != null)
            {
            //set the last accessed time.
            query.setLastUsed();
            }
        }
        else
        {
            try
            {
                query = (Query)readObject(mxQueryId);
            }
            catch (MxUndefinedObjectException e)
            {
                // A missing stored query is not an error here: query stays null and the common
                // not-found path below throws UndefinedQueryException.
                if (DEBUG.check(9))
                {
                    DEBUG.exception(e);
                }
            }
        }
        if (query == null) {
            DEBUG.log(15, "Query is null");
            UndefinedQueryException e = new UndefinedQueryException(
                mxQueryId.logString());
            if (DEBUG.check(9))
            {
                DEBUG.exception(e);
            }
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        else
        {
            DEBUG.exit(METHOD_NAME);
            DEBUG.log(15,
                "got Query object, queryName = " + query.getName());
            flushOldDynamicQueries();
            return query;
        }
    }
    
    
    /**
     * @param mxQueryId
     * @return the query without the criteria information 
     * @throws UndefinedQueryException
     */
    public Query getQueryWithoutCriteria(MxObjectID mxQueryId)
        throws UndefinedQueryException
    {
        Query query = null;
        final String METHOD_NAME = "getQuery(mxQueryId)";
        DEBUG.enter(METHOD_NAME);
        assert (mxQueryId != null);
        DEBUG.log("Returning mxQuery for: " + mxQueryId.logString());
        //Check to see if the Id is dynamic.
        int queryIdInt = mxQueryId.getKey();
        if (queryIdInt >= FIRST_DYNAMIC_QUERY_ID)
        {
            query = (Query)dynamicQueries.get(mxQueryId);
            if (query != null)
            {
            //set the last accessed time.
            query.setLastUsed();
            }
        }
        else
        {
            try
            {
                // The cached instance is read without cloning and is only read from; the fields
                // are copied into a new Query so the cache entry cannot be changed through the
                // result.
                Query cachedQuery = (Query) readObjectNoClone(mxQueryId);
                
                // The copy takes only identity, category, flags, description and type; criteria
                // and filter builder are left unset.
                query = new Query();
                query.setCategory(cachedQuery.getCategory());
                query.setCategoryName(cachedQuery.getCategoryName());
                query.setObjectID(cachedQuery.getObjectID());
                // Category type is copied only when present, so the new Query keeps its own
                // default when the cached value is null.
                if (cachedQuery.getCategoryType() != null )
                    query.setCategoryType(cachedQuery.getCategoryType());
                query.setDynamic(cachedQuery.isDynamic());
                query.setHidden(cachedQuery.isHidden());
                query.setDescription(cachedQuery.getDescription());
                query.setQueryTypeInt(cachedQuery.getQueryTypeInt());               
              }
            catch (MxUndefinedObjectException e)
            {
                if (DEBUG.check(9))
                {
                    DEBUG.exception(e);
                }
            }
        }
        if (query == null) {
            DEBUG.log(15, "Query is null");
            UndefinedQueryException e = new UndefinedQueryException(
                mxQueryId.logString());
            if (DEBUG.check(9))
            {
                DEBUG.exception(e);
            }
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        else
        {
            DEBUG.exit(METHOD_NAME);
            DEBUG.log(15,
                "got Query object, queryName = " + query.getName());
            flushOldDynamicQueries();
            return query;
        }
    }
    
    
    /** Gets a list of all Queries: the dynamic queries first, followed
     *  by the stored queries in cache.
     *  @return ArrayList of all Query objects.
     */
    public ArrayList getAllQueries()
    {
        // Dynamic queries come first and stored queries follow; the result is a new list, so
        // changing it leaves both sources untouched.
        ArrayList queryList = new ArrayList(dynamicQueries.values());
        queryList.addAll((ArrayList)super.listObjects());
        return queryList;
    }

    /** Read a clone of a group object from the internal cache.
     *  @param queryGroupID <code>MxObjectID</code> of object to read
     *  @return <code>Query</code> copy result; you must add or modify
     *  to alter the object in the store
     *  @exception UndefinedQueryException
     */
    protected Query readFromCache(MxObjectID queryGroupID)
        throws UndefinedQueryException
    {
        final String METHOD_NAME = "QueryManager:readFromCache(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        Query cachedQuery = null;
        try
        {
            // The base readObject may already return a copy; the extra clone below guarantees
            // callers get an object separate from the cache whatever the base does.
            cachedQuery = (Query) super.readObject(queryGroupID);
        }
        catch (MxUndefinedObjectException e)
        {
            DEBUG.log(queryGroupID.getObjectName() + ":" +
                queryGroupID.getGUID());
            DEBUG.exception(e);
            UndefinedQueryException e2 =
                new UndefinedQueryException(queryGroupID.logString());
            DEBUG.exit(METHOD_NAME);
            throw e2;
        }
        // A null from the cache is treated the same as an undefined object.
        if (null == cachedQuery)
        {
            UndefinedQueryException e =
                new UndefinedQueryException(queryGroupID.logString());
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        Query queryGroup = (Query)cachedQuery.clone();
        DEBUG.exit(METHOD_NAME);
        return queryGroup;
    }


    /** Read a group object from the internal cache.
     *  @param groupID <code>MxObjectID</code> of object to read
     *  @return <code>Query</code> result
     *  @exception UndefinedQueryException
     */
    public Query read(MxObjectID groupID)
        throws UndefinedQueryException
    {
        final String METHOD_NAME = "read(MxObjectID)";
        Query queryGroup;
        DEBUG.enter(METHOD_NAME);
        try
        {
            queryGroup = readFromCache(groupID);
        }
        catch (UndefinedQueryException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return queryGroup;
    }



    /** Add a new Query to the repository, or to the dynamic queries
     *  if the query is dynamic.
     *  @return Query that is stored, i.e. clone of add param
     *  @throws DuplicateQueryException if Query with this name exists
     */
    public synchronized Query addQuery(Query aQuery)
        throws DuplicateQueryException, MxQueryPersistenceException
    {
        final String METHOD_NAME = "add(MxQuery)";
        DEBUG.enter(METHOD_NAME);
        String queryName = aQuery.getName();

        String description = aQuery.getPersistedDescription();
        // A missing description defaults to the query name before the query is stored.
        if (description == null)
        {
            aQuery.setPersistedDescription(queryName);
        }
        MxObjectID objId = aQuery.getObjectID();
        // An empty or missing object name is filled from the query name, which lets
        // deleteQuery(String) later find the query by building an ID from that name.
        if ((objId.getObjectName() == null) ||
            objId.getObjectName().equals(""))
        {
            // no object name yet: use the query name
            objId.setObjectName(new MxObjectName(queryName));
        }
        
        // The GUID and query id are assigned on aQuery before cloning, so the returned copy and
        // the caller's object share the same id.
        prepareForAdd(aQuery);
        Query queryCopy = (Query)aQuery.clone();
        if (aQuery.isDynamic() == false)
        {
            try
            {
                FilterCriteriaLoader filterLoader = 
                    new FilterCriteriaLoader();
                // Criteria are saved under the query id before the query itself is added; if the
                // add then fails as a duplicate, the saved criteria are not rolled back.
                filterLoader.saveUsersCriteriaForGroup(aQuery.getQueryId(), 
                    aQuery.getFilterBuilder());
                
                // The copy's filter builder is set up with false before the copy goes into the
                // cache.
                queryCopy.setUpFilterBuilder(false);
                super.add(queryCopy);
            }
            catch (MxDuplicateObjectException e)
            {
                DuplicateQueryException e1 =
                    new DuplicateQueryException(queryName);
                DEBUG.exception(e1);
                DEBUG.exit(METHOD_NAME);
                throw e1;
            }
            catch (MxPersistentDataException e)
            {
                MxQueryPersistenceException ngpe =
                    new MxQueryPersistenceException(e,
                    3,
                    queryName.toString());
                DEBUG.exception(ngpe);
                DEBUG.exit(METHOD_NAME);
                throw ngpe;
            }
        }
        else
        {
            queryCopy.setUpFilterBuilder(false);
            //Put the query in the dynamic queries hash map.
            synchronized(dynamicQueries)
            {
                dynamicQueries.put(queryCopy.getObjectID(), queryCopy);    
            }
            
        }
        DEBUG.exit(METHOD_NAME);
        return queryCopy;
    }
    
    /**Gets the next id for a query.
     * @param isDynamic true if dynamic, else false.
     * @return the next query id
     */
    public int getMaxQueryId(boolean isDynamic)
    {
        int queryId = 0;
        if (isDynamic)
        {
            // Pre-increment returns the new maximum, so the first dynamic id is 50001 and the
            // first stored id is 1. The counters are static and are not guarded by this method
            // itself.
            queryId = ++maxDynamicQueryId;
        }
        else
        {
            queryId = ++ maxQueryId;
        }
        return queryId;
    }
    
    /**
    * Prepares query object for persistent storage:
    * sets its created and modified times and its GUID.
    */
    public void prepareForAdd(MxObject obj)
    {
        // Objects with a negative created time are left untouched, including their GUID.
        if (obj.getCreatedTime() >= 0)
        {
            Query query = (Query) obj;
            long currentTimeMillis = System.currentTimeMillis();
            obj.setCreatedTime(currentTimeMillis);
            obj.setModifiedTime(currentTimeMillis);
            //Check to see whether the object has a valid queryId.
            int queryId = 0;
            // A query that already has a positive key keeps its predefined id; the stored maximum
            // is recomputed so later generated ids do not collide with it.
            if ((query.getGUID() != null) && (query.getKey() > 0))
            {
                queryId = query.getQueryId();
                //Generate the next available queryId.Since the default queries
                //will have predefined query ids.
                determineMaxQueryId();
                if (!query.isDynamic() && (queryId > maxQueryId))
                {
                    maxQueryId = queryId;
                }
            }
            else
            {
                queryId = getMaxQueryId(query.isDynamic());
            }
            // The GUID is rebuilt from the object and the chosen id in both branches.
            query.setGUID(MxGUID.getNewInstance(obj, queryId));
        }
    }
    
    
    /** remove a Query and its criteria from the repository.
     *  @param delQuery Query to remove.
     *  @throws UndefinedQueryException if Query with this name does not exist
     */
    public synchronized void deleteQuery(Query delQuery)
        throws MxQueryPersistenceException, UndefinedQueryException,
        InvalidQueryOperationException
    {
        final String METHOD_NAME = "delete(MxQuery)";
        DEBUG.enter(METHOD_NAME);
        try
        {
            //first remove the Criteria
            FilterCriteriaLoader filterLoader = 
                new FilterCriteriaLoader();
            // Criteria are removed before the query, so a failing remove can leave a query without
            // its criteria.
            FilterCriteriaLoader.removeAllCriteria(delQuery.getQueryId());
            //Then delete the query.
            super.remove(delQuery);
        }
        catch (MxInvalidOperationException e)
        {
            InvalidQueryOperationException ngpe =
                new InvalidQueryOperationException(
                0);
            DEBUG.exception(ngpe);
            DEBUG.exit(METHOD_NAME);
            throw ngpe;
        }
        catch (MxPersistentDataException e)
        {
            MxQueryPersistenceException ngpe =
                new MxQueryPersistenceException(e,
                5,
                delQuery.getObjectID().logString());
            DEBUG.exception(ngpe);
            DEBUG.exit(METHOD_NAME);
            throw ngpe;
        }
    }

    
    /** @see #deleteQuery(Query)
     * @param queryName
     * @throws UndefinedQueryException
     * @throws MxQueryPersistenceException
     */
    public synchronized void deleteQuery(String queryName)
        throws UndefinedQueryException, MxQueryPersistenceException,
        InvalidQueryOperationException
    {
        final String METHOD_NAME = "delete(MxQuery)";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("query name = " + queryName);

        try 
        {
            // The lookup goes through an ID built from the group name, so it finds only queries
            // whose object name equals queryName.
            Query query = getQuery(new MxObjectID(new MxGroupName(queryName)));
            
            deleteQuery(query);
        } 
        catch (MxInvalidGroupNameException e) 
        {
            // An invalid name is logged and ignored: nothing is deleted and no exception reaches
            // the caller.
            DEBUG.exception(e);
        }
        DEBUG.exit(METHOD_NAME);
        return;
    }


    /** get the displayable Query name for a particular locale
     *  @param queryName actual name for determining display name from
     *  @param curLocale current locale
     *  @return displayable Query name
     */
    public static String getDisplayName(String queryName, Locale curLocale)
    {
        String simpleName;
        // Only the text after the last "|" is used as the resource key. Example: "a|b|c" looks up
        // "c", and a name without "|" is used whole.
        int separatorIndex = queryName.lastIndexOf("|");
        if (separatorIndex == -1) {
            simpleName = queryName;
        }
        else {
            simpleName = queryName.substring(separatorIndex+1);
        }

        // A new resource bean is built on every call, which adds to the cost of the localized
        // search in getQuery(String, Locale).
        MxResourceBean theResourceBean =
           new MxResourceBean(curLocale, QUERY_BUNDLE_FILE);
        return theResourceBean.getDisplayName(simpleName);
    }

    
    /** modify an existing query with the contents of inQuery.
     *  We work on a clone so we don't modify the original inQuery.
     *  @param inQuery new query
     *  @throws UndefinedQueryException if query to be modified ("oldQuery")
     *     doesn't exist in storage
     *  @throws InvalidQueryException if new query (inQuery) is bad
     *  @throws MxInvalidOperationException should not occur
     *  @throws DuplicateQueryException if query with the name inQuery
     *      already exists.
     *  @throws MxQueryPersistenceException 
     *  				When fails to persist in the underlying storage.
     */
    public synchronized void modify(Query inQuery, 
        MxUser sessionUser)
        throws
            InvalidQueryException,
            UndefinedQueryException,
            MxInvalidOperationException,
			DuplicateQueryException,            
            MxQueryPersistenceException
    {
        final String METHOD_NAME = "modify(Query)";
        String existingName = null;
        String newName = null;
        DEBUG.enter(METHOD_NAME);
        
        Query currQuery = null;
        try{
            // When lookup by object ID fails, the query is looked up by its stored name instead;
            // if that fails too, UndefinedQueryException reaches the caller.
            currQuery = (inQuery.getObjectID() != null) ?
                read(inQuery.getObjectID()) : getQuery(inQuery.getName());
        } catch (UndefinedQueryException e ){
            /* try again */
            currQuery = getQuery(inQuery.getName());
        }
        if (currQuery != null){
            if (inQuery.getObjectID() == null || 
                inQuery.getGUID() == null ||
                inQuery.getObjectID().getObjectName() == null){
                /* The modified query lacks a valid object ID,
                 * so take the current one.*/
                DEBUG.finer("   the modified query doesn't contain a valid object ID, reset it");
                // An incoming query without a usable ID takes over the current ID, which makes the
                // GUID check below pass.
                inQuery.setObjectID(currQuery.getObjectID());
            }
        }
        inQuery.setModifiedBy(sessionUser.getNameString());
        // The GUID of the incoming query must match the stored one; otherwise the modify is
        // rejected as an invalid operation.
        if (!inQuery.getGUID().equals(currQuery.getGUID())){
            InvalidQueryOperationException e1 =
            new InvalidQueryOperationException(
            0);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        existingName = currQuery.getName();
        newName = inQuery.getName();
        if (newName.equals(existingName) == false){
            DEBUG.finer("  user changed the old query name=" + existingName + " to the new query name=" + newName);
            // A rename is refused if the new name is already in use by any stored object.
            if(isDefined (new MxObjectName(inQuery.getName()))){
                DuplicateQueryException e = new DuplicateQueryException(
                    inQuery.getNameString());
                if (DEBUG.check(9))
                {
                    DEBUG.exception(e);
                }
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        } 
        
        
        Query queryCopy = (Query)inQuery.clone();
        try{
            this.validateQuery(queryCopy);
            // The stored copy is modified first; criteria are then copied over from the input and
            // saved under the same query id.
            super.modify(queryCopy);
            queryCopy.setCriteriaList(inQuery.getCriteriaList());
            FilterCriteriaLoader filterLoader =
                new FilterCriteriaLoader();
            // Criteria are saved only after the base modify succeeds, so a failed modify never
            // changes the saved criteria.
            filterLoader.saveUsersCriteriaForGroup(queryCopy.getQueryId (), 
                queryCopy.getFilterBuilder());
            queryCopy.setUpFilterBuilder(false);
        }
        catch (InvalidQueryException e)
        {
            if (DEBUG.check(9))
            {
                DEBUG.exception(e);
            }
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (MxInvalidObjectException e)
        {
            InvalidQueryException e1 =
                new InvalidQueryException(
                InvalidQueryException.INVALID_QUERY,
                inQuery.getName());
            if (DEBUG.check(9))
            {
                DEBUG.exception(e1);
            }
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxUndefinedObjectException e)
        {
            UndefinedQueryException e1 =
                new UndefinedQueryException(inQuery.getName());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxPersistentDataException e)
        {
            DEBUG.exception(e);
            MxQueryPersistenceException ngpe
            = new MxQueryPersistenceException(
                e,
                4,
                queryCopy.getName());
            DEBUG.exit(METHOD_NAME);
            throw ngpe;
        }
        catch (MxInvalidOperationException e)
        {
            InvalidQueryOperationException e1 =
               new InvalidQueryOperationException(
               0);
               DEBUG.exception(e1);
               DEBUG.exit(METHOD_NAME);
               throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }



    /**
     * A null query passes validation without error.
     */
    private static void validateQuery(Query query)
        throws InvalidQueryException
    {
        final String METHOD_NAME = "validateQuery(Query)";
        DEBUG.enter(METHOD_NAME);
        if (null == query)
        {
            return;
        }
        try
        {
            query.validate();
        }
        catch (InvalidQueryException e)
        {
            if (DEBUG.check(9))
            {
                DEBUG.exception(e);
            }
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    private void flushOldDynamicQueries()
    {
        // Whole-map scans happen at most once every 20 minutes, however many lookups run in
        // between.
        if ((System.currentTimeMillis() - dynamicQueryFlushTimer) 
            > QUERY_FLUSH_ELAPSED_TIME)
        {
            // prevent this code from being run again for another timeout period.
            dynamicQueryFlushTimer = System.currentTimeMillis();
            synchronized(dynamicQueries)
            {
                // Every query is measured against the same instant, so a query idle more than 20
                // minutes at that moment is dropped.
                long curTime = dynamicQueryFlushTimer;
                Collection queries = dynamicQueries.values();
                if(queries != null)
                {
                    try
                    {
                        Iterator iter = queries.iterator();
                        while(iter.hasNext())
                        {
                            Query query = (Query) iter.next();
                            if((curTime - query.getLastUsed()) > QUERY_FLUSH_ELAPSED_TIME)
                            {
                                // Removal goes through the iterator, the only way to delete from
                                // the HashMap during iteration without a concurrent-modification
                                // error.
                                iter.remove();
                            }
                        }
                    }
                    catch(Exception ex)
                    {
                        // Any failure during the scan is logged and swallowed, so a lookup never
                        // fails because of the flush.
                        DEBUG.exception(ex);
                    }
                }                
            }
        }
    }

  



}
