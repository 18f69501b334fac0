package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Thrown when a name does not represent a query category in the system.
 */
public class UndefinedCategoryException extends MxUndefinedObjectException
{
    /**
     * @param name the name of the category that could not be found
     */
    public UndefinedCategoryException(String name)
    {
        // The name is passed on as the object name, so the message can show it.
        super(getDefaultMessage(name), "CATEGORY_OBJECT_TYPE", name);
    }

    public static String getDefaultMessage(String name)
    {
        return "The name \"" + name + "\" does not represent a query category in this system. (default)";
    }
}
