/*
 * Reports an invalid category group name by passing a message index, the type key
 * "REPORTGROUP_OBJECT_TYPE" and the name to the base name exception.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

public class MxInvalidCategoryGroupNameException extends MxInvalidObjectNameException
{
	public MxInvalidCategoryGroupNameException (int messageIndex, String objectName)
    {
        super(messageIndex,  "REPORTGROUP_OBJECT_TYPE", objectName);
    }

	/**
	 * Same as the two-argument form, but also forwards maxLen to the base class.
	 */
	public MxInvalidCategoryGroupNameException (int messageIndex, String objectName, int maxLen)
    {
        super(messageIndex,  "REPORTGROUP_OBJECT_TYPE", objectName, maxLen);
    }
}
