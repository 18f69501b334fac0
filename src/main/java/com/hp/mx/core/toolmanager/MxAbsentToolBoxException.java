package com.hp.mx.core.toolmanager;

/**
 * Thrown when a toolbox to take off a tool is not assigned to that tool.
 */
public class MxAbsentToolBoxException extends MxToolException
{
    /**
     * @param toolBox the toolbox that the tool does not have
     */
    public MxAbsentToolBoxException(String toolBox)
    {
        // The name is in both the default text and the one message parameter.
        super("The toolbox " + toolBox + " is not assigned to the tool. (default)",
              "TOOL_ABSENT_TOOLBOX_MESSAGE", new String[] {toolBox});
    }
}
