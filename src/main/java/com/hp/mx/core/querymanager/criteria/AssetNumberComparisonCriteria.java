package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;

/**
 * This criteria selects nodes by a text comparison on their asset number (DB_DeviceInfoEx.AssetTag).
 *
 * @see BaseStringComparisonCriteria
 */
public class AssetNumberComparisonCriteria extends BaseStringComparisonCriteria
{
    /**
     * Adds the asset number column to the server side query data.
     */
    public void setServerSideQueryData()
    {
        // The query data of the base class is set up first, and this column is added after it.
        super.setServerSideQueryData();
        // The column arguments match those of the location and contact criteria; only the column
        // and its name differ.
        addColumnDataObject(new ColumnDataObject("DB_DeviceInfoEx.AssetTag",
                                                 "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                                 ColumnDataObject.COL_POSITION_LAST,
                                                 110,
                                                 true,
                                                 null,
                                                 "AssetTag"));
    }

    /**
     * The field and table name must name the same column that setServerSideQueryData adds,
     * DB_DeviceInfoEx.AssetTag.
     */
    protected String getFieldName()
    {
        return "AssetTag";
    }

    protected String getTableName()
    {
        return "DB_DeviceInfoEx";
    }
}
