/*
 * Reports a prohibited category operation, selected by one of four index constants. The
 * constructor reads the default message and the message key at that index from two parallel
 * arrays.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

public class MxInvalidCategoryOperationException extends MxInvalidOperationException
{
    public static final int INVALID_DELETION_OPERATION      = 0;
    public static final int INVALID_MODIFICATION_OPERATION  = 1;
    public static final int INVALID_ADDITION_OPERATION      = 2;
    /**
     * Index 3 covers deleting a category that other reports still use.
     */
    public static final int INVALID_DELETION_USEDBYOTHERS   = 3;

    /**
     * Order must match MESSAGE_KEY_LIST and the constants above. Any index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException before the base constructor runs.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
    	"Deleting the default category is prohibited.",
    	"Modifying the category is prohibited.",
    	"Attempted to add an invalid category.",
    	"Category cannot be deleted; used by others reports."
    };

    private static final String[] MESSAGE_KEY_LIST = {
    	"CATEGORY_INVALID_DELETION_OPERATION_MESSAGE",
		"CATEGORY_INVALID_MODIFICATION_OPERATION_MESSAGE",
		"CATEGORY_INVALID_ADDITION_OPERATION_MESSAGE",
		"CATEGORY_INVALID_DELETION_USEDBYOTHERS_MESSAGE"
	};

    public MxInvalidCategoryOperationException (int messageIndex)
    {
        super(DEFAULT_MESSAGE_LIST[messageIndex], MESSAGE_KEY_LIST[messageIndex]);

        // Only index 2 gets a parameter list, holding "500"; the other three indexes leave it
        // unset.
        if (INVALID_ADDITION_OPERATION == messageIndex)
        {
            setMessageParameterList(new String[] { String.valueOf(500)});
        }
    }

}
