package com.hp.mx.core.querymanager;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.cache.CachedItemLoader;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Cache loader for the group cache of GroupObject: loads a group that is not cached yet from
 * its row of the groups table.
 */
class GroupCacheLoader implements CachedItemLoader
{
    GroupCacheLoader()
    {
    }

    /**
     * @param key the group id, an Integer
     * @return the group read from the groups table, or null if there is no such group or the
     *         database could not be read
     */
    public Object get(Object key)
    {
        // Any key other than an Integer throws ClassCastException. A null key throws
        // NullPointerException at intValue.
        Integer groupId = (Integer)key;
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        try
        {
            connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.GroupCacheLoader");
            // Column 2 is the name and column 3 the static flag, as GroupObject reads them.
            statement = connection.prepareStatement(
                "select GroupId, Name, Static, GroupEstablished from groups where GroupId = ?");
            statement.setInt(1, groupId.intValue());
            rs = statement.executeQuery();
            // Without a row the method falls through to return null, the same result as a database
            // error.
            if (rs.next())
            {
                // The group is returned from inside the try block, and the finally block still
                // closes the result set and statement and releases the connection.
                return GroupObject.loadGroup(groupId, rs);
            }
        }
        catch (SQLException sqle)
        {
            // The error is only logged. The caller gets null, as for a missing group, and cannot
            // tell the two apart.
            ErrorLogger.logError("GROUPOBJECT", "LOADINGGROUP", sqle.toString());
        }
        finally
        {
            // Closing is done in its own try block, so a failure to close does not skip releasing
            // the connection.
            try
            {
                if (rs != null) rs.close();
                if (statement != null) statement.close();
            }
            catch (SQLException s) {}
            try {DatabaseManager.getDefaultDatabase().releaseConnection(connection);}
            catch (SQLException s) {}
        }
        return null;
    }
}
