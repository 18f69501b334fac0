package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Exception thrown when a user (or user group) is added with a name that is
 * already defined in this system.
 */
public class MxDuplicateUserException extends MxDuplicateObjectException {

    /**
     * @param aUserName the name that is already defined
     */
    public MxDuplicateUserException(String aUserName) {
        // getDefaultMessage is static so it can run in the super call. The name goes into the
        // English text and is also passed on its own.
        super(getDefaultMessage(aUserName), "USER_OBJECT_TYPE", aUserName);
    }

    /**
     * @param aUserName the name that is already defined
     * @return message explaining the exception
     */
    public static String getDefaultMessage(String aUserName) {
        // A null name shows as "null" in quotes.
        return "The user \"" + aUserName + "\" already exists in this system.";
    }
}
