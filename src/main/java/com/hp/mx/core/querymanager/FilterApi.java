/*
 * Keeps the view kinds (device, event, cluster) as name, code and link constants. It stores and
 * looks up filter criteria rows in the filterCriteria table of the default database, each method
 * getting its own connection and releasing it in a finally block. It fills criteria objects with
 * selection entries by reading each object's saved-objects vector, appending entries and setting
 * the vector back. addDynamicQuery passes a criteria vector through queryApiUpdateWhereClause into
 * a FilterBuilder, then builds a group and a view from that filter and returns the view id. No
 * state is shared between calls apart from the debug logger.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.querymanager.criteria.AlertTypeCriteriaData;
import com.hp.mx.core.querymanager.criteria.ClusterStatusValueCriteria;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.ESCriteria;
import com.hp.mx.core.querymanager.criteria.EventByClearedStatusCriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.EventCategoryCriteria;
import com.hp.mx.core.querymanager.criteria.EventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.MgmtTypeCriteria;
import com.hp.mx.core.querymanager.criteria.OSNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ProductNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ProductSubTypeCriteria;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.querymanager.criteria.StatusCriteria;
import com.hp.mx.core.querymanager.criteria.StatusValueCriteria;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.querywizard.FilterInfoObject;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.simenum.MxEnum;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Every member is static and works only on its arguments, the database and the mapper or
 * controller singletons it calls.
 */
public class FilterApi {
	/**
	 * Helper methods for creating query filters, their criteria and the views built on them.
	 */
	// These define the different VIEW types that are supported.
	public final static int INVALID = 0;
	/**
	 * Each view kind has three constants: an int code, the name string matched by getViewType and
	 * getViewLink, and a link string.
	 */
	public final static int DEVICE = 1;
	public final static String DEVICE_VIEWS = "DeviceViews";
	public final static String DEVICE_LINK = "viewContentsDevices";
	public final static int EVENT = 2;
	public final static String EVENT_VIEWS = "EventViews";
	public final static String EVENT_LINK = "viewContentsEvents";
	public final static int CLUSTER = 3;
	public final static String CLUSTER_VIEWS = "ClusterViews";
	public final static String CLUSTER_LINK = "viewContentsClusters";

	/**
	 * Receives the exceptions and errors that the methods below catch and do not rethrow.
	 */
	private static final DebugSubsystem myDebug = new DebugSubsystem(
			com.hp.mx.portal.settings.DeviceTrustTable.class);



    /**
     * Matching ignores case, so "eventviews" gives EVENT (2); any other name gives INVALID (0),
     * and a null name throws NullPointerException from equalsIgnoreCase.
     */
    public final static int getViewType(String viewType) {
        if (viewType.equalsIgnoreCase(DEVICE_VIEWS)) 		return DEVICE;
        else if (viewType.equalsIgnoreCase(EVENT_VIEWS)) 	return EVENT;
        else if (viewType.equalsIgnoreCase(CLUSTER_VIEWS)) 	return CLUSTER;
		else 												return INVALID;
    }
    
    /**
     * Same matching as getViewType, but an unknown name gives null rather than a code.
     */
    public final static String getViewLink(String viewType) {
    	if (viewType.equalsIgnoreCase(DEVICE_VIEWS)) 		return DEVICE_LINK;
		else if (viewType.equalsIgnoreCase(EVENT_VIEWS)) 	return EVENT_LINK;
		else if (viewType.equalsIgnoreCase(CLUSTER_VIEWS)) 	return CLUSTER_LINK;
		else return null;

    }
    
    /**
     * Reverse of getViewType: an unknown code such as INVALID (0) leaves the empty string.
     */
    public final static String getViewString(int viewType) {
    	String viewString = "";
    	switch (viewType) {
    	case DEVICE: viewString = DEVICE_VIEWS; break;
    	case EVENT: viewString = EVENT_VIEWS; break;
    	case CLUSTER: viewString = CLUSTER_VIEWS; break;
    	default: break;
    	}
		return viewString;

    }

    /**
	 * Create, or return existing criteria .
	 * @param criteriaName -- The Criteria name
	 * @param hotDialogClassName -- If no hot dialog, pass in null
	 * @param criteriaDataObjectClassName -- The criteria data object class name
	 * @param criteriaType -- The criteria type
	 * 
	 * @return criteria_id for selected Criteria
	 */
	public final static int insertCriteria (String criteriaName, String hotDialogClassName,
			String criteriaDataObjectClassName, int criteriaType) {
		Connection myConnection = null;
		Statement stmt = null;
		ResultSet rs = null;
		String tmpString = null;
		// Stays -1 whenever any step below throws, because the catch block only logs.
		int returnValue = -1;
		// A missing hot dialog is stored as the literal text "null", so the insert, update and
		// final lookup all compare against that text.
		if (hotDialogClassName == null) hotDialogClassName = "null";
		// Single quotes are doubled before the values are concatenated into the SQL string
		// literals below.
		criteriaName = escapeSql(criteriaName);
		hotDialogClassName = escapeSql(hotDialogClassName);
		criteriaDataObjectClassName = escapeSql(criteriaDataObjectClassName);

		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("api.Filter.FilterApi:124");
			stmt = myConnection.createStatement();

			// Get list of all criteria_id's as integers.
			rs = stmt.executeQuery("SELECT criteria_id FROM filterCriteria");

			// Figure out what an easy value is to insert our new Criteria with.
			int curMax = 1;
			// Finds the highest existing id, starting from 1 so an empty table gives 1; ids 3, 7
			// and 5 give 7.
			while (rs.next()) {
				int tmpVal = rs.getInt(1);
				if (curMax < tmpVal) {
					curMax = tmpVal;
				}
			}

			// The id for a new row comes from TableIndexer, given the table name and the highest
			// id found; it is used only by the insert branch.
			int numRows = TableIndexer.getNextIndex("filterCriteria", curMax);
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			
			// A fresh statement is created because the previous one and its result set were closed
			// just above.
			stmt = myConnection.createStatement();
			
			// If we find it already up there (with same criteria_type), do an update to the Criteria.
			// If we don't find it up there, add it.
			rs = stmt.executeQuery("SELECT criteria_id,  criteria_type FROM filterCriteria WHERE criteria_name = '"+criteriaName+"';");
			// -1 means no row with this name and the requested type was found, which selects the
			// insert branch.
			int foundInt = -1;
			int typeInt =0;
			
			// Only the last row returned decides the result: for rows (4, type 1) then (9, type 2)
			// and criteriaType 1, foundInt ends as -1 and a new row is inserted.
			while (rs.next()){
				foundInt = rs.getInt("criteria_id");
				typeInt = rs.getInt("criteria_type");
				
				// When a match is found, the update below rewrites every row with this name, not
				// only the matched id, setting both class names and the type.
				if(criteriaType != typeInt)
					foundInt=-1;

				
			}
			
			// If found than update the critera else insert it into the database.
			if (foundInt == -1) {
				// Don't have the element in db yet!!!  Add it!
				tmpString = "INSERT INTO filterCriteria (criteria_id, criteria_name, hot_dialog_class_name, criteria_data_object_name, criteria_type) VALUES ("
					+ numRows + 
					", '" + 
					criteriaName + 
					"', '" + 
					hotDialogClassName + 
					"', '" + 
					criteriaDataObjectClassName + 
					"', " + 
					criteriaType +
					");";
				// Do the update.
				stmt.executeUpdate(tmpString);

			} else {
				// We have the element... fix if need be, both hot_dialog_class_name
				// and criteria_data_object_name.
				tmpString =
					"UPDATE filterCriteria" + 
					" SET hot_dialog_class_name = '" + 
					hotDialogClassName + 
					"', " +
					"criteria_data_object_name = '" + 
					criteriaDataObjectClassName + 
					"', " +
					"criteria_type = " + 
					criteriaType +
					" WHERE criteria_name = '" + criteriaName + "';";
				// Do the update.
				stmt.executeUpdate(tmpString);
			}
			// The statement is closed and recreated before the lookup that reads back the id.
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			stmt = myConnection.createStatement();

			// Grab return value by doing a search to check to see if it is there!
			if (MxCMS.isOracle()) {
				// Oracle treats an empty string as NULL, so equality against '' would match
				// nothing; when the hot dialog name is empty, that column is left out of the
				// lookup.
				if (hotDialogClassName == null || hotDialogClassName.equals("")) {
					rs = stmt.executeQuery("SELECT criteria_id FROM filterCriteria WHERE criteria_name = '" + 
							criteriaName + "' AND " +
							"criteria_data_object_name = '" + criteriaDataObjectClassName + "';");
				} else {
					rs = stmt.executeQuery("SELECT criteria_id FROM filterCriteria WHERE criteria_name = '" + 
							criteriaName + "' AND " +
							"hot_dialog_class_name = '" + hotDialogClassName + "' AND " +
							"criteria_data_object_name = '" + criteriaDataObjectClassName + "';");
				}
			} else {
				// Other databases match on all three columns, so the read-back finds the row just
				// inserted or updated.
				rs = stmt.executeQuery("SELECT criteria_id FROM filterCriteria WHERE criteria_name = '" + 
						criteriaName + "' AND " +
						"hot_dialog_class_name = '" + hotDialogClassName + "' AND " +
						"criteria_data_object_name = '" + criteriaDataObjectClassName + "';");
			}

			// Set the return value in another variable for now.
			rs.next();
			// If no row matched, rs.next() returned false and getInt throws; the catch then leaves
			// the result at -1.
			returnValue = rs.getInt("criteria_id");
			

		} catch (Exception e) {
			// Errors are logged and swallowed; callers see only the -1 result.
			myDebug.exception(e);

		} finally {
			// Closing runs in reverse order of opening, and an SQLException while closing is
			// ignored so the connection is still released where possible.
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (myConnection != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				}
			} catch (SQLException s) {
			}
		}
		return returnValue;
	}

	/**
	 * Deletes the row with this id; nothing is returned, and a failure is only logged.
	 */
	public final static void removeCriteria (int cID) {
		Connection myConnection = null;
		Statement stmt = null;

		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("api.Filter.FilterApi:232");
			stmt = myConnection.createStatement();

			// Delete the element
			stmt.executeUpdate("DELETE FROM filterCriteria WHERE criteria_id = " + cID + ";");
			stmt.close();
		} catch (Exception e) {
			myDebug.exception(e);

		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException s) {
			}
		}
	}


	/**
	 * Given the criteria ID returns the trimmed criteria name, or null if none is found.
	 * 
	 */
	public final static String getCriteriaDataObjectName (int cID) {
		// Reads RTRIM(criteria_name) for the id, which is the criteria_name column and not
		// criteria_data_object_name; the result is null when no row matches or the query fails.
		Connection myConnection = null;
		Statement stmt = null;
		ResultSet rs = null;
		int returnValue = -1;
		String cdoName = null;

		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("api.Filter.FilterApi:232");
			stmt = myConnection.createStatement();

			rs = stmt.executeQuery("select RTRIM(criteria_name) FROM filterCriteria WHERE criteria_id = "+cID+";");
			// Only the first row is read if several share the id.
			if(rs.next())
				cdoName = rs.getString(1);
			rs.close();
			stmt.close();
		} catch (Exception e) {
			myDebug.exception(e);

		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException s) {
			}
		}
		return cdoName;
	}



	/**
	 * Given the CriteriaDataObject name returns the criteria ID 
	 * 
	 */
	public final static int getCriteriaIdFromDataObjectName (String critName) {
		// Matches on criteria_data_object_name, with quotes doubled, and returns the first row's
		// criteria_id, or -1 when none matches or the query fails.
		Connection myConnection = null;
		Statement stmt = null;
		ResultSet rs = null;
		int returnValue = -1;
		int cdoId = -1;

		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("api.Filter.FilterApi:232");
			stmt = myConnection.createStatement();

			rs = stmt.executeQuery("select criteria_id FROM filterCriteria WHERE  criteria_data_object_name= '"+escapeSql(critName)+"'");
			if(rs.next())
				cdoId = rs.getInt(1);
			rs.close();
			stmt.close();
		} catch (Exception e) {
			myDebug.exception(e);

		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException s) {
			}
		}
		return cdoId;
	}



	/**
	 * Writes under the "FilterStrings" group with the criteria name as key and "Label" as the
	 * field; getCriteriaTitle reads the same entry.
	 */
	public final static void insertStrings (String language, String criteriaName, String stringLabel) {
		// Stores the localized label for the criteria.
		ApiUtility.addResourceString("FilterStrings", criteriaName, "Label", language, stringLabel, null);
	}

	public static String getCriteriaTitle(String criteriaName, Locale locale) {
		// Passes the criteria name as the last argument in addition to using it as the key.
		return ApiUtility.getAString("FilterStrings", criteriaName, "Label", locale, criteriaName);
	}

	/**
	 * Looks up the node type by ordinal and appends an entry of ordinal, enum name and localized
	 * display text; if the lookup fails, an error is logged and no entry is added.
	 */
	public static void addProdType(int pt, ProductTypeCriteria myProdCritObj) {
		Vector sv = myProdCritObj.getSavedObjects();

		try {
			NodeTypeMapper nodeTypes = NodeTypeMapper.getDefaultMapper();
			MxEnum aEnum = nodeTypes.getByOrdinal(pt);
			String prodStr = nodeTypes.getLocalizedDisplayString(aEnum.toString(), Locale.getDefault());
			sv.addElement(new IndexedCheckDataObject(pt, aEnum.toString(), prodStr));
			myProdCritObj.setSavedObjects(sv);
		} catch (Exception ex) {
			myDebug.error("Cannot get product type for " + pt);
		}

	}// end method


	/**
	 * Looks up by label but stores the enum's ordinal as the index, so both overloads build the
	 * same entry for the same node type.
	 */
	public static void addProdType(String prodTypeStr, ProductTypeCriteria myProdCritObj) {
		Vector sv = myProdCritObj.getSavedObjects();

		try {
			NodeTypeMapper nodeTypes = NodeTypeMapper.getDefaultMapper();
			MxEnum aEnum = nodeTypes.getByLabel(prodTypeStr);
			String prodStr = nodeTypes.getLocalizedDisplayString(aEnum.toString(), Locale.getDefault());
			sv.addElement(new IndexedCheckDataObject(aEnum.getOrdinal(), aEnum.toString(), prodStr));
			myProdCritObj.setSavedObjects(sv);
		} catch (Exception ex) {
			myDebug.error("Cannot get product type for " + prodTypeStr);
		}

	}// end method


	/**
	 * The getByLabel result is not used; if that call throws, the value is not added and only an
	 * error is logged. Otherwise the value is added and the criteria's value list is resolved for
	 * the user in the default locale.
	 */
	public static void addNodeSubType(String subTypeId, ProductSubTypeCriteria subTypeCriteria, MxUser theUser) {

		try { 
			NodeSubTypeMapper nodeSubTypes = NodeSubTypeMapper.getDefaultMapper();
			nodeSubTypes.getByLabel(subTypeId);
			subTypeCriteria.addCriteriaValue(subTypeId);
			subTypeCriteria.resolveCriteriaValueList(theUser, Locale.getDefault());
		}
		catch (Exception ex) {
			myDebug.error("Cannot get node subtype for " + subTypeId);
		}
	}// end method


	/**
	 * If the alert type lookup throws, the stack trace is printed and the criteria is left
	 * unchanged.
	 */
	public static void addEventType(String noticeTypeId, EventTypeCriteria myEventTypeCritObj) {
		Vector sv = myEventTypeCritObj.getSavedObjects();

		AlertTypeObject theAlertType;
		try {
			theAlertType = AlertController.getDefaultController().getAlertType(noticeTypeId, Locale.getDefault());
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}

		// The entry carries the alert type's long description, type id string and category.
		sv.addElement(new AlertTypeCriteriaData(theAlertType.getLongDescription(),
				theAlertType.getTypeIdStr(),theAlertType.getAlertCategory()));
		myEventTypeCritObj.setSavedObjects(sv);
	}// end method


	public static void addEventCategory(String eventCatStr, EventCategoryCriteria eventCatCritObj ) {
		// Adds the category string with the fixed second argument 8.
		eventCatCritObj.addCriteriaValue(eventCatStr, 8);

	}//end method


	/**
	 * Creates the vector if the criteria has none, then appends entries in the fixed order DMI,
	 * HTTP, SNMP, WBEM, SSH whatever the parameter order; snmp and ssh set to true give an SNMP
	 * entry then an SSH entry.
	 */
	public static void addDevProtocol (boolean snmp, boolean dmi, 
			boolean http, boolean wbem, boolean ssh,  MgmtTypeCriteria myMgmtProtObj) {
		Vector sv = myMgmtProtObj.getSavedObjects();
		if(sv == null)
			sv = new Vector(1);
		if(dmi) sv.addElement(new IndexedCheckDataObject(MgmtProtoType_t.DMI_PROTO.getEventStateId(), 
				MgmtProtoType_t.DMI_PROTO.getEventStateIdStr(),
				MgmtProtoType_t.DMI_PROTO.getMgmtProtoTypeStr(Locale.getDefault())));
		if(http) sv.addElement(new IndexedCheckDataObject(MgmtProtoType_t.HTTP_PROTO.getEventStateId(), 
				MgmtProtoType_t.HTTP_PROTO.getEventStateIdStr(),
				MgmtProtoType_t.HTTP_PROTO.getMgmtProtoTypeStr(Locale.getDefault()))); 
		if (snmp) sv.addElement(new IndexedCheckDataObject(MgmtProtoType_t.SNMP_PROTO.getEventStateId(), 
				MgmtProtoType_t.SNMP_PROTO.getEventStateIdStr(),
				MgmtProtoType_t.SNMP_PROTO.getMgmtProtoTypeStr(Locale.getDefault())));
		if (wbem) sv.addElement(new IndexedCheckDataObject(MgmtProtoType_t.WBEM_PROTO.getEventStateId(), 
				MgmtProtoType_t.WBEM_PROTO.getEventStateIdStr(),
				MgmtProtoType_t.WBEM_PROTO.getMgmtProtoTypeStr(Locale.getDefault())));
		if (ssh) sv.addElement(new IndexedCheckDataObject(MgmtProtoType_t.SSH_PROTO.getEventStateId(), 
				MgmtProtoType_t.SSH_PROTO.getEventStateIdStr(),
				MgmtProtoType_t.SSH_PROTO.getMgmtProtoTypeStr(Locale.getDefault())));
		myMgmtProtObj.setSavedObjects(sv);
	}//end method



	/**
	 * Builds the entry from the status value, the enum name and the label in the default locale;
	 * addDevStatusValue and addClusterStatusValue build the same entry for their criteria types.
	 */
	public static void addDevStatus(DeviceStatusType ds, StatusCriteria myStateCritObj) { 
		Vector sv = myStateCritObj.getSavedObjects();
		if(sv == null) 
			sv = new Vector(1);
		IndexedCheckDataObject idco = new IndexedCheckDataObject(ds.getStatusValue(), ds.toString(), ds.getLabel(Locale.getDefault())); 
		sv.addElement(idco); 
		myStateCritObj.setSavedObjects(sv);

	} // end method

	/**
	 * Same entry as addDevStatus, stored in a status value criteria.
	 */
	public static void addDevStatusValue(DeviceStatusType ds, StatusValueCriteria myStatusValueCritObj) { 
		Vector sv = myStatusValueCritObj.getSavedObjects();
		if(sv == null) 
			sv = new Vector(1);
		IndexedCheckDataObject idco = new IndexedCheckDataObject(ds.getStatusValue(), ds.toString(), ds.getLabel(Locale.getDefault())); 
		sv.addElement(idco); 
		myStatusValueCritObj.setSavedObjects(sv);

	} // end method

	/**
	 * Same entry as addDevStatus, stored in a cluster status value criteria.
	 */
	public static void addClusterStatusValue(DeviceStatusType ds, ClusterStatusValueCriteria myStatusValueCritObj) { 
		Vector sv = myStatusValueCritObj.getSavedObjects();
		if(sv == null) 
			sv = new Vector(1);
		IndexedCheckDataObject idco = new IndexedCheckDataObject(ds.getStatusValue(), ds.toString(), ds.getLabel(Locale.getDefault())); 
		sv.addElement(idco); 
		myStatusValueCritObj.setSavedObjects(sv);

	} // end method


	/**
	 * The given severity value is the entry's index, and the severity object supplies its id and
	 * display string.
	 */
	public static void addEventStatus(int sevVal, ESCriteria myStateCritObj) { 
		Vector sv = myStateCritObj.getSavedObjects();
		AlertSeverity as = AlertSeverity.getSeverity(sevVal);
		sv.addElement(new IndexedCheckDataObject(sevVal, as.getNoticeSeverityId(), as.getNoticeSeverityStr())); 
		myStateCritObj.setSavedObjects(sv);
	}// end method


	/**
	 * true adds a single CLEARED entry; false adds two entries, ACTIVE then INPROGRESS, so it
	 * selects every state that is not cleared.
	 */
	public static void addEventClearedState(boolean cs, 
			EventByClearedStatusCriteriaDataObject myClearedState) { 

		Vector sv = myClearedState.getSavedObjects();
		if(cs) {
			IndexedCheckDataObject ico = new IndexedCheckDataObject(AlertState.CLEARED.getEventStateId(),
					AlertState.CLEARED.getEventStateIdStr(), 
					AlertState.CLEARED.getAlertStateStr(Locale.getDefault())); 
			sv.addElement(ico);
		} else {
			IndexedCheckDataObject ico = new IndexedCheckDataObject(AlertState.ACTIVE.getEventStateId(),
					AlertState.ACTIVE.getEventStateIdStr(), 
					AlertState.ACTIVE.getAlertStateStr(Locale.getDefault())); 
			sv.addElement(ico);		

			ico = new IndexedCheckDataObject(AlertState.INPROGRESS.getEventStateId(),
					AlertState.INPROGRESS.getEventStateIdStr(), 
					AlertState.INPROGRESS.getAlertStateStr(Locale.getDefault())); 
			sv.addElement(ico);	

		} myClearedState.setSavedObjects(sv);		
	}// end method


	/**
	 * Adds an OS name comparison (data mode 2) for each name in the given vector.
	 */
	public static void addOSNameComparison(Vector osVect, OSNameComparisonCriteria osCriteria) {
        // An empty vector returns without calling addNewCriteria; otherwise all names are passed
        // in one call, and a non-String element throws ClassCastException.
        if (osVect.size() > 0)
        {
	    	Vector selectedObjects = new Vector(1);
            Enumeration enumr = osVect.elements();
            while (enumr.hasMoreElements()) 
            {
				String osname = (String)enumr.nextElement();
	            ComparisonDataModel cdm = new ComparisonDataModel(osname, 2);
	        	selectedObjects.addElement(cdm);
        	}
        	osCriteria.addNewCriteria(selectedObjects);
        } else {
			return;
        }
	} // end method

	/**
	 * Adds a product name comparison with the given data mode for each name in the given vector.
	 */
	public static void addProductNameComparison(Vector prodNameVect, ProductNameComparisonCriteria prodNameCriteria, int dataMode) {
        // Same as addOSNameComparison except that the caller chooses the data mode given to each
        // comparison.
        if (prodNameVect.size() > 0)
        {
	    	Vector selectedObjects = new Vector(1);
            Enumeration enumr = prodNameVect.elements();
            while (enumr.hasMoreElements()) 
            {
				String prodName = (String)enumr.nextElement();
	            ComparisonDataModel cdm = new ComparisonDataModel(prodName, dataMode);
	        	selectedObjects.addElement(cdm);
        	}
        	prodNameCriteria.addNewCriteria(selectedObjects);
        } else {
			return;
        }
	} // end method


	/**
	 * Not supported; always returns -1.
	 */
	public static int addNewQuery(UserSession tmpSession, String name, String cat,
			Vector criteriaVect, String viewType) {
		return -1;
	}

	/**
	 * Not supported; always returns -1.
	 */
	public static int addNewQuery(UserSession tmpSession, String name,
			String cat, Vector criteriaVect, String viewType, String access) {
		return -1;
	}


	/**
	 * Creates a dynamic query view from the given criteria and returns its view id.
	 */
	public static int addDynamicQuery(MxUser thisUser, String myDynamicQueryName, String myDynamicQueryType, Vector criteriaVector) {
		//myDynamicQueryName = the name of the query
		//myDynamicQueryType = the type of query
		String category = "";
		// This flag is what the view receives, so the view is created private.
		boolean bPublicQuery = false;      //Private query

		// The filter must hold all criteria before the group is built from it.
		FilterBuilder fb = new FilterBuilder();

		//Add the criteria in the vector to the filter...
		queryApiUpdateWhereClause(fb, criteriaVector);

		//Add Filterinfo.
		FilterInfoObject fio = new FilterInfoObject("0", myDynamicQueryName,
				fb,  category,  "public", myDynamicQueryType);  //Public


		boolean isDynamic = true;
		//Create the group for the new query.
		GroupObject gObj = GroupObject.addGroup(myDynamicQueryName, fb, thisUser, isDynamic, myDynamicQueryType);
		// The group built by the five-argument addGroup is then passed to the one-argument
		// addGroup before a view is made from it.
		GroupObject.addGroup(gObj);

		//Get the viewType Int
		int vTypeInt = View.getViewTypeInt(myDynamicQueryType); 
		
		// The view takes the group, the numeric view type from View.getViewTypeInt and the dynamic
		// flag; its type string is then set and it is added to the empty category.
		View newView = View.addNewView(myDynamicQueryName, gObj, bPublicQuery, vTypeInt,
				thisUser, isDynamic); 
		newView.setViewType(myDynamicQueryType);
		View.addViewToCategory(category, newView);

		// The returned id is the only handle the caller receives for the new query.
		return newView.getViewId();

	}



	/**
	 * Update the filter with the selected where condition(s) and the associated 
	 * WHERE condition 
	 */	
	public static void queryApiUpdateWhereClause(FilterBuilder myFilter, Vector theCriteriaList) {

		// Each list element must be an InstanceDefinitionObject, which is unwrapped through
		// getData, or a CriteriaDataObject; any other type throws ClassCastException.
		CriteriaDataObject theCriteriaObject;

		// Criteria are added to the filter in list order, each first switched to its server-side
		// query mode.
		for (int i=0; i<theCriteriaList.size(); i++) {
			Object curEntry = theCriteriaList.elementAt(i);
			if (curEntry instanceof InstanceDefinitionObject) {
				//Take the criteria object from the instance definition.
				InstanceDefinitionObject instaceDef = (InstanceDefinitionObject)curEntry;
				theCriteriaObject = instaceDef.getData();
			} else {
				theCriteriaObject = (CriteriaDataObject)curEntry;
			}

			//set the mode for server side query.
			theCriteriaObject.setServerSideQueryData();

			//Add the criteria to the filter.
			myFilter.addUserCriteriaDataObjects(theCriteriaObject);
		}
	}

	// Doubles single quotes so the value can be embedded in a SQL string literal.
	private static String escapeSql(String value) {
		// null passes through unchanged; it's becomes it''s, which SQL reads back as one quote
		// inside a string literal.
		return value == null ? null : value.replace("'", "''");
	}


}// End of FilterApi.java
