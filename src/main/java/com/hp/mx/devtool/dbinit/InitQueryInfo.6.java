package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.querymanager.criteria.EventCategoryCriteria;
import com.hp.mx.core.querymanager.criteria.ProductNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ProductSubTypeCriteria;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;
import java.util.Vector;

/**
 * Fills the database with a fixed set of standard queries for the admin user and can tell whether
 * a category path is one of the built-in categories.
 */
public class InitQueryInfo {

    /**
     * These fields are filled in each time the query method runs; between runs they keep the last
     * manager and factory that were fetched.
     */
    CriteriaDataObjectManager myCriteriaDataObjectManager;
    CriteriaDataObjectFactory myCriteriaDataObjectFactory;
    // Controller used for persistence of Queries...
    private static MxQueryController queryController = null;
    private static MxCoreTransaction coreTran = null;

    /**
     * Add 50 other queries for the administrator
     */
    private void add_50_other_queries() {

        // The admin user's key is placed between the fixed path parts of both category strings
        // below, so this user must already exist when this method runs.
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
        // The category path has the form "EventViews|<key>|PublicViews|<key>|EventsBySeverity".
        // With a key of 2 this is the same as one of the standard names that isStandardCategory
        // accepts.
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
        // The session is built with no extra settings other than a fixed English language, so the
        // query and category names stored through it are English.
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
        // The manager is refreshed before its factory is fetched, so the factory used below
        // reflects the current criteria data.
        myCriteriaDataObjectManager.update();
        myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();

        // All ten queries share one try block, so an MxException from any step stops the rest of
        // the list; the queries added before the failure stay added and the error is only printed.
        try {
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
            // The same critVector instance is passed to both addNewQuery and the Query constructor
            // and is then emptied; whether either call keeps its own copy of the elements cannot
            // be seen here.
            query = new Query("All HP Service Events", "EventViews", critVector);
            query.setIsStandardQuery(true);
            // queryController and coreTran are static fields that start as null and are never
            // assigned in this class, so they must be set before this method runs or this call
            // fails.
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            // Every query shares one vector; it must be emptied before the next query's criteria
            // are added, or the next query would also carry all the criteria of the ones before
            // it.
            critVector.removeAllElements();

            ProductTypeCriteria complexCritObj =
                    (ProductTypeCriteria)
                            myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
            Integer complexCriteria = new Integer(complexCritObj.getCriteriaId());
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
            Integer serverTypeCriteria = new Integer(serverTypeCritObj.getCriteriaId());
            // Product type is given here as the number 1, while other queries pass a type name
            // string such as "Complex" or "RESPAR"; both forms of addProdType are used in this
            // method.
            FilterApi.addProdType(1, serverTypeCritObj);

            ProductSubTypeCriteria hpVMHostSubtypeCritObj =
                    (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject("SubType");
            Integer hpVMHostSubtypeCriteria = new Integer(hpVMHostSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.HPVMHOST_SUBTYPE.toString(), hpVMHostSubtypeCritObj, adminuser);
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
            Integer hpVParMonSubtypeCriteria = new Integer(hpVParMonSubtypeCritObj.getCriteriaId());
            FilterApi.addNodeSubType(
                    NodeSubTypeMapper.VPARMONITOR_SUBTYPE.toString(), hpVParMonSubtypeCritObj, adminuser);
            // Reuses serverTypeCriteria and serverTypeCritObj from the previous query; only the
            // subtype criterion is new here, so moving or removing the HP VM block would leave
            // these names undefined.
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
            Integer productNameCriteria = new Integer(productNameCritObj.getCriteriaId());
            // Two product names are given to the comparison criterion, with comparison mode 4
            // passed next; the meaning of that mode is defined by FilterApi.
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

            // The standalone query reuses serverTypeCritObj and its id from the HP VM query rather
            // than building a new product type criterion, so that object must still be set to type
            // 1 when this entry is added.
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
            // The false flag marks this entry as an exclusion, so the standalone query keeps
            // servers that do not have the HP VM host subtype; the HP VM queries above use the
            // same subtype with true to include it.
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
            // The rack query uses product type number 13 and the enclosure query below uses 14,
            // each together with its own subtype criterion.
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

            // Like the other device queries, this one goes under the DevicesByType category and
            // belongs to the DeviceViews view.
            FilterApi.addNewQuery(tmpAdminSession, "All p-Class Racks", devByTypeCat, critVector, "DeviceViews");
            query = new Query("All p-Class Racks", "DeviceViews", critVector);
            query.setIsStandardQuery(true);
            queryController.addQuery(coreTran, query, coreTran.getLocale());

            critVector.removeAllElements();

            // Add an e-Class enclosures query
            ProductTypeCriteria enclosureTypeCritObj =
                    (ProductTypeCriteria)
                            myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
            // The id is read from rackTypeCritObj, the p-Class rack criterion, while the criteria
            // object placed beside it in the vector is enclosureTypeCritObj; the id string and the
            // object of this entry therefore come from two different factory objects.
            Integer enclosureTypeCriteria = new Integer(rackTypeCritObj.getCriteriaId());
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
            // The exception is logged to standard output and swallowed, so callers cannot tell
            // that some of the queries were never created.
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
        // Matching ignores case and needs the whole path to be equal, so a path with extra
        // segments or extra spaces is not treated as standard. The user key in these paths is
        // always 2.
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

        // Returns false for any name not in the list, including an empty string.
        return retval;
    }
}
