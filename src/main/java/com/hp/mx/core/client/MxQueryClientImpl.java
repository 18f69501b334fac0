/*
 * Client-side front end for query and query-category operations. Each public method forwards its
 * arguments to the query controller method of the same name, putting a fresh transaction taken
 * from the session first, and returns whatever the controller returns. Every public method uses
 * the same frame: it traces entry, makes one controller call, and traces exit in a finally block
 * so exit is logged on success and on failure. A RemoteException from that call is traced and
 * replaced by MxSessionClosedException, while the controller's declared domain exceptions pass
 * through unchanged. The session and controller given to the constructor are the only instance
 * state, and all instances share one tracer.
 */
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
import com.hp.mx.core.controllers.MxQueryControllerIfc;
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
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class MxQueryClientImpl extends MxClientImpl implements MxQueryClient {

    /**
     * One tracer shared by all instances, built from this class's Class object. The conditional
     * caches that object in clientClass: when clientClass is still null, it is loaded by name
     * through classForName and stored; otherwise the stored value is reused. This relies on static
     * initializers running in textual order. Because clientClass has no initializer of its own, it
     * keeps the value assigned here. Giving it an explicit "= null" would reset it after DEBUG is
     * built.
     */
    private static final MxTracer DEBUG =
        new MxTracer(MxQueryClientImpl.clientClass == null
            ? (MxQueryClientImpl.clientClass =
                classForName("com.hp.mx.core.client.MxQueryClientImpl"))
                    : MxQueryClientImpl.clientClass);

    /**
     * Controller that performs every operation in this class. It is kept under its query-specific
     * interface type, while the same object is also handed to the superclass constructor.
     */
    protected MxQueryControllerIfc myController;

    /**
     * Session that supplies the transaction passed as the first argument of each controller call;
     * each public method calls nextTransaction exactly once per invocation.
     */
    protected MxSessionClientImpl mySession;

    /**
     * Cache for this class's Class object, filled while DEBUG is being initialized. It is static
     * and package-private, so every instance and the rest of the package see the same value.
     */
    static Class clientClass;

    /**
     * Neither argument is checked for null here. With a null session, each later public method
     * fails with a NullPointerException when it calls nextTransaction, and that exception is not
     * converted because only RemoteException is caught.
     */
    public MxQueryClientImpl(MxSessionClientImpl session,
        MxQueryControllerIfc controller) {
        super(controller);
        final String METHOD_NAME =
            "MxQueryClientImpl(MxSessionManager,MxQueryControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        // This class never reassigns the session after construction, so an instance stays tied to
        // the session it was built with.
        mySession = session;
        myController = controller;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Registers a category for an object type and returns the controller's string result. The
     * boolean and the locale are forwarded as given, and their meaning is decided by the
     * controller.
     */
    public String addCategory(String objectType, String category,
        Locale locale, boolean LDAPEntry) throws MxFailedAuthenticationException,
        MxInvalidTransactionException, InvalidCategoryException {

        final String METHOD_NAME =
            "addCategory(String,String,Locale,boolean)";
        DEBUG.enter(METHOD_NAME);

        String retCat = null;

        try {
            // nextTransaction is evaluated as part of the argument list, so a new transaction is
            // taken before the controller is reached. Any exception other than RemoteException
            // that the session throws escapes this method unconverted.
            retCat = myController.addCategory(mySession.nextTransaction(), objectType,
                category, locale, LDAPEntry);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            // MxSessionClosedException must be unchecked, because most methods here throw it
            // without listing it in their throws clause, which Java allows only for unchecked
            // exceptions. It is built with no arguments, so the RemoteException reaches callers
            // only through the trace written just above.
            throw new MxSessionClosedException();
        } finally {
            // The finally block logs exit on every path, including after the replacement exception
            // is thrown, so entry and exit traces stay paired.
            DEBUG.exit(METHOD_NAME);
        }

        // The null initial value of retCat is never returned, because the only catch block always
        // throws; reaching this line means the controller call completed.
        return retCat;
    }

    /**
     * Overload that takes the category as a prebuilt CategoryValue. Unlike the other overload, it
     * also lets MxUndefinedUserException from the controller pass through.
     */
    public String addCategory(CategoryValue cat, Locale locale)
    throws MxUndefinedUserException, InvalidCategoryException,
    MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME =
            "addCategory(catValue,Locale)";
        DEBUG.enter(METHOD_NAME);

        String retCat = null;
        try {
            retCat = myController.addCategory(mySession.nextTransaction(), cat, locale);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return retCat;
    }

    /**
     * Adds a query and returns the controller's int result. Every exception in the long throws
     * clause comes straight from the controller unchanged; only RemoteException is translated.
     */
    public int addQuery(Query query, Locale locale)
        throws MxInvalidTransactionException, DuplicateQueryException,
        MxUndefinedUserException, InvalidQueryException,
        UndefinedCategoryException, MxCollectionPersistenceException,
        MxDuplicateCollectionException, MxUndefinedCollectionException,
        MxUndefinedCollectionMemberException,
        MxInvalidCollectionOperationException, MxInvalidObjectException,
        MxCollectionMemberAddException, MxCollectionTreeLoopException,
        MxDuplicateCollectionException, MxFailedAuthenticationException {
        final String METHOD_NAME = "addQuery(Query,Locale)";
        DEBUG.enter(METHOD_NAME);
        // The 0 default is never returned, because a failed call always ends in an exception
        // instead.
        int result = 0;
        try {
            result = myController.addQuery(mySession.nextTransaction(), query, locale);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Overload taking an MxCollection in place of a Locale and returning a Query rather than an
     * int. A call such as addQuery(q, null) does not compile, because null matches both overloads,
     * so callers passing null must cast it to pick one.
     */
    public Query addQuery(Query query, MxCollection collection)
    throws MxInvalidTransactionException, DuplicateQueryException,
    MxUndefinedUserException, InvalidQueryException,
    UndefinedCategoryException, MxCollectionPersistenceException,
    MxDuplicateCollectionException, MxUndefinedCollectionException,
    MxUndefinedCollectionMemberException,
    MxInvalidCollectionOperationException, MxInvalidObjectException,
    MxCollectionMemberAddException, MxCollectionTreeLoopException,
    MxDuplicateCollectionException, MxFailedAuthenticationException {
        final String METHOD_NAME = "addQuery(Query,Locale)";
        DEBUG.enter(METHOD_NAME);
        Query result = null;
        try {
            result = myController.addQuery(mySession.nextTransaction(), query, collection);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Returns nothing, so success is signalled only by the absence of an exception. Failures
     * arrive as one of the controller's declared exceptions or as MxSessionClosedException.
     */
    public void modifyQuery(Query query, Locale locale)
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException, InvalidQueryException,
        InvalidQueryOperationException, MxUndefinedUserException,
        MxInvalidOperationException, DuplicateQueryException,
        MxQueryPersistenceException, UndefinedQueryException {
        final String METHOD_NAME =
            "modifyQuery(Query,Locale)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.modifyQuery(mySession.nextTransaction(), query, locale);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Behaves like the two-argument overload called with a null callbackClass, since both reach
     * the same controller method and this one passes null explicitly.
     */
    public DefaultMutableTreeNode runQueryWithTreeResults(int queryId)
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException, InvalidQueryException,
        InvalidQueryOperationException, MxUndefinedUserException,
        UndefinedQueryException {
        final String METHOD_NAME = "runQueryWithTreeResults(QueryId)";
        DEBUG.enter(METHOD_NAME);
        DefaultMutableTreeNode result = null;
        try {
            result = myController.runQueryWithTreeResults(mySession.nextTransaction(), queryId, null);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * callbackClass travels to the controller as a plain string. This method neither resolves nor
     * validates it, so a bad value can only be reported by the controller.
     */
    public DefaultMutableTreeNode
    runQueryWithTreeResults(int queryId, String callbackClass)
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException,
        InvalidQueryException, InvalidQueryOperationException,
        MxUndefinedUserException, UndefinedQueryException {
        final String METHOD_NAME = "runQueryWithTreeResults(QueryId, callbackClass)";
        DEBUG.enter(METHOD_NAME);
        DefaultMutableTreeNode result = null;
        try {
            result = myController.runQueryWithTreeResults(mySession.nextTransaction(), queryId, callbackClass);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }


    /**
     * Returns the controller's raw, untyped List as received. The element type is set by the
     * controller, and this method does not copy the list.
     */
    public List getQueryNameList()
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException {
        final String METHOD_NAME = "getQueryNameList()";
        DEBUG.enter(METHOD_NAME);
        List result = null;
        try {
            result = myController.getQueryNameList(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * The queryNames list is forwarded as given, without any check here for null or empty input,
     * so those cases are handled entirely by the controller.
     */
    public Map getCriteriaTitleTable(List queryNames, Locale locale)
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException {
        final String METHOD_NAME = "getCriteriaTitleTable(List,Locale)";
        DEBUG.enter(METHOD_NAME);

        Map result = null;
        try {
            result = myController.getCriteriaTitleTable(mySession.nextTransaction(), queryNames,
                locale);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return result;
    }

    /**
     * Lookup by object ID. The getQuery overloads, by object ID, name or int ID, each make their
     * own controller call, and nothing is cached here. Repeating a lookup therefore costs a new
     * transaction and a new call every time.
     */
    public Query getQuery(MxObjectID objID)
        throws MxFailedAuthenticationException,
        UndefinedQueryException, MxInvalidTransactionException {
        final String METHOD_NAME = "getMxQuery(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        Query result = null;
        try {
            result = myController.getQuery(mySession.nextTransaction(), objID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return result;
    }

    /**
     * Same argument as getQuery(MxObjectID) but a different controller method. The two results
     * come from separate controller code, so they should not be assumed interchangeable.
     */
    public Query getQueryWithoutCriteria(MxObjectID objID)
        throws MxInvalidTransactionException,
        UndefinedQueryException, MxFailedAuthenticationException {
        final String METHOD_NAME = "getQueryWithoutCriteria(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        Query result = null;
        try {
            result = myController.getQueryWithoutCriteria(mySession.nextTransaction(), objID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return result;
    }

    /**
     * Overload resolution picks this version for a String and getQuery(int) for an int.
     * getQuery("42") therefore searches by the name "42", and an ID held as text must be parsed
     * first to reach the int lookup.
     */
    public Query getQuery(String queryName)
        throws MxFailedAuthenticationException, UndefinedQueryException,
        MxInvalidTransactionException {
        final String METHOD_NAME = "getQuery(String)";
        DEBUG.enter(METHOD_NAME);

        Query result = null;
        try {
            result = myController.getQuery(mySession.nextTransaction(), queryName);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return result;
    }

    /**
     * Name-keyed counterpart of getExpandedQuery(int). Like the getQuery pair, no Locale is sent
     * with the lookup.
     */
    public Query getExpandedQuery(String queryName)
        throws MxFailedAuthenticationException, UndefinedQueryException,
        MxInvalidTransactionException {
        final String METHOD_NAME = "getExpandedQuery(String)";
        DEBUG.enter(METHOD_NAME);

        Query result = null;
        try {
            result = myController.getExpandedQuery(mySession.nextTransaction(), queryName);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return result;
    }

    /**
     * int-keyed form. A numeric argument binds here and a String binds to the overload above,
     * following the same rule as getQuery.
     */
    public Query getExpandedQuery(int queryID)
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException, UndefinedQueryException {
        final String METHOD_NAME = "getExpandedQuery(int)";
        DEBUG.enter(METHOD_NAME);

        Query result = null;
        try {
            result = myController.getExpandedQuery(mySession.nextTransaction(), queryID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return result;
    }

    /**
     * int-ID lookup. An int argument binds here rather than to the object-ID or name forms.
     */
    public Query getQuery(int queryID)
        throws MxFailedAuthenticationException, UndefinedQueryException,
        MxInvalidTransactionException {
        final String METHOD_NAME = "getQuery(int)";
        DEBUG.enter(METHOD_NAME);

        Query result = null;
        try {
            result = myController.getQuery(mySession.nextTransaction(), queryID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return result;
    }

    /**
     * Reports whether the controller allows removing the given query. The true default is never
     * returned: if the call fails, the method throws, so callers get either the controller's
     * answer or an exception, never an assumed yes.
     */
    public boolean isQueryDeletable(int queryID, Locale locale)
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException, UndefinedQueryException,
        InvalidQueryOperationException, MxCollectionMemberDeleteException,
        MxUndefinedCollectionException {
        final String METHOD_NAME = "isQueryDeletable(int,Locale)";
        DEBUG.enter(METHOD_NAME);
        // Overwritten by the controller's answer before any return.
        boolean result = true;
        try {
            result = myController.isQueryDeletable(mySession.nextTransaction(), queryID, locale);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return result;
    }

    /**
     * Removes a query by name; the overload below removes one by int ID through the controller's
     * matching method. Neither method calls isQueryDeletable first, so a caller that wants that
     * check has to make it before removing.
     */
    public void removeQuery(String queryName, Locale locale)
        throws MxInvalidTransactionException, MxUndefinedCollectionException,
        MxInvalidObjectException, MxUndefinedCollectionMemberException,
        MxCollectionPersistenceException, MxDuplicateCollectionException,
        MxCollectionMemberDeleteException,
        MxInvalidCollectionOperationException, MxUndefinedObjectException,
        MxQueryPersistenceException, InvalidQueryOperationException,
        MxFailedAuthenticationException {
        final String METHOD_NAME = "removeQuery(String,Locale)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.removeQuery(mySession.nextTransaction(), queryName, locale);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * ID-keyed removal. It can raise the same exceptions as the name-keyed form, all passed
     * through from the controller.
     */
    public void removeQuery(int queryID, Locale locale)
        throws MxInvalidTransactionException, MxUndefinedCollectionException,
        MxInvalidObjectException, MxUndefinedCollectionMemberException,
        MxCollectionPersistenceException, MxDuplicateCollectionException,
        MxCollectionMemberDeleteException,
        MxInvalidCollectionOperationException, MxUndefinedObjectException,
        MxQueryPersistenceException, InvalidQueryOperationException,
        MxFailedAuthenticationException {
        final String METHOD_NAME = "removeQuery(int,Locale)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.removeQuery(mySession.nextTransaction(), queryID, locale);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Fetches the controller's query list with no arguments besides the transaction, and returns
     * it as received.
     */
    public List getQueryList()
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getQueryList()";
        DEBUG.enter(METHOD_NAME);

        List results = null;
        try {
            results = myController.getQueryList(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }

    /**
     * Runs a query named by a string and returns the controller's flat List of results. The
     * tree-returning methods above take an int ID instead.
     */
    public List executeQuery(String queryName)
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException,
        UndefinedQueryException {
        final String METHOD_NAME = "executeQuery(String)";
        DEBUG.enter(METHOD_NAME);

        List results = null;
        try {
            results = myController.executeQuery(mySession.nextTransaction(), queryName);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return results;
    }

    /**
     * Each call fetches a factory from the controller, and nothing is cached here. Callers that
     * need it repeatedly should keep the returned reference rather than call again.
     */
    public CriteriaDataObjectFactory getCriteriaFactory()
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getCriteriaFactory()";
        DEBUG.enter(METHOD_NAME);

        CriteriaDataObjectFactory result = null;
        try {
            result = myController.getCriteriaFactory(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return result;
    }

    /**
     * The data parameter is reassigned to the controller's return value, and that value is what
     * comes back. Callers must use the returned object rather than assume their argument was
     * updated in place.
     */
    public CriteriaDataObject
    setCriteriaValueSelectionTree(CriteriaDataObject data, Locale locale)
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException {
        final String METHOD_NAME = "setCriteriaValueSelectionTree(CriteriaDataObject,Locale)";
        DEBUG.enter(METHOD_NAME);

        try {
            data =
                myController.setCriteriaValueSelectionTree(mySession.nextTransaction(), data,
                    locale);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return data;
    }


    /**
     * Category list with no arguments besides the transaction. It is served by a different
     * controller method from getCategoryObjectList below.
     */
    public List getQueryCategoryList()
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getQueryCategoryList()";
        DEBUG.enter(METHOD_NAME);

        List results = null;
        try {
            results = myController.getQueryCategoryList(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }

    /**
     * Backed by the controller's getCategoryObjectList. Its result can differ from
     * getQueryCategoryList above, since the two are separate controller calls.
     */
    public List getCategoryObjectList()
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getCategoryObjectList()";
        DEBUG.enter(METHOD_NAME);

        List results = null;
        try {
            results = myController.getCategoryObjectList(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }

    /**
     * All three arguments, including the isPublic flag, go to the controller unchanged, and the
     * map it returns is handed back as received.
     */
    public Map getQueryCategoryMapByType(String type, Locale locale, boolean isPublic)
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getQueryCategoryMapByType(String,Locale)";
        DEBUG.enter(METHOD_NAME);

        Map results = null;
        try {
            results = myController.getQueryCategoryMapByType(mySession.nextTransaction(), type, locale, isPublic);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }


    /**
     * Returns the controller's map for the given locale. The map is rebuilt by a controller call
     * on every invocation.
     */
    public Map getOperationModeMap(Locale locale)
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getOperationModeMap(Locale)";
        DEBUG.enter(METHOD_NAME);

        Map results = null;
        try {
            results = myController.getOperationModeMap(mySession.nextTransaction(), locale);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }


    /**
     * Overloaded on the type of the second argument. For example, runBannerQuery(2, 7) binds to
     * this default-query form, while runBannerQuery(2, 7L), or a call with a long variable, binds
     * to the collection form below.
     */
    public Map runBannerQuery(int severity, int defaultQueryId)
    throws MxFailedAuthenticationException, UndefinedQueryException,
    MxInvalidTransactionException {
        final String METHOD_NAME = "runBannerQuery(int, int)";
        DEBUG.enter(METHOD_NAME);

        Map results = null;
        try {
            results = myController.runBannerQuery(mySession.nextTransaction(), severity, defaultQueryId);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }

    /**
     * Collection form of the banner query. Only this overload and the matching createHotLinkQuery
     * overload let MxUndefinedGroupException and MxUndefinedCollectionException through.
     * MxSessionClosedException is listed here, but as an unchecked exception it is thrown the same
     * way by the methods that omit it.
     */
    public Map runBannerQuery(int severity, long collectionLuid)
    throws MxFailedAuthenticationException, MxInvalidTransactionException,
    MxUndefinedGroupException, UndefinedQueryException, MxSessionClosedException,
    UndefinedQueryException, MxUndefinedCollectionException {
        final String METHOD_NAME = "runBannerQuery(int, long)";
        DEBUG.enter(METHOD_NAME);

        Map results = null;
        try {
            results = myController.runBannerQuery(mySession.nextTransaction(), severity, collectionLuid);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }


    /**
     * Follows the same int-versus-long rule as runBannerQuery. createHotLinkQuery(c, t, 7) uses
     * this default-query form and createHotLinkQuery(c, t, 7L) uses the collection form, and the 0
     * default is never returned on failure.
     */
    public int createHotLinkQuery(int criteria, int tab, int defaultQueryId)
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "createHotLinkQuery(int, int, int)";
        DEBUG.enter(METHOD_NAME);

        int results = 0;
        try {
            results = myController.createHotLinkQuery(mySession.nextTransaction(), criteria, tab, defaultQueryId);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }


    /**
     * Collection form, chosen when the third argument is a long. It declares more exceptions than
     * the int form because the controller can also reject the collection or group.
     */
    public int createHotLinkQuery(int criteria, int tab, long collectionLuid)
    throws MxFailedAuthenticationException, MxInvalidTransactionException,
    UndefinedQueryException, MxUndefinedGroupException,
    MxUndefinedCollectionException {
        final String METHOD_NAME = "createHotLinkQuery(int, int, long)";
        DEBUG.enter(METHOD_NAME);

        int results = 0;
        try {
            results = myController.createHotLinkQuery(mySession.nextTransaction(), criteria, tab, collectionLuid);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }

    /**
     * Separate hot-link variant taking a boolean in place of a query or collection ID. Because its
     * name differs, it cannot be confused with createHotLinkQuery during overload resolution.
     */
    public int createOverviewHotLinkQuery(int criteria, int tab,
    boolean defaultGroupBy) throws MxFailedAuthenticationException,
    MxInvalidTransactionException {
        final String METHOD_NAME = "createOverviewHotLinkQuery(int, int, boolean)";
        DEBUG.enter(METHOD_NAME);

        int results = 0;
        try {
            results = myController.createOverviewHotLinkQuery(mySession.nextTransaction(), criteria, tab, defaultGroupBy);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }

    /**
     * Forwards the category string to the controller, which returns its display name. No locale is
     * sent, unlike the other category calls.
     */
    public String getQueryCategoryDisplayName(String category)
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getQueryCategoryDisplayName(String)";
        DEBUG.enter(METHOD_NAME);

        String results = null;
        try {
            results = myController.getQueryCategoryDisplayName(mySession.nextTransaction(), category);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;
    }

    /**
     * Runs a query by int ID and returns the controller's DeviceStatusType rather than a list or
     * tree.
     */
    public DeviceStatusType runQueryWithDynamicObjectStatus(int queryID)
        throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getQueryCategoryDisplayName(String)";
        DEBUG.enter(METHOD_NAME);

        DeviceStatusType results = null;

        try {
            results = myController.runQueryWithDynamicObjectStatus(mySession.nextTransaction(),
                queryID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return results;

    }

    /**
     * Within this class, only the DEBUG initializer calls this method. Class.forName asks for the
     * named class to be initialized, and since that class is the one already being initialized on
     * this thread, the call returns at once. A ClassNotFoundException is rethrown as
     * NoClassDefFoundError carrying only its message, so the failure surfaces as an Error rather
     * than a checked exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
