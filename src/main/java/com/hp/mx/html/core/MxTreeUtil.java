package com.hp.mx.html.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// MxTreeUtil
// Utilities for Swing trees whose nodes hold MxTag user objects.
public class MxTreeUtil
{
	private MxTreeUtil()
	{	// Static helper class; prevents instantiation.
	}

	public static MxTag convertTreeNode(TreeNode node)
	{	// Returns the MxTag of a node. Nodes without an MxTag get a placeholder tag
		// labelled from their user object; every returned tag carries an "id".
        MxTag tag = new MxDefaultTag("?");
		if ( node instanceof DefaultMutableTreeNode )
		{
			DefaultMutableTreeNode   dmtn = (DefaultMutableTreeNode)node;
			Object                   userObject = dmtn.getUserObject();
			if ( userObject != null )
			{
				if ( userObject instanceof MxTag )
					tag = (MxTag)userObject ;
				else
				{
					tag.setAttr( "label", userObject.toString() );
					// The generated id follows the node's position, so moving the node or its
					// siblings changes it.
					tag.setAttr( "id", new StringBuffer().append("A").append( getTreePathHash(node) ).toString() );
				}
			}
			else
			{
				tag.setAttr( "label", "null" );
				// Storing the placeholder makes later calls return the same tag and id for this
				// node.
				dmtn.setUserObject( tag );
			}
		}
		// A stored MxTag without an id gets a random one here; non-MxTag nodes get a new random
		// tag each call.
		if ( tag.getAttr("id") == null )
            tag.setAttr( "id", new StringBuffer().append("A").append( MxHtmlUtil.getRandom() ).toString() );
		return tag;
	}

	public static String getNodeIdForNode(TreeNode node)
	{	// For a single node, return the ID attribute, or empty string if none
		if ( node == null )
			return "";
		MxTag   tag = null;
		// Throws ClassCastException if node is not a DefaultMutableTreeNode; returns null if the
		// tag has no "id".
		Object  obj = ((DefaultMutableTreeNode)node).getUserObject();
		if ( obj != null  &&  (obj instanceof MxTag) )
		{
			tag = (MxTag)obj;
			return tag.getAttr("id");
		}
		return "";
	}

	public static String getNodeIdFromPath(TreePath path)
	{	// For a tree path, identify the leaf node's ID. If it's not found, just return empty string ("").
		if ( path == null )
			return "";
		TreeNode  node = (TreeNode)path.getLastPathComponent();
		MxTag     tag = null;
		Object    obj = ((DefaultMutableTreeNode)node).getUserObject();
		if ( obj != null  &&  (obj instanceof MxTag) )
		{
			tag = (MxTag)obj;
			return tag.getAttr("id");
		}
		return "";
	}

	public static TreeNode getNodeFromId(TreeModel treeModel, String szId)
	{	// Finds the node below the root whose tag "id" attribute equals szId.
        // Searches only the root's descendants, so the root itself is never matched; returns null
        // when no node carries szId.
        return getNodeFromId2( (TreeNode)(treeModel.getRoot()), szId );
	}

	protected static TreeNode getNodeFromId2(TreeNode node, String szId)
	{	// Recursive helper for getNodeFromId
		for ( int ikid = 0;  ikid < node.getChildCount();  ikid++ )
		{
			TreeNode     child = node.getChildAt(ikid);
            // convertTreeNode gives nodes without an MxTag a fresh id on every call, so only MxTag
            // ids are stable enough to be found here.
            MxTag        tag = convertTreeNode( child );
            String       szTagId = tag.getAttr("id");
            if ( szTagId != null  &&  szTagId.equals(szId) )
				return child;
			if ( child.getChildCount() > 0 )
			{
                TreeNode found = getNodeFromId2( child, szId );
				if ( found != null )
					return found;
			}
		}
		return null;
	}

	public static TreePath getPathFromNode(TreeNode node)
	{	// Return a tree path - from root to this node
		Vector    vPath = new Vector();
		while ( node != null )
		{
			// Inserting at the front builds the path from the root down; a null node gives a null
			// path.
			vPath.add( 0, node );
			node = node.getParent();
		}
		TreePath path = null;
		if ( vPath.size() > 0 )
            path = new TreePath( vPath.toArray() );
		return path;
	}

	public static TreePath getPathFromId(TreeModel treeModel, String szId)
	{	// Path from the root to the node with the given id
        // An unknown id yields a null node, so the result is null as well.
        return getPathFromNode( getNodeFromId(treeModel, szId) );
	}

	/**
	 * For a node that is the third child of the root's first child, the result is "_0_2"; the root
	 * gives "".
	 */
	public static String getTreePathHash(TreeNode node)
	{	// Converts the node's path into a string of child indexes, one per level below the root
		StringBuffer  sb = new StringBuffer();
        TreePath      path = getPathFromNode( node );
		if ( path != null  && path.getPathCount() > 0 )
		{
			for ( int ikid = 1;  ikid < path.getPathCount();  ikid++ )
			{
				// ikid starts at 1, so this is always true and every level, including the first,
				// is prefixed with "_".
				if ( ikid > 0 )
					sb.append("_");
				TreeNode item = (TreeNode)path.getPathComponent(ikid);
				sb.append( item.getParent().getIndex(item) );
			}
		}
		return sb.toString();
	}

	public static boolean isNodeSelected(TreeNode node, TreeSelectionModel selectionModel)
	{	// Determine whether the path to this node is selected.
		if ( selectionModel != null )
		{
            TreePath path = getPathFromNode( node );
			if ( path != null )
				return selectionModel.isPathSelected( path );
		}
		return false;
	}

	public static boolean areAllNodesSelected(TreeNode node, TreeSelectionModel selectionModel)
	{	// Determine if this node and all its descendants are selected.
		// Nodes flagged "no_selection" are skipped. A node without children gives false.
		if ( node.getChildCount() == 0 )
			return false;
        return areAllNodesSelected2( node, selectionModel );
	}

	/**
	 * Flagged nodes are not required to be selected, but their descendants are still checked.
	 */
	protected static boolean areAllNodesSelected2(TreeNode node, TreeSelectionModel selectionModel)
	{	// Recursive helper for areAllNodesSelected
        MxTag tag = convertTreeNode( node );
		if ( ! MxHtmlUtil.isTagFlagSet(tag, "no_selection")  &&  !isNodeSelected(node, selectionModel) )
			return false;
		for ( int ikid = 0;  ikid < node.getChildCount();  ikid++ )
		{
            if ( ! areAllNodesSelected2( node.getChildAt(ikid), selectionModel) )
				return false;
		}
		return true;
	}

	public static void selectAllSelectable(TreeNode node, TreeSelectionModel selectionModel)
	{	// Call this to override selection model, and turn on selections where:
        // "all_nodes" are not "no_selection".
        MxTag tag = convertTreeNode( node );
		if ( ! MxHtmlUtil.isTagFlagSet(tag, "no_selection") )
            selectionModel.addSelectionPath( getPathFromNode(node) );
		for ( int ikid = 0;  ikid < node.getChildCount();  ikid++ )
            selectAllSelectable( node.getChildAt(ikid), selectionModel );
	}

	public static void propagateBoldMenus(TreeModel treeModel)
	{	// Marks menus bold when they contain a bold leaf somewhere below them.
        boldDescendents( (TreeNode)treeModel.getRoot(), 0 );
	}

	protected static boolean boldDescendents(TreeNode node, int nLevel)
	{	// Recursive helper for propagateBoldMenus; returns true if a bold leaf lies below node
		boolean   bBold = false;
		for ( int ikid = 0;  ikid < node.getChildCount();  ikid++ )
		{
			TreeNode   child = node.getChildAt(ikid);
            // Bold is never set on the root's direct children (level 0); those stay as their own
            // tags say.
            if ( boldDescendents(child, nLevel + 1) && (nLevel > 0) )
			{
                MxTag tag = convertTreeNode( child );
				tag.setAttr("bold", "true");
				bBold = true;
			}
			// Only leaves count as bold sources; a branch marked bold earlier passes on its status
			// through the recursive return value.
			if ( child.getChildCount() == 0 )
			{
                MxTag tag = convertTreeNode( child );
				if ( MxHtmlUtil.isTagFlagSet(tag, "bold") )
					bBold = true;
			}
		}
		return bBold;
	}

    public static DefaultMutableTreeNode cloneTree(DefaultMutableTreeNode root, DefaultMutableTreeNode copyRoot)
    {   // Copies the children of root under copyRoot, cloning each node.
        // The user objects are shared between both trees.
        for (int ikid = 0;  ikid < root.getChildCount();  ikid++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(ikid);
            // clone() copies the node without its children or parent, so the recursion rebuilds
            // the structure.
            DefaultMutableTreeNode copyNode = (DefaultMutableTreeNode) node.clone();
            copyRoot.add(copyNode);
        	cloneTree(node, copyNode);
        }
        return copyRoot;
    }

    public static void sortNodeListByName(List nodeList, Locale locale)
    {   // Sort the nodes by label: ie: the menu, or web page name
    	MxTreeNodeComparator nodeComparator =  new MxTreeNodeComparator();
    	nodeComparator.setLocale(locale);
    	Collections.sort(nodeList, nodeComparator);
    }

    public static void sortNodeListByDepth(List nodeList, Locale locale)
    {   // Sort the list by depth
    	MxTreeNodeDepthComparator nodeComparator = new MxTreeNodeDepthComparator();
    	nodeComparator.setLocale(locale);
        Collections.sort(nodeList, nodeComparator);
    }

    public static void sortNodeListByParentName(List nodeList, Locale locale)
    {   // Sort the list by the parents' name.
    	MxTreeNodeParentComparator nodeComparator = new MxTreeNodeParentComparator();
    	nodeComparator.setLocale(locale);
        Collections.sort(nodeList, nodeComparator);
    }

    public static TreeNode sortTree(TreeNode root, Locale locale)
    {   // Sorts the root alphabetically, using a given locale.
        return sortBranchNodes(root, locale);
    }

    /**
     * Each node must be a DefaultMutableTreeNode holding an MxTag with a "label", or the
     * comparator throws.
     */
    public static TreeNode sortBranchNodes(TreeNode node, Locale locale)
    {   // Sorts all the nodes of a branch alphabetically. Called
        // by the sortTree method.
        DefaultMutableTreeNode  tempNode = (DefaultMutableTreeNode) node;
        List<TreeNode> childList = new ArrayList<TreeNode>();
        for(int i = 0 ; i < node.getChildCount(); i++)
        {
            childList.add(node.getChildAt(i));
        }

        MxTreeViewNodeComparator  treeComparator = new MxTreeViewNodeComparator();
        treeComparator.setLocale(locale);
        Collections.sort(childList, treeComparator);

        // The children are collected before removal so they can be re-added in sorted order; the
        // node objects are reused, not copied.
        tempNode.removeAllChildren();

        for (int i = 0; i < childList.size(); i++)
        {
            TreeNode childNode = childList.get(i);

            if(childNode.getChildCount() > 0)
            {
                childNode = sortBranchNodes(childNode, locale);
            }
            tempNode.add((DefaultMutableTreeNode)childNode);
        }
        return tempNode;
    }
}
