package com.hp.mx.core.subjects;

import java.io.Serializable;

/**
 * Immutable bit-mask for MX subject privilege values.
 */
final public class MxSubjectPrivilege implements Serializable {

    /**
     * The bit of the next single-bit constant. Static initialisers run in textual order, so it is
     * declared (and set to 1) before the constants that take their bits from it.
     */
    private static int ourNextPrivilegeCode = 1;

    /**
     * Each constant takes the next single bit from ourNextPrivilegeCode, so declaration order
     * fixes the bit values: this one gets 1, the next 2, then 4, and so on. Inserting, removing or
     * reordering a line here changes every later code and breaks any stored or serialized masks.
     */
    public static final MxSubjectPrivilege TOOL_MODIFICATION_PRIVILEGE              = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege NODE_MODIFICATION_PRIVILEGE              = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege NODE_GROUP_MODIFICATION_PRIVILEGE        = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege SUBJECT_MODIFICATION_PRIVILEGE           = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege TOOLBOX_MODIFICATION_PRIVILEGE           = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege TASK_MODIFICATION_PRIVILEGE              = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege TOOL_AUTHORIZATION_PRIVILEGE             = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege TOOL_CREATION_PRIVILEGE                  = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege DEBUG_PRIVILEGE                          = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege REPORT_MODIFICATION_PRIVILEGE            = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege REPORT_VIEW_SECURED_DATA_PRIVILEGE       = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege NOTIFICATION_SETTINGS_MODIFICATION_PRIVILEGE  = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege PUBLIC_LIST_MODIFICATION_PRIVILEGE       = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege SYS_FUNCTIONS_MODIFICATION_PRIVILEGE     = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege AUDIT_LOG_VIEW_PRIVILEGE                 = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege MENU_VIEW_PRIVILEGE                      = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege LICENSE_MANAGE_PRIVILEGE                 = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege SECURITY_MODIFICATION_PRIVILEGE          = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege DATABASE_MODIFICATION_PRIVILEGE          = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege EVENT_MODIFICATION_PRIVILEGE             = new MxSubjectPrivilege();
    public static final MxSubjectPrivilege TOOL_MODIFICATION_BY_OWNER_PRIVILEGE     = new MxSubjectPrivilege();

    /**
     * Built with the int constructor, so it takes no bit; the combined masks below must also use
     * that constructor so they do not consume bits.
     */
    public static final MxSubjectPrivilege NO_RIGHTS              =
            new MxSubjectPrivilege(0);
    /**
     * These masks read getPrivilegeCode of constants declared above them; they must stay below
     * those constants or they would see uninitialised null fields during class initialisation.
     */
    public static final MxSubjectPrivilege LIMITED_RIGHTS         =
            new MxSubjectPrivilege(
                    NO_RIGHTS.getPrivilegeCode()                        |
                    REPORT_MODIFICATION_PRIVILEGE.getPrivilegeCode()    |
                    TOOL_CREATION_PRIVILEGE.getPrivilegeCode()          |
                    TOOL_MODIFICATION_BY_OWNER_PRIVILEGE.getPrivilegeCode()
                    );
    /**
     * FULL_RIGHTS holds every single-bit privilege except DEBUG_PRIVILEGE, so DEBUG_RIGHTS is the
     * only predefined mask with all 21 bits set.
     */
    public static final MxSubjectPrivilege FULL_RIGHTS            =
            new MxSubjectPrivilege(
                    LIMITED_RIGHTS.getPrivilegeCode()                               |
                    TOOL_MODIFICATION_PRIVILEGE.getPrivilegeCode()                  |
                    NODE_MODIFICATION_PRIVILEGE.getPrivilegeCode()                  |
                    NODE_GROUP_MODIFICATION_PRIVILEGE.getPrivilegeCode()            |
                    SUBJECT_MODIFICATION_PRIVILEGE.getPrivilegeCode()               |
                    TOOLBOX_MODIFICATION_PRIVILEGE.getPrivilegeCode()               |
                    TASK_MODIFICATION_PRIVILEGE.getPrivilegeCode()                  |
                    TOOL_AUTHORIZATION_PRIVILEGE.getPrivilegeCode()                 |
                    REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode()           |
                    NOTIFICATION_SETTINGS_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                    PUBLIC_LIST_MODIFICATION_PRIVILEGE.getPrivilegeCode()           |
                    SYS_FUNCTIONS_MODIFICATION_PRIVILEGE.getPrivilegeCode()         |
                    AUDIT_LOG_VIEW_PRIVILEGE.getPrivilegeCode()                     |
                    MENU_VIEW_PRIVILEGE.getPrivilegeCode()                          |
                    LICENSE_MANAGE_PRIVILEGE.getPrivilegeCode()                     |
                    SECURITY_MODIFICATION_PRIVILEGE.getPrivilegeCode()              |
                    DATABASE_MODIFICATION_PRIVILEGE.getPrivilegeCode()              |
                    EVENT_MODIFICATION_PRIVILEGE.getPrivilegeCode()
                    );
    public static final MxSubjectPrivilege DEBUG_RIGHTS           =
            new MxSubjectPrivilege(
                    FULL_RIGHTS.getPrivilegeCode() | DEBUG_PRIVILEGE.getPrivilegeCode());


    private int  myPrivilegeCode;

    static final long serialVersionUID = -2965431844085858911L;



    /**
     * Constructs a new MxSubjectPrivilege.
     * The privilege mask will have a new bit set.
     */
    private MxSubjectPrivilege()
    {
        this(ourNextPrivilegeCode);

        // Shifting an int left past bit 31 gives 0, so at most 32 distinct single-bit privileges
        // fit; the 33rd would get code 0 and grant nothing.
        assert(ourNextPrivilegeCode != 0);
        ourNextPrivilegeCode <<= 1;
    }

    /**
     * Constructs a new MxSubjectPrivilege initialized to privilegeCode.
     * @param privilegeCode  bit mask
     */
    public MxSubjectPrivilege(int privilegeCode)
    {
        myPrivilegeCode = privilegeCode;

    }

    /**
     * Copy constructor.  If privilege is null, creates an empty privilege object.
     */
    public MxSubjectPrivilege(MxSubjectPrivilege privilege)
    {
        if (null == privilege) {
            myPrivilegeCode = 0;
        } else {
            myPrivilegeCode = privilege.getPrivilegeCode();
        }
    }

    /**
     * Returns a new MxSubjectPrivilege that contains all privileges from this
     * object and privilege.  If privilege is null, returns a copy of this object.
     * @param privilege
     * @return
     */
    public MxSubjectPrivilege union(MxSubjectPrivilege privilege)
    {
        if (null == privilege) {
            return (MxSubjectPrivilege)this.clone();
        }
        // Always returns a new object, leaving both operands unchanged, which keeps instances
        // immutable.
        return new MxSubjectPrivilege( this.myPrivilegeCode | privilege.myPrivilegeCode );

    }


    /**
     * Removes all bits matching privilege
     * @param privilege
     * @return  a new MxSubjectPrivilege without the bits of privilege; with no bits if privilege is null
     */
    public MxSubjectPrivilege clear(MxSubjectPrivilege privilege)
    {
        // A null argument yields an empty mask rather than a copy of this one, unlike union, which
        // copies on null.
        int newPrivilegeCode = 0;
        if (null != privilege) {
            newPrivilegeCode = myPrivilegeCode & ~(privilege.myPrivilegeCode);
        }

        return new MxSubjectPrivilege( newPrivilegeCode );

    }


    /**
     * Returns the bit-mask.
     * @return bit-mask
     */
    public int getPrivilegeCode()
    {
        return myPrivilegeCode;
    }


    /**
     * Returns <code>true</code> if this bit-mask contains all privilege bits
     * set in argument (privilege).
     * @param privilege MxSubjectPrivilege and bit mask
     * @return <code>true</code> if each bit set in privilege is set in this object.
     */
    public boolean hasPrivilege(MxSubjectPrivilege privilege)
    {
        // Throws NullPointerException when privilege is null, since the call is made on the
        // argument.
        return privilege.isSubset(this);
    }


    /**
     * Does this privilege infer full rights.
     * @return <code>true</code> if equal to FULL_RIGHTS.
     */
    public boolean isFullRights()
    {
        // Exact equality, not a superset test: DEBUG_RIGHTS has every FULL_RIGHTS bit but still
        // returns false here.
        return this.equals(FULL_RIGHTS);
    }

    /**
     * Does this privilege infer limited rights.
     * @return <code>true</code> if equal to LIMITED_RIGHTS.
     */
    public boolean isLimitedRights()
    {
        return this.equals(LIMITED_RIGHTS);
    }


    /**
     * Does this privilege infer no rights at all (every bit is zero).
     * @return <code>true</code> all bits are off.
     */
    public boolean isNoRights()
    {
        return this.equals(NO_RIGHTS);
    }



    /**
     * Does this privilege infer debug rights.
     * @return <code>true</code> if equal to DEBUG_RIGHTS.
     */
    public boolean isDebugRights()
    {
        return this.equals(DEBUG_RIGHTS);
    }

    /**
     * Returns true if other is a MxSubjectPrivilege and the privilege
     * codes are equal.
     * @param other
     * @return true if other has the same priv codes.
     */
    public boolean equals(Object other)
    {
        // Any non-MxSubjectPrivilege argument makes the cast throw ClassCastException, which is
        // caught so the method returns false instead.
        boolean results = false;
        try {
            if ( null != other) {
                MxSubjectPrivilege tmpPrivilege = (MxSubjectPrivilege)other;

                if (this.myPrivilegeCode == tmpPrivilege.myPrivilegeCode) {
                    results = true;
                }
            }
        } catch (ClassCastException ccEx) {
        }
        return results;
    }

    public int hashCode()
    {
        // Boxing to Long gives the same hash as the int for non-negative codes, and it agrees with
        // equals because both rest only on myPrivilegeCode.
        Long privilegeCode = new Long(myPrivilegeCode);

        return privilegeCode.hashCode();
    }


    /**
     * Returns information about this object as a String.
     */
    public String toString()
    {
        return getClass().getName() + ":" + myPrivilegeCode;
    }



    public Object clone()
    {
        MxSubjectPrivilege privilege = new MxSubjectPrivilege( myPrivilegeCode );
        return privilege;
    }

    /**
     * Returns <code>true</code> if this object has any bits set in common
     * with the parameter, that is the bitwise intersection of the two is
     * non-zero.
     * @param privilege
     * @return <code>true</code> if the intersection of privilege is not empty.
     */
    public boolean doesIntersect( MxSubjectPrivilege privilege )
    {
        if (privilege != null) {
            return (privilege.myPrivilegeCode & this.myPrivilegeCode) != 0;
        }
        return false;
    }


    /**
     * Returns <code>true</code> if this object's bit-mask is a subset of
     * all bits set in the parameter, that is the bitwise intersection of the
     * two is equal to this object bit-mask.
     * @param privilege
     * @return <code>true</code> if this bit-mask is a subset of privilege; <code>false</code> if privilege is null.
     */
    public boolean isSubset( MxSubjectPrivilege privilege )
    {
        boolean result = false;
        if (privilege != null) {
            // An empty mask is a subset of any non-null mask, so hasPrivilege(NO_RIGHTS) is true
            // for every object.
            result = (privilege.myPrivilegeCode & this.myPrivilegeCode) == this.myPrivilegeCode;
        }
        return result;
    }

}
