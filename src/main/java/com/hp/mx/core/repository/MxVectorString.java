/*
 * Turns a Vector of int, long or string-like values into one '&'-separated string headed by a type
 * tag, and parses such strings back into int, long or String arrays. vectorToString picks the tag
 * from the component type. Each parser accepts only its own tag as the first token, so a string
 * written for one type is rejected by the others with null. The Class objects used in the type
 * checks are loaded lazily through classForName and cached in static fields shared by all calls.
 * Format and parse errors are logged through the shared tracer and reported as a null result
 * rather than thrown.
 */
package com.hp.mx.core.repository;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class contains the methods to convert a java object Vector to string format and back.
 */
public class MxVectorString
{
    /**
     * Type tags that lead an encoded string; each parser compares the first token to exactly one
     * of them.
     */
    private static final String INT_PREFIX = "<int>";
    private static final String LONG_PREFIX = "<long>";
    private static final String STRING_PREFIX = "<string>";
    /**
     * Delimiter between the tag and every item; the parsers split on it with StringTokenizer,
     * which skips empty tokens, so "<int>&&5" parses as a single item 5.
     */
    private static final String ITEM_SEPARATOR = "&";

    /**
     * The tracer is keyed by this class's Class object, looked up once and cached in
     * mxVectorStringClass; that field has no initializer, so it is still null when this
     * initializer runs and gets filled here.
     */
    private static final MxTracer DEBUG = new MxTracer(
        MxVectorString.mxVectorStringClass == null ? (MxVectorString.mxVectorStringClass = classForName("com.hp.mx.core.repository.MxVectorString")) : MxVectorString.mxVectorStringClass);
    /**
     * Lazily filled caches of Class objects; each is set on first use through classForName and
     * reused afterwards.
     */
    static Class mxVectorStringClass;
    static Class stringClass;
    static Class mxObjectNameClass;
    static Class mxIPAddressClass;

    /**
     * Builds the tag followed by each element's toString, joined with '&'; for example int.class
     * with elements 3 and 7 gives "<int>&3&7". An empty vector skips tag selection, so value stays
     * null and null is returned.
     */
    static String vectorToString(Class componentType, Vector attrList)
    {
        final String METHOD_NAME = "vectorToString";
        DEBUG.enter(METHOD_NAME);

        String value = null;

        if (attrList.size() > 0)
        {
            if (componentType == Integer.TYPE)
            {
                value = INT_PREFIX;
            }
            else if (componentType == Long.TYPE)
            {
                value = LONG_PREFIX;
            }
            else if (componentType == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)
                || (mxObjectNameClass == null ? (mxObjectNameClass = classForName("com.hp.mx.core.objectmodel.MxObjectName")) : mxObjectNameClass).isAssignableFrom(componentType)
                || (mxIPAddressClass == null ? (mxIPAddressClass = classForName("com.hp.mx.core.nodemanager.MxIPAddress")) : mxIPAddressClass).isAssignableFrom(componentType) )
            {
                // Reached for exactly String or any subtype of MxObjectName or MxIPAddress,
                // because isAssignableFrom also admits subclasses.
                value = STRING_PREFIX;
            }
            else
            {
                // Any other component type yields null, since no tag exists for it.
                DEBUG.log("Unsupported vector type.");
                DEBUG.exit(METHOD_NAME);
                return null;
            }
        }

        for (Enumeration em = attrList.elements(); em.hasMoreElements();)
        {
            Object obj = em.nextElement();
            // Elements are written with toString and the loop does not check that they match
            // componentType.
            value = value + ITEM_SEPARATOR + obj.toString();
        }

        DEBUG.exit(METHOD_NAME);
        return value;
    }

    /**
     * Convert a string of integers to an integer array.
     * @param strValue
     * @return an integer array.
     *          null if input string is empty, has the wrong prefix or can not create Integer instance.
     *
     */
    static int[] stringToIntArray(final String strValue)
    {
        final String METHOD_NAME = "stringToIntegerArray";
        DEBUG.enter(METHOD_NAME);

        if (strValue == null || strValue.trim().length() == 0)
        {
            DEBUG.log("empty string");
            return null;
        }

        try
        {
            StringTokenizer st = new StringTokenizer(strValue, ITEM_SEPARATOR);
            // countTokens includes the tag, so the result holds count - 1 items; a non-blank
            // string made only of '&' has zero tokens and returns null here.
            int count = st.countTokens();
            if (count < 1)
            {
                DEBUG.log(
                    "The format of string error.");
                DEBUG.exit(METHOD_NAME);
                return null;
            }

            String itemType = st.nextToken();
            // Rejects strings tagged for another type, e.g. "<long>&5" returns null here.
            if (false == itemType.equals(INT_PREFIX))
            {
                DEBUG.log(
                    "The format of string error.");
                DEBUG.exit(METHOD_NAME);
                return null;
            }

            final int[] intArray = new int[count - 1];
            int i = 0;
            while (st.hasMoreElements())
            {
                // A token that is not a valid int, e.g. "x", throws NumberFormatException, which
                // the catch below turns into a null result; "<int>" alone gives an empty array.
                Integer obj = new Integer(st.nextToken());
                intArray[i] = obj.intValue();
                i++;
            }
            DEBUG.exit(METHOD_NAME);
            return intArray;
        }
        catch (Exception  ex)
        {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            return null;
        }
    }

    /**
     * Convert a string of long's to a long array.
     * @param strValue
     * @return a long array.
     *          null if input string is empty, has the wrong prefix or can not create Long instance.
     *
     */
    static long[] stringToLongArray(final String strValue)
    {
        final String METHOD_NAME = "stringToLongArray";
        DEBUG.enter(METHOD_NAME);

        if (strValue == null || strValue.trim().length() == 0)
        {
            DEBUG.log("empty string");
            return null;
        }

        try
        {
            StringTokenizer st = new StringTokenizer(strValue, ITEM_SEPARATOR);
            int count = st.countTokens();
            if (count < 1)
            {
                DEBUG.log(
                    "The format of string error.");
                DEBUG.exit(METHOD_NAME);
                return null;
            }

            String itemType = st.nextToken();
            if (false == itemType.equals(LONG_PREFIX))
            {
                DEBUG.log(
                    "The format of string error.");
                DEBUG.exit(METHOD_NAME);
                return null;
            }

            // Same sizing as the int parser: "<long>&1&2" has three tokens and yields {1, 2}.
            final long[] longArray = new long[count - 1];
            int i = 0;
            while (st.hasMoreElements())
            {
                // A non-numeric or out-of-range token throws and makes the whole result null, not
                // a partial array.
                Long obj = new Long(st.nextToken());
                longArray[i] = obj.longValue();
                i++;
            }
            DEBUG.exit(METHOD_NAME);
            return longArray;
        }
        catch (Exception  ex)
        {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            return null;
        }
    }

    /**
     * Convert a string to a string array.
     * @param strValue
     * @return a string array.
     *          null if input string is empty or does not start with the string prefix.
     *
     */
    static String[] stringToStrArray(final String strValue)
    {
        final String METHOD_NAME = "stringToStrArray";
        DEBUG.enter(METHOD_NAME);

        if (strValue == null || strValue.trim().length() == 0)
        {
            DEBUG.log("empty string");
            return null;
        }

        try
        {
            StringTokenizer st = new StringTokenizer(strValue, ITEM_SEPARATOR);
            int count = st.countTokens();
            if (count < 1)
            {
                DEBUG.log(
                    "The format of string error.");
                DEBUG.exit(METHOD_NAME);
                return null;
            }

            String itemType = st.nextToken();
            if (false == itemType.equals(STRING_PREFIX))
            {
                DEBUG.log(
                    "The format of string error.");
                DEBUG.exit(METHOD_NAME);
                return null;
            }

            // Tokens are kept as text without trimming, so "<string>&a& b" gives {"a", " b"}.
            final String[] strArray = new String[count - 1];
            int i = 0;
            while (st.hasMoreElements())
            {
                strArray[i] = st.nextToken();
                i++;
            }
            DEBUG.exit(METHOD_NAME);
            return strArray;
        }
        catch (Exception  ex)
        {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            return null;
        }
    }

    /**
     * Loads a class by name for the lazy caches, turning the checked ClassNotFoundException into
     * NoClassDefFoundError so it can be called inside field initializers and expressions without a
     * throws clause.
     */
    static Class classForName(final String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
