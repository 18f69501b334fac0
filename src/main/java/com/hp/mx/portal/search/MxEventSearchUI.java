package com.hp.mx.portal.search;

import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaTag;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;
import com.hp.mx.html.tree.MxTreeExpansionModel;
import com.hp.mx.html.tree.MxTreeSelectionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *  Handles menu and other HTML widget content for Search
 */

public class MxEventSearchUI extends MxSearchUI {

	protected Map m_CritDBNameForSysNameMap;
	
	// events view tree criteria specialty
	protected MxTreeSelectionModel m_includeEventTypeSelTree = null;
	protected MxTreeSelectionModel m_excludeEventTypeSelTree = null;
	protected MxTreeExpansionModel m_includeEventTypeExpTree = null;
	protected MxTreeExpansionModel m_excludeEventTypeExpTree = null;

	
	public MxEventSearchUI()
	{
		super();
		// Fixes this search UI to event queries.
		super.setQueryType(QueryType.EVENT);
	}
	
	 /*
	 *Store the specialty selection tree in the search context
	 */
	public void setSelectionTreeModel( String szType, MxTreeSelectionModel model ) {		
		// Any value other than "include" sets the exclude tree.
		if ( szType.equals("include")) {
			m_includeEventTypeSelTree = model;
		} else {
			m_excludeEventTypeSelTree = model; 
		}
	}
	
	public void setExpansionTreeModel( String szType, MxTreeExpansionModel model ) {
		if ( szType.equals("include")) {
			m_includeEventTypeExpTree = model;
		} else {
			m_excludeEventTypeExpTree = model; 
		}
	}
	/**
	 * Writes the html to create a select box of the available criteria.
	 * removal of a criteria changes this list.
	 *
	 */
	public void dumpInitCriteriaListBox(JspWriter out) 
	{
 		try 
 		{
	 		Object oCritName;
	 		Object oCritDBName;
	 		Iterator criteriaIter = m_InitCriteriaNameList.iterator();
	 		int i = 0;
	 		// Output the criteria in a select list
			out.print("<select id='criteria' onClick='javascript:storeClickedCriteria(this);' onChange='updateCompBox(this)'>");  
		
	
	 		while ( criteriaIter.hasNext())
	 		{
	 			oCritName = criteriaIter.next();
	 			// Event criteria are looked up first, then device criteria; names missing from
	 			// both are skipped and do not use up an option index.
	 			oCritDBName = m_CritDBNameForNameMap.get( oCritName );
	 			if (oCritDBName==null)
	 			{
	 				oCritDBName = m_CritDBNameForSysNameMap.get( oCritName );
	 			}
	 			if (oCritDBName!=null)
	 			{
		 			// build a string to dump this index and the value
		 			out.print("<option value='" + i + "' " + "name='" + oCritDBName + "' id='" + oCritDBName + "'");
		 			// The event severity criterion is preselected in the list.
		 			if (oCritDBName.equals("CriteriaByEventSeverity"))
		 			{
		 				out.print(" SELECTED");
		 			}
					out.print(">" + oCritName + "</option>");
		 			i++;
	 			}
	 		}
	 		out.print("</select>");
 		}
 		catch (Throwable e)
 		{
	    	System.out.println("dump criteria list error: " + e);
 		}
   	}
    
    	/**************************************** Protected Methods *******************************************/
	 	/**
 	 	* Sets the criteria masters as class members for easy access to appropriate version
 	 	* 
 	 	* @param  - int filtered, 0 implies use full list, otherwise use filtered list
 	 		*/
 	protected void loadCriteriaLists( int filtered )
 	{
		 	try{
		 		CriteriaDataObjectFactory criteriaFactory = m_queryCtrlr.getCriteriaFactory();	 		
		 		List criteriaList = null;
		 		// Every collection is rebuilt here, so a second call replaces rather than adds to
		 		// the earlier lists.
		 		if (filtered ==0 )
				{
					criteriaList = criteriaFactory.getCriteriaNameListByType( QueryType.EVENT.getOrdinal() );
				}
				// Filter the unsupported criteria out by CoalesecdObject
				else 
				{
					criteriaList = criteriaFactory.getFilteredNameListByTypeFromCoalesced( QueryType.EVENT.getOrdinal());
				}
				m_CritDBNameForNameMap = m_queryCtrlr.getCriteriaTitleTable(criteriaList, m_locale);
		 		Object oCrit;
		 		Object oCritDB;
		 		int i = 0;
		 	 	Iterator criteriaIter = m_CritDBNameForNameMap.keySet().iterator();
		 	 	CriteriaDataObject oCriteria;
		 	 	m_InitCriteriaDBNameList = new ArrayList();
		 	 	m_InitCriteriaNameList = new ArrayList();
		 	 	m_CritNameForDBNameMap = new HashMap();
		 	 	m_CritCoalObjForDBNameMap = new HashMap();
		 	 	m_CritObjForDBNameMap = new HashMap();
		 	 	m_TextCriteriaList = new ArrayList();
		 	 	m_NumericCriteriaList = new ArrayList();
		 	 	
		 	 	while ( criteriaIter.hasNext() ) 
		 	 	{
		 	 		oCrit = criteriaIter.next();
		 	 		oCritDB = m_CritDBNameForNameMap.get( oCrit ); 	
		 	 			
		 	 		m_InitCriteriaNameList.add( oCrit );
		 	 		m_InitCriteriaDBNameList.add( oCritDB );
		 	 		
		 	 		m_CritNameForDBNameMap.put( oCritDB, oCrit );
		 	 		
		 	 		// Each criterion is stored twice: the coalesced form, which search criteria
		 	 		// are cloned from, and the plain form, which getEventTypeTree uses.
		 	 		oCriteria = criteriaFactory.getObjectFromCoalesced( oCritDB.toString() );
		 	 		oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree( oCriteria, m_locale );
		 	 		
		 	 		m_CritCoalObjForDBNameMap.put( oCritDB, oCriteria);
		 	 		
		 	 		oCriteria = criteriaFactory.getObject( oCritDB.toString() );
		 	 		oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree( oCriteria, m_locale );
		 	 		
		 	 		m_CritObjForDBNameMap.put( oCritDB, oCriteria);
		 	 		
		 	 		getComparatorsForCriteria(oCritDB.toString());
		 	 		
		 		}
		 		
		 		// Load the device criteria as well.
		 		if (filtered ==0 )
				{
					criteriaList = criteriaFactory.getCriteriaNameListByType( QueryType.DEVICE.getOrdinal() );
				}
				// Filter the unsupported criteria out by CoalesecdObject
				else 
				{
					criteriaList = criteriaFactory.getFilteredNameListByTypeFromCoalesced( QueryType.DEVICE.getOrdinal());
				}
				// Device criteria are added to the same lists and maps after the event ones; a
				// database name present in both keeps the device entry in the maps.
				m_CritDBNameForSysNameMap = m_queryCtrlr.getCriteriaTitleTable(criteriaList, m_locale);
		 		i = 0;
		 	 	criteriaIter = m_CritDBNameForSysNameMap.keySet().iterator();
		 	 	
		 	 	while ( criteriaIter.hasNext() ) 
		 	 	{
		 	 		oCrit = criteriaIter.next();
		 	 		oCritDB = m_CritDBNameForSysNameMap.get( oCrit );
		 	 		
		 	 		m_InitCriteriaNameList.add( oCrit );
		 	 		m_InitCriteriaDBNameList.add( oCritDB );
		 	 		

		 	 		m_CritNameForDBNameMap.put( oCritDB, oCrit );
		 	 		
		 	 		oCriteria = criteriaFactory.getObjectFromCoalesced( oCritDB.toString() );
		 	 		oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree( oCriteria, m_locale );
		 	 		
		 	 		m_CritCoalObjForDBNameMap.put( oCritDB, oCriteria);
		 	 		
		 	 		oCriteria = criteriaFactory.getObject( oCritDB.toString() );
		 	 		oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree( oCriteria, m_locale );
		 	 		
		 	 		m_CritObjForDBNameMap.put( oCritDB, oCriteria);
		 	 		
		 	 		getComparatorsForCriteria(oCritDB.toString());
		 	 		
		 		}
		 		
		 	}
		 	catch (Throwable e)
			{
		    		// Any failure stops loading partway, leaving the lists partly filled.
		    		System.out.println("load criteria error: " + e);
   			}
	}	
 	
 	public void clearEventTypeTrees()
 	{
 		if(m_includeEventTypeSelTree != null )
 		{
 			m_includeEventTypeSelTree.clearSelection();
 		}
 		
 		if(m_includeEventTypeExpTree != null)
 		{
 			m_includeEventTypeExpTree.clearExpansion();
 		}
 		
 		if(m_excludeEventTypeSelTree != null)
 		{
 			m_excludeEventTypeSelTree.clearSelection();
 		}
 		
 		if(m_excludeEventTypeExpTree != null)
 		{
 			m_excludeEventTypeExpTree.clearExpansion();
 		}
 	}
 	
 	/**
 	 * rips the parameters containing the selection data for the criteria, and builds
 	 * the criteria accordingly.
 	 * - by event type for now
 	 * adds the criteria to the loaded criteria list in the bean.
 	 * parameter names are: 
 	 * EventTypeIncludeTree and EventTypeExcludeTree
 	 */
 	 public void loadSearchCriteria(HttpServletRequest request)
	 {
	 	super.loadSearchCriteria(request);
	 	
	 	if ( m_includeEventTypeSelTree!= null && 
	 	     request.getParameter("EventTypeIncludeTree") != null && 
	 	     !m_includeEventTypeSelTree.isSelectionEmpty()) { // if got a selection in tree and not blank value
			CriteriaDataObject oDummyCriteria;
			
			// The template is cloned so clearing and filling values does not change the shared map
			// entry. This fails if "CriteriaByEventType" was not loaded.
			oDummyCriteria = (CriteriaDataObject) ((CriteriaDataObject) m_CritCoalObjForDBNameMap.get("CriteriaByEventType")).clone();
			oDummyCriteria.clearCriteriaDataValueList();
			oDummyCriteria.setIncludeCriteriaFlag();
			// Add the value ids to the criteria then add it to the list
			setCriteriaValuesFromTree(m_includeEventTypeSelTree,oDummyCriteria);
			// Add to the loaded criteria list
			m_LoadedCriteriaList.add(oDummyCriteria);
		}
		if ( m_excludeEventTypeSelTree!= null && 
		     request.getParameter("EventTypeExcludeTree") != null &&
		     !m_excludeEventTypeSelTree.isSelectionEmpty()) { // if got a selection in tree and not blank value
			CriteriaDataObject oDummyCriteria;
			oDummyCriteria = (CriteriaDataObject) ((CriteriaDataObject) m_CritCoalObjForDBNameMap.get("CriteriaByEventType")).clone();
			oDummyCriteria.clearCriteriaDataValueList();
			oDummyCriteria.setExcludeCriteriaFlag();
			// Add the value ids to the criteria then add it to the list
			setCriteriaValuesFromTree(m_excludeEventTypeSelTree,oDummyCriteria);
			// Add to the loaded criteria list
			m_LoadedCriteriaList.add(oDummyCriteria);
		}
	}
	 
	 public void setCriteriaValuesFromTree(MxTreeSelectionModel model, CriteriaDataObject oCriteria)
	 {
	 	// loop through the selection and set the values into the criteria
		if ( model.isSelectionEmpty() )
			return;
			
		// Remove nodes whose parents in the selection	
		List selectedParents = new ArrayList();
		TreePath[] paths = model.getSelectionPaths();
		TreeNode node;
		TreePath path;
		TreeNode selectedNode;
		MxTag tag = null;
		String tagId = "";
		Object oUserObject = null;
		
		// A node whose parent has all children selected adds the parent's id once, not each child;
		// a parent partly selected adds only the selected children. A node without a user object
		// adds "".
		for ( int i = 0 ; i < paths.length ; i++ ) {
			path = paths[i];
			selectedNode = (TreeNode) path.getLastPathComponent();
			node = selectedNode.getParent();
			if ( !selectedParents.contains(node) ) { // Parent is not part of selection
				if ( !model.areAllChildrenSelected(node) ) { // Parent is only partially selected, so add the node itself
					oUserObject = ((DefaultMutableTreeNode)selectedNode).getUserObject();
					tag = null;
					tagId = "";
					if ( oUserObject != null ) {
						tag = (MxTag) oUserObject;
						tagId = tag.getAttr( "id" );
					}
					oCriteria.addCriteriaValue(tagId);
				} else { // if all children are selected then add the parent to the selected parent list
					selectedParents.add( node );
					oUserObject = ((DefaultMutableTreeNode)node).getUserObject();
					tag = null;
					tagId = "";
					if ( oUserObject != null ) {
						tag = (MxTag) oUserObject;
						tagId = tag.getAttr( "id" );
					}
					oCriteria.addCriteriaValue(tagId);
				}
			}
		}		
	 }
	 
	 /**
	  * sets the selection for the event type tree if the search context has a list of event types set
	  * use boolean variable to handle if being called for include or exclude tree
	  */
	  public void setEventTypeTreeSelections ( TreeModel treeModel, boolean bIsInclude) {
	  	String szTagId;
	  	TreePath path;
	  	TreeNode node;
	  	Iterator tagIter;
	  	
	  	// Each saved tag id must exist in treeModel; getPathFromId returning null would end the
	  	// method with an exception.
	  	if ( bIsInclude && m_includeEventTypeSelTree != null && !m_includeEventTypeTagList.isEmpty() ) {
	  		
	  		tagIter = m_includeEventTypeTagList.iterator();
	  		path = null;
	  		node = null;
	  		szTagId = "";
	  		
	  		while( tagIter.hasNext() ) {
	  			szTagId = (tagIter.next()).toString();
	  			path = MxTreeUtil.getPathFromId( treeModel , szTagId );
	  			node = (TreeNode)path.getLastPathComponent();
	  			// A parent id selects the parent and all direct children; deeper levels are not
	  			// visited.
	  			if ( node.getChildCount() > 0 ) { // if has child nodes then mark the parent selected and select each child
	  				m_includeEventTypeSelTree.setSelectionState( node, "1" );
	  				TreePath childPath = null;
	  				for ( int i = 0 ; i < node.getChildCount() ; i ++ ) {
	  					childPath = MxTreeUtil.getPathFromNode( node.getChildAt(i) );
	  					m_includeEventTypeSelTree.addSelectionPath( childPath );
	  				}
	  			} else {
	  				m_includeEventTypeSelTree.addSelectionPath( path );
	  			}	  			
	  		}
	  	} else { // Exclude tree
	  		if ( !bIsInclude && m_excludeEventTypeSelTree != null && !m_excludeEventTypeTagList.isEmpty() ) {
	  		
		  		tagIter = m_excludeEventTypeTagList.iterator();
		  		szTagId = "";
		  		path = null;
		  		node = null;
		  		
		  		while( tagIter.hasNext() ) {
		  			szTagId = (tagIter.next()).toString();
		  			path = MxTreeUtil.getPathFromId( treeModel , szTagId );
		  			node = (TreeNode)path.getLastPathComponent();
		  			if ( node.getChildCount() > 0 ) { // if has child nodes then mark the parent selected and select each child
		  				m_excludeEventTypeSelTree.setSelectionState( node, "1" );
		  				TreePath childPath = null;
		  				for ( int i = 0 ; i < node.getChildCount() ; i ++ ) {
		  					childPath = MxTreeUtil.getPathFromNode( node.getChildAt(i) );
		  					m_excludeEventTypeSelTree.addSelectionPath( childPath );
		  				}
		  			} else {
		  				m_excludeEventTypeSelTree.addSelectionPath( path );
		  			}	  			
		  		}
	  		}
	  	}	
	  }
	 /**
	  * Tries to save a search and returns the saved search's query id. 
	  * If the search is invalid we return 0, on any other error we return -1
	  */ 
	 public int eventsForNodeSearch(HttpServletRequest request)
	 {
	 	// Returns the new query id, 0 when the query is rejected as invalid, and -1 on any other
	 	// failure, including criteria that are not loaded.
	 	int queryId = -1;
	 	try {

			String sNodeName = request.getParameter("nodeName");
			// manually construct the query in a search context
			
			String sCriteria = "CriteriaByName";
			
			// The node name is wrapped in a clone of the coalesced "CriteriaByName" criterion.
			CriteriaDataObject oCriteria = (CriteriaDataObject) ((CriteriaDataObject) m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
	 		oCriteria.clearCriteriaDataValueList();
			oCriteria.addCriteriaValue(sNodeName);
					
	 		Query newQuery = new Query("Dynamic" , QueryType.EVENT.toString());
	 	
	 		// Dynamic queries don't stay in the user queries.
	 		newQuery.setDynamic(true);
			
			newQuery.addCriteriaObject(oCriteria, m_locale);
			
			try {
	 			queryId = m_queryCtrlr.addQuery( newQuery, m_locale );
	 			
	 	 	} catch ( InvalidQueryException e ) {
		     	System.out.println("save search error: " + e);

		 		m_InvalidValueMsg = e.getValue();
		 		return 0;
		 	}
		 	
		}
		catch (Throwable e) {
	    	System.out.println("Output error: " + e);
		}
 		return queryId;
	}
	
	
	
	/**
	 * Returns the tree model for the event type tree, or null if the criteria are not loaded.
	 */
	 public TreeNode getEventTypeTree()
	 {
 	 	if (m_CritObjForDBNameMap == null)
 	 	{
 	 		return null;
 	 	}
 	 	DefaultMutableTreeNode eventTypeTreeRoot = new DefaultMutableTreeNode();
		// create a clone of the list of supported event types
	 	CriteriaDataObject oEventTypeCriteria = (CriteriaDataObject) m_CritObjForDBNameMap.get( "CriteriaByEventType" );
		// The selection tree is cloned into a new root so sorting does not reorder the criterion's
		// own tree.
		oEventTypeCriteria.setCriteriaValueSelectionTree( m_locale );
		MxTreeUtil.cloneTree(oEventTypeCriteria.getCriteriaValueSelectionTree(), eventTypeTreeRoot);
	 	// sort it all
		MxTreeUtil.sortTree( eventTypeTreeRoot , m_locale );
		return eventTypeTreeRoot;
	 }

	/**
	 * replaces the criteria tag of each node of the tree with an MxTag holding its label and id
	 */
	public void setEventTypeTags( DefaultMutableTreeNode node )
	{
		// Every node must hold a CriteriaTag; recursion stops at the leaves.
		CriteriaTag critTag = (CriteriaTag)node.getUserObject();
		String szId = critTag.getID();
		String szLabel = critTag.getLabel();
					
		MxTag tag = new MxDefaultTag();
			
		tag.setAttr( "label" , szLabel );
		tag.setAttr( "id" , szId );
				
		node.setUserObject( tag );
		for ( int i = 0 ; i < node.getChildCount() ; i++ ) {
			setEventTypeTags( (DefaultMutableTreeNode) node.getChildAt(i) );
		}	
	}
	 
}
