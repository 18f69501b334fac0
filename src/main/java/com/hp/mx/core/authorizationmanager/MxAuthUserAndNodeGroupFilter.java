package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * An authorization filter that selects the authorizations of a user on a node group.
 */
public class MxAuthUserAndNodeGroupFilter extends MxAuthFilter {

    /**
     * @param userID the user whose authorizations are searched for
     * @param nodeGroupID the node group whose authorizations are searched for
     */
    public MxAuthUserAndNodeGroupFilter(MxObjectID userID, MxObjectID nodeGroupID) {
        // Node and toolbox stay null, so only the user and the node group are matched.
        super(userID, null, nodeGroupID, null);
    }
}
