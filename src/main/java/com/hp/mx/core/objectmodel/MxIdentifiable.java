/*
 * Defines the contract for objects that report both an integer class ID and a string class index
 * ID, and holds the table of known class IDs such objects can return. Most entries come in pairs:
 * an int constant followed by a String constant for the same class. The IDs fall into bands: 1 to
 * 23 for core management objects (15 to 19 unused), 501 to 604 for WBEM and related classes (551
 * to 579 unused), and 700 to 705 for reporting. Every int value is distinct except
 * HP_NODE_CLASS_ID, which reuses HP_CLUSTER_CLASS_ID. Interface fields are implicitly public
 * static final compile-time constants, so their values are inlined into the classes that read
 * them, and changing a number means rebuilding those classes.
 */
package com.hp.mx.core.objectmodel;

/**
 * An interface implemented by a class which can be externally identified by
 * class.
 */

public interface MxIdentifiable
{

    /**
     * Zero is assigned to no other class constant in this interface, so a getClassID result of 0
     * can be told apart from every listed ID; only UNINITIALIZED_CLASS_ID uses it. The first real
     * ID, TOOLBOX_CLASS_ID, starts at 1.
     */
    public static final int UNINITIALIZED_CLASS_ID = 0;

    /**
     * Get the class ID for all MxIdentifiable objects. All MxIdentifiable
     * objects have a class ID
     * 
     * @return The ID of the object.
     * 
     */
    public int getClassID();

    /**
     * Gets the class index ID for the MxIdentifiable object.
     * 
     * @return The class index ID of the object.
     */
    public String getClassIndexId();

    /**
     * Toolbox constant
     */
    public static final int TOOLBOX_CLASS_ID = 1;

    /**
     * Toolbox string constant
     */
    public static final String TOOLBOX_CLASS_ID_STR = "MxToolBox";

    /**
     * ManagedNodeGroup
     */
    public static final int NODE_GROUP_CLASS_ID = 2;

    /**
     * Node group string constant
     */
    public static final String NODE_GROUP_CLASS_STR = "MxNodeGroup";

    /**
     * Node Class ID
     */
    public static final int NODE_CLASS_ID = 3;

    /**
     * Node Class ID string
     */
    public static final String NODE_CLASS_ID_STR = "DeviceKeys";

    /**
     * User ID
     */
    public static final int USER_CLASS_ID = 4;

    /**
     * User ID
     */
    public static final String USER_CLASS_ID_STR = "MxUser";

    /**
     * Tool ID
     */
    public static final int TOOL_CLASS_ID = 5;

    /**
     * Tool ID string
     */
    public static final String TOOL_CLASS_ID_STR = "MxTool";

    /**
     * Member Node ID
     */
    public static final int MEMBER_NODE_CLASS_ID = 6;

    /**
     * Member node string
     */
    public static final String MEMBER_NODE_CLASS_STR = "MxMemberNode";

    /**
     * Member Group ID
     */
    public static final int MEMBER_GROUP_CLASS_ID = 7;

    /**
     * Member Group ID
     */
    public static final String MEMBER_GROUP_CLASS_ID_STR = "MxMemberGroup";

    /**
     * Hardware Device ID
     */
    public static final int HARDWARE_DEVICE_CLASS_ID = 8;

    /**
     * Hardware Device ID
     */
    public static final String HARDWARE_DEVICE_CLASS_ID_STR = "MxHardwareDevice";

    /**
     * Authorization ID
     */
    public static final int AUTHORIZATION_CLASS_ID = 9;

    /**
     * Authorization ID
     */
    public static final String AUTHORIZATION_CLASS_ID_STR = "MxAuthorization";

    /**
     * Task ID
     */
    public static final int TASK_CLASS_ID = 10;

    /**
     * Task Class Id string
     */
    public static final String TASK_CLASS_ID_STR = "TaskObject";

    /**
     * Job Class ID
     */
    public static final int JOB_CLASS_ID = 11;

    /**
     * Job Class ID
     */
    public static final String JOB_CLASS_ID_STR = "MxJob";

    /**
     * Target Status
     */
    public static final int TARGET_STATUS_CLASS_ID = 12;

    /**
     * Target Status
     */
    public static final String TARGET_STATUS_CLASS_ID_STR = "MxTargetStatus";

    /**
     * Event class ID
     */
    public static final int EVENT_CLASS_ID = 13;

    /**
     * Event class identifier.
     */
    public static final String EVENT_CLASS_ID_STR = "EventObject";

    /**
     * Event type class ID
     */
    public static final int EVENT_TYPE_CLASS_ID = 14;

    /**
     * Event type class identifier.
     */
    public static final String EVENT_TYPE_CLASS_ID_STR = "EventTypeObject";

    /**
     * MxWMIProxy Class ID
     */
    public static final int WMIPROXY_CLASS_ID = 20;

    /**
     * MxWMIProxy Class identifier string
     */
    public static final String WMIPROXY_CLASS_ID_STR = "MxWMIProxy";

    /**
     * MxQuery class Id.
     */
    public static final int MXQUERY_CLASS_ID = 21;

    /**
     * MxQuery class id string.
     */
    public static final String MXQUERY_CLASS_ID_STR = "MxQuery";

    /**
     * Managed object Class ID.
     */
    public static final int MGMTPATH_CLASS_ID = 22;

    /**
     * Managed object Class identifier string.
     */
    public static final String MGMTPATH_CLASS_ID_STR = "MgmtPath";

    /**
     * User group ID
     */
    public static final int USERGROUP_CLASS_ID = 23;

    /**
     * User group string
     */
    public static final String USERGROUP_CLASS_ID_STR = "MxUserGroup";

    /* WBEM classes */
    public static final int CIM_COMPUTERSYSTEM_CLASS_ID                   = 501;
    /**
     * Each WBEM int constant in this block is followed by its String counterpart, and the ints run
     * without gaps from 501 up to HP_CLUSTER_CLASS_ID at 550. A new class added here must take an
     * unused number, or it will collide with an existing entry in any lookup keyed by class ID.
     */
    public static final String CIM_COMPUTERSYSTEM_CLASS_ID_STR            = "CIM_ComputerSystem";
    /**
     * The CIM_ entries from 501 to 525 appear in alphabetical order of their class names, so the
     * numbers follow that order rather than any grouping by device kind.
     */
    public static final int CIM_CHASSIS_CLASS_ID                          = 502;
    public static final String CIM_CHASSIS_CLASS_ID_STR                   = "CIM_Chassis";
    public static final int CIM_CONFIGURATIONCAPACITY_CLASS_ID            = 503;
    public static final String CIM_CONFIGURATIONCAPACITY_CLASS_ID_STR     = "CIM_ConfigurationCapacity";
    public static final int CIM_CONTROLLER_CLASS_ID                       = 504;
    public static final String CIM_CONTROLLER_CLASS_ID_STR                = "CIM_Controller";
    public static final int CIM_DEVICESOFTWARE_CLASS_ID                   = 505;
    public static final String CIM_DEVICESOFTWARE_CLASS_ID_STR            = "CIM_DeviceSoftware";
    public static final int CIM_DISKDRIVE_CLASS_ID                        = 506;
    public static final String CIM_DISKDRIVE_CLASS_ID_STR                 = "CIM_DiskDrive";
    public static final int CIM_FILESYSTEM_CLASS_ID                       = 507;
    public static final String CIM_FILESYSTEM_CLASS_ID_STR                = "CIM_FileSystem";
    public static final int CIM_IPROUTE_CLASS_ID                          = 508;
    /**
     * String values in this block are kept exactly as written, including their mixed case, so code
     * that compares them by text must match each value character for character.
     */
    public static final String CIM_IPROUTE_CLASS_ID_STR                   = "CIM_IPRoute";
    public static final int CIM_LOGICALDEVICE_CLASS_ID                    = 509;
    public static final String CIM_LOGICALDEVICE_CLASS_ID_STR             = "CIM_LogicalDevice";
    public static final int CIM_LOGICALDISK_CLASS_ID                      = 510;
    public static final String CIM_LOGICALDISK_CLASS_ID_STR               = "CIM_LOGICALDISK";
    public static final int CIM_MEDIAACCESSDEVICE_CLASS_ID                = 511;
    public static final String CIM_MEDIAACCESSDEVICE_CLASS_ID_STR         = "CIM_MediaAccessDevice";
    public static final int CIM_MEMORY_CLASS_ID                           = 512;
    public static final String CIM_MEMORY_CLASS_ID_STR                    = "CIM_Memory";
    public static final int CIM_NETWORKADAPTER_CLASS_ID                   = 513;
    public static final String CIM_NETWORKADAPTER_CLASS_ID_STR            = "CIM_NetworkAdapter";
    public static final int CIM_OPERATINGSYSTEM_CLASS_ID                  = 514;
    public static final String CIM_OPERATINGSYSTEM_CLASS_ID_STR           = "CIM_OperatingSystem";
    public static final int CIM_PHYSICALELEMENT_CLASS_ID                  = 515;
    public static final String CIM_PHYSICALELEMENT_CLASS_ID_STR           = "CIM_PhysicalElement";
    public static final int CIM_PHYSICALMEDIA_CLASS_ID                    = 516;
    public static final String CIM_PHYSICALMEDIA_CLASS_ID_STR             = "CIM_PhysicalMedia";
    public static final int CIM_PHYSICALMEMORY_CLASS_ID                   = 517;
    public static final String CIM_PHYSICALMEMORY_CLASS_ID_STR            = "CIM_PhysicalMemory";
    public static final int CIM_POWERSUPPLY_CLASS_ID                      = 518;
    public static final String CIM_POWERSUPPLY_CLASS_ID_STR               = "CIM_PowerSupply";
    public static final int CIM_PROCESS_CLASS_ID                          = 519;
    public static final String CIM_PROCESS_CLASS_ID_STR                   = "CIM_Process";
    public static final int CIM_PROCESSOR_CLASS_ID                        = 520;
    public static final String CIM_PROCESSOR_CLASS_ID_STR                 = "CIM_Processor";
    public static final int CIM_Rack_CLASS_ID                             = 521;
    public static final String CIM_Rack_CLASS_ID_STR                      = "CIM_Rack";
    public static final int CIM_SCSICONTROLLER_CLASS_ID                   = 522;
    public static final String CIM_SCSICONTROLLER_CLASS_ID_STR            = "CIM_SCSIController";
    public static final int CIM_SENSOR_CLASS_ID                           = 523;
    public static final String CIM_SENSOR_CLASS_ID_STR                    = "CIM_Sensor";
    public static final int CIM_SLOT_CLASS_ID                             = 524;
    public static final String CIM_SLOT_CLASS_ID_STR                      = "CIM_Slot";
    public static final int CIM_SOFTWAREELEMENT_CLASS_ID                  = 525;
    public static final String CIM_SOFTWAREELEMENT_CLASS_ID_STR           = "CIM_SoftwareElement";
	/**
	 * Numbering continues directly from the CIM_ entries, with no gap between 525 and 526, even
	 * though this pair is indented with tabs instead of spaces.
	 */
	public static final int DC_PROLIANTHOST_CLASS_ID                      = 526;
	public static final String DC_PROLIANTHOST_CLASS_ID_STR               = "DC_ProliantHost";
	
	/**
	 * The HPUX_ entries take the next twelve consecutive values, 527 to 538, again in alphabetical
	 * order of their class names.
	 */
	public static final int HPUX_BASEKERNELPARAMETER_CLASS_ID             = 527;
    public static final String HPUX_BASEKERNELPARAMETER_CLASS_ID_STR      = "HPUX_BaseKernelParameter";
    public static final int HPUX_BUNDLE_CLASS_ID                          = 528;
    public static final String HPUX_BUNDLE_CLASS_ID_STR                   = "HPUX_Bundle";
    public static final int HPUX_DNSSERVICE_CLASS_ID                      = 529;
    public static final String HPUX_DNSSERVICE_CLASS_ID_STR               = "HPUX_DNSService";
    public static final int HPUX_FILESET_CLASS_ID                         = 530;
    public static final String HPUX_FILESET_CLASS_ID_STR                  = "HPUX_Fileset";
    public static final int HPUX_HFS_CLASS_ID                             = 531;
    /**
     * This string constant's name omits CLASS, unlike its neighbours, so code that reads it must
     * use the name exactly as it stands here.
     */
    public static final String HPUX_HFS_ID_STR                            = "HPUX_HFS";
    public static final int HPUX_LOGICALVOLUME_CLASS_ID                   = 532;
    public static final String HPUX_LOGICALVOLUME_CLASS_ID_STR            = "HPUX_LogicalVolume";
    public static final int HPUX_NISSERVERSERVICE_CLASS_ID                   = 533;
    public static final String HPUX_NISSERVERSERVICE_CLASS_ID_STR            = "HPUX_NISServerService";
    public static final int HPUX_NTPSERVICE_CLASS_ID                      = 534;
    public static final String HPUX_NTPSERVICE_CLASS_ID_STR               = "HPUX_NTPService";
    public static final int HPUX_PHYSICALVOLUME_CLASS_ID                  = 535;
    public static final String HPUX_PHYSICALVOLUME_CLASS_ID_STR           = "HPUX_PhysicalVolume";
    public static final int HPUX_PHYSICALVOLUMEGROUP_CLASS_ID                         = 536;
    public static final String HPUX_PHYSICALVOLUMEGROUP_CLASS_ID_STR                  = "HPUX_PhysicalVolumeGroup";
    public static final int HPUX_PRODUCT_CLASS_ID                                     = 537;
    public static final String HPUX_PRODUCT_CLASS_ID_STR                              = "HPUX_Product";
    public static final int HPUX_VOLUMEGROUP_CLASS_ID                                 = 538;
    public static final String HPUX_VOLUMEGROUP_CLASS_ID_STR                          = "HPUX_VolumeGroup";
    
    // Snapshot classes
    public static final int NODESNAPSHOT_CLASS_ID                                     = 539;
    /**
     * The snapshot pair takes 539 and 540 directly after the HPUX_ range, which keeps the 501 to
     * 550 run contiguous.
     */
    public static final String NODESNAPSHOT_CLASS_ID_STR                              = "NodeSnapshot";
    public static final int SNAPSHOT_CLASS_ID                                         = 540;
    public static final String SNAPSHOT_CLASS_ID_STR                                  = "Snapshot";
    
    // Collection classes
    public static final int COLLECTION_CLASS_ID                                    = 541;
    /**
     * Collection IDs 541 and 542 pair a collection with its member type, like the group and
     * member-node pairs in the 1 to 23 band.
     */
    public static final String COLLECTION_CLASS_ID_STR                             = "MxCollection";
    public static final int COLLECTION_MEMBER_CLASS_ID                             = 542;
    public static final String COLLECTION_MEMBER_CLASS_ID_STR                      = "MxCollectionMember";
    
    // nPAR-related classes
    public static final int HP_NPARCELL_CLASS_ID                                   = 543;
    /**
     * The nPAR IDs are split across two ranges, 543 to 546 here and 548 to 549 below, with
     * DC_ENCLOSURE_CLASS_ID at 547 between them. A range test such as id >= 543 && id <= 549 would
     * therefore also match the enclosure ID, so nPAR membership needs both ranges checked.
     */
    public static final String HP_NPARCELL_CLASS_ID_STR                            = "HP_NParCell";
    public static final int HP_NPARIOCHASSISSLOT_CLASS_ID                          = 544;
    public static final String HP_NPARIOCHASSISSLOT_CLASS_ID_STR                   = "HP_NParIOChassisSlot";
    public static final int HP_NPARPARTITION_CLASS_ID                              = 545;
    public static final String HP_NPARPARTITION_CLASS_ID_STR                       = "HP_NParPartition";
    public static final int HP_NPARCOMPLEX_CLASS_ID                                = 546;
    /**
     * HP_NPARCOMPLEX_CLASS_ID at 546 closes the first nPAR range; the next value, 547, belongs to
     * a class outside the nPAR set.
     */
    public static final String HP_NPARCOMPLEX_CLASS_ID_STR                         = "HP_NParComplex";
    
    // Another CIM class 
    public static final int DC_ENCLOSURE_CLASS_ID                                  = 547;
    /**
     * This entry sits at 547, inside the span covered by the nPAR IDs, so any code that groups IDs
     * by numeric range must treat 547 separately.
     */
    public static final String DC_ENCLOSURE_CLASS_ID_STR                           = "DC_Enclosure";
    
    // More nPAR-related classes
    public static final int HP_NPARCABINET_CLASS_ID                                = 548;
    /**
     * These two nPAR IDs, 548 and 549, finish the nPAR set begun at 543 and leave 550 for the
     * cluster class.
     */
    public static final String HP_NPARCABINET_CLASS_ID_STR                         = "HP_NParCabinet";
    public static final int HP_NPARIOCHASSIS_CLASS_ID                              = 549;
    public static final String HP_NPARIOCHASSIS_CLASS_ID_STR                       = "HP_NParIOChassis";

    // Cluster class
    public static final int HP_CLUSTER_CLASS_ID                                    = 550;
    /**
     * HP_CLUSTER_CLASS_ID ends the contiguous 501 to 550 run. Because HP_NODE_CLASS_ID and
     * HP_NODE_CLASS_ID_STR below are defined from these two constants, both names always carry
     * identical values. A Java switch over class IDs therefore cannot list both as separate case
     * labels, since that would be a duplicate case and fail to compile. A map keyed by class ID
     * would also hold a single entry for the two names.
     */
    public static final String HP_CLUSTER_CLASS_ID_STR                             = "HP_Cluster";
    /**
     * Same value as HP_CLUSTER_CLASS_ID
     */
    public static final int HP_NODE_CLASS_ID                                       = HP_CLUSTER_CLASS_ID;
    /**
     * Same value as HP_CLUSTER_CLASS_ID_STR
     */
    public static final String HP_NODE_CLASS_ID_STR                                = HP_CLUSTER_CLASS_ID_STR;
    
    // Storage-related CIM classes
    public static final int CIM_SCSIPROTOCOLCONTROLLER_CLASS_ID = 580;
    /**
     * The storage block starts at 580, so 551 to 579 stay unassigned and can take new IDs without
     * renumbering. From here the ints run without gaps to 604.
     */
    public static final String CIM_SCSIPROTOCOLCONTROLLER_CLASS_ID_STR = "CIM_SCSIProtocolController";
    public static final int CIM_SOFTWAREIDENTITY_CLASS_ID = 581;
    public static final String CIM_SOFTWAREIDENTITY_CLASS_ID_STR = "CIM_SoftwareIdentity";
    public static final int CIM_PROTOCOLCONTROLLERFORUNIT_CLASS_ID = 582;
    public static final String CIM_PROTOCOLCONTROLLERFORUNIT_CLASS_ID_STR = "CIM_ProtocolControllerForUnit";
    public static final int CIM_STORAGEVOLUME_CLASS_ID = 583;
    public static final String CIM_STORAGEVOLUME_CLASS_ID_STR = "CIM_StorageVolume";
    /**
     * These two pool-allocation entries lack the CIM_ prefix but still take the next numbers, 584
     * and 585, in the same sequence.
     */
    public static final int SPALLOCATEDFROMSTORAGEPOOL_CLASS_ID = 584;
    public static final String SPALLOCATEDFROMSTORAGEPOOL_CLASS_ID_STR = "SPAllocatedFromStoragePool";
    public static final int SVALLOCATEDFROMSTORAGEPOOL_CLASS_ID = 585;
    public static final String SVALLOCATEDFROMSTORAGEPOOL_CLASS_ID_STR = "SVAllocatedFromStoragePool";
    public static final int CIM_REMOTESERVICEACCESSPOINT_CLASS_ID = 586;
    public static final String CIM_REMOTESERVICEACCESSPOINT_CLASS_ID_STR = "CIM_RemoteServiceAccessPoint";
    public static final int CIM_PHYSICALPACKAGE_CLASS_ID = 587;
    public static final String CIM_PHYSICALPACKAGE_CLASS_ID_STR = "CIM_PhysicalPackage";
    public static final int CIM_PRODUCT_CLASS_ID = 588;
    public static final String CIM_PRODUCT_CLASS_ID_STR = "CIM_Product";
    /**
     * CIM_STORAGEPOOL_CLASS_ID at 589 closes the first storage group; the protocol endpoint and
     * port classes continue at 590.
     */
    public static final int CIM_STORAGEPOOL_CLASS_ID = 589;
    public static final String CIM_STORAGEPOOL_CLASS_ID_STR = "CIM_StoragePool";
    // Protocol endpoint and port CIM classes
    public static final int CIM_IPPROTOCOLENDPOINT_CLASS_ID                  = 590;
    /**
     * The protocol endpoint, iSCSI and port classes occupy 590 to 601 in one consecutive run, with
     * no gaps.
     */
    public static final String CIM_IPPROTOCOLENDPOINT_CLASS_ID_STR           = "CIM_IPProtocolEndpoint";
    public static final int CIM_ISCSICAPABILITIES_CLASS_ID                   = 591;
    public static final String CIM_ISCSICAPABILITIES_CLASS_ID_STR            = "CIM_iSCSICapabilities";
    public static final int CIM_ISCSICONNECTION_CLASS_ID                     = 592;
    public static final String CIM_ISCSICONNECTION_CLASS_ID_STR              = "CIM_iSCSIConnection";
    public static final int CIM_ISCSISESSION_CLASS_ID                        = 593;
    public static final String CIM_ISCSISESSION_CLASS_ID_STR                 = "CIM_iSCSISession";
    public static final int CIM_LOGICALPORTGROUP_CLASS_ID                    = 594;
    public static final String CIM_LOGICALPORTGROUP_CLASS_ID_STR             = "CIM_LogicalPortGroup";
    public static final int CIM_NETWORKPORT_CLASS_ID                                 = 595;
    public static final String CIM_NETWORKPORT_CLASS_ID_STR                          = "CIM_NetworkPort";
    public static final int CIM_PORTCONTROLLER_CLASS_ID                      = 596;
    public static final String CIM_PORTCONTROLLER_CLASS_ID_STR               = "CIM_PortController";
    public static final int CIM_SCSIPROTOCOLENDPOINT_CLASS_ID                = 597;
    public static final String CIM_SCSIPROTOCOLENDPOINT_CLASS_ID_STR         = "CIM_SCSIProtocolEndpoint";
    public static final int CIM_TCPPROTOCOLENDPOINT_CLASS_ID                 = 598;
    public static final String CIM_TCPPROTOCOLENDPOINT_CLASS_ID_STR          = "CIM_TCPProtocolEndpoint";
    /**
     * This pair's string is the longest in the file, so its alignment is shifted, but its value
     * still follows the sequence at 599.
     */
    public static final int CIM_PROTOCOLCONTROLLERACCESSESUNIT_CLASS_ID      = 599;
    public static final String CIM_PROTOCOLCONTROLLERACCESSESUNIT_CLASS_ID_STR = "CIM_ProtocolControllerAccessesUnit";
    public static final int CIM_DEVICESAPIMPLEMENTATION_CLASS_ID             = 600;
    public static final String CIM_DEVICESAPIMPLEMENTATION_CLASS_ID_STR      = "CIM_DeviceSAPImplementation";
    /**
     * CIM_PROTOCOLENDPOINT_CLASS_ID at 601 ends the endpoint run; the plug-in info pair continues
     * at 602.
     */
    public static final int CIM_PROTOCOLENDPOINT_CLASS_ID                    = 601;
    public static final String CIM_PROTOCOLENDPOINT_CLASS_ID_STR             = "CIM_ProtocolEndpoint";

    // PlugInInfo class
    public static final int PLUGININFO_CLASS_ID = 602;
    /**
     * PlugInInfo takes 602, the next number after the endpoint run, even though it is not a CIM
     * class.
     */
    public static final String PLUGININFO_CLASS_ID_STR = "PlugInInfo";
    
    // Media changer CIM class
    public static final int CIM_CHANGERDEVICE_CLASS_ID = 603;
    /**
     * The changer device at 603 and the storage setting at 604 below are the last two WBEM-band
     * IDs; the next assigned number is ALLREPORTS at 700.
     */
    public static final String CIM_CHANGERDEVICE_CLASS_ID_STR = "CIM_ChangerDevice";
    
    // Storage setting CIM class
    public static final int CIM_STORAGESETTING_CLASS_ID = 604;
    /**
     * CIM_STORAGESETTING_CLASS_ID at 604 is the highest value in the WBEM band, so 605 to 699 stay
     * unassigned.
     */
    public static final String CIM_STORAGESETTING_CLASS_ID_STR = "CIM_StorageSetting";
    
    // Reporting-related ids and class id strings
    public static final int ALLREPORTS = 700;
    
    /**
     * ALLREPORTS at 700 has no String partner, unlike the five reporting IDs 701 to 705 that
     * follow. Those five each pair an int with a string, like the other bands.
     */
    public static final int MXREPORT_CLASS_ID = 701;
    public static final String MXREPORT_CLASS_ID_STR = "MxReport";
    public static final int MXCATEGORY_CLASS_ID = 702;
    public static final String MXCATEGORY_CLASS_ID_STR = "MxCategory";
    /**
     * MXITEM_CLASS_ID takes 703, between the category ID at 702 and the report group ID at 704.
     */
    public static final int MXITEM_CLASS_ID = 703;
    public static final String MXITEM_CLASS_ID_STR = "MxItem";
    /**
     * The two group IDs, 704 and 705, follow the report, category and item IDs in the same order:
     * report group first, then category group.
     */
    public static final int MXREPORTGROUP_CLASS_ID = 704;
    public static final String MXREPORTGROUP_CLASS_ID_STR = "MxReportGroup";
    /**
     * MXCATEGORYGROUP_CLASS_ID at 705 is the highest class ID defined in this interface.
     */
    public static final int MXCATEGORYGROUP_CLASS_ID = 705;
    public static final String MXCATEGORYGROUP_CLASS_ID_STR = "MxCategoryGroup";
}
