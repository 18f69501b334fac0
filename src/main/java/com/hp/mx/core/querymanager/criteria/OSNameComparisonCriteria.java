package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;

/**
 * This criteria selects nodes based on the OS name of the Node
 *
 * @see OperatingSystemCriteria
 */
public class OSNameComparisonCriteria
    extends BaseStringComparisonCriteria {
        
   /**
    * Shows and compares the OS name from DB_DeviceInfoEx.OSName.
    */
   static final long serialVersionUID = -6667457880512408508L;  

    /**
     * Adds the OS name column to the server side query data.
     */
    public void setServerSideQueryData() {
        // The inherited query data comes first and the OS name column is then added as the last
        // column, 110 wide.
        super.setServerSideQueryData();
        addColumnDataObject(
            new ColumnDataObject(
                "DB_DeviceInfoEx.OSName",
                (stringRendererClass == null ? stringRendererClass = OSNameComparisonCriteria.classForName("com.hp.mx.portal.applet.view.tableview.StringRenderer") : stringRendererClass)
                                     .getName(),
                ColumnDataObject.COL_POSITION_LAST,
                110,
                true,
                null,
                "OSName"));
    }

    protected String getFieldName() {
        return "OSName";
    }

    protected String getTableName() {
        return "DB_DeviceInfoEx";
    }
    static Class stringRendererClass;

    /**
     * Return the Class of the sibling criteria of this criteria.
     * 
     * @return The OperatingSystemCriteria class.     
     */
    public Class getSibling() {
        // The sibling class is loaded by name once and cached in the static field.
        return operatingSystemCriteriaClass == null ? operatingSystemCriteriaClass = OSNameComparisonCriteria.classForName("com.hp.mx.core.querymanager.criteria.OperatingSystemCriteria") : operatingSystemCriteriaClass;
    }
    static Class operatingSystemCriteriaClass;
    
   /**
    * {@inheritDoc}
    */
    public CriteriaWrapper getWrapper() {
        return new OperatingSystemCriteriaWrapper(this);
    }

    // Loads a class by name, reporting a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        Class cls=null;
        try {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }

}
