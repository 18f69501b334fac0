package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxObjectException;

/**
 * Thrown when a query, or a value given to one of its criteria, is invalid.
 * The error code picks the message: INVALID_QUERY names the query, INVALID_QUERY_NAME tells of
 * an empty query name, INVALID_CRITERIA_VALUE names the value that no criteria accepts.
 */
public class InvalidQueryException extends MxObjectException
{
    /**
     * The query as a whole is invalid; the value is the query name.
     */
    public static final int INVALID_QUERY = 0;

    /**
     * The query name is empty; there is no value.
     */
    public static final int INVALID_QUERY_NAME = 1;

    /**
     * A criteria value is invalid; the value is the rejected value.
     */
    public static final int INVALID_CRITERIA_VALUE = 2;

    private final int myErrorCode;
    private final String myValue;

    /**
     * @param errorCode INVALID_QUERY or INVALID_CRITERIA_VALUE
     * @param value the query name or the rejected value
     */
    public InvalidQueryException(int errorCode, String value)
    {
        // The message and key come from the error code through static methods, because the super
        // call must come before the fields are set.
        super(getDefaultMessage(errorCode, value), getMessageKey(errorCode),
              "QUERY_OBJECT_TYPE", value, EXIT_CODE_INVALID_OBJECT);
        myErrorCode = errorCode;
        myValue = value;
    }

    /**
     * @param errorCode an error code that has no value, INVALID_QUERY_NAME
     */
    public InvalidQueryException(int errorCode)
    {
        // With no value, null is passed on as the object name.
        this(errorCode, null);
    }

    /**
     * @return the error code given at creation
     */
    public int getErrorCode()
    {
        return myErrorCode;
    }

    /**
     * @return the query name or the rejected value given at creation; null for
     *         INVALID_QUERY_NAME
     */
    public String getValue()
    {
        return myValue;
    }

    private static String getMessageKey(int errorCode)
    {
        if (INVALID_CRITERIA_VALUE == errorCode)
        {
            return "QUERY_INVALID_CRITERIA_VALUE_MESSAGE";
        }
        if (INVALID_QUERY_NAME == errorCode)
        {
            return "QUERY_INVALID_NAME_MESSAGE";
        }
        // Every code other than 1 and 2, including INVALID_QUERY and unknown codes, gets the
        // general key.
        return "QUERY_INVALID_MESSAGE";
    }

    public static String getDefaultMessage(int errorCode, String value)
    {
        if (INVALID_CRITERIA_VALUE == errorCode)
        {
            // The value is inserted as given. A null value prints as "null".
            return "The value \"" + value + "\" is not valid for the query criteria. (default)";
        }
        if (INVALID_QUERY_NAME == errorCode)
        {
            return "The query name is empty. (default)";
        }
        // For INVALID_QUERY with the name Disks this gives: The query "Disks" is invalid.
        // (default)
        return "The query \"" + value + "\" is invalid. (default)";
    }
}
