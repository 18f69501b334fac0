package com.hp.mx.core.toolmanager;

/**
 * Thrown when the shell named for a command tool is not one the tool can run in.
 */
public class MxInvalidShellException extends MxToolException
{
    /**
     * @param shell the shell that was refused
     */
    public MxInvalidShellException(String shell)
    {
        // The shell is quoted in the text and is the one parameter.
        super("The shell \"" + shell + "\" is not valid for a command tool. (default)",
              "TOOL_INVALID_SHELL_MESSAGE", new String[] {shell});
    }
}
