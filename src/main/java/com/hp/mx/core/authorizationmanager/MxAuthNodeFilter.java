package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * An authorization filter that selects the authorizations on a node.
 */
public class MxAuthNodeFilter extends MxAuthFilter {

    /**
     * @param nodeID the node whose authorizations are searched for
     */
    public MxAuthNodeFilter(MxObjectID nodeID) {
        // Only the node is set; every user and toolbox match.
        super(null, nodeID, null, null);
    }
}
