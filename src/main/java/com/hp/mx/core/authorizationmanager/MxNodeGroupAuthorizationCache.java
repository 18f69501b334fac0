package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodegroupmanager.MxNodeGroupManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The cache of the node group authorizations (user, toolbox, node group) of
 * MxAuthorizationManager. It provides MxAuthInfoQueryEngine with one node authorization
 * for every node of every authorized group, worked out from the node groups as they are
 * when the engine asks; MxAuthorizationManager.updateAuthorizationInfo() notifies the
 * engine when nodes or group members change.
 */
public class MxNodeGroupAuthorizationCache extends MxNodeAuthorizationProvider {

    private static final MxTracer DEBUG = new MxTracer(MxNodeGroupAuthorizationCache.class);

    /** The manager of the node groups the authorizations are for. */
    private MxNodeGroupManager myNodeGroupManager;

    /**
     * @param nodeGroupManager the manager of the node groups the authorizations are for
     */
    public MxNodeGroupAuthorizationCache(MxNodeGroupManager nodeGroupManager) {
        myNodeGroupManager = nodeGroupManager;
    }

    /**
     * Only MxNodeGroupAuthorization may be cached here; any other type fails with
     * ClassCastException when matched.
     */
    protected MxObjectID getTargetID(MxAuthorization authorization) {
        return ((MxNodeGroupAuthorization) authorization).getNodeGroupID();
    }

    /**
     * @return one new MxNodeAuthorization for the user and toolbox of each cached
     *         authorization and each node that is currently in its node group
     */
    public Vector getNodeAuthorizations() {
        final String METHOD_NAME = "getNodeAuthorizations()";
        DEBUG.enter(METHOD_NAME);

        // A snapshot, so the node group manager is called below without this cache being locked.
        List cached = getCachedAuthorizations();
        Vector nodeAuths = new Vector();
        for (Iterator iter = cached.iterator(); iter.hasNext();) {
            MxNodeGroupAuthorization auth = (MxNodeGroupAuthorization) iter.next();
            // User and toolbox take their current registered IDs; node IDs come from the manager
            // as they are.
            MxObjectID userID = currentID(auth.getUserID());
            MxObjectID toolboxID = currentID(auth.getToolBoxID());
            // Membership is read now, so a group change shows only when the observers are notified
            // again. For example, groups of 3 nodes and 0 nodes give 3 node authorizations.
            List nodeIDs = myNodeGroupManager.listMemberNodeIDs(auth.getNodeGroupID());
            for (Iterator nodeIter = nodeIDs.iterator(); nodeIter.hasNext();) {
                // Nodes shared by several groups authorized for the same user and toolbox yield
                // repeated entries; nothing merges them here.
                nodeAuths.addElement(new MxNodeAuthorization(userID, toolboxID, (MxObjectID) nodeIter.next()));
            }
        }
        DEBUG.log("Node group authorizations grant " + nodeAuths.size() + " node authorizations");
        DEBUG.exit(METHOD_NAME);
        return nodeAuths;
    }

    public void addAuthorization(MxNodeGroupAuthorization authorization) {
        // No duplicate check here; isDuplicate is the check available before adding.
        addCached(authorization);
    }

    public void deleteAuthorization(MxNodeGroupAuthorization authorization) {
        removeCached(authorization);
    }

    /**
     * @return the cached authorization (not a copy) of the user and toolbox on the node
     *         group, or null
     */
    public MxNodeGroupAuthorization readAuthorization(MxObjectID userID, MxObjectID toolboxID, MxObjectID nodeGroupID) {
        // The cached object itself; changing it changes the cache and notifies no observer.
        return (MxNodeGroupAuthorization) find(userID, toolboxID, nodeGroupID);
    }

    public List listAuthorizationsForUser(MxObjectID userID) {
        return select(userID, null, null);
    }

    public List listAuthorizationsForToolBox(MxObjectID toolboxID) {
        return select(null, toolboxID, null);
    }

    public List listAuthorizationsForNodeGroup(MxObjectID nodeGroupID) {
        return select(null, null, nodeGroupID);
    }

    public List listAuthorizationsForUserAndNodeGroup(MxObjectID userID, MxObjectID nodeGroupID) {
        return select(userID, null, nodeGroupID);
    }

    public List listAuthorizationsForToolBoxAndNodeGroup(MxObjectID toolboxID, MxObjectID nodeGroupID) {
        return select(null, toolboxID, nodeGroupID);
    }

    public List listAuthorizationsForUserAndToolBox(MxObjectID userID, MxObjectID toolboxID) {
        return select(userID, toolboxID, null);
    }

    public void deleteAuthorizationsForNodeGroup(MxObjectID nodeGroupID) {
        // Removes only the authorizations on the group; the group and its nodes are untouched.
        removeMatching(null, null, nodeGroupID);
    }

    public void deleteAuthorizationsForUser(MxObjectID userID) {
        removeMatching(userID, null, null);
    }

    public void deleteAuthorizationsForToolBox(MxObjectID toolboxID) {
        removeMatching(null, toolboxID, null);
    }
}
