/*
 * Tracks which tree nodes are expanded and how many pages of children are open for each node,
 * keyed by node id strings. Expansion state is a set of ids, and paging counts are a map from id
 * to a decimal string. The path helpers resolve an id to a TreePath through MxTreeUtil and mark
 * the "id" attribute of each node on it as expanded, while setAllExpanded walks the whole model
 * recursively. Collapsing a node also drops its paging entry, so that node then reports zero pages
 * open.
 */
package com.hp.mx.html.tree;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Serializable; both collections hold only String ids and counts, so they serialize with it.
 */
public class MxDefaultTreeExpansionModel implements MxTreeExpansionModel, Serializable
{
    /**
     * Ids of expanded nodes; being a set, expanding the same id twice stores it once.
     */
    protected Set           m_selections = new HashSet();
    /**
     * Counts are stored as decimal strings and parsed back on read, e.g. "2" after two calls to
     * addNodeToPagingList for one id.
     */
    protected HashMap       m_pagingMap  = new HashMap();                  // node id => pages open

    public MxDefaultTreeExpansionModel ()
    {
    }
        
        
    public boolean isExpanded (String szId)
    {
        return m_selections.contains (szId);
    }
    
    
    public void setExpanded (String szId, boolean bExpanded)
    {
        // A null id is ignored, so a node whose tag has no id attribute is never recorded as
        // expanded.
        if (szId != null)
        {
    	    if (bExpanded)
    	        m_selections.add (szId);
    	    else
    	    {
    	    	m_selections.remove (szId);
    	    
    	    	// Remove any pages for this branch (If you collapse a branch it should automatically collapse to one page)
    	    	if (null != m_pagingMap.get(szId))
    	    	{
    	    	   m_pagingMap.remove(szId);
    	    	}
        	}
    	}
    }

    
    public void setAllExpanded (TreeModel treeModel, boolean bExpanded)
    {
    	expandRecursively ((TreeNode)treeModel.getRoot(), bExpanded);
    }

    /**
     * Increments the page count for the id: the first call stores "1", the second reads "1" and
     * stores "2".
     */
    public void addNodeToPagingList (String szNodeId)
    {
 	   Object oNoOfPagesOpen= m_pagingMap.get(szNodeId);
 	   int iNoOfPagesOpen= 1;
 	   if(null != oNoOfPagesOpen)
 	   {
 		  iNoOfPagesOpen= Integer.parseInt(oNoOfPagesOpen.toString()) + 1;
 	      m_pagingMap.put(szNodeId, String.valueOf(iNoOfPagesOpen));
 	   }
 	   m_pagingMap.put(szNodeId, String.valueOf(iNoOfPagesOpen));
    }
    
    /**
     * Returns 0 for ids never paged, or whose count was dropped by a collapse or by
     * clearPagingList.
     */
    public int getNoOfPagesOpenForNode (String szNodeId)
    {
	  Object oNoOfPagesOpen= m_pagingMap.get(szNodeId);	
	  int iNoOfPagesOpen= 0;
	  if(null != oNoOfPagesOpen)
	  {	 
	      iNoOfPagesOpen= Integer.parseInt(oNoOfPagesOpen.toString());
	  }
	  return iNoOfPagesOpen;
    }
        
        
    public void expandPathToId (TreeModel treeModel, String szId)
    {
        TreePath 	   treePath;
        TreeNode       treeNode;
        MxTag          nodeTag;
        
        // An id that cannot be resolved to a path leaves the expansion state unchanged.
        treePath = MxTreeUtil.getPathFromId (treeModel, szId);
        if (treePath == null)
            return;

        // Expand each id on the path, starting at the root of the tree
	    for (int i = 0; i < treePath.getPathCount(); i++)
	    {
	        // Index 0 is the root, so the root, every ancestor and the target node itself are all
	        // marked expanded.
	        treeNode = (TreeNode)treePath.getPathComponent (i);
            nodeTag  = MxTreeUtil.convertTreeNode (treeNode);
            setExpanded (nodeTag.getAttr ("id"), true);
	    }
    }
    
    
    public void expandPathUpToId (TreeModel treeModel, String szId)
    {
        TreePath 	   treePath;
        TreeNode       treeNode;
        MxTag          nodeTag;
        
        treePath = MxTreeUtil.getPathFromId (treeModel, szId);
        if (treePath == null)
            return;

        // Expand each id on the path from the root, excluding the node itself
	    for (int i = 0; i < treePath.getPathCount()-1; i++)
	    {
	        // The loop stops one short of the path length, so for a path root/a/b only root and a
	        // are expanded and b keeps its state.
	        treeNode = (TreeNode)treePath.getPathComponent (i);
            nodeTag  = MxTreeUtil.convertTreeNode (treeNode);
            setExpanded (nodeTag.getAttr ("id"), true);
	    }
    }
    
    
    public void clearExpansion ()
    {
	    m_selections.clear();
    }

    
    public void clearPagingList ()
    {
       // Replaces the map instead of clearing it; every node's count reads as 0 afterwards.
       m_pagingMap= new HashMap();
    }

    
    /**
     * Depth-first walk that sets state on descendants of node but never on node itself, so
     * setAllExpanded leaves the root's own entry as it was.
     */
    protected void expandRecursively (TreeNode node, boolean bExpanded)
    {
        TreeNode       childNode;
        MxTag          childTag;

        for (int i = 0; i < node.getChildCount(); i++)
        {
            // Get the child
            childNode = node.getChildAt (i);
            childTag  = MxTreeUtil.convertTreeNode (childNode);
            
            // If this node can be expanded, then set it and recurse
            if (   MxHtmlUtil.isTagFlagSet (childTag, "load_on_demand")
            	|| MxHtmlUtil.isTagFlagSet (childTag, "is_branch")
            	|| (childNode.getChildCount() > 0))
            { 
        	    // A child counts as expandable if flagged load_on_demand or is_branch, or if it
        	    // already has children; leaves are skipped. Recursion only enters children already
        	    // in the model, so an unloaded on-demand branch is marked but not walked.
        	    setExpanded (childTag.getAttr ("id"), bExpanded);
        	
                // Expand the children too
                if (childNode.getChildCount() > 0)
	                expandRecursively (childNode, bExpanded);
            }
        }
    }
}
