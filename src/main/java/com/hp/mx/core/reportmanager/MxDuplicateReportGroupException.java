package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * The Object could not be modified because it would result in the creation of a duplicate object entry.
 *
 */
public class  MxDuplicateReportGroupException extends MxDuplicateObjectException
{
    /**
     * Construct a duplicate reportGroup exception without specifying an GUID.
     *
     * @param name
     *
     * The name of the duplicate
     *
     */
    public MxDuplicateReportGroupException(String name)
    {
        // Passes the type key "REPORTGROUP_OBJECT_TYPE" and the group name on together with the
        // built message.
        super(getDefaultMessage(name), "REPORTGROUP_OBJECT_TYPE",  name);
    }


    /**
     * Build the default message for the exception.
     *
     * @param name
     *
     * The name of the duplicate reportGroup
     *
     * @return
     *
     * The default message
     *
     */
    public static String getDefaultMessage(String name)
    {
        // Example: for "Ops" the message is: A report group name named "Ops" already exists in
        // this system. A null name is appended as "null".
        return new StringBuffer()
            .append("A report group name named \"")
            .append(name)
            .append("\" already exists in this system.")
            .toString();
    }

}
