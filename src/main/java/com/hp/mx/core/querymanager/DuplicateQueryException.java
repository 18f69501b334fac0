package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Thrown when a query is added or renamed with the name of a query that already exists.
 */
public class DuplicateQueryException extends MxDuplicateObjectException
{
    /**
     * @param queryName the name that is already taken
     */
    public DuplicateQueryException(String queryName)
    {
        // For the name Disks the default message is: The query "Disks" already exists. (default)
        super(getDefaultMessage(queryName), "QUERY_OBJECT_TYPE", queryName);
    }

    public static String getDefaultMessage(String queryName)
    {
        return "The query \"" + queryName + "\" already exists. (default)";
    }
}
