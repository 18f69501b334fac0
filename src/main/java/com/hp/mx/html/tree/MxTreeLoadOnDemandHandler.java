package com.hp.mx.html.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Supplies the children of a tree branch when it is first expanded (branches
 * flagged <i>load_on_demand</i>).
 *
 * @see MxTreeController
 */
public interface MxTreeLoadOnDemandHandler
{
    /**
     * Build the children of a branch.
     *
     * @param szId      The id of the branch node.
     * @param treeNode  The branch node.
     * @return          A root node whose children are the children to add to the branch.
     */
    public DefaultMutableTreeNode getChildTreeForTreeNode (String szId, DefaultMutableTreeNode treeNode);
}
