/*
 * Client-side proxy for the remote report controller. Each remote method packs its arguments into
 * an Object array, boxing any int, long or boolean, and passes that array to the RemoteRef given
 * to the constructor together with a reflected interface Method and that method's hash. The
 * RemoteRef carries the call to the server and hands back the server's reply, which is cast, or
 * unwrapped for primitives, to the declared return type. The static initializer resolves all sixty
 * Method objects once and caches the Class objects it needs in static fields; if any lookup fails,
 * the class cannot initialize and no stub can be used. Except for the four runReport overloads,
 * each method lets runtime exceptions, RemoteException and the checked types it catches pass
 * through, and wraps any other checked exception in UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.reportmanager.MxCategory;
import com.hp.mx.core.reportmanager.MxCategoryPersistenceException;
import com.hp.mx.core.reportmanager.MxDuplicateCategoryException;
import com.hp.mx.core.reportmanager.MxDuplicateDBViewException;
import com.hp.mx.core.reportmanager.MxDuplicateItemException;
import com.hp.mx.core.reportmanager.MxDuplicateReportException;
import com.hp.mx.core.reportmanager.MxInvalidCategoryException;
import com.hp.mx.core.reportmanager.MxInvalidCategoryNameException;
import com.hp.mx.core.reportmanager.MxInvalidCategoryOperationException;
import com.hp.mx.core.reportmanager.MxInvalidDBViewException;
import com.hp.mx.core.reportmanager.MxInvalidItemException;
import com.hp.mx.core.reportmanager.MxInvalidItemOperationException;
import com.hp.mx.core.reportmanager.MxInvalidReportException;
import com.hp.mx.core.reportmanager.MxInvalidReportNameException;
import com.hp.mx.core.reportmanager.MxInvalidReportOperationException;
import com.hp.mx.core.reportmanager.MxItem;
import com.hp.mx.core.reportmanager.MxItemPersistenceException;
import com.hp.mx.core.reportmanager.MxReport;
import com.hp.mx.core.reportmanager.MxReportPersistenceException;
import com.hp.mx.core.reportmanager.MxUndefinedCategoryException;
import com.hp.mx.core.reportmanager.MxUndefinedDBViewException;
import com.hp.mx.core.reportmanager.MxUndefinedItemException;
import com.hp.mx.core.reportmanager.MxUndefinedReportException;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;

import java.io.FileNotFoundException;
import java.io.Writer;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Declared final and built on RemoteStub, so the remote reference lives in the inherited ref field
 * that each remote method reads. Implementing MxReportControllerIfc lets a client hold this stub
 * wherever that interface is expected, and Remote marks it as a remote type for RMI.
 */
public final class MxReportControllerImpl_Stub
    extends RemoteStub
    implements MxReportControllerIfc, Remote
{
    /**
     * Fixed serialization version for the stub, so a stub written to a stream by one JVM is
     * accepted by another JVM that holds this same class. Changing the value makes stubs
     * serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 2;
    /**
     * Reflected interface methods, one field per remote operation. Each is assigned once in the
     * static initializer and only read afterwards, when ref.invoke receives it so the remote layer
     * knows which operation is meant. Overloads such as the two addReport forms get separate
     * fields because each resolves to a different parameter list.
     */
    private static java.lang.reflect.Method $method_addCategory_0;
    private static java.lang.reflect.Method $method_addCategoryDataItems_1;
    private static java.lang.reflect.Method $method_addCategoryList_2;
    private static java.lang.reflect.Method $method_addDatabaseView_3;
    private static java.lang.reflect.Method $method_addItem_4;
    /**
     * Resolved against MxControllerIfc rather than MxReportControllerIfc, as is the removeListener
     * field further down.
     */
    private static java.lang.reflect.Method $method_addListener_5;
    private static java.lang.reflect.Method $method_addReport_6;
    private static java.lang.reflect.Method $method_addReport_7;
    private static java.lang.reflect.Method $method_addReportList_8;
    private static java.lang.reflect.Method $method_convertItemGUIDToIDsString_9;
    private static java.lang.reflect.Method $method_convertItemIDsToStringList_10;
    private static java.lang.reflect.Method $method_deleteCategory_11;
    private static java.lang.reflect.Method $method_deleteCategory_12;
    private static java.lang.reflect.Method $method_deleteDatabaseView_13;
    private static java.lang.reflect.Method $method_deleteItem_14;
    private static java.lang.reflect.Method $method_deleteItem_15;
    private static java.lang.reflect.Method $method_deleteReport_16;
    private static java.lang.reflect.Method $method_deleteReport_17;
    private static java.lang.reflect.Method $method_findCollectionInReports_18;
    private static java.lang.reflect.Method $method_getAllItemsID_19;
    private static java.lang.reflect.Method $method_getCategoryByName_20;
    private static java.lang.reflect.Method $method_getCategoryContent_21;
    private static java.lang.reflect.Method $method_getCategoryContent_22;
    private static java.lang.reflect.Method $method_getCategoryContent_23;
    private static java.lang.reflect.Method $method_getCategoryGroupList_24;
    private static java.lang.reflect.Method $method_getCategoryGroupName_25;
    private static java.lang.reflect.Method $method_getCategoryList_26;
    private static java.lang.reflect.Method $method_getCategoryListInReport_27;
    /**
     * getDCStatus has two overloads: one with no parameters returning a boolean, and one taking a
     * List and returning a List. These two fields keep them apart.
     */
    private static java.lang.reflect.Method $method_getDCStatus_28;
    private static java.lang.reflect.Method $method_getDCStatus_29;
    private static java.lang.reflect.Method $method_getItemList_30;
    private static java.lang.reflect.Method $method_getItemListForDevice_31;
    private static java.lang.reflect.Method $method_getItemListInCategory_32;
    private static java.lang.reflect.Method $method_getItemListInReport_33;
    private static java.lang.reflect.Method $method_getItemNameList_34;
    private static java.lang.reflect.Method $method_getItemNameListInCategory_35;
    private static java.lang.reflect.Method $method_getItemNameListInReport_36;
    private static java.lang.reflect.Method $method_getReportByName_37;
    private static java.lang.reflect.Method $method_getReportContent_38;
    private static java.lang.reflect.Method $method_getReportContent_39;
    private static java.lang.reflect.Method $method_getReportContent_40;
    private static java.lang.reflect.Method $method_getReportDate_41;
    private static java.lang.reflect.Method $method_getReportGroupList_42;
    private static java.lang.reflect.Method $method_getReportGroupName_43;
    private static java.lang.reflect.Method $method_getReportList_44;
    private static java.lang.reflect.Method $method_getReportListInGroup_45;
    private static java.lang.reflect.Method $method_getReportNameList_46;
    private static java.lang.reflect.Method $method_getReportSQLStatements_47;
    private static java.lang.reflect.Method $method_getReportSQLStatements_48;
    private static java.lang.reflect.Method $method_isCategoryNameValid_49;
    private static java.lang.reflect.Method $method_isCollectionInReports_50;
    private static java.lang.reflect.Method $method_isReportInExistance_51;
    private static java.lang.reflect.Method $method_isReportNameValid_52;
    private static java.lang.reflect.Method $method_modify_53;
    private static java.lang.reflect.Method $method_removeListener_54;
    /**
     * The four runReport overloads differ only in their trailing parameters. The base form takes a
     * transaction, a report, an int and a TimeZone; the next adds one String, the third adds two
     * Strings and a Writer, and the last adds three Strings.
     */
    private static java.lang.reflect.Method $method_runReport_55;
    private static java.lang.reflect.Method $method_runReport_56;
    private static java.lang.reflect.Method $method_runReport_57;
    private static java.lang.reflect.Method $method_runReport_58;
    private static java.lang.reflect.Method $method_validateQuery_59;
    /**
     * Lazily filled Class cache, used only by the static initializer. Each field starts null and
     * is set the first time its type name is resolved through classForName, so a type that recurs,
     * like MxTransaction, is loaded through Class.forName once and then reused.
     */
    static java.lang.Class class$com$hp$mx$core$controllers$MxReportControllerIfc; /* synthetic */
    static java.lang.Class class$com$hp$mx$core$daemon$MxTransaction; /* synthetic */
    static java.lang.Class class$com$hp$mx$core$reportmanager$MxCategory; /* synthetic */
    static java.lang.Class class$java$lang$String; /* synthetic */
    static java.lang.Class class$java$util$List; /* synthetic */
    static java.lang.Class class$com$hp$mx$core$reportmanager$MxItem; /* synthetic */
    /**
     * Needed only for the addListener and removeListener lookups.
     */
    static java.lang.Class class$com$hp$mx$core$controllers$MxControllerIfc; /* synthetic */
    static java.lang.Class class$com$hp$mx$core$event$MxRemoteEventListener; /* synthetic */
    static java.lang.Class class$com$hp$mx$core$reportmanager$MxReport; /* synthetic */
    static java.lang.Class class$com$hp$mx$core$objectmodel$MxObjectID; /* synthetic */
    static java.lang.Class class$java$util$Locale; /* synthetic */
    /**
     * Needed only by the four runReport lookups, where TimeZone is the fourth parameter.
     */
    static java.lang.Class class$java$util$TimeZone; /* synthetic */
    /**
     * Needed only for the seven-argument runReport overload that ends with a Writer.
     */
    static java.lang.Class class$java$io$Writer; /* synthetic */

    // Resolves every remote method once; the Class objects are looked up on first use and cached in the fields above.
    static {
        // One try block covers all sixty lookups, so the first failing getMethod stops the
        // initializer and the fields after it are never assigned.
        try {
            // Looks up addCategory(MxTransaction, MxCategory). Each lookup uses the same ternary
            // idiom: reuse the cached Class if the field is non-null; otherwise resolve the name,
            // store the result in the field and use it. Here the interface, MxTransaction and
            // MxCategory are all resolved for the first time.
            $method_addCategory_0 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("addCategory",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$reportmanager$MxCategory != null ? class$com$hp$mx$core$reportmanager$MxCategory :
                            (class$com$hp$mx$core$reportmanager$MxCategory =
                             classForName("com.hp.mx.core.reportmanager.MxCategory"))));
            // Looks up addCategoryDataItems(MxTransaction, String). The interface and
            // MxTransaction now come from the cache, while java.lang.String is resolved and stored
            // for the first time.
            $method_addCategoryDataItems_1 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("addCategoryDataItems",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // Looks up addCategoryList, whose second parameter is java.util.List. getMethod
            // matches parameter types exactly, so the interface must declare List itself and not a
            // subtype such as ArrayList.
            $method_addCategoryList_2 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("addCategoryList",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$util$List != null ? class$java$util$List :
                            (class$java$util$List =
                             classForName("java.util.List"))));
            // addDatabaseView is one of the lookups with no MxTransaction parameter: it takes two
            // Strings, and the same cached String Class is given for both positions.
            $method_addDatabaseView_3 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("addDatabaseView",
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // Looks up addItem(MxTransaction, MxItem). MxItem is resolved and cached here, and no
            // other lookup uses it.
            $method_addItem_4 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("addItem",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$reportmanager$MxItem != null ? class$com$hp$mx$core$reportmanager$MxItem :
                            (class$com$hp$mx$core$reportmanager$MxItem =
                             classForName("com.hp.mx.core.reportmanager.MxItem"))));
            // addListener is looked up on MxControllerIfc with a single MxRemoteEventListener
            // parameter. Both Class objects are cached here and reused only by the removeListener
            // lookup.
            $method_addListener_5 =
                (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc :
                 (class$com$hp$mx$core$controllers$MxControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxControllerIfc")))
                .getMethod("addListener",
                           (class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener :
                            (class$com$hp$mx$core$event$MxRemoteEventListener =
                             classForName("com.hp.mx.core.event.MxRemoteEventListener"))));
            // First of two addReport overloads; the MxReport second parameter selects the form
            // that takes a report object.
            $method_addReport_6 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("addReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$reportmanager$MxReport != null ? class$com$hp$mx$core$reportmanager$MxReport :
                            (class$com$hp$mx$core$reportmanager$MxReport =
                             classForName("com.hp.mx.core.reportmanager.MxReport"))));
            // Second addReport overload, told apart from the previous one only by its String
            // second parameter, which getMethod matches exactly.
            $method_addReport_7 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("addReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // Looks up addReportList(MxTransaction, List), the report counterpart of the
            // addCategoryList lookup above, again with List matched exactly.
            $method_addReportList_8 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("addReportList",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$util$List != null ? class$java$util$List :
                            (class$java$util$List =
                             classForName("java.util.List"))));
            // Looks up convertItemGUIDToIDsString(MxTransaction, String). The stub method later
            // casts the reply to String, the return type the Method declares.
            $method_convertItemGUIDToIDsString_9 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("convertItemGUIDToIDsString",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // convertItemIDsToStringList has a primitive int third parameter, given as
            // Integer.TYPE, the Class for int. Passing Integer.class instead would search for an
            // Integer parameter and fail with NoSuchMethodException.
            $method_convertItemIDsToStringList_10 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("convertItemIDsToStringList",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))),
                           java.lang.Integer.TYPE);
            // First deleteCategory overload, keyed by MxObjectID. MxObjectID is resolved and
            // cached here and reused by every later lookup that takes an ID.
            $method_deleteCategory_11 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("deleteCategory",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))));
            // Second deleteCategory overload, keyed by a String instead of an MxObjectID.
            $method_deleteCategory_12 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("deleteCategory",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // deleteDatabaseView has a single String parameter and, like addDatabaseView, takes no
            // transaction.
            $method_deleteDatabaseView_13 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("deleteDatabaseView",
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // deleteItem keyed by MxObjectID; the String-keyed form follows.
            $method_deleteItem_14 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("deleteItem",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))));
            // deleteItem keyed by String, a separate Method from the previous one.
            $method_deleteItem_15 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("deleteItem",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // deleteReport keyed by MxObjectID.
            $method_deleteReport_16 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("deleteReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))));
            // deleteReport keyed by String.
            $method_deleteReport_17 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("deleteReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // Looks up findCollectionInReports(MxTransaction, String). Its boolean result travels
            // as a Boolean and is unwrapped in the stub method.
            $method_findCollectionInReports_18 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("findCollectionInReports",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // getAllItemsID takes only the transaction, so getMethod receives a single parameter
            // Class.
            $method_getAllItemsID_19 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getAllItemsID",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))));
            // Looks up getCategoryByName(MxTransaction, String), whose reply the stub casts to
            // MxCategory.
            $method_getCategoryByName_20 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getCategoryByName",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // First of three getCategoryContent overloads, keyed by MxObjectID and returning
            // String.
            $method_getCategoryContent_21 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getCategoryContent",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))));
            // The MxCategory-keyed getCategoryContent; this one returns StringBuffer, not String.
            $method_getCategoryContent_22 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getCategoryContent",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$reportmanager$MxCategory != null ? class$com$hp$mx$core$reportmanager$MxCategory :
                            (class$com$hp$mx$core$reportmanager$MxCategory =
                             classForName("com.hp.mx.core.reportmanager.MxCategory"))));
            // The String-keyed getCategoryContent, returning String.
            $method_getCategoryContent_23 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getCategoryContent",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // Looks up getCategoryGroupList(MxTransaction, Locale). java.util.Locale is resolved
            // and cached here, the first of the lookups that take a Locale.
            $method_getCategoryGroupList_24 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getCategoryGroupList",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // getCategoryGroupName takes only a Locale, with no transaction.
            $method_getCategoryGroupName_25 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getCategoryGroupName",
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // Looks up getCategoryList(MxTransaction, Locale), using only cached Class objects.
            $method_getCategoryList_26 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getCategoryList",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // A three-parameter lookup: transaction, MxObjectID and Locale, in that order.
            // getMethod matches the order as well as the types, so a reordered declaration would
            // not be found.
            $method_getCategoryListInReport_27 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getCategoryListInReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // No-argument getDCStatus: the empty Class array selects the overload without
            // parameters rather than the List-taking one below.
            $method_getDCStatus_28 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getDCStatus",
                           new java.lang.Class[] {});
            // getDCStatus taking a List, a separate Method from the no-argument form.
            $method_getDCStatus_29 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getDCStatus",
                           (class$java$util$List != null ? class$java$util$List :
                            (class$java$util$List =
                             classForName("java.util.List"))));
            // getItemList takes only the transaction.
            $method_getItemList_30 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getItemList",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))));
            // getItemListForDevice has two primitive int parameters, each given as Integer.TYPE.
            $method_getItemListForDevice_31 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getItemListForDevice",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           java.lang.Integer.TYPE,
                           java.lang.Integer.TYPE);
            // Looks up getItemListInCategory(MxTransaction, MxObjectID).
            $method_getItemListInCategory_32 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getItemListInCategory",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))));
            // Looks up getItemListInReport(MxTransaction, MxObjectID).
            $method_getItemListInReport_33 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getItemListInReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))));
            // Looks up getItemNameList(MxTransaction, Locale).
            $method_getItemNameList_34 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getItemNameList",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // Looks up getItemNameListInCategory with transaction, MxObjectID and Locale.
            $method_getItemNameListInCategory_35 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getItemNameListInCategory",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // Looks up getItemNameListInReport with the same three parameter types as the previous
            // lookup; only the method name differs.
            $method_getItemNameListInReport_36 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getItemNameListInReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // Looks up getReportByName(MxTransaction, String), whose reply the stub casts to
            // MxReport.
            $method_getReportByName_37 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportByName",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // First of three getReportContent overloads, keyed by MxObjectID.
            $method_getReportContent_38 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportContent",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))));
            // getReportContent taking an MxReport and a primitive boolean. The boolean is named by
            // Boolean.TYPE, and this is the only overload of the three with a third parameter.
            $method_getReportContent_39 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportContent",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$reportmanager$MxReport != null ? class$com$hp$mx$core$reportmanager$MxReport :
                            (class$com$hp$mx$core$reportmanager$MxReport =
                             classForName("com.hp.mx.core.reportmanager.MxReport"))),
                           java.lang.Boolean.TYPE);
            // getReportContent keyed by String.
            $method_getReportContent_40 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportContent",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // getReportDate has no parameters, so an empty Class array is passed; its long result
            // is unwrapped from Long in the stub method.
            $method_getReportDate_41 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportDate",
                           new java.lang.Class[] {});
            // Looks up getReportGroupList(MxTransaction, Locale).
            $method_getReportGroupList_42 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportGroupList",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // getReportGroupName takes only a Locale, like getCategoryGroupName.
            $method_getReportGroupName_43 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportGroupName",
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // Looks up getReportList(MxTransaction, Locale).
            $method_getReportList_44 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportList",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // getReportListInGroup takes a primitive long, named by Long.TYPE. Primitive types
            // need no cache field because their TYPE constants are always available.
            $method_getReportListInGroup_45 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportListInGroup",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           java.lang.Long.TYPE);
            // Looks up getReportNameList(MxTransaction, Locale).
            $method_getReportNameList_46 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportNameList",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // getReportSQLStatements keyed by MxObjectID.
            $method_getReportSQLStatements_47 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportSQLStatements",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID :
                            (class$com$hp$mx$core$objectmodel$MxObjectID =
                             classForName("com.hp.mx.core.objectmodel.MxObjectID"))));
            // getReportSQLStatements keyed by String.
            $method_getReportSQLStatements_48 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("getReportSQLStatements",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // Looks up isCategoryNameValid with transaction, String and Locale.
            $method_isCategoryNameValid_49 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("isCategoryNameValid",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // Looks up isCollectionInReports, whose two Strings both use the cached String Class.
            $method_isCollectionInReports_50 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("isCollectionInReports",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // Looks up isReportInExistance(MxTransaction, String, Locale), spelled exactly as the
            // interface declares it.
            $method_isReportInExistance_51 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("isReportInExistance",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // Looks up isReportNameValid with the same parameter types as isCategoryNameValid.
            $method_isReportNameValid_52 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("isReportNameValid",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))),
                           (class$java$util$Locale != null ? class$java$util$Locale :
                            (class$java$util$Locale =
                             classForName("java.util.Locale"))));
            // Looks up modify(MxTransaction, MxReport).
            $method_modify_53 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("modify",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$reportmanager$MxReport != null ? class$com$hp$mx$core$reportmanager$MxReport :
                            (class$com$hp$mx$core$reportmanager$MxReport =
                             classForName("com.hp.mx.core.reportmanager.MxReport"))));
            // removeListener, looked up on MxControllerIfc using the two Class objects cached by
            // the addListener lookup.
            $method_removeListener_54 =
                (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc :
                 (class$com$hp$mx$core$controllers$MxControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxControllerIfc")))
                .getMethod("removeListener",
                           (class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener :
                            (class$com$hp$mx$core$event$MxRemoteEventListener =
                             classForName("com.hp.mx.core.event.MxRemoteEventListener"))));
            // Base runReport: transaction, report, a primitive int via Integer.TYPE, and a
            // TimeZone, which is resolved and cached here.
            $method_runReport_55 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("runReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$reportmanager$MxReport != null ? class$com$hp$mx$core$reportmanager$MxReport :
                            (class$com$hp$mx$core$reportmanager$MxReport =
                             classForName("com.hp.mx.core.reportmanager.MxReport"))),
                           java.lang.Integer.TYPE,
                           (class$java$util$TimeZone != null ? class$java$util$TimeZone :
                            (class$java$util$TimeZone =
                             classForName("java.util.TimeZone"))));
            // runReport with one String after the TimeZone.
            $method_runReport_56 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("runReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$reportmanager$MxReport != null ? class$com$hp$mx$core$reportmanager$MxReport :
                            (class$com$hp$mx$core$reportmanager$MxReport =
                             classForName("com.hp.mx.core.reportmanager.MxReport"))),
                           java.lang.Integer.TYPE,
                           (class$java$util$TimeZone != null ? class$java$util$TimeZone :
                            (class$java$util$TimeZone =
                             classForName("java.util.TimeZone"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // runReport with two Strings and a Writer; java.io.Writer is resolved here for its
            // only use.
            $method_runReport_57 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("runReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$reportmanager$MxReport != null ? class$com$hp$mx$core$reportmanager$MxReport :
                            (class$com$hp$mx$core$reportmanager$MxReport =
                             classForName("com.hp.mx.core.reportmanager.MxReport"))),
                           java.lang.Integer.TYPE,
                           (class$java$util$TimeZone != null ? class$java$util$TimeZone :
                            (class$java$util$TimeZone =
                             classForName("java.util.TimeZone"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))),
                           (class$java$io$Writer != null ? class$java$io$Writer :
                            (class$java$io$Writer =
                             classForName("java.io.Writer"))));
            // runReport with three Strings after the TimeZone. It is told apart from the previous
            // overload only by its last parameter, String versus Writer.
            $method_runReport_58 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("runReport",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           (class$com$hp$mx$core$reportmanager$MxReport != null ? class$com$hp$mx$core$reportmanager$MxReport :
                            (class$com$hp$mx$core$reportmanager$MxReport =
                             classForName("com.hp.mx.core.reportmanager.MxReport"))),
                           java.lang.Integer.TYPE,
                           (class$java$util$TimeZone != null ? class$java$util$TimeZone :
                            (class$java$util$TimeZone =
                             classForName("java.util.TimeZone"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))),
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
            // validateQuery takes a primitive int second and a String third.
            $method_validateQuery_59 =
                (class$com$hp$mx$core$controllers$MxReportControllerIfc != null ? class$com$hp$mx$core$controllers$MxReportControllerIfc :
                 (class$com$hp$mx$core$controllers$MxReportControllerIfc =
                  classForName("com.hp.mx.core.controllers.MxReportControllerIfc")))
                .getMethod("validateQuery",
                           (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction :
                            (class$com$hp$mx$core$daemon$MxTransaction =
                             classForName("com.hp.mx.core.daemon.MxTransaction"))),
                           java.lang.Integer.TYPE,
                           (class$java$lang$String != null ? class$java$lang$String :
                            (class$java$lang$String =
                             classForName("java.lang.String"))));
        } catch (NoSuchMethodException e) {
            // A missing method means MxReportControllerIfc or MxControllerIfc has no method with
            // the listed name and parameter types. The Error propagates out of class
            // initialization unchanged, the class is left unusable, and later attempts to use it
            // fail with NoClassDefFoundError.
            throw new NoSuchMethodError(
                "stub class initialization failed");
        }
    }
    /**
     * Precondition: a non-null RemoteRef, since each remote method calls ref.invoke on it. The
     * stub holds no other per-instance state.
     */
    public MxReportControllerImpl_Stub(RemoteRef $param_RemoteRef_1)
    {
        // RemoteStub keeps the reference in the inherited ref field.
        super($param_RemoteRef_1);
    }
    /**
     * Sends the transaction and category to the server as a two-element argument array, under the
     * addCategory Method and its hash. Nothing is returned, so a normal return means the server
     * call completed without throwing.
     */
    public void addCategory(MxTransaction $param_MxTransaction_1, MxCategory $param_MxCategory_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxObjectPersistenceException, MxCategoryPersistenceException, MxDuplicateCategoryException, MxDuplicateDBViewException, MxDuplicateItemException, MxInvalidCategoryException, MxInvalidCategoryOperationException, MxInvalidDBViewException, MxInvalidItemOperationException, MxUndefinedCategoryException, MxFailedAuthenticationException, RemoteException
    {
        try {
            // invoke blocks until the server replies. The long literal is the method hash the
            // server uses to pick the operation, and it belongs with this Method, so the two must
            // be kept together.
            ref.invoke(this, $method_addCategory_0, new java.lang.Object[] {$param_MxTransaction_1, $param_MxCategory_2}, -6870413951804766145L);
        }
        catch (RuntimeException $e) {
            // Unchecked exceptions, whether raised locally or returned by the server, pass through
            // as they are. This clause must come before the final Exception clause, which would
            // otherwise wrap them.
            throw $e;
        }
        catch (RemoteException $e) {
            // Transport and marshalling failures arrive as RemoteException and are rethrown
            // unchanged; this clause is also kept ahead of the catch-all for the same reason.
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            // From here, each clause rethrows one checked type as received, so callers can catch
            // the specific exception instead of a wrapper.
            throw $e;
        }
        catch (MxObjectPersistenceException $e) {
            throw $e;
        }
        catch (MxDuplicateCategoryException $e) {
            throw $e;
        }
        catch (MxDuplicateDBViewException $e) {
            throw $e;
        }
        catch (MxDuplicateItemException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryOperationException $e) {
            throw $e;
        }
        catch (MxInvalidDBViewException $e) {
            throw $e;
        }
        catch (MxInvalidItemOperationException $e) {
            throw $e;
        }
        catch (MxUndefinedCategoryException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            // Any other checked exception that invoke throws is wrapped, with the original kept as
            // the cause. UnexpectedException is a RemoteException, so it fits the declared throws
            // clause. Errors are not caught here and propagate.
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Same call pattern as addCategory, with a String as the second argument. This form also
     * rethrows MxXMLFileProcessingException and FileNotFoundException, which the category-object
     * form does not catch.
     */
    public void addCategoryDataItems(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, MxCategoryPersistenceException, MxDuplicateCategoryException, MxDuplicateDBViewException, MxDuplicateItemException, MxInvalidCategoryException, MxInvalidCategoryOperationException, MxInvalidDBViewException, MxInvalidItemOperationException, MxUndefinedCategoryException, MxFailedAuthenticationException, MxXMLFileProcessingException, FileNotFoundException, RemoteException
    {
        try {
            // The two-element array carries the transaction first and the String second, matching
            // the parameter order resolved for this Method.
            ref.invoke(this, $method_addCategoryDataItems_1, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 682680519552155342L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxCategoryPersistenceException $e) {
            throw $e;
        }
        catch (MxDuplicateCategoryException $e) {
            throw $e;
        }
        catch (MxDuplicateDBViewException $e) {
            throw $e;
        }
        catch (MxDuplicateItemException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryOperationException $e) {
            throw $e;
        }
        catch (MxInvalidDBViewException $e) {
            throw $e;
        }
        catch (MxInvalidItemOperationException $e) {
            throw $e;
        }
        catch (MxUndefinedCategoryException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (MxXMLFileProcessingException $e) {
            throw $e;
        }
        catch (FileNotFoundException $e) {
            throw $e;
        }
        catch (Exception $e) {
            // For example, a checked exception that none of the clauses above names ends up here
            // and reaches the caller as UnexpectedException, with getCause returning the original.
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Passes the whole List as one argument, so the list and its elements go to the server in a
     * single call. Its catch clauses are the same as addCategory's.
     */
    public void addCategoryList(MxTransaction $param_MxTransaction_1, List $param_List_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxObjectPersistenceException, MxCategoryPersistenceException, MxDuplicateCategoryException, MxDuplicateDBViewException, MxDuplicateItemException, MxInvalidCategoryException, MxInvalidCategoryOperationException, MxInvalidDBViewException, MxInvalidItemOperationException, MxUndefinedCategoryException, MxFailedAuthenticationException, RemoteException
    {
        try {
            ref.invoke(this, $method_addCategoryList_2, new java.lang.Object[] {$param_MxTransaction_1, $param_List_2}, 7222468033615866920L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxObjectPersistenceException $e) {
            throw $e;
        }
        catch (MxDuplicateCategoryException $e) {
            throw $e;
        }
        catch (MxDuplicateDBViewException $e) {
            throw $e;
        }
        catch (MxDuplicateItemException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryOperationException $e) {
            throw $e;
        }
        catch (MxInvalidDBViewException $e) {
            throw $e;
        }
        catch (MxInvalidItemOperationException $e) {
            throw $e;
        }
        catch (MxUndefinedCategoryException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Unlike most methods here, the argument array holds no MxTransaction: both entries are the
     * caller's Strings, in order.
     */
    public void addDatabaseView(String $param_String_1, String $param_String_2)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateDBViewException, MxInvalidDBViewException, MxUndefinedDBViewException, MxFailedAuthenticationException, RemoteException
    {
        try {
            ref.invoke(this, $method_addDatabaseView_3, new java.lang.Object[] {$param_String_1, $param_String_2}, 793598924399126327L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxObjectPersistenceException $e) {
            throw $e;
        }
        catch (MxDuplicateDBViewException $e) {
            throw $e;
        }
        catch (MxInvalidDBViewException $e) {
            throw $e;
        }
        catch (MxUndefinedDBViewException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and an MxItem. MxInvalidItemException and MxUndefinedItemException are
     * among the checked types rethrown unchanged.
     */
    public void addItem(MxTransaction $param_MxTransaction_1, MxItem $param_MxItem_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateItemException, MxInvalidItemException, MxInvalidItemOperationException, MxItemPersistenceException, MxUndefinedItemException, MxFailedAuthenticationException, RemoteException
    {
        try {
            ref.invoke(this, $method_addItem_4, new java.lang.Object[] {$param_MxTransaction_1, $param_MxItem_2}, -571333706550233054L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxObjectPersistenceException $e) {
            throw $e;
        }
        catch (MxDuplicateItemException $e) {
            throw $e;
        }
        catch (MxInvalidItemException $e) {
            throw $e;
        }
        catch (MxInvalidItemOperationException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Passes the listener as the only argument. Only RemoteException and runtime failures are
     * declared, so any other checked exception from invoke becomes UnexpectedException.
     */
    public void addListener(MxRemoteEventListener $param_MxRemoteEventListener_1)
        throws RemoteException
    {
        try {
            ref.invoke(this, $method_addListener_5, new java.lang.Object[] {$param_MxRemoteEventListener_1}, -3990389701516753315L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends a report object with the transaction. The catch list adds UndefinedQueryException and
     * the report-specific exceptions, each rethrown as received.
     */
    public void addReport(MxTransaction $param_MxTransaction_1, MxReport $param_MxReport_2)
        throws MxInvalidTransactionException, UndefinedQueryException, MxDuplicateReportException, MxInvalidReportException, MxInvalidReportOperationException, MxReportPersistenceException, MxUndefinedItemException, MxUndefinedReportException, MxFailedAuthenticationException, RemoteException
    {
        try {
            ref.invoke(this, $method_addReport_6, new java.lang.Object[] {$param_MxTransaction_1, $param_MxReport_2}, 626155163939936021L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (UndefinedQueryException $e) {
            throw $e;
        }
        catch (MxDuplicateReportException $e) {
            throw $e;
        }
        catch (MxInvalidReportException $e) {
            throw $e;
        }
        catch (MxInvalidReportOperationException $e) {
            throw $e;
        }
        catch (MxReportPersistenceException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxUndefinedReportException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Same as the MxReport form, but the second argument is a String. It also passes through
     * MxXMLFileProcessingException and FileNotFoundException, mirroring addCategoryDataItems.
     */
    public void addReport(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, UndefinedQueryException, MxDuplicateReportException, MxInvalidReportException, MxInvalidReportOperationException, MxReportPersistenceException, MxUndefinedItemException, MxUndefinedReportException, MxFailedAuthenticationException, MxXMLFileProcessingException, FileNotFoundException, RemoteException
    {
        try {
            ref.invoke(this, $method_addReport_7, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 6791971371348918234L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (UndefinedQueryException $e) {
            throw $e;
        }
        catch (MxDuplicateReportException $e) {
            throw $e;
        }
        catch (MxInvalidReportException $e) {
            throw $e;
        }
        catch (MxInvalidReportOperationException $e) {
            throw $e;
        }
        catch (MxReportPersistenceException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxUndefinedReportException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (MxXMLFileProcessingException $e) {
            throw $e;
        }
        catch (FileNotFoundException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends a List with the transaction in one call; its catch clauses match those of the MxReport
     * form of addReport.
     */
    public void addReportList(MxTransaction $param_MxTransaction_1, List $param_List_2)
        throws MxInvalidTransactionException, UndefinedQueryException, MxDuplicateReportException, MxInvalidReportException, MxInvalidReportOperationException, MxReportPersistenceException, MxUndefinedItemException, MxUndefinedReportException, MxFailedAuthenticationException, RemoteException
    {
        try {
            ref.invoke(this, $method_addReportList_8, new java.lang.Object[] {$param_MxTransaction_1, $param_List_2}, 9220872152756069432L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (UndefinedQueryException $e) {
            throw $e;
        }
        catch (MxDuplicateReportException $e) {
            throw $e;
        }
        catch (MxInvalidReportException $e) {
            throw $e;
        }
        catch (MxInvalidReportOperationException $e) {
            throw $e;
        }
        catch (MxReportPersistenceException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxUndefinedReportException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Resolves a class by name for the static initializer. It turns the checked
     * ClassNotFoundException into NoClassDefFoundError because the field-caching expressions sit
     * in a static initializer, which cannot let a checked exception escape; the only checked
     * exception the initializer handles is NoSuchMethodException.
     */
    static Class classForName(String $param_name) {
        try {
            // The one-argument forName uses the class loader of this stub class, so every named
            // type must be visible from that loader.
            return Class.forName($param_name);
        } catch (ClassNotFoundException e) {
            // Only the message is carried over; the ClassNotFoundException is not attached as a
            // cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns the server's reply cast to String. A null reply casts to null, and a reply of
     * another type fails the cast with ClassCastException, which the RuntimeException clause
     * passes on.
     */
    public String convertItemGUIDToIDsString(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, MxUndefinedItemException, MxFailedAuthenticationException, RemoteException
    {
        try {
            // The reply comes back as Object because invoke serves every method; the cast on the
            // next line gives it the declared type.
            Object $result = ref.invoke(this, $method_convertItemGUIDToIDsString_9, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, -6404588755051450457L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * The int is boxed because the argument array holds objects. For example, 5 becomes Integer 5
     * at index 2 of the three-element array, after the transaction and the String.
     */
    public String convertItemIDsToStringList(MxTransaction $param_MxTransaction_1, String $param_String_2, int $param_int_3)
        throws MxInvalidTransactionException, MxUndefinedItemException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_convertItemIDsToStringList_10, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2, new java.lang.Integer($param_int_3)}, 5459138243623124574L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Removes a category identified by MxObjectID. It returns nothing, and the caught checked
     * types are rethrown as received.
     */
    public void deleteCategory(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxCategoryPersistenceException, MxInvalidCategoryOperationException, MxUndefinedCategoryException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteCategory_11, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, -1316200473781521841L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxObjectPersistenceException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryOperationException $e) {
            throw $e;
        }
        catch (MxUndefinedCategoryException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Same operation keyed by a String name. Its catch list adds MxInvalidCategoryNameException,
     * which the ID form does not have.
     */
    public void deleteCategory(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxCategoryPersistenceException, MxInvalidCategoryNameException, MxInvalidCategoryOperationException, MxUndefinedCategoryException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteCategory_12, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 2382082281595116847L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxObjectPersistenceException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryNameException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryOperationException $e) {
            throw $e;
        }
        catch (MxUndefinedCategoryException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Single-String call with no transaction; the argument array has length one.
     */
    public void deleteDatabaseView(String $param_String_1)
        throws MxInvalidTransactionException, MxDuplicateDBViewException, MxInvalidDBViewException, MxUndefinedDBViewException, MxFailedAuthenticationException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteDatabaseView_13, new java.lang.Object[] {$param_String_1}, -7892288416734555866L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxDuplicateDBViewException $e) {
            throw $e;
        }
        catch (MxInvalidDBViewException $e) {
            throw $e;
        }
        catch (MxUndefinedDBViewException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and an MxObjectID. Item-related exceptions and
     * MxFailedAuthenticationException are rethrown as received.
     */
    public void deleteItem(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxInvalidItemException, MxInvalidItemOperationException, MxUndefinedItemException, MxFailedAuthenticationException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteItem_14, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, 7780001036780447443L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxInvalidItemException $e) {
            throw $e;
        }
        catch (MxInvalidItemOperationException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * String-keyed counterpart of the previous method, with the same catch clauses but a different
     * Method and hash.
     */
    public void deleteItem(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxInvalidItemException, MxInvalidItemOperationException, MxUndefinedItemException, MxFailedAuthenticationException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteItem_15, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 271739949662200315L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxInvalidItemException $e) {
            throw $e;
        }
        catch (MxInvalidItemOperationException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and an MxObjectID for a report; the report-related checked exceptions
     * pass through unchanged.
     */
    public void deleteReport(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxInvalidReportException, MxInvalidReportOperationException, MxReportPersistenceException, MxUndefinedReportException, MxFailedAuthenticationException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteReport_16, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, -5586822149278721212L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxInvalidReportException $e) {
            throw $e;
        }
        catch (MxInvalidReportOperationException $e) {
            throw $e;
        }
        catch (MxReportPersistenceException $e) {
            throw $e;
        }
        catch (MxUndefinedReportException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * String-keyed report deletion. Its catch list holds MxInvalidReportNameException in place of
     * MxInvalidReportException and has no authentication clause.
     */
    public void deleteReport(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, MxInvalidReportNameException, MxInvalidReportOperationException, MxInvalidReportOperationException, MxReportPersistenceException, MxUndefinedReportException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteReport_17, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 6574373208333616063L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxInvalidReportNameException $e) {
            throw $e;
        }
        catch (MxInvalidReportOperationException $e) {
            throw $e;
        }
        catch (MxReportPersistenceException $e) {
            throw $e;
        }
        catch (MxUndefinedReportException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * The server's boolean comes back boxed as Boolean and is unwrapped; for instance,
     * Boolean.FALSE yields false.
     */
    public boolean findCollectionInReports(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_findCollectionInReports_18, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, -2909557716982869640L);
            return ((java.lang.Boolean)$result).booleanValue();
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends a one-element array holding only the transaction and casts the reply to String.
     */
    public String getAllItemsID(MxTransaction $param_MxTransaction_1)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getAllItemsID_19, new java.lang.Object[] {$param_MxTransaction_1}, -3676248931579262346L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Casts the reply to MxCategory. Name and undefined-category failures are rethrown so a caller
     * can tell them apart from transport errors.
     */
    public MxCategory getCategoryByName(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, MxInvalidCategoryNameException, MxUndefinedCategoryException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getCategoryByName_20, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, -7073177305991821376L);
            return (MxCategory)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryNameException $e) {
            throw $e;
        }
        catch (MxUndefinedCategoryException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * ID-keyed content lookup whose reply is cast to String.
     */
    public String getCategoryContent(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getCategoryContent_21, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, -6696207532646112892L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Category-object form; unlike its two siblings, it casts the reply to StringBuffer, matching
     * the return type resolved for this Method.
     */
    public StringBuffer getCategoryContent(MxTransaction $param_MxTransaction_1, MxCategory $param_MxCategory_2)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getCategoryContent_22, new java.lang.Object[] {$param_MxTransaction_1, $param_MxCategory_2}, 3782188676450194783L);
            return (StringBuffer)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Name-keyed content lookup returning String; its hash differs from the other two overloads
     * even though they share a name.
     */
    public String getCategoryContent(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getCategoryContent_23, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 8231674760440579038L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Casts the reply to a raw List. Besides the transaction failure, it lets
     * MxObjectPersistenceException through.
     */
    public List getCategoryGroupList(MxTransaction $param_MxTransaction_1, Locale $param_Locale_2)
        throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getCategoryGroupList_24, new java.lang.Object[] {$param_MxTransaction_1, $param_Locale_2}, -1505736626074249900L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxObjectPersistenceException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends only a Locale and casts the reply to String. Only runtime and remote failures are
     * expected.
     */
    public String getCategoryGroupName(Locale $param_Locale_1)
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getCategoryGroupName_25, new java.lang.Object[] {$param_Locale_1}, -1013654741835392319L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and Locale and returns the reply as a raw List; element types are not
     * checked here.
     */
    public List getCategoryList(MxTransaction $param_MxTransaction_1, Locale $param_Locale_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getCategoryList_26, new java.lang.Object[] {$param_MxTransaction_1, $param_Locale_2}, -9044136178392859585L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * The three-element array follows the transaction, ID, Locale order of the resolved Method. It
     * catches both the undefined-item and undefined-report cases.
     */
    public List getCategoryListInReport(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2, Locale $param_Locale_3)
        throws MxInvalidTransactionException, MxUndefinedItemException, MxUndefinedReportException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getCategoryListInReport_27, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2, $param_Locale_3}, -5872978294093150635L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxUndefinedReportException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * No parameters, so null is passed where other methods pass an argument array. The Boolean
     * reply is unwrapped to a boolean.
     */
    public boolean getDCStatus()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getDCStatus_28, null, 9005010972807023641L);
            // If the reply is not a Boolean, this cast throws ClassCastException, which the
            // RuntimeException clause below passes on unchanged.
            return ((java.lang.Boolean)$result).booleanValue();
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends a single List and returns the reply List. It uses a different Method and hash from the
     * no-argument overload above.
     */
    public List getDCStatus(List $param_List_1)
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getDCStatus_29, new java.lang.Object[] {$param_List_1}, -3388280111361627723L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends only the transaction and returns the reply as a List.
     */
    public List getItemList(MxTransaction $param_MxTransaction_1)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemList_30, new java.lang.Object[] {$param_MxTransaction_1}, -8680604349392069476L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Both ints are boxed into the array; for example, 3 and 10 travel as Integer 3 at index 1 and
     * Integer 10 at index 2. The reply is cast to String.
     */
    public String getItemListForDevice(MxTransaction $param_MxTransaction_1, int $param_int_2, int $param_int_3)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemListForDevice_31, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2), new java.lang.Integer($param_int_3)}, -4798154161604776691L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and an MxObjectID and returns the reply List. Only transaction and
     * authentication failures are declared.
     */
    public List getItemListInCategory(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemListInCategory_32, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, 3432425967131957247L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Same argument shape as the category form, but it also rethrows the undefined-item and
     * undefined-report exceptions.
     */
    public List getItemListInReport(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2)
        throws MxInvalidTransactionException, MxUndefinedItemException, MxUndefinedReportException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemListInReport_33, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, -2373263932560987718L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxUndefinedReportException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and Locale and returns the reply List.
     */
    public List getItemNameList(MxTransaction $param_MxTransaction_1, Locale $param_Locale_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemNameList_34, new java.lang.Object[] {$param_MxTransaction_1, $param_Locale_2}, 6624239880863335172L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Three-element array of transaction, ID and Locale; the reply is cast to List.
     */
    public List getItemNameListInCategory(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2, Locale $param_Locale_3)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemNameListInCategory_35, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2, $param_Locale_3}, 5427271108753648690L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Same argument shape as the category form, plus the undefined-item and undefined-report
     * clauses.
     */
    public List getItemNameListInReport(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2, Locale $param_Locale_3)
        throws MxInvalidTransactionException, MxUndefinedItemException, MxUndefinedReportException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemNameListInReport_36, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2, $param_Locale_3}, -7865471339508072231L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxUndefinedItemException $e) {
            throw $e;
        }
        catch (MxUndefinedReportException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Casts the reply to MxReport. Invalid-name and undefined-report failures are rethrown
     * separately from transaction and authentication errors.
     */
    public MxReport getReportByName(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, MxInvalidReportNameException, MxUndefinedReportException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportByName_37, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, -7715768673184201730L);
            return (MxReport)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxInvalidReportNameException $e) {
            throw $e;
        }
        catch (MxUndefinedReportException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * ID-keyed report content, cast to String.
     */
    public String getReportContent(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportContent_38, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, 6293945809912904254L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * The boolean flag is boxed; for example, true travels as Boolean.TRUE at index 2. This
     * overload's reply is cast to StringBuffer, not String.
     */
    public StringBuffer getReportContent(MxTransaction $param_MxTransaction_1, MxReport $param_MxReport_2, boolean $param_boolean_3)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportContent_39, new java.lang.Object[] {$param_MxTransaction_1, $param_MxReport_2, new java.lang.Boolean($param_boolean_3)}, -2950161560439339031L);
            return (StringBuffer)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Name-keyed report content, cast to String.
     */
    public String getReportContent(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportContent_40, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 5489065788873618409L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Passes null for the absent arguments and unwraps the Long reply. For example, a reply of
     * Long 0 returns 0L.
     */
    public long getReportDate()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportDate_41, null, 3596554905912525841L);
            // A null reply would make longValue throw NullPointerException, which the
            // RuntimeException clause lets through.
            return ((java.lang.Long)$result).longValue();
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and Locale; MxObjectPersistenceException is among the types passed
     * through.
     */
    public List getReportGroupList(MxTransaction $param_MxTransaction_1, Locale $param_Locale_2)
        throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportGroupList_42, new java.lang.Object[] {$param_MxTransaction_1, $param_Locale_2}, -4729815215262351459L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxObjectPersistenceException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Locale-only call returning the reply cast to String, like getCategoryGroupName.
     */
    public String getReportGroupName(Locale $param_Locale_1)
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportGroupName_43, new java.lang.Object[] {$param_Locale_1}, -1370462946817393418L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and Locale and returns the reply List.
     */
    public List getReportList(MxTransaction $param_MxTransaction_1, Locale $param_Locale_2)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportList_44, new java.lang.Object[] {$param_MxTransaction_1, $param_Locale_2}, -6532965549894736216L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * The long group value is boxed; for example, 42L becomes Long 42 at index 1. The reply is
     * cast to List.
     */
    public List getReportListInGroup(MxTransaction $param_MxTransaction_1, long $param_long_2)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportListInGroup_45, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Long($param_long_2)}, 4990036198698408579L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and Locale and returns the reply List.
     */
    public List getReportNameList(MxTransaction $param_MxTransaction_1, Locale $param_Locale_2)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportNameList_46, new java.lang.Object[] {$param_MxTransaction_1, $param_Locale_2}, 2767813511306396514L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * ID-keyed form returning a List; only transaction and authentication failures are caught by
     * type.
     */
    public List getReportSQLStatements(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2)
        throws MxInvalidTransactionException, MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportSQLStatements_47, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, -3831216160559711878L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * String-keyed form with the same catch clauses and a separate hash.
     */
    public List getReportSQLStatements(MxTransaction $param_MxTransaction_1, String $param_String_2)
        throws MxInvalidTransactionException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReportSQLStatements_48, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 4869546314455541715L);
            return (List)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Returns the unwrapped Boolean reply. Apart from runtime and remote failures, only
     * MxInvalidCategoryNameException is rethrown as received.
     */
    public boolean isCategoryNameValid(MxTransaction $param_MxTransaction_1, String $param_String_2, Locale $param_Locale_3)
        throws MxInvalidCategoryNameException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isCategoryNameValid_49, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2, $param_Locale_3}, 821814797550800588L);
            return ((java.lang.Boolean)$result).booleanValue();
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidCategoryNameException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and two Strings in order and unwraps the Boolean reply.
     */
    public boolean isCollectionInReports(MxTransaction $param_MxTransaction_1, String $param_String_2, String $param_String_3)
        throws MxInvalidTransactionException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isCollectionInReports_50, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2, $param_String_3}, -3052666440589071457L);
            return ((java.lang.Boolean)$result).booleanValue();
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction, a String and a Locale and unwraps the Boolean reply. It rethrows
     * invalid-name and authentication failures as received.
     */
    public boolean isReportInExistance(MxTransaction $param_MxTransaction_1, String $param_String_2, Locale $param_Locale_3)
        throws MxInvalidTransactionException, MxInvalidReportNameException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isReportInExistance_51, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2, $param_Locale_3}, 4522662582715978668L);
            return ((java.lang.Boolean)$result).booleanValue();
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (MxInvalidReportNameException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Mirrors isCategoryNameValid for reports: it unwraps a Boolean, and
     * MxInvalidReportNameException is its only rethrown checked type.
     */
    public boolean isReportNameValid(MxTransaction $param_MxTransaction_1, String $param_String_2, Locale $param_Locale_3)
        throws MxInvalidReportNameException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isReportNameValid_52, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2, $param_Locale_3}, 7006501428327822287L);
            return ((java.lang.Boolean)$result).booleanValue();
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidReportNameException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Sends the transaction and an MxReport and returns nothing. Its catch list matches
     * addReport's except that it has no undefined-item or authentication clause.
     */
    public void modify(MxTransaction $param_MxTransaction_1, MxReport $param_MxReport_2)
        throws MxInvalidTransactionException, UndefinedQueryException, MxDuplicateReportException, MxInvalidReportException, MxInvalidReportOperationException, MxReportPersistenceException, MxUndefinedReportException, RemoteException
    {
        try {
            // Argument order is the transaction first, then the report.
            ref.invoke(this, $method_modify_53, new java.lang.Object[] {$param_MxTransaction_1, $param_MxReport_2}, 356664761252354179L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (UndefinedQueryException $e) {
            throw $e;
        }
        catch (MxDuplicateReportException $e) {
            throw $e;
        }
        catch (MxInvalidReportException $e) {
            throw $e;
        }
        catch (MxInvalidReportOperationException $e) {
            throw $e;
        }
        catch (MxReportPersistenceException $e) {
            throw $e;
        }
        catch (MxUndefinedReportException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * Passes the listener as the only argument, with the same exception handling as addListener.
     */
    public void removeListener(MxRemoteEventListener $param_MxRemoteEventListener_1)
        throws RemoteException
    {
        try {
            ref.invoke(this, $method_removeListener_54, new java.lang.Object[] {$param_MxRemoteEventListener_1}, 2909321251539056444L);
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }

    /**
     * There is no try block: the method declares Exception, so whatever ref.invoke throws reaches
     * the caller unchanged and nothing is wrapped in UnexpectedException. The int is boxed at
     * index 2, after the transaction and report.
     */
    public void runReport(MxTransaction $param_MxTransaction_1, MxReport $param_MxReport_2, int $param_int_3, TimeZone $param_TimeZone_4)
        throws MxObjectPersistenceException, UndefinedQueryException, MxReportException, Exception, RemoteException, SQLException
    {
        ref.invoke(this, $method_runReport_55, new java.lang.Object[] {$param_MxTransaction_1, $param_MxReport_2, new java.lang.Integer($param_int_3), $param_TimeZone_4}, -3156840153341183609L);
    }

    /**
     * Same direct pass-through as the base runReport. The array grows to five elements, with the
     * String last.
     */
    public void runReport(MxTransaction $param_MxTransaction_1, MxReport $param_MxReport_2, int $param_int_3, TimeZone $param_TimeZone_4, String $param_String_5)
        throws MxObjectPersistenceException, UndefinedQueryException, MxReportException, Exception, RemoteException, SQLException
    {
        ref.invoke(this, $method_runReport_56, new java.lang.Object[] {$param_MxTransaction_1, $param_MxReport_2, new java.lang.Integer($param_int_3), $param_TimeZone_4, $param_String_5}, 4547691248808900650L);
    }

    /**
     * Seven-element array whose final element is the Writer. Like the other runReport forms, it
     * passes every exception straight through.
     */
    public void runReport(MxTransaction $param_MxTransaction_1, MxReport $param_MxReport_2, int $param_int_3, TimeZone $param_TimeZone_4, String $param_String_5, String $param_String_6, Writer $param_Writer_7)
        throws MxObjectPersistenceException, UndefinedQueryException, MxReportException, Exception, RemoteException, SQLException
    {
        ref.invoke(this, $method_runReport_57, new java.lang.Object[] {$param_MxTransaction_1, $param_MxReport_2, new java.lang.Integer($param_int_3), $param_TimeZone_4, $param_String_5, $param_String_6, $param_Writer_7}, -1739224181446773006L);
    }

    /**
     * Seven-element array ending with three Strings. Only the Method and hash separate this call
     * from the Writer form.
     */
    public void runReport(MxTransaction $param_MxTransaction_1, MxReport $param_MxReport_2, int $param_int_3, TimeZone $param_TimeZone_4, String $param_String_5, String $param_String_6, String $param_String_7)
        throws MxObjectPersistenceException, UndefinedQueryException, MxReportException, Exception, RemoteException, SQLException
    {
        ref.invoke(this, $method_runReport_58, new java.lang.Object[] {$param_MxTransaction_1, $param_MxReport_2, new java.lang.Integer($param_int_3), $param_TimeZone_4, $param_String_5, $param_String_6, $param_String_7}, -9196084987032552915L);
    }

    /**
     * The int is boxed at index 1, between the transaction and the String, matching the resolved
     * parameter order. The reply is cast to String, and UndefinedQueryException is rethrown as
     * received.
     */
    public String validateQuery(MxTransaction $param_MxTransaction_1, int $param_int_2, String $param_String_3)
        throws MxInvalidTransactionException, UndefinedQueryException, MxFailedAuthenticationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_validateQuery_59, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2), $param_String_3}, -3631242304804288844L);
            return (String)$result;
        }
        catch (RuntimeException $e) {
            throw $e;
        }
        catch (RemoteException $e) {
            throw $e;
        }
        catch (MxInvalidTransactionException $e) {
            throw $e;
        }
        catch (UndefinedQueryException $e) {
            throw $e;
        }
        catch (MxFailedAuthenticationException $e) {
            throw $e;
        }
        catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception", $e);
        }
    }
}
