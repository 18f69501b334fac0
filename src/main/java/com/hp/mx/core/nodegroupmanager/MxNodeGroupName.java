package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * The name of a node group. It follows the rules of MxGroupName; a name that breaks
 * them is reported as an MxInvalidNodeGroupNameException.
 */
public class MxNodeGroupName extends MxGroupName
{
    /**
     * Changing this value makes previously serialized names unreadable by this class.
     */
    static final long serialVersionUID = 2812043911268430419L;

    /**
     * Creates a node group name from its string form, after validation.
     *
     * @param nodeGroupNameIn String form of the name of the node group.
     * @throws MxInvalidGroupNameException an MxInvalidNodeGroupNameException when the
     *         name is missing or malformed.
     */
    public MxNodeGroupName(String nodeGroupNameIn) throws MxInvalidGroupNameException
    {
        // Validation runs inside the super call because nothing may come before it, so the
        // superclass only ever receives the trimmed, checked name.
        super(MxNodeGroupName.validateNodeGroupName(nodeGroupNameIn));
    }

    /**
     * Strips leading and trailing white space off the proposed name and checks it against
     * the rules of group names.
     *
     * @return A trimmed version of the name if it passes validation.
     * @throws MxInvalidNodeGroupNameException when the name is not valid.
     */
    private static String validateNodeGroupName(String nameIn) throws MxInvalidNodeGroupNameException
    {
        // Reason codes: 0 missing, 1 too short, 2 too long, 3 bad first char, 4 bad interior char
        if (nameIn == null) {
            throw new MxInvalidNodeGroupNameException(MxInvalidObjectNameException.NAME_NULL, nameIn, 0);
        }

        // Only the ends are trimmed, so inner spaces stay and are allowed below. A name of only
        // white space trims to empty and fails the length check.
        String name = nameIn.trim();
        if (name.length() < MIN_GROUP_NAME_LENGTH) {
            // The too-short name is left out of the message; only the limit goes in as a
            // parameter.
            throw new MxInvalidNodeGroupNameException(MxInvalidObjectNameException.NAME_TOO_SHORT, null, MIN_GROUP_NAME_LENGTH);
        }
        if (name.length() > MAX_GROUP_NAME_LENGTH) {
            throw new MxInvalidNodeGroupNameException(MxInvalidObjectNameException.NAME_TOO_LONG, name, MAX_GROUP_NAME_LENGTH);
        }
        // Group names must start with a letter or digit; an underscore, dot, dash or space is
        // accepted only after the first character.
        if (!Character.isLetterOrDigit(name.charAt(0))) {
            throw new MxInvalidNodeGroupNameException(MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR, name, 0);
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            // After the first character, identifier characters such as letters, digits and
            // underscore are allowed, and also commas, dashes, dots and space characters.
            if (!Character.isUnicodeIdentifierPart(c) && (c != ',') && (c != '-') && (c != '.') && (!Character.isSpaceChar(c))) {
                throw new MxInvalidNodeGroupNameException(MxInvalidObjectNameException.NAME_INVALID_CHAR, name, 0);
            }
        }
        return name;
    }
}
