package com.hp.mx.devtool.dbinit;
import com.hp.mx.core.controllers.FolderController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.criteria.ClusterStatusValueCriteria;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.querymanager.criteria.OSNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ProductSubTypeCriteria;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.MxCMS;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * used to initialize default data in queries & filters tables
 */
public class InitQueryInfo
{

	CriteriaDataObjectManager myCriteriaDataObjectManager;
	CriteriaDataObjectFactory myCriteriaDataObjectFactory;
	/**
	 * These controllers are static and shared by all instances and all the steps in this class.
	 */
	private static MxQueryController queryController  = null;
	private static MxCoreTransaction coreTran = null;

	// cached criteria classes, looked up by name on first use
	static Class class$com$hp$mx$core$querymanager$criteria$SEClusterByTypeDataObject;
	static Class class$com$hp$mx$core$querymanager$criteria$NodeGroupComparisonCriteria;
	static Class class$com$hp$mx$core$querymanager$criteria$DeviceKeyDataObject;
	static Class class$com$hp$mx$core$querymanager$criteria$EventTypeCriteriaWrapped;
	static Class class$com$hp$mx$core$querymanager$criteria$ClusterIPRangeListDataObject;
	static Class class$com$hp$mx$core$querymanager$criteria$ClusterStatusValueCriteria;

	/**
	* perform the 5.0 updates of criteria and queries
	*/
	public void initialize_50(Connection c)
	{
		// The order matters here. The new criteria are registered before any query that refers to
		// them is converted or added. Favorite folders are synced only after the queries table is
		// filled.
		this.add_50_criteria();
		this.upgradeExistingQueries();
		this.add_50_storage_queries();
		this.add_50_other_queries();
		InitQueryInfo.addQueryGroupsToCollections();
		InitQueryInfo.assignNonStandardQueriesToCollections();
		// Now update the favorite folders to match entries in queries table.
		FolderController.updateMyFavoriteFoldersToQuake();
		// The old views and groups tables are dropped last because upgradeExistingQueries reads
		// them through View.allViews; dropping them earlier would leave nothing to convert.
		InitQueryInfo.deleteViewsAndGroupsTables(c);
	}

	/**
	* declare any updates needed for 5.0.2
	*/
	public void initialize_502(Connection c)
	{
		// The manager is refreshed here as well, because this step can run without the 5.0 steps
		// in the same run.
		this.myCriteriaDataObjectManager =
			CriteriaDataObjectManager.getInstance();
		this.myCriteriaDataObjectManager.update();
		this.myCriteriaDataObjectFactory =
			this.myCriteriaDataObjectManager.getObjectFactory();

		Query query = null;
		try
		{
				// This uses the static coreTran as it stands when this method is called.
				query = queryController.getQuery(coreTran, "Red Hat Linux");
				// Add an OSName criteria of "RedHat" to the "Red Hat Linux" query.
				java.util.Vector osVect = new java.util.Vector();
				OSNameComparisonCriteria myOSCritObj =
						(OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject
						("CriteriaByOSNameComparison");

				osVect.addElement("RedHat");
				FilterApi.addOSNameComparison
						(osVect, myOSCritObj);
				// The OS name criteria is attached with the default locale. Other steps use the
				// transaction locale.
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
			 // Display text is registered only for "en".
			 FilterApi.insertStrings ("en", "SeClusterTypeCriteria", "se cluster nodes");
		}
		catch (MxException e)
		{
			// Any failure here, including the criteria registration, is reported as a failed
			// lookup of the Red Hat Linux query.
			System.out.println ("in initialize_502 - error retrieving query Red Hat Linux - "+e);
		}

	}

	private static void deleteViewsAndGroupsTables(Connection c)
	{
		try
		{
			// A null connection skips the drop completely and is not reported.
			if (c != null)
			{
				Statement s = c.createStatement ();
				// Both drops share one try block. If dropping views fails, groups is left in
				// place.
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
		Enumeration views = View.allViews();
		while (views.hasMoreElements())
		{
			View view = (View) views.nextElement ();
			// create core trans object
			coreTran = new MxCoreTransaction (view.getCreatorID ());
			// Only non-dynamic views become stored queries. Dynamic views are skipped.
			if (!view.getIsDynamic ())
			{
				Query query = null;
				try
				{
					// check if it has already been added
					query = queryController.getQuery(coreTran, view.getViewId ());
				}
				catch (MxException e)
				{
					// ignore and try to add the query.
				}
				// A lookup that throws leaves query null, so that case also falls through to the
				// add.
				if (query == null)
				{
					try
					{
						// create a query corresponding to the view.
						query = new Query(
						new MxGroupName (view.getViewName ()),
						view.getViewId (),
						view.getViewTypeInt ());

						// Converted views keep their fixed criteria list instead of being
						// evaluated dynamically.
						query.setDynamic (false);

						// Now, insert the criteria && its params into
						// filters table.
						GroupObject group = view.getGroup ();
						FilterBuilder fb = group.getFilterBuilder ();
						// Only the user-chosen criteria from the view's filter builder are carried
						// over into the query.
						java.util.Vector criteria = fb.getUserCriteriaDataObjects ();
						query.setCriteriaList (criteria);

						// The stored query returned by the controller replaces the local one, so
						// the modify step below works on the saved record.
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
						// Views with no creator keep the query as added, without creator, modifier
						// or hidden flag.
						if (owner != null)
						{
							query.setCreatedBy (owner.getGUID ().toString ());
							query.setModifiedBy (owner.getGUID ().toString ());
							query.setHidden (view.isHidden ());
							// finally, modify query to update creator and modifier.
							try
							{
								// Creator, modifier and hidden state are applied in a second write
								// after the add.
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
        // The catalog path embeds the admin key twice, in the form
        // "DeviceViews|<key>|PublicViews|<key>|DevicesByType".
        String cat = new String ("DeviceViews|" + adminuser.getKey() +
                "|PublicViews|" + adminuser.getKey() + "|DevicesByType");

											// create an administrator session for privilege checking
		UserSession tmpAdminSession = new UserSession( adminuser, null, null );

		tmpAdminSession.setLanguage( "en" );

			// One vector is reused for every query and is emptied before each new set of criteria.
			java.util.Vector critVector = new java.util.Vector( 3 );
			// The manager is refreshed before the factory is taken, so criteria registered earlier
			// in this run can be looked up by name.
			this.myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
			this.myCriteriaDataObjectManager.update();
			this.myCriteriaDataObjectFactory = this.myCriteriaDataObjectManager.getObjectFactory();

			// get objects from factory
			ProductSubTypeCriteria storageCriteriaObject = (ProductSubTypeCriteria) myCriteriaDataObjectFactory.getObject( "SubType" );
			ProductTypeCriteria storageHostCriteriaObject = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject( "CriteriaByProductType" );
			// Each product type gets its own factory object, so every criteria object holds just
			// one product type value.
			ProductTypeCriteria storageSwitchCriteriaObject = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject( "CriteriaByProductType" );
			ProductTypeCriteria storageStorageCriteriaObject = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject( "CriteriaByProductType" );
			ProductTypeCriteria tapeLibraryCriteriaObject = (ProductTypeCriteria) myCriteriaDataObjectFactory.getObject( "CriteriaByProductType" );

			// The criteria ids are kept as Integers because they are passed as strings into each
			// InstanceDefinitionObject.
			Integer storageSubtypeCriteria = new Integer( storageCriteriaObject.getCriteriaId() );
			Integer storageHostCriteria = new Integer( storageHostCriteriaObject.getCriteriaId() );
			Integer storageSwitchCriteria = new Integer( storageSwitchCriteriaObject.getCriteriaId() );
			Integer storageStorageCriteria = new Integer( storageStorageCriteriaObject.getCriteriaId() );
			Integer tapeLibraryCriteria = new Integer( tapeLibraryCriteriaObject.getCriteriaId() );

	    // set subType Storage
	    FilterApi.addNodeSubType ("Storage", storageCriteriaObject, adminuser);



	    // set prodType's
	    FilterApi.addProdType (1, storageHostCriteriaObject);
			// Workstation, Desktop and Unmanaged are added to the same host criteria object as
			// type 1, so "All Storage Hosts" combines them.
			FilterApi.addProdType ("Workstation", storageHostCriteriaObject);
			FilterApi.addProdType ("Desktop", storageHostCriteriaObject);
			FilterApi.addProdType ("Unmanaged", storageHostCriteriaObject);
			FilterApi.addProdType ("Switch", storageSwitchCriteriaObject);
			FilterApi.addProdType ("Storage", storageStorageCriteriaObject);
			FilterApi.addProdType ("TapeLibrary", tapeLibraryCriteriaObject);



			// All five queries share one try block. A failure stops the remaining ones from being
			// added, but the ones already added stay.
			try
			{
					// add "All Storage Systems" -- by product sub type "Storage"
					critVector.addElement(new InstanceDefinitionObject("All Storage Systems", storageSubtypeCriteria.toString(), true, storageCriteriaObject));

					// Add the query
					FilterApi.addNewQuery(tmpAdminSession, "All Storage Systems", cat, critVector, "DeviceViews");

					// Each query is registered twice: once through FilterApi under the catalog
					// path and once through the query controller as a standard query.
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
		// The last argument differs between criteria, with 1 here, 2 for event category and 3 for
		// the cluster criteria. It is passed through exactly as given.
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

		// The cluster criteria are handled last, after the general 5.0 criteria are registered.
		this.update_50_ClusterCriteria();

	}

	/**
	* Update the following Cluster By Status queries to have the correct criteria
	*
	*/
	private void update_50_ClusterCriteria()
	{
		// Everything in this method runs only on Oracle. On other databases the cluster criteria
		// and the cluster queries are left untouched.
		if(MxCMS.isOracle())
		{
	// Now do the criteria additions
			System.out.println ("Updating Cluster By Status queries");
			FilterApi.insertCriteria("CriteriaByClusterIPAddress","",
									 ((class$com$hp$mx$core$querymanager$criteria$ClusterIPRangeListDataObject == null) ?
									 (class$com$hp$mx$core$querymanager$criteria$ClusterIPRangeListDataObject = class$("com.hp.mx.core.querymanager.criteria.ClusterIPRangeListDataObject"))
									 : class$com$hp$mx$core$querymanager$criteria$ClusterIPRangeListDataObject).getName(),
						3);
		FilterApi.insertStrings ("en", "CriteriaByClusterIPAddress", "ip address");

		// This criteria is the only one registered with a displayer class. The others pass an
		// empty string or null.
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
			this.myCriteriaDataObjectManager.update();
			this.myCriteriaDataObjectFactory = this.myCriteriaDataObjectManager.getObjectFactory();
			Query query = null;
			query = queryController.getQuery(coreTran, "Critical Clusters");
				// A cluster query that does not exist is skipped without a message.
				if (query != null)
				{
					// A fresh factory object is taken for each query, so the status values do not
					// build up across queries.
					ClusterStatusValueCriteria statusCriteria =
						(ClusterStatusValueCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
					// The new list replaces all existing criteria of the query with the single
					// status criteria.
					java.util.List newCriteriaList =
						new java.util.ArrayList();
					// Each cluster query is pinned to one status value: critical, major, minor,
					// normal or unknown.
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
			// One failure stops the remaining cluster queries from being updated. Queries updated
			// before it keep their changes.
			System.out.println ("Error upgrading Cluster By Status Queries - " + e);
		}
		}
	}
}
