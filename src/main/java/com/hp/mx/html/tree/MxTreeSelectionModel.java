package com.hp.mx.html.tree;

import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MxTreeSelectionModel extends DefaultTreeSelectionModel
{
	/**
	 * Extended modes layered on DISCONTIGUOUS_TREE_SELECTION; callers must pass these exact
	 * constants because they are matched with ==.
	 */
	public static final String MULTI_CONTAINER_SELECTION = "multi_container_selection";
	public static final String COMPLEX_MULTI_SELECTION = "complex_multi_select";
	
	/**
	 * Per-node states kept in the two maps: -1 disabled, 0 deselected, 1 the node itself selected,
	 * 2 only its contents selected, 3 both the node and its contents selected.
	 */
	public static final String MXTREE_DISABLED = "-1";
	public static final String MXTREE_DESELECTED = "0";
	public static final String MXTREE_SELECTED = "1";
	public static final String MXTREE_CONTENTS_SELECTED = "2";
	public static final String MXTREE_BOTH_SELECTED = "3";
	
	protected boolean m_bFirstTime = true;
	protected String m_extendedSelectionMode = "";
	
	// selection states for paths
	//
	protected HashMap m_selectionStateForPath = new HashMap();
	/**
	 * Keyed by the id from MxTreeUtil.getNodeIdForNode and written in step with
	 * m_selectionStateForPath, so both maps hold the same states except where clearAllChildren
	 * disables children.
	 */
	protected HashMap m_selectionStateForId = new HashMap();
	
	/**
	 * Accepts either a standard mode as its decimal string (e.g.
	 * String.valueOf(SINGLE_TREE_SELECTION)) or one of the extended constants; any other value
	 * leaves the mode unchanged. Choosing a standard mode does not reset m_extendedSelectionMode.
	 */
	public void setSelectionMode(String selectionMode) {

		if ( String.valueOf(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION).equals(selectionMode) )
			super.setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);

		else if ( String.valueOf(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION).equals(selectionMode) )
			super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		else if ( String.valueOf(TreeSelectionModel.SINGLE_TREE_SELECTION).equals(selectionMode) )
			super.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		else if ( selectionMode == MULTI_CONTAINER_SELECTION )
		{
			super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			m_extendedSelectionMode = MULTI_CONTAINER_SELECTION;
		}
		else if ( selectionMode == COMPLEX_MULTI_SELECTION )
		{
			super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			m_extendedSelectionMode = COMPLEX_MULTI_SELECTION;
		}
	}
	
	public void clearSelection() {
		
		// Reference comparison against the empty literal: the maps are cleared only after one of
		// the two extended modes was set, since m_extendedSelectionMode is otherwise still the
		// initial "" literal.
		if ( m_extendedSelectionMode != "" ) {

			m_selectionStateForPath.clear();
			m_selectionStateForId.clear();
			super.clearSelection();
		}
		else
			super.clearSelection();
	}
	
	public void setExtendedSelectionMode(String selectionMode) {

		if ( String.valueOf(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION).equals(selectionMode) )
			super.setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);

		else if ( String.valueOf(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION).equals(selectionMode) )
			super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		else if ( String.valueOf(TreeSelectionModel.SINGLE_TREE_SELECTION).equals(selectionMode) )
			super.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		else if ( selectionMode == MULTI_CONTAINER_SELECTION )
		{
			super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			m_extendedSelectionMode = MULTI_CONTAINER_SELECTION;
		}
		else if ( selectionMode == COMPLEX_MULTI_SELECTION )
		{
			super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			m_extendedSelectionMode = COMPLEX_MULTI_SELECTION;
		}
	}
	
	public String getExtendedSelectionMode()
	{
		return ( m_extendedSelectionMode );
	}
	
	/**
	 * Returns one of the state strings; a node absent from the path map reads as
	 * MXTREE_DESELECTED. The node must be a DefaultMutableTreeNode.
	 */
	public String getSelectionState(TreeNode treeNode) 
	{
		Object nodeState = MXTREE_DESELECTED;
		
		// obtain tree path for treeNode
		//
		TreePath nodePath = new TreePath(((DefaultMutableTreeNode)treeNode).getPath());

		// get node state from map
		//
		nodeState = m_selectionStateForPath.get(nodePath);
		
		// if not found, set to deselected
		//
		if ( nodeState == null )
			nodeState = MXTREE_DESELECTED; 
		
		// return state
		//
		return( nodeState.toString() );
	}

	/**
	 * Records a state in both maps without touching the JTree selection or any parent.
	 */
	public void setSelectionState( TreeNode treeNode, String state ) {

		// obtain tree path for treeNode
		//
		TreePath nodePath = new TreePath(((DefaultMutableTreeNode)treeNode).getPath());

		// get node id for treeNode
		//
		String nodeId = MxTreeUtil.getNodeIdForNode(treeNode);

		// if valid path, put it into the map
		//
		if ( nodePath != null )
		{
			m_selectionStateForPath.put(nodePath,state);
			m_selectionStateForId.put(nodeId,state);
		}
	}

	// sets the selection state and if selection is true,
	// adds the selection path to the tree, and handles simple
	// parent checking to update their selection state
	//
	public void addSelection( TreeNode treeNode, String state ) {

		// obtain tree path for treeNode
		//
		TreePath nodePath = new TreePath(((DefaultMutableTreeNode)treeNode).getPath());

		// get node id for treeNode
		//
		String nodeId = MxTreeUtil.getNodeIdForNode(treeNode);

		// if valid path, put it into the map
		//
		if ( nodePath != null )
		{
			m_selectionStateForPath.put(nodePath,state);
			m_selectionStateForId.put(nodeId,state);
			
			// if selection, add to tree
			//
			if ( state.equals(MXTREE_SELECTED) || state.equals(MXTREE_BOTH_SELECTED) )
			{
				if ( m_extendedSelectionMode == COMPLEX_MULTI_SELECTION && treeNode.getChildCount() > 0 )
				{
					super.addSelectionPath(nodePath);
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.getParent();
					if ( parentNode != null )
						checkComplexContainerParent(parentNode,new TreePath(parentNode.getPath()),true);
				}
				else
					addSelectionPath(nodePath);
			}
		}
	}

	/**
	 * Every override entry point: the last path component must be a DefaultMutableTreeNode whose
	 * user object is an MxTag, otherwise the casts throw. Nodes typed "list" or "collection"
	 * follow the collection rules in COMPLEX_MULTI_SELECTION.
	 */
	public void addSelectionPath(TreePath treePath) {

		if ( treePath == null )
			return;

		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
		MxTag selectedTag = (MxTag)selectedNode.getUserObject();
		String szType = selectedTag.getAttr("mx_type");
		
		if ( m_extendedSelectionMode == MULTI_CONTAINER_SELECTION )
			addMultiSelectionPath(treePath,true);
		else if ( m_extendedSelectionMode == COMPLEX_MULTI_SELECTION )
		{
			if ( (szType != null) && (szType.equals("list") || szType.equals("collection")) )
				addCollectionSelectionPath(treePath,true,false);
			else
				addComplexSelectionPath(treePath,true,false);
		}
		else
			super.addSelectionPath(treePath);
	}

	// For MULTI_CONTAINER_SELECTION
	//
	private void addMultiSelectionPath(TreePath treePath, boolean bUpdateParent) {

		TreeNode selectedNode = (TreeNode)treePath.getLastPathComponent();
		String selectedNodeId = MxTreeUtil.getNodeIdForNode(selectedNode);

		// if leaf, add path to JTree model
		//
		if ( selectedNode.getChildCount() == 0 )
			super.addSelectionPath(treePath);
		
		// put node in selection map
		//
		m_selectionStateForPath.put( treePath,MXTREE_SELECTED );
		m_selectionStateForId.put( selectedNodeId,MXTREE_SELECTED );

		// put all children of node in selection map
		//
		DefaultMutableTreeNode childNode = null;
		TreePath pathToAdd = null;
		for ( int i = 0; i < selectedNode.getChildCount(); i++ )
		{
			childNode = (DefaultMutableTreeNode)selectedNode.getChildAt(i);
			pathToAdd = new TreePath(childNode.getPath());

			addMultiSelectionPath(pathToAdd,false);
		}
		
		// update parents
		//
		if ( bUpdateParent )
		{
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
			TreePath parentPath = null;
				
			// if the parent is not null, update the parent's selection state
			// through ancestors in case the selectable state of a parent changes
			//
			if ( parentNode != null )
			{
				parentPath = new TreePath(parentNode.getPath());
				checkSimpleContainerParent(parentNode,parentPath,true);
			}
		}
	}

	// For COMPLEX_MULTI_SELECTION
	//	
	private void addComplexSelectionPath(TreePath treePath, boolean bUpdateParent, boolean bForceSelection) {

		TreeNode selectedNode = (TreeNode)treePath.getLastPathComponent();
		
		String selectedNodeId = MxTreeUtil.getNodeIdForNode(selectedNode);
		Object currentState = m_selectionStateForPath.get(treePath);
		boolean bIsBranch = selectedNode.getChildCount() > 0;

		if ( bIsBranch )
		{
			// if the container selection state is null or bForceSelection is on
			//
			if ( (currentState == null) || bForceSelection )
			{
				// set the state to both selected and add the path to the selection model
				//
				super.addSelectionPath(treePath);
				m_selectionStateForPath.put(treePath,MXTREE_BOTH_SELECTED);
				m_selectionStateForId.put(selectedNodeId,MXTREE_BOTH_SELECTED);
				
				// add all the children because all contents are now selected
				//
				DefaultMutableTreeNode childNode = null;
				TreePath pathToAdd = null;
				for ( int i = 0; i < selectedNode.getChildCount(); i++ )
				{
					childNode = (DefaultMutableTreeNode)selectedNode.getChildAt(i);
					pathToAdd = new TreePath(childNode.getPath());

					addComplexSelectionPath(pathToAdd,false,true);
				}
			}
			// else if the container was previously selected because all of its contents are selected
			//
			else if ( currentState.equals(MXTREE_CONTENTS_SELECTED) )
			{
				// if there are some selected children but NOT all, remove from selection map
				// else, container should be selected because all children are
				//
				if ( areAnyChildrenSelected(selectedNode) && !areAllChildrenSelected(selectedNode) )
				{
					m_selectionStateForPath.remove(treePath);
					m_selectionStateForId.remove(selectedNodeId);
				}
				else
				{
					super.addSelectionPath(treePath);
					m_selectionStateForPath.put(treePath,MXTREE_SELECTED);
					m_selectionStateForId.put(selectedNodeId,MXTREE_SELECTED);
				}
				clearAllChildren(selectedNode,false);
			}
		}
		else
		{
			super.addSelectionPath(treePath);
			m_selectionStateForPath.put(treePath,MXTREE_SELECTED);
			m_selectionStateForId.put(selectedNodeId,MXTREE_SELECTED);
		}
		
		// update parents if they aren't being forced to be selected
		//
		if ( bUpdateParent )
		{
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
			TreePath parentPath = null;
				
			// if the parent is not null, update the parent's selection state
			// through ancestors in case the selectable state of a parent changes
			//
			if ( parentNode != null )
			{
				parentPath = new TreePath(parentNode.getPath());
				checkComplexContainerParent(parentNode,parentPath,true);
			}
		}
	}
	
	// For COMPLEX_MULTI_SELECTION (for collections only)
	//
	private void addCollectionSelectionPath(TreePath treePath, boolean bUpdateParent, boolean bForceSelection) {
		TreeNode selectedNode = (TreeNode)treePath.getLastPathComponent();

		String selectedNodeId = MxTreeUtil.getNodeIdForNode(selectedNode);
		super.addSelectionPath(treePath);

		Object currentState = m_selectionStateForPath.get(treePath);
		boolean bIsBranch = selectedNode.getChildCount() > 0;

		if ( bIsBranch )
		{
			// if the container selection state is null or bForceSelection is on
			//
			if ( (currentState == null) || bForceSelection )
			{
				m_selectionStateForPath.put(treePath,MXTREE_SELECTED);
				m_selectionStateForId.put(selectedNodeId,MXTREE_SELECTED);
				
				clearAllChildren(selectedNode,true);
			}
		}
		else
		{
			m_selectionStateForPath.put(treePath,MXTREE_SELECTED);
			m_selectionStateForId.put(selectedNodeId,MXTREE_SELECTED);
		}

		// update parents if they aren't being forced to be selected
		//
		if ( bUpdateParent )
		{
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
			TreePath parentPath = null;

			// if the parent is not null, update the parent's selection state
			// through ancestors in case the selectable state of a parent changes
			//
			if ( parentNode != null )
			{
				parentPath = new TreePath(parentNode.getPath());
				checkComplexContainerParent(parentNode,parentPath,true);
			}
		}
	}

	public void removeSelectionPath(TreePath treePath) {

		if ( treePath == null )
			return;

		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
		MxTag selectedTag = (MxTag)selectedNode.getUserObject();
		String szType = selectedTag.getAttr("mx_type");

		if ( m_extendedSelectionMode == MULTI_CONTAINER_SELECTION )
			removeMultiSelectionPath(treePath,true);
		else if ( m_extendedSelectionMode == COMPLEX_MULTI_SELECTION )
		{
			if ( (szType != null) && (szType.equals("list") || szType.equals("collection")) )
				removeCollectionSelectionPath(treePath,true);
			else
				removeComplexSelectionPath(treePath,true);
		}
		else
			super.removeSelectionPath(treePath);
	}

	// for MULTI_CONTAINER_SELECTION mode 
	//
	private void removeMultiSelectionPath(TreePath treePath, boolean bUpdateParent) {

		TreeNode deselectedNode = (TreeNode)treePath.getLastPathComponent();
		String deselectedNodeId = MxTreeUtil.getNodeIdForNode(deselectedNode);

		// if leaf, remove path from JTree model
		//
		if ( deselectedNode.getChildCount() == 0 )
			super.removeSelectionPath(treePath);
		
		// remove node from map
		//
		m_selectionStateForPath.remove( treePath );
		m_selectionStateForId.remove( deselectedNodeId );
		
		// remove all children of node from selection map
		//
		DefaultMutableTreeNode childNode = null;
		TreePath pathToRemove = null;
		for ( int i = 0; i < deselectedNode.getChildCount(); i++ )
		{
			childNode = (DefaultMutableTreeNode)deselectedNode.getChildAt(i);
			pathToRemove = new TreePath(childNode.getPath());

			removeMultiSelectionPath(pathToRemove,false);
		}
		
		// update parents
		//
		if ( bUpdateParent )
		{
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)deselectedNode.getParent();
			TreePath parentPath = null;
				
			// if the parent is not null, update the parent's selection state
			// through ancestors in case the selectable state of a parent changes
			//
			if ( parentNode != null )
			{
				parentPath = new TreePath(parentNode.getPath());
				checkSimpleContainerParent(parentNode,parentPath,false);
			}
		}		
	}


	// for COMPLEX_MULTI_SELECTION mode
	//
	private void removeComplexSelectionPath(TreePath treePath, boolean bUpdateParent) {

		TreeNode deselectedNode = (TreeNode)treePath.getLastPathComponent();
		
		String deselectedNodeId = MxTreeUtil.getNodeIdForNode(deselectedNode);
		super.removeSelectionPath(treePath);

		// Read after super.removeSelectionPath, which changes only the JTree selection and not
		// these maps.
		Object currentState = m_selectionStateForPath.get(treePath);
		boolean bIsBranch = deselectedNode.getChildCount() > 0;
		
		// if the node was selected, just remove from selection map
		//
		if ( bIsBranch && currentState != null )
		{
			if ( currentState.equals(MXTREE_SELECTED) )
			{
				m_selectionStateForPath.remove(treePath);
				m_selectionStateForId.remove(deselectedNodeId);
			}
			else if ( currentState.equals(MXTREE_BOTH_SELECTED) )
			{
				m_selectionStateForPath.put( treePath,MXTREE_CONTENTS_SELECTED );
				m_selectionStateForId.put( deselectedNodeId,MXTREE_CONTENTS_SELECTED );
			}
			else if ( currentState.equals(MXTREE_CONTENTS_SELECTED) )
			{
				// shouldn't happen
			}
		}
		else
		{
			// remove node from map
			//
			m_selectionStateForPath.remove( treePath );
			m_selectionStateForId.remove( deselectedNodeId );
		}
		

		// update parents
		//
		if ( bUpdateParent )
		{
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)deselectedNode.getParent();
			TreePath parentPath = null;
				
			// if the parent is not null, update the parent's selection state
			// through ancestors in case the selectable state of a parent changes
			//
			if ( parentNode != null )
			{
				parentPath = new TreePath(parentNode.getPath());
				checkComplexContainerParent(parentNode,parentPath,false);
			}
		}
	}

	// for COMPLEX_MULTI_SELECTION mode (collections only)
	//
	private void removeCollectionSelectionPath(TreePath treePath, boolean bUpdateParent) {

		TreeNode deselectedNode = (TreeNode)treePath.getLastPathComponent();
		
		String deselectedNodeId = MxTreeUtil.getNodeIdForNode(deselectedNode);
		super.removeSelectionPath(treePath);

		Object currentState = m_selectionStateForPath.get(treePath);
		boolean bIsBranch = deselectedNode.getChildCount() > 0;
		
		if ( bIsBranch && currentState != null )
		{
			// a selected collection keeps its contents selected
			//
			if ( currentState.equals(MXTREE_SELECTED) )
			{
				m_selectionStateForPath.put(treePath,MXTREE_CONTENTS_SELECTED);
				m_selectionStateForId.put(deselectedNodeId,MXTREE_CONTENTS_SELECTED);
				
				DefaultMutableTreeNode childNode = null;
				TreePath childPath = null;
				for ( int i = 0; i < deselectedNode.getChildCount(); i++ )
				{
					childNode = (DefaultMutableTreeNode)deselectedNode.getChildAt(i);
					MxTag childTag = (MxTag)childNode.getUserObject();
					String szType = childTag.getAttr("mx_type");
					
					TreePath pathToAdd = new TreePath(childNode.getPath());
					
					if ( (szType != null) && (szType.equals("list") || szType.equals("collection")) )
						addCollectionSelectionPath(pathToAdd,false,true);
					else
						addComplexSelectionPath(pathToAdd,false,true);
				}
			}
			else if ( currentState.equals(MXTREE_CONTENTS_SELECTED) )
			{
				m_selectionStateForPath.remove(treePath);
				m_selectionStateForId.remove(deselectedNodeId);
				
				clearAllChildren(deselectedNode,false);
			}
		}
		else
		{
			// remove node from map
			//
			m_selectionStateForPath.remove( treePath );
			m_selectionStateForId.remove( deselectedNodeId );
		}
		

		// update parents
		//
		if ( bUpdateParent )
		{
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)deselectedNode.getParent();
			TreePath parentPath = null;
				
			// if the parent is not null, update the parent's selection state
			// through ancestors in case the selectable state of a parent changes
			//
			if ( parentNode != null )
			{
				parentPath = new TreePath(parentNode.getPath());
				checkComplexContainerParent(parentNode,parentPath,false);
			}
		}
	}

	// for MULTI_CONTAINER_SELECTION
	//
	private void checkSimpleContainerParent( DefaultMutableTreeNode parentNode, TreePath parentPath, boolean bSelected )
	{
		Object currentState = m_selectionStateForPath.get(parentPath);
		String nodeId = MxTreeUtil.getNodeIdForNode(parentNode);

		if ( bSelected )
		{
			// if the parent is not in the selection map
			//
			if ( currentState == null )
			{
				m_selectionStateForPath.put(parentPath, MXTREE_CONTENTS_SELECTED);
				m_selectionStateForId.put(nodeId, MXTREE_CONTENTS_SELECTED);
			}
			// else if contents was previously selected
			//
			else if ( currentState == MXTREE_CONTENTS_SELECTED )
			{
				// if all children are selected, put MXTREE_SELECTED in map
				//
				if ( areAllChildrenSelected(parentNode) )
				{
					m_selectionStateForPath.put(parentPath, MXTREE_SELECTED);
					m_selectionStateForId.put(nodeId, MXTREE_SELECTED);
				}
			}
		}
		else
		{
			// if the parent was in the selection map
			//
			if ( currentState != null )
			{
				// if any of the children are selected, set type to children still selected
				//
				if ( areAnyChildrenSelected(parentNode) )
				{
					m_selectionStateForPath.put(parentPath, MXTREE_CONTENTS_SELECTED);
					m_selectionStateForId.put(nodeId, MXTREE_CONTENTS_SELECTED);
				}
				else
				{
					m_selectionStateForPath.remove(parentPath);
					m_selectionStateForId.remove(nodeId);
				}
			}
		}

		// continue with the ancestors
		//
		DefaultMutableTreeNode grandParentNode = (DefaultMutableTreeNode)parentNode.getParent();
		TreePath grandParentPath = null;

		if ( grandParentNode != null )
		{
			grandParentPath = new TreePath(grandParentNode.getPath());
			checkSimpleContainerParent(grandParentNode,grandParentPath,bSelected);
		}
	}

	// for COMPLEX_MULTI_SELECTION or COMPLEX_MULTI_SELECTION (collections)
	//
	private void checkComplexContainerParent( DefaultMutableTreeNode parentNode, TreePath parentPath, boolean bSelected )
	{
		Object currentState = m_selectionStateForPath.get(parentPath);
		String nodeId = MxTreeUtil.getNodeIdForNode(parentNode);

		if ( bSelected )
		{
			// if the parent is not in the selection map
			//
			if ( currentState == null )
			{
				m_selectionStateForPath.put(parentPath, MXTREE_CONTENTS_SELECTED);
				m_selectionStateForId.put(nodeId, MXTREE_CONTENTS_SELECTED);
			}
		}
		else
		{
			// if the parent was in the selection map
			//
			if ( currentState != null )
			{
				// if any of the children are selected, set type to children still selected
				//
				if ( areAnyChildrenSelected(parentNode) )
				{
					String newState = ( currentState.equals(MXTREE_SELECTED) || currentState.equals(MXTREE_BOTH_SELECTED) ) ? MXTREE_BOTH_SELECTED : MXTREE_CONTENTS_SELECTED;
					m_selectionStateForPath.put(parentPath, newState);
					m_selectionStateForId.put(nodeId, newState);
				}

				// if the state is "both" selected, just set it to be this container is selected
				//
				else if ( currentState.equals(MXTREE_BOTH_SELECTED) )
				{
					m_selectionStateForPath.put(parentPath, MXTREE_SELECTED);
					m_selectionStateForId.put(nodeId, MXTREE_SELECTED);
				}

				// if the state is "contents" selected, remove it from the map
				//
				else if ( currentState.equals(MXTREE_CONTENTS_SELECTED) )
				{
					m_selectionStateForPath.remove(parentPath);
					m_selectionStateForId.remove(nodeId);
				}
			}
		}

		// continue with the ancestors
		//
		DefaultMutableTreeNode grandParentNode = (DefaultMutableTreeNode)parentNode.getParent();
		TreePath grandParentPath = null;

		if ( grandParentNode != null )
		{
			grandParentPath = new TreePath(grandParentNode.getPath());
			checkComplexContainerParent(grandParentNode,grandParentPath,bSelected);
		}
	}
	
	public void clearAllSelections( TreeNode root, boolean bDisabled )
	{
        	clearAllChildren( root, bDisabled );
	}

	/**
	 * Recursive over all descendants and never touches root itself. Each descendant leaves the
	 * JTree selection and is either removed from the maps or, with bDisabled, flagged disabled.
	 */
	private void clearAllChildren( TreeNode root, boolean bDisabled )
	{
		DefaultMutableTreeNode childNode = null;
		String childNodeId = "";
		TreePath pathToRemove = null;

		// remove all children from model
		//
		for (int i = 0; i < root.getChildCount(); i++ )
		{
			childNode = (DefaultMutableTreeNode)root.getChildAt(i);
			childNodeId = MxTreeUtil.getNodeIdForNode(childNode);
			pathToRemove = new TreePath(childNode.getPath());

			// remove selection path from JTree
			//
			super.removeSelectionPath(pathToRemove);

			// if child is to be disabled (should be branch that had no selectable descendants)
			//
			if ( bDisabled )
			{
				// flag child as disabled
				//
				m_selectionStateForPath.put(pathToRemove, MXTREE_DISABLED);
				// With bDisabled the path map gets MXTREE_DISABLED but the id map gets
				// MXTREE_CONTENTS_SELECTED, so the two maps disagree for every node cleared this
				// way.
				m_selectionStateForId.put(childNodeId, MXTREE_CONTENTS_SELECTED);
			}
			else
			{
				// remove child from JTree selection map
				//
				m_selectionStateForPath.remove(pathToRemove);
				m_selectionStateForId.remove(childNodeId);
			}

			// if the child isn't a leaf
			//
			if (childNode.getChildCount() > 0 )
			{
				// call this function on the child
				//
				clearAllChildren( childNode, bDisabled );
			}
		}

		return;
	}
		
	/**
	 * Returns true for a node with no children. A child counts only with state SELECTED or
	 * BOTH_SELECTED; CONTENTS_SELECTED or DISABLED makes the result false.
	 */
	public boolean areAllChildrenSelected( TreeNode parentNode )
	{	
		Object oSelectedState = "";

		// check all children
		//
		for (int i = 0; i < parentNode.getChildCount(); i++ )
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			
			// obtain path
			//
			TreePath pathToCheck = new TreePath(childNode.getPath());
	
			// get selected state from object map
			//
			oSelectedState = m_selectionStateForPath.get(pathToCheck);

			// if node was not in map, then node is not selected
			//
			if ( oSelectedState == null )
				return ( false ); // return false

			// the node must be given selected or both selected state to be selected
			//
			if ( !oSelectedState.equals(MXTREE_SELECTED) && !oSelectedState.equals(MXTREE_BOTH_SELECTED) )
				return ( false );
		}
		
		return ( true );
	}

	/**
	 * Any entry in the path map counts, including CONTENTS_SELECTED and DISABLED, so a child that
	 * is only partly selected still keeps its parent marked.
	 */
	public boolean areAnyChildrenSelected( TreeNode parentNode )
	{	
		// check all children
		//
		for (int i = 0; i < parentNode.getChildCount(); i++ )
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			
			// obtain path
			//
			TreePath pathToCheck = new TreePath(childNode.getPath());

			// if found in the map
			//
			if (m_selectionStateForPath.containsKey(pathToCheck) )
				return ( true );
		}
		
		return ( false );
	}
}
