# Reports (PostgreSQL), run by the set-up after mxschema.sql. Same rules as mxschema.sql.

# ---------------------------------------------------------------- report categories and items of ReportAPIs
# ReportAPIs: the categories and items whose ids mxreport -a takes (config/reports/reportinit*.xml).
# Reports: the report list of version 4.2 (a report runs the items of ItemList, item ids "4,5", on
# the nodes of the query QId), which get42UserReports reads; mxreport -a adds to the report
# manager's list (hpmxReport).
create table ReportCategories (
    cId integer primary key,
    cName varchar(256),
    DBViewName varchar(256),
    DispName varchar(256),
    DispLocale varchar(64) );

create table ReportItems (
    iId integer primary key,
    cId integer,
    iName varchar(256),
    DBViewName varchar(256),
    DBViewColName varchar(256),
    DispName varchar(256),
    DispLocale varchar(64),
    Privilege integer default 0 );

create table Reports (
    rId integer primary key,
    rName varchar(256),
    QId integer,
    ItemList varchar(4000),
    ViewOption integer,
    CreatorID integer default 1,
    EditFlag integer default 1,
    Privilege integer default 0 );

# ---------------------------------------------------------------- report manager (object store)
# MxCategoryGroup, MxCategory, MxItem, MxReportGroup, MxReport: a row each, keyed by the LUID of
# hpmxObject, a column per persistent attribute.
create table categoryGroup (
    LUID bigint primary key,
    Name varchar(256),
    DisplayFlag integer,
    EditFlag integer,
    CreatorId integer,
    Plugin integer,
    DisplayOrder integer,
    DisplayName varchar(256),
    DisplayLocale varchar(64),
    Privilege integer );

create table hpmxCategory (
    LUID bigint primary key,
    CategoryId integer,
    Name varchar(256),
    Plugin integer,
    DisplayFlag integer,
    QueryType integer,
    EditFlag integer,
    DisplayOrder integer,
    DisplayName varchar(256),
    DisplayLocale varchar(64),
    DbViewName varchar(256),
    SourceType integer,
    Source varchar(8000),
    SourceHandler varchar(512),
    CreatorId integer,
    Privilege integer,
    GroupLUID bigint );

create table hpmxItem (
    LUID bigint primary key,
    ItemId integer,
    Name varchar(256),
    DisplayFlag integer,
    DisplayName varchar(256),
    DisplayLocale varchar(64),
    DbViewName varchar(256),
    DbViewColName varchar(256),
    OperationList varchar(256),
    DisplayOrder integer,
    Privilege integer,
    CategoryLUID bigint );

create table reportGroup (
    LUID bigint primary key,
    Name varchar(256),
    DisplayFlag integer,
    EditFlag integer,
    CreatorId integer,
    Plugin integer,
    DisplayOrder integer,
    DisplayName varchar(256),
    DisplayLocale varchar(64),
    Privilege integer );

create table hpmxReport (
    LUID bigint primary key,
    ReportId integer,
    Name varchar(256),
    Plugin integer,
    DisplayFlag integer,
    CreatorId integer,
    EditFlag integer,
    DisplayOrder integer,
    DisplayName varchar(256),
    DisplayLocale varchar(64),
    QueryType integer,
    QueryId integer,
    QueryName varchar(256),
    ItemList varchar(4000),
    ViewOption integer,
    ViewFormat integer,
    Privilege integer,
    GroupLUID bigint );
