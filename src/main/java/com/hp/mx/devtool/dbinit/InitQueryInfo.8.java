package com.hp.mx.devtool.dbinit;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionManager;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class initializes the database with Query information.
 */
public class InitQueryInfo {
	private static MxQueryController queryController = null;
	private static MxCoreTransaction coreTran = null;

    /**
     * Builds the fixed collection tree under the root collection and files the standard queries
     * into its leaf collections. It takes no parameters, so queryController and coreTran must
     * already be set before it is called. Each parent's member list is built in "members" and
     * written in one call to resetAllMembers. Any MxException stops all remaining steps; only the
     * steps before it have been applied.
     */
    public static void addQueryGroupsToCollections() {
	    
        MxCollection coll = null;
        MxCollection parentcoll = null;

        MxCollectionMember memOfColl = null;
        Query query = null;
        // One working list, filled for one parent at a time and cleared after each
        // resetAllMembers.
        List members = new ArrayList();
        // Set when an HP BladeSystem collection already exists. Only then is it detached from the
        // root at the end.
        boolean hpbladesysExists = false;
        MxCollection hpBladeSysColl = null;
        try {
        MxCollectionController cc =
            MxCollectionController.getDefaultCollectionController();
        parentcoll =
            cc.getCollection(coreTran, MxCollectionManager.ROOT_COLLECTION);
        // Add the top level structure for the collections
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSANDEVLISTS_COLLECTION,
                             "none",
                             false,
                             15,
                             -1);
        System.out.println(" added SysAndEvLists  successfully");
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        System.out.println(" created SysAndEvLists as members  successfully");
        members.add(memOfColl);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.TOOLS_COLLECTION,
                             "none",
                             true,
                             15,
                             3);
        System.out.println(" added ToolsCollection  successfully");
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        System.out.println(" created Tools collection as members  successfully");
        members.add(memOfColl);
        // resetAllMembers replaces the root's member list with exactly SysAndEvLists and Tools, so
        // any other root member is dropped from the list here.
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        System.out.println(" reset the ROOT collection successfully");
        // The same list is reused for every parent. It must be cleared after each reset, or the
        // next parent would also receive the previous parent's members.
        members.clear();
        // Each parent is looked up by name only after it was added and attached above. Reordering
        // these blocks so a parent is fetched before its addCollection would make getCollection
        // fail and end the whole run.
        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SYSANDEVLISTS_COLLECTION);
        System.out.println(" got SysAndEvLists successfully");
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSLISTS_COLLECTION,
                             "none",
                             false,
                             15,
                             1);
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
                             2);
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
                             1);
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
                             1);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();
        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSTEMS_BY_TYPE,
                             "treeview",
                             false,
                             7,
                             1);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSTEMS_BY_STATUS,
                             "treeview",
                             false,
                             7,
                             1);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSTEMS_BY_OS,
                             "treeview",
                             false,
                             7,
                             1);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.CLUSTERS_BY_TYPE,
                             "treeview",
                             false,
                             7,
                             1);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.CLUSTERS_BY_STATUS,
                             "treeview",
                             false,
                             7,
                             1);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SYSTEMS_FUNCTIONS,
                             "treeview",
                             false,
                             7,
                             1);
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
                             2);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.EVLISTS_SHARED_COLLECTION,
                             "none",
                             false,
                             15,
                             2);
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
                             2);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.LOGIN_EVENTS,
                             "none",
                             false,
                             15,
                             2);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.SERVICE_EVENTS,
                             "none",
                             false,
                             15,
                             2);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();
        // Now insert the Query objects into the proper tree queries

        parentcoll =
            cc.getCollection(coreTran, MxCollectionConstants_t.SYSTEMS_BY_TYPE);
        // getQueryObj returns null when the named query is absent. The query is then left out of
        // this parent's members with no message, and the same holds for every lookup below.
        query =
            getQueryObj(new MxObjectID(new MxGroupName("All Systems")));
        if (null != query) {
            // The query is marked as standard and saved before it is attached, so the stored query
            // carries the flag even if a later step fails.
            query.setIsStandardQuery(true);
            queryController.modifyQuery(coreTran, query,
                                        coreTran.getLocale());
            memOfColl =
                new MxCollectionMember(parentcoll, query, "QUERY");
            // This entry gets edit flags 3, while the other queries under this parent get 2.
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
            memOfColl.setEditFlags(2);
            members.add(memOfColl);
        }
        // add the HP vse category.
        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.HPVSE,
                             "treeview",
                             false,
                             7,
                             1);
        memOfColl =
            new MxCollectionMember(parentcoll, coll, "COLLECTION");
        members.add(memOfColl);

        // An existing HP BladeSystem collection is reused rather than added again. Only a missing
        // one is created here.
        hpBladeSysColl =
            getCollectionObj(new MxObjectID(new MxGroupName(MxCollectionConstants_t.HP_BLADESYSTEM)));
        if (hpBladeSysColl == null) {
            hpBladeSysColl =
                cc.addCollection(coreTran, MxCollectionConstants_t.HP_BLADESYSTEM,
                                 "treeview", false,
                                 7,
                                 1);
        } else
            hpbladesysExists = true;

        // The reused or new BladeSystem collection is listed under SYSTEMS_BY_TYPE by the reset
        // below, whichever branch ran.
        memOfColl =
            new MxCollectionMember(parentcoll, hpBladeSysColl, "COLLECTION");
        members.add(memOfColl);

        coll =
            cc.addCollection(coreTran,
                             MxCollectionConstants_t.STORAGE_SYS,
                             "treeview",
                             false,
                             7,
                             1);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
            members.add(memOfColl);
        }
        // This reset fixes the members of SYSTEMS_BY_TYPE: the queries found above plus the HPVSE,
        // HP BladeSystem and storage collections.
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();
        // HPVSE was attached by the reset above. Its queries also get the "treeview" default view
        // on their member entry.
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
            memOfColl.setDefaultView("treeview");
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        // The collection is fetched again by name, so the calls below work on the stored
        // collection whether it was reused or newly added.
        hpBladeSysColl =
            cc.getCollection(coreTran, MxCollectionConstants_t.HP_BLADESYSTEM);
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
            memOfColl.setEditFlags(2);
            // BladeSystem children are added one at a time with addMemberToCollection instead of a
            // reset, so members it already had are kept.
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
            memOfColl.setEditFlags(2);
            cc.addMemberToCollection(coreTran, hpBladeSysColl.getObjectID(),
                                     memOfColl, query);
        }

        // The two Cayenne collections are created and attached only when absent. One that already
        // exists is left as it is and is not attached again here.
        coll =
                getCollectionObj(new MxObjectID(new MxGroupName(MxCollectionConstants_t.CAYENNE_GLOBAL_SPARE)));
        if (coll == null) {
            coll =
                cc.addCollection(coreTran, MxCollectionConstants_t.CAYENNE_GLOBAL_SPARE,
                                 "treeview", false,
                                 7,
                                 1);
            memOfColl =
                new MxCollectionMember(parentcoll, coll, "COLLECTION");
            memOfColl.setEditFlags(2);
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
                                 1);
            memOfColl =
                new MxCollectionMember(parentcoll, coll, "COLLECTION");
            memOfColl.setEditFlags(2);
            cc.addMemberToCollection(coreTran, hpBladeSysColl.getObjectID(),
                                         memOfColl, coll);
        }

        // STORAGE_SYS was attached under SYSTEMS_BY_TYPE earlier, so it can be fetched here.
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
            members.add(memOfColl);
        }

        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            // "All Events" gets edit flags 3, while the other event queries here get 2.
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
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
            memOfColl.setEditFlags(2);
            members.add(memOfColl);
        }
        cc.resetAllMembers(coreTran, parentcoll.getObjectID(), members);
        members.clear();

        // Runs after every collection above has been filled and before the BladeSystem detach. An
        // MxException from it also skips that detach.
        moveCategoriesToCollections();
        // A pre-existing HP BladeSystem collection is detached from the root collection
        if (hpbladesysExists)
            try {
	        // The root and BladeSystem collections are fetched again because parentcoll and coll
	        // now point at other collections.
	        parentcoll =	cc.getCollection(coreTran, 
			MxCollectionConstants_t.ROOT_COLLECTION);
	        coll =	cc.getCollection(coreTran, 
			MxCollectionConstants_t.HP_BLADESYSTEM);
               // The result of this lookup is not kept. If it throws, the removal below is skipped
               // and only the failure message is printed.
               cc.getCollectionMember( 
			coreTran, parentcoll.getObjectID(),
			coll.getObjectID());
		// Only the member link under the root is removed. The BladeSystem collection stays, still
		// listed under SYSTEMS_BY_TYPE.
		cc.removeMemberFromCollection(coreTran,   
			parentcoll.getObjectID(),
			coll.getObjectID() 
			);
            	System.out.println("  ----> Removing HP BladeSystem member from root succeeded");
            } catch (MxException e) {
            	System.out.println("  ----> Removing HP BladeSystem member from root failed");
            }

        } catch (MxException e) {
			// Any failure in the steps above lands here. It is printed and not rethrown, so
			// callers cannot tell that the tree is only partly built.
			System.out.println("addCollection failed "+e);
			e.printStackTrace();
		}

    }
}
