package com.hp.mx.core.jobmanager;

import com.hp.mx.exceptions.MxException;

/**
 * Base class of the exceptions of the job manager and of the tasks it runs.
 */
public abstract class MxJobManagerException extends MxException
{
    /**
     * Constructs an MxJobManagerException with the default message and key.
     */
    protected MxJobManagerException(String defaultMessage, String messageKey)
    {
        // Every job manager exception exits with the task manager code.
        super(defaultMessage, messageKey, EXIT_CODE_TASK_MANAGER_ERROR);
    }

    /**
     * Constructs an MxJobManagerException, with the message parameters when context is not null
     * and the exception that caused it when cause is not null.
     */
    protected MxJobManagerException(String defaultMessage, String messageKey, String[] context,
                                    Throwable cause)
    {
        super(defaultMessage, messageKey, cause, EXIT_CODE_TASK_MANAGER_ERROR);
        // With no context the parameter list is left unset, so the message takes no parameters.
        if (null != context)
            setMessageParameterList(context);
    }
}
