package com.hp.mx.core.toolmanager;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An <code>MxInvalidToolException</code> indicates
 * that an <code>MxTool</code> is in an invalid state.
 */


public class MxInvalidToolException extends MxToolException {

    /*************************************************************************
     *
     *      Constants
     *
     *************************************************************************/

    // Error codes passed into constructor.
    /**
     * A tool's required attribute is missing.
     */
    public static final int REQUIRED_FIELD_MISSING = 0;
    /**
     * A tool's tool group is empty.
     */
    public static final int REQUIRED_TOOL_GROUP_FIELD_EMPTY = 1;
    /**
     * A tool's shell is empty.
     */
    public static final int REQUIRED_SHELL_FIELD_EMPTY = 2;
    /**
     * An MSA tool's manager node name or command line is missing.
     */
    public static final int REQUIRED_MSA_FIELD_MISSING = 3;
    /**
     * A local tool's command line and copy files are missing.
     */
    public static final int REQUIRED_LOCAL_FIELD_MISSING = 4;
    /**
     * A local tool's copy files are empty.
     */
    public static final int REQUIRED_FILES_FIELD_EMPTY = 5;
    /**
     * A local tool's command line is empty.
     */
    public static final int REQUIRED_COMMAND_FIELD_EMPTY = 6;
    /**
     * A MSA tool's manager node name is not defined.
     */
    public static final int REQUIRED_MSA_NODE_NAME_MISSING = 7;
    /**
     * A tool's toolbox name is invalid.
     */
    public static final int INVALID_TOOLBOX_NAME = 8;
    /**
     * An attempt was made to change a tool's type.
     */
    public static final int CHANGED_TOOL_TYPE = 9;
    /**
     * A tool's parameter indexes are not consecutive.
     */
    public static final int INVALID_PARAMETER_INDEX = 10;
    /**
     * A tool's environment variables contain an invalid name.
     */

    public static final int INVALID_ENVIRONMENT_VARIABLE = 11;
    /**
     * A tool's environment variables contain duplicate names.
     */
    public static final int DUPLICATE_ENVIRONMENT_VARIABLE = 12;
    /**
     * A tool's attribute exceeds the maximum length.
     */
    public static final int TEXT_FIELD_TOO_LONG = 13;
    /**
     * A tool's revision is not greater than the revision of the tool in the repository.
     */
    public static final int INVALID_TOOL_REVISION = 14;

    /**
     * The name of this tool is already in use.
     */
    public static final int DUPLICATE_TOOL_NAME = 15;



    /**
     * An attribute name
     */
    public static final int MAIN_URL = 0;
    /**
     * The remaining attribute codes follow MAIN_URL; each is an index into
     * DEFAULT_ATTRIBUTE_NAME_LIST and ATTRIBUTE_NAME_KEY_LIST, so a new code needs an entry at the
     * same position in both lists.
     */
    public static final int CURRENT_URL = 1;
    public static final int SMALL_URL = 2;
    public static final int STATUS_URL = 3;
    public static final int TARGET_FORMAT = 4;
    public static final int REVISION = 5;

    // Object name for error messages
    private static final String DEFAULT_OBJECT_NAME = "tool";

    /**
     * The default message for each exception code.
     */
    public static final String[] DEFAULT_MESSAGE_LIST = {
        "A required tool field is missing. (default)",
        "The required tool category field is empty. (default)",
        "The required shell field is empty. (default)",
        "A multi-system aware tool is missing either a manager node name or a command line. The tool must contain both. (default)",
        "A local tool is missing either the command line or a file copy pair. It must contain one of the two. (default)",
        "A local tool contains an empty file copy pair list and an empty command line. (default)",
        "A local tool contains a parameter list with an empty command line. (default)",
        "The specified multi-system aware manager node name is not defined. (default)",
        "A toolbox in this tool's toolbox list is invalid. (default)",
        "Attempted to change an existing tool's type. (default)",
        "A tool's parameters' indexes must be consecutive. (default)",
        "A tool's environment variables must have non-empty names. (default)",
        "A tool's environment variables must have unique names. (default)",
        "The {0} {1} has field {2} with a length exceeding the maximum allowed ({3}). (default)",
        "The required tool revision is less than or equal to the revision of the tool in the repository.",
        "The specified tool name is already in use. (default)",
    };

    /**
     * The message key for each exception code.
     */
    public static final String[] MESSAGE_KEY_LIST = {
        "TOOL_INVALID_REQUIRED_FIELD_MISSING_MESSAGE",
        "TOOL_INVALID_REQUIRED_TOOL_GROUP_FIELD_EMPTY_MESSAGE",
        "TOOL_INVALID_REQUIRED_SHELL_FIELD_EMPTY_MESSAGE",
        "TOOL_INVALID_REQUIRED_MSA_FIELD_MISSING_MESSAGE",
        "TOOL_INVALID_REQUIRED_LOCAL_FIELD_MISSING_MESSAGE",
        "TOOL_INVALID_REQUIRED_FILES_FIELD_EMPTY_MESSAGE",
        "TOOL_INVALID_REQUIRED_COMMAND_FIELD_EMPTY_MESSAGE",
        "TOOL_INVALID_MSA_NODE_NAME_NOT_DEFINED_MESSAGE",
        "TOOL_INVALID_INVALID_TOOLBOX_NAME_MESSAGE",
        "TOOL_INVALID_CHANGED_TOOL_TYPE_MESSAGE",
        "TOOL_INVALID_PARAMETER_INDEX_MESSAGE",
        "TOOL_INVALID_ENVIRONMENT_VARIABLE_MESSAGE",
        "TOOL_INVALID_DUPLICATE_ENVIRONMENT_VARIABLE_MESSAGE",
        "OBJECT_INVALID_FIELD_TOO_LONG_MESSAGE",
        "TOOL_INVALID_REVISION_MESSAGE",
        "TOOL_INVALID_DUPLICATE_TOOL_NAME_MESSAGE",
    };

    /**
     * The attribute names' default localized names
     */
    public static final String[] DEFAULT_ATTRIBUTE_NAME_LIST = {
        "Main URL",
        "Current URL",
        "Small URL",
        "Status URL",
        "Target Format",
        "Revision",
    };

    /**
     * Resource bundle keys for the attribute names, parallel to DEFAULT_ATTRIBUTE_NAME_LIST; the
     * default at the same index is used when a key is absent from the bundle.
     */
    public static final String[] ATTRIBUTE_NAME_KEY_LIST = {
        "MAIN_URL_ATTRIBUTE_NAME",
        "CURRENT_URL_ATTRIBUTE_NAME",
        "SMALL_URL_ATTRIBUTE_NAME",
        "STATUS_URL_ATTRIBUTE_NAME",
        "TARGET_FORMAT_ATTRIBUTE_NAME",
        "REVISION_ATTRIBUTE_NAME",
    };


    /*************************************************************************
     *
     *      Constructors
     *
     *************************************************************************/

    /**
     * Creates an <code>MxInvalidToolException</code>
     * with the specified code.
     *
     * @param errorCode A value indicating the type
     *                  of exceptional condition that must
     *                  be communicated to the client.
     *                  The following codes are defined:
     *                  <UL>
     *                  <LI><code>REQUIRED_FIELD_MISSING</code></LI>
     *                  <LI><code>REQUIRED_TOOL_GROUP_FIELD_EMPTY</code></LI>
     *                  <LI><code>REQUIRED_SHELL_FIELD_EMPTY</code></LI>
     *                  <LI><code>REQUIRED_MSA_FIELD_MISSING</code></LI>
     *                  <LI><code>REQUIRED_LOCAL_FIELD_MISSING</code></LI>
     *                  <LI><code>REQUIRED_FILES_FIELD_EMPTY</code></LI>
     *                  <LI><code>REQUIRED_COMMAND_FIELD_EMPTY</code></LI>
     *                  <LI><code>REQUIRED_MSA_NODE_NAME_MISSING</code></LI>
     *                  <LI><code>INVALID_TOOLBOX_NAME</code></LI>
     *                  <LI><code>CHANGED_TOOL_TYPE</code></LI>
     *                  <LI><code>INVALID_PARAMETER_INDEX</code></LI>
     *                  <LI><code>INVALID_ENVIRONMENT_VARIABLE</code></LI>
     *                  <LI><code>DUPLICATE_ENVIRONMENT_VARIABLE</code></LI>
     *                  <LI><code>TEXT_FIELD_TOO_LONG</code></LI>
     *                  </UL>
     */

    public MxInvalidToolException(int errorCode) {
        // The error code indexes both message arrays directly, so a code outside 0 to 15 throws
        // ArrayIndexOutOfBoundsException before any exception of this type is built. A new code
        // needs an entry at the same position in both arrays.
        super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
    }

    /**
     * Creates an <code>MxInvalidToolException</code> with the specified
     * code and wrapped exception.
     *
     * @param errorCode A value indicating the type
     *                  of exceptional condition that must
     *                  be communicated to the client.
     *                  The following codes are defined:
     *                  <UL>
     *                  <LI><code>REQUIRED_FIELD_MISSING</code></LI>
     *                  <LI><code>REQUIRED_TOOL_GROUP_FIELD_EMPTY</code></LI>
     *                  <LI><code>REQUIRED_SHELL_FIELD_EMPTY</code></LI>
     *                  <LI><code>REQUIRED_MSA_FIELD_MISSING</code></LI>
     *                  <LI><code>REQUIRED_LOCAL_FIELD_MISSING</code></LI>
     *                  <LI><code>REQUIRED_FILES_FIELD_EMPTY</code></LI>
     *                  <LI><code>REQUIRED_COMMAND_FIELD_EMPTY</code></LI>
     *                  <LI><code>REQUIRED_MSA_NODE_NAME_MISSING</code></LI>
     *                  <LI><code>INVALID_TOOLBOX_NAME</code></LI>
     *                  <LI><code>CHANGED_TOOL_TYPE</code></LI>
     *                  <LI><code>INVALID_PARAMETER_INDEX</code></LI>
     *                  <LI><code>INVALID_ENVIRONMENT_VARIABLE</code></LI>
     *                  <LI><code>DUPLICATE_ENVIRONMENT_VARIABLE</code></LI>
     *                  <LI><code>TEXT_FIELD_TOO_LONG</code></LI>
     *                  </UL>
     * @param cause     {@link Throwable} that caused this exception.
     */
    public MxInvalidToolException(int errorCode, Throwable cause) {
        // The null argument leaves the message parameter list unset, so a message with
        // placeholders such as TEXT_FIELD_TOO_LONG is left unfilled here.
        super(DEFAULT_MESSAGE_LIST[errorCode],
              MESSAGE_KEY_LIST[errorCode],
              null, cause);
    }

    /**
     * Creates an <code>MxInvalidToolException</code> for when a tool attribute
     * exceeds it's maximum allowable length.
     *
     * @param errorCode     A value indicating the type
     *                      of exceptional condition that must
     *                      be communicated to the client.
     *                      The following codes are defined:
     *                      <UL>
     *                      <LI><code>TEXT_FIELD_TOO_LONG</code></LI>
     *                      </UL>
     * @param toolName      The tool's name
     * @param fieldErrorCode The code of the attribute that is too long.
     * @param maximum       The maximum allowed length.
     */
    public MxInvalidToolException(int errorCode, String toolName, int fieldErrorCode, int maximum) {
        // The default message is formatted before the bundle is read, because the superclass call
        // must come first. The key is fixed to the too-long message whatever errorCode is passed,
        // and fieldErrorCode must be 0 to 5.
        super(getDefaultMessage(errorCode, toolName, DEFAULT_ATTRIBUTE_NAME_LIST[fieldErrorCode], maximum),
              "OBJECT_INVALID_FIELD_TOO_LONG_MESSAGE");

        // Get the localized object type
        ResourceBundle resourceBundle = getResourceBundle();
        // The object type text is passed through MessageFormat with the count 1, so a bundle entry
        // may use a choice pattern to pick the singular form.
        String objectChoice = getString(resourceBundle, "TOOL_OBJECT_TYPE", DEFAULT_OBJECT_NAME);
        Integer value[] = {new Integer(1)};
        // The cast to Object[] keeps the array as the argument list instead of one varargs
        // element.
        String objectType = MessageFormat.format(objectChoice, (Object[]) value);

        // Get the localized attribute name
        String fieldName = getString(resourceBundle,
                                     ATTRIBUTE_NAME_KEY_LIST[fieldErrorCode],
                                     DEFAULT_ATTRIBUTE_NAME_LIST[fieldErrorCode]);

        // Create the message parameter list (objectType, toolName, fieldName, maximum)
        setMessageParameterList(new String[] {objectType, toolName, fieldName, Integer.toString(maximum)});
    }




    /*************************************************************************
     *
     *      Administrative Methods
     *
     *************************************************************************/

    /**
     * Parameterized non-localized string for the exception.
     *
     * @return A <code>String</code> containing the default message for the error code.
     */
    public static String getDefaultMessage(int errorCode, String toolName, String attrName, int maxValue) {
        // Only TEXT_FIELD_TOO_LONG has placeholders to fill; the other codes return their default
        // text unchanged. For example, tool "backup", attribute "Main URL" and max 255 give "The
        // tool backup has field Main URL with a length exceeding the maximum allowed (255).
        // (default)".
        String message;
        switch (errorCode) {
            case TEXT_FIELD_TOO_LONG:
                message = MessageFormat.format(DEFAULT_MESSAGE_LIST[errorCode],
                                               new String[] {"tool", toolName, attrName, Integer.toString(maxValue)});
                break;
            default:
                message = DEFAULT_MESSAGE_LIST[errorCode];
        }
        return message;
    }

    /**
     * Returns defaultString when the key is absent, so a bundle missing a translation falls back
     * to the English default instead of failing.
     */
    private String getString(ResourceBundle bundle, String stringKey, String defaultString) {
        String returnString;
        try {
            returnString = bundle.getString(stringKey);
        } catch (MissingResourceException e) {
            returnString = defaultString;
        }
        return returnString;
    }

}
