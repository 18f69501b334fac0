package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Thrown when a tool is added with the name of a tool that already exists.
 */
public class MxDuplicateToolException extends MxDuplicateObjectException
{
    /**
     * @param toolName the name that is already taken
     */
    public MxDuplicateToolException(String toolName)
    {
        super(getDefaultMessage(toolName), "TOOL_OBJECT_TYPE", toolName);
    }

    public static String getDefaultMessage(String toolName)
    {
        // The name is quoted as given; a null name reads as "null".
        return "A tool named \"" + toolName + "\" already exists in this system. (default)";
    }
}
