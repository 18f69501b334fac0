# Repository tables of discovery, identification, data collection and status polling
# (PostgreSQL), run by the set-up after mxschema.sql (hp.Database.schemaFiles in database.props).
# Same rules as mxschema.sql: each "create table NAME" is dropped first and made again.

# ---------------------------------------------------------------- system type rules (SNMPRule, DMIRule)
create table stm_rules_snmp (
    sysObjectId varchar(256),
    sysOIDRule integer,
    productType integer,
    productSubType integer,
    productModel varchar(256),
    management_url varchar(1024),
    management_url_desc varchar(256),
    osName varchar(256),
    osVendor varchar(256),
    osRevision varchar(256),
    MIB_OID varchar(256),
    OIDDataType integer,
    OIDValue varchar(256),
    OIDRule integer,
    priority integer,
    modified_by_user_flag char(1),
    override_flag char(1) );

create table stm_rules_dmi (
    productModel varchar(256),
    productType integer,
    productSubType integer,
    management_url varchar(1024),
    management_url_desc varchar(256),
    priority integer,
    override_flag char(1),
    modified_by_user_flag char(1),
    Comp1 varchar(256), Group1 varchar(256), SGroup1 varchar(256), Attrib1 varchar(256),
    Index1 varchar(256), Val1 varchar(256), Rule1 integer,
    Comp2 varchar(256), Group2 varchar(256), SGroup2 varchar(256), Attrib2 varchar(256),
    Index2 varchar(256), Val2 varchar(256), Rule2 integer,
    Comp3 varchar(256), Group3 varchar(256), SGroup3 varchar(256), Attrib3 varchar(256),
    Index3 varchar(256), Val3 varchar(256), Rule3 integer );

# ---------------------------------------------------------------- data collection definitions
# (DCCategories, DCPolledItems, DCPolledDMIItem; filled from datacol/dcdata.dat by the set-up)
create table DC_polledDataCategory (
    ClassId integer,
    ParentClassId integer,
    Name varchar(256),
    HistoricalFlag integer,
    hiddenFlag integer );

create table DC_CategoryChildren (
    ClassId integer,
    PollId integer );

create table DC_polledData (
    PollId integer,
    Description varchar(256),
    DataType integer,
    PollOID varchar(256),
    MIFFIDs varchar(256),
    IndexInfo integer,
    HandlerClass varchar(256),
    HandlerInfo varchar(512),
    preferredProto integer,
    HistoricalFlag integer,
    KeyData integer,
    KeyDataId integer );

create table DC_DMIVars (
    MifId integer,
    PrefMifName varchar(256),
    DefiningBody varchar(256),
    GroupName varchar(256),
    SameGroupName varchar(256),
    Version varchar(64),
    AttributeId integer,
    AttributeStr varchar(256),
    AttributeVal varchar(256),
    IndexInfo integer );

# ---------------------------------------------------------------- data collection state of a node
create table DC_DeviceDCState (
    DeviceKey integer,
    LastDCTimeStarted timestamp,
    LastDCTimeCompleted timestamp,
    LastHDCTimeStarted timestamp,
    collectionState integer,
    DCFlags integer );

# ---------------------------------------------------------------- WMI mapper proxies (MxWMIProxy, category WMIProxy)
create table WMIProxy (
    LUID bigint primary key,
    Name varchar(256),
    WmiProxyIP varchar(64),
    Port integer,
    Modify_ integer );

# ---------------------------------------------------------------- WBEM association algorithms
# The classes that identification asks, in Sequence order, for the clusters, virtual machines and
# complexes a WBEM node belongs to (filled by the database population, InitWbemRelationship).
create table WbemClusterAlgorithms (
    WBEMAlgorithmClassName varchar(256),
    Sequence integer );

create table WbemHPVirtualMachineAlgorithms (
    WBEMAlgorithmClassName varchar(256),
    Sequence integer );

create table WbemComplexAlgorithms (
    WBEMAlgorithmClassName varchar(256),
    Sequence integer );
