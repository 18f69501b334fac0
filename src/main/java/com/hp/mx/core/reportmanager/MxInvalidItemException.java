package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * This class is used when the initialization of a Item object is found to be invalid.
 *
 */

public class MxInvalidItemException extends MxInvalidObjectException
{
	/**
	 * Used only by the one-argument constructor.
	 */
	private static final String DEFAULT_MESSAGE = "The report item does not contain a name or a GUID.";

    /**
     * Construct a new MxInvalidItemException.
     *
     */
    public MxInvalidItemException()
    {
        // Only the type key "ITEM_OBJECT_TYPE" is passed.
        super("ITEM_OBJECT_TYPE");
    }
    
    
    /**
     * Constructs an exception with the specified item and name for reporting.
     *
     * @param objectName Object name
     */

    public MxInvalidItemException(String objectName)
    {
        // Pairs the default text with the message key "REPORT_INVALID_ITEMNAME" and the rejected
        // item name.
        super(DEFAULT_MESSAGE, "REPORT_INVALID_ITEMNAME", 
        	"ITEM_OBJECT_TYPE",  objectName);
    }
}
