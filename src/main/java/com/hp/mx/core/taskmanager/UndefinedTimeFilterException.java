package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Thrown when a time filter name does not represent a time filter in this system.
 */
public class UndefinedTimeFilterException extends MxUndefinedObjectException
{
    /**
     * @param timeFilterName the name that names no time filter
     */
    public UndefinedTimeFilterException(String timeFilterName)
    {
        // The same name feeds the default text and is passed on after the object type.
        super(getDefaultMessage(timeFilterName), "TIME_FILTER_OBJECT_TYPE", timeFilterName);
    }

    public static String getDefaultMessage(String timeFilterName)
    {
        // String concatenation turns a null name into "null", so the text is always built.
        return "The name \"" + timeFilterName
               + "\" does not represent a time filter in this system. (default)";
    }
}
