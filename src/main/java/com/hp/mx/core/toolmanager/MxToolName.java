package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/*
 * Class:        MxToolName
 * Description:  A unique name for a tool.
 */
public class MxToolName
    extends MxObjectName {
    /*
     * Constants
     */
    public static final int MIN_TOOL_NAME_SIZE = 1;
    /**
     * Bounds apply to the trimmed name, so surrounding spaces neither count nor get stored.
     */
    public static final int MAX_TOOL_NAME_SIZE = 255;
    static final long serialVersionUID = -8878192562286081114L;
    private static final String TRACER_NAME = "MxToolName";
    private static final MxTracer DEBUG = new MxTracer(MxToolName.class);

    /**
     * Copy constructor.
     */
    public MxToolName(MxToolName toolName) {
        super(toolName);
    }

    /**
     * Constructor for a tool name.
     * @param newName - name to set for the tool
     * @throws MxInvalidToolNameException
     */
    public MxToolName(String newName)
        throws MxInvalidToolNameException {
        // The stored name is the trimmed value that validate returns.
        super(MxToolName.validate(newName));
    }

    /**
     * Validate the name being set for the object.  If the incoming name is valid
     * the it is returned as the new name for the object.  An exception is thrown
     * if the incoming name is invalid for the reason stated in the exception.
     * The valid characters for a tool name are:
     *   - must start with alpha
     *   - maximum length is 255 characters
     *   - minimum length is 1 character
     *   - characters [alpha],[numeric],[dash],[period],[left parenthesis],[right parenthesis],[underscore],[space]
     *
     * @param newName - name being set for the object
     * @return - the trimmed, validated name
     * @throws MxInvalidToolNameException
     */
    private static String validate(String newName)
        throws MxInvalidToolNameException {
        if (null == newName) {
            MxInvalidToolNameException err = new MxInvalidToolNameException(
                MxInvalidObjectNameException.NAME_NULL, newName);
            DEBUG.exception(err);
            throw err;
        }

        // Leading and trailing whitespace is removed before every length and character check.
        String trimmedName = newName.trim();

        // An all-whitespace name trims to empty and fails here with code 1.
        if (trimmedName.length()
            < MxToolName.MIN_TOOL_NAME_SIZE) {
            MxInvalidToolNameException err = new MxInvalidToolNameException(
                MxInvalidObjectNameException.NAME_TOO_SHORT, null,
                MxToolName.MIN_TOOL_NAME_SIZE);
            DEBUG.exception(err);
            throw err;
        }
        if (trimmedName.length()
            > MxToolName.MAX_TOOL_NAME_SIZE) {
            MxInvalidToolNameException err = new MxInvalidToolNameException(
                MxInvalidObjectNameException.NAME_TOO_LONG, trimmedName,
                MxToolName.MAX_TOOL_NAME_SIZE);
            DEBUG.exception(err);
            throw err;
        }
        // The first character must be a letter; a leading digit or symbol fails with code 5.
        if (!Character.isLetter(trimmedName.charAt(0))) {
            MxInvalidToolNameException err = new MxInvalidToolNameException(
                MxInvalidObjectNameException.NAME_INVALID_FIRST_CHAR_ALPHAONLY,
                trimmedName);
            DEBUG.exception(err);
            throw err;
        }
        else {
            // check for allowed characters
            for (int i = 0; i < trimmedName.length(); i++) {
                // Allowed characters are letters, digits, dash, period, parentheses, underscore
                // and Unicode space characters; anything else fails with code 4. For example,
                // "Disk Check (v2)" passes and "Disk/Check" fails.
                if (! (Character.isLetterOrDigit(trimmedName.charAt(i)) ||
                       (trimmedName.charAt(i) == '-') ||
                       (trimmedName.charAt(i) == '.') ||
                       (trimmedName.charAt(i) == '(') ||
                       (trimmedName.charAt(i) == ')') ||
                       (trimmedName.charAt(i) == '_') ||
                       (Character.isSpaceChar(trimmedName.charAt(i))))) {
                    MxInvalidToolNameException err = new MxInvalidToolNameException(
                        MxInvalidObjectNameException.NAME_INVALID_CHAR,
                        trimmedName);
                    DEBUG.exception(err);
                    throw err;
                }
            }
        }

        return trimmedName;
    }

}
