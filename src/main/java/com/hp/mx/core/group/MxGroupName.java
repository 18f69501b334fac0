package com.hp.mx.core.group;

import com.hp.mx.core.objectmodel.MxObjectName;

/**
 * MxGroupName.java is really a rather trivial class. It is derived from MxObjectName,
 * but it implements a modest amount of validation for the name of a group or
 * a collection.
 */
public class MxGroupName extends MxObjectName {

    /** The valid minimum length for the name of a group or collection */
    public static final int MIN_GROUP_NAME_LENGTH = 1;

    /** The valid maximum length for the name of a group or collection */
    public static final int MAX_GROUP_NAME_LENGTH = 80;

    /** Name used for a group or collection that has not been given a name. */
    public static final String UNINITIALIZED_GROUP_NAME = "undefined";
    /**
     * Changing this value makes previously serialized names unreadable by this class.
     */
    static final long serialVersionUID = -4655777791315723246L;
    /////////////////////////////////////////////////////////////////////////////
    // Methods                                                                 //
    /////////////////////////////////////////////////////////////////////////////
    /**
     ***************************************************************************************************
     **
     **Creates a new MxGroupName as a copy of the given one.
     **
     **
     ***************************************************************************************************
     **/
    public MxGroupName(MxGroupName caller)
    {
        // Copies the given name without validating it again.
        super (caller);
    }


    /////////////////////////////////////////////////////////////////////////////
    // Constructors and Destructors                                            //
    /////////////////////////////////////////////////////////////////////////////
    /**
     ***************************************************************************************************
     **
     **Creates a group name from its string form, after validation.
     ***
     **@param groupNameStringIn String form of the name of the group.
     **
     **@throws MxInvalidGroupNameException Indicates that the name is missing or malformed.
     **
     ***************************************************************************************************
     **/
    public MxGroupName (String groupNameStringIn) throws MxInvalidGroupNameException
    {
        // No substantive constructor action is required. The superclass picks up from here
        // with our validate.
        super (MxGroupName.validate (groupNameStringIn));
    }


    /////////////////////////////////////////////////////////////////////////////
    // MxGroupName-specific methods                                             //
    /////////////////////////////////////////////////////////////////////////////
    /**
     ***************************************************************************************************
     **
     **Strips leading and trailing white space off the proposed name, and compares it to the
     ** requirements for a group name.
     ***
     **@return A trimmed version of the name if it passes validation.
     **
     **@throws MxInvalidGroupNameException Indicates that the given string does not form a valid object name.
     ***************************************************************************************************
     **/
    public static String validate (String nameIn) throws MxInvalidGroupNameException {
        String name;

        // Reason codes: 0 missing, 1 too short, 2 too long, 3 bad first char, 4 bad interior char
        if (nameIn == null) {
            throw new MxInvalidGroupNameException (0, nameIn);
        }

        // Trimming happens before every length check, so "   " is rejected as too short and " abc
        // " becomes "abc".
        name = nameIn.trim();
        if (name.length () < MIN_GROUP_NAME_LENGTH) {
            // The name is passed as null here because the trimmed text is empty.
            throw new MxInvalidGroupNameException (1, null, MIN_GROUP_NAME_LENGTH);
        }
        if (name.length () > MAX_GROUP_NAME_LENGTH) {
            throw new MxInvalidGroupNameException (2, name, MAX_GROUP_NAME_LENGTH);
        }
        // The first character must be a letter or digit, so names such as "-a" or ".a" are
        // rejected.
        if (!Character.isLetterOrDigit (name.charAt(0))) {
            throw new MxInvalidGroupNameException (3, name);
        }

        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            // Interior characters may be identifier parts, comma, hyphen, period or any space
            // character, so "Rack 1, Row-2.a" passes.
            if (!Character.isUnicodeIdentifierPart (c) && (c != ',') && (c != '-') && (c != '.') && (!Character.isSpaceChar (c))) {
                throw new MxInvalidGroupNameException (4, name);
            }
        }

        return name;
    }

}
