package com.hp.mx.core.toolmanager;

import com.hp.mx.core.group.MxInvalidGroupNameException;

/**
 * Thrown by the MxToolGroupName constructor when a tool group name is null, empty or too long.
 */
public class MxInvalidToolGroupNameException extends MxInvalidGroupNameException
{
    /**
     * @param failureReason one of the MxInvalidObjectNameException codes
     * @param invalidName the tool group name that broke the rules
     */
    public MxInvalidToolGroupNameException(int failureReason, String invalidName)
    {
        // Unlike the tool name exception, no object type is given here; only the reason and the
        // name.
        super(failureReason, invalidName);
    }
}
