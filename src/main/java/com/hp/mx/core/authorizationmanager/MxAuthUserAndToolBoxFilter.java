package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * An authorization filter that selects the authorizations of a user with a toolbox.
 */
public class MxAuthUserAndToolBoxFilter extends MxAuthFilter {

    /**
     * @param userID the user whose authorizations are searched for
     * @param toolboxID the toolbox whose authorizations are searched for
     */
    public MxAuthUserAndToolBoxFilter(MxObjectID userID, MxObjectID toolboxID) {
        // Node and node group stay null, so only the user and the toolbox are matched.
        super(userID, null, null, toolboxID);
    }
}
