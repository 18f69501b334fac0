package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The cache of the node authorizations (user, toolbox, node) of MxAuthorizationManager.
 * It provides its authorizations as they are to MxAuthInfoQueryEngine.
 */
public class MxNodeAuthorizationCache extends MxNodeAuthorizationProvider {

    /**
     * Only MxNodeAuthorization may be cached here; any other type fails with ClassCastException as
     * soon as it is matched.
     */
    protected MxObjectID getTargetID(MxAuthorization authorization) {
        return ((MxNodeAuthorization) authorization).getNodeID();
    }

    /**
     * @return new copies of the cached authorizations, with the IDs currently registered
     *         for their user, toolbox and node
     */
    public Vector getNodeAuthorizations() {
        // A snapshot taken under the lock, so the loop runs without it while other threads add or
        // remove entries.
        List cached = getCachedAuthorizations();
        Vector nodeAuths = new Vector(cached.size());
        for (Iterator iter = cached.iterator(); iter.hasNext();) {
            MxNodeAuthorization auth = (MxNodeAuthorization) iter.next();
            // Each copy carries the IDs now registered for the objects, so renamed users,
            // toolboxes or nodes appear under their current names.
            nodeAuths.addElement(new MxNodeAuthorization(currentID(auth.getUserID()),
                currentID(auth.getToolBoxID()), currentID(auth.getNodeID())));
        }
        return nodeAuths;
    }

    public void addAuthorization(MxNodeAuthorization authorization) {
        // No duplicate check here; isDuplicate is the check available before adding.
        addCached(authorization);
    }

    public void deleteAuthorization(MxNodeAuthorization authorization) {
        // Removes every equal entry, then notifies the observers once.
        removeCached(authorization);
    }

    /**
     * @return the cached authorization (not a copy) of the user and toolbox on the node,
     *         or null
     */
    public MxNodeAuthorization readAuthorization(MxObjectID userID, MxObjectID toolboxID, MxObjectID nodeID) {
        // The cached object itself; changing it changes the cache and notifies no observer.
        return (MxNodeAuthorization) find(userID, toolboxID, nodeID);
    }

    public List listAuthorizationsForUser(MxObjectID userID) {
        return select(userID, null, null);
    }

    public List listAuthorizationsForToolBox(MxObjectID toolboxID) {
        return select(null, toolboxID, null);
    }

    public List listAuthorizationsForNode(MxObjectID nodeID) {
        return select(null, null, nodeID);
    }

    public List listAuthorizationsForUserAndNode(MxObjectID userID, MxObjectID nodeID) {
        return select(userID, null, nodeID);
    }

    public List listAuthorizationsForToolBoxAndNode(MxObjectID toolboxID, MxObjectID nodeID) {
        return select(null, toolboxID, nodeID);
    }

    public List listAuthorizationsForUserAndToolBox(MxObjectID userID, MxObjectID toolboxID) {
        return select(userID, toolboxID, null);
    }

    public void deleteAuthorizationsForNode(MxObjectID nodeID) {
        // Removes the authorizations of every user and toolbox on the node, then notifies once.
        removeMatching(null, null, nodeID);
    }

    public void deleteAuthorizationsForUser(MxObjectID userID) {
        removeMatching(userID, null, null);
    }

    public void deleteAuthorizationsForToolBox(MxObjectID toolboxID) {
        removeMatching(null, toolboxID, null);
    }
}
