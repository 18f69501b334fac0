package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;

/**
 * This criteria selects nodes by a text comparison on their location (DB_DeviceInfo.Location).
 *
 * @see BaseStringComparisonCriteria
 */
public class LocationComparisonCriteria extends BaseStringComparisonCriteria
{
    /**
     * Adds the location column to the server side query data.
     */
    public void setServerSideQueryData()
    {
        super.setServerSideQueryData();
        addColumnDataObject(new ColumnDataObject("DB_DeviceInfo.Location",
                                                 "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                                 ColumnDataObject.COL_POSITION_LAST,
                                                 110,
                                                 true,
                                                 null,
                                                 "Location"));
    }

    protected String getFieldName()
    {
        return "Location";
    }

    protected String getTableName()
    {
        return "DB_DeviceInfo";
    }
}
