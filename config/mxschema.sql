# Repository schema of the management server (PostgreSQL), run by the set-up (mxinitconfig -a,
# MxSetupRepository): each "create table/view NAME" is dropped first and made again. A command
# ends with ";" at the end of a line; lines starting with "#" or "-" are comments.

# ---------------------------------------------------------------- repository
create table hpmxSchemaVersion (
    schemaVersion integer,
    SIMVersion varchar(64) );

create table tableIndexes (
    indexName varchar(64) primary key,
    lastIndex integer );

# The SQL of the server trims numeric columns too (rtrim(LUID), rtrim(deviceKey)), as its other
# databases convert numbers to text on their own.
create or replace function rtrim(bigint) returns text as 'select rtrim(cast($1 as text))' language sql immutable;
create or replace function rtrim(integer) returns text as 'select rtrim(cast($1 as text))' language sql immutable;

# ---------------------------------------------------------------- object store
# Layout of MxSQLPersistentDataManager: a table per category of a persistent class, keyed by
# the key attribute, a column per attribute; arrays of persistent objects in the element's
# table (keyed by the owner's key); arrays of values in <category><attribute>(key, SeqNum, value).

create table hpmxObject (
    LUID bigint primary key,
    GUID varchar(64),
    CreatedBy varchar(256),
    CreatedTime bigint,
    ModifiedBy varchar(256),
    ModifiedTime bigint );

create table hpmxSubject (
    LUID bigint primary key,
    PersistedDescription varchar(1024),
    PrivilegeCode integer );

create table hpmxUser (
    LUID bigint primary key,
    PersistedName varchar(256),
    FullName varchar(256),
    TelephoneNumber varchar(64),
    EmailAddress varchar(256),
    IPLoginInclusionRanges varchar(4000),
    IPLoginExclusionRanges varchar(4000),
    Hidden boolean,
    GroupBased boolean );

create table hpmxPagerInfo (
    UserLUID bigint,
    PhoneNumber varchar(64),
    PinNumber varchar(64),
    MsgLength varchar(16),
    BaudRate varchar(16),
    DataBit varchar(16),
    ParityBit varchar(16),
    StopBit varchar(16) );

create table hpmxUserAssignedUserGroups (
    UserLUID bigint,
    UserGroupID varchar(64) );

create table hpmxUserGroup (
    LUID bigint primary key,
    PersistedName varchar(256),
    FullName varchar(256),
    IPLoginInclusionRanges varchar(4000),
    IPLoginExclusionRanges varchar(4000) );

create table hpmxToolBox (
    LUID bigint primary key,
    PersistedName varchar(256),
    PersistedDescription varchar(1024),
    IsEnabled boolean );

create table hpmxAuthorization (
    LUID bigint primary key,
    UserID varchar(64),
    ToolBoxID varchar(64) );

create table hpmxNodeAuthorization (
    LUID bigint primary key,
    NodeID varchar(64) );

# NodeGroupLUID: the LUID of the node group (class and key of its GUID), which the query
# scoping joins with hpmxNodeGroup (MxQueryController); the trigger sets it from NodeGroupID (a
# plain column, so that a saved repository's rows can be inserted back).
create table hpmxNodeGroupAuthorization (
    LUID bigint primary key,
    NodeGroupID varchar(64),
    NodeGroupLUID bigint );

create or replace function hpmxNodeGroupLUID() returns trigger language plpgsql as $$ begin
    new.NodeGroupLUID := ('x' || substr(new.NodeGroupID, 17, 16))::bit(64)::bigint; return new; end $$;

create trigger hpmxNodeGroupLUID before insert or update on hpmxNodeGroupAuthorization
    for each row execute function hpmxNodeGroupLUID();

create table hpmxGroup (
    LUID bigint primary key,
    PersistedDescription varchar(1024) );

create table hpmxGroupAdditionalData (
    LUID bigint,
    SeqNum integer,
    AdditionalData varchar(4000) );

create table hpmxNodeGroup (
    LUID bigint primary key,
    PersistedName varchar(256),
    AssocCollLuid bigint );

create table hpmxNodeGroupObjects (
    NodeGroupLUID bigint,
    NodeID varchar(64) );

create table hpmxNodeGroupSubGroups (
    NodeGroupLUID bigint,
    ObjectID varchar(64),
    ObjectName varchar(256) );

create table collections (
    LUID bigint primary key,
    Name varchar(256),
    DefaultView varchar(256),
    IsHidden boolean,
    EditFlags integer,
    Type integer );

create table collectionMembers (
    CollectionLUID bigint,
    MemberObjectID varchar(64),
    ObjectType varchar(64),
    Position integer,
    IsHidden boolean,
    DisplayStatusFlag integer,
    EditFlags integer,
    DefaultView varchar(256) );

create table hpmxQuery (
    LUID bigint primary key,
    Name varchar(256),
    QueryTypeInt integer );

create table hpmxTool (
    LUID bigint primary key,
    Name varchar(256),
    OwnedByID varchar(64),
    Description varchar(4000),
    Comment_ varchar(4000),
    ExecutedBy varchar(64),
    DisplayHandler varchar(256),
    ToolGroup varchar(256),
    Revision varchar(64),
    ToolBoxEnabled boolean,
    DefaultTarget varchar(256),
    ToolType varchar(64),
    MaxTargets integer,
    Visible boolean,
    JobLogEnabled boolean,
    Schedulable boolean,
    AcceptsTargets boolean );

create table hpmxParameter (
    ToolLUID bigint,
    Index integer,
    Prefix varchar(256),
    Prompt varchar(1024),
    Required boolean,
    Private boolean );

create table hpmxNameValueOperator (
    ToolLUID bigint,
    Name varchar(256),
    OperatorValue integer,
    FilterTypeValue integer,
    Value varchar(1024),
    OrIndex integer,
    AndIndex integer );

create table hpmxToolAssignedToolBoxes (
    ToolLUID bigint,
    ToolBoxID varchar(64) );

create table hpmxCommandTool (
    LUID bigint primary key,
    CommandLine varchar(4000),
    ExecutedShell varchar(256),
    SaveOutputToLog boolean,
    CommandType varchar(64) );

create table hpmxEnvironmentVariable (
    ObjectLUID bigint,
    Name varchar(256),
    Value varchar(4000) );

create table hpmxAppLaunchTool (
    LUID bigint primary key,
    AppParameters varchar(4000),
    AlertDriven boolean );

create table hpmxMSACommandTool (
    LUID bigint primary key,
    MsaManagerNode varchar(256) );

create table hpmxSSACommandTool (
    LUID bigint primary key );

create table hpmxFileCopyPair (
    ToolLUID bigint,
    SourcePath varchar(1024),
    DestinationPath varchar(1024),
    Index integer );

create table hpmxAutomationTool (
    LUID bigint primary key,
    MessageID varchar(256) );

create table hpmxWebLaunchTool (
    LUID bigint primary key,
    MainURL varchar(4000),
    SmallURL varchar(4000),
    CurrentURL varchar(4000),
    StatusURL varchar(4000),
    TargetFormat varchar(256) );

create table hpmxJob (
    JobID varchar(64) primary key,
    TaskID varchar(64),
    ExecuteAsUser varchar(256),
    TaskRunBy varchar(256),
    ToolName varchar(256),
    ToolType varchar(64),
    StateValue integer,
    RunNow boolean,
    StartTime bigint,
    EndTime bigint,
    ExceptionText varchar(4000),
    ExceptionClass varchar(256),
    TargetCount integer,
    CommandLine varchar(4000) );

create table hpmxJobFileCopySources (
    JobID varchar(64),
    SeqNum integer,
    FileCopySources varchar(1024) );

create table hpmxJobFileCopyDestinations (
    JobID varchar(64),
    SeqNum integer,
    FileCopyDestinations varchar(1024) );

create table hpmxTargetStatus (
    JobID varchar(64),
    Hostname varchar(256),
    NodeID varchar(64),
    FileCount integer,
    StateValue integer,
    ExitCode integer,
    BlockCount integer,
    ExceptionText varchar(4000),
    ExceptionClass varchar(256) );

create table hpmxClientAttributes (
    ObjectLUID bigint,
    Name varchar(256),
    Value varchar(4000),
    Index integer );

create table hpmxMgmtPath (
    LUID bigint primary key,
    NodeLUID bigint,
    Version varchar(64),
    ManagingType integer );

create table hpmxMgmtAgent (
    LUID bigint primary key,
    MaoType varchar(64),
    PortNumber integer,
    IPAddress varchar(64),
    Protocol varchar(64) );

create table hpmxMgmtRoute (
    LUID bigint primary key,
    MaoLUID bigint );

create table hpmxCimomMAO (
    LUID bigint primary key,
    InteropNameSpace varchar(256) );

create table hpmxCimomMRO (
    LUID bigint primary key,
    NameSpace varchar(256),
    CimCSPath varchar(1024) );

create table hpmxMpoProfile (
    mpoLUID bigint,
    ProfileName varchar(256) );

create table hpmxMpoFuncProfile (
    mpoLUID bigint,
    FuncProfileName varchar(256) );

# ---------------------------------------------------------------- nodes (MxNodeRepositoryManager)
create table devices (
    DeviceKey integer primary key,
    Name varchar(256),
    Guid varchar(64),
    LockFlags integer,
    Discovered bigint,
    OverallStatus integer,
    ProductType integer,
    ProductTypeStr varchar(64),
    ProductName varchar(256),
    fullDNSName varchar(256),
    MxGuid varchar(64),
    timeStamp bigint,
    discoveredName varchar(256),
    DurableName varchar(256),
    wwName varchar(256),
    ProductSubType varchar(64),
    subType2 varchar(64),
    subType3 varchar(64),
    subType4 varchar(64),
    subType5 varchar(64),
    subType6 varchar(64),
    subType7 varchar(64),
    subType8 varchar(64) );

create table deviceNames (
    DeviceKey integer,
    nameSNMP varchar(256),
    nameIPX varchar(256),
    nameDMI varchar(256),
    nameFullDNS varchar(256),
    nameActiveDisc varchar(256) );

create table deviceMxObjValues (
    DeviceKey integer,
    createdBy varchar(256),
    createdTime bigint,
    modifiedBy varchar(256),
    modifiedTime bigint );

create table deviceProtocolInfo (
    DeviceKey integer,
    IPAddressable integer,
    IPXAddressable integer,
    SNMP integer,
    SNMPverStr varchar(64),
    HTTP integer,
    DMI integer,
    DMIverStr varchar(64),
    WBEM integer,
    WBEMVerStr varchar(64),
    SSH integer,
    SSHVerStr varchar(64),
    SMH integer,
    SMHVerStr varchar(64),
    PrimaryAddress varchar(64),
    WMIProxyID bigint );

create table IPAddress (
    DeviceKey integer,
    ipindex integer,
    IPAddress varchar(64),
    IPAddressNumber bigint,
    MACaddr varchar(64),
    IPsubnetMask varchar(64),
    IFType varchar(64) );

create table IPXAddress (
    DeviceKey integer,
    IPXAddress varchar(64),
    ipxIndex integer );

create table deviceSnmpSettings (
    DeviceKey integer,
    networkTimeout integer,
    networkRetries integer,
    icmpTimeout integer,
    icmpRetries integer,
    defaultProtoMask integer );

create table devContainerAndRole (
    DeviceKey integer,
    EnclosureName varchar(256),
    RackName varchar(256),
    ContainerChain varchar(1024),
    ServerRole varchar(256) );

create table DB_DeviceInfoEx (
    DeviceKey integer,
    UpdateTime timestamp,
    TotalMemory integer,
    TrustStatus integer,
    ROMVersion varchar(256),
    SerialNumber varchar(256),
    ProductId varchar(256),
    AssetTag varchar(256),
    ClusterName varchar(256),
    OSName varchar(256),
    OSVersion varchar(256),
    OSType varchar(256),
    OSDescription varchar(1024),
    OSVendor varchar(256) );

create table DB_DeviceInfo (
    DeviceKey integer,
    UpdateTime timestamp,
    Description varchar(1024),
    Location varchar(256),
    Contact varchar(256) );

create table DB_DeviceCpu (
    DeviceKey integer,
    UpdateTime timestamp,
    CpuIndex integer,
    CpuName varchar(256),
    CpuSpeed integer );

create table DeviceExtendedAttributes (
    DeviceKey integer,
    assetType varchar(256),
    assetClass varchar(256),
    sysAdmin varchar(256),
    sysDepartment varchar(256),
    sysSupplier varchar(256),
    warrantyText varchar(1024),
    serviceDate varchar(64),
    serviceContract varchar(256),
    serviceContact varchar(256),
    purchasePrice varchar(64),
    purchaseDate varchar(64),
    comments varchar(4000),
    applications varchar(4000),
    hwPollFailCount integer,
    snoozeTimeMin integer,
    snoozeStartTimeMs bigint );

create table DeviceCustomAttributes (
    DeviceKey integer,
    custField1 varchar(256), custField2 varchar(256), custField3 varchar(256),
    custField4 varchar(256), custField5 varchar(256), custField6 varchar(256),
    custField7 varchar(256), custField8 varchar(256), custField9 varchar(256),
    custField10 varchar(256), custField11 varchar(256), custField12 varchar(256),
    custField13 varchar(256), custField14 varchar(256), custField15 varchar(256),
    custField16 varchar(256), custField17 varchar(256), custField18 varchar(256),
    custField19 varchar(256), custField20 varchar(256) );

create table devCustAttributeMap (
    internalAttributeId varchar(64),
    pluginAttributeId varchar(256) );

create table deviceProperties (
    DeviceKey integer,
    PropertyName varchar(256),
    PropertyValue varchar(4000) );

create table deviceStatusValue (
    DeviceKey integer,
    StatusSourceId integer,
    StatusValue integer );

create table deviceUrls (
    deviceKey integer,
    UrlName varchar(256),
    UrlInfo varchar(4000) );

create table deviceDimensionInfo (
    DeviceKey integer,
    Slot integer,
    Height integer,
    Width integer,
    Depth integer,
    MaxNumItems integer,
    NumBladeSlotsUsed integer,
    SwitchesPresent integer,
    MaxNumItemsXDir integer,
    MaxNumItemsYDir integer,
    SlotsUsedXDir integer,
    SlotsUsedYDir integer,
    Source integer );

create table device_associations (
    DeviceKey1 integer,
    DeviceKey2 integer,
    AssociationTypeNumber varchar(64) );

# the device a node is associated with (its enclosure, rack, ...), copied for the node queries
create table associated_device_data (
    deviceKey integer,
    associatedDeviceKey integer,
    associatedDeviceName varchar(256),
    associatedDeviceStatus integer,
    associatedDeviceType integer,
    AssociationTypeNumber varchar(64) );

create view view_deviceAssociations as
    select a.DeviceKey1 as deviceKey, a.DeviceKey2 as associatedDeviceKey,
           d.Name as associatedDeviceName, d.OverallStatus as associatedDeviceStatus,
           d.ProductType as associatedDeviceType, a.AssociationTypeNumber
    from device_associations a join devices d on d.DeviceKey = a.DeviceKey2;

create table rackTopology (
    Encl_DeviceKey integer,
    Left_Neighbor_DeviceKey integer,
    Right_Neighbor_DeviceKey integer );

create table ppaStatus (
    deviceKey integer,
    perfStatus integer );

create table lockdownStatus (
    deviceKey integer,
    ldStatus integer,
    NextScanName varchar(256),
    NextScanDate varchar(256),
    NextVulChk varchar(256),
    LastScanName varchar(256),
    LastScanDate varchar(256),
    LastVulChk varchar(256),
    Critical varchar(256),
    Major varchar(256),
    Minor varchar(256),
    Warning varchar(256),
    executive varchar(4000),
    detailed varchar(4000),
    simple varchar(4000),
    summary varchar(4000),
    ports varchar(4000),
    LPatchDate varchar(256),
    LPatchApplied varchar(256),
    LPatchRqd varchar(256),
    LPatchMiss varchar(256) );

create table vmmStatus (
    deviceKey integer,
    vmmStatus integer );

create table GC_TaskResults (
    DeviceKey integer,
    JobID varchar(64),
    HmmoId varchar(256),
    TimeStamp timestamp,
    Severity integer,
    statusStringId varchar(256),
    OtherText varchar(4000),
    NoticeId integer );

# ---------------------------------------------------------------- events (AlertRepositoryManager)
create table noticeType (
    GUID varchar(64),
    noticeType integer,
    typeIdStr varchar(256),
    category varchar(256),
    dispHandler varchar(256),
    rxHandler varchar(256),
    defaultSeverity integer,
    serviceEnable integer,
    providerId integer,
    privilige integer );

create table notices (
    NoticeId integer primary key,
    State integer,
    NoticeType integer,
    NoticeSeverity integer,
    DeviceKey integer,
    Generated bigint,
    LastModified bigint,
    Cleared bigint,
    timestamp bigint,
    JobId varchar(64),
    AssignedTo varchar(256),
    Comments varchar(4000) );

create table noticeDetails (
    NoticeId integer,
    jobNoticeId integer,
    timeStamp timestamp,
    status integer,
    resourceId varchar(256),
    details varchar(4000) );

create table ServiceNotices (
    NoticeID integer,
    ProviderID integer,
    ServiceID varchar(256),
    SequenceNumber integer,
    EventStatus integer,
    EventURL varchar(1024) );

create table securityNoticesData (
    noticeId integer,
    userName varchar(255),
    ipAddress varchar(20),
    deviceName varchar(255) );

create table deviceStatusResults (
    noticeid integer );

create table cmEventText (
    noticeid integer );

create table trapData (
    rec_id integer,
    trap_id integer,
    notice_id integer,
    varbind_rec_count integer,
    origTrapInfo text );

create table trapVarbindData (
    trap_rec_id integer,
    varbind_number integer,
    varbind_oid varchar(256),
    value_in_hex integer,
    value varchar(4000) );

create table SWComponentEvents (
    deviceKey integer,
    statusType integer,
    statusValue integer,
    logUrl varchar(1024),
    updateTime timestamp,
    jobId varchar(64),
    noticeId integer,
    xmlContent bytea );

# ---------------------------------------------------------------- tasks (TaskRepositoryManager)
create table tasks (
    taskKey integer primary key,
    GUID varchar(64),
    toolKey integer,
    Name varchar(256),
    Configuration text,
    SecureDataKeys text,
    createdByUser varchar(256),
    modifiedByUser varchar(256),
    ownedByUser varchar(256),
    createTime bigint,
    lastEditTime bigint,
    lastExecutedTime bigint,
    queryId integer,
    groupLUID bigint,
    runCount integer,
    sysDefined integer,
    languageStr varchar(64) );

create table taskSchedule (
    taskId integer,
    IntervalType integer,
    IntervalPeriod integer,
    ExecutionDay integer,
    ExecutionTime bigint,
    BaseExecutionTime bigint,
    ScheduleType integer,
    TimeFilterName varchar(256),
    TimeFilterEnabled integer,
    TimeFilterChecked integer,
    RunOnStartup integer,
    HasRunFlag integer,
    MaxRunCount integer,
    RunUntilTime bigint,
    DisabledFlag integer );

create table timefilter (
    name varchar(256),
    Mon bigint, Tue bigint, Wed bigint, Thu bigint, Fri bigint, Sat bigint, Sun bigint,
    IsDeletable integer );

# the result of each action of an automation job on an event (AutomationTaskStatus)
create table hpmxAutomationTaskResults (
    jobID varchar(64),
    subTypeID integer,
    noticeID integer,
    systemName varchar(256),
    timeStamp timestamp,
    exitCode integer,
    status integer,
    resourceID varchar(512),
    details varchar(4000) );

# ---------------------------------------------------------------- automation (RegisterMessageHandler)
create table registeredMessages (
    messageId varchar(256),
    msgId integer );

# ---------------------------------------------------------------- resource strings (ApiUtility)
create table stringResource (
    id integer,
    resourceClassName varchar(256),
    subClass varchar(256),
    resourceName varchar(512) );

create table stringTableLarge (
    id integer,
    Language varchar(32),
    largeValue text );

# the node types (devices.productTypeStr) with their display texts, as NodeTypeMapper stores them
# (NodeTypesEnum/dynamicMap/<type>); the attribute search (BasicAttributeSearchCriteria) joins it
create view deviceTypesEnum as
    select r.resourceName as enumStr, t.largeValue as displayString
    from stringResource r join stringTableLarge t on t.id = r.id
    where r.resourceClassName = 'NodeTypesEnum' and r.subClass = 'dynamicMap' and t.Language = 'en';

create table deviceUrlTypes (
    UrlName varchar(256),
    UrlAppType integer,
    UrlPrivilege integer,
    UrlInfo varchar(4000),
    UrlBuilder varchar(256),
    StatusSource varchar(256) );

# ---------------------------------------------------------------- portal menus (MenuApi)
# One row per menu item: its menu id (a path, "ManageDevices/MyFavorites.bob/Folder1"), the menu id
# of its menu ('' for a top menu), its place there, its type (-1 menu, 2 item), the view (query) it
# opens (-1 for a menu), its owner and whether the status of its query shows beside it.
create table menuElements (
    menuId varchar(255),
    parentMenuId varchar(255),
    position integer,
    menuType integer,
    viewId integer,
    userId integer,
    showStatusFlag integer );

# The menu that holds each user's folders of queries (MyFavorites.<user>, made when the user is
# added; mxfolder).
insert into menuElements (menuId, parentMenuId, position, menuType, viewId, userId, showStatusFlag) values ('ManageDevices', '', 0, -1, -1, 0, 0);

# ---------------------------------------------------------------- queries
# The nodes each user is authorized for, rebuilt by MxQueryController for the queries that are
# scoped to their user (a task's query runs for the task's owner).
create table consolidatedNodeAuths (
    NodeId varchar(64),
    userId varchar(64) );

create table filterCriteria (
    criteria_id integer,
    criteria_name varchar(256),
    hot_dialog_class_name varchar(256),
    criteria_data_object_name varchar(256),
    criteria_type integer );

create table deviceStatusSources (
    StatusSourceName varchar(256),
    StatusSourceId integer,
    StatusInterfaceClass varchar(256) );

create table filterInstanceDefinition (
    group_id integer,
    view_id integer,
    criteria_id integer,
    inclusion integer,
    data_model text );

create table views (
    ViewId integer,
    ViewName varchar(256),
    GroupId integer,
    ViewType varchar(64),
    IsPublic integer,
    CreatorName varchar(256),
    CategoryName varchar(512) );

create table viewCategories (
    CategoryId integer,
    CategoryName varchar(512),
    Name varchar(256),
    ParentName varchar(512),
    CategoryType integer,
    UserName varchar(256) );

# The tree of the view categories (DatabaseTree): a row a link, from ParentId to ChildId ("Root" at
# the top); the first column is not read.
create table viewCategoriesTree (
    TreeId integer,
    ParentId varchar(512),
    ChildId varchar(512) );
