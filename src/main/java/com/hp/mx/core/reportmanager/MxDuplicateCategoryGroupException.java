package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * The Category Group already exists
 */
public class MxDuplicateCategoryGroupException
    extends MxDuplicateObjectException {
    /**
     * Initializes a new instance of this exception.
     * @param ItemName Name of the category group
     */
    public MxDuplicateCategoryGroupException(String ItemName) {
        // The category group object type lets handlers identify which object kind was duplicated.
        super(getDefaultMessage(ItemName), "CATEGORYGROUP_OBJECT_TYPE", ItemName);
    }

    /**
     * Format and return the default error message corresponding
     * to the specified item name.
     * @param ItemName Name of the category group
     * @return String Default exception message for this item
     */
    public static String getDefaultMessage(
            String ItemName) {

        StringBuffer sb = new StringBuffer();
		// A null name is rendered as "null" in the message.
		sb.append("A Category Group named \"").append(ItemName)
				.append("\" already exists in this system.");
        return sb.toString();
    }
}
