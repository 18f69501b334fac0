package com.hp.mx.devtool.dbinit;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxGroupController;
import com.hp.mx.core.controllers.MxNodeGroupController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;

/**
 * Sets up the controllers, the core transaction and the next view ID used to create the default
 * queries and views.
 */
public class InitQueryInfo {

    CriteriaDataObjectManager myCriteriaDataObjectManager;
    CriteriaDataObjectFactory myCriteriaDataObjectFactory;

    /**
     * Criteria IDs, 0 until assigned.
     */
    int allEventsCrit = 0;

    int AllDevsCrit = 0;
    int AllClustersCrit = 0;

    int ClusterTypeCrit = 0;
    int ClusterStateCrit = 0;

    int devStateCrit = 0;
    int devTypeCrit = 0;

    int eventSevCrit = 0;
    int eventClearedCrit = 0;
    int eventAssignedToCrit = 0;

    int mgmtProtoCrit = 0;
    int eventTypeCrit = 0;
    int osTypeCrit = 0;

    /**
     * Text placed inside a collection name to mark a duplicate created during an upgrade.
     */
    private static final String DUP_COLLECTION_NAME_COMPONENT
                                        = " HP SIM Upgrade ";

    /**
     * The QUERY_NAME_ constants are the display names of the predefined queries and must match
     * stored names exactly.
     */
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

    private static MxCollectionController collectionController = null;

    private static MxQueryController queryController = null;
    private static MxNodeGroupController nodeGroupController = null;
    private static MxGroupController groupController = null;
    private static MxUserController userController = null;
    private static MxCoreTransaction coreTran = null;
  // Used for view creation; initialized once from the maximum existing view ID.
  private static int viewId = -1;


  public InitQueryInfo() {
        // The view cache is initialized before getMaxViewID() is called, which reads view data.
        View.initializeCache();
        // The -1 sentinel means viewId is read from View.getMaxViewID() only once per JVM; later
        // instances keep the running static value instead of re-reading the maximum.
        if (viewId == -1) {
            viewId = View.getMaxViewID();
            System.out.println(
                "InitQueryInfo.InitQueryInfo() - viewID initialized to " +
                viewId);
        }
        System.out.println(
            "InitQueryInfo.InitQueryInfo() - viewID is "+viewId);
        // The controllers and the transaction are static, so each new instance replaces the ones
        // every other instance uses.
        try {
            queryController = MxQueryController.getDefaultController();
            collectionController = MxCollectionController.getDefaultCollectionController();
            nodeGroupController = MxNodeGroupController.getDefaultController();
            groupController = MxGroupController.getDefaultController();
            userController = MxUserController.getDefaultController();
            coreTran = new MxCoreTransaction();
        } catch (MxObjectPersistenceException e) {
            System.out.println(
                "InitQueryInfo() - error initializing member variables: "+e);
        }
    }
}
