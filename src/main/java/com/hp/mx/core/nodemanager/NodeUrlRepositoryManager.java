package com.hp.mx.core.nodemanager;

import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * This class is responsible for create/read/update/delete of the device url records
 * (table deviceUrls: deviceKey, UrlName, UrlInfo) in the repository. A device has at
 * most one url of each url type.
 */
public class NodeUrlRepositoryManager
{
    private static final DebugSubsystem myDebugLevel = new DebugSubsystem(NodeUrlRepositoryManager.class);

    /** MxDBOperationFailedException codes, as the other repository managers use them. */
    private static final int WRITE_FAILED = 2;
    private static final int DELETE_FAILED = 4;
    private static final int QUERY_FAILED = 5;

    /**
     * Protected, so only this package or a subclass creates it.
     */
    protected NodeUrlRepositoryManager()
    {
    }

    /**
     * Loads the urls of one device.
     *
     * @param deviceKey the device key
     * @return map of DeviceUrlType to DeviceUrl; empty when the device has no url. Rows
     *         whose url type is not registered are skipped.
     */
    protected HashMap getAllUrlsForDevice(int deviceKey)
        throws MxDBOperationFailedException
    {
        HashMap urls = new HashMap(5);
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection("NodeUrlRepositoryManager.getAllUrlsForDevice()");
            // RTRIM strips trailing blanks so the name matches the registered type. The type
            // lookup also ignores case.
            ps = con.prepareStatement("select RTRIM(UrlName), UrlInfo from deviceUrls where deviceKey = ?");
            ps.setInt(1, deviceKey);
            rs = ps.executeQuery();
            NodeUrlTypeManager typeManager = NodeUrlTypeManager.getDefaultManager();
            while (rs.next())
            {
                String urlName = rs.getString(1);
                DeviceUrlType urlType = typeManager.getUrlTypeByName(urlName);
                // Rows of an unknown type are skipped and stay in the table.
                if (urlType == null)
                {
                    DebugOutput.log(myDebugLevel, 5, "Url type " + urlName + " of device " + deviceKey + " is not registered");
                    continue;
                }
                // The map is keyed by type, so two rows whose names differ only in case resolve to
                // one entry, and the later row replaces the earlier.
                urls.put(urlType, new DeviceUrl(deviceKey, urlType, rs.getString(2)));
            }
        }
        catch (SQLException ex)
        {
            DebugOutput.log(myDebugLevel, 1, "NodeUrlRepository.getAllUrlsForDevice(): query exception " + ex);
            // Any SQL failure discards the urls read so far and is reported as QUERY_FAILED, with
            // the SQLException as cause.
            throw new MxDBOperationFailedException(QUERY_FAILED, ex);
        }
        finally
        {
            release(con, ps, rs);
        }
        return urls;
    }

    /**
     * Inserts a device url of a node that is in the database; the urls of a pending node stay in
     * the cache of NodeUrlManager until the node is added (NodeUrlManager.insertAllUrls).
     */
    protected void insertNodeUrl(DeviceUrl deviceUrl)
        throws MxDBOperationFailedException
    {
        // The device key is bound twice, at parameters 1 and 4. When the key is not in devices,
        // the select yields no row, so nothing is inserted and no error is raised.
        executeUpdate("insert into deviceUrls (deviceKey, UrlName, UrlInfo) select ?, ?, ? where exists (select DeviceKey from devices where DeviceKey = ?)",
                      deviceUrl.getDeviceKey(), deviceUrl.getUrlName(), deviceUrl.getUrlInfo(), true, WRITE_FAILED);
    }

    /**
     * Changes the url info of a device url; inserts it when it is not stored yet.
     */
    protected void updateNodeUrl(DeviceUrl deviceUrl)
        throws MxDBOperationFailedException
    {
        int count = executeUpdate("update deviceUrls set UrlInfo = ? where deviceKey = ? and UrlName = ?",
                                  deviceUrl.getDeviceKey(), deviceUrl.getUrlName(), deviceUrl.getUrlInfo(), false, WRITE_FAILED);
        // A count of 0 means no row for this device and name, so the url is inserted instead. For
        // a device that is not stored, both statements change nothing.
        if (count == 0)
        {
            insertNodeUrl(deviceUrl);
        }
    }

    /**
     * Removes a device url.
     */
    protected void removeNodeUrl(DeviceUrl deviceUrl)
        throws MxDBOperationFailedException
    {
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection("NodeUrlRepositoryManager.removeNodeUrl()");
            ps = con.prepareStatement("delete from deviceUrls where deviceKey = ? and UrlName = ?");
            ps.setInt(1, deviceUrl.getDeviceKey());
            ps.setString(2, deviceUrl.getUrlName());
            // Deleting a url that is not stored changes no row and is not an error.
            ps.executeUpdate();
        }
        catch (SQLException ex)
        {
            DebugOutput.log(myDebugLevel, 5, "NodeUrlRepository.removeNodeUrl(): exception " + ex);
            throw new MxDBOperationFailedException(DELETE_FAILED, ex);
        }
        finally
        {
            release(con, ps, null);
        }
    }

    /**
     * Runs an insert (key, name, info, key) or an update (info, key, name).
     *
     * @return the number of rows changed
     */
    private int executeUpdate(String sql, int deviceKey, String urlName, String urlInfo,
                              boolean isInsert, int errorCode)
        throws MxDBOperationFailedException
    {
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            // The check avoids building the log message when level 20 is off.
            if (myDebugLevel.check(20))
            {
                DebugOutput.log(myDebugLevel, 20, "NodeUrlRepository: " + sql + " " + deviceKey + " " + urlName + " " + urlInfo);
            }
            con = DatabaseManager.getDefaultDatabase().getConnection("NodeUrlRepositoryManager.executeUpdate()");
            ps = con.prepareStatement(sql);
            // Parameter layout depends on the statement: the insert takes key, name, info, key and
            // the update takes info, key, name. A new statement must use one of these layouts.
            if (isInsert)
            {
                ps.setInt(1, deviceKey);
                ps.setString(2, urlName);
                ps.setString(3, urlInfo);
                ps.setInt(4, deviceKey);
            }
            else
            {
                ps.setString(1, urlInfo);
                ps.setInt(2, deviceKey);
                ps.setString(3, urlName);
            }
            return ps.executeUpdate();
        }
        catch (SQLException ex)
        {
            DebugOutput.log(myDebugLevel, 5, "NodeUrlRepository: exception " + ex);
            throw new MxDBOperationFailedException(errorCode, ex);
        }
        finally
        {
            release(con, ps, null);
        }
    }

    /**
     * Closes the result set and statement and releases the connection; errors while
     * closing are ignored so they cannot hide the result or the exception being thrown.
     */
    private static void release(Connection con, PreparedStatement ps, ResultSet rs)
    {
        try
        {
            if (rs != null)
            {
                rs.close();
            }
            if (ps != null)
            {
                ps.close();
            }
        }
        catch (Exception e)
        {
        }
        // A separate try block, so a failure while closing the statement cannot stop the
        // connection from being released.
        try
        {
            if (con != null)
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
        }
        catch (Exception e)
        {
        }
    }
}
