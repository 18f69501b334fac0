package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Base for user and user group CLI commands: holds the parsed option values and the user client
 * that subclasses use once execute() has run.
 */
public abstract class MxUserCLIExecutor extends
		        com.hp.mx.cli.executors.MxCoreCLIExecutor
{
    // Class Name for DEBUG
    private static final String TRACER_NAME = "MxUserCLIExecutor";

    // Instantiate the MxTracer for debugging
    private static final MxTracer DEBUG = new MxTracer(MxUserCLIExecutor.class);

    /**
     * "+T" and "-T" are accepted alongside the four named levels; getOptionPrivilege maps "+T" to
     * full rights and "-T" to limited rights.
     */
    protected static final String PRIVILEGE_ARGUMENT_TRUSTED = "+T";

    protected static final String PRIVILEGE_ARGUMENT_NONTRUSTED = "-T";

    protected static final String PRIVILEGE_ARGUMENT_DEBUG = "debug";

    protected static final String PRIVILEGE_ARGUMENT_FULL = "full";

    protected static final String PRIVILEGE_ARGUMENT_LIMITED = "limited";

    protected static final String PRIVILEGE_ARGUMENT_NONE = "none";

    /**
     * Stays null until setPrivilegeAttribute accepts a value; getOptionPrivilege then returns
     * null.
     */
    protected String myPrivilegeAttribute;

    protected String myUserName;

    protected String myGroupName;

    protected boolean myGroup = false;

    protected String myDescription;

    // Create a reference to a User Client Manager that can be used to
    // interact with
    // user objects on the controller
    protected MxUserClient myUserClient;

    public MxUserCLIExecutor()
    {
        super();
    }

    /**
     * @throws com.hp.mx.exceptions.MxException
     */
    public void execute() throws MxException
    {
        // Define the method name to be used when entering and exiting the
        // method
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // Call superclass's execute method
        super.execute();

        // The superclass execute runs first because the user client comes from getSessionClient(),
        // which it is expected to prepare.
        try
        {
            // Create a reference to a User Client Manager that can be used to
            // interact with
            // user objects on the controller
            myUserClient = getSessionClient().getUserClient();
        }
        catch (MxException e)
        {
            // The trace exit is logged before rethrowing, so the enter/exit trace stays balanced
            // on failure and the caller still sees the original exception.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    protected void setUserName(String userName)
    {
        final String METHOD_NAME = "setUserName(String)";
        DEBUG.enter(METHOD_NAME);

        myUserName = userName;

        DEBUG.exit(METHOD_NAME);
    }

    protected void setGroupName(String groupName)
    {
        final String METHOD_NAME = "setGroupName(String)";
        DEBUG.enter(METHOD_NAME);

        myGroupName = groupName;

        DEBUG.exit(METHOD_NAME);
    }

    protected void setGroup()
    {
        final String METHOD_NAME = "setGroup()";
        DEBUG.enter(METHOD_NAME);

        myGroup = true;

        DEBUG.exit(METHOD_NAME);
    }

    protected void setDescription(String description)
    {
        final String METHOD_NAME = "setDescription(String)";
        DEBUG.enter(METHOD_NAME);

        myDescription = description;

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Only the six privilege constants are accepted, matched exactly and case-sensitively, so
     * "Full" is rejected. A null value throws NullPointerException rather than
     * MxInvalidArgumentException.
     */
    protected void setPrivilegeAttribute(String privilegeValue)
            throws MxInvalidArgumentException
    {
        final String METHOD_NAME = "setPrivilegeAttribute(String)";
        DEBUG.enter(METHOD_NAME);

        // Check the validity of the inputted value
        if ( !(privilegeValue.equals(PRIVILEGE_ARGUMENT_TRUSTED) ||
                privilegeValue.equals(PRIVILEGE_ARGUMENT_NONTRUSTED) ||
                privilegeValue.equals(PRIVILEGE_ARGUMENT_DEBUG) ||
                privilegeValue.equals(PRIVILEGE_ARGUMENT_FULL) ||
                privilegeValue.equals(PRIVILEGE_ARGUMENT_LIMITED) || privilegeValue.equals(PRIVILEGE_ARGUMENT_NONE)))
        {
            // The rejected text is passed to the exception so the message can show it; the
            // previously stored attribute is left unchanged.
            MxInvalidArgumentException e = new MxInvalidArgumentException(
                    privilegeValue);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        else
        {
            myPrivilegeAttribute = privilegeValue;
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Used to get a privilege object based on the input provided in the
     * privilege option.
     * 
     * @return MxSubjectPrivilege The privilege object based on the input from
     *         the privilege Option
     */
    protected MxSubjectPrivilege getOptionPrivilege()
    {
        final String METHOD_NAME = "getOptionPrivilege()";
        DEBUG.enter(METHOD_NAME);

        // This stays null when no privilege option was given, so callers must treat null as "not
        // specified" rather than as no rights.
        MxSubjectPrivilege privilege = null;

        if (myPrivilegeAttribute != null)
        {
            // Two inputs map to each of full and limited rights, so a round trip from privilege
            // back to argument text is not unique.
            if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_TRUSTED))
            {
                privilege = MxSubjectPrivilege.FULL_RIGHTS;
            }
            else if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_NONTRUSTED))
            {
                privilege = MxSubjectPrivilege.LIMITED_RIGHTS;
            }
            else if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_DEBUG))
            {
                privilege = MxSubjectPrivilege.DEBUG_RIGHTS;
            }
            else if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_FULL))
            {
                privilege = MxSubjectPrivilege.FULL_RIGHTS;
            }
            else if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_LIMITED))
            {
                privilege = MxSubjectPrivilege.LIMITED_RIGHTS;
            }
            else if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_NONE))
            {
                privilege = MxSubjectPrivilege.NO_RIGHTS;
            }
        }

        DEBUG.exit(METHOD_NAME);
        return privilege;
    }
}
