package com.hp.mx.database;

import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Runs single SQL statements on a connection of the default database.  Errors are logged and
 * reported in the result; no exception reaches the caller.
 */
public class DatabaseUtils
{
    // All methods are static.
    private DatabaseUtils()
    {
    }

    /**
     * Runs an update (or any statement that returns no rows).
     *
     * @return true if it ran without error
     */
    public static boolean executeUpdate(String sql)
    {
        Connection c = null;
        Statement stmt = null;
        try {
            // The connection comes from the pool of the default database, so close() below gives
            // it back to that same database.
            c = DatabaseManager.getDefaultDatabase().getConnection("DatabaseUtils.executeUpdate");
            // When no connection is available nothing is run, and the caller gets the same result
            // as for a failed statement.
            if (c == null)
                return false;
            stmt = c.createStatement();
            stmt.executeUpdate(sql);
            return true;
        } catch (SQLException e) {
            DebugOutput.log(DatabaseManager.database, 2, "DatabaseUtils: update failed: " + sql + ": " + e);
            return false;
        } finally {
            close(c, stmt, null);
        }
    }

    /**
     * Runs several updates as one batch.
     *
     * @param sqlList the statements, each a String or a StringBuffer
     * @return true if they all ran without error
     */
    public static boolean executeUpdateWithBatch(Vector sqlList)
    {
        Connection c = null;
        Statement stmt = null;
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("DatabaseUtils.executeUpdateWithBatch");
            if (c == null)
                return false;
            stmt = c.createStatement();
            // Each element is turned into SQL with toString(), which is why a StringBuffer works
            // as well as a String.
            for (Enumeration e = sqlList.elements(); e.hasMoreElements();)
                stmt.addBatch(e.nextElement().toString());
            // On failure, false is returned without telling which statements ran. Whether those
            // ran before the error stay done depends on the auto-commit mode of the connection.
            stmt.executeBatch();
            return true;
        } catch (SQLException e) {
            DebugOutput.log(DatabaseManager.database, 2, "DatabaseUtils: batch update failed: " + sqlList + ": " + e);
            return false;
        } finally {
            close(c, stmt, null);
        }
    }

    /**
     * Runs a query and returns the int in the first column of its first row.
     *
     * @return the value, or -1 if the query gave no row or failed
     */
    public static int getOneInteger(String sql)
    {
        Connection c = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("DatabaseUtils.getOneInteger");
            if (c == null)
                return -1;
            stmt = c.createStatement();
            rs = stmt.executeQuery(sql);
            // Only the first row is read; any further rows are ignored.
            if (rs.next())
                return rs.getInt(1);
            return -1;
        } catch (SQLException e) {
            DebugOutput.log(DatabaseManager.database, 2, "DatabaseUtils: query failed: " + sql + ": " + e);
            return -1;
        } finally {
            close(c, stmt, rs);
        }
    }

    /**
     * Closes in the order result set, statement, connection. The release has its own try, so the
     * connection goes back to the pool even when closing the statement fails.
     */
    private static void close(Connection c, Statement stmt, ResultSet rs)
    {
        try {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        } catch (SQLException e) {
            DebugOutput.log(DatabaseManager.database, 5, "DatabaseUtils: close failed: " + e);
        }
        try {
            if (c != null)
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
        } catch (SQLException e) {
            DebugOutput.log(DatabaseManager.database, 5, "DatabaseUtils: release failed: " + e);
        }
    }
}
