package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Hashtable;

/**
 *  Stores all mappings from a table/attribute name combination to the DMI
 *  reference, which is actually the name in standard group that
 *  corresponds to a unique number
 */
public class UXDMIMappings implements UXDMIConstants {


  // Make sure this class can only be instantiated from within, by a static method
  private UXDMIMappings() {}

  /**
   * Created lazily by getInstance(). The constructor is private, so getInstance() is the only way
   * to obtain the object.
   */
  private static UXDMIMappings instance = null;

  /**
   * Every method in this class logs through this one shared subsystem, including the static
   * printAllMappings().
   */
  public static DebugSubsystem dbg = DcGlobals.detDbug;


  // accessor for instance of this class
  public static UXDMIMappings getInstance() {

    // init() runs only on the first call. After that, instance is non-null and every caller gets
    // the same tables.
    if (instance == null) {
      instance = new UXDMIMappings();
      // init() must complete before a lookup can find anything, because both Hashtables start
      // empty and nothing else fills them.
      instance.init();
    }

    return instance;
  }


  /** carry out whatever initialization needs to be done for this class */
  private void init() {

    String hashKey;

    // create the table of data mappings
    for (int i = 0; i < staticMappings.length; i++) {

      // Keys use the table and attribute columns (3 and 4), e.g. "ComputerSystem" and "Name" give
      // "ComputerSystem:Name". Hashtable.put replaces an existing value, so when two rows produce
      // the same key, the later row in the array is the one lookups return.
      hashKey = generateHashCode(staticMappings[i][3], staticMappings[i][4]);

      // The whole row is stored, not a copy. lookupDmiAttr reads columns 0 to 2 from it, so the
      // column order of staticMappings is part of the lookup contract.
      dataTable.put(hashKey, staticMappings[i]);
      dbg.finest(" UXDMIMappings.init() -- added hashkey {0} to staticMappings[{1}]", new Object[] {hashKey, new Integer(i)});

    }


    // create the table of numbers of attributes for a given set of keys
    for (int i = 0; i < staticNumberOfAttributes.length; i++) {

      // This table is keyed by the collector and group columns (0 and 1), not by table and
      // attribute. initializeAttrList must be called with those two names, e.g. "HP-UX Installed
      // Software Definition:Filesets".
      hashKey = generateHashCode(staticNumberOfAttributes[i][0], staticNumberOfAttributes[i][1]);

      // The count is stored as the raw string and is only parsed when initializeAttrList asks for
      // it. A bad value shows up at that call, not here.
      numberOfKeysTable.put(hashKey, staticNumberOfAttributes[i][2]);

    }



  } // end init()




  /**
   *  The following 2-dimensional array contains all the mappings of the
   *  table names and attribute names specified to DMI.   Each row holds:
   *  collectorName -- A pseudo-collector name distantly related to the name
   *  of the collector that will also be supplied to the DMI collector
   *  group -- this will be the group label under which the requested
   *  data will be stored
   *  order -- order (first, second, ...) within the group that the
   *  data will be reported
   *  table and attribute name -- works like a key
   */
  public static final String[][] staticMappings = {

      {"HP-UX Standard Groups Definition","General Information","1","ComputerSystem","Name"},    // Host Name
      {"HP-UX Standard Groups Definition","General Information","2","ComputerSystem","Location"},// Location
      {"HP-UX Standard Groups Definition","General Information","3","ComputerSystem","PrimaryOwnerName"},//Contact Name
      {"HP-UX Standard Groups Definition","General Information","4","ComputerSystem","PrimaryOwnerContact"},// Contact Phone
      {"HP-UX Standard Groups Definition","General Information","5", "OperatingSystem","LastBootUpTime"},// Last Reboot
      {"HP-UX Standard Groups Definition","General Information","6","OperatingSystem","LocalDateTime"},// Last Updated
      {"HP-UX Standard Groups Definition","General Information","7","ComputerSystem","SecondaryOwnerName"},// Contact Name
      {"HP-UX Standard Groups Definition","General Information","8","ComputerSystem","SecondaryOwnerContact"},// Contact Phone Number
      {"HP-UX Standard Groups Definition","General Information","9","ComputerSystem","PrimaryOwnerPager"},// Primary Pager
      {"HP-UX Standard Groups Definition","General Information","10","ComputerSystem","SecondaryOwnerPager"},// Secondary Pager
      {"HP-UX Standard Groups Definition","General Information","12","ComputerSystem","OtherIdentifyingInfo"},// Product Number - Serial Number String
      {"HP-UX Standard Groups Definition","General Information","13","ComputerSystem","SerialNumber"},// Serial Number
      {"HP-UX Standard Groups Definition","General Information","14","ComputerSystem","IdentificationNumber"},// Part Number


// Operating System Group
      {"HP-UX Standard Groups Definition","Operating System","1","OperatingSystem","OperatingSystemID"},//OperatingSystemID
      {"HP-UX Standard Groups Definition","Operating System","2","OperatingSystem","Name"},// OperatingSystemName
      {"HP-UX Standard Groups Definition","Operating System","3","OperatingSystem","Version"},// OperatingSystemVersion
      {"HP-UX Standard Groups Definition","Operating System","5","OperatingSystem","Description"},// OperatingSystemDescription
      {"HP-UX Standard Groups Definition","Operating System","6","OperatingSystem","OperatingSystemCapability"},// OperatingSystemCapability

// Host System Group
      {"HP-UX Standard Groups Definition","Host System","4","OperatingSystem","NumberOfUsers"},// NumberOfUserSinceBoot
      {"HP-UX Standard Groups Definition","Host System","5","OperatingSystem","NumberOfProcesses"},// NumberOfProcesses
      {"HP-UX Standard Groups Definition","Host System","6","OperatingSystem","MaxNumberOfProcesses"},// MaxNumberOfProcesses

// Host Physical Memory Group
      {"HP-UX Standard Groups Definition","Host Physical Memory","1","OperatingSystem","TotalVisibleMemorySize"},// Size


// Host Logical Memory Group
      {"HP-UX Standard Groups Definition","Host Logical Memory","5","OperatingSystem","TotalSwapSpaceSize"},// AvailableMemory
      {"HP-UX Standard Groups Definition","Host Logical Memory","1","LogicalMemory","LogicalMemoryID"},// LogicalMemoryID
      {"HP-UX Standard Groups Definition","Host Logical Memory","2","LogicalMemory","SwapSpaceName"},// SwapSpaceName
      {"HP-UX Standard Groups Definition","Host Logical Memory","3","LogicalMemory","SwapType"},// SwapType
      {"HP-UX Standard Groups Definition","Host Logical Memory","4","LogicalMemory","SwapPriority"},// SwapPriority
      {"HP-UX Standard Groups Definition","Host Logical Memory","6","LogicalMemory","SwapSpaceMinimumSize"},// MinimumSize
      {"HP-UX Standard Groups Definition","Host Logical Memory","7","LogicalMemory","SwapSpaceMaximumSize"},// MaximumSize
      {"HP-UX Standard Groups Definition","Host Logical Memory","8","LogicalMemory","SwapSpaceReservedSize"},// ReservedSize




// Host Processor Group
      {"HP-UX Standard Groups Definition","Host Processor","1","Processor","ProcessorID"},// ProcessorID
      {"HP-UX Standard Groups Definition","Host Processor","2","Processor","FirmwareID"},// FirmwareID
      {"HP-UX Standard Groups Definition","Host Processor","3","Processor","LoadPercentage"},// UtilizationPercentage
      {"HP-UX Standard Groups Definition","Host Processor","4","Processor","CPUStatus"},// Status

// Host File System Group
      {"HP-UX Standard Groups Definition","Host File System","1","FileSystem","FileSystemID"},// FileSystemID
      {"HP-UX Standard Groups Definition","Host File System","2","FileSystem","Name"},// Name(s)
      {"HP-UX Standard Groups Definition","Host File System","3","FileSystem","Root"},// Root
      {"HP-UX Standard Groups Definition","Host File System","4","FileSystem","RemoteMountPointName"},// RemoteMountPointName
      {"HP-UX Standard Groups Definition","Host File System","5","FileSystem","FileSystemType"},// FileSystemType
      {"HP-UX Standard Groups Definition","Host File System","6","FileSystem","ReadOnly"},// ReadOnly
      {"HP-UX Standard Groups Definition","Host File System","7","FileSystem","Bootable"},// Bootable
      {"HP-UX Standard Groups Definition","Host File System","12","FileSystem","TotalINodes"},// TotalINodes
      {"HP-UX Standard Groups Definition","Host File System","13","FileSystem","FreeINodes"},// FreeINodes
      {"HP-UX Standard Groups Definition","Host File System","14","FileSystem","FileSystemSize"},// FileSystemSize
      {"HP-UX Standard Groups Definition","Host File System","15","FileSystem","AvailableSpace"},// AvailableSpace
      {"HP-UX Standard Groups Definition","Host File System","16","FileSystem","ReservedCapacity"},// ReservedCapacity


// Process Information Group
      {"HP-UX Standard Groups Definition","Process Information","1","Process","Handle"},// ProcessId
      {"HP-UX Standard Groups Definition","Process Information","2","Process","ParentProcessID"},// ParentProcessId
      {"HP-UX Standard Groups Definition","Process Information","3","Process","ProcessGroupID"},// ProcessGroupID
      {"HP-UX Standard Groups Definition","Process Information","4","Process","RealUserID"},// RealUserID
      {"HP-UX Standard Groups Definition","Process Information","5","Process","ProcessTTY"},// ProcessTTY
      {"HP-UX Standard Groups Definition","Process Information","6","Process","Name"},// ProcessName
      {"HP-UX Standard Groups Definition","Process Information","7","Process","ModulePath"},// ModulePath
      {"HP-UX Standard Groups Definition","Process Information","8","Process","Parameters"},// Parameter
      {"HP-UX Standard Groups Definition","Process Information","9","Process","ExecutionState"},// ExecutionState
      {"HP-UX Standard Groups Definition","Process Information","10","Process","Priority"},// Priority
      {"HP-UX Standard Groups Definition","Process Information","11","Process","ProcessNiceValue"},// ProcessNiceValue
      {"HP-UX Standard Groups Definition","Process Information","12","Process","ProcessCPUTime"},// CPUTime
      {"HP-UX Standard Groups Definition","Process Information","13","Process","KernelModeTime"},// KernelModeTime
      {"HP-UX Standard Groups Definition","Process Information","14","Process","UserModeTime"},// UserModeTime
      {"HP-UX Standard Groups Definition","Process Information","15","Process","ProcessRealTotal"},// ProcessRealTotal
      {"HP-UX Standard Groups Definition","Process Information","16","Process","ProcessRealText"},// ProcessRealText
      {"HP-UX Standard Groups Definition","Process Information","17","Process","ProcessRealData"},// ProcessRealData
      {"HP-UX Standard Groups Definition","Process Information","18","Process","ProcessRealStack"},// ProcessRealStack
      {"HP-UX Standard Groups Definition","Process Information","19","Process","ProcessVirtualText"},// ProcessVirtualText
      {"HP-UX Standard Groups Definition","Process Information","20","Process","ProcessVirtualData"},// ProcessVirtualData
      {"HP-UX Standard Groups Definition","Process Information","21","Process","ProcessVirtualStack"},// ProcessVirtualStack
      {"HP-UX Standard Groups Definition","Process Information","22","Process","ProcessVirtualSharedMemory"},// ProcessVirtualSharedMemory
      {"HP-UX Standard Groups Definition","Process Information","23","Process","ProcessVirtualMemoryMappedFileSize"},// ProcessVirtualSharedMemoryMapFileSize

// Host Volume Group Group
      {"HP-UX Standard Groups Definition","Host Volume Group","1","LVMVolumeGroup","LVMVolumeGroupID"},// VolumeGroupID
      {"HP-UX Standard Groups Definition","Host Volume Group","2","LVMVolumeGroup","Name"},// VolumeGroupName
      {"HP-UX Standard Groups Definition","Host Volume Group","3","LVMVolumeGroup","AccessPermission"},// AccessPermission
      {"HP-UX Standard Groups Definition","Host Volume Group","4","LVMVolumeGroup","Status"},// VolumeGroupStatus
      {"HP-UX Standard Groups Definition","Host Volume Group","5","LVMVolumeGroup","PhysicalExtentSize"},// PhysicalExtentSize
      {"HP-UX Standard Groups Definition","Host Volume Group","6","LVMVolumeGroup","Capacity"},// VolumeGroupSize
      {"HP-UX Standard Groups Definition","Host Volume Group","7","LVMVolumeGroup","Allocated"},// AllocatedSize
      {"HP-UX Standard Groups Definition","Host Volume Group","8","LVMVolumeGroup","FreeSpace"},// FreeSpace
      {"HP-UX Standard Groups Definition","Host Volume Group","9","LVMVolumeGroup","MaxNumberOfPVs"},// MaxNumberOfPhysicalVolumes
      {"HP-UX Standard Groups Definition","Host Volume Group","10","LVMVolumeGroup","MaxPEsPerPV"},// MaxPEsPerPhysicalVolume
      {"HP-UX Standard Groups Definition","Host Volume Group","11","LVMVolumeGroup","NumberOfDefinedPVs"},// NumberOfDefinedPhysicalVolumes
      {"HP-UX Standard Groups Definition","Host Volume Group","12","LVMVolumeGroup","NumberOfActivePVs"},// NumberOfActivePhysicalVolumes
      {"HP-UX Standard Groups Definition","Host Volume Group","13","LVMVolumeGroup","MaxNumberOfLVs"},// MaxNumberOfLogicalVolumes
      {"HP-UX Standard Groups Definition","Host Volume Group","14","LVMVolumeGroup","NumberOfDefinedLVs"},// NumberOfDefinedLogicalVolumes
      {"HP-UX Standard Groups Definition","Host Volume Group","15","LVMVolumeGroup","NumberOfActiveLVs"},// NumberOfActiveLogicalVolumes
      {"HP-UX Standard Groups Definition","Host Volume Group","16","LVMVolumeGroup","NumberOfPVGroups"},// NumberOfPhysicalVolumeGroups

// Host Logical Volume Group
      {"HP-UX Standard Groups Definition","Host Logical Volume","1","LVMLogicalVolume","LVMLogicalVolumeID"},// LogicalVolumeID
      {"HP-UX Standard Groups Definition","Host Logical Volume","2","LVMLogicalVolume","Name"},// LogicalVolumeName
      {"HP-UX Standard Groups Definition","Host Logical Volume","3","LVMLogicalVolume","AccessPermission"},// AccessPermission
      {"HP-UX Standard Groups Definition","Host Logical Volume","4","LVMLogicalVolume","Status"},// Availability
      {"HP-UX Standard Groups Definition","Host Logical Volume","5","LVMLogicalVolume","LogicalExtentSize"},// LogicalExtentSize
      {"HP-UX Standard Groups Definition","Host Logical Volume","6","LVMLogicalVolume","Capacity"},// LogicalVolumeSize
      {"HP-UX Standard Groups Definition","Host Logical Volume","7","LVMLogicalVolume","MirrorCopyNumber"},// Mirrors
      {"HP-UX Standard Groups Definition","Host Logical Volume","8","LVMLogicalVolume","LVMVolumeGroupID"},// VolumeGroupID
      {"HP-UX Standard Groups Definition","Host Logical Volume","9","LVMLogicalVolume","ConsistencyRecovery"},// ConsistencyCheckEnforced
      {"HP-UX Standard Groups Definition","Host Logical Volume","10","LVMLogicalVolume","SchedulePolicy"},// ScheduleDiskMirrorWrites
      {"HP-UX Standard Groups Definition","Host Logical Volume","11","LVMLogicalVolume","NumberOfStripes"},// NumberOfStripes
      {"HP-UX Standard Groups Definition","Host Logical Volume","12","LVMLogicalVolume","StripeSize"},// StripeSize
      {"HP-UX Standard Groups Definition","Host Logical Volume","13","LVMLogicalVolume","BadBlockRelocation"},// RelocateBadBlock
      {"HP-UX Standard Groups Definition","Host Logical Volume","14","LVMLogicalVolume","AllocationPolicy"},// AllocationPolicy
      {"HP-UX Standard Groups Definition","Host Logical Volume","15","LVMLogicalVolume","StaledLogicalExtents"},// StiledLogicalExtents
      {"HP-UX Standard Groups Definition","Host Logical Volume","16","LVMLogicalVolume","NumberReadAccesses"},// ReadRate
      {"HP-UX Standard Groups Definition","Host Logical Volume","17","LVMLogicalVolume","NumberWriteAccesses"},// WriteRate

// Host Physical Volume Group
      {"HP-UX Standard Groups Definition","Host Physical Volume","1","LVMPhysicalVolume","LVMPhysicalVolumeID"},// PhysicalVolumeIO
      {"HP-UX Standard Groups Definition","Host Physical Volume","2","LVMPhysicalVolume","Name"},// AlternatePrimaryPath
      {"HP-UX Standard Groups Definition","Host Physical Volume","3","LVMPhysicalVolume","AlternatePVName"},// AlternatePathAffinity
      {"HP-UX Standard Groups Definition","Host Physical Volume","5","LVMPhysicalVolume","LVMVolumeGroupID"},// VolumeGroupID
      {"HP-UX Standard Groups Definition","Host Physical Volume","6","LVMPhysicalVolume","LVMPhysicalVolumeGroupID"},// PhysicalVolumeGroupID
      {"HP-UX Standard Groups Definition","Host Physical Volume","7","LVMPhysicalVolume","Status"},// Status
      {"HP-UX Standard Groups Definition","Host Physical Volume","8","LVMPhysicalVolume","PhysicalExtentSize"},// PhysicalExtentSize
      {"HP-UX Standard Groups Definition","Host Physical Volume","9","LVMPhysicalVolume","Capacity"},// PhysicalVolumeSize
      {"HP-UX Standard Groups Definition","Host Physical Volume","10","LVMPhysicalVolume","Allocated"},// AllocatedSize
      {"HP-UX Standard Groups Definition","Host Physical Volume","11","LVMPhysicalVolume","Free"},// AvailableSize
      {"HP-UX Standard Groups Definition","Host Physical Volume","12","LVMPhysicalVolume","NumberStaledPEs"},// StaleSize

// Host Physical Volume Group Group
      {"HP-UX Standard Groups Definition","Host Physical Volume Group","1","LVMPhysicalVolumeGroup","LVMPhysicalVolumeGroupID"},// PhysicalroupID
      {"HP-UX Standard Groups Definition","Host Physical Volume Group","2","LVMPhysicalVolumeGroup","Name"},// PhysicalVolumeGroupName
      {"HP-UX Standard Groups Definition","Host Physical Volume Group","3","LVMPhysicalVolumeGroup","LVMVolumeGroupID"},// VolumeGroupID


// Network Interface
      {"HP-UX Standard Groups Definition","Network Interface","1","NetworkAdapter","NetworkAdapterID"},// NetworkInterfaceName
      {"HP-UX Standard Groups Definition","Network Interface","2","NetworkAdapter","Name"},// NetworkInterfaceDescription
      {"HP-UX Standard Groups Definition","Network Interface","3","NetworkAdapter","NetworkAddresses"},// NetworkInternetAddress
      {"HP-UX Standard Groups Definition","Network Interface","4","NetworkAdapter","SubnetMask"},// SubnetMask
      {"HP-UX Standard Groups Definition","Network Interface","5","NetworkAdapter","BroadcastAddress"},// BroadcastAddress
      {"HP-UX Standard Groups Definition","Network Interface","6","NetworkAdapter","StatusInfo"},// NetworkInterfaceStatus
      {"HP-UX Standard Groups Definition","Network Interface","7","NetworkAdapter","DHCPEnabled"},// DHCPEnabled
      {"HP-UX Standard Groups Definition","Network Interface","8","NetworkAdapter","StationAddress"},// HardwareAddress
      {"HP-UX Standard Groups Definition","Network Interface","9","NetworkAdapter","DeviceID"},// LanDevice
      {"HP-UX Standard Groups Definition","Network Interface","10","NetworkAdapter","Hostname"},// HostName

// Static Routing Definition Group
      {"HP-UX Standard Groups Definition","Static Routing Definition","1","IPRoute","IPRouteID"},// StaticRoutingID
      {"HP-UX Standard Groups Definition","Static Routing Definition","2","IPRoute","IPDestinationAddress"},// DestinationAddress
      {"HP-UX Standard Groups Definition","Static Routing Definition","3","IPRoute","IPDestinationMask"},// DestinationMask
      {"HP-UX Standard Groups Definition","Static Routing Definition","4","IPRoute","NextHop"},// NextHopAddress
      {"HP-UX Standard Groups Definition","Static Routing Definition","5","IPRoute","RouteCount"},// AdditionalCost
      {"HP-UX Standard Groups Definition","Static Routing Definition","6","IPRoute","RouteArgument"},// Interface

// DNS Configuration Group
      {"HP-UX Standard Groups Definition","DNS Configuration","1","DNSAdminDomain","Name"},// DomainName
      {"HP-UX Standard Groups Definition","DNS Configuration","2","DNSAdminDomain","SearchList"},// SearchDomainNames
      {"HP-UX Standard Groups Definition","DNS Configuration","3","DNSAdminDomain","Addresses"},// NameServerAddresses

// NIS Configuration Group
      {"HP-UX Standard Groups Definition","NIS Configuration","1","NISAdminDomain","Name"},// NISDomainName
      {"HP-UX Standard Groups Definition","NIS Configuration","2","NISAdminDomain","IsMasterServer"},// IsMaster
      {"HP-UX Standard Groups Definition","NIS Configuration","3","NISAdminDomain","IsSlaveServer"},// IsSlave
      {"HP-UX Standard Groups Definition","NIS Configuration","4","NISAdminDomain","ServerWaitFlag"},// NISServerWaitFlag

// NTP Configuration
      {"HP-UX Standard Groups Definition","NTP Configuration","1","NTPAdminDomain","ServerAddress"},// NTPServerAddress

// Kernel Configure Group
      {"HP-UX Standard Groups Definition","Kernel Configure Group","1","BaseKernelParameter","BaseKernelParameterID"},// KernelParameterName
      {"HP-UX Standard Groups Definition","Kernel Configure Group","2","BaseKernelParameter","SettingID"},// KernelParameterSetting
      {"HP-UX Standard Groups Definition","Kernel Configure Group","3","BaseKernelParameter","CurrentValue"},// KernelParameterValue

// Host Device Group
      {"HP-UX Standard Groups Definition","Host Device","1","Device","DeviceID"},// DeviceID
      {"HP-UX Standard Groups Definition","Host Device","2","Device","Type"},// DeviceType
      {"HP-UX Standard Groups Definition","Host Device","3","Device","Description"},// DeviceDescription
      {"HP-UX Standard Groups Definition","Host Device","4","Device","DeviceIdentifier"},// DeviceIdentificationNumber
      {"HP-UX Standard Groups Definition","Host Device","5","Device","Availability"},// DeviceAvailibility
      {"HP-UX Standard Groups Definition","Host Device","6","Device","Errors"},// DeviceError
      {"HP-UX Standard Groups Definition","Host Device","7","Device","HardwarePath"},// HardwarePath
      {"HP-UX Standard Groups Definition","Host Device","8","Device","HardwareType"},// HardwareType
      {"HP-UX Standard Groups Definition","Host Device","9","Device","DeviceClass"},// DeviceClass
      {"HP-UX Standard Groups Definition","Host Device","10","Device","Driver"},// DriverType

// Host Storage Group
      {"HP-UX Standard Groups Definition","Host Storage","1","Storage","StorageID"},// StorageName
      {"HP-UX Standard Groups Definition","Host Storage","2","Storage","Type"},// StorageType
      {"HP-UX Standard Groups Definition","Host Storage","3","Storage","Description"},// StorageDescription
      {"HP-UX Standard Groups Definition","Host Storage","4","Storage","MaxMediaSize"},// MediaSize
      {"HP-UX Standard Groups Definition","Host Storage","5","Storage","DefaultBlockSize"},// BlockSize

// Bundles Group
      {"HP-UX Installed Software Definition","Bundles","1","Bundle","IdentifyingNumber"},// BundleIDNumber
      {"HP-UX Installed Software Definition","Bundles","2","Bundle","Name"},// BundleName
      {"HP-UX Installed Software Definition","Bundles","3","Bundle","Architecture"},// Architecture
      {"HP-UX Installed Software Definition","Bundles","4","Bundle","Location"},// Location
      {"HP-UX Installed Software Definition","Bundles","5","Bundle","QualifierID"},// Qualifier
      {"HP-UX Installed Software Definition","Bundles","6","Bundle","Version"},// Version
      {"HP-UX Installed Software Definition","Bundles","7","Bundle","Vendor"},// Vendor
      {"HP-UX Installed Software Definition","Bundles","8","Bundle","CreateTime"},// CreateTime
      {"HP-UX Installed Software Definition","Bundles","9","Bundle","Description"},// Description
      {"HP-UX Installed Software Definition","Bundles","10","Bundle","ModificationTime"},// ModificationTime
      {"HP-UX Installed Software Definition","Bundles","11","Bundle","Size"},// Size
      {"HP-UX Installed Software Definition","Bundles","12","Bundle","Caption"},// Caption
      {"HP-UX Installed Software Definition","Bundles","13","Bundle","Copyright"},// Copyright
      {"HP-UX Installed Software Definition","Bundles","14","Bundle","Directory"},// Directory
      {"HP-UX Installed Software Definition","Bundles","15","Bundle","InstanceIdentifier"},// InstanceIdentifier
      {"HP-UX Installed Software Definition","Bundles","16","Bundle","IsLocatable"},// IsLocatable
      {"HP-UX Installed Software Definition","Bundles","17","Bundle","LayoutVersion"},// LayoutVersion
      {"HP-UX Installed Software Definition","Bundles","18","Bundle","MachineType"},// MachineType
      {"HP-UX Installed Software Definition","Bundles","19","Bundle","SKUNumber"},// SKUNumber
      {"HP-UX Installed Software Definition","Bundles","20","Bundle","OperatingSystemName"},// OperatingSystemName
      {"HP-UX Installed Software Definition","Bundles","21","Bundle","OperatingSystemRelease"},// OperatingSystemRelease
      {"HP-UX Installed Software Definition","Bundles","22","Bundle","OperatingSystemVersion"},// OperatingSystemVersion
      {"HP-UX Installed Software Definition","Bundles","23","Bundle","IsPatch"},// IsPatch
      {"HP-UX Installed Software Definition","Bundles","24","Bundle","InstallSource"},// InstallSource
      {"HP-UX Installed Software Definition","Bundles","25","Bundle","DataModelRevision"},// DataModelRevision
      {"HP-UX Installed Software Definition","Bundles","26","Bundle","InstallDate"},// InstallDate

// Bundle Contents Group
      {"HP-UX Installed Software Definition","Bundle Contents","1","BundleContents","Bundle"},// BundleID
      {"HP-UX Installed Software Definition","Bundle Contents","2","BundleContents","BundleContentsID"},// ContentBundleID
      {"HP-UX Installed Software Definition","Bundle Contents","3","BundleContents","Content"},// ContentProductID

// Products Group
      {"HP-UX Installed Software Definition","Products","1","Product","IdentifyingNumber"},// ProductIDNumber
      {"HP-UX Installed Software Definition","Products","2","Product","Name"},// ProductName
      {"HP-UX Installed Software Definition","Products","3","Product","Architecture"},// Architecture
      {"HP-UX Installed Software Definition","Products","4","Product","Location"},// Location
      {"HP-UX Installed Software Definition","Products","5","Product","QualifierID"},// Qualifier
      {"HP-UX Installed Software Definition","Products","6","Product","Version"},// Version
      {"HP-UX Installed Software Definition","Products","7","Product","Vendor"},// Vendor
      {"HP-UX Installed Software Definition","Products","8","Product","CreateTime"},// CreateTime
      {"HP-UX Installed Software Definition","Products","9","Product","Description"},// Description
      {"HP-UX Installed Software Definition","Products","10","Product","ModificationTime"},// ModificationTime
      {"HP-UX Installed Software Definition","Products","11","Product","Size"},// Size
      {"HP-UX Installed Software Definition","Products","12","Product","Caption"},// Caption
      {"HP-UX Installed Software Definition","Products","13","Product","AllFilesets"},// AllFilesets
      {"HP-UX Installed Software Definition","Products","14","Product","ControlDirectory"},// ControlDirectory
      {"HP-UX Installed Software Definition","Products","15","Product","Copyright"},// Copyright
      {"HP-UX Installed Software Definition","Products","16","Product","Directory"},// Directory
      {"HP-UX Installed Software Definition","Products","17","Product","InstanceIdentifier"},// InstanceIdentifier
      {"HP-UX Installed Software Definition","Products","18","Product","IsLocatable"},// IsLocatable
      {"HP-UX Installed Software Definition","Products","19","Product","PostKernelPath"},// PostKernelPath
      {"HP-UX Installed Software Definition","Products","20","Product","LayoutVersion"},// LayoutVersion
      {"HP-UX Installed Software Definition","Products","21","Product","MachineType"},// MachineType
      {"HP-UX Installed Software Definition","Products","22","Product","SKUNumber"},// SKUNumber
      {"HP-UX Installed Software Definition","Products","23","Product","OperatingSystemName"},// OperatingSystemName
      {"HP-UX Installed Software Definition","Products","24","Product","OperatingSystemRelease"},// OperatingSystemRelease
      {"HP-UX Installed Software Definition","Products","25","Product","OperatingSystemVersion"},// OperatingSystemVersion
      {"HP-UX Installed Software Definition","Products","26","Product","IsPatch"},// IsPatch
      {"HP-UX Installed Software Definition","Products","27","Product","InstallSource"},// InstallSource
      {"HP-UX Installed Software Definition","Products","28","Product","DataModelRevision"},// DataModelRevision
      {"HP-UX Installed Software Definition","Products","29","Product","InstallDate"},// InstallDate

// Filesets Group(sub)
      {"HP-UX Installed Software Definition","Filesets","1","Fileset","SoftwareElementID"},// SoftwareElementID
      {"HP-UX Installed Software Definition","Filesets","2","Fileset","Name"},// FilesetName
      {"HP-UX Installed Software Definition","Filesets","3","Fileset","CreateTime"},// CreateTime
      {"HP-UX Installed Software Definition","Filesets","4","Fileset","Description"},// Description
      {"HP-UX Installed Software Definition","Filesets","5","Fileset","ModificationTime"},// ModificationTime
      {"HP-UX Installed Software Definition","Filesets","6","Fileset","Size"},// Size
      {"HP-UX Installed Software Definition","Filesets","7","Fileset","Caption"},// Caption
      {"HP-UX Installed Software Definition","Filesets","8","Fileset","ControlDirectory"},// ControlDirectory
      {"HP-UX Installed Software Definition","Filesets","9","Fileset","IsKernel"},// IsKernel
      {"HP-UX Installed Software Definition","Filesets","10","Fileset","IsLocatable"},// IsLocatable
      {"HP-UX Installed Software Definition","Filesets","11","Fileset","IsReboot"},// IsReboot
      {"HP-UX Installed Software Definition","Filesets","12","Fileset","Location"},// Location
      {"HP-UX Installed Software Definition","Filesets","13","Fileset","MediaSequenceList"},// MediaSeqList
      {"HP-UX Installed Software Definition","Filesets","14","Fileset","Version"},// Revision
      {"HP-UX Installed Software Definition","Filesets","15","Fileset","SoftwareElementState"},// SoftwareElementState
      {"HP-UX Installed Software Definition","Filesets","16","Fileset","DataModelRevision"},// DataModelRevision
      {"HP-UX Installed Software Definition","Filesets","17","Fileset","InstanceIdentifier"},// InstanceIdentifier
      {"HP-UX Installed Software Definition","Filesets","18","Fileset","InstallDate"},// InstallDate
      {"HP-UX Installed Software Definition","Filesets","19","Fileset","Architecture"},// Architecture
      {"HP-UX Installed Software Definition","Filesets","20","Fileset","MachineType"},// MachineType
      {"HP-UX Installed Software Definition","Filesets","21","Fileset","OperatingSystemName"},// OperatingSystemName
      {"HP-UX Installed Software Definition","Filesets","22","Fileset","OperatingSystemRelease"},// OperatingSystemRelease
      {"HP-UX Installed Software Definition","Filesets","23","Fileset","OperatingSystemVersion"},// OperatingSystemVersion
      {"HP-UX Installed Software Definition","Filesets","24","Fileset","InstallSource"},// InstallSource
      {"HP-UX Installed Software Definition","Filesets","25","Fileset","IsPatch"},// IsPatch
      {"HP-UX Installed Software Definition","Filesets","26","Fileset","IsSparse"},// IsSparse
      {"HP-UX Installed Software Definition","Filesets","27","Fileset","PatchState"},// PatchState
      {"HP-UX Installed Software Definition","Filesets","28","Fileset","AppliedTo"},// AppliedTo
      {"HP-UX Installed Software Definition","Filesets","29","Fileset","SupercededBy"},// SupercededBy
      {"HP-UX Installed Software Definition","Filesets","30","Fileset","SavedFilesDirectory"},// SavedFilesDirectory


  };


  // a string that separates the table name and attribute name to serve as a key
  private static final String hashSeparator = ":";

  // the table of standard groups table names and attribute names and their DMI reference,
  // filled once by init()
  private static Hashtable dataTable = new Hashtable();


  // the table of standard groups table names and the number of
  // attributes in each group
  private static Hashtable numberOfKeysTable = new Hashtable();


  // Table (literally) of the attributes in each group
  private static final String[][] staticNumberOfAttributes = {

    {"HP-UX Standard Groups Definition","General Information","14"},
    {"HP-UX Standard Groups Definition","Operating System","6"},
    {"HP-UX Standard Groups Definition","Host System","16"},
    {"HP-UX Standard Groups Definition","Host Logical Memory","11"},
    {"HP-UX Standard Groups Definition","Host Physical Memory","1"},
    {"HP-UX Standard Groups Definition","Host Device","10"},
    {"HP-UX Standard Groups Definition","Host Storage","7"},
    {"HP-UX Standard Groups Definition","Host Processor","4"},
    {"HP-UX Standard Groups Definition","Host File System","16"},
    {"HP-UX Standard Groups Definition","Process Information","23"},
    {"HP-UX Standard Groups Definition","Host Volume Group","16"},
    {"HP-UX Standard Groups Definition","Host Logical Volume","17"},
    {"HP-UX Standard Groups Definition","Host Physical Volume","12"},
    {"HP-UX Standard Groups Definition","Host Physical Volume Group","3"},
    {"HP-UX Standard Groups Definition","Network Interface","10"},
    {"HP-UX Standard Groups Definition","Static Routing Definition","6"},
    {"HP-UX Standard Groups Definition","DNS Configuration","3"},
    {"HP-UX Standard Groups Definition","NIS Configuration","4"},
    {"HP-UX Standard Groups Definition","NTP Configuration","1"},
    {"HP-UX Standard Groups Definition","Kernel Configure Group","3"},
    {"HP-UX Installed Software Definition","Bundles","26"},
    {"HP-UX Installed Software Definition","Bundle Contents","3"},
    {"HP-UX Installed Software Definition","Products","29"},
    {"HP-UX Installed Software Definition","Filesets","30"}

  };





  /**
   *
   * Given the name of a DMI table and attribute, lookup its
   * corresponding mapping to DMI (if it exists)
   */
  public String[] lookupDmiAttr(String tableName, String attrName) {

    // Stays null unless the key is found.
    String[] lookupResult = null;
    // The key must be built exactly as init() built it, with the same separator, or known pairs
    // will miss.
    String key = generateHashCode(tableName, attrName);

    dbg.finest(" UXDMIMappings.lookupDmiAttr() -- Looking for {0} in table {1}",
               new String[] {attrName, tableName});

    // Unknown pairs give null rather than an empty array, so callers must check for null before
    // indexing.
    if (dataTable.containsKey(key)) {

      String[] data = (String[]) dataTable.get(key);

      // A new three-element array is returned on each hit. Changing it does not alter the stored
      // row.
      lookupResult = new String[3];

      lookupResult[0] = data[0]; // collector
      lookupResult[1] = data[1]; // group
      // The order is returned as a string, e.g. "13" for SerialNumber, and is not parsed here.
      lookupResult[2] = data[2]; // order
    }

    return lookupResult;

  }




  /** for debug and testing purposes -- insure that lookups of all the
   *  static mappings in "staticMappings[][]" results in something
   *  other than null
   */

  public void lookupAllMappings() {

    // get the number of elements in the inner loop
    int innerLoopLength = staticMappings[0].length;

    // Each row is looked up by the same columns that init() used for its key. A row whose key was
    // overwritten by a later duplicate still finds a result, namely the later row's values.
    for (int i = 0; i < staticMappings.length; i++) {

      // Column 3 is the table name.
      String tableName = staticMappings[i][3]; // the key records are per staticMappings data structure
      // Column 4 is the attribute name.
      String attrName = staticMappings[i][4]; // the key records are per staticMappings data structure

      String[] result = lookupDmiAttr(tableName, attrName);

      // A null here means the row's key is missing from dataTable. That happens when this runs
      // before init(), which getInstance() prevents.
      if (result == null) {
        dbg.warning(" UXDMIMappings.lookupAllMappings() -- Lookup for {0} {1} {2} resulted in NULL -- ERROR!",
                    new String[] {tableName, hashSeparator, attrName});
      }
      else {
        // The separator is passed only to make the log line read like the stored key.
        dbg.finest(" UXDMIMappings.lookupAllMappings() -- Lookup for {0} {1} {2} resulted in {3}, {4}, {5}",
                   new String[] {tableName, hashSeparator, attrName, result[0], result[1], result[2]});
      }

    }

  }


  /**
   *  Look up the component & group combination in the Hashtable data
   *  structure, and return an int array of that length.   Note the
   *  number of keys is hardcoded; returns null for an unknown
   *  combination.
   */
  public int[] initializeAttrList(String component, String group) {

    // Stays null unless a count is found and parses.
    int[] returnList = null; // to host int array that contains attribute numbers

    // The key uses the component and group names, matching how init() keyed numberOfKeysTable from
    // columns 0 and 1 of staticNumberOfAttributes.
    String key = generateHashCode(component, group);

    // An unknown combination leaves returnList null. Callers get null, not a zero-length array.
    if (numberOfKeysTable.containsKey(key)) {
      String attrListSize = (String) numberOfKeysTable.get(key);

      try {
        // The stored count sets the array length, e.g. "23" for "Process Information" gives an
        // int[23] filled with zeros.
        int size = Integer.parseInt(attrListSize);
        // The array length comes only from staticNumberOfAttributes, not from how many rows
        // staticMappings holds for that group.
        returnList = new int[size];
      }
      catch (NumberFormatException e) {
        // A count that is not an integer is logged with its key, and the method still returns
        // null.
        dbg.error(" UXDMIMappings.initializeAttrList() -- Internal Error: invalid number, \"{0}\", of attributes for key \"{1}\"",
                  new String[] {attrListSize, key});
      }

    }

    // Returns null either when the key is absent or when the count could not be parsed.
    return returnList;

  }



  /** for debugging, print out all the mappings */
  public static void printAllMappings() {

    // get the number of elements in the inner loop
    int innerLoopLength = staticMappings[0].length;

    // All rows are gathered into one buffer, so the output is a single log record.
    StringBuffer s = new StringBuffer();


    // Every row in staticMappings is visited.
    for (int i = 0; i < staticMappings.length; i++) {

      // Every row is assumed to have as many columns as row 0, which holds for the five-column
      // rows above.
      for (int j = 0; j < innerLoopLength; j++) {
        s.append(staticMappings[i][j]);
        // Within a row, a comma goes between fields but not after the last one.
        if (j < (innerLoopLength - 1)) {
          s.append(", ");
        }
      }
    }

    // The buffer is passed as the format argument, and its text is what gets logged.
    dbg.finest(" UXDMIMappings.printAllMappings() -- {0}",
               new Object[] {s});

  }



  /** joins the table name and attribute name with the separator to form a lookup key */
  private static String generateHashCode(String tableName, String attrName) {

    // The result is table + ":" + attribute, e.g. "LVMVolumeGroup:Capacity". StringBuffer writes a
    // null argument as "null", so a null name still produces a key rather than throwing. A name
    // that itself contains ':' can yield the same key as a different pair.
    return new StringBuffer().append(tableName).append(hashSeparator).append(attrName).toString();

  }



}
