package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * An authorization filter that selects the authorizations on a node group.
 */
public class MxAuthNodeGroupFilter extends MxAuthFilter {

    /**
     * @param nodeGroupID the node group whose authorizations are searched for
     */
    public MxAuthNodeGroupFilter(MxObjectID nodeGroupID) {
        // Only the node group is set; every user and toolbox match.
        super(null, null, nodeGroupID, null);
    }
}
