# Events (PostgreSQL), run by the set-up after mxschema.sql: the MIB compiler (mxmib,
# MibCompilerShell) stores the registered MIBs here, the trap processor looks the traps it
# receives up in trapItems, and the indication consumer keeps the indication of an alert in
# noticeXMLData. Same rules as mxschema.sql.

# ---------------------------------------------------------------- reference tables (InitTrapInfo)
create table trapSyntaxTypes (
    syntax_id integer primary key,
    syntax_type varchar(64) );

create table trapAccessTypes (
    access_id integer primary key,
    access_type varchar(64) );

create table trapStatusTypes (
    status_id integer primary key,
    status_type varchar(64) );

create table trapSeverityTypes (
    severity_id integer primary key,
    severity_type varchar(64) );

create table trapCategoryTypes (
    category_type varchar(256) );

# ---------------------------------------------------------------- registered MIBs
create table mibFiles (
    mib_file_id integer primary key,
    mib_file varchar(256) );

create table mibFilesEx (
    mib_file_id integer,
    Module varchar(256) );

create table mibItems (
    mib_id integer primary key,
    mib_name varchar(256),
    mib_oid varchar(256),
    mib_file_id integer,
    syntax_id integer,
    access_id integer,
    status_id integer,
    enum_count integer,
    instance_count integer );

create table mibEnumXrefs (
    mib_id integer,
    enum_index integer,
    enum_value integer,
    enum_text varchar(256),
    severity_map integer );

create table mibIndexes (
    mib_id integer,
    index_number integer,
    index_mib_id integer );

create table trapSyntaxRanges (
    mib_id integer,
    range_low bigint,
    range_high bigint );

# ---------------------------------------------------------------- traps of the registered MIBs
create table trapItems (
    trap_id integer primary key,
    trap_name varchar(256),
    trap_enterprise varchar(256),
    trap_generic_id integer,
    trap_specific_id bigint,
    trap_severity_id integer,
    trap_varbind_count integer,
    sev_vb integer );

create table trapItemsEx (
    trap_id integer,
    mib_file_id integer,
    enabled_flag char(1) );

create table trapVarbinds (
    trap_id integer,
    varbind_number integer,
    varbind_mib_id integer );

# ---------------------------------------------------------------- data stored with alerts
create table noticeXMLData (
    noticeId integer,
    XMLData bytea );
