package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.utilities.ApiUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An operation mode (comparison operator) of a criteria value, such as "contains", "is between"
 * or "is older than". Each mode has a fixed id; its label is the localized text stored under
 * FilterStrings / OperationMode / id in the string resources (registered at database setup),
 * with the English text as fallback.
 *
 * The maps handed out are keyed by label, except getAllByID, which is keyed by Integer id.
 */
public class OperationMode implements Serializable
{
    /**
     * The ids run without gaps from 0 and index DEFAULT_LABELS. They also form the resource key
     * and the weight, so a renumbering changes labels and list order. A new id needs a label added
     * at the same position.
     */
    public static final int IS                       = 0;
    public static final int IS_NOT                   = 1;
    public static final int CONTAINS                 = 2;
    public static final int DOES_NOT_CONTAIN         = 3;
    public static final int STARTS_WITH              = 4;
    public static final int DOES_NOT_START_WITH      = 5;
    public static final int ENDS_WITH                = 6;
    public static final int DOES_NOT_END_WITH        = 7;
    public static final int IS_EQUAL_TO              = 8;
    public static final int IS_NOT_EQUAL_TO          = 9;
    public static final int EQUALS                   = 10;
    public static final int NOT_EQUALS               = 11;
    public static final int GREATER_THAN             = 12;
    public static final int LESS_THAN                = 13;
    public static final int GREATER_THAN_OR_EQUAL_TO = 14;
    public static final int LESS_THAN_OR_EQUAL_TO    = 15;
    public static final int IS_BETWEEN               = 16;
    public static final int IS_OLDER_THAN            = 17;
    public static final int IS_NEWER_THAN            = 18;
    public static final int RACK                     = 19;
    public static final int ENCLOSURE                = 20;
    public static final int BOTH                     = 21;
    public static final int CLUSTER                  = 22;

    /**
     * English labels by id, used when the string resources have no text for the locale.
     */
    private static final String[] DEFAULT_LABELS = {
        "is", "is not", "contains", "does not contain", "starts with", "does not start with",
        "ends with", "does not end with", "is equal to", "is not equal to", "equals",
        "not equals", "greater than", "less than", "greater than or equal to",
        "less than or equal to", "is between", "is older than", "is newer than", "rack",
        "enclosure", "both", "cluster"
    };

    /**
     * Each group becomes a label-keyed map. Two modes in one group with the same localized label
     * would collapse to a single entry.
     */
    private static final int[] DEFAULT_MODES     = { IS, IS_NOT };
    private static final int[] COMPARISON_MODES  = { CONTAINS, DOES_NOT_CONTAIN, STARTS_WITH,
        DOES_NOT_START_WITH, ENDS_WITH, DOES_NOT_END_WITH, IS_EQUAL_TO, IS_NOT_EQUAL_TO };
    private static final int[] RANGE_MODES       = { EQUALS, NOT_EQUALS, GREATER_THAN, LESS_THAN,
        GREATER_THAN_OR_EQUAL_TO, LESS_THAN_OR_EQUAL_TO, IS_BETWEEN };
    private static final int[] EQUALS_ONLY_MODES = { EQUALS };
    private static final int[] TIME_RANGE_NO_EQUALS_MODES = { GREATER_THAN, LESS_THAN,
        GREATER_THAN_OR_EQUAL_TO, LESS_THAN_OR_EQUAL_TO, IS_BETWEEN, IS_OLDER_THAN, IS_NEWER_THAN };
    private static final int[] SW_MODES          = { EQUALS, GREATER_THAN, LESS_THAN,
        GREATER_THAN_OR_EQUAL_TO, LESS_THAN_OR_EQUAL_TO };
    private static final int[] CONTAINER_MODES   = { RACK, ENCLOSURE, BOTH };

    private final int myID;
    private final String myLabel;

    private OperationMode(int id, String label)
    {
        myID = id;
        myLabel = label;
    }

    /**
     * Creates the mode of the given id with its label in the given locale.
     * @throws IllegalArgumentException for an id that names no mode
     */
    public static OperationMode createOperationMode(int id, Locale locale)
    {
        // This keeps DEFAULT_LABELS[id] in bounds. It also rejects a new constant that has no
        // label yet.
        if (id < 0 || id >= DEFAULT_LABELS.length)
        {
            throw new IllegalArgumentException("Unknown operation mode " + id);
        }
        // The resource key is the decimal id, for example "16" for is between.
        String label = ApiUtility.getAString("FilterStrings", "OperationMode",
                                             Integer.toString(id), locale, DEFAULT_LABELS[id]);
        return new OperationMode(id, label);
    }

    public int getID()
    {
        return myID;
    }

    public String getLabel()
    {
        return myLabel;
    }

    /**
     * @return the position of this mode in lists shown to the user; modes are listed in the
     *         order of their ids.
     */
    public int getWeight()
    {
        // The weight is the id, so sorting by weight gives id order, for example "is between" (16)
        // before "is older than" (17).
        return myID;
    }

    /**
     * @return false for the negating modes (is not, does not contain, does not start with,
     *         does not end with, is not equal to, not equals), true for all others
     */
    public boolean isInclude()
    {
        switch (myID)
        {
            case IS_NOT:
            case DOES_NOT_CONTAIN:
            case DOES_NOT_START_WITH:
            case DOES_NOT_END_WITH:
            case IS_NOT_EQUAL_TO:
            case NOT_EQUALS:
                return false;
            default:
                return true;
        }
    }

    /**
     * @return true for the modes that compare text (contains through is not equal to)
     */
    public boolean isTextFlag()
    {
        // This relies on CONTAINS through IS_NOT_EQUAL_TO being the contiguous ids 2 to 9. An id
        // inserted between them would count as a text mode.
        return myID >= CONTAINS && myID <= IS_NOT_EQUAL_TO;
    }

    public String toString()
    {
        return myLabel;
    }

    public boolean equals(Object obj)
    {
        // Only the id counts, so the same mode created for two locales is equal and hashes alike.
        return (obj instanceof OperationMode) && ((OperationMode)obj).myID == myID;
    }

    public int hashCode()
    {
        return myID;
    }

    /**
     * @return the label of the mode of the given id in the default locale
     */
    public static String getStringForOption(int option)
    {
        return createOperationMode(option, Locale.getDefault()).getLabel();
    }

    /**
     * @return every mode keyed by its label
     */
    public static Map getAll(Locale locale)
    {
        // Keyed by label, so if two labels are equal in some locale, the higher id replaces the
        // lower. The English labels are all distinct.
        Map map = new HashMap();
        for (int id = 0; id < DEFAULT_LABELS.length; id++)
        {
            OperationMode mode = createOperationMode(id, locale);
            map.put(mode.getLabel(), mode);
        }
        return map;
    }

    /**
     * @return every mode keyed by its id as an Integer
     */
    public static Map getAllByID(Locale locale)
    {
        HashMap map = new HashMap();
        for (int id = 0; id < DEFAULT_LABELS.length; id++)
        {
            // Integer keys compare by value, so any Integer of the same number finds the mode.
            map.put(new Integer(id), createOperationMode(id, locale));
        }
        return map;
    }

    /** is, is not */
    public static Map getDefaultOperationMap(Locale locale)
    {
        return createMap(DEFAULT_MODES, locale);
    }

    /** the text comparisons, contains through is not equal to */
    public static Map getComparisonOperationMap(Locale locale)
    {
        return createMap(COMPARISON_MODES, locale);
    }

    /** equals through is between */
    public static Map getRangeOperationMap(Locale locale)
    {
        return createMap(RANGE_MODES, locale);
    }

    /** equals */
    public static Map getRangeOperationMapEqualsOnly(Locale locale)
    {
        return createMap(EQUALS_ONLY_MODES, locale);
    }

    /** the range modes without equals and not equals, plus is older than and is newer than */
    public static Map getTimeRangeNoEqualsOperationMap(Locale locale)
    {
        return createMap(TIME_RANGE_NO_EQUALS_MODES, locale);
    }

    /** the version comparisons of software components: equals, greater/less (or equal) than */
    public static Map getSWOperationMap(Locale locale)
    {
        return createMap(SW_MODES, locale);
    }

    /** rack, enclosure, both */
    public static Map getContainerModeMap(Locale locale)
    {
        return createMap(CONTAINER_MODES, locale);
    }

    /**
     * Sorts the labels of a label-keyed mode map by the weight of their modes.
     * @return the labels in weight order
     */
    public static List sortNamesByWeight(Map modeMap)
    {
        // Every map value must be an OperationMode, or the comparator throws ClassCastException.
        List modes = new ArrayList(modeMap.values());
        Collections.sort(modes, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                // Weights lie in 0 to 22, so the subtraction cannot overflow.
                return ((OperationMode)o1).getWeight() - ((OperationMode)o2).getWeight();
            }
        });
        List names = new ArrayList(modes.size());
        for (Iterator iter = modes.iterator(); iter.hasNext();)
        {
            names.add(((OperationMode)iter.next()).getLabel());
        }
        return names;
    }

    /**
     * Each call creates new instances and looks up every label again. The maps are not cached.
     */
    private static Map createMap(int[] ids, Locale locale)
    {
        Map map = new HashMap();
        for (int i = 0; i < ids.length; i++)
        {
            OperationMode mode = createOperationMode(ids[i], locale);
            map.put(mode.getLabel(), mode);
        }
        return map;
    }

    static final long serialVersionUID = 2093547319085327754L;
}
