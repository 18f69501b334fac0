package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJobManagerException;

/**
 * Thrown when a command is built for a tool whose required argument has no value.
 */
public class MxMissingRequiredArgException extends MxJobManagerException
{
    /**
     * @param toolName the tool being run
     * @param prompt the prompt of the argument that has no value
     */
    public MxMissingRequiredArgException(String toolName, String prompt)
    {
        // The parameters are in the order toolName then prompt, which the localized message must
        // follow. The English text holds both as well.
        super("Could not execute tool: " + toolName
              + ". No value supplied for required argument with prompt: " + prompt + " (default)",
              "TASK_MISSING_REQUIRED_ARGUMENT_EXCEPTION_MESSAGE",
              new String[] {toolName, prompt}, null);
    }
}
