/*
 * Maps rows of the clusterInfo table to beans. Insert and delete run on the caller's connection
 * and close only their statement, so the caller owns the connection and any transaction around
 * them. getClusterInfo gets a connection of its own from the default database. A NULL ClusterType
 * column is read as a null Integer, and insert writes a null type back as SQL NULL, so a missing
 * type survives the round trip. clusterDeviceKey must be set before insert or delete, because both
 * unbox it.
 */
package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A cluster known to the cluster monitor, as a row of the clusterInfo table: the key of the
 * cluster device, its cluster type, location and contact person.
 */
public class ClusterInfo
{
    /**
     * The only key used by delete and getClusterInfo.
     */
    private Integer clusterDeviceKey;
    private Integer clusterType;
    private String clusterLocation;
    private String contactPerson;

    public void setClusterDeviceKey(Integer clusterDeviceKey)
    {
        this.clusterDeviceKey = clusterDeviceKey;
    }

    public Integer getClusterDeviceKey()
    {
        return clusterDeviceKey;
    }

    public void setClusterType(Integer clusterType)
    {
        this.clusterType = clusterType;
    }

    public void setClusterLocation(String clusterLocation)
    {
        this.clusterLocation = clusterLocation;
    }

    public void setContactPerson(String contactPerson)
    {
        this.contactPerson = contactPerson;
    }

    /**
     * Adds this cluster to the clusterInfo table.
     */
    public void insert(Connection con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("insert into clusterInfo (ClusterDeviceKey, ClusterType,"
                                                    + " ClusterLocation, ContactPerson) values (?, ?, ?, ?)");
        try
        {
            ps.setInt(1, clusterDeviceKey.intValue());
            // setInt cannot take null, so a missing type is bound as an SQL NULL of type INTEGER.
            if (clusterType == null)
                ps.setNull(2, java.sql.Types.INTEGER);
            else
                ps.setInt(2, clusterType.intValue());
            ps.setString(3, clusterLocation);
            ps.setString(4, contactPerson);
            ps.executeUpdate();
        }
        finally
        {
            // Only the statement is closed here; the connection stays open for the caller.
            ps.close();
        }
    }

    /**
     * Removes this cluster from the clusterInfo table.
     */
    public void delete(Connection con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("delete from clusterInfo where ClusterDeviceKey = ?");
        try
        {
            // Every row with this key is removed. When no row matches, the update simply affects
            // zero rows and nothing signals it.
            ps.setInt(1, clusterDeviceKey.intValue());
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * @return the cluster whose device has this key, or null when it is not in the table
     */
    public static ClusterInfo getClusterInfo(Integer deviceKey) throws SQLException
    {
        Connection con = DatabaseManager.getDefaultDatabase().getConnection("ClusterInfo.getClusterInfo");
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = con.prepareStatement("select ClusterType, ClusterLocation, ContactPerson from clusterInfo"
                                      + " where ClusterDeviceKey = ?");
            // A null deviceKey throws here, before any query runs. The finally block still
            // releases the connection.
            ps.setInt(1, deviceKey.intValue());
            rs = ps.executeQuery();
            // Returning inside the try block still runs the finally block, so the connection is
            // released on the not-found path as well.
            if (!rs.next())
                return null;
            ClusterInfo info = new ClusterInfo();
            // The key comes from the argument and is not selected from the row.
            info.setClusterDeviceKey(deviceKey);
            int type = rs.getInt(1);
            // wasNull must be checked right after getInt and before any other column is read. It
            // tells a stored 0 apart from NULL, which getInt would also return as 0.
            info.setClusterType(rs.wasNull() ? null : new Integer(type));
            info.setClusterLocation(rs.getString(2));
            info.setContactPerson(rs.getString(3));
            return info;
        }
        finally
        {
            DbUtil.release(con, ps, rs);
        }
    }
}
