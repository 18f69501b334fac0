package com.hp.mx.utilities.simenum;

import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An enumeration whose values are added at run time (for example the node types and subtypes
 * that identification finds). Each value has a key (its label), an ordinal (the number stored
 * in its place in the database) and a display text. The display texts are kept in the database
 * as resource strings of the class named by {@link #getDbTableName()}: by key under the
 * subclass "dynamicMap" and by ordinal under "dynamicOrdMap", so that they can be localized and
 * so that the views that only hold an ordinal can show the text.
 */
public abstract class MxDynamicPersistedMap
{
    private static final MxTracer DEBUG = new MxTracer(MxDynamicPersistedMap.class);

    /** The resource subclass of the display texts by key. */
    public static final String DYNAMIC_MAP = "dynamicMap";

    /** The resource subclass of the display texts by ordinal. */
    public static final String DYNAMIC_ORD_MAP = "dynamicOrdMap";

    /** The values by key. */
    private final Map myByKey = new HashMap();

    /** The values by ordinal. */
    private final Map myByOrdinal = new HashMap();

    /** The values in the order in which they were added. */
    private final List myValues = new ArrayList();

    /** The ordinal of the next value added without one. */
    private int myNextOrdinal = 0;

    /**
     * @return the name of the resource class (and database table) of this map.
     */
    protected abstract String getDbTableName();

    /**
     * Adds a value with the given ordinal; a key that is already mapped keeps its value.
     *
     * @param key the key of the value.
     * @param ordinal the ordinal of the value.
     * @param displayStr the display text, in the given locale.
     * @param locale the locale of the display text.
     * @return the value of the key.
     */
    public synchronized MxEnum addPersistedMap(String key, int ordinal, String displayStr,
                                               Locale locale)
    {
        // An existing key returns its value even if the ordinal or text differ. Nothing is stored
        // again in that case.
        MxDisplayableEnum value = (MxDisplayableEnum) myByKey.get(key);
        if (value != null) {
            return value;
        }
        Integer ordinalKey = Integer.valueOf(ordinal);
        // The ordinal is checked before anything is put, so a rejected call leaves all three
        // collections unchanged.
        if (myByOrdinal.containsKey(ordinalKey)) {
            throw new IllegalArgumentException(getDbTableName() + ": ordinal " + ordinal
                                               + " is already mapped to "
                                               + myByOrdinal.get(ordinalKey));
        }
        value = new MxDisplayableEnum(key, ordinal, displayStr);
        myByKey.put(key, value);
        myByOrdinal.put(ordinalKey, value);
        myValues.add(value);
        // The counter only rises: adding ordinal 7 and then 3 leaves the next ordinal at 8.
        if (ordinal >= myNextOrdinal) {
            myNextOrdinal = ordinal + 1;
        }
        // This runs while the map's lock is held. Store failures are caught inside persist, so the
        // value stays added in memory.
        persist(value, locale);
        return value;
    }

    /**
     * Adds a value with the next free ordinal; a key that is already mapped keeps its value.
     *
     * @param key the key of the value.
     * @param displayStr the display text, in the given locale.
     * @param locale the locale of the display text.
     * @return the value of the key.
     */
    public synchronized MxEnum addPersistedMap(String key, String displayStr, Locale locale)
    {
        MxEnum value = (MxEnum) myByKey.get(key);
        if (value != null) {
            return value;
        }
        while (myByOrdinal.containsKey(Integer.valueOf(myNextOrdinal))) {
            myNextOrdinal++;
        }
        // The overload is called on the same object, and Java locks are reentrant, so this call
        // takes the lock this method already holds.
        return addPersistedMap(key, myNextOrdinal, displayStr, locale);
    }

    /**
     * Adds a value found at run time, displayed as its key.
     *
     * @param key the key of the value.
     * @return the value of the key.
     */
    public MxEnum addPersistedMap(String key)
    {
        // Values found at run time use their key as the English display text.
        return addPersistedMap(key, key, Locale.ENGLISH);
    }

    /**
     * Looks a value up by ordinal.
     *
     * @param ordinal the ordinal.
     * @return the value.
     * @throws IllegalArgumentException if no value has that ordinal.
     */
    public synchronized MxEnum getByOrdinal(int ordinal)
    {
        MxEnum value = (MxEnum) myByOrdinal.get(Integer.valueOf(ordinal));
        if (value == null) {
            throw new IllegalArgumentException(getDbTableName() + " has no value of ordinal "
                                               + ordinal);
        }
        return value;
    }

    /**
     * Looks a value up by key.
     *
     * @param key the key.
     * @return the value.
     * @throws IllegalArgumentException if no value has that key.
     */
    public synchronized MxEnum getByLabel(String key)
    {
        MxEnum value = (MxEnum) myByKey.get(key);
        if (value == null) {
            throw new IllegalArgumentException(getDbTableName() + " has no value of key " + key);
        }
        return value;
    }

    /**
     * Gets the display text of a key in a locale: the localized text stored in the database,
     * else the text the value was added with, else the key itself.
     *
     * @param key the key.
     * @param locale the locale.
     * @return the display text.
     */
    public String getLocalizedDisplayString(String key, Locale locale)
    {
        MxDisplayableEnum value;
        // Only the lookup is locked; the database read below runs without holding the map.
        synchronized (this) {
            value = (MxDisplayableEnum) myByKey.get(key);
        }
        String defaultStr = (value != null) ? value.getDisplayStrValue() : key;
        try {
            return ApiUtility.getAString(getDbTableName(), DYNAMIC_MAP, key, locale, defaultStr);
        }
        catch (RuntimeException e) {
            DEBUG.exception(e);
            return defaultStr;
        }
    }

    /**
     * Gets all the values, in the order in which they were added, each with its display text in
     * the given locale.
     *
     * @param locale the locale.
     * @return a new list of {@link MxDisplayableEnum}.
     */
    public List getLocalizedList(Locale locale)
    {
        List values;
        synchronized (this) {
            // The copy is taken under the lock. The database reads then run unlocked, and
            // additions made meanwhile cannot break the iteration.
            values = new ArrayList(myValues);
        }
        List localized = new ArrayList(values.size());
        for (Iterator it = values.iterator(); it.hasNext();) {
            MxDisplayableEnum value = (MxDisplayableEnum) it.next();
            // Each copy keeps the stored value's key and ordinal, so it equals the stored value.
            localized.add(new MxDisplayableEnum(value.toString(), value.getOrdinal(),
                getLocalizedDisplayString(value.toString(), locale)));
        }
        return localized;
    }

    /**
     * Stores the display text of a value in the database, unless it is already there.
     */
    private void persist(MxDisplayableEnum value, Locale locale)
    {
        final String METHOD_NAME = "persist(MxDisplayableEnum,Locale)";
        DEBUG.enter(METHOD_NAME);
        String table = getDbTableName();
        String displayStr = value.getDisplayStrValue();
        try {
            // The null default means a text that was never stored compares unequal and gets
            // written. A null display text throws NullPointerException here, which is caught below
            // as a warning.
            if (!displayStr.equals(ApiUtility.getAString(table, DYNAMIC_MAP, value.toString(),
                                                         locale, null))) {
                // Both entries are written only when the by-key text differs; the by-ordinal entry
                // is not checked on its own.
                ApiUtility.addResourceString(table, DYNAMIC_MAP, value.toString(), locale,
                                             displayStr);
                ApiUtility.addResourceString(table, DYNAMIC_ORD_MAP,
                                             Integer.toString(value.getOrdinal()), locale,
                                             displayStr);
            }
        }
        catch (RuntimeException e) {
            // The value stays usable in this process; only its stored text is missing.
            DEBUG.warning(table + ": could not store " + value + ": " + e);
        }
        catch (LinkageError e) {
            // The same when the repository classes cannot be loaded in this process.
            DEBUG.warning(table + ": could not store " + value + ": " + e);
        }
        // Both catches fall through to here, so the trace indent from enter is undone.
        DEBUG.exit(METHOD_NAME);
    }
}
