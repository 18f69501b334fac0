package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.JoinDataObject;

/**
 * Comparison criteria for devices by rack.
 */
public class DeviceByRackComparisonCriteria extends DeviceAssociationComparisonCriteria 
{

    public void setServerSideQueryData() 
    {
      // The superclass joins are added first, then the container join and columns below it.
      super.setServerSideQueryData();
      //now add the container join clause
      //
      this.addJoinDataObject(new JoinDataObject ("LEFT OUTER JOIN", "devContainerAndRole", "devContainerAndRole.devicekey = devices.DeviceKey"));
        
        // Add rack and enclosure name columns to the results.
      this.addColumnDataObject(new ColumnDataObject ("devContainerAndRole.RackName", "com.hp.mx.portal.applet.view.tableview.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 110, true, null, "RackName"));
      this.addColumnDataObject(new ColumnDataObject ("devContainerAndRole.EnclosureName", "com.hp.mx.portal.applet.view.tableview.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 110, true, null, "EnclosureName")); 
    } 
    
    /** Set the single criteria value that we are going to include or exclude from.
     *
     *@param      String  criteria value
     */
    public void addCriteriaValue(String value) {
        // The single-argument form uses mode id 2 with 19 as the third argument.
        this.addCriteriaValue(value, 2, 19);
    }
    
    
    /** Set the single criteria value that we are going to include or exclude from.
     *
     *@param      String  criteria value
     */
    public void addCriteriaValue(String value, OperationMode dataMode) {
        // Same as the single-argument form, but the mode is taken from dataMode.
        this.addCriteriaValue(value, dataMode.getID(), 19);
    }
    
    /**
     *  There are 3 levels in the tree for this criteria
     */
    protected int getLevelCount() { return 3;}
      
    /**
     * The sibling and the wrapper pair this comparison criteria with DeviceByRackDataObject.
     */
    public Class getSibling () 
    {
      return DeviceByRackDataObject.class; 
    }
    
    public CriteriaWrapper getWrapper() {
            return new DeviceByRackCriteriaWrapper(this);
    }
}
