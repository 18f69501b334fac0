package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * An authorization filter that selects the authorizations of a user.
 */
public class MxAuthUserFilter extends MxAuthFilter {

    /**
     * @param userID the user whose authorizations are searched for
     */
    public MxAuthUserFilter(MxObjectID userID) {
        // Only the user is set; every node, node group and toolbox match.
        super(userID, null, null, null);
    }
}
