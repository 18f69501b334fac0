package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * Exception thrown when a field in a user object is found to be invalid
 * when compared with the OS on which the application is running.
 * For now, the field is the user name.
 */
public class MxInvalidUserException extends MxInvalidObjectException {
    
    //
    // Reasons why this user object is invalid
    //
    private static final int INVALID_OS_USER = 0 ;
    /**
     * Each reason code is an index into both DEFAULT_MESSAGE_LIST and MESSAGE_KEY_LIST, so the
     * three arrays must keep the same order.
     */
    private static final int TEXT_FIELD_TOO_LONG = 1 ;
    private static final int INVALID_USER_GROUP = 2 ;
    
    // Constants that mark the position of the text field names in the ATTRIBUTE_NAME_KEY_LIST
    public static final int FULL_NAME = 0 ;
    /**
     * Each field code indexes ATTRIBUTE_NAME_KEY_LIST; values run 0 to 6 and a code outside that
     * range throws ArrayIndexOutOfBoundsException in the field-too-long constructor.
     */
    public static final int EMAIL_ADDRESS = 1 ;
    public static final int PHONE_NUMBER = 2 ;
    public static final int PAGER_PHONE_NUMBER = 3 ;
    public static final int PAGER_PIN_NUMBER = 4 ;
    public static final int PAGER_MAX_MSG_LEN = 5 ;
    public static final int PAGER_BAUD_RATE = 6 ;
    
    /* Default messages */
    public static final String[] DEFAULT_MESSAGE_LIST =
    {
       "The user name specified does not exist in the OS on this system. (default)",
       "The user has a field with a length exceeding the maximum allowed. (default)",
       "The user has an invalid user group. (default)"
    } ;
    
    /* Message keys used to look up message text from properties file */
    public static final String[] MESSAGE_KEY_LIST =
    {
       "USER_INVALID_OS_USER_MESSAGE",               // = INVALID_OS_USER ;
       "OBJECT_INVALID_FIELD_TOO_LONG_MESSAGE",      // = TEXT_FIELD_TOO_LONG ;
       "USER_INVALID_USER_GROUP_MESSAGE"             // = INVALID_USER_GROUP      
    } ;
    
    /* Attribute name keys used to look up attribute name from properties file */
    public static final String[] ATTRIBUTE_NAME_KEY_LIST =
    {
        "FULL_NAME_ATTRIBUTE_NAME",
        "EMAIL_ADDRESS_ATTRIBUTE_NAME",
        "PHONE_NUMBER_ATTRIBUTE_NAME",
        "PAGER_PHONE_NUMBER_NAME",
        "PAGER_PIN_NUMBER_ATTRIBUTE_NAME",
        "PAGER_MAX_MSG_LEN_ATTRIBUTE_NAME",
        "PAGER_BAUD_RATE_ATTRIBUTE_NAME"
    } ;
    
    
    /**
     * Get a user exception carrying only the object type.
     */
    public MxInvalidUserException()
    {
        // Only the object type is passed, so no message text or key is set by this class.
        super("USER_OBJECT_TYPE") ;
        
        return ;
    }

    /**
     * Get a standard user exception with optional object name.
     * @param objName   The name of the object that this exception is being thrown for
     */
    public MxInvalidUserException(String objName)
    {
        // This form always reports an unknown OS user name.
        super(
            DEFAULT_MESSAGE_LIST[INVALID_OS_USER],         // default message
            MESSAGE_KEY_LIST[INVALID_OS_USER],
            "USER_OBJECT_TYPE",
            objName
        ) ;
        
        return ;
    }


    /**
     * Get a standard user exception with optional object name.
     * @param objName   The name of the object that this exception is being thrown for
     * @param userGroup   The name of the user group that this exception is being thrown for
     */
    public MxInvalidUserException(String objName, String userGroup)
    {
        // The userGroup argument is not passed on, so the message carries only the user name.
        super(
            DEFAULT_MESSAGE_LIST[INVALID_USER_GROUP],         // default message
            MESSAGE_KEY_LIST[INVALID_USER_GROUP],
            "USER_OBJECT_TYPE",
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
    public MxInvalidUserException(String objName, int fieldErrorCode, int maximum)
    {
        // The field name key and the limit are passed as message arguments; for example
        // PAGER_PHONE_NUMBER with 100 passes the pager phone key and the string "100".
        super(
            DEFAULT_MESSAGE_LIST[TEXT_FIELD_TOO_LONG], 
            MESSAGE_KEY_LIST[TEXT_FIELD_TOO_LONG], 
            "USER_OBJECT_TYPE", 
            objName,
            ATTRIBUTE_NAME_KEY_LIST[fieldErrorCode],
            Integer.toString(maximum)
        ) ;
        
        return ;
    }
}
