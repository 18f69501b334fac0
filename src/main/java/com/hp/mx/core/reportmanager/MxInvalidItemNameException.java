/*
 * Reports an invalid item name by passing a message index, the type key "ITEM_OBJECT_TYPE" and the
 * name to the base name exception.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

public class MxInvalidItemNameException extends MxInvalidObjectNameException
{
	public MxInvalidItemNameException (int messageIndex, String objectName)
    {
        super(messageIndex,  "ITEM_OBJECT_TYPE", objectName);
    }
	
	/**
	 * Same as above, but also forwards maxLen to the base class.
	 */
	public MxInvalidItemNameException (int messageIndex, String objectName, int maxLen)
    {
        super(messageIndex,  "ITEM_OBJECT_TYPE", objectName, maxLen);
    }
}
