package com.hp.mx.devtool.dbinit;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.criteria.AssetNumberComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ContactComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.querymanager.criteria.EventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.LocationComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.OSNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ProductNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ProductSubTypeCriteria;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.querymanager.criteria.SerialNumberComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.StatusCriteria;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;
import java.sql.Connection;
import java.util.Locale;
import java.util.Vector;

/** 
 * This class initializes the default queries.
 */
public class InitQueryInfo
{
	CriteriaDataObjectManager myCriteriaDataObjectManager;
	CriteriaDataObjectFactory myCriteriaDataObjectFactory;
	int eventTypeCrit=0;
	private static MxQueryController queryController = null;
	private static MxCoreTransaction coreTran = null;
	/**
	 * Starts at -1, and no code shown here ever sets it above 1, so the branches taking ++viewId
	 * only run if something else raises it first.
	 */
	private static int viewId = -1;

	public void registerAdditionalDefaultQueries()
	{
	
		MxUser adminuser = InitUsers.getAdminUser();
		
		// This UserSession is artificial and only used by the calls below.
		UserSession tmpAdminSession=new UserSession(adminuser,null,null);
		tmpAdminSession.setLanguage("en");
		
		Vector critVector = new Vector(3);
		// eventTypeCrit is never assigned in this class, so this id is always 0, unlike the other
		// methods, which take the id from the criteria object.
		Integer eventTypeCriteria = new Integer(eventTypeCrit);
		// The category path alternates name and owner key, e.g. with key 5:
		// "EventViews|5|PublicViews|5|EventSystemFunctions"; it must match the path built in
		// registerViewCategories.
		String cat = new String("EventViews|"+adminuser.getKey()+"|"+"PublicViews"+"|"+adminuser.getKey()+"|"+"EventSystemFunctions");

		EventTypeCriteria myEventTypeCritObj = (EventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventType");
		FilterApi.addEventType("compaq.security.LoginByInvalidUser",myEventTypeCritObj);
		FilterApi.addEventType("compaq.security.LoginFromDisallowedIP",myEventTypeCritObj);
		FilterApi.addEventType("compaq.security.LoginFailedAuthentication",myEventTypeCritObj);
		FilterApi.addEventType("compaq.security.UnauthorizedUserAccountModification",myEventTypeCritObj);
		FilterApi.addEventType("compaq.security.SuccessfulLogin",myEventTypeCritObj);
		FilterApi.addEventType("compaq.security.Logout",myEventTypeCritObj);
		critVector.addElement(new InstanceDefinitionObject("All Login and Logout Events",
			eventTypeCriteria.toString(), true, myEventTypeCritObj));
		FilterApi.addNewQuery (tmpAdminSession, "All Login and Logout Events", cat, critVector, "EventViews");

		try
		{
			Query query = new Query("All Login and Logout Events", "EventViews", critVector);
			query.setIsStandardQuery(true);
			queryController.addQuery (coreTran, query, coreTran.getLocale());
			// The same vector is reused for the next query, so it must be emptied after each
			// addQuery or the previous criteria would carry over.
			critVector.removeAllElements();
			
			// A fresh criteria object is taken so the failed-login query does not inherit the
			// SuccessfulLogin and Logout types added to the first one.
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
			System.out.println("in InitQueryInfo.registerAdditionalDefaultQueries"+
				" - error adding new queries - "+e);
	
		}
	
	}
	public void registerViewCategories(Connection c)
	{
		MxUser adu = InitUsers.getAdminUser();
		
		View.addNewCategory(null, "DeviceViews", 1, adu);
		View.addNewCategory(null, "EventViews", 1, adu);
		// A child category is created with its parent's plain name, but later children refer to it
		// by the full "parent|ownerKey|name" path, so parents must be registered before their
		// children.
		View.addNewCategory("DeviceViews", "PublicViews", 1, adu);
		View.addNewCategory(null, "ToolsViews", 1, adu);
		View.addNewCategory("ToolsViews", "PublicViews", 1, adu);
		StringBuffer buffer = new StringBuffer("ToolsViews");
		buffer.append("|");
		buffer.append(adu.getKey());
		buffer.append("|");
		buffer.append("PublicViews");
		String parentName = buffer.toString();
		// parentName resolves to "ToolsViews|<admin key>|PublicViews", the path of the category
		// created two lines earlier.
		View.addNewCategory(parentName, "Hidden Queries", 1, adu);
		
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "DevicesByType", 1, adu);
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "DevicesByStatus", 1, adu);
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "DevicesByOperatingSystem", 1, adu);
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "ClustersByType", 1, adu);
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "ClustersByStatus", 1, adu);
		View.addNewCategory("DeviceViews" + "|" + adu.getKey() + "|" +"PublicViews", "SystemFunctions", 1, adu);
	
		// This repeats the EventViews public category; the event subcategories below depend on it
		// existing.
		View.addNewCategory("EventViews", "PublicViews", 1, adu);
		View.addNewCategory("EventViews" + "|" + adu.getKey() + "|" +"PublicViews", "EventsBySeverity", 1, adu);
		View.addNewCategory("EventViews" + "|" + adu.getKey() + "|" +"PublicViews", "EventSystemFunctions", 1, adu);
	}

	public void registerViewCategories_32(Connection c)
	{
 	}
	
	public void registerViewCategories_40(Connection c){}
	
	public void initialize_41(Connection c)
	{
		// The manager and factory are fetched lazily; every getObject call below needs the
		// factory, so this must run before the try block.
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
			Integer clusterTypeCriteria = new Integer(critObj.getCriteriaId());

			MxUser adminuser = InitUsers.getAdminUser();
			UserSession tmpAdminSession=new UserSession(adminuser,null,null);
			tmpAdminSession.setLanguage("en");
			String cat=new String("DeviceViews"+"|"+adminuser.getKey()+"|"+
				"PublicViews"+"|"+adminuser.getKey()+"|"+"ClustersByType");
			// The saved object list is what the cluster-type criteria matches on; it is emptied
			// after the query is stored so it can be reused.
			svObjects.addElement("HP Serviceguard");
			critObj.setSavedObjects(svObjects);
			critVector.addElement(new InstanceDefinitionObject("HP Serviceguard", 
				clusterTypeCriteria.toString(), true, critObj));
			FilterApi.addNewQuery (tmpAdminSession, "HP Serviceguard", cat, critVector, "ClusterViews");

            Query query = null;
            System.out.println("InitQueryInfo.initialize_41() - viewID is " + viewId);
            try
            {
               // getQuery may throw UndefinedQueryException when the name is unknown; it is
               // swallowed so query stays null and the query is created below instead of modified.
               query = queryController.getQuery(coreTran, "HP Serviceguard");
            }
            catch (UndefinedQueryException q) {}

            if (query == null)
            {
               // A recorded view id of 1 or less means no explicit id is passed and the Query
               // constructor chooses one; above 1, each new query takes the next id, so viewId
               // grows by one per query added here.
               if (viewId <= 1)
			      query = new Query("HP Serviceguard", "ClusterViews", critVector);
               else
			      query = new Query("HP Serviceguard", ++viewId, "ClusterViews", critVector);
			   query.setIsStandardQuery(true);
			   queryController.addQuery (coreTran, query, coreTran.getLocale());
            }
            else
            {
               // An existing query keeps its identity and only its criteria are replaced, so
               // running this step again does not add a second "HP Serviceguard" query.
               query.setCriteriaList(critVector);
               queryController.modifyQuery(coreTran, query, coreTran.getLocale());
            }

			critVector.removeAllElements();
			svObjects.removeAllElements();
            query = null;

			cat=new String("DeviceViews"+"|"+adminuser.getKey()+"|"+"PublicViews"+"|"+
				adminuser.getKey()+"|"+"DevicesByOperatingSystem");
			Vector osVect = new Vector();
				
			OSNameComparisonCriteria myOSCritObj = (OSNameComparisonCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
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
                  View tmpView = View.getView("Red Hat Linux");
                  int useViewId;
                  // Reuses the id of an existing view with the same name so the new query binds to
                  // it; only when no such view exists is a fresh id taken from viewId.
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
            query = null;
		}
		catch ( MxException e )
		{	
			System.out.println("InitQueryInfo.initialize_41"+
				" - error adding new queries - "+e);
	
		}
	}

	public void initialize_42()
	{
		// Each criteria type is registered together with its English display string under the same
		// key; both must use the identical key.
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

		// This fetches and updates the manager again even when it is already set; the null check
		// below therefore only fills in the factory when it is still missing.
		myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
		myCriteriaDataObjectManager.update();

		MxUser adminuser = InitUsers.getAdminUser();
		String cat=new String("DeviceViews"+"|"+adminuser.getKey()+"|"+"PublicViews"+"|"+adminuser.getKey()+"|"+"DevicesByStatus");
		Vector critVector = new Vector(3);
		// This UserSession is artificial and only used by the calls below.
		UserSession tmpAdminSession=new UserSession(adminuser,null,null);
		tmpAdminSession.setLanguage("en");

		// The factory must be non-null before getObject is called in the try block, or a
		// NullPointerException escapes the MxException handler.
		if (myCriteriaDataObjectManager == null || myCriteriaDataObjectFactory == null) 
        {
			myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
			myCriteriaDataObjectManager.update();
			myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();
		}

		try
		{
			StatusCriteria myStateCritObj = (StatusCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
			Integer devStateCriteria = new Integer(myStateCritObj.getCriteriaId());

			FilterApi.addDevStatus(DeviceStatusType.DISABLED, myStateCritObj);
			critVector.addElement(new InstanceDefinitionObject("Disabled Systems", 
				devStateCriteria.toString(), true, myStateCritObj));
			FilterApi.addNewQuery (tmpAdminSession, "Disabled Systems", cat, critVector, "DeviceViews");

            Query query = null;
            try
            {
               query = queryController.getQuery(coreTran, "Disabled Systems");
            } catch (UndefinedQueryException q) {}

            System.out.println("InitQueryInfo.initialize_42() - viewID is " + viewId);
            if (query == null)
            {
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
            query = null;

			ProductTypeCriteria myProdCritObj = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
			Integer prodTypeCriteria = new Integer(myProdCritObj.getCriteriaId());

			// Product types 1, 6 and 12 make up this list; the query is stored with its visibility
			// flag set to false, unlike the other queries here.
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
                  View tview = View.getView("Non Server Status Polling List");
                  int useid;
                  // Same rule as for "Red Hat Linux": an existing view of this name keeps its id,
                  // otherwise viewId is advanced by one.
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
			System.out.println("InitQueryInfo.initialize_42"+
						" - error creating "+
						"Non Server Status Polling query - "+e);
		}
	}

}
