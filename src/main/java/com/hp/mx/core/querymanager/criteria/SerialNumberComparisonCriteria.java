package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;

/**
 * This criteria selects nodes by a text comparison on their serial number (DB_DeviceInfoEx.SerialNumber).
 *
 * @see BaseStringComparisonCriteria
 */
public class SerialNumberComparisonCriteria extends BaseStringComparisonCriteria
{
    /**
     * Adds the serial number column to the server side query data.
     */
    public void setServerSideQueryData()
    {
        // The base data is added first, then the serial number column is placed last.
        super.setServerSideQueryData();
        // The final argument matches getFieldName, "SerialNumber".
        addColumnDataObject(new ColumnDataObject("DB_DeviceInfoEx.SerialNumber",
                                                 "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                                 ColumnDataObject.COL_POSITION_LAST,
                                                 110,
                                                 true,
                                                 null,
                                                 "SerialNumber"));
    }

    /**
     * Together with getTableName, this names DB_DeviceInfoEx.SerialNumber, the same column that is
     * added to the query data.
     */
    protected String getFieldName()
    {
        return "SerialNumber";
    }

    protected String getTableName()
    {
        return "DB_DeviceInfoEx";
    }
}
