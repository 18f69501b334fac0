package com.hp.mx.portal.applet.utilities.xetree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of an XeTree that carries an id apart from its user object (which is what the node
 * shows), so that the components of the tree can report which item they stand for.
 */
public class XeTreeNode extends DefaultMutableTreeNode {

    /** the id of the node */
    private Object nodeId;

    /**
     * @param userObject what the node shows
     * @param nodeId the id of the node
     */
    public XeTreeNode(Object userObject, Object nodeId) {
        super(userObject);
        // The id is kept apart from the user object, so changing what the node shows leaves its id
        // the same.
        this.nodeId = nodeId;
    }

    /**
     * @return the id of the node
     */
    public Object getNodeId() {
        return nodeId;
    }
}
