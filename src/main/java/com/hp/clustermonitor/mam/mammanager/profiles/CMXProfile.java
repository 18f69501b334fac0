package com.hp.clustermonitor.mam.mammanager.profiles;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A CMX type, as a row of the cmxType table (CMX_Type, CMX_Name, Alias, DeviceType, ClusterType,
 * DeviceSupportClass, HasGlobalProperties, HasNodalProperties). CMX types of device type 6 watch
 * clusters, the others watch nodes; a cluster type of 0 means every cluster type.
 */
public class CMXProfile implements Serializable
{
    static final long serialVersionUID = 5113867003512460826L;

    public static DebugSubsystem profileDebug = DebugOutput.getDebugSubsystem("CmProfiles");

    /** Device type of the CMX types that watch a cluster. */
    public static final int CLUSTER_DEVICE_TYPE = 6;

    /**
     * The column order must match the positional reads in the constructor. DeviceType is only
     * tested in queries, never selected.
     */
    private static final String COLUMNS =
        "cmxType.CMX_Type, cmxType.CMX_Name, cmxType.Alias, cmxType.ClusterType, "
        + "cmxType.DeviceSupportClass, cmxType.HasGlobalProperties, cmxType.HasNodalProperties";

    private Integer cmxType;
    private String name;
    private String alias;
    private Integer clusterType;
    private String deviceSupportClass;
    private Integer hasGlobalProperties;
    private Integer hasNodalProperties;

    /**
     * Reads the current row of the result set by position, in COLUMNS order.
     */
    private CMXProfile(ResultSet rs) throws SQLException
    {
        cmxType = new Integer(rs.getInt(1));
        name = rs.getString(2);
        alias = rs.getString(3);
        // getInt gives 0 for a NULL column, so a NULL cluster type reads as 0, which means every
        // cluster type.
        clusterType = new Integer(rs.getInt(4));
        deviceSupportClass = rs.getString(5);
        hasGlobalProperties = new Integer(rs.getInt(6));
        hasNodalProperties = new Integer(rs.getInt(7));
        // Null text columns become empty strings, so these three getters never return null.
        if (name == null)
            name = "";
        if (alias == null)
            alias = "";
        if (deviceSupportClass == null)
            deviceSupportClass = "";
    }

    public Integer getCMXType()
    {
        return cmxType;
    }

    public String getName()
    {
        return name;
    }

    public String getAlias()
    {
        return alias;
    }

    public Integer getClusterType()
    {
        return clusterType;
    }

    /**
     * @return the name of the class that tells whether a device is supported (a CmxApi), or an
     *         empty string when every device is
     */
    public String getDeviceSupportClass()
    {
        return deviceSupportClass;
    }

    /**
     * @return 1 when the CMX has properties for all clusters
     */
    public Integer getHasGlobalProperties()
    {
        return hasGlobalProperties;
    }

    /**
     * @return 1 when the CMX has properties per node
     */
    public Integer getHasNodalProperties()
    {
        return hasNodalProperties;
    }

    /**
     * @param con the connection to read with
     * @param deviceKey the key of a device
     * @param nodeflag true for the CMX types of a node, false for those of a cluster
     * @return the CMX types recorded for the device in the clusterDeviceCmx table
     */
    public static Vector getProfileList(Connection con, Integer deviceKey, boolean nodeflag)
        throws SQLException
    {
        // Both cases bind the same two parameters; nodeflag changes only the comparison on
        // DeviceType.
        PreparedStatement ps = con.prepareStatement(
            "select " + COLUMNS + " from cmxType, clusterDeviceCmx"
            + " where clusterDeviceCmx.DeviceKey = ? and clusterDeviceCmx.CMX_Type = cmxType.CMX_Type"
            + (nodeflag ? " and cmxType.DeviceType <> ?" : " and cmxType.DeviceType = ?"));
        // The statement is closed even when the query fails. Releasing the connection is left to
        // the caller who owns it.
        try
        {
            ps.setInt(1, deviceKey.intValue());
            ps.setInt(2, CLUSTER_DEVICE_TYPE);
            return readProfiles(ps);
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * @return the CMX types that watch the nodes of a cluster of this type
     */
    public static Vector getNodeProfileList(Integer clusterType)
    {
        // A node CMX type is one whose DeviceType is not 6.
        return getProfileList("CMXProfile.getNodeProfileList", " <> ?", clusterType);
    }

    /**
     * @return the CMX types that watch a cluster of this type
     */
    public static Vector getClusterProfileList(Integer clusterType)
    {
        return getProfileList("CMXProfile.getClusterProfileList", " = ?", clusterType);
    }

    /**
     * deviceTypeTest is spliced into the SQL text. It is given only the two fixed comparisons
     * shown above.
     */
    private static Vector getProfileList(String requestor, String deviceTypeTest, Integer clusterType)
    {
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection(requestor);
            // Rows with ClusterType 0 are always included, e.g. cluster type 3 selects the rows of
            // type 3 and of type 0.
            ps = con.prepareStatement("select " + COLUMNS + " from cmxType where cmxType.DeviceType"
                                      + deviceTypeTest
                                      + " and (cmxType.ClusterType = ? or cmxType.ClusterType = 0)");
            ps.setInt(1, CLUSTER_DEVICE_TYPE);
            ps.setInt(2, clusterType.intValue());
            return readProfiles(ps);
        }
        catch (SQLException e)
        {
            DebugOutput.log(profileDebug, 0, requestor + ": " + e);
            // The result is null rather than an empty list on a database error, so callers must
            // tell the two apart.
            return null;
        }
        finally
        {
            try
            {
                if (ps != null)
                    ps.close();
                if (con != null)
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
            catch (SQLException e)
            {
                DebugOutput.log(profileDebug, 5, requestor + ": " + e);
            }
        }
    }

    private static Vector readProfiles(PreparedStatement ps) throws SQLException
    {
        Vector list = new Vector();
        // This call is outside the try: if it throws, there is no result set to close.
        ResultSet rs = ps.executeQuery();
        try
        {
            while (rs.next())
                list.addElement(new CMXProfile(rs));
        }
        finally
        {
            rs.close();
        }
        return list;
    }

    /**
     * Removes from both lists the CMX types they have in common, leaving in supportList the
     * types to add and in profileList the types to drop. A null list counts as empty.
     *
     * @return true when the two lists held the same CMX types (nothing to change)
     */
    public static boolean reduceProfileLists(Vector supportList, Vector profileList)
    {
        if (supportList != null && profileList != null)
        {
            // The walk goes backwards so that removing element i leaves the unvisited indexes
            // 0..i-1 where they were.
            for (int i = supportList.size() - 1; i >= 0; i--)
            {
                Integer type = ((CMXProfile) supportList.elementAt(i)).getCMXType();
                // Only the first match is removed, so a type listed twice in profileList leaves
                // one copy to drop. E.g. support [1,2,3] and profile [2,4] become [1,3] and [4],
                // and the method returns false.
                for (int j = 0; j < profileList.size(); j++)
                {
                    if (((CMXProfile) profileList.elementAt(j)).getCMXType().equals(type))
                    {
                        profileList.removeElementAt(j);
                        supportList.removeElementAt(i);
                        // Stops here because element i is gone and j no longer indexes the entry
                        // it matched.
                        break;
                    }
                }
            }
        }
        // If either list is null nothing was removed, so the result depends only on whether the
        // other list is empty.
        return (supportList == null || supportList.isEmpty())
            && (profileList == null || profileList.isEmpty());
    }
}
