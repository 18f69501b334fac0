package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Exception thrown when a user with a given name or ID does not exist.
 */
public class MxUndefinedUserException extends MxUndefinedObjectException {

    /**
     * Construct an exception given the user name (or ID) that cannot be found.
     *
     * @param aUserName name of the user this exception pertains to
     */
    public MxUndefinedUserException(String aUserName) {
        // The same name goes into the English text and, on its own, to the superclass.
        super(getDefaultMessage(aUserName), "USER_OBJECT_TYPE", aUserName);
    }

    /**
     * Returns a message explaining the exception for a given user name.
     *
     * @param aUserName the user name the exception is about
     * @return message explaining the exception
     */
    public static String getDefaultMessage(String aUserName) {
        // The text says "name" even when an ID was given. A null shows as "null".
        return "The name \"" + aUserName + "\" does not represent a user "
                + "in this system.";
    }
}
