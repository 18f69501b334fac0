package com.hp.mx.core.group;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * This exception is thrown by MxGroupName.validate when the name passed in doesn't meet
 * the specifications for the name of a group or a collection.
 */
public class MxInvalidGroupNameException extends MxInvalidObjectNameException {

    /**
     * @param failureReason The reason why the exception was thrown (one of the
     *        MxInvalidObjectNameException codes).
     * @param invalidName String that did not meet requirements.
     */
    public MxInvalidGroupNameException(int failureReason, String invalidName) {
        // "GROUP_OBJECT_TYPE" names the kind of object in the message; this form carries no size
        // limit.
        super(failureReason, "GROUP_OBJECT_TYPE", invalidName);
    }

    /**
     * @param failureReason The reason why the exception was thrown.
     * @param invalidName String that did not meet requirements.
     * @param sizeLimit Size limit that the name violated.
     */
    public MxInvalidGroupNameException(int failureReason, String invalidName, int sizeLimit) {
        // For a name that broke a length limit; the limit is passed on for the message.
        super(failureReason, "GROUP_OBJECT_TYPE", invalidName, sizeLimit);
    }

    /**
     * For subclasses that name another object type.
     *
     * @param failureReason The reason why the exception was thrown.
     * @param objectTypeKey The key for the type of object whose name is invalid.
     * @param invalidName String that did not meet requirements.
     * @param sizeLimit Size limit that the name violated, or 0 when none applies.
     */
    protected MxInvalidGroupNameException(int failureReason, String objectTypeKey, String invalidName, int sizeLimit) {
        // Protected so a subclass can give the key of its own object type while keeping the group
        // checks' codes.
        super(failureReason, objectTypeKey, invalidName, sizeLimit);
    }
}
