package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when a value is not one of the values that a query criteria accepts.
 */
public class InvalidCriteriaValueException extends MxException
{
    /**
     * @param value the rejected value
     * @param criteriaName the criteria the value was given to
     */
    public InvalidCriteriaValueException(String value, String criteriaName)
    {
        super(getDefaultMessage(value, criteriaName), "QUERY_INVALID_CRITERIA_VALUE_FOR_MESSAGE",
              EXIT_CODE_INVALID_QUERY_ERROR);
        // The parameters are in the order value, then criteria name, the same order as in the
        // default message.
        setMessageParameterList(new String[] { value, criteriaName });
    }

    public static String getDefaultMessage(String value, String criteriaName)
    {
        // This is the English fallback text. The arguments are inserted as given, so a null shows
        // as "null".
        return "The value \"" + value + "\" is not valid for the criteria \"" + criteriaName + "\". (default)";
    }
}
