/*
 * Declares the remote operations of a report controller: adding, deleting, modifying and looking
 * up reports, categories, items and database views; rendering their content; and running reports
 * to a file path or a Writer. Most operations take an MxTransaction as the first argument. A few
 * do not: the database view methods, the group-name lookups, getDCStatus and getReportDate.
 * Reports, categories and items can be addressed by MxObjectID or by a name-locale pairs string,
 * and list lookups take a Locale. Every method declares RemoteException, and the list results are
 * raw Lists whose element types the caller must know.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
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
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The interface object of a report controller.
 *
 */
public interface MxReportControllerIfc extends MxControllerIfc {
    /**
     * Loads a report definition from an XML file path. Beyond the errors of the MxReport overload,
     * it declares FileNotFoundException for a missing file and MxXMLFileProcessingException for a
     * file that cannot be processed.
     */
    public void addReport(MxTransaction txContext, String xmlFilePath)
            throws RemoteException, MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedReportException,
            MxInvalidReportException, MxInvalidReportOperationException,
            MxDuplicateReportException, MxReportPersistenceException,
            MxUndefinedItemException, UndefinedQueryException,
            MxXMLFileProcessingException, FileNotFoundException;

    /**
     * Loads categories and their data items from an XML file path. One call can fail with
     * category, item, database view or file errors, so callers must handle all of these.
     */
    public void addCategoryDataItems(MxTransaction txContext,
            String xmlFilePath) throws RemoteException,
            MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedCategoryException, MxInvalidCategoryException,
            MxInvalidCategoryOperationException,
            MxDuplicateCategoryException, MxCategoryPersistenceException,
            MxDuplicateItemException, MxInvalidItemOperationException,
            MxDuplicateDBViewException, MxInvalidDBViewException,
            MxXMLFileProcessingException, FileNotFoundException;

    /**
     * Adds a report already built in memory. UndefinedQueryException and MxUndefinedItemException
     * are declared beside the report errors, so a report can be rejected because of something it
     * refers to.
     */
    public void addReport(MxTransaction txContext, MxReport report)
            throws RemoteException, MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedReportException,
            MxInvalidReportException, MxInvalidReportOperationException,
            MxDuplicateReportException, MxReportPersistenceException,
            MxUndefinedItemException, UndefinedQueryException;

    /**
     * The list is raw, so the compiler does not check that its elements are reports. Failures use
     * the same exception types as the single-report overload.
     */
    public void addReportList(MxTransaction txContext, java.util.List reportList)
            throws RemoteException, MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedReportException,
            MxInvalidReportException, MxInvalidReportOperationException,
            MxDuplicateReportException, MxReportPersistenceException,
            MxUndefinedItemException, UndefinedQueryException;

    /**
     * Adds one category. Item, database view and generic object persistence exceptions are
     * declared as well as category ones, so adding a category can fail on the items or views it
     * involves.
     */
    public void addCategory(MxTransaction txContext, MxCategory category)
            throws RemoteException, MxInvalidTransactionException,
            MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedCategoryException, MxInvalidCategoryException,
            MxInvalidCategoryOperationException,
            MxDuplicateCategoryException, MxCategoryPersistenceException,
            MxDuplicateItemException, MxInvalidItemOperationException,
            MxDuplicateDBViewException, MxInvalidDBViewException,
            MxObjectPersistenceException;

    /**
     * List counterpart of addCategory. The raw List parameter leaves its element type unchecked at
     * compile time.
     */
    public void addCategoryList(MxTransaction txContext, java.util.List category)
            throws RemoteException, MxInvalidTransactionException,
            MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedCategoryException, MxInvalidCategoryException,
            MxInvalidCategoryOperationException,
            MxDuplicateCategoryException, MxCategoryPersistenceException,
            MxDuplicateItemException, MxInvalidItemOperationException,
            MxDuplicateDBViewException, MxInvalidDBViewException,
            MxObjectPersistenceException;

    /**
     * Adds one item. Failures range from an invalid or duplicate item to
     * MxItemPersistenceException and MxObjectPersistenceException.
     */
    public void addItem(MxTransaction txContext, MxItem item)
            throws RemoteException, MxInvalidTransactionException,
            MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedItemException, MxInvalidItemException,
            MxInvalidItemOperationException, MxDuplicateItemException,
            MxItemPersistenceException, MxObjectPersistenceException;

    /**
     * Creates a database view from a name and its definition text. No transaction context is
     * passed, unlike the report, category and item additions.
     */
    public void addDatabaseView(String viewName, String viewDefinition)
            throws RemoteException, MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedDBViewException,
            MxInvalidDBViewException, MxDuplicateDBViewException,
            MxObjectPersistenceException;

    /**
     * Deletes a report chosen by its object ID.
     */
    public void deleteReport(MxTransaction txContext, MxObjectID reportID)
            throws RemoteException, MxInvalidTransactionException,
            MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedReportException, MxInvalidReportException,
            MxInvalidReportOperationException, MxReportPersistenceException;

    /**
     * Deletes a report named by a name-locale pairs string. Only this overload declares
     * MxInvalidReportNameException, which covers a string that is not usable as a report name.
     */
    public void deleteReport(MxTransaction txContext, String reportNameLocalePairs)
            throws RemoteException, MxUndefinedReportException,
            MxInvalidReportOperationException,
            MxReportPersistenceException, MxInvalidReportOperationException,
            MxInvalidTransactionException, MxInvalidReportNameException;

    /**
     * Deletes a category by object ID. Both category overloads declare
     * MxObjectPersistenceException as well as MxCategoryPersistenceException.
     */
    public void deleteCategory(MxTransaction txContext,
            MxObjectID categoryID) throws RemoteException,
            MxCategoryPersistenceException, MxObjectPersistenceException,
            MxInvalidCategoryOperationException, MxUndefinedCategoryException,
            MxInvalidTransactionException;

    /**
     * Name-based overload. It adds MxInvalidCategoryNameException for a string that is not usable
     * as a category name.
     */
    public void deleteCategory(MxTransaction txContext,
            String categoryNameLocalePairs) throws RemoteException,
            MxCategoryPersistenceException, MxInvalidCategoryNameException,
            MxObjectPersistenceException,
            MxInvalidCategoryOperationException, MxUndefinedCategoryException,
            MxInvalidTransactionException;

    /**
     * Removes a database view by name alone, without a transaction context.
     */
    public void deleteDatabaseView(String viewName)
            throws RemoteException, MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedDBViewException,
            MxInvalidDBViewException, MxDuplicateDBViewException;

    /**
     * Deletes an item named by name-locale pairs. Both item overloads declare the same exception
     * set, so callers can handle them alike.
     */
    public void deleteItem(MxTransaction txContext, String itemNameLocalePairs)
            throws RemoteException, MxInvalidTransactionException,
            MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedItemException, MxInvalidItemException,
            MxInvalidItemOperationException;

    /**
     * ID-based item deletion.
     */
    public void deleteItem(MxTransaction txContext, MxObjectID itemID)
            throws RemoteException, MxInvalidTransactionException,
            MxFailedAuthenticationException, MxInvalidTransactionException,
            MxUndefinedItemException, MxInvalidItemException,
            MxInvalidItemOperationException;

    /**
     * Modifies an existing report from an MxReport object. MxDuplicateReportException and
     * UndefinedQueryException show that a change can clash with another report or refer to an
     * unknown query.
     */
    public void modify(MxTransaction txContext, MxReport report)
            throws RemoteException, MxInvalidTransactionException,
            MxDuplicateReportException, MxInvalidReportException,
            MxInvalidReportOperationException,
            MxReportPersistenceException, MxUndefinedReportException,
            UndefinedQueryException;

    /**
     * Looks up a report by name-locale pairs. It can fail with MxInvalidReportNameException for a
     * malformed name or MxUndefinedReportException for an unknown one.
     */
    public MxReport getReportByName(MxTransaction txContext,
            String reportNameLocalePairs) throws RemoteException,
            MxInvalidTransactionException, MxFailedAuthenticationException,
            MxInvalidReportNameException, MxUndefinedReportException;

    /**
     * Category counterpart of getReportByName, with the matching invalid-name and
     * undefined-category exceptions.
     */
    public MxCategory getCategoryByName(MxTransaction txContext,
            String categoryNameLocalePairs) throws RemoteException,
            MxInvalidTransactionException, MxFailedAuthenticationException,
            MxInvalidCategoryNameException, MxUndefinedCategoryException;

	/**
	 * Returns the reports for a locale as a raw List. Callers must cast its elements.
	 */
	public List getReportList(MxTransaction txContext,
			Locale locale) throws RemoteException,
			MxInvalidTransactionException,MxFailedAuthenticationException;
			
	/**
	 * Returns categories for the given locale.
	 */
	public List getCategoryList(MxTransaction txContext,
			Locale locale) throws RemoteException, 
			MxInvalidTransactionException, MxFailedAuthenticationException,
			MxInvalidTransactionException;

	/**
	 * Returns items with no locale argument, unlike getItemNameList.
	 */
	public List getItemList(MxTransaction txContext) throws RemoteException,
			MxInvalidTransactionException, MxFailedAuthenticationException,
			MxInvalidTransactionException;

	/**
	 * Returns item names for the given locale.
	 */
	public List getItemNameList(MxTransaction txContext,
			java.util.Locale locale) throws RemoteException,
			MxInvalidTransactionException, MxFailedAuthenticationException,
			MxInvalidTransactionException;

	/**
	 * Lists the categories of the report with this ID, for a locale. An unknown report or item
	 * surfaces as MxUndefinedReportException or MxUndefinedItemException.
	 */
	public List getCategoryListInReport(MxTransaction txContext,
			MxObjectID reportID, java.util.Locale locale) throws RemoteException,
			MxInvalidTransactionException, MxFailedAuthenticationException,
			MxUndefinedReportException, MxUndefinedItemException;

	/**
	 * Lists the items of a report with no locale argument.
	 */
	public List getItemListInReport(MxTransaction txContext,
			MxObjectID reportID) throws RemoteException,
			MxInvalidTransactionException, MxFailedAuthenticationException,
			MxUndefinedItemException, MxUndefinedReportException;
    
	/**
	 * Locale-specific item names within a report.
	 */
	public List getItemNameListInReport(MxTransaction txContext,
			MxObjectID reportID, java.util.Locale locale) throws RemoteException,
			MxInvalidTransactionException, MxFailedAuthenticationException,
			MxUndefinedItemException, MxUndefinedReportException;

    /**
     * Lists the items of a category. Unlike the report-scoped lookups, no undefined-object
     * exception is declared.
     */
    public java.util.List getItemListInCategory(MxTransaction txContext, MxObjectID categoryID)
        throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException;

	/**
	 * Locale-specific item names within a category.
	 */
	public java.util.List getItemNameListInCategory(MxTransaction txContext, MxObjectID categoryID,
			java.util.Locale locale) throws RemoteException,
			MxInvalidTransactionException, MxFailedAuthenticationException;

	/**
	 * Lists reports in a group, with the group identified by a long rather than an MxObjectID.
	 */
	public java.util.List getReportListInGroup(MxTransaction txContext, long groupID)
        throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException;

	/**
	 * Returns report names for a locale.
	 */
	public List getReportNameList(MxTransaction txContext, java.util.Locale locale)
        throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException;

	/**
	 * Declares MxObjectPersistenceException instead of MxFailedAuthenticationException, so callers
	 * handle a different failure set here than for the other list lookups.
	 */
	public java.util.List getCategoryGroupList(MxTransaction txContext,
			java.util.Locale locale) throws RemoteException,
			MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Report group counterpart of getCategoryGroupList, with the same exception set.
	 */
	public java.util.List getReportGroupList(MxTransaction txContext, java.util.Locale locale)
        throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * startItem and endItem bound a range of items, and the result comes back as one String rather
	 * than a List.
	 */
	public String getItemListForDevice(MxTransaction txContext, int startItem, int endItem)
        throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException;

	/**
	 * Renders a category object into a StringBuffer. The overloads below that take an ID or a name
	 * return a String instead.
	 */
	public StringBuffer getCategoryContent(MxTransaction txContext,
			MxCategory category) throws RemoteException,
			MxInvalidTransactionException, MxFailedAuthenticationException;

	/**
	 * Renders a report object. The onlyNetworkCategories flag narrows which categories are
	 * included.
	 */
	public StringBuffer getReportContent(MxTransaction txContext, 
            MxReport report, boolean onlyNetworkCategories)
        throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException;

	/**
	 * Renders the category with this object ID as a String.
	 */
	public String getCategoryContent(MxTransaction txContext, MxObjectID id)
        throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException,
        MxInvalidTransactionException;

	/**
	 * Renders a category named by name-locale pairs.
	 */
	public String getCategoryContent(MxTransaction txContext, String categoryNameLocalePairs)
        throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException,
        MxInvalidTransactionException;

	/**
	 * Renders the report with this object ID as a String.
	 */
	public String getReportContent(MxTransaction txContext, MxObjectID id)
        throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException,
        MxInvalidTransactionException;

	/**
	 * Renders a report named by name-locale pairs.
	 */
	public String getReportContent(MxTransaction txContext, String reportNameLocalePairs)
        throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException,
        MxInvalidTransactionException;

    /**
     * Runs a report with an int display mode and a TimeZone. Because Exception is declared,
     * callers must catch Exception in general, and the void return means no result comes back to
     * the caller.
     */
    public void runReport(MxTransaction txContext, MxReport report, 
            int displayMode, TimeZone timeZone)
        throws RemoteException, SQLException, UndefinedQueryException, 
                MxObjectPersistenceException, MxReportException, Exception;

    /**
     * Adds a filePath argument for the run's output location.
     */
    public void runReport(MxTransaction txContext, MxReport report, 
            int displayMode, TimeZone timeZone, String filePath)
        throws RemoteException, SQLException, UndefinedQueryException, 
                MxObjectPersistenceException, MxReportException, Exception;
                
    /**
     * Adds encoding and locale as plain Strings. Elsewhere in this interface the locale is passed
     * as a java.util.Locale.
     */
    public void runReport(MxTransaction txContext, MxReport report, 
            int displayMode, TimeZone timeZone, String filePath, 
            String encoding, String locale)
        throws RemoteException, SQLException, UndefinedQueryException, 
                MxObjectPersistenceException, MxReportException, Exception;
    
    /**
     * Takes a template file path, a document file path and a Writer together, so output can go to
     * a stream the caller supplies.
     */
    public void runReport(MxTransaction txContext, MxReport report, 
            int displayMode, TimeZone timeZone, String templateFilePath, 
            String documentFilePath, Writer writer)
        throws RemoteException, SQLException, UndefinedQueryException, 
                MxObjectPersistenceException, MxReportException, Exception;

	/**
	 * Returns the SQL statements of the report with this ID as a raw List.
	 */
	public List getReportSQLStatements(MxTransaction txContext,
			MxObjectID id) throws RemoteException,
			MxInvalidTransactionException, MxFailedAuthenticationException,
			MxInvalidTransactionException;

	/**
	 * Name-locale pairs overload of getReportSQLStatements.
	 */
	public List getReportSQLStatements(MxTransaction txContext,
			String reportNameLocalePairs)throws RemoteException,
			MxInvalidTransactionException,MxFailedAuthenticationException;

	/**
	 * Resolves a category group name for a locale, without a transaction context.
	 */
	public String getCategoryGroupName(Locale locale)
			throws RemoteException;
	/**
	 * Report group counterpart of getCategoryGroupName, also without a transaction.
	 */
	public String getReportGroupName(Locale locale)
			throws RemoteException;

	/**
	 * Returns a single boolean status with no arguments.
	 */
	public boolean getDCStatus()
			throws RemoteException;

    /**
     * Takes a list of report names and returns a List instead of one boolean.
     */
    public List getDCStatus(List reportNameList)
            throws RemoteException;
        
    /**
     * Returns a long with no arguments and no transaction context.
     */
    public long getReportDate()
            throws RemoteException;
            
    /**
     * Checks the reports for a collection given by name and returns a boolean.
     */
    public boolean findCollectionInReports(MxTransaction txContext, String collectionName)
        throws RemoteException, MxInvalidTransactionException;

    /**
     * Takes a category name list and an item name list, each as a single String, and answers with
     * a boolean.
     */
    public boolean isCollectionInReports(MxTransaction txContext, String categoryNameList, String itemNameList)
        throws RemoteException, MxInvalidTransactionException;    

    /**
     * Validates a query named by name-locale pairs. The int type selects the kind of query, and
     * the result is returned as a String.
     */
    public String validateQuery(MxTransaction txContext, int type, String queryNameLocalePairs)
        throws RemoteException, MxFailedAuthenticationException, MxInvalidTransactionException, 
            UndefinedQueryException;

	/**
	 * Answers whether a report named by name-locale pairs exists for the locale. A malformed name
	 * raises MxInvalidReportNameException instead of returning false.
	 */
	public boolean isReportInExistance(MxTransaction txContext,
			String reportNameLocalePairs, java.util.Locale locale) throws RemoteException,
			MxFailedAuthenticationException,MxInvalidTransactionException,MxInvalidReportNameException;
			
	/**
	 * Name validity check that can report failure by throwing MxInvalidReportNameException as well
	 * as by its boolean result.
	 */
	public boolean isReportNameValid(MxTransaction txContext, String reportNameLocalePairs, java.util.Locale locale)
        throws RemoteException, MxInvalidReportNameException;
		
	/**
	 * Category counterpart of isReportNameValid, throwing MxInvalidCategoryNameException.
	 */
	public boolean isCategoryNameValid(MxTransaction txContext, String categoryNameLocalePairs, java.util.Locale locale)
        throws RemoteException, MxInvalidCategoryNameException;
    
    /**
     * Converts an item GUID into a String of IDs, or throws MxUndefinedItemException for an
     * unknown item.
     */
    public String convertItemGUIDToIDsString(MxTransaction txContext, String itemGUID)
        throws RemoteException, MxFailedAuthenticationException, MxInvalidTransactionException,
        MxUndefinedItemException;

    /**
     * Turns a String of item IDs into a string list; the int type selects the form of the result.
     */
    public String convertItemIDsToStringList(MxTransaction txContext, String itemIDs, int type)
        throws RemoteException, MxFailedAuthenticationException, MxInvalidTransactionException,
        MxUndefinedItemException;
        
    /**
     * Returns the IDs of all items packed into one String.
     */
    public String getAllItemsID(MxTransaction txContext)
        throws RemoteException, MxFailedAuthenticationException, MxInvalidTransactionException;
}
