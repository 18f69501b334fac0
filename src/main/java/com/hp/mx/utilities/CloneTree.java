package com.hp.mx.utilities;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Deep copies a tree of DefaultMutableTreeNode.
 */
public class CloneTree
{
    // All methods are static.
    private CloneTree()
    {
    }

    /**
     * Adds to a node copies of the children of another node, and so on down the tree.  The
     * copies share the user objects of the nodes copied.
     *
     * @param from the node whose children are copied
     * @param to the node that gets the copies, normally from.clone(), which has no children
     */
    public static void cloneTree(DefaultMutableTreeNode from, DefaultMutableTreeNode to)
    {
        for (Enumeration e = from.children(); e.hasMoreElements();) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            // DefaultMutableTreeNode.clone() gives a copy with no parent and no children that
            // shares the user object, so it can be added to "to" and filled by the recursive call.
            DefaultMutableTreeNode copy = (DefaultMutableTreeNode) child.clone();
            to.add(copy);
            cloneTree(child, copy);
        }
    }
}
