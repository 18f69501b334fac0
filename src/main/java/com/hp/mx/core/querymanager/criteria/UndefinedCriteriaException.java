package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Thrown when a name does not represent a query criteria known to the criteria factory.
 */
public class UndefinedCriteriaException extends MxUndefinedObjectException
{
    /**
     * @param criteriaName the criteria name that could not be found
     */
    public UndefinedCriteriaException(String criteriaName)
    {
        // The base exception receives the object type "CRITERIA_OBJECT_TYPE" and the unknown name.
        super(getDefaultMessage(criteriaName), "CRITERIA_OBJECT_TYPE", criteriaName);
    }

    public static String getDefaultMessage(String criteriaName)
    {
        // For the name "Foo", this gives: The name "Foo" does not represent a query criteria in
        // this system. (default)
        return "The name \"" + criteriaName + "\" does not represent a query criteria in this system. (default)";
    }
}
