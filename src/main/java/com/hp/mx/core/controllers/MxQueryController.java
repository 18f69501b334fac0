/*
 * Single shared controller for query work: adding, changing, finding, expanding and removing saved
 * and dynamic queries and their categories, running queries against the database, and building
 * banner and overview status counts and hot-link queries. Nearly every public method checks its
 * parameters, verifies the transaction with the session manager to get the session user, delegates
 * to the QueryManager or to the collection, user and group controllers, logs the outcome and
 * refreshes the session timeout. SQL runs through runQueryWithResults or runQueryWithOutResults,
 * which rebuild the scoping authorization table when update() has marked it stale and hold a
 * shared read lock while executing.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMemberAddException;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException;
import com.hp.mx.core.collectionmanager.MxDuplicateCollectionException;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.BaseClusterCriteriaDataObject;
import com.hp.mx.core.querymanager.CategoryValue;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.DuplicateQueryException;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.InvalidCategoryException;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.InvalidQueryOperationException;
import com.hp.mx.core.querymanager.MxQueryPersistenceException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryAccess;
import com.hp.mx.core.querymanager.QueryCoalescer;
import com.hp.mx.core.querymanager.QueryManager;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.TreeViewDeviceObject;
import com.hp.mx.core.querymanager.UndefinedCategoryException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.querymanager.criteria.BaseCriteriaWrapper;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.CriteriaWrapper;
import com.hp.mx.core.querymanager.criteria.DeviceKeyDataObject;
import com.hp.mx.core.querymanager.criteria.DeviceNameDataObject;
import com.hp.mx.core.querymanager.criteria.ESCriteria;
import com.hp.mx.core.querymanager.criteria.EventByClearedStatusCriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.querymanager.criteria.SWComponentDataObject;
import com.hp.mx.core.querymanager.criteria.StatusCriteria;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.utilities.DynamicQueryObject;
import com.hp.mx.core.utilities.DynamicQueryStatusObject;
import com.hp.mx.core.utilities.RWLock;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.portal.tree.TreeBuilderCallback;
import com.hp.mx.utilities.CloneTree;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

// This class provides the functionality for handling Queries for the GUI.
public class MxQueryController extends MxController implements Observer
{
    private static final DebugSubsystem DEBUG = new DebugSubsystem(MxQueryController.class, "the query controller ");
    
    /**
     * Created lazily by getDefaultController under the class lock. It is set back to null when
     * wiring the other controllers fails with a persistence error, so the next call tries
     * construction again instead of handing out a half-built instance.
     */
    private static MxQueryController ourController = null;                  // ref to the singleton instance
    /**
     * Query cache behind this controller; every lookup, add, modify and delete in this class goes
     * through it, and getFilterBuilder reads the stored query's filter from it.
     */
    private QueryManager myManager;
    /**
     * Created on first use by runQueryWithDynamicObjectStatus and shared by all sessions because
     * the field is static. Entries are matched on query id plus session id, and removeFromCache is
     * the only place entries are taken out.
     */
    private static Vector DynamicCache = null;                                 // (vector of DynamicQueryObject) status objects of dynamic queries, one per query and session
    /**
     * Supplies the CriteriaDataObjectFactory used to coalesce criteria when adding, to expand
     * criteria when reading, and to create the status, severity, product type and node key
     * criteria of hot-link queries.
     */
    private CriteriaDataObjectManager myCriteriaManager;
    /**
     * This field and the two below stay null until initControllerReferences runs; addQuery,
     * addCategory, the banner and hot-link methods and verifyQueryPrivilege all depend on them.
     */
    private MxUserController myUserController;
    private MxCollectionController collectionController;
    private MxGroupController groupController;

    /**
     * Banner request types. Only the values 1 and 2 have cases in runBannerQuery and
     * createHotLinkQuery; any other value falls to the default branch, which yields an empty count
     * map or a query id of 0.
     */
    public static final int BANNER_HARDWARE_STATUS_RESULTS = 1;
    public static final int BANNER_UNCLEAREDEV_STATUS_RESULTS = 2;
    public static final int BANNER_SOFTWARE_STATUS_RESULTS = 3;
    public static final int BANNER_MGMTPROC_STATUS_RESULTS = 4;
    public static final int BANNER_PERF_STATUS_RESULTS = 5;

    /**
     * Overview request types for createOverviewHotLinkQuery. Values 50 to 55 each restrict the
     * query to a product type list, 56 adds no product type restriction, and 57 or any other value
     * makes the method return 0.
     */
    public static final int OVERVIEW_SERVER_STATUS_RESULTS = 50;
    public static final int OVERVIEW_CLUSTER_STATUS_RESULTS = 51;
    public static final int OVERVIEW_CLIENT_STATUS_RESULTS = 52;
    public static final int OVERVIEW_NETWORKING_STATUS_RESULTS = 53;
    public static final int OVERVIEW_PRINTER_STATUS_RESULTS = 54;
    public static final int OVERVIEW_OTHER_STATUS_RESULTS = 55;
    public static final int OVERVIEW_TOTAL_STATUS_RESULTS = 56;
    public static final int OVERVIEW_TOTAL_RESULTS = 57;
    /**
     * Passed as severityOrStatus to createOverviewHotLinkQuery to mean that no status or severity
     * criterion is added, so the overview query matches every status.
     */
    public static final int OVERVIEW_STATUS_DONT_CARE = -1;

    /**
     * Static reader/writer lock shared by all query runs: a read lock is held while a query
     * statement executes and the write lock while the consolidated authorization table is
     * truncated and refilled, so no query runs against a half-built table.
     */
    private static RWLock ourAuthCreationLocker = new RWLock(); // used to make sure that we don't have a query executing while we are creating the auth subselect table

    // These data members are used to manage the auth tables
    private boolean  myNeedsToUpdateAuthTable = true;
    /**
     * Monitor for myNeedsToUpdateAuthTable. The flag starts true so the first scoped query
     * rebuilds the table, is set again by update() and setNeedToUpdateQueryAuthTable, and is
     * cleared only after a rebuild completes without an exception.
     */
    private Object   myNeedsToUpdateAuthTableLock = new Object();

    // These members are used to create tree view objects.
    public static final String               TAG_TREEVIEW_ID = "TREEVIEW_OBJ";

    /** Construction is not allowed.  Use MxQueryController.getDefaultController(). **/
    private MxQueryController() throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "MxQueryController()";
        DEBUG.enter(METHOD_NAME );
    
        mySessionManager = MxSessionManager.getDefaultManager();    // grab a reference to the session manager object
        myCriteriaManager = CriteriaDataObjectManager.getInstance();
        // Only the singletons that need nothing from this class are fetched here; the other
        // controllers are fetched afterwards in initControllerReferences, once the instance
        // exists.
        myManager =QueryManager.getDefaultManager();
        DEBUG.exit(METHOD_NAME );
    }
    
    /**
     * Synchronized and static so concurrent first calls create a single instance. An
     * MxInvalidTransactionException while wiring controllers is only logged and the instance is
     * kept, possibly with some controller fields still null; a persistence failure discards the
     * instance and is rethrown.
     */
    public synchronized static MxQueryController getDefaultController() throws MxObjectPersistenceException
    {
        if(null == ourController)                                               // If there is not already an instance of us , create one.
        {
            ourController = new MxQueryController();
            try
            {
                ourController.initControllerReferences();                                       // this does the stuff that can't be done until after the creation of the default MxQueryController.
            }
            catch( MxInvalidTransactionException e )
            {
                // The instance stays cached even though some of its controller references may not
                // have been set.
                DEBUG.exception(e);
            }
            catch( MxObjectPersistenceException e )
            {
                // Dropping the instance lets a later call retry construction and initialization
                // from scratch.
                ourController = null;
                throw e;
            }
        }
        
        return ourController;
    }

    /** Initialize references for the MxQueryController. */
    private void initControllerReferences() throws MxObjectPersistenceException, MxInvalidTransactionException  // need a lot of other Controllers
    {
        // Fills the user, collection and group controller fields. Any getter can throw, and
        // getDefaultController decides from the exception type whether this instance is kept.
        myUserController =  MxUserController.getDefaultController();
        collectionController = MxCollectionController.getDefaultCollectionController();
        groupController = MxGroupController.getDefaultController();
        collectionController = MxCollectionController.getDefaultCollectionController();

    }

    
    /**
     * Adds a query and returns the same, possibly changed, object. Dynamic queries go into the
     * manager only. A new persistent query gets a category, an access level and an owner session,
     * passes the privilege check, is persisted through FilterApi, cached in the manager and
     * optionally placed in a collection. A name already used by another query throws
     * DuplicateQueryException, while a query whose object ID is already known passes through
     * unchanged and is logged as a success.
     */
    public Query addQuery(MxTransaction transaction, Query query, MxCollection inParentCollection, boolean isQueryUpgrade) throws MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, InvalidQueryException, UndefinedCategoryException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException,  MxInvalidCollectionOperationException, MxInvalidObjectException, MxCollectionMemberAddException, MxCollectionTreeLoopException, MxDuplicateCollectionException
    {
        final String METHOD_NAME = "addQuery(MxTransaction,Query,MxCollection)";
        DEBUG.enter(METHOD_NAME );
    
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(query, METHOD_NAME, 1, Query.class.getName());
    
        // Created before the transaction is verified so that every failure below, including an
        // invalid transaction, can be logged against the same entry.
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_QUERY);    // Create logObject for later use
        int queryID = 0;
    
        try 
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null); // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(query.getName());

            // The default admin user owns public categories and is the session owner when a
            // standard or public query is persisted.
            MxUser adminUser = myUserController.getDefaultAdminUser(transaction);
            MxCollection parentCollection = inParentCollection;
        
            // Any creator or modifier set by the caller is overwritten with the verified session
            // user's name.
            query.setCreatedBy(sessionUser.getName().toString());           // The user creating the Query is always created by the logged on user
            query.setModifiedBy(sessionUser.getName().toString());          // Same on initial create

            Query existingQuery = null;

            try
            {
                // A lookup by object ID decides whether this is a re-add of a known query; the
                // UndefinedQueryException below only means it is new.
                existingQuery = myManager.getQuery(query.getObjectID());                          // if this succeeds then the query already exists
            }
            catch(UndefinedQueryException e)
            {
                ; // do nothing since we just want to make sure there isn't a query defined with this id
            }
            boolean duplicateQueryName = false;
        
            // The name clash check runs only for unknown IDs, so re-adding a known query is never
            // reported as a duplicate of itself.
            if(null == existingQuery)
            {
                try
                {
                    Query tmpQuery =myManager.getQuery(query.getName());                              // if this succeeds then we already have a query with that name
                    if(null != tmpQuery)
                    {
                        duplicateQueryName = true;
                    }
                }
                catch (UndefinedQueryException e)
                {
                    ; // do nothing since we just want to make sure there isn't a query defined with this name
                }       
            }

            Vector critVector = null;
            String categoryName = query.getCategory();

            // Dynamic queries skip the duplicate checks, the category, the privilege check and
            // persistence; their criteria are still resolved and coalesced before the manager
            // caches them.
            if(query.isDynamic()) // is this a dynamic query
            {
                DEBUG.log(15,"adding dynamic query");
                    
                critVector=resolveCriteriaList(query.getCriteriaList(), query.getName(), sessionUser,transaction.getLocale());
                query.setCriteriaList(critVector);
                    
                myManager.addQuery(query);   // add in the query manager
                    
                DEBUG.log(15,"added dynamic query id= "+queryID);
            }
            else if(null == existingQuery && !duplicateQueryName) // persistent query that is not defined yet
            {
                // Hidden queries are always public, always placed in the admin-owned hidden
                // category and always put in the tools collection, whatever category or parent
                // collection the caller passed.
                if(query.isHidden())
                {
                    query.setQueryAccess(QueryAccess.PUBLIC);       // public access for hidden category
                    String hiddenCategoryName = getHiddenQueryCategory(transaction);
                    query.setCategory(hiddenCategoryName);          // set the hidden query category
                    parentCollection = collectionController.getCollection(transaction, MxCollectionConstants_t.TOOLS_COLLECTION);
                }
                else
                {
                    // Builds a name from the query's category type (or query type), the admin key,
                    // the public access text, a 0 and the category name; with type T, admin key 7
                    // and category name N the result is "T|7|" plus the public access text plus
                    // "|0|N".
                    if(null == categoryName)                // no category specified, so build one
                    {
                        categoryName = buildCategoryName(query, sessionUser, adminUser);
                        query.setCategory(categoryName);
                    }
                }
                
                // The access text and the UserSession passed to FilterApi.addNewQuery decide the
                // stored owner: standard queries and queries whose view category is public are
                // stored as "public" under the admin user, everything else as "private" under the
                // session user.
                String access = null;
                UserSession session = new UserSession(sessionUser, null, null);
                ViewCategory viewsCategory = null;
                try
                {
                    // Any failure looking up the view is ignored, which leaves viewsCategory null
                    // and sends a non-standard query down the private path.
                    View view = View.getView(query.getName());
                    if(null != view)
                    {
                        viewsCategory = view.getViewsCategory();
                    }
                }
                catch(Exception e)
                {
                    ; // do nothing
                }
                if ( (query.isStandardQuery()) || ( (null != viewsCategory) && viewsCategory.getIsPublic() ))
                {
                    query.setQueryAccess(QueryAccess.PUBLIC);
                    access = "public";
                    session = new UserSession(adminUser, null, null);
                }
                else 
                {
                    query.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
                    access = "private";
                    session = new UserSession(sessionUser, null, null);
                }
                // Hidden queries and upgrades are added without checking whether the session user
                // may create or change this query.
                if(!query.isHidden() && !isQueryUpgrade)
                {
                    verifyQueryPrivilege(transaction, query, sessionUser);             // make sure we have the priviledge to do this
                }
                DEBUG.log(15, "adding persistent query");
                    
                // Resolves each criterion's values for the session user and locale, coalesces
                // similar criteria and wraps them as InstanceDefinitionObjects carrying this
                // query's name.
                critVector=resolveCriteriaList(query.getCriteriaList(),query.getName(), sessionUser,transaction.getLocale());
                    
                query.setCriteriaList(critVector);

                // Holding the controller's monitor makes the name check and the FilterApi insert
                // one step for every add through this singleton, so two concurrent adds of the
                // same name cannot both reach persistence.
                synchronized (this)
                {
                    if(query.isHidden() && ( null == query.getName() ) )            // no name specified so get a generic name
                    {
                        // A hidden query without a name gets "Hidden_" followed by the current
                        // maximum view ID.
                        query.setName("Hidden_"+ View.getMaxViewID());
                    }
                        
                    // Validation runs before the name check and before FilterApi persists
                    // anything.
                    query.validate();
                    try
                    {
                        // Uses the public, locale-aware lookup by name; finding a query means the
                        // name is taken, and only the UndefinedQueryException branch persists the
                        // new query.
                        getQuery(transaction, query.getName());                                           // if this succeeds then the query exists, so we can't add it
                        DuplicateQueryException e = new DuplicateQueryException(query.getName());
                        throw e;
                    }
                    catch (UndefinedQueryException ex)
                    {                                                               // this means that the query does not exist, so add it through the api and set the queryId
                        queryID = FilterApi.addNewQuery(session, query.getName(), query.getCategory(), critVector, query.getQueryType(), access);//persistence first to verify
                        DEBUG.log(15, "added persistent query id=" + queryID + " query=" + query.getName());
                        DEBUG.log(15, "added as mxgroup query object" );
                    } // end of try block for getting the existing query
                } // end of synch block using controller instance

                // The query enters the manager's cache only after persistence succeeded, and
                // outside the synchronized block.
                myManager.addQuery(query);

                // Collection membership is created only when there is a parent collection: the
                // caller's, or the tools collection for hidden queries.
                if ( parentCollection != null )
                    collectionController.addMemberToCollection( transaction, parentCollection.getObjectID(), query.getObjectID(), MxCollectionConstants_t.MEMBER_QUERY_OBJECT_TYPE, query.isHidden(), 0, 0, MxCollectionConstants_t.MEMBER_TABLE_VIEW);

            }
            else if(null == existingQuery)                          // the name is already used by another query
            {
                // Reached when the object ID is new but the name belongs to another query; in this
                // case nothing is persisted or cached.
                DuplicateQueryException e = new DuplicateQueryException(query.getName());
                throw e;
            }

            // Success is logged and the session timeout refreshed only when no branch above has
            // thrown.
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);    // Update the timeout values
        } // end of main transaction try block
        catch(DuplicateQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch(InvalidQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch(MxQueryPersistenceException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            // A persistence failure is logged under its own type but reported to the caller as an
            // INVALID_QUERY error naming the query. Collection and user exceptions are not caught
            // here and propagate without a failure log entry.
            InvalidQueryException ngpe = new InvalidQueryException(InvalidQueryException.INVALID_QUERY, query.getName());     // convert a persistence exception into an invalid query exception
            DEBUG.exception(ngpe);
            DEBUG.exit("addQuery(MxTransaction,Query,MxCollection)");
            throw ngpe;
        }
    
        DEBUG.exit("addQuery(MxTransaction,Query,MxCollection)");
        return query;   // if it passed... success!
    }
    
    /**
     * Adds the query as a regular (non upgrade) add.
     */
    public Query addQuery(MxTransaction transaction, Query query, MxCollection inParentCollection) throws MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, InvalidQueryException, UndefinedCategoryException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException,  MxInvalidCollectionOperationException, MxInvalidObjectException, MxCollectionMemberAddException, MxCollectionTreeLoopException, MxDuplicateCollectionException
    {
        // Ordinary adds always go through the privilege check for non-hidden queries.
        return addQuery(transaction, query, inParentCollection, false);
    }
    
     /**
      * Adds the query without a parent collection and returns its query id.
      */
    public int addQuery(MxTransaction transaction, Query query, Locale locale) throws MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, InvalidQueryException, UndefinedCategoryException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException,  MxInvalidCollectionOperationException, MxInvalidObjectException, MxCollectionMemberAddException, MxCollectionTreeLoopException, MxDuplicateCollectionException
    {
        final String METHOD_NAME = "addQuery(MxTransaction,Query,Locale)";
        DEBUG.enter(METHOD_NAME );
        
        // Added without a parent collection; the returned id is whatever id the query object
        // carries once the add has finished.
        addQuery(transaction, query, (MxCollection) null);
	    
	    DEBUG.exit("addQuery(MxTransaction,Query,Locale)");
	    
	    return query.getQueryId();
    }    
    
    /**
     * Verifies the transaction, checks the privilege unless the query is hidden or this is an
     * upgrade, and lets the manager apply the change on behalf of the session user. Each caught
     * exception is logged and rethrown unchanged; InvalidQueryOperationException is not caught and
     * propagates without a failure log entry.
     */
    public void modifyQuery(MxTransaction transaction, Query query, Locale locale, boolean isQueryUpgrade) throws InvalidQueryOperationException, MxInvalidTransactionException, InvalidQueryException, UndefinedQueryException, MxInvalidOperationException, DuplicateQueryException, MxQueryPersistenceException
    {
        final String METHOD_NAME = "modifyQuery(MxTransaction,Query,Locale)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(query, METHOD_NAME, 1, Query.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_QUERY);

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null); // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(query.getName());
        
            // Same rule as in addQuery: hidden queries and upgrades are changed without the
            // create/modify privilege check.
            if(!query.isHidden() && !isQueryUpgrade)
            {
                verifyQueryPrivilege(transaction, query, sessionUser);              // make sure we have the priviledge to do this
            }

            // The session user is passed so the manager can record who made the change.
            myManager.modify(query, sessionUser);
            
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);    // Update the timeout values
        }
        catch (MxInvalidTransactionException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (InvalidQueryException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (UndefinedQueryException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (MxInvalidOperationException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (DuplicateQueryException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (MxQueryPersistenceException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        DEBUG.exit("modifyQuery(MxTransaction,Query,Locale)");
    }

    /**
     * Ordinary changes always go through the privilege check for non-hidden queries.
     */
    public void modifyQuery(MxTransaction transaction, Query query, Locale locale) throws InvalidQueryOperationException, MxInvalidTransactionException, InvalidQueryException, UndefinedQueryException, MxInvalidOperationException, DuplicateQueryException, MxQueryPersistenceException
    {
        modifyQuery(transaction, query, locale, false);
    }
    
    /**
     * Adds a view category under the parent derived from the template. Public categories require
     * the public list modification privilege and are owned by the admin user; private ones are
     * owned by the session user. Returns the new category's string form, or null when
     * View.addNewCategory returns null.
     */
    public String addCategory(MxTransaction transaction, String template, String categoryName, Locale locale, boolean publicFlag) throws MxInvalidTransactionException, InvalidCategoryException
    {
        final String METHOD_NAME = "addCategory(MxTransaction,String,String,Locale,boolean)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(template, METHOD_NAME, 1, String.class.getName());
        verifyParameter(categoryName, METHOD_NAME, 2, String.class.getName());
        verifyParameter(locale, METHOD_NAME, 3, Locale.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_CATEGORY);
        String newCategoryName = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);                 // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(categoryName);
        
            // The log entry keeps the name as passed, while the category is created with the
            // trimmed name; a name of only spaces becomes empty and is rejected.
            categoryName = categoryName.trim();
            if (0 == categoryName.length())
            {
                InvalidCategoryException e = new InvalidCategoryException(InvalidCategoryException.INVALID_CATEGORY);
                throw e;
            }
        
            // The parent category is taken from the template string, not from the new name.
            String parentName = ViewCategory.getParentName(template);
            ViewCategory newCategory;
            // The numbers passed to View.addNewCategory differ between the public and the private
            // path and are passed through unchanged.
            if(publicFlag)
            {
                if(!sessionUser.hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE))
                {
                    MxInvalidTransactionException e = new MxInvalidTransactionException(
                                                    MxInvalidTransactionException.UNAUTHORIZED_USER,
                                                    sessionUser.getName().toString());
                    DEBUG.exception(e);
                    DEBUG.exit("addCategory(MxTransaction,String,String,Locale,boolean)");
                    throw e;
                }

                // Public categories are created in the admin user's name, so they do not belong to
                // the user who asked for them.
                MxUser adminUser = myUserController.getDefaultAdminUser(transaction);
                newCategory = View.addNewCategory(parentName, categoryName, 1, adminUser);
            }
            else
            {
                newCategory = View.addNewCategory(parentName, categoryName, 3, sessionUser);
            }

            DEBUG.log(15,"added new category");
            if(null != newCategory)
            {
                newCategoryName = newCategory.toString();
            }

            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);    // Update the timeout values

        } // end try block
        catch (InvalidCategoryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        DEBUG.exit("addCategory(MxTransaction,String,String,Locale,boolean)");
        return newCategoryName;
    }
    
    /**
     * Adds a category as a collection rather than as a view category. A public category needs the
     * public list modification privilege and goes under a shared parent collection; a private one
     * goes under its owner's private collection. Any MxException while creating the collection is
     * turned into an INVALID_CATEGORY error.
     */
    public String addCategory(MxTransaction transaction, CategoryValue catValue, Locale locale) throws MxInvalidTransactionException, InvalidCategoryException, MxUndefinedUserException
    {
        final String METHOD_NAME = "addCategory(MxTransaction,CategoryValue,Locale)";
        DEBUG.enter(METHOD_NAME);
    
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(catValue, METHOD_NAME, 1, CategoryValue.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_CATEGORY);
        String newCategoryName = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);            // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(catValue.getName());

            // The category type text picks the parent collection and list type below; it is
            // compared with "EventViews" ignoring case, so "eventviews" also counts as an event
            // category.
            String typeString = catValue.getType().toString();
            MxCollection parentCollection = null;

			// Categories are system collections unless the type text says EventViews.
			int listType = MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION;
        
			MxUser adminUser = myUserController.getDefaultAdminUser(transaction);
			MxUser categoryOwner;

            // Leading and trailing spaces are removed before the emptiness check, so "  " is
            // rejected and " Lab " becomes "Lab".
            String goodCategoryName = catValue.getName().trim();
            if (0 == goodCategoryName.length())
            {
                InvalidCategoryException e = new InvalidCategoryException(InvalidCategoryException.INVALID_CATEGORY);
                throw e;
            }
        
            // Only the PUBLIC access value takes the shared path; every other access value is
            // treated as private.
            if(catValue.getAccess().equals(QueryAccess.PUBLIC))             // public category add it and check priviledge
            {
					categoryOwner = adminUser;

                if(!sessionUser.hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE))
                {
                    MxInvalidTransactionException e = new MxInvalidTransactionException(
                                                    MxInvalidTransactionException.UNAUTHORIZED_USER,
                                                    sessionUser.getName().toString());
                    DEBUG.exception(e);
                    DEBUG.exit("addCategory(MxTransaction,CategoryValue,Locale)");
                    throw e;
                }

					try 
					{
						// Event categories go under the shared event collection with the event
						// list type, everything else under the shared system collection.
						if ( typeString.equalsIgnoreCase("EventViews") )
						{   parentCollection = collectionController.getCollection(transaction, MxCollectionConstants_t.EVLISTS_SHARED_COLLECTION);
							listType = MxCollectionConstants_t.TYPE_EVENT_COLLECTION;
						}
						else
							parentCollection = collectionController.getCollection(transaction, MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION);

						// The public collection is added with the caller's own transaction.
						MxCollection collection = new MxCollection(new MxGroupName(goodCategoryName), listType);

						collectionController.addCollection(transaction, parentCollection.getObjectID(), collection);
						newCategoryName = collection.getName();
					}
					catch (MxException e)
					{
						DEBUG.exception(e);
						DEBUG.exit("addCategory(MxTransaction,CategoryValue,Locale)");
						InvalidCategoryException ex = new InvalidCategoryException(InvalidCategoryException.INVALID_CATEGORY);
						throw ex;
					}

            }
            else                                                    // private category so check for the user name and add it as appropriate
            {
                // A null owner name means the category is created for the session user.
                MxUserName ownerName = catValue.getUserName();
                if(null == ownerName)                               // null means this is for the session user
                {
                    categoryOwner = sessionUser;
                }
                else
                {
                    // Creating a private category for a different user needs the same privilege as
                    // a public one; creating one for yourself does not.
                    if(!ownerName.equals(sessionUser.getName()))    // check for priviledge to do this
                    {
                        if(!sessionUser.hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE))
                        {
                            MxInvalidTransactionException e = new MxInvalidTransactionException(
                                                    MxInvalidTransactionException.UNAUTHORIZED_USER,
                                                    sessionUser.getName().toString());
                            DEBUG.exception(e);
                            DEBUG.exit("addCategory(MxTransaction,CategoryValue,Locale)");
                            throw e;
                        }
                    }
                    // Fails with MxUndefinedUserException when the named owner does not exist;
                    // that exception is logged and rethrown by the outer handler.
                    categoryOwner = myUserController.getUser(new MxObjectID(ownerName));
                }

					try 
					{
						// The owner's own private event or system collection is the parent, looked
						// up by the owner's object ID.
						if ( typeString.equalsIgnoreCase("EventViews") )
						{	parentCollection = collectionController.getUserPrivateCollection(transaction, categoryOwner.getObjectID(), MxCollectionConstants_t.EV_PRIVATE_FOR_USER);
							listType = MxCollectionConstants_t.TYPE_EVENT_COLLECTION;
						}
						else
							parentCollection = collectionController.getUserPrivateCollection(transaction, categoryOwner.getObjectID(), MxCollectionConstants_t.SYS_PRIVATE_FOR_USER);

						// The collection is added with a core transaction for the owner rather
						// than the caller's transaction, so it is created in the owner's name.
						MxCoreTransaction coreTrans = new MxCoreTransaction(categoryOwner.getObjectID());
						MxCollection collection = new MxCollection(new MxGroupName(goodCategoryName), listType);
						collectionController.addCollection(coreTrans, parentCollection.getObjectID(), collection);
						newCategoryName = collection.getName();
					}
					catch (MxException e)
					{
						// Any collection failure, including a missing private parent collection,
						// is reported as INVALID_CATEGORY.
						DEBUG.exception(e);
						DEBUG.exit("addCategory(MxTransaction,CategoryValue,Locale)");	
						InvalidCategoryException ex = new InvalidCategoryException(InvalidCategoryException.INVALID_CATEGORY);
						throw ex;
					}
            }

            DEBUG.log(15,"added new category");

            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);    // Update the timeout values
            DEBUG.exit("addCategory(MxTransaction,CategoryValue,Locale)");
            return newCategoryName;
        } // end try block
        catch (MxInvalidTransactionException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (InvalidCategoryException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (MxUndefinedUserException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
    }

    /**
     * Returns the display names, in the caller's locale, of every query the manager holds, in the
     * manager's order and without any filtering by user. Only failures are written to the log; a
     * successful listing leaves no log entry.
     */
    public List getQueryNameList(MxTransaction transaction) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getQueryNameList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
    
        List queryNameList = new ArrayList();

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);           // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
        
            // getAllQueries returns every cached query, hidden and dynamic ones included as far as
            // this code is concerned.
            ArrayList queryList = myManager.getAllQueries();
            for(int i=0; i < queryList.size(); i++)
            {
                Query query = (Query)queryList.get(i);
                queryNameList.add(query.getDisplayName(transaction.getLocale()));
            }
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        mySessionManager.updateSession(transaction);            // Update the timeout values
        DEBUG.exit("getQueryNameList(MxTransaction)");
        return queryNameList;
    }

    /**
     * Returns every cached Query object in a new list, so adding or removing list elements does
     * not touch the manager's own list; the Query objects themselves are the cached ones.
     */
    public List getQueryList(MxTransaction transaction) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getQueryList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
    
        List queryList = new ArrayList();

        try
        {
            mySessionManager.verifyTransaction(transaction, null);           // fails if transaction invalid
        
            // Only a transaction failure is logged; a successful listing leaves no log entry.
            ArrayList queries = myManager.getAllQueries();
            for(int i=0; i < queries.size(); i++)
            {
                Query query = (Query)queries.get(i);
                queryList.add(query);
            }

            mySessionManager.updateSession(transaction);            // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        DEBUG.exit("getQueryList(MxTransaction)");
        return queryList;
    }

    /**
     * Maps each criteria name's localized title to the name itself. The TreeMap keeps the titles
     * sorted, and two names with the same title keep only the later one: titles "Status" for "a"
     * and then "b" leave only "Status" to "b".
     */
    public Map getCriteriaTitleTable(MxTransaction transaction, List criteriaNameList, Locale locale) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getCriteriaTitleTable(MxTransaction,List,Locale)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(criteriaNameList, METHOD_NAME, 1, List.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);

        Map criteriaNameMap = new TreeMap();

        try
        {
            mySessionManager.verifyTransaction(transaction, null);          // fails if transaction invalid

            int listSize = criteriaNameList.size();
            for (int i=0; i<listSize; i++)
            {
                String name = (String)criteriaNameList.get(i);
                // The title comes from FilterApi for the given locale, not from the transaction's
                // locale.
                String localizedName = FilterApi.getCriteriaTitle(name, locale);
                criteriaNameMap.put(localizedName, name);
            }

            mySessionManager.updateSession(transaction);            // Update the timeout values
        } // end main transaction try block
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } // end of main try block

        DEBUG.exit("getCriteriaTitleTable(MxTransaction,List,Locale)");
        return criteriaNameMap;
    }

    /**
     * Looks the name up in the transaction's locale. UndefinedQueryException is rethrown without a
     * failure log entry; addQuery calls this method to find out whether a name is still free.
     */
    public Query getQuery(MxTransaction transaction, String queryName) throws MxInvalidTransactionException, UndefinedQueryException
    {
        final String METHOD_NAME = "getQuery(MxTransaction,String)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(queryName, METHOD_NAME, 1, String.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
    
        Query query = null;
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);   // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(queryName);
        
            // The manager looks the name up together with the locale, so a display name in that
            // locale can presumably match; that lookup logic is the manager's.
            query = myManager.getQuery(queryName,transaction.getLocale());
        
            mySessionManager.updateSession(transaction);    // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        catch (UndefinedQueryException e)
        {
            // Not logged as a failure, unlike the transaction error above.
            throw e;
        }
        
        DEBUG.exit("getQuery(MxTransaction,String)");
        return query;
    }

    /**
     *  Returns a copy of the named query whose criteria are expanded so that each
     *  criteria object holds a single value.
     *
     *@param transaction The transaction object passed into the layer.
     *@param queryName The query name parameter.
     *
     *@exception UndefinedQueryException Thrown if the query identified by the queryName
     * does not exist.
     *@exception MxInvalidTransactionException Thrown if the transaction is invalid.
     */

    public Query getExpandedQuery(MxTransaction transaction, String queryName) throws MxInvalidTransactionException, UndefinedQueryException
    {
        final String METHOD_NAME = "getExpandedQuery(MxTransaction,String)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(queryName, METHOD_NAME, 1, String.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);

        Query query = null;
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null); // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(queryName);
            // Goes through the public getQuery, which verifies the transaction and refreshes the
            // session a second time before the query is expanded.
            query = getQuery(transaction, queryName);
            query = expandQuery(transaction, query);
            mySessionManager.updateSession(transaction);    // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        DEBUG.exit("getExpandedQuery(MxTransaction,String)");
        return query;
    }

    /**
     * Same as the name variant, but the query is found by its numeric id and the log entry carries
     * no type name.
     */
    public Query getExpandedQuery(MxTransaction transaction, int queryID) throws MxInvalidTransactionException, UndefinedQueryException
    {
        final String METHOD_NAME = "getExpandedQuery(MxTransaction,int)";
        DEBUG.enter(METHOD_NAME );
    
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
    
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
    
        Query query = null;
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);   // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxLogType_t.MX_NONE.toString());
            // The expanded result is a new Query; the cached query is not replaced by it.
            query = getQuery(transaction, queryID);
            query = expandQuery(transaction, query);
        
            mySessionManager.updateSession(transaction);    // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
    
        DEBUG.exit("getExpandedQuery(MxTransaction,int)");
        return query;
    }

    /**
     * Looks the query up by numeric id; an unknown id is rethrown without a failure log entry.
     */
    public Query getQuery(MxTransaction transaction, int queryID) throws MxInvalidTransactionException, UndefinedQueryException
    {
        final String METHOD_NAME = "getQuery(MxTransaction,int)";
        DEBUG.enter(METHOD_NAME );
    
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
    
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
    
        Query query = null;
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);   // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxLogType_t.MX_NONE.toString());
            query = myManager.getQuery(queryID);
            mySessionManager.updateSession(transaction);    // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            throw e;
        }
    
        DEBUG.exit("getQuery(MxTransaction,int)");
        return query;
    }

    /**
     * Looks the query up by id and asks the collection controller whether it may be deleted. The
     * check either returns true or throws; an invalid collection operation is converted to
     * InvalidQueryOperationException carrying the original message, and the other collection
     * exceptions propagate without a failure log entry.
     */
    public boolean isQueryDeletable(MxTransaction transaction, int queryID, Locale locale) throws MxInvalidTransactionException, InvalidQueryOperationException, UndefinedQueryException, MxCollectionMemberDeleteException, MxUndefinedCollectionException
    {
        final String METHOD_NAME = "isQueryDeletable(MxTransaction,int,Locale)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
        boolean isDeletable = true;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);           // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxLogType_t.MX_NONE.toString());

            // Handles a null result from the manager the same way as an unknown id.
            Query queryObject = myManager.getQuery(queryID);
            if (null == queryObject)
            {
                UndefinedQueryException e = new UndefinedQueryException(queryID);
                throw e;
            }

            isDeletable = isQueryDeletable(transaction, queryObject);
            mySessionManager.updateSession(transaction);                    // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
		catch (MxInvalidCollectionOperationException e)
		{
			// Only the message text of the collection exception is carried over into the query
			// operation exception.
			InvalidQueryOperationException e2 = new InvalidQueryOperationException(e.getLocalizedMessage());			
			logFailedResult(logObject, transaction, e2, METHOD_NAME);
			throw e2;
		}
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        
        DEBUG.exit("isQueryDeletable(MxTransaction,int,Locale)");
        return isDeletable;
    }

    /**
     * Finds the query by comparing the given text, ignoring case, with each query's name and with
     * its display name in the transaction's locale; the first match wins, so "my list" removes a
     * query named "My List". A persistence failure is reported as InvalidQueryOperationException
     * naming the text that was passed.
     */
    public void removeQuery(MxTransaction transaction, String queryName, Locale locale) throws MxInvalidTransactionException, MxUndefinedCollectionException, MxInvalidObjectException, MxUndefinedCollectionMemberException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxCollectionMemberDeleteException, MxInvalidCollectionOperationException, MxUndefinedObjectException, MxQueryPersistenceException, InvalidQueryOperationException, UndefinedQueryException
    {
        final String METHOD_NAME = "removeQuery(MxTransaction,String)";
        DEBUG.enter(METHOD_NAME);
    
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(queryName, METHOD_NAME, 1, String.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_QUERY);
    
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);           // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(queryName);
        
            DEBUG.log(15,"Removing view name: " + queryName);
            String realQueryName = null;
            String realQueryDisplayName = null;
            Query queryObject = null;
            // A linear scan over every cached query, since the caller may pass either the internal
            // name or the localized display name.
            ArrayList queries = myManager.getAllQueries();
            for(int i=0; i < queries.size(); i++)
            {
                queryObject = (Query)queries.get(i);
                realQueryName = queryObject.getName();
                realQueryDisplayName = queryObject.getDisplayName(transaction.getLocale());
                if((queryName.equalsIgnoreCase(realQueryName)) || (queryName.equalsIgnoreCase(realQueryDisplayName)))
                        break;
                // Clearing the candidate on each miss means queryObject is null after the loop
                // exactly when nothing matched.
                realQueryName = null;
                realQueryDisplayName = null;
                queryObject = null;
            }
            if (null == queryObject)                                    // if we didn't find it, then throw the exception
            {
                DEBUG.log(10, "The specified view did not exist.");
                UndefinedQueryException e = new UndefinedQueryException(queryName);
                throw e;
            }

            DEBUG.log(15,"Removing query: " + queryObject.getName());
            // Hidden queries are removed without a privilege check, as in removal by ID.
            if(!queryObject.isHidden())
            {
                verifyQueryPrivilege(transaction, queryObject, sessionUser);        // make sure we have the priviledge to do this
            }
            // isQueryDeletable either returns true or throws, so an undeletable query ends the
            // method with the exception rather than being skipped quietly.
            if (isQueryDeletable(transaction, queryObject))             // only delete the query if it is permitted
            {
                removeQuery(transaction, queryObject);
            }

            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);                    // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
		catch (UndefinedQueryException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);			
			throw e;	
		}
        catch (InvalidQueryOperationException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
		catch (MxQueryPersistenceException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);			
			InvalidQueryOperationException ngpe = new InvalidQueryOperationException(queryName);		// convert a persistence exception into an invalid query operation exception
			DEBUG.exception(ngpe);
			DEBUG.exit("removeQuery(MxTransaction,String)");
			throw ngpe;
		}

        DEBUG.exit("removeQuery(MxTransaction,String)");
    }

    /**
     * Same removal as by name, but the query is found by numeric id. Hidden queries skip the
     * privilege check, the deletable check can only pass or throw, and a persistence failure is
     * reported as InvalidQueryOperationException carrying the query's name once known.
     */
    public void removeQuery(MxTransaction transaction, int queryID, Locale locale) throws MxInvalidTransactionException, MxUndefinedCollectionException, MxInvalidObjectException, MxUndefinedCollectionMemberException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxCollectionMemberDeleteException, MxInvalidCollectionOperationException, MxUndefinedObjectException, MxQueryPersistenceException, InvalidQueryOperationException, UndefinedQueryException
    {   
        final String METHOD_NAME = "removeQuery(MxTransaction,int)";
    
        // report method entry to the debug channel
        DEBUG.enter(METHOD_NAME);
    
        // verify parameters, necessary if method accepts object references
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());
    
        // create the log object for this method
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_QUERY);
    
        String queryName = "";                                              // for eventual exception/logging
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);           // verify transaction; fails if transaction invalid
    
            // if we got here, then the transaction must be valid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxLogType_t.MX_NONE.toString());
        
            Query queryObject = myManager.getQuery(queryID);
            if (null == queryObject)                                    // if we didn't find it, then throw the exception
            {
                DEBUG.log(10, "The specified view did not exist.");
                UndefinedQueryException e = new UndefinedQueryException(queryID);
                throw e;
            }

            // Only non-hidden queries are checked against the session user's right to change them.
            if(!queryObject.isHidden())
            {
                verifyQueryPrivilege(transaction, queryObject, sessionUser);        // make sure we have the priviledge to do this
            }

            queryName = queryObject.getName();                              // for exception and logging in case of failure
        
            if (isQueryDeletable(transaction, queryObject))             // only delete the query if it is permitted
            {
                removeQuery(transaction, queryObject);
            }
        
            // method did not fail, so log it as success and update session time.
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);            // Update the timeout values
    
        } // end try block
    
        // catch all the checked exceptions and handle each.
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (InvalidQueryOperationException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
		catch (MxQueryPersistenceException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);			
			InvalidQueryOperationException ngpe = new InvalidQueryOperationException(queryName);		// convert a persistence exception into an invalid query operation exception
			DEBUG.exception(ngpe);
			DEBUG.exit("removeQuery(MxTransaction,int)");
			throw ngpe;
		}
    
        // method exited peacefully; write to debug channel
        DEBUG.exit("removeQuery(MxTransaction,int)");
    }

    /**
     * Returns the criteria object factory after verifying the transaction; the hot-link methods
     * call it to obtain status, severity, node key and product type criteria.
     */
    public CriteriaDataObjectFactory getCriteriaFactory(MxTransaction transaction) throws MxInvalidTransactionException
    {
        
        final String METHOD_NAME = "getCriteriaNameListByType(MxTransaction,int)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
        CriteriaDataObjectFactory factory = null;
        
        try
        {
            mySessionManager.verifyTransaction(transaction, null);          // fails if transaction invalid
            factory = myCriteriaManager.getObjectFactory();
            mySessionManager.updateSession(transaction);                    // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        
        DEBUG.exit("getCriteriaNameListByType(MxTransaction,int)");
        return factory;
    }

    /**
     * Runs a query by name and returns rows as lists. Row 0 holds the column header ids from the
     * query's filter; each later row holds one value per read column, either a trimmed string or
     * null. On an SQLException the failure is logged and only the header row is returned, without
     * the session timeout being refreshed.
     */
    public List executeQuery(MxTransaction transaction, String queryName) throws MxInvalidTransactionException, UndefinedQueryException
    {   
        final String METHOD_NAME = "executeQuery(MxTransaction,String)";
        DEBUG.enter(METHOD_NAME);
    
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(queryName, METHOD_NAME, 1, String.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_RUN, MxLogType_t.MX_QUERY);
    
        List rowDataList = new ArrayList();
        try 
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(queryName);

            DEBUG.log(15,"Getting View name: " + queryName);
        
            Query query = myManager.getQuery(queryName,transaction.getLocale());

            // Treats a null from the manager as an unknown name, like the exception the lookup
            // itself can throw.
            if(null == query)
            {
                UndefinedQueryException e = new UndefinedQueryException(queryName);
                throw e;
            }

            FilterBuilder filterBuilder = query.getFilterBuilder();
            
            // The header row is added first so that row 0 describes the columns, even when the
            // query returns no data.
            List columnHeaderList = buildColumnHeaderList(filterBuilder);
            rowDataList.add(columnHeaderList);

            UserSession userSession=null;
            try
            {
                // The local host address goes into the UserSession from which the filter builds
                // its SQL for this user.
                InetAddress localHost = InetAddress.getLocalHost();
                userSession = new UserSession(sessionUser, localHost, null);
            }
            catch(UnknownHostException e)            // we attempt to continue, but no user row privs will be applied
            {
                ;
            }
            String queryStatement = filterBuilder.getFullQuery32(true, userSession);           // get the query statement unloaded to 32 characters
            DEBUG.log(20,"Executing the following SQL Statement.");
            DEBUG.log(20,queryStatement);

            Connection myConnection = null;
            try
            {
                myConnection = DatabaseManager.getDefaultDatabase().getConnection("Query Controller");
                Statement statement = myConnection.createStatement();

                DEBUG.log(15,"Executing query statement.");
            
                // Goes through runQueryWithResults so the scoping authorization table is current
                // and the shared read lock is held while the statement executes.
                ResultSet resultSet = runQueryWithResults(statement, queryStatement);

                ResultSetMetaData metaData = resultSet.getMetaData();

                int resultSetSize = resultSet.getFetchSize();

                DEBUG.log(15,"Fetched this number of rows from the database: " + resultSetSize);
                int columnCount = metaData.getColumnCount();

                DEBUG.log(15,"Building result set list.");
            
                List columnDataList;
                int i;
            
                while(resultSet.next())
                {
                    DEBUG.log(25,"Processing row number: " + resultSet.getRow());

                    columnDataList= new ArrayList(columnCount);

                    for (i=1;i<columnCount;i++)
                    {
                        String tmpS;

                        Object resultObject = null;
                        int orSz;
                        int trSz;     
                        // now get the object with the right type
                        int curColType;

                        // The column's SQL type decides how it is read; every non-null value is
                        // later turned into trimmed text, so the type mostly matters for nulls:
                        // CHAR and CLOB nulls become "", a numeric NULL read through getInt or
                        // getLong becomes 0, while TIMESTAMP and default-path nulls stay null.
                        curColType = metaData.getColumnType(i);
                        switch(curColType)
                        {

                            case Types.NVARCHAR:
                            case Types.CHAR:
                            case Types.VARCHAR:    // we always get strings from the databases, just fix the length
                                tmpS=resultSet.getString(i);
                                if(null != tmpS)
                                {
                                    orSz = tmpS.length();          // try to trim all object to size
                                    resultObject=tmpS.trim();
                                    trSz=((String)resultObject).length(); // try to reduce string size
                                    if(trSz < orSz)
                                    {
                                        resultObject=(Object) (new String((String)resultObject));
                                    }
                                }
                                else
                                    resultObject=(Object) ("");
                                break;

                            case Types.TINYINT:
                            case Types.NUMERIC:
                            case Types.INTEGER:
                            case Types.SMALLINT:
                                // On Oracle, numeric columns are first read as int, and when that
                                // read throws they are read again as long, which covers values
                                // outside the int range.
                                if ( MxCMS.isOracle() )
                                {
                                    try 
                                    {
                                        resultObject = new Integer(resultSet.getInt(i));
                                    }
                                    catch (SQLException sqle)
                                    {
                                        resultObject = new Long(resultSet.getLong(i));
                                    }    // try long value instead
                                }
                                else
                                    resultObject = new Integer(resultSet.getInt(i));
                                break;

                            // BIGINT is always read as long, whatever the database.
                            case Types.BIGINT:
                                resultObject = new Long(resultSet.getLong(i));
                                break;

                            case Types.BINARY:
                                resultObject = resultSet.getBytes(i);
                                break;

                            case Types.TIME:
                                resultObject = resultSet.getTime(i);
                                break;

                            case Types.TIMESTAMP:
                                String tmpTimeStr=resultSet.getString(i);
                                // TIMESTAMP values are read as text and parsed; a null
                                // value stays null in the row.
                                resultObject = (null == tmpTimeStr) ? null : Timestamp.valueOf(tmpTimeStr);
                                break;

                            case Types.CLOB:
                                java.sql.Clob cl = resultSet.getClob(i);

                                if (cl != null)
                                {
                                    // Reads the whole CLOB as text; CLOB positions start at 1, and
                                    // the length is cast to int before the call.
                                    resultObject = cl.getSubString(1, (int) cl.length()).trim();
                                    if (resultObject == null) 
                                        resultObject = new String();
                                }
                                else
                                    resultObject=(Object) ("");
                                break;

                            default:                    // get it as a string and hope for the best (don't die if we find an unhandled type)
                                resultObject=resultSet.getString(i);
                                break;
                        }// end switch

                        // Nulls stay null in the row; every other value becomes its trimmed string
                        // form, so an Integer 42 becomes "42" and a Timestamp becomes its standard
                        // text form.
                        if(null == resultObject)
                        {
                            columnDataList.add(resultObject);
                        }
                        else
                        {
                            columnDataList.add(resultObject.toString().trim());            // else get the string and trim it up
                        }

                    } // end of i loop

                    rowDataList.add(columnDataList);
                } // end of while loop

                DEBUG.log(15,"Returning result set list.");

                resultSet.close();
                statement.close();

            } // end try block
            catch (SQLException ex)
            {
                // the failure is logged and only the column header row is returned
                DEBUG.exception(ex);
                logFailedResult(logObject, transaction, ex, METHOD_NAME);
                rowDataList.subList(1, rowDataList.size()).clear();
                return rowDataList;
            }
            finally
            {
                try
                {
                    // The connection goes back to the pool on the success path and on the
                    // SQLException path; a failure while releasing it is ignored.
                    if (null != myConnection) 
                        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
                catch (SQLException ex) 
                { 
                    ;
                }
            }

            // Reached only when the rows were read without an SQLException, since that handler
            // returns early.
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);    // Update the timeout values
        
        } // end main transaction try block
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } // end of main try block
        finally
        {
            // The exit trace is written on every path, including the thrown exceptions and the
            // early return.
            DEBUG.exit("executeQuery(MxTransaction,String)");
        }
    
        return rowDataList;
    }

    /**
     * Fills the given criteria object's value selection tree in place and returns that same
     * object. The elapsed time is traced in the finally block, whether or not the transaction was
     * valid.
     */
    public CriteriaDataObject setCriteriaValueSelectionTree(MxTransaction transaction, CriteriaDataObject criteriaObject, Locale locale) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "setCriteriaValueSelectionTree(MxTransaction,CriteriaDataObject,Locale)";
        DEBUG.enter(METHOD_NAME);
    
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(criteriaObject, METHOD_NAME, 1, CriteriaDataObject.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);

        long st = System.currentTimeMillis();
    
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);   // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);

                    // special cases that must call the post construction user based call
            if( (criteriaObject instanceof SWComponentDataObject)  
                || (criteriaObject instanceof DeviceNameDataObject)
            )
            {
                // Software component and device name criteria need the session user to build their
                // choices, so they get the user-aware variant; all others are built from the
                // locale alone.
                criteriaObject.setCriteriaValueSelectionTree(sessionUser,locale);
            }
            else
            {
                criteriaObject.setCriteriaValueSelectionTree(locale);
            }

            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);    // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            DEBUG.exception(e);
            throw e;
        }
        finally
        {
            // Runs on every path, so the trace shows the time even for a rejected transaction.
            DEBUG.log(15,"Took "+(System.currentTimeMillis()-st)+" ms to get criteria data for  "+criteriaObject.getClass().getName());
            DEBUG.exit("setCriteriaValueSelectionTree(MxTransaction,CriteriaDataObject,Locale)");
        }
    
        return criteriaObject;
    }

    /**
     * Lists the full names of all view categories visible to the session user. The tree from
     * View.allViewsForUser has type nodes under the root, access nodes under each type and
     * category nodes under each access node; buildCategoryNameList walks the lower two levels.
     * Only failures are logged.
     */
    public List getQueryCategoryList(MxTransaction transaction) throws MxInvalidTransactionException
    {
	    final String METHOD_NAME = "getQueryCategoryList(MxTransaction)";
	    DEBUG.enter(METHOD_NAME);

	    verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());                                      

	    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_CATEGORY);

	    List categoryList = new ArrayList();

	    try
	    {
		    MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);   // fails if transaction invalid

				// The tree is built for the verified session user, so categories the user may not
				// see are not in it.
				DefaultTreeModel allViewsTree = View.allViewsForUser(sessionUser);

				DefaultMutableTreeNode uViewRoot = (DefaultMutableTreeNode) allViewsTree.getRoot();
				DefaultMutableTreeNode qTypeTreeNode = null;
				DefaultMutableTreeNode qClassTreeNode = null;
				DefaultMutableTreeNode qCatTreeNode = null;
				Enumeration qTypeItem = uViewRoot.children();

			// Build the category list
				while(qTypeItem.hasMoreElements())                                              // for device and event
				{
					qTypeTreeNode = (DefaultMutableTreeNode) qTypeItem.nextElement();
					// Names from every type node are appended in tree order, so the list may hold
					// the same name more than once if it occurs under several nodes.
					categoryList.addAll(buildCategoryNameList(qTypeTreeNode));
				}
                    
            mySessionManager.updateSession(transaction);            // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        DEBUG.exit("getQueryCategoryList(MxTransaction)");

        return categoryList;
    }
    
    /**
     * Describes each visible collection of the caller as a CategoryValue: hidden collections are
     * skipped, the collection type gives the query type, membership of the shared area gives the
     * access, and the creator gives the user name. A failure on one collection is logged and that
     * collection is left out, while the rest are still listed.
     */
    public List getCategoryObjectList(MxTransaction transaction) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getCategoryObjectList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());                                      

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_CATEGORY);

        List categoryList = new ArrayList();

        try
        {
			// There is no direct verifyTransaction call in this method; the
			// MxInvalidTransactionException handled below can only come from the calls in this
			// outer try.
			List collectionList = collectionController.getCollections(transaction);  // returns user's view lists

			int categoryNameListSize = collectionList.size();

			for(int i = 0; i<categoryNameListSize; i++)
			{
				try {
						MxCollection collection = (MxCollection) collectionList.get(i);

						// Hidden collections never appear in the category list.
						if ( !collection.getIsHidden() )
						{
							QueryType queryType = null;
							// Event collections map to EVENT, system collections to DEVICE, and
							// every other collection type to TOOLS.
							if ( collection.getType() == MxCollectionConstants_t.TYPE_EVENT_COLLECTION )
								queryType = QueryType.EVENT;
							else if ( collection.getType() == MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION )
								queryType = QueryType.DEVICE;
							else
								queryType = QueryType.TOOLS;

							// Access is PUBLIC only when the collection lies in the shared area;
							// everything else is reported as PRIVATE.
							boolean shared = collectionController.isInShared(transaction, collection.getObjectID());
							QueryAccess accessType = QueryAccess.PRIVATE;  
							if ( shared )
								accessType = QueryAccess.PUBLIC;



							// The owner reported for the category is the collection's creator
							// name.
							MxUserName user = new MxUserName(collection.getCreatedBy());

							CategoryValue category = new CategoryValue(collection.getDisplayName(transaction.getLocale()), queryType, accessType, user);
							
							categoryList.add(category);
					  }	
                } 
				catch (Throwable e)
				{
					// Catching Throwable here keeps one failing collection from aborting the whole
					// list; the failure is only logged.
					logFailedResult(logObject, transaction, e, METHOD_NAME);
				}
			} // end for loop

		    mySessionManager.updateSession(transaction);            // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }


        DEBUG.exit("getCategoryObjectList(MxTransaction)");
        return categoryList;
    }
    /**
     * Maps the localized display name of each category of the given type to its full name, keeping
     * only categories whose public flag equals publicFlag and, for private ones, only those owned
     * by the session user. For the cluster type, device categories are collected as well. When two
     * categories have the same display name, the later one wins.
     */
    public Map getQueryCategoryMapByType(MxTransaction transaction, String categoryType, Locale locale, boolean publicFlag) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getQueryCategoryMapByType(MxTransaction,String,Locale)";
        DEBUG.enter(METHOD_NAME);
    
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(categoryType, METHOD_NAME, 1, String.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_CATEGORY);
        Map categoryMap = new HashMap();
    
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);   // fails if transaction invalid

            DefaultTreeModel allViewsTree = View.allViewsForUser(sessionUser);

            DefaultMutableTreeNode uViewRoot = (DefaultMutableTreeNode) allViewsTree.getRoot();
            DefaultMutableTreeNode qTypeTreeNode = null;
            Enumeration qTypeItem = uViewRoot.children();
            while(qTypeItem.hasMoreElements())                                              // for device and event
            {
                qTypeTreeNode = (DefaultMutableTreeNode) qTypeItem.nextElement();
                ViewCategory category = (ViewCategory) qTypeTreeNode.getUserObject();
                // A cluster request also takes every device category, and the loop goes on to find
                // the cluster node itself; for example, asking for the cluster type fills the map
                // from the device node and then from the cluster node.
                if(categoryType.equals(QueryType.CLUSTER.toString()) && (category.getViewName().equals(QueryType.DEVICE.toString())) )
                    {
                    // Add device categories
                    Map tmpMap = buildCategoryMap(qTypeTreeNode, locale, sessionUser, publicFlag);
                    categoryMap.putAll(tmpMap);
                }

                // The type node whose category view name equals the requested type is merged in,
                // and the walk stops there.
                if(categoryType.equals(category.getViewName()))
                {
                    categoryMap.putAll(buildCategoryMap(qTypeTreeNode, locale, sessionUser, publicFlag));
                    // Stopping here means type nodes after the match are never looked at, so
                    // device categories are only added for a cluster request if the device node
                    // comes before the cluster node.
                    break;
                }
            }

            mySessionManager.updateSession(transaction);            // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        DEBUG.exit("getQueryCategoryMapByType(MxTransaction,String,Locale)");
        return categoryMap;
    }

    /**
     * Returns the operation modes for the locale after verifying the transaction;
     * resolveCriteriaList and expandQuery use the id-keyed form of the same data.
     */
    public Map getOperationModeMap(MxTransaction transaction, Locale locale) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getOperationModeMap(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(locale, METHOD_NAME, 1, Locale.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
        Map operationModeMap = null;

        try
        {
            mySessionManager.verifyTransaction(transaction, null);          // fails if transaction invalid
            operationModeMap = OperationMode.getAll(locale);
            mySessionManager.updateSession(transaction);                    // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        DEBUG.exit("getOperationModeMap(MxTransaction)");
        return operationModeMap;
    }

    /**
     * Builds the full name of the admin-owned hidden query category in the same pipe-separated
     * form used for other category names: the tools type, the admin key, the public access text,
     * the admin key again and the fixed name "Hidden Queries". With admin key 1 that is tools text
     * + "|1|" + public text + "|1|Hidden Queries".
     */
    public String getHiddenQueryCategory(MxTransaction transaction) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getHiddenQueryCategory(MxTransaction)";
        DEBUG.enter(METHOD_NAME);
    
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(transaction, METHOD_NAME, 1, Locale.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_CATEGORY);
        String hiddenCategoryName = null;

        try
        {
            mySessionManager.verifyTransaction(transaction, null);          // fails if transaction invalid

            // the hidden query category is owned by the default admin user
            MxUser adminUser = myUserController.getDefaultAdminUser(transaction);
            // The admin user's key fills the second and the fourth field; buildCategoryName puts 0
            // in the fourth.
            int adminUserID = adminUser.getKey();
            StringBuffer catNameBuffer = new StringBuffer(QueryType.TOOLS.toString());
            catNameBuffer.append("|");
            catNameBuffer.append(adminUserID);
            catNameBuffer.append("|");
            catNameBuffer.append(QueryAccess.PUBLIC.toString());
            catNameBuffer.append("|");
            catNameBuffer.append(adminUserID);
            catNameBuffer.append("|");
            catNameBuffer.append("Hidden Queries");
            hiddenCategoryName = catNameBuffer.toString();
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
    
        DEBUG.exit("getHiddenQueryCategory(MxTransaction)");
        return hiddenCategoryName;
    }

    /**
     * Converts a full category name into its display name for the transaction's locale after
     * verifying the transaction.
     */
    public String getQueryCategoryDisplayName(MxTransaction transaction, String categoryName) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getQueryCategoryDisplayName(MxTransaction,String)";
        DEBUG.enter(METHOD_NAME);
    
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(transaction, METHOD_NAME, 1, String.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_CATEGORY);
        String categoryDisplayName = null;

        try
        {
            mySessionManager.verifyTransaction(transaction, null);          // fails if transaction invalid
            // The conversion is done by ViewCategory; this method adds only the transaction check
            // and failure logging.
            categoryDisplayName = ViewCategory.getDisplayName(categoryName, transaction.getLocale());
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
    
        DEBUG.exit("getQueryCategoryDisplayName(MxTransaction,String)");
        return categoryDisplayName;
    }

    /**
     * Resolves all criteria that are part of a query.
     * Coalesces the criteria so that similar criteria are combined.
     * Transforms the criteria into InstanceDefinitionObject's with
     * queryName and criteriaId attributes set.
     */
    Vector resolveCriteriaList(List criteriaList, String queryName, MxUser user, Locale locale) throws InvalidQueryException
    {
        final String METHOD_NAME = "resolveCriteriaList(List,String,MxUser,Locale)";
        DEBUG.enter(METHOD_NAME);

        Vector critVector = new Vector();

        // A null criteria list gives an empty vector, so the query is stored without criteria.
        if(criteriaList != null)
        {
            int listSize = criteriaList.size();

            // Each element may be an InstanceDefinitionObject, whose wrapped criteria object is
            // used, or a CriteriaDataObject itself; any other element type fails the cast.
            for(int i=0; i<criteriaList.size();i++)
            {
                CriteriaDataObject criteriaObject = null;
                Object obj = criteriaList.get(i);
                if(obj instanceof InstanceDefinitionObject)
                {
                    InstanceDefinitionObject instObj = (InstanceDefinitionObject) criteriaList.get(i);
                    criteriaObject = instObj.getData();		
                }
                else
                {
                    criteriaObject = (CriteriaDataObject) criteriaList.get(i);
                }
                DEBUG.log(15,"Resolving criteria values for criteria: "+criteriaObject.getName());
                // Values are resolved in place on the criteria objects for the given user and
                // locale before coalescing.
                criteriaObject.resolveCriteriaValueList(user, locale);
                DEBUG.log(15,"Resolved criteria values for criteria: "+criteriaObject.getName());
            }

            List coalescedCriteria = null;
            CriteriaDataObjectFactory factory = myCriteriaManager.getObjectFactory();
            // Similar criteria are merged using the id-keyed operation mode map and the factory,
            // giving a list that may be shorter than the input.
            coalescedCriteria = QueryCoalescer.coalesce(criteriaList, OperationMode.getAllByID(locale), factory);

            for(int i=0; i<coalescedCriteria.size(); i++)
            {
                CriteriaDataObject criteriaObject = (CriteriaDataObject) coalescedCriteria.get(i);
                Integer critId = new Integer(criteriaObject.getCriteriaId());
                // Each coalesced criterion is wrapped with the query's name, its criteria id as
                // text and its include/exclude flag; the id-to-text step turns id 12 into "12".
                InstanceDefinitionObject instanceObject = new InstanceDefinitionObject(queryName,critId.toString(),criteriaObject.getIsIncludeCriteria(), criteriaObject);
                critVector.addElement(instanceObject);
            }
        }

        DEBUG.exit(METHOD_NAME);
        return critVector;
    }
	
    /**
     * Collects the header map id of each column in the filter's column order; executeQuery puts
     * this list into row 0 of its result.
     */
    List buildColumnHeaderList(FilterBuilder filterBuilder)
    {
        final String METHOD_NAME = "buildColumnHeaderList(FilterBuilder)";
        DEBUG.enter(METHOD_NAME);
        
        List headerList = new ArrayList();                                  // build a list from the columnDataList
        
        // The header list has one entry per column that the filter defines.
        List columnDataList = filterBuilder.getListOfColumnData();
        for(int i=0; i<columnDataList.size(); i++)
        {
            ColumnDataObject column = (ColumnDataObject) columnDataList.get(i);
            headerList.add(column.getColumnHdrMapId());
        }

        DEBUG.exit("buildColumnHeaderList(FilterBuilder)");
	    return headerList;
    }

    // Builds a copy of the query in which each criteria object carries a single value
    // and its operation mode is resolved from the mode id.
    private Query expandQuery(MxTransaction transaction, Query thinQuery) throws MxInvalidTransactionException
    {
        // A new Query copy with the same name, id, type and criteria list; the copy's fields are
        // set from the original below so the cached query is not touched when the criteria list is
        // swapped.
        Query expandedQuery = new Query(thinQuery.getName(), thinQuery.getQueryId(), thinQuery.getQueryType(), thinQuery.getCriteriaList());
        expandedQuery.setCategory(thinQuery.getCategory());
        expandedQuery.setHidden(thinQuery.isHidden());
        expandedQuery.setQueryType(thinQuery.getQueryType());
        expandedQuery.setQueryAccess(thinQuery.getQueryAccess());
        expandedQuery.setCreatedBy(thinQuery.getCreatedBy());
        expandedQuery.setDynamic(thinQuery.isDynamic());

                // build the list of criteria data objects
            // copy so we can create a new list and override the original.
        List criteriaList = expandedQuery.getCriteriaList();
        // The expanded criteria are collected in a new list that later replaces the copy's
        // criteria list.
        List newCriteriaList = new Vector();

        CriteriaDataObjectFactory factory = myCriteriaManager.getObjectFactory();
        Map operationModeMap = OperationMode.getAllByID(transaction.getLocale());

        // Each original criterion can turn into several, so the loop walks the original list and
        // appends its expansions in order.
        int criteriaListSize = criteriaList.size();
        for (int i=0; i<criteriaListSize; i++)
        {
            List expandedCriteriaList = new ArrayList();
            CriteriaDataObject criteria = (CriteriaDataObject) criteriaList.get(i);
            // criteria that have a wrapper are expanded through the wrapper
            CriteriaWrapper wrapper = factory.createWrapper(criteria);
            if (null != wrapper)
            {

                CriteriaDataObject wrappedCriteria = (CriteriaDataObject)wrapper; // preserve the ID and query type of the original criteria
                wrappedCriteria.setCriteriaId(criteria.getCriteriaId());
                wrappedCriteria.setQueryType(criteria.getQueryType());
                expandedCriteriaList.addAll(expandCriteria(wrappedCriteria, factory, operationModeMap));
                int expandedCriteriaListSize = expandedCriteriaList.size();
                // Each expanded wrapper is told the class of the original criterion as its active
                // object.
                for(int j=0;j<expandedCriteriaListSize;j++) // cycle through each of these and set their active state
                {
                    BaseCriteriaWrapper wrapperObject = (BaseCriteriaWrapper) expandedCriteriaList.get(j);
                    wrapperObject.setActiveObject(criteria.getClass());
                }
            }//end of if (wrapper!=null)

            else 
            { // was not a wrapper, so just do the expansion
                expandedCriteriaList.addAll(expandCriteria(criteria, factory, operationModeMap));
            }

            // The expansions of the original criteria are appended in order, so the expanded list
            // keeps the order of the original list.
            newCriteriaList.addAll(expandedCriteriaList);

        } // for

            // Set the new expanded list of criteria
        expandedQuery.setCriteriaList(newCriteriaList);

        return expandedQuery;

    } // expandQuery

    /**
     * Splits a criterion with several values into one new criterion per value, each with the same
     * criteria id, query type and include/exclude flag: values [A, B, C] give three objects
     * holding [A], [B] and [C]. A criterion with one value is returned as it is after its value's
     * mode is resolved; one with no values is returned unchanged.
     */
    private List expandCriteria(CriteriaDataObject criteria, CriteriaDataObjectFactory factory, Map operationModeMap)
    {
        List expandedCriteriaList = new Vector();
        CriteriaDataObject expandedCriteria;
        List valueList = criteria.getCriteriaDataValueList();
        int valueListSize = valueList.size();
        // Splitting only happens for more than one value; the single-value and empty cases below
        // return the original object.
        if (valueListSize > 1) // only criteria with several values are split up
        {
            for (int j=0; j<valueListSize; j++)
            {
                Object valueObject = valueList.get(j);

                valueObject = resolveOperation(valueObject, operationModeMap);

                Vector newValueList = new Vector(1);
                newValueList.add(valueObject);

                if (criteria instanceof BaseCriteriaWrapper)
                {
                    CriteriaDataObject primitiveObject = ((BaseCriteriaWrapper)criteria).getPrimitiveObject();  //gets the subclassed version of the base criteria data object
                    expandedCriteria = (CriteriaDataObject)factory.createWrapper(primitiveObject);
                }
                else
                {
                    // Plain criteria are recreated by name from the factory, so each split value
                    // gets its own fresh object.
                    expandedCriteria = factory.getObjectFromCoalesced(criteria.getName());
                }

                // The id, type and include/exclude flag are copied so each split criterion still
                // belongs to the same condition of the query.
                expandedCriteria.setCriteriaId(criteria.getCriteriaId());
                expandedCriteria.setQueryType(criteria.getQueryType());
                if(criteria.getIsIncludeCriteria())
                {
                    expandedCriteria.setIncludeCriteriaFlag();
                }
                else
                {
                    expandedCriteria.setExcludeCriteriaFlag();
                }
                expandedCriteria.setCriteriaDataValueList(newValueList);


                expandedCriteriaList.add(expandedCriteria);

            } // for
        } // if
        else
        {
            // One value: its mode is resolved in place and the original criterion is kept;
            // resolveOperation returns the same object, so the result needs no storing.
            if (valueListSize == 1)
            {

                Object valueObject = valueList.get(0);
                valueObject = resolveOperation(valueObject, operationModeMap);
                // The single-value criterion is passed on as the same object, not as a copy.
                expandedCriteriaList.add(criteria);
            }
            else
            {
                // Base Criteria Objects
                expandedCriteriaList.add(criteria);
            }
        }
        return expandedCriteriaList;
    } // expandCriteria

    /**
     * Returns the status counts (status value to count) for the banner, based on the given query.
     */
    public Map runBannerQuery(MxTransaction transaction, int bannerStatusType, int queryId) throws UndefinedQueryException
    {
        // Maps a status or severity value to its count. The hardware type counts distinct devices
        // per overall status; the uncleared event type counts distinct notices per severity whose
        // state is at most the active state id. Database failures are only logged, leaving
        // whatever counts were read so far.
        HashMap retStatusCounts = new HashMap();
        Connection dbConnection = null;
        Statement stmt = null;
        ResultSet rSet = null;
        final String METHOD_NAME = "runBannerQuery(MxTransaction,int)";

        DEBUG.enter(METHOD_NAME);

        // Only the parameter is checked here; an unknown query id shows up as
        // UndefinedQueryException from the manager.
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
        try
		{

			// The query's filter builder supplies the from/where part of the banner SQL for the
			// session user.
			Query queryObject = myManager.getQuery(queryId);                              // this can throw the UndefinedQueryException
			FilterBuilder filterBuilder = queryObject.getFilterBuilder();

			StringBuffer sb = new StringBuffer(512);

			// Only the two banner types have SQL; for any other type the buffer stays empty and
			// the count map returned is empty.
			switch (bannerStatusType)
			{
				case BANNER_HARDWARE_STATUS_RESULTS:
					if (queryObject.getQueryTypeInt() != 1)
					{
						// only warn, the query is run as it is
						DEBUG.warning("Banner HW status request with event list type ");
					}
					// Groups distinct device keys by overall status, so each result row is a count
					// followed by a status value.
					sb.append("select count(distinct(devices.deviceKey)), overallStatus FROM devices ");
					sb.append(filterBuilder.getQueryForBanner(transaction.getSessionUserID())); 
			        sb.append(" group by overallStatus ");
	        	   break;

				// The event banner counts notices, so the filter must have the event view type
				// before its banner SQL is built.
				case BANNER_UNCLEAREDEV_STATUS_RESULTS:
					if (queryObject.getQueryTypeInt() != 2)
					{
						// clone so the stored query is not changed
						filterBuilder = (FilterBuilder) filterBuilder.clone();
						// The copy is switched to view type 2, the type this event branch builds
						// its SQL with; the stored query keeps its own type.
						filterBuilder.setViewType(2);
					}
					sb.append("select count(distinct(noticeId)), notices.NoticeSeverity  FROM devices ");						
					sb.append(filterBuilder.getQueryForBanner(transaction.getSessionUserID()));       
					// When the filter has user criteria its banner text already includes a where
					// clause, so the state condition is joined with "and"; otherwise this
					// condition starts the where clause, as in "... where notices.state <= n".
					if (filterBuilder.getUserCriteriaDataObjects().size() > 0)
									// possible that the user is selecting a where clause that must be ANDed
						sb.append(" and ");
					else
						sb.append(" where ");

					sb.append("  notices.state <=  ");
					sb.append(AlertState.ACTIVE.getEventStateId());
					sb.append(" group by notices.NoticeSeverity  ");
		            break;

				default:
				break;

			}

			try 
			{
				// A fresh connection and statement are used for the banner count and released in
				// the finally block below.
				dbConnection = DatabaseManager.getDefaultDatabase().getConnection("MxQueryController.getBannerStatus()");
				stmt = dbConnection.createStatement();

				rSet = runQueryWithResults(stmt, sb.toString());

				int statusCode = 0;
				int statusCount = 0;
				// Each row becomes one map entry from status value to count; should two rows carry
				// the same status value, the later count replaces the earlier.
				while (rSet.next())
				{
					statusCount = rSet.getInt(1); // first col is count
					statusCode = rSet.getInt(2); // second col is status value
					// Integer keys and values, so callers look counts up with Integer status
					// values.
					retStatusCounts.put(new Integer(statusCode), new Integer(statusCount));
				}
			}
			catch (SQLException e)
			{
				// SQL and other failures are logged and the method still returns the counts read
				// so far, which may be none.
				DEBUG.error("DeviceStatusTable "+e);
				DEBUG.exception(e);
			}
			catch (Exception e)
			{
				DEBUG.log(5, "DeviceStatusTable "+e);
				DEBUG.exception(e);
			}
			finally
			{
				// Result set and statement are closed first and the connection released
				// afterwards; failures in either step are ignored.
				try {if(null != rSet) rSet.close(); if (null != stmt) stmt.close();}catch (SQLException e){;}
				try {DatabaseManager.getDefaultDatabase().releaseConnection(dbConnection);}catch (SQLException e){;}
			}

            // The session timeout is refreshed even when the SQL failed, since those failures are
            // not rethrown.
            mySessionManager.updateSession(transaction);                                // Update the timeout values
		}
		catch (UndefinedQueryException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
		}
        return retStatusCounts;
    }

    /**
     * Returns the status counts (status value to count) for the banner, based on a
     * node group, a query or a dynamic collection.
     */
	public Map runBannerQuery(MxTransaction transaction, int bannerStatusType, long groupLuid) throws MxInvalidTransactionException, UndefinedQueryException, MxUndefinedGroupException, MxUndefinedCollectionException
    {
        // The id may name a node group, a dynamic collection or a query. For the hardware banner a
        // non-zero id that is not a query id is counted from the cached node statuses of the
        // group's members; otherwise SQL is built from a query's filter. For the event banner a
        // dynamic collection is first turned into a query. Only query-based requests touch the
        // database.
        HashMap retStatusCounts = new HashMap();
        Connection dbConnection = null;
        Statement stmt = null;
        ResultSet rSet = null;
        // Set only by the branches that build SQL; the node group branch fills the map directly
        // and leaves this false so no SQL runs.
        boolean isQueryBased=false;
        final String METHOD_NAME = "runBannerQuery(MxTransaction,long)";
        
        DEBUG.enter(METHOD_NAME);
        
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
        try
            {
                // Unlike the query-id variant, this one verifies the transaction before anything
                // else.
                mySessionManager.verifyTransaction(transaction, null);           // fails if transaction invalid
            
                StringBuffer sb = new StringBuffer(512);
                // The same long id is wrapped as a GUID; its class tells which kind of object it
                // names.
                MxGUID groupGuid = new MxGUID(groupLuid); // this could be a group or a query
                switch (bannerStatusType)
                {
                    case BANNER_HARDWARE_STATUS_RESULTS:
                        // A non-zero id whose class is not the query class is treated as a node
                        // group; an id of the query class, or 0, goes to the SQL path below.
                        if (groupLuid !=0 && !MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.MXQUERY_CLASS_ID))
                        { // this is a collection based request
                            
                            DEBUG.fine("Get banner status from collection ");
                            
                            try
                            {
                                // Node keys are read through the group controller for this
                                // transaction.
                                Set allNodesKeys = groupController.getNodeKeys(transaction, new MxObjectID(groupGuid)); // This will throw if it is not a group id
                                Iterator iter = allNodesKeys.iterator();

								// One counter per status; statuses other than these six are not
								// counted. All six keys are put into the map even when zero, so
								// nodes with statuses normal, critical and normal give NORMAL to
								// 2, CRITICAL to 1 and the other four to 0.
								int critCount = 0;
								int majCount = 0;
								int minorCount = 0;
								int warningCount = 0;
								int unknownCount = 0;
								int normalCount = 0;

								NodeStatusManager nsm = NodeStatusManager.getDefaultManager();
								NodeStatusSourceManager ssm = NodeStatusSourceManager.getDefaultManager();
								// Every node's status is read from the same named status source
								// through the node status manager's cache, without any SQL.
								DeviceStatusSource overallSource = ssm.getDeviceStatusSource("compaq.hmma.OverallStatus");
								while (iter.hasNext())
								{
									Integer nodeKey = (Integer) iter.next();
									// need to get the status for this node
									DeviceStatusType curStatus = nsm.getNodeStatusType(nodeKey.intValue(), overallSource);
									// The switch matches the integer value of the node's status
									// type against the six known values.
									switch(curStatus.getStatusValue())
									{
										case DeviceStatusType.UNKNOWN_INT_VAL:
											unknownCount++;
										break;
										case DeviceStatusType.NORMAL_INT_VAL:
											normalCount++;
										break;
										case DeviceStatusType.WARNING_INT_VAL:
											warningCount++;
										break;
										case DeviceStatusType.MINOR_INT_VAL:
											minorCount++;
										break;
										case DeviceStatusType.MAJOR_INT_VAL:
											majCount++;
										break;
										case DeviceStatusType.CRITICAL_INT_VAL:
											critCount++;
										break;

									}

		
								}

								// The counts are keyed by each status type's integer value so the
								// map has the same shape as the SQL results.
								retStatusCounts.put(new Integer(DeviceStatusType.CRITICAL.getStatusValue()), new Integer(critCount));
								retStatusCounts.put(new Integer(DeviceStatusType.MAJOR.getStatusValue()), new Integer(majCount));
								retStatusCounts.put(new Integer(DeviceStatusType.MINOR.getStatusValue()), new Integer(minorCount));
								retStatusCounts.put(new Integer(DeviceStatusType.WARNING.getStatusValue()), new Integer(warningCount));
								retStatusCounts.put(new Integer(DeviceStatusType.UNKNOWN.getStatusValue()), new Integer(unknownCount));
								retStatusCounts.put(new Integer(DeviceStatusType.NORMAL.getStatusValue()), new Integer(normalCount));
                            
                            }
                            catch(MxUndefinedGroupException ex1)
                            {
                                DEBUG.severe("Group no longer defined for banner request  "+groupLuid);
                                DEBUG.exception(ex1);
                                throw ex1;
                            }
                            catch (MxObjectPersistenceException ex)
                            {
                                // On a persistence or transaction failure the loop stops before
                                // any count is stored, so the map is returned empty.
                                DEBUG.exception(ex);
								break;
                            }
							catch (MxInvalidTransactionException ex)
							{
								DEBUG.exception(ex);
								break;
							}

                            break; // if no rows, we just don't return any status values, we don't fall through
                        } // end requesting status based on group
                        // Query path: the id is taken as a query id and the banner SQL is built
                        // from that query's filter.
                        isQueryBased=true;
                        FilterBuilder filterBuilder=getFilterBuilder(groupGuid.getKey());
                        // Fails with UndefinedQueryException when no query has this id; the
                        // returned query is not used further.
                        getQuery(transaction,new MxObjectID(groupGuid));                              // this can throw the UndefinedQueryException
                        sb.append("select count(distinct(devices.deviceKey)), overallStatus FROM devices ");
                        sb.append(filterBuilder.getQueryForBanner(transaction.getSessionUserID())); // caller must have done updateSession
                        sb.append(" group by overallStatus ");
                        break;
                        
                        case BANNER_UNCLEAREDEV_STATUS_RESULTS:
                            // Event banner: a dynamic collection id is turned into a query first,
                            // a query id uses that query's filter, and any other id leaves the
                            // builder null so nothing is counted.
                            FilterBuilder filterBuilder2=null;
                            MxGUID queryGuid = new MxGUID(groupLuid); // this could be a group or a query
                            // Dynamic collections have the collection class in their id and are
                            // turned into a query by the collection controller.
                            if (groupLuid !=0 && MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.COLLECTION_CLASS_ID)) // dynamic collection based request
                            {
                                try
                                {
                                    Query aQuery = collectionController.createDynamicQuery(transaction, new MxObjectID(queryGuid)); // This will throw if it is not a query based id
                                    filterBuilder2=getFilterBuilder(aQuery.getKey());
                                    // The dynamic query's filter is switched to view type 2 in
                                    // place, without the copy made for stored queries below.
                                    if (filterBuilder2.getViewType() != 2)
                                    {
                                        filterBuilder2.setViewType(2);
                                    }
                                }
                                catch(MxUndefinedCollectionException ex2)
                                {
                                    // Unknown collections, unknown groups and invalid transactions
                                    // are rethrown; query, user, duplicate and other MxException
                                    // failures are only logged and leave the builder null.
                                    throw ex2;
                                }
                                catch(InvalidQueryException ex2)
                                {
                                    DEBUG.exception(ex2);
                                }
                                catch(MxUndefinedUserException ex2)
                                {
                                    DEBUG.exception(ex2);
                                }
                                catch(DuplicateQueryException  ex2)
                                {
                                    DEBUG.exception(ex2);
                                }
                                catch(MxUndefinedGroupException ex2)
                                {
                                    DEBUG.exception(ex2);
                                    throw ex2;
                                }
								catch (MxInvalidTransactionException ex2)
								{
									DEBUG.exception(ex2);
									throw ex2;

								}
								catch (MxException ex2)
								{
									DEBUG.exception(ex2);
								}
                            } // end dynamic collection
                            else if (groupLuid !=0 && MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.MXQUERY_CLASS_ID))
                            {
                                // A stored query's filter is copied before its view type is
                                // changed, so the stored query keeps its type.
                                filterBuilder2=getFilterBuilder(queryGuid.getKey());
                                if (filterBuilder2.getViewType() != 2)
                                {
                                    filterBuilder2=(FilterBuilder) filterBuilder2.clone();  //clone and change so that we don't change the gui state
									// A copy with view type 3 is switched to view type 2 and also
									// gets a cluster base criterion; a copy with any other type is
									// only switched to 2.
									if (filterBuilder2.getViewType() == 3)
									{
										filterBuilder2.setViewType(2);
										filterBuilder2.addBaseCriteriaObjects(new BaseClusterCriteriaDataObject());
									}
									else
									{
										filterBuilder2.setViewType(2);
									}
                                }
                            }
                            // With an ID of 0, or a dynamic collection whose query could not be
                            // built, filterBuilder2 is still null here and no counts are returned.
                            if (null == filterBuilder2)
                            {
                                break;
                            }
                            // Only a builder that survived the branches above leads to SQL; this
                            // flag lets the database step run.
                            isQueryBased=true;
                            sb.append("select count(distinct(noticeId)), notices.NoticeSeverity  FROM devices ");
                            sb.append(filterBuilder2.getQueryForBanner(transaction.getSessionUserID()));
                            // Same rule as in the query-id variant: with user criteria the state
                            // condition is joined by "and", otherwise it starts the where clause.
                            if (filterBuilder2.getUserCriteriaDataObjects().size() > 0)
                                // possible that the user is selecting a where clause that must be ANDed
                                sb.append(" and ");
                            else
                                sb.append(" where ");
                            
                            sb.append("  notices.state <=  ");
                            sb.append(AlertState.ACTIVE.getEventStateId());
                            sb.append(" group by notices.NoticeSeverity  ");
                            break;
                            
                        default:
                        break;
                        
                }
                
                if(isQueryBased) 
				{    // only query based requests are run against the database
                    
					// A query-based request with an empty buffer sends no SQL; in practice both
					// query-based branches always fill it.
					if (sb.length() > 0)
					{
						try
						{
							// Connection, statement and result set are released in the finally
							// block below; SQL failures are only logged.
							dbConnection = DatabaseManager.getDefaultDatabase().getConnection("MxQueryController.getBannerStatus()");
							stmt = dbConnection.createStatement();
							
							rSet =runQueryWithResults(stmt, sb.toString());
							
							int statusCode = 0;
							int statusCount = 0;
							while (rSet.next())
							{
								statusCount = rSet.getInt(1); // first col is count
								statusCode = rSet.getInt(2); // second col is status value
								retStatusCounts.put(new Integer(statusCode), new Integer(statusCount));
							}
						}
						catch (SQLException e)
						{
							DEBUG.log(5, "DeviceStatusTable "+e);
							DEBUG.exception(e);
						}
						catch (Exception e)
						{
							DEBUG.log(5, "DeviceStatusTable "+e);
							DEBUG.exception(e);
						}
						finally
						{
							try {if(null != rSet) rSet.close(); if (null != stmt) stmt.close();}catch (SQLException e){;}
							try {DatabaseManager.getDefaultDatabase().releaseConnection(dbConnection);}catch (SQLException e){;}
						}
					} // end if for actual sb length
				} // end of is query based guard
				// The session timeout is refreshed on every path that does not throw, including
				// node group counts and failed SQL.
				mySessionManager.updateSession(transaction);                                // Update the timeout values
			}
			catch (MxInvalidTransactionException e)
			{
				logFailedResult(logObject, transaction, e, METHOD_NAME);
				throw e;
			}
			return retStatusCounts;
		}

        /**
         * Creates a dynamic query for a banner status hot link, based on the given query.
         **/
        public int createHotLinkQuery(MxTransaction transaction, int severityOrStatus, int bannerStatusType, int srcQueryId) throws MxInvalidTransactionException
		{

            // create a temporary stored dynamic query to run
            Query dynQuery;
            Query sourceQuery;
            Query query = null;

            // Builds a dynamic query for one banner status: the source query's filter is copied, a
            // status criterion (hardware) or a severity and an uncleared criterion (events) is
            // added, and a dynamic "Banner Query" is cached in the manager. Returns the new
            // query's id, or 0 for an unknown banner type or for any failure other than an invalid
            // transaction.
            int tempDynQueryId =0;
        
            final String METHOD_NAME = "createHotLinkQuery(MxTransaction,int,int,int)";
            DEBUG.enter(METHOD_NAME);        
            verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        
            MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_QUERY);
            try
			{
				mySessionManager.verifyTransaction(transaction, null);           // fails if transaction invalid
				// The source query is found by numeric id; an unknown id ends up in the general
				// handler below and the method returns 0.
				sourceQuery = myManager.getQuery(srcQueryId);
				FilterBuilder filterBuilder = sourceQuery.getFilterBuilder();
				// The criteria added below go into this copy, so the source query's filter is left
				// as it was.
				filterBuilder = (FilterBuilder) filterBuilder.clone();           // give us a copy
            
				CriteriaDataObjectFactory myCriteriaDataObjectFactory = getCriteriaFactory(transaction);
            
				String myDynamicQueryType;
				// The banner type chooses both the type text of the new query and the criteria
				// added to it.
				switch (bannerStatusType)
				{
					case BANNER_HARDWARE_STATUS_RESULTS:                    // for device list stuff
						myDynamicQueryType = "DeviceViews";
						// A source of another type only has the copy's view type changed; the copy
						// still carries the source's user criteria.
						if (sourceQuery.getQueryTypeInt() != 1) // gui data may be bad so don't trust it
						{
							filterBuilder.setViewType(1);
						}
						StatusCriteria myStateCritObj = (StatusCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
						DeviceStatusType desiredState = DeviceStatusType.getStatusTypeByNumVal(severityOrStatus);
						// The requested status value is converted to a status type and added to a
						// status criterion, which joins the copy's user criteria.
						FilterApi.addDevStatus(desiredState,myStateCritObj);
						filterBuilder.addUserCriteriaDataObjects(myStateCritObj);
						break;

					case BANNER_UNCLEAREDEV_STATUS_RESULTS:                  // for event list stuff
						myDynamicQueryType = "EventViews";
						if (sourceQuery.getQueryTypeInt() != 2)
						{
							filterBuilder.setViewType(2);            // make it event type
						}
						ESCriteria severityCritObj = (ESCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
						// The severity value is added to a severity criterion without conversion,
						// unlike the hardware path.
						FilterApi.addEventStatus(severityOrStatus,severityCritObj);
						filterBuilder.addUserCriteriaDataObjects(severityCritObj);
						EventByClearedStatusCriteriaDataObject theClearedState = (EventByClearedStatusCriteriaDataObject) myCriteriaDataObjectFactory.getObject("CriteriaByClearedStatus");
						// The cleared state false restricts the hot link to notices not yet
						// cleared, matching the uncleared banner count.
						FilterApi.addEventClearedState(false,theClearedState);
						filterBuilder.addUserCriteriaDataObjects(theClearedState);
						break;

					default:
						// Returns 0 for other banner types before any query is created; the
						// session timeout is not refreshed on this path.
						return 0;
				}

				try 
				{
					MxUser thisUser = this.myUserController.getUser(transaction.getSessionUserID());
					// The new query takes only the type text and the copy's user criteria; the
					// copy's view type is not handed to it.
					dynQuery=new Query("Banner Query", myDynamicQueryType, filterBuilder.getUserCriteriaDataObjects());
					dynQuery.setDynamic(true);
					dynQuery.setCreatedBy(thisUser.getName().toString());        // The user creating the Query is always created by the logged on user
					dynQuery.setModifiedBy(thisUser.getName().toString());       // initial create modifier

					// The manager gives the dynamic query its id, which is then returned to the
					// caller.
					myManager.addQuery(dynQuery);
					tempDynQueryId = dynQuery.getQueryId();
				}
				catch (Exception e)
				{
					// A failure creating or caching the dynamic query is only logged; the id stays
					// 0 and the session timeout is still refreshed.
					DEBUG.log(5,"create hotlink dynamic query "+e);
					DEBUG.exception(e);
				}
                
				mySessionManager.updateSession(transaction);                    // Update the timeout values
			}
			catch (MxInvalidTransactionException e)
			{
				DEBUG.exception(e);
				logFailedResult(logObject, transaction, e, METHOD_NAME);               
				throw e;
			}
			catch(Exception ex)
			{
				// Any other failure, such as an unknown source query, is logged and the method
				// returns 0 instead of throwing.
				DEBUG.log(5,"create hotlink dynamic query "+ex);
				DEBUG.exception(ex);
				logFailedResult(logObject, transaction, ex, METHOD_NAME);               
			}
			return  tempDynQueryId;
		}


        /**
         * Overloaded method called when the collection identifier is a nodegroup or query
         **/
        public int createHotLinkQuery(MxTransaction transaction, int severityOrStatus, int bannerStatusType, long groupLuid) throws MxInvalidTransactionException, UndefinedQueryException, MxUndefinedGroupException, MxUndefinedCollectionException
		{
            // Same hot-link construction, with the base filter taken from a dynamic collection's
            // query, a copy of a stored query's filter, or a node key criterion built from a node
            // group's members. For the hardware type a cluster-type source makes a "ClusterViews"
            // query; for events a cluster-type source adds a cluster base criterion to the new
            // query.
            int tempDynQueryId =0;
              Query dynQuery;                                 
        
            final String METHOD_NAME = "createHotLinkQuery(MxTransaction,int,int,int)";
            DEBUG.enter(METHOD_NAME);        
            verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        
            MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_QUERY);
            
            Query query = null;
            // The id's class decides below whether it names a dynamic collection, a query or a
            // node group.
            MxGUID groupGuid = new MxGUID(groupLuid); // this could be a group or a query
            FilterBuilder filterBuilder2=null;
            try
            {
                mySessionManager.verifyTransaction(transaction, null);           // fails if transaction invalid
                // A non-zero id with the collection class is turned into a dynamic query by the
                // collection controller.
                if (groupLuid !=0 && MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.COLLECTION_CLASS_ID)) // dynamic collection based request
                {
                    try
                    {
                        // The dynamic query's filter builder is used directly; the criteria added
                        // below go into it.
                        Query aQuery = collectionController.createDynamicQuery(transaction, new MxObjectID(groupGuid)); // This will throw if it is not a query based id
                        filterBuilder2=getFilterBuilder(aQuery.getKey());
                    }
                    catch(MxUndefinedCollectionException ex2)
                    {
                        throw ex2;
                    }
                    catch(InvalidQueryException ex2)
                    {
                        DEBUG.exception(ex2);

                    }
                    catch(MxUndefinedUserException ex2)
                    {
                        DEBUG.exception(ex2);

                    }
                    catch(DuplicateQueryException ex2)
                    {
                        DEBUG.exception(ex2);

                    }
                    catch(MxUndefinedGroupException ex2)
                    {
                        DEBUG.exception(ex2);
                        throw ex2;
                    }
					catch (MxInvalidTransactionException ex2)
					{
						DEBUG.exception(ex2);
						throw ex2;
					}
					
					catch (MxException ex2)
					{
						DEBUG.exception(ex2);
					}
                } // end dynamic collection
                else if (groupLuid !=0 && MxGUID.isIdentifiableClass(groupLuid, MxIdentifiable.MXQUERY_CLASS_ID))
                {
                    // A stored query's filter builder is copied so the criteria added below do not
                    // change the stored query.
                    filterBuilder2=getFilterBuilder(groupGuid.getKey());
                    filterBuilder2=(FilterBuilder) filterBuilder2.clone();  //clone and change so that we don't change the gui state
                }
                else if (groupLuid !=0) // node group based request
                {
                    // The systems of the node group, as runBannerQuery counts them, are taken by
                    // their keys; the key -1 matches none, so an empty group finds nothing.
                    DeviceKeyDataObject nodeKeyCriteria = (DeviceKeyDataObject) getCriteriaFactory(transaction).getObject("CriteriaByNodeKey");
                    nodeKeyCriteria.addCriteriaValue(new Integer(-1));
                    Iterator nodeKeys = groupController.getNodeKeys(transaction, new MxObjectID(groupGuid)).iterator();
                    while (nodeKeys.hasNext())
                    {
                        nodeKeyCriteria.addCriteriaValue((Integer) nodeKeys.next());
                    }
                    // The node key values are resolved without a user, only with the transaction's
                    // locale.
                    nodeKeyCriteria.resolveCriteriaValueList(null, transaction.getLocale());
                    // A new, empty filter builder receives the node key criterion as its only user
                    // criterion.
                    filterBuilder2 = new FilterBuilder();
                    filterBuilder2.addUserCriteriaDataObjects(nodeKeyCriteria);
                }

            	// Records that an event hot link started from a view type 3 filter, so the cluster
            	// base criterion can be added to the new query after it is cached.
            	boolean  sourceIsClusterQuery = false;
                CriteriaDataObjectFactory myCriteriaDataObjectFactory = getCriteriaFactory(transaction);
            
				String myDynamicQueryType;
				switch (bannerStatusType)
				{
					case BANNER_HARDWARE_STATUS_RESULTS:                    // for device list stuff
					myDynamicQueryType = "DeviceViews"; // default is device view list
					// A view type 3 filter makes the new hardware query a cluster view list
					// instead of a device view list.
					if (filterBuilder2.getViewType() == 3)
					{
						myDynamicQueryType = "ClusterViews"; // set it to a cluster view if we meet this criteria
					}

					// A view type 2 filter is switched to view type 1 for the hardware hot link;
					// other types are kept.
					if (filterBuilder2.getViewType() == 2)
					{
						filterBuilder2.setViewType(1);
					}
					StatusCriteria myStateCritObj = (StatusCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
					DeviceStatusType desiredState = DeviceStatusType.getStatusTypeByNumVal(severityOrStatus);
					FilterApi.addDevStatus(desiredState,myStateCritObj);
					filterBuilder2.addUserCriteriaDataObjects(myStateCritObj);
					break;

					case BANNER_UNCLEAREDEV_STATUS_RESULTS:                  // for event list stuff
					myDynamicQueryType = "EventViews";

					// Any filter not of view type 2 is switched to it; a view type 3 filter also
					// sets the cluster flag first.
					if (filterBuilder2.getViewType() != 2)
					{
						if (filterBuilder2.getViewType() == 3)
						{
							sourceIsClusterQuery = true;
						}
						filterBuilder2.setViewType(2);            // make it event type
					}
					ESCriteria severityCritObj = (ESCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");

					FilterApi.addEventStatus(severityOrStatus,severityCritObj);
					filterBuilder2.addUserCriteriaDataObjects(severityCritObj);
					EventByClearedStatusCriteriaDataObject theClearedState = (EventByClearedStatusCriteriaDataObject) myCriteriaDataObjectFactory.getObject("CriteriaByClearedStatus");
					FilterApi.addEventClearedState(false,theClearedState);
					filterBuilder2.addUserCriteriaDataObjects(theClearedState);
					break;

					default:
						return 0;
				}

				try 
				{
					MxUser thisUser = this.myUserController.getUser(transaction.getSessionUserID());
					dynQuery = new Query("Banner Query", myDynamicQueryType, filterBuilder2.getUserCriteriaDataObjects());
					dynQuery.setDynamic(true);
					dynQuery.setCreatedBy(thisUser.getName().toString());        // The user creating the Query is always created by the logged on user
					dynQuery.setModifiedBy(thisUser.getName().toString());       // initial create modifier
                
					// The query must be in the manager before the cluster base criterion is added
					// to its own filter builder.
					myManager.addQuery(dynQuery);

					if (sourceIsClusterQuery)
					{
						// The base criterion is added to the cached query's filter, not to the
						// builder the criteria were copied from.
						dynQuery.getFilterBuilder().addBaseCriteriaObjects(new BaseClusterCriteriaDataObject());
					}
				
					// The returned id is 0 unless the query was created and cached without an
					// exception.
					tempDynQueryId = dynQuery.getQueryId();
				}
				catch (Exception e)
				{
					DEBUG.log(5,"create hotlink dynamic query "+e);
					DEBUG.exception(e);
				}
                
				mySessionManager.updateSession(transaction);                    // Update the timeout values
			}
			catch (MxInvalidTransactionException e)
			{
				DEBUG.exception(e);
				logFailedResult(logObject, transaction, e, METHOD_NAME);               
				throw e;
			}
			catch(Exception ex)
			{
				// Failures here, including an unknown query or node group, are logged and the
				// method returns 0 instead of throwing.
				DEBUG.log(5,"create hotlink dynamic query "+ex);
				DEBUG.exception(ex);
				logFailedResult(logObject, transaction, ex, METHOD_NAME);               
			}
			return  tempDynQueryId;
		}



	    /**
	     * Creates a dynamic query for a status overview hot link.
	     **/
	    public int createOverviewHotLinkQuery(MxTransaction transaction, int severityOrStatus, int overviewStatusType, boolean isDeviceType) throws MxInvalidTransactionException
		{
	        // create a temporary stored dynamic query to run
	        Query dynQuery;

	        // Builds a dynamic query for one cell of the status overview from an empty filter. A
	        // device query gets an optional status criterion; an event query always gets an
	        // uncleared criterion and an optional severity criterion. A product type criterion
	        // then restricts it to the overview category's types. Returns the new id, or 0 for an
	        // unknown overview type or a failure.
	        int tempDynQueryId =0;
	    
	        final String METHOD_NAME = "createOverviewHotLinkQuery(MxTransaction,int,int)";
	        DEBUG.enter(METHOD_NAME);        
	        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
	    
	        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_QUERY);
	        try
			{
				mySessionManager.verifyTransaction(transaction, null);           // fails if transaction invalid

				// The overview query does not derive from any stored query; it starts from an
				// empty filter.
				FilterBuilder filterBuilder = new FilterBuilder();            // get a new one for this
            
				CriteriaDataObjectFactory myCriteriaDataObjectFactory = getCriteriaFactory(transaction);
            
				String myDynamicQueryType;
				// isDeviceType chooses between a device view list and an event view list and the
				// matching criteria.
				if (isDeviceType)
				{
					myDynamicQueryType = "DeviceViews";
					filterBuilder.setViewType(1);
					// OVERVIEW_STATUS_DONT_CARE (-1) leaves out the status criterion, so every
					// status matches.
					if (severityOrStatus !=OVERVIEW_STATUS_DONT_CARE)
					{
						StatusCriteria myStateCritObj = (StatusCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
						DeviceStatusType desiredState = DeviceStatusType.getStatusTypeByNumVal(severityOrStatus);
						FilterApi.addDevStatus(desiredState,myStateCritObj);
						filterBuilder.addUserCriteriaDataObjects(myStateCritObj);
					}
				}
				else
				{
					myDynamicQueryType = "EventViews";
					filterBuilder.setViewType(2);
					// Event overview queries always exclude cleared notices, whether or not a
					// severity is given.
					EventByClearedStatusCriteriaDataObject theClearedState = (EventByClearedStatusCriteriaDataObject) myCriteriaDataObjectFactory.getObject("CriteriaByClearedStatus");
					FilterApi.addEventClearedState(false,theClearedState);
					filterBuilder.addUserCriteriaDataObjects(theClearedState);
					if (severityOrStatus !=OVERVIEW_STATUS_DONT_CARE)
					{        
						ESCriteria severityCritObj = (ESCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
						FilterApi.addEventStatus(severityOrStatus,severityCritObj);
						filterBuilder.addUserCriteriaDataObjects(severityCritObj);
					}
				}
	            
				List  devTypesList = null;

				// Each overview category takes its product type list from NodeTypeMapper; the
				// total category leaves the list null.
				switch (overviewStatusType)
				{
					case OVERVIEW_SERVER_STATUS_RESULTS:                    // for device list stuff
					devTypesList = NodeTypeMapper.getServerOverviewTypes();
					break;

					case OVERVIEW_CLUSTER_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getClusterOverviewTypes();
					break;

					case OVERVIEW_CLIENT_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getClientOverviewTypes();
					break;

					case OVERVIEW_NETWORKING_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getNetworkingOverviewTypes();
					break;

					case OVERVIEW_PRINTER_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getPrinterOverviewTypes();
					break;

					case OVERVIEW_OTHER_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getOtherOverviewTypes();
					break;

					// The total overview adds no product type criterion, so the query covers every
					// device type.
					case OVERVIEW_TOTAL_STATUS_RESULTS:
					break;

					// An unknown overview type returns 0 before a query is created and without
					// refreshing the session timeout.
					default:
						return 0;
				}

				// create the product type criteria object
				if (devTypesList != null)
				{
					// One product type criterion collects every type of the category; for a
					// printer overview with status -1 this is the only user criterion of the
					// query.
					ProductTypeCriteria myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
					Iterator iter = devTypesList.iterator();
					for (;iter.hasNext();)
					{
						Integer iVal = (Integer) iter.next();
						// Each list element must be an Integer product type, which is added to the
						// criterion as an int.
						FilterApi.addProdType(iVal.intValue(),myProdCritObj);
					}
					filterBuilder.addUserCriteriaDataObjects(myProdCritObj);
				}

	       
				try 
				{
					MxUser thisUser = this.myUserController.getUser(transaction.getSessionUserID());
					// The dynamic query is named "StatusOverview Query" and takes the type text
					// and the user criteria built above.
					dynQuery = new Query("StatusOverview Query", myDynamicQueryType, filterBuilder.getUserCriteriaDataObjects());
					dynQuery.setDynamic(true);
					dynQuery.setCreatedBy(thisUser.getName().toString());        // The user creating the Query is always created by the logged on user
					dynQuery.setModifiedBy(thisUser.getName().toString());       // initial create modifier
                
					myManager.addQuery(dynQuery);                               
					tempDynQueryId = dynQuery.getQueryId();
				}
				catch (Exception e)
				{
					DEBUG.log(5,"create hotlink dynamic query "+e);
					DEBUG.exception(e);
				}
	            
				mySessionManager.updateSession(transaction);                    // Update the timeout values
			}
			catch (MxInvalidTransactionException e)
			{
				DEBUG.exception(e);
				logFailedResult(logObject, transaction, e, METHOD_NAME);               
				throw e;
			}
			catch(Exception ex)
			{
				DEBUG.log(5,"create hotlink dynamic query "+ex);
				DEBUG.exception(ex);
				logFailedResult(logObject, transaction, ex, METHOD_NAME);               
			}
			return  tempDynQueryId;
		}

    /**
     * Returns true if query scoping is enabled in the global settings.
     */
    public boolean getIsQueryScopingEnabled()
    {
        // Reads the queryscoping setting with "enabled" as its default; "Enabled" or "ENABLED"
        // turns scoping on, while any other text such as "disabled" turns it off.
        String scopingEnabled = GlobalSettings.getProperty("queryscoping","enabled");

        // The comparison ignores case, so only the spelling of the word matters.
        if (scopingEnabled.equalsIgnoreCase("enabled"))
        {
            return true;
        }
        else
            return false;
    }

    /**
     * Any observed change marks the auth tables for refresh.
     */
    public void update(Observable observable, Object object)
    {
        // The notification's source and argument are not looked at; every observed change is
        // treated alike.
        final String METHOD_NAME = "update(Observable,Object)";
        DEBUG.enter(METHOD_NAME);
        // Only the flag is set; the table is rebuilt lazily by the next query run through this
        // controller.
        setNeedToUpdateQueryAuthTable();
    }

    public void initializeCache() throws MxQueryPersistenceException
    {
    	// Delegates to the manager, which reloads its query cache.
    	myManager.initializeCache();
    }


    // The following methods are used to manage the auth table refresh and the locking around query execution
    public void setNeedToUpdateQueryAuthTable()
    {
        // Waits on the same monitor held during a rebuild, so a change arriving during a rebuild
        // sets the flag after the rebuild has cleared it and triggers another rebuild on the next
        // query.
        synchronized (myNeedsToUpdateAuthTableLock)
        {
            DEBUG.log(11,"Need to refresh auth tables set ");
            // The flag is set even when scoping is disabled; it is simply not acted on until
            // scoping is enabled.
            myNeedsToUpdateAuthTable = true;
        }
    }

    private static void getQueryExecuteLock()
    {
        // Shared lock held only while a query statement executes; many queries can hold it at
        // once.
        ourAuthCreationLocker.lockRead();
    }

    private static void releaseQueryExecuteLock()
    {
        // Releases whichever lock the calling thread holds, the read lock after a query or the
        // write lock after a rebuild.
        ourAuthCreationLocker.unlock();
    }

    private static void getQueryWriteLock()
    {
        // Exclusive lock taken only while the consolidated authorization table is rebuilt.
        ourAuthCreationLocker.lockWrite();
    }

    /**
     * Returns the SQL condition that restricts devices to those the given user is
     * authorized for, or an empty string if query scoping is disabled.
     */
    public String getStringForAuthorizedNodeSql(MxObjectID curUserIdForScope)
    {
        // Returns an SQL condition admitting devices whose GUID is either a member of a node group
        // authorized for the user or authorized directly for the user; the user's GUID text is
        // embedded in quotes in both subqueries. Returns "" when scoping is disabled, so callers
        // must handle an empty condition.
        StringBuffer sb = new StringBuffer(250);
        // These assertions only run with assertions enabled; otherwise a null id fails later when
        // its GUID is read.
        assert (curUserIdForScope != null);
        assert curUserIdForScope.getGUID()!=null;
        if (!getIsQueryScopingEnabled())
        {
            // The assertions run before this check, so the id is checked even when scoping is off.
            return "";
        }
        
        // First branch: devices reached through node group membership and the group's
        // authorization entries for this user.
        sb.append("  ( devices.MxGUID in (");
        sb.append("  select NodeId from hpmxnodegroupObjects");
        sb.append("      LEFT JOIN hpmxnodegroup  ON hpmxnodegroupObjects.NodeGroupLUID = hpmxnodegroup.LUID ");
        sb.append("      LEFT JOIN hpmxnodegroupauthorization  ON hpmxnodegroupauthorization.NodeGroupLUID = hpmxnodegroup.LUID ");
        sb.append("      LEFT JOIN hpmxauthorization  ON hpmxnodegroupauthorization.LUID = hpmxauthorization.LUID ");
        sb.append(" where hpmxauthorization.userID = '");
        sb.append(curUserIdForScope.getGUID().toString());
        sb.append("') ");
        // Second branch: devices authorized directly for this user; either branch is enough for a
        // device to pass.
        sb.append(" OR  devices.MxGUID in ( ");
        sb.append("  select nodeId from  hpmxnodeauthorization  ");
        sb.append(" LEFT JOIN hpmxauthorization  ON hpmxnodeauthorization.LUID = hpmxauthorization.LUID ");
        sb.append("  where     hpmxauthorization.userID = '");
        sb.append(curUserIdForScope.getGUID().toString());
        sb.append("') )");

        
        return sb.toString();
    
    }

    private void verifyQueryScopingTableIsUpToDate(Statement stmt)
    {
        // Rebuilds the consolidatedNodeAuths table when scoping is on and the flag says it is
        // stale: the table is truncated and refilled with the node/user pairs from group
        // authorizations and direct node authorizations. A given statement is used when present,
        // otherwise DatabaseUtils. A false return from DatabaseUtils is only logged and the flag
        // is still cleared; an exception leaves the flag set.
        if(!getIsQueryScopingEnabled())
        {
            return;
        }

        // Holding the flag's monitor for the whole rebuild means only one thread rebuilds, and
        // later callers see the cleared flag and return at once.
        synchronized (myNeedsToUpdateAuthTableLock)
        {
            // The common case: nothing has changed since the last rebuild, so queries run without
            // touching the table.
            if (!myNeedsToUpdateAuthTable)
            {
                DEBUG.log(20,"Auth tables are up to date ");
                return;
            }
            try 
            {
                getQueryWriteLock();    // no query may run while the auth table is rebuilt

                long stTime = System.currentTimeMillis();

                // With a caller's statement the update runs on that statement's connection;
                // without one DatabaseUtils runs it.
                if (stmt != null)
                {
                    stmt.executeUpdate("truncate table consolidatedNodeAuths");
                }
                else
                {
                    if (!DatabaseUtils.executeUpdate("truncate table consolidatedNodeAuths"))
                    {
                        DEBUG.severe("Error truncating auth table data for query joins ");
                    }
                }
                // The insert takes its rows from a select rather than from listed values.
                StringBuffer sb = new StringBuffer();
                sb.append("insert into  consolidatedNodeAuths ");                        

                sb.append("select NodeId, userId from hpmxnodegroupObjects ");
                sb.append("LEFT JOIN hpmxnodegroup  ON hpmxnodegroupObjects.NodeGroupLUID = hpmxnodegroup.LUID ");
                sb.append("INNER JOIN hpmxnodegroupauthorization  ON hpmxnodegroupauthorization.NodeGroupLUID = hpmxnodegroup.LUID ");
                sb.append("LEFT JOIN hpmxauthorization  ON hpmxnodegroupauthorization.LUID = hpmxauthorization.LUID ");
                // UNION merges the group-derived and the direct authorization pairs and drops
                // duplicate pairs, so a node authorized both ways appears once per user.
                sb.append("UNION    select nodeId, userId from  hpmxnodeauthorization ");
                sb.append("LEFT JOIN hpmxauthorization  ON hpmxnodeauthorization.LUID = hpmxauthorization.LUID  ");

                if (stmt != null)
                {
                    stmt.executeUpdate(sb.toString());
                }
                else
                {
                    if (!DatabaseUtils.executeUpdate(sb.toString()))
                    {
                        DEBUG.severe("Error creating auth table data for query joins ");
                    }
                }

                DEBUG.log(10,"Time to create consolidated auth table is "+(System.currentTimeMillis()-stTime));
                
                // Cleared only when every step above finished without an exception.
                myNeedsToUpdateAuthTable = false;

            }
            catch (Exception ex)
            {
                // A failed rebuild is logged and leaves the flag set, so the next query tries
                // again.
                DEBUG.severe("Error creating auth table data for query joins ");
                DEBUG.exception(ex);
            }
            finally
            {
                // Releases the write lock taken above, also after an exception.
                releaseQueryExecuteLock();
            }
        }
    }

    public ResultSet runQueryWithResults(PreparedStatement pstmt) throws SQLException
    {
        DEBUG.log(20,"Running query with proper auth API ");

        // Runs a prepared statement under the scoping rules: the authorization table is refreshed
        // first, outside the read lock, and the read lock covers the execute call only. An
        // SQLException is logged and rethrown after the lock is released.
        ResultSet rSet = null;
        try
        {
            // Null makes the rebuild, if one is needed, run through DatabaseUtils.
            verifyQueryScopingTableIsUpToDate(null); // make sure query scoping is up to date
            // Taken after the refresh, so a rebuild never waits on this thread's own read lock.
            getQueryExecuteLock();
            rSet = pstmt.executeQuery();
                
        }
        catch (SQLException ex)
        {
            DEBUG.exception(ex);
            throw ex;
        }
        finally
        {
            // Released right after executeQuery returns; reading the rows happens after the lock
            // is gone.
            releaseQueryExecuteLock();
        }

        return rSet;

    }


    public ResultSet runQueryWithResults(Statement stmt, String sqlToRun) throws SQLException
    {
        DEBUG.log(20,"Running query with proper auth API ");

        // Same as the prepared-statement variant, for raw SQL text.
        ResultSet rSet = null;
        try
        {
            // The caller's statement is passed so a needed rebuild runs on the same connection
            // before the query.
            verifyQueryScopingTableIsUpToDate(stmt); // make sure query scoping is up to date
            getQueryExecuteLock();
            rSet = stmt.executeQuery(sqlToRun);
                
        }
        catch (SQLException ex)
        {
            DEBUG.exception(ex);
            throw ex;
        }
        finally
        {
            releaseQueryExecuteLock();
        }

        return rSet;

    }

    private boolean isNodeInTree(DefaultMutableTreeNode resultTree, int deviceKey)
    {
        // Only the direct children of the result root are compared by device key; devices nested
        // inside an added container tree are not looked at.
        boolean found=false;
        Enumeration children = resultTree.children();
        while (children.hasMoreElements())
        {
            DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) children.nextElement();
            TreeViewDeviceObject treeObj = (TreeViewDeviceObject) tmpNode.getUserObject();
            MxObjectID objId = treeObj.getObjectID();
            // Each child's user object must be a TreeViewDeviceObject; its key is compared with
            // the device key.
            if (objId.getKey() == deviceKey)
            {
                found=true;
                break;
            }
        }
        return found;
    }

    public DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction transaction, int queryId) throws MxInvalidTransactionException, UndefinedQueryException
    {
        // No callback class, so tree nodes get no additional data.
        return runQueryWithTreeResults(transaction, queryId, null);
    }

    public DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction transaction, int queryId, String callbackClass) throws MxInvalidTransactionException, UndefinedQueryException
    {
        HashMap retStatusCounts = new HashMap();
        Connection dbConnection = null;
        Statement stmt = null;
        ResultSet rSet = null;
        // The root has no user object; each device or container tree found is added as one child.
        DefaultMutableTreeNode resultTree = new DefaultMutableTreeNode();
        final String METHOD_NAME = "runQueryWithTreeResults(transaction, queryId)";
        
        DEBUG.enter(METHOD_NAME);
        
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
        Query query = null;
        try
        {
            // Runs a query and builds a tree of its devices: the positive deviceKey values of the
            // rows are collected, then each device not yet a top-level node is added either as a
            // copy of its container tree, with every node turned into a tree view object, or as a
            // single node. The optional callback class adds data to each tree view object.
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);           // fails if transaction invalid
        
            Query queryObject = myManager.getQuery(queryId);                                              // this can throw the UndefinedQueryException

            // Without the local host address the session stays null; the filter then builds its
            // SQL without user row privileges, as noted below.
            UserSession userSession=null;
            try
            {
                InetAddress localHost = InetAddress.getLocalHost();
                userSession = new UserSession(sessionUser, localHost, null);
            }
            catch(UnknownHostException e) // we attempt to continue, but no user row privs will be applied
            {
                DEBUG.log(5,"MxQueryController.RunQueryWithTreeResults - "+e.toString());
            }
        
            FilterBuilder filterBuilder = queryObject.getFilterBuilder();

            // Only the deviceKey column of the result is used, so the full query text is enough.
            String queryStatement = filterBuilder.getFullQuery32(true, userSession); // get the query statement unloaded to 32 characters
                        
            // Device keys are collected first and the connection released before any node objects
            // are built.
            List tmpDevList = new ArrayList();
            try
            {
                dbConnection = DatabaseManager.getDefaultDatabase().getConnection("MxQueryController.runQueryWithTreeResults()");
                stmt = dbConnection.createStatement();
						
                rSet = runQueryWithResults(stmt, queryStatement);

                int devKey = 0;
                while (rSet.next())
                {
                    devKey = 0;
                    devKey = rSet.getInt("deviceKey");
                    // Keys of 0 or below are skipped, and a NULL deviceKey reads as 0, so such
                    // rows never reach the tree.
                    if (devKey > 0)
                    {
                        tmpDevList.add(new Integer(devKey));
                    }
                }
            }
            catch (SQLException e)
            {
                DEBUG.log(5, "DeviceStatusTable "+e);
                DEBUG.exception(e);
            }
            catch (Exception e)
            {
                DEBUG.log(5, "DeviceStatusTable "+e);
                DEBUG.exception(e);
            }
            finally
            {
                try {if(null != rSet) rSet.close(); if (null != stmt) stmt.close();}catch (SQLException e){;}
                try {DatabaseManager.getDefaultDatabase().releaseConnection(dbConnection);}catch (SQLException e){;}
            }

            try
            {
                // Supplies the container tree of a device, if it is linked under another device.
                NodeAssociationsController nodeAssocController = NodeAssociationsController.getDefaultController();

                // For each device, add either a copy of its container tree or a single node
                Iterator iter = tmpDevList.iterator();
                while(iter.hasNext())
                {
                    Integer dkObj = (Integer)iter.next();
                    // Auto-unboxing turns the stored Integer back into an int key.
                    int devKey = dkObj;
							
                    MxNode dev = null;
                    try
                    {
                        dev=null;
                        dev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(devKey);

                        // A device already among the root's children is skipped, so the same key
                        // appearing twice in the rows adds only one top-level node.
                        if((null != dev) && (!isNodeInTree(resultTree, devKey)) )
                        {
                            TreeViewDeviceObject treeDevComp = new TreeViewDeviceObject(transaction, dev);
                            String currentTagId =  treeDevComp.getObjectName();
                            // A failure to load or instantiate the callback class is not caught
                            // per device; it ends the device loop and is logged by the outer
                            // handler.
                            internalTreeViewCallbackProcessing(callbackClass, treeDevComp);
                            DefaultMutableTreeNode tmpBaseNode = new DefaultMutableTreeNode(treeDevComp);                                

                            // A non-null tree means the device sits under other devices, and the
                            // whole container tree is added instead of the single node.
                            DefaultMutableTreeNode treeNode = nodeAssocController.getContainerDeviceTree(transaction, devKey); // check for parents
							
                            if(null != treeNode)                    // this device is hooked under another device so link them
                            {

                                // clone() of a DefaultMutableTreeNode copies the node alone, with
                                // no parent or children; CloneTree.cloneTree is then given the
                                // original and the copy so the container tree is not changed.
                                DefaultMutableTreeNode clone = (DefaultMutableTreeNode)treeNode.clone();
                                CloneTree.cloneTree(treeNode,clone);
									
                                // replace the device keys in the copied tree by tree view objects
                                Enumeration enumr = clone.breadthFirstEnumeration();
										
                                // Walks the copy breadth first and replaces each node's Integer
                                // device key with a tree view object for that device.
                                while (enumr.hasMoreElements())
                                {
 									
                                    DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)enumr.nextElement();
 									
                                    try
                                    {
                                        // Each node's user object must be an Integer device key at
                                        // this point; a node that fails here keeps its Integer and
                                        // only the failure is logged.
                                        MxNode tmpDev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(((Integer)tmpNode.getUserObject()).intValue()); 										
                                        TreeViewDeviceObject tmpTreeViewObj = new TreeViewDeviceObject(transaction, tmpDev);
                                        currentTagId= tmpTreeViewObj.getObjectName();
                                        internalTreeViewCallbackProcessing(callbackClass, tmpTreeViewObj);
                                        tmpNode.setUserObject(tmpTreeViewObj);
                                    }
                                    catch(Exception e)
                                    {
                                        // A failure on one node does not stop the walk, so the
                                        // copy may hold a mix of tree view objects and Integer
                                        // keys.
                                        DEBUG.log(5,"MxQueryController.getQueryResultsWithTree - "+e);
                                        DEBUG.exception(e);
                                    }
                                }
                                // The whole copied container tree becomes one child of the result
                                // root.
                                resultTree.add(clone);
                            }
                            else
                            {
                                internalTreeViewCallbackProcessing(callbackClass, treeDevComp);
                                resultTree.add(tmpBaseNode);
                            }
                        }
                    }
                    catch(MxUndefinedNodeException e)
                    {
                        // An unknown device key is logged and skipped; the other devices are still
                        // added.
                        DEBUG.log(5,"MxQueryController.RunQueryWithTreeResults - error getting MxNode from deviceKey - "+(new Integer(devKey))+" - "+e.toString());
                    }
                }
            }
            catch(Exception e)
            {
                // Failures that end the device loop, including callback class errors, are logged
                // and the tree built so far is returned.
                DEBUG.log(5, "DeviceStatusTable "+e);
                DEBUG.exception(e);
            }
            mySessionManager.updateSession(transaction);                                // Update the timeout values
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        return resultTree;
    }

    public DeviceStatusType runQueryWithDynamicObjectStatus(MxTransaction transaction, int queryId) throws MxInvalidTransactionException
    {
        // Returns the current status of a dynamic query for this session, reusing the cached
        // status object when one exists for the same query id and session id, and otherwise
        // creating one, caching it and returning its status.
        DefaultMutableTreeNode resultTree = new DefaultMutableTreeNode();
        final String METHOD_NAME = "runQueryWithDynamicObjectStatus(transaction, queryId)";
        DEBUG.enter(METHOD_NAME);

        // The shared cache is created on the first call.
        if (null == DynamicCache)
        {
            DynamicCache = new Vector();
        }

        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);

        // reuse the status object of this query for this session if there is one
        ListIterator iter = DynamicCache.listIterator();
        while (iter.hasNext())
        {
            DynamicQueryObject dob = (DynamicQueryObject)iter.next();
            // An entry matches only when both the query id and the session id of its transaction
            // equal those given; the first match is used.
            if (dob.getQueryId() == queryId &&
                dob.getTransaction().getSessionID() ==
                transaction.getSessionID())
                return dob.getQ().getStatus();
        }

        // The status object is built with the session manager, the transaction and the query id,
        // and the status is taken from it.
        DynamicQueryStatusObject statusObject = new DynamicQueryStatusObject(mySessionManager, transaction, queryId);
        DynamicQueryObject cacheEntry = new DynamicQueryObject(queryId, transaction, statusObject);
        // The new entry stays cached until removeFromCache removes it.
        DynamicCache.add(cacheEntry);
        return statusObject.getStatus();
    }

    /**
     * Removes every cache entry for this query id and session id; with no cache yet it does
     * nothing.
     */
    public static void removeFromCache(int queryId, MxTransaction transaction)
    {
        if (null == DynamicCache)
        {
            return;
        }
        ListIterator iter = DynamicCache.listIterator();
        while (iter.hasNext())
        {
            DynamicQueryObject dob = (DynamicQueryObject)iter.next();
            // The list iterator's remove is used so entries can be taken out while walking the
            // cache.
            if (dob.getQueryId() == queryId &&
                dob.getTransaction().getSessionID() ==
                transaction.getSessionID())
                iter.remove();
        }
    }

     /**
      * Loads the named class, creates an instance with its no-argument constructor and, when it is
      * a TreeBuilderCallback, passes it the tree view object. A null or empty name does nothing.
      * Class loading, instantiation and access failures are logged and rethrown.
      */
     public static void internalTreeViewCallbackProcessing(String callbackClass, TreeViewDeviceObject treeViewObject) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        final String METHOD_NAME = "internalTreeViewCallbackProcessing(MxTransaction,String,MxTreeViewObject)";
        DEBUG.enter(METHOD_NAME);

        // A null or empty class name means no callback, and the tree view object is left as it is.
        if((null != callbackClass) && (callbackClass.length() > 0))
            {
            try
            {
                // The class is loaded and instantiated again on every call, once for each tree
                // view object.
                java.lang.Class callbackType = java.lang.Class.forName(callbackClass);
                Object obj = callbackType.newInstance();
                // Only TreeBuilderCallback instances can receive the tree view object; other
                // classes are instantiated and then dropped.
                if(obj instanceof TreeBuilderCallback)
                {
                    ((TreeBuilderCallback)obj).setAdditionalData(treeViewObject);
                }
                else
                {
                    // This message goes to standard output, not to the debug channel.
                    System.out.println("Class is not instance of NetClientListner");
                }
            }
            catch(ClassNotFoundException e)
            {
                DEBUG.log(5, "internalTreeViewCallbackProcessing "+e);
                // Each failure is logged and rethrown unchanged so the caller decides how far it
                // ends the work.
                throw e;
            }
            catch(InstantiationException e)
            {
                DEBUG.log(5, "internalTreeViewCallbackProcessing "+e);
                throw e;
            }
            catch(IllegalAccessException e)
            {
                DEBUG.log(5, "internalTreeViewCallbackProcessing "+e);
                throw e;
            }
        }
    }

    /**
     * Runs update SQL under the scoping rules: the authorization table is refreshed first, then
     * the read lock is held while the statements run. The vector holds StringBuffer statements; a
     * single one runs as one update, any other count as a batch. A false result is only logged;
     * exceptions are logged and rethrown after the lock is released.
     */
    public void runQueryWithOutResults(Vector sqlToRun) throws Exception
    {
        DEBUG.log(20,"Running query with proper auth API ");

        try
        {
            // The rebuild, if needed, runs through DatabaseUtils, since no statement is passed
            // here.
            verifyQueryScopingTableIsUpToDate(null); // make sure query scoping is up to date
            getQueryExecuteLock();

            // Exactly one statement runs as a plain update; an empty vector takes the batch path.
            if (sqlToRun.size()==1)
            {
                // The single element must be a StringBuffer, whose text is run as the update.
                if (!DatabaseUtils.executeUpdate(((StringBuffer) sqlToRun.firstElement()).toString()))
                {
                    DEBUG.log(2, "Error running SQL for query "+sqlToRun);
                }
            }
            else
            {
                // More than one statement is run as one batch.
                if (!DatabaseUtils.executeUpdateWithBatch(sqlToRun))
                {
                    DEBUG.log(2, "Error running SQL for query "+sqlToRun);
                }
            }
        }               
        catch (Exception ex)
        {
            DEBUG.exception(ex);
            // Rethrown after logging; the finally block still releases the read lock.
            throw ex;
        }
        finally
        {
            releaseQueryExecuteLock();
        }
    }

    /**
     * Get a Query, given the guid that identifies it.
     **/
    public Query getQuery(MxTransaction transaction, MxObjectID queryID) throws UndefinedQueryException, MxInvalidTransactionException
    {
        // Looks a query up by its object ID in the manager's cache. Unlike the other lookups, this
        // one does not refresh the session timeout on success; an unknown ID is rethrown without a
        // failure log entry.
        final String METHOD_NAME = "getQuery(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(transaction, METHOD_NAME, 1, MxTransaction.class.getName());
    
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
    
        Query query = null;
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);   // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxLogType_t.MX_NONE.toString());
            // The object ID lookup searches the same cache as the name and numeric id lookups.
            query = myManager.getQuery(queryID);  // check for the query in the cache of our saved queries
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            throw e;
        }

        DEBUG.exit("getQuery(MxTransaction,MxObjectID)");
        return query;

    }
    /**
     * Get a Query without its criteria, for callers that only need
     * the query object itself (for example its MxObjectID).
     **/
    public Query getQueryWithoutCriteria(MxTransaction transaction, MxObjectID queryID) throws UndefinedQueryException, MxInvalidTransactionException
    {
        // Same as getQuery by object ID, but the manager returns the query without its criteria,
        // for callers that only need the query object itself.
        final String METHOD_NAME = "getQuery(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
    
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_QUERY);
    
        Query query = null;
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);   // fails if transaction invalid
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxLogType_t.MX_NONE.toString());
            // The manager decides how the criteria are left out; this method only checks the
            // transaction around the call.
            query = myManager.getQueryWithoutCriteria(queryID);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            throw e;
        }

        DEBUG.exit("getQuery(MxTransaction,MxObjectID)");
        return query;

    }

	/**
	 * Returns the filter builder of the cached query with this id, with no transaction check; an
	 * unknown id throws UndefinedQueryException. The banner and hot-link methods copy it before
	 * changing the view type of a stored query.
	 */
	public FilterBuilder getFilterBuilder(int queryId) throws UndefinedQueryException
	{
		FilterBuilder filterBuilder = null;
		// The manager's lookup throws for an unknown id, so no null check is needed on the query
		// before reading its filter.
		Query query = myManager.getQuery(queryId);
		filterBuilder = query.getFilterBuilder();
		return filterBuilder;
	}

    /**
     * Collects the view names of the category nodes two levels below the given type node: the
     * first level holds access nodes, the second holds categories.
     */
    private static List buildCategoryNameList(DefaultMutableTreeNode categoryNode)
    {
        List categoryNameList = new ArrayList();
        
        // The children of the type node are access nodes, each holding the categories of one
        // access level.
        Enumeration qClassItem = categoryNode.children();                               // for device at this point
        while(qClassItem.hasMoreElements())                                             // for public and private access
        {
            DefaultMutableTreeNode accessNode = (DefaultMutableTreeNode) qClassItem.nextElement();
            Enumeration enumCat = accessNode.children();
            while(enumCat.hasMoreElements())                                            // for each category in this access node
            {
                DefaultMutableTreeNode categoryNameNode = (DefaultMutableTreeNode) enumCat.nextElement();
                Object userObject = categoryNameNode.getUserObject();

                // Only user objects whose class is exactly ViewCategory are taken; subclasses and
                // other objects are skipped.
                if ( userObject.getClass()== ViewCategory.class )
                {
                    ViewCategory viewCat = (ViewCategory) userObject;
                    categoryNameList.add(viewCat.getViewName());          // add the category name to the list
                }
            }
        }

        return categoryNameList;
    }


    /**
     * Maps each category's display name in the given locale to its view name, walking the same two
     * levels as buildCategoryNameList. A public category is taken when publicFlag is true; a
     * private one only when publicFlag is false and the category's user equals the session user.
     */
    private static Map buildCategoryMap(DefaultMutableTreeNode categoryNode, Locale locale, MxUser sessionUser, boolean publicFlag)
    {
        Map categoryMap = new HashMap();
        
        Enumeration qClassItem = categoryNode.children();                               // for device at this point
        while(qClassItem.hasMoreElements())                                             // for public and private access
        {
            DefaultMutableTreeNode accessNode = (DefaultMutableTreeNode) qClassItem.nextElement();
            Enumeration enumCat = accessNode.children();
            while(enumCat.hasMoreElements())                                            // for each category in this access node
            {
                DefaultMutableTreeNode categoryNameNode = (DefaultMutableTreeNode) enumCat.nextElement();
                Object userObject = categoryNameNode.getUserObject();

                if(userObject.getClass().equals(ViewCategory.class))
                {
                    ViewCategory viewCat = (ViewCategory) userObject;
                    // Public categories are listed only when publicFlag is true, private ones only
                    // when it is false.
                    if(viewCat.getIsPublic() == publicFlag)
                    {
                        MxUser user = viewCat.getUser();
                        // Private categories owned by other users are left out, so a user only
                        // sees their own private categories.
                        if((viewCat.getIsPublic()) || ( (!viewCat.getIsPublic()) && sessionUser.equals(user)))
                        {
                            String localizedName = viewCat.getDisplayName(locale);
                            categoryMap.put(localizedName, viewCat.getViewName());
                            DEBUG.log(15, "[ViewCategoryMap] Key="+localizedName+" FullCatName="+viewCat.getViewName());
                        }
                    }
                }
            }
        }

        return categoryMap;
    }

    /**
     * Non-dynamic queries are first removed from their collections and then deleted from the
     * manager; dynamic queries are only deleted from the manager.
     */
    private void removeQuery(MxTransaction transaction, Query queryObject) throws MxInvalidTransactionException, MxUndefinedCollectionException, MxInvalidObjectException, MxUndefinedCollectionMemberException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxCollectionMemberDeleteException, MxInvalidCollectionOperationException, MxUndefinedObjectException, MxQueryPersistenceException, InvalidQueryOperationException
    {
		// Dynamic queries were never put in a collection, so only persistent queries need the
		// collection cleanup.
		if (!queryObject.isDynamic())
		{
            collectionController.removeQueryForDeletion(transaction, queryObject);
        }
		
		// The manager delete runs after the collection cleanup, so the collection step throwing
		// keeps the query.
		myManager.deleteQuery(queryObject);
    }

    /**
     * Returns true when the collection controller finds that the query may be deleted; each
     * exception the check throws is logged and rethrown, so false is never returned.
     */
    public boolean isQueryDeletable(MxTransaction transaction, Query queryObject) throws MxInvalidCollectionOperationException, MxCollectionMemberDeleteException, MxUndefinedCollectionException, MxInvalidTransactionException
	{
		final String METHOD_NAME = "isQueryDeletable(MxTransaction, Query)";
		DEBUG.enter(METHOD_NAME);
				
        boolean result = false;
		

		try {
				// The collection controller's check throws when the query may not be deleted.
				collectionController.canQueryBeDeleted(transaction, queryObject);
				
				// Reached only when the check returned without an exception.
				result = true;
			}
		catch (MxCollectionMemberDeleteException e)
		{
			DEBUG.exception(e);
            throw e;
		}		
		catch (MxUndefinedCollectionException e)
		{
			DEBUG.exception(e);
			throw e;
			
		}		
		catch (MxInvalidCollectionOperationException e)
		{
			DEBUG.exception(e);
			throw e;
			
		}
		catch (MxInvalidTransactionException e)
		{
			DEBUG.exception(e);
			throw e;
			
		}

		DEBUG.exit(METHOD_NAME);		
		return result;
	}

	/**
	 * Reloads the queries and the categories.
	 */
	public void initializeQueries()
	{
		// Reloads the manager's queries and then the category list; an invalid transaction during
		// the reload is only logged, so the method returns normally.
		final String METHOD_NAME = "initializeQueries()";	
		DEBUG.enter( METHOD_NAME );
		
		boolean result = true;
		try {
				// Queries are reloaded before the categories.
				myManager.initializeQueries();
				ViewCategory.allCategories();					
			}
		catch (MxInvalidTransactionException e)
		{
			DEBUG.exception(e);
		}
		
		DEBUG.exit(METHOD_NAME);		
		
		
	}


    /**
     * Checks to see if the session user has rights to either create or modify this query.
     */
    private void verifyQueryPrivilege(MxTransaction transaction, Query query, MxUser sessionUser) throws MxInvalidTransactionException
    {
        // Users holding the public list modification privilege may change any query. Others are
        // rejected when the query is in the shared area or was created by someone else: user A may
        // change a private query A created, but not one created by user B or one that is shared.
        final String METHOD_NAME = "verifyQueryPrivilege(Query,MxUser)";
        DEBUG.enter(METHOD_NAME);

        // The privilege lets the holder skip both the shared check and the creator check.
        if(!sessionUser.hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE))
        {
            boolean isShared=false;
            try 
            {
                if (collectionController.isInShared(transaction, query.getObjectID()))
                {
                    isShared=true;
                }
            }
            catch (MxUndefinedCollectionException e)
            {
                // If the query's collection or membership cannot be found, the query is treated as
                // not shared.
                isShared=false;
                DEBUG.exception(e);
            }
            catch (MxUndefinedCollectionMemberException e)
            {
                isShared=false;
                DEBUG.exception(e);
            }


            // The creator check compares the session user's name string with the query's
            // created-by text exactly.
            if(isShared ||(!sessionUser.getNameString().equals(query.getCreatedBy())))
            {
                MxInvalidTransactionException e = new MxInvalidTransactionException(
                                                MxInvalidTransactionException.UNAUTHORIZED_USER,
                                                sessionUser.getName().toString());
                DEBUG.exception(e);
                DEBUG.exit("verifyQueryPrivilege(Query,MxUser)");
                throw e;
            }
        }

        DEBUG.exit("verifyQueryPrivilege(Query,MxUser)");
    }

    /**
     * Builds a pipe-separated category name of five fields: the category type, the admin key, the
     * public access text, 0 and the query's category name.
     */
    private static String buildCategoryName(Query query, MxUser sessionUser, MxUser adminUser)
    {
        StringBuffer catNameBuffer = new StringBuffer();
        // Queries without a category type use their query type in the first field.
        String categoryType = query.getCategoryType();
        if(null == categoryType)
        {
            categoryType = query.getQueryType();
        }
        catNameBuffer.append(categoryType);
        catNameBuffer.append("|");
        // The admin key is used as the second field for every query, whoever creates it.
        catNameBuffer.append(adminUser.getKey());
        catNameBuffer.append("|");
        catNameBuffer.append(QueryAccess.PUBLIC.toString());
        catNameBuffer.append("|");
        // The fourth field is always 0 here, while getHiddenQueryCategory repeats the admin key in
        // it.
        catNameBuffer.append(0);
        catNameBuffer.append("|");
        catNameBuffer.append(query.getCategoryName());

        return catNameBuffer.toString();
    }

    /**
     * Replaces the numeric mode of a CriteriaValue with the OperationMode object from the id-keyed
     * map, changing the value in place and returning it. Other value types are returned untouched,
     * and a mode id missing from the map sets the mode to null.
     */
    Object resolveOperation(Object valueObject, Map operationModeMap)
    {
        if(valueObject instanceof CriteriaValue)
        {
            CriteriaValue value = (CriteriaValue)valueObject;
            int modeID = value.getMode();
            // The map is keyed by Integer mode id, so mode id 3 is looked up with an Integer of 3.
            OperationMode mode = (OperationMode)operationModeMap.get(new Integer(modeID));
            value.setMode(mode);
        }
        return valueObject;
    }

}//end of query controller
