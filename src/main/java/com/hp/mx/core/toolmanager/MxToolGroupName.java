package com.hp.mx.core.toolmanager;

import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 MxToolGroupName is the class that contains the name of a tool group.
 */

public class MxToolGroupName extends MxGroupName {

    /**
     * Limits apply to the trimmed name, so surrounding whitespace does not count toward either
     * bound.
     */
    public static final int MAX_TOOL_GROUP_NAME_LENGTH = 80;
    public static final int MIN_TOOL_GROUP_NAME_LENGTH = 1;

    static final long serialVersionUID = -1337004168776273676L;

    static Class mxToolGroupNameClass;

    private static final MxTracer DEBUG = new MxTracer((mxToolGroupNameClass == null)?(mxToolGroupNameClass = loadClass("com.hp.mx.core.toolmanager.MxToolGroupName")) : mxToolGroupNameClass);

    /**
     * MxToolGroupName constructor taking a toolGroupName string
     *
     * @param toolGroupName The name of the tool group
     * @throws MxInvalidGroupNameException If the group name is not valid
     */
    public MxToolGroupName(String toolGroupName) throws MxInvalidGroupNameException, MxInvalidToolGroupNameException {
        // Validation runs before the superclass constructor, which receives the trimmed name
        // rather than the raw argument.
        super(validateToolGroupName(toolGroupName));
    }

    /**
     * MxToolGroupName copy constructor
     *
     * @param toolGroupName The tool group name to copy
     */
    public MxToolGroupName(MxToolGroupName toolGroupName) {
        // Skips validation, as the source name already passed it when it was created.
        super(toolGroupName);
    }

    /**
     Check for null and that the given toolGroupName is between 1
     and 80 characters in length.

     @param toolGroupName the name of the tool group.
     @return The trimmed tool group name.
     @throws MxInvalidToolGroupNameException If the tool group name is not valid
     */
    private static String validateToolGroupName(String toolGroupName)
        throws MxInvalidToolGroupNameException {
        final String METHOD_NAME = "validateToolGroupName";
        DEBUG.enter(METHOD_NAME);

        // Check if the tool group name is not null or between the MIN and MAX length
        if(null == toolGroupName) {
            // Reason code 0 marks a null name, 1 too short and 2 too long; the null case must be
            // caught before trim is called.
            MxInvalidToolGroupNameException e = new MxInvalidToolGroupNameException(MxInvalidObjectNameException.NAME_NULL, toolGroupName);
            DEBUG.exit(METHOD_NAME);
            DEBUG.exception(e);
            throw e;
        }

        // Trimming first means a name of only blanks ends up empty and fails the minimum length
        // check, e.g. "   " has length 0.
        toolGroupName = toolGroupName.trim();

        if(toolGroupName.length() < MIN_TOOL_GROUP_NAME_LENGTH) {
            MxInvalidToolGroupNameException e = new MxInvalidToolGroupNameException(MxInvalidObjectNameException.NAME_TOO_SHORT,toolGroupName);
            DEBUG.exit(METHOD_NAME);
            DEBUG.exception(e);
            throw e;
        }

        // A name of exactly 80 characters after trimming is accepted; 81 is rejected.
        if(toolGroupName.length() > MAX_TOOL_GROUP_NAME_LENGTH) {
            MxInvalidToolGroupNameException e = new MxInvalidToolGroupNameException(MxInvalidObjectNameException.NAME_TOO_LONG, toolGroupName);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return toolGroupName;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so it can be used in a static field
     * initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
