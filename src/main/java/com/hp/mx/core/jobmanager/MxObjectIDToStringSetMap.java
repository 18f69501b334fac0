package com.hp.mx.core.jobmanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class manages the mapping between MxObjectIDs and user-defined identifying
 * strings.  The MxObjectID is considered a 'key' to the relationship while
 * the user-id is the 'value' in the relationship.
 */

public class MxObjectIDToStringSetMap {

	private static final MxTracer DEBUG = new MxTracer(MxObjectIDToStringSetMap.class);
    private static final int INITIAL_SET_SIZE = 10;

    /**
     * The two maps must be kept in step: every string in a key's set maps back to that key in
     * myValueMap.
     */
    private Map myKeyMap; // maps from ObjectID to a Set of user IDs
    private Map myValueMap; // maps from a userID to an ObjectID.

    public MxObjectIDToStringSetMap() {
        myKeyMap = new HashMap();
        myValueMap = new HashMap();
    }

    public MxObjectIDToStringSetMap(int initialSize) {
    	myKeyMap = new HashMap(initialSize);
    	myValueMap = new HashMap(initialSize);
    }

    /**
     * Removes all objects from the map.
     */

    public void clear() {
        myKeyMap.clear();
        myValueMap.clear();
    }

    /**
     * Returns the set of IDs associated with the passed object ID.
     * @param key The MxObjectID which serves as key into the map.
     * @return Set The set of IDs associated with the MxObjectID.
     * This set is unmodifiable, or null if no ids are in the map for the key.
     */

    public Set get(final MxObjectID key) {
        Set result = (Set) myKeyMap.get(key);
        if (result != null) {
            // A read-only view of the live set, so later add or remove calls show through it.
            result = Collections.unmodifiableSet(result);
        }
        return result;
    }

    /**
     * Returns the MxObjectID which is associated with the given user-id.
     * @param value The user-id associated with an MxObjectID.
     * @return MxObjectID The MxObjectID associated with the user-id.
     */

    public MxObjectID get(final String value) {
        return (MxObjectID) myValueMap.get(value);
    }

    /**
     * Adds the passed object ID to the map and associates it with the passed user ID.
     * If the user-id and object-id combination has already been previously added it is ignored.
     * @param key The MxObjectID to be added as key to the relationship.
     * @param value The String user-id to be added as the value relationship.
     */

    public void add(final MxObjectID key, final String value) {
        Set set = (Set) myKeyMap.get(key);
        if (set == null) {
            set = new HashSet(INITIAL_SET_SIZE);
            myKeyMap.put(key, set);
        }
        set.add(value);
        // A string maps to only one object ID. Adding it under a second key moves the reverse
        // mapping and takes the string out of the first key's set as well.
        MxObjectID oldKey = (MxObjectID) myValueMap.put(value, key);
        if (oldKey != null && !oldKey.equals(key)) {
            Set oldSet = (Set) myKeyMap.get(oldKey);
            if (oldSet != null) {
                oldSet.remove(value);
                if (oldSet.isEmpty()) {
                    myKeyMap.remove(oldKey);
                }
            }
        }
    }

    /**
     * Returns the set of object IDs that currently have one or more associated user-ids.
     * @return Set The set of object IDs.  This set is unmodifiable.
     */

    public Set keySet() {
        // A read-only view backed by the live key map, so it reflects later changes.
        Set set = myKeyMap.keySet();
        return Collections.unmodifiableSet(set);
    }

    /**
     * Removes the relationship of the user-id to an MxObjectID.
     * If the user-id is associated with an Object ID, that relationship will be deleted.
     * Otherwise, nothing will happen and the user-id is ignored silently.
     * If this operation results in an object ID with no associated user ids, that
     * relationship will also be removed.
     * @param value The user-id to remove from the map.
     */

    public void remove(final String value) {
        MxObjectID key = (MxObjectID) myValueMap.get(value);
        if (key != null) {
            myValueMap.remove(value);
            Set set = (Set) myKeyMap.get(key);
            if (set != null) {
                set.remove(value);
                if (set.isEmpty()) {
                    // Keys with empty sets are removed so that keySet lists only object IDs that
                    // still have strings.
                    myKeyMap.remove(key);
                }
            }
        }
    }
}
