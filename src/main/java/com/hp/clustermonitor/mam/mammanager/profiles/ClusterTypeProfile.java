/*
 * Looks up one cluster type in the clusterType table of the default database and wraps the stored
 * value in a serializable profile. The constructor is private, so profiles are made through
 * getClusterType. A null argument, a missing row and a failed query all give null, so callers
 * cannot tell these cases apart.
 */
package com.hp.clustermonitor.mam.mammanager.profiles;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A cluster type known to the cluster monitor, as a row of the clusterType table.
 */
public class ClusterTypeProfile implements Serializable
{
    static final long serialVersionUID = -2982374640170613021L;

    private Integer clusterType;

    private ClusterTypeProfile(Integer clusterType)
    {
        this.clusterType = clusterType;
    }

    public Integer getClusterType()
    {
        return clusterType;
    }

    /**
     * @return the profile of the cluster type, or null when the clusterType table has no such
     *         type (or cannot be read)
     */
    public static ClusterTypeProfile getClusterType(Integer clusterType)
    {
        // Returning before a connection is taken means the finally block has nothing to release.
        if (clusterType == null)
            return null;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection("ClusterTypeProfile.getClusterType");
            ps = con.prepareStatement("select ClusterType from clusterType where ClusterType = ?");
            ps.setInt(1, clusterType.intValue());
            rs = ps.executeQuery();
            // Only the first matching row is read, and the value stored in the table is wrapped,
            // not the argument.
            if (rs.next())
                return new ClusterTypeProfile(new Integer(rs.getInt(1)));
            return null;
        }
        catch (SQLException e)
        {
            DebugOutput.log(CMXProfile.profileDebug, 0, "ClusterTypeProfile.getClusterType: " + e);
            return null;
        }
        finally
        {
            // Closes the result set and statement before the connection goes back to
            // DatabaseManager. Each one is skipped if an earlier failure left it unset. A failure
            // while closing is only logged, so the value already returned is kept.
            try
            {
                if (rs != null)
                    rs.close();
                if (ps != null)
                    ps.close();
                if (con != null)
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
            catch (SQLException e)
            {
                DebugOutput.log(CMXProfile.profileDebug, 5, "ClusterTypeProfile.getClusterType: " + e);
            }
        }
    }
}
