package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Closes what the cluster tables' classes opened.
 */
class DbUtil
{
    private DbUtil()
    {
    }

    /**
     * Closes the result set and the statement and releases the connection; each may be null.
     */
    static void release(Connection con, Statement s, ResultSet rs)
    {
        // The result set is closed before its statement. A failure closing either is only logged,
        // never rethrown.
        try
        {
            if (rs != null)
                rs.close();
            if (s != null)
                s.close();
        }
        catch (SQLException e)
        {
            DebugOutput.log(ClusterAlgorithm.dbDebug, 5, "DbUtil.release: " + e);
        }
        // This has its own try so that the connection is released even when closing the result set
        // or the statement failed.
        try
        {
            if (con != null)
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }
        catch (SQLException e)
        {
            DebugOutput.log(ClusterAlgorithm.dbDebug, 5, "DbUtil.release: " + e);
        }
    }
}
