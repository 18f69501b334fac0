package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * Exception thrown when a user group object is found to be invalid.
 */
public class MxInvalidUserGroupException extends MxInvalidObjectException {
    
    //
    // Reasons why this user group object is invalid
    //
    private static final int TEXT_FIELD_TOO_LONG = 0 ;
    /**
     * Both reason codes index DEFAULT_MESSAGE_LIST and MESSAGE_KEY_LIST, which must keep matching
     * order.
     */
    private static final int INVALID_USER_GROUP_GENERAL = 1 ;
    
    // Constants that mark the position of the text field names in the ATTRIBUTE_NAME_KEY_LIST
    public static final int FULL_NAME = 0 ;
    
    /* Default messages */
    public static final String[] DEFAULT_MESSAGE_LIST =
    {
       "The user group has a field with a length exceeding the maximum allowed. (default)",
       "The user group is invalid. (default)"
    } ;
    
    /* Message keys used to look up message text from properties file */
    public static final String[] MESSAGE_KEY_LIST =
    {
       "OBJECT_INVALID_FIELD_TOO_LONG_MESSAGE",      // = TEXT_FIELD_TOO_LONG ;
       "USERGROUP_INVALID_USER_GROUP_MESSAGE"             // = INVALID_USER_GROUP_GENERAL
    } ;
    
    /* Attribute name keys used to look up attribute name from properties file */
    public static final String[] ATTRIBUTE_NAME_KEY_LIST =
    {
        "FULL_NAME_ATTRIBUTE_NAME",
    } ;
    
    
    /**
     * Get a standard user group exception with optional object name.
     * @param objName   The name of the object that this exception is being thrown for
     */
    public MxInvalidUserGroupException(String objName)
    {
        // This form always reports the general invalid-group reason.
        super(
            DEFAULT_MESSAGE_LIST[INVALID_USER_GROUP_GENERAL],         // default message
            MESSAGE_KEY_LIST[INVALID_USER_GROUP_GENERAL],
            "USER_GROUP_OBJECT_TYPE",
            objName
        ) ;
        
        return ;
    }

    /**
     * Get an exception reporting that a text field is too long for the given field.
     * @param objName          The name of the object that this exception is being thrown for
     * @param fieldErrorCode   Position of the erroneous field in ATTRIBUTE_NAME_KEY_LIST
     * @param maximum          The maximum allowed length for the field value    
     */
    public MxInvalidUserGroupException(String objName, int fieldErrorCode, int maximum)
    {
        // ATTRIBUTE_NAME_KEY_LIST holds one entry, so FULL_NAME (0) is the only field code that
        // does not throw ArrayIndexOutOfBoundsException.
        super(
            DEFAULT_MESSAGE_LIST[TEXT_FIELD_TOO_LONG], 
            MESSAGE_KEY_LIST[TEXT_FIELD_TOO_LONG], 
            "USER_GROUP_OBJECT_TYPE", 
            objName,
            ATTRIBUTE_NAME_KEY_LIST[fieldErrorCode],
            Integer.toString(maximum)
        ) ;
        
        return ;
    }
}
