package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxReportControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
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
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.xml.MxCategoryBinder;
import com.hp.mx.utilities.xml.MxReportBinder;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLObjectBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Writer;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The MxReportClientImpl class is a client interface for 'report manager'
 * provide users with functions for 'report manager' peration.
 */
public class MxReportClientImpl extends MxClientImpl implements MxReportClient
{
	/**
	 * One trace channel is shared by every instance; each method brackets its work with enter and
	 * exit calls on it.
	 */
	private static DebugSubsystem DEBUG = new DebugSubsystem( MxReportClientImpl.class );

	/**
	 * Typed reference to the same controller handed to the superclass, kept here so the
	 * report-specific remote calls can be made without a cast.
	 */
	protected MxReportControllerIfc myController;
	/**
	 * the current session instance.
	 */
	protected MxSessionClientImpl mySession;

	/**
	 * Binds this client to one session and one report controller. Every remote call below takes
	 * its transaction from this session, so the session must be open for the whole time the client
	 * is used.
	 */
	public MxReportClientImpl( MxSessionClientImpl sessionManager, MxReportControllerIfc reportController )
	{
		// The superclass receives the controller as well, so both layers refer to the same remote
		// object.
		super( reportController );
		final String METHOD_NAME = "MxReportControllerImpl(MxSessionManager,MxReportControllerIfc)";
		DEBUG.enter( METHOD_NAME );
		mySession = sessionManager;
		myController = reportController;
		DEBUG.exit( METHOD_NAME );
	}
	/**
	 * Adds a list of reports from a xml file.
	 * For the tool.
	 * 
	 * @param fileSpec	the file containing report info
	 * @throws MxUndefinedReportException
	 * @throws MxInvalidReportOperationException
	 * @throws MxInvalidReportException
	 * @throws MxReportPersistenceException
	 * @throws MxDuplicateReportException
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedItemException 
	 * @throws UndefinedQueryException 
	 */
	public void addReport( String fileSpec ) 
		throws MxFailedAuthenticationException, 
			MxInvalidTransactionException, 
			MxUndefinedReportException, 
			MxInvalidReportException, 
			MxInvalidReportOperationException, 
			MxDuplicateReportException, MxReportPersistenceException, 
			MxUndefinedItemException, UndefinedQueryException
	{
		final String METHOD_NAME = "addReport(String fileSpec)";
		DEBUG.enter( METHOD_NAME );
		
		// A null list means the file could not be opened or parsed. That failure was already
		// logged by the reader, and in that case nothing is added and no exception reaches the
		// caller.
		List list = getReportListFromFile( fileSpec );
		if ( list != null )
			addReportList( list );
		
		DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Adds a list of categories from a xml file.
	 * For the tool.
	 * 
	 * @param fileSpec	the file containing category info
	 */
	public void addCategoryDataItems( String fileSpec ) 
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
			MxObjectPersistenceException
	{
		final String METHOD_NAME = "addCategoryDataItems(String fileSpec)";
		DEBUG.enter( METHOD_NAME );
		
		// As with reports, a null list from an unreadable or unparsable file makes this method a
		// silent no-op.
		List list = getCategoryListFromFile( fileSpec );
		if ( list != null )
			addCategoryList( list );
		
		DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Adds a report.
	 *
	 * @param report	the report
	 * @throws MxUndefinedReportException
	 * @throws MxInvalidReportOperationException
	 * @throws MxInvalidReportException
	 * @throws MxReportPersistenceException if persistence exceptions occur
	 * @throws MxDuplicateReportException
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedItemException 
	 * @throws UndefinedQueryException 
	 */
	public void addReport( MxReport report ) 
		throws MxFailedAuthenticationException, 
				MxInvalidTransactionException, 
				MxUndefinedReportException, 
				MxInvalidReportException, 
				MxInvalidReportOperationException, 
				MxDuplicateReportException, 
				MxReportPersistenceException, 
				MxUndefinedItemException, UndefinedQueryException
	{
		final String METHOD_NAME = "addReport(MxReport report)";
		DEBUG.enter( METHOD_NAME );
		try
		{
			// Each call takes a new transaction from the session, so no transaction is reused
			// between requests.
			myController.addReport( 	mySession.nextTransaction(),
										report );
		}
		catch ( RemoteException e )
		{
			// Any RemoteException is reported to the caller as MxSessionClosedException, so
			// callers never see the transport failure itself.
			DEBUG.exception( e );
			// Exit is traced before the throw so the trace keeps every enter matched by an exit.
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
	}
	
    /**
     * Adds a list of reports.
     * 
     * @param list list of reports
     * @throws MxUndefinedReportException
     * @throws MxInvalidReportOperationException
     * @throws MxInvalidReportException
     * @throws MxReportPersistenceException if persistence exceptions occur
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxDuplicateReportException 
     * @throws MxUndefinedItemException
     * @throws UndefinedQueryException
     */
    public void addReportList( List list ) 
    	throws 	MxFailedAuthenticationException, 
    			MxInvalidTransactionException, 
    			MxUndefinedReportException, 
    			MxInvalidReportException, 
    			MxInvalidReportOperationException, 
    			MxDuplicateReportException, 
    			MxReportPersistenceException, 
    			MxUndefinedItemException, UndefinedQueryException 
    {
    	final String METHOD_NAME = "addReport(List list)";
		DEBUG.enter( METHOD_NAME );
		
		ArrayList resultList = new ArrayList();
		StringBuffer strBuf = new StringBuffer();
		
		// Each element is cast to MxReport, so the list must hold only reports; any other element
		// type ends the loop with a ClassCastException.
		Iterator it = list.iterator();
		// Keeps the name of the report being processed so the failure branch below can still name
		// it. If the cast or getReportName fails, the previous report's name is the one still held
		// here.
		String reportName = "";
		while ( it.hasNext() )
		{
			// Only RemoteException is caught inside the loop, so a transport failure on one report
			// does not stop the rest. Any declared report exception leaves the loop at once, and
			// the reports already sent before it were each added in their own transaction.
			try 
			{
				MxReport report = (MxReport)it.next();
				reportName = report.getReportName();
				// A separate transaction is taken for every report rather than one for the whole
				// list.
				myController.addReport( mySession.nextTransaction(), report );
			    
			    strBuf.append( reportName );
				strBuf.append( " Done./n" );
				resultList.add( strBuf.toString() );
			} 
			catch ( RemoteException e ) 
			{
				DEBUG.exception( e );
				strBuf.append( reportName );
				strBuf.append( " failed./n" );
				resultList.add( strBuf.toString() );
			}
		}
			
		DEBUG.exit( METHOD_NAME );	
	}


	/**
	 * Adds a category.
	 * 
	 * @param	cat		the category
	 * @throws MxUndefinedCategoryException
	 * @throws MxInvalidCategoryException
	 * @throws MxInvalidCategoryOperationException
	 * @throws MxCategoryPersistenceException
	 * @throws MxDuplicateCategoryException
	 * @throws MxDuplicateDBViewException
	 * @throws MxDuplicateItemException
	 * @throws MxInvalidItemOperationException
	 * @throws MxInvalidDBViewException
	 * @throws MxObjectPersistenceException
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public void addCategory( MxCategory cat ) 
		throws 	MxFailedAuthenticationException, 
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
				MxObjectPersistenceException
	{
		final String METHOD_NAME = "addCategory(MxCategory cat)";
		DEBUG.enter( METHOD_NAME );
		try
		{
			myController.addCategory( 	mySession.nextTransaction(),
										cat );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
	}
	
 	/**
     * Adds a list of categories.
     * 
     * @param	list		list of categories
     * @throws MxUndefinedCategoryException
     * @throws MxInvalidCategoryException
     * @throws MxInvalidCategoryOperationException
     * @throws MxCategoryPersistenceException
     * @throws MxDuplicateCategoryException
     * @throws MxDuplicateDBViewException
     * @throws MxDuplicateItemException
     * @throws MxInvalidItemOperationException
     * @throws MxInvalidDBViewException
     * @throws MxObjectPersistenceException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
	public void addCategoryList( List list )
		throws 	MxFailedAuthenticationException,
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
				MxObjectPersistenceException
	{
		final String METHOD_NAME = "addCategory(List list)";
		DEBUG.enter( METHOD_NAME );
		
		ArrayList resultList = new ArrayList();
		StringBuffer strBuf = new StringBuffer();
		
		String catName = "";
		// Elements must all be MxCategory instances; any other type ends the loop with a
		// ClassCastException.
		Iterator it = list.iterator();
		while ( it.hasNext() )
		{
			// A RemoteException for one category is logged and the loop moves on. Any declared
			// category, item or view exception propagates and stops the loop, and categories
			// already sent before it were each added in their own transaction.
			try 
			{
				MxCategory cat = (MxCategory)it.next();
				catName = cat.getCatName();
				// Every category is added in a transaction of its own.
				myController.addCategory( mySession.nextTransaction(), cat );
			    
			    strBuf.append( catName );
				strBuf.append( " Done./n" );
				resultList.add( strBuf.toString() );
			} 
			catch( RemoteException e )
			{
				DEBUG.exception( e );
				strBuf.append( catName );
				strBuf.append( " failed./n" );
				resultList.add( strBuf.toString() );
			}
		}
			
		DEBUG.exit( METHOD_NAME );
	}
	
    /**
     * Adds a data item.
     * <p>
     * 
     * @param item - the item to be added
     * @throws MxUndefinedItemException
     * @throws MxInvalidItemException
     * @throws MxInvalidItemOperationException
     * @throws MxDuplicateItemException
     * @throws MxItemPersistenceException
     * @throws MxObjectPersistenceException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public void addItem( MxItem item ) 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException,
    			MxUndefinedItemException,
    			MxInvalidItemException,
    			MxInvalidItemOperationException,
    			MxDuplicateItemException,
    			MxItemPersistenceException, 
    			MxObjectPersistenceException 
    {
    	final String METHOD_NAME = "addItem(MxItem item)";
        DEBUG.enter( METHOD_NAME );
        try 
        {
	        // A new session transaction is taken for this single add. A transport failure becomes
	        // MxSessionClosedException.
	        myController.addItem( mySession.nextTransaction(), item );
        } 
        catch (RemoteException e) 
        {
        	DEBUG.exception( e );
        	DEBUG.exit( METHOD_NAME );
        	throw new MxSessionClosedException();
        }
        DEBUG.exit( METHOD_NAME );
   }
    
    /**
     * Adds a database view.
     * @throws MxDuplicateDBViewException
     * @throws MxInvalidDBViewException
     * @throws MxUndefinedDBViewException
     * @throws MxInvalidTransactionException
     * @throws MxFailedAuthenticationException
     */
    public void addDatabaseView( String sqlStr, String viewName ) 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException,
    			MxUndefinedDBViewException,
    			MxInvalidDBViewException,
    			MxDuplicateDBViewException
    {
    }
    
	/**
	 * Deletes a report by ID.
	 * 
     * @param reportID id of the report to delete
     * @throws MxUndefinedReportException
     * @throws MxInvalidReportOperationException
     * @throws MxInvalidReportException 
     * @throws MxReportPersistenceException 
     */
    public void deleteReport( MxObjectID reportID ) 
    	throws 	MxInvalidReportOperationException, 
    			MxReportPersistenceException, 
    			MxInvalidReportOperationException, 
    			MxInvalidReportException, 
    			MxUndefinedReportException, 
    			MxFailedAuthenticationException, 
    			MxInvalidTransactionException
    {
    	final String METHOD_NAME = "deleteReport(MxObjectID reportID)";
		DEBUG.enter( METHOD_NAME );
		try
		{
			// Deletion is by object ID; the by-name overload below goes to a separate controller
			// method.
			myController.deleteReport( 	mySession.nextTransaction(), reportID );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Deletes a report by name.
     *
     * @param reportName name of the report to delete
     * @throws MxInvalidReportNameException
     * @throws MxReportPersistenceException
     * @throws MxUndefinedReportException
     * @throws MxInvalidReportOperationException
     * @throws MxInvalidTransactionException
     * @throws MxFailedAuthenticationException
     */
    public void deleteReport( String reportName ) 
    	throws 	MxInvalidReportOperationException, 
    			MxFailedAuthenticationException, 
    			MxInvalidTransactionException, 
    			MxReportPersistenceException, 
    			MxInvalidReportOperationException, 
    			MxUndefinedReportException, 
    			MxInvalidReportNameException 
    {
    	final String METHOD_NAME = "deleteReport(String reportName)";
		DEBUG.enter( METHOD_NAME );
		try
		{
			// The name is passed to the controller as given; this client does no validation or
			// trimming of it.
			myController.deleteReport( mySession.nextTransaction(), reportName );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Deletes a category by ID.
     * 
     * @param catID id of the category to delete
     * @throws MxCategoryPersistenceException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedCategoryException
     * @throws MxInvalidCategoryOperationException
     * @throws MxObjectPersistenceException 
     */
    public void deleteCategory( MxObjectID catID ) 
    	throws 	MxCategoryPersistenceException, 
				MxFailedAuthenticationException,
				MxInvalidTransactionException, 
				MxUndefinedCategoryException,
				MxInvalidCategoryOperationException, 
				MxObjectPersistenceException, 
				MxCategoryPersistenceException 
	{
			final String METHOD_NAME = "deleteCategory(MxObjectID catID)";
			DEBUG.enter( METHOD_NAME );
			try
			{
				// A transport failure here is reported as MxSessionClosedException, the same as in
				// every other remote call in this class.
				myController.deleteCategory( mySession.nextTransaction(), catID );
			}
			catch ( RemoteException e )
			{
				DEBUG.exception( e );
				DEBUG.exit( METHOD_NAME );
				throw new MxSessionClosedException();
			}
			DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Deletes a category by name.
     * 
     * @param categoryname the name of the category to delete
     * @throws MxCategoryPersistenceException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedCategoryException
     * @throws MxInvalidCategoryOperationException
     * @throws MxObjectPersistenceException 
     * @throws MxInvalidCategoryNameException 
     */
    public void deleteCategory( String categoryname )
    	throws 	MxCategoryPersistenceException, 
    			MxFailedAuthenticationException,
    			MxInvalidTransactionException, 
    			MxUndefinedCategoryException,
    			MxInvalidCategoryOperationException, 
    			MxObjectPersistenceException,
    			MxInvalidCategoryNameException,
    			MxCategoryPersistenceException 
    {
    	final String METHOD_NAME = "deleteCategory(String categoryname)";
		DEBUG.enter( METHOD_NAME );
		try
		{
			// The name goes straight to the controller; MxInvalidCategoryNameException, if any,
			// comes from the controller.
			myController.deleteCategory( mySession.nextTransaction(), categoryname );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Deletes a data item by name.
     * 
     * @param itemName item to delete
     * @throws MxUndefinedItemException
     * @throws MxInvalidItemException
     * @throws MxInvalidItemOperationException
     * @throws MxInvalidTransactionException
     * @throws MxFailedAuthenticationException
     */
    public void deleteItem( String itemName ) 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException,
    			MxUndefinedItemException,
    			MxInvalidItemException,
    			MxInvalidItemOperationException 
   	{
    	final String METHOD_NAME = "deleteItem(String itemName)";
		DEBUG.enter( METHOD_NAME );
		try
		{
			myController.deleteItem( mySession.nextTransaction(), itemName );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
   	}
    
    /**
     * Deletes an item.
     * 
     * @param itemID id of the item to delete
     * @throws MxUndefinedItemException
     * @throws MxInvalidItemOperationException
     * @throws MxInvalidItemException 
     * @throws MxInvalidTransactionException 
     * @throws MxFailedAuthenticationException 
     */
    public void deleteItem( MxObjectID itemID ) 
    	throws 	MxFailedAuthenticationException,
    		 	MxInvalidTransactionException,
    		 	MxUndefinedItemException,
    		 	MxInvalidItemException,
    		 	MxInvalidItemOperationException 
    {
    	final String METHOD_NAME = "deleteItem(MxObjectID itemID)";
		DEBUG.enter( METHOD_NAME );
		try
		{
			myController.deleteItem( mySession.nextTransaction(), itemID );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
    }
    
	/**
	 * Deletes a database view.
	 * 
     * @param viewname
     * @throws MxUndefinedDBViewException
     * @throws MxInvalidDBViewException
     * @throws MxDuplicateDBViewException
     * @throws MxInvalidTransactionException
     * @throws MxFailedAuthenticationException
     */
    public void deleteDatabaseView( String viewname ) 
		throws 	MxFailedAuthenticationException,
				MxInvalidTransactionException,
				MxUndefinedDBViewException,
				MxInvalidDBViewException,
				MxDuplicateDBViewException
	{
	}
	
    /**
     * Modifies a report. 
     * 
     * @param theReport object
     * @throws MxUndefinedReportException
     * @throws MxReportPersistenceException
     * @throws MxInvalidReportOperationException
     * @throws MxInvalidReportException
     * @throws MxDuplicateReportException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws UndefinedQueryException 
     */
    public void modify( MxReport theReport ) 
    	throws 	MxInvalidTransactionException, 
    			MxFailedAuthenticationException, 
    			MxDuplicateReportException, 
    			MxInvalidReportException, 
    			MxInvalidReportOperationException, 
    			MxReportPersistenceException, 
    			MxUndefinedReportException, 
				UndefinedQueryException 
    {
    	final String METHOD_NAME = "modify(MxReport)";
		DEBUG.enter( METHOD_NAME );
		try
		{
			// The whole report object is sent and the controller applies the changes under a new
			// transaction.
			myController.modify( mySession.nextTransaction(), theReport );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
    }

    /**
     * Gets report object by name.
     * 
     * @param reportName the name of the report
     * @return the report object
     * @throws MxInvalidTransactionException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidReportNameException
     * @throws MxUndefinedReportException
     */
    public MxReport getReportByName( String reportName ) 
    	throws 	MxInvalidTransactionException, 
    			MxFailedAuthenticationException, 
    			MxInvalidReportNameException, 
    			MxUndefinedReportException 
    {
    	final String METHOD_NAME = "getReportByName(reportName)";
		DEBUG.enter( METHOD_NAME );
		MxReport report = null;
		try
		{
			// Returns whatever the controller returns. A RemoteException is rethrown as
			// MxSessionClosedException and never results in a null.
			report = myController.getReportByName( mySession.nextTransaction(), reportName );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return report;
    }
 
    /**
     * Gets a category object by name.
     * 
     * @param catName the name of the category
     * @return the category object
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxInvalidCategoryNameException
     * @throws MxUndefinedCategoryException
     */
    public MxCategory getCategoryByName( String catName )
    	throws 	MxInvalidTransactionException,
    			MxFailedAuthenticationException,
    			MxInvalidCategoryNameException,
    			MxUndefinedCategoryException 
    {
    	final String METHOD_NAME = "getCategoryByName(catName)";
		DEBUG.enter( METHOD_NAME );
		MxCategory cat = null;
		try
		{
			// The controller's result is returned unchanged; an undefined name is signalled by
			// MxUndefinedCategoryException, not by this client.
			cat = myController.getCategoryByName( mySession.nextTransaction(), catName );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return cat;
    }
    
    /**
     * Gets report list.
     * 
     * @return list reporList
     * @param locale the Locale
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public List getReportList( Locale locale ) 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException 
   	{
    	final String METHOD_NAME = "getReportList(Locale locale)";
		DEBUG.enter( METHOD_NAME );
		List reportList = null;
		try
		{
			// The locale is passed through, so any localisation of the list is done by the
			// controller.
			reportList = myController.getReportList( mySession.nextTransaction(), locale );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
	    return reportList;
   	}

    /**
     * Gets category list.
     * 
     * @param locale the Locale
     * @return the list of MxCategory objects
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public List getCategoryList( Locale locale ) 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException 
    {
    	final String METHOD_NAME = "getCategoryList(MxObjectID reportID, Locale locale)";
		DEBUG.enter( METHOD_NAME );
		List catList = null;
		try
		{
			// The list is returned exactly as the controller produced it.
			catList = myController.getCategoryList( mySession.nextTransaction(), locale );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return catList;
    }

	/**
     * Gets the item list.
     * 
     * @return the list of MxItem objects
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public List getItemList() 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException 
    {
    	final String METHOD_NAME = "getItemList(Locale locale)";
		DEBUG.enter( METHOD_NAME );
		List itemList = null;
		DEBUG.exit( METHOD_NAME );
		return itemList;
    }
    
    /**
     * Gets item names list.
     * 
     * @return the list of item names
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public List getItemNameList( Locale locale ) 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException 
    {
    	final String METHOD_NAME = "getItemList(Locale locale)";
		DEBUG.enter( METHOD_NAME );
		List itemList = null;
		try
		{
			// Returns the controller's list of item names for the given locale.
			itemList = myController.getItemNameList( mySession.nextTransaction(), locale );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return itemList;
    }
    
    /**
     * Gets data category list in a given report.
     * 
     * @param reportID the report object ID
     * @return catList the list of MxCategory objects
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedItemException
     * @throws MxUndefinedReportException
     */
    public List getCategoryListInReport( MxObjectID reportID, Locale locale ) 
    	throws 	MxInvalidTransactionException, 
    			MxUndefinedItemException, 
    			MxFailedAuthenticationException, 
    			MxUndefinedReportException 
    {
    	final String METHOD_NAME = "getCategoryListInReport(reportID, locale)";
		DEBUG.enter( METHOD_NAME );
		List catList = null;
		try
		{
			// An unknown report ID or item is reported through the declared exceptions raised by
			// the controller.
			catList = myController.getCategoryListInReport( mySession.nextTransaction(), reportID, locale );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return catList;
    }
    
    /**
     * Gets item list in a given report.
     * 
     * @param reportID the report object ID
     * @return the item list
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public List getItemListInReport( MxObjectID reportID ) 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException 
        {
    	final String METHOD_NAME = "getItemList(MxObjectID reportID)";
		DEBUG.enter( METHOD_NAME );
		List itemList = null;
		DEBUG.exit( METHOD_NAME );
		return itemList;
    }
    
    /**
     * Gets item name list in a given report.
     * 
     * @param reportID the report object ID
     * @return the item list
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedReportException 
     * @throws MxUndefinedItemException 
     */
    public List getItemNameListInReport( MxObjectID reportID, Locale locale ) 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException, 
    			MxUndefinedItemException, 
    			MxUndefinedReportException 
    {
    	final String METHOD_NAME = "getItemList(MxObjectID reportID)";
		DEBUG.enter( METHOD_NAME );
		List itemList = null;
		try
		{
			// The report ID and locale are both forwarded unchanged.
			itemList = myController.getItemNameListInReport( mySession.nextTransaction(), reportID, locale );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return itemList;
    }
    
    /**
     * Gets a list of items and their data IDs for the specified device
     * @param deviceKey
     * @return String
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public String getItemListForDevice( int deviceKey, int userPrivillege) throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
    	final String METHOD_NAME = "getItemListForDevice(deviceKey, userPrivillege)";
		DEBUG.enter( METHOD_NAME );
		String itemIdsStr = null;
		try
		{
			// Both integer arguments are passed to the controller without any range check here.
			itemIdsStr = myController.getItemListForDevice( mySession.nextTransaction(), deviceKey, userPrivillege);
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return itemIdsStr;
	}
    
    /**
     * Gets item name list in a given category.
     * 
     * @return the item name list
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public List getItemNameListInCategory( MxObjectID catID, Locale locale ) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException 
    {
		final String METHOD_NAME = "getCatItemNameList(MxObjectID catID, Locale locale)";
		DEBUG.enter( METHOD_NAME );
		List itemNameList = null;
		DEBUG.exit( METHOD_NAME );
		return itemNameList;
    }
    
    /**
     * Gets item list in a given category.
     * 
     * @return the list of MxItem objects
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public List getItemListInCategory( MxObjectID catID ) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException 
    {
		final String METHOD_NAME = "getCatItemList(MxObjectID catID)";
		DEBUG.enter( METHOD_NAME );
		List catItemList = null;
		DEBUG.exit( METHOD_NAME );
		return catItemList;
    }
    
    /**
     * Gets report list with a given group ID.
     * 
     * @param luid group ID
     * @return list of MxReport.
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public List getReportListInGroup( long luid ) throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
    	final String METHOD_NAME = "getReportListInGroup(luid)";
		DEBUG.enter( METHOD_NAME );
		List list = null;
		try
		{
			// The group ID goes to the controller as a raw long value.
			list = myController.getReportListInGroup( mySession.nextTransaction(), luid );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return list;
    }
    
    /**
     * Gets the category group list.
     * 
     * @return list
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxObjectPersistenceException
     */
    public List getCategoryGroupList(Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException
    {
    	final String METHOD_NAME = "getCategoryGroupList(locale)";
		DEBUG.enter( METHOD_NAME );
		List list = null;
		try
		{
			// The controller may raise MxObjectPersistenceException, which propagates unchanged to
			// the caller.
			list = myController.getCategoryGroupList( mySession.nextTransaction(), locale );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return list;
    }
    
    /**
     * Gets the report group list.
     * 
     * @return list
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxObjectPersistenceException
     */
    public List getReportGroupList(Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException
    {
    	final String METHOD_NAME = "getReportGroupList(locale)";
		DEBUG.enter( METHOD_NAME );
		List list = null;
		try
		{
			// The controller may raise MxObjectPersistenceException, which propagates unchanged to
			// the caller.
			list = myController.getReportGroupList( mySession.nextTransaction(), locale );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return list;
    }
    
    /**
     * Gets report string.
     * 
     * @param report contains report info
     * @param bLink indicate link type or not.
     * @return the report content
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public StringBuffer getReportContent( MxReport report, boolean bLink ) 
    	throws 	MxFailedAuthenticationException, 
    			MxInvalidTransactionException 
   	{
    	final String METHOD_NAME = "getReportContent(MxReport, locale)";
    	DEBUG.enter( METHOD_NAME );
		StringBuffer buf = null;
		try
		{
			// bLink is forwarded unchanged and selects the controller's link form of the output.
			buf = myController.getReportContent( mySession.nextTransaction(), report, bLink );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return buf;
   	}

    /**
     * Gets category string.
     * 
     * @param cat contains category info
     * @return the category content
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public StringBuffer getCategoryContent( MxCategory cat ) 
    	throws 	MxFailedAuthenticationException, 
    			MxInvalidTransactionException 
	{
    	final String METHOD_NAME = "getCategoryContent(MxCategory, locale)";
    	DEBUG.enter( METHOD_NAME );
		StringBuffer buf = null;
		try
		{
			// As with report content, an authentication failure below is reported as a closed
			// session.
			buf = myController.getCategoryContent( mySession.nextTransaction(), cat );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return buf;
   	}
    
    /**
     * Get report content by given report ID.
     * 
     * @param reportID the ID of the report
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public String getReportContent( MxObjectID reportID) 
		throws 	MxFailedAuthenticationException,
				MxInvalidTransactionException 
    {
        return null;
    }
    
    /**
     * Get report content by given report name.
     * 
     * @param reportName the name of the report
     * @return string of the report
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public String getReportContent( String reportName ) 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException 
    {
		return null;
    }
    
    /**
     * Gets category string in report.
     * 
     * @param reportID the ID of the report
     * @return String cat string
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public String getCategoryContentInReport( MxObjectID reportID ) 
	throws MxFailedAuthenticationException, MxInvalidTransactionException 
	{
		return null;
	}
    
    /**
     * Gets category string in report.
     * 
     * @param catName the name of category
     * @return String cat string
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public String getCategoryContentInReport( String catName ) 
    	throws 	MxFailedAuthenticationException,
    			MxInvalidTransactionException 
    {
		return null;
	}
    
 	/**
     * Runs a report with an empty file name.
     *
     * @param report the report
     * @param formatType the output format
     * 
     * @throws RemoteException
     * @throws SQLException
     * @throws UndefinedQueryException
     * @throws MxObjectPersistenceException
     * @throws MxReportException
     */
    public void runReport( MxReport report, int formatType, TimeZone tz ) 
    	throws 	RemoteException, 
    			SQLException,
    			UndefinedQueryException, 
    			MxObjectPersistenceException, 
    			MxReportException, 
    			Exception
	{
        // Passes null for the order and ascending lists and an empty file name; the controller
        // decides what an empty name means.
        runReport( report, formatType, tz, null, null, "" );
    }
    
    /**
     * Runs a report with a given file name. 
     *
     * @param report the report
     * @param formatType the output format
     * @param filename the file name for the output.
     * @throws RemoteException
     * @throws SQLException
     * @throws UndefinedQueryException
     * @throws MxObjectPersistenceException
     * @throws MxReportException
     */
    public void runReport( MxReport report, int formatType, TimeZone tz, String filename) 
	 throws 	RemoteException, 
	 			SQLException, 
	 			UndefinedQueryException, 
	 			MxObjectPersistenceException, 
	 			MxReportException, 
	 			Exception 
    {
        // Sorting arguments are null here, so the report runs in the controller's default order.
        runReport( report, formatType, tz, null, null, filename );
    }
       
    /**
     * Runs a report with a given file name and data sort parameters. 
     *
     * @param report the report
     * @param formatType the output format
     * @param filename the file name for the output.
     * @param orderList items to be sorted.
     * @param ascList ascending order.
     * @throws RemoteException
     * @throws SQLException
     * @throws UndefinedQueryException
     * @throws MxObjectPersistenceException
     * @throws MxReportException
     */
    public void runReport( 	MxReport report, 
    						int formatType, 
    						TimeZone tz, 
    						String orderList, 
    						String ascList, 
    						String filename) 
    	throws 	MxReportException, 
    			MxObjectPersistenceException, 
    			UndefinedQueryException, 
    			SQLException, 
    			RemoteException, 
    			Exception
    {
    	final String METHOD_NAME = "runReport(MxReport, formatType, locale, orderList, ascList, filename)";
		DEBUG.enter( METHOD_NAME );
		
		try
		{
			// The order list, ascending list and file name are passed through as strings; this
			// client does not parse them.
			myController.runReport( mySession.nextTransaction(), report, formatType, tz, orderList, ascList, filename );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * Run report. 
     *
     * @param	report the report
     * @param	formatType the output format
     * @param	w -the writer for output.
     * @param	orderList -items to be sorted.
     * @param	ascList -ascending order.
     * @throws 	RemoteException
     * @throws 	SQLException
     * @throws 	UndefinedQueryException
     * @throws 	MxObjectPersistenceException
     * @throws 	MxReportException
     */
	public void runReport( 	MxReport report, 
							int formatType, 
							TimeZone tz, 
							String orderList, 
							String ascList, 
							Writer w ) 
	 	throws 	MxReportException, 
				MxObjectPersistenceException, 
				UndefinedQueryException, 
				SQLException, 
				RemoteException, 
				Exception 
	{
		final String METHOD_NAME = "runReport(MxReport, formatType, locale, orderList, ascList, Writer)";
		DEBUG.enter( METHOD_NAME );
		try
		{
			// The writer belongs to the caller. This method neither flushes nor closes it.
			myController.runReport( mySession.nextTransaction(), report, formatType, tz, orderList, ascList, w );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Get report name list.
	 * 
	 * @param locale
	 * @return list
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException 
	 * @throws MxFailedAuthenticationException 
	 */
	public List getReportNameList(Locale locale) 
		throws 	RemoteException, 
				MxInvalidTransactionException, 
				MxFailedAuthenticationException 
	{
		final String METHOD_NAME = "getReportNameList(locale)";
		DEBUG.enter( METHOD_NAME );
		List list = null;
		try
		{
			// RemoteException is declared on this method but is always converted below, so the
			// caller only ever sees MxSessionClosedException for it.
			list = myController.getReportNameList( mySession.nextTransaction(), locale );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return list;
	}

	/**
	 * Get the sql list of given report.
	 * @param reportID
	 * @return String list of sql statements for the given report.
	 * @throws MxInvalidTransactionException 
	 * @throws MxFailedAuthenticationException 
	 */
	
	public List getReportSQLStatements( MxObjectID reportID )
		throws 	MxFailedAuthenticationException, 
				MxInvalidTransactionException 
	{
		return null;
	}

	/**
	 * Get the sql list of given report.
	 * @param reportname
	 * @return String list of sql statements for the given report.
	 * @throws MxInvalidTransactionException 
	 * @throws MxFailedAuthenticationException 
	 */
	public List getReportSQLStatements( String reportname)
		throws 	MxFailedAuthenticationException, 
			 	MxInvalidTransactionException 
	 {
		return null;
	}
	
    /**
     * Gets category group name.
     * 
     * @return String the category group name
     */
	public String getCategoryGroupName( Locale locale ) 
	{
		return "";
	}
	
    /**
     * Gets report group name.
     * 
     * @return String the group name
     */
	public String getReportGroupName( Locale locale ) 
	{
		return "";
	}
	
    /**
     * Gets the delivery chanels' connection status for a given device list.
     * @param deviceList List
     * @return List
     */
    public List getDCStatus(List deviceList) 
    {
    	List list;
    	
    	list = new ArrayList();
    	return list;
    }
    
	/**
     * Gets the delivery chanels' connection status.
     * @return boolean
     */
    public boolean getDCStatus() 
    {
    	boolean bRet;
    	
    	bRet = false;
    	return bRet;
    }
	
    /**
     * Gets the report date.
     * 
     * @return lRet the report date
     */
    public long getReportDate() 
    {
    	return 0;
    }
    
    
	/**
	 * Imports report list from a given XML file.
	 * 
	 * @param xmlfilename the XML file name
	 * @return list the list of report objects
	 */
	 public List getReportListFromFile( String xmlfilename ) 
	 {
	 	final String METHOD_NAME = "getObjListFromFile(String)";
		DEBUG.enter( METHOD_NAME );
		
		// Stays null when any step fails, and the null is then the caller's only sign of failure.
		List list = null;
		File tempFile = new File( xmlfilename );
		try
		{
			// Opens the file by its absolute path, so a relative name is resolved against the
			// process working directory.
			InputStream in = new FileInputStream( tempFile.getAbsolutePath() );
			// MxReportBinder is the binder that makes the handler produce report objects.
			MxXMLObjectBinder binder = new MxReportBinder();
		 	MxXMLFileHandler handler = new MxXMLFileHandler( binder );
			list = handler.read( in );
		}
		catch ( Exception e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
		}
		DEBUG.exit( METHOD_NAME );
		return list;
	 }
	 
	/**
	 * Gets the category list from a given XML file.
	 *
	 * @param xmlfilename the XML file name
	 * @return list the list of MxCategory objects
	 */
	 public List getCategoryListFromFile( String xmlfilename ) 
	 {
		 	final String METHOD_NAME = "getObjListFromFile(String)";
			DEBUG.enter( METHOD_NAME );
			
			List list = null;
			// A relative name is resolved against the working directory when the path is made
			// absolute below.
			File tempFile = new File( xmlfilename );
			try
			{
				InputStream in = new FileInputStream( tempFile.getAbsolutePath() );
				// MxCategoryBinder is the binder that makes the handler produce category objects
				// instead of reports.
				MxXMLObjectBinder binder = new MxCategoryBinder();
			 	MxXMLFileHandler handler = new MxXMLFileHandler( binder );
				list = handler.read( in );
			}
			catch ( Exception e )
			{
				DEBUG.exception( e );
				DEBUG.exit( METHOD_NAME );
			}
			
			DEBUG.exit( METHOD_NAME );
			return list;
	  }

     /**
     * Validates a given query.
     * 
     * @param type the query type
     * @param queryName the query name
     * @return the validation result
     * @throws UndefinedQueryException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public String validateQuery( int type, String queryName ) 
	    throws 	MxFailedAuthenticationException, 
	    		MxInvalidTransactionException, 
	    		UndefinedQueryException 
    {
        final String METHOD_NAME = "findCollectionInReports(strGuid)";
        DEBUG.enter( METHOD_NAME );
		String result = null;
		try
		{
			// Type and query name are forwarded unchanged; an unknown query propagates as
			// UndefinedQueryException.
			result = myController.validateQuery( mySession.nextTransaction(), type, queryName );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return result;
    }
    
    /**
     * Determines whether the report name exists in current N> session.
     * 
     * @param name name of report to check
     * @param locale
     * @return bRet whether the report name exists
     * @throws MxInvalidTransactionException
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidReportNameException 
     */
    public boolean isReportInExistance( String name, Locale locale )
    	throws 	MxFailedAuthenticationException, 
    			MxInvalidTransactionException, 
    			MxInvalidReportNameException 
    {
        final String METHOD_NAME = "findCollectionInReports(strGuid)";
        DEBUG.enter( METHOD_NAME );
		boolean bRet = false;
		try
		{
			// The controller answers for the given locale; authentication and transport failures
			// both become MxSessionClosedException.
			bRet = myController.isReportInExistance(mySession.nextTransaction(), name, locale);
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return bRet;
    }
    
	/**
     * Tests whether the report name is valid.
     * 
     * @param name the name to check
     * @param locale
     * @return <code>true</code> - the name is valid
     * @throws MxInvalidReportNameException containing the user error.
     */
    
    public boolean isReportNameValid( String name, Locale locale ) 
    	throws 	MxInvalidReportNameException 
    {
        final String METHOD_NAME = "isReportNameValid(name, locale)";
        DEBUG.enter( METHOD_NAME );
		boolean bRet = false;
		try
		{
			// A name that is not valid is reported by the controller through
			// MxInvalidReportNameException, which carries the user-facing error. Session failures
			// become MxSessionClosedException.
			bRet = myController.isReportNameValid( mySession.nextTransaction(), name, locale );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return bRet;
    }
    
    /**
     * Tests whether the category name is valid.
     * 
     * @param name the name to check
     * @param locale the locale
     * @return <code>true</code> - the name is valid
     * @throws MxInvalidCategoryNameException containing the user error.
     */
    public boolean isCategoryNameValid( String name, Locale locale )
    	throws 	MxInvalidCategoryNameException 
    {
        final String METHOD_NAME = "isCategoryNameValid(name, locale)";
        DEBUG.enter( METHOD_NAME );
		boolean bRet = false;
		try
		{
			// A name that is not valid is reported by the controller through
			// MxInvalidCategoryNameException. Session failures become MxSessionClosedException.
			bRet = myController.isCategoryNameValid( mySession.nextTransaction(), name, locale );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return bRet;
    }
    
    /**
     * Converts a string containing item IDs to a string containing item names
     * @param strItemList
     * @param listType
     * @return String
     * @throws MxInvalidTransactionException
     * @throws MxFailedAuthenticationException
     * @throws MxUndefinedItemException
     */
    public String convertItemIDsToStringList( String strItemList, int listType )
		throws 	MxFailedAuthenticationException,
				MxInvalidTransactionException, 	
				MxUndefinedItemException 
	{
    	final String METHOD_NAME = "convertItemIDsToStringList(strItemList, listType)";
    	DEBUG.enter( METHOD_NAME );
		String result = null;
		try
		{
			// The ID string and list type are forwarded; MxUndefinedItemException from the
			// controller propagates unchanged.
			result = myController.convertItemIDsToStringList( mySession.nextTransaction(), strItemList, listType );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return result;
	}

    /**
     * Converts a string that contains GUIDs of items to a string that contains
     * IDs of items
     * @param itemsList
     * @return String
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedItemException
     */
    public String convertItemGUIDToIDsString( String itemsList ) 
		throws 	MxFailedAuthenticationException, 
				MxInvalidTransactionException, 
				MxUndefinedItemException 
	{
    	final String METHOD_NAME = "convertItemGUIDToIDsString(itemsList)";
    	DEBUG.enter( METHOD_NAME );
		String result = null;
		try
		{
			// The GUID string is forwarded unchanged, and an unknown item propagates as
			// MxUndefinedItemException.
			result = myController.convertItemGUIDToIDsString( mySession.nextTransaction(), itemsList );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return result;
	}
    
    /**
     * Gets all data items' ID.
     * 
     * @return String idStr a string containing item IDs
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public String getAllItemsID() 
		throws MxFailedAuthenticationException, MxInvalidTransactionException 
    {
        final String METHOD_NAME = "getAllItemsID()";
        DEBUG.enter( METHOD_NAME );
		String result = null;
		try
		{
			// Returns the controller's string of item IDs as is.
			result = myController.getAllItemsID( mySession.nextTransaction() );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return result;
    }

    /**
     * Whether an object is being used in reports in current N> session.
     * 
     * @param strGuid the object GUID
     * @return whether the object is used in reports
     * @throws MxInvalidTransactionException
     * @throws MxFailedAuthenticationException
     */
    public boolean findCollectionInReports( String strGuid )
		throws 
			MxInvalidTransactionException, 
			MxFailedAuthenticationException 
	{
        final String METHOD_NAME = "findCollectionInReports(strGuid)";
        DEBUG.enter( METHOD_NAME );
		boolean bRet = false;
		try
		{
			// The GUID is forwarded as a plain string, and the result reflects the controller's
			// answer for the current session.
			bRet = myController.findCollectionInReports( mySession.nextTransaction(), strGuid );
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return bRet;
	}
	
    /**
     * Whether a data query or category is existing in a given report.
     * 
     * @param queryGuid query GUID
     * @param reportGuid report GUID
     * @return boolean <code> true when it is in report.</code>
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public boolean isCollectionInReports( String queryGuid, String reportGuid ) 
		throws 	MxFailedAuthenticationException, 
				MxInvalidTransactionException 
	{
    	final String METHOD_NAME = "isCollectionInReports(queryGuid, reportGuid)";
    	DEBUG.enter( METHOD_NAME );
		boolean bRet = false;
		try
		{
			// Both GUIDs are passed to the controller in the order query first, report second.
			bRet = myController.isCollectionInReports( mySession.nextTransaction(), queryGuid, reportGuid);
		}
		catch ( MxFailedAuthenticationException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return bRet;
	}
}
