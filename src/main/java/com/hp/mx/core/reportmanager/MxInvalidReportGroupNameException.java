/*
 * Reports an invalid report group name by passing a message index, the type key
 * "REPORTGROUP_OBJECT_TYPE" and the name to the base name exception.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

public class MxInvalidReportGroupNameException extends MxInvalidObjectNameException
{

	public MxInvalidReportGroupNameException (int messageIndex, String objectName)
    {
        super(messageIndex,  "REPORTGROUP_OBJECT_TYPE", objectName);
    }
	
	/**
	 * Variant that also forwards maxLen to the base class.
	 */
	public MxInvalidReportGroupNameException (int messageIndex, String objectName, int maxLen)
    {
        super(messageIndex,  "REPORTGROUP_OBJECT_TYPE", objectName, maxLen);
    }

}
