/*
 * Reports a prohibited report group deletion, modification or addition. The index given to the
 * constructor picks a default message and a message key from two parallel arrays.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

public class MxInvalidReportGroupOperationException extends MxInvalidOperationException
{
    public static final int INVALID_DELETION_OPERATION      = 0;
    public static final int INVALID_MODIFICATION_OPERATION  = 1;
    public static final int INVALID_ADDITION_OPERATION      = 2;

        /**
         * Must stay aligned with MESSAGE_KEY_LIST by index; indexes outside 0 to 2 throw
         * ArrayIndexOutOfBoundsException.
         */
        private static final String[] DEFAULT_MESSAGE_LIST = {
                "Deleting the default Report group is prohibited.",
                "Modifying the default Report groupis prohibited.",
                "Attempted to add an invalid Report group."
        };

    /**
     * These are the same ITEM_ key strings that MxInvalidItemOperationException uses, at the same
     * indexes.
     */
    private static final String[] MESSAGE_KEY_LIST = {
                "ITEM_INVALID_DELETION_OPERATION_MESSAGE",
                "ITEM_INVALID_MODIFICATION_OPERATION_MESSAGE",
                "ITEM_INVALID_ADDITION_OPERATION_MESSAGE",
        };

    public MxInvalidReportGroupOperationException (int messageIndex)
    {
        super(DEFAULT_MESSAGE_LIST[messageIndex], MESSAGE_KEY_LIST[messageIndex]);

        // Only index 2 attaches a parameter, the string "500".
        if (INVALID_ADDITION_OPERATION == messageIndex)
        {
            setMessageParameterList(new String[] { String.valueOf(500)});
        }
    }
}
