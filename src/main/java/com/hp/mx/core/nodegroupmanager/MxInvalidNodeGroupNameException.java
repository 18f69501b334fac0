package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.group.MxInvalidGroupNameException;

/**
 * This exception is thrown by the MxNodeGroupName constructor when the name passed in
 * doesn't meet the specifications for node group names.
 */
public class MxInvalidNodeGroupNameException extends MxInvalidGroupNameException
{
    /**
     * @param failureReason The reason why the exception was thrown (one of the
     *        MxInvalidObjectNameException codes).
     * @param invalidName String that did not meet requirements.
     * @param sizeLimit Size limit that the name violated, or 0 when none applies.
     */
    public MxInvalidNodeGroupNameException(int failureReason, String invalidName, int sizeLimit)
    {
        // Uses the same object type string as the other node group exceptions, so all of them
        // share the type key.
        super(failureReason, "NODE_GROUP_OBJECT_TYPE", invalidName, sizeLimit);
    }
}
