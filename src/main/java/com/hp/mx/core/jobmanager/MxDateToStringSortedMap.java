package com.hp.mx.core.jobmanager;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This class manages a one to one mapping between dates and identifying strings, kept in date
 * order, such as the completion time of each job and its job id. A date can be held by only one
 * string; a string has only one date.
 */

public class MxDateToStringSortedMap {

    private static final MxTracer DEBUG = new MxTracer(MxDateToStringSortedMap.class);

    /**
     * The two maps must be kept in step: each string of myDateMap maps back to its date in
     * myStringMap.
     */
    private SortedMap myDateMap; // maps from a Date to a string, in date order
    /**
     * Both maps must change together, or getDate and the date-ordered lists disagree.
     */
    private Map myStringMap;     // maps from a string to its Date

    public MxDateToStringSortedMap() {
        myDateMap = new TreeMap();
        myStringMap = new HashMap();
    }

    public MxDateToStringSortedMap(int initialSize) {
        myDateMap = new TreeMap();
        // initialSize sizes only the HashMap; a TreeMap takes no capacity.
        myStringMap = new HashMap(initialSize);
    }

    /**
     * Associates the string with the date. A string that already had a date is moved to the new
     * one.
     * @param date The date.
     * @param value The string.
     * @throws UnsupportedOperationException if another string already has the date.
     */

    public void add(final Date date, final String value) {
        // The date is checked before anything is removed, so a throw leaves both maps unchanged; a
        // null date throws NullPointerException from the TreeMap.
        String holder = (String) myDateMap.get(date);
        // Adding a string again at the date it already has is allowed.
        if (holder != null && !holder.equals(value)) {
            throw new UnsupportedOperationException("The date " + date + " is already used by " + holder);
        }
        // Clears the string's old date first; after add(t1, "a") and add(t2, "a") only t2 is held.
        remove(value);
        myDateMap.put(date, value);
        myStringMap.put(value, date);
    }

    /**
     * Returns the date associated with the string.
     * @param value The string.
     * @return Date The date of the string, or null if the string is not in the map.
     */

    public Date getDate(final String value) {
        return (Date) myStringMap.get(value);
    }

    /**
     * Removes the string and its date. A string that is not in the map is ignored.
     * @param value The string to remove.
     */

    public void remove(final String value) {
        Date date = (Date) myStringMap.remove(value);
        if (date != null) {
            myDateMap.remove(date);
        }
    }

    /**
     * Returns the first date, from the given date on, that no string holds.
     * @param date The date to start from.
     * @return Date An unused date, one millisecond or more after the given one when it is used.
     */

    public Date getUnusedDateAfter(final Date date) {
        long time = date.getTime();
        // Steps one millisecond at a time: if t and t + 1 are held, t + 2 is returned; an unheld
        // date is returned as it is.
        while (myDateMap.containsKey(new Date(time))) {
            time++;
        }
        DEBUG.log("Unused date after " + date + " is " + time);
        return new Date(time);
    }

    /**
     * Returns the strings whose date is the given date or later, in date order.
     * @param date The earliest date wanted.
     * @return List A new list of the strings.
     */

    public List getAllAfter(final Date date) {
        // The tail includes the given date itself; the list is a copy, so later changes to the map
        // do not show in it.
        return new ArrayList(myDateMap.tailMap(date).values());
    }

    /**
     * Returns the strings whose date is before the given date, in date order.
     * @param date The date that ends the range, not included.
     * @return List A new list of the strings.
     */

    public List getAllBefore(final Date date) {
        // The head excludes the given date, so getAllBefore and getAllAfter split the strings with
        // no overlap.
        return new ArrayList(myDateMap.headMap(date).values());
    }
}
