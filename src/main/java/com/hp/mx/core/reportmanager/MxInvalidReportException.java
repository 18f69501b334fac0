package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * This class is used when the initialization of a Report object is found to be invalid.
 *
 */

public class MxInvalidReportException extends MxInvalidObjectException
{
	/**
	 * Used only by the one-argument constructor.
	 */
	private static final String DEFAULT_MESSAGE = "The report does not contain a name or a GUID.";

    /**
     * Construct a new MxInvalidReportException.
     *
     */
    public MxInvalidReportException()
    {
        // Only the type key "REPORT_OBJECT_TYPE" is passed.
        super("REPORT_OBJECT_TYPE");
    }
    
    
    /**
     * Constructs an exception with the specified report and name for reporting.
     *
     * @param objectName Object name
     */

    public MxInvalidReportException(String objectName)
    {
        // Pairs the default text with the message key "REPORT_INVALID" and the report name.
        super(DEFAULT_MESSAGE, "REPORT_INVALID", 
        	"REPORT_OBJECT_TYPE",  objectName);
    }
}
