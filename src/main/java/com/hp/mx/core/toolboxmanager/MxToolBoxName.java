package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The class representing a ToolBox name.  Only valid ToolBox names can be
 * represented by this class.
 *
 * Names like "All Tools" or "Device-Tools" are allowed.  These are the rules
 * applied during validation.  If the name is not valid, a
 * MxInvalidToolBoxNameException is thrown.
 *
 * <ol>
 *  <li>Must not be null
 *  <li>Must be trimmed before validation (leading and trailing spaces removed)
 *  <li>Must have a length between <code>MINIMUM_LENGTH</code> and
 *   <code>MAXIMUM_LENGTH</code>.
 *  <li>First character must be a valid Unicode identifier start character (i.e.
 *   letters, certain other symbols, but no digits).
 *  <li>Every remaining character must either be a valid Unicode identifier
 *   part character (includes digits), a space character (other than '\t', '\r',
 *   and '\n'), or a dash (-).
 * </ol>
 */
public class MxToolBoxName extends MxObjectName {

    /// The name of the tracer for this MxToolBoxName class
    private static final String TRACER_NAME = "MxToolBoxName";

    /// The tracer for this MxToolBoxName class
    private static final MxTracer DEBUG = new MxTracer( MxToolBoxName.toolBoxNameClass == null ? MxToolBoxName.toolBoxNameClass = loadClass( "com.hp.mx.core.toolboxmanager.MxToolBoxName" ) : MxToolBoxName.toolBoxNameClass );

    /** Standard Java-supplied serialVersionUID field.
     */
    static final long serialVersionUID = 5684447163079536981L;

    /**
     * Max allowable length for a ToolBox name.
     */
    public static final int MAXIMUM_LENGTH = 16;

    /**
     * Minimum allowable length for a ToolBox name.
     */
    public static final int MINIMUM_LENGTH = 1;

    /** The name used for object with no ToolBox name.  The undefined ToolBox
     * name appears in ToolBoxes that have not been initialized yet.
     */
    static final String UNDEFINED_NAME = "undefined";

    static Class toolBoxNameClass;

    /**
     * Method to create a new <code>MxToolBoxName</code> instance from a
     * <code>String</code>.  The given name must be valid as defined in the
     * class description.
     *
     * @param toolBoxNameStr the ToolBox name string
     * @throws MxInvalidToolBoxNameException thrown if the toolBoxName is
     * invalid
     */
    public MxToolBoxName(final String toolBoxNameStr)
        throws MxInvalidToolBoxNameException {

        //  Just pass it along to the super class after validating.
        super(validate(toolBoxNameStr));
    }   // End of MxToolBoxName()

    /**
     * Validates the given String to determine that it qualifies as a valid
     * ToolBox name.
     *
     * @param toolBoxNameStr The unvalidated ToolBox name;
     * @return Returns the trimmed form of the ToolBox name string.
     * @throws MxInvalidToolBoxNameException if the name is not valid.
     */
    private static String validate( String toolBoxNameStr )
        throws MxInvalidToolBoxNameException {
        final String METHOD_NAME = "validate(String)";
        DEBUG.enter(METHOD_NAME);

        // First check that you don't get a null string.
        if( null == toolBoxNameStr ) {
            MxInvalidToolBoxNameException e = new MxInvalidToolBoxNameException( MxInvalidObjectNameException.NAME_NULL,
                                                                                 toolBoxNameStr);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Clean up any whitespace before processing.
        toolBoxNameStr = toolBoxNameStr.trim();
        int rnLen = toolBoxNameStr.length();

        // Check the length bounds.
        if (rnLen < MINIMUM_LENGTH ) {
            MxInvalidToolBoxNameException e =
                new MxInvalidToolBoxNameException(MxInvalidObjectNameException.NAME_TOO_SHORT, null, MINIMUM_LENGTH);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        // Exactly 16 characters is allowed. 17 or more is rejected.
        if ( rnLen > MAXIMUM_LENGTH ) {
            MxInvalidToolBoxNameException e = new MxInvalidToolBoxNameException( MxInvalidObjectNameException.NAME_TOO_LONG,
                                                                toolBoxNameStr,
                                                                MAXIMUM_LENGTH);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Check that the first character is a valid Unicode identifier start
        // character.
        if ( ! Character.isUnicodeIdentifierStart(toolBoxNameStr.charAt(0))) {
            MxInvalidToolBoxNameException e =
                new MxInvalidToolBoxNameException(MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR,
                                       toolBoxNameStr);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Check remaining characters: each must either be a valid identifier
        // character (includes digits), a Unicode space character (including the
        // regular space ' '), or a dash (-).  Skip checks if it's the
        // undefined name!
        if (! toolBoxNameStr.equals(UNDEFINED_NAME)) {
            for (int i = 1; i < rnLen; i++) {
                char c = toolBoxNameStr.charAt(i);

                boolean isUnicode = Character.isUnicodeIdentifierPart(c);
                // isSpaceChar accepts Unicode space separators, including an ordinary space. Tab,
                // CR and LF are not space separators, so they fail unless identifier rules allow
                // them.
                boolean isSpace = Character.isSpaceChar(c);
                boolean isDash =
                    (Character.getType(c) == Character.DASH_PUNCTUATION);

                if (! (isUnicode || isSpace || isDash)) {
                    MxInvalidToolBoxNameException e =
                        new MxInvalidToolBoxNameException(
                            MxInvalidObjectNameException.NAME_INVALID_CHAR,
                            toolBoxNameStr);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
            }
        }

        DEBUG.exit(METHOD_NAME);
        return toolBoxNameStr;
    }   // End of MxToolBoxName.validate()

    /**
     * This method returns a MxToolBoxName instance, matching the undefined
     * name.  It is only to be used as a ToolBox name when there is no real
     * ToolBox name.
     * @return the undefined ToolBox name instance
     */
    public static MxToolBoxName getUndefinedName() {

        MxToolBoxName undefinedName = null;

        try {
            // The undefined name is validated like any other. A new instance is built on every
            // call.
            undefinedName = new MxToolBoxName(UNDEFINED_NAME);
        } catch (MxInvalidToolBoxNameException e) {
            // Default name should be valid
            //
            assert(false);
        }
        return undefinedName;
    }   // End of MxToolBoxName.getUndefinedName()

    /**
     * Loads a class by name.
     */
    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}   // End of MxToolBoxName
