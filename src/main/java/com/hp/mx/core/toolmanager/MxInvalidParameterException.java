package com.hp.mx.core.toolmanager;

/**
 * Thrown when a tool parameter, or the value given for it, is not valid.
 */
public class MxInvalidParameterException extends MxToolException
{
    /**
     * The parameter has no prompt.
     */
    public static final int EMPTY_PROMPT = 0;
    /**
     * A required parameter has no value.
     */
    public static final int MISSING_REQUIRED_VALUE = 1;
    /**
     * The encoded parameter string does not have the expected fields.
     */
    public static final int INVALID_ENCODING = 2;
    /**
     * The parameter value holds a character with a special meaning on a command line.
     */
    public static final int INVALID_CHARACTER = 3;
    /**
     * The parameter index is out of range.
     */
    public static final int INVALID_INDEX = 4;

    /**
     * Each code indexes both lists, so they keep the order of the codes.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
        "The tool parameter has no prompt. (default)",
        "A required tool parameter has no value. (default)",
        "The tool parameter string is not correctly formed. (default)",
        "The tool parameter value contains an invalid character. (default)",
        "The tool parameter index is out of range. (default)"
    };

    private static final String[] MESSAGE_KEY_LIST = {
        "PARAMETER_EMPTY_PROMPT_MESSAGE",
        "PARAMETER_MISSING_REQUIRED_VALUE_MESSAGE",
        "PARAMETER_INVALID_ENCODING_MESSAGE",
        "PARAMETER_INVALID_CHARACTER_MESSAGE",
        "PARAMETER_INVALID_INDEX_MESSAGE"
    };

    /**
     * @param errorCode one of the codes above
     */
    public MxInvalidParameterException(int errorCode)
    {
        // The code indexes both lists unchecked; a code outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException instead of this exception.
        super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
    }
}
