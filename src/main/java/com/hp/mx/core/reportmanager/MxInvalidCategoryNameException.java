/*
 * Reports an invalid category name by passing a message index, the type key "CATEGORY_OBJECT_TYPE"
 * and the name to the base name exception.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

public class MxInvalidCategoryNameException extends MxInvalidObjectNameException
{
	public MxInvalidCategoryNameException (int messageIndex, String objectName)
    {
        super(messageIndex,  "CATEGORY_OBJECT_TYPE", objectName);
    }
	
	/**
	 * Also forwards maxLen to the base class, alongside the same index and name.
	 */
	public MxInvalidCategoryNameException (int messageIndex, String objectName, int maxLen)
    {
        super(messageIndex,  "CATEGORY_OBJECT_TYPE", objectName, maxLen);
    }
}
