/*
 * Describes one table to read for comparison: its name and its ordered column names. Instances are
 * built only through the static factories, because the constructor is private. Each factory call
 * creates a new instance and fills its Vector, so column order is the order of the add calls.
 * Three factories start from another one and append columns under the inherited table name:
 * cpuUnix from cpu, unixNetworkInterface from networkInterface, and unixInventory from inventory.
 * The package-private getTable and getFields expose the values, and getFields hands out the live
 * list.
 */
package com.hp.mx.core.tools.comparison;

import java.util.Vector;

/**
 *
 *     Class to specify the columns in a table
 */

public class MxDataField {

    /**
     * Empty only on the bare instance; every factory either sets it or inherits it from the
     * factory it calls.
     */
    private String myTableName = "";
    /**
     * Raw Vector of String column names whose index order matches the add order; for example, rack
     * gives DeviceName at index 0 and RackName at index 1.
     */
    private Vector myFieldName = new Vector();

    /**
     * Private, so instances come only from the static factories below.
     */
    private MxDataField() {
    }

    /**
     * Get the vector of field names
     *
     */
    Vector getFields() {
        // Returns the internal Vector itself, so a caller that adds or removes names changes this
        // instance. Other instances are unaffected, since each factory call builds its own list.
        return myFieldName;
    }

    /**
     * Get the table name
     */
    String getTable() {
        // Holds whatever the factory set; the extended descriptors report the table of the factory
        // they build on.
        return myTableName;
    }


    /**
     * Two columns of R_Racks, with the device name first as in most factories here.
     */
    public static MxDataField rack() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_Racks";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("RackName");

        return temp;
    }

    /**
     * Four columns; SlotNumber and Tag follow the device and board names.
     */
    public static MxDataField pciBoard() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_PCIBoards";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("BoardName");
        temp.myFieldName.add("SlotNumber");
        temp.myFieldName.add("Tag");

        return temp;
    }

    //storage devices

    public static MxDataField storageDeviceInventory() {
        // Eleven columns; like the other storage factories, it starts with Name rather than
        // DeviceName.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_StorageInventory";
        temp.myFieldName.add("Name");
        temp.myFieldName.add("Id");
        temp.myFieldName.add("Identifier");
        temp.myFieldName.add("Vendor");
        temp.myFieldName.add("Model");
        temp.myFieldName.add("PRevision");
        temp.myFieldName.add("FirmwareVersion");
        temp.myFieldName.add("SerialNumber");
        temp.myFieldName.add("Status");
        temp.myFieldName.add("PortCount");
        temp.myFieldName.add("PortUtilized");

        return temp;
    }

    /**
     * Ten columns; from Vendor onward it matches storageDeviceInventory, with WWName in place of
     * Id and Identifier.
     */
    public static MxDataField storageDeviceController() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_StorageController";
        temp.myFieldName.add("Name");
        temp.myFieldName.add("WWName");
        temp.myFieldName.add("Vendor");
        temp.myFieldName.add("Model");
        temp.myFieldName.add("PRevision");
        temp.myFieldName.add("FirmwareVersion");
        temp.myFieldName.add("SerialNumber");
        temp.myFieldName.add("Status");
        temp.myFieldName.add("PortCount");
        temp.myFieldName.add("PortUtilized");

        return temp;
    }

    /**
     * Twelve columns: the controller's ten again, with DriverVersion and BiosVersion inserted
     * after FirmwareVersion. The list is built separately, so a change to the controller list does
     * not carry over.
     */
    public static MxDataField storageHostBusAdapter() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_StorageHBA";
        temp.myFieldName.add("Name");
        temp.myFieldName.add("WWName");
        temp.myFieldName.add("Vendor");
        temp.myFieldName.add("Model");
        temp.myFieldName.add("PRevision");
        temp.myFieldName.add("FirmwareVersion");
        temp.myFieldName.add("DriverVersion");
        temp.myFieldName.add("BiosVersion");
        temp.myFieldName.add("SerialNumber");
        temp.myFieldName.add("Status");
        temp.myFieldName.add("PortCount");
        temp.myFieldName.add("PortUtilized");

        return temp;
    }

    /**
     * Eight columns; ParentName precedes Status, and Speed precedes MaxSpeed.
     */
    public static MxDataField storagePort() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_StoragePort";
        temp.myFieldName.add("Name");
        temp.myFieldName.add("Number");
        temp.myFieldName.add("WWName");
        temp.myFieldName.add("ParentName");
        temp.myFieldName.add("Status");
        temp.myFieldName.add("Type");
        temp.myFieldName.add("Speed");
        temp.myFieldName.add("MaxSpeed");

        return temp;
    }

    /**
     * Six columns, with Name first, followed by two status columns and then size, RAID level and
     * pool.
     */
    public static MxDataField logicalUnits() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_StorageLogicalUnit";
        temp.myFieldName.add("Name");
        temp.myFieldName.add("Status");
        temp.myFieldName.add("ExStatus");
        temp.myFieldName.add("Size");
        temp.myFieldName.add("RaidLevel");
        temp.myFieldName.add("StoragePool");

        return temp;
    }

    /**
     * Seven columns: Name and Id first, then the five space and mapping figures.
     */
    public static MxDataField storageDeviceCapaciy() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_StorageDevCap";
        temp.myFieldName.add("Name");
        temp.myFieldName.add("Id");
        temp.myFieldName.add("TotalSpace");
        temp.myFieldName.add("MappedSpace");
        temp.myFieldName.add("ReservedSpace");
        temp.myFieldName.add("Unpresented");
        temp.myFieldName.add("Mapped");

        return temp;
    }

    /**
     * Seven columns, with SlotNumber second and Tag last.
     */
    public static MxDataField dimmSlot() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_DIMMSlots";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("SlotNumber");
        temp.myFieldName.add("MemoryType");
        temp.myFieldName.add("MemoryTech");
        temp.myFieldName.add("PartNumber");
        temp.myFieldName.add("SerialNumber");
        temp.myFieldName.add("Tag");

        return temp;
    }

    /**
     * Four columns; cpuUnix builds on this list, so a column added here also appears in cpuUnix
     * and shifts the indexes of its extra columns.
     */
    public static MxDataField cpu() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_CPU";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("CPUType");
        temp.myFieldName.add("CPUSpeed");
        temp.myFieldName.add("SlotNumber");

        return temp;
    }

    public static MxDataField cpuUnix() {
        // Starts from cpu's table and four columns, then appends three, giving seven in total,
        // with FirmwareID at index 4.
        MxDataField temp = MxDataField.cpu();

        temp.myFieldName.add("FirmwareID");
        temp.myFieldName.add("ProcessorLoad");
        temp.myFieldName.add("ProcessorAllocated");
        return temp;
    }

    /**
     * Six columns of R_OperatingSystem, with the description, type and version following the
     * device name.
     */
    public static MxDataField os() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_OperatingSystem";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("Description");
        temp.myFieldName.add("OSType");
        temp.myFieldName.add("Version");
        temp.myFieldName.add("SubDesc");
        temp.myFieldName.add("OSVendor");

        return temp;
    }

    /**
     * Twelve columns; the mount point name is second, and the inode and capacity figures make up
     * the last five.
     */
    public static MxDataField hpuxFileSystem() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_HPUXFileSystem";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("MountPointName");
        temp.myFieldName.add("MountSpecialDeviceName");
        temp.myFieldName.add("RemoteMountPointName");
        temp.myFieldName.add("FileSystemType");
        temp.myFieldName.add("FileSystemAccess");
        temp.myFieldName.add("FileSystemBootable");
        temp.myFieldName.add("TotalInodes");
        temp.myFieldName.add("FreeInodes");
        temp.myFieldName.add("DataCapacity");
        temp.myFieldName.add("FreeCapacity");
        temp.myFieldName.add("MinFreeSpace");

        return temp;
    }

    /**
     * Fourteen columns; its last five, OSName through InstallDate, are the same as in hpuxBundle,
     * but the two lists are built separately.
     */
    public static MxDataField hpuxProduct() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_HPUXSoftwareProduct";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("Specification");
        temp.myFieldName.add("ProductName");
        temp.myFieldName.add("Architecture");
        temp.myFieldName.add("Revision");
        temp.myFieldName.add("VendorTag");
        temp.myFieldName.add("Caption");
        temp.myFieldName.add("ModificationTime");
        temp.myFieldName.add("Size");
        temp.myFieldName.add("OSName");
        temp.myFieldName.add("OSRelease");
        temp.myFieldName.add("IsPatch");
        temp.myFieldName.add("InstallSource");
        temp.myFieldName.add("InstallDate");

        return temp;
    }

    /**
     * Fourteen columns; BundleName replaces Specification and ProductName, and LayoutVersion sits
     * between Size and OSName.
     */
    public static MxDataField hpuxBundle() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_HPUXSoftwareBundle";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("BundleName");
        temp.myFieldName.add("Architecture");
        temp.myFieldName.add("Revision");
        temp.myFieldName.add("VendorTag");
        temp.myFieldName.add("Caption");
        temp.myFieldName.add("ModificationTime");
        temp.myFieldName.add("Size");
        temp.myFieldName.add("LayoutVersion");
        temp.myFieldName.add("OSName");
        temp.myFieldName.add("OSRelease");
        temp.myFieldName.add("IsPatch");
        temp.myFieldName.add("InstallSource");
        temp.myFieldName.add("InstallDate");

        return temp;
    }

    /**
     * Thirteen columns; the last five are the MaxNum and Num limits and counts.
     */
    public static MxDataField hpuxVolumeGroup() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_HPUXVolumeGroup";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("VolumeGroupName");
        temp.myFieldName.add("AccessPermission");
        temp.myFieldName.add("Status");
        temp.myFieldName.add("ExtentSize");
        temp.myFieldName.add("Capacity");
        temp.myFieldName.add("Allocation");
        temp.myFieldName.add("FreeSpace");
        temp.myFieldName.add("MaxNumPhysicalVol");
        temp.myFieldName.add("MaxNumPhysicalExtent");
        temp.myFieldName.add("NumDefinedPhysicalVol");
        temp.myFieldName.add("NumActivePhysicalVol");
        temp.myFieldName.add("MaxNumLogicalVol");

        return temp;
    }

    /**
     * Seven columns: extent size and capacity, followed by the allocated and free extent counts.
     */
    public static MxDataField hpuxPhysicalVolume() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_HPUXPhysicalVolume";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("PhysicalVolName");
        temp.myFieldName.add("Status");
        temp.myFieldName.add("ExtentSize");
        temp.myFieldName.add("Capacity");
        temp.myFieldName.add("AllocatedPhysicalExtent");
        temp.myFieldName.add("FreePhysicalExtent");

        return temp;
    }

    /**
     * Seven columns: the domain and search entries, then four server columns.
     */
    public static MxDataField hpuxNetworkDetails() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_HPUXNetworkDetails";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("DomainName");
        temp.myFieldName.add("Search");
        temp.myFieldName.add("ServerIPAddress");
        temp.myFieldName.add("ServerType");
        temp.myFieldName.add("ServerWaitFlag");
        temp.myFieldName.add("ServerAddress");
        return temp;
    }

    /**
     * Eight columns, ending with the two policy columns.
     */
    public static MxDataField hpuxLogicalVolume() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_HPUXLogicalVolume";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("LogicalVolName");
        temp.myFieldName.add("AccessPermission");
        temp.myFieldName.add("Status");
        temp.myFieldName.add("ExtentSize");
        temp.myFieldName.add("Capacity");
        temp.myFieldName.add("SchedulePolicy");
        temp.myFieldName.add("AllocationPolicy");
        return temp;
    }

    /**
     * Four columns: destination, mask and gateway after the device name.
     */
    public static MxDataField unixIPRoute() {
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_UnixIPRoute";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("RouteDestination");
        temp.myFieldName.add("RouteMask");
        temp.myFieldName.add("RouteGateway");

        return temp;
    }

    /**
     * Fields for base Kernel configuration
     */

    public static MxDataField hpuxBaseKernelParameter() {
        // Three columns, holding one name and value pair per row for each device.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_HPUXKernelParam";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("ParameterName");
        temp.myFieldName.add("ParameterValue");

        return temp;
    }


    public static MxDataField unixIODevices() {
        // Ten columns, running from the device type and description through the hardware path to
        // the associated driver.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_UnixIODevices";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("DeviceType");
        temp.myFieldName.add("DeviceDescription");
        temp.myFieldName.add("DeviceIdentifier");
        temp.myFieldName.add("DeviceStatus");
        temp.myFieldName.add("DeviceErrors");
        temp.myFieldName.add("HardwarePath");
        temp.myFieldName.add("HardwareType");
        temp.myFieldName.add("DeviceClass");
        temp.myFieldName.add("AssociatedDriver");
        return temp;
    }

    public static MxDataField unixProcess() {
        // Five columns; the identifier column here is named ID in upper case, unlike Id in the
        // storage factories.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_Process";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("ID");
        temp.myFieldName.add("Name");
        temp.myFieldName.add("State");
        temp.myFieldName.add("Priority");

        return temp;
    }

    public static MxDataField unixOSDetails() {
        // Nine columns, with the OS name and version first and TimeZone last.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_UnixOSDetails";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("OSName");
        temp.myFieldName.add("OSVersion");
        temp.myFieldName.add("Capability");
        temp.myFieldName.add("SystemUptime");
        temp.myFieldName.add("NumUsers");
        temp.myFieldName.add("NumProcesses");
        temp.myFieldName.add("MaxProcesses");
        temp.myFieldName.add("TimeZone");

        return temp;
    }


    public static MxDataField installedControllers() {
        // Eight columns of R_InstalledBoards, with Slot second and Tag last.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_InstalledBoards";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("Slot");
        temp.myFieldName.add("BoardName");
        temp.myFieldName.add("BoardRevision");
        temp.myFieldName.add("BoardModel");
        temp.myFieldName.add("BoardFirmware");
        temp.myFieldName.add("BoardSerial");
        temp.myFieldName.add("Tag");
        return temp;
    }


    public static MxDataField arrayControllers() {
        // Seven columns, with SlotNumber and BoardName placed after the firmware revision.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_ArrayControllers";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("Model");
        temp.myFieldName.add("Version");
        temp.myFieldName.add("SerialNumber");
        temp.myFieldName.add("FirmwareRev");
        temp.myFieldName.add("SlotNumber");
        temp.myFieldName.add("BoardName");
        return temp;
    }


    public static MxDataField physicalDisks() {
        // Fifteen columns, the longest list here, ending with the hard read and write error
        // counts.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_PhysicalDisks";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("Slot");
        temp.myFieldName.add("DeviceType");
        temp.myFieldName.add("DriveModel");
        temp.myFieldName.add("DriveFirmware");
        temp.myFieldName.add("DriveSize");
        temp.myFieldName.add("DriveSerial");
        temp.myFieldName.add("DriveVendor");
        temp.myFieldName.add("DriveServiceTime");
        temp.myFieldName.add("TransferMode");
        temp.myFieldName.add("DriveChassis");
        temp.myFieldName.add("DrivePort");
        temp.myFieldName.add("DriveLoc");
        temp.myFieldName.add("HardReadErrors");
        temp.myFieldName.add("HardWriteErrors");
        return temp;
    }


    public static MxDataField software() {
        // Six columns, with Executable between Version and Type.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_Software";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("Description");
        temp.myFieldName.add("Version");
        temp.myFieldName.add("Executable");
        temp.myFieldName.add("Type");
        temp.myFieldName.add("Status");
        return temp;
    }


    public static MxDataField logicalDisks() {
        // Five columns: the SizeMb and UsedMb sizes plus UsedPercent.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_LogicalDisks";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("Description");
        temp.myFieldName.add("SizeMb");
        temp.myFieldName.add("UsedMb");
        temp.myFieldName.add("UsedPercent");
        return temp;
    }

    public static MxDataField batteries() {
        // Three columns: the device name plus the serial and asset numbers.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_Batteries";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("SerialNumber");
        temp.myFieldName.add("AssetNumber");
        return temp;
    }

    public static MxDataField powerSupply() {
        // Nine columns, with the two capacity figures before RedundancyState.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_PowerSupply";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("ModelName");
        temp.myFieldName.add("SerialNumber");
        temp.myFieldName.add("FirmwareRev");
        temp.myFieldName.add("Status");
        temp.myFieldName.add("Condition");
        temp.myFieldName.add("MaxCapacity");
        temp.myFieldName.add("UsedCapacity");
        temp.myFieldName.add("RedundancyState");
        return temp;
    }

    /**
     * These fields are a super set of networkInterface
     *  And is applicable for UNIX.
     */

     public static MxDataField unixNetworkInterface() {
        // Calls networkInterface, so the seven base columns come first at indexes 0 to 6, and
        // these five follow at 7 to 11, under R_NetworkInterface.
        MxDataField temp = networkInterface();
        temp.myFieldName.add("InterfaceName");
        temp.myFieldName.add("SubnetMask");
        temp.myFieldName.add("BroadcastAddress");
        temp.myFieldName.add("InterfaceState");
        temp.myFieldName.add("DHCPEnabled");
        return temp;
    }

    /**
     * These fields are different for WINDOWS and UNIX.
     */
    public static MxDataField networkInterface() {
        // Seven columns; unixNetworkInterface appends to this list, so any change here shifts the
        // indexes of its added columns.
        MxDataField temp = new MxDataField();

        temp.myTableName = "R_NetworkInterface";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("Description");
        temp.myFieldName.add("MacAddress");
        temp.myFieldName.add("InputErrors");
        temp.myFieldName.add("OutputErrors");
        temp.myFieldName.add("Speed");
        temp.myFieldName.add("Duplex");
        return temp;
    }


    /**
     * Thirteen columns; unixInventory reuses this table and list.
     */
    public static MxDataField inventory() {

        MxDataField temp = new MxDataField();

        temp.myTableName = "R_Inventory";
        temp.myFieldName.add("DeviceName");
        temp.myFieldName.add("IPAddress");
        temp.myFieldName.add("ProductName");
        temp.myFieldName.add("SerialNumber");
        temp.myFieldName.add("AssetTag");
        temp.myFieldName.add("MemorySize");
        temp.myFieldName.add("ROMVersion");
        temp.myFieldName.add("OSName");
        temp.myFieldName.add("OSVendor");
        temp.myFieldName.add("Location");
        temp.myFieldName.add("DeviceOwner");
        temp.myFieldName.add("ProductType");
        temp.myFieldName.add("DeviceStatus");
        return temp;
    }

    public static MxDataField unixInventory() {
        // Appends DeviceBootTime as the fourteenth column, at index 13.
        MxDataField temp = MxDataField.inventory();
        temp.myFieldName.add("DeviceBootTime");
        return temp;
    }

}
