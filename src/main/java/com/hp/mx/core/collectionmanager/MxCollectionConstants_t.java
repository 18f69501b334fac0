/*
 * Shared constants for the collection manager: well-known collection names, collection type codes
 * and their string forms, edit-flag bits, member object types, view names, status values and tree
 * branch codes. MxCollection and the enumerator implement this interface to use them unqualified.
 * As interface fields they are implicitly public, static and final.
 */
package com.hp.mx.core.collectionmanager;

public interface MxCollectionConstants_t {

    /**
     * Resource bundle base name that MxCollection.getDisplayName loads per locale to turn
     * collection names into labels.
     */
    String COLLECTION_BUNDLE_FILE = "com.hp.mx.core.res.DefaultCollectionNames";

    /**
     * Built with new String, so these are distinct objects rather than interned literals, and they
     * are not compile-time constants. Compare them with equals; they cannot serve as switch case
     * labels.
     */
    static final String ROOT_COLLECTION = new String("Root");

    static final String OLD_ROOT_COLLECTION = new String("Internal Nimbus Collection");

    static final String SYSANDEVLISTS_COLLECTION = new String("SysEvLists");

    static final String SYSLISTS_COLLECTION = new String("SysLists");
    
    static final String SYSLISTS_PRIVATE_COLLECTION = new String("SysPrivateLists");
    static final String SYSLISTS_SHARED_COLLECTION = new String("SysSharedLists");
    
    static final String EVLISTS_COLLECTION = new String("EvLists");
    static final String EVLISTS_PRIVATE_COLLECTION = new String("EvPrivateLists");
    static final String EVLISTS_SHARED_COLLECTION = new String("EvSharedLists");
    
    static final String TOOLS_COLLECTION = new String("ToolsCollection");
    
    /**
     * Markers that getDisplayName looks for with indexOf, so they match anywhere in a collection
     * name, not only as a prefix.
     */
    static final String SYS_PRIVATE_FOR_USER = new String("SYSPRIVATE--");
    static final String EV_PRIVATE_FOR_USER = new String("EVPRIVATE--");

    static final String PRIVATE_STR = new String("Private");
    static final String SHARED_STR = new String("Shared");

    static final String SYSTEMS_BY_TYPE = new String("SysByType");
    static final String SYSTEMS_BY_OS = new String("SysByOS");
    static final String SYSTEMS_BY_STATUS = new String("SysByStatus");
    static final String SYSTEMS_FUNCTIONS = new String("SysFunctions");

    static final String CLUSTERS_BY_TYPE = new String("ClustersByType");
    static final String CLUSTERS_BY_STATUS = new String("ClustersByStatus");
    static final String HP_BLADESYSTEM = new String("HP BladeSystem");
    static final String CAYENNE_GLOBAL_SPARE = new String("Spare Systems");
    static final String CAYENNE_MAINTENANCE = new String("Systems Needing Maintenance");
    static final String STORAGE_SYS = new String("StorageSys");
    static final String HPVSE = new String("HPVSE");
    static final String HPVSE_STANDALONE = new String("HPVSE_StandAlone");

    static final String EVENTS_BY_SEVERITY = new String("EvBySeverity");
    static final String LOGIN_EVENTS = new String("LoginEv");
    static final String SERVICE_EVENTS = new String("ServiceEv");
        
    static final String ALL_SYSTEMS_NAME = new String("All Systems");
    static final String ALL_EVENTS_NAME = new String("All Events");

    /**
     * Type codes paired one to one with the strings below through getTypeString and
     * setType(String). MxCollection adds -1 for internal collections.
     */
    static final int TYPE_SYSTEM_COLLECTION = 0x1;
    static final int TYPE_EVENT_COLLECTION = 0x2;
    static final int TYPE_TOOLS_COLLECTION = 0x3;

    static final String TYPE_SYSTEM_STRING = "system";
    static final String TYPE_EVENT_STRING = "event";
    static final String TYPE_TOOLS_STRING = "tools";

    /**
     * Powers of two, so they combine with OR into MxCollection's edit flags, e.g. CANNOT_DELETE |
     * CANNOT_COPY = 0x1 | 0x4 = 0x5. NO_MASK sets none.
     */
    static final int COLLECTION_EDIT_FLAG_NO_MASK = 0x0;
    static final int COLLECTION_EDIT_FLAG_CANNOT_DELETE = 0x1;
    static final int COLLECTION_EDIT_FLAG_CANNOT_EDIT = 0x2;
    static final int COLLECTION_EDIT_FLAG_CANNOT_COPY = 0x4;
    static final int COLLECTION_EDIT_FLAG_CANNOT_DRILLDOWN = 0x8;

    /**
     * Member object types. The enumerator descends only into members whose type equals COLLECTION.
     */
    static final String MEMBER_NODE_OBJECT_TYPE = "NODE";
    static final String MEMBER_COLLECTION_OBJECT_TYPE = "COLLECTION";
    static final String MEMBER_QUERY_OBJECT_TYPE = "QUERY";

    /**
     * treeview is what MxCollection uses when no view is given; none is forced onto event and
     * tools collections.
     */
    static final String COLLECTION_DEFAULT_VIEW = "treeview";
    static final String COLLECTION_TABLE_VIEW = "tableview";
    static final String COLLECTION_ICON_VIEW = "iconview";
    static final String COLLECTION_NO_DRILLDOWN = "none";

    static final String MEMBER_NO_DRILLDOWN = "none";
    static final String MEMBER_TREE_VIEW = "treeview";
    static final String MEMBER_TABLE_VIEW = "tableview";
    static final String MEMBER_ICON_VIEW = "iconview";
    static final String MEMBER_NODE_DRILLDOWN = "nodedrilldown";

    static final int DISPLAY_STATUS = 1;
    static final int DONOT_DISPLAY_STATUS = 0;
    static final int AGGREGATE_STATUS = -1;

    static final int UNDEFINED_BRANCH = 0;
    static final int SYS_PRIVATE_BRANCH = 1;
    static final int SYS_SHARED_BRANCH = 2;
    static final int EV_PRIVATE_BRANCH = 3;
    static final int EV_SHARED_BRANCH = 4;
    static final int TOOLS_BRANCH = 5;

    static final String UNIQUE_PARENT_PATH_SEPARATOR = "/";



    static final int MEMBER_INCREMENTAL_NUMBER = 2;

    static final int INITIAL_MEMBER_POSITION = 1;

    static final String COLLECTION_OWNEDBY_ATTR = "CollectionOwnedBy";

    static final String CAYENNE_OWNER_KEY = "PEAMCollectionOwner";
    static final String CAYENNE_ALERT_URL_KEY = "ServerPoolAlertManagementUrl";
}
