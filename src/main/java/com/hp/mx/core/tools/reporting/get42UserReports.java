/*
 * Exports user-defined reports from the database tables views, ReportItems and Reports into an XML
 * file named mxreports_42_50.xml. getUserReports opens the file first, loads view names into
 * queryMap and view and column pairs into itemMap, then builds one seven-entry list per report in
 * reportList, skipping names on a fixed list of built-in reports. It finally calls
 * generateReportXML, which walks reportList and the maps to write the reportList document through
 * tmpBuffer, so that method produces a full file only after getUserReports has filled them. No
 * code clears these collections, so a second call on the same object adds to what the earlier call
 * stored.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class get42UserReports {
	PrintWriter prtWriter;
	/**
	 * The writer is opened in getUserReports, then written, flushed and closed in
	 * generateReportXML.
	 */
	OutputStreamWriter tmpBuffer;
	/**
	 * encodingStr sets the writer's charset, while encoding is written into the XML declaration;
	 * the two must name the same charset for the file to read back correctly.
	 */
	String encodingStr = "UTF-8";
	String report_42_50_Filename = "mxreports_42_50.xml";
    /**
     * Each entry is one report, stored as a list of name, item id list, view name, view option,
     * creator id, edit flag and privilege.
     */
    List   reportList   = new ArrayList();
	/**
	 * Maps each Integer ViewId to its view name.
	 */
	HashMap queryMap    = new HashMap();
	/**
	 * Maps an item id to a two-element list of view name and column name, keyed by the id's String
	 * form so raw ItemList tokens can be looked up directly.
	 */
	HashMap itemMap     = new HashMap();
    String lineSeparator = System.getProperty("line.separator");
    String encoding      = "UTF-8";
    /**
     * These fields hold the report being written, and generateReportXML overwrites them for each
     * report. plugin, displayFlag, groupLocale and displayLocale keep their defaults and appear in
     * every report element.
     */
    String reportName    = null, creatorId    = null,
    	   editFlag      = null, plugin       = "0",
    	   displayOrder  = "1",  displayFlag  = "1",
    	   displayLocale = "en_US", groupLocale = "en_US",
    	   queryLocale   = null, queryName    = null,
    	   viewOption    = null, privilege    = null, tmpItemList= null;
    
    /**
     * Returns false when opening the file, connecting or querying fails, so the caller can tell
     * whether the XML was written.
     */
    public synchronized boolean getUserReports() {
        Connection con = null;
        Statement stmt = null;
        boolean result   = true;
        ResultSet rs2 = null, rs3 = null, rs4 = null;
        
        // This is set once a report passes the name filter, even when that report is later skipped
        // for a missing view.
        boolean gotUserDefinedReports = false;
        
        // Reports rows whose name matches one of these built-in names exactly, including case, are
        // left out.
        List all_42_system_reports = new ArrayList();
        all_42_system_reports.add( "Array Controllers - Servers" );
        all_42_system_reports.add( "Cellular Systems - Servers" );
        all_42_system_reports.add( "CPU - Clients" );
        all_42_system_reports.add( "CPU - Servers" );
        all_42_system_reports.add( "DIMM Slots - Servers" );
        all_42_system_reports.add( "Installed Controllers - Clients" );
        all_42_system_reports.add( "Installed Controllers - Servers" );
        all_42_system_reports.add( "Inventory - Clients" );
        all_42_system_reports.add( "Inventory - Servers" );
        all_42_system_reports.add( "Logical Disk Drives - Servers" );
        all_42_system_reports.add( "Network Interface - Servers" );
        all_42_system_reports.add( "Operating System Information - Clients" );
        all_42_system_reports.add( "Operating System Information - Servers" );
        all_42_system_reports.add( "Physical Disk Drives - Servers" );
        all_42_system_reports.add( "Power Supply - Servers" );
        all_42_system_reports.add( "System License Information - Systems" );
        all_42_system_reports.add( "System Software - Servers" );
        all_42_system_reports.add( "Vulnerability and Patch Management Pack" );
        
        try {
			// The file is created or truncated before any query runs. A database failure therefore
			// leaves an empty file while the method returns false, and a run with no user reports
			// leaves an empty file while it returns true.
			File report_42_50_File     = MxPathProperty.getExpandedFilePath("REPORTS_XML", report_42_50_Filename);
	        FileOutputStream   fileStream = new FileOutputStream(report_42_50_File);
	        tmpBuffer    = new OutputStreamWriter (fileStream, encodingStr);
			new PrintWriter (tmpBuffer);
        } catch (FileNotFoundException fileEx) {
            return false;
        } catch (IOException ioEx) {
            return false;
        }
        
        try {
        	con = DatabaseManager.getDefaultDatabase().getConnection("get42UserReports.getUserReports()");
        	stmt = con.createStatement();
        } catch (SQLException sqlEx) {
        	result = false;
        }

        // If the connection or statement could not be created, stmt is null here and the method
        // returns false.
        try {
        	if (stmt == null) return result;
        	// Insert the view information into the querymap..
        	rs2 = stmt.executeQuery("SELECT ViewId, ViewName from views");
            while(rs2.next()) {
            	Integer tmpViewId   = new Integer(rs2.getInt("ViewId"));
            	String  tmpViewName = rs2.getString("ViewName");
                queryMap.put(tmpViewId, tmpViewName);
            } // while(rs2.next()) {
            rs2.close();
        	
        	// Insert report item information into the itemmap..
        	rs3 = stmt.executeQuery("SELECT iId, DBViewName, DBViewColName, DispName, DispLocale, Privilege FROM ReportItems"); 	
            while(rs3.next()) {
            	List itemAList = new ArrayList();
            	Integer itemId             = new Integer(rs3.getInt("iId"));
            	String dbviewname          = rs3.getString("DBViewName");
            	// The order matters: view name first and column name second, because
            	// generateReportXML reads them back in that order as pairs.
            	itemAList.add(dbviewname);
            	String dbviewColName       = rs3.getString("DBViewColName");
            	// compareTo equal to zero is an exact, case-sensitive match, so only a column
            	// named exactly Date or Size is renamed, to Date_ or Size_, before it is written
            	// as viewColName.
            	if (dbviewColName.compareTo("Date") == 0)
            	     dbviewColName = "Date_";
            	if (dbviewColName.compareTo("Size") == 0)
       	             dbviewColName = "Size_";
            	itemAList.add(dbviewColName);
            	itemMap.put(itemId.toString(), itemAList);
            } // while(rs3.next()) {
            rs3.close();
        	
            // Finally get the report data..
            rs4 = stmt.executeQuery("SELECT * from Reports");
            while(rs4.next()) {
            	String tempRepName   = rs4.getString("rName");
            	if ( all_42_system_reports.contains(tempRepName)) {
            		continue;
            	}
            	List aReport = new ArrayList();
            	List tmpItems = new ArrayList();
            	gotUserDefinedReports = true;
            	aReport.add(tempRepName);       // Position 0, Index 0
            	tmpItemList = rs4.getString("ItemList");
            	// Tokens are kept untrimmed, and StringTokenizer drops empty ones, so "3,,7"
            	// yields 3 and 7, while "3, 7" yields " 7", which must match an itemMap key
            	// exactly.
            	StringTokenizer st = new StringTokenizer(tmpItemList, ",");
            	while (st.hasMoreTokens()) {
            		String tmp1 = st.nextToken();
            		tmpItems.add(tmp1);
            	}
            	aReport.add(tmpItems);          // Position 1, Index 1
            	// QId is looked up by Integer value, matching the ViewId keys in queryMap.
            	Integer QId = new Integer(rs4.getInt("QId"));
            	// Reports whose QId has no row in views are skipped.
            	Object tmpQueryName = queryMap.get(QId);
            	if (tmpQueryName == null) {
            		continue;
            	}
            	aReport.add(tmpQueryName.toString().trim());    // Position 2, Index 2
            	// These Integer locals share names with String fields and shadow them; the fields
            	// are filled only in generateReportXML.
            	Integer viewOption = new Integer(rs4.getInt("ViewOption"));
            	aReport.add(viewOption);        // Position 3, Index 3
            	Integer creatorId = new Integer(rs4.getInt("CreatorID"));
            	aReport.add(creatorId);         // Position 4, Index 4
            	Integer editFlag  = new Integer(rs4.getInt("EditFlag"));
            	aReport.add(editFlag);          // Position 5, Index 5
            	Integer privilege = new Integer(rs4.getInt("Privilege"));
            	aReport.add(privilege);         // Position 6, Index 6
            	reportList.add(aReport);
            } // while(rs4.next()) {
            rs4.close();
            // Writing happens only if some report passed the name filter; otherwise the file stays
            // empty.
            if (gotUserDefinedReports)
                generateReportXML();
        } catch (SQLException queryEx) {
            result = false;
        } finally {
            try {
                if (stmt != null) stmt.close();
            } catch(SQLException sqlEx) {}

            try{
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch(SQLException sqlEx) {}
        }
        return (result);
    }
    
    public void generateReportXML() {
    	String viewColName = null, viewName = null;
    	Iterator vIter = null;
    	Iterator repIter    = reportList.iterator();
    	// Any IOException during writing stops it without being reported, and getUserReports'
    	// return value does not depend on it.
    	try {
 	    	   // The declared encoding comes from the encoding field, while the actual bytes
 	    	   // follow encodingStr, which was given to the OutputStreamWriter.
 	    	   tmpBuffer.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>" + lineSeparator);
 	 	       tmpBuffer.write("<reportList>" + lineSeparator);
    	
    	while(repIter.hasNext()) {
    		List tempReport = (ArrayList)repIter.next();
    		if ( tempReport.isEmpty() ){
    			System.out.println( "get42UserReports(): tempReport is empty!");
    		}
    		// The indices follow the layout built in getUserReports: 0 is the name, 1 the item
    		// ids, 2 the view name, and 3 to 6 are Integers.
    		reportName = escapeXml((String) tempReport.get(0));
    		ArrayList tItemsArray = (ArrayList) tempReport.get(1);
    		ArrayList vItem = null;
    		queryName = escapeXml((String) tempReport.get(2));
    		viewOption = tempReport.get(3).toString();
    		creatorId  = tempReport.get(4).toString();
    		editFlag   = tempReport.get(5).toString();
    		privilege  = tempReport.get(6).toString();
   		    // Report names and query names are escaped above, as they go into attributes and text.
   		    tmpBuffer.write("    <report reportName=\"" + reportName + "\" displayFlag=\"" + displayFlag + "\" creatorId=\"" +
   		    		          creatorId + "\" editFlag=\"" + editFlag + "\" plugin=\"" + plugin + "\">" + lineSeparator);
   		    // groupLocale stays en_US, and parent and child are empty for every report.
   		    tmpBuffer.write("        <group groupLocale=\""    + groupLocale   + "\" parent=\"\" child=\"\"/>" + lineSeparator);
   		    tmpBuffer.write("        <displayName displayLocale=\"" + displayLocale + "\">" + reportName + "</displayName>" + lineSeparator);
   		    // queryType is fixed at 0, and queryLocale reuses displayLocale.
   		    tmpBuffer.write("        <query queryType=\"0\" queryLocale=\"" + displayLocale + "\">" + queryName +"</query>" + lineSeparator);
   		    Iterator tmpIter1   = tItemsArray.iterator();
    		while(tmpIter1.hasNext()) {
   		        // Each item id in the report is resolved through itemMap to its view and column
   		        // pair.
   		        vItem = (ArrayList)itemMap.get((String)tmpIter1.next());
   		    	if ( vItem.isEmpty() ){
   		    		System.out.println( "get42UserReports(): (vItem.isEmpty())");
   		    	} else {
   		    		vIter = vItem.iterator();
   	    		    // Entries are consumed two at a time, view name and then column name; for
   	    		    // example an item mapped to DiskView and Date is written as <item
   	    		    // viewColName="Date_" viewName="DiskView"/>.
   	    		    while(vIter.hasNext()) {
   	    		    	viewName    = vIter.next().toString();
   	    		    	viewColName = vIter.next().toString();
   	       		    	tmpBuffer.write("        <item viewColName=\"" + viewColName + "\" viewName=\"" + viewName + "\"/>" + lineSeparator);
   	    		    }   // while(vIter.hasNext()) {
   		    	}
    		}  // while(tmpIter1.hasNext()) {
  			tmpBuffer.write("        <viewOption>" + viewOption + "</viewOption>" + lineSeparator);
    		tmpBuffer.write("        <privilege>" + privilege + "</privilege>" + lineSeparator);
   		    tmpBuffer.write("    </report>" + lineSeparator);
    	}   // while(repIter.hasNext()) {
        tmpBuffer.write("</reportList>" + lineSeparator);
        // Flushing and closing complete the file, and the writer cannot be written to after this.
        tmpBuffer.flush();
        tmpBuffer.close();
       } catch (IOException ioe){
       }
    }

    // escapes the characters that would break an attribute value or the element text
    private static String escapeXml(String text) {
        if (text == null)
            return text;
        // Ampersands are replaced first so that the & inside entities added by the later replaces
        // is not escaped a second time; for example A&B "x" becomes A&amp;B &quot;x&quot;. A null
        // argument is returned as null, and once concatenated it appears as the text null.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
