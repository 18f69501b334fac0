package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * The specified Item already exists
 */
public class MxDuplicateItemException
    extends MxDuplicateObjectException {
    /**
     * Initializes a new instance of this exception.
     */
    public MxDuplicateItemException(String ItemName) {
        // Uses the item object type; the message is built statically before super.
        super(getDefaultMessage(ItemName),
            "ITEM_OBJECT_TYPE", ItemName);
    }

    /**
     * Format and return the default error message corresponding
     * item for the specified item name.
     */
    public static String getDefaultMessage(String ItemName) {

        StringBuffer sb = new StringBuffer();
		// A null item name appears as "null".
		sb.append("A report data item named \"").append(ItemName)
				.append("\" already exists in this system.");
        return sb.toString();
    }
}
