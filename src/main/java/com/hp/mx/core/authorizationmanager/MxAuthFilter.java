package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

import java.io.Serializable;

/**
 * The criteria of a search for authorizations (see
 * MxAuthorizationManager.listAuthorizations(MxAuthFilter)). A filter names a user, a
 * node, a node group and/or a toolbox; the subclass says which of them are searched on,
 * and their IDs are combined with AND. An ID the filter does not search on is null.
 */
public abstract class MxAuthFilter implements Serializable {

    /**
     * Filters are serialized; keep this value unless the serialized fields change.
     */
    static final long serialVersionUID = -2961541203562731938L;

    /**
     * Set only by the constructor and private with no setters, so a filter's criteria never change
     * after construction.
     */
    private MxObjectID myUserID;
    private MxObjectID myNodeID;
    private MxObjectID myNodeGroupID;
    private MxObjectID myToolBoxID;

    /**
     * @param userID the user searched for, or null
     * @param nodeID the node searched for, or null
     * @param nodeGroupID the node group searched for, or null
     * @param toolboxID the toolbox searched for, or null
     */
    protected MxAuthFilter(MxObjectID userID, MxObjectID nodeID, MxObjectID nodeGroupID, MxObjectID toolboxID) {
        // A null ID here means the search ignores that criterion; the non-null ones are combined
        // with AND.
        myUserID = userID;
        myNodeID = nodeID;
        myNodeGroupID = nodeGroupID;
        myToolBoxID = toolboxID;
    }

    /**
     * @return the ID of the user searched for, or null
     */
    public MxObjectID getUserID() {
        return myUserID;
    }

    /**
     * @return the ID of the node searched for, or null
     */
    public MxObjectID getNodeID() {
        return myNodeID;
    }

    /**
     * @return the ID of the node group searched for, or null
     */
    public MxObjectID getNodeGroupID() {
        return myNodeGroupID;
    }

    /**
     * @return the ID of the toolbox searched for, or null
     */
    public MxObjectID getToolBoxID() {
        return myToolBoxID;
    }
}
