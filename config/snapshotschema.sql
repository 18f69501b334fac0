# Snapshot data of the nodes (inventory), written and read through Hibernate by
# com.hp.mx.core.persistence.dataaccess.DataOperations, one table per bean of
# com.hp.mx.core.persistence.databean, laid out as its <Bean>.hbm.xml. Column names are the
# beans' field names; the ids are the LUIDs the code assigns (MxGUID).

create table CIM_ChangerDevice (
    changerDevice_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    elementName varchar(255),
    primary key (changerDevice_LUID)
);
create table CIM_ChangerDevice_operationalStatus (
    changerDevice_LUID bigint not null,
    position integer not null,
    operationalStatus smallint,
    primary key (changerDevice_LUID, position)
);
create table CIM_Chassis (
    chassis_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    creationClassName varchar(255),
    tag varchar(255),
    dc_SystemCreationClassName varchar(255),
    dc_SystemName varchar(255),
    serialNumber varchar(255),
    chassisTypes smallint,
    typeDescriptions varchar(255),
    model varchar(255),
    primary key (chassis_LUID)
);
create table CIM_ComputerSystem (
    computerSystem_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    caption varchar(255),
    description varchar(255),
    elementName varchar(255),
    name varchar(255),
    status varchar(255),
    creationClassName varchar(255),
    nameFormat varchar(255),
    primaryOwnerName varchar(255),
    primaryOwnerContact varchar(255),
    dc_PrimaryOwnerPager varchar(255),
    dc_SystemLocation varchar(255),
    dc_HardwareCapability varchar(255),
    r_ProductType varchar(255),
    r_OverallStatus varchar(255),
    r_OperationalStatus varchar(255),
    r_PortCount integer,
    r_PortUtilized integer,
    domain varchar(255),
    primary key (computerSystem_LUID)
);
create table CIM_ComputerSystem_operationalStatus (
    computerSystem_LUID bigint not null,
    position integer not null,
    operationalStatus smallint,
    primary key (computerSystem_LUID, position)
);
create table CIM_ComputerSystem_dedicated (
    computerSystem_LUID bigint not null,
    position integer not null,
    dedicated smallint,
    primary key (computerSystem_LUID, position)
);
create table CIM_DeviceSAPImplementation (
    deviceSAPImplementation_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    antecedent bigint,
    dependent bigint,
    permanentAddress varchar(255),
    primary key (deviceSAPImplementation_LUID)
);
create table CIM_FileSystem (
    fileSystem_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    description varchar(255),
    name varchar(255),
    CSCreationClassName varchar(255),
    CSName varchar(255),
    creationClassName varchar(255),
    fileSystemSize bigint,
    availableSpace bigint,
    r_SizeMB varchar(255),
    r_UsedMB varchar(255),
    r_UsedPercent varchar(255),
    dc_PercentSpaceUsed integer,
    dc_SpaceUsed bigint,
    primary key (fileSystem_LUID)
);
create table CIM_IPProtocolEndpoint (
    IPProtocolEndpoint_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    name varchar(255),
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    iPv4Address varchar(255),
    iPv6Address varchar(255),
    primary key (IPProtocolEndpoint_LUID)
);
create table CIM_IPRoute (
    IPRoute_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    nextHop varchar(255),
    isStatic boolean,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    serviceCreationClassName varchar(255),
    serviceName varchar(255),
    creationClassName varchar(255),
    IPDestinationAddress varchar(255),
    IPDestinationMask varchar(255),
    addressType smallint,
    dc_RouteCount varchar(255),
    dc_RouteArgument varchar(255),
    primary key (IPRoute_LUID)
);
create table CIM_LogicalDevice (
    logicalDevice_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    caption varchar(255),
    description varchar(255),
    name varchar(255),
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    availability smallint,
    lastErrorCode integer,
    otherIdentifyingInfo varchar(255),
    dc_AssociatedDriver varchar(255),
    dc_HardwareType varchar(255),
    primary key (logicalDevice_LUID)
);
create table CIM_LogicalDisk (
    logicalDisk_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    description varchar(255),
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    win32_Size bigint,
    win32_FreeSpace bigint,
    r_SizeMB varchar(255),
    r_UsedMB varchar(255),
    r_UsedPercent varchar(255),
    dc_PercentSpaceUsed integer,
    dc_SpaceUsed bigint,
    blockSize bigint,
    numberOfBlocks bigint,
    primary key (logicalDisk_LUID)
);
create table CIM_LogicalPortGroup (
    logicalPortGroup_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    instanceID varchar(255),
    name varchar(255),
    nameFormat varchar(255),
    primary key (logicalPortGroup_LUID)
);
create table CIM_MediaAccessDevice (
    mediaAccessDevice_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    name varchar(255),
    elementName varchar(255),
    primary key (mediaAccessDevice_LUID)
);
create table CIM_MediaAccessDevice_operationalStatus (
    mediaAccessDevice_LUID bigint not null,
    position integer not null,
    operationalStatus smallint,
    primary key (mediaAccessDevice_LUID, position)
);
create table CIM_NetworkAdapter (
    networkAdapter_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    name varchar(255),
    caption varchar(255),
    fullDuplex boolean,
    maxSpeed bigint,
    permanentAddress varchar(255),
    r_MacAddress varchar(255),
    networkAddresses varchar(255),
    LANEndpoint_OperationalStatus smallint,
    LANEndpoint_ProtocolType smallint,
    ethernet_PortType smallint,
    ethernetPort_MaxDataSize bigint,
    IPProtocolEndpoint_SubnetMask varchar(255),
    octetsReceived bigint,
    octetsTransmitted bigint,
    r_Duplex smallint,
    primary key (networkAdapter_LUID)
);
create table CIM_NetworkPort (
    networkPort_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    elementName varchar(255),
    portType smallint,
    linkTechnology smallint,
    permanentAddress varchar(255),
    portNumber smallint,
    primary key (networkPort_LUID)
);
create table CIM_NetworkPort_operationalStatus (
    networkPort_LUID bigint not null,
    position integer not null,
    operationalStatus smallint,
    primary key (networkPort_LUID, position)
);
create table CIM_OperatingSystem (
    operatingSystem_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    CSCreationClassName varchar(255),
    CSName varchar(255),
    creationClassName varchar(255),
    name varchar(255),
    OSType smallint,
    caption varchar(255),
    otherTypeDescription varchar(255),
    dc_OSType varchar(255),
    primary key (operatingSystem_LUID)
);
create table CIM_PhysicalElement (
    physicalElement_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    caption varchar(255),
    description varchar(255),
    installDateTime bigint,
    name varchar(255),
    status varchar(255),
    tag varchar(255),
    creationClassName varchar(255),
    manufacturer varchar(255),
    model varchar(255),
    SKU varchar(255),
    serialNumber varchar(255),
    version varchar(255),
    partNumber varchar(255),
    poweredOn boolean,
    otherIdentifyingInfo varchar(255),
    manufactureDate bigint,
    slot_Number smallint,
    dc_HWLocation varchar(255),
    dc_FirmwareRevision varchar(255),
    dc_Condition varchar(255),
    dc_Location varchar(255),
    dc_ProductId varchar(255),
    primary key (physicalElement_LUID)
);
create table CIM_PhysicalMedia (
    physicalMedia_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    description varchar(255),
    name varchar(255),
    tag varchar(255),
    creationClassName varchar(255),
    manufacturer varchar(255),
    model varchar(255),
    serialNumber varchar(255),
    version varchar(255),
    otherIdentifyingInfo varchar(255),
    removable boolean,
    hotSwappable boolean,
    capacity bigint,
    mediaType smallint,
    primary key (physicalMedia_LUID)
);
create table CIM_PhysicalMemory (
    physicalMemory_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    tag varchar(255),
    creationClassName varchar(255),
    serialNumber varchar(255),
    partNumber varchar(255),
    formFactor smallint,
    memoryType smallint,
    capacity bigint,
    r_MemoryType varchar(255),
    r_MemoryTech varchar(255),
    dc_ErrorMethodology varchar(255),
    dc_HWLocation varchar(255),
    r_Slot smallint,
    description varchar(255),
    bankLabel varchar(255),
    memoryLocation_LocationIdentifiers varchar(255),
    primary key (physicalMemory_LUID)
);
create table CIM_PhysicalPackage (
    physicalPackage_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    elementName varchar(255),
    name varchar(255),
    tag varchar(255),
    creationClassName varchar(255),
    manufacturer varchar(255),
    model varchar(255),
    partNumber varchar(255),
    primary key (physicalPackage_LUID)
);
create table CIM_PortController (
    portController_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    elementName varchar(255),
    primary key (portController_LUID)
);
create table CIM_PortController_operationalStatus (
    portController_LUID bigint not null,
    position integer not null,
    operationalStatus smallint,
    primary key (portController_LUID, position)
);
create table CIM_PowerSupply (
    powerSupply_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    name varchar(255),
    primary key (powerSupply_LUID)
);
create table CIM_Process (
    process_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    CSCreationClassName varchar(255),
    CSName varchar(255),
    OSCreationClassName varchar(255),
    OSName varchar(255),
    creationClassName varchar(255),
    handle varchar(255),
    primary key (process_LUID)
);
create table CIM_Processor (
    processor_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    name varchar(255),
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    otherIdentifyingInfo varchar(255),
    family smallint,
    currentClockSpeed integer,
    loadPercentage smallint,
    uniqueID varchar(255),
    CPUStatus smallint,
    r_CPUType varchar(255),
    r_CPUSpeed varchar(255),
    r_CPUStatus varchar(255),
    dc_HWLocation varchar(255),
    architectureRevision smallint,
    firmwareRevision varchar(255),
    dataWidth smallint,
    processorLocation_CellNumber varchar(255),
    primary key (processor_LUID)
);
create table CIM_Product (
    product_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    elementName varchar(255),
    name varchar(255),
    identifyingNumber varchar(255),
    vendor varchar(255),
    version varchar(255),
    primary key (product_LUID)
);
create table CIM_ProtocolControllerAccessesUnit (
    protocolControllerAccessesUnit_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    deviceNumber varchar(255),
    antecedent bigint,
    dependent bigint,
    name varchar(255),
    primary key (protocolControllerAccessesUnit_LUID)
);
create table CIM_ProtocolControllerForUnit (
    protocolControllerForUnit_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    deviceNumber varchar(255),
    antecedent bigint,
    dependent bigint,
    primary key (protocolControllerForUnit_LUID)
);
create table CIM_ProtocolEndpoint (
    protocolEndpoint_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    name varchar(255),
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    protocolIFType smallint,
    primary key (protocolEndpoint_LUID)
);
create table CIM_Rack (
    rack_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    name varchar(255),
    tag varchar(255),
    creationClassName varchar(255),
    serialNumber varchar(255),
    primary key (rack_LUID)
);
create table CIM_RemoteServiceAccessPoint (
    remoteServiceAccessPoint_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    name varchar(255),
    primary key (remoteServiceAccessPoint_LUID)
);
create table CIM_SCSIProtocolController (
    SCSIProtocolController_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    elementName varchar(255),
    primary key (SCSIProtocolController_LUID)
);
create table CIM_SCSIProtocolEndpoint (
    SCSIProtocolEndpoint_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    name varchar(255),
    primary key (SCSIProtocolEndpoint_LUID)
);
create table CIM_Sensor (
    sensor_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    name varchar(255),
    primary key (sensor_LUID)
);
create table CIM_SoftwareElement (
    softwareElement_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    name varchar(255),
    version varchar(255),
    softwareElementState smallint,
    softwareElementID varchar(255),
    targetOperatingSystem smallint,
    description varchar(255),
    installDate bigint,
    deviceSW_Purpose smallint,
    deviceSW_PurposeDescription varchar(255),
    swd_VersionWeight integer,
    dc_OtherVersionInfo varchar(255),
    primary key (softwareElement_LUID)
);
create table CIM_SoftwareIdentity (
    softwareIdentity_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    description varchar(255),
    instanceID varchar(255),
    majorVersion smallint,
    minorVersion smallint,
    revisionNumber smallint,
    buildNumber smallint,
    versionString varchar(255),
    manufacturer varchar(255),
    deviceSW_Purpose smallint,
    targetType varchar(255),
    targetOperatingSystem smallint,
    installDate varchar(255),
    swd_VersionWeight integer,
    dc_OtherVersionInfo varchar(255),
    softwareElementState smallint,
    device_SW_PurposeDescription varchar(255),
    r_Type varchar(255),
    r_Date varchar(255),
    r_Status varchar(255),
    primary key (softwareIdentity_LUID)
);
create table CIM_SoftwareIdentity_classifications (
    softwareIdentity_LUID bigint not null,
    position integer not null,
    classifications smallint,
    primary key (softwareIdentity_LUID, position)
);
create table CIM_StoragePool (
    storagePool_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    elementName varchar(255),
    instanceID varchar(255),
    poolID varchar(255),
    primordial boolean,
    totalManagedSpace bigint,
    remainingManagedSpace bigint,
    primary key (storagePool_LUID)
);
create table CIM_StorageSetting (
    storageSetting_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    elementName varchar(255),
    instanceID varchar(255),
    primary key (storageSetting_LUID)
);
create table CIM_StorageVolume (
    storageVolume_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    deviceID varchar(255),
    elementName varchar(255),
    blockSize bigint,
    numberOfBlocks bigint,
    r_RaidLevel varchar(255),
    primary key (storageVolume_LUID)
);
create table CIM_TCPProtocolEndpoint (
    TCPProtocolEndpoint_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    name varchar(255),
    primary key (TCPProtocolEndpoint_LUID)
);
create table CIM_iSCSICapabilities (
    iSCSICapabilities_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    instanceID varchar(255),
    primary key (iSCSICapabilities_LUID)
);
create table CIM_iSCSIConnection (
    iSCSIConnection_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    elementName varchar(255),
    instanceID varchar(255),
    connectionID integer,
    headerDigestMethod smallint,
    otherHeaderDigestMethod varchar(255),
    dataDigestMethod smallint,
    otherDataDigestMethod varchar(255),
    activeiSCSIVersion boolean,
    primary key (iSCSIConnection_LUID)
);
create table CIM_iSCSISession (
    iSCSISession_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    instanceID varchar(255),
    sessionType smallint,
    TSIH integer,
    endPointName varchar(255),
    currentConnections integer,
    errorRecoveryLevel integer,
    primary key (iSCSISession_LUID)
);
create table DC_Enclosure (
    enclosure_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    tag varchar(255),
    dc_EnclosureMaxNumBladesX integer,
    dc_EnclosureMaxNumBladesY integer,
    dc_Address integer,
    dc_FuseCondition varchar(255),
    dc_FusePresent varchar(255),
    primary key (enclosure_LUID)
);
create table DC_ProliantHost (
    proliantHost_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    overallCondition varchar(255),
    MIBStatusArray varchar(255),
    GUID varchar(255),
    webManagementPort integer,
    ASRStatus varchar(255),
    systemID integer,
    serverRole varchar(255),
    serverRoleDetail varchar(255),
    configChangeDate bigint,
    systemUptime bigint,
    dc_SystemCreationClassName varchar(255),
    dc_SystemName varchar(255),
    primary key (proliantHost_LUID)
);
create table HPUX_BaseKernelParameter (
    baseKernelParameter_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    baseKernelParameterID integer,
    settingID varchar(255),
    currentValue varchar(255),
    primary key (baseKernelParameter_LUID)
);
create table HPUX_Bundle (
    bundle_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    identifyingNumber varchar(255),
    name varchar(255),
    architecture varchar(255),
    location varchar(255),
    qualifierID varchar(255),
    version varchar(255),
    vendor varchar(255),
    description varchar(255),
    createTime bigint,
    modificationTime bigint,
    size_ varchar(255),
    caption varchar(255),
    copyright varchar(255),
    directory varchar(255),
    instanceIdentifier varchar(255),
    layoutVersion varchar(255),
    machineType varchar(255),
    SKUNumber varchar(255),
    operatingSystemName varchar(255),
    operatingSystemRelease varchar(255),
    operatingSystemVersion varchar(255),
    installSource varchar(255),
    dataModelRevision varchar(255),
    isPatch boolean,
    installDate bigint,
    contents varchar(255),
    isLocatable boolean,
    primary key (bundle_LUID)
);
create table HPUX_DNSService (
    DNSService_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    systemCreationClassName varchar(255),
    systemName varchar(255),
    name varchar(255),
    searchList varchar(255),
    addresses varchar(255),
    primary key (DNSService_LUID)
);
create table HPUX_Fileset (
    fileset_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    softwareElementID varchar(255),
    name varchar(255),
    createTime bigint,
    description varchar(255),
    modificationTime bigint,
    size_ varchar(255),
    caption varchar(255),
    controlDirectory varchar(255),
    isKernel boolean,
    isLocatable boolean,
    isReboot boolean,
    location varchar(255),
    mediaSequenceNumber varchar(255),
    version varchar(255),
    softwareElementState smallint,
    dataModelRevision varchar(255),
    instanceIdentifier varchar(255),
    installDate bigint,
    architecture varchar(255),
    machineType varchar(255),
    operatingSystemName varchar(255),
    operatingSystemRelease varchar(255),
    operatingSystemVersion varchar(255),
    installSource varchar(255),
    isPatch boolean,
    isSparse boolean,
    patchState varchar(255),
    appliedPatches varchar(255),
    supercededBy varchar(255),
    savedFilesDirectory varchar(255),
    targetOperatingSystemName smallint,
    primary key (fileset_LUID)
);
create table HPUX_HFS (
    HFS_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    name varchar(255),
    creationClassName varchar(255),
    CSCreationClassName varchar(255),
    CSName varchar(255),
    root varchar(255),
    readOnly boolean,
    fileSystemType varchar(255),
    fileSystemSize bigint,
    blockSize bigint,
    availableSpace bigint,
    remoteFileSystem_Name varchar(255),
    freeInodes bigint,
    totalInodes bigint,
    FSReservedCapacity bigint,
    bootable boolean,
    largeFilesSupported boolean,
    minimumFreeSpace smallint,
    fragmentSize integer,
    inodeSize integer,
    sectorsPerTrack integer,
    tracksPerCylinder integer,
    diskCylindersPerCylinderGroup integer,
    diskRevolutionsPerSecond integer,
    rotationalDelay integer,
    dc_MountedFileSystems integer,
    primary key (HFS_LUID)
);
create table HPUX_LogicalVolume (
    logicalVolume_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    deviceID varchar(255),
    name varchar(255),
    access_ smallint,
    capacity bigint,
    mirrorCopyNumber integer,
    consistencyRecovery varchar(255),
    schedulePolicy varchar(255),
    numberOfStripes integer,
    stripeSize integer,
    badBlockRelocation boolean,
    allocationPolicy varchar(255),
    status varchar(255),
    logicalExtentSize bigint,
    staledLogicalExtent integer,
    numberReadAccesses integer,
    numberWriteAccesses integer,
    blockSize bigint,
    numberOfBlocks bigint,
    primary key (logicalVolume_LUID)
);
create table HPUX_NISServerService (
    NISServerService_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    name varchar(255),
    systemCreationClassName varchar(255),
    systemName varchar(255),
    creationClassName varchar(255),
    serverWaitFlag smallint,
    caption varchar(255),
    description varchar(255),
    serverType smallint,
    primary key (NISServerService_LUID)
);
create table HPUX_PhysicalVolume (
    physicalVolume_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    deviceID varchar(255),
    name varchar(255),
    alternatePVName varchar(255),
    status varchar(255),
    physicalExtentSize bigint,
    capacity bigint,
    allocated integer,
    free integer,
    numberStaledPEs integer,
    blockSize bigint,
    numberOfBlocks bigint,
    primary key (physicalVolume_LUID)
);
create table HPUX_Product (
    product_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    identifyingNumber varchar(255),
    name varchar(255),
    architecture varchar(255),
    location varchar(255),
    qualifierID varchar(255),
    version varchar(255),
    vendor varchar(255),
    description varchar(255),
    createTime bigint,
    modificationTime bigint,
    size_ varchar(255),
    caption varchar(255),
    allFilesets varchar(255),
    controlDirectory varchar(255),
    copyright varchar(255),
    directory varchar(255),
    instanceIdentifier varchar(255),
    isLocatable boolean,
    postKernelPath varchar(255),
    layoutVersion varchar(255),
    machineType varchar(255),
    SKUNumber varchar(255),
    operatingSystemName varchar(255),
    operatingSystemRelease varchar(255),
    operatingSystemVersion varchar(255),
    isPatch boolean,
    installSource varchar(255),
    dataModelRevision varchar(255),
    installDate bigint,
    primary key (product_LUID)
);
create table HPUX_VolumeGroup (
    volumeGroup_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    collectionID varchar(255),
    name varchar(255),
    accessPermission varchar(255),
    status varchar(255),
    physicalExtentSize integer,
    capacity integer,
    allocated integer,
    freeSpace integer,
    maxNumberOfPVs integer,
    maxPEsPerPV integer,
    numberOfDefinedPVs integer,
    numberOfActivePVs integer,
    maxNumberOfLVs integer,
    numberOfDefinedLVs integer,
    numberOfActiveLVs integer,
    numberOfPVGroups integer,
    primary key (volumeGroup_LUID)
);
create table HP_Cluster (
    HPCluster_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    membershipIncarnation bigint,
    name varchar(255),
    interconnect varchar(255),
    dc_types varchar(255),
    primary key (HPCluster_LUID)
);
create table HP_NParCabinet (
    NParCabinet_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    cabinetType integer,
    label varchar(255),
    serviceProcessorLocation varchar(255),
    serviceProcessorStatus varchar(255),
    serviceProcessorCount varchar(255),
    primary key (NParCabinet_LUID)
);
create table HP_NParCell (
    NParCell_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    slotID integer,
    totalMemoryInstalled bigint,
    maxCPUCount integer,
    CPUCount smallint,
    CPUSpeed integer,
    firmwareRevision varchar(255),
    dimmSlotPopulated varchar(255),
    cpuSlotPopulated varchar(255),
    connectedToIOChassis boolean,
    connectedIOChassisId smallint,
    cellArchitecture smallint,
    componentStatus smallint,
    primary key (NParCell_LUID)
);
create table HP_NParComplex (
    NParComplex_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    profileID integer,
    dc_ComputeCabCount integer,
    dc_IOXCabCount integer,
    complexName varchar(255),
    revisionString varchar(255),
    maxPartitionsSupported smallint,
    creatorProductName varchar(255),
    creatorSerialNumber varchar(255),
    oemSerialNumber varchar(255),
    oemProductName varchar(255),
    originalProductOrderNumber varchar(255),
    currentProductOrderNumber varchar(255),
    UUID varchar(255),
    cellAssignments varchar(255),
    primary key (NParComplex_LUID)
);
create table HP_NParIOChassis (
    NParIOChassis_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    connectedCellID integer,
    populatedPCISlotCount smallint,
    primary key (NParIOChassis_LUID)
);
create table HP_NParIOChassisSlot (
    NParIOChassisSlot_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    ID integer,
    cabinetID integer,
    IOBayNumber integer,
    number_ integer,
    primary key (NParIOChassisSlot_LUID)
);
create table HP_NParPartition (
    NParPartition_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    partitionID integer,
    dc_TotalCPU integer,
    dc_InstalledCells integer,
    dc_PoweredOnCells integer,
    dc_HasInterleaveMem integer,
    dc_CoreCell integer,
    dc_CoreCellCabinet integer,
    coreCellID integer,
    partitionName varchar(255),
    partitionNameLabel varchar(255),
    r_dc_HasInterleaveMem varchar(255),
    partitionType smallint,
    partitionIsDefined boolean,
    primaryBootPath varchar(255),
    alternateBootPath varchar(255),
    haAlternateBootPath varchar(255),
    primary key (NParPartition_LUID)
);
create table HP_Node (
    HPNode_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    name varchar(255),
    memberName varchar(255),
    memberID integer,
    primary key (HPNode_LUID)
);
create table NodeSnapshot (
    nodeID bigint not null,
    snapshotID bigint not null,
    tag varchar(255),
    description varchar(255),
    collectionDateTime bigint,
    detailedInformation varchar(255),
    returnCode smallint,
    status varchar(255),
    dataAvailable integer,
    filterID bigint,
    primary key (nodeID, snapshotID)
);
create table PlugInInfo (
    plugInInfoID bigint not null,
    name varchar(255),
    packageName varchar(255),
    classID integer,
    classIdString varchar(255),
    primary key (plugInInfoID)
);
create table SPAllocatedFromStoragePool (
    SPAllocatedFromStoragePool_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    antecedent bigint,
    dependent bigint,
    spaceConsumed bigint,
    primary key (SPAllocatedFromStoragePool_LUID)
);
create table SVAllocatedFromStoragePool (
    SVAllocatedFromStoragePool_LUID bigint not null,
    nodeID bigint,
    snapshotID bigint,
    antecedent bigint,
    dependent bigint,
    spaceConsumed bigint,
    primary key (SVAllocatedFromStoragePool_LUID)
);
create table Snapshot (
    snapshotID bigint not null,
    overallStatus varchar(255),
    snapshotTag varchar(255),
    collectionDateTime bigint,
    primary key (snapshotID)
);

# Links between the beans (their Set fields mapped many-to-many in the <Bean>.hbm.xml): one table
# per link, named <owning bean>_<field>, holding the ids of the two beans.
create table CIM_ComputerSystem_controllers (
    computerSystem_LUID bigint not null,
    controller_LUID bigint not null,
    primary key (computerSystem_LUID, controller_LUID)
);
create table CIM_ComputerSystem_SCSIProtocolControllers (
    computerSystem_LUID bigint not null,
    SCSIProtocolController_LUID bigint not null,
    primary key (computerSystem_LUID, SCSIProtocolController_LUID)
);
create table CIM_ComputerSystem_installedSoftware (
    computerSystem_LUID bigint not null,
    softwareIdentity_LUID bigint not null,
    primary key (computerSystem_LUID, softwareIdentity_LUID)
);
create table CIM_ComputerSystem_storagePools (
    computerSystem_LUID bigint not null,
    storagePool_LUID bigint not null,
    primary key (computerSystem_LUID, storagePool_LUID)
);
create table CIM_ComputerSystem_storageVolumes (
    computerSystem_LUID bigint not null,
    storageVolume_LUID bigint not null,
    primary key (computerSystem_LUID, storageVolume_LUID)
);
create table CIM_ComputerSystem_remoteServiceAccessPoints (
    computerSystem_LUID bigint not null,
    remoteServiceAccessPoint_LUID bigint not null,
    primary key (computerSystem_LUID, remoteServiceAccessPoint_LUID)
);
create table CIM_ComputerSystem_hostedAccessPoint (
    computerSystem_LUID bigint not null,
    remoteServiceAccessPoint_LUID bigint not null,
    primary key (computerSystem_LUID, remoteServiceAccessPoint_LUID)
);
create table CIM_ComputerSystem_physicalPackages (
    computerSystem_LUID bigint not null,
    physicalPackage_LUID bigint not null,
    primary key (computerSystem_LUID, physicalPackage_LUID)
);
create table CIM_ComputerSystem_ports (
    computerSystem_LUID bigint not null,
    networkPort_LUID bigint not null,
    primary key (computerSystem_LUID, networkPort_LUID)
);
create table CIM_ComputerSystem_logicalPortGroups (
    computerSystem_LUID bigint not null,
    logicalPortGroup_LUID bigint not null,
    primary key (computerSystem_LUID, logicalPortGroup_LUID)
);
create table CIM_ComputerSystem_changerDevices (
    computerSystem_LUID bigint not null,
    changerDevice_LUID bigint not null,
    primary key (computerSystem_LUID, changerDevice_LUID)
);
create table CIM_ComputerSystem_mediaAccessDevices (
    computerSystem_LUID bigint not null,
    mediaAccessDevice_LUID bigint not null,
    primary key (computerSystem_LUID, mediaAccessDevice_LUID)
);
create table CIM_ComputerSystem_portControllers (
    computerSystem_LUID bigint not null,
    portController_LUID bigint not null,
    primary key (computerSystem_LUID, portController_LUID)
);
create table CIM_ComputerSystem_SCSIProtocolEndpoints (
    computerSystem_LUID bigint not null,
    SCSIProtocolEndpoint_LUID bigint not null,
    primary key (computerSystem_LUID, SCSIProtocolEndpoint_LUID)
);
create table CIM_ComputerSystem_elementCapabilities (
    computerSystem_LUID bigint not null,
    iSCSICapabilities_LUID bigint not null,
    primary key (computerSystem_LUID, iSCSICapabilities_LUID)
);
create table CIM_ChangerDevice_installedSoftware (
    changerDevice_LUID bigint not null,
    softwareIdentity_LUID bigint not null,
    primary key (changerDevice_LUID, softwareIdentity_LUID)
);
create table CIM_MediaAccessDevice_installedSoftware (
    mediaAccessDevice_LUID bigint not null,
    softwareIdentity_LUID bigint not null,
    primary key (mediaAccessDevice_LUID, softwareIdentity_LUID)
);
create table CIM_PortController_installedSoftware (
    portController_LUID bigint not null,
    softwareIdentity_LUID bigint not null,
    primary key (portController_LUID, softwareIdentity_LUID)
);
create table CIM_PortController_physicalPackages (
    portController_LUID bigint not null,
    physicalPackage_LUID bigint not null,
    primary key (portController_LUID, physicalPackage_LUID)
);
create table CIM_PortController_ports (
    portController_LUID bigint not null,
    networkPort_LUID bigint not null,
    primary key (portController_LUID, networkPort_LUID)
);
create table CIM_NetworkPort_SCSIProtocolControllers (
    networkPort_LUID bigint not null,
    SCSIProtocolController_LUID bigint not null,
    primary key (networkPort_LUID, SCSIProtocolController_LUID)
);
create table CIM_NetworkPort_logicalPortGroups (
    networkPort_LUID bigint not null,
    logicalPortGroup_LUID bigint not null,
    primary key (networkPort_LUID, logicalPortGroup_LUID)
);
create table CIM_PhysicalPackage_products (
    physicalPackage_LUID bigint not null,
    product_LUID bigint not null,
    primary key (physicalPackage_LUID, product_LUID)
);
create table CIM_IPProtocolEndpoint_ports (
    IPProtocolEndpoint_LUID bigint not null,
    networkPort_LUID bigint not null,
    primary key (IPProtocolEndpoint_LUID, networkPort_LUID)
);
create table CIM_IPProtocolEndpoint_TCPEndpoints (
    IPProtocolEndpoint_LUID bigint not null,
    TCPProtocolEndpoint_LUID bigint not null,
    primary key (IPProtocolEndpoint_LUID, TCPProtocolEndpoint_LUID)
);
create table CIM_ProtocolEndpoint_activeConnections (
    protocolEndpoint_LUID bigint not null,
    activeConnection_LUID bigint not null,
    primary key (protocolEndpoint_LUID, activeConnection_LUID)
);
create table CIM_SCSIProtocolController_deviceSoftware (
    SCSIProtocolController_LUID bigint not null,
    softwareIdentity_LUID bigint not null,
    primary key (SCSIProtocolController_LUID, softwareIdentity_LUID)
);
create table CIM_iSCSIConnection_TCPEndpoints (
    iSCSIConnection_LUID bigint not null,
    TCPProtocolEndpoint_LUID bigint not null,
    primary key (iSCSIConnection_LUID, TCPProtocolEndpoint_LUID)
);
create table CIM_iSCSISession_SCSIEndpoints (
    iSCSISession_LUID bigint not null,
    SCSIProtocolEndpoint_LUID bigint not null,
    primary key (iSCSISession_LUID, SCSIProtocolEndpoint_LUID)
);
create table CIM_iSCSISession_SCSIConnections (
    iSCSISession_LUID bigint not null,
    iSCSIConnection_LUID bigint not null,
    primary key (iSCSISession_LUID, iSCSIConnection_LUID)
);
