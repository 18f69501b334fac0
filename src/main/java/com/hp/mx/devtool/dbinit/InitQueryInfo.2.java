package com.hp.mx.devtool.dbinit;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.criteria.AllClusterCriteria;
import com.hp.mx.core.querymanager.criteria.AllDeviceCriteria;
import com.hp.mx.core.querymanager.criteria.AllEventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.BasicAttributeSearchCriteria;
import com.hp.mx.core.querymanager.criteria.ClusterNameDataObject;
import com.hp.mx.core.querymanager.criteria.ClusterTypeDataObject;
import com.hp.mx.core.querymanager.criteria.CmxTypeDataObject;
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
import com.hp.mx.core.querymanager.criteria.MRCriteria;
import com.hp.mx.core.querymanager.criteria.MgmtTypeCriteria;
import com.hp.mx.core.querymanager.criteria.NetworkProtocolCriteria;
import com.hp.mx.core.querymanager.criteria.OSNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.OperatingSystemCriteria;
import com.hp.mx.core.querymanager.criteria.PNCriteria;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.querymanager.criteria.SWComponentDataObject;
import com.hp.mx.core.querymanager.criteria.ServerRoleCriteria;
import com.hp.mx.core.querymanager.criteria.StatusCriteria;
import com.hp.mx.core.querymanager.criteria.StatusValueCriteria;
import com.hp.mx.core.querymanager.criteria.TrustStatusCriteria;
import com.hp.mx.utilities.ApiUtility;
import java.sql.Connection;
import java.util.Locale;

/**
 * Seeds the filter operation-mode strings and the query criteria. Several criterion ids returned
 * by FilterApi.insertCriteria are kept in the fields below for later use; the rest are discarded.
 */
public class InitQueryInfo {
    /**
     * Each of these fields stays 0 until registerFilterCriteria runs and stores the id returned
     * for its criterion.
     */
    int allEventsCrit = 0;
    int eventClearedCrit = 0;
    int eventAssignedToCrit = 0;
    int eventSevCrit = 0;
    int eventTypeCrit = 0;
    int AllDevsCrit = 0;
    int devStateCrit = 0;
    int devTypeCrit = 0;
    int mgmtProtoCrit = 0;
    int osTypeCrit = 0;
    int AllClustersCrit = 0;
    int ClusterTypeCrit = 0;
    int ClusterStateCrit = 0;
    /**
     * Set only at the end of registerFilterCriteria, so it is null before that method finishes.
     */
    CriteriaDataObjectManager myCriteriaDataObjectManager;

    // Registers the filter operation-mode strings and the query criteria,
    // then refreshes the criteria manager.
    public void registerFilterCriteria(Connection conn) {
        // The third argument is the operation-mode code as a decimal string ("0" through "22"),
        // and the fifth is its English text. The codes run without gaps, so a new mode should take
        // the next free number rather than reuse one.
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
        // Codes 19 to 22 are location and membership words rather than comparison operators, but
        // they share the same OperationMode code sequence.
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
        // Each criterion is followed by an English label stored under the same key passed to
        // insertCriteria, so renaming one key means renaming both calls.
        FilterApi.insertStrings("en", "CriteriaByAllEventTypes",
                "All event types");

        // Event Cleared Status Criteria
        eventClearedCrit = FilterApi.insertCriteria(
                "CriteriaByClearedStatus",
                "",
                EventByClearedStatusCriteriaDataObject.class.getName(), 2);
        FilterApi.insertStrings("en", "CriteriaByClearedStatus",
                "cleared state");

        // EventTimeParameter
        FilterApi.insertCriteria("CriteriaByEventTime",
                "",
                ETCriteria.class.getName(), 2);
        FilterApi.insertStrings("en", "CriteriaByEventTime", "event time");
        eventSevCrit = FilterApi.insertCriteria("CriteriaByEventSeverity",
                "", ESCriteria.class.getName(), 2);
        FilterApi.insertStrings("en", "CriteriaByEventSeverity",
                "severity");
        eventTypeCrit = FilterApi.insertCriteria("CriteriaByEventType",
                "", EventTypeCriteria.class.getName(), 2);
        FilterApi.insertStrings("en", "CriteriaByEventType", "event type");
        // Systems Page Criteria
        AllDevsCrit = FilterApi.insertCriteria("CriteriaAllDevice", null,
                AllDeviceCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaAllDevice", "All Systems");
        FilterApi.insertCriteria("CriteriaByName", "",
                DeviceNameDataObject.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByName", "system name");

        FilterApi.insertCriteria("CriteriaByNameComparison",
                "", DeviceComparisonCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByNameComparison",
                "name comparison");

        FilterApi.insertCriteria("BasicAttributeSearchCriteria","",
                BasicAttributeSearchCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "BasicAttributeSearchCriteria",
        "common attributes");

        // This event-category criterion uses group 2, even though it sits among the systems
        // criteria.
        FilterApi.insertCriteria("EventByCategoryComp", "",
                EventCategoryCriteria.class.getName(), 2);
        FilterApi.insertStrings("en", "EventByCategoryComp",
                "event category");
        FilterApi.insertCriteria("CriteriaByIPAddress", "",
                IPRangeListDataObject.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByIPAddress", "ip address");
        devStateCrit = FilterApi.insertCriteria("CriteriaByStatusType", "",
                StatusCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByStatusType",
                "hardware status");

        devTypeCrit = FilterApi.insertCriteria("CriteriaByProductType", "",
                ProductTypeCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByProductType", "system type");
        FilterApi.insertCriteria("CriteriaByOperatingSystem", "",
                OperatingSystemCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByOperatingSystem",
                "operating system");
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
        FilterApi.insertStrings("en", "CriteriaAllClusters", "All Clusters");
        FilterApi.insertCriteria("CriteriaByClusterName", "",
                ClusterNameDataObject.class.getName(), 3);
        FilterApi.insertStrings("en", "CriteriaByClusterName", "cluster name");

        // Uses the same data-object class as CriteriaByIPAddress, but registers it under a
        // separate key in group 3.
        FilterApi.insertCriteria("CriteriaByClusterIPAddress", "",
                IPRangeListDataObject.class.getName(), 3);
        FilterApi.insertStrings("en", "CriteriaByClusterIPAddress",
                "ip address");
        ClusterTypeCrit = FilterApi.insertCriteria("CriteriaByClusterType",
                "", ClusterTypeDataObject.class.getName(), 3);
        FilterApi.insertStrings("en", "CriteriaByClusterType", "cluster type");
        FilterApi.insertCriteria("CriteriaByCmxType", "",
                CmxTypeDataObject.class.getName(), 3);
        FilterApi.insertStrings("en", "CriteriaByCmxType",
                "cluster monitor resource");
        // This is the only criterion with a non-empty second argument: a fully qualified class
        // name in the querywizard displayer package.
        ClusterStateCrit = FilterApi.insertCriteria("CriteriaByStatusValue",
                "com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer",
                StatusValueCriteria.class.getName(), 3);
        FilterApi.insertStrings("en", "CriteriaByStatusValue", "status type");

        //Rack Specific criteria
        FilterApi.insertCriteria(
                "CriteriaByRack",
                "",
                DeviceByRackDataObject.class.getName(), 1);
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

        // CriteriaByServerRole is registered a second time here with the same key, class and group
        // as above, and its label is inserted again as well.
        FilterApi.insertCriteria("CriteriaByServerRole", "",
                ServerRoleCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByServerRole", "server role");

        // Event Assigned To Status Criteria
        eventAssignedToCrit = FilterApi.insertCriteria(
                "CriteriaByAssignee",
                "",
                EventByAssignedToCriteriaDataObject.class.getName(), 2);
        FilterApi.insertStrings("en", "CriteriaByAssignee",
                "assignee");

         // Trust status is registered in systems group 1.
         FilterApi.insertCriteria("CriteriaByTrustStatus",
               "", TrustStatusCriteria.class.getName(), 1);
       FilterApi.insertStrings("en", "CriteriaByTrustStatus",
               "trust status");

        // Cluster fields to device membership criteria
        FilterApi.insertCriteria("CriteriaByClusterAssocNameComp","",
                DeviceByClusterAssocComparisonCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByClusterAssocNameComp",
                "cluster comparison");

        FilterApi.insertCriteria("CriteriaByClusterAssocComp","",
                DeviceByClusterAssocCriteria.class.getName(), 1);
        FilterApi.insertStrings("en", "CriteriaByClusterAssocComp",
                "cluster membership");


        // This step runs last, after every insertCriteria call, so the manager's update sees all
        // the criteria registered above.
        myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
        myCriteriaDataObjectManager.update();
    }
}
