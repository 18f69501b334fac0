/*
 * Reports a prohibited category group deletion, modification or addition. The constructor takes
 * one index and uses it to pick both a default message and a message key from two parallel arrays.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

public class MxInvalidCategoryGroupOperationException extends MxInvalidOperationException
{
    public static final int INVALID_DELETION_OPERATION      = 0;
    public static final int INVALID_MODIFICATION_OPERATION  = 1;
    public static final int INVALID_ADDITION_OPERATION      = 2;

    /**
     * Indexed by the INVALID_* constants, so its order must match MESSAGE_KEY_LIST. An index
     * outside 0 to 2 throws ArrayIndexOutOfBoundsException while the super arguments are
     * evaluated.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
    	"attempt to delete Default Category Group is prohibited.",
    	"Modifying Default Category Group is prohibited.",
    	"Attempted to add an invalid Category group."
    };

    private static final String[] MESSAGE_KEY_LIST = {
    	"CATEGORYGROUP_INVALID_DELETION_OPERATION_MESSAGE",
		"CATEGORYGROUP_INVALID_MODIFICATION_OPERATION_MESSAGE",
		"CATEGORYGROUP_INVALID_ADDITION_OPERATION_MESSAGE"
	};

    public MxInvalidCategoryGroupOperationException (int messageIndex)
    {
        super(DEFAULT_MESSAGE_LIST[messageIndex], MESSAGE_KEY_LIST[messageIndex]);

        // Only the addition case (index 2) attaches a message parameter, the single string "500".
        if (INVALID_ADDITION_OPERATION == messageIndex)
        {
            setMessageParameterList(new String[] { String.valueOf(500)});
        }
    }
}
