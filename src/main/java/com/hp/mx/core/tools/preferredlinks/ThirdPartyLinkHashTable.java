/*
 * Loads the db_ThirdPartyLink rows for one category and exposes them as ThirdPartyURLLink objects.
 * A caller gets an instance from createNew with a category, then calls getAllLinkNamesAndURLs.
 * That call runs the category query, fills the instance's Hashtable keyed by link name, and
 * returns an enumeration of the stored link objects.
 */
package com.hp.mx.core.tools.preferredlinks;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class ThirdPartyLinkHashTable
{
    protected static final ThirdPartyLinkHashTable createNew(String category)
    {
        return new ThirdPartyLinkHashTable(category);
    }

    protected ThirdPartyLinkHashTable(String category)
    {
        hashLinkNamesAndUrls = new Hashtable(5);
        this.category = category;
        // thisClass is resolved through loadClass on the first construction and then reused by
        // every later instance to build its debug subsystem.
        DSS = new DebugSubsystem(thisClass != null ? thisClass : (thisClass = loadClass("com.hp.mx.core.tools.preferredlinks.ThirdPartyLinkHashTable")));
    }

    protected Enumeration getAllLinkNamesAndURLs()
        throws SQLException
    {
        try
        {
            getRecordsByCategoryName();
        }
        catch(SQLException sqle)
        {
            throw sqle;
        }
        // This enumerates the Hashtable values, so callers receive ThirdPartyURLLink objects
        // rather than the link-name keys.
        return hashLinkNamesAndUrls.elements();
    }

    protected void getRecordsByCategoryName()
        throws SQLException
    {
        Connection c = null;
        ResultSet rs = null;
        Statement f = null;
        try
        {
	c = DatabaseManager.getDefaultDatabase().getConnection("db_ThirdPartyLink");
            f = c.createStatement();
            rs = f.executeQuery(new StringBuffer().append("select * from db_ThirdPartyLink where category='").append(InvalidCharCheck.sqlSafeThis(category)).append("'").toString());
            String linkName;
            String url;
            ThirdPartyURLLink TPUL;
            // The update clause runs after each pass of the body, so each row's link is stored
            // only once it is built. A later row with the same link name replaces the earlier
            // entry, and entries from earlier calls on the same instance stay in the table.
            for(; rs.next(); hashLinkNamesAndUrls.put(linkName, TPUL))
            {
                // Columns are read by position: 2 as the link name and 3 as the URL, matching the
                // insert order category, linkName, url in ThirdPartyURLLink.DBAddLink. Both values
                // are trimmed, so a NULL column raises NullPointerException here.
                linkName = rs.getString(2).trim();
                url = rs.getString(3).trim();
                TPUL = ThirdPartyURLLink.createLink(category, linkName, url);
            }

            rs.close();
            rs = null;
            f.close();
            f = null;
        }
        catch(SQLException sqle)
        {
            throw sqle;
        }
        finally
        {
            // A failure to close is logged, not thrown, so it cannot replace a SQLException from
            // the query. The connection release has its own try, so it still runs when closing
            // fails.
            try {
                if(rs != null)
                    rs.close();
                rs = null;
                if(f != null)
                    f.close();
                f = null;
            } catch (SQLException sqle) {
                if(DebugOutput.debugEnabled)
                    DebugOutput.log(DSS, 10, new StringBuffer().append("Package:compaq.ThirdParty.UrlIntegration - getRecordsByCategoryName() -").append(sqle).toString());
                ErrorLogger.logError("ThirdPartyLinkHashTable", "getRecordsByCategoryName() - Database.releaseConnection", sqle.toString());
            }
	try
	{
		if(c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);
	}
	catch(SQLException sqle ) 
	{
		if (DebugOutput.debugEnabled)
			DebugOutput.log(DSS, 10, (new StringBuffer()).append(
				"Package:compaq.ThirdParty.UrlIntegration - ").append("getRecordsByCategoryName() -").append(
				sqle).toString());
		ErrorLogger.logError("ThirdPartyLinkHashTable", "getRecordsByCategoryName() - Database.releaseConnection", sqle.toString());
	}
        }
    }

    static Class loadClass(String className)
    {
        Class res = null;
        try
        {
            res = Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return res;
    }

    private Hashtable hashLinkNamesAndUrls;
    private String category;
    DebugSubsystem DSS;
    static Class thisClass;
}
