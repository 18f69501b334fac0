/*
 * Builds the default query description for the event table. It adds one left outer join from
 * devices to DB_deviceInfoEx, hidden id, timestamp and device key columns, then seven visible
 * event columns at positions 1 to 7. Renderer classes are looaded by name on first use and cached
 * in this class's own static fields. The other overrides report an empty criteria with no where
 * clauses and nothing to read or store.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

import java.util.Locale;
import java.util.Vector;

/**
 * The event table counterpart of the default device object. It holds no optional module columns,
 * so its layout does not depend on any setting.
 */
public class DefaultEventCriteriaDataObject extends CriteriaDataObject {

    public DefaultEventCriteriaDataObject () {
        // set the default JoinDataOjbects for this event table
        addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "DB_deviceInfoEx", "devices.deviceKey = DB_deviceInfoEx.deviceKey"));

        // First, the invisible columns
        addColumnDataObject (new ColumnDataObject("notices.noticeId", null, -2, 0, false, null, "noticeId"));
        // Unlike the device object, the two timestamp columns here pass a null label.
        addColumnDataObject (new ColumnDataObject("notices.timeStamp", null, -1, 0, false, null, null));
        addColumnDataObject (new ColumnDataObject("devices.timeStamp", null, -1, 0, false, null, null));
        addColumnDataObject (new ColumnDataObject("devices.deviceKey", null, 0, 0, false, null, "deviceKey"));
        addColumnDataObject (new ColumnDataObject("devices.fullDNSName", null, 0, 0, false, null, "fullDNSName"));

        // Now the real columns
        ColumnDataObject tmpColDo = new ColumnDataObject("notices.State", (eventStateRendererClass == null ? (eventStateRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.EventStateRenderer")) : eventStateRendererClass).getName(), 1, 90, true, null, "EventState");
        tmpColDo.setIsPdaColumn (true);
        addColumnDataObject (tmpColDo);
        tmpColDo = new ColumnDataObject("notices.NoticeSeverity", (eventStatusRendererClass == null ? (eventStatusRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.EventStatusRenderer")) : eventStatusRendererClass).getName(), 2, 60, true, null, "EventSeverity");
        tmpColDo.setIsPdaColumn (true);
        addColumnDataObject (tmpColDo);
        // The sixth argument "AlertType" is given only to the event type column.
        tmpColDo =  new ColumnDataObject("notices.NoticeType", (noticeTypeRendererClass == null ? (noticeTypeRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.NoticeTypeRenderer")) : noticeTypeRendererClass).getName(), 3, 120, true, "AlertType", "EventType");
        tmpColDo.setIsPdaColumn (true);
        addColumnDataObject (tmpColDo);

        tmpColDo = new ColumnDataObject("devices.Name", (deviceStringRendererClass == null ? (deviceStringRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.DeviceStringRenderer")) : deviceStringRendererClass).getName(), 4, 120, true, null, "DeviceName");
        tmpColDo.setIsPdaColumn (true);
        addColumnDataObject (tmpColDo);

        tmpColDo =  new ColumnDataObject("notices.generated", (dateRendererClass == null ? (dateRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.DateRenderer")) : dateRendererClass).getName(), 5, 120, true, null, "EventTime");
        tmpColDo.setIsPdaColumn (true);
        // Event time is the only column in either default object that calls setDefaultSortOrder,
        // and it passes false.
        tmpColDo.setDefaultSortOrder (false);
        addColumnDataObject (tmpColDo);
        tmpColDo =  new ColumnDataObject("notices.AssignedTo", (stringRendererClass == null ? (stringRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.StringRenderer")) : stringRendererClass).getName(), 6, 120, true, null, "AssignedTo");
        tmpColDo.setIsPdaColumn (false);
        addColumnDataObject (tmpColDo);
        // Reuses the string renderer cache filled by the AssignedTo column just above, so the
        // class is looked up once per class load.
        tmpColDo =  new ColumnDataObject("notices.Comments", (stringRendererClass == null ? (stringRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.StringRenderer")) : stringRendererClass).getName(), 7, 120, true, null, "Comments");
        tmpColDo.setIsPdaColumn (false);
        addColumnDataObject (tmpColDo);
    }

    public String getIncludeWhereString (Locale localeToUse) {
        return null;
    }

    public String getExcludeWhereString (Locale localeToUse) {
        return null;
    }

    public String toString () {
        String str = "defult dev cdo";

        return str;
    }

    public boolean isEmpty () {
        return true;
    }

    /**
     * Does nothing and returns straight away.
     */
    private void checkSavedObjects (Vector savedObjs) {
        return;
    }

    public void getData () {
        // nothing to do here

    }

    public void reset () {
        // nothing to do here
    }

    public void setCriteriaDataValues (Object criteriaData) {
        // nothing to do here

    }
    public void setCriteriaDataValues (CriteriaDataObject criteriaData) {
        // nothing to do here

    }

    public Object getCriteriaDataValues () {
        // there is nothing here to return
        return null;
    }
    static Class eventStateRendererClass ;
    static Class eventStatusRendererClass ;
    static Class noticeTypeRendererClass ;
    /**
     * Kept apart from the device object's field of the same name, so each class loads and caches
     * the device string renderer on its own.
     */
    static Class deviceStringRendererClass ;
    static Class dateRendererClass ;
    static Class stringRendererClass ;
    /**
     * Does the same as the device object's loader: ClassNotFoundException becomes
     * NoClassDefFoundError with the same message, so any missing renderer makes construction fail.
     */
    static Class loadClass (String className) {
        Class tmpClass;        
        try {
            tmpClass = Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
        return tmpClass;
    }

}
