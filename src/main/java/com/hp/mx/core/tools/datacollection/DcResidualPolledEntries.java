/*
 * Indexes a collection of DCPolledEntryInfo objects by the string form of each entry's poll id,
 * and looks up an entry, its polled item or its category by that string. The map is static, so
 * every instance adds into one shared table: entries persist across instances, and a later entry
 * with the same poll id replaces the earlier one. All three lookups return null for a null or
 * unknown id.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.HashMap;

/**
 * This class contains a map of poll id strings to DCPolledEntryInfo objects
 * built from the residual polled entries it is given.
 */

public class DcResidualPolledEntries {
    
    
    public static DebugSubsystem dbg = DcGlobals.dcDebug;


    /**
     * Shared by all instances; the keys are decimal poll id strings and the values are
     * DCPolledEntryInfo objects.
     */
    private static HashMap resPolledEntries = new HashMap();
    
    
    /**
     * Every element must be a DCPolledEntryInfo, or the cast throws ClassCastException; a null
     * collection throws at toArray. Nothing is removed from the map first.
     */
    public DcResidualPolledEntries(Collection residPolledEntries) {
        
        boolean trFiner = dbg.check(20);
        StringBuffer s = null;
        if (trFiner) s = new StringBuffer("  DcResidualPolledEntries(residPolledEntries): [");
        
        Object[] objs = residPolledEntries.toArray();
        int n = objs.length;
        for (int i = 0; i < n ; i++) {
            // Add each poll id string & PolledEntryInfo object to our internal map.
            DCPolledEntryInfo polledEntry = (DCPolledEntryInfo) objs[i];
            DCPolledItems item = polledEntry.getThePolledItem();
            // The key is the decimal text of the poll id, so id 42 gives "42"; callers must pass
            // that same form to the getters.
            Integer pollId = new Integer(item.getPollId());   
            String pidStr = pollId.toString();
            resPolledEntries.put(pidStr, polledEntry);
            if (trFiner) {
                s.append(pidStr);
                s.append(" ");
            }
        }
        if (trFiner) dbg.finer("{0}]",new Object[]{s});
    }
    

    /**
     * Unlike the two lookups below, a miss here is not traced.
     */
    public DCPolledEntryInfo getPolledEntry(String pidStr) {

        if (null != pidStr) {
            return (DCPolledEntryInfo) resPolledEntries.get(pidStr);
        }
 
        return null;
    }


    public DCPolledItems getPolledItem(String pidStr) {

        if (null != pidStr) {
            DCPolledEntryInfo polledEntry = (DCPolledEntryInfo) resPolledEntries.get(pidStr);
            // A miss is traced at level 20 before returning null.
            if (null == polledEntry) {
                boolean trFiner = dbg.check(20);
                if (trFiner) dbg.finer("  DcResidualPolledEntries.getPolledItem({0}) returning null!", new Object[]{pidStr});
                return null;
            }
            return polledEntry.getThePolledItem();
        }
        
        return null;
    }
    
    
    /**
     * Returns the entry's category through getThePolledCat, with the same null rules as
     * getPolledItem.
     */
    public DCCategories getCat(String pidStr) {

        if (null != pidStr) {
            DCPolledEntryInfo polledEntry = (DCPolledEntryInfo) resPolledEntries.get(pidStr);
            if (null == polledEntry) {
                boolean trFiner = dbg.check(20);
                if (trFiner) dbg.finer("  DcResidualPolledEntries.getCat({0}) returning null!", new Object[]{pidStr});
                return null;
            }
            return polledEntry.getThePolledCat();
        }
        
        return null;
    }

} // DcResidualPolledEntries
