/*
 * Builds the exception for a refused user deletion or change from an integer error code, which
 * picks both the English default text and the resource bundle key. Both arrays are indexed by the
 * same code, so they must keep the order of the constants.
 */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/***
 * Exception thrown when there is an invalid attempt to delete or modify a user.
 */
public class MxInvalidUserOperationException extends MxInvalidOperationException {

    /**
     * Codes 0 to 4 are positions in both arrays below, so a new code needs an entry added at the
     * same position in each.
     */
    public static final int USER_LAST_FULL_RIGHTS_USER_DELETION = 0 ;
    public static final int USER_LAST_FULL_RIGHTS_USER_MODIFICATION = 1 ;
    public static final int USER_INVALID_MODIFY_OPERATION = 2 ;
    public static final int USER_TEMPLATE_OR_DEFAULT_USER_MODIFICATION = 3 ;
    public static final int USER_TEMPLATE_OR_DEFAULT_USER_DELETION = 4 ;

    /**
     * Passed to the superclass as the default message for the code at the same position.
     */
    public static final String[] DEFAULT_MESSAGE_LIST =
    {
        "Attempted to delete the last full rights user. (default)",
        "Attempted to modify the last full rights user to limited or no rights. (default)",
        "Attempted to modify a user with the identity of another user. (default)",
        "Attempted to modify a template user or the default administrator. (default)",
        "Attempted to delete a template user or the default administrator. (default)"
    };

    public static final String[] MESSAGE_KEY_LIST =
    {
        "USER_LAST_FULL_RIGHTS_USER_DELETION_MESSAGE",      //USER_LAST_FULL_RIGHTS_USER_DELETION
        "USER_LAST_FULL_RIGHTS_USER_MODIFICATION_MESSAGE",  //USER_LAST_FULL_RIGHTS_USER_MODIFICATION
        "USER_INVALID_OPERATION_MESSAGE",                   //USER_INVALID_MODIFY_OPERATION
        "USER_TEMPLATE_MODIFICATION_MESSAGE",               //USER_TEMPLATE_OR_DEFAULT_USER_MODIFICATION
        "USER_TEMPLATE_DELETION_MESSAGE"                    //USER_TEMPLATE_OR_DEFAULT_USER_DELETION
    };

    /**
     * Creates a new instance of MxInvalidUserOperationException
     */
    public MxInvalidUserOperationException(int errorCode) {
        // A code outside 0 to 4 throws ArrayIndexOutOfBoundsException. For example, code 3 yields
        // the template-user modification text with key USER_TEMPLATE_MODIFICATION_MESSAGE.
        super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
    }
}
