/*
 * Holds static caches of report item and category metadata, which init() fills once from
 * ReportAPIs. It also offers instance helpers that run report queries against the default
 * database. The instance getters and setters read and replace the same static tables, so every
 * SQLBase shares one set. The other helpers fetch a report's item list as a comma-separated
 * string, build SQL from a view's filter, test whether a query returns any row, collect DeviceKey
 * values and build default sort columns and orders. Many methods log or ignore exceptions and
 * return null, 0, false or the default value instead.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxClientSession;
import com.hp.mx.core.daemon.MxSessionManagerIfc;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.devtool.dbinit.InitUsers;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class SQLBase {
	public static DebugSubsystem Reports =
		DebugOutput.getDebugSubsystem("Reports");
						 	
//  report item id vs report item object
	protected static Hashtable itemRpObjHTable = null;
//  report item id vs "view.column" name  
	protected static Hashtable itemHTable = null;
// report item id vs category id 
	protected static Hashtable categoryHTable = null;
// category id vs category name 
	protected static Hashtable categoryNameHTable = null;

    /**
     * Stays true until init() finishes with no exception, so a failed init is tried again on the
     * next call.
     */
    protected static boolean bFirst = true;
               
    private static ReportAPIs rAPI;
    private static ReportUtil rUtil;
	
	static {
		DebugOutput.log(Reports, 5, "SQLBase.SQLBase. \n");
		rAPI = ReportAPIs.instance();
		rUtil = ReportUtil.instance();
	}
					
	//==============================================================================
	// Functions, Vars
	//==============================================================================
	
	public void setItemHTable(Hashtable htbl)
	{
		itemHTable = htbl;		
	}

	public void setCategoryHTable(Hashtable htbl)
	{
		categoryHTable = htbl;		
	}
	
	public void setCategoryNameHTable(Hashtable htbl)
	{
		categoryNameHTable = htbl;		
	}

	public Hashtable getItemHTable()
	{
		return itemHTable;		
	}

	public Hashtable getCategoryHTable()
	{
		return categoryHTable;		
	}
	
	public Hashtable getCategoryNameHTable()
	{
		return categoryNameHTable;		
	}

	public Hashtable getItemRpObjHTable()
	{
		return itemRpObjHTable;		
	}

	//	public static initialize function - This function is called at first time for caching
	//  all of hash table for Item and Category.
	public static boolean init()
	{
		int i=0, size=0;
		boolean bRet = false;
	
		// Only the first successful call builds the caches. Later calls skip the block and return
		// false, even though the tables are filled.
		if( bFirst )
		{
			System.out.println("  ***** SQLBase.initialize.... \n");

			// clear hashtables
		    itemRpObjHTable = new Hashtable();
			itemHTable = new Hashtable();
			categoryHTable = new Hashtable();
			categoryNameHTable = new Hashtable();
			
			List iList = new ArrayList();
			int itemId = 0;
			ReportItemObj iObj = null;
			ReportCategoryObj cObj = null;
			
			try {
				// Get all report items with the secured data view privilege
				iList = rAPI.getAllReportItemList(MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode());
				for( i = 0; i < iList.size(); i++ )
				{
					iObj = (ReportItemObj) iList.get(i);
					itemId = iObj.getItemId();
					itemRpObjHTable.put( Integer.toString(itemId), iObj );
					// The value joins the item's view and column names, so view "V" with column
					// "C" is stored as "V.C".
					itemHTable.put( Integer.toString(itemId), iObj.getDbViewName() + "." + iObj.getDbViewColumnName() );
					categoryHTable.put( Integer.toString(itemId), Integer.toString(iObj.getCategoryId()) );
				}

				// Get all category id and category name
				List cList = rAPI.getReportCategoryList();
				for( i = 0; i < cList.size(); i++ )
				{
					cObj = (ReportCategoryObj) cList.get(i);
					categoryNameHTable.put( Integer.toString(cObj.getCategoryId()), cObj.getCategoryName() );
				}
					
				// to check whether hashtables are set.
				DebugOutput.log(Reports, 30, "ReportAPI: itemRpObjHTable size =" + itemRpObjHTable.size() );
				DebugOutput.log(Reports, 30, "ReportAPI: itemHTable size = " + itemHTable.size() );
				DebugOutput.log(Reports, 30, "ReportAPI: categoryHTable size = " + categoryHTable.size() );
				DebugOutput.log(Reports, 30, "ReportAPI: categoryNameHTable size = " + categoryNameHTable.size() );

				bRet = true;
				// Cleared only after all four tables are loaded, which is what ends the retries.
				bFirst = false;
			}
						
			catch (Exception e) {	
				DebugOutput.log(Reports, 5, "exception in SQLBase.initialize " + e.getMessage());
			} 		
		}
		
		DebugOutput.log(Reports, 25, "SQLBase.initialize exit. \n");	
		return bRet;
	}	
    
    //==============================================================================
    // Functions, Others
    //==============================================================================
    
	// This method gets the item list of a report by reportId as a comma-separated string.
    public String getItemListByIdFromDB(int id)
    {
    	// Stays null if the report name or config lookup throws, or if the config has no item
    	// list.
    	String itemString = null;
    	try {
    		String reportName = rAPI.getReportName(id);
	    	ReportConfigObj rObj = rAPI.getReportInfo(reportName);
	    	List rList = rObj.getItemList();
	    	itemString = rUtil.listToString(rList);

    	} catch (Exception e) {}
 
    	return itemString;
    }

	// this method gets the report query string from the filter of the view's group.
	public String getQueryStrFromDB( int qryId, MxObjectID ObjId )
	{
		// The query id is used as the view id. Nothing here catches exceptions, so a missing view
		// or filter reaches the caller.
		View v = View.getView( qryId );
		GroupObject group = v.getGroup(); 
		FilterBuilder filter = group.getFilterBuilder();
		String str = filter.getQueryForReports( ObjId );
		
		DebugOutput.log(Reports, 20, "SQLBase:getQueryStrFromDB input qId = " + qryId + " output=" + str );
					
		return str;
	}
	
    public boolean CheckEmptyDeviceList( String sqlStr ) throws SQLException
	{
		Connection con = null;
		Statement stmt =null;
		ResultSet rs = null;
		Vector devList=null;
		// true means no rows. It also stays true when the query throws SQLException, because that
		// exception is only logged.
		boolean bRet = true;
		try {
			devList = new Vector(10,50);
			DebugOutput.log(Reports, 20,"SQLBase:CheckEmptyDeviceList string =" + sqlStr + ".\n");
			con = DatabaseManager.getDefaultDatabase().getConnection("SQLBase:CheckEmptyDeviceList: 154");
			stmt = con.createStatement();
			rs = stmt.executeQuery(sqlStr);
			// The loop stops at the first row, since only whether a row exists matters.
			while (rs.next()) {
				bRet = false;
				DebugOutput.log(Reports, 20, "SQLBase:CheckEmptyDeviceList bRet= " + bRet);
				break;
			}
		}
		catch ( SQLException e) {
			DebugOutput.log(Reports, 5, "SQLBase:CheckEmptyDeviceList sql error." + e.getMessage());
		}
		finally {
			try {
				if (rs != null) { rs.close(); }
				if (stmt != null) { stmt.close(); } 
			} catch (SQLException e) {
				DebugOutput.log(Reports, 5, "SQLBase:CheckEmptyDeviceList \n");
			}
			try {
				if (con != null) { DatabaseManager.getDefaultDatabase().releaseConnection(con); } 
			} catch (Exception ex) {}	
		}

		DebugOutput.log(Reports, 20,"SQLBase:CheckEmptyDeviceList bRet = " + bRet);
		return bRet;

	}	 
    
    /**
	 * Get list of device objects for reporting from query.
	 * @param sqlStr	A sql select command
	 * @return Vector	Vector of devices
     * @throws SQLException
     */
	public Vector CreateDeviceList( String sqlStr ) throws SQLException
	{
		Connection con = null;
		Statement stmt =null;
		ResultSet rs = null;
		Vector devList=null;
		
		try {
			devList = new Vector(10,50);
			DebugOutput.log(Reports, 20, "SQLBase:CreateDeviceList str = "+sqlStr);

			con = DatabaseManager.getDefaultDatabase().
							 getConnection("SQLBase:CreateDeviceList 154");
			stmt = con.createStatement();
	
			// The SQL is run through MxQueryController on the statement opened here, and the
			// statement is closed in finally.
			rs = MxQueryController.getDefaultController().runQueryWithResults(stmt, sqlStr);
			
			Object o=null;
			while (rs.next()) {
				if(devList==null) {
					devList = new Vector(10,50);
				}		
				// Each row's DeviceKey is stored as read. The log line casts it to Integer, so a
				// key of another type throws ClassCastException, which the generic handler
				// catches. The list then holds only the keys read before it.
				o = rs.getObject("DeviceKey");
				devList.addElement(o);
				DebugOutput.log(Reports, 20, "SQLBase:CreateDeviceList key= "+((Integer) o).intValue());

			}
		} catch ( SQLException e) {
			DebugOutput.log(Reports, 5, "SQLBase:CreateDeviceList sql error." + e.getMessage());
		} catch (Exception er) {
 			DebugOutput.log(Reports, 15,  " SQLBase: CreateDeviceList Error " + er.getMessage());
		} finally {
			try {
				if (rs != null) { rs.close(); }
				if (stmt != null) { stmt.close(); } 
			} catch (SQLException e) {
				DebugOutput.log(Reports, 5, "SQLBase:CreateDeviceList \n");
			}
			try {
				if (con != null) { DatabaseManager.getDefaultDatabase().releaseConnection(con); } 
			} catch (Exception ex) {}	
		}


		// An empty vector when no row matched; otherwise the keys collected before any error.
		return devList;
    }
       
	// Returns an empty table list for a non-empty device key list, null otherwise.
	public Vector CreateTableList( Vector list )
	{
		int i=0, nCount=0;
		Vector tblList = null;
		
		if( list != null && (nCount = list.size()) > 0 )
		{
			tblList = new Vector();
		}

		while( i < nCount )
		{
			((Integer)list.elementAt(i++)).intValue();
		}
		
		return tblList;
	}
	
	// Returns the last category id plus one.
	public int getMaxCategoryIndex() 
	{
		// Takes the last category in the order returned by getReportCategoryList rather than
		// scanning for the largest id. If the last id is 7, the result is 8. An empty list makes
		// get(-1) throw, which is ignored, so 0 is returned.
		List cList = new ArrayList();
		ReportCategoryObj cObj = null;
		int maxId = 0;
	
		DebugOutput.log(Reports, 20, "SQLBase.getMaxCategoryIndex");

		try {
			cList = rAPI.getReportCategoryList();
			cObj = (ReportCategoryObj) cList.get(cList.size()-1);
			maxId = cObj.getCategoryId() + 1;	// for maxID of category

    	} catch (Exception e) {}
    	return maxId;
	}
		
    //==============================================================================
    
    // This method checks if the view is included in reports.
	public static boolean FindViewInTemplates(int viewId)
	{
		// false unless the query exists, is not hidden and ReportAPIs reports it as used in a
		// report. Any exception also gives false.
		boolean bRet = false;
		try {
			// The query is looked up within a session of the administrator user.
			MxUser adu = InitUsers.getAdminUser();		
			MxSessionManagerIfc mySessionManager = MxUtility.getSessionMgrIfc(adu.getNameString(), Locale.getDefault());
			MxClientSession mySession = mySessionManager.getSession();
			MxTransaction trans = mySession.getNextTransaction();
					
			MxQueryController myQueryController = MxQueryController.getDefaultController();
			Query qObj = myQueryController.getQuery(trans, viewId );
			
			if( qObj != null && !qObj.isHidden())
			{
				// A fresh ReportAPIs is created when the shared one is null.
				if( null == rAPI )
					rAPI = new ReportAPIs();
				bRet = rAPI.IsQueryinReport(viewId);
			}
		} catch (Exception er) {
		            DebugOutput.log(Reports, 15,  " SQLBase: FindViewInTemplates Error " + er.getMessage());
		}
		return bRet;
	}

	// If user doesn't select the field for sorting, this will be used as default sort order.
	public String getDefaultSortOrder4Report(Vector catList)
	{
		// Emits one "ASC" per entry, so three entries give "ASC,ASC,ASC" and an empty vector gives
		// "".
		int size = catList.size();
		String list = "";
		for( int i = 0; i < size; i++ )
		{
			if( i < size-1 )
				list = list + "ASC,";
			else
				list = list + "ASC";
		}		
		
		DebugOutput.log(Reports, 20, "SQLBase.getDefaultSortOrder4Report Default sort order = " + list + ".\n");			
		return list;
	}
	
	// If user doesn't select the field for sorting, this will be used as default sort column.
	public String getDefaultSortColumn4Report(Vector catList)
	{
		int id = 0;
		int size = catList.size();
		String str = "";
		String list = "";
		
		// Each entry is a "view.column" name mapped to its item id. Entries whose lookup returns 0
		// or less are left out of the list.
		for( int i = 0; i < size; i++ )
		{
			str = (String)catList.get(i);
			id = FindId4DeviceName(str);
			if( id > 0 )
			{
				str = Integer.toString(id);			
				if( i < size-1 )
					list = list + str + ",";
				else
					list = list + str;
			}
		}
		DebugOutput.log(Reports, 20, "SQLBase.getDefaultSortColumn4Report Default sort column list = " + list + ".\n");			
		return list;
	}
	
	public int FindId4DeviceName(String str)
	{
		// 0 means not found. The lookup's exceptions are ignored, so a failure also gives 0.
		int itemId = 0;
		try {
			itemId = rAPI.GetReportItemIdbyDBViewCol( str );
		} catch (Exception e) {}
		
		DebugOutput.log(Reports, 25, "SQLBase.FindId4DeviceName DeviceName Id=" + itemId + " for Cat=" + str );
		return itemId;
	}
}
