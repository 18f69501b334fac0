/*
 * Provides the shared helpers for the reporting code. It converts locales to and from
 * comma-separated text, and joins and splits comma-separated lists. It looks up a query id by
 * name, either through the query controller or directly in the groups table. It also resolves
 * display names from resource bundles and writes a JavaScript alert into a JSP page. One shared
 * object is handed out by instance(), and no method keeps state between calls.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspWriter;

public class ReportUtil {	
	/**
	 * Debug channel for every log call in this class; SQLBase declares its own channel of the same
	 * name.
	 */
	public static DebugSubsystem Reports =
		DebugOutput.getDebugSubsystem("Reports");

	/**
	 * Bundle base name read by the two-argument getDisplayName; the other three names are for
	 * callers of the static overload.
	 */
	public static final String REPORT_API_RES_FILE = "com.hp.mx.core.res.MxReportData";
	public static final String REPORTNAME_RES_FILE = "com.hp.mx.core.res.reportName";  // report name
	public static final String CATEGORYNAME_RES_FILE = "com.hp.mx.core.res.categoryName";  // category name
	public static final String ITEMNAME_RES_FILE = "com.hp.mx.core.res.itemName";  // item name
	
	private static ReportUtil _instance = null;
	
	/**
	 * The object is created on the first call, and every later call returns that same object.
	 */
	public static ReportUtil instance() {
		DebugOutput.log(Reports, 15, "ReportUtil instance starting point");

		if (_instance == null) {			
			_instance = new ReportUtil();
		}
		return _instance;
	}	
	
	/**
	 * Tokens are read in pairs, so "en,US" gives Locale("en","US"), and when more pairs follow,
	 * the last pair wins. Text with no comma, such as "fr", becomes Locale("fr",""). An empty
	 * string has zero tokens, so it also takes the else branch and yields Locale("","").
	 */
	public Locale stringToLocale( String rString )
	{
		Locale rLocale = Locale.US; // default
		StringTokenizer st = new StringTokenizer(rString, ",");	
		if(st != null)
		{
			if( st.countTokens() > 1)
			{
				while( st.hasMoreTokens() ) {
					  String lString = st.nextElement().toString();
					  String cString = st.nextElement().toString();
					  rLocale = new Locale(lString, cString);
				}	
			}
			else {
				rLocale = new Locale( rString, "" );
			}
		}
		return( rLocale );
	}        

	/**
	 * Inverse of stringToLocale: a locale for English and US gives "en,US", and a locale with an
	 * empty country gives just the language, for example "fr".
	 */
	public String localeToString(Locale rLocale)
	{
		String rString = new String();
		
		rString = rLocale.getLanguage();
		
		if ( (rLocale.getCountry() != null) && (rLocale.getCountry().length() > 0) )
		{
			rString = rString + "," + rLocale.getCountry();
		}
		return( rString );
	}  

	/**
	 * Same as localeToString but joins with an underscore, so English and US gives "en_US", the
	 * form Locale.toString uses for language plus country.
	 */
	public String localeToString2(Locale rLocale)
	{
		String rString = new String();
		
		rString = rLocale.getLanguage();
		
		if ( (rLocale.getCountry() != null) && (rLocale.getCountry().length() > 0) )
		{
			rString = rString + "_" + rLocale.getCountry();
		}
		return( rString );
	}  

	// convert a list to a comma-separated String
	// e.g. the list {4,5} will be converted to "4,5"
	public String listToString(List rList)
	{
		String rString = new String();
		String tString = new String();
		
		// Each element is appended by string concatenation, so it appears as its toString text,
		// and a null element appears as "null".
		for( int i=0; i< rList.size(); i++ )
		{
			tString = tString+rList.get(i);
			tString = tString + ",";
		}
		// Drops the trailing comma added by the loop. An empty list leaves tString empty, so
		// an empty string is returned.
		int rLen = tString.length();
		if (rLen > 0)
			rString = tString.substring(0, rLen-1 );
		
		return rString;
	}                  
	    
	// convert a comma-separated String to a List
	// e.g. "4,5" will be converted to {4,5}
	public List stringToList(String rString)
	{
		List rList = new ArrayList();

		// StringTokenizer skips empty tokens, so "4,,5" gives {"4","5"} and "" gives an empty
		// list. The elements are Strings, not numbers.
		StringTokenizer st = new StringTokenizer(rString, ",");			

		while( st.hasMoreTokens() )
		{
			  String tString = st.nextElement().toString();
			  rList.add(tString);
		}
	   
		return rList;
	}
	
	/**
	 * This method finds query ID based on queryName.
	 */
	public int FindQuery(String queryName) {
		// 0 means not found. It is returned when getQuery yields null or throws one of the three
		// caught exceptions, which are only logged.
		int qID = 0;
		
		// find query id in query table
		try {
			MxQueryController queryController = MxQueryController.getDefaultController();
			MxCoreTransaction coreTrans = new MxCoreTransaction();
			Query query = queryController.getQuery(coreTrans, queryName);
			if( query != null ) {
				qID = query.getQueryId();
			}
			
		} catch (MxObjectPersistenceException e) {
			DebugOutput.log(Reports, 15, "Report Util: findquery MxObjectPersistenceException = " + e.getMessage());
		} catch (MxInvalidTransactionException e) {
			DebugOutput.log(Reports, 15, "Report Util: findquery MxInvalidTransactionException = " + e.getMessage());
		} catch (UndefinedQueryException e) {
			DebugOutput.log(Reports, 15, "Report Util: findquery UndefinedQueryException = " + e.getMessage());
		}
		
		DebugOutput.log(Reports, 15, "Report Util: findquery id = " + qID);
		return qID;
	}

	/**
	 * It finds query ID by using query name string. 
	 */
	public int FindQuery1(String queryName) {
		
		// Reads the id straight from the groups table: the first column of the first row whose
		// Name equals queryName. It returns 0 when no row matches or any exception is thrown.
		int nRet = 0;
		Connection con = null;
		PreparedStatement stmt = null;
		int errorCode = 0; // 2 = non-SQL error, 0 otherwise
		ResultSet rs = null;

		try 
		{
			DebugOutput.log(Reports, 15, "Report Util: findquery str=" + queryName);
		
			con = DatabaseManager.getDefaultDatabase().getConnection("ReportUtil.FindQuerydmGetReportId:200");
			/* Call the database */
			String command = "select * from groups where Name=?";
			stmt  = con.prepareStatement(command);
			// The name is bound as a parameter value, not spliced into the SQL text.
			stmt.setString(1, queryName);
			DebugOutput.log(Reports, 15, " Report Util: findquery command = " + command);

			rs = stmt.executeQuery();
			DebugOutput.log(Reports, 15, " Report Util: findquery ");

			if (rs.next()) {
				nRet = rs.getInt(1);
				DebugOutput.log(Reports, 15, " Report Util: findquery rs.next= " + nRet);
			}
			else {
				DebugOutput.log(Reports, 15, " Report Util: findquery rs no next");
			}
			// The result set and statement are closed and set to null on the success path, so the
			// finally block does not close them a second time. The finally block still closes the
			// statement when an exception skipped these lines.
			if (rs != null) {
				rs.close();
				rs = null; // avoid leaks
			}
			stmt.close();
			stmt = null; //avoid leaks
		}
		catch (SQLException se) {
			DebugOutput.log(Reports, 15, "Report Util: findquery Error SQL Error = " + se.getMessage());
			errorCode = 0;
		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15, "Report Util: findquery Error = " + e.getMessage());
			errorCode = 2; // indicates that if error is not SQLException
		}
		finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (con != null) {
					// The connection is handed back to the default database's pool instead of
					// being closed here.
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
				}
			} catch (Exception ex) {
				/* nothing to do. give up */
			}
		}	
		
		DebugOutput.log(Reports, 15, "Report Util: findquery id = " + nRet);
		return nRet;
	}
	
	/**
	 * This method gets a value of key "str" in the resource file. 
	 */
	public String getDisplayName( String str, Locale locale )
	{
		// A new resource bean is built on every call. A null or empty key is returned unchanged
		// without a lookup.
		MxResourceBean theResourceBean = new MxResourceBean( locale, REPORT_API_RES_FILE );
		
		String retString = str;
		if( str != null && str.length() > 0 )
		{
			retString = theResourceBean.getDisplayName( str );
		}
		return retString;
	}	
	
	/**
	 * This method gets a value of key "str" in the resource file. 
	 */
	public static String getDisplayName( String str, Locale locale, String resFile )
	{
		MxResourceBean theResourceBean = new MxResourceBean( locale, resFile );
		
		String retString = str;
		if( str != null && str.length() > 0 )
		{
			retString = theResourceBean.getDisplayName( str );
		}
		return retString;
	}	
	
//  function to get the default Report_Name list
	public List getDefaultReportNameList()
	{
		// A new ReportInit is created on every call, and the list comes from it.
		ReportInit rInit = new ReportInit();
		List rList = rInit.getDefaultReportNameList();
		  
		DebugOutput.log(Reports, 15, "ReportUtil/getDefaultReportNameList: list =" + rList.size());

		return rList; 
	}   
	
	/**
	 * Returns false when printing to the JSP writer throws. The message is escaped first so it
	 * stays inside the single-quoted literal.
	 */
	public static boolean alert(JspWriter out,String message)
	{
		 boolean success = true;
		 try { out.print("<script>alert('"+escapeJavaScriptString(message)+"');</script>");}
		 catch (Exception e) {success = false;}
		 return success;
	}   

	// encodes text for use inside a single-quoted JavaScript string literal
	private static String escapeJavaScriptString(String message)
	{
		// A null message becomes the text "null" through String.valueOf.
		String str = String.valueOf(message);
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ')
			{
				sb.append(c);
			}
			else
			{
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++)
				{
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
     
}
