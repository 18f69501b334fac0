package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * An authorization filter that selects the authorizations of a user on a node.
 */
public class MxAuthUserAndNodeFilter extends MxAuthFilter {

    /**
     * @param userID the user whose authorizations are searched for
     * @param nodeID the node whose authorizations are searched for
     */
    public MxAuthUserAndNodeFilter(MxObjectID userID, MxObjectID nodeID) {
        // Toolbox and node group stay null, so only the user and the node are matched.
        super(userID, nodeID, null, null);
    }
}
