package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * This exception is thrown by the MxUserName constructor when the name passed in
 * doesn't meet the specifications for user names.
 */
public class MxInvalidUserNameException extends MxInvalidObjectNameException
{
    /**
     * @param failureReason The reason why the exception was thrown.
     * @param invalidName String that did not meet requirements.
     */
    public MxInvalidUserNameException(int failureReason, String invalidName)
    {
        // This form is for a failure that has no length limit.
        super(failureReason, "USER_OBJECT_TYPE", invalidName);
    }

    /**
     * @param failureReason The reason why the exception was thrown.
     * @param invalidName String that did not meet requirements.
     * @param sizeLimit Size limit that the name violated.
     */
    public MxInvalidUserNameException(int failureReason, String invalidName, int sizeLimit)
    {
        // This form passes the length limit the name broke, so the message can report it.
        super(failureReason, "USER_OBJECT_TYPE", invalidName, sizeLimit);
    }
}
