package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * Thrown when an operation is not allowed on a toolbox.
 */
public class MxInvalidToolBoxOperationException extends MxInvalidOperationException
{
    /**
     * A default toolbox cannot be removed.
     */
    public static final int REMOVE_DEFAULT_TOOLBOX = 0;
    /**
     * A default toolbox cannot be modified.
     */
    public static final int MODIFY_DEFAULT_TOOLBOX = 1;
    /**
     * The largest number of toolboxes already exists.
     */
    public static final int TOO_MANY_TOOLBOXES = 2;

    /**
     * Both lists are indexed by the error code and keep the order of the codes above; a new code
     * needs an entry at the same place in each.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
        "A default toolbox cannot be removed. (default)",
        "A default toolbox cannot be modified. (default)",
        "The maximum number of toolboxes has been reached. (default)"
    };

    private static final String[] MESSAGE_KEY_LIST = {
        "TOOLBOX_REMOVE_DEFAULT_MESSAGE",
        "TOOLBOX_MODIFY_DEFAULT_MESSAGE",
        "TOOLBOX_MAXIMUM_REACHED_MESSAGE"
    };

    /**
     * @param errorCode one of the codes above
     */
    public MxInvalidToolBoxOperationException(int errorCode)
    {
        // A code outside 0 to 2 makes the lookup throw ArrayIndexOutOfBoundsException instead of
        // this exception.
        super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
    }
}
