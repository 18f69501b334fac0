package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * Thrown by the TaskName constructor when the name does not meet the rules for task names.
 */
public class InvalidTaskNameException extends MxInvalidObjectNameException
{
    /**
     * @param failureReason one of the MxInvalidObjectNameException codes
     * @param invalidName the name that broke the rules
     */
    public InvalidTaskNameException(int failureReason, String invalidName)
    {
        // This reports under TASK_OBJECT_TYPE, with no length limit.
        super(failureReason, "TASK_OBJECT_TYPE", invalidName);
    }

    /**
     * @param failureReason one of the MxInvalidObjectNameException codes
     * @param invalidName the name that broke the rules
     * @param sizeLimit the length limit the name broke
     */
    public InvalidTaskNameException(int failureReason, String invalidName, int sizeLimit)
    {
        // This form adds the length limit, for a name that is too long.
        super(failureReason, "TASK_OBJECT_TYPE", invalidName, sizeLimit);
    }
}
