/*
 * Reports a rejected attempt to delete or modify a user group, chosen by an integer code. The
 * constructor uses that code as an index into two parallel arrays, a default message and a
 * properties lookup key, and passes both to the parent exception.
 */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/***
 * Exception thrown when there is an invalid attempt to delete or modify a user group.
 *
 */
public class MxInvalidUserGroupOperationException extends MxInvalidOperationException {
    
    /**
     * These codes are array indexes, so a value outside 0 to 2 makes the constructor throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int USERGROUP_LAST_FULL_RIGHTS_USER_DELETION = 0 ;
    public static final int USERGROUP_LAST_FULL_RIGHTS_USER_MODIFICATION = 1 ;
    public static final int USERGROUP_INVALID_MODIFY_OPERATION = 2 ;
 
       public static final String[] DEFAULT_MESSAGE_LIST =
       {
          "Attempted to delete user group containing the last full rights user. (default)",
          "Attempted to modify user group changing the last full rights user to limited or no rights. (default)",
          "Attempted to modify a user group which is not found in the database. (default)"
       };
       
       /**
        * Entry order must match both the codes and DEFAULT_MESSAGE_LIST.
        */
       public static final String[] MESSAGE_KEY_LIST =
       {
          "USERGROUP_LAST_FULL_RIGHTS_USER_DELETION_MESSAGE",    //USERGROUP_LAST_FULL_RIGHTS_USER_DELETION
          "USERGROUP_LAST_FULL_RIGHTS_USER_MODIFICATION_MESSAGE",    //USERGROUP_LAST_FULL_RIGHTS_USER_MODIFICATION
          "USERGROUP_INVALID_OPERATION_MESSAGE",    //USERGROUP_INVALID_MODIFY_OPERATION
       };
       

    /**
     * Creates a new instance of MxInvalidUserGroupOperationException 
     */
    public MxInvalidUserGroupOperationException(int errorCode) {
        // For example, code 1 passes the "changing the last full rights user" message and its
        // MODIFICATION key.
        super(DEFAULT_MESSAGE_LIST[errorCode],MESSAGE_KEY_LIST[errorCode]);
    }
    
}
