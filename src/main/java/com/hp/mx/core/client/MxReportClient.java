package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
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

import java.io.Writer;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The client interface to the report manager.
 * The reporting service in the device management system is used by the system
 * for several reasons but not limited to the following:
 * <ul>
 * <li> To extract information from the database about the devices management activities
 * <li> To generate several reports that summarizes the state of the system for the administrators
 * <li> To be used by other services to write to a storage of data in order to 
 * process and analyze it or to be retrieved 
 * </ul>
 * The reports have their own dialect in the device management system that allows writing reports that can
 * access the database and produce HTML, text, or XML results.
 * 
 * <b>In order to get the reference to this client from the server context, use
 * {@link IServerContext#getReportClient()}</b>
 * 
 * @see IServerContext
 */
public interface MxReportClient extends MxClient {

    /**
     * Adds the data items of the desired canned category to the database.
     * This information is used by future category content calls to access the items'
     * information via table names, column names, or storage locations.
     * If the category's name is not a valid name for adding its data items to
     * the database, an exception of type <code>MxInvalidOperationException</code> is thrown.
     * 
     * @param categoryName to add the items of
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is sent when the activation of this client
     *             is stopped because of a system failure, procedural or otherwise.
     * @exception MxUndefinedCategoryException invoked when the provided category name is not 
     * valid in the system
     * @exception MxInvalidOperationException invoked when the returned category data item list is
     * illegal
     * @exception MxDuplicateCategoryException when a conflict is detected in the system; occurs 
     * when the category is already in the tables obtained from the category list
     * @exception MxInvalidCategoryException when the category is illegal because its name is not 
     * valid, or its other parameters' are incorrect
     * @exception MxCategoryPersistenceException when a transaction cannot be performed on the 
     * persistent storage for IO exceptions
     * @exception MxDuplicateDBViewException invoked when the returned category data item list is
     * illegal
     * @exception MxInvalidDBViewException invoked when a view's name obtained from the category
     * is in an illegal format
     * @exception MxDuplicateItemException when an illegal operation is detected
     * @exception MxInvalidItemOperationException is invoked when a parameter for an item is not
     * correct or invalid
     * @exception MxObjectPersistenceException when a transaction cannot be performed on the 
     * persistent storage for IO exceptions 
     */
    public void addCategoryDataItems(String categoryName) throws 
                                                         MxFailedAuthenticationException,
                                                         MxInvalidTransactionException, 
                                                         MxUndefinedCategoryException, 
                                                         MxInvalidCategoryException,
                                                         MxInvalidOperationException, 
                                                         MxDuplicateCategoryException, 
                                                         MxCategoryPersistenceException, 
                                                         MxDuplicateItemException,
                                                         MxInvalidItemOperationException,
                                                         MxDuplicateDBViewException,
                                                         MxInvalidDBViewException, 
                                                         MxObjectPersistenceException;

    /**
     * Adds a report, given as a string, to the system.
     * @param report the report to be added
     */
    public void addReport(String report) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedReportException, 
           MxInvalidReportException, MxInvalidReportOperationException,
           MxDuplicateReportException, MxReportPersistenceException, MxUndefinedItemException, UndefinedQueryException;

    /**
     * Adds a report object to the database to be used in the system and maps it under the group directory.
     * The format and type of information in the report are of no importance to the database.
     * @param report the report to be added
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException the client fails to perform a desired operation due to the
     *            daemon failure, or being uninitialized, or inactive
     * @exception MxUndefinedReportException when the report object provided is not found in the map
     * @exception MxInvalidReportException when an exception is caused by a report, like having an invalid format
     * or being incomplete
     * @exception MxInvalidReportOperationException when an illegal operation is detected.
     * @exception MxDuplicateReportException when a conflict is detected in the system; occurs when the
     * report is already in the tables obtained from the report list
     * @exception MxReportPersistenceException when a transaction cannot be performed on the object because
     * of IO exceptions
     * @exception MxUndefinedItemException when the report's contents are found to have a query with an undefined query
     * item included that was not previously added to the system.
     * @exception UndefinedQueryException the key in the query item id that was not found while reading using the report configuration file. 
     */
    public void addReport(MxReport report) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedReportException, 
           MxInvalidReportException, MxInvalidReportOperationException,
           MxDuplicateReportException, MxReportPersistenceException, MxUndefinedItemException, UndefinedQueryException;

    /** for bulk operation of adding a list of reports. For each reports in the list, the following exceptions might be further thrown:
     * @param reportList which contains MxReport objects
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedReportException
     * @throws MxInvalidReportException
     * @throws MxInvalidReportOperationException
     * @throws MxDuplicateReportException
     * @throws MxReportPersistenceException
     * @throws MxUndefinedItemException
     * @throws UndefinedQueryException
     */
    public void addReportList(List reportList)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedReportException, 
           MxInvalidReportException, MxInvalidReportOperationException,
           MxDuplicateReportException, MxReportPersistenceException, MxUndefinedItemException, UndefinedQueryException;

    
    /** adds a ready category to the reporting subsystem
     * @param category is the category without any data items in canned categories.
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedCategoryException
     * @throws MxInvalidCategoryException
     * @throws MxInvalidOperationException
     * @throws MxDuplicateCategoryException
     * @throws MxCategoryPersistenceException
     * @throws MxDuplicateItemException
     * @throws MxInvalidItemOperationException
     * @throws MxDuplicateDBViewException
     * @throws MxInvalidDBViewException
     * @throws MxObjectPersistenceException
     */
    public void addCategory(MxCategory category) throws 
                                                   MxFailedAuthenticationException,
                                                   MxInvalidTransactionException, 
                                                   MxUndefinedCategoryException, 
                                                   MxInvalidCategoryException,
                                                   MxInvalidOperationException, 
                                                   MxDuplicateCategoryException, 
                                                   MxCategoryPersistenceException, 
                                                   MxDuplicateItemException,
                                                   MxInvalidItemOperationException,
                                                   MxDuplicateDBViewException,
                                                   MxInvalidDBViewException, 
                                                   MxObjectPersistenceException;

    /** for bulk operation of adding a list of categories. For each category in the list, the following exceptions might be further thrown:
     * @param categoryList which contains MxCategory objects or of child type such as MxCategoryWithFilter
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedCategoryException
     * @throws MxInvalidCategoryException
     * @throws MxInvalidOperationException
     * @throws MxDuplicateCategoryException
     * @throws MxCategoryPersistenceException
     * @throws MxDuplicateItemException
     * @throws MxInvalidItemOperationException
     * @throws MxDuplicateDBViewException
     * @throws MxInvalidDBViewException
     * @throws MxObjectPersistenceException
     */
    public void addCategoryList(List categoryList) throws 
                                                       MxFailedAuthenticationException,
                                                       MxInvalidTransactionException, 
                                                       MxUndefinedCategoryException, 
                                                       MxInvalidCategoryException,
                                                       MxInvalidOperationException, 
                                                       MxDuplicateCategoryException, 
                                                       MxCategoryPersistenceException, 
                                                       MxDuplicateItemException,
                                                       MxInvalidItemOperationException,
                                                       MxDuplicateDBViewException,
                                                       MxInvalidDBViewException, 
                                                       MxObjectPersistenceException;

    
    /**
     * Adds the provided report item to the database only if it is a registered item that
     * does exist in the data items list, but has missing values.
     * The method does nothing if the provided item is already in the system and has both its column name
     * and field name properly set.
     * @param dataItem the data item to add/complete its information
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is sent when the activation of this client
     *             is stopped because of a system failure, procedural or otherwise.
     * @exception MxUndefinedItemException invoked when the provided report item is not 
     * valid in the system
     * @exception MxInvalidItemException invoked when an exception is caused by a report item,
     * like having an invalid format or being incomplete
     * @exception MxInvalidOperationException invoked when the provided item is already defined and mapped
     * in the database patterns manager
     * @exception MxDuplicateItemException invoked if this item is already added to the system
     * @exception MxItemPersistenceException thrown if the provided item data was not flushed to the persistent storage
     * @exception MxObjectPersistenceException invoked when a transaction cannot be performed on the 
     * persistent storage	 	
     */
    public void addItem(MxItem dataItem)     
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedItemException, 
           MxInvalidItemException, MxInvalidOperationException, MxDuplicateItemException, 
           MxItemPersistenceException, MxObjectPersistenceException;    

    /**
     * Adds the provided database view to the system using the specified query as the definition of the 
     * requested database view.
     * The method ignores any database view that is already added to the database.
     * If the provided database view name starts with the <i>Canned DB View</i> common prefix, exception
     * is thrown indicating that it is inserting a canned category's view. 
     * If the provided query is invalid, an exception would be thrown indicating the problem.
     * @param name database view name, which is also used to uniquely identify the view in the system
     * @param query of the view
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException this exception is thrown if the client fails to perform its
     * transaction on the system, and usually the system
     * @exception MxUndefinedDBViewException thrown when the view's name is invalid or unsupported by the database
     * @exception MxInvalidDBViewException thrown when the query is invalid and cannot be used to create a view 
     * in the database
     * @exception MxInvalidOperationException thrown when an attempt to add a view for canned categories
     * is detected
     * @exception MxDuplicateDBViewException thrown if the attempt to add a view under a name of a defined database view
     * in the system
     */
    public void addDatabaseView(String name, String query) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedDBViewException,
	   MxInvalidDBViewException, MxInvalidOperationException, MxDuplicateDBViewException;

    /**
     * deletes the report using the supplied report id from the system
     * @param reportId of the selected report
     * @throws MxUndefinedReportException throws undefined report exception if the report is not found in ReportManager
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxReportPersistenceException throws persistence exception if the system fails to update persistence file
     * @throws MxInvalidReportException throws if the provided report is invalid
     * @throws MxInvalidReportOperationException throws exception if the system fails to perform the operation on the report
     */
    public void deleteReport(MxObjectID reportId) throws 
                    MxInvalidReportOperationException, 
                    MxReportPersistenceException, 
                    MxInvalidReportOperationException, 
                    MxInvalidReportException, 
                    MxUndefinedReportException, 
                    MxFailedAuthenticationException, 
                    MxInvalidTransactionException;

    /**
     * deletes the report using the supplied report name from the system
     * @param reportName name of the selected report
     * @throws MxInvalidReportNameException throws invalid report name exception if report name is invalid
     * in relation to the system's naming rules
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxReportPersistenceException throws persistence exception if the system fails to update persistence file
     * @throws MxUndefinedReportException throws undefined report exception if the report is not found in ReportManager
     * @throws MxInvalidReportOperationException throws exception if the system fails to perform the operation on the report
     */
    public void deleteReport(String reportName) 
    throws MxInvalidReportOperationException, MxFailedAuthenticationException, MxInvalidTransactionException,
           MxReportPersistenceException, MxInvalidReportOperationException, MxUndefinedReportException, MxInvalidReportNameException;
    
    /**
     * deleteCategory deletes a category from the system based on its ID
     * @param categoryID is the ID of the desired category to remove
     * @throws MxCategoryPersistenceException throws category persistence exception if the system fails to update file keeping
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxUndefinedCategoryException throws undefined category exception if the category is not found in CategoryManager
     * @throws MxInvalidCategoryOperationException throws exception if the system fails to perform the operation on the category
     * @throws MxObjectPersistenceException throws object persistence exception if the system fails to add the object to persistent
     * storage	
     */
    public void deleteCategory(MxObjectID categoryID) 
        throws MxCategoryPersistenceException, 
               MxFailedAuthenticationException, 
               MxInvalidTransactionException, 
               MxUndefinedCategoryException,
               MxInvalidCategoryOperationException,
               MxObjectPersistenceException,
               MxCategoryPersistenceException;

    /**
     * deleteCategory deletes a category from the system based on its name
     * @param categoryName name of the selected category 
     * @throws MxCategoryPersistenceException throws category persistence exception if the system fails to update file keeping
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxUndefinedCategoryException throws undefined category exception if the category is not found in CategoryManager
     * @throws MxInvalidCategoryOperationException throws exception if the system fails to perform the operation on the category
     * @throws MxObjectPersistenceException throws object persistence exception if the system fails to add the object to persistent
     * storage
     * @throws MxInvalidCategoryNameException throws exception if the category name is invalid
     */
    public void deleteCategory(String categoryName) 
        throws MxCategoryPersistenceException, 
               MxFailedAuthenticationException, 
               MxInvalidTransactionException, 
               MxUndefinedCategoryException,
               MxInvalidCategoryOperationException, 
               MxObjectPersistenceException,
               MxInvalidCategoryNameException,
               MxCategoryPersistenceException;

    
    /**
     * Removes a canned report item from the system.
     * The added item must not be mapped.
     * If the item is not present in the report engine's directory for added items, an object of 
     * type <code>MxUndefinedItemException</code> is thrown.
     * @param itemName the name of the added dataItem.
     * @throws MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @throws MxInvalidTransactionException the client fails to perform a desired operation due to the
     *            daemon failure, or being uninitialized, or inactive
     * @throws MxUndefinedItemException when the provided item to remove is not found
     * @throws MxInvalidItemException when an exception is caused by an item, like having an invalid format
     * or being incomplete
     * @throws MxInvalidItemOperationException when an illegal operation is detected
     */
	public void deleteItem(String itemName) throws MxFailedAuthenticationException, 
	                                               MxInvalidTransactionException,
	                                               MxUndefinedItemException, 
												   MxInvalidItemException, 
												   MxInvalidItemOperationException;
	

    /**
     * Removes an added report item from the system.
     * The added item must not be mapped.
     * If the item is not present in the report engine's directory for added items, an object of 
     * type <code>MxUndefinedItemException</code> is thrown.
     * @param itemID the identifier of the resource, most likely the query from which the item is obtained.
     * @throws MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @throws MxInvalidTransactionException the client fails to perform a desired operation due to the
     *            daemon failure, or being uninitialized, or inactive
     * @throws MxUndefinedItemException when the provided item to remove is not found
     * @throws  MxInvalidItemException when an exception is caused by an item, like having an invalid format
     * or being incomplete
     * @throws MxInvalidItemOperationException when an illegal operation is detected
     */
    public void deleteItem(MxObjectID itemID)
        throws MxFailedAuthenticationException, 
               MxInvalidTransactionException,
               MxUndefinedItemException, 
               MxInvalidItemException,
               MxInvalidItemOperationException;
    
    /**
     * Removes the view of the specified name from the database.
     * If the view name provided starts with the default prefix for canned DB view tables, an exception would
     * be thrown indicating that you are trying to remove a canned view.
     * If no view was mapped to the database, an exception of type <code>MxUndefinedDBViewException</code>
     * would be thrown.<b>Note: The method simply marks the view as removed in order for the daemon to remove it.</b>
     * @param name the view's name to remove from the system
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException the activation of this client is stopped due to a fatal incident like an exception
     * @exception MxUndefinedDBViewException thrown when the view's name is invalid or unsupported by the database
     * @exception MxInvalidDBViewException thrown when the query is invalid and cannot be used to create a view 
     * in the database
     * @exception MxInvalidOperationException thrown when an attempt to remove a view for canned categories
     * is detected
     * @exception MxDuplicateDBViewException thrown if the attempt to add a view under a name of a defined database view
     * in the system
     */
    public void deleteDatabaseView(String name) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedDBViewException,
	   MxInvalidDBViewException, MxInvalidOperationException, MxDuplicateDBViewException;

    /**
     * modify modifies all fields of the newly supplied report using the old report object it is also flushed to persistent storage
     * @param report to be modified
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws MxDuplicateReportException throws report exception if the supplied report is already existance
     * @throws MxInvalidReportException throws if the provided report is invalid
     * @throws MxInvalidReportOperationException throws exception if the system fails to perform the operation on the report
     * @throws MxReportPersistenceException throws persistence exception if the system fails to update persistence file
     * @throws MxUndefinedReportException throws undefined report exception if the report is not found in ReportManager
     * @throws UndefinedQueryException when query item id is not found
     */
    public void modify(MxReport report) 
    throws MxInvalidTransactionException, MxFailedAuthenticationException, MxDuplicateReportException,
           MxInvalidReportException, MxInvalidReportOperationException, MxReportPersistenceException, MxUndefinedReportException, UndefinedQueryException;

    /**
     * getReportByName obtains the report stored in the report manager whose name is reportName
     * @param reportName specifies the desired report
     * @return the report whose name provided in parameter. This method does not return NULL
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @throws MxInvalidTransactionException the activation of this client is stopped due to a fatal incident like an exception
     * @throws MxInvalidReportNameException If the provided reported name is compromised in its restricted naming rules
     * @throws MxUndefinedReportException If the report was not found in the system
     */
    public MxReport getReportByName(String reportName) 
    throws MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidReportNameException, MxUndefinedReportException;
    

    /**
     * getCategoryByName obtains the category stored in the CategoryManager whose name is categoryName
     * @param categoryName specifies the desired category
     * @return the category whose name provided in parameter. This method does not return NULL
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @throws MxInvalidTransactionException the activation of this client is stopped due to a fatal incident like an exception
     * @throws MxInvalidCategoryNameException If the provided reported name is compromised in its restricted naming rules
     * @throws MxUndefinedCategoryException If the category was not found in the system
     */
    public MxCategory getCategoryByName(String categoryName) 
    throws MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidCategoryNameException, MxUndefinedCategoryException;
    
    /**
     * getReportList obtains the list of all reports supported by the system in the specified locale.
     * @param locale the locale for which reports should be returned
     * @return the list of all reports that the system supports for the locale string provided 
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @throws MxInvalidTransactionException the activation of this client is stopped due to a fatal incident like an exception
     */
    public List getReportList(Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * getCategoryList obtains the list of all categories supported by the system 
     * @param locale the locale for which categories list should be returned
     * @return the list of all categories supported by the system for the locale specified
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @throws MxInvalidTransactionException the activation of this client is stopped due to a fatal incident like an exception
     */
    public List getCategoryList(Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException;    
    
    /**
     * getItemList returns a clone of all report data items in the DatabaseRegistry verifies and returns a list of all Item objects supported by the reporting system
     * @return the list of all report data items that the system supports
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException for invalid transaction in operating manager bean
     */
    public List getItemList() 
        throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
    /**
     * Returns a clone of names of all report data items in the DatabaseRegistry
     * it converts dataitems to Item name strings
     * @param locale the locale for which item name list should be returned
     * @return the list of all report data item names that the system supports to the locale specified
     * @exception MxFailedAuthenticationException this exception is thrown when this client fails to authenticate
     *            the user with a valid security token, for instance, the user does not have the privilege to
     *            use this client or there is a failure to obtain such a token for itself.
     * @exception MxInvalidTransactionException for invalid transaction in operating manager bean
     */
    public List getItemNameList(Locale locale)
        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * getCategoryListInReport 
     * @param reportID selected reportID
     * @param locale the locale for which categories list should be returned
     * @return Returns list of all category names in the report given the reportID
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedItemException
     * @throws MxUndefinedReportException
     */
   public List getCategoryListInReport(MxObjectID reportID, Locale locale) throws MxInvalidTransactionException, MxUndefinedItemException, MxFailedAuthenticationException, MxUndefinedReportException;
   
   /**
    * getItemListInReport 
    * @param reportID selected reportID
    * @return a list of all noncanned items in the specified report
    * @throws MxFailedAuthenticationException throws exception if client has no privilege on this operation
    * @throws MxInvalidTransactionException throws exception if the system failed to operating manager 
    */
    public List getItemListInReport(MxObjectID reportID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
    /**
     * getItemNameListInReport
     * @param reportID of the system
     * @param locale to obtain the item name list
     * @return a list of the item names in the desired report
     * @throws MxUndefinedItemException thrown when no item given by the reportID is found
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager
     * @throws MxUndefinedReportException throws exception if the system fails in issuing undefined report exception
     */
    public List getItemNameListInReport(MxObjectID reportID, Locale locale) 
    throws MxUndefinedItemException, MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedReportException;

    /**
     * getItemListInCategory
     * @param categoryID of the category
     * @return a list of all noncanned items in the specified categoryID
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     */
    public List getItemListInCategory(MxObjectID categoryID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * getItemNameListInCategory
     * @param categoryID of the category
     * @param locale of the category location
     * @return a list of the item names in the specified categoryID
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager
     */
    public List getItemNameListInCategory(MxObjectID categoryID, Locale locale) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;
        
    /** 
     * getCategoryGroupList 
     * @param locale the string locale for which categories list should be returned
     * @return a list of Doublets where getAttributes of the Doublet object returns a pair of String object
     * arrays where each of them is a cascading list of one or more category groups
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxObjectPersistenceException throws exception if the system failed on tree manager object persistence
     */
    public List getCategoryGroupList(Locale locale) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException;
    
    /**
     * getReportGroupList
     * @param locale the string locale for which categories list should be returned
     * @return a list of Doublets where getAttributes of the Doublet object returns a pair of String object
     * arrays where each of them is a cascading list of one or more report groups
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxObjectPersistenceException throws exception if the system failed on tree manager object persistence
     */
    public List getReportGroupList(Locale locale) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException;


    /**
     * runReport generates the report's results using its virtual console entity
     * @param report the report to be ran
     * @param fmt format of the report
     * @param td time zone of the report results
     * @throws Exception
     */
    public void runReport(MxReport report, int fmt, TimeZone td) 
        throws MxReportException, MxObjectPersistenceException, UndefinedQueryException, SQLException, Exception;
    
    /**
     * Runs the report in the given format and time zone, limited to the named group. The fmt value
     * is an int code whose accepted values are defined outside this interface, and the same codes
     * are used by every runReport overload. The broad Exception in the throws clause means callers
     * must catch or propagate Exception itself, not only the listed report, persistence, query and
     * SQL exceptions.
     */
    public void runReport(MxReport report, int fmt, TimeZone td, String groupName)
		throws MxReportException, MxObjectPersistenceException, UndefinedQueryException, SQLException, Exception;
    
    /**
     * Runs the report for a single key and value pair within the named group, in the given format
     * and time zone. The key and value travel together as one pair, so passing only one of them
     * has no separate meaning in this signature. Like the other overloads, it declares the generic
     * Exception, so no narrower catch can be exhaustive.
     */
    public void runReport(MxReport report, int fmt, TimeZone td, String key, String value, String groupName)
	throws MxReportException, MxObjectPersistenceException, UndefinedQueryException, SQLException, Exception;

    /**
     * Runs the report for a key and value pair and writes the output to the supplied Writer,
     * instead of choosing a group by name. The Writer belongs to the caller: this signature does
     * not say whether it is flushed or closed, so the caller should manage its lifecycle. As with
     * the other overloads, any Exception may be thrown, possibly after part of the output has
     * already been written.
     */
    public void runReport(MxReport report, int fmt, TimeZone td, String key, String value, Writer out)
	throws MxReportException, MxObjectPersistenceException, UndefinedQueryException, SQLException, Exception;
    
    /**
     * getReportSQLStatements retrieves a list that contains all task SQL statements
     * for a selected report
     * @param reportID selected reportID
     * @return a list of task SQL statements for the given report
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     */
    public List getReportSQLStatements(MxObjectID reportID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * getReportSQLStatements retrieves a list that contains all task SQL statements
     * for a selected report
     * @param reportName name of the selected report
     * @return a list of task SQL statements for the given report
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     */
    public List getReportSQLStatements(String reportName) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * getReportContent obtains the content of the desired report, otherwise called report definition
     * @param reportID is the ID of the selected report
     * @return string of the desired report
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     */
    public String getReportContent(MxObjectID reportID) 
                        throws MxFailedAuthenticationException, MxInvalidTransactionException;


    /**
     * getReportContent obtains the content of the desired report, otherwise called report definition
     * @param reportName is the name of the selected report
     * @return string of the desired report
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     */
    public String getReportContent(String reportName) 
                        throws MxFailedAuthenticationException, MxInvalidTransactionException;


    /**
     * getCategoryContentInReport obtains the content of the desired category in the report given the categoryID
     * @param categoryID is the ID of the involved category
     * @return string of the desired category contents
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     */
    public String getCategoryContentInReport(MxObjectID categoryID) 
                        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * getCategoryContentInReport obtains the content of the desired category in the report given the categoryName
     * @param categoryName is the name of the involved category
     * @return string of the desired category contents
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     */
    public String getCategoryContentInReport(String categoryName) 
                        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * getReportContent returns the content of the specified report
     * @param report is the selected report which is supposed to be exists in the system
     * @param resultsOnly if true, the method returns only the header and results in the 
     * output buffer
     * @return a StringBuffer containing the data values for the selected report
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     */
    public StringBuffer getReportContent(MxReport report, boolean resultsOnly) 
                        throws MxFailedAuthenticationException, MxInvalidTransactionException; 

    /**
     * getCategoryContent returns the content of the specified category
     * @param category is the category whose content should be returned in a tabular format
     * @return StringBuffer containing a header and results of the category
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     */
    public StringBuffer getCategoryContent(MxCategory category) 
                        throws MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * getItemListForDevice returns the report data items of the specified device as a string.
     * @param deviceID the ID of the device
     * @param fmt the format of the returned list
     * @return the data items of the device
     * @throws MxInvalidTransactionException throws invalid transaction exception if the system failed on operating manager 
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     */
    public String getItemListForDevice(int deviceID, int fmt) 
    throws MxInvalidTransactionException, MxFailedAuthenticationException;

    /**
     * isReportNameValid determines whether the supplied report name is valid or not
     * @param reportName is the name of the report to be checked for validity
     * @return true if the specified string is a valid name for a report
     */
    public boolean isReportNameValid(String reportName, Locale locale)
        throws MxInvalidReportNameException;

    /**
     * isCategoryNameValid determines whether the supplied category name is valid or not
     * @param categoryName is the name of the category to be checked for validity
     * @return true if the specified string is a valid name for a category
     */
    public boolean isCategoryNameValid(String categoryName, Locale locale)
    	throws MxInvalidCategoryNameException;

    /**
     * getCategoryGroupName returns the name of the category group for the given locale
     * @param locale the locale of the returned name
     */
    public String getCategoryGroupName(Locale locale);

    /**
     * getReportGroupName returns the name of the report group for the given locale
     * @param locale the locale of the returned name
     */
    public String getReportGroupName(Locale locale);

    /**
     * getDCStatus returns true if the current mode of the server is set to DC, or false
     * if the server is operating under RM Console (standalone mode)
     * @return true if the server is operating as a DataCenter server
     */
    public boolean getDCStatus();

    /**
     * getDCStatus filters the list of data items passed and returns only those that are canned (or not 
     * external). If the server is operating on remote datacenter, it filters out also those items that are 
     * interior.
     * @param items list of data items either canned or user defined
     * @return non-canned queries or canned ones if the system does run on datacenter
     */
    public List getDCStatus(List items);

    /** getReportDate returns the time stamp used by the report manager as the distinction identifier
     * for the daily reports generated by itself. It can be obtained using the calendar in
     * the lowest possible level, i.e hour, minute, second, or milliseconds. The calendar is
     * set to the timezone of the server side
     * @return the long data that represents the number of milliseconds from January, 1970
     */
    public long getReportDate();
    
    /** validateQuery checks the query and checks the system for existence of all the
     * parameters used there
     * returns the result of the validation in a string object where "ClientMgt.Report.Query.Validation.Message.Success"
     * means success and any other string is an error message to be shown to the administrator
     * @throws MxInvalidTransactionException for invalid transaction in operating manager bean
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation
     * @throws UndefinedQueryException when the supply query is not in the system and cannot be validated
     */
    public String validateQuery(int queryID, String queryString) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException;

    /**
     * isReportInExistance finds the report name in the system and returns the result as boolean
     * @param reportName is the name of the report to be searched in the system
     * @return true if the report name is found in the system
     * @throws MxInvalidTransactionException for invalid transaction in operating manager bean
     * @throws MxFailedAuthenticationException throws authentication exception if client has no privilege on this operation	 
     * @throws MxInvalidReportNameException throws exception if the report name is invalid in the system
     */
    public boolean isReportInExistance (String reportName, Locale locale) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidReportNameException;

    /** convertItemGUIDToIDsString converts item GUID(s) to items List
     * @param itemGUIDsString for different items separated by comma
     * @return String of items IDs each is separated by comma from others
     * @throws MxUndefinedItemException, MxFailedAuthenticationException, MxInvalidTransactionException
     * */
    public String convertItemGUIDToIDsString(String itemGUIDsString) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedItemException;
    
    /**
     * Converts a string of item IDs into a string list, rendered according to renderType. This is
     * the counterpart of convertItemGUIDToIDsString, so itemsID is expected in that method's
     * comma-separated form. It declares MxUndefinedItemException when an ID in the string does not
     * match a defined item. The renderType is an int code whose accepted values are defined
     * outside this interface.
     */
    public String convertItemIDsToStringList(String itemsID, int renderType) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedItemException;
    
    /** getAllItemsID returns strings of items ID for all items in the system
     * Used by WebUI when user clicks on Add Items in Reports folder page
     * Just user can add not canned items
     * @throws MxFailedAuthenticationException 
     * @throws MxInvalidTransactionException 
     */
    public String getAllItemsID() throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
    /** findCollectionInReports check if the selected collection/group is used in any report in the system 
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public boolean findCollectionInReports(String collectionDisplayName) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException;
    
	/**
	 * Checks whether the collection or group with the given display name is used by the one named
	 * report. By contrast, findCollectionInReports searches every report in the system. The
	 * collection is matched by display name, not by object ID, so renaming a collection changes
	 * what this method finds. Unlike findCollectionInReports, this method is keyed to a single
	 * report, yet it declares no report name exception; an unknown report name is therefore not
	 * signalled through a dedicated exception in this signature.
	 */
	public boolean isCollectionInReports(String collectionDisplayName, String reportName)
		throws MxFailedAuthenticationException, MxInvalidTransactionException;    
    
}
