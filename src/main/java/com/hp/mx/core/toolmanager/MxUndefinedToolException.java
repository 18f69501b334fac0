package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Thrown when the name or id given for a tool does not represent a tool in this system.
 */
public class MxUndefinedToolException extends MxUndefinedObjectException
{
    /**
     * @param toolName the name (or id) that names no tool
     */
    public MxUndefinedToolException(String toolName)
    {
        super(getDefaultMessage(toolName), "TOOL_OBJECT_TYPE", toolName);
    }

    public static String getDefaultMessage(String toolName)
    {
        // The name is quoted as given; a null name reads as "null".
        return "The name \"" + toolName + "\" does not represent a tool in this system. (default)";
    }
}
