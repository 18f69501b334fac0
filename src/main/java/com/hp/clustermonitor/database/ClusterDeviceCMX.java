package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The clusterDeviceCmx table: which CMX types (CMX_Type) watch which devices (DeviceKey).
 */
public class ClusterDeviceCMX
{
    /**
     * @return true when the CMX type is recorded for the device
     */
    public static boolean isCMXTypeFoundForDevice(Connection con, int deviceKey, Integer cmxType)
        throws SQLException
    {
        // The caller owns con; only the statement and result set made here are closed.
        PreparedStatement ps = con.prepareStatement("select DeviceKey from clusterDeviceCmx"
                                                    + " where DeviceKey = ? and CMX_Type = ?");
        ResultSet rs = null;
        try
        {
            ps.setInt(1, deviceKey);
            // cmxType must not be null.
            ps.setInt(2, cmxType.intValue());
            rs = ps.executeQuery();
            // Any matching row is enough; duplicate rows do not change the answer.
            return rs.next();
        }
        finally
        {
            if (rs != null)
                rs.close();
            ps.close();
        }
    }

    /**
     * @param cmxName the name of a CMX (CMX_Name of the cmxType table)
     * @return the keys (Integers) of the devices a CMX of this name watches; empty when there are
     *         none or the tables cannot be read
     */
    public static Vector getDeviceKeysForCmx(String cmxName)
    {
        Vector keys = new Vector();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection("ClusterDeviceCMX.getDeviceKeysForCmx");
            // Distinct, so a device that matches through several rows appears only once.
            ps = con.prepareStatement("select distinct clusterDeviceCmx.DeviceKey from clusterDeviceCmx, cmxType"
                                      + " where clusterDeviceCmx.CMX_Type = cmxType.CMX_Type"
                                      + " and cmxType.CMX_Name = ?");
            ps.setString(1, cmxName);
            rs = ps.executeQuery();
            while (rs.next())
                keys.addElement(new Integer(rs.getInt(1)));
        }
        catch (SQLException e)
        {
            // Only logged; keys read before the failure stay in the returned list.
            DebugOutput.log(ClusterAlgorithm.dbDebug, 0, "ClusterDeviceCMX.getDeviceKeysForCmx: " + e);
        }
        finally
        {
            DbUtil.release(con, ps, rs);
        }
        return keys;
    }
}
