/*
 * Maps rows of the clusterType table to beans. Insert writes all seven fields through a connection
 * it gets itself, and getClusterType reads one type by its number. Product id, name and vendor are
 * trimmed on read, so blanks around them never reach callers. The URL types and the description
 * are returned exactly as stored. Both URL types default to the empty string, so an instance
 * filled only by setters writes "" rather than NULL for them. Only clusterType must be set before
 * insert, because it is the one field unboxed.
 */
package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A cluster type, as a row of the clusterType table: the type number, the product id (also the
 * sub-type of the cluster devices), product name, vendor, description and the URL types of the
 * data viewers of the cluster and of its nodes.
 */
public class ClusterType
{
    private Integer clusterType;
    /**
     * Starts as "", not null. getClusterType overwrites it with the column value, which may be
     * null.
     */
    private String clusterDvUrlType = "";
    private String clusterProdId;
    private String clusterProdName;
    private String clusterVendor;
    private String description;
    private String nodeDvUrlType = "";

    public void setClusterType(Integer clusterType)
    {
        this.clusterType = clusterType;
    }

    public void setClusterDvUrlType(String clusterDvUrlType)
    {
        this.clusterDvUrlType = clusterDvUrlType;
    }

    public void setClusterProdId(String clusterProdId)
    {
        this.clusterProdId = clusterProdId;
    }

    public String getClusterProdId()
    {
        return clusterProdId;
    }

    public void setClusterProdName(String clusterProdName)
    {
        this.clusterProdName = clusterProdName;
    }

    public String getClusterProdName()
    {
        return clusterProdName;
    }

    public void setClusterVendor(String clusterVendor)
    {
        this.clusterVendor = clusterVendor;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setNodeDvUrlType(String nodeDvUrlType)
    {
        this.nodeDvUrlType = nodeDvUrlType;
    }

    /**
     * Adds this type to the clusterType table.
     */
    public void insert() throws SQLException
    {
        Connection con = DatabaseManager.getDefaultDatabase().getConnection("ClusterType.insert");
        PreparedStatement ps = null;
        try
        {
            ps = con.prepareStatement("insert into clusterType (ClusterType, ClusterDvUrlType, ClusterProdId,"
                                      + " ClusterProdName, ClusterVendor, Description, NodeDvUrlType)"
                                      + " values (?, ?, ?, ?, ?, ?, ?)");
            // Throws NullPointerException when the type was not set. The other six columns are
            // bound as given, null included.
            ps.setInt(1, clusterType.intValue());
            ps.setString(2, clusterDvUrlType);
            ps.setString(3, clusterProdId);
            ps.setString(4, clusterProdName);
            ps.setString(5, clusterVendor);
            ps.setString(6, description);
            ps.setString(7, nodeDvUrlType);
            ps.executeUpdate();
        }
        finally
        {
            // Runs whether the insert succeeded or threw, and passes null because no result set
            // exists.
            DbUtil.release(con, ps, null);
        }
    }

    /**
     * @return the cluster type with this number, or null when the table has none
     */
    public static ClusterType getClusterType(Integer type) throws SQLException
    {
        // A null type yields null without opening a connection, the same result as a number that
        // has no row.
        if (type == null)
            return null;
        Connection con = DatabaseManager.getDefaultDatabase().getConnection("ClusterType.getClusterType");
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = con.prepareStatement("select ClusterDvUrlType, ClusterProdId, ClusterProdName, ClusterVendor,"
                                      + " Description, NodeDvUrlType from clusterType where ClusterType = ?");
            ps.setInt(1, type.intValue());
            rs = ps.executeQuery();
            // Only the first row is used. If several rows share a number, which one comes first
            // depends on the database, since the query has no ordering.
            if (!rs.next())
                return null;
            ClusterType ct = new ClusterType();
            ct.setClusterType(type);
            ct.setClusterDvUrlType(rs.getString(1));
            // For example, " ABC " is stored as "ABC". A NULL column stays null through trim.
            ct.setClusterProdId(trim(rs.getString(2)));
            ct.setClusterProdName(trim(rs.getString(3)));
            ct.setClusterVendor(trim(rs.getString(4)));
            ct.setDescription(rs.getString(5));
            ct.setNodeDvUrlType(rs.getString(6));
            return ct;
        }
        finally
        {
            DbUtil.release(con, ps, rs);
        }
    }

    /**
     * Null-tolerant trim, so a NULL column does not throw.
     */
    private static String trim(String s)
    {
        return (s == null) ? null : s.trim();
    }
}
