package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * A cache of authorizations that can tell which node authorizations (user, toolbox, node)
 * its authorizations grant. MxAuthInfoQueryEngine observes the providers: a provider
 * notifies its observers whenever what it grants may have changed, and the engine then
 * rebuilds its derived tables from getNodeAuthorizations() of every provider.
 * <p>
 * The authorizations are held here; each one names a user, a toolbox and a target (a node
 * or a node group, as the subclass defines). The list methods return copies, so callers
 * may change what they get; readAuthorization returns the cached object itself.
 */
public abstract class MxNodeAuthorizationProvider extends Observable {

    /** The cached authorizations. */
    private final Vector myAuthorizations = new Vector();

    /**
     * @return new MxNodeAuthorization objects for every node, user and toolbox that the
     *         authorizations of this provider grant
     */
    public abstract Vector getNodeAuthorizations();

    /**
     * @return the ID of the node or node group an authorization of this provider is for
     */
    protected abstract MxObjectID getTargetID(MxAuthorization authorization);

    /**
     * Tells the observers that what this provider grants may have changed.
     */
    public void updateObservers() {
        // Without setChanged, Observable.notifyObservers does nothing.
        setChanged();
        // Observers run on the calling thread before this returns.
        notifyObservers();
    }

    /**
     * @return true if an equal authorization (same user, toolbox and target) is cached
     */
    public synchronized boolean isDuplicate(MxAuthorization authorization) {
        // Duplicate means equals() as the authorization class defines it; for node groups that
        // includes the node group ID.
        return myAuthorizations.contains(authorization);
    }

    /**
     * @return a copy of the cached authorization of the GUID, or null
     */
    public synchronized MxAuthorization getAuthorization(MxGUID authGUID) {
        for (Iterator iter = myAuthorizations.iterator(); iter.hasNext();) {
            MxAuthorization auth = (MxAuthorization) iter.next();
            // A null GUID matches nothing, so null is returned.
            if (authGUID != null && authGUID.equals(auth.getGUID())) {
                // A clone, so the caller cannot change the cached entry.
                return (MxAuthorization) auth.clone();
            }
        }
        return null;
    }

    /**
     * @return a new list of copies of all cached authorizations
     */
    public List listAuthorizations() {
        return select(null, null, null);
    }

    /**
     * @return a snapshot of the cached authorizations themselves, for the subclasses
     */
    protected synchronized List getCachedAuthorizations() {
        // Only the list is new; it holds the cached objects themselves, so changing an element
        // changes the cache.
        return new ArrayList(myAuthorizations);
    }

    /**
     * Caches an authorization and notifies the observers.
     */
    protected void addCached(MxAuthorization authorization) {
        synchronized (this) {
            // The change is made under the lock, and the observers are notified after it is
            // released.
            myAuthorizations.addElement(authorization);
        }
        updateObservers();
    }

    /**
     * Removes the cached authorizations equal to the given one and notifies the observers.
     */
    protected void removeCached(MxAuthorization authorization) {
        synchronized (this) {
            // Vector.remove(Object) removes one occurrence per call, so the loop clears every
            // equal entry, including duplicates added without isDuplicate.
            while (myAuthorizations.remove(authorization)) {
                // every equal entry is removed
            }
        }
        updateObservers();
    }

    /**
     * Selects the cached authorizations whose user, toolbox and target match the given IDs;
     * a null ID matches any.
     *
     * @return a new list of copies
     */
    protected synchronized List select(MxObjectID userID, MxObjectID toolboxID, MxObjectID targetID) {
        // Entries are cloned while the lock is held, so no entry can be removed halfway through
        // the copy.
        List selected = new ArrayList();
        for (Iterator iter = myAuthorizations.iterator(); iter.hasNext();) {
            MxAuthorization auth = (MxAuthorization) iter.next();
            if (matches(auth, userID, toolboxID, targetID)) {
                selected.add(auth.clone());
            }
        }
        return selected;
    }

    /**
     * @return the first cached authorization (not a copy) whose user, toolbox and target
     *         match the given IDs, or null
     */
    protected synchronized MxAuthorization find(MxObjectID userID, MxObjectID toolboxID, MxObjectID targetID) {
        // Returns the first match in insertion order.
        for (Iterator iter = myAuthorizations.iterator(); iter.hasNext();) {
            MxAuthorization auth = (MxAuthorization) iter.next();
            if (matches(auth, userID, toolboxID, targetID)) {
                return auth;
            }
        }
        return null;
    }

    /**
     * Removes the cached authorizations whose user, toolbox and target match the given IDs
     * (a null ID matches any) and notifies the observers.
     */
    protected void removeMatching(MxObjectID userID, MxObjectID toolboxID, MxObjectID targetID) {
        synchronized (this) {
            // Removal goes through the iterator; removing from the Vector directly while looping
            // would throw ConcurrentModificationException.
            for (Iterator iter = myAuthorizations.iterator(); iter.hasNext();) {
                if (matches((MxAuthorization) iter.next(), userID, toolboxID, targetID)) {
                    iter.remove();
                }
            }
        }
        // Observers are notified even when nothing matched.
        updateObservers();
    }

    private boolean matches(MxAuthorization auth, MxObjectID userID, MxObjectID toolboxID, MxObjectID targetID) {
        // A null ID matches any value, so three nulls match every entry; removeMatching(null,
        // null, null) would empty the cache.
        return (userID == null || userID.equals(auth.getUserID()))
            && (toolboxID == null || toolboxID.equals(auth.getToolBoxID()))
            && (targetID == null || targetID.equals(getTargetID(auth)));
    }

    /**
     * @return the ID currently registered for the GUID of the given ID (it carries the
     *         current name of the object), or the given ID when none is registered
     */
    protected static MxObjectID currentID(MxObjectID objectID) {
        // An ID with no GUID, or whose GUID is not registered, is returned unchanged.
        if (objectID != null && objectID.getGUID() != null) {
            MxObjectID current = MxObjectManager.getObjectID(objectID.getGUID());
            if (current != null) {
                return current;
            }
        }
        return objectID;
    }
}
