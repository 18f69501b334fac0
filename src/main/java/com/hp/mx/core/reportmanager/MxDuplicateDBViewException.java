package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * The specified DB View already exists
 */
public class MxDuplicateDBViewException
    extends MxDuplicateObjectException {
    /**
     * Initializes a new instance of this exception.
     */
    public MxDuplicateDBViewException(String viewName) {
        // Message, DB view object type and name go to the shared duplicate exception base.
        super(getDefaultMessage(viewName),
              "DBVIEW_OBJECT_TYPE", viewName);
    }

    /**
     * Format and return the default error message corresponding
     * to the specified view name.
     */
    public static String getDefaultMessage(String viewName) {

        StringBuffer sb = new StringBuffer();
		// A null view name appears as "null".
		sb.append("A data base view named \"").append(viewName)
				.append("\" already exists in this system.");
        return sb.toString();
    }
}
