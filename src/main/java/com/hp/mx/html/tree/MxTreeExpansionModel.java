package com.hp.mx.html.tree;

import javax.swing.tree.TreeModel;

/**
 * Which nodes of an HTML tree are expanded (by node id), and how many pages of
 * children are open under each node.
 *
 * @see MxDefaultTreeExpansionModel
 */
public interface MxTreeExpansionModel
{
    /**
     * Expansion is keyed by node id, so nodes sharing an id share expanded state and page count.
     */
    public boolean isExpanded (String szId);

    public void setExpanded (String szId, boolean bExpanded);

    /**
     * Expand or collapse every branch below the root of the tree.
     */
    public void setAllExpanded (TreeModel treeModel, boolean bExpanded);

    /**
     * Count one more page of children open for a node.
     */
    public void addNodeToPagingList (String szNodeId);

    /**
     * @return the number of pages of children open for a node; 0 if none was added
     */
    public int getNoOfPagesOpenForNode (String szNodeId);

    /**
     * Expand every node on the path from the root to the node, the node included.
     */
    public void expandPathToId (TreeModel treeModel, String szId);

    /**
     * Expand every node on the path from the root to the node, the node excluded.
     */
    public void expandPathUpToId (TreeModel treeModel, String szId);

    /**
     * Collapse all nodes.
     */
    public void clearExpansion ();
}
