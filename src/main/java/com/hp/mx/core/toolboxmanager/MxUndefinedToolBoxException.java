package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * Thrown when the name or id given for a toolbox does not represent a toolbox in this system.
 */
public class MxUndefinedToolBoxException extends MxUndefinedObjectException
{
    /**
     * @param toolBoxName the name (or id) that names no toolbox; may be empty
     */
    public MxUndefinedToolBoxException(String toolBoxName)
    {
        super(getDefaultMessage(toolBoxName), "TOOLBOX_OBJECT_TYPE", toolBoxName);
    }

    public static String getDefaultMessage(String toolBoxName)
    {
        // An empty name gives empty quotes in the text; a null name reads as "null".
        return "The name \"" + toolBoxName + "\" does not represent a toolbox in this system. (default)";
    }
}
