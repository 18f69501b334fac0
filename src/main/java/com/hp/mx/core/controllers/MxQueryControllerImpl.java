/*
 * Exposes query, category and criteria operations to remote callers over Java RMI by passing every
 * call to one shared MxQueryController. Each method hands its arguments to that controller
 * unchanged and returns its result or lets its exceptions propagate unchanged, so all real
 * behaviour lives in the controller. The delegate is fetched once per instance when the object is
 * constructed and is then used by every call. Only the two tree-result query runs are
 * synchronized, so they exclude each other on one instance but never block the other methods.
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
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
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
 * Extending UnicastRemoteObject makes each instance a remote object that is exported when
 * constructed, so non-remote results such as Query, List, Map and tree nodes reach remote callers
 * as serialized copies, not as live references.
 */
public class MxQueryControllerImpl extends java.rmi.server.UnicastRemoteObject
    implements MxQueryControllerIfc {
    /**
     * Field initializers run after super() returns, so this default controller is obtained just
     * after the object has been exported; every method below uses this one reference.
     */
    private MxQueryController  myController = MxQueryController.getDefaultController();


    /**
     * super() exports the object, which is why construction can fail with RemoteException.
     */
    public MxQueryControllerImpl() throws MxObjectPersistenceException, java.rmi.RemoteException {
        super();
    }


    /**
     * Builds a category from separate template, name and visibility values; the returned String is
     * whatever the controller produces for the new category.
     */
    public String addCategory(MxTransaction tx, String template, String name, Locale locale, boolean publicFlag) throws MxInvalidTransactionException, InvalidCategoryException, java.rmi.RemoteException {
        return myController.addCategory (tx, template, name, locale, publicFlag);
    }


    /**
     * Same operation driven by a prepared CategoryValue; unlike the other overload it can also
     * fail with MxUndefinedUserException.
     */
    public String addCategory(MxTransaction tx, CategoryValue catValue, Locale locale) throws MxInvalidTransactionException, MxUndefinedUserException, InvalidCategoryException, java.rmi.RemoteException {
        return myController.addCategory (tx, catValue, locale);
    }


    /**
     * Returns an int from the controller, while the MxCollection overload below returns a Query,
     * so callers choose by the result they need as well as by the second argument.
     */
    public int addQuery(MxTransaction tx, Query q, Locale locale) throws MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, InvalidQueryException, UndefinedCategoryException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxInvalidObjectException, MxCollectionMemberAddException, MxCollectionTreeLoopException, MxDuplicateCollectionException {
        return myController.addQuery (tx, q, locale);
    }


    /**
     * Takes the target parent collection directly instead of a Locale; the long throws list is the
     * controller's collection and query failures passed on unchanged.
     */
    public Query addQuery(MxTransaction tx, Query q, MxCollection parentCollection) throws MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException, InvalidQueryException, UndefinedCategoryException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidCollectionOperationException, MxInvalidObjectException, MxCollectionMemberAddException, MxCollectionTreeLoopException, MxDuplicateCollectionException {
        return myController.addQuery (tx, q, parentCollection);
    }


    /**
     * Returns nothing, so the caller learns of failure only through the declared exceptions.
     */
    public void modifyQuery(MxTransaction tx, Query q, Locale locale) throws InvalidQueryOperationException, MxInvalidTransactionException, InvalidQueryException, UndefinedQueryException, MxInvalidOperationException, DuplicateQueryException, MxQueryPersistenceException, RemoteException {
       myController.modifyQuery (tx, q, locale);
    }


    /**
     * synchronized on this instance: while one tree-result run is in progress, the other overload
     * on the same object waits, but executeQuery and all unsynchronized methods still run
     * concurrently.
     */
    public synchronized DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction tx, int id) throws java.rmi.RemoteException, MxUndefinedUserException, MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException, UndefinedQueryException {
      return myController.runQueryWithTreeResults (tx, id);

    }


    /**
     * Shares the monitor with the two-argument overload; the callbackClass string is passed to the
     * controller unchanged.
     */
    public synchronized DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction tx, int id, String callbackClass) throws java.rmi.RemoteException, MxUndefinedUserException, MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException, UndefinedQueryException {
      return myController.runQueryWithTreeResults (tx, id, callbackClass);

    }


    public List getQueryNameList(MxTransaction tx) throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.getQueryNameList (tx);
    }


    /**
     * The criteria names and Locale go straight to the controller, which builds the returned table
     * of titles.
     */
    public Map getCriteriaTitleTable(MxTransaction tx, List criteriaNameList, Locale locale) throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.getCriteriaTitleTable (tx, criteriaNameList, locale);
    }


    /**
     * One of three getQuery overloads, picked at compile time by the second argument's type:
     * MxObjectID here, String and int below.
     */
    public Query getQuery(MxTransaction tx, MxObjectID queryObjID) throws java.rmi.RemoteException, MxInvalidTransactionException, UndefinedQueryException {
        return myController.getQuery (tx, queryObjID);
    }


    /**
     * Separate from getQuery so the controller can return a Query loaded without its criteria.
     */
    public Query getQueryWithoutCriteria(MxTransaction tx, MxObjectID queryID) throws java.rmi.RemoteException, MxInvalidTransactionException, UndefinedQueryException {
        return myController.getQueryWithoutCriteria(tx, queryID);
    }


    public Query getQuery(MxTransaction tx, String queryName) throws java.rmi.RemoteException, MxInvalidTransactionException, UndefinedQueryException {
        return myController.getQuery (tx, queryName);
    }


    /**
     * getExpandedQuery is overloaded by name and by int id in the same way as getQuery.
     */
    public Query getExpandedQuery(MxTransaction tx, String queryName) throws java.rmi.RemoteException, MxInvalidTransactionException, UndefinedQueryException {
        return myController.getExpandedQuery(tx,queryName);
    }

    public Query getExpandedQuery(MxTransaction tx, int queryId) throws java.rmi.RemoteException, MxInvalidTransactionException, UndefinedQueryException {
        return myController.getExpandedQuery(tx,queryId);
    }


    public Query getQuery(MxTransaction tx, int queryID) throws java.rmi.RemoteException, MxInvalidTransactionException, UndefinedQueryException {
        return myController.getQuery (tx, queryID);
    }


    /**
     * Only asks the controller for a yes or no; nothing is removed here, so a caller must still
     * call removeQuery.
     */
    public boolean isQueryDeletable(MxTransaction tx, int queryID, Locale locale) throws java.rmi.RemoteException, MxUndefinedCollectionException, InvalidQueryOperationException, MxCollectionMemberDeleteException, MxInvalidTransactionException, UndefinedQueryException {
        return myController.isQueryDeletable (tx, queryID, locale);
    }

    /**
     * removeQuery by name and by int id throw the same exceptions, so callers can handle both the
     * same way.
     */
    public void removeQuery(MxTransaction tx, String queryName, Locale locale) throws java.rmi.RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException, MxInvalidObjectException, MxUndefinedCollectionMemberException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxCollectionMemberDeleteException, MxInvalidCollectionOperationException, MxUndefinedObjectException, MxQueryPersistenceException, InvalidQueryOperationException {
        myController.removeQuery (tx, queryName, locale);
    }


    public void removeQuery(MxTransaction tx, int queryID, Locale locale) throws java.rmi.RemoteException, MxInvalidTransactionException, MxUndefinedCollectionException, MxInvalidObjectException, MxUndefinedCollectionMemberException, MxCollectionPersistenceException, MxDuplicateCollectionException, MxCollectionMemberDeleteException, MxInvalidCollectionOperationException, MxUndefinedObjectException, MxQueryPersistenceException, InvalidQueryOperationException {
        myController.removeQuery (tx, queryID, locale);
    }


    public List getQueryList(MxTransaction tx) throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.getQueryList(tx);
    }


    /**
     * Unlike runQueryWithTreeResults this is not synchronized, so several executeQuery calls may
     * run at once on one instance.
     */
    public List executeQuery(MxTransaction tx, String qName) throws java.rmi.RemoteException, MxInvalidTransactionException, UndefinedQueryException {
        return myController.executeQuery(tx, qName);

    }


    /**
     * Remote callers get a serialized copy of the factory, so changes they make to it stay on
     * their side.
     */
    public CriteriaDataObjectFactory getCriteriaFactory(MxTransaction tx) throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.getCriteriaFactory(tx);
    }


    /**
     * The CriteriaDataObject is sent by value, so the caller must use the returned object to see
     * the selection tree the controller set.
     */
    public CriteriaDataObject setCriteriaValueSelectionTree(MxTransaction tx, CriteriaDataObject cdo, Locale locale) throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.setCriteriaValueSelectionTree(tx, cdo, locale);
    }


    public List getQueryCategoryList(MxTransaction tx) throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.getQueryCategoryList(tx);
    }


    public List getCategoryObjectList(MxTransaction tx) throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.getCategoryObjectList(tx);
    }


    /**
     * categoryType, locale and publicFlag go unchanged to the controller, which does all filtering
     * for the returned map.
     */
    public Map getQueryCategoryMapByType(MxTransaction tx, String categoryType, Locale locale, boolean publicFlag) throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.getQueryCategoryMapByType(tx, categoryType, locale, publicFlag);
    }


    public Map getOperationModeMap(MxTransaction tx, Locale locale) throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.getOperationModeMap(tx, locale);
    }


    /**
     * Overloaded on the third parameter's type: an int argument such as 7 selects this query-id
     * form at compile time.
     */
    public Map runBannerQuery(MxTransaction tx, int bannerStatusType, int queryId) throws java.rmi.RemoteException, MxInvalidTransactionException, UndefinedQueryException{
        return myController.runBannerQuery(tx, bannerStatusType, queryId);
    }


    /**
     * Reached only with a long argument, for example 7L; an int literal resolves to the query-id
     * overload above even when a group id is meant.
     */
    public Map runBannerQuery(MxTransaction tx, int bannerStatusType, long groupLuid) throws java.rmi.RemoteException, MxInvalidTransactionException, UndefinedQueryException, MxUndefinedGroupException, MxUndefinedCollectionException{
        return myController.runBannerQuery(tx, bannerStatusType, groupLuid);
    }


    /**
     * Same int versus long split as runBannerQuery; here an int third argument is passed as
     * srcQueryId.
     */
    public int createHotLinkQuery(MxTransaction tx, int severity, int bannerStatusType, int srcQueryId) throws java.rmi.RemoteException,  MxInvalidTransactionException{
        return myController.createHotLinkQuery(tx, severity, bannerStatusType, srcQueryId);
    }


    /**
     * A long such as 42L selects this group form, which adds group, collection and query lookup
     * failures to the declared exceptions.
     */
    public int createHotLinkQuery(MxTransaction tx, int severityOrStatus, int bannerStatusType, long groupLuid) throws java.rmi.RemoteException,  MxInvalidTransactionException, UndefinedQueryException, MxUndefinedGroupException, MxUndefinedCollectionException{
        return myController.createHotLinkQuery(tx, severityOrStatus, bannerStatusType, groupLuid);
    }

    /**
     * The listener is passed to the shared controller, so it stays registered there until
     * removeListener is called with it.
     */
    public void addListener(MxRemoteEventListener listener) throws java.rmi.RemoteException {
        myController.addListener(listener);

    }

    public void removeListener(MxRemoteEventListener listener) throws java.rmi.RemoteException {
        myController.removeListener(listener);
    }

    /**
     * Both int values and the device flag go to the controller unchanged, and the int it returns
     * is passed back as is.
     */
    public int createOverviewHotLinkQuery(MxTransaction tx, int severityOrStatus, int overviewStatusType, boolean isDeviceType) throws java.rmi.RemoteException, MxInvalidTransactionException{
        return myController.createOverviewHotLinkQuery(tx,severityOrStatus,overviewStatusType,isDeviceType);
    }


    /**
     * Looks up a display name by category name; unlike getQueryCategoryMapByType no Locale is
     * passed.
     */
    public String getQueryCategoryDisplayName(MxTransaction tx, String name)  throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.getQueryCategoryDisplayName(tx, name);
    }

    /**
     * Only transaction and remote failures are declared here, so unlike getQuery no
     * UndefinedQueryException reaches the caller from this method.
     */
    public DeviceStatusType runQueryWithDynamicObjectStatus(MxTransaction tx, int queryID)  throws java.rmi.RemoteException, MxInvalidTransactionException {
        return myController.runQueryWithDynamicObjectStatus(tx, queryID);

    }


}
