package com.hp.mx.core.querymanager;

import com.hp.mx.core.group.MxGroup;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.DeviceNameDataObject;
import com.hp.mx.core.querymanager.criteria.DeviceObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxDefaultUser;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * A Query (also referred to as a view) is a group whose members are selected by a set of criteria.
 */
public class Query extends MxGroup {


	// ~ Static fields/initializers
	// ---------------------------------------------
	private static final DebugSubsystem DEBUG = new DebugSubsystem(Query.class);

	protected static final String CATEGORY_NAME = "hpmxQuery";
	
	private static final String[] PERSISTENT_ATTRIBUTES = { "Name", "QueryTypeInt" };
	private static final String QUERY_BUNDLE_FILE = "com.hp.mx.core.res.DefaultQueryNames";
		
	private String queryName; 
	private int queryTypeInt;
	private String myCategory;
    private String myCategoryName;
	private QueryType myCategoryType;
	private QueryAccess myQueryAccess;
	private boolean myDynamic;
	private boolean myHidden;
	private List myCriteriaObjectList;
        private FilterBuilder filterBuilder = null;
        
        // The following String constant is used to indicate a Query is a Standard Query (Device View or Cluster View)
        // It is used as the key in the client attributes; for a standard query the value
        // associated with the key is "yes".
        public static final String STANDARD_QUERY = "Standard Query";

	/**
	 * The name to use for a Category when initializing a new Query
	 */
	public static final String INIT_CATEGORY = "** INTERNAL_INIT_CATEGORY **";

    private long lastUsed = 0;


	// ~ Constructors
	// -------------------------------------------------------------

	/**
	 * Construct a new query with no name.
	 */
	public Query() {
		// Passing -1 skips GUID creation and 0 skips setting the query type, so a no-name query
		// gets no GUID and keeps query type int 0.
		this(null, -1, 0);
	}

	/**
	 * This constructor does not call the group super constructor with CATEGORY_NAME and sets
	 * queryName directly, so the group object name and description stay unset.
	 */
	public Query(String name, String queryType) {
		assert name != null;
		assert queryType != null;
		filterBuilder = new FilterBuilder();
		queryName=name;
		setQueryType(queryType);
		setLastUsed();
	}

	/**
	 * Construct a new query with a specific name.
	 *
	 * @param theName
	 */
	public Query(MxGroupName theName, int queryId, int queryType) {
		// Any exception in this block is only logged at debug level, so the object can come out
		// with an empty name and no GUID rather than failing to construct.
		super(theName, CATEGORY_NAME);
		try {
			filterBuilder = new FilterBuilder();
			// use an empty name when none is given
			if (theName == null) {
				queryName = "";
			} else
				queryName = theName.toString();

			// setName runs before the GUID is made, so the GUID can be derived from the object
			// once it carries its name.
			setName(queryName);
			if (queryId != -1) {
				setGUID(MxGUID.getNewInstance(this, queryId));
			}
			setObjectType(OBJECT_TYPE_NODE);
			setSpecificationManner(SPECIFICATION_MANNER_ENUMERATION);

			// only set the query type when one is given
			if (queryType != 0)
				setQueryTypeInt(queryType);

		} catch (Exception e) {
			if (DEBUG.check(9)) {
				DEBUG.log(5, "in MxQuery- error creating MxGUID from name: " + e);
				DEBUG.exception(e);
			}
		}
		setLastUsed();
	}

	/**
	 * Construct a new query with a given name, id and criteria.
	 *
	 * @param name
	 *            the name for this query (view).
	 * @param id
	 *            the ID (GUID) for this query (view).
	 * @param queryType
	 *            the string queryType for this view.
	 * @param criteriaList
	 *            the criteria for this query (view).
	 */
	public Query(String name, int id, String queryType, List criteriaList) {
		assert name != null;
		assert id > 0;
		assert queryType != null;
		assert criteriaList != null;
		filterBuilder = new FilterBuilder();
		// The object ID is built from a GUID with class id 21, the same value getClassID returns;
		// setObjectID also copies the ID's object name into queryName.
		MxGUID aGuid = new MxGUID(id, MXQUERY_CLASS_ID);
		setObjectID(new MxObjectID(aGuid));
		// setName runs after setObjectID, so the explicit name overrides any name taken from the
		// object ID.
		setName(name);
		setQueryType(queryType);
		// The filter builder is created above because setCriteriaList clears and refills its
		// criteria; with a null builder this would fail.
		setCriteriaList(criteriaList);
		setGUID(MxGUID.getNewInstance(this, id));
		setLastUsed();
	}

	/**
	 * Class constructor.
	 *
	 * @param name
	 *            the name to associate with this query
	 * @param queryType
	 *            a string representing the queryType of this query.
	 * @param criteria
	 *            a vector of criteria to associate with this query
	 */
	public Query(String name, String queryType, Vector criteria) {
		assert name != null;
		assert queryType != null;
		assert criteria != null;

		filterBuilder = new FilterBuilder();

		setName(name);
		setQueryType(queryType);
		setLastUsed();
		// Criteria are set last, after setQueryType has already pushed the view type into the
		// filter builder.
		setCriteriaList(criteria);
	}

	/**
	 * Accepts either an InstanceDefinitionObject wrapping a CriteriaDataObject or a bare
	 * CriteriaDataObject; any other type fails the cast with ClassCastException.
	 */
	private void addCriteriaDataObject(Object criteriaObj, Locale loc) {

		InstanceDefinitionObject ido = null;
		CriteriaDataObject cdo = null;

		if (criteriaObj instanceof InstanceDefinitionObject) {
			ido = (InstanceDefinitionObject) criteriaObj;
			cdo = ido.getData();
			// we need to set the criteriaId from the instanceDefinitionObject into the CriteriaDataObject
			int criteriaIdNumber = (new Integer(ido.getCriteria_id())).intValue();
			cdo.setCriteriaId(criteriaIdNumber);

			if (ido.getInclusion()) {
				cdo.setIncludeCriteriaFlag();
			} else {
				cdo.setExcludeCriteriaFlag();
			}

		} else {
			cdo = (CriteriaDataObject) criteriaObj;
		}

		// mark the criteria data as server side query data
		cdo.setServerSideQueryData();
		cdo.setCriteriaDataValues(cdo.getCriteriaDataValues());

		// need to force this criteria value on everyone - regardless of their rights
		// when it gets added to the userCriteria object
		cdo.setForceCriteriaValue(true);

		// resolve any criteria name values to groups here
		try {
			// Values are resolved as the full-rights default user, so group names resolve the same
			// way whoever owns the query; a resolve failure is only logged and the criteria is
			// still added.
			MxUser defaultAdminUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
			cdo.resolveCriteriaValueList(defaultAdminUser, loc);
		} catch (InvalidQueryException e) {
			if (DEBUG.check(9)) {
				DEBUG.log(5, "in Query.addCriteriaDataObject - error resolving criteria values: " + e);
				Thread.dumpStack();
			}
		}

		// add the cdo to the filterBuilder list here as well
		getFilterBuilder().addUserCriteriaDataObjects(cdo);

		// Debug logging for DeviceByNameQueries to show which DeviceObjects are saved
		if (DEBUG.check(20)) {
			DEBUG.log(20, "\n\tInstanceDefinitionObject: " + ido);
			if (cdo instanceof com.hp.mx.core.querymanager.criteria.DeviceNameDataObject) {
				DEBUG.log(20, "\n\tDEVICE BY NAME QUERY BEING SAVED");
				Vector deviceObjectList = ((DeviceNameDataObject) cdo).getSavedObjects();
				DeviceObject devObj = null;
				if (deviceObjectList != null) {
					DEBUG.log(20, "n\tdeviceObjectList: " + deviceObjectList);
					for (int x = 0; x < deviceObjectList.size(); x++) {
						devObj = (DeviceObject) deviceObjectList.elementAt(x);
						DEBUG.log(20, "\tSelected device: " + devObj.getDeviceName() + "(id = " + devObj.getDeviceId() + ", deviceType = "
								+ devObj.getDeviceType() + ")");
					}
				}
			}
		}

	}

	/**
	 * Method to only set the filterBuilder's view type (no criteria manipulation here)
	 */
	protected void setFilterBuilderQueryType() {

		// getByOrdinal may return null for an ordinal with no type (such as 0 after the no-arg
		// constructor), in which case toString throws NullPointerException.
		QueryType queryType = QueryType.getByOrdinal(getQueryTypeInt());
		String queryTypeStr = queryType.toString();

		if (queryTypeStr.equalsIgnoreCase("DeviceViews")) {
			filterBuilder.setViewType(1);
		} else if (queryTypeStr.equalsIgnoreCase("EventViews")) {
			filterBuilder.setViewType(2);
		} else if (queryTypeStr.equalsIgnoreCase("ClusterViews")) {
			filterBuilder.setViewType(3);

		}
	}

	/**
	 * Sets the view type (only necessary to set in filterBuilder) and loads the criteria for the group filter if requested
	 *
	 * @param init
	 *            boolean
	 */
	protected void setUpFilterBuilder(boolean init) {

		QueryType queryType = QueryType.getByOrdinal(getQueryTypeInt());
		String queryTypeStr = queryType.toString();

		if (queryTypeStr.equalsIgnoreCase("DeviceViews")) {
			filterBuilder.setViewType(1);
		} else if (queryTypeStr.equalsIgnoreCase("EventViews")) {
			filterBuilder.setViewType(2);
		} else if (queryTypeStr.equalsIgnoreCase("ClusterViews")) {
			filterBuilder.setViewType(3);
		}

		// load the stored criteria for this query
		if (init) {

			FilterCriteriaLoader filterLoader = new FilterCriteriaLoader();
			filterLoader.loadUsersCriteriaForGroup(getQueryId(), filterBuilder);
		}

		// Set the query's criteria in the query object
		Vector criteriaList = filterBuilder.getUserCriteriaDataObjects();
		// setCriteriaList clears the builder and re-adds each entry, so this relies on the builder
		// handing back a list distinct from its internal one.
		setCriteriaList(criteriaList);

	}

	public void setName(String name) {
		// An invalid name is silently ignored and the previous name is kept.
		try {
			setName(new MxGroupName(name));
		} catch (MxInvalidGroupNameException e) {
		}
	}

	public synchronized void setName(MxGroupName queryName) {
		// Keeps the group object name, queryName and description equal; a null argument throws
		// NullPointerException.
		super.setObjectName(queryName);
		this.queryName = queryName.toString();
		setDescription(this.queryName);
	}

	@Override
	public void setObjectID(MxObjectID queryID) {
		super.setObjectID(queryID);
		if (queryID.getObjectName() != null) {
			queryName = queryID.getObjectName().toString();
			setDescription(queryName);
		}
	}

	public String getName() {
		return queryName;
	}

	public String getDisplayName(Locale curLocale) {
		MxResourceBean theResourceBean = new MxResourceBean(curLocale, QUERY_BUNDLE_FILE);
		return theResourceBean.getDisplayName(queryName);
	}

	public int getQueryId() {
		return getKey();
	}

	/**
	 * Does nothing; the id comes only from getKey.
	 */
	public void setQueryId(int queryId) {
	}

	/**
	 * Only the first type set also becomes the category type; later calls change the query type
	 * but leave the category type as it was.
	 */
	public void setQueryType(String typeName) {
		try {
			QueryType queryType = QueryType.getByLabel(typeName);
			if (null == myCategoryType) {
				myCategoryType = queryType;
			}
			setQueryTypeInt(queryType.getOrdinal());
		} catch (RuntimeException e) {
			// An unknown label is ignored unless assertions are enabled, leaving the query type
			// unchanged.
			assert false;
		}
	}

	public void setQueryTypeInt(int queryTypeInt) {

		this.queryTypeInt = queryTypeInt;

		// The view type codes are DeviceViews 1, EventViews 2, ClusterViews 3; other types leave
		// the builder's view type as it was. An ordinal with no type throws NullPointerException
		// here.
		QueryType queryType = QueryType.getByOrdinal(queryTypeInt);
		String queryTypeStr = queryType.toString();

		// Keep the filterBuilders view type in sync with this queries view type

		if (filterBuilder != null) {
			if (queryTypeStr.equalsIgnoreCase("DeviceViews")) {
				filterBuilder.setViewType(1);
			} else if (queryTypeStr.equalsIgnoreCase("EventViews")) {
				filterBuilder.setViewType(2);
			} else if (queryTypeStr.equalsIgnoreCase("ClusterViews")) {
				filterBuilder.setViewType(3);

			}
		}
	}

	public String getQueryType() {
		String queryTypeStr = null;
		QueryType queryType = QueryType.getByOrdinal(queryTypeInt);
		if (queryType != null) {
			queryTypeStr = queryType.toString();
		}
		return queryTypeStr;
	}

	public int getQueryTypeInt() {
		return queryTypeInt;
	}

	/**
	 * Set this query's category.
	 *
	 * @param category
	 *            the category string to set
	 */
	public void setCategory(String category) {
		myCategory = category;
	}

	/**
	 * Get this query's category.
	 *
	 * @return this query's category, or null if none has been set.
	 */
	public String getCategory() {
		return myCategory;
	}

	/**
	 * Set the query type associated with this query object.
	 *
	 * @param typeName
	 *            the label of the query type to set
	 */
	public void setCategoryType(String typeName) {
		try {
			myCategoryType = QueryType.getByLabel(typeName);
		} catch (RuntimeException e) {
			assert false;
		}
	}

	/**
	 * Get the query type associated with this query object.
	 *
	 * @return this query object's query type.
	 */
	public String getCategoryType() {
		String categoryType = null;
		if (myCategoryType != null) {
			categoryType = myCategoryType.toString();
		}
		return categoryType;
	}

	/**
	 * Set the QueryAccess associated with this query.
	 *
	 * @param queryAccess
	 *            the access right.
	 */
	public void setQueryAccess(QueryAccess queryAccess) {
		myQueryAccess = queryAccess;
	}

	/**
	 * Get the type of access associated with this query.
	 *
	 * @return the type of access associated with this query.
	 */
	public QueryAccess getQueryAccess() {
		return myQueryAccess;
	}

	/**
	 * Add a criteria object.
	 *
	 * @param criteriaObject
	 *            the criteria object to add
	 */
	public void addCriteriaObject(CriteriaDataObject criteriaObject, Locale loc) {
		if (myCriteriaObjectList == null) {
			myCriteriaObjectList = new Vector();
		}
		myCriteriaObjectList.add(criteriaObject);
		addCriteriaDataObject(criteriaObject, loc);
	}

	/**
	 * Remove a criteria object.
	 *
	 * @param criteriaObject
	 *            the criteria object to remove
	 */
	public void removeCriteriaObject(CriteriaDataObject criteriaObject) {
		// Nothing to remove if no criteria were ever set or added; the builder is reloaded from
		// the remaining criteria.
		if (myCriteriaObjectList != null && myCriteriaObjectList.remove(criteriaObject)) {
			setCriteriaList(myCriteriaObjectList);
		}
	}

	/**
	 * Set a list of criteria for this query.
	 *
	 * @param criteriaList
	 *            this query shall have only criteria present in this list.
	 */
	public void setCriteriaList(List criteriaList) {
		myCriteriaObjectList = criteriaList;

		// clear out the old criteriaList in filterBuilder and reload the cdo's
		if (getFilterBuilder() != null) {
			getFilterBuilder().clearUserCriteriaDataObjects();
		}
		// A null list throws NullPointerException here after the builder has already been cleared.
		for (int i = 0; i < myCriteriaObjectList.size(); i++) {
			addCriteriaDataObject(myCriteriaObjectList.get(i), Locale.getDefault());
		}
	}

	/**
	 * Get a list of criteria describing this query.
	 *
	 * @return the criteria list.
	 */
	public List getCriteriaList() {
		return myCriteriaObjectList;
	}

	/**
	 * Set the dynamic flag of this view.
	 *
	 * @param dynamic
	 *            whether or not this query is dynamic.
	 */
	public void setDynamic(boolean dynamic) {
		myDynamic = dynamic;
	}

	/**
	 * Get this query's dynamic flag.
	 *
	 * @return this query's dynamic flag.
	 */
	public boolean isDynamic() {
		return myDynamic;
	}

	/**
	 * Set the name of the category as it appears in the UX.
	 *
	 * @param categoryName
	 *            the name of the category
	 */
	public void setCategoryName(String categoryName) {
		myCategoryName = categoryName;
	}

	/**
	 * Get the name of the category as it appears in the UX.
	 *
	 * @return the category's name.
	 */
	public String getCategoryString() {
		return myCategoryName;
	}

	/**
	 * Set the owner of this query. This isn't currently used.
	 *
	 * @param owner
	 *            this query's associated owner.
	 */
	public void setOwner(MxObjectID owner) {
	}

	/**
	 * Set this query's hidden flag. A hidden query is invisible in the UX.
	 *
	 * @param hidden
	 *            whether or not this query should be visible.
	 */
	public void setHidden(boolean hidden) {
		myHidden = hidden;
	}

	/**
	 *
	 * @return whether or not this query is hidden in the UX.
	 */
	public boolean isHidden() {
		return myHidden;
	}

	/**
	 *
	 * @return the filter builder for this query
	 */
	public FilterBuilder getFilterBuilder() {
		return filterBuilder;
	}

	/**
	 * Set the filter builder for this query.
	 *
	 * @param filtBuild
	 */
	public void setFilterBuilder(FilterBuilder filtBuild) {
		filterBuilder = filtBuild;
	}

	/**
	 * Iterate through the list of criteria and set the forceCriteriaValue field
	 * in each criteriaDataObject contained in the list.
	 * 
	 * @param forceFlag
	 *            - boolean flag to set on each criteriaDataObject in the list.
	 */
	public void setForceCriteriaValue(boolean forceFlag) {

		// Each element is a CriteriaDataObject or an InstanceDefinitionObject wrapping one.
		Iterator iter = myCriteriaObjectList.iterator();
		while (iter.hasNext()) {
			Object criteriaObj = iter.next();
			if (criteriaObj instanceof InstanceDefinitionObject) {
				criteriaObj = ((InstanceDefinitionObject) criteriaObj).getData();
			}
			CriteriaDataObject criteriaDataObject = (CriteriaDataObject) criteriaObj;
			criteriaDataObject.setForceCriteriaValue(forceFlag);
		}
	}

	/**
	 * Sets the indicator for this query to be a Standard Query (Standard Device View or Standard Cluster View)
	 */
	public void setIsStandardQuery(boolean isStandard) {
		if (isStandard) {
			setClientAttribute("Standard Query", "yes");
		} else {
			setClientAttribute("Standard Query", "no");
		}
	}

	/**
	 * Returns whether this query is a Standard Query (Standard Device View or Standard Cluster View)
	 */
	public boolean isStandardQuery() {
		boolean isStandard = false;
		String standardString = getClientAttribute("Standard Query");
		if (standardString != null && standardString.equalsIgnoreCase("yes")) {
			isStandard = true;
		}
		return isStandard;
	}

    public void setLastUsed() {
        lastUsed = System.currentTimeMillis();
    }

    public long getLastUsed() {
        return lastUsed;
    }

    /**
     * Trims the stored name as a side effect; a null name passes, a blank one is rejected.
     */
    public void validate() throws InvalidQueryException {
        if(queryName != null)
         {
             queryName = queryName.trim();
             if(queryName.length() == 0)
             {
                   throw new  InvalidQueryException(InvalidQueryException.INVALID_QUERY_NAME);

             }
         }

    }
	// ~ Methods
	// ----------------------------------------------------------------

	@Override
    public int getClassID() {
		return MXQUERY_CLASS_ID;
	}

	@Override
    public String getClassIndexId() {
		return MXQUERY_CLASS_ID_STR;
	}

	@Override
    public String[] getPersistentAttrs() {
		return PERSISTENT_ATTRIBUTES;
	}

	@Override
    public String getCategoryName() {

		return CATEGORY_NAME;
	}

	/**
	 * Get the additional data in the query.
	 *
	 * @return this query's additional data.
	 */
    public String[] getAdditionalData() {
		// With no additional data a one-element array holding an empty string is returned, never
		// an empty array.
		String[] additionalDataArray = { "" };
		if (myAdditionalData != null) {
			additionalDataArray = (String[]) myAdditionalData.toArray(new String[0]);
		}
		return additionalDataArray;
	}

	/**
	 * Set this query's additional data.
	 *
	 * @param additionalData
	 *            the additional data to set for this query.
	 */
    public void setAdditionalData(String[] additionalData) {
		assert (additionalData != null);
		myAdditionalData.clear();
		for (int i = 0; i < additionalData.length; i++) {
			addAdditionalData(additionalData[i]);
		}
	}

	/**
	 * Any failure building the context is swallowed and null is returned, so callers must check
	 * for null.
	 */
	public synchronized ViewContext openView(boolean bNoAuthFilter) {
        try {
        	ViewContext viewContext = null;
        	if(bNoAuthFilter)
        		viewContext = new ViewContext(this, bNoAuthFilter);
        	else
        		viewContext = new ViewContext(this);
            return viewContext;
        } catch (Exception e) {
            return null;
        }

	}
}
