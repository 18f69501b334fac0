package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * An authorization filter that selects the authorizations with a toolbox.
 */
public class MxAuthToolBoxFilter extends MxAuthFilter {

    /**
     * @param toolboxID the toolbox whose authorizations are searched for
     */
    public MxAuthToolBoxFilter(MxObjectID toolboxID) {
        // Only the toolbox is set; every user, node and node group match.
        super(null, null, null, toolboxID);
    }
}
