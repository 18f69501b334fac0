/*
 * Exposes report, category, item and database-view operations to remote RMI clients by forwarding
 * each call to one MxReportController held in a field. The constructor fetches that controller
 * once, and every delegating method passes its arguments and the transaction straight through, so
 * validation, persistence and authentication happen in the controller. Exceptions from the
 * controller reach the caller unchanged, and return values are returned without transformation. A
 * few list methods call another method of this class with a null locale rather than calling the
 * controller directly. The three short runReport overloads funnel into the seven-argument
 * file-name form, and listeners are registered on and removed from the same controller.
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
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/*
 * Remote report controller; delegates to the default MxReportController.
 */

public class MxReportControllerImpl
        extends UnicastRemoteObject
        implements MxReportControllerIfc {

    /**
     * The delegate for every forwarding method. It is assigned only in the constructor, so all
     * remote clients of one exported instance share the same controller and any state it keeps.
     */
    private MxReportController myController;

    /**
     * The implicit super() call of UnicastRemoteObject exports this object for RMI before the body
     * runs, which is why RemoteException is declared. A persistence failure while fetching the
     * controller escapes as MxObjectPersistenceException and the constructor does not complete.
     */
    public MxReportControllerImpl()
            throws MxObjectPersistenceException, RemoteException {
        // Whatever getDefaultController returns is kept as the single delegate; nothing here
        // re-fetches it later.
        myController = MxReportController.getDefaultController();
    }

    /**
     * Takes a file specification rather than a report object; the declared XML-processing and
     * FileNotFoundException failures come from the controller reading that path, not from this
     * class.
     */
    public void addReport(MxTransaction transaction,
                          String fileSpec)
            throws RemoteException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedReportException,
            MxInvalidReportException,
            MxInvalidReportOperationException,
            MxDuplicateReportException,
            MxReportPersistenceException,
            MxUndefinedItemException,
            UndefinedQueryException,
            MxXMLFileProcessingException,
            FileNotFoundException {
        myController.addReport(transaction, fileSpec);
    }


    /**
     * Category baseline data
     */
    public void addCategoryDataItems(MxTransaction transaction, String fileSpec)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedCategoryException,
            MxInvalidCategoryException,
            MxInvalidCategoryOperationException,
            MxDuplicateCategoryException,
            MxCategoryPersistenceException,
            MxDuplicateItemException,
            MxInvalidItemOperationException,
            MxDuplicateDBViewException,
            MxInvalidDBViewException,
            MxXMLFileProcessingException,
            FileNotFoundException {
        // Calls the controller's file-based addCategory under a different public name, so callers
        // loading category baseline data from a file end up in the same code path as any other
        // file-based category add. Unlike its neighbours, this method declares no RemoteException.
        myController.addCategory(transaction, fileSpec);
    }


    /**
     * Object form of addReport; no file is read, so the XML and file exceptions of the path-based
     * overload are absent from its throws list.
     */
    public void addReport(MxTransaction transaction, MxReport report)
            throws RemoteException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedReportException,
            MxInvalidReportException,
            MxInvalidReportOperationException,
            MxDuplicateReportException,
            MxReportPersistenceException,
            MxUndefinedItemException,
            UndefinedQueryException {
        myController.addReport(transaction, report);
    }

    /**
     * The raw List is handed over as is; this class does not check the element types, so a wrong
     * element surfaces only from the controller.
     */
    public void addReportList(MxTransaction transaction, List list)
            throws RemoteException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedReportException,
            MxInvalidReportException,
            MxInvalidReportOperationException,
            MxDuplicateReportException,
            MxReportPersistenceException,
            MxUndefinedItemException,
            UndefinedQueryException {
        myController.addReportList(transaction, list);
    }

    /**
     * Adds one category object; the item and database-view exceptions it declares signal that the
     * controller can create items or views while storing the category.
     */
    public void addCategory(MxTransaction transaction, MxCategory cat)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedCategoryException,
            MxInvalidCategoryException,
            MxInvalidCategoryOperationException,
            MxDuplicateCategoryException,
            MxCategoryPersistenceException,
            MxDuplicateItemException,
            MxInvalidItemOperationException,
            MxDuplicateDBViewException,
            MxInvalidDBViewException,
            MxObjectPersistenceException {
        myController.addCategory(transaction, cat);
    }

    /**
     * List form of addCategory; the list goes to the controller unchanged, with no per-element
     * handling here.
     */
    public void addCategoryList(MxTransaction transaction, List list)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedCategoryException,
            MxInvalidCategoryException,
            MxInvalidCategoryOperationException,
            MxDuplicateCategoryException,
            MxCategoryPersistenceException,
            MxDuplicateItemException,
            MxInvalidItemOperationException,
            MxDuplicateDBViewException,
            MxInvalidDBViewException,
            MxObjectPersistenceException {
        myController.addCategoryList(transaction, list);
    }


    /**
     * Adds a single item through the shared controller within the caller's transaction.
     */
    public void addItem(MxTransaction transaction, MxItem item)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedItemException,
            MxInvalidItemException,
            MxInvalidItemOperationException,
            MxDuplicateItemException,
            MxItemPersistenceException,
            MxObjectPersistenceException {
        myController.addItem(transaction, item);
    }

    /**
     * No transaction is passed, so the controller receives only the SQL text and the view name, in
     * that order; swapping the two arguments would not be caught here.
     */
    public void addDatabaseView(String sqlStr, String viewName)
            throws RemoteException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedDBViewException,
            MxInvalidDBViewException,
            MxDuplicateDBViewException,
            MxObjectPersistenceException {
        myController.addDatabaseView(sqlStr, viewName);
    }

    /**
     * Deletes by object ID; the name-based overload below goes to a different controller method
     * and can also reject an invalid name.
     */
    public void deleteReport(MxTransaction transaction, MxObjectID reportID)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedReportException,
            MxInvalidReportException,
            MxInvalidReportOperationException,
            MxReportPersistenceException {
        myController.deleteReport(transaction, reportID);
    }

    /**
     * Name-based delete; MxInvalidReportNameException comes from the controller checking the name
     * before looking the report up.
     */
    public void deleteReport(MxTransaction transaction, String reportName)
            throws RemoteException,
            MxUndefinedReportException,
            MxInvalidReportOperationException,
            MxReportPersistenceException,
            MxInvalidReportOperationException,
            MxInvalidTransactionException,
            MxInvalidReportNameException {
        myController.deleteReport(transaction, reportName);
    }


    /**
     * Deletes a category by its object ID through the controller.
     */
    public void deleteCategory(MxTransaction transaction, MxObjectID catID)
            throws RemoteException,
            MxCategoryPersistenceException,
            MxObjectPersistenceException,
            MxInvalidCategoryOperationException,
            MxUndefinedCategoryException,
            MxInvalidTransactionException {
        myController.deleteCategory(transaction, catID);
    }


    /**
     * Name-based category delete; an invalid name is reported as MxInvalidCategoryNameException by
     * the controller.
     */
    public void deleteCategory(MxTransaction transaction, String categoryName)
            throws RemoteException,
            MxCategoryPersistenceException,
            MxInvalidCategoryNameException,
            MxObjectPersistenceException,
            MxInvalidCategoryOperationException,
            MxUndefinedCategoryException,
            MxInvalidTransactionException {
        myController.deleteCategory(transaction, categoryName);
    }

    public void deleteItem(MxTransaction transaction, String itemName)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedItemException,
            MxInvalidItemException,
            MxInvalidItemOperationException {
    }

    public void deleteItem(MxTransaction transaction, MxObjectID itemID)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedItemException,
            MxInvalidItemException,
            MxInvalidItemOperationException {

    }


    public void deleteDatabaseView(String viewname)
            throws RemoteException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedDBViewException,
            MxInvalidDBViewException,
            MxDuplicateDBViewException {

    }

    /**
     * Updates an existing report; the duplicate and undefined exceptions show that the controller
     * checks both the new state and whether the report exists.
     */
    public void modify(MxTransaction transaction, MxReport theReport)
            throws RemoteException,
            MxInvalidTransactionException,
            MxDuplicateReportException,
            MxInvalidReportException,
            MxInvalidReportOperationException,
            MxReportPersistenceException,
            MxUndefinedReportException,
            UndefinedQueryException {
        myController.modify(transaction, theReport);
    }


    /**
     * Returns the controller's report object directly; a missing report is signalled by
     * MxUndefinedReportException rather than by this method returning null.
     */
    public MxReport getReportByName(MxTransaction transaction,
                                    String reportName)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidReportNameException,
            MxUndefinedReportException {
        return myController.getReportByName(transaction, reportName);
    }

    /**
     * Same lookup pattern as getReportByName, for categories.
     */
    public MxCategory getCategoryByName(MxTransaction transaction,
                                        String catName)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidCategoryNameException,
            MxUndefinedCategoryException {
        return myController.getCategoryByName(transaction, catName);
    }

    /**
     * The locale is passed to the controller so that it can localize group entries; this class
     * does no formatting itself.
     */
    public List getCategoryGroupList(MxTransaction transaction, Locale locale)
            throws RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException {
        return myController.getCategoryGroupList(transaction, locale);
    }


    /**
     * Report counterpart of getCategoryGroupList.
     */
    public List getReportGroupList(MxTransaction transaction, Locale locale)
            throws RemoteException,
            MxInvalidTransactionException, MxObjectPersistenceException {
        return myController.getReportGroupList(transaction, locale);
    }

    /**
     * Despite its name, this returns the controller's report name list, the same call
     * getReportNameList makes, so both methods give the same result for the same arguments.
     */
    public List getReportList(MxTransaction transaction, Locale locale)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException {
        List list = null;
        // The null assigned just above is always overwritten here; the method returns exactly what
        // the controller returns.
        list = myController.getReportNameList(transaction, locale);
        return list;
    }

    /**
     * Maps to the controller's category name list, mirroring getReportList.
     */
    public List getCategoryList(MxTransaction transaction, Locale locale)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException {
        List list = null;
        list = myController.getCategoryNameList(transaction, locale);
        return list;
    }

    public List getItemList(MxTransaction transaction)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException {
        List list = null;
        // Goes through this class's own getItemNameList with a null locale instead of calling the
        // controller directly, so both routes reach the same controller call; how a null locale is
        // handled is decided there.
        list = getItemNameList(transaction, null);
        return list;
    }

    /**
     * The one place where item name lists reach the controller; getItemList relies on it.
     */
    public List getItemNameList(MxTransaction transaction, Locale locale)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException {
        List list = null;
        list = myController.getItemNameList(transaction, locale);
        return list;
    }


    /**
     * Unlike the item variants below, this passes the caller's locale straight to the controller
     * with no null-locale wrapper.
     */
    public List getCategoryListInReport(MxTransaction transaction,
                                        MxObjectID reportID,
                                        Locale locale)
            throws RemoteException,
            MxInvalidTransactionException,
            MxUndefinedItemException,
            MxFailedAuthenticationException,
            MxUndefinedReportException {
        return myController.getCategoryListInReport(transaction, reportID, locale);
    }


    public List getItemListInReport(MxTransaction transaction,
                                    MxObjectID reportID)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxUndefinedItemException,
            MxUndefinedReportException {
        List list = null;
        // Same pattern as getItemList: delegates to getItemNameListInReport with a null locale.
        list = getItemNameListInReport(transaction, reportID, null);
        return list;
    }

    /**
     * Shared target of getItemListInReport; report and item lookup failures from the controller
     * propagate as declared.
     */
    public List getItemNameListInReport(MxTransaction transaction,
                                        MxObjectID reportID,
                                        Locale locale)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedItemException,
            MxUndefinedReportException {
        List list = null;
        list = myController.getItemNameListInReport(transaction, reportID, locale);
        return list;
    }


    public List getItemListInCategory(MxTransaction transaction,
                                      MxObjectID catID)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException {
        List list = null;
        // Same null-locale pattern, for items in one category.
        list = getItemNameListInCategory(transaction, catID, null);
        return list;
    }

    /**
     * Shared target of getItemListInCategory.
     */
    public List getItemNameListInCategory(MxTransaction transaction,
                                          MxObjectID catID,
                                          Locale locale)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException {
        List list = null;
        list = myController.getItemNameListInCategory(transaction, catID, locale);
        return list;
    }


    /**
     * The long luid identifies the group and is passed unchanged; no range check is done here.
     */
    public List getReportListInGroup(MxTransaction transaction, long luid)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException {
        List list = null;
        list = myController.getReportListInGroup(transaction, luid);
        return list;
    }


    /**
     * Returns the same controller call as getReportList.
     */
    public List getReportNameList(MxTransaction transaction, Locale locale)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException {
        List list = null;
        list = myController.getReportNameList(transaction, locale);
        return list;
    }

    /**
     * Returns a String rather than a List and declares no RemoteException; the device key and
     * privilege value are passed through without checking.
     */
    public String getItemListForDevice(MxTransaction transaction, int deviceKey, int userPrivillege)
            throws MxInvalidTransactionException {
        return myController.getItemListForDevice(transaction, deviceKey, userPrivillege);
    }

    /**
     * Returns the controller's StringBuffer for the category content.
     */
    public StringBuffer getCategoryContent(MxTransaction transaction, MxCategory cat)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException {
        return myController.getCategoryContent(transaction, cat);
    }

    /**
     * The bLink flag is only forwarded; its effect on the generated content is decided by the
     * controller.
     */
    public StringBuffer getReportContent(MxTransaction transaction, MxReport report, boolean bLink)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException {
        return myController.getReportContent(transaction, report, bLink);
    }


    public String getCategoryContent(MxTransaction transaction, MxObjectID reportID)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException {
        String sqlStr = null;

        // not implemented yet
        return sqlStr;
    }


    public String getCategoryContent(MxTransaction transaction, String catName)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException {
        String sqlStr = null;
        // not implemented yet

        return sqlStr;
    }

    public String getReportContent(MxTransaction transaction, MxObjectID reportID)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException {
        String sqlStr = null;
        // not implemented yet

        return sqlStr;
    }


    public String getReportContent(MxTransaction transaction, String reportName)
            throws RemoteException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException {
        String sqlStr = null;
        // not implemented yet

        return sqlStr;
    }


    /**
     * Shortest form: supplies null ordering and ascending lists and an empty file name, then goes
     * through the seven-argument file-name overload below.
     */
    public void runReport(MxTransaction transaction, MxReport report, int formatType, TimeZone tz)
            throws RemoteException, MxReportException, MxObjectPersistenceException, UndefinedQueryException,
            SQLException, RemoteException, Exception {
        // The empty string, not null, is passed as the file name; whatever that value means is
        // handled in the controller.
        runReport(transaction, report, formatType, tz, null, null, "");
    }

    /**
     * Like the four-argument form but with the caller's file name; ordering and direction lists
     * stay null.
     */
    public void runReport(MxTransaction transaction, MxReport report, int formatType,
                          TimeZone tz, String filename)
            throws RemoteException, MxReportException, MxObjectPersistenceException, UndefinedQueryException,
            SQLException, RemoteException, Exception {
        runReport(transaction, report, formatType, tz, null, null, filename);
    }


    /**
     * All file-name runReport overloads end here, and this is their only call into the controller
     * for running a report.
     */
    public void runReport(MxTransaction transaction,
                          MxReport report,
                          int formatType,
                          TimeZone tz,
                          String orderList,
                          String ascList,
                          String filename)
            throws RemoteException, SQLException, UndefinedQueryException, MxObjectPersistenceException, MxReportException, Exception {
        myController.runReport(transaction, report, formatType, tz, orderList, ascList, filename);
    }

    /**
     * Separate path for output to a caller-supplied Writer; it calls the controller's Writer
     * overload and does not pass through the file-name form.
     */
    public void runReport(MxTransaction transaction,
                          MxReport report,
                          int formatType,
                          TimeZone tz,
                          String orderList,
                          String ascList,
                          Writer w)
            throws RemoteException, SQLException, UndefinedQueryException, MxObjectPersistenceException, MxReportException, Exception {
        myController.runReport(transaction, report, formatType, tz, orderList, ascList, w);
    }


    public List getReportSQLStatements(MxTransaction transaction, MxObjectID reportID)
            throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidTransactionException {
        return null;
    }

    public List getReportSQLStatements(MxTransaction transaction, String reportname)
            throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidTransactionException {
        return null;
    }


    public String getCategoryGroupName(Locale locale) throws RemoteException {
        String rStr = "";

        return rStr;
    }

    public String getReportGroupName(Locale locale) throws RemoteException {
        String rStr = "";

        return rStr;
    }


    public boolean getDCStatus() throws RemoteException {
        boolean bRet = false;

        return bRet;
    }

    public List getDCStatus(List deviceList) throws RemoteException {
        return null;
    }


    public long getReportDate() throws RemoteException {
        long lRet = 0;

        return lRet;
    }


    /**
     * The integer type and query name are passed through; the returned string is whatever the
     * controller's validation produces.
     */
    public String validateQuery(MxTransaction transaction, int type, String queryName)
            throws RemoteException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            UndefinedQueryException {
        return myController.validateQuery(transaction, type, queryName);
    }

    /**
     * Existence check by name and locale; an invalid name raises MxInvalidReportNameException
     * instead of returning false.
     */
    public boolean isReportInExistance(MxTransaction transaction, String name, Locale locale)
            throws RemoteException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxInvalidReportNameException {
        return myController.isReportInExistance(transaction, name, locale);
    }

    /**
     * Name validity check only; it declares no authentication or transaction failures, unlike the
     * existence check above.
     */
    public boolean isReportNameValid(MxTransaction transaction, String name, Locale locale)
            throws RemoteException,
            MxInvalidReportNameException {
        return myController.isReportNameValid(transaction, name, locale);
    }

    /**
     * Category counterpart of isReportNameValid.
     */
    public boolean isCategoryNameValid(MxTransaction transaction, String name, Locale locale)
            throws RemoteException,
            MxInvalidCategoryNameException {
        return myController.isCategoryNameValid(transaction, name, locale);
    }

    /**
     * Converts a string of item GUIDs to an ID string in the controller; an unknown item raises
     * MxUndefinedItemException.
     */
    public String convertItemGUIDToIDsString(MxTransaction transaction, String itemsList)
            throws RemoteException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedItemException {
        return myController.convertItemGUIDToIDsString(transaction, itemsList);
    }

    /**
     * The listType value selects the output form inside the controller; this method passes it
     * unchanged.
     */
    public String convertItemIDsToStringList(MxTransaction transaction, String strItemList, int listType)
            throws RemoteException,
            MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedItemException {
        return myController.convertItemIDsToStringList(transaction, strItemList, listType);
    }


    /**
     * Returns the controller's string of all item IDs.
     */
    public String getAllItemsID(MxTransaction transaction)
            throws RemoteException, MxFailedAuthenticationException, MxInvalidTransactionException {
        return myController.getAllItemsID(transaction);
    }

    /**
     * Asks the controller whether the collection with this GUID is used by any report.
     */
    public boolean findCollectionInReports(MxTransaction transaction, String strGuid)
            throws RemoteException, MxInvalidTransactionException {
        return myController.findCollectionInReports(transaction, strGuid);
    }

    /**
     * Narrower check than findCollectionInReports: one query GUID against one report GUID.
     */
    public boolean isCollectionInReports(MxTransaction transaction, String queryGuid, String reportGuid)
            throws RemoteException, MxInvalidTransactionException {
        return myController.isCollectionInReports(transaction, queryGuid, reportGuid);
    }


    /**
     * Registers the remote listener on the shared controller, so it sees events from that
     * controller regardless of which client added it.
     */
    public void addListener(MxRemoteEventListener listener)
            throws RemoteException {
        myController.addListener(listener);
    }

    /**
     * Removal also happens on the shared controller; pass the listener that was registered so the
     * controller can match it.
     */
    public void removeListener(MxRemoteEventListener listener)
            throws RemoteException {
        myController.removeListener(listener);
    }

}
