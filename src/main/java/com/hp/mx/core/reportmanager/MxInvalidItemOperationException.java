/*
 * Reports a prohibited item deletion, modification or addition. One index selects both the default
 * message and the message key from two parallel arrays.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

public class MxInvalidItemOperationException extends MxInvalidOperationException
{
    public static final int INVALID_DELETION_OPERATION      = 0;
    public static final int INVALID_MODIFICATION_OPERATION  = 1;
    public static final int INVALID_ADDITION_OPERATION      = 2;

    /**
     * Order must match MESSAGE_KEY_LIST; an index outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
    	"Deleting the item is prohibited.",
    	"Modifying the item is prohibited.",
    	"Attempted to add an invalid item."
    };

    private static final String[] MESSAGE_KEY_LIST = {
    	"ITEM_INVALID_DELETION_OPERATION_MESSAGE",
		"ITEM_INVALID_MODIFICATION_OPERATION_MESSAGE",
		"ITEM_INVALID_ADDITION_OPERATION_MESSAGE"
	};

    public MxInvalidItemOperationException (int messageIndex)
    {
        super(DEFAULT_MESSAGE_LIST[messageIndex], MESSAGE_KEY_LIST[messageIndex]);

        // For addition only (index 2), one parameter, "500", is attached to the message.
        if (INVALID_ADDITION_OPERATION == messageIndex)
        {
            setMessageParameterList(new String[] { String.valueOf(500)});
        }
    }
}
