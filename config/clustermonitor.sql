# Tables of the cluster monitor (com.hp.clustermonitor), run by the set-up after mxschema.sql
# (hp.Database.schemaFiles in database.props). The rows of clusterAlgorithm, clusterType and
# cmxType come from the set-up (AddClusterMonitor.init_40, initialize_41); the others are filled
# by the cluster identification.

# The identification algorithms (CompaqClusterIdentificationAlgorithm classes), tried in sequence.
create table clusterAlgorithm (
    Sequence integer primary key,
    ClusterAlgorithmClassName varchar(256) );

# The cluster products; ClusterProdId is also a device subtype of the cluster's device.
create table clusterType (
    ClusterType integer primary key,
    ClusterDvUrlType varchar(256),
    ClusterProdId varchar(64),
    ClusterProdName varchar(256),
    ClusterVendor varchar(256),
    Description varchar(256),
    NodeDvUrlType varchar(256) );

# The monitors (CMX): DeviceType 6 watches a cluster, any other its nodes; ClusterType 0 serves
# every cluster type; DeviceSupportClass tells whether a device can be watched.
create table cmxType (
    CMX_Type integer primary key,
    CMX_Name varchar(64),
    Alias varchar(64),
    Description varchar(256),
    DeviceType integer,
    ClusterType integer,
    StatusProp integer,
    PropertyApplet varchar(256),
    DataViewerApplet varchar(256),
    AggregationApplet varchar(256),
    DeviceSupportClass varchar(256),
    HasGlobalProperties integer,
    HasNodalProperties integer );

# The identified clusters (the device key of the cluster's device).
create table clusterInfo (
    ClusterDeviceKey integer primary key,
    ClusterType integer,
    ClusterLocation varchar(256),
    ContactPerson varchar(256) );

# The members of each cluster.
create table clusterNodeInfo (
    ClusterDeviceKey integer,
    NodeDeviceKey integer,
    ContactPerson varchar(256),
    primary key (ClusterDeviceKey, NodeDeviceKey) );

# The monitors that watch each cluster or member device.
create table clusterDeviceCmx (
    CMX_Type integer,
    DeviceKey integer,
    primary key (CMX_Type, DeviceKey) );
