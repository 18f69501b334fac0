package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.toolmanager.MxToolException;

/**
 * Thrown when a tool filter, or one of its name/value/operator conditions, is not valid.
 */
public class MxInvalidFilterException extends MxToolException
{
    /**
     * A condition has no attribute name.
     */
    public static final int INVALID_NAME = 0;
    /**
     * A condition has no value.
     */
    public static final int INVALID_VALUE = 1;
    /**
     * The operator is unknown or not allowed for the attribute.
     */
    public static final int INVALID_OPERATOR = 2;
    /**
     * The or/and indices of the conditions are inconsistent.
     */
    public static final int INVALID_INDEX = 3;
    /**
     * The filter type is unknown, or the filter has no condition.
     */
    public static final int INVALID_FILTER = 4;
    /**
     * An attribute name does not belong to the filter type.
     */
    public static final int INVALID_ATTRIBUTE_FOR_TYPE = 5;
    /**
     * Two conditions on one attribute use operators that cannot be combined.
     */
    public static final int CONFLICTING_OPERATORS = 6;

    /**
     * Each code indexes both lists, so they keep the order of the codes.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
        "The tool filter has a condition without an attribute name. (default)",
        "The tool filter has a condition without a value. (default)",
        "The tool filter has an invalid operator. (default)",
        "The conditions of the tool filter are not correctly numbered. (default)",
        "The tool filter is of an unknown type or has no condition. (default)",
        "The tool filter has an attribute that does not belong to its type. (default)",
        "The tool filter combines operators on one attribute that cannot be combined. (default)"
    };

    /**
     * Message keys passed along with the default text and indexed by the same codes. Adding a code
     * means adding an entry to both lists at the same position.
     */
    private static final String[] MESSAGE_KEY_LIST = {
        "FILTER_INVALID_NAME_MESSAGE",
        "FILTER_INVALID_VALUE_MESSAGE",
        "FILTER_INVALID_OPERATOR_MESSAGE",
        "FILTER_INVALID_INDEX_MESSAGE",
        "FILTER_INVALID_FILTER_MESSAGE",
        "FILTER_INVALID_ATTRIBUTE_FOR_TYPE_MESSAGE",
        "FILTER_CONFLICTING_OPERATORS_MESSAGE"
    };

    /**
     * @param errorCode one of the codes above
     */
    public MxInvalidFilterException(int errorCode)
    {
        // A code outside 0 to 6 throws ArrayIndexOutOfBoundsException here instead of building the
        // exception. For example, code 4 gives the key FILTER_INVALID_FILTER_MESSAGE and its
        // default text.
        super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
    }
}
