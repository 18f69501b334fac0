package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * The Object could not be modified because it would result in the creation of a duplicate object entry.
 *
 */
public class  MxDuplicateReportException extends MxDuplicateObjectException
{
    /**
     * Construct a duplicate report exception without specifying an GUID.
     *
     * @param objectName
     *
     * The name of the duplicate
     *
     */
    public MxDuplicateReportException(String objectName)
    {
        // The type key "REPORT_OBJECT_TYPE" and the name are passed on with the built message, so
        // handlers can tell which kind of object clashed.
        super(getDefaultMessage(objectName), "REPORT_OBJECT_TYPE",  objectName);
    }


    /**
     * Build the default message for the exception.
     *
     * @param objectName
     *
     * The name of the duplicate report
     *
     * @return
     *
     * The default message
     *
     */
    public static String getDefaultMessage(String objectName)
    {
        // Example: for the name "Daily" the message is: A report named "Daily" already exists in
        // this system. A null name is appended as the text "null".
        return new StringBuffer()
            .append("A report named \"")
            .append(objectName)
            .append("\" already exists in this system.")
            .toString();
    }

}
