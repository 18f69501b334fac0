package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;

/**
 * This criteria selects nodes by a text comparison on their contact (DB_DeviceInfo.Contact).
 *
 * @see BaseStringComparisonCriteria
 */
public class ContactComparisonCriteria extends BaseStringComparisonCriteria
{
    /**
     * Adds the contact column to the server side query data.
     */
    public void setServerSideQueryData()
    {
        // The query data of the base class is set up first, and this column is added after it.
        super.setServerSideQueryData();
        // The column arguments match those of the location and asset number criteria; only the
        // column and its name differ.
        addColumnDataObject(new ColumnDataObject("DB_DeviceInfo.Contact",
                                                 "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                                 ColumnDataObject.COL_POSITION_LAST,
                                                 110,
                                                 true,
                                                 null,
                                                 "Contact"));
    }

    /**
     * The field and table name must name the same column that setServerSideQueryData adds,
     * DB_DeviceInfo.Contact.
     */
    protected String getFieldName()
    {
        return "Contact";
    }

    protected String getTableName()
    {
        return "DB_DeviceInfo";
    }
}
