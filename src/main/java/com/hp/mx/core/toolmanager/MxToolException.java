package com.hp.mx.core.toolmanager;

import com.hp.mx.exceptions.MxException;

/**
 * Base class of the exceptions about tools and their strings, parameters and filters.
 */
public abstract class MxToolException extends MxException
{
    /**
     * Constructs an MxToolException with the default message and key.
     */
    protected MxToolException(String defaultMessage, String messageKey)
    {
        // Every tool exception carries the exit code EXIT_CODE_INVALID_TOOL_ERROR.
        super(defaultMessage, messageKey, EXIT_CODE_INVALID_TOOL_ERROR);
    }

    /**
     * Constructs an MxToolException whose message takes the given parameters.
     */
    protected MxToolException(String defaultMessage, String messageKey, String[] context)
    {
        // This form sets the parameters even when context is null; only the form with a cause
        // skips a null context.
        this(defaultMessage, messageKey);
        setMessageParameterList(context);
    }

    /**
     * Constructs an MxToolException caused by another exception. A null context leaves the
     * message parameters unset.
     */
    protected MxToolException(String defaultMessage, String messageKey, String[] context,
                              Throwable cause)
    {
        super(defaultMessage, messageKey, cause, EXIT_CODE_INVALID_TOOL_ERROR);
        // A null context leaves the parameters unset rather than passing null on.
        if (null != context)
            setMessageParameterList(context);
    }
}
