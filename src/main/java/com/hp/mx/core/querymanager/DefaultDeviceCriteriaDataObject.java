/*
 * Builds the default query description for the device table view. It adds a fixed set of left
 * outer joins from devices to related tables, then hidden key and timestamp columns, then visible
 * columns, each with a renderer class name, position, width and label. A static initializer reads
 * three module-installed settings once, when the class loads. The constructor adds the
 * performance, lockdown and VM manager joins and status columns only when the matching flag is
 * set. Renderer classes are loaded by name on first use and cached in static fields, and the other
 * overrides report an empty criteria with no saved state.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.MxCMS;

import java.util.Locale;
import java.util.Vector;

/**
 * This is an instance of a CriteriaDataObject that specifies properties
 * relating to the table view of Device information: the default joins and columns,
 * including the status columns of the optional modules that are installed.
 */
public class DefaultDeviceCriteriaDataObject extends CriteriaDataObject {
    /**
     * Set only by the static initializer, so a change to the settings takes effect only after the
     * class is loaded again. Each flag stays false unless its setting equals "yes", in any letter
     * case.
     */
    private static boolean isPerfStatModuleInstalled = false;
    private static boolean isLockdownStatModuleInstalled = false;
    private static boolean isVMManagerModuleInstalled = false;

    static {
        // The default "no" means a missing setting leaves the flag false, the same as an explicit
        // "no".
        String PerfComponentExistStr = GlobalSettings.getProperty ("PerformanceModuleInstalled" ,"no");
        if (PerfComponentExistStr.equalsIgnoreCase ("YES")) {
            isPerfStatModuleInstalled = true;
        }
        
        String LDComponentExistStr = GlobalSettings.getProperty ("LockdownModuleInstalled" ,"no");
        // The lockdown module also needs a Windows host. On any other platform the flag stays
        // false even when the setting says yes, so neither the LockdownStatus join nor its column
        // is ever added there.
        if (LDComponentExistStr.equalsIgnoreCase ("YES") && MxCMS.isWindows()) {
            isLockdownStatModuleInstalled = true;
        }
        
        String VMMComponentExistStr = GlobalSettings.getProperty ("VMMInstalled" ,"no");
        if (VMMComponentExistStr.equalsIgnoreCase ("YES")) {
            isVMManagerModuleInstalled = true;
        }
        
    }

    /**
     * Create this with the default joins and columns of the device table
     */
    public DefaultDeviceCriteriaDataObject() {
        // set the default JoinDataOjbects for this device table
        addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "DB_deviceInfoEx", "devices.deviceKey = DB_deviceInfoEx.deviceKey"));
        addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "IPAddress", "devices.deviceKey = IPAddress.deviceKey and IPAddress.ipIndex = 0")); 
        addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "IPXAddress", "devices.deviceKey = IPXAddress.deviceKey and IPXAddress.ipxIndex = 0")); 
        addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "associated_device_data", "devices.deviceKey = associated_device_data.deviceKey "));
        addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "DB_DeviceInfoEx", "devices.deviceKey = DB_DeviceInfoEx.deviceKey"));
        addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "deviceProtocolInfo", "devices.deviceKey = deviceProtocolInfo.deviceKey"));
        
        if (isPerfStatModuleInstalled) {
            addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "ppaStatus", "devices.deviceKey = ppaStatus.deviceKey "));
        }
        
        // add LD join
        if (isLockdownStatModuleInstalled) {
            addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "LockdownStatus", "devices.deviceKey = LockdownStatus.deviceKey "));
        }
  
        if (isVMManagerModuleInstalled) {
            addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "vmmStatus", "devices.deviceKey = vmmStatus.deviceKey "));
        }

        // Get Sw Status 
        int swStatusSourceId = -1;
        // The SWStatus column below reads DeviceStatusValue, so the join is always added. When the
        // source "compaq.hmma.swStatus" is not registered, the id -1 matches no status row and the
        // column stays empty.
        DeviceStatusSource dss = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource ("compaq.hmma.swStatus");
        if (dss != null) {
            swStatusSourceId = dss.getStatusSourceId();
        }
        // The id is concatenated straight into the join condition: a registered source with id 17
        // gives "...DeviceStatusValue.StatusSourceId= 17", and the unregistered case gives "= -1".
        addJoinDataObject (new JoinDataObject("LEFT OUTER JOIN", "DeviceStatusValue", "devices.deviceKey = DeviceStatusValue.deviceKey and DeviceStatusValue.StatusSourceId= "+ swStatusSourceId));
        // First, the invisible columns
        addColumnDataObject (new ColumnDataObject("notices.noticeId", null, -2, 0, false, null, null));
        addColumnDataObject (new ColumnDataObject("notices.timeStamp", null, -1, 0, false, null, "timeStamp"));
        addColumnDataObject (new ColumnDataObject("devices.timeStamp", null, -1, 0, false, null, "timeStamp"));
        addColumnDataObject (new ColumnDataObject("devices.deviceKey", null, 0, 0, false, null, "deviceKey"));
        addColumnDataObject (new ColumnDataObject("devices.fullDNSName", null, 0, 0, false, null, "fullDNSName"));

        // Now the real columns
        ColumnDataObject tmpColDo = new ColumnDataObject("devices.overallStatus", (deviceStatusRendererClass == null ? (deviceStatusRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.DeviceStatusRenderer")) : deviceStatusRendererClass).getName(), 1, ColumnDataObject.COL_PREF_WIDTH_STATUS, true, null, "HWStatus");
        tmpColDo.setMaxWidth (ColumnDataObject.COL_MAX_WIDTH_STATUS);
        tmpColDo.setIsPdaColumn (true);
        addColumnDataObject (tmpColDo);

        // Management processor status
        tmpColDo = new ColumnDataObject("associated_device_data.associatedDeviceStatus", (managementProcessorStatusRendererClass == null ? (managementProcessorStatusRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.ManagementProcessorStatusRenderer")) : managementProcessorStatusRendererClass).getName(), 2, ColumnDataObject.COL_PREF_WIDTH_STATUS, true, null, "MPStatus");
        tmpColDo.setMaxWidth (ColumnDataObject.COL_MAX_WIDTH_STATUS);
        tmpColDo.setIsPdaColumn (true);
        addColumnDataObject (tmpColDo);

        tmpColDo = new ColumnDataObject("DeviceStatusValue.StatusValue", (softwareStatusRendererClass == null ? (softwareStatusRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.SoftwareStatusRenderer")) : softwareStatusRendererClass).getName(), 3, ColumnDataObject.COL_PREF_WIDTH_STATUS, true, null, "SWStatus");
        // Replaces a missing status row with the no-poll-data status value for devices of product
        // type 1 whose OS type, compared in lower case, is winnt or linux. A linux device of that
        // type with no row shows no-poll-data. A device of any other type or OS with no row keeps
        // a null value.
        tmpColDo.setColumnClause ("case when DeviceStatusValue.StatusValue is null and (devices.ProductType=1 and (lower(DB_DeviceInfoEx.OSType) = 'winnt' or lower(DB_DeviceInfoEx.OSType) = 'linux')) then "+ DeviceStatusType.SW_NOPOLLDATA.getStatusValue() + " else DeviceStatusValue.StatusValue end as StatusValue");

        // Unlike the hardware and management processor columns, this one does not call
        // setIsPdaColumn.
        tmpColDo.setMaxWidth (ColumnDataObject.COL_MAX_WIDTH_STATUS);
        addColumnDataObject (tmpColDo);
        
        // if the Perf&Stat TS module is installed
        if (isPerfStatModuleInstalled) {
            // Positions 4, 5 and 6 belong to the optional module columns. When a module is absent
            // its number is left unused, and device name stays at 7 either way.
            tmpColDo = new ColumnDataObject("ppaStatus.perfStatus", (perfStatusRendererClass == null ? (perfStatusRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.PerfStatusRenderer")) : perfStatusRendererClass).getName(), 4, ColumnDataObject.COL_PREF_WIDTH_STATUS, true, null, "PERFStatus");
            tmpColDo.setMaxWidth (ColumnDataObject.COL_MAX_WIDTH_STATUS);
            tmpColDo.setIsPdaColumn (false);
            addColumnDataObject (tmpColDo);
        }
        
        // A column for the Lockdown Status
        if (isLockdownStatModuleInstalled) {
            // The lockdown and VM manager columns use the narrower three-letter preferred width,
            // but keep the same maximum width as the other status columns.
            tmpColDo = new ColumnDataObject("LockdownStatus.ldStatus", (lockdownStatusRendererClass == null ? (lockdownStatusRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.LockdownStatusRenderer")) : lockdownStatusRendererClass).getName(), 5, ColumnDataObject.COL_PREF_WIDTH_3LTR_STATUS, true, null, "LDStatus");
            tmpColDo.setMaxWidth (ColumnDataObject.COL_MAX_WIDTH_STATUS);
            tmpColDo.setIsPdaColumn (false);
            addColumnDataObject (tmpColDo);
        }
        
        // A column for the VM Manager Status
        if (isVMManagerModuleInstalled) {
            tmpColDo = new ColumnDataObject("vmmStatus.vmmStatus", (vmmStatusRendererClass == null ? (vmmStatusRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.VMMStatusRenderer")) : vmmStatusRendererClass).getName(), 6, ColumnDataObject.COL_PREF_WIDTH_3LTR_STATUS, true, null, "VMMStatus");
            tmpColDo.setMaxWidth (ColumnDataObject.COL_MAX_WIDTH_STATUS);
            tmpColDo.setIsPdaColumn (false);
            addColumnDataObject (tmpColDo);
        }
        
      
        // Device name
        tmpColDo = new ColumnDataObject("devices.Name", (deviceStringRendererClass == null ? (deviceStringRendererClass = loadClass( "com.hp.mx.portal.applet.view.tableview.DeviceStringRenderer")) : deviceStringRendererClass).getName(), 7, 150, true, null, "DeviceName");
        tmpColDo.setIsPdaColumn (true);
        addColumnDataObject (tmpColDo);
        // The sixth argument "NodeTypesEnum" is set only on this column and the other product type
        // column. Every other column here passes null for it.
        tmpColDo =  new ColumnDataObject("devices.ProductType", "com.hp.mx.portal.applet.view.tableview.ProductTypeRenderer", 8, 90, true, "NodeTypesEnum", "DeviceType");
        addColumnDataObject (tmpColDo);
        tmpColDo =  new ColumnDataObject("ipAddress.ipAddress", "com.hp.mx.portal.applet.view.tableview.DeviceAddressesRenderer", 9, 110, true, null, "DeviceAddress");
        addColumnDataObject (tmpColDo);
        tmpColDo =  new ColumnDataObject("devices.productName", "com.hp.mx.portal.applet.view.tableview.StringRenderer", 10, 95, true, null, "ProductName");
        addColumnDataObject (tmpColDo);
        // Takes the COL_POSITION_LAST constant instead of a number like its neighbours 10 and 12.
        addColumnDataObject (new ColumnDataObject("DB_DeviceInfoEx.OSName", "com.hp.mx.portal.applet.view.tableview.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 95, true, null, "OSName"));
        tmpColDo =  new ColumnDataObject("ipxAddress.ipxAddress", "com.hp.mx.portal.applet.view.tableview.DeviceAddressesRenderer", 12, 120, false, null, "DeviceAddress");
        addColumnDataObject (tmpColDo);
        tmpColDo =  new ColumnDataObject("associated_device_data.associatedDeviceName", "com.hp.mx.portal.applet.view.tableview.StringRenderer", 30, 0, false, null, "AssociatedName");
        addColumnDataObject (tmpColDo);

        // Positions 120 to 122 put the associated device type, key and association number after
        // every other column, and all three are built with visibility false.
        tmpColDo =  new ColumnDataObject("associated_device_data.associatedDeviceType", "com.hp.mx.portal.applet.view.tableview.ProductTypeRenderer", 120, 0, false, null, "AssociatedType");
        addColumnDataObject (tmpColDo);
        tmpColDo = new ColumnDataObject("associated_device_data.associatedDeviceKey", null, 121, 0, false, null, "associatedDeviceKey");
        addColumnDataObject (tmpColDo);
        tmpColDo =  new ColumnDataObject("associated_device_data.AssociationTypeNumber", null, 122, 0, false, null, "associatedDeviceKey");
        addColumnDataObject (tmpColDo);

    }

    /**
     * Builds no server-side query data, since every column and join is fixed in the constructor.
     */
    public void setServerSideQueryData () {
    }
    
    /**
     * Returns null instead of a clause, so this object gives no include condition for any locale;
     * getExcludeWhereString does the same.
     */
    public String getIncludeWhereString (Locale localeToUse) {
        return null;
    }

    public String getExcludeWhereString (Locale localeToUse) {
        return null;
    }

    public String toString () {
        String str = "defdevcdo";

        return str;
    }

    /**
     * Always true, because the object keeps no user-entered criteria values. Only the joins and
     * columns set in the constructor describe it.
     */
    public boolean isEmpty () {
        return true;
    }

    public void setSavedObjects (Vector savedObjs) {
        // there is no saved state here
    }

    /**
     * Returns null, not an empty Vector, so callers reading saved objects from this class get
     * null.
     */
    public Vector getSavedObjects () {
        Vector vec = null;

        // there is no saved state here
        return vec;
    }

    private void checkSavedObjects (Vector savedObjs) {
        // not needed here
        return;
    }

    public void getData () {
        // nothing to do here

    }

    public void reset () {
        // nothing to do here
    }

    public void setCriteriaDataValues (CriteriaDataObject criteriaData) {
        // nothing to do here
    }

    public void setCriteriaDataValues (Object criteriaData) {
        // nothing to do here
    }
    
    /**
     * Package-private caches for the renderer classes used by the constructor. Each one stays null
     * until the first construction that needs it. The perf, lockdown and VMM caches stay null
     * while their modules are not installed.
     */
    static Class deviceStatusRendererClass ;
    static Class managementProcessorStatusRendererClass ;
    static Class softwareStatusRendererClass ;
    static Class perfStatusRendererClass ;
    static Class lockdownStatusRendererClass ;
    static Class vmmStatusRendererClass ;
    static Class deviceStringRendererClass ;
    
    public Object getCriteriaDataValues () {
        // there is nothing here to return
        return null;
    }
    /**
     * Class.forName also initializes the named class. The checked ClassNotFoundException is
     * rethrown as the unchecked NoClassDefFoundError with the same message, so the constructor's
     * inline expressions need no throws clause.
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
