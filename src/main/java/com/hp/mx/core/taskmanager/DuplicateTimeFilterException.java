package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Thrown when a time filter is added with the name of a time filter that already exists.
 */
public class DuplicateTimeFilterException extends MxDuplicateObjectException
{
    /**
     * @param timeFilterName the name that is already taken
     */
    public DuplicateTimeFilterException(String timeFilterName)
    {
        // The name goes into the English text and, on its own, to the superclass under the time
        // filter key.
        super(getDefaultMessage(timeFilterName), "TIME_FILTER_OBJECT_TYPE", timeFilterName);
    }

    public static String getDefaultMessage(String timeFilterName)
    {
        // A null name shows as "null".
        return "A time filter named \"" + timeFilterName + "\" already exists in this system. (default)";
    }
}
