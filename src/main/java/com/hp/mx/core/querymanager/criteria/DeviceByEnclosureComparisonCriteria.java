package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.JoinDataObject;

/**
 * Comparison criteria for devices by the name of their enclosure.
 */
public class DeviceByEnclosureComparisonCriteria extends DeviceAssociationComparisonCriteria
{
    static final long serialVersionUID = 7322047190834451528L;

    public void setServerSideQueryData()
    {
        super.setServerSideQueryData();
        // The outer join keeps devices that are in no enclosure; their enclosure name is then
        // null.
        this.addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "devContainerAndRole", "devContainerAndRole.devicekey = devices.DeviceKey"));
        this.addColumnDataObject(new ColumnDataObject("devContainerAndRole.EnclosureName", "com.hp.mx.portal.applet.view.tableview.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 110, true, null, "EnclosureName"));
    }

    /**
     * Adds a "contains" comparison on the enclosure name.
     */
    public void addCriteriaValue(String value) {
        // Mode 2 is "contains". Both overloads pass the same third argument, 20.
        this.addCriteriaValue(value, 2, 20);
    }

    /**
     * Adds a comparison of the given mode on the enclosure name.
     */
    public void addCriteriaValue(String value, OperationMode dataMode) {
        // dataMode must not be null, since its id is read directly.
        this.addCriteriaValue(value, dataMode.getID(), 20);
    }

    /**
     * Devices are directly in an enclosure or one level below it.
     */
    protected int getLevelCount() { return 2; }
}
