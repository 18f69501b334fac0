package com.hp.mx.core.subjects;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * This exception is thrown by the MxSubjectName constructor when the name passed in
 * doesn't meet the specifications for subject (login) names.
 */
public class MxInvalidSubjectNameException extends MxInvalidObjectNameException
{
    /**
     * @param failureReason The reason why the exception was thrown (one of the
     *        MxInvalidObjectNameException codes).
     * @param invalidName String that did not meet requirements.
     */
    public MxInvalidSubjectNameException(int failureReason, String invalidName)
    {
        // This uses the same object type key as MxInvalidUserNameException, and this form passes
        // no size limit.
        super(failureReason, "USER_OBJECT_TYPE", invalidName);
    }
}
