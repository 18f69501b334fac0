package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * This class is used when the initialization of a Category object is found to be invalid.
 *
 */

public class MxInvalidCategoryException extends MxInvalidObjectException
{
    /**
     * Used only by the one-argument constructor; the no-argument constructor passes just the type
     * key.
     */
    private static final String DEFAULT_MESSAGE = "The report category does not contain a name or a GUID.";

    /**
     * Construct a new MxInvalidCategoryException.
     *
     */
    public MxInvalidCategoryException()
    {
        // Only the type key is passed here; no message or message key is set by this class.
        super("CATEGORY_OBJECT_TYPE");
    }


    /**
     * Constructs an exception with the specified category and name for reporting.
     *
     * @param objectName Object name
     */

    public MxInvalidCategoryException(String objectName)
    {
        // The message key "REPORT_INVALID_CATEGORYNAME" goes with the default text and the
        // rejected name.
        super(DEFAULT_MESSAGE, "REPORT_INVALID_CATEGORYNAME",
        	"CATEGORY_OBJECT_TYPE",  objectName);
    }
}
