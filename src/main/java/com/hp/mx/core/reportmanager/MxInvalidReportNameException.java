/*
 * Reports an invalid report name by passing a message index, the type key "REPORT_OBJECT_TYPE" and
 * the name to the base name exception.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

public class MxInvalidReportNameException extends MxInvalidObjectNameException
{
	public MxInvalidReportNameException (int messageIndex, String objectName)
    {
        super(messageIndex,  "REPORT_OBJECT_TYPE", objectName);
    }
	
	/**
	 * Same as the two-argument form, plus maxLen for the base class.
	 */
	public MxInvalidReportNameException (int messageIndex, String objectName, int maxLen)
    {
        super(messageIndex,  "REPORT_OBJECT_TYPE", objectName, maxLen);
    }

}
