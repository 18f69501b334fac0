package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * An authorization filter that selects the authorizations on a node with a toolbox.
 */
public class MxAuthNodeAndToolBoxFilter extends MxAuthFilter {

    /**
     * @param nodeID the node whose authorizations are searched for
     * @param toolboxID the toolbox whose authorizations are searched for
     */
    public MxAuthNodeAndToolBoxFilter(MxObjectID nodeID, MxObjectID toolboxID) {
        // User and node group stay null, so only the node and the toolbox are matched.
        super(null, nodeID, null, toolboxID);
    }
}
