package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * Thrown by the MxToolBoxName constructor when the name does not meet the rules for toolbox
 * names.
 */
public class MxInvalidToolBoxNameException extends MxInvalidObjectNameException
{
    /**
     * @param failureReason one of the MxInvalidObjectNameException codes
     * @param invalidName the name that broke the rules
     */
    public MxInvalidToolBoxNameException(int failureReason, String invalidName)
    {
        // failureReason is passed on unchecked; it must be one of the MxInvalidObjectNameException
        // codes.
        super(failureReason, "TOOLBOX_OBJECT_TYPE", invalidName);
    }

    /**
     * @param failureReason one of the MxInvalidObjectNameException codes
     * @param invalidName the name that broke the rules
     * @param sizeLimit the length limit the name broke
     */
    public MxInvalidToolBoxNameException(int failureReason, String invalidName, int sizeLimit)
    {
        // The form for length failures, so the limit the name broke can be given.
        super(failureReason, "TOOLBOX_OBJECT_TYPE", invalidName, sizeLimit);
    }
}
