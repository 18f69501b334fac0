package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A member node of a cluster, as a row of the clusterNodeInfo table: the keys of the cluster
 * device and of the node device, and the contact person of the node.
 */
public class ClusterNodeInfo
{
    private Integer clusterDeviceKey;
    private Integer nodeDeviceKey;
    private String contactPerson;

    /**
     * Column order must match the indices read uses: 1 cluster key, 2 node key, 3 contact person.
     */
    private static final String SELECT =
        "select ClusterDeviceKey, NodeDeviceKey, ContactPerson from clusterNodeInfo";

    public void setClusterDeviceKey(Integer clusterDeviceKey)
    {
        this.clusterDeviceKey = clusterDeviceKey;
    }

    public Integer getClusterDeviceKey()
    {
        return clusterDeviceKey;
    }

    public void setNodeDeviceKey(Integer nodeDeviceKey)
    {
        this.nodeDeviceKey = nodeDeviceKey;
    }

    public Integer getNodeDeviceKey()
    {
        return nodeDeviceKey;
    }

    public void setContactPerson(String contactPerson)
    {
        this.contactPerson = contactPerson;
    }

    /**
     * Adds this member to the clusterNodeInfo table.
     */
    public void insert(Connection con) throws SQLException
    {
        // Both keys must be set; the caller owns the connection and its transaction.
        PreparedStatement ps = con.prepareStatement("insert into clusterNodeInfo (ClusterDeviceKey, NodeDeviceKey,"
                                                    + " ContactPerson) values (?, ?, ?)");
        try
        {
            ps.setInt(1, clusterDeviceKey.intValue());
            ps.setInt(2, nodeDeviceKey.intValue());
            ps.setString(3, contactPerson);
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * Removes this member from the clusterNodeInfo table.
     */
    public void delete(Connection con) throws SQLException
    {
        // Only the row of this one node in this one cluster is removed.
        PreparedStatement ps = con.prepareStatement("delete from clusterNodeInfo where ClusterDeviceKey = ?"
                                                    + " and NodeDeviceKey = ?");
        try
        {
            ps.setInt(1, clusterDeviceKey.intValue());
            ps.setInt(2, nodeDeviceKey.intValue());
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * @return the member row of the node in the cluster, or null when there is none
     */
    public static ClusterNodeInfo getClusterNodeInfo(Connection con, Integer clusterKey, Integer nodeKey)
        throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(SELECT + " where ClusterDeviceKey = ? and NodeDeviceKey = ?");
        try
        {
            ps.setInt(1, clusterKey.intValue());
            ps.setInt(2, nodeKey.intValue());
            Vector list = read(ps);
            // With several matching rows, only the first is returned.
            return list.isEmpty() ? null : (ClusterNodeInfo) list.firstElement();
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * @return the member row of the node in the cluster, or null when there is none or the table
     *         cannot be read
     */
    public static ClusterNodeInfo getClusterNodeInfo(Integer clusterKey, Integer nodeKey)
    {
        // Failures are logged and give null, the same result as a node that is not a member.
        Connection con = null;
        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection("ClusterNodeInfo.getClusterNodeInfo");
            return getClusterNodeInfo(con, clusterKey, nodeKey);
        }
        catch (SQLException e)
        {
            DebugOutput.log(ClusterAlgorithm.dbDebug, 0, "ClusterNodeInfo.getClusterNodeInfo: " + e);
            return null;
        }
        finally
        {
            // Only the connection is released here; the statement is closed by the overload.
            DbUtil.release(con, null, null);
        }
    }

    /**
     * @return the member rows of the cluster; empty when it has none
     */
    public static Vector getClusterNodeInfoList(Integer clusterKey) throws SQLException
    {
        // Unlike getClusterNodeInfoListForNode, read failures reach the caller as SQLException.
        Connection con = DatabaseManager.getDefaultDatabase().getConnection("ClusterNodeInfo.getClusterNodeInfoList");
        PreparedStatement ps = null;
        try
        {
            ps = con.prepareStatement(SELECT + " where ClusterDeviceKey = ?");
            ps.setInt(1, clusterKey.intValue());
            return read(ps);
        }
        finally
        {
            DbUtil.release(con, ps, null);
        }
    }

    /**
     * @return the member rows of the node in every cluster it belongs to; empty when there is none
     *         or the table cannot be read
     */
    public static Vector getClusterNodeInfoListForNode(Integer nodeKey)
    {
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection("ClusterNodeInfo.getClusterNodeInfoListForNode");
            ps = con.prepareStatement(SELECT + " where NodeDeviceKey = ?");
            ps.setInt(1, nodeKey.intValue());
            return read(ps);
        }
        catch (SQLException e)
        {
            DebugOutput.log(ClusterAlgorithm.dbDebug, 0, "ClusterNodeInfo.getClusterNodeInfoListForNode: " + e);
            // A failure gives a new empty list, so rows read before it are dropped.
            return new Vector();
        }
        finally
        {
            DbUtil.release(con, ps, null);
        }
    }

    /**
     * The caller owns ps and closes it; only the result set is closed here.
     */
    private static Vector read(PreparedStatement ps) throws SQLException
    {
        Vector list = new Vector();
        ResultSet rs = ps.executeQuery();
        try
        {
            while (rs.next())
            {
                ClusterNodeInfo info = new ClusterNodeInfo();
                // A NULL key column becomes 0.
                info.setClusterDeviceKey(new Integer(rs.getInt(1)));
                info.setNodeDeviceKey(new Integer(rs.getInt(2)));
                info.setContactPerson(rs.getString(3));
                list.addElement(info);
            }
        }
        finally
        {
            rs.close();
        }
        return list;
    }
}
