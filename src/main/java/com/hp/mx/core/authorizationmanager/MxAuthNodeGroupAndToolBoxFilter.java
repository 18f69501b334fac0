package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * An authorization filter that selects the authorizations on a node group with a toolbox.
 */
public class MxAuthNodeGroupAndToolBoxFilter extends MxAuthFilter {

    /**
     * @param nodeGroupID the node group whose authorizations are searched for
     * @param toolboxID the toolbox whose authorizations are searched for
     */
    public MxAuthNodeGroupAndToolBoxFilter(MxObjectID nodeGroupID, MxObjectID toolboxID) {
        // User and node stay null, so only the node group and the toolbox are matched.
        super(null, null, nodeGroupID, toolboxID);
    }
}
