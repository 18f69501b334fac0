/*
 * A write-only bean for the cmxType table. Setters fill its thirteen fields, and insert writes
 * them all as one row through a connection it gets from the default database. There are no getters
 * and no read method. Insert unboxes all six Integer fields, so each must be set first, or a
 * NullPointerException stops the insert before it executes. The seven String fields may stay null
 * and are then bound as null.
 */
package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A CMX type, as a row of the cmxType table: its number and name, the device type (6 for a
 * cluster, 1 for a node) and cluster type (0 for any) it watches, the pages of its properties,
 * data viewer and aggregation, the class that tells whether a device is supported and whether it
 * has global and nodal properties.
 */
public class CmxType
{
    /**
     * Set through setCMXType and written to the CMX_Type column.
     */
    private Integer cmxType;
    private String cmxName;
    private String alias;
    private String description;
    private Integer deviceType;
    private Integer clusterType;
    private Integer statusProp;
    private String propertyApplet;
    private String dataViewerApplet;
    private String aggregationApplet;
    private String deviceSupportClass;
    /**
     * This flag and hasNodalProperties are written as plain integers. No range is checked here, so
     * any value the caller sets is stored.
     */
    private Integer hasGlobalProperties;
    private Integer hasNodalProperties;

    public void setCMXType(Integer cmxType)
    {
        this.cmxType = cmxType;
    }

    public void setCMXName(String cmxName)
    {
        this.cmxName = cmxName;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDeviceType(Integer deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setClusterType(Integer clusterType)
    {
        this.clusterType = clusterType;
    }

    public void setStatusProp(Integer statusProp)
    {
        this.statusProp = statusProp;
    }

    public void setPropertyApplet(String propertyApplet)
    {
        this.propertyApplet = propertyApplet;
    }

    public void setDataViewerApplet(String dataViewerApplet)
    {
        this.dataViewerApplet = dataViewerApplet;
    }

    public void setAggregationApplet(String aggregationApplet)
    {
        this.aggregationApplet = aggregationApplet;
    }

    public void setDeviceSupportClass(String deviceSupportClass)
    {
        this.deviceSupportClass = deviceSupportClass;
    }

    public void setHasGlobalProperties(Integer hasGlobalProperties)
    {
        this.hasGlobalProperties = hasGlobalProperties;
    }

    public void setHasNodalProperties(Integer hasNodalProperties)
    {
        this.hasNodalProperties = hasNodalProperties;
    }

    /**
     * Adds this CMX type to the cmxType table.
     */
    public void insert() throws SQLException
    {
        Connection con = DatabaseManager.getDefaultDatabase().getConnection("CmxType.insert");
        PreparedStatement ps = null;
        try
        {
            // The column list must stay in step with the parameter indexes below: thirteen
            // placeholders, one for each field.
            ps = con.prepareStatement("insert into cmxType (CMX_Type, CMX_Name, Alias, Description, DeviceType,"
                                      + " ClusterType, StatusProp, PropertyApplet, DataViewerApplet,"
                                      + " AggregationApplet, DeviceSupportClass, HasGlobalProperties,"
                                      + " HasNodalProperties) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // An unset Integer field throws NullPointerException at its setInt, before
            // executeUpdate. The finally block still releases the connection.
            ps.setInt(1, cmxType.intValue());
            ps.setString(2, cmxName);
            ps.setString(3, alias);
            ps.setString(4, description);
            ps.setInt(5, deviceType.intValue());
            // Unlike the type in ClusterInfo.insert, a null clusterType is not written as SQL NULL
            // here; it throws instead.
            ps.setInt(6, clusterType.intValue());
            ps.setInt(7, statusProp.intValue());
            ps.setString(8, propertyApplet);
            ps.setString(9, dataViewerApplet);
            ps.setString(10, aggregationApplet);
            ps.setString(11, deviceSupportClass);
            ps.setInt(12, hasGlobalProperties.intValue());
            ps.setInt(13, hasNodalProperties.intValue());
            ps.executeUpdate();
        }
        finally
        {
            // Runs after a successful insert and after any exception. Null is passed because an
            // update opens no result set.
            DbUtil.release(con, ps, null);
        }
    }
}
