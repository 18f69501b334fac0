package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.criteria.AllEventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.querymanager.criteria.ESCriteria;
import com.hp.mx.core.querymanager.criteria.EventByClearedStatusCriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.MgmtTypeCriteria;
import com.hp.mx.core.querymanager.criteria.OSNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.querymanager.criteria.StatusCriteria;
import com.hp.mx.core.querymanager.criteria.StatusValueCriteria;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Builds the standard public queries, in fixed categories, for devices, clusters and events. One
 * criteria vector and one saved-value vector are reused from query to query.
 */
public class InitQueryInfo {


	/**
	 * Must be set before registerDefaultQueries runs. The method calls update() on it and takes
	 * the factory from it, so a null value fails at once.
	 */
	CriteriaDataObjectManager myCriteriaDataObjectManager;
	CriteriaDataObjectFactory myCriteriaDataObjectFactory;

	/**
	 * These criterion ids default to 0. Each one is turned into a string and stored in every
	 * InstanceDefinitionObject of its kind, so with no other setup every id is "0".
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
	int mgmtProtoCrit = 0;
	int osTypeCrit = 0;

	/**
	 * Static and null at first. Both this field and coreTran must be assigned before
	 * registerDefaultQueries, because every addQuery call uses them.
	 */
	private static MxQueryController queryController = null;

	private static MxCoreTransaction coreTran = null;


	/**
	 * This method creates default queries so all querycontroller related objects are in the database
	 */

	public void registerDefaultQueries() {
		/*
		 * ********************************************************** Public Queries Setup
		 * **********************************************************
		 */
		MxUser adminuser = InitUsers.getAdminUser();

		// A temporary session for the admin user. FilterApi.addNewQuery takes a session, and here
		// the queries are created on the admin's behalf.
		UserSession tmpAdminSession = new UserSession(adminuser, null, null);
		// Set to "en" to match the English locale used for the column headers below.
		tmpAdminSession.setLanguage("en");
		// Reused for every query. It is emptied only after both registrations of a query are done,
		// so the next query's criteria are not mixed in.
		Vector critVector = new Vector(3);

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

		// update() runs before the factory is read, so the factory comes from the refreshed state
		// of the manager.
		myCriteriaDataObjectManager.update();
		myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();

		// Short labels and tooltips for column keys, in English only. Some labels, such as "HS" or
		// "VPM", are shorter than their tooltips, so the tooltip holds the full wording.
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

		// Only MxException is caught. An unchecked exception still leaves the method, for example
		// a ClassCastException from one of the casts on factory results.
		try {
			// The category path uses the admin key twice. With a key of "admin" it is
			// "DeviceViews|admin|PublicViews|admin|ClustersByType". The last segment changes for
			// each group of queries below.
			String cat = new String("DeviceViews|" + adminuser.getKey() + "|PublicViews|"
					+ adminuser.getKey() + "|ClustersByType");
			CriteriaDataObject critObj = myCriteriaDataObjectFactory.getObject("CriteriaAllClusters");
			critVector.addElement(new InstanceDefinitionObject("All Clusters", allClustersCriteria.toString(),
					true, critObj));
			// Each query is registered twice, through FilterApi with the session and through
			// queryController with coreTran. Both calls use the same name and the same critVector.
			FilterApi.addNewQuery(tmpAdminSession, "All Clusters", cat, critVector, "ClusterViews");
			Query query = new Query("All Clusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			// Emptied only after both registrations of "All Clusters" have used it.
			critVector.removeAllElements();

			critObj = myCriteriaDataObjectFactory.getObject("CriteriaByClusterType");
			// Reused for each cluster-type query. It is emptied after each use and refilled with
			// that query's type names.
			Vector svObjects = new Vector(5);

			svObjects.addElement("Microsoft Cluster Service");

			// The type names are given to the criteria object before it is wrapped, so the
			// InstanceDefinitionObject holds a filled criterion.
			critObj.setSavedObjects(svObjects);

			critVector.addElement(new InstanceDefinitionObject("MSCS Clusters", clusterTypeCriteria.toString(), true,
					critObj));
			FilterApi.addNewQuery(tmpAdminSession, "MSCS Clusters", cat, critVector, "ClusterViews");
			query = new Query("MSCS Clusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();
			svObjects.removeAllElements();

			// The criteria object is fetched from the factory again instead of reusing the one
			// from the MSCS query, whose saved objects were already set.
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

			// Two type names in one saved list, so this query covers both.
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
			cat = new String("DeviceViews|" + adminuser.getKey() + "|PublicViews|"
					+ adminuser.getKey() + "|ClustersByStatus");
			// The cast needs the factory to return a StatusValueCriteria for this key. If it does
			// not, a ClassCastException is thrown, which the catch below does not handle.
			critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
			FilterApi.addDevStatusValue(DeviceStatusType.CRITICAL, (StatusValueCriteria)critObj);
			critVector.addElement(new InstanceDefinitionObject("Critical Clusters", clusterStateCriteria.toString(),
					true, critObj));
			FilterApi.addNewQuery(tmpAdminSession, "Critical Clusters", cat, critVector, "ClusterViews");
			query = new Query("Critical Clusters", "ClusterViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			// Fetched again for each status query, so each one gets only the single status value
			// added here.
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

			// Device queries use "DeviceViews" as their view type, where cluster queries use
			// "ClusterViews".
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
			// One product type value only. The numbers passed to addProdType are used as they
			// stand in this method.
			FilterApi.addProdType(1, myProdCritObj);
			critVector.addElement(new InstanceDefinitionObject("All Servers", prodTypeCriteria.toString(), true,
					myProdCritObj));
			FilterApi.addNewQuery(tmpAdminSession, "All Servers", cat, critVector, "DeviceViews");
			query = new Query("All Servers", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());

			critVector.removeAllElements();

			// A new criteria object is fetched so the value added for "All Servers" is not carried
			// over.
			myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");

			// The client types come from NodeTypeMapper at run time. If the list is empty, no type
			// is added and the query is still registered.
			List allClients = NodeTypeMapper.getClientOverviewTypes();
			Iterator iter = allClients.iterator();
			Integer nodeType = null;
			while (iter.hasNext()) {
				// The cast assumes every list element is an Integer. Any other element type throws
				// a ClassCastException, which is not caught here.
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
			// Four product type values in one criterion, so the query matches any of them.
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
			// Device-status queries use StatusCriteria with addDevStatus. Cluster-status queries
			// above use StatusValueCriteria with addDevStatusValue.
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

			// Reused for the operating-system queries and emptied after each one. Each query
			// passes only its own name fragments.
			Vector osVect = new Vector();
			OSNameComparisonCriteria myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			osVect.addElement("HP-UX");
			// The name strings are handed over while osVect holds only this query's entries.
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

			// Two name fragments for one query. The list may hold several names.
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
			// Both spellings are listed so either form of the OS name is covered.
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

			myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
			// This list repeats the fragments of the Red Hat and SuSE queries, so those systems
			// also show up under "Linux".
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
			// Both spellings are listed, with and without the hyphen.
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

			cat = new String("DeviceViews|" + adminuser.getKey() + "|PublicViews|"
					+ adminuser.getKey() + "|SystemFunctions");
			// The key "CriteriaByManagmentType" is spelled as it is here. The factory lookup uses
			// this exact string.
			MgmtTypeCriteria myMgmtProtObj = (MgmtTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByManagmentType");
			// Five boolean flags, passed in this order to addDevProtocol.
			FilterApi.addDevProtocol(true, true, false, true, false, myMgmtProtObj);
			critVector.addElement(new InstanceDefinitionObject("Data Collection List", mgmtProtoCriteria.toString(),
					true, myMgmtProtObj));
			FilterApi.addNewQuery(tmpAdminSession, "Data Collection List", cat, critVector, "DeviceViews");
			query = new Query("Data Collection List", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();

			// Uses the same all-devices criterion as "All Systems", under the SystemFunctions
			// category.
			critObj = myCriteriaDataObjectFactory.getObject("CriteriaAllDevice");

			critVector.addElement(new InstanceDefinitionObject("Status Polling List", allDevsCriteria.toString(), true,
					critObj));

			FilterApi.addNewQuery(tmpAdminSession, "Status Polling List", cat, critVector, "DeviceViews");
			query = new Query("Status Polling List", "DeviceViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery(coreTran, query, coreTran.getLocale());
			critVector.removeAllElements();

			myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			// The server polling list and the non-server polling list below use separate sets of
			// product type values.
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
			// The values are listed one by one. A type left out of both this list and the server
			// list is in neither polling list.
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

			// Event queries use the "EventViews" root and view type instead of "DeviceViews".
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

			ESCriteria myEventStateCritObj = (ESCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
			// Two severities in one criterion, so the query matches either one.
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
			// Passing false selects uncleared events. This criterion and the severity criterion
			// below share one critVector, so this query has two criteria.
			FilterApi.addEventClearedState(false, myClearedState);
			// Both InstanceDefinitionObjects in this query share the display name "Important
			// Uncleared Events". They differ by criterion id and by criteria object.
			critVector.addElement(new InstanceDefinitionObject("Important Uncleared Events",
					EventClearedCritInt.toString(), true, myClearedState));
			// A new severity object is fetched. Reusing the one from "Important Events" would put
			// that query's criterion into this one.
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
			// Reports the error and returns. Queries registered before the failure are not undone
			// here, and the ones after it are not registered.
			System.out.println("Error registering default queries - " + e);
			e.printStackTrace();
			return;
		}


	}
}
