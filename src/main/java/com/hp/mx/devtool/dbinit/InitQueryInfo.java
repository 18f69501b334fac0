/*
 * Seeds and upgrades the query subsystem. It registers filter criteria classes with English
 * labels, column headers, view categories and standard public queries owned by the administrator,
 * while the per-release methods add or rewrite queries. The 5.0 path turns old views into queries,
 * builds a fixed collection hierarchy, files queries into it and drops the old views and groups
 * tables. The constructor sets the static controllers and shared transaction that every static
 * helper uses, so an instance must exist first. registerFilterCriteria must run before
 * registerDefaultQueries, which sets the factory that registerAdditionalDefaultQueries reuses.
 * updateExistingCollections rewrites collection rows directly through JDBC.
 */
package com.hp.mx.devtool.dbinit;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionManager;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.controllers.FolderController;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxGroupController;
import com.hp.mx.core.controllers.MxNodeGroupController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.querymanager.criteria.AllClusterCriteria;
import com.hp.mx.core.querymanager.criteria.AllDeviceCriteria;
import com.hp.mx.core.querymanager.criteria.AllEventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.AssetNumberComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.BasicAttributeSearchCriteria;
import com.hp.mx.core.querymanager.criteria.ClusterNameDataObject;
import com.hp.mx.core.querymanager.criteria.ClusterStatusValueCriteria;
import com.hp.mx.core.querymanager.criteria.ClusterTypeDataObject;
import com.hp.mx.core.querymanager.criteria.CmxTypeDataObject;
import com.hp.mx.core.querymanager.criteria.ContactComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.querymanager.criteria.DeviceByClusterAssocComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.DeviceByClusterAssocCriteria;
import com.hp.mx.core.querymanager.criteria.DeviceByEnclosureComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.DeviceByEnclosureDataObject;
import com.hp.mx.core.querymanager.criteria.DeviceByProcessorDataObject;
import com.hp.mx.core.querymanager.criteria.DeviceByRackComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.DeviceByRackDataObject;
import com.hp.mx.core.querymanager.criteria.DeviceComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.DeviceNameDataObject;
import com.hp.mx.core.querymanager.criteria.ESCriteria;
import com.hp.mx.core.querymanager.criteria.ETCriteria;
import com.hp.mx.core.querymanager.criteria.EventByAssignedToCriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.EventByClearedStatusCriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.EventCategoryCriteria;
import com.hp.mx.core.querymanager.criteria.EventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.HmmoNameDataObject;
import com.hp.mx.core.querymanager.criteria.IPRangeListDataObject;
import com.hp.mx.core.querymanager.criteria.LocationComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.MRCriteria;
import com.hp.mx.core.querymanager.criteria.MgmtTypeCriteria;
import com.hp.mx.core.querymanager.criteria.NetworkProtocolCriteria;
import com.hp.mx.core.querymanager.criteria.OSNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.OperatingSystemCriteria;
import com.hp.mx.core.querymanager.criteria.PNCriteria;
import com.hp.mx.core.querymanager.criteria.ProductNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ProductSubTypeCriteria;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.querymanager.criteria.SWComponentDataObject;
import com.hp.mx.core.querymanager.criteria.SerialNumberComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ServerRoleCriteria;
import com.hp.mx.core.querymanager.criteria.StatusCriteria;
import com.hp.mx.core.querymanager.criteria.StatusValueCriteria;
import com.hp.mx.core.querymanager.criteria.TrustStatusCriteria;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.MxCMS;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Instance fields carry criteria ids and the criteria manager between the registration calls made
 * on one object. The static fields (controllers, transaction, view id counter) are shared by every
 * instance and by the static helpers, so constructing a second instance replaces the controllers
 * and the transaction for all of them.
 */
public class InitQueryInfo {

    /**
     * Null until registerFilterCriteria, initialize_41, initialize_42, initialize_502 or an
     * add_50_ method assigns it. registerDefaultQueries calls update() on it without a null check,
     * so registerFilterCriteria has to run on the same instance first.
     */
    CriteriaDataObjectManager myCriteriaDataObjectManager;
    /**
     * Resolves a criteria data object from its registered name through getObject.
     * registerAdditionalDefaultQueries reads it without assigning it, so an earlier call such as
     * registerDefaultQueries must have set it on this instance.
     */
    CriteriaDataObjectFactory myCriteriaDataObjectFactory;

    /**
     * Ids returned by FilterApi.insertCriteria for the criteria registered in
     * registerFilterCriteria. Each stays 0 until that method runs, and registerDefaultQueries
     * turns them into the id strings stored in every InstanceDefinitionObject it builds.
     */
    int allEventsCrit = 0;

    /**
     * Ids of the all-systems and all-clusters criteria. They become the criteria id of the All
     * Systems, Status Polling List and All Clusters query definitions.
     */
    int AllDevsCrit = 0;
    int AllClustersCrit = 0;

    /**
     * Cluster type and cluster status criteria ids. The status id comes from the
     * CriteriaByStatusValue registration, which update_50_ClusterCriteria later registers again
     * under a cluster-specific class.
     */
    int ClusterTypeCrit = 0;
    int ClusterStateCrit = 0;

    /**
     * Device status and product type criteria ids, shared by every status-based and type-based
     * system query built in registerDefaultQueries.
     */
    int devStateCrit = 0;
    int devTypeCrit = 0;

    /**
     * Event severity, cleared-state and assignee criteria ids, each set from the return value of
     * an insertCriteria call in registerFilterCriteria.
     */
    int eventSevCrit = 0;
    int eventClearedCrit = 0;
    int eventAssignedToCrit = 0;

    /**
     * Management protocol, event type and OS name comparison criteria ids. eventTypeCrit is read
     * later by registerAdditionalDefaultQueries for its login event queries.
     */
    int mgmtProtoCrit = 0;
    int eventTypeCrit = 0;
    int osTypeCrit = 0;

    private static final String DUP_COLLECTION_NAME_COMPONENT
                                        = " HP SIM Upgrade ";

    private static final String QUERY_NAME_ALL_STORAGE_SYSTEMS =
        "All Storage Systems";

    private static final String QUERY_NAME_ALL_STORAGE_HOSTS =
        "All Storage Hosts";

    private static final String QUERY_NAME_ALL_STORAGE_SWITCHES =
        "All Storage Switches";

    private static final String QUERY_NAME_ALL_STORAGE_ARRAYS =
        "All Storage Arrays";

    private static final String QUERY_NAME_ALL_TAPE_LIBRARIES =
        "All Tape Libraries";

    private static final String QUERY_NAME_SERVICE_EV =
        "All HP Service Events";

    private static final String QUERY_NAME_ALL_NPAR_SERVERS =
        "All nPartition Servers";

    private static final String QUERY_NAME_ALL_INTEGRITY_VIRTUAL =
        "All HP Integrity Virtual Machines";

    private static final String QUERY_NAME_ALL_VPAR_SERVERS =
        "All Virtual Partition Servers";

    private static final String QUERY_NAME_ALL_RESPAR =
        "All Resource Partitions";

    private static final String QUERY_NAME_ALL_SHARED_RESPAR =
        "All Shared Resource Domains";

    private static final String QUERY_NAME_ALL_HPSERVICEGUARD_CLUSTERS =
        "All HP Serviceguard Clusters";

    private static final String QUERY_NAME_ALL_STANDALONE_SERVERS =
        "All Standalone Servers";

    private static final String QUERY_NAME_ALL_PCLASS_RACKS =
        "All p-Class Racks";

    private static final String QUERY_NAME_ALL_ECLASS_ENCLOSURES =
        "All e-Class Enclosures";

    /**
     * Set by the constructor from the default controllers. Static methods such as
     * addQueryGroupsToCollections and assignNonStandardQueriesToCollections dereference these
     * fields directly, so calling them before any InitQueryInfo has been constructed ends in a
     * NullPointerException.
     */
    private static MxCollectionController collectionController = null;

    private static MxQueryController queryController = null;
    private static MxNodeGroupController nodeGroupController = null;
    private static MxGroupController groupController = null;
    private static MxUserController userController = null;
    /**
     * One transaction, built with no arguments, that most controller calls share.
     * upgradeExistingQueries, moveCategoryToCollection and assignNonStandardQueriesToCollections
     * build their own transactions from an owner's object id where the work has to run under that
     * user.
     */
    private static MxCoreTransaction coreTran = null;
  // Used for view creation; initialized once from the maximum existing view ID.
  private static int viewId = -1;


  /**
   * Prepares the shared state that every other method relies on: it loads the view cache, seeds
   * the static view id counter, fetches the default controllers and creates a new shared
   * transaction.
   */
  public InitQueryInfo() {
        View.initializeCache();
        // The -1 sentinel makes the maximum view id load only once per JVM. Later instances keep
        // the counter as already advanced by initialize_41 and initialize_42, so ids handed out
        // with ++viewId do not repeat within a run. Example: if getMaxViewID returns 57, the first
        // query created with an explicit id gets 58.
        if (viewId == -1) {
            viewId = View.getMaxViewID();
            System.out.println(
                "InitQueryInfo.InitQueryInfo() - viewID initialized to " +
                viewId);
        }
        System.out.println(
            "InitQueryInfo.InitQueryInfo() - viewID is "+viewId);
        // If one getDefault call throws, the controllers assigned before it are kept. The later
        // controllers and coreTran keep their previous values, which are null on the first
        // construction, and the failure is only printed.
        try {
            queryController = MxQueryController.getDefaultController();
            collectionController = MxCollectionController.getDefaultCollectionController();
            nodeGroupController = MxNodeGroupController.getDefaultController();
            groupController = MxGroupController.getDefaultController();
            userController = MxUserController.getDefaultController();
            // coreTran is static, so each new instance also replaces the transaction used by all
            // the static helpers.
            coreTran = new MxCoreTransaction();
        } catch (MxObjectPersistenceException e) {
            System.out.println(
                "InitQueryInfo() - error initializing member variables: "+e);
        }
    }


	// cached criteria classes, looked up by name on first use
	static Class class$com$hp$mx$core$querymanager$criteria$SEClusterByTypeDataObject;
	static Class class$com$hp$mx$core$querymanager$criteria$NodeGroupComparisonCriteria;
	static Class class$com$hp$mx$core$querymanager$criteria$DeviceKeyDataObject;
	static Class class$com$hp$mx$core$querymanager$criteria$EventTypeCriteriaWrapped;
	static Class class$com$hp$mx$core$querymanager$criteria$ClusterIPRangeListDataObject;
	static Class class$com$hp$mx$core$querymanager$criteria$ClusterStatusValueCriteria;

	/**
	 * Loads a class by its fully qualified name and turns the checked ClassNotFoundException into
	 * NoClassDefFoundError, so it can be called inside an expression without a try block. Callers
	 * first test the matching cached static field for null and store the result, so each class is
	 * looked up once per JVM.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    // Registers the filter operation-mode strings and the query criteria,
    // then refreshes the criteria manager.
    public void registerFilterCriteria(Connection conn) {
        // Registers display text for operation modes 0 through 22 in the
        // FilterStrings/OperationMode resource group. The key is the mode number as a string, and
        // the language comes from Locale.ENGLISH.getLanguage(). Example: Integer.toString(16)
        // gives the key "16", which is shown as "is between".
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(0),
                Locale.ENGLISH.getLanguage(), "is", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(1),
                Locale.ENGLISH.getLanguage(), "is not", null);
        ApiUtility
                .addResourceString("FilterStrings",
                        "OperationMode", Integer.toString(2),
                        Locale.ENGLISH.getLanguage(), "contains", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(3),
                Locale.ENGLISH.getLanguage(), "does not contain", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(4),
                Locale.ENGLISH.getLanguage(), "starts with", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(5),
                Locale.ENGLISH.getLanguage(), "does not start with", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(6),
                Locale.ENGLISH.getLanguage(), "ends with", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(7),
                Locale.ENGLISH.getLanguage(), "does not end with", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(8),
                Locale.ENGLISH.getLanguage(), "is equal to", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(9),
                Locale.ENGLISH.getLanguage(), "is not equal to", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(10),
                Locale.ENGLISH.getLanguage(), "equals", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(11),
                Locale.ENGLISH.getLanguage(), "not equals", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(12),
                Locale.ENGLISH.getLanguage(), "greater than", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(13),
                Locale.ENGLISH.getLanguage(), "less than", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(14),
                Locale.ENGLISH.getLanguage(), "greater than or equal to", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(15),
                Locale.ENGLISH.getLanguage(), "less than or equal to", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(16),
                Locale.ENGLISH.getLanguage(), "is between", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(17),
                Locale.ENGLISH.getLanguage(), "is older than", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(18),
                Locale.ENGLISH.getLanguage(), "is newer than", null);
        // Modes 19 to 22 name choices (rack, enclosure, both, cluster) rather than comparisons,
        // yet they share the same resource group and numbering as the comparison modes above.
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(19),
                Locale.ENGLISH.getLanguage(), "rack", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(20),
                Locale.ENGLISH.getLanguage(), "enclosure", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(21),
                Locale.ENGLISH.getLanguage(), "both", null);
        ApiUtility.addResourceString("FilterStrings",
                "OperationMode", Integer.toString(22),
                Locale.ENGLISH.getLanguage(), "cluster", null);
        // Event criteria
        allEventsCrit = FilterApi.insertCriteria("CriteriaByAllEventTypes",
                null, AllEventTypeCriteria.class.getName(), 2);
        // Each insertCriteria is paired with insertStrings under the identical name. The same name
        // is later passed to the factory's getObject, so renaming only one side breaks either the
        // display label or the lookup.
        FilterApi.insertStrings("en", "CriteriaByAllEventTypes",
                "All event types");

        // Event Cleared Status Criteria
        eventClearedCrit = FilterApi.insertCriteria(
                "CriteriaByClearedStatus",
                "",
                EventByClearedStatusCriteriaDataObject.class.getName(), 2);
        // Every event criteria here is registered with the trailing value 2, every system-page
        // criteria with 1 and every cluster-page criteria with 3. A new criteria takes the value
        // of the group it belongs to.
        FilterApi.insertStrings("en", "CriteriaByClearedStatus",
                "cleared state");

        // EventTimeParameter
        FilterApi.insertCriteria("CriteriaByEventTime",
                "",
                ETCriteria.class.getName(), 2);
        FilterApi.insertStrings("en", "CriteriaByEventTime", "event time");
        // The returned id is kept in eventSevCrit because registerDefaultQueries passes it, as a
        // string, to the three severity-based event queries.
        eventSevCrit = FilterApi.insertCriteria("CriteriaByEventSeverity",
                "", ESCriteria.class.getName(), 2);
        FilterApi.insertStrings("en", "CriteriaByEventSeverity",
                "severity");
        // eventTypeCrit is not used in registerDefaultQueries. registerAdditionalDefaultQueries
        // reads it for the login and failed-login event queries.
        eventTypeCrit = FilterApi.insertCriteria("CriteriaByEventType",
                "", EventTypeCriteria.class.getName(), 2);
        FilterApi.insertStrings("en", "CriteriaByEventType", "event type");
        // Systems Page Criteria
        AllDevsCrit = FilterApi.insertCriteria("CriteriaAllDevice", null,
                AllDeviceCriteria.class.getName(), 1);
        // CriteriaAllDevice is fetched by this name in registerDefaultQueries for both All Systems
        // and Status Polling List.
        FilterApi.insertStrings("en", "CriteriaAllDevice", "All Systems");
        FilterApi.insertCriteria("CriteriaByName", "",
                DeviceNameDataObject.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByName", "system name");

        FilterApi.insertCriteria("CriteriaByNameComparison",
                "", DeviceComparisonCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByNameComparison",
                "name comparison");

        // This criteria is registered under its own simple class name instead of a
        // Criteria-prefixed name; the strings entry uses the same name so the label resolves.
        FilterApi.insertCriteria("BasicAttributeSearchCriteria","",
                BasicAttributeSearchCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "BasicAttributeSearchCriteria",
        "common attributes");

        // EventByCategoryComp is the name add_50_other_queries fetches to build its event category
        // query, so the two spellings must match.
        FilterApi.insertCriteria("EventByCategoryComp", "",
                EventCategoryCriteria.class.getName(), 2);
        FilterApi.insertStrings("en", "EventByCategoryComp",
                "event category");
        // IPRangeListDataObject is registered here for systems (value 1) and again below as
        // CriteriaByClusterIPAddress for clusters (value 3). update_50_ClusterCriteria later
        // registers the cluster name again with ClusterIPRangeListDataObject.
        FilterApi.insertCriteria("CriteriaByIPAddress", "",
                IPRangeListDataObject.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByIPAddress", "ip address");
        // devStateCrit backs the Critical, Major, Minor and Normal Systems queries. initialize_42
        // reads the same criteria's id from the factory object instead of this field.
        devStateCrit = FilterApi.insertCriteria("CriteriaByStatusType", "",
                StatusCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByStatusType",
                "hardware status");

        // devTypeCrit is the id for every product-type query in registerDefaultQueries, from All
        // Servers through the two polling lists.
        devTypeCrit = FilterApi.insertCriteria("CriteriaByProductType", "",
                ProductTypeCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByProductType", "system type");
        FilterApi.insertCriteria("CriteriaByOperatingSystem", "",
                OperatingSystemCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByOperatingSystem",
                "operating system");
        // osTypeCrit is shared by every OS query placed in the DevicesByOperatingSystem category.
        osTypeCrit = FilterApi.insertCriteria("CriteriaByOSNameComparison",
                "", OSNameComparisonCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByOSNameComparison",
                "operating system name comparison");
        FilterApi.insertCriteria("CriteriaByMemoryRange", "",
                MRCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByMemoryRange", "memory range");
        FilterApi.insertCriteria("CriteriaByProcessorType", "",
                DeviceByProcessorDataObject.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByProcessorType", "processor");

        FilterApi.insertCriteria("ProductByName", "",
                PNCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "ProductByName", "product name");
        // The name is spelled CriteriaByManagmentType here and in the getObject call of
        // registerDefaultQueries. Both spellings must stay identical for that lookup to find this
        // criteria.
        mgmtProtoCrit = FilterApi.insertCriteria("CriteriaByManagmentType",
                "", MgmtTypeCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByManagmentType",
                "management protocol");
        FilterApi.insertCriteria("CriteriaByNetworkProtocol", "",
                NetworkProtocolCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByNetworkProtocol",
                "network protocol");
        FilterApi.insertCriteria("CriteriaByHmmo", "",
                HmmoNameDataObject.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByHmmo", "web agent");
        FilterApi.insertCriteria("CriteriaBySWComponent", "",
                SWComponentDataObject.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaBySWComponent",
                "software/firmware");
        FilterApi.insertCriteria("CriteriaByServerRole", "",
                ServerRoleCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByServerRole", "server role");
        // Cluster page criteria
        AllClustersCrit = FilterApi.insertCriteria("CriteriaAllClusters",
                null, AllClusterCriteria.class.getName(), 3);
        // Cluster-page criteria all carry the trailing value 3, and their labels appear under the
        // same English resource language as the system criteria.
        FilterApi.insertStrings("en", "CriteriaAllClusters", "All Clusters");
        FilterApi.insertCriteria("CriteriaByClusterName", "",
                ClusterNameDataObject.class.getName(), 3);
        FilterApi.insertStrings("en", "CriteriaByClusterName", "cluster name");

        FilterApi.insertCriteria("CriteriaByClusterIPAddress", "",
                IPRangeListDataObject.class.getName(), 3);
        FilterApi.insertStrings("en", "CriteriaByClusterIPAddress",
                "ip address");
        // ClusterTypeCrit is the id for the cluster-type queries. Their factory objects carry the
        // selected cluster type names as saved objects.
        ClusterTypeCrit = FilterApi.insertCriteria("CriteriaByClusterType",
                "", ClusterTypeDataObject.class.getName(), 3);
        FilterApi.insertStrings("en", "CriteriaByClusterType", "cluster type");
        FilterApi.insertCriteria("CriteriaByCmxType", "",
                CmxTypeDataObject.class.getName(), 3);
        FilterApi.insertStrings("en", "CriteriaByCmxType",
                "cluster monitor resource");
        // This is the only registration here that names a displayer class. registerDefaultQueries
        // casts the factory object for this name to StatusValueCriteria, which is the class
        // registered on this line.
        ClusterStateCrit = FilterApi.insertCriteria("CriteriaByStatusValue",
                "com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer",
                StatusValueCriteria.class.getName(), 3);
        FilterApi.insertStrings("en", "CriteriaByStatusValue", "status type");

        //Rack Specific criteria
        FilterApi.insertCriteria(
                "CriteriaByRack",
                "",
                DeviceByRackDataObject.class.getName(), 1);
        // Rack and enclosure criteria carry the systems-page value 1, like the other device
        // criteria.
        FilterApi.insertStrings("en", "CriteriaByRack", "rack");

        FilterApi.insertCriteria(
                "CriteriaByEnclosure",
                "",
                DeviceByEnclosureDataObject.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByEnclosure", "enclosure");

        FilterApi.insertCriteria("CriteriaByRackNameComp",
                "", DeviceByRackComparisonCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByRackNameComp",
                "Rack Name Comparison");

        FilterApi.insertCriteria(
                "CriteriaByEnclNameComp",
                "",
                DeviceByEnclosureComparisonCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByEnclNameComp",
                "Enclosure Name Comparison");

        FilterApi.insertCriteria("CriteriaByServerRole", "",
                ServerRoleCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByServerRole", "server role");

        // Event Assigned To Status Criteria
        eventAssignedToCrit = FilterApi.insertCriteria(
                "CriteriaByAssignee",
                "",
                EventByAssignedToCriteriaDataObject.class.getName(), 2);
        // The returned id is stored in eventAssignedToCrit in the same way as the other event
        // criteria ids.
        FilterApi.insertStrings("en", "CriteriaByAssignee",
                "assignee");

         // Trust status is registered as a systems-page criteria with value 1.
         FilterApi.insertCriteria("CriteriaByTrustStatus",
               "", TrustStatusCriteria.class.getName(), 1);
       FilterApi.insertStrings("en", "CriteriaByTrustStatus",
               "trust status");

        // Cluster fields to device membership criteria
        FilterApi.insertCriteria("CriteriaByClusterAssocNameComp","",
                DeviceByClusterAssocComparisonCriteria.class.getName(), 1);
        // The two cluster membership criteria filter systems, so they carry the systems-page value
        // 1 rather than the cluster-page value 3.
        FilterApi.insertStrings("en", "CriteriaByClusterAssocNameComp",
                "cluster comparison");

        FilterApi.insertCriteria("CriteriaByClusterAssocComp","",
                DeviceByClusterAssocCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByClusterAssocComp",
                "cluster membership");


        // update() runs after the last insert so that the manager reflects every criteria
        // registered above. registerDefaultQueries refreshes it again and then takes its factory
        // from it.
        myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
        myCriteriaDataObjectManager.update();
    }



	/**
	 * This method creates default queries so all querycontroller related objects are in the database
	 */

	public void registerDefaultQueries() {
		/*
		 * ********************************************************** Public Queries Setup
		 * **********************************************************
		 */
		MxUser adminuser = InitUsers.getAdminUser();

		// The session is built from the admin user alone, with null for its other two arguments,
		// and is handed to every FilterApi.addNewQuery call below. Its language "en" matches the
		// strings inserted with "en".
		UserSession tmpAdminSession = new UserSession(adminuser, null, null);
		tmpAdminSession.setLanguage("en");
		// One Vector serves every query. It is filled with the definitions for one query, passed
		// to both FilterApi.addNewQuery and the Query constructor, then emptied with
		// removeAllElements before the next query is built.
		Vector critVector = new Vector(3);

		// The int ids are wrapped so that their toString() can be passed as the criteria id string
		// of InstanceDefinitionObject; if devStateCrit were 7, the definition would carry "7". All
		// of them are 0 unless registerFilterCriteria ran on this instance.
		Integer devStateCriteria = new Integer(devStateCrit);
		Integer allDevsCriteria = new Integer(AllDevsCrit);
		Integer allClustersCriteria = new Integer(AllClustersCrit);
		Integer clusterTypeCriteria = new Integer(ClusterTypeCrit);
		Integer clusterStateCriteria = new Integer(ClusterStateCrit);
		Integer prodTypeCriteria = new Integer(devTypeCrit);
		Integer EventSevCritInt = new Integer(eventSevCrit);
		Integer EventClearedCritInt = new Integer(eventClearedCrit);
		Integer AllEventsCriteria = new Integer(allEventsCrit);
		Integer mgmtProtoCriteria = new Integer(mgmtProtoCrit);
		Integer OSNameTypeCriteria = new Integer(osTypeCrit);

		// The manager is refreshed before the factory is taken so that getObject can resolve every
		// name inserted by registerFilterCriteria. Each query below fetches its own criteria
		// object through getObject instead of reusing the one already placed in the previous
		// query's definition.
		myCriteriaDataObjectManager.update();
		myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();

		// Each column id gets a short label for the table header and a longer tooltip, set for
		// Locale.ENGLISH only.
		ColumnDataObject.setColHeaderLabel("HWStatus", "HS", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("HWStatus", "Health Status", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("MPStatus", "MP", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("MPStatus", "Management Processor Status", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("Selection", "Selection", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("Selection", "Select row", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("SWStatus", "SW", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("SWStatus", "Software Version Status", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("PERFStatus", "PF", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("PERFStatus", "Performance Status", java.util.Locale.ENGLISH);
		// initialize_42 sets the same LDStatus label and tooltip again, so databases upgraded
		// through that step get them as well.
		ColumnDataObject.setColHeaderLabel("LDStatus", "VPM", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("LDStatus", "Vulnerability and Patch Management Status", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("DeviceName", "System Name", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("DeviceName", "System Name", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("DeviceType", "System Type", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("DeviceType", "System Type", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("DeviceAddress", "System Address", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("DeviceAddress", "System Address", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("ProductName", "Product Name", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("ProductName", "Product Name", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("EventState", "State", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("EventState", "The event cleared status", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("EventSeverity", "Severity", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("EventSeverity", "Severity", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("EventType", "Event Type", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("EventType", "Event Type", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("EventTime", "Event Time", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("EventTime", "The time the event was received", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("AssignedTo", "Assigned To", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("AssignedTo", "Assigned To", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("Comments", "Comments", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("Comments", "Comments", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("ClearedTime", "Cleared Time", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("ClearedTime", "The Time the event was Cleared", java.util.Locale.ENGLISH);
		// The IP and IPX addressable headers are also set in initialize_41, which repeats them for
		// databases upgraded through that step.
		ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.IPAddressable", "IP Addressable", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.IPAddressable", "Supports IP Protocol",
				java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.IPXAddressable", "IPX Addressable", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.IPXAddressable", "Supports IPX Protocol",
				java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("OSName", "OS Name", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("OSName", "OS Name", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("OSVersion", "OS Version", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("OSVersion", "OS Version", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("OSDescription", "OS Description", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("OSDescription", "OS Description", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("webAgent", "Web Servers", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("webAgent", "Web Servers", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("ProcessorName", "Processor Name", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("ProcessorName", "Processor Name", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("ProcessorSpeed", "Processor Speed", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("ProcessorSpeed", "Processor Speed", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("SWDescription", "SW Description", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("SWDescription", "Software Description", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("SWVersion", "SW Version", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("SWVersion", "Software Version", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("ServiceStatus", "Service Status", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("ServiceStatus", "Service Status", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("TotalMemory", "Memory", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("TotalMemory", "Total Memory Available", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.SNMP", "SNMP", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.SNMP", "Supports SNMP", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.DMI", "DMI", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.DMI", "Supports DMI", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.HTTP", "HTTP", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.HTTP", "Supports HTTP Management", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.WBEM", "WBEM", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.WBEM", "Supports WBEM Management", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.SSH", "SSH", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.SSH", "Supports SSH protocol", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("ServiceNoticeStatusStrings", "Service Status", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("ServiceNoticeStatusStrings", "Service Status", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("Cluster", "CS", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("Cluster", "Cluster Status", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("ClusterName", "Cluster Name", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("ClusterName", "Cluster Name", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("ClusterType", "Cluster Type", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("ClusterType", "Cluster Type", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("ClusterAddress", "Cluster Address", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("ClusterAddress", "Cluster Address", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("ClusterDescription", "Cluster Description", java.util.Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("ClusterDescription", "Cluster Description", java.util.Locale.ENGLISH);

		// Any MxException aborts every query not yet created. Queries added before the failure
		// stay, and the method prints the error and returns.
		try {
			// Category paths alternate category names with the admin key. With an admin key of 2
			// this gives "DeviceViews|2|PublicViews|2|ClustersByType", the form that
			// isStandardCategory and mapCategoryNameToStandardCollectionName compare against.
			String cat = new String("DeviceViews|" + adminuser.getKey() + "|PublicViews|"
					+ adminuser.getKey() + "|ClustersByType");
			// Every query follows the same steps. It fetches a criteria object by name, configures
			// it, wraps it in an InstanceDefinitionObject with the query name and criteria id, and
			// registers it in the category with FilterApi.addNewQuery. It then builds a Query,
			// marks it standard and adds it through the query controller.
			CriteriaDataObject critObj = myCriteriaDataObjectFactory.getObject("CriteriaAllClusters");
			critVector.addElement(new InstanceDefinitionObject("All Clusters", allClustersCriteria.toString(),
					true, critObj));
			// The last argument is the view type. Cluster queries use "ClusterViews" even though
			// their category path starts with "DeviceViews".
			FilterApi.addNewQuery(tmpAdminSession, "All Clusters", cat, critVector, "ClusterViews");
			Query query = new Query("All Clusters", "ClusterViews", critVector);
			// addQueryGroupsToCollections sets the standard flag again on each standard query it
			// files into a collection.
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			critObj = myCriteriaDataObjectFactory.getObject("CriteriaByClusterType");
			// svObjects holds the selected cluster type names. It is emptied after each
			// cluster-type query, so the next query starts with only its own names.
			Vector svObjects = new Vector(5);

			svObjects.addElement("Microsoft Cluster Service");

			// setSavedObjects gives the criteria the list of cluster type names it selects.
			critObj.setSavedObjects(svObjects);

			critVector.addElement(new InstanceDefinitionObject("MSCS Clusters", clusterTypeCriteria.toString(), true,
					critObj));
			FilterApi.addNewQuery(tmpAdminSession, "MSCS Clusters", cat, critVector, "ClusterViews");
			query = new Query("MSCS Clusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();
			svObjects.removeAllElements();

			critObj = myCriteriaDataObjectFactory.getObject("CriteriaByClusterType");

			svObjects.addElement("OpenVMS");

			critObj.setSavedObjects(svObjects);

			critVector.addElement(new InstanceDefinitionObject("OpenVMS Clusters", clusterTypeCriteria.toString(), true,
					critObj));
			FilterApi.addNewQuery(tmpAdminSession, "OpenVMS Clusters", cat, critVector, "ClusterViews");
			query = new Query("OpenVMS Clusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();
			svObjects.removeAllElements();

			critObj = myCriteriaDataObjectFactory.getObject("CriteriaByClusterType");

			// Both type names go into one criteria object, so this single query covers both names.
			svObjects.addElement("TruCluster Production Server");
			svObjects.addElement("TruCluster Server");

			critObj.setSavedObjects(svObjects);

			critVector.addElement(new InstanceDefinitionObject("HP TruClusters", clusterTypeCriteria.toString(), true,
					critObj));
			FilterApi.addNewQuery(tmpAdminSession, "HP TruClusters", cat, critVector, "ClusterViews");
			query = new Query("HP TruClusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();
			svObjects.removeAllElements();
			// The status queries go into the ClustersByStatus category; cat is rebuilt each time a
			// new category starts.
			cat = new String("DeviceViews|" + adminuser.getKey() + "|PublicViews|"
					+ adminuser.getKey() + "|ClustersByStatus");
			// The cast relies on CriteriaByStatusValue resolving to the StatusValueCriteria class
			// registered by registerFilterCriteria. addDevStatusValue then stores one
			// DeviceStatusType value in it.
			critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
			FilterApi.addDevStatusValue(DeviceStatusType.CRITICAL, (StatusValueCriteria)critObj);
			critVector.addElement(new InstanceDefinitionObject("Critical Clusters", clusterStateCriteria.toString(),
					true, critObj));
			FilterApi.addNewQuery(tmpAdminSession, "Critical Clusters", cat, critVector, "ClusterViews");
			query = new Query("Critical Clusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			// Each status query fetches a new object by name instead of reusing the one already
			// placed in the previous query's definition.
			critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
			FilterApi.addDevStatusValue(DeviceStatusType.MAJOR, (StatusValueCriteria)critObj);
			critVector.addElement(new InstanceDefinitionObject("Major Clusters", clusterStateCriteria.toString(), true,
					critObj));
			FilterApi.addNewQuery(tmpAdminSession, "Major Clusters", cat, critVector, "ClusterViews");
			query = new Query("Major Clusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
			FilterApi.addDevStatusValue(DeviceStatusType.MINOR, (StatusValueCriteria)critObj);
			critVector.addElement(new InstanceDefinitionObject("Minor Clusters", clusterStateCriteria.toString(), true,
					critObj));
			FilterApi.addNewQuery(tmpAdminSession, "Minor Clusters", cat, critVector, "ClusterViews");
			query = new Query("Minor Clusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
			FilterApi.addDevStatusValue(DeviceStatusType.NORMAL, (StatusValueCriteria)critObj);
			critVector.addElement(new InstanceDefinitionObject("Normal Clusters", clusterStateCriteria.toString(), true,
					critObj));
			FilterApi.addNewQuery(tmpAdminSession, "Normal Clusters", cat, critVector, "ClusterViews");
			query = new Query("Normal Clusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
			FilterApi.addDevStatusValue(DeviceStatusType.UNKNOWN, (StatusValueCriteria)critObj);
			critVector.addElement(new InstanceDefinitionObject("Unknown Clusters", clusterStateCriteria.toString(),
					true, critObj));
			FilterApi.addNewQuery(tmpAdminSession, "Unknown Clusters", cat, critVector, "ClusterViews");
			query = new Query("Unknown Clusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			// System queries from here on go to DevicesByType and use "DeviceViews" as their view
			// type.
			cat = new String("DeviceViews|" + adminuser.getKey() + "|PublicViews|"
					+ adminuser.getKey() + "|DevicesByType");
			critObj = myCriteriaDataObjectFactory.getObject("CriteriaAllDevice");

			critVector.addElement(new InstanceDefinitionObject("All Systems", allDevsCriteria.toString(), true,
					critObj));

			FilterApi.addNewQuery(tmpAdminSession, "All Systems", cat, critVector, "DeviceViews");
			query = new Query("All Systems", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();

			ProductTypeCriteria myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			// addProdType adds product type code 1 to this criteria's selection.
			FilterApi.addProdType(1, myProdCritObj);
			critVector.addElement(new InstanceDefinitionObject("All Servers", prodTypeCriteria.toString(), true,
					myProdCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "All Servers", cat, critVector, "DeviceViews");
			query = new Query("All Servers", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");

			// getClientOverviewTypes returns Integer codes, and each one is added to a single
			// criteria object. An empty list leaves the criteria with no product types selected.
			List allClients = NodeTypeMapper.getClientOverviewTypes();
			Iterator iter = allClients.iterator();
			Integer nodeType = null;
			while (iter.hasNext()) {
				nodeType = (Integer)iter.next();
				FilterApi.addProdType(nodeType.intValue(), myProdCritObj);
			}
			critVector.addElement(new InstanceDefinitionObject("All Clients", prodTypeCriteria.toString(), true,
					myProdCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "All Clients", cat, critVector, "DeviceViews");
			query = new Query("All Clients", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			// Putting several codes in one object makes one query span all of them, here 9, 5, 8
			// and 10.
			FilterApi.addProdType(9, myProdCritObj);
			FilterApi.addProdType(5, myProdCritObj);
			FilterApi.addProdType(8, myProdCritObj);
			FilterApi.addProdType(10, myProdCritObj);
			critVector.addElement(new InstanceDefinitionObject("All Networking Devices", prodTypeCriteria.toString(),
					true, myProdCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "All Networking Devices", cat, critVector, "DeviceViews");
			query = new Query("All Networking Devices", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			FilterApi.addProdType(7, myProdCritObj);
			critVector.addElement(new InstanceDefinitionObject("All Printers", prodTypeCriteria.toString(), true,
					myProdCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "All Printers", cat, critVector, "DeviceViews");
			query = new Query("All Printers", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			FilterApi.addProdType(12, myProdCritObj);
			critVector.addElement(new InstanceDefinitionObject("All Management Processors", prodTypeCriteria.toString(),
					true, myProdCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "All Management Processors", cat, critVector, "DeviceViews");
			query = new Query("All Management Processors", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			FilterApi.addProdType(13, myProdCritObj);
			critVector.addElement(new InstanceDefinitionObject("All Racks", prodTypeCriteria.toString(), true,
					myProdCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "All Racks", cat, critVector, "DeviceViews");
			query = new Query("All Racks", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			FilterApi.addProdType(14, myProdCritObj);
			critVector.addElement(new InstanceDefinitionObject("All Enclosures", prodTypeCriteria.toString(), true,
					myProdCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "All Enclosures", cat, critVector, "DeviceViews");
			query = new Query("All Enclosures", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			cat = new String("DeviceViews|" + adminuser.getKey() + "|PublicViews|"
					+ adminuser.getKey() + "|DevicesByStatus");
			// Device status queries use StatusCriteria with addDevStatus. The cluster status
			// queries above use StatusValueCriteria with addDevStatusValue instead.
			StatusCriteria myStateCritObj = (StatusCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
			FilterApi.addDevStatus(DeviceStatusType.CRITICAL, myStateCritObj);
			critVector.addElement(new InstanceDefinitionObject("Critical Systems", devStateCriteria.toString(), true,
					myStateCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Critical Systems", cat, critVector, "DeviceViews");
			query = new Query("Critical Systems", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			myStateCritObj = (StatusCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
			new FilterBuilder();
			FilterApi.addDevStatus(DeviceStatusType.MAJOR, myStateCritObj);
			critVector.addElement(new InstanceDefinitionObject("Major Systems", devStateCriteria.toString(), true,
					myStateCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Major Systems", cat, critVector, "DeviceViews");
			query = new Query("Major Systems", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			myStateCritObj = (StatusCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
			FilterApi.addDevStatus(DeviceStatusType.MINOR, myStateCritObj);
			critVector.addElement(new InstanceDefinitionObject("Minor Systems", devStateCriteria.toString(), true,
					myStateCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Minor Systems", cat, critVector, "DeviceViews");
			query = new Query("Minor Systems", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			myStateCritObj = (StatusCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
			FilterApi.addDevStatus(DeviceStatusType.NORMAL, myStateCritObj);
			critVector.addElement(new InstanceDefinitionObject("Normal Systems", devStateCriteria.toString(), true,
					myStateCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Normal Systems", cat, critVector, "DeviceViews");
			query = new Query("Normal Systems", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			cat = new String("DeviceViews|" + adminuser.getKey() + "|PublicViews|"
					+ adminuser.getKey() + "|DevicesByOperatingSystem");

			// osVect holds the OS name strings for one query and is emptied after each query,
			// together with critVector.
			Vector osVect = new Vector();
			OSNameComparisonCriteria myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("HP-UX");
			// addOSNameComparison attaches the listed names to the criteria object. The lists with
			// two or more entries below let one query cover several spellings.
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("HP-UX", OSNameTypeCriteria.toString(), true, myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "HP-UX", cat, critVector, "DeviceViews");
			query = new Query("HP-UX", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("Server 2003");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("Microsoft Windows Server 2003",
					OSNameTypeCriteria.toString(), true, myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Microsoft Windows Server 2003", cat, critVector, "DeviceViews");
			query = new Query("Microsoft Windows Server 2003", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("Windows 2000");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("Microsoft Windows 2000", OSNameTypeCriteria.toString(),
					true, myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Microsoft Windows 2000", cat, critVector, "DeviceViews");
			query = new Query("Microsoft Windows 2000", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("Windows NT");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("Microsoft Windows NT", OSNameTypeCriteria.toString(),
					true, myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Microsoft Windows NT", cat, critVector, "DeviceViews");
			query = new Query("Microsoft Windows NT", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("NetWare");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("Novell NetWare", OSNameTypeCriteria.toString(), true,
					myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Novell NetWare", cat, critVector, "DeviceViews");
			query = new Query("Novell NetWare", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");

			// Two names are added for one query, so the query's comparison covers both strings.
			osVect.addElement("SCO");
			osVect.addElement("unixware");

			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("SCO Unix", OSNameTypeCriteria.toString(), true,
					myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "SCO Unix", cat, critVector, "DeviceViews");
			query = new Query("SCO Unix", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("Windows XP");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("Microsoft Windows XP", OSNameTypeCriteria.toString(),
					true, myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Microsoft Windows XP", cat, critVector, "DeviceViews");
			query = new Query("Microsoft Windows XP", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("Windows 95");
			osVect.addElement("Windows 98");
			osVect.addElement("Windows Me");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("Microsoft Windows 95, 98, Me",
					OSNameTypeCriteria.toString(), true, myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Microsoft Windows 95, 98, Me", cat, critVector, "DeviceViews");
			query = new Query("Microsoft Windows 95, 98, Me", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("Tru64");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("HP Tru64 UNIX", OSNameTypeCriteria.toString(), true,
					myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "HP Tru64 UNIX", cat, critVector, "DeviceViews");
			query = new Query("HP Tru64 UNIX", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("VMS");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("HP OpenVMS", OSNameTypeCriteria.toString(), true,
					myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "HP OpenVMS", cat, critVector, "DeviceViews");
			query = new Query("HP OpenVMS", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("Red Hat");
			osVect.addElement("RedHat");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("Red Hat Linux", OSNameTypeCriteria.toString(), true,
					myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Red Hat Linux", cat, critVector, "DeviceViews");
			query = new Query("Red Hat Linux", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("SuSE");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("SuSE Linux", OSNameTypeCriteria.toString(), true,
					myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "SuSE Linux", cat, critVector, "DeviceViews");
			query = new Query("SuSE Linux", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			// This query lists five names, three of which also back separate queries above, so a
			// system can be selected both by this query and by one of those.
			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("Linux");
			osVect.addElement("Red Hat");
			osVect.addElement("RedHat");
			osVect.addElement("SuSE");
			osVect.addElement("United");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("Linux", OSNameTypeCriteria.toString(), true,
					myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Linux", cat, critVector, "DeviceViews");
			query = new Query("Linux", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("Non-Stop");
			osVect.addElement("NonStop");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("HP NonStop Server", OSNameTypeCriteria.toString(), true,
					myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "HP NonStop Server", cat, critVector, "DeviceViews");
			query = new Query("HP NonStop Server", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("Undeployed");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("Undeployed", OSNameTypeCriteria.toString(), true,
					myOSCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Undeployed", cat, critVector, "DeviceViews");
			query = new Query("Undeployed", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			osVect.removeAllElements();

			// The SystemFunctions category holds the data collection and status polling lists.
			cat = new String("DeviceViews|" + adminuser.getKey() + "|PublicViews|"
					+ adminuser.getKey() + "|SystemFunctions");
			MgmtTypeCriteria myMgmtProtObj = (MgmtTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByManagmentType");
			// The five boolean flags are passed positionally to FilterApi.addDevProtocol to choose
			// the protocols this criteria selects.
			FilterApi.addDevProtocol(true, true, false, true, false, myMgmtProtObj);
			critVector.addElement(new InstanceDefinitionObject("Data Collection List", mgmtProtoCriteria.toString(),
					true, myMgmtProtObj));
			FilterApi.addNewQuery(tmpAdminSession, "Data Collection List", cat, critVector, "DeviceViews");
			query = new Query("Data Collection List", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();

			// The plain status polling list reuses the all-systems criteria, with allDevsCriteria
			// as its id.
			critObj = myCriteriaDataObjectFactory.getObject("CriteriaAllDevice");

			critVector.addElement(new InstanceDefinitionObject("Status Polling List", allDevsCriteria.toString(), true,
					critObj));

			FilterApi.addNewQuery(tmpAdminSession, "Status Polling List", cat, critVector, "DeviceViews");
			query = new Query("Status Polling List", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();

			// Codes 1, 6 and 12 go to the server polling list, and codes 0, 2 to 5 and 7 to 11 go
			// to the non-server list below. The two lists share no code and together cover 0
			// through 12.
			myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			FilterApi.addProdType(1, myProdCritObj);
			FilterApi.addProdType(6, myProdCritObj);
			FilterApi.addProdType(12, myProdCritObj);
			critVector.addElement(new InstanceDefinitionObject("Server Status Polling List",
					prodTypeCriteria.toString(), true, myProdCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Server Status Polling List", cat, critVector, "DeviceViews");
			query = new Query("Server Status Polling List", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();

			myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			FilterApi.addProdType(0, myProdCritObj);
			FilterApi.addProdType(2, myProdCritObj);
			FilterApi.addProdType(3, myProdCritObj);
			FilterApi.addProdType(4, myProdCritObj);
			FilterApi.addProdType(5, myProdCritObj);
			FilterApi.addProdType(7, myProdCritObj);
			FilterApi.addProdType(8, myProdCritObj);
			FilterApi.addProdType(9, myProdCritObj);
			FilterApi.addProdType(10, myProdCritObj);
			FilterApi.addProdType(11, myProdCritObj);
			critVector.addElement(new InstanceDefinitionObject("Non Server Status Polling List",
					prodTypeCriteria.toString(), true, myProdCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Non Server Status Polling List", cat, critVector, "DeviceViews");
			query = new Query("Non Server Status Polling List", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();

			// Event queries live under EventViews and use "EventViews" as their view type.
			cat = new String("EventViews|" + adminuser.getKey() + "|PublicViews|" + adminuser.getKey()
					+ "|EventsBySeverity");

			AllEventTypeCriteria myAllEvents = (AllEventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByAllEventTypes");

			critVector.addElement(new InstanceDefinitionObject("All Events", AllEventsCriteria.toString(), true,
					myAllEvents));

			FilterApi.addNewQuery(tmpAdminSession, "All Events", cat, critVector, "EventViews");
			query = new Query("All Events", "EventViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();

			// Two severities go into one ESCriteria, so the query's selection includes both.
			ESCriteria myEventStateCritObj = (ESCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
			FilterApi.addEventStatus(AlertSeverity.CRITICAL.getNoticeSeverity(), myEventStateCritObj);
			FilterApi.addEventStatus(AlertSeverity.MAJOR.getNoticeSeverity(), myEventStateCritObj);

			critVector.addElement(new InstanceDefinitionObject("Important Events", EventSevCritInt.toString(), true,
					myEventStateCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Important Events", cat, critVector, "EventViews");
			query = new Query("Important Events", "EventViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();

			// uncleared events of critical or major severity
			EventByClearedStatusCriteriaDataObject myClearedState = (EventByClearedStatusCriteriaDataObject) myCriteriaDataObjectFactory.getObject("CriteriaByClearedStatus");
			// This query carries two definitions, cleared state false and the two severities, and
			// both use the query name as their label.
			FilterApi.addEventClearedState(false, myClearedState);
			critVector.addElement(new InstanceDefinitionObject("Important Uncleared Events",
					EventClearedCritInt.toString(), true, myClearedState));
			// A fresh severity object is fetched because the previous one already sits in the
			// Important Events definition.
			myEventStateCritObj = (ESCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
			FilterApi.addEventStatus(AlertSeverity.CRITICAL.getNoticeSeverity(), myEventStateCritObj);
			FilterApi.addEventStatus(AlertSeverity.MAJOR.getNoticeSeverity(), myEventStateCritObj);
			critVector.addElement(new InstanceDefinitionObject("Important Uncleared Events", EventSevCritInt.toString(),
					true, myEventStateCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Important Uncleared Events", cat, critVector, "EventViews");
			query = new Query("Important Uncleared Events", "EventViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();

			myEventStateCritObj = (ESCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
			FilterApi.addEventStatus(AlertSeverity.INFORMATIONAL.getNoticeSeverity(),
					myEventStateCritObj);
			critVector.addElement(new InstanceDefinitionObject("Informational Events", EventSevCritInt.toString(), true,
					myEventStateCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "Informational Events", cat, critVector, "EventViews");
			query = new Query("Informational Events", "EventViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
		} catch (MxException e) {
			// Returning here skips the remaining queries but leaves the earlier ones in place.
			System.out.println("Error registering default queries - " + e);
			e.printStackTrace();
			return;
		}


	}


	/**
	 * Adds two login event queries to EventSystemFunctions. It reads myCriteriaDataObjectFactory
	 * without setting it, and it reads eventTypeCrit from registerFilterCriteria, so both
	 * registerFilterCriteria and registerDefaultQueries must have run on this instance first.
	 */
	public void registerAdditionalDefaultQueries()
	{
	
		MxUser adminuser = InitUsers.getAdminUser();
		
		// This UserSession is artificial and only used by the calls below.
		UserSession tmpAdminSession=new UserSession(adminuser,null,null);
		tmpAdminSession.setLanguage("en");
		
		// The vector holds the single definition of each query and is emptied after each addQuery.
		Vector critVector = new Vector(3);
		Integer eventTypeCriteria = new Integer(eventTypeCrit);
		// With an admin key of 2 this is "EventViews|2|PublicViews|2|EventSystemFunctions", which
		// mapCategoryNameToStandardCollectionName maps to LOGIN_EVENTS.
		String cat = new String("EventViews|"+adminuser.getKey()+"|"+"PublicViews"+"|"+adminuser.getKey()+"|"+"EventSystemFunctions");

		EventTypeCriteria myEventTypeCritObj = (EventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventType");
		// Each addEventType adds one event type name to the same criteria object, so the query
		// covers all six names.
		FilterApi.addEventType("compaq.security.LoginByInvalidUser",myEventTypeCritObj);
		FilterApi.addEventType("compaq.security.LoginFromDisallowedIP",myEventTypeCritObj);
		FilterApi.addEventType("compaq.security.LoginFailedAuthentication",myEventTypeCritObj);
		FilterApi.addEventType("compaq.security.UnauthorizedUserAccountModification",myEventTypeCritObj);
		FilterApi.addEventType("compaq.security.SuccessfulLogin",myEventTypeCritObj);
		FilterApi.addEventType("compaq.security.Logout",myEventTypeCritObj);
		critVector.addElement(new InstanceDefinitionObject("All Login and Logout Events",
			eventTypeCriteria.toString(), true, myEventTypeCritObj));
		// FilterApi.addNewQuery sits outside the try, so only the Query creation and the
		// controller calls are covered by the catch below.
		FilterApi.addNewQuery (tmpAdminSession, "All Login and Logout Events", cat, critVector, "EventViews");

		try
		{
			Query query = new Query("All Login and Logout Events", "EventViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery (coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
			
			// The second query repeats the first four types and leaves out the successful login
			// and logout types, which gives the failed-login subset.
			myEventTypeCritObj = (EventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventType");
			FilterApi.addEventType("compaq.security.LoginByInvalidUser",myEventTypeCritObj);
			FilterApi.addEventType("compaq.security.LoginFromDisallowedIP",myEventTypeCritObj);
			FilterApi.addEventType("compaq.security.LoginFailedAuthentication",myEventTypeCritObj);
			FilterApi.addEventType("compaq.security.UnauthorizedUserAccountModification",myEventTypeCritObj);
			critVector.addElement(new InstanceDefinitionObject("All Failed Login Events",
				eventTypeCriteria.toString(), true, myEventTypeCritObj));
			FilterApi.addNewQuery (tmpAdminSession, "All Failed Login Events", cat, critVector, "EventViews");

            query = new Query("All Failed Login Events", "EventViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery (coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();
	
		}
		catch ( MxException e )
		{	
			// Only prints the error. The category entries already made through FilterApi stay in
			// place.
			System.out.println("in InitQueryInfo.registerAdditionalDefaultQueries"+
				" - error adding new queries - "+e);
	
		}
	
	}

	/**
	 * Builds the category tree that the standard queries are filed under. A child names its parent
	 * by full path, in which each level is followed by the creator's key, so every parent is added
	 * before its children.
	 */
	public void registerViewCategories(Connection c)
	{
		MxUser adu = InitUsers.getAdminUser();
		
		// Root categories take null as their parent.
		View.addNewCategory(null, "DeviceViews", 1, adu);
		View.addNewCategory(null, "EventViews", 1, adu);
		View.addNewCategory("DeviceViews", "PublicViews", 1, adu);
		View.addNewCategory(null, "ToolsViews", 1, adu);
		View.addNewCategory("ToolsViews", "PublicViews", 1, adu);
		// The buffer builds "ToolsViews|<admin key>|PublicViews", the same form that the inline
		// concatenations below produce.
		StringBuffer buffer = new StringBuffer("ToolsViews");
		buffer.append("|");
		buffer.append(adu.getKey());
		buffer.append("|");
		buffer.append("PublicViews");
		String parentName = buffer.toString();
		View.addNewCategory(parentName, "Hidden Queries", 1, adu);
		
		// With an admin key of 2 the parent here is "DeviceViews|2|PublicViews", matching the
		// standard paths checked in isStandardCategory.
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "DevicesByType", 1, adu);
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "DevicesByStatus", 1, adu);
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "DevicesByOperatingSystem", 1, adu);
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "ClustersByType", 1, adu);
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "ClustersByStatus", 1, adu);
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "SystemFunctions", 1, adu);
	
		// The event side repeats the pattern: PublicViews goes under EventViews, then the two
		// event subcategories go under "EventViews|<key>|PublicViews".
		View.addNewCategory("EventViews", "PublicViews", 1, adu);
		View.addNewCategory("EventViews" + "|" + adu.getKey() + "|" +"PublicViews", "EventsBySeverity", 1, adu);
		View.addNewCategory("EventViews" + "|" + adu.getKey() + "|" +"PublicViews", "EventSystemFunctions", 1, adu);
	}


	/**
	 * Has an empty body, so calling it changes nothing.
	 */
	public void registerViewCategories_32(Connection c)
	{
 	}

	
	/**
	 * Has an empty body, so calling it changes nothing.
	 */
	public void registerViewCategories_40(Connection c){}

	
	/**
	 * Adds or updates two standard queries, one selecting by cluster type and one by OS name,
	 * using the shared view id counter for new ones. It rebuilds the criteria manager and factory
	 * when this instance has none, and it sets the IP and IPX column headers again.
	 */
	public void initialize_41(Connection c)
	{
		// An instance that skipped registerFilterCriteria and registerDefaultQueries has neither
		// field set, so both are built here before any getObject call.
		if (myCriteriaDataObjectManager == null || myCriteriaDataObjectFactory == null) 
        {
			myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
			myCriteriaDataObjectManager.update();
			myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();
		}

		ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.IPAddressable", "IP Addressable", Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.IPAddressable", "Supports IP Protocol", Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.IPXAddressable", "IPX Addressable", Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.IPXAddressable", "Supports IPX Protocol", Locale.ENGLISH);

		try
		{
			Vector critVector = new Vector(3);
			Vector svObjects = new Vector(5);
			CriteriaDataObject critObj = myCriteriaDataObjectFactory.getObject
				("CriteriaByClusterType");
			// The id comes from the factory object rather than the ClusterTypeCrit field, because
			// that field stays 0 when registerFilterCriteria has not run on this instance.
			Integer clusterTypeCriteria = new Integer(critObj.getCriteriaId());

			MxUser adminuser = InitUsers.getAdminUser();
			UserSession tmpAdminSession=new UserSession(adminuser,null,null);
			tmpAdminSession.setLanguage("en");
			String cat=new String("DeviceViews"+"|"+adminuser.getKey()+"|"+
				"PublicViews"+"|"+adminuser.getKey()+"|"+"ClustersByType");
			svObjects.addElement("HP Serviceguard");
			critObj.setSavedObjects(svObjects);
			critVector.addElement(new InstanceDefinitionObject("HP Serviceguard", 
				clusterTypeCriteria.toString(), true, critObj));
			// The query is registered through FilterApi before the code checks whether the query
			// controller already knows it.
			FilterApi.addNewQuery (tmpAdminSession, "HP Serviceguard", cat, critVector, "ClusterViews");

            // query starts as null. A missing query makes getQuery throw UndefinedQueryException,
            // which is swallowed, so query stays null and the add branch runs.
            Query query = null;
            System.out.println("InitQueryInfo.initialize_41() - viewID is " + viewId);
            try
            {
               query = queryController.getQuery(coreTran, "HP Serviceguard");
            }
            catch (UndefinedQueryException q) {}

            if (query == null)
            {
               // When the counter is 1 or below, the Query constructor without an id is used;
               // above that, ++viewId supplies the id. Example: a counter of 57 gives this query
               // id 58 and leaves the counter at 58.
               if (viewId <= 1)
			      query = new Query("HP Serviceguard", "ClusterViews", critVector);
               else
			      query = new Query("HP Serviceguard", ++viewId, "ClusterViews", critVector);
			   query.setIsStandardQuery(true);
			   queryController.addQuery (coreTran, query, coreTran.getLocale());
            }
            else
            {
               // An existing query keeps its id; only its criteria list is replaced before it is
               // modified.
               query.setCriteriaList(critVector);
               queryController.modifyQuery(coreTran, query, coreTran.getLocale());
            }

			critVector.removeAllElements();
			svObjects.removeAllElements();
            // Resetting query matters. If the next getQuery throws, query would otherwise still
            // hold the cluster query, and the next block would modify it with OS criteria.
            query = null;

			cat=new String("DeviceViews"+"|"+adminuser.getKey()+"|"+"PublicViews"+"|"+
				adminuser.getKey()+"|"+"DevicesByOperatingSystem");
			Vector osVect = new Vector();
				
			OSNameComparisonCriteria myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			// As above, the id is taken from the factory object rather than from osTypeCrit.
			Integer OSNameTypeCriteria = new Integer(myOSCritObj.getCriteriaId());
			
			osVect.addElement ("Red Hat");
			FilterApi.addOSNameComparison(osVect, myOSCritObj);
			critVector.addElement(new InstanceDefinitionObject("Red Hat Linux",
				OSNameTypeCriteria.toString(), true, myOSCritObj));
			FilterApi.addNewQuery (tmpAdminSession, "Red Hat Linux", cat, critVector, "DeviceViews");

            try
            {
               query = queryController.getQuery(coreTran, "Red Hat Linux");
            }
            catch (UndefinedQueryException q) {}

            if (query == null)
            {
               if (viewId <= 1)
			      query = new Query("Red Hat Linux", "DeviceViews", critVector);
               else
               {
                  // If a view with this name already exists, its id is reused so the new query
                  // lines up with that view. The counter is advanced only when no such view
                  // exists.
                  View tmpView = View.getView("Red Hat Linux");
                  int useViewId;
                  if (tmpView != null)
                     useViewId = tmpView.getViewId();
                  else
                     useViewId = ++viewId;
			      query = new Query("Red Hat Linux", useViewId, "DeviceViews", critVector);
               }
			   query.setIsStandardQuery(true);
			   queryController.addQuery (coreTran, query, coreTran.getLocale());
            }
            else
            {
               query.setCriteriaList(critVector);
               queryController.modifyQuery(coreTran, query, coreTran.getLocale());
            }

			critVector.removeAllElements();
			osVect.removeAllElements();	
            // Cleared so that any later lookup failure cannot fall back to this query.
            query = null;
		}
		catch ( MxException e )
		{	
			System.out.println("InitQueryInfo.initialize_41"+
				" - error adding new queries - "+e);
	
		}
	}


	/**
	 * Registers six system comparison criteria and their labels, and sets the LDStatus, VMMStatus
	 * and DeviceSubType headers. It then adds or updates the Disabled Systems and Non Server
	 * Status Polling List queries in DevicesByStatus, using the same add-or-modify steps as
	 * initialize_41.
	 */
	public void initialize_42()
	{
		// "SubType", registered below, is the name that add_50_storage_queries and
		// add_50_other_queries fetch for node subtype criteria.
		FilterApi.insertCriteria("ProductNameComparison", "", ProductNameComparisonCriteria.class.getName(), 1);
		FilterApi.insertStrings("en", "ProductNameComparison", "product name comparison");

		FilterApi.insertCriteria("AssetNumberComparison", "", AssetNumberComparisonCriteria.class.getName(), 1);
		FilterApi.insertStrings("en", "AssetNumberComparison", "asset number");

		FilterApi.insertCriteria("ContactComparison", "", ContactComparisonCriteria.class.getName(), 1);
		FilterApi.insertStrings("en", "ContactComparison", "contact");

		FilterApi.insertCriteria("SerialNumber", "", SerialNumberComparisonCriteria.class.getName(), 1);
		FilterApi.insertStrings("en", "SerialNumber", "serial number");

		FilterApi.insertCriteria("Location", "", LocationComparisonCriteria.class.getName(), 1);
		FilterApi.insertStrings("en", "Location", "location");

		FilterApi.insertCriteria("SubType", "", ProductSubTypeCriteria.class.getName(), 1);
		FilterApi.insertStrings("en", "SubType", "system sub type");

		ColumnDataObject.setColHeaderLabel("LDStatus", "VPM", Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("LDStatus", "Vulnerability and Patch Management Status", Locale.ENGLISH);
		ColumnDataObject.setColHeaderLabel("VMMStatus", "VM", Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("VMMStatus", "Virtual Machine Management Status", Locale.ENGLISH);

		ColumnDataObject.setColHeaderLabel("DeviceSubType", "System Sub Type", Locale.ENGLISH);
		ColumnDataObject.setColHeaderToolTip("DeviceSubType", "System Sub Type", Locale.ENGLISH);

		// The manager is refreshed unconditionally so that the six names inserted above resolve.
		// The null check below then only matters when the factory is still null.
		myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
		myCriteriaDataObjectManager.update();

		MxUser adminuser = InitUsers.getAdminUser();
		String cat=new String("DeviceViews"+"|"+adminuser.getKey()+"|"+"PublicViews"+"|"+adminuser.getKey()+"|"+"DevicesByStatus");
		Vector critVector = new Vector(3);
		// This UserSession is artificial and only used by the calls below.
		UserSession tmpAdminSession=new UserSession(adminuser,null,null);
		tmpAdminSession.setLanguage("en");

		// Builds the factory when this instance has none yet. The manager part of the test is
		// already satisfied by the assignment above.
		if (myCriteriaDataObjectManager == null || myCriteriaDataObjectFactory == null) 
        {
			myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
			myCriteriaDataObjectManager.update();
			myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();
		}

		try
		{
			StatusCriteria myStateCritObj = (StatusCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
			// As in initialize_41, the id is read from the factory object instead of devStateCrit.
			Integer devStateCriteria = new Integer(myStateCritObj.getCriteriaId());

			// DISABLED is the only status added, so this query's criteria holds just that status.
			FilterApi.addDevStatus(DeviceStatusType.DISABLED, myStateCritObj);
			critVector.addElement(new InstanceDefinitionObject("Disabled Systems", 
				devStateCriteria.toString(), true, myStateCritObj));
			FilterApi.addNewQuery (tmpAdminSession, "Disabled Systems", cat, critVector, "DeviceViews");

            // query starts as null, so an UndefinedQueryException from the lookup leads into the
            // add branch.
            Query query = null;
            try
            {
               query = queryController.getQuery(coreTran, "Disabled Systems");
            } catch (UndefinedQueryException q) {}

            System.out.println("InitQueryInfo.initialize_42() - viewID is " + viewId);
            if (query == null)
            {
               // Same id rule as initialize_41: the counter is advanced only when it is above 1.
               if (viewId <= 1)
			      query = new Query("Disabled Systems", "DeviceViews", critVector);
               else
			      query = new Query("Disabled Systems", ++viewId, "DeviceViews", critVector);
			   query.setIsStandardQuery(true);
			   queryController.addQuery (coreTran, query, coreTran.getLocale());
            }
            else
            {
               query.setCriteriaList(critVector);
               queryController.modifyQuery(coreTran, query, coreTran.getLocale());
            }

			critVector.removeAllElements();
            // Reset so that a failed lookup below cannot leave Disabled Systems in query.
            query = null;

			ProductTypeCriteria myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			Integer prodTypeCriteria = new Integer(myProdCritObj.getCriteriaId());

			// This definition selects codes 1, 6 and 12 and passes false as the third
			// InstanceDefinitionObject argument. If a query of this name already exists, it
			// receives this list through modifyQuery.
			FilterApi.addProdType(1, myProdCritObj);
			FilterApi.addProdType(6, myProdCritObj);
			FilterApi.addProdType(12, myProdCritObj);
			critVector.addElement(new InstanceDefinitionObject("Non Server Status Polling List", 
				prodTypeCriteria.toString(), false, myProdCritObj));
			FilterApi.addNewQuery (tmpAdminSession, "Non Server Status Polling List", cat, critVector, "DeviceViews");

            try
            {
               query = queryController.getQuery(coreTran, "Non Server Status Polling List");
            }
            catch (UndefinedQueryException q) {}

            if (query == null)
            {
               if (viewId <= 1)
			      query = new Query("Non Server Status Polling List", "DeviceViews", critVector);
               else
               {
                  // As in initialize_41, an existing view's id is reused before the counter is
                  // advanced.
                  View tview = View.getView("Non Server Status Polling List");
                  int useid;
                  if (tview != null)
                     useid = tview.getViewId();
                  else
                     useid = ++viewId;
			      query = new Query("Non Server Status Polling List", useid, "DeviceViews", critVector);
               }
			   query.setIsStandardQuery(true);
			   queryController.addQuery (coreTran, query, coreTran.getLocale());
            }
            else
            {
               query.setCriteriaList(critVector);
               queryController.modifyQuery(coreTran, query, coreTran.getLocale());
            }

			critVector.removeAllElements();
			
		}
		catch ( MxException e )
		{	
			// One catch covers both queries, so a failure while creating Disabled Systems also
			// skips the polling-list query.
			System.out.println("InitQueryInfo.initialize_42"+
						" - error creating "+
						"Non Server Status Polling query - "+e);
		}
	}


	/**
	* perform the 5.0 updates of criteria and queries
	*/
	public void initialize_50(Connection c)
	{
		// Order matters. The new criteria must be registered before the queries that fetch them,
		// and views must become queries before collections are filled with queries. The views and
		// groups tables are dropped last because the earlier steps still read View data.
		this.add_50_criteria();
		this.upgradeExistingQueries();
		this.add_50_storage_queries();
		this.add_50_other_queries();
		// Builds the standard collection tree and files the standard queries and the user
		// categories into it.
		InitQueryInfo.addQueryGroupsToCollections();
		// Files each query that is still outside every collection into a collection named after
		// its category.
		InitQueryInfo.assignNonStandardQueriesToCollections();
		// Now update the favorite folders to match entries in queries table.
		FolderController.updateMyFavoriteFoldersToQuake();
		// Runs last, on the given connection; with a null connection nothing is dropped.
		InitQueryInfo.deleteViewsAndGroupsTables(c);
	}


	/**
	* declare any updates needed for 5.0.2
	*/
	public void initialize_502(Connection c)
	{
		// Refreshes the manager and factory so the OS-name criteria resolves even when no earlier
		// method ran on this instance.
		this.myCriteriaDataObjectManager =
			CriteriaDataObjectManager.getInstance();
		this.myCriteriaDataObjectManager.update();
		this.myCriteriaDataObjectFactory =
			this.myCriteriaDataObjectManager.getObjectFactory();

		Query query = null;
		// A failed lookup of the OS query jumps to the catch, which also skips the SE cluster
		// criteria registration later in the same try block.
		try
		{
				query = queryController.getQuery(coreTran, "Red Hat Linux");
				// Add an OSName criteria of "RedHat" to the "Red Hat Linux" query.
				java.util.Vector osVect = new java.util.Vector();
				OSNameComparisonCriteria myOSCritObj =
						(OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject
						("CriteriaByOSNameComparison");

				osVect.addElement("RedHat");
				FilterApi.addOSNameComparison
						(osVect, myOSCritObj);
				query.addCriteriaObject(myOSCritObj, Locale.getDefault());

				// Register a criteria name and text for the SE cluster type criteria.
			 FilterApi.insertCriteria
				  ("SeClusterTypeCriteria", null,
				   ((class$com$hp$mx$core$querymanager$criteria$SEClusterByTypeDataObject == null) ?
				   (class$com$hp$mx$core$querymanager$criteria$SEClusterByTypeDataObject =
					class$
					("com.hp.mx.core.querymanager.criteria.SEClusterByTypeDataObject"))
				   : class$com$hp$mx$core$querymanager$criteria$SEClusterByTypeDataObject)
					.getName(), 1);
			 // Pairs the SeClusterTypeCriteria name with its English label, as the other
			 // registrations do.
			 FilterApi.insertStrings ("en", "SeClusterTypeCriteria", "se cluster nodes");
		}
		catch (MxException e)
		{
			System.out.println ("in initialize_502 - error retrieving query Red Hat Linux - "+e);
		}

	}


	/**
	 * Drops the views table and then the groups table through one Statement. A null connection
	 * does nothing, and an SQLException on the first drop skips the second; either failure is only
	 * printed.
	 */
	private static void deleteViewsAndGroupsTables(Connection c)
	{
		try
		{
			if (c != null)
			{
				Statement s = c.createStatement ();
				s.execute ("drop table views");
				s.execute ("drop table groups");
				s.close ();
			}
		}
		catch (SQLException e)
		{
			System.out.println ("InitQueryInfo.deleteViewsAndGroupsTables - "+
								"error removing views and groups tables: "+e);
		}
	}


	/**
	* upgrade existing non-dynamic views to queries
	*/
	public static void upgradeExistingQueries()
	{
		// Converts each non-dynamic view into a query with the same name, id and type, copying the
		// user criteria from the view's filter builder. It then stamps the creator, modifier and
		// hidden flag from the view. Views whose id already has a query are skipped, so a second
		// run adds nothing new.
		Enumeration views = View.allViews();
		while (views.hasMoreElements())
		{
			View view = (View) views.nextElement ();
			// create core trans object
			MxCoreTransaction coreTran = new MxCoreTransaction (view.getCreatorID ());
			// Dynamic views are left alone.
			if (!view.getIsDynamic ())
			{
				Query query = null;
				// The lookup by view id serves as the already-upgraded test; any MxException is
				// treated as not found.
				try
				{
					// check if it has already been added
					query = queryController.getQuery(coreTran, view.getViewId ());
				}
				catch (MxException e)
				{
					// ignore and try to add the query.
				}
				if (query == null)
				{
					try
					{
						// create a query corresponding to the view.
						query = new Query(
						new MxGroupName (view.getViewName ()),
						view.getViewId (),
						view.getViewTypeInt ());

						query.setDynamic (false);

						// Now, insert the criteria && its params into
						// filters table.
						GroupObject group = view.getGroup ();
						// The view's group holds a FilterBuilder whose user criteria objects
						// become the new query's criteria list.
						FilterBuilder fb = group.getFilterBuilder ();
						java.util.Vector criteria = fb.getUserCriteriaDataObjects ();
						query.setCriteriaList (criteria);

						// The extra arguments null and true are passed through to addQuery, and
						// the returned query replaces the local one.
						query = queryController.addQuery (coreTran, query, null, true);
					}
					catch (MxException e)
					{
						System.out.println ("in upgradeExistingQueries - error adding query: ");
						e.printStackTrace ();
					}
					if (query != null)
					{
						// add created by and modified by
						MxObjectID owner = view.getCreatorID ();
						// Views without a creator keep the query's default created-by, modified-by
						// and hidden values and skip the second modify.
						if (owner != null)
						{
							query.setCreatedBy (owner.getGUID ().toString ());
							query.setModifiedBy (owner.getGUID ().toString ());
							query.setHidden (view.isHidden ());
							// finally, modify query to update creator and modifier.
							try
							{
								queryController.modifyQuery (coreTran, query, coreTran.getLocale (), true);
							}
							catch (MxException e)
							{
								System.out.println ("InitQueryInfo.upgradeExistingQueries - error modifying query: "+e);
							}
						}
					}
				}
			}
		}
	}


	/**
	* add the standard storage queries
	*/
	private void add_50_storage_queries() {

				// get the catalog string for the storage queries -
        // "DeviceViews|<admin key>|PublicViews|<admin key>|DevicesByType"
		MxUser adminuser = InitUsers.getAdminUser ();
        // With an admin key of 2 this is "DeviceViews|2|PublicViews|2|DevicesByType", which maps
        // to SYSTEMS_BY_TYPE.
        String cat = new String ("DeviceViews|" + adminuser.getKey() +
                "|PublicViews|" + adminuser.getKey() + "|DevicesByType");

											// create an administrator session for privilege checking
		UserSession tmpAdminSession = new UserSession( adminuser, null, null );

		tmpAdminSession.setLanguage( "en" );

			java.util.Vector critVector = new java.util.Vector( 3 );
			// Refreshed so that "SubType", registered by initialize_42, resolves in the factory.
			this.myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
			this.myCriteriaDataObjectManager.update();
			this.myCriteriaDataObjectFactory = this.myCriteriaDataObjectManager.getObjectFactory();

			// get objects from factory
			ProductSubTypeCriteria storageCriteriaObject = (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject( "SubType" );
			// The four product-type objects are fetched separately because each query needs its
			// own type selection. The single subtype object is shared by all five queries.
			ProductTypeCriteria storageHostCriteriaObject = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject( "CriteriaByProductType" );
			ProductTypeCriteria storageSwitchCriteriaObject = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject( "CriteriaByProductType" );
			ProductTypeCriteria storageStorageCriteriaObject = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject( "CriteriaByProductType" );
			ProductTypeCriteria tapeLibraryCriteriaObject = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject( "CriteriaByProductType" );

			// Each id is read from its own factory object, so these queries do not depend on the
			// instance id fields.
			Integer storageSubtypeCriteria = new Integer( storageCriteriaObject.getCriteriaId() );
			Integer storageHostCriteria = new Integer( storageHostCriteriaObject.getCriteriaId() );
			Integer storageSwitchCriteria = new Integer( storageSwitchCriteriaObject.getCriteriaId() );
			Integer storageStorageCriteria = new Integer( storageStorageCriteriaObject.getCriteriaId() );
			Integer tapeLibraryCriteria = new Integer( tapeLibraryCriteriaObject.getCriteriaId() );

	    // set subType Storage
	    FilterApi.addNodeSubType ("Storage", storageCriteriaObject, adminuser);



	    // set prodType's
	    FilterApi.addProdType (1, storageHostCriteriaObject);
			// addProdType has int and String forms. The host object gets code 1 plus three type
			// names, so its selection holds all four.
			FilterApi.addProdType ("Workstation", storageHostCriteriaObject);
			FilterApi.addProdType ("Desktop", storageHostCriteriaObject);
			FilterApi.addProdType ("Unmanaged", storageHostCriteriaObject);
			FilterApi.addProdType ("Switch", storageSwitchCriteriaObject);
			FilterApi.addProdType ("Storage", storageStorageCriteriaObject);
			FilterApi.addProdType ("TapeLibrary", tapeLibraryCriteriaObject);



			// A failure stops the remaining storage queries; those already added stay.
			try
			{
					// add "All Storage Systems" -- by product sub type "Storage"
					critVector.addElement(new InstanceDefinitionObject("All Storage Systems", storageSubtypeCriteria.toString(), true, storageCriteriaObject));

					// Add the query
					FilterApi.addNewQuery(tmpAdminSession, "All Storage Systems", cat, critVector, "DeviceViews");

					// The first query uses the subtype alone. Each later query pairs the same
					// subtype definition with a product-type definition in one criteria vector.
					Query query = new Query("All Storage Systems", "DeviceViews", critVector);
					query.setIsStandardQuery(true);
					queryController.addQuery(coreTran, query, coreTran.getLocale ());

					// add "All Storage Hosts"
					critVector.removeAllElements();
					critVector.addElement(new InstanceDefinitionObject("All Storage Hosts", storageSubtypeCriteria.toString(), true, storageCriteriaObject));
					critVector.addElement(new InstanceDefinitionObject("All Storage Hosts", storageHostCriteria.toString(), true, storageHostCriteriaObject));

					// Add the query
					FilterApi.addNewQuery(tmpAdminSession, "All Storage Hosts", cat, critVector, "DeviceViews");

					query = new Query("All Storage Hosts", "DeviceViews", critVector);
					query.setIsStandardQuery(true);
					queryController.addQuery(coreTran, query, coreTran.getLocale ());

					// add "All Storage Switches"
					critVector.removeAllElements();
					critVector.addElement(new InstanceDefinitionObject("All Storage Switches", storageSubtypeCriteria.toString(), true, storageCriteriaObject));
					critVector.addElement(new InstanceDefinitionObject("All Storage Switches", storageSwitchCriteria.toString(), true, storageSwitchCriteriaObject));

					// Add the query
					FilterApi.addNewQuery(tmpAdminSession, "All Storage Switches", cat, critVector, "DeviceViews");

					query = new Query("All Storage Switches", "DeviceViews", critVector);
					query.setIsStandardQuery(true);
					queryController.addQuery(coreTran, query, coreTran.getLocale ());

					// add "All Storage Arrays"
					critVector.removeAllElements();
					critVector.addElement(new InstanceDefinitionObject("All Storage Arrays", storageSubtypeCriteria.toString(), true, storageCriteriaObject));
					// ProductType = "Storage"
					critVector.addElement(new InstanceDefinitionObject("All Storage Arrays", storageStorageCriteria.toString(), true, storageStorageCriteriaObject));

					// Add the query
					FilterApi.addNewQuery(tmpAdminSession, "All Storage Arrays", cat, critVector, "DeviceViews");

					query = new Query("All Storage Arrays", "DeviceViews", critVector);
					query.setIsStandardQuery(true);
					queryController.addQuery(coreTran, query, coreTran.getLocale ());

					// add "All Tape Libraries"
					critVector.removeAllElements();
					critVector.addElement(new InstanceDefinitionObject("All Tape Libraries", storageSubtypeCriteria.toString(), true, storageCriteriaObject));
					// ProductType = "TapeLibrary"
					critVector.addElement(new InstanceDefinitionObject("All Tape Libraries", tapeLibraryCriteria.toString(), true, tapeLibraryCriteriaObject));

					// Add the query
					FilterApi.addNewQuery(tmpAdminSession, "All Tape Libraries", cat, critVector, "DeviceViews");

					query = new Query("All Tape Libraries", "DeviceViews", critVector);
					query.setIsStandardQuery(true);
					queryController.addQuery(coreTran, query, coreTran.getLocale ());
					critVector.removeAllElements();


			}
			catch (MxException e)
			{
				System.out.println ("InitQueryInfo.add_50_storage_queries - error adding query - "+e);
				e.printStackTrace();
			}

	}


	/**
	* add criteria needed for new & old queries defined in 5.0
	*/
  public void add_50_criteria()
	{ 
		// Criteria classes are named by string through class$ and cached in the static fields, so
		// each is loaded only once. The names registered here are the ones later queries fetch.
		FilterApi.insertCriteria("CriteriaByNodeGroupNameComparison","",
		((class$com$hp$mx$core$querymanager$criteria$NodeGroupComparisonCriteria == null) ?
		(class$com$hp$mx$core$querymanager$criteria$NodeGroupComparisonCriteria = class$("com.hp.mx.core.querymanager.criteria.NodeGroupComparisonCriteria"))
		: class$com$hp$mx$core$querymanager$criteria$NodeGroupComparisonCriteria).getName(),
		1);
		FilterApi.insertStrings ("en", "CriteriaByNodeGroupNameComparison", "system group name");

		FilterApi.insertCriteria("CriteriaByNodeKey","",
		((class$com$hp$mx$core$querymanager$criteria$DeviceKeyDataObject == null) ?
		(class$com$hp$mx$core$querymanager$criteria$DeviceKeyDataObject = class$("com.hp.mx.core.querymanager.criteria.DeviceKeyDataObject"))
		: class$com$hp$mx$core$querymanager$criteria$DeviceKeyDataObject).getName(),
		1);
		FilterApi.insertStrings ("en", "CriteriaByNodeKey", "system id");

	  FilterApi.insertCriteria("EventByCategorySelection", "",
		((class$com$hp$mx$core$querymanager$criteria$EventTypeCriteriaWrapped == null) ?
		(class$com$hp$mx$core$querymanager$criteria$EventTypeCriteriaWrapped = class$("com.hp.mx.core.querymanager.criteria.EventTypeCriteriaWrapped"))
		: class$com$hp$mx$core$querymanager$criteria$EventTypeCriteriaWrapped).getName(),
		2);
		FilterApi.insertStrings ("en", "EventByCategorySelection", "event category selection");

		// The cluster criteria updates run after these three registrations.
		this.update_50_ClusterCriteria();

	}


	/**
	* Update the following Cluster By Status queries to have the correct criteria
	*
	*/
	private void update_50_ClusterCriteria()
	{
		// Everything in this method, including the re-registration, runs only when
		// MxCMS.isOracle() returns true; otherwise it returns without any change.
		if(MxCMS.isOracle())
		{
	// Now do the criteria additions
			System.out.println ("Updating Cluster By Status queries");
			// Registers the existing cluster IP address name again, this time with
			// ClusterIPRangeListDataObject in place of IPRangeListDataObject.
			FilterApi.insertCriteria("CriteriaByClusterIPAddress","",
									 ((class$com$hp$mx$core$querymanager$criteria$ClusterIPRangeListDataObject == null) ?
									 (class$com$hp$mx$core$querymanager$criteria$ClusterIPRangeListDataObject = class$("com.hp.mx.core.querymanager.criteria.ClusterIPRangeListDataObject"))
									 : class$com$hp$mx$core$querymanager$criteria$ClusterIPRangeListDataObject).getName(),
						3);
		FilterApi.insertStrings ("en", "CriteriaByClusterIPAddress", "ip address");

		// Registers CriteriaByStatusValue again with ClusterStatusValueCriteria, keeping the
		// displayer name and the value 3 from registerFilterCriteria. The casts below rely on this
		// new class.
		FilterApi.insertCriteria("CriteriaByStatusValue", "com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer",
								 ((class$com$hp$mx$core$querymanager$criteria$ClusterStatusValueCriteria == null) ?
								 (class$com$hp$mx$core$querymanager$criteria$ClusterStatusValueCriteria = class$("com.hp.mx.core.querymanager.criteria.ClusterStatusValueCriteria"))
								 : class$com$hp$mx$core$querymanager$criteria$ClusterStatusValueCriteria).getName(),
					3);

		FilterApi.insertStrings ("en", "CriteriaByStatusValue", "status type");

		try
		{
			// load the criteria object factory
			this.myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
			// Refreshed so that the factory reflects the two re-registrations before the casts
			// below.
			this.myCriteriaDataObjectManager.update();
			this.myCriteriaDataObjectFactory = this.myCriteriaDataObjectManager.getObjectFactory();
			Query query = null;
			// Any MxException from a lookup or a modify ends the whole update and leaves the later
			// cluster queries unchanged.
			query = queryController.getQuery(coreTran, "Critical Clusters");
				if (query != null)
				{
					ClusterStatusValueCriteria statusCriteria =
						(ClusterStatusValueCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
					// The new list holds only the status criteria, so the query's previous
					// criteria are fully replaced.
					java.util.List newCriteriaList =
						new java.util.ArrayList();
					FilterApi.addClusterStatusValue(DeviceStatusType.CRITICAL, statusCriteria);
					newCriteriaList.add(statusCriteria);
					query.setCriteriaList(newCriteriaList);
					queryController.modifyQuery(coreTran, query, coreTran.getLocale ());
				}
			query = queryController.getQuery(coreTran, "Major Clusters");
				if (query != null)
				{
					ClusterStatusValueCriteria statusCriteria =
						(ClusterStatusValueCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
					// The name is set explicitly on this object and on the objects for the three
					// queries that follow.
					statusCriteria.setName("CriteriaByStatusValue");
					java.util.List newCriteriaList =
						new java.util.ArrayList();
					FilterApi.addClusterStatusValue(DeviceStatusType.MAJOR, statusCriteria);
					newCriteriaList.add(statusCriteria);
					query.setCriteriaList(newCriteriaList);
					queryController.modifyQuery(coreTran, query, coreTran.getLocale ());
				}
			query = queryController.getQuery(coreTran, "Minor Clusters");
				if (query != null)
				{
					ClusterStatusValueCriteria statusCriteria =
						(ClusterStatusValueCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
					statusCriteria.setName("CriteriaByStatusValue");
					java.util.List newCriteriaList =
						new java.util.ArrayList();
					FilterApi.addClusterStatusValue(DeviceStatusType.MINOR, statusCriteria);
					newCriteriaList.add(statusCriteria);
					query.setCriteriaList(newCriteriaList);
					queryController.modifyQuery(coreTran, query, coreTran.getLocale ());
				}
			 query = queryController.getQuery(coreTran, "Normal Clusters");
				if (query != null)
				{
					ClusterStatusValueCriteria statusCriteria =
						(ClusterStatusValueCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
					statusCriteria.setName("CriteriaByStatusValue");
					java.util.List newCriteriaList =
						new java.util.ArrayList();
					FilterApi.addClusterStatusValue(DeviceStatusType.NORMAL, statusCriteria);
					newCriteriaList.add(statusCriteria);
					query.setCriteriaList(newCriteriaList);
					queryController.modifyQuery(coreTran, query, coreTran.getLocale ());
				}
			query = queryController.getQuery(coreTran, "Unknown Clusters");
				if (query != null)
				{
					ClusterStatusValueCriteria statusCriteria =
						(ClusterStatusValueCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
					statusCriteria.setName("CriteriaByStatusValue");
					java.util.List newCriteriaList =
						new java.util.ArrayList();
					FilterApi.addClusterStatusValue(DeviceStatusType.UNKNOWN, statusCriteria);
					newCriteriaList.add(statusCriteria);
					query.setCriteriaList(newCriteriaList);
					queryController.modifyQuery(coreTran, query, coreTran.getLocale ());
				}
			}
		catch (MxException e)
		{
			System.out.println ("Error upgrading Cluster By Status Queries - " + e);
		}
		}
	}


    /**
     * Add 50 other queries for the administrator
     */
    private void add_50_other_queries() {

        // Every query below is owned by this user and filed under its public categories.
        MxUser adminuser = InitUsers.getAdminUser();

        Query query = null;

        // Discrete queries...
        String devByTypeCat =
                new String(
                        "DeviceViews"
                                + "|"
                                + adminuser.getKey()
                                + "|"
                                + "PublicViews"
                                + "|"
                                + adminuser.getKey()
                                + "|"
                                + "DevicesByType");
        // With an admin key of 2 this is "EventViews|2|PublicViews|2|EventsBySeverity".
        String evCat =
                new String(
                        "EventViews"
                                + "|"
                                + adminuser.getKey()
                                + "|"
                                + "PublicViews"
                                + "|"
                                + adminuser.getKey()
                                + "|"
                                + "EventsBySeverity");
        // In order to add query need user
        UserSession tmpAdminSession = new UserSession(adminuser, null, null);
        tmpAdminSession.setLanguage("en");

        // Criteria for the query being built; cleared after each query
        Vector critVector = new Vector(10);

        /*
         * Queries added below:
         * General Query - all hp svc evts - event
         * General Query - all nPartition servers - device
         * General Query - all hp vm hosts - device
         * General Query - all hp vpar monitors - device
         * General Query - all resource partitions - device
         * General Query - all shared resource domains - device
         * General Query - all ServiceGuard clusters - device
         * General Query - all standalone servers -device
         * General Query - all p-Class Racks - device
         * General Query - all e-Class Enclosures - device
         */

        // Need criteria data object manager to update...
        myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
        // Refreshed so that names registered by initialize_42 and add_50_criteria, such as
        // "SubType" and "ProductNameComparison", resolve.
        myCriteriaDataObjectManager.update();
        myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();

        try {
            // The event category criteria selects one category by its text; the definition label
            // differs from the query name.
            EventCategoryCriteria hpServiceEvCritObj =
                    (EventCategoryCriteria)
                            myCriteriaDataObjectFactory.getObject("EventByCategoryComp");
            Integer hpServiceEvCriteria = new Integer(hpServiceEvCritObj.getCriteriaId());
            FilterApi.addEventCategory("HP Service Events", hpServiceEvCritObj);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "HP Service Events",
                            hpServiceEvCriteria.toString(),
                            true,
                            hpServiceEvCritObj));

            FilterApi.addNewQuery(tmpAdminSession, "All HP Service Events", evCat, critVector, "EventViews");
            query = new Query("All HP Service Events", "EventViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();

            ProductTypeCriteria complexCritObj =
                    (ProductTypeCriteria)
                            myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
            Integer complexCriteria = new Integer(complexCritObj.getCriteriaId());
            // The type is given by the String name "Complex" here instead of a numeric code.
            FilterApi.addProdType("Complex", complexCritObj);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All nPartition Servers",
                            complexCriteria.toString(),
                            true,
                            complexCritObj));

            FilterApi.addNewQuery(
                    tmpAdminSession, "All nPartition Servers", devByTypeCat, critVector, "DeviceViews");
            query = new Query("All nPartition Servers", "DeviceViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();

            // Start by adding a dev by type...
            ProductTypeCriteria serverTypeCritObj =
                    (ProductTypeCriteria)
                            myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
            // serverTypeCritObj (code 1) is reused in three queries: the two subtype pairs below
            // and All Standalone Servers.
            Integer serverTypeCriteria = new Integer(serverTypeCritObj.getCriteriaId());
            FilterApi.addProdType(1, serverTypeCritObj);

            ProductSubTypeCriteria hpVMHostSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer hpVMHostSubtypeCriteria = new Integer(hpVMHostSubtypeCritObj.getCriteriaId());
            // Subtype names come from NodeSubTypeMapper constants converted with toString().
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString(), hpVMHostSubtypeCritObj, adminuser);
            // This query carries a product-type definition and a subtype definition, both under
            // the same label.
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All HP Integrity Virtual Machines",
                            serverTypeCriteria.toString(),
                            true,
                            serverTypeCritObj));
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All HP Integrity Virtual Machines",
                            hpVMHostSubtypeCriteria.toString(),
                            true,
                            hpVMHostSubtypeCritObj));

            FilterApi.addNewQuery(
                    tmpAdminSession, "All HP Integrity Virtual Machines", devByTypeCat, critVector, "DeviceViews");
            query = new Query("All HP Integrity Virtual Machines", "DeviceViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();

            // Add next query - reuse server criteria and adds hp vpar monitor to it...
            ProductSubTypeCriteria hpVParMonSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            // A new subtype object is fetched for the second subtype, while the server-type object
            // is shared with the previous query.
            Integer hpVParMonSubtypeCriteria = new Integer(hpVParMonSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString(), hpVParMonSubtypeCritObj, adminuser);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Virtual Partition Servers",
                            serverTypeCriteria.toString(),
                            true,
                            serverTypeCritObj));
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Virtual Partition Servers",
                            hpVParMonSubtypeCriteria.toString(),
                            true,
                            hpVParMonSubtypeCritObj));

            FilterApi.addNewQuery(
                    tmpAdminSession, "All Virtual Partition Servers", devByTypeCat, critVector, "DeviceViews");
            query = new Query("All Virtual Partition Servers", "DeviceViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();

            // Add resource partitions
            ProductTypeCriteria resparCritObj =
                    (ProductTypeCriteria)
                            myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
            Integer resparCriteria = new Integer(resparCritObj.getCriteriaId());
            FilterApi.addProdType("RESPAR", resparCritObj);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Resource Partitions",
                            resparCriteria.toString(),
                            true,
                            resparCritObj));

            FilterApi.addNewQuery(
                    tmpAdminSession, "All Resource Partitions", devByTypeCat, critVector, "DeviceViews");
            query = new Query("All Resource Partitions", "DeviceViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();

            // Add a shared resource domains query
            ProductTypeCriteria sharedResparCritObj =
                    (ProductTypeCriteria)
                            myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
            Integer sharedResparCriteria = new Integer(sharedResparCritObj.getCriteriaId());
            // The type is selected by the String name "SRD".
            FilterApi.addProdType("SRD", sharedResparCritObj);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Shared Resource Domains",
                            sharedResparCriteria.toString(),
                            true,
                            sharedResparCritObj));

            FilterApi.addNewQuery(
                    tmpAdminSession, "All Shared Resource Domains", devByTypeCat, critVector, "DeviceViews");
            query = new Query("All Shared Resource Domains", "DeviceViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();

            // Add a Serviceguard cluster query - cluster type plus Serviceguard subtype
            ProductTypeCriteria clusterTypeCritObj =
                    (ProductTypeCriteria)
                            myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
            Integer clusterTypeCriteria = new Integer(clusterTypeCritObj.getCriteriaId());
            // The type is selected by the String name "Cluster" and is paired with a subtype
            // definition below.
            FilterApi.addProdType("Cluster", clusterTypeCritObj);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All HP Serviceguard Clusters",
                            clusterTypeCriteria.toString(),
                            true,
                            clusterTypeCritObj));

            ProductSubTypeCriteria serviceguardSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer serviceguardSubtypeCriteria =
                    new Integer(serviceguardSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.SVCGRD_SUBTYPE.toString(), serviceguardSubtypeCritObj, adminuser);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All HP Serviceguard Clusters",
                            serviceguardSubtypeCriteria.toString(),
                            true,
                            serviceguardSubtypeCritObj));

            FilterApi.addNewQuery(
                    tmpAdminSession, "All HP Serviceguard Clusters", devByTypeCat, critVector, "DeviceViews");
            query = new Query("All HP Serviceguard Clusters", "DeviceViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();

            // Add a standalone servers query - servers excluding the listed subtypes
            ProductNameComparisonCriteria productNameCritObj =
                    (ProductNameComparisonCriteria)
                            myCriteriaDataObjectFactory.getObject("ProductNameComparison");
            // The product name comparison gets two name strings and 4 as the third argument of
            // addProductNameComparison.
            Integer productNameCriteria = new Integer(productNameCritObj.getCriteriaId());
            Vector productNameVect = new Vector();
            productNameVect.addElement("9000");
            productNameVect.addElement("ia64");

            FilterApi.addProductNameComparison(
                    productNameVect, productNameCritObj, 4);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Standalone Servers",
                            productNameCriteria.toString(),
                            true,
                            productNameCritObj));

            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Standalone Servers",
                            serverTypeCriteria.toString(),
                            true,
                            serverTypeCritObj));

            ProductSubTypeCriteria notHPVMHostSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer notHPVMHostSubtypeCriteria = new Integer(notHPVMHostSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString(), notHPVMHostSubtypeCritObj, adminuser);
            // This definition and the three subtype definitions after it pass false as the third
            // argument, while the product-name and server-type definitions above pass true.
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Standalone Servers",
                            notHPVMHostSubtypeCriteria.toString(),
                            false,
                            notHPVMHostSubtypeCritObj));

            ProductSubTypeCriteria notVParMonSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer notVParMonSubtypeCriteria = new Integer(notVParMonSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString(), notVParMonSubtypeCritObj, adminuser);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Standalone Servers",
                            notVParMonSubtypeCriteria.toString(),
                            false,
                            notVParMonSubtypeCritObj));

            ProductSubTypeCriteria nParSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer nParSubtypeCriteria = new Integer(nParSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(NodeSubTypeMapper.NPAR_SUBTYPE.toString(), nParSubtypeCritObj, adminuser);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Standalone Servers",
                            nParSubtypeCriteria.toString(),
                            false,
                            nParSubtypeCritObj));

            ProductSubTypeCriteria vParSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer vParSubtypeCriteria = new Integer(vParSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(NodeSubTypeMapper.VPAR_SUBTYPE.toString(), vParSubtypeCritObj, adminuser);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Standalone Servers",
                            vParSubtypeCriteria.toString(),
                            false,
                            vParSubtypeCritObj));

            ProductSubTypeCriteria hpVMGuestSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer hpVMGuestSubtypeCriteria = new Integer(hpVMGuestSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.HPVMGUEST_SUBTYPE.toString(), hpVMGuestSubtypeCritObj, adminuser);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All Standalone Servers",
                            hpVMGuestSubtypeCriteria.toString(),
                            false,
                            hpVMGuestSubtypeCritObj));

            FilterApi.addNewQuery(
                    tmpAdminSession, "All Standalone Servers", devByTypeCat, critVector, "DeviceViews");
            query = new Query("All Standalone Servers", "DeviceViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();

            // Add a p-Class racks query
            ProductSubTypeCriteria bladeSysSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer bladeSysSubtypeCriteria = new Integer(bladeSysSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.BLADE_SYS_SUBTYPE.toString(), bladeSysSubtypeCritObj, adminuser);

            ProductTypeCriteria rackTypeCritObj =
                    (ProductTypeCriteria)
                            myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
            Integer rackTypeCriteria = new Integer(rackTypeCritObj.getCriteriaId());
            // Code 13 is the same code used by All Racks in registerDefaultQueries.
            FilterApi.addProdType(13, rackTypeCritObj);

            ProductSubTypeCriteria pclassSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer pclassSubtypeCriteria = new Integer(pclassSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.PCLASS_SUBTYPE.toString(), pclassSubtypeCritObj, adminuser);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All p-Class Racks",
                            rackTypeCriteria.toString(),
                            true,
                            rackTypeCritObj));
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All p-Class Racks",
                            pclassSubtypeCriteria.toString(),
                            true,
                            pclassSubtypeCritObj));

            FilterApi.addNewQuery(tmpAdminSession, "All p-Class Racks", devByTypeCat, critVector, "DeviceViews");
            query = new Query("All p-Class Racks", "DeviceViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();

            // Add an e-Class enclosures query
            ProductTypeCriteria enclosureTypeCritObj =
                    (ProductTypeCriteria)
                            myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
            Integer enclosureTypeCriteria = new Integer(rackTypeCritObj.getCriteriaId());
            // Code 14 is the same code used by All Enclosures in registerDefaultQueries.
            FilterApi.addProdType(14, enclosureTypeCritObj);

            ProductSubTypeCriteria eclassSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer eclassSubtypeCriteria = new Integer(eclassSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.ECLASS_SUBTYPE.toString(), eclassSubtypeCritObj, adminuser);
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All e-Class Enclosures",
                            enclosureTypeCriteria.toString(),
                            true,
                            enclosureTypeCritObj));
            critVector.addElement(
                    new InstanceDefinitionObject(
                            "All e-Class Enclosures",
                            eclassSubtypeCriteria.toString(),
                            true,
                            eclassSubtypeCritObj));

            FilterApi.addNewQuery(
                    tmpAdminSession, "All e-Class Enclosures", devByTypeCat, critVector, "DeviceViews");
            query = new Query("All e-Class Enclosures", "DeviceViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();
        } catch (MxException e) {
            // Only prints, so queries added before the failure stay and the later ones are
            // missing.
            System.out.println("InitQueryInfo.add_50_other_queries - error adding query - " + e);
        }
    }


    /**
     * Check if a category is in the standard list of categories.
     *
     * @param catName- identity of category to check
     * @return True if that category name is one of the standard category names, false otherwise
     */
    private static boolean isStandardCategory(String catName) {
        // Compares case-insensitively against 15 fixed paths whose user segments are the literal
        // 2, so only categories created with an admin key of 2 match. Example:
        // "deviceviews|2|publicviews" returns true and "DeviceViews|3|PublicViews" returns false.
        // A null name throws a NullPointerException.
        boolean retval = false;

        // Check for Devices entry...
        if (catName.equalsIgnoreCase("DeviceViews"))
        {
            retval = true;
            // Check for PublicViews node
        } else if (catName.equalsIgnoreCase("DeviceViews|2|PublicViews")) {
            retval = true;
            // Check for public views by status node
        } else if (catName.equalsIgnoreCase("DeviceViews|2|PublicViews|2|DevicesByStatus")) {
            retval = true;
            // Check for public views by Type node
        } else if (catName.equalsIgnoreCase("DeviceViews|2|PublicViews|2|DevicesByType")) {
            retval = true;
            // Check for public views by Oper Sys node
        } else if (catName.equalsIgnoreCase("DeviceViews|2|PublicViews|2|DevicesByOperatingSystem")) {
            retval = true;
            // Check for public views by Cluster Type node
        } else if (catName.equalsIgnoreCase("DeviceViews|2|PublicViews|2|ClustersByType")) {
            retval = true;
            // Check for public views by Cluster Status node
        } else if (catName.equalsIgnoreCase("DeviceViews|2|PublicViews|2|ClustersByStatus")) {
            retval = true;
            // Check for public views by System functions node
        } else if (catName.equalsIgnoreCase("DeviceViews|2|PublicViews|2|SystemFunctions")) {
            retval = true;
            // Check for EventViews
        } else if (catName.equalsIgnoreCase("EventViews")) {
            retval = true;
            // Check for PublicViews node
        } else if (catName.equalsIgnoreCase("EventViews|2|PublicViews")) {
            retval = true;
            // Check for Events by severity node
        } else if (catName.equalsIgnoreCase("EventViews|2|PublicViews|2|EventsBySeverity")) {
            retval = true;
            // Check for Event by system functions node
        } else if (catName.equalsIgnoreCase("EventViews|2|PublicViews|2|EventSystemFunctions")) {
            retval = true;
            // Check for ToolsViews
        } else if (catName.equalsIgnoreCase("ToolsViews")) {
            retval = true;
            // Check for PublicViews node
        } else if (catName.equalsIgnoreCase("ToolsViews|2|PublicViews")) {
            retval = true;
            // Check for Hidden Queries node
        } else if (catName.equalsIgnoreCase("ToolsViews|2|PublicViews|2|Hidden Queries")) {
            retval = true;
        }

        return retval;
    }


	/**
	 * Maps nine fixed leaf paths to their standard collection constants, ignoring case. Any other
	 * path, including roots and PublicViews nodes, gives null. Example:
	 * "EventViews|2|PublicViews|2|EventSystemFunctions" returns LOGIN_EVENTS.
	 */
	public static String mapCategoryNameToStandardCollectionName( String catName )
	{
		System.out.println( "mapCategoryNameToStandardCollectionName() - getting collection from catName " + catName );
		String collectionName = null;
		if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|DevicesByType" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.SYSTEMS_BY_TYPE;
		}
		else if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|DevicesByStatus" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.SYSTEMS_BY_STATUS;
		}
		else if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|DevicesByOperatingSystem" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.SYSTEMS_BY_OS;
		}
		else if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|ClustersByType" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.CLUSTERS_BY_TYPE;
		}
		else if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|ClustersByStatus" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.CLUSTERS_BY_STATUS;
		}
		else if ( catName.equalsIgnoreCase( "DeviceViews|2|PublicViews|2|SystemFunctions" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.SYSTEMS_FUNCTIONS;
		}
		else if ( catName.equalsIgnoreCase( "EventViews|2|PublicViews|2|EventsBySeverity" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.EVENTS_BY_SEVERITY;
		}
		else if ( catName.equalsIgnoreCase( "EventViews|2|PublicViews|2|EventSystemFunctions" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.LOGIN_EVENTS;
		}
	    else if ( catName.equalsIgnoreCase( "ToolsViews|2|PublicViews|2|Hidden Queries" ) ) {
			// force it to be in this collection
			collectionName = MxCollectionConstants_t.TOOLS_COLLECTION;
		}
	    if ( collectionName != null ) {
			System.out.println( " mapCategoryNameToStandardCollectionName() - returned collection name = " + collectionName );
	    } else {
			System.out.println( " mapCategoryNameToStandardCollectionName() - returned collection name = null " );
		}

		return collectionName;
	}


	/**
	 * Picks the top-level shared or private list collection for a category path. Only the three
	 * roots, their PublicViews nodes and, on the public side, the tools Hidden Queries node are
	 * recognised; every other path gives null. Example: "EventViews|2|PublicViews" yields
	 * EVLISTS_SHARED_COLLECTION when getPublic is true and EVLISTS_PRIVATE_COLLECTION when it is
	 * false.
	 */
	public static String getPublicOrPrivateCollectionNameFromCategory( String fullCatName, boolean getPublic )
	{
		System.out.println( " in getPublicOrPrivateCollectionNameFromCategory, fullCatName=" + fullCatName );
		String collectionName = null;
		if ( getPublic ) {
			if ( fullCatName.equalsIgnoreCase( "DeviceViews" ) || fullCatName.equalsIgnoreCase( "DeviceViews|2|PublicViews" ) ) {
				collectionName = MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION;
			}
			else if ( fullCatName.equalsIgnoreCase( "EventViews" ) || fullCatName.equalsIgnoreCase( "EventViews|2|PublicViews" ) ) {
				collectionName = MxCollectionConstants_t.EVLISTS_SHARED_COLLECTION;
			}
			else if ( fullCatName.equalsIgnoreCase( "ToolsViews" ) ||
				fullCatName.equalsIgnoreCase( "ToolsViews|2|PublicViews" ) ||
				fullCatName.equalsIgnoreCase( "ToolsViews|2|PublicViews|2|Hidden Queries" ) ) {
				// Tools paths resolve to TOOLS_COLLECTION on both the public and private sides.
				collectionName = MxCollectionConstants_t.TOOLS_COLLECTION;
			}
			System.out.println( "   ===>public parent collection name is " + collectionName );
		}
		else {
			if ( fullCatName.equalsIgnoreCase( "DeviceViews" ) || fullCatName.equalsIgnoreCase( "DeviceViews|2|PublicViews" ) ) {
				collectionName = MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION;
			}
			else if ( fullCatName.equalsIgnoreCase( "EventViews" ) || fullCatName.equalsIgnoreCase( "EventViews|2|PublicViews" ) ) {
				collectionName = MxCollectionConstants_t.EVLISTS_PRIVATE_COLLECTION;
			}
			else if ( fullCatName.equalsIgnoreCase( "ToolsViews" )  || fullCatName.equalsIgnoreCase( "ToolsViews|2|PublicViews" ) )  {
				collectionName = MxCollectionConstants_t.TOOLS_COLLECTION;
			}
			System.out.println( "   ====>private parent collection name is " + collectionName );
		}

		return collectionName;
	}


	/**
	 * Returns true only when both arguments are non-null and the category root matches the
	 * collection type: DeviceViews with a system collection, or EventViews with an event
	 * collection. The collection's creator must also resolve to the category's user. ToolsViews
	 * categories never match.
	 */
	private static boolean doesCollectionMatchCategory( MxCollection collection, ViewCategory category )
	{
		boolean retval = false;

		if ( collection != null && category != null ) {
			String fullCatName = category.toString();
			MxUser categoryUser = category.getUser(); // the user who created the category

			// make sure we have the right type of collection
			System.out.println("found collection, now check if it's the right type." );
			System.out.println("category name is " + fullCatName);
			System.out.println("collection type is " +  new Integer(collection.getType()).toString());
			if ( ( fullCatName.startsWith("DeviceViews") && (collection.getType() == MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION) ) ||
				 ( fullCatName.startsWith("EventViews") && (collection.getType() == MxCollectionConstants_t.TYPE_EVENT_COLLECTION) ) ) {

				System.out.println("collection is right type, now check if right user." );

				// make sure we have the right user
				String collectionUserString = collection.getCreatedBy();
				// The collection's created-by string is turned into a user name, then an object
				// id, then a user. Any MxException along that path leaves the result false.
				MxUser collectionUser = null;
				try {
					MxUserName uName = new MxUserName(collectionUserString);
					MxObjectID uID = new MxObjectID(uName);
					collectionUser = userController.getUser( uID );
					
					System.out.println("category user is " + categoryUser.getNameString() );
					System.out.println("collection user is " + collectionUser.getNameString() );
					// Only an equal user makes the result true; a different owner leaves it false.
					if ( collectionUser.equals( categoryUser ) ) {
						System.out.println("collection is right user - break." );
						retval = true;
					}

				} catch ( MxException e ) {
					System.out.println("error retrieving user from collection." );
				}

			}
		}

		return retval;
	}


	/**
	 * Resolves a category to a collection name in three steps. First comes the fixed mapping for
	 * standard leaves; then a collection named after the category's own name, if it belongs to the
	 * same user and type; then the top-level shared or private list chosen by getPublic. Example:
	 * a user category "Lab" with a matching "Lab" collection yields "Lab"; without one, the path
	 * decides, which can give null.
	 */
	public static String getCollectionFromCategory( MxTransaction trans, ViewCategory category, boolean getPublic )
	{
		// first check to see if we have a hard coded collection name to return
		String catName = category.toString();
		System.out.println( "getting collection from catName " + catName );
		// returns the collection name to use
		String collectionName = mapCategoryNameToStandardCollectionName( catName );

		if ( collectionName == null ) {
			// check to see if we've already created a collection for this category
			MxCollection collection = null;
			try {
				System.out.println( "trying to get collection from category name " + category.getCategoryName() );
				// The lookup uses the short category name, not the full path.
				collection = collectionController.getCollection(trans, category.getCategoryName() );

				// A same-named collection from another user, or of the other type, is discarded so
				// that the fallback applies.
				if ( collection != null && (!doesCollectionMatchCategory( collection, category ))) {
					// we found it, but we don't like it, because it's the wrong user or type
					System.out.println( "We found an existing collection, but it's the wrong type or user." );
					collection = null;
				}
			} catch ( MxUndefinedCollectionException ex ) {
				// this probably means it wasn't created
				System.out.println( "error getting user collection from category name " +  ex );
			} catch ( MxInvalidTransactionException ex ) {
				System.out.println( "error getting user collection from category name " +  ex );
			}

			// Without a usable same-named collection, the name falls back to the top-level list
			// chosen by path and getPublic.
			if (collection == null) {
				collectionName = getPublicOrPrivateCollectionNameFromCategory( category.toString(), getPublic );
			} else {
				collectionName = category.getCategoryName();
				System.out.println( "hooray, we have a collection " + collectionName );
			}
		}

		return collectionName;
	}



	private static String getTopLevelPrivateCollectionFromCategory(ViewCategory category ) {
				// per-user private top level collection, named after the category owner's key
				String collectionName = null;
				// The full path is tested by prefix, so any depth below a device or event
				// PublicViews node qualifies.
				String fullCatName = category.toString();

				MxUser viewCreator = category.getUser();
				// Example: an owner key of 5 gives SYS_PRIVATE_FOR_USER followed by "5". Paths
				// that do not start with a device or event PublicViews node give null.
				int userIdInt = viewCreator.getKey();
				String userIdStr = new Integer(userIdInt).toString();
				
				if ( fullCatName.startsWith("DeviceViews|2|PublicViews") ) {
					collectionName = MxCollectionConstants_t.SYS_PRIVATE_FOR_USER + userIdStr;

				}
				else if ( fullCatName.startsWith( "EventViews|2|PublicViews" ) ) {
					collectionName = MxCollectionConstants_t.EV_PRIVATE_FOR_USER + userIdStr;
				}

				return collectionName;
	 }


	/**
	 * Creates the collection for one non-standard category under its parent category's collection
	 * and returns it. It returns null for standard categories, when a collection already exists,
	 * or when creation fails. A missing parent collection is created first by a recursive call on
	 * the parent, which climbs until a parent resolves or a standard category is reached.
	 */
	private static MxCollection moveCategoryToCollection( ViewCategory category )
	{
		MxCollection newCollection = null;

		// ignore our standard ones
		if (! isStandardCategory( category.toString() ) ) {

			// getIsPublic chooses between the shared and private fallback when no standard or
			// same-named collection applies.
			String collectionName = getCollectionFromCategory( coreTran, category, category.getIsPublic() );
			MxCollection collection = null;
			if (collectionName != null ) {
				try {
					// Lookup failures are swallowed and leave collection null, which starts the
					// creation path.
					collection = collectionController.getCollection( coreTran, collectionName );
				} catch ( MxUndefinedCollectionException ex ) {}
				catch ( MxInvalidTransactionException ex ) {}
			}

			// for new collections, the query must have a unique name
			boolean isNameValid = true;
			// The name check runs only when no collection was found, since an existing collection
			// needs no new name.
			if (collection == null) {
				try {
					System.out.println( "checking if collection " + category.getCategoryName() + " exists." );
					try {
					    
						// isNewGroupValid checks the short category name against existing groups.
						// A duplicate sets isNameValid to false, which later triggers renaming.
						isNameValid = groupController.isNewGroupValid( coreTran, category.getCategoryName() );
					} catch ( MxDuplicateGroupException ex ) {
						isNameValid = false;
						System.out.println( "duplicate collection, node group or query exists." );
					}
				} catch ( MxInvalidGroupNameException t ) { 
				} catch ( MxInvalidTransactionException te ) {
					System.out.println( "moving category to collection - invalid node name." );
					
				}
			} 

			if ( collection == null ) {
				// we need to make a collection
				System.out.println("Error retrieving collection from categoryToCollection -" + category );
				MxCollection parentCollection = null;
				ViewCategory parentCategory = category.getParent();
				String parentCollName = null;
				// The parent lookup uses the child's public flag, so a private child resolves
				// against the private lists.
				parentCollName = getCollectionFromCategory( coreTran, parentCategory, category.getIsPublic() );
				if ( parentCollName != null ) {
					System.out.println( "retrieving the parent collection " + parentCollName );
					try {
						parentCollection = collectionController.getCollection( coreTran, parentCollName );
						System.out.println( "retrieved the parent collection - " + parentCollection.getName() );
					}
					catch ( MxUndefinedCollectionException ex ) {}
					catch ( MxInvalidTransactionException ex ) {}
				}
				
				if ( parentCollection == null ) {
					// maybe we didn't create the collection, maybe it's some weird case.
					// check to see if we need to create it
					System.out.println( "Parent Collection is null - " + parentCategory );
					// create the parent's collection first
					if ( !isStandardCategory( parentCategory.toString() ) ) {
						// The recursion creates the parent collection first. Standard parents are
						// skipped because their collections come from addQueryGroupsToCollections.
						parentCollection = moveCategoryToCollection( parentCategory );
					}
				}

				// Without a parent collection nothing is created and the method returns null.
				if ( parentCollection != null ) {
					String catName = category.getCategoryName();
					
					// The category's query type label picks the collection type: device queries
					// give system collections, event queries give event collections, and anything
					// else gives a tools collection.
					QueryType queryType = QueryType.getByLabel(category.getQueryType());
					int collectionQueryType;
					if ( queryType.equals( QueryType.DEVICE ) ) {
						collectionQueryType = MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION;
						// A device category whose parent is the generic private system list goes
						// under a per-user private collection instead, which is created on demand.
						if ( parentCollection.getName().equalsIgnoreCase( MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION ) ) {
							String parentCollectionName = getTopLevelPrivateCollectionFromCategory(category);
							// make sure the top level collection exists
							MxCollection tmpParentCollection = null;
							try {
								// A getCollection failure is taken to mean the per-user collection
								// is missing; it is then created under the private list with the
								// owner's transaction.
								tmpParentCollection = collectionController.getCollection(coreTran, parentCollectionName);
							} catch (MxException mxe1) {
								System.out.println( "creating tmpParentCollection " + parentCollectionName );

								MxUser categoryOwner = category.getUser();
								MxCoreTransaction userTrans = new MxCoreTransaction(categoryOwner.getObjectID());

								// need to create it
								try {
									tmpParentCollection = new MxCollection( new MxGroupName(parentCollectionName), MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION );
									collectionController.addCollection( userTrans, parentCollection.getObjectID(), tmpParentCollection);
								} catch (MxException mxe2) {
									System.out.println( "InitQueryInfo.moveCategoryToCollection - Invalid Group Name creating collection " + parentCollectionName);
									mxe2.printStackTrace();
								}
							}
							// note this may be null, from above!
							if (tmpParentCollection != null) {
								// The parent is replaced only when the per-user collection was
								// found or created; otherwise the generic private list stays the
								// parent.
								parentCollection = tmpParentCollection;
							}
						}
					}
					else if ( queryType.equals( QueryType.EVENT ) ) {
						collectionQueryType = MxCollectionConstants_t.TYPE_EVENT_COLLECTION;
						
						// The event branch mirrors the device branch, with
						// EVLISTS_PRIVATE_COLLECTION and an event-type per-user collection.
						if ( parentCollection.getName().equalsIgnoreCase( MxCollectionConstants_t.EVLISTS_PRIVATE_COLLECTION ) ) {
							String parentCollectionName = getTopLevelPrivateCollectionFromCategory(category);
							// make sure the top level collection exists
							MxCollection tmpParentCollection = null;
							try {
								tmpParentCollection = collectionController.getCollection(coreTran, parentCollectionName);
							} catch (MxException mxe1) {

								MxUser categoryOwner = category.getUser();
								MxCoreTransaction userTrans = new MxCoreTransaction(categoryOwner.getObjectID());

								// need to create it
								try {
									tmpParentCollection = new MxCollection( new MxGroupName(parentCollectionName), MxCollectionConstants_t.TYPE_EVENT_COLLECTION );
									collectionController.addCollection( userTrans, parentCollection.getObjectID(), tmpParentCollection);
								} catch (MxException mxe2) {
									System.out.println( "InitQueryInfo.moveCategoryToCollection - Error creating collection " + parentCollectionName);
									mxe2.printStackTrace();
								}
							}
							// note this may be null, from above!
							if (tmpParentCollection != null) {
								parentCollection = tmpParentCollection;
							}
						}
					}
					else {
						collectionQueryType = MxCollectionConstants_t.TYPE_TOOLS_COLLECTION;
					}
					
					// create a collection to use
					MxUser categoryOwner = category.getUser();
					// The new collection is added through a transaction built from the category
					// owner's object id.
					MxCoreTransaction transaction = new MxCoreTransaction( categoryOwner.getObjectID() );
					
					// a query, collection or node group already has this name
					if ( !isNameValid ) {
						// The renamed collection gets catName with the fixed upgrade suffix and a
						// counter appended.
						catName = createUniqueCategoryName( catName );
						System.out.println( "There's a query, collection or node group with this name, changing to " + catName );
					}
					// Event collections get the "none" default view; system and tools collections
					// get "treeview".
					String viewType = (collectionQueryType==MxCollectionConstants_t.TYPE_EVENT_COLLECTION)?"none":"treeview";
					try {
						newCollection = new MxCollection(new MxGroupName(catName), viewType, false, 0, collectionQueryType );
						System.out.println("Adding collection " + newCollection.getName() + " to collection " + parentCollection.getName() );
						System.out.println("collection type is " +  new Integer(newCollection.getType()) + " parent type is " +
							new Integer(parentCollection.getType()) );
					
						collectionController.addCollection( transaction, parentCollection.getObjectID(), newCollection);
					} catch (MxException mxe_create_objects ) {
						System.out.println( "InitQueryInfo.moveCategoryToCollection - " + mxe_create_objects );
						mxe_create_objects.printStackTrace();
					}
					
				}
			}
		}
		
		return newCollection;
	}


	/**
	 * depthFirstEnumeration of DefaultMutableTreeNode is postorder, so child categories are
	 * visited before their parents. moveCategoryToCollection therefore creates a missing parent
	 * itself, and the parent's later visit finds that collection and returns null.
	 */
	public static void moveCategoriesToCollections()
	{
		DefaultTreeModel tm = View.allViewsTree();
		DefaultMutableTreeNode root = ( DefaultMutableTreeNode ) tm.getRoot();
		Enumeration treeEnum = root.depthFirstEnumeration();
		while ( treeEnum.hasMoreElements() ) {
			DefaultMutableTreeNode tempNode = ( DefaultMutableTreeNode ) treeEnum.nextElement();
			Object tempObject = tempNode.getUserObject();
			// Nodes holding anything other than a ViewCategory are skipped.
			if ( tempObject instanceof ViewCategory ) {
				ViewCategory tempViewCategory = ( ViewCategory ) tempObject;

				moveCategoryToCollection( tempViewCategory );
			}
		}
	}


    /**
     * Builds the fixed collection tree level by level, files the standard queries into it by name,
     * then moves user categories into collections. Each level is created with addCollection,
     * gathered as MxCollectionMember objects in members and handed to resetAllMembers for its
     * parent. members is cleared after every reset. Any MxException stops the whole sequence,
     * including category migration.
     */
    public static void addQueryGroupsToCollections() {
	    
        MxCollection coll = null;
        MxCollection parentcoll = null;

        MxCollectionMember memOfColl = null;
        Query query = null;
        List members = new ArrayList();
        boolean hpbladesysExists = false;
        MxCollection hpBladeSysColl = null;
        try {
        MxCollectionController cc =
            MxCollectionController.getDefaultCollectionController();
        // The root is fetched by the ROOT_COLLECTION name from MxCollectionManager.
        parentcoll =
            cc.getCollection(coreTran, MxCollectionManager.ROOT_COLLECTION);
        // Add the top level structure for the collections
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSANDEVLISTS_COLLECTION,
                             "none",
                             false,
                             15,
                             MxCollection.TYPE_INTERNAL_COLLECTION);
        System.out.println(" added SysAndEvLists  successfully");
        // MxCollectionMember links a parent and a child with a type tag: "COLLECTION" for
        // sub-collections and "QUERY" for queries.
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        System.out.println(" created SysAndEvLists as members  successfully");
        members.add(memOfColl);
        // The tools collection is the only one here created with true as the third argument.
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.TOOLS_COLLECTION,
                             "none",
                             true,
                             15,
                             MxCollectionConstants_t.TYPE_TOOLS_COLLECTION);
        System.out.println(" added ToolsCollection  successfully");
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        System.out.println(" created Tools collection as members  successfully");
        members.add(memOfColl);
        // The reset for the root receives exactly the two members gathered above.
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        System.out.println(" reset the ROOT collection successfully");
        members.clear();
        // Each level fetches its parent again by name before adding children.
        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SYSANDEVLISTS_COLLECTION);
        System.out.println(" got SysAndEvLists successfully");
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSLISTS_COLLECTION,
                             "none",
                             false,
                             15,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        System.out.println(" added SysLists  successfully");
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        System.out.println(" created SysLists collection as members  successfully");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.EVLISTS_COLLECTION,
                             "none",
                             false,
                             15,
                             MxCollectionConstants_t.TYPE_EVENT_COLLECTION);
        System.out.println(" added EvLists  successfully");
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        System.out.println(" created EvLists collection as members  successfully");
        members.add(memOfColl);
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        System.out.println(" reset SysAndEvLists collection successfully");
        members.clear();
        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SYSLISTS_COLLECTION);
        System.out.println(" got System lists successfully");
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSLISTS_PRIVATE_COLLECTION,
                             "none",
                             false,
                             15,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        System.out.println(" added System and Event lists successfully");
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION,
                             "none",
                             false,
                             15,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();
        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION);
        // The six shared system collections use "treeview" and 7, while the container collections
        // above use "none" and 15.
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSTEMS_BY_TYPE,
                             "treeview",
                             false,
                             7,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSTEMS_BY_STATUS,
                             "treeview",
                             false,
                             7,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSTEMS_BY_OS,
                             "treeview",
                             false,
                             7,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.CLUSTERS_BY_TYPE,
                             "treeview",
                             false,
                             7,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.CLUSTERS_BY_STATUS,
                             "treeview",
                             false,
                             7,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSTEMS_FUNCTIONS,
                             "treeview",
                             false,
                             7,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.EVLISTS_COLLECTION);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.EVLISTS_PRIVATE_COLLECTION,
                             "none",
                             false,
                             15,
                             MxCollectionConstants_t.TYPE_EVENT_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.EVLISTS_SHARED_COLLECTION,
                             "none",
                             false,
                             15,
                             MxCollectionConstants_t.TYPE_EVENT_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();
        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.EVLISTS_SHARED_COLLECTION);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.EVENTS_BY_SEVERITY,
                             "none",
                             false,
                             15,
                             MxCollectionConstants_t.TYPE_EVENT_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.LOGIN_EVENTS,
                             "none",
                             false,
                             15,
                             MxCollectionConstants_t.TYPE_EVENT_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        // SERVICE_EVENTS later receives the service event query built by add_50_other_queries.
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SERVICE_EVENTS,
                             "none",
                             false,
                             15,
                             MxCollectionConstants_t.TYPE_EVENT_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();
        // Now insert the Query objects into the proper tree queries

        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SYSTEMS_BY_TYPE);
        // getQueryObj returns null when a query is missing, and each block then skips it, so a
        // database lacking any standard query still gets the rest filed.
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Systems")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            // All Systems and All Events get the literal edit flags 3; the other standard queries
            // get COLLECTION_EDIT_FLAG_CANNOT_EDIT.
            memOfColl.setEditFlags(3);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Servers")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        // add the HP vse category.
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.HPVSE,
                             "treeview",
                             false,
                             7,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        // An existing HP_BLADESYSTEM collection is reused and recorded in hpbladesysExists, which
        // triggers detaching it from the root at the end.
        hpBladeSysColl =
            getCollectionObj(new MxObjectID(new MxGroupName(MxCollectionConstants_t.HP_BLADESYSTEM)));
        if (hpBladeSysColl == null) {
            hpBladeSysColl =
                cc.addCollection(coreTran, MxCollectionConstants_t.HP_BLADESYSTEM,
                                 "treeview", false,
                                 7,
                                 MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        } else
            hpbladesysExists = true;

        memOfColl =
            new MxCollectionMember(parentcoll, hpBladeSysColl, "COLLECTION");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.STORAGE_SYS,
                             "treeview",
                             false,
                             7,
                             MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Racks")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Enclosures")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Clients")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Networking Devices")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Printers")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Management Processors")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        // SYSTEMS_BY_TYPE receives the two queries above, the HPVSE, HP_BLADESYSTEM and
        // STORAGE_SYS collections and the remaining type queries, in the order they were added to
        // members.
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();
        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.HPVSE);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All nPartition Servers")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            // Members of HPVSE are given the "treeview" default view, unlike the members of the
            // other folders.
            memOfColl.setDefaultView("treeview");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All HP Integrity Virtual Machines")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setDefaultView("treeview");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Virtual Partition Servers")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setDefaultView("treeview");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Resource Partitions")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setDefaultView("treeview");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Shared Resource Domains")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setDefaultView("treeview");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All HP Serviceguard Clusters")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setDefaultView("treeview");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Standalone Servers")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setDefaultView("treeview");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        hpBladeSysColl =
            cc.getCollection(coreTran, MxCollectionConstants_t.HP_BLADESYSTEM);
        // Flags and default view are set on the fetched collection object before its members are
        // added.
        hpBladeSysColl.setEditFlags(7);
        hpBladeSysColl.setDefaultView("treeview");

        query =
            getQueryObj(new MxObjectID(new MxGroupName("All p-Class Racks")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setDefaultView("treeview");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            // Blade members are added one at a time with addMemberToCollection instead of through
            // a resetAllMembers call.
            cc.addMemberToCollection(coreTran, hpBladeSysColl.getObjectID(),
                                     memOfColl, query);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("All e-Class Enclosures")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setDefaultView("treeview");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            cc.addMemberToCollection(coreTran, hpBladeSysColl.getObjectID(),
                                     memOfColl, query);
        }

        // Each of the two sub-collections is created and attached only when absent; an existing
        // one is left where it is.
        coll =
                getCollectionObj(new MxObjectID(new MxGroupName(MxCollectionConstants_t.CAYENNE_GLOBAL_SPARE)));
        if (coll == null) {
            coll =
                cc.addCollection(coreTran, MxCollectionConstants_t.CAYENNE_GLOBAL_SPARE,
                                 "treeview", false,
                                 7,
                                 MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
            memOfColl =
                new MxCollectionMember(parentcoll, coll, "COLLECTION");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            cc.addMemberToCollection(coreTran, hpBladeSysColl.getObjectID(),
                                         memOfColl, coll);
        }

        coll =
            getCollectionObj(new MxObjectID(new MxGroupName(MxCollectionConstants_t.CAYENNE_MAINTENANCE)));
        if (coll == null) {
            coll =
                cc.addCollection(coreTran, MxCollectionConstants_t.CAYENNE_MAINTENANCE,
                                 "treeview", false,
                                 7,
                                 MxCollectionConstants_t.TYPE_SYSTEM_COLLECTION);
            memOfColl =
                new MxCollectionMember(parentcoll, coll, "COLLECTION");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            cc.addMemberToCollection(coreTran, hpBladeSysColl.getObjectID(),
                                         memOfColl, coll);
        }

        parentcoll =
                cc.getCollection(coreTran, MxCollectionConstants_t.STORAGE_SYS);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Storage Systems")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Storage Hosts")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Storage Switches")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Storage Arrays")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Tape Libraries")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        // SYSTEMS_BY_STATUS also picks up Disabled Systems, which only initialize_42 creates; when
        // it is missing its block is skipped.
        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SYSTEMS_BY_STATUS);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("Critical Systems")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Major Systems")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Minor Systems")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Normal Systems")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Disabled Systems")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SYSTEMS_BY_OS);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("HP-UX")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Microsoft Windows Server 2003")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Microsoft Windows 2000")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Microsoft Windows NT")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Novell NetWare")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("SCO Unix")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Microsoft Windows XP")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Microsoft Windows 95, 98, Me")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("HP Tru64 UNIX")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("HP OpenVMS")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Red Hat Linux")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("SuSE Linux")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Linux")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("HP NonStop Server")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Undeployed")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        // Clusters by type also picks up the cluster-type query added by initialize_41, when it
        // exists.
        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.CLUSTERS_BY_TYPE);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Clusters")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("MSCS Clusters")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("OpenVMS Clusters")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("HP TruClusters")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("HP Serviceguard")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.CLUSTERS_BY_STATUS);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("Critical Clusters")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Major Clusters")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Minor Clusters")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Normal Clusters")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Unknown Clusters")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SYSTEMS_FUNCTIONS);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("Data Collection List")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Status Polling List")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Server Status Polling List")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Non Server Status Polling List")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.EVENTS_BY_SEVERITY);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Events")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(3);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Important Events")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Important Uncleared Events")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("Informational Events")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.LOGIN_EVENTS);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Login and Logout Events")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }

        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Failed Login Events")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SERVICE_EVENTS);
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All HP Service Events")));
        if (null != query) {
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            memOfColl.setEditFlags(MxCollectionConstants_t.COLLECTION_EDIT_FLAG_CANNOT_EDIT);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        // Categories are migrated only after the standard tree exists, because
        // moveCategoryToCollection resolves the standard and top-level list collections by name.
        moveCategoriesToCollections();
        // A pre-existing HP BladeSystem collection is detached from the root collection
        if (hpbladesysExists)
            try {
	        // Any MxException from fetching the root, the blade collection or the membership skips
	        // the removal and prints the failure message.
	        parentcoll =	cc.getCollection(coreTran, 
			MxCollectionConstants_t.ROOT_COLLECTION);
	        coll =	cc.getCollection(coreTran, 
			MxCollectionConstants_t.HP_BLADESYSTEM);
               cc.getCollectionMember( 
			coreTran, parentcoll.getObjectID(),
			coll.getObjectID());
		cc.removeMemberFromCollection(coreTran,   
			parentcoll.getObjectID(),
			coll.getObjectID() 
			);
            	System.out.println("  ----> Removing HP BladeSystem member from root succeeded");
            } catch (MxException e) {
            	System.out.println("  ----> Removing HP BladeSystem member from root failed");
            }

        } catch (MxException e) {
			// One catch covers the whole build, so a failure leaves the tree partly built and
			// skips category migration.
			System.out.println("addCollection failed "+e);
			e.printStackTrace();
		}

    }


    /**
     * Generates queries in bulk from config/genQueries.props under the working directory, owned by
     * the admin user. Each line of the form type,category,count creates a public category and
     * count queries named "<category>-<base name> <i>". Example: "device,Lab,3" adds category Lab
     * under DeviceViews and the queries "Lab-All Servers 1" to "Lab-All Servers 3".
     */
    public static void duplicateDeviceEventQueries()
     {  
     
        // LOAD ALL OF THE Queries
        String readStr= null;
        int lineCount = 0;
        // get an administrator user object
        MxUser adminuser = InitUsers.getAdminUser();  
        // Without an admin user, nothing is read and only a message is printed.
        if (adminuser != null)
        {
             BufferedReader dis=null;
            try{ 

                        System.out.println("Loading DubQueries.props file");
                    
                         // The path is built from the user.dir system property, so it depends on
                         // the process working directory.
                         File propfile  = new  File(System.getProperty("user.dir")+"/config/genQueries.props");
                        
                         FileInputStream fis = new FileInputStream(propfile);
                         dis = new BufferedReader(new InputStreamReader(fis));
                         
                        // each line: <query type>,<category>,<count>; stops at the first empty line
                        while((readStr = dis.readLine())!= null && readStr.length() != 0 )
                        { 
                            // lineCount counts every line read, comment lines included, so the
                            // printed line numbers match the file.
                            lineCount++; 
                            
                            // Trimming comes after the empty-line test, so a line of only spaces
                            // does not end the loop; it yields no tokens and is reported as
                            // invalid.
                            readStr = readStr.trim();
                            
                            if(readStr.startsWith("#"))
                                continue;
                            
                            
                            StringTokenizer sToken = new StringTokenizer(readStr, ",");
                            // StringTokenizer skips empty fields, so "device,,3" has two tokens
                            // and is reported as invalid; exactly three tokens are required.
                            if(sToken != null && sToken.countTokens() == 3)
                            {
                                String type = sToken.nextToken().trim();
                                String cat = sToken.nextToken().trim();
                                String cnt = sToken.nextToken().trim();
                                
                                if(type != null && cat != null && cnt != null)
                                { 
                                   String queryType = null;
                                   InstanceDefinitionObject filterObj = null;
                                   Vector critVector = new Vector(1);
                                   Integer typeCriteria = null;                              
                                   String queryName = null;
                                   // Matching is by lowercase substring, with "event" tested
                                   // first. "Events" and "eventdevice" both take the event branch,
                                   // "MyDevice" takes the device branch, and anything else is
                                   // reported and skipped.
                                   type = type.toLowerCase();
                                   if(type.indexOf("event") != -1)
                                   {
                                       queryType = "EventViews";
                                       queryName = "Major Events";
                                       // The criteria object is created directly instead of
                                       // through the factory, and the severity criteria name is
                                       // inserted again here to obtain its id.
                                       ESCriteria myCritObj = new ESCriteria();
                                       FilterApi.addEventStatus(AlertSeverity.MAJOR.getNoticeSeverity(), myCritObj);
                                       int eventSevCrit = FilterApi.insertCriteria("CriteriaByEventSeverity", "com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer", "com.hp.mx.core.querymanager.criteria.ESCriteria", 2);
                                       typeCriteria = new Integer(eventSevCrit);
                                       filterObj = new InstanceDefinitionObject(queryName, typeCriteria.toString(), true, myCritObj);
                                       
                                   }
                                   else if(type.indexOf("device") != -1)
                                   {
                                       queryType = "DeviceViews";
                                       queryName = "All Servers";
                                        ProductTypeCriteria myCritObj = new ProductTypeCriteria();
                                        FilterApi.addProdType(1, myCritObj);
                                        // As in the event branch, the product-type name is
                                        // inserted again to obtain its id, and code 1 is the only
                                        // type selected.
                                        int devTypeCrit = FilterApi.insertCriteria("CriteriaByProductType", "com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer", "com.hp.mx.core.querymanager.criteria.ProductTypeCriteria", 1);
                                        typeCriteria = new Integer(devTypeCrit);   
                                        filterObj = new InstanceDefinitionObject(queryName, typeCriteria.toString(), true, myCritObj);
                                        
                                   }
                                   else
                                   {
                                       System.out.println("Line "+lineCount+" invalid query type :" + readStr);
                                       continue;
                                   }
                                   // A non-numeric count throws NumberFormatException, which
                                   // reaches the catch at the end and stops every later line. A
                                   // count of 0 or less adds the category but no query.
                                   int dupCount = new Integer(cnt).intValue();
                                    UserSession tmpAdminSession = new UserSession(adminuser, null, null);
                                    tmpAdminSession.setLanguage("en");
                                    String name =null;
                                    // The category is added for every valid line, even when an
                                    // earlier line used the same name.
                                    View.addNewCategory( queryType+"|"+adminuser.getKey()+"|PublicViews", cat, 1,adminuser);

                                    String category1 = queryType+"|"+adminuser.getKey()+"|PublicViews|"+adminuser.getKey()+"|"+cat;

                                   
                                    for(int i =1; i <= dupCount; i++)
                                    {
                                        name = cat + "-" +queryName +" "+i;
                                        
                                        System.out.println("Generate query :" + name);
                                        
                                        // Every generated query gets the same filterObj instance;
                                        // the vector is refilled with it before each call.
                                        critVector.removeAllElements();
                                        critVector.addElement(filterObj);
                                        // created by the admin user
                                         FilterApi.addNewQuery(tmpAdminSession , name, category1, critVector, queryType);                 
                                     }
                                
                                }  
                                else
                                {
                                    System.out.println("Line "+lineCount+" invalid :" + readStr);
                                }
                            
                            }
                            else
                            {
                                 System.out.println("Line "+lineCount+" invalid :" + readStr);
                            }
                        } 
                        
                        
        
            } catch (Exception ioe) 
            {
                    
                    // Any exception, including a missing file, ends the whole load with a printed
                    // message.
                    System.out.println("Problem loading DubQueries.props file "+ ioe);
                    ioe.printStackTrace();
            }
            
            
     }
     else
         System.out.println("administrator user is Invalid ");         
    }


    /**
     * For each view, looks up its query by view id; when the query belongs to no collection, it
     * searches for a collection named after the view's category. Suffixed names are tried when the
     * name belongs to another user's collection or to a group. The query is added only when a
     * collection matching the category's type and user is found. Exceptions are caught per view,
     * so one failing view does not stop the others.
     */
    public static void assignNonStandardQueriesToCollections()
    {
        // go through all of the queries; a query that is not yet in any
        // collection is added to the collection matching its category
        
        Enumeration views = View.allViews();
        
        while(views.hasMoreElements())
        {
            try {
                Set collections = null;
                
                View view = (View)views.nextElement();
                // A failing lookup goes to the per-view catch, and the loop moves on to the next
                // view.
                Query query = queryController.getQuery(coreTran, view.getViewId());
                System.out.println("assigning query to collection - " + query.getNameString());
                if(query != null)
                {    
                    collections = collectionController.getCollectionsForObject(coreTran, query.getObjectID());
                    // Queries already in some collection are left alone.
                    if((collections == null) || (collections.size() == 0))
                    {
                        ViewCategory category = view.getViewsCategory();
                        category.toString();
                        MxCollection collection = null;
                        boolean stop = false;
                        String catName = category.getCategoryName();
                        String tmpCatName = catName;
                        int i = 1;
                        MxUser categoryUser = category.getUser();
                                            
                        // Search loop: a matching collection breaks out with collection set, and a
                        // free name or any other MxException sets stop. A name held by another
                        // user's collection, or by a group, moves on to the next suffix. Example:
                        // for category "Lab", if "Lab" is another user's collection, the next
                        // candidate is "Lab" with the upgrade suffix and 1, then 2.
                        while(true)
                        {
                        try {
                            System.out.println("attempting to get collection "+ tmpCatName);
                                try {
                                    // An undefined collection is only logged and leaves collection
                                    // null, which leads to the name check below.
                                    collection = collectionController.getCollection(coreTran, tmpCatName);
                                }
                                catch (MxUndefinedCollectionException e){
                                    System.out.println("there is no collection with this name - " + tmpCatName);
                                }
                                if (collection != null)
                                {

                                    
                                    // On a match the loop exits before the reset below, so
                                    // collection stays set.
                                    if( doesCollectionMatchCategory( collection, category ))
                                    {  System.out.println("collection is right user - break.");
                                        break;
                                    }
                                    
                                }
                                else
                                {
                                    try{
                                       // A free name means no collection for this category exists,
                                       // so the search stops without a target.
                                       if ( groupController.isNewGroupValid(coreTran, tmpCatName) )
                                       { 
                                        
                                        stop = true;
                                       }
                                      
                                     }
                                     catch (MxDuplicateGroupException e)
                        {
                            System.out.println("there is already a group with this name - " + tmpCatName);
                                }
                            }
                         }
                         catch(MxException e)
                         {
                             // Any other exception also stops the search.
                             stop = true;
                            System.out.println("exception occurred getting collection - " + e);
                         }
                         
                                 //collection with this name exists, name it something different
                            StringBuffer strBuf = new StringBuffer(catName);
                            // Reached for a mismatched collection or a name held by a group; the
                            // counter i starts at 1 and grows by one per attempt.
                            strBuf.append(" HP SIM Upgrade ");
                            strBuf.append((new Integer(i++)).toString());
                            tmpCatName = strBuf.toString();
                            
                            // Cleared so that a stop after this attempt cannot leave a mismatched
                            // collection as the target.
                            collection=null;
                            
                         if(!stop)
                         {
                            continue;
                         }
                         else
                         {
                             break;
                         }
        
                        }
                        
                // When stop is set, collection is null, so the query stays outside every
                // collection.
                if(stop)
                {
                    System.out.println("  ???? correct parent collection not found, we should add collection first");
                }
                 else if(collection != null)// we have found the right collection
                 {
                    //add query to collection now
                    System.out.println("adding query to collection - " + collection.getNameString());
                    // The member is added under the category owner's transaction, with the
                    // "tableview" default view and the query's hidden flag.
                    String viewType = "tableview";
                    MxCoreTransaction trans = new MxCoreTransaction(categoryUser.getObjectID());
                    collectionController.addMemberToCollection(trans, collection.getObjectID(), query.getObjectID(), "QUERY", 
                      query.isHidden(), 0, 0, viewType);
                 }
            }
         }
         }
         catch(MxException e)
                {
                    System.out.println("In assignNonStandardQueriesToCollections -  " + e);
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    System.out.println("In assignNonStandardQueriesToCollections -  " + e);
                    e.printStackTrace();
                }
            
            
        }
        
        
    }


    /**
     * Appends the fixed upgrade suffix and a counter starting at 1 to catName until the group
     * controller accepts the name, and returns the first accepted name; catName itself is never
     * returned. Example: if "Lab" with the suffix and 1 is taken, the next try uses 2. Any
     * MxException counts as not accepted, and the loop has no upper bound.
     */
    private static String createUniqueCategoryName(String catName)
    {
        System.out.println(" In createUniqueCategoryName catName=" + catName);
        String newName = null;
        int i = 1;
        boolean isNameValid = true;
        do
        {
            StringBuffer strBuf = new StringBuffer(catName);
            strBuf.append(" HP SIM Upgrade ");
            strBuf.append((new Integer(i)).toString());
            newName = strBuf.toString();
            System.out.println("    --->create newName=" + newName);
            try{
                  // A false return without an exception also sends the loop to the next counter.
                  isNameValid = groupController.isNewGroupValid(coreTran, newName);
            }
            catch(MxException e)
            {
                isNameValid = false;
                System.out.println("    <<<....>>>  got an exception exception=" + e.getMessage());
            }
            i++;
        }while(isNameValid==false);
            
            System.out.println(" In createUniqueCategoryName newName=" + newName + " is returned");
        return newName;
    }

    
    /**
     * Looks up a query by object id and returns null on any MxException, so callers test for
     * absence with a null check.
     */
    private static Query getQueryObj(MxObjectID qID)
    {
        Query aQuery = null;
       
        try{
           aQuery = queryController.getQuery(coreTran, qID);
        }
        catch (MxException e){}

                
        return aQuery;
    }

    
    
    /**
     * Looks up a collection by object id and returns null on any MxException;
     * addQueryGroupsToCollections uses the null to decide whether to create the collection.
     */
    private static MxCollection getCollectionObj(MxObjectID collID)
    {
         MxCollection aColl = null;
        
         try{
           aColl = collectionController.getCollection(coreTran, collID);
         }
         catch (MxException e) {}
        
               
         return aColl;          
    }



     /**
      * Rewrites DefaultView, EditFLags and Type on every collections row, chosen by the row's
      * trimmed name, then renumbers that collection's members. Both root names get "none", -1 and
      * 15; HP_BLADESYSTEM gets "treeview", 1 and 7; every other collection gets "treeview", 1 and
      * 0. An SQLException stops the remaining rows.
      */
     public static void updateExistingCollections()
    {
            String collDefView = null;
            int collType = 1;
            long collLUID = 0L;
            int collEditFlags = 0;
            String collName = null;
        
            Statement queryStmt= null;
            Connection con = null;
            PreparedStatement updateStmt = null;
            ResultSet resultSet = null;
            
            try
            {
                // The connection is taken from the default database under a label string and
                // handed back through releaseConnection in finally.
                con  = DatabaseManager.getDefaultDatabase().getConnection("insight.InitQueryInfo.updateExistingCollections");
                queryStmt = con.createStatement();
                // One prepared statement is reused for every row: parameters 1 to 3 are the new
                // values and 4 is the row's LUID.
                updateStmt = con.prepareStatement("update collections set DefaultView=?, EditFLags=?, Type=? where LUID=?");
                resultSet = queryStmt.executeQuery("select LUID, Name from collections");
                while (resultSet.next())
                {
                        System.out.println("  updatecollections: in resultSet.next");
                        collLUID = resultSet.getLong("LUID");
                        collName = resultSet.getString("Name");
                        // A null Name would throw a NullPointerException here, which the
                        // SQLException catch does not handle; finally still releases the
                        // connection.
                        collName = collName.trim();

                        // root collections get no default view and are not editable
                        if (collName.equals(MxCollectionConstants_t.OLD_ROOT_COLLECTION))
                        {
                            collDefView =  "none";
                            collType = -1;
                            collEditFlags  = 15;
                        }
                        else if(collName.equals(MxCollectionConstants_t.ROOT_COLLECTION))
                        {
                            collDefView =  "none";
                            collType = -1;
                            collEditFlags  = 15;
                        }
                        else if(collName.equals(MxCollectionConstants_t.HP_BLADESYSTEM))
                        {
                            collDefView = "treeview";
                            collType = 1;
                            collEditFlags = 7;
                        }
                        else
                        {
                           collDefView = "treeview";
                           collType = 1;
                           collEditFlags = 0;           
                        }

                        // Parameter order follows the placeholders: view, edit flags, type, then
                        // the LUID in the where clause.
                        updateStmt.setString(1, collDefView);
                        updateStmt.setInt(2, collEditFlags);
                        updateStmt.setInt(3, collType);
                        updateStmt.setLong(4, collLUID);
                        updateStmt.execute();
                        
                        //update members
                        updateExistingCollectionMembers(collLUID, con);
                    
                }
                
                
            }
            catch (SQLException e)
            {
                 e.printStackTrace();
                 System.out.println("updatecollections:    Error=" + e.getMessage());
            }
            finally
            {
                try
                {
                    if (resultSet != null)
                        resultSet.close();
                   
                    if (queryStmt != null)
                         queryStmt.close();

                    if (updateStmt != null)
                        updateStmt.close();
            
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                }
                catch( SQLException e )
                {
                     e.printStackTrace(); 
                     System.out.println("updatecollections, in finally,     Error=" + e.getMessage());
                }     
              }
            
    }


    
    
  /**
   * Renumbers the members of one collection and sets their display flag and default view by member
   * type. "COLLECTION" gets "treeview" and -1, "NODE" gets "nodedrilldown" and 0, and anything
   * else gets "treeview" and 0. Positions run 1, 3, 5 and so on in the order the select returns
   * rows, since it has no ORDER BY. Errors are printed and the method returns.
   */
  private static void updateExistingCollectionMembers(long collLUID, Connection con)
    {
        
        //load all members of this collection
         ResultSet resultSet = null;
         Statement queryStmt= null;
         PreparedStatement updateStmt = null;
         int numOfRows=0;
                            
        String memObjType=null; 
        String memObjGUIDStr = null;
        String memDefView = null;
        int position = 1;
        int memDispStatus = 0;
        try
        {
            queryStmt = con.createStatement();
            updateStmt = con.prepareStatement("update collectionMembers set Position=?, DisplayStatusFlag=?, DefaultView=? where CollectionLUID=? and MemberObjectID=?");
            
            // The LUID is a long appended to the SQL text. Each member row is then updated by
            // collection LUID and trimmed member object id.
            resultSet = queryStmt.executeQuery("select memberObjectID, objectType from collectionMembers where CollectionLUID=" + collLUID );
            
            while (resultSet.next())
            {
                //update this member
                System.out.println(" In updateExistingCollectionMembers, resultSet.next() + position=" + position);
                
                memObjGUIDStr = resultSet.getString("memberObjectID");
                memObjGUIDStr = memObjGUIDStr.trim();
                
                memObjType = resultSet.getString("objectType");
                memObjType = memObjType.trim();
                if (memObjType.equals("COLLECTION"))
                {
                    memDefView = "treeview";
                    memDispStatus = -1;
                }
                else if (memObjType.equals("NODE"))
                {
                    memDefView = "nodedrilldown";
                    memDispStatus = 0;
                }
                else
                {
                    System.out.println(" ????>>>> We should never get here");
                    memDefView = "treeview";
                    memDispStatus = 0; //default
                }
                
                updateStmt.setInt(1, position);
                updateStmt.setInt(2, memDispStatus);
                updateStmt.setString(3, memDefView);
                updateStmt.setLong(4, collLUID);
                updateStmt.setString(5, memObjGUIDStr);
                
                updateStmt.execute();
                
                // The step of 2 leaves a gap between consecutive positions; with three members
                // they become 1, 3 and 5.
                position = position+2;
            }
            
            
            
            if (resultSet != null)
                resultSet.close();
            
            if (queryStmt != null)
                queryStmt.close();
        
            if (updateStmt != null)
                updateStmt.close();
        }
        catch (SQLException sqle)
        {
            sqle.printStackTrace();
            
            System.out.println("updateCollectionMembers:     Error=" + sqle.getMessage());
        }
        
        
    }

}
