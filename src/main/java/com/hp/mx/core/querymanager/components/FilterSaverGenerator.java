/*
 * Saves a filter, made of a View, its GroupObject and the group's user criteria, from a request
 * whose parameter set holds a FilterInfoObject at index 0 followed by InstanceDefinitionObjects.
 * determineOutputState decides whether the request creates a new view or updates an existing one,
 * and rejects names that duplicate another view and categories that do not exist. It then rebuilds
 * the group's criteria from the request, stores them through a lazily created FilterCriteriaLoader
 * and, for client requests, fires a FilterSaveResponse reply. setEvent prepares a client request,
 * while createViewApi marks the request as coming from the API and runs the save at once. Error
 * replies are built by postedFilterSaveError from a localized resource bundle.
 */
package com.hp.mx.core.querymanager.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.FilterCriteriaLoader;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.DeviceNameDataObject;
import com.hp.mx.core.querymanager.criteria.DeviceObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.applet.querywizard.FilterInfoObject;
import com.hp.mx.portal.applet.querywizard.SaveMessageDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FilterSaverGenerator extends ManagementAutomatableAdapter {

    static DebugSubsystem myDebugLevel = new DebugSubsystem(FilterSaverGenerator.class);
    static final long serialVersionUID = -8793179631848390506L;

    /**
     * Error codes for postedFilterSaveError; each selects a message id and a pair of bundle keys,
     * and any unknown code is handled like SAVE_QUERY_ERROR.
     */
    static final int SAVE_QUERY_ERROR = 1;
    static final int SAVE_QUERY_DELETED = 2;
    static final int SAVE_QUERY_DUPLICATED = 3;
    static final int SAVE_QUERY_CATEGORY_INVALID = 4;
	/**
	 * Loaded on the first duplicate-name error with the sessionLocale of that call, then kept for
	 * later calls.
	 */
	ResourceBundle rbTranslatedText = null;

    FilterCriteriaLoader myFilterLoader = null;

    transient NetAutomationEventRequest event;
    /**
     * True when the current request came through createViewApi and cleared by setEvent; it
     * suppresses the success and generic error replies and lets a same-named view be overwritten.
     */
    boolean wasFromInitApi = false;

    /**
     * Id of the last view this component created, read through getLastAddedViewId; edits of
     * existing views leave it unchanged.
     */
    int lastViewId = 0;

    /**
     * Locale of the current request's session, set at the start of each save and used by the error
     * helpers and for a new view's display name.
     */
    Locale sessionLocale; 

    public void start() {
	super.start();
    }

    public void stop() {
	super.stop();
    }


    public String ComponentName() {
	return new String("FilterSaverGenerator");
    }

    public void setEvent(NetAutomationEventRequest aEvent) { 
	this.event = aEvent; 
	wasFromInitApi = false;
    }

    public int getLastAddedViewId() { return lastViewId; }


    public void destroy () {}

    /**
     * Entry point for API callers: stores the request, flags it as API-originated and returns the
     * save's success flag.
     */
    public boolean createViewApi(NetAutomationEventRequest aEvent) { 
	this.event = aEvent; 
	wasFromInitApi = true;
	
	return determineOutputState(true);
    }
    

    public boolean determineOutputState(boolean lastCondition) {

	DebugOutput.log(myDebugLevel, 10, "\n\t============================================");
	DebugOutput.log(myDebugLevel, 10, "\tCONSTRUCTION FilterSaverGenerator [begin]");
	DebugOutput.log(myDebugLevel, 10, "\t============================================");	

	// Created once and reused for every later save by this component.
	if(myFilterLoader == null)
	    myFilterLoader = new FilterCriteriaLoader();


		View duplicateView = null;
	
	boolean newFilter = false;
	boolean edited = false;

	// Element 0 must be a FilterInfoObject and elements 1 onward InstanceDefinitionObjects, one
	// per criterion; a wrong type ends in the catch below.
	Vector returnVector = (Vector)event.getParameterSet();

	MxUser user = null;
	String name = "";
	String language = "en";
	// Without a session or user the save goes on with a null user, an empty name, "en" and the JVM
	// default locale.
	try {
	    UserSession session = event.getSession();
	    user = session.getUser();
	    name = user.getNameString();
	    sessionLocale = session.getSessionsLocale();
	    language = session.getLanguage();
		
	} catch (Exception sessionEx) {
	    user = null;
	    name = "";
	    language = "en";	
		sessionLocale = Locale.getDefault();
	}		

	View theView = null;
	try {

	    	
	    FilterInfoObject fInfoObj = (FilterInfoObject)returnVector.elementAt(0);
	    
	    String filterName = fInfoObj.getFilterName();
		// Names are checked for duplicates and stored in this transformed back-end form, not as
		// typed.
		String backEndName = InvalidCharCheck.transformIn(filterName);

	    String viewId = fInfoObj.getViewId();
	    String category = fInfoObj.getCatagory();
	    String publicId = fInfoObj.getPublicId();
	    int viewType = fInfoObj.getViewType();
	    boolean isPublic = false;
	    String instanceId = null;
	    String viewTypeString = fInfoObj.getViewTypeString();
	    
	    // The literal string "null" means the client did not send a type, so it is looked up from
	    // the view tree by view id, or by category when the id is "0".
	    if(viewTypeString.equals("null")) {
		viewTypeString = getViewType(viewId, category,user);
	    }
	    
	    boolean error = false;
	    

	    // "NULL", "0" or the id of a view that no longer exists all mean a new view, with viewId
	    // normalized to "0". Only new views take their visibility from publicId, where anything
	    // but "private" is public; existing views keep their own visibility.
	    if(viewId.equals("NULL"))
	    {
		//we are saving a new view
		newFilter = true;
		viewId="0";
		if(publicId.equals("private"))
		{
		    isPublic = false;
		}
		else
		{
		    isPublic = true;
		}
	    }
	    else if(viewId.equals("0"))
	    {
		//we are saving a new view
		newFilter = true;
		if(publicId.equals("private"))
		{
		    isPublic = false;
		}
		else
		{
		    isPublic = true;
		}
	    }
	    else
	    {
		// editing a view or saving as new
		newFilter = false;


		// A non-numeric id throws NumberFormatException here, which the outer catch turns into a
		// SAVE_QUERY_ERROR.
		theView = View.getView(new Integer(viewId).intValue());
		
		if (theView == null) {
		    // the view no longer exists, so it is saved as a new one
		    newFilter = true;
		    viewId="0";
		    if(publicId.equals("private"))
		    {
			isPublic = false;
		    }
		    else
		    {
			isPublic = true;
		    }
		}
		else {
		    isPublic = theView.getIsPublic();
		}
	    }

	    if(myDebugLevel.check(20)) {
		System.out.println("\tUser Name      = " + name);	
		System.out.println("\tlanguage       = " + language);
		System.out.println("\tfilterName     = " + filterName);
		System.out.println("\tbackEndName    = " + backEndName);
		System.out.println("\tviewId         = " + viewId);	
		System.out.println("\tcategory       = " + category);
		System.out.println("\tpublicId       = " + publicId);
		System.out.println("\tviewType       = " + viewType);
		System.out.println("\tisPublic       = " + isPublic);
		System.out.println("\tviewTypeString = " + viewTypeString);
	    }				

	    // Looks for another view with the same back-end name and visibility for this user and
	    // locale.
	    duplicateView = View.checkDuplicateView(backEndName, isPublic, user, sessionLocale); 
		
		/* then we check to see if the name is a duplicate */
		if (wasFromInitApi && duplicateView != null) {
			viewId = "" + duplicateView.getViewId();
			theView = duplicateView;
			newFilter = false;
			myDebugLevel.log(5,"Note got duplicate view for init, will update with new data: '"+backEndName+"'");
		}
		// Example: editing view 12 under a name already used by view 40 fails, while keeping view
		// 12's own name finds view 12 itself and continues.
		if(duplicateView != null) {
			//we are not saving a new view and the name is being changed
			//to a name that duplicates an existing view.
			if (newFilter) {
		    	duplicateQueryNameError(duplicateView, language);
		    	return false;
			}
			if(theView.getViewId() != duplicateView.getViewId())
			{
		    	duplicateQueryNameError(duplicateView, language);
		    	return false;
			}
		}

	     // A missing category is taken from the view's parent node in the view tree, and becomes
	     // "" when none is found, before the validation below.
	     if (category == null) {
	    	// try to work it out from viewId
	    	ViewCategory theViewCategory = getViewCategoryFromView(viewId, user);
	    	category = (theViewCategory == null) ? null : theViewCategory.getViewName();
	    	if (category == null) category = "";
	    }
	    // Validate category
	    ViewCategory catCheck = ViewCategory.getCategory(category);
	    // Checked before any group or view is written; this reply is sent for API saves too.
	    if (catCheck == null) {
	        invalidCategoryError(category, isPublic, user, sessionLocale);
	        return false;
	    }
			
	    GroupObject gObj = null;
	    int newViewIdNum = 0;
	    View newView = null;

	    int groupId;	
	    // New view path: creates the group, the view and its category membership, then records the
	    // new id in viewId and lastViewId.
	    if(viewId.equals("NULL") || viewId.equals("0"))
	    {
		DebugOutput.log(myDebugLevel, 10, "\t[This is a new query]");
		
		gObj = GroupObject.addGroup(backEndName, null, user, false, viewTypeString);
		groupId = gObj.getId();
		newView = View.addNewView(backEndName, gObj, isPublic, viewType, user);
	    	newView.setViewsCategory(ViewCategory.getCategory(category));		
		View.addViewToCategory(category, newView);
		newViewIdNum = newView.getViewId();
		viewId = (new Integer(newViewIdNum)).toString();
		lastViewId = newViewIdNum;		
	    }
	    else
	    {
		DebugOutput.log(myDebugLevel, 10, "\t[This query already exists and is being modified]");
		
		// Edit path: the group and view are renamed in place. The category comes from the view
		// tree, not the request, so an edited view stays in its current category.
		groupId = theView.getGroupId();
		gObj = theView.getGroup();


		gObj.setName(backEndName);

		gObj.update();
		
		//NOTE Must do this here in case the name of
		//the query is being edited
		ViewCategory theViewCategory = getViewCategoryFromView(viewId,user);
		View.removeViewFromCategory(theViewCategory, theView);


		theView.updateViewName(backEndName);
		theView.update();
		//re-add the view to the category - could be a new name etc.
		View.addViewToCategory(theViewCategory.getViewName(), theView);


		edited = true;
	    }		


	    // Clearing first makes the saved filter hold exactly the criteria in this request,
	    // dropping any the user removed.
	    gObj.getFilterBuilder().clearUserCriteriaDataObjects();
	    for(int i=1; i< returnVector.size(); i++)
	    {

		InstanceDefinitionObject defObj = (InstanceDefinitionObject)returnVector.elementAt(i);
		
		// Criteria ids arrive as strings and are parsed to ints; a non-numeric id fails the whole
		// save through the outer catch.
		int criteriaIdNumber = (new Integer(defObj.getCriteria_id())).intValue();
		CriteriaDataObject cdo = defObj.getData();		
		cdo.setCriteriaId(criteriaIdNumber); 
		cdo.setServerSideQueryData(); //prepares the server side Loader 
		if(defObj.getInclusion() == true) {
		    cdo.setIncludeCriteriaFlag();
		}
		else {
		    cdo.setExcludeCriteriaFlag();
		}

		//this is needed to ready the query's data objects for execution
		cdo.setCriteriaDataValues(cdo.getCriteriaDataValues());
				
		gObj.getFilterBuilder().addUserCriteriaDataObjects(cdo);
		
		if(myDebugLevel.check(20)) {
		    myDebugLevel.log(20, "\n\tInstanceDefinitionObject: " + defObj);
		    if (cdo instanceof DeviceNameDataObject) {

			myDebugLevel.log(20, "\n\tDEVICE BY NAME QUERY BEING SAVED");
			
			// Dump what object types are saved in here
			Vector deviceObjectList = ((DeviceNameDataObject)cdo).getSavedObjects();
			DeviceObject devObj = null;
			if(deviceObjectList!=null) {
			    myDebugLevel.log(20, "n\tdeviceObjectList: " + deviceObjectList);
			    for(int x = 0; x< deviceObjectList.size(); x++) {
				devObj = (DeviceObject)deviceObjectList.elementAt(x);
				myDebugLevel.log(20, "\tSelected device: " + devObj.getDeviceName() + "(id = " + devObj.getDeviceId() +", deviceType = " + devObj.getDeviceType() + ")");
			    }
			}
		    }
		}
	    }
	    
	    /* now save the filter info in the DB */
	    myFilterLoader.saveUsersCriteriaForGroup(groupId, gObj.getFilterBuilder());
	    
	    
	    if(myDebugLevel.check(25)) {
		FilterBuilder fb = gObj.getFilterBuilder();
		myDebugLevel.log(25, "\nQUERY:\n=====\n" + fb.toString() + "\n\n");
	    }

	    // API saves report success only through the return value.
	    if(!wasFromInitApi) {
		SaveMessageDataObject dO = new SaveMessageDataObject("saved_OK");

		NetAutomationEvent nae = 
		    new NetAutomationEventReply (this,
						 "compaq.Filter.FilterSaveResponse",
						 dO, event, null);
		
		DebugOutput.log(myDebugLevel, 25, "Query Saved!");

		// Only new views get a data model: the new view id followed by its display name in the
		// session locale. Edits send just the "saved_OK" id.
		if (newView != null) {
		    Vector dataToSendBackToClient = new Vector(1);
		    dataToSendBackToClient.addElement(new Integer(newViewIdNum));
		    dataToSendBackToClient.addElement(new String(newView.getDisplayName(sessionLocale)));

		    dO.setDataModel(dataToSendBackToClient);
		

		    DebugOutput.log(myDebugLevel, 25, "\tNew View ID Number (newViewIdNum) = " + newViewIdNum);
		    DebugOutput.log(myDebugLevel, 25, "\tName = " + newView.getDisplayName(sessionLocale));
		}
		InterconnectEngine.maEngine.fireEvent(nae);
		DebugOutput.log(myDebugLevel, 15, "Firing save event from FilterSaverGenerator.determineOutputState()" );
	    }

	} catch (Exception e) {
	    // Any failure ends the save with false, and only client requests get the generic error
	    // reply; steps already done before the failure stay in place.
	    myDebugLevel.log(5, e.getMessage());
	    myDebugLevel.exception(e);
	    if (!wasFromInitApi) {
		postedFilterSaveError(SAVE_QUERY_ERROR, null, event);
	    }
	    return false;
	}

	DebugOutput.log(myDebugLevel, 10, "\n\t============================================");
	DebugOutput.log(myDebugLevel, 10, "\tCONSTRUCTION FilterSaverGenerator [end]");
	DebugOutput.log(myDebugLevel, 10, "\t============================================");	
	
	return true;
    }

    /**
     * Walks the whole view tree depth-first to the node whose View has the given id, then returns
     * that node's parent object if it is a ViewCategory. Returns null when the view is not in the
     * tree or its parent holds something else.
     */
    public ViewCategory getViewCategoryFromView(String viewId, MxUser user)
    {
	int viewIdInt =  new Integer(viewId);
	View.getView(viewIdInt);


	DefaultTreeModel treeModel = View.allViewsTree();
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();

    	Enumeration nodeEnum = root.depthFirstEnumeration();
    	boolean found = false;
    	DefaultMutableTreeNode tempNode;
		View tempView;
    	Object tempObject;

    	DefaultMutableTreeNode foundNode = null;

    	while((nodeEnum.hasMoreElements() == true) && (found == false)) {
			tempNode = (DefaultMutableTreeNode)nodeEnum.nextElement();
	    	tempObject = tempNode.getUserObject();
	    	if(tempObject instanceof View) {
				tempView = (View)tempObject;
				if(viewIdInt == tempView.getViewId()) {
		    		found = true;
		    		foundNode = tempNode;
				}
	    	}
		}
    	if (found)
    	{
    		tempNode = (DefaultMutableTreeNode)foundNode.getParent();
            tempObject = tempNode.getUserObject();

            	if(tempObject instanceof ViewCategory) {
                return (ViewCategory)tempObject;
            		}
            else {
			return null;
            		}
    	}

    	return null;
    }      
    		

    /**
     * Returns the name of the top-level category above a view, or above the category named by
     * category when viewId is "0". It finds the matching node depth-first, then climbs toward the
     * root, keeping the node just below it. Example: a view under a sub-category of top-level
     * category A ends with pastNode on A's node and returns A's name; a top-level category matched
     * directly returns its own name.
     */
    public String getViewType(String viewId, String category, MxUser user) {
	DefaultTreeModel tm = View.allViewsTree();
	DefaultMutableTreeNode root = (DefaultMutableTreeNode)tm.getRoot();
	
	Enumeration treeEnum = root.depthFirstEnumeration();
	boolean found = false;
	DefaultMutableTreeNode pastNode = null;
	DefaultMutableTreeNode tempNode;
	Object tempObject;
	DefaultMutableTreeNode currNode = null;
	
	if(!viewId.equals("0")) {
	    int viewIdInt =  new Integer(viewId).intValue();

	    while((treeEnum.hasMoreElements() == true) && (found == false))
		{
		    tempNode = (DefaultMutableTreeNode)treeEnum.nextElement();
		    tempObject = tempNode.getUserObject();
		    if(tempObject instanceof View) {
			View tempView =(View)tempObject;
			if(viewIdInt == tempView.getViewId()) {
			    found = true;
			    currNode = tempNode;
			}
		    }
		}
		}else {
	    
	    //viewId == 0 so the view our looking for is a category
	    while((treeEnum.hasMoreElements() == true) && (found == false))
		{
		    tempNode = (DefaultMutableTreeNode)treeEnum.nextElement();
		    tempObject = tempNode.getUserObject();
		    if(tempObject instanceof ViewCategory) {
			ViewCategory tempViewCategory = (ViewCategory)tempObject;
			if(category.equals(tempViewCategory.getViewName())) {
				found = true;
				currNode = tempNode;
				}
		    }
		}
	}

	// The climb needs a matched node; when the loop stops, pastNode is the root's child on the
	// path and must hold a ViewCategory.
	while(!currNode.isRoot()) {
	    pastNode = currNode;
	    currNode = ((DefaultMutableTreeNode)currNode.getParent());
	}

	    ViewCategory vCat = (ViewCategory)pastNode.getUserObject();
	    return vCat.getViewName();
    }


	/**
	 * Picks the hot-link, public or private wording, prefixes the quoted view name and sends a
	 * SAVE_QUERY_DUPLICATED reply. If the bundle cannot be loaded, the error is only logged and no
	 * reply is sent.
	 */
	private void duplicateQueryNameError(View duplicateView, String language) {
		if (rbTranslatedText == null) {
			try {
				rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.core.querymanager.components.FilterSaverGenerator", sessionLocale);
			}
			catch (MissingResourceException e) {
				myDebugLevel.exception(e);
				DebugOutput.log(myDebugLevel, 5, "\nERROR IN FilterSaverGenerator - Could not get ResourceBundle containing translated text! \n"+e);
				return;
			}
		}
		String message;
		if (duplicateView.isHotLinkView()) {
			message = rbTranslatedText.getString("filterDupNameHotLink");
		}
		else if(duplicateView.getIsPublic()) {
			message = rbTranslatedText.getString("filterDupeNamePublic");
		}else {
			message = rbTranslatedText.getString("filterDupeNamePrivate");
		}

		message = "'"+duplicateView.getViewName()+"' "+message;
		postedFilterSaveError(SAVE_QUERY_DUPLICATED, message, event);
	}
	
	/**
	 * Reports the category by its display name in the given locale rather than its internal name.
	 */
	private void invalidCategoryError(String category, boolean isPublic, MxUser user, Locale sessionLocale) {
		String categoryName = ViewCategory.getDisplayName(category, sessionLocale);
		postedFilterSaveError(SAVE_QUERY_CATEGORY_INVALID, categoryName, event);
	}

	/**
	 * Static, so it can report a save error for any request. It loads the bundle for that
	 * request's session locale and builds a vector of title then message. That vector goes out as
	 * a FilterSaveResponse whose data object carries the message id.
	 */
	public static void postedFilterSaveError(int errId, String errMsg, NetAutomationEventRequest event) {
		UserSession session = event.getSession();
		Locale sessionLocale = session.getSessionsLocale();
		ResourceBundle textBundle = null;
		try {
			textBundle = ResourceBundle.getBundle("com.hp.mx.core.querymanager.components.FilterSaverGenerator", sessionLocale);
		}
		catch (MissingResourceException e) {
			DebugOutput.log(myDebugLevel, 5, "\nERROR IN FilterSaverGenerator - Could not get ResourceBundle containing translated text! \n"+e);
		}

		Vector messages = new Vector(2);
		String messageStr = "";
		String messageId = null;
		// Deleted and invalid-category errors put the quoted errMsg before the fixed text, while
		// duplicate and generic errors put errMsg on its own line above it. Example:
		// SAVE_QUERY_CATEGORY_INVALID with "Servers" gives the title, then "'Servers' " joined to
		// the category message.
		switch(errId) {
		case SAVE_QUERY_DELETED:
			messageId = "SaveQueryDeleted";
			messages.addElement(textBundle.getString("filterNameDeletedTitle"));
			if (errMsg != null) { messageStr = "'"+errMsg+"' "; }
			messages.addElement(messageStr+textBundle.getString("filterNameDeleted"));
			break;

		case SAVE_QUERY_DUPLICATED:
			messageId = "dupQueryError";
			messages.addElement(textBundle.getString("filterDupeNameTitle"));
			if (errMsg != null) { messages.addElement(errMsg+"\n"+textBundle.getString("filterDupeNameAction")); }
			else { messages.addElement(textBundle.getString("filterDupeNameAction")); }
			break;
			
		case SAVE_QUERY_CATEGORY_INVALID:
			messageId = "invalidCategoryError";
			messages.addElement(textBundle.getString("filterNonexistentCategoryTitle"));
			if (errMsg != null) { messageStr = "'"+errMsg+"' "; }
            messages.addElement(messageStr+textBundle.getString("filterNonexistentCategoryMsg"));
            break;

		case SAVE_QUERY_ERROR:
		default:
			messageId = "SaveQueryError";
			messages.addElement(textBundle.getString("filterSaveErrorTitle"));
			if (errMsg != null) { messages.addElement(errMsg+"\n"+textBundle.getString("filterSaveError")); }
			else { messages.addElement(textBundle.getString("filterSaveError")); }
			break;
		}
		
		SaveMessageDataObject dO = new SaveMessageDataObject(messageId);

        	dO.setDataModel(messages);
		// The method is static and has no component instance, so a new Object serves as the event
		// source.
		NetAutomationEvent nae =
			new NetAutomationEventReply(new Object(),
						"compaq.Filter.FilterSaveResponse",
						dO, event, null);
		InterconnectEngine.maEngine.fireEvent(nae);
		DebugOutput.log(myDebugLevel, 5, "FilterSaverGenerator.postedFilterSaveError Firing error event "+messageId);
	}
}
