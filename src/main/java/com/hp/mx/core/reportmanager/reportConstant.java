/*
 * Shared numeric codes, string keys, file and resource names, and message tables for the
 * report-management code. Several integer groups work as positions into arrays declared later in
 * the interface. The REPORT_ERR_* codes and the others numbered 0 to 50 select entries in
 * DEFAULT_MESSAGE_LIST and MESSAGE_KEY_LIST, SYSTEMREPORT to USERDEFINEDREPORT index REPORTGROUP,
 * and GENERAL to OTHERS index CATEGORYGROUP. Every field of an interface is implicitly public,
 * static and final. The int and String fields here are compile-time constants that get copied into
 * the classes that use them, so changing a value means recompiling those classes.
 */
package com.hp.mx.core.reportmanager;

/**
 * Functionality Description : reportConstants are the general constant used in
 * the MX Appliance Reporting Project.
 */
public interface reportConstant {

    /**
     * QUERYTYPE_NAME through QUERYTYPE_NODELIST form one numbering, and QUERYTYPE_DEVICEDRIVEN
     * through QUERYTYPE_NON form another. Their values overlap: QUERYTYPE_ID and
     * QUERYTYPE_DEVICEDRIVEN are both 1, and QUERYTYPE_MXQUERY_NAME and QUERYTYPE_EVENTDRIVEN are
     * both 2. A stored number can only be read correctly if you know which group it belongs to.
     */
    public final static int QUERYTYPE_NAME = 0;
    public final static int QUERYTYPE_ID = 1;
    public final static int QUERYTYPE_MXQUERY_NAME = 2;
    public final static int QUERYTYPE_MXQUERY_GUID = 3;
    public final static int QUERYTYPE_MXCOLLECTION_NAME = 20;
    public final static int QUERYTYPE_MXCOLLECTION_GUID = 21;
    public final static int QUERYTYPE_NODELIST = 30;
    public final static int QUERYTYPE_DEVICEDRIVEN = 1;
    public final static int QUERYTYPE_EVENTDRIVEN = 2;
    public final static int QUERYTYPE_NON = 3;
    /**
     * QUERYTYPE_DEFAULT (1000) and QUERYTYPE_UPGRADE (10000) lie far above every other query type
     * value, the highest of which is 30, so none of them can collide.
     */
    public final static int QUERYTYPE_DEFAULT = 1000;
    public final static int QUERYTYPE_UPGRADE = 10000;
    public final static int DEFAULT_QUERYTYPE = 0;
    public final static int DEFAULT_DISPLAYFLAG = 1;
    public final static String DEFAULT_DISPLAYLOCALE = "en_US";
    /**
     * DEFAULT_PRIVILEGE and DEFAULT_PRIVILEGE_STR hold the same value, once as a number and once
     * as text, so a change to one must be made to the other.
     */
    public final static int DEFAULT_PRIVILEGE = 0;
    public final static String DEFAULT_PRIVILEGE_STR = "0";
    public final static int DEFAULT_CREATORID = 1;
    public final static int DEFAULT_EDITFLAG = 1;
    /**
     * DEFAULT, PLUGIN and UPGRADE (0, 10, 100) have the same values as the
     * CATERORY_DEFAULT/CATEGORY_* triple and the REPORT_* triple below, so a value compares equal
     * across all three sets. PLUGIN_GUI, PLUGIN_XML and PLUGIN_CLI (12 to 14) fall between PLUGIN
     * and UPGRADE.
     */
    public final static int DEFAULT = 0;
    public final static int PLUGIN = 10;
    public final static int PLUGIN_GUI = 12;
    public final static int PLUGIN_XML = 13;
    public final static int PLUGIN_CLI = 14;
    public final static int UPGRADE = 100;
    public final static int CATERORY_DEFAULT = 0;
    public final static int CATEGORY_PLUGIN = 10;
    public final static int CATEGORY_UPGRADE = 100;
    public final static int REPORT_DEFAULT = 0;
    public final static int REPORT_PLUGIN = 10;
    public final static int REPORT_UPGRADE = 100;
    public final static int DEFAULT_SOURCETYPE_SQL = 0;
    public final static int DEFAULT_SOURCETYPE_CSVFILE = 1;
    public final static String MAPPING = "m";
    public final static String SORTREPLACEMENT = "sr";
    /**
     * ASC and DESC are the one-character text codes "0" and "1" for a sort direction. ASC_STR and
     * DESC_STR are spelled like the SQL ORDER BY keywords, so code that turns a code into a
     * keyword must pair them by hand.
     */
    public final static String ASC = "0";
    public final static String DESC = "1";
    public final static String ASC_STR = "ASC";
    public final static String DESC_STR = "DESC";
    /**
     * DEFAULT_VIEWOPTION and DEFAULT_VIEWOPTION_STR are another number/text pair with the same
     * value and must change together.
     */
    public final static int DEFAULT_VIEWOPTION = 0;
    public final static String DEFAULT_VIEWOPTION_STR = "0";
    /**
     * DEVICE_DRIVEN, EVENT_DRIVEN and NOT_QUERY_DRIVEN use 0, 1 and 2, while
     * QUERYTYPE_DEVICEDRIVEN, QUERYTYPE_EVENTDRIVEN and QUERYTYPE_NON use 1, 2 and 3. A value from
     * one set cannot be passed where the other set is expected.
     */
    public final static int DEVICE_DRIVEN = 0;
    public final static int EVENT_DRIVEN = 1;
    public final static int NOT_QUERY_DRIVEN = 2;
    public final static int NODE_LIST = 5;
    public final static int MXCOLLECTION = 10;
    public final static int TYPE_MXGUID_STR = 0;
    public final static int TYPE_VIEWCOL_STR = 1;
    public final static int TYPE_ITEMID_INT = 2;
    public final static int TYPE_VIEWCOLNAMESTRING_STR = 3;
    /**
     * SOURCETYPE_DB and SOURCETYPE_CSV reuse 0 and 1, the values of DEFAULT_SOURCETYPE_SQL and
     * DEFAULT_SOURCETYPE_CSVFILE; SOURCETYPE_FILE adds 2.
     */
    public final static int SOURCETYPE_DB = 0;
    public final static int SOURCETYPE_CSV = 1;
    public final static int SOURCETYPE_FILE = 2;
    /**
     * DB_MSSQL, DB_POSTGRESQL and DB_ORACLE each sit in their own decimal digit (1, 10, 100), and
     * DB_ALL is their sum: 1 + 10 + 100 = 111. The string names MSSQL, POSTGRESQL, ORACLE and
     * ALLDB below are separate text values for the same four choices.
     */
    public final static int DB_MSSQL = 1;
    public final static int DB_POSTGRESQL = 10;
    public final static int DB_ORACLE = 100;
    public final static int DB_ALL = 111;
    public final static int MAXSTRINGLENGTH = 70;
    public final static int DEFAULT_DISPLAYORDER = 99999;

    public final static String MSSQL = "MSSQL";
    public final static String POSTGRESQL = "POSTGRESQL";
    public final static String ORACLE = "ORACLE";
    public final static String ALLDB = "ALLDB";

    /**
     * Same text as DEFAULT_DISPLAYLOCALE; both must be updated if the default locale changes.
     */
    public final static String DEFAULT_LOCALE = "en_US";

    public final static String COMMAS = ",";
    public final static String DOT = ".";
    public final static String SPACE = " ";

    /**
     * The *_RES_FILE values are dotted, package-style base names, while the *_FILENAME,
     * *_DTD_FILENAME and *_PROPS values are plain file names with extensions.
     */
    public final static String REPORTGUI_RES_FILE = "com.hp.mx.portal.res.ReportsManage";


    /**
     * -1 can never be a real row count, so it can always be told apart from a limit set under the
     * MaxRowsPerReport or MaxRowsPerCategory keys.
     */
    public final static int IGNOREROWLIMIT = -1;
    public final static String MAXROWSPERREPORT_STR = "MaxRowsPerReport";
    public final static String MAXROWSPERCATEGORY_STR = "MaxRowsPerCategory";

    /**
     * Each *_RES_FILE base name ends in the same word as its *_PROPS file name, for example
     * reportName and reportName.properties. Renaming one without the other breaks that match.
     */
    public final static String REPORTNAME_RES_FILE = "com.hp.mx.core.res.reportName";
    public final static String REPORT_TABLE_NAME = "hpmxReport";
    public final static String REPORT_ID = "ReportId";
    public final static String REPORTFILENAME = "mxreports.xml";
    public final static String REPORTFILENAME_42_50 = "mxreports_42_50.xml";
    public final static String REPORT_DTD_FILENAME = "mxReports.dtd";
    public final static String REPORTNAME_PROPS = "reportName.properties";;
    public final static int INITIAL_REPORT_CACHE_SIZE = 20;

    public final static String REPORTGROUPNAME_RES_FILE = "com.hp.mx.core.res.reportGroupName";
    public final static String REPORTGROUPNAME_PROPS = "reportGroupName.properties";
    public final static String REPORTGROUP_DTD_FILENAME = "mxreportgroup.dtd";
    public final static String REPORTGROUPFILENAME = "mxreportgroup.xml";
    /**
     * SYSTEMREPORT through USERDEFINEDREPORT (0 to 3) are positions in REPORTGROUP; for example,
     * REPORTGROUP[STORAGEREPORT] is "Storage reports". A new group needs both a new constant and
     * an array entry at the matching position.
     */
    public final static int SYSTEMREPORT = 0;
    public final static int HPUXREPORT   = 1;
    public final static int STORAGEREPORT = 2;
	//TODO internalization
	public final static int USERDEFINEDREPORT = 3;
    /**
     * Only the array reference is final; any code that can see the array can still overwrite its
     * elements.
     */
    public final static String[] REPORTGROUP = {
    	"System reports", "HP-UX-specific reports",
        "Storage reports", "User-defined reports"
    };

    public final static String CATEGORYNAME_RES_FILE = "com.hp.mx.core.res.categoryName";
    public final static String CATEGORY_TABLE_NAME = "hpmxCategory";
    public final static String CATEGORY_ID = "CategoryId";
    public final static String CATEGORYFILENAME = "mxcategoryitem.xml";
    public final static String CATEGORY_DTD_FILENAME = "mxcategoryitem.dtd";
    public final static String CATEGORYNAME_PROPS = "categoryName.properties";
    public final static int INITIAL_CATEGORY_CACHE_SIZE = 20;

    public final static String CATEGORYGROUPNAME_RES_FILE = "com.hp.mx.core.res.categoryGroupName";
    public final static String CATEGORYGROUPTNAME_PROPS = "categoryGroupName.properties";
    public final static String CATEGORYGROUPFILENAME = "mxcategorygroup.xml";
    public final static String CATEGORYGROUP_DTD_FILENAME = "mxcategorygroup.dtd";
    /**
     * GENERAL through OTHERS (0 to 4) are positions in CATEGORYGROUP, which has five entries; for
     * example, CATEGORYGROUP[HPUXONLY] is "HP-UX only".
     */
    public final static int GENERAL = 0;
    public final static int HPUXLINUX = 1;
    public final static int HPUXONLY = 2;
    public final static int STORAGE = 3;
    public final static int OTHERS = 4;
    public final static String[] CATEGORYGROUP = {
    	"General", "Linux and HP-UX",
        "HP-UX only", "Storage", "Others"
    };

    public final static String ITEMNAME_RES_FILE = "com.hp.mx.core.res.itemName";
    public final static String ITEM_TABLE_NAME = "hpmxItem";
    public final static String ITEM_ID = "itemId";
    public final static String ITEMNAME_PROPS = "itemName.properties";
    public final static int INITIAL_ITEM_CACHE_SIZE = 20;

    /**
     * The codes from REPORT_ERR_SQL to REPORT_ERR_INVALID_TARGET run without gaps from 0 to 50,
     * which lets them act directly as indexes into the two arrays below. A new code should take 51
     * and add an entry to the end of each array.
     */
    public final static int REPORT_ERR_SQL = 0;
    public final static int REPORT_ERR_IO = 1;
    public final static int REPORT_ERR_MISC = 2;
    public final static int REPORT_ERR_NO_DEVICE = 3;
    public final static int REPORT_ERR_NO_SELECTED_ITEMS = 4;
    public final static int REPORT_ERR_INVALID_CHAR = 5;
    public final static int REPORT_ERR_INVALID_LEN = 6;
    public final static int REPORT_ERR_CSVFILENOTFOUND = 7;
    public final static int REPORT_ERR_JSPOUT = 8;
    public final static int REPORT_ERR_NULLFILENAME = 9;
    public final static int REPORT_ERR_INVALID_REPORTID = 10;
    public final static int REPORT_ERR_INVALID_REPORTNAME = 11;
    public final static int REPORT_ERR_INVALID_CATEGORYID = 12;
    public final static int REPORT_ERR_INVALID_CATEGORYNAME = 13;
    public final static int REPORT_ERR_INVALID_ITEMID = 14;
    public final static int REPORT_ERR_INVALID_ITEMNAME = 15;
    public final static int REPORT_ERR_INVALID_QUERYID = 16;
    public final static int REPORT_ERR_INVALID_QUERYNAME = 17;
    public final static int REPORT_ERR_DUPLICATE_REPORT = 18;
    public final static int REPORT_ERR_DUPLICATE_CATEGORY = 19;
    public final static int REPORT_ERR_DUPLICATE_ITEM = 20;
    public final static int REPORT_ERR_INVALID_VIEWOPTION = 21;
    public final static int REPORT_ERR_INVALID_EDITABLEFLAG = 22;
    public final static int REPORT_ERR_INVALID_PRIVILEGE = 23;
    public final static int REPORT_ERR_INVALID_LOCALE = 24;
    public final static int REPORT_ERR_LOW_PRIVILEGE = 25;
    public final static int REPORT_ERR_INVALID_VIENAME = 26;
    public final static int REPORT_ERR_INVALID_ITEMLIST = 27;
    public final static int REPORT_FORMAT_NOTSUPPORT = 28;
    public final static int REPORT_FORMAT_ERROR = 29;
    public final static int REPORT_DATASOURCE_NOTSUPPORT = 30;
    public final static int REPORT_DATASOURCE_ERROR = 31;
    public final static int REPORT_CATEGORY_EMPTYLIST = 32;
    public final static int REPORT_ITEM_EMPTYLIST = 33;
    public final static int REPORT_QUERYNAME_EMPTY = 34;
    public final static int REPORT_ITEMNAME_EMPTY = 35;
    public final static int REPORT_CATEGORYNAME_EMPTY = 36;
    public final static int REPORT_REPORTNAME_EMPTY = 37;
    public final static int REPORT_QUERYDISPLAYNAME_EMPTY = 38;
    public final static int REPORT_ITEMDISPLAYNAME_EMPTY = 39;
    public final static int REPORT_CATEGORYDISPLAYNAME_EMPTY = 40;
    public final static int REPORT_REPORTDISPLAYNAME_EMPTY = 41;
    public final static int CATEGORY_VIEWSQL_EMPTY = 42;
    public final static int CATEGORY_DBVIEWNAME_EMPTY = 43;
    public final static int ITEM_DBVIEWCOLNAME_EMPTY = 44;
    public final static int REPORT_PERSISTENTLAYER_ERROR = 45;
    public final static int REPORTGROUP_NAME_EMPTY = 46;
    public final static int REPORTGROUP_DISPLAYNAME_EMPTY = 47;
    public final static int CATEGORYGROUP_NAME_EMPTY = 48;
    public final static int CATEGORYGROUP_DISPLAYNAME_EMPTY = 49;
    /**
     * invalid target when caculate chart data.
     */
    public final static int REPORT_ERR_INVALID_TARGET = 50;

    /**
     * The array has 51 entries, one for each code from 0 to 50 in order; for example,
     * DEFAULT_MESSAGE_LIST[REPORT_ERR_DUPLICATE_REPORT], which is index 18, is " Report name
     * already exists. ". Adding or removing an entry in the middle shifts every later message onto
     * the wrong code. Several texts begin or end with spaces, and these are part of the values.
     */
    public final static String[] DEFAULT_MESSAGE_LIST = {
    	" Reporting encounter SQL error.",
        " Reporting encounter I/O error.",
        " Reporting encounter MISC error. ",
        " There is no device associate to the report.      ",
        " There is no data item selected for the report. ",
        " Report name cannot contain invalid characters. ",
        " Report name cannot exceed 150 characters. ",
        " Cannot find CSV file. ", " Report JSP Out error.",
        " File name cannot be empty. ",
        " Report ID does not exist in the reporting database.  ",
        " Report name does not exist. ",
        " Report category ID does not exist. ",
        " Report category name does not exist. ",
        " Report data item ID does not exist. ",
        " Report data item name does not exist. ",
        " Query ID does not exist. ", " Query name does not exist. ",
        " Report name already exists. ",
        " Report category name already exists. ",
        " Report data item name already exists. ",
        " Invalid view option input. ", " Invalid editable flag input. ",
        " Invalid privilege input. ", " Invalid locale input. ",
        " No access right to perform this function. ",
        " View name does not exist. ",
        " Invalid report data item input. ",
        "Report format not supports.", "Report format error.",
        "Report data source not supports.", "Report data source error.",
        "Category list is empty.", "Item list is empty.",
        "mxcollection or query name is empty", "item name is empty",
        "category name is empty", "report name is empty",
        "mxcollection or query display name is empty",
        "item display name is empty", "category display name is empty",
        "report display name is empty", "create view sql statement is empty",
        "category database view name is empty",
        "item database column name is empty", "persistentlayer error",
        "Report group name is empty",
        "Report group display name is empty", "Category group name is empty",
        "Category group display name is empty",
        "Invalid target when calculating chart data"
    };

    /**
     * The array also has 51 entries in the same order, so one code picks both a key here and its
     * default text above. Keys do not always repeat the constant's name: code 4,
     * REPORT_ERR_NO_SELECTED_ITEMS, maps to "REPORT_NO_SELECTE". Keys must therefore be found by
     * index, not built from the constant's name.
     */
    public final static String[] MESSAGE_KEY_LIST = {
    	"REPORT_ERR_SQL", "REPORT_ERR_IO", "REPORT_ERR_MISC",
            "REPORT_NO_DEVICE", "REPORT_NO_SELECTE", "REPORT_INVALID_CHAR",
            "REPORT_INVALID_LEN", "REPORT_CSVFILENOTFOUND",
            "REPORT_ERR_JSPOUT", "REPORT_NULLFILENAME",
            "REPORT_INVALID_REPORTID", "REPORT_INVALID_REPORTNAME",
            "REPORT_INVALID_CATEGORYID", "REPORT_INVALID_CATEGORYNAME",
            "REPORT_INVALID_ITEMID", "REPORT_INVALID_ITEMNAME",
            "REPORT_INVALID_QUERYID", "REPORT_INVALID_QUERYNAME",
            "REPORT_DUPLICATE_REPORT", "REPORT_DUPLICATE_CATEGORY",
            "REPORT_DUPLICATE_ITEM", "REPORT_INVALID_VIEWOPTION",
            "REPORT_INVALID_EDITABLEFLA", "REPORT_INVALID_PRIVILEGE",
            "REPORT_INVALID_LOCALE",
            "REPORT_LOW_PRIVILEGE", "REPORT_INVALID_VIEWNAME",
            "REPORT_INVALID_ITEMLIST",
            "REPORT_FORMAT_NOTSUPPORT", "REPORT_FORMAT_ERROR",
            "REPORT_DATASOURCE_NOTSUPPORT",
            "REPORT_DATASOURCE_ERROR", "REPORT_CATEGORY_EMPTYLIST",
            "REPORT_ITEM_EMPTYLIST", "REPORT_QUERYNAME_EMPTY",
            "REPORT_ITEMNAME_EMPTY", "REPORT_CATEGORYNAME_EMPTY",
            "REPORT_REPORTNAME_EMPTY",
            "REPORT_QUERYDISPLAYNAME_EMPTY", "REPORT_ITEMDISPLAYNAME_EMPTY",
            "REPORT_CATEGORYDISPLAYNAME_EMPTY",
            "REPORT_REPORTDISPLAYNAME_EMPTY", "CATEGORY_VIEWSQL_EMPTY",
            "CATEGORY_DBVIEWNAME_EMPTY", "ITEM_DBVIEWCOLNAME_EMPTY",
            "REPORT_PERSISTENTLAYER_ERROR",
            "REPORTGROUP_NAME_EMPTY", "REPORTGROUP_DISPLAYNAME_EMPTY",
            "CATEGORYGROUP_NAME_EMPTY", "CATEGORYGROUP_DISPLAYNAME_EMPTY",
            "REPORT_ERR_INVALID_TARGET"
    };


}
