/*
 * Holds one link's category, name and URL and writes that link to the db_ThirdPartyLink table.
 * Instances come from createLink, either with all three values or with only a name. DBAddLink
 * inserts the current values, DBModifyLink rewrites the rows found by an earlier name, and
 * DBRemoveLink deletes by name. Each of these takes a connection from DatabaseManager's default
 * database and runs one statement. In finally it closes the statement and releases the connection,
 * logging any failure there instead of throwing it.
 */
package com.hp.mx.core.tools.preferredlinks;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class ThirdPartyURLLink
{
    public final String getCategory()
    {
        return category;
    }

    public final String getLinkName()
    {
        return linkName;
    }

    public final String getURL()
    {
        return url;
    }

    protected final void setCategory(String category)
    {
        this.category = category;
    }

    protected final void setLinkName(String linkName)
    {
        this.linkName = linkName;
    }

    protected final void setURL(String url)
    {
        this.url = url;
    }

    /**
     * Reachable only inside this class. It clears the three fields and builds the debug subsystem
     * from thisClass, which loadClass resolves once and caches.
     */
    private ThirdPartyURLLink()
    {
        category = null;
        linkName = null;
        url = null;
        DSS = new DebugSubsystem(thisClass != null ? 
				thisClass : 
				(thisClass = loadClass(
					"com.hp.mx.core.tools.preferredlinks.ThirdPartyURLLink")));
    }

    protected static final ThirdPartyURLLink createLink(String category, String linkName, String url)
    {
        return new ThirdPartyURLLink(category, linkName, url);
    }

    /**
     * Leaves category and URL null, which is enough for DBRemoveLink because that method reads
     * only linkName.
     */
    protected static final ThirdPartyURLLink createLink(String linkName)
    {
        return new ThirdPartyURLLink(null, linkName, null);
    }

    /**
     * Stores the values exactly as given, with no checks. A null value here is passed on unchanged
     * to sqlSafeThis when a statement is built.
     */
    protected ThirdPartyURLLink(String category, String linkName, String url)
    {
        this.category = null;
        this.linkName = null;
        this.url = null;
        this.category = category;
        this.linkName = linkName;
        this.url = url;
    }

    /**
     * Returns what Statement.execute reports, which is true only when the first result is a
     * ResultSet. For this insert it is normally false even on success; a failed insert arrives as
     * SQLException instead.
     */
    protected boolean DBAddLink()
        throws SQLException
    {
        Connection c = null;
        Statement f = null;
        boolean retval = false;
        try
        {
            c = DatabaseManager.getDefaultDatabase().getConnection("thirdPartyURLLink.dbaddlink()");
            f = c.createStatement();

            // Values go in table column order category, linkName, url, each passed through
            // InvalidCharCheck.sqlSafeThis and wrapped in single quotes. ThirdPartyLinkHashTable
            // reads columns 2 and 3 back as the name and the URL.
            retval = f.execute(new StringBuffer().append("insert into db_ThirdPartyLink values ('").append(InvalidCharCheck.sqlSafeThis(category)).append("'").append(",").append("'").append(InvalidCharCheck.sqlSafeThis(linkName)).append("'").append(",").append("'").append(InvalidCharCheck.sqlSafeThis(url)).append("')").toString());
        }
        catch(SQLException sqle)
        {
            throw sqle;
        }
        finally
        {
            try
            {
                if(f != null)
                    f.close();
            }
            catch(SQLException sqle)
            {
                if(DebugOutput.debugEnabled)
                    DebugOutput.log(DSS, 10, new StringBuffer().append("Package:compaq.ThirdParty.UrlIntegration - ").append("DBAddLink - Statement.close -").append(sqle).toString());
                ErrorLogger.logError("ThirdPartyURLLink", "DBAddLink - Statement.close", sqle.toString());
            }
            // This runs even when closing the statement above failed, so the connection is handed
            // back in both cases.
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            }
            catch(SQLException sqle)
            {
                if(DebugOutput.debugEnabled)
                DebugOutput.log(DSS, 10, new StringBuffer().append("Package:compaq.ThirdParty.UrlIntegration - ").append("DBAddLink - Database.releaseConnection -").append(sqle).toString());
                ErrorLogger.logError("ThirdPartyURLLink", "DBAddLink - Database.releaseConnection", sqle.toString());
            }
        }
        return retval;
    }

    /**
     * Rewrites category, linkName and url on every row whose linkName equals originalLinkName, in
     * any category. For example, after setLinkName("B") on a link loaded as "A", DBModifyLink("A")
     * renames that row to B. Passing "B" instead would look for rows already named B.
     */
    protected boolean DBModifyLink(String originalLinkName)
        throws SQLException
    {
        Connection con = null;
        Statement updateStmt = null;
        boolean retval = false;
        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection("db_ThirdPartyLink.dbModify()");
            updateStmt = con.createStatement();
            String updateStr = new StringBuffer().append("update db_ThirdPartyLink ").append(" set category='").append(InvalidCharCheck.sqlSafeThis(category)).append("',").append(" linkName='").append(InvalidCharCheck.sqlSafeThis(linkName)).append("'").append(",").append(" url='").append(InvalidCharCheck.sqlSafeThis(url)).append("'").append(" where linkName='").append(InvalidCharCheck.sqlSafeThis(originalLinkName)).append("'").toString();
            retval = updateStmt.execute(updateStr);
            // Closing and nulling the statement on success keeps the finally block from closing it
            // a second time.
            updateStmt.close();
            updateStmt = null;
        }
        catch(SQLException sqle)
        {
            throw sqle;
        }
        finally
        {
            try
            {
                if(updateStmt != null)
                    updateStmt.close();
            }
            catch(SQLException sqle)
            {
                if(DebugOutput.debugEnabled)
                    DebugOutput.log(DSS, 10, new StringBuffer().append("Package:compaq.ThirdParty.UrlIntegration - ").append("DBModifyLink - FreeLock & Statement.close -").append(sqle).toString());
                ErrorLogger.logError("ThirdPartyURLLink", "DBModifyLink - FreeLock & Statement.close", sqle.toString());
            }
            if(con != null)
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                }
                catch(SQLException sqle)
                {
                    if(DebugOutput.debugEnabled)
                        DebugOutput.log(DSS, 10, new StringBuffer().append("Package:compaq.ThirdParty.UrlIntegration - ").append("DBModifyLink - Database.releaseConnection -").append(sqle).toString());
                    ErrorLogger.logError("ThirdPartyURLLink", "DBModifyLink - Database.releaseConnection", sqle.toString());
                }
        }
        return retval;
    }

    /**
     * Deletes every row whose linkName matches this object's, across all categories. Category and
     * url play no part, so a link built by createLink(name) is sufficient.
     */
    protected boolean DBRemoveLink()
        throws SQLException
    {
        Connection c = null;
        Statement f = null;
        boolean retval = false;
        try
        {
            c = DatabaseManager.getDefaultDatabase().getConnection("thirdpartylink.remove()");
            f = c.createStatement();

            retval = f.execute(new StringBuffer().append("delete from db_ThirdPartyLink where linkName='").append(InvalidCharCheck.sqlSafeThis(linkName)).append("'").toString());
        }
        catch(SQLException sqle)
        {
            throw sqle;
        }
        finally
        {
            try
            {
                if(f != null)
                    f.close();
            }
            catch(SQLException sqle)
            {
                if(DebugOutput.debugEnabled)
                    DebugOutput.log(DSS, 10, new StringBuffer().append("Package:compaq.ThirdParty.UrlIntegration - ").append("DBRemoveLink - Statement.close -").append(sqle).toString());
                ErrorLogger.logError("ThirdPartyURLLink", "DBRemoveLink - Statement.close", sqle.toString());
            }
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            }
            catch(SQLException sqle)
            {
                if(DebugOutput.debugEnabled)
                    DebugOutput.log(DSS, 10, new StringBuffer().append("Package:compaq.ThirdParty.UrlIntegration - ").append("DBRemoveLink - Database.releaseConnection -").append(sqle).toString());
                ErrorLogger.logError("ThirdPartyURLLink", "DBRemoveLink - Database.releaseConnection", sqle.toString());
            }
        }
        return retval;
    }

    /**
     * Looks up a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, so
     * callers need not handle a checked exception.
     */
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

    private String category;
    private String linkName;
    private String url;
    DebugSubsystem DSS;
    /**
     * Shared by all instances and set the first time the no-argument constructor runs.
     */
    static Class thisClass;

}
