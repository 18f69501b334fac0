/*
 * Client-side proxy for the remote query controller: each interface method packs its arguments
 * into an Object array, boxing primitives into wrapper objects, and passes them to the RemoteRef
 * given to the constructor. The call carries a cached reflective Method and a fixed long, and the
 * RemoteRef carries it to the server and returns the server's result or exception. The static
 * initializer must finish before any call, because it fills the Method fields that every wrapper
 * reads, and a missing interface method stops the class from initializing. Results come back as
 * Object and are cast or unboxed to the declared return type. Unchecked exceptions,
 * RemoteException and the checked exceptions each method catches by name pass through unchanged,
 * and any other checked exception is wrapped in UnexpectedException.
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

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Extending RemoteStub gives the class the inherited ref field that every method sends its call
 * through. Implementing MxQueryControllerIfc lets client code hold an instance wherever that
 * interface is expected without knowing the call goes over the network. Being final, it cannot be
 * subclassed, so the call behaviour below cannot be overridden.
 */
public final class MxQueryControllerImpl_Stub
    extends RemoteStub
    implements MxQueryControllerIfc, Remote 
{
    /**
     * Fixes the serialization identity of this class, so a serialized instance of it can only be
     * read back against a class that declares the same value. Changing it makes instances
     * serialized with the old value unreadable here.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Each of these fields holds the reflective Method for one remote operation. The static
     * initializer fills it once and the matching wrapper reads it on every call. The trailing
     * number only keeps overloads apart, such as the two addCategory variants in this field and
     * the next.
     */
    private static java.lang.reflect.Method $method_addCategory_0;
    private static java.lang.reflect.Method $method_addCategory_1;
    /**
     * Unlike most operations, this Method is looked up on MxControllerIfc rather than on
     * MxQueryControllerIfc, and the same holds for removeListener below.
     */
    private static java.lang.reflect.Method $method_addListener_2;
    private static java.lang.reflect.Method $method_addQuery_3;
    private static java.lang.reflect.Method $method_addQuery_4;
    private static java.lang.reflect.Method $method_createHotLinkQuery_5;
    private static java.lang.reflect.Method $method_createHotLinkQuery_6;
    private static java.lang.reflect.Method $method_createOverviewHotLinkQuery_7;
    private static java.lang.reflect.Method $method_executeQuery_8;
    private static java.lang.reflect.Method $method_getCategoryObjectList_9;
    private static java.lang.reflect.Method $method_getCriteriaFactory_10;
    private static java.lang.reflect.Method $method_getCriteriaTitleTable_11;
    private static java.lang.reflect.Method $method_getExpandedQuery_12;
    private static java.lang.reflect.Method $method_getExpandedQuery_13;
    private static java.lang.reflect.Method $method_getOperationModeMap_14;
    private static java.lang.reflect.Method $method_getQuery_15;
    private static java.lang.reflect.Method $method_getQuery_16;
    private static java.lang.reflect.Method $method_getQuery_17;
    private static java.lang.reflect.Method $method_getQueryCategoryDisplayName_18;
    private static java.lang.reflect.Method $method_getQueryCategoryList_19;
    private static java.lang.reflect.Method $method_getQueryCategoryMapByType_20;
    private static java.lang.reflect.Method $method_getQueryList_21;
    private static java.lang.reflect.Method $method_getQueryNameList_22;
    private static java.lang.reflect.Method $method_getQueryWithoutCriteria_23;
    private static java.lang.reflect.Method $method_isQueryDeletable_24;
    private static java.lang.reflect.Method $method_modifyQuery_25;
    private static java.lang.reflect.Method $method_removeListener_26;
    private static java.lang.reflect.Method $method_removeQuery_27;
    private static java.lang.reflect.Method $method_removeQuery_28;
    private static java.lang.reflect.Method $method_runBannerQuery_29;
    private static java.lang.reflect.Method $method_runBannerQuery_30;
    /**
     * Each of these fields is read only by the wrapper of the same name, so renaming or reordering
     * them has no effect on the calls as long as each wrapper still points at its own field.
     */
    private static java.lang.reflect.Method $method_runQueryWithDynamicObjectStatus_31;
    private static java.lang.reflect.Method $method_runQueryWithTreeResults_32;
    private static java.lang.reflect.Method $method_runQueryWithTreeResults_33;
    private static java.lang.reflect.Method $method_setCriteriaValueSelectionTree_34;
    
    // lazily resolved classes used to look up the remote methods
    static java.lang.Class class$com$hp$mx$core$controllers$MxQueryControllerIfc;
    /**
     * Every lookup except the two listener ones names MxTransaction as its first parameter type,
     * so this field is resolved on the first lookup and reused by all later ones.
     */
    static java.lang.Class class$com$hp$mx$core$daemon$MxTransaction;
    static java.lang.Class class$com$hp$mx$core$querymanager$CategoryValue;
    static java.lang.Class class$java$util$Locale;
    static java.lang.Class class$java$lang$String;
    static java.lang.Class class$com$hp$mx$core$controllers$MxControllerIfc;
    static java.lang.Class class$com$hp$mx$core$event$MxRemoteEventListener;
    static java.lang.Class class$com$hp$mx$core$querymanager$Query;
    static java.lang.Class class$com$hp$mx$core$collectionmanager$MxCollection;
    /**
     * getMethod matches declared parameter types exactly, so the interface type List is given here
     * rather than any concrete list class. A concrete class would not match the
     * getCriteriaTitleTable signature and the lookup would fail.
     */
    static java.lang.Class class$java$util$List;
    static java.lang.Class class$com$hp$mx$core$objectmodel$MxObjectID;
    static java.lang.Class class$com$hp$mx$core$querymanager$criteria$CriteriaDataObject;
    
    static {
	// All lookups share one try, so a NoSuchMethodException from any single lookup aborts the rest
	// and leaves the class unusable. getMethod only finds public methods, and it matches parameter
	// types exactly and in order.
	try {
	    // Each operand of the form field != null ? field : (field = class$(name)) loads a class on
	    // first use and stores it, and later uses read the stored value. On this line
	    // MxQueryControllerIfc, MxTransaction, CategoryValue and Locale are all loaded for the
	    // first time. The next line reuses them and loads String for the first time.
	    $method_addCategory_0 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("addCategory", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$querymanager$CategoryValue != null ? class$com$hp$mx$core$querymanager$CategoryValue : (class$com$hp$mx$core$querymanager$CategoryValue = class$("com.hp.mx.core.querymanager.CategoryValue"))), (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale")))});
	    // Boolean.TYPE is the Class of the primitive boolean, which matches the boolean last
	    // parameter. Passing Boolean's wrapper Class instead would not match and would end the
	    // initializer with an error.
	    $method_addCategory_1 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("addCategory", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale"))), java.lang.Boolean.TYPE});
	    // Resolves MxControllerIfc and MxRemoteEventListener for the first time. Neither type
	    // appears in any other lookup except removeListener's.
	    $method_addListener_2 = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new java.lang.Class[] {(class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener")))});
	    // This addQuery overload and the next differ only in the third parameter type,
	    // MxCollection here and Locale on the next line. That third type is what selects between
	    // them.
	    $method_addQuery_3 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("addQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$querymanager$Query != null ? class$com$hp$mx$core$querymanager$Query : (class$com$hp$mx$core$querymanager$Query = class$("com.hp.mx.core.querymanager.Query"))), (class$com$hp$mx$core$collectionmanager$MxCollection != null ? class$com$hp$mx$core$collectionmanager$MxCollection : (class$com$hp$mx$core$collectionmanager$MxCollection = class$("com.hp.mx.core.collectionmanager.MxCollection")))});
	    $method_addQuery_4 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("addQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$querymanager$Query != null ? class$com$hp$mx$core$querymanager$Query : (class$com$hp$mx$core$querymanager$Query = class$("com.hp.mx.core.querymanager.Query"))), (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale")))});
	    // This createHotLinkQuery overload and the next differ only in their last parameter:
	    // Integer.TYPE here and Long.TYPE on the next line. A mismatch between this type list and
	    // the interface would throw at class load, not at call time.
	    $method_createHotLinkQuery_5 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("createHotLinkQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE});
	    $method_createHotLinkQuery_6 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("createHotLinkQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE, java.lang.Integer.TYPE, java.lang.Long.TYPE});
	    // The fourth parameter is a primitive boolean, so Boolean.TYPE is used, as in the second
	    // addCategory lookup.
	    $method_createOverviewHotLinkQuery_7 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("createOverviewHotLinkQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE, java.lang.Integer.TYPE, java.lang.Boolean.TYPE});
	    $method_executeQuery_8 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("executeQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))});
	    $method_getCategoryObjectList_9 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getCategoryObjectList", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")))});
	    $method_getCriteriaFactory_10 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getCriteriaFactory", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")))});
	    $method_getCriteriaTitleTable_11 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getCriteriaTitleTable", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))), (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale")))});
	    // The two getExpandedQuery overloads are told apart by their second parameter, a primitive
	    // int here and String on the next line.
	    $method_getExpandedQuery_12 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getExpandedQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE});
	    $method_getExpandedQuery_13 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getExpandedQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))});
	    $method_getOperationModeMap_14 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getOperationModeMap", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale")))});
	    // The three getQuery overloads found here and on the next two lines take an int, an
	    // MxObjectID or a String as their second parameter. Each has its own field, so a call
	    // through one never reaches another.
	    $method_getQuery_15 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE});
	    $method_getQuery_16 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID")))});
	    $method_getQuery_17 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))});
	    $method_getQueryCategoryDisplayName_18 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getQueryCategoryDisplayName", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))});
	    $method_getQueryCategoryList_19 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getQueryCategoryList", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")))});
	    // The lookup order of the parameter types has to follow the declaration, here
	    // MxTransaction, String, Locale, then primitive boolean. Swapping any two would make
	    // getMethod fail.
	    $method_getQueryCategoryMapByType_20 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getQueryCategoryMapByType", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale"))), java.lang.Boolean.TYPE});
	    $method_getQueryList_21 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getQueryList", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")))});
	    $method_getQueryNameList_22 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getQueryNameList", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")))});
	    $method_getQueryWithoutCriteria_23 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("getQueryWithoutCriteria", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID")))});
	    $method_isQueryDeletable_24 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("isQueryDeletable", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE, (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale")))});
	    $method_modifyQuery_25 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("modifyQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$querymanager$Query != null ? class$com$hp$mx$core$querymanager$Query : (class$com$hp$mx$core$querymanager$Query = class$("com.hp.mx.core.querymanager.Query"))), (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale")))});
	    $method_removeListener_26 = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new java.lang.Class[] {(class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener")))});
	    // The removeQuery overloads here and on the next line both end in Locale and differ only
	    // in the middle parameter, int versus String.
	    $method_removeQuery_27 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("removeQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE, (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale")))});
	    $method_removeQuery_28 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("removeQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale")))});
	    // The runBannerQuery overloads here and on the next line have the same shape as the
	    // createHotLinkQuery pair, differing only in an int versus long last parameter.
	    $method_runBannerQuery_29 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("runBannerQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE, java.lang.Integer.TYPE});
	    $method_runBannerQuery_30 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("runBannerQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE, java.lang.Long.TYPE});
	    $method_runQueryWithDynamicObjectStatus_31 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("runQueryWithDynamicObjectStatus", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE});
	    // The two runQueryWithTreeResults overloads differ in arity. This one takes a transaction
	    // and an int, and the next one adds a String.
	    $method_runQueryWithTreeResults_32 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("runQueryWithTreeResults", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE});
	    $method_runQueryWithTreeResults_33 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("runQueryWithTreeResults", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), java.lang.Integer.TYPE, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))});
	    // The last lookup. If every lookup before it has succeeded, the try block completes
	    // normally and all Method fields are set before any wrapper can run.
	    $method_setCriteriaValueSelectionTree_34 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc != null ? class$com$hp$mx$core$controllers$MxQueryControllerIfc : (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc"))).getMethod("setCriteriaValueSelectionTree", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$querymanager$criteria$CriteriaDataObject != null ? class$com$hp$mx$core$querymanager$criteria$CriteriaDataObject : (class$com$hp$mx$core$querymanager$criteria$CriteriaDataObject = class$("com.hp.mx.core.querymanager.criteria.CriteriaDataObject"))), (class$java$util$Locale != null ? class$java$util$Locale : (class$java$util$Locale = class$("java.util.Locale")))});
	} catch (java.lang.NoSuchMethodException e) {
	    // A static initializer cannot throw a checked exception, so the lookup failure becomes
	    // NoSuchMethodError. Being an Error, it propagates as is the first time the class
	    // initializes, and any later use of the class fails with NoClassDefFoundError.
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    // constructors
    public MxQueryControllerImpl_Stub(RemoteRef ref) {
	// Stores the reference in the inherited ref field that every wrapper calls invoke on. If ref
	// is null, each later call throws NullPointerException, which the RuntimeException clause
	// passes straight to the caller.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of addCategory(MxTransaction, CategoryValue, Locale)
    public String addCategory(MxTransaction transaction, CategoryValue categoryValue, Locale locale)
	throws MxInvalidTransactionException, InvalidCategoryException,
	       MxUndefinedUserException, RemoteException
    {
	// Every wrapper has the same shape: one invoke inside a try, then catch clauses running from
	// the unchecked and transport exceptions through the method's own checked ones down to a final
	// catch-all. The catch-all must stay last, because a catch of a subclass placed after
	// Exception would be unreachable and fail to compile.
	try {
	    // The arguments go into the array in declaration order, matching the Method's parameter
	    // list. The trailing long is the method hash that RemoteRef.invoke takes to identify the
	    // operation, so it has to stay in step with this exact signature.
	    Object $result = ref.invoke(this, $method_addCategory_0, new java.lang.Object[] {transaction, categoryValue, locale}, 4471826709694300830L);
	    // A null result is returned as null. A result of any other type throws ClassCastException,
	    // which is a RuntimeException and so leaves through the first catch clause unchanged.
	    return ((String) $result);
	} catch (RuntimeException e) {
	    // Caught first so that unchecked exceptions raised by invoke or by the cast reach the
	    // caller unwrapped instead of falling into the final catch-all.
	    throw e;
	} catch (RemoteException e) { 
	    // Covers failures from the RemoteRef such as connection or marshalling errors. It comes
	    // before the declared application exceptions, so a transport failure is never mistaken for
	    // one of them.
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    // Each declared checked exception gets its own clause only so that it can be rethrown with
	    // a type the throws clause allows, which keeps it from reaching the catch-all below.
	    throw e;
	} catch (InvalidCategoryException e) {
	    throw e;
	} catch (MxUndefinedUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Reached only by a checked exception that no clause above names. The method cannot
	    // declare it, so it is wrapped in the RemoteException subclass UnexpectedException, with a
	    // fixed message and the original kept as the cause.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addCategory(MxTransaction, String, String, Locale, boolean)
    public String addCategory(MxTransaction transaction, String name, String label, Locale locale, boolean flag)
	throws MxInvalidTransactionException, InvalidCategoryException,
	       RemoteException
    {
	try {
	    // The primitive flag is boxed into a Boolean because the argument array holds only
	    // objects. For example, flag false goes out as a Boolean whose booleanValue is false.
	    Object $result = ref.invoke(this, $method_addCategory_1, new java.lang.Object[] {transaction, name, label, locale, new java.lang.Boolean(flag)}, -2562524883289767515L);
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (InvalidCategoryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // This overload does not list MxUndefinedUserException among its clauses, so if that
	    // exception came back from this call it would arrive here and be wrapped like any other
	    // unnamed checked exception.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addListener(MxRemoteEventListener)
    public void addListener(MxRemoteEventListener listener)
	throws RemoteException
    {
	try {
	    // The result is stored but never read, since the operation returns nothing. The call still
	    // waits for the server's reply, so a failure during registration surfaces here as an
	    // exception.
	    Object $result = ref.invoke(this, $method_addListener_2, new java.lang.Object[] {listener}, -3990389701516753315L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (java.lang.Exception e) {
	    // Only RuntimeException and RemoteException are passed through unchanged for this
	    // operation, so every checked exception that comes back is wrapped here.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addQuery(MxTransaction, Query, MxCollection)
    public Query addQuery(MxTransaction transaction, Query query, MxCollection collection)
	throws MxCollectionMemberAddException, MxCollectionPersistenceException,
	       MxCollectionTreeLoopException, MxDuplicateCollectionException,
	       MxDuplicateCollectionException,
	       MxInvalidCollectionOperationException,
	       MxUndefinedCollectionException,
	       MxUndefinedCollectionMemberException,
	       MxInvalidTransactionException, MxInvalidObjectException,
	       DuplicateQueryException, InvalidQueryException,
	       UndefinedCategoryException, MxUndefinedUserException,
	       RemoteException
    {
	try {
	    // The collection argument travels alongside the query in the same array. That third
	    // position is what the MxCollection overload's Method expects.
	    Object $result = ref.invoke(this, $method_addQuery_3, new java.lang.Object[] {transaction, query, collection}, -2236187451215324803L);
	    // The server's reply comes back as the Query result of this overload, and null passes
	    // through unchanged.
	    return ((Query) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxCollectionMemberAddException e) {
	    throw e;
	} catch (MxCollectionPersistenceException e) {
	    throw e;
	} catch (MxCollectionTreeLoopException e) {
	    throw e;
	} catch (MxDuplicateCollectionException e) {
	    throw e;
	} catch (MxInvalidCollectionOperationException e) {
	    throw e;
	} catch (MxUndefinedCollectionException e) {
	    throw e;
	} catch (MxUndefinedCollectionMemberException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidObjectException e) {
	    throw e;
	} catch (DuplicateQueryException e) {
	    throw e;
	} catch (InvalidQueryException e) {
	    throw e;
	} catch (UndefinedCategoryException e) {
	    throw e;
	} catch (MxUndefinedUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Every checked exception declared by this overload has its own clause above, so only
	    // exceptions outside the throws clause reach this wrapping.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addQuery(MxTransaction, Query, Locale)
    public int addQuery(MxTransaction transaction, Query query, Locale locale)
	throws MxCollectionMemberAddException, MxCollectionPersistenceException,
	       MxCollectionTreeLoopException, MxDuplicateCollectionException,
	       MxDuplicateCollectionException,
	       MxInvalidCollectionOperationException,
	       MxUndefinedCollectionException,
	       MxUndefinedCollectionMemberException,
	       MxInvalidTransactionException, MxInvalidObjectException,
	       DuplicateQueryException, InvalidQueryException,
	       UndefinedCategoryException, MxUndefinedUserException,
	       RemoteException
    {
	try {
	    // Same operation name as the previous method but a different Method field and hash. The
	    // Locale in the third slot selects this overload, which returns an int rather than a
	    // Query.
	    Object $result = ref.invoke(this, $method_addQuery_4, new java.lang.Object[] {transaction, query, locale}, -670459201206151171L);
	    // The result comes back as an Integer and is unboxed. A null result makes intValue throw
	    // NullPointerException, which leaves through the RuntimeException clause.
	    return ((Integer) $result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxCollectionMemberAddException e) {
	    throw e;
	} catch (MxCollectionPersistenceException e) {
	    throw e;
	} catch (MxCollectionTreeLoopException e) {
	    throw e;
	} catch (MxDuplicateCollectionException e) {
	    throw e;
	} catch (MxInvalidCollectionOperationException e) {
	    throw e;
	} catch (MxUndefinedCollectionException e) {
	    throw e;
	} catch (MxUndefinedCollectionMemberException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidObjectException e) {
	    throw e;
	} catch (DuplicateQueryException e) {
	    throw e;
	} catch (InvalidQueryException e) {
	    throw e;
	} catch (UndefinedCategoryException e) {
	    throw e;
	} catch (MxUndefinedUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // loads a class by name, turning a missing class into an error
    static java.lang.Class class$(java.lang.String className) {
	// Class.forName loads and initializes the named class through this class's own loader. It runs
	// only when a cached Class field is still null, which means at most once per class field,
	// during static initialization.
	try {
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    // ClassNotFoundException is checked, so it is turned into NoClassDefFoundError carrying
	    // only the original message. Inside the static initializer this stops the class from
	    // loading.
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    // implementation of createHotLinkQuery(MxTransaction, int, int, int)
    public int createHotLinkQuery(MxTransaction transaction, int first, int second, int third)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The three ints are boxed in parameter order. For example, a call with 1, 2 and 3 sends
	    // an array holding the transaction followed by Integer objects for 1, 2 and 3.
	    Object $result = ref.invoke(this, $method_createHotLinkQuery_5, new java.lang.Object[] {transaction, new Integer(first), new Integer(second), new Integer(third)}, 7397913455403721789L);
	    // The returned Integer is unboxed as in addQuery, so a null result becomes
	    // NullPointerException.
	    return ((Integer) $result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of createHotLinkQuery(MxTransaction, int, int, long)
    public int createHotLinkQuery(MxTransaction transaction, int first, int second, long value)
	throws MxUndefinedCollectionException, MxInvalidTransactionException,
	       MxUndefinedGroupException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // The last argument is boxed as Long to match the long parameter of this overload's
	    // Method. The Method field and hash, not the argument types, decide that this overload is
	    // called rather than the all-int one.
	    Object $result = ref.invoke(this, $method_createHotLinkQuery_6, new java.lang.Object[] {transaction, new Integer(first), new Integer(second), new java.lang.Long(value)}, 392275752408908815L);
	    return ((Integer) $result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    // RemoteException is still caught before the four declared checked exceptions, so a
	    // transport failure is never reported as one of them.
	    throw e;
	} catch (MxUndefinedCollectionException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxUndefinedGroupException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of createOverviewHotLinkQuery(MxTransaction, int, int, boolean)
    public int createOverviewHotLinkQuery(MxTransaction transaction, int first, int second,
					  boolean flag)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The boolean flag is boxed into a Boolean after the two Integers, following the
	    // declaration order used by the matching lookup.
	    Object $result = ref.invoke(this, $method_createOverviewHotLinkQuery_7, new java.lang.Object[] {transaction, new Integer(first), new Integer(second), new java.lang.Boolean(flag)}, -4902090596003875770L);
	    return ((Integer) $result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of executeQuery(MxTransaction, String)
    public List executeQuery(MxTransaction transaction, String queryName)
	throws MxInvalidTransactionException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // queryName is sent as given, with no local check for null or empty values. Any rejection
	    // of the name comes back from the server, for example as UndefinedQueryException.
	    Object $result = ref.invoke(this, $method_executeQuery_8, new java.lang.Object[] {transaction, queryName}, -315859295653614035L);
	    // The result is returned under the raw List type, with no check of its element types on
	    // this side.
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    // Rethrown as its own type so that callers can tell an unknown query apart from an invalid
	    // transaction.
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getCategoryObjectList(MxTransaction)
    public List getCategoryObjectList(MxTransaction transaction)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The transaction is the only argument, so the array has a single element.
	    Object $result = ref.invoke(this, $method_getCategoryObjectList_9, new java.lang.Object[] {transaction}, -2128934488156534936L);
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getCriteriaFactory(MxTransaction)
    public CriteriaDataObjectFactory getCriteriaFactory(MxTransaction transaction)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The returned object is cast to CriteriaDataObjectFactory. If the server sent another
	    // type, the resulting ClassCastException reaches the caller unchanged.
	    Object $result = ref.invoke(this, $method_getCriteriaFactory_10, new java.lang.Object[] {transaction}, -3874910599109822965L);
	    return ((CriteriaDataObjectFactory) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getCriteriaTitleTable(MxTransaction, List, Locale)
    public Map getCriteriaTitleTable(MxTransaction transaction, List list, Locale locale)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The list and locale are placed after the transaction, in the order of the List and
	    // Locale types used in the lookup.
	    Object $result = ref.invoke(this, $method_getCriteriaTitleTable_11, new java.lang.Object[] {transaction, list, locale}, -368896125392339039L);
	    // The map comes back under the raw Map type, so callers must cast its keys and values
	    // themselves.
	    return ((Map) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getExpandedQuery(MxTransaction, int)
    public Query getExpandedQuery(MxTransaction transaction, int queryId)
	throws MxInvalidTransactionException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // The int id is boxed into an Integer, which selects the int-keyed getExpandedQuery Method
	    // rather than the name-keyed one below.
	    Object $result = ref.invoke(this, $method_getExpandedQuery_12, new java.lang.Object[] {transaction, new Integer(queryId)}, -5838938154860735604L);
	    return ((Query) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getExpandedQuery(MxTransaction, String)
    public Query getExpandedQuery(MxTransaction transaction, String queryName)
	throws MxInvalidTransactionException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // Sends the name directly, with the String overload's Method and hash. Apart from that,
	    // the exception handling is identical to the int overload above.
	    Object $result = ref.invoke(this, $method_getExpandedQuery_13, new java.lang.Object[] {transaction, queryName}, 675757677221019624L);
	    return ((Query) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getOperationModeMap(MxTransaction, Locale)
    public Map getOperationModeMap(MxTransaction transaction, Locale locale)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // Sends the transaction and locale, and returns the server's reply as a raw Map.
	    Object $result = ref.invoke(this, $method_getOperationModeMap_14, new java.lang.Object[] {transaction, locale}, 1534057041647066236L);
	    return ((Map) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getQuery(MxTransaction, int)
    public Query getQuery(MxTransaction transaction, int queryId)
	throws MxInvalidTransactionException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // Looks up by numeric id. The int is boxed into an Integer before the call.
	    Object $result = ref.invoke(this, $method_getQuery_15, new java.lang.Object[] {transaction, new Integer(queryId)}, -4885569538176168145L);
	    return ((Query) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getQuery(MxTransaction, MxObjectID)
    public Query getQuery(MxTransaction transaction, MxObjectID objectId)
	throws MxInvalidTransactionException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // Looks up by MxObjectID, which is placed in the array as the second argument.
	    Object $result = ref.invoke(this, $method_getQuery_16, new java.lang.Object[] {transaction, objectId}, 7952554071400115530L);
	    return ((Query) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getQuery(MxTransaction, String)
    public Query getQuery(MxTransaction transaction, String queryName)
	throws MxInvalidTransactionException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // Looks up by name. The three getQuery overloads share the same two declared checked
	    // exceptions and differ only in key type, Method field and hash.
	    Object $result = ref.invoke(this, $method_getQuery_17, new java.lang.Object[] {transaction, queryName}, 1370667690029254418L);
	    return ((Query) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getQueryCategoryDisplayName(MxTransaction, String)
    public String getQueryCategoryDisplayName(MxTransaction transaction, String category)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The category string goes to the server unchanged, and the display name it returns is
	    // cast to String, with null passed through.
	    Object $result = ref.invoke(this, $method_getQueryCategoryDisplayName_18, new java.lang.Object[] {transaction, category}, 4159844229422614192L);
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getQueryCategoryList(MxTransaction)
    public List getQueryCategoryList(MxTransaction transaction)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // Takes no argument beyond the transaction. The result is returned as a raw List.
	    Object $result = ref.invoke(this, $method_getQueryCategoryList_19, new java.lang.Object[] {transaction}, -2559893405656785355L);
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getQueryCategoryMapByType(MxTransaction, String, Locale, boolean)
    public Map getQueryCategoryMapByType(MxTransaction transaction, String type, Locale locale,
					 boolean flag)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The four arguments are sent in declaration order, with the boolean flag boxed last into
	    // a Boolean.
	    Object $result = ref.invoke(this, $method_getQueryCategoryMapByType_20, new java.lang.Object[] {transaction, type, locale, new java.lang.Boolean(flag)}, 378764799801701183L);
	    return ((Map) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getQueryList(MxTransaction)
    public List getQueryList(MxTransaction transaction)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // getQueryList and getQueryNameList below have identical shapes and differ only in their
	    // Method field and hash, so pairing each with its own field is what keeps them apart.
	    Object $result = ref.invoke(this, $method_getQueryList_21, new java.lang.Object[] {transaction}, -1366353338783709658L);
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getQueryNameList(MxTransaction)
    public List getQueryNameList(MxTransaction transaction)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // A single-argument call whose reply is cast to List, with null returned unchanged.
	    Object $result = ref.invoke(this, $method_getQueryNameList_22, new java.lang.Object[] {transaction}, -235594616346230646L);
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getQueryWithoutCriteria(MxTransaction, MxObjectID)
    public Query getQueryWithoutCriteria(MxTransaction transaction, MxObjectID objectId)
	throws MxInvalidTransactionException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // Same argument types as getQuery with an MxObjectID, but sent through a different Method
	    // field and hash, so the server runs a different operation.
	    Object $result = ref.invoke(this, $method_getQueryWithoutCriteria_23, new java.lang.Object[] {transaction, objectId}, 799181134628438948L);
	    return ((Query) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isQueryDeletable(MxTransaction, int, Locale)
    public boolean isQueryDeletable(MxTransaction transaction, int queryId, Locale locale)
	throws MxCollectionMemberDeleteException, MxUndefinedCollectionException,
	       MxInvalidTransactionException,
	       InvalidQueryOperationException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // The queryId is boxed, and the locale follows it in the third slot.
	    Object $result = ref.invoke(this, $method_isQueryDeletable_24, new java.lang.Object[] {transaction, new Integer(queryId), locale}, 8920543672514178091L);
	    // The result comes back as a Boolean and is unboxed. A null reply would throw
	    // NullPointerException through the RuntimeException clause.
	    return ((Boolean) $result).booleanValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxCollectionMemberDeleteException e) {
	    throw e;
	} catch (MxUndefinedCollectionException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (InvalidQueryOperationException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of modifyQuery(MxTransaction, Query, Locale)
    public void modifyQuery(MxTransaction transaction, Query query, Locale locale)
	throws MxInvalidTransactionException, MxInvalidOperationException,
	       DuplicateQueryException, InvalidQueryException,
	       InvalidQueryOperationException, MxQueryPersistenceException,
	       UndefinedQueryException, RemoteException
    {
	try {
	    // The query and locale are sent after the transaction. The result is discarded because the
	    // operation returns nothing, so success is signalled only by the absence of an exception.
	    Object $result = ref.invoke(this, $method_modifyQuery_25, new java.lang.Object[] {transaction, query, locale}, 4884382881308720231L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidOperationException e) {
	    throw e;
	} catch (DuplicateQueryException e) {
	    throw e;
	} catch (InvalidQueryException e) {
	    throw e;
	} catch (MxQueryPersistenceException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeListener(MxRemoteEventListener)
    public void removeListener(MxRemoteEventListener listener)
	throws RemoteException
    {
	try {
	    // Mirrors addListener: it is resolved on MxControllerIfc, returns nothing, and passes only
	    // RuntimeException and RemoteException through unchanged.
	    Object $result = ref.invoke(this, $method_removeListener_26, new java.lang.Object[] {listener}, 2909321251539056444L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeQuery(MxTransaction, int, Locale)
    public void removeQuery(MxTransaction transaction, int queryId, Locale locale)
	throws MxCollectionMemberDeleteException, MxCollectionPersistenceException,
	       MxDuplicateCollectionException,
	       MxInvalidCollectionOperationException,
	       MxUndefinedCollectionException,
	       MxUndefinedCollectionMemberException,
	       MxInvalidTransactionException, MxInvalidObjectException,
	       MxUndefinedObjectException, InvalidQueryOperationException,
	       MxQueryPersistenceException, RemoteException
    {
	try {
	    // Sends the int id boxed into an Integer, followed by the locale. Like the other void
	    // operations, it reports failure only through exceptions.
	    Object $result = ref.invoke(this, $method_removeQuery_27, new java.lang.Object[] {transaction, new Integer(queryId), locale}, -2629652435287907335L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxCollectionMemberDeleteException e) {
	    throw e;
	} catch (MxCollectionPersistenceException e) {
	    throw e;
	} catch (MxDuplicateCollectionException e) {
	    throw e;
	} catch (MxInvalidCollectionOperationException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidObjectException e) {
	    throw e;
	} catch (MxUndefinedObjectException e) {
	    throw e;
	} catch (InvalidQueryOperationException e) {
	    throw e;
	} catch (MxQueryPersistenceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeQuery(MxTransaction, String, Locale)
    public void removeQuery(MxTransaction transaction, String queryName, Locale locale)
	throws MxCollectionMemberDeleteException, MxCollectionPersistenceException,
	       MxDuplicateCollectionException,
	       MxInvalidCollectionOperationException,
	       MxUndefinedCollectionException,
	       MxUndefinedCollectionMemberException,
	       MxInvalidTransactionException, MxInvalidObjectException,
	       MxUndefinedObjectException, InvalidQueryOperationException,
	       MxQueryPersistenceException, RemoteException
    {
	try {
	    // Sends the query name instead of an id, with its own Method field and hash. Apart from
	    // that, its catch clauses are the same as the int overload's.
	    Object $result = ref.invoke(this, $method_removeQuery_28, new java.lang.Object[] {transaction, queryName, locale}, 8271638630350691913L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxCollectionMemberDeleteException e) {
	    throw e;
	} catch (MxCollectionPersistenceException e) {
	    throw e;
	} catch (MxDuplicateCollectionException e) {
	    throw e;
	} catch (MxInvalidCollectionOperationException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidObjectException e) {
	    throw e;
	} catch (MxUndefinedObjectException e) {
	    throw e;
	} catch (InvalidQueryOperationException e) {
	    throw e;
	} catch (MxQueryPersistenceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of runBannerQuery(MxTransaction, int, int)
    public Map runBannerQuery(MxTransaction transaction, int first, int second)
	throws MxInvalidTransactionException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // Both ints are boxed in order. For example, arguments 4 and 7 go out as Integer objects
	    // holding 4 and 7, after the transaction.
	    Object $result = ref.invoke(this, $method_runBannerQuery_29, new java.lang.Object[] {transaction, new Integer(first), new Integer(second)}, -9038166499432485809L);
	    // The server's map is returned under the raw Map type.
	    return ((Map) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of runBannerQuery(MxTransaction, int, long)
    public Map runBannerQuery(MxTransaction transaction, int first, long value)
	throws MxUndefinedCollectionException, MxInvalidTransactionException,
	       MxUndefinedGroupException, UndefinedQueryException,
	       RemoteException
    {
	try {
	    // The first argument is boxed as Integer and the second as Long, matching the int and long
	    // parameters recorded in this overload's lookup.
	    Object $result = ref.invoke(this, $method_runBannerQuery_30, new java.lang.Object[] {transaction, new Integer(first), new java.lang.Long(value)}, 8375210658494645208L);
	    return ((Map) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxUndefinedCollectionException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxUndefinedGroupException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of runQueryWithDynamicObjectStatus(MxTransaction, int)
    public DeviceStatusType runQueryWithDynamicObjectStatus(MxTransaction transaction,
							    int queryId)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // Sends the boxed id and casts the reply to DeviceStatusType, so a reply of any other type
	    // surfaces as ClassCastException.
	    Object $result = ref.invoke(this, $method_runQueryWithDynamicObjectStatus_31, new java.lang.Object[] {transaction, new Integer(queryId)}, -1960916025801330814L);
	    return ((DeviceStatusType) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of runQueryWithTreeResults(MxTransaction, int)
    public DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction transaction,
							  int queryId)
	throws MxInvalidTransactionException, InvalidQueryException,
	       InvalidQueryOperationException, UndefinedQueryException,
	       MxUndefinedUserException, RemoteException
    {
	try {
	    // Sends the transaction and boxed id. The result is cast to DefaultMutableTreeNode, the
	    // Swing tree node type.
	    Object $result = ref.invoke(this, $method_runQueryWithTreeResults_32, new java.lang.Object[] {transaction, new Integer(queryId)}, 653222646694176861L);
	    return ((DefaultMutableTreeNode) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (InvalidQueryException e) {
	    throw e;
	} catch (InvalidQueryOperationException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (MxUndefinedUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of runQueryWithTreeResults(MxTransaction, int, String)
    public DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction transaction,
							  int queryId, String name)
	throws MxInvalidTransactionException, InvalidQueryException,
	       InvalidQueryOperationException, UndefinedQueryException,
	       MxUndefinedUserException, RemoteException
    {
	try {
	    // The third argument, name, follows the boxed id. This three-element array and the
	    // three-parameter Method must stay in step.
	    Object $result = ref.invoke(this, $method_runQueryWithTreeResults_33, new java.lang.Object[] {transaction, new Integer(queryId), name}, -174246173238250964L);
	    return ((DefaultMutableTreeNode) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (InvalidQueryException e) {
	    throw e;
	} catch (InvalidQueryOperationException e) {
	    throw e;
	} catch (UndefinedQueryException e) {
	    throw e;
	} catch (MxUndefinedUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setCriteriaValueSelectionTree(MxTransaction, CriteriaDataObject, Locale)
    public CriteriaDataObject setCriteriaValueSelectionTree(MxTransaction transaction,
							    CriteriaDataObject criteria,
							    Locale locale)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The criteria object is sent with the locale, and the CriteriaDataObject the server
	    // returns is what the caller gets back, separate from the argument the caller passed in.
	    Object $result = ref.invoke(this, $method_setCriteriaValueSelectionTree_34, new java.lang.Object[] {transaction, criteria, locale}, 7365592846556601389L);
	    return ((CriteriaDataObject) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) { 
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // The final catch-all wraps any checked exception other than
	    // MxInvalidTransactionException, the only checked exception this method names apart from
	    // RemoteException.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
