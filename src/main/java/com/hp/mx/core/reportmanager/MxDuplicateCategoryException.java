package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * The specified Category already exists
 */
public class MxDuplicateCategoryException
    extends MxDuplicateObjectException {
    /**
     * Initializes a new instance of this exception.
     * @param ItemName Name of the Category to be added
     */
    public MxDuplicateCategoryException(String ItemName) {
        // The message is built before super runs, so it must be static; the name is also passed
        // separately with the category object type.
        super(getDefaultMessage(ItemName), "CATEGORY_OBJECT_TYPE", ItemName);
    }

    /**
     * Format and return the default error message corresponding
     * item for the specified item name.
     * @param ItemName Name of the Category to be added
     * @return String Default exception message for this item
     */
    public static String getDefaultMessage(
            String ItemName) {

        StringBuffer sb = new StringBuffer();
		// A null name appears as the text "null" in the message.
		sb.append("A report category named \"").append(ItemName)
				.append("\" already exists in this system.");
        return sb.toString();
    }
}
