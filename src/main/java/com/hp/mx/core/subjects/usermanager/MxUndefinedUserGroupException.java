package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Exception thrown when a user group with a given name does not exist.
 */
public class MxUndefinedUserGroupException extends
        MxUndefinedObjectException {

    private String groupName; //External thru public method getGroupName()

    /**
     * Construct an exception given the group name that cannot be found.
     * 
     * @param aGroupName
     *            name of the user group this exception pertains to
     * @pre aGroupName != null
     */
    public MxUndefinedUserGroupException(String aGroupName) {
        // The default message is built from the group name before the field is set.
        super(MxUndefinedUserGroupException.getDefaultMessage(aGroupName),
                "USER_GROUP_OBJECT_TYPE", aGroupName);

        groupName = aGroupName;

        return;
    }

    /**
     * Returns the name of the user group.
     * 
     * @return name of the user group.
     */
    public String getGroupName() {
        // Returns an empty string rather than null when the exception was built with a null name.
        if (groupName != null) {
            return groupName;
        } else {
            return "";
        }
    }

    /**
     * Returns a message explaining the exception for a given user group name.
     * 
     * @param aGroupName
     *            the group name the exception is about
     * @pre aGroupName != null
     * @return message explaining the exception
     */
    public static String getDefaultMessage(String aGroupName) {
        // A null name is rendered as "null" by string concatenation.
        return "The name \"" + aGroupName + "\" does not represent a user "
                + "group in this system.";
    }
}
